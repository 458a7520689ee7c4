// Stand-in for QMUI's QMUIProgressBar: a view drawing a horizontal bar for progress/max and the generator's text on it.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class QMUIProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxValue = 100;
    private int value;
    private QMUIProgressBarTextGenerator textGenerator;

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgress(int progress) {
        value = progress;
        invalidate();
    }

    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator textGenerator) {
        this.textGenerator = textGenerator;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Colours are fixed and attributes ignored, while QMUI reads them from its attributes.
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.parseColor("#2B7CFE"));
        canvas.drawRect(0, 0, (float) w * Math.min(value, maxValue) / maxValue, h, paint);
        paint.setColor(Color.BLACK);
        // With no text generator set this throws, while QMUI then draws no text.
        canvas.drawText(textGenerator.generateText(this, value, maxValue), w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }

    public interface QMUIProgressBarTextGenerator {
        String generateText(QMUIProgressBar progressBar, int value, int maxValue);
    }
}
