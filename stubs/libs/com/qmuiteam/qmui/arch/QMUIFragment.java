// Stand-in for QMUI's QMUIFragment: a Fragment whose view comes from the no-arg onCreateView().
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    protected abstract View onCreateView();

    /** What to open when this is the last fragment and it finishes; unused without swipe-back. */
    protected Object onLastFragmentFinish() {
        return null;
    }

    /** Offset of the view behind during swipe-back; unused without swipe-back. */
    protected int backViewInitOffset() {
        return 0;
    }
}
