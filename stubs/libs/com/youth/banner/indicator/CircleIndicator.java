// Stand-in for youth Banner's CircleIndicator: draws one dot per page, the current one larger and darker.
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Draws one dot per page in a row, the current dot with the larger radius and darker colour, and
 * hides itself at one page or fewer.
 */
public class CircleIndicator extends View implements Indicator {
    private static final int NORMAL_COLOR = 0x88ffffff;
    private static final int SELECTED_COLOR = 0x88000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float normalRadius;
    private final float selectedRadius;
    private final float space;
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        normalRadius = 2.5f * density;
        selectedRadius = 3.5f * density;
        space = 5 * density;
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        this.count = count;
        current = currentPosition;
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (count <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        // With 3 pages at density 2 (radii 5 and 7, space 10), the width is 2 × 20 + 14 = 54 px
        // and the height is 14 px.
        setMeasuredDimension((int) ((count - 1) * (2 * normalRadius + space) + 2 * selectedRadius), (int) (2 * selectedRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < count; i++) {
            float radius = i == current ? selectedRadius : normalRadius;
            paint.setColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(left + radius, selectedRadius, radius, paint);
            left += 2 * radius + space;
        }
    }
}
