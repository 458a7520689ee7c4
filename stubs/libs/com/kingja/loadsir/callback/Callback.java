// Stand-in for LoadSir's Callback: one layer of a LoadLayout, inflated from onCreateView(); a click on it runs onReloadEvent, then the reload listener.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public interface OnReloadListener {
        void onReload(View v);
    }

    public Callback() {
    }

    Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    /** A fresh instance of this callback's class for one LoadLayout, bound to its context and listener. */
    public Callback copy(Context context, OnReloadListener onReloadListener) {
        try {
            // Needs a public no-argument constructor; LoadSir's copy clones the instance by
            // serialization instead, keeping its field values.
            Callback callback = getClass().getDeclaredConstructor().newInstance();
            callback.context = context;
            callback.onReloadListener = onReloadListener;
            return callback;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public View getRootView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, rootView)) {
                    // No null check: a callback without a reload listener throws here, whereas
                    // LoadSir skips the call.
                    onReloadListener.onReload(v);
                }
            });
        }
        return rootView;
    }

    protected abstract int onCreateView();

    /** @return true when the layer handled the click itself, so the reload listener is not called */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** @return true to keep the content visible under this layer */
    public boolean getSuccessVisible() {
        return false;
    }
}
