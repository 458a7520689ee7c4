// Stand-in for ImmersionBar's ImmersionBar: collects status-bar settings and applies them to the activity's Window and content view on init().
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean fits;
    private int contentColor = Color.TRANSPARENT;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** @param fits true keeps the content below the status bar, false lets it run under it */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    /** @param contentColor colour resource shown in the strip the content leaves for the status bar */
    public ImmersionBar fitsSystemWindows(boolean fits, int contentColor) {
        this.fits = fits;
        this.contentColor = activity.getColor(contentColor);
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        this.statusBarColor = activity.getColor(statusBarColor);
        return this;
    }

    /** @param statusAlpha only used where dark icons are unavailable (below API 23, not on this host) */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float statusAlpha) {
        this.darkFont = darkFont;
        return this;
    }

    /** Only Android 4.4's navigation bar tint depends on this. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    /**
     * Only the status bar and the content padding are set; ImmersionBar's own init also applies
     * navigation bar settings, which this one leaves untouched.
     */
    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);
        View content = window.getDecorView().findViewById(android.R.id.content);
        int top = 0;
        if (fits) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
            content.setBackgroundColor(contentColor);
        }
        content.setPadding(0, top, 0, 0);
    }
}
