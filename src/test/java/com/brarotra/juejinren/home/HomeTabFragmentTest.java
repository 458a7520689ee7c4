/*
 * Exercises the three pages of the discovery tab in MainActivity: the square of open tasks, the
 * applied list and the ended list. openTab builds MainActivity and keeps its controller for later
 * lifecycle calls, then switches to the tab and clicks a page. shownList finds whichever
 * RecyclerView is visible. Each test pages to twelve rows, then triggers a reload (resume, a
 * done_success event, hide and show, or a pull-down). It then checks that the list holds ten
 * distinct rows again.
 */
package com.brarotra.juejinren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.trade.TaskDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;

import app.home.tabs.HomeTabFragment;

public class HomeTabFragmentTest extends TaskTestCase {

    private ActivityController<MainActivity> controller;

    /** Opens the discovery tab on the given page and waits until its list shows rows. */
    private View openTab(int page) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.radio_button_discovery).performClick();
        // Runs the tab switch's fragment transaction now, so the fragment can be found by tag on
        // the next line.
        main.getFragmentManager().executePendingTransactions();
        View tab = main.getFragmentManager().findFragmentByTag(HomeTabFragment.class.getName()).getView();
        ((ViewGroup) tab.findViewById(R.id.home_local_tab)).getChildAt(page).performClick();
        // shownList returns null until a page is visible, so it is checked before names is called.
        idleUntil(() -> shownList(tab) != null && !names(shownList(tab)).isEmpty());
        settle();
        return tab;
    }

    private void applyToAll(List<String> ids) throws Exception {
        // The four fixed ids are added to the caller's list. The caller therefore sees the
        // published ids followed by 101 to 104, and an application is posted for each one.
        ids.addAll(List.of("101", "102", "103", "104"));
        for (String id : ids) {
            call("/api/userTask/add", "taskId", id);
        }
    }

    /** After a reload the list starts again at page 1, without a page shown twice. */
    private static void reloadsFromPageOne(View tab) {
        RecyclerView list = shownList(tab);
        idleUntil(() -> names(list).size() == 10);
        // Counting distinct names catches a reload that appended page one again instead of
        // replacing the list.
        assertEquals(10, new HashSet<>(names(list)).size());
    }

    @Test
    public void squareListsOpenTasksPagesAndReloadsFromPageOne() throws Exception {
        List<String> ids = publishTasks(8);
        View tab = openTab(0);
        pageToTheEnd(shownList(tab), 12);
        // A pause followed by a resume on the same controller must reload the square from page
        // one.
        controller.pause().resume();
        reloadsFromPageOne(tab);
        pageToTheEnd(shownList(tab), 12);
        // Posting the string done_success on the default EventBus is the second reload trigger.
        EventBus.getDefault().post("done_success");
        reloadsFromPageOne(tab);
        pageToTheEnd(shownList(tab), 12);
        Fragment square = controller.get().getFragmentManager().findFragmentByTag(HomeTabFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag("f0");
        square.getFragmentManager().beginTransaction().hide(square).commitNow();
        square.getFragmentManager().beginTransaction().show(square).commitNow();
        reloadsFromPageOne(tab);

        shownList(tab).getChildAt(0).performClick();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The top row is the last task published (index 7), so the square is expected newest
        // first.
        assertEquals(ids.get(7), detail.getStringExtra("id"));
    }

    @Test
    public void appliedTabPagesAndReloadsFromPageOne() throws Exception {
        List<String> ids = publishTasks(8);
        applyToAll(ids);
        View tab = openTab(1);
        pageToTheEnd(shownList(tab), 12);
        EventBus.getDefault().post("done_success");
        reloadsFromPageOne(tab);

        shownList(tab).getChildAt(0).performClick();
        // Row 0 of the applied page is task 104, the last id applied for in applyToAll, so
        // applications are expected newest first.
        assertEquals("104", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void endedTabLoadsPagesAndRefreshesFromPageOne() throws Exception {
        applyToAll(publishTasks(8));
        View tab = openTab(2);
        pageToTheEnd(shownList(tab), 12);
        // autoRefresh returns true when it starts a pull-down refresh. The list must then hold
        // page one again.
        assertTrue(((SmartRefreshLayout) shownList(tab).getParent()).autoRefresh());
        reloadsFromPageOne(tab);
    }
}
