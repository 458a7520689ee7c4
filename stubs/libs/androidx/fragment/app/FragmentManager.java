// Stand-in for androidx.fragment's FragmentManager: a thin wrapper over the activity's framework FragmentManager.
package androidx.fragment.app;

import androidx.annotation.NonNull;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    @NonNull
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
