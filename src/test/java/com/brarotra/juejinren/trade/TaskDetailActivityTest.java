/*
 * Tests the task detail screen's apply button in four situations: logged in with a real-name check
 * done in a dialog, not logged in, already applied, and a task id that fails to load. The open
 * helper builds the screen for a task id and waits until the name view has text, taking that as
 * the end of the detail request. On the logged-in path, confirming the name and ID-number dialog
 * stores auth_status "1", relabels the button, and starts ContactServiceActivity. The test then
 * builds that screen from the same intent.
 */
package com.brarotra.juejinren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.TaskTestCase;
import com.brarotra.juejinren.login.LoginCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

public class TaskDetailActivityTest extends TaskTestCase {

    private TaskDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.task_detail_name_tv);
        idleUntil(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void applyAfterRealNameCheckOpensContactChat() throws Exception {
        loginAs("13800000000", "123456");
        TaskDetailActivity activity = open("101");
        assertTrue(textOf(activity.findViewById(R.id.task_detail_name_tv)).contains("商场促销员"));
        TextView button = activity.findViewById(R.id.get_button);
        assertEquals("立即报名", button.getText().toString());

        button.performClick();
        // The real-name dialog is the one the button click just showed, so it is the latest dialog
        // Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.dialog_number)).setText("110101199001011234");
        dialog.findViewById(R.id.home_dialog_confirm).performClick();
        // Waiting for a started activity covers the whole asynchronous check. peek leaves the
        // intent in place for getNextStartedActivity below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("1", SPUtils.getInstance().getString("auth_status"));
        assertEquals("已申请", button.getText().toString());

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactServiceActivity.class.getName(), chat.getComponent().getClassName());
        // Built from the intent the detail screen started, so the chat screen sees the same
        // extras.
        ContactServiceActivity contact = Robolectric.buildActivity(ContactServiceActivity.class, chat).setup().get();
        assertTrue(textOf(contact.getWindow().getDecorView()).contains("星河招聘"));
        assertTrue(textOf(contact.getWindow().getDecorView()).contains("报名后请添加微信确认上岗时间"));
        // After tapping contact_wechat and then contact_agree, the contact id text is expected in
        // the message list.
        contact.findViewById(R.id.contact_wechat).performClick();
        contact.findViewById(R.id.contact_agree).performClick();
        assertTrue(textOf(contact.findViewById(R.id.excellent_goods_recycler_view)).contains("xinghe_hr"));
    }

    @Test
    public void applyWithoutLoginOpensLogin() {
        // Nobody is logged in here, so the click must open LoginCodeActivity instead of the
        // real-name dialog.
        TaskDetailActivity activity = open("101");
        activity.findViewById(R.id.get_button).performClick();
        assertEquals(LoginCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyWhenAlreadyAppliedShowsTheServerMessage() throws Exception {
        publishTasks(0);
        // "1" is the value the first test sees stored after the dialog is confirmed. Seeding it
        // here lets the click go straight to the apply request.
        SPUtils.getInstance().put("auth_status", "1");
        TaskDetailActivity activity = open("102");
        // Applies once directly through the API, so the button's own apply is a repeat and the
        // server's message comes back as a toast.
        call("/api/userTask/add", "taskId", "102");
        activity.findViewById(R.id.get_button).performClick();
        idleUntil(() -> "您已报名该任务".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tapsOnADetailThatFailedToLoadDoNotCrash() throws Exception {
        loginAs("13800000000", "123456");
        SPUtils.getInstance().put("auth_status", "1");
        List<Throwable> crashes = new ArrayList<>();
        // RxJava errors that no subscriber takes go into this list instead of the thread's
        // uncaught-exception handler, so the test can assert there were none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class,
                    new Intent().putExtra("id", "999")).setup().get();
            idleUntil(() -> "任务不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // The apply button and all four tabs are tapped on that screen, which has no detail
            // data.
            for (int id : new int[]{R.id.get_button, R.id.task_detail_tab1, R.id.task_detail_tab2,
                    R.id.task_detail_tab3, R.id.task_detail_tab4}) {
                activity.findViewById(id).performClick();
            }
        } finally {
            // Reset in finally so the collecting handler never carries over into later tests.
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), crashes);
    }
}
