/*
 * Shared helpers for task-list tests built on AppTestCase. call and publishTasks put data on the
 * server as the logged-in user. names reads task names from the rows a RecyclerView has laid out.
 * pageToTheEnd drives one load-more and checks its outcome, and shownList finds the visible list
 * inside a tab. Tests usually publish tasks first, then open a screen, then wait on names before
 * paging.
 */
package com.brarotra.juejinren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


/** Task-list tests: server calls made as the stored user, and the task names a list shows. */
public abstract class TaskTestCase extends AppTestCase {

    /** Posts the key/value pairs as JSON, with the stored token, and returns the reply. */
    protected JSONObject call(String path, String... kv) throws Exception {
        // kv must alternate keys and values. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key. For example, ("taskId", "101") becomes the body {"taskId":"101"}.
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        return api(path, body);
    }

    /** Logs in as the seeded user, verifies the real name and publishes tasks; returns their ids. */
    protected List<String> publishTasks(int count) throws Exception {
        loginAs("13800000000", "123456");
        // The verification call runs before any task is published, and its reply is not checked.
        call("/api/userAuth/add", "realName", "张三", "idCode", "110101199001011234", "phone", "13800000000");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each id is the result_data string of the publish reply. getString throws if that
            // field is missing, which fails the test at the publish that went wrong.
            ids.add(call("/api/userIssueTask/add", "title", "发布任务" + i, "price", "100元", "phone", "13800000000",
                    "closePeriod", "日结").getString("result_data"));
        }
        return ids;
    }

    /** The task name of each row the list shows (header and empty rows have none). */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.home_product_name_tv);
            // Only laid-out children are read, so names reflects the row views the RecyclerView
            // currently holds, not the adapter's full data.
            if (name != null && list.getChildAt(i).findViewById(R.id.home_header_more) == null) {
                names.add(textOf(name).trim());
            }
        }
        return names;
    }

    /** Loads the next page as a pull-up does; the list must then show all rows, none twice, with paging ended. */
    protected static void pageToTheEnd(RecyclerView list, int total) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Paging starts only from a first page of exactly ten rows, the page size these tests
        // assume.
        assertEquals(10, names(list).size());
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> !refresh.isLoading());
        // Comparing both the distinct count and the plain count with total shows that no row was
        // repeated and none was lost. With a total of 12, the second page must have added exactly
        // two rows.
        assertEquals(total, new HashSet<>(names(list)).size());
        assertEquals(total, names(list).size());
        // A second autoLoadMore must return false, which shows that paging has ended.
        assertFalse(refresh.autoLoadMore());
    }

    /** The list on the page now shown under the view. */
    protected static RecyclerView shownList(View root) {
        // Searches depth first, and the first RecyclerView that is itself shown wins, so hidden
        // pages in the same tab are skipped. Returns null when no list is shown.
        if (root instanceof RecyclerView && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
