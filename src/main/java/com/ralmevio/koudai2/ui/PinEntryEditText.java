/*
 * Numeric EditText limited to six digits that hides its own text and background and draws six
 * boxes, one digit in each, instead. onTextChanged clears the error look when input is added and
 * calls the listener once six digits are present. setError turns the boxes and digits red.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 验证码输入框：六个方格，输满六位时回调
 */
public class PinEntryEditText extends EditText {
    private static final int PIN_LENGTH = 6;
    private OnPinEnteredListener onPinEnteredListener;
    private boolean error;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint charPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter caps input at PIN_LENGTH, and the transparent text and hidden cursor
        // leave onDraw as the only visible rendering.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The box outline is 2dp thick, and the digit paint takes the text size the view has at
        // construction, such as one set in layout attributes.
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        charPaint.setTextAlign(Paint.Align.CENTER);
        charPaint.setTextSize(getTextSize());
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }

    public void focus() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    public void setError(boolean error) {
        this.error = error;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (lengthAfter > 0) {
            error = false;
        }
        // Fires whenever a change leaves exactly six characters, whether the sixth digit was typed
        // or pasted; the filter blocks a seventh.
        if (text.length() == PIN_LENGTH && onPinEnteredListener != null) {
            onPinEnteredListener.onPinEntered(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are square, 8dp apart and centered. At width 600, height 100 and density 2, the
        // gap is 16, the size is min((600 - 80) / 6, 100 - 4), about 86.7, left is 0 and top is
        // about 6.7. Subtracting the stroke width from the height keeps the outline inside the
        // view.
        float gap = getResources().getDisplayMetrics().density * 8;
        float size = Math.min((getWidth() - gap * (PIN_LENGTH - 1)) / PIN_LENGTH, getHeight() - boxPaint.getStrokeWidth());
        float left = (getWidth() - size * PIN_LENGTH - gap * (PIN_LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        CharSequence text = getText();
        boxPaint.setColor(error ? Color.RED : Color.GRAY);
        charPaint.setColor(error ? Color.RED : Color.BLACK);
        for (int i = 0; i < PIN_LENGTH; i++) {
            float x = left + i * (size + gap);
            canvas.drawRect(x, top, x + size, top + size, boxPaint);
            if (i < text.length()) {
                // The baseline is the box center shifted by half of ascent plus descent; ascent is
                // negative, so this centers the glyph vertically.
                canvas.drawText(String.valueOf(text.charAt(i)), x + size / 2,
                        top + size / 2 - (charPaint.ascent() + charPaint.descent()) / 2, charPaint);
            }
        }
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }
}
