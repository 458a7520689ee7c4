/*
 * Drives SearchActivity through its search box. A query, submitted either by the search button or
 * by the keyboard's search action, fills the results list; tapping a result opens
 * TaskDetailActivity for that task. A query with no match empties the list and leaves no further
 * page to load.
 */
package com.brarotra.juejinren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.TaskTestCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class SearchActivityTest extends TaskTestCase {

    /**
     * Types the query and taps the search button. The results arrive asynchronously, so callers
     * wait with idleUntil before reading the list.
     */
    private SearchActivity search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
        activity.findViewById(R.id.search_search_tv).performClick();
        return activity;
    }

    @Test
    public void searchByTaskNameListsMatchesAndOpensDetail() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.excellent_goods_recycler_view);
        search(activity, "外卖");
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(Collections.singletonList("外卖骑手"), names(list));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the task id as the string extra "id"; 102 is the id of the
        // single match.
        assertEquals("102", next.getStringExtra("id"));
    }

    @Test
    public void searchWithNoMatchEmptiesTheListAndStopsPaging() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.excellent_goods_recycler_view);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // This first query does match, so the later empty result shows a filled list being cleared
        // rather than one that was never filled.
        search(activity, "商场");
        idleUntil(() -> list.getChildCount() > 0);
        EditText input = activity.findViewById(R.id.search_et);
        input.setText("没有这个任务");
        // Submitted through the keyboard's search action this time, which covers the second way a
        // search starts.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getChildCount() == 0);
        // autoLoadMore returning false shows that no further page load can start for the empty
        // result.
        assertFalse(refresh.autoLoadMore());
    }
}
