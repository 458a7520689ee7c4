/*
 * Checks the publish-task form. A filled form is sent, the task becomes searchable on the server,
 * and confirming the success dialog closes the screen. A form with a blank field names the missing
 * field and sends nothing. fill sets the four required fields; the description is set separately.
 */
package com.brarotra.juejinren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.me.task.PublishTaskActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PublishTaskActivityTest extends MeTestCase {

    private static void fill(PublishTaskActivity a, String title, String price, String phone, String time) {
        ((EditText) a.findViewById(R.id.publish_task_title)).setText(title);
        ((EditText) a.findViewById(R.id.publish_task_price)).setText(price);
        ((EditText) a.findViewById(R.id.publish_task_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.publish_task_time)).setText(time);
    }

    @Test
    public void publishesTheTaskAndShowsSuccess() throws Exception {
        loginAs("13800000000", "123456");
        PublishTaskActivity screen = openFromMe(R.id.profile_publish_task_ll);
        fill(screen, "仓库理货员", "180元/天", "13800000000", "周结");
        ((EditText) screen.findViewById(R.id.publish_task_desc)).setText("负责仓库货物整理");
        screen.findViewById(R.id.login_commit).performClick();
        idleUntil(() -> textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发布成功"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        JSONObject found = api("/api/taskInfo/listApp", new JSONObject().put("taskName", "仓库理货员"));
        // The value typed into the time field is stored as the task's taskFeature, read here from
        // the first search result.
        assertEquals("周结", found.getJSONObject("result_data").getJSONArray("list").getJSONObject(0).getString("taskFeature"));

        dialog.findViewById(R.id.home_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyFieldIsNamedAndNothingIsSent() throws Exception {
        loginAs("13800000000", "123456");
        PublishTaskActivity screen = Robolectric.buildActivity(PublishTaskActivity.class).setup().get();
        // Each row blanks one field in turn; the last column is text the resulting toast must
        // contain.
        String[][] cases = {
                {"", "100", "13800000000", "日结", "请输入岗位名称"},
                {"理货员", "", "13800000000", "日结", "请输入工资预算"},
                {"理货员", "100", "", "日结", "请输入手机号"},
                {"理货员", "100", "13800000000", "", "结算周期"},
        };
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2], c[3]);
            screen.findViewById(R.id.login_commit).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().contains(c[4]));
            // No test clock is swapped in here, so taps are spaced in real time; 600 ms is longer
            // than the 500 ms button throttle noted in the personal information tests.
            Thread.sleep(600);
        }
        // One idle pass runs any queued work before the server log and the dialog are checked.
        idleUntil(() -> true);
        // No publish request reached the server, and no success dialog was ever shown.
        assertFalse(serverLogged("/api/userIssueTask/add"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
