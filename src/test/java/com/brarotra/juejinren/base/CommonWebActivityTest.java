/*
 * Checks the two ways a partner page opens in CommonWebActivity: from the first home banner page,
 * and from a row of the all-task list. Each test logs in and clicks the view. It takes the intent
 * that the source activity started from Robolectric's shadow and builds CommonWebActivity from
 * that intent. It then reads the URL the activity's web view last loaded through loadedUrl. The
 * expected URL is SHOP_A with the logged-in phone added as a query parameter.
 */
package com.brarotra.juejinren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.AllTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CommonWebActivityTest extends AppTestCase {

    /**
     * Both tests expect this target. The activity is expected to add the user's phone, so the
     * loaded URL is this string plus a phone query parameter.
     */
    private static final String SHOP_A = "http://www.partner.example/shopa/#/ShopA/index";

    @Test
    public void bannerOpensItsPageWithPhoneAndFlag() throws Exception {
        loginAs("13800000000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The coordinates are set before MainActivity is built and cleared only after the rows
        // have loaded, so they are present for the whole home load. They are cleared by hand
        // because this class has no @After.
        System.setProperty("amap.lat", "31.23");
        System.setProperty("amap.lng", "121.47");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner click waits for the task page, so wait until its rows show beside the header.
        RecyclerView tasks = main.findViewById(R.id.excellent_goods_recycler_view);
        // A child count above one means at least one task row sits beside the header. page must
        // also be non-null, which means the banner has built its first page.
        idleUntil(() -> tasks.getChildCount() > 1 && page(main) != null);
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
        page(main).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals(SHOP_A + "?phone=13800000000", loadedUrl(web));
        // A banner launch is expected to leave flag as the empty string.
        assertEquals("", web.flag);
    }

    @Test
    public void taskOpensItsPageAndReportsTheVisit() throws Exception {
        loginAs("13800000000", "123456");
        AllTaskActivity list = Robolectric.buildActivity(AllTaskActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.excellent_goods_recycler_view);
        idleUntil(() -> recycler.getChildCount() >= 4);
        // The child at index 3 is the row whose target is expected to be SHOP_A. The wait above
        // requires at least four children, so the child exists.
        recycler.getChildAt(3).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals(SHOP_A + "?phone=13800000000", loadedUrl(web));
        // The visit report is checked through the server's log of a successful POST, not through
        // the UI. It is awaited because the reply may arrive after setup returns.
        idleUntil(() -> serverLogged("POST /api/taskUv/add -> 200 result_code=0"));
    }

    /**
     * Takes the banner's first child as the container of its pages and returns that container's
     * first page. It returns null at every missing level (no banner, no container, no pages yet),
     * so idleUntil can poll it before the banner has loaded.
     */
    private static android.view.View page(MainActivity main) {
        ViewGroup banner = main.findViewById(R.id.home_banner);
        ViewGroup pages = banner == null ? null : (ViewGroup) banner.getChildAt(0);
        return pages == null || pages.getChildCount() == 0 ? null : pages.getChildAt(0);
    }

    private static String loadedUrl(CommonWebActivity web) {
        // Reads from Robolectric's shadow of the WebView that agentWeb holds, so the test sees the
        // last loadUrl call without any network access.
        return shadowOf(web.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl();
    }
}
