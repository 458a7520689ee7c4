/*
 * Opens HomeSecondActivity with a title and isRapid set to "1", and checks that it lists exactly
 * two products in server order. A click while logged out starts LoginCodeActivity. After loginAs,
 * a click on the other row starts no activity.
 */
package com.brarotra.juejinren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.login.LoginCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class HomeSecondActivityTest extends TaskTestCase {

    @Test
    public void listsTheFilteredProductsAndAClickAsksForLogin() throws Exception {
        Intent intent = new Intent().putExtra("title", "极速下款").putExtra("isRapid", "1");
        HomeSecondActivity activity = Robolectric.buildActivity(HomeSecondActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.excellent_goods_recycler_view);
        // The wait uses the raw child count, and names must then match exactly, so this list is
        // expected to have no header or empty rows.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("安心借", "萤火虫"), names(list));

        list.getChildAt(0).performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        loginAs("13800000000", "123456");
        list.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so the login intent was already
        // taken above. Null here means the logged-in click started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
