/*
 * Launches NewUserActivity through its static start helper from a bare Activity, then builds it
 * from the captured intent. The guide is expected to be fetched from the given URL and shown
 * through loadDataWithBaseURL. The test therefore waits for that call, then checks the HTML it
 * received and the title passed to start.
 */
package com.brarotra.juejinren.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.brarotra.juejinren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewUserActivityTest extends TaskTestCase {

    @Test
    public void showsTheNewUserGuideFetchedFromItsUrl() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserActivity.start(caller, "新手必读", "https://api.example/api/newPersionRead/get");
        NewUserActivity activity = Robolectric.buildActivity(NewUserActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>2. 完成实名认证。</p>"));
        assertTrue(textOf(activity.findViewById(R.id.setting_title)).contains("新手必读"));
    }
}
