/*
 * Draws a fixed-length code entry as a row of cells on top of a transparent EditText with its
 * cursor hidden, showing a dot or the character itself for each typed character. The constructor
 * reads styled attributes first, because the paints and the input-length filter are built from
 * those values. onSizeChanged computes the cell geometry that every draw method uses. onDraw draws
 * the frame chosen by psdType and then the content. When the text reaches maxLength, onTextChanged
 * reports to the PasswordListener: onPasswordSet if no reference password is stored, otherwise
 * match or mismatch.
 */
package com.brarotra.juejinren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brarotra.juejinren.R;

import com.blankj.utilcode.util.SizeUtils;

public class PayPsdInputView extends AppCompatEditText {
    /**
     * Null means no callbacks are made, though the text is still drawn.
     */
    private PasswordListener passwordListener;
    public void setComparePassword(PasswordListener comparePassword) {
        this.passwordListener = comparePassword;
    }
    /**
     * 密码字符串
     */
    private String password = null;
    private Context context;
    private static final int TYPE_BOX = 0;
    private static final int TYPE_LINE = 1;
    private static final int TYPE_ROUND_BOX = 2;
    /**
     * w / maxLength with integer division: w=400 and maxLength=6 gives 66, so 4 px on the right
     * belong to no cell.
     */
    private int cellWidth;
    private int width;
    private int height;
    /**
     * 密码是黑点还是文字
     */
    private boolean isPassword = true;
    /**
     * 绘制黑点的半径
     */
    private int dotRadius = 10;
    /**
     * 一半的单元格
     */
    private float halfCellWidth;
    private float centerY;
    private Paint dotPaint;
    private Paint textPaint;
    private Paint cellBorderPaint;
    private Paint cellFillPaint;
    private Paint borderPaint;
    private Paint dividerPaint;
    private int textLength = 0;
    /**
     * Default only; readAttributes runs before the LengthFilter is built, so the filter uses the
     * attribute value.
     */
    private int maxLength = 4;
    private int textColor = Color.BLACK;
    private int borderColor = Color.GRAY;
    private int fillColor = Color.WHITE;
    private int lineColor = Color.GRAY;
    private int dividerWidth = 2;
    private int focusColor = Color.GRAY;
    private int selectedColor = Color.BLUE;
    private CharSequence currentText;
    private RectF boundsRect = new RectF();
    private RectF selectedRect = new RectF();
    private int psdType = TYPE_ROUND_BOX;
    private int cornerRadius = 0;
    private float cellCenterX;
    private int cellSize;
    private int borderWidth = 3;

    /**
     * Index of the cell just after the last edit; TYPE_BOX outlines this cell.
     */
    private int cursorPosition = 0;

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must run before initPaints and setFilters, which read the colours and maxLength set
        // here.
        readAttributes(attrs);
        initPaints();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    private void drawUnderlines(Canvas canvas) {
        for (int i = 0; i < maxLength; i++) {
            // Centre of cell i: with halfCellWidth 33 and i=2 this is 4*33+33 = 165; the line is
            // drawn at y = height, the bottom edge of the view.
            float cellCenterX = i * 2 * halfCellWidth + halfCellWidth;
            this.cellCenterX = cellCenterX;
            canvas.drawLine(cellCenterX - cellSize / 2, height, cellCenterX + cellSize / 2, height, cellBorderPaint);
        }
    }

    private void drawRoundBoxes(Canvas canvas) {
        for (int i = 0; i < maxLength; i++) {
            // Each box is inset 15dp on both sides and is cellSize minus 30dp tall from the top;
            // the fill rect is shrunk by a further borderWidth so the stroked outline stays
            // visible around it.
            cellCenterX = i * 2 * halfCellWidth + halfCellWidth;
            //绘制边框
            RectF borderRect = new RectF(
                    (int) cellCenterX - cellSize / 2 + SizeUtils.dp2px(15),
                    0,
                    (int) cellCenterX + cellSize / 2 - SizeUtils.dp2px(15),
                    cellSize - SizeUtils.dp2px(30)
            );
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, cellBorderPaint);

            //绘制底色
            RectF fillRect = new RectF(
                    (int) cellCenterX - cellSize / 2 + SizeUtils.dp2px(15) + borderWidth,
                    0 + borderWidth,
                    (int) cellCenterX + cellSize / 2 - SizeUtils.dp2px(15) - borderWidth,
                    cellSize - SizeUtils.dp2px(30) - borderWidth
            );
            canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, cellFillPaint);
        }
    }

    private void drawSelectedBox(Canvas canvas, int position) {
        // Once all cells are filled, cursorPosition equals maxLength, so no selection box is
        // drawn.
        if (position > maxLength - 1) return;
        selectedRect.set(position * cellWidth, 0, (position + 1) * cellWidth, height);
        canvas.drawRoundRect(selectedRect, cornerRadius, cornerRadius, createPaint(3, Paint.Style.STROKE, selectedColor));
    }

    private void drawContent(Canvas canvas) {
        for (int i = 0; i < textLength; i++) {
            if (isPassword) {
                canvas.drawCircle(i * 2 * halfCellWidth + halfCellWidth, centerY - SizeUtils.dp2px(15), dotRadius, dotPaint);
            } else {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Offset from the vertical centre to the baseline that centres the glyph box: with
                // top -20 and bottom 5 it is 12.5 - 5 = 7.5.
                float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

                canvas.drawText(String.valueOf(currentText.charAt(i)), i * 2 * halfCellWidth + halfCellWidth, centerY + baseline - SizeUtils.dp2px(15), textPaint);
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, borderPaint);

        // maxLength - 1 dividers, one on each boundary between neighbouring cells.
        for (int i = 0; i < maxLength - 1; i++) {
            canvas.drawLine(cellWidth * (i + 1), 0, cellWidth * (i + 1), height, dividerPaint);

        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Each default is the field's current value, so an attribute that is not set keeps the
        // initial value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayPsdInputView);
        maxLength = ta.getInt(R.styleable.PayPsdInputView_maxLength, maxLength);
        textColor = ta.getColor(R.styleable.PayPsdInputView_textColor, textColor);
        borderColor = ta.getColor(R.styleable.PayPsdInputView_borderColor, borderColor);
        dotRadius = ta.getDimensionPixelOffset(R.styleable.PayPsdInputView_dotRadius, dotRadius);
        dividerWidth = ta.getDimensionPixelSize(R.styleable.PayPsdInputView_dividerWidth, dividerWidth);
        focusColor = ta.getColor(R.styleable.PayPsdInputView_focusColor, focusColor);
        psdType = ta.getInt(R.styleable.PayPsdInputView_psdType, psdType);
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.PayPsdInputView_cornerRadius, cornerRadius);
        selectedColor = ta.getColor(R.styleable.PayPsdInputView_selectedColor, selectedColor);

        ta.recycle();
    }

    private Paint createPaint(int strokeWidth, Paint.Style style, int paintColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
        return paint;
    }

    private void initPaints() {
        // fillColor and lineColor are never read from attributes, so their paints always use the
        // field defaults.
        dotPaint = createPaint(5, Paint.Style.FILL, textColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(5);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(SizeUtils.sp2px(20));
        textPaint.setTextAlign(Paint.Align.CENTER);

        cellBorderPaint = createPaint(borderWidth, Paint.Style.STROKE, borderColor);
        cellFillPaint = createPaint(5, Paint.Style.FILL, fillColor);

        borderPaint = createPaint(3, Paint.Style.STROKE, lineColor);
        dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, lineColor);
    }

    public void clearPassword() {
        setText("");
    }

    public String getPasswordString() {
        // Trimmed, while the length check in onTextChanged counts the untrimmed text.
        return getText().toString().trim();
    }

    /**
     * 设置原始密码字符串，若password不为null，则根据输入密码长度返回
     * PasswordListener使用
     */
    public void setPasswordAndListener(String password, PasswordListener comparePassword) {
        this.password = password;
        this.passwordListener = comparePassword;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Only TYPE_BOX draws the outer frame and dividers here; the second switch adds each
        // type's own cell decoration, and content is drawn last so it sits on top.
        switch (psdType) {
            case TYPE_BOX:
                drawBackground(canvas);
                break;
            case TYPE_LINE:

                break;
            case TYPE_ROUND_BOX:

                break;
            default:
        }

        switch (psdType) {
            case TYPE_BOX:
                //绘制选中框
                drawSelectedBox(canvas, cursorPosition);
                break;
            case TYPE_LINE:
                //绘制下划线
                drawUnderlines(canvas);
                break;
            case TYPE_ROUND_BOX:
                //绘制圆角框
                drawRoundBoxes(canvas);
                break;
            default:
        }

        //绘制内容
        drawContent(canvas);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed selection, such as one made by a tap, is moved to the end so typing always
        // appends; a range selection is left as it is.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        cellWidth = w / maxLength;
        halfCellWidth = w / maxLength / 2;
        centerY = h / 2;
        // Same value as cellWidth; the round boxes and underlines are sized from this one.
        cellSize = width / (maxLength + 0);
        boundsRect.set(0, 0, w, h);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Position after the inserted text: typing a third character gives start 2 and lengthAfter
        // 1, so position 3.
        cursorPosition = start + lengthAfter;
        textLength = text.toString().length();

        currentText = text;
        // Fires only when the length is exactly maxLength, which the LengthFilter makes the upper
        // bound; every edit that ends at full length fires it again.
        if (textLength == maxLength && passwordListener != null) {
            if (TextUtils.isEmpty(password)) {
                passwordListener.onPasswordSet(getPasswordString());
            } else {
                if (TextUtils.equals(password, getPasswordString())) {
                    passwordListener.onPasswordMatch(getPasswordString());
                } else {
                    passwordListener.onPasswordMismatch(password, getPasswordString());
                }
            }
        }
        // Requests a redraw so the dots and the selection box follow the new text.
        invalidate();
    }

    /**
     * 设置是密码类型还是纯文字
     */
    public void setIsPassword(boolean password) {
        // Takes effect on the next draw; this method does not call invalidate.
        isPassword = password;
    }

    public void setPsdType(int type) {
        psdType = type;
    }


    /**
     * Sets only the reference password and keeps the current listener.
     */
    public void setComparePassword(String password) {
        this.password = password;
    }

    /**
     * Receives the full-length input from onTextChanged: onPasswordSet when no reference password
     * is stored, otherwise onPasswordMatch, or onPasswordMismatch with the reference first and the
     * input second.
     */
    public interface PasswordListener {
        void onPasswordMismatch(String originalPsd, String inputPsd);

        void onPasswordSet(String passwordAgain);

        void onPasswordMatch(String passwordAgain);

    }
}
