/*
 * Checks MainActivity's bottom tabs and its back-key exit rule. Each tab click is followed by
 * assertShown, which requires exactly the tapped tab's fragment to be visible among the three.
 */
package com.brarotra.juejinren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.adapter.ProfileFragment;
import app.home.HomeFragment;
import app.home.tabs.HomeTabFragment;

public class MainActivityTest extends AppTestCase {

    @Test
    public void tabsShowTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, HomeFragment.class);
        main.findViewById(R.id.radio_button_discovery).performClick();
        assertShown(main, HomeTabFragment.class);
        main.findViewById(R.id.radio_button_profile).performClick();
        assertShown(main, ProfileFragment.class);
        main.findViewById(R.id.radio_button_home).performClick();
        assertShown(main, HomeFragment.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the hint toast; no looper time passes before the second,
        // so it falls inside the two-second window and finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.click_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static void assertShown(MainActivity main, Class<?> shown) {
        // Pending fragment transactions are run first, otherwise a click's show or hide might not
        // be applied yet.
        main.getFragmentManager().executePendingTransactions();
        for (Class<?> c : new Class<?>[]{HomeFragment.class, HomeTabFragment.class, ProfileFragment.class}) {
            // Fragments are looked up by a tag equal to their class name; a fragment counts as
            // visible only if it is added, not hidden, and its view is actually shown.
            Fragment f = main.getFragmentManager().findFragmentByTag(c.getName());
            boolean visible = f != null && f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().isShown();
            assertEquals(c.getSimpleName(), c == shown, visible);
        }
    }
}
