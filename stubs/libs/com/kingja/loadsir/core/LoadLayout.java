// Stand-in for LoadSir's LoadLayout: a FrameLayout holding the registered content plus the layer of the callback shown.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Class<? extends Callback> current = SuccessCallback.class;

    LoadLayout(Context context, Callback.OnReloadListener onReloadListener, View content, List<Callback> registered) {
        super(context);
        callbacks.put(SuccessCallback.class, new SuccessCallback(content, context, onReloadListener));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (Callback callback : registered) {
            callbacks.put(callback.getClass(), callback.copy(context, onReloadListener));
        }
    }

    /**
     * This stub runs on the calling thread, and an unregistered class fails with a
     * NullPointerException at layer; LoadSir posts off-main-thread calls and throws
     * IllegalArgumentException instead.
     */
    public void showCallback(Class<? extends Callback> callback) {
        if (callback == current) {
            return;
        }
        // Child 0 is the content; child 1, when present, is the layer shown.
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        SuccessCallback success = (SuccessCallback) callbacks.get(SuccessCallback.class);
        if (callback == SuccessCallback.class) {
            success.show();
        } else {
            Callback layer = callbacks.get(callback);
            success.showWithCallback(layer.getSuccessVisible());
            addView(layer.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = callback;
    }
}
