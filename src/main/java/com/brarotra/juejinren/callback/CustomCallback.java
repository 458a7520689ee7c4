/*
 * LoadSir state with a custom layout. When a reload is requested it shows a toast and makes the
 * gift image show its own toast when tapped.
 */
package com.brarotra.juejinren.callback;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brarotra.juejinren.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Describe:自定义Callback
 */
public class CustomCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_custom;
    }

    @Override
    public boolean onReloadEvent(final Context context, View view) {
        // A toast is shown every time a reload is requested on this state.
        Toast.makeText(context.getApplicationContext(), "Hello buddy, how r u! :p", Toast.LENGTH_SHORT).show();

        // setOnClickListener replaces any earlier listener, so repeated reloads do not stack
        // toasts on the gift image.
        view.findViewById(R.id.iv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context.getApplicationContext(), "It's your gift! :p", Toast.LENGTH_SHORT).show();
            }
        });
        // Returning true tells LoadSir the event was handled here, so the tap does not reach the
        // reload listener.
        return true;
    }
}
