// Stand-in for androidx.viewpager2's FragmentStateAdapter: each page is a container into which the given framework FragmentManager adds the fragment from createFragment(position).
package androidx.viewpager2.adapter;

import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every created fragment is kept for good and no fragment state is saved, unlike the library,
 * which removes the fragments of dropped pages and can save and restore their state.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * The lifecycle argument is ignored here, unlike the library, which observes it.
     */
    public FragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    public abstract Fragment createFragment(int position);

    @NonNull
    @Override
    public final FragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull FragmentViewHolder holder, int position) {
        if (fragments.get(position) == null) {
            fragments.put(position, createFragment(position));
        }
    }

    /**
     * The fragment is added once its container is in the window, so the manager finds the container
     * by id; posted, so no view attach or fragment transaction is under way then.
     */
    @Override
    public final void onViewAttachedToWindow(@NonNull FragmentViewHolder holder) {
        holder.getContainer().post(() -> placeFragment(holder));
    }

    private void placeFragment(FragmentViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded() && holder.getContainer().isAttachedToWindow()) {
            fragmentManager.beginTransaction()
                    .add(holder.getContainer().getId(), fragment, "f" + position)
                    .commitNowAllowingStateLoss();
        }
    }
}
