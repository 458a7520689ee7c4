/*
 * Checks that a download started from CommonWebActivity's web view is saved in the app's external
 * Downloads folder, with the same bytes the test server serves. The test calls the web view's
 * DownloadListener directly. It fetches the expected bytes itself with OkHttp from the same path
 * on the test server, then waits until the file exists and matches those bytes.
 */
package com.brarotra.juejinren.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.DownloadListener;

import com.brarotra.juejinren.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WebDownloadTest extends AppTestCase {

    @Test
    public void pageDownloadIsSavedIntoTheAppsFiles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", "http://www.partner.example").putExtra("pageIndex", "0");
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        DownloadListener listener = shadowOf(web.agentWeb.getWebCreator().getWebView()).getDownloadListener();
        // Only the URL's path and its last segment matter to the checks below. The expected bytes
        // are fetched from the same path on the test server, and the file is looked up under the
        // name app.apk. A content length of -1 means unknown.
        listener.onDownloadStart("https://files.example/download/app.apk", "", "", "application/vnd.android.package-archive", -1);

        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/download/app.apk").build())
                .execute().body().bytes();
        File file = new File(web.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        // The bytes are compared inside the wait, not just the file's existence, so a file that is
        // still being written cannot pass.
        idleUntil(() -> file.exists() && Arrays.equals(served, read(file)));
    }

    /**
     * Wraps the checked IOException in a RuntimeException so that read can be called inside the
     * idleUntil lambda.
     */
    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
