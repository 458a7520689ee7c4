// Stand-in for LoadSir's LoadSir: keeps the registered callbacks and wraps an activity's content or a view in a LoadLayout.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();
    private Builder builder = new Builder();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /**
     * An Activity's content (the first child of android.R.id.content) is taken out and put back
     * wrapped in a LoadLayout with the same layout params. A View (a fragment's freshly inflated
     * view, without a parent) is only wrapped; the caller uses LoadService.getLoadLayout().
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        // A View that already has a parent stays where it is here, while LoadSir puts the
        // LoadLayout in its place.
        if (target instanceof View) {
            View content = (View) target;
            return new LoadService(new LoadLayout(content.getContext(), onReloadListener, content, builder.callbacks));
        }
        Activity activity = (Activity) target;
        ViewGroup parent = activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        LoadLayout loadLayout = new LoadLayout(activity, onReloadListener, content, builder.callbacks);
        parent.addView(loadLayout, 0, params);
        return new LoadService(loadLayout);
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /** Every LoadLayout starts on its content (SuccessCallback), the only default the app sets. */
        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            // The argument is ignored in this stub, while LoadSir shows the default callback on
            // each register.
            return this;
        }

        /** Makes these callbacks those of LoadSir.getDefault(). */
        public void commit() {
            getDefault().builder = this;
        }
    }
}
