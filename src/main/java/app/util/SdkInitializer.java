/*
 * Commits the global LoadSir configuration with an error layer and an empty layer. It has to run
 * before screens register with LoadSir, because they use this default setup.
 */
package app.util;

import android.content.Context;

import com.brarotra.juejinren.callback.EmptyCallback;
import com.brarotra.juejinren.callback.ErrorCallback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;

/**
 * 第三方SDK初始化
 */
public class SdkInitializer {

    /**
     * Registers the LoadSir layers that BaseActivity and BaseFragment switch to. Screens start on
     * the content itself.
     */
    public static void init(Context context) {
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .setDefaultCallback(SuccessCallback.class)
                .commit();
    }
}
