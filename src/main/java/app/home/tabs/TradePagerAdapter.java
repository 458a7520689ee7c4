/*
 * Serves a fixed list of fragment instances to ViewPager2: page i is element i and the page count
 * is the list size.
 */
package app.home.tabs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class TradePagerAdapter extends FragmentStateAdapter {
    public List<com.brarotra.juejinren.base.BaseFragment> fragments;

    public TradePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,List<com.brarotra.juejinren.base.BaseFragment> fragmentList) {
        super(fragmentManager, lifecycle);
        this.fragments = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int i) {
        // Returns the stored instance for that position instead of building a new fragment.
        return fragments.get(i);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
