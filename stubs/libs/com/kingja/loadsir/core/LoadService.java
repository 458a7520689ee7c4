// Stand-in for LoadSir's LoadService: the handle on one registered LoadLayout.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadService {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
