/*
 * Checks the all-task list after the stored token has been cleared. Eight tasks are published,
 * making twelve rows in all, and the first page shows ten. One pull-up loads the remaining rows. A
 * click on the top row opens task detail, and a click on the last row asks for code login.
 */
package com.brarotra.juejinren.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.login.LoginCodeActivity;
import com.brarotra.juejinren.trade.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AllTaskActivityTest extends TaskTestCase {

    @Test
    public void listsAllTasksPagesToTheEndAndOpensRows() throws Exception {
        List<String> ids = publishTasks(8);
        // The token is cleared only after publishTasks, so the tasks stay on the server while the
        // screen runs as logged out.
        SPUtils.getInstance().put("access_token", "");
        AllTaskActivity activity = Robolectric.buildActivity(AllTaskActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.excellent_goods_recycler_view);
        idleUntil(() -> names(list).size() == 10);
        pageToTheEnd(list, 12);

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The top row is the last task published (ids index 7), so the list is expected newest
        // first.
        assertEquals(ids.get(7), detail.getStringExtra("id"));
        list.getChildAt(11).performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
