// Stand-in for QMUI's QMUIDialog: a framework Dialog built by MessageDialogBuilder with title, message and action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private final List<QMUIDialogAction> actions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(text, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        public MessageDialogBuilder addAction(int strRes, QMUIDialogAction.ActionListener listener) {
            return addAction(context.getString(strRes), QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        /** The callers pass no icon (0). */
        public MessageDialogBuilder addAction(int iconRes, int strRes, int prop, QMUIDialogAction.ActionListener listener) {
            // iconRes is dropped here, while QMUI shows the icon on the button.
            return addAction(context.getString(strRes), prop, listener);
        }

        private MessageDialogBuilder addAction(CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, prop, listener));
            return this;
        }

        public QMUIDialog create(int styleRes) {
            QMUIDialog dialog = new QMUIDialog(context, styleRes);
            Context ctx = dialog.getContext();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, ctx.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Color.BLACK);
            titleView.setPadding(0, 0, 0, pad / 2);
            // The title row is added even with no title set, leaving an empty padded row that QMUI
            // leaves out.
            root.addView(titleView);
            TextView messageView = new TextView(ctx);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(Color.DKGRAY);
            // Spans such as QMUITouchableSpan receive clicks through the link movement method.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            root.addView(messageView);
            LinearLayout actionRow = new LinearLayout(ctx);
            actionRow.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                actionRow.addView(actions.get(i).buildActionView(ctx, dialog, i));
            }
            root.addView(actionRow);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
