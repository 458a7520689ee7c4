/*
 * LoadSir timeout state that shows layout_timeout and retries when tapped.
 */
package com.brarotra.juejinren.callback;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brarotra.juejinren.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Describe:超时视图
 */
public class TimeoutCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_timeout;
    }

    /**
     * Shows a reconnecting toast and then returns false, so LoadSir still passes the tap on to the
     * reload listener.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Connecting to the network again!", Toast.LENGTH_SHORT).show();
        return false;
    }
}
