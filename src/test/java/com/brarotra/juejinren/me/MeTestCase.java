/*
 * Shared helpers for the me-area tests, built on AppTestCase's login, api and idleUntil. clickText
 * walks a view tree looking for a text to click. openFromMe starts a screen the way a user would,
 * through a row of the me tab. applyToTasks seeds task applications on the server and needs a
 * logged-in user first, since its calls go out as that user.
 */
package com.brarotra.juejinren.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.MainActivity;
import com.brarotra.juejinren.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;


/** What the me-area tests share: clicking a shown text, and calling the server as the stored user. */
abstract class MeTestCase extends AppTestCase {

    /** Clicks the view under root that shows exactly this text; false when none does. */
    static boolean clickText(View root, String text) {
        // Children are searched in order, so the first match in a depth-first walk wins; a match
        // whose performClick returns false lets the search go on to later siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the me tab, taps the row and starts the screen the row asks for. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T openFromMe(int rowId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button_profile).performClick();
        // The profile fragment's rows appear only after the tab switch has been processed, so the
        // row is awaited before the click.
        idleUntil(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The class named by the started intent is built with that same intent, so its extras
        // reach the new screen; the unchecked cast is enforced at the caller's assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** Verifies the stored user's real name, publishes `extra` tasks, and applies to them and to the open seed tasks. */
    void applyToTasks(int extra) throws Exception {
        api("/api/userAuth/add", new JSONObject().put("realName", "张三").put("idCode", "11010119900307123X").put("phone", "13800000000"));
        // Seed tasks 101 to 104 are always applied for; with extra = 7 the list grows to 11 ids.
        java.util.List<String> ids = new java.util.ArrayList<>(java.util.Arrays.asList("101", "102", "103", "104"));
        for (int i = 0; i < extra; i++) {
            // Each published task's id comes back as result_data and joins the list.
            ids.add(api("/api/userIssueTask/add", new JSONObject().put("title", "任务" + i).put("price", "100")
                    .put("phone", "13800000000").put("closePeriod", "日结")).getString("result_data"));
        }
        for (String id : ids) {
            api("/api/userTask/add", new JSONObject().put("taskId", id));
        }
    }
}
