/*
 * Covers the home tab of MainActivity. With location granted it checks the three task rows, the
 * unread count, the city and the first-run dialog. It also checks that tasks still load when
 * location is declined or switched off, that rows in four list adapters rebind their labels, and
 * where each home entry navigates. openHome sets coordinates and a city through system properties,
 * and clearLocation removes them after every test so later tests start without them. Navigation is
 * read from the intents Robolectric records; the target screens are not started.
 */
package com.brarotra.juejinren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.CommonWebActivity;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.me.about.CommonProblemActivity;
import com.brarotra.juejinren.me.task.model.TaskModel;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.home.adapter.HomeTradeAdapter;
import app.home.adapter.HomeTradeMultiAdapter;
import app.home.tabs.TradeFloorAdapter;
import app.task.list.TaskListAdapter;

public class HomeFragmentTest extends TaskTestCase {

    /** Opens the app logged in, with location granted and a fix in Beijing; waits for the task rows. */
    private MainActivity openHome() throws Exception {
        loginAs("13800000000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        System.setProperty("amap.lat", "39.9");
        System.setProperty("amap.lng", "116.4");
        System.setProperty("amap.city", "北京市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.excellent_goods_recycler_view);
        // The wait covers both the rows and the unread badge being shown, so both loads are
        // complete before callers assert on either.
        idleUntil(() -> names(list).size() == 3 && main.findViewById(R.id.message_count_tv).isShown());
        return main;
    }

    @After
    public void clearLocation() {
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
        System.clearProperty("amap.city");
    }

    @Test
    public void homeShowsTasksUnreadCountCityAndPopup() throws Exception {
        MainActivity main = openHome();
        RecyclerView list = main.findViewById(R.id.excellent_goods_recycler_view);
        assertEquals("[商场促销员, 外卖骑手, 推广小店开店]", names(list).toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.message_count_tv)).getText().toString());
        assertTrue(textOf(main.getWindow().getDecorView()).startsWith("北京市"));
        // The popup is taken as the latest dialog shown. Only its text is checked, not its
        // buttons.
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("温馨提示"));
    }

    @Test
    public void decliningLocationInTheDialogStillLoadsTheTasks() {
        // No permission is granted here, so the dialog shown at start is the one whose cancel
        // button is clicked. The three rows must load regardless.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.home_dialog_cancel).performClick();
        RecyclerView list = main.findViewById(R.id.excellent_goods_recycler_view);
        idleUntil(() -> names(list).size() == 3);
    }

    @Test
    public void locationSwitchedOffStillLoadsTheTasks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Permissions are granted but location is disabled as a whole. This covers a path the
        // dialog test does not reach.
        shadowOf(location).setLocationEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.excellent_goods_recycler_view);
        idleUntil(() -> names(list).size() == 3);
    }

    /** A row first bound to an applied task with three features, then rebound, shows only the new task's labels. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void reboundRowsShowOnlyTheirOwnLabels() {
        // A bare Activity supplies the context, so each adapter is attached to a new RecyclerView
        // without any app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each case pairs a taskFeature string with the combined text of the three label views. An
        // empty string gives no text, and a trailing comma gives one label. Four features show
        // only the first three, so binding is expected to cap the labels at three.
        String[][] cases = {{"", ""}, {"甲,", "甲\n"}, {"甲,乙,丙,丁", "甲\n乙\n丙\n"}};
        for (BaseQuickAdapter adapter : new BaseQuickAdapter[]{new HomeTradeAdapter(), new HomeTradeMultiAdapter(),
                new TradeFloorAdapter(), new TaskListAdapter()}) {
            RecyclerView list = new RecyclerView(activity, null);
            list.setAdapter(adapter);
            // TaskListAdapter binds TaskModel and the other three bind TradeFloorModel, so each
            // adapter gets a row of its own model type parsed from the same JSON.
            Class<?> model = adapter instanceof TaskListAdapter ? TaskModel.class : TradeFloorModel.class;
            for (String[] c : cases) {
                // A full, applied row is bound first, which fills the views with three labels, the
                // count 36 and the applied state. The second setNewData rebinds the same position
                // with only taskFeature set, so any view that binding does not reset would keep
                // the old value.
                adapter.setNewData(row(model, "{taskFeature:'日结，周末，包午餐',taskDrawCount:'36',userTaskStatus:'1'}"));
                adapter.setNewData(row(model, "{taskFeature:'" + c[0] + "'}"));
                View shown = list.getChildAt(0);
                assertEquals(c[1], textOf(shown.findViewById(R.id.home_list_item_label))
                        + textOf(shown.findViewById(R.id.home_list_item_label1)) + textOf(shown.findViewById(R.id.home_list_item_label2)));
                // The (?s) flag lets .* cross line breaks, so neither the old count nor the
                // applied text may remain anywhere in the row.
                assertFalse(textOf(shown).matches("(?s).*(36|已申请).*"));
            }
        }
    }

    /**
     * Wraps one parsed model in a raw list for setNewData. Gson's fromJson accepts the
     * single-quoted JSON with unquoted keys used by the test above.
     */
    private static List row(Class<?> model, String json) {
        List rows = new ArrayList();
        rows.add(new Gson().fromJson(json, model));
        return rows;
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainActivity main = openHome();
        ((View) main.findViewById(R.id.banner_img).getParent()).performClick();
        // The click goes to banner_img's parent, so the listener is expected on the container. The
        // intent carries the bare partner URL; the phone parameter is added later by
        // CommonWebActivity.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.partner.example/shopa/#/ShopA/index", web.getStringExtra("url"));

        main.findViewById(R.id.home_header_center_tv1).performClick();
        Intent newUser = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserActivity.class.getName(), newUser.getComponent().getClassName());
        // Only the path suffix is checked, so the assertion does not depend on the host.
        assertTrue(newUser.getStringExtra("url").endsWith("/api/newPersionRead/get"));

        main.findViewById(R.id.home_header_center_tv4).performClick();
        assertEquals(CommonProblemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = main.findViewById(R.id.excellent_goods_recycler_view);
        // The child at index 1, not index 0, is the row expected to open task 101.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));

        main.findViewById(R.id.home_header_more).performClick();
        // The more button switches MainActivity to the discovery tab instead of starting an
        // activity, so the check is made on the radio button.
        assertTrue(((RadioButton) main.findViewById(R.id.radio_button_discovery)).isChecked());
    }
}
