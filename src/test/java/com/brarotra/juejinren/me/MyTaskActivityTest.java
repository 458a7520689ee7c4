/*
 * Checks the applied-tasks screen against applications made through applyToTasks. One test checks
 * that the rows appear and that a row opens the task detail with the right id. The other checks
 * that paging stops after the last page.
 */
package com.brarotra.juejinren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.me.task.MyTaskActivity;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTaskActivityTest extends MeTestCase {

    @Test
    public void listsTheTasksAppliedForAndOpensOne() throws Exception {
        loginAs("13800000000", "123456");
        applyToTasks(0);
        MyTaskActivity screen = openFromMe(R.id.profile_my_task_task_ll);
        ViewGroup list = screen.findViewById(R.id.excellent_goods_recycler_view);
        idleUntil(() -> list.getChildCount() == 4);
        // With no extra tasks, the four seed tasks give four rows, and the fourth row belongs to
        // task 101, the first one applied for.
        assertTrue(textOf(list.getChildAt(3)).contains("商场促销员"));

        list.getChildAt(3).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    @Test
    public void loadsMorePagesUntilTheLast() throws Exception {
        loginAs("13800000000", "123456");
        // Seven extra tasks plus the four seed tasks make 11 rows: a first page of 10, then a page
        // of one.
        applyToTasks(7);
        MyTaskActivity screen = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.excellent_goods_recycler_view);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        idleUntil(() -> list.getChildCount() == 10);
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> list.getChildCount() == 11 && !refresh.isLoading());
        // After the short last page no further load is started, so autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());
    }
}
