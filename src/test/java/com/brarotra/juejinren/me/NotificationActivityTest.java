/*
 * Checks the notice list: unread markers, opening a notice as a detail screen, marking all as
 * read, and paging. unread counts the rows whose unread marker is visible. The server's msgCount
 * query confirms that opening a notice also marks it read there. The paging test runs applyToTasks
 * and then expects 15 rows; it pauses and resumes the screen to show that the list reloads from
 * the first page.
 */
package com.brarotra.juejinren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.notify.NotificationActivity;
import com.brarotra.juejinren.me.about.CommonProblemDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationActivityTest extends MeTestCase {

    private static int unread(ViewGroup list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is searched for its own unread marker; a visible marker counts as one.
            n += list.getChildAt(i).findViewById(R.id.message_count_read).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listsNoticesOpensOneAndMarksAllRead() throws Exception {
        loginAs("13800000000", "123456");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.excellent_goods_recycler_view);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(3, unread(list));
        assertTrue(textOf(list.getChildAt(0)).contains("防骗提醒"));

        list.getChildAt(0).performClick();
        Intent[] detail = new Intent[1];
        // The detail screen starts after the click has been processed, so the poll keeps taking
        // the next started intent until one appears.
        idleUntil(() -> (detail[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(CommonProblemDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals("公告详情", detail[0].getStringExtra("title"));
        assertEquals("任何要求先交押金的兼职都是骗局，请提高警惕。", detail[0].getStringExtra("content"));
        JSONObject count = api("/api/msgCount/query", new JSONObject());
        // Three notices started unread, and opening one leaves a count of 2.
        assertEquals("2", count.getJSONObject("result_data").getString("noRead"));

        assertTrue(clickText(screen.getWindow().getDecorView(), "全部已读"));
        idleUntil(() -> unread(list) == 0);
    }

    @Test
    public void loadsMoreUntilTheLastPageAndReloadsFromTheFirstPage() throws Exception {
        loginAs("13800000000", "123456");
        applyToTasks(4);
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        ViewGroup list = controller.get().findViewById(R.id.excellent_goods_recycler_view);
        SmartRefreshLayout refresh = controller.get().findViewById(R.id.refreshLayout);
        idleUntil(() -> list.getChildCount() == 10);
        assertTrue(refresh.autoLoadMore());
        // Two pages are loaded, 10 rows and then 5 more, and a third load is refused.
        idleUntil(() -> list.getChildCount() == 15 && !refresh.isLoading());
        assertFalse(refresh.autoLoadMore());

        // Pausing and resuming reloads the list, which drops back to the first page of 10.
        controller.pause().resume();
        idleUntil(() -> list.getChildCount() == 10);
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> list.getChildCount() == 15 && !refresh.isLoading());
        assertTrue(clickText(controller.get().getWindow().getDecorView(), "全部已读"));
        // Marking all as read also reloads, so the list returns to 10 rows with none unread.
        idleUntil(() -> list.getChildCount() == 10 && unread(list) == 0);
    }
}
