// Stand-in for androidx.fragment's FragmentActivity: a framework Activity that hands out its FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

import androidx.annotation.NonNull;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    @NonNull
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
