// Stand-in for QMUI's QMUITopBar: a bar with a centred title, left and right button rows and a bottom separator line.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private final TextView titleView;
    private final LinearLayout leftViews;
    private final LinearLayout rightViews;
    private final Paint separatorPaint = new Paint();

    public QMUITopBar(Context context, AttributeSet attrs) {
        // QMUI's topbar attributes, such as height and colours, are not read in this stub.
        super(context, attrs);
        leftViews = addRow(ALIGN_PARENT_LEFT);
        rightViews = addRow(ALIGN_PARENT_RIGHT);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
        separatorPaint.setColor(Color.parseColor("#DEDEDE"));
    }

    private LinearLayout addRow(int alignRule) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(alignRule);
        addView(row, lp);
        return row;
    }

    public TextView setTitle(String title) {
        titleView.setText(title);
        return titleView;
    }

    public TextView setTitle(int resId) {
        return setTitle(getContext().getString(resId));
    }

    /** The back button: a "‹" mark. */
    public Button addLeftBackImageButton() {
        // A new id is generated on each call, while QMUI gives its back button a fixed resource
        // id.
        Button button = newTextButton("‹", View.generateViewId());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        leftViews.addView(button);
        return button;
    }

    /**
     * A plain ImageButton with its background removed, not QMUI's own alpha button.
     */
    public ImageButton addLeftImageButton(int drawableRes, int id) {
        ImageButton button = newImageButton(drawableRes, id);
        leftViews.addView(button);
        return button;
    }

    public Button addLeftTextButton(int strRes, int id) {
        Button button = newTextButton(getContext().getString(strRes), id);
        leftViews.addView(button);
        return button;
    }

    public Button addRightTextButton(String text, int id) {
        Button button = newTextButton(text, id);
        rightViews.addView(button);
        return button;
    }

    public Button addRightTextButton(int strRes, int id) {
        return addRightTextButton(getContext().getString(strRes), id);
    }

    public ImageButton addRightImageButton(int drawableRes, int id) {
        ImageButton button = newImageButton(drawableRes, id);
        rightViews.addView(button);
        return button;
    }

    public void removeAllLeftViews() {
        leftViews.removeAllViews();
    }

    public void updateBottomSeparatorColor(int color) {
        separatorPaint.setColor(color);
        invalidate();
    }

    private Button newTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(Color.parseColor("#333333"));
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return style(button);
    }

    private ImageButton newImageButton(int drawableRes, int id) {
        ImageButton button = new ImageButton(getContext());
        button.setId(id);
        button.setImageResource(drawableRes);
        return style(button);
    }

    private <T extends View> T style(T button) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setBackground(null);
        button.setPadding(pad, 0, pad, 0);
        return button;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), separatorPaint);
    }
}
