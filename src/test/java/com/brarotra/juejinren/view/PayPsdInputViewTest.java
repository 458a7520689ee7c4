/*
 * Checks PayPsdInputView's password flow with maxLength 6. Typing keeps at most six digits, and a
 * full entry made before any compare password is set reports onPasswordSet. After
 * setComparePassword, each full entry reports onPasswordMatch or onPasswordMismatch against the
 * stored value. Text is entered both as key events and by appending to the Editable, and
 * clearPassword empties the view between entries.
 */
package com.brarotra.juejinren.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.brarotra.juejinren.AppTestCase;
import com.brarotra.juejinren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PayPsdInputViewTest extends AppTestCase {

    @Test
    public void fullEntrySetsThenMatchesOrMismatches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view reads its digit limit from the maxLength attribute; 6 is the length every entry
        // below fills.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxLength, "6").build();
        PayPsdInputView view = new PayPsdInputView(activity, attrs);
        List<String> calls = new ArrayList<>();
        view.setComparePassword(new PayPsdInputView.PasswordListener() {
            @Override
            public void onPasswordMismatch(String originalPsd, String inputPsd) {
                calls.add("mismatch " + originalPsd + " " + inputPsd);
            }

            @Override
            public void onPasswordSet(String passwordAgain) {
                calls.add("set " + passwordAgain);
            }

            @Override
            public void onPasswordMatch(String passwordAgain) {
                calls.add("match " + passwordAgain);
            }
        });

        // Seven presses for a six-digit limit; the next assertion shows the seventh is dropped.
        // KEYCODE_0 + c - '0' turns '1'..'7' into KEYCODE_1..KEYCODE_7 because those key codes are
        // consecutive.
        for (char c : "1234567".toCharArray()) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        assertEquals("123456", view.getPasswordString());
        // The first full entry above, made with no compare password yet, is what produced "set
        // 123456".
        view.setComparePassword("123456");
        view.clearPassword();
        // Appending six digits to the Editable at once also completes an entry, without any key
        // events.
        view.getText().append("123456");
        view.clearPassword();
        view.getText().append("654321");
        assertEquals(List.of("set 123456", "match 123456", "mismatch 123456 654321"), calls);
    }
}
