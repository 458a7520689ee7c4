// Stand-in for androidx.fragment's FragmentTransaction: a thin wrapper over a framework FragmentTransaction.
package androidx.fragment.app;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This class is concrete here, while androidx's FragmentTransaction is abstract; each call goes
 * straight to the framework transaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    @NonNull
    public FragmentTransaction add(@IdRes int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    @NonNull
    public FragmentTransaction hide(@NonNull Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    @NonNull
    public FragmentTransaction show(@NonNull Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
