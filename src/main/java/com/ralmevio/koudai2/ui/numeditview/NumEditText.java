/*
 * Quantity picker built in code as a row of a minus button, a number field and a plus button, with
 * the value kept at 1 or more. Either button reads the current value, adds or subtracts one, and
 * writes the result back through setNum, which applies the lower bound.
 */
package com.ralmevio.koudai2.ui.numeditview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量输入：− 数量 +，最小为 1
 */
public class NumEditText extends LinearLayout implements View.OnClickListener {
    private final Button plusButton;
    private final EditText numEdit;

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minusButton = new Button(context);
        minusButton.setText("−");
        numEdit = new EditText(context);
        numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numEdit.setGravity(Gravity.CENTER);
        numEdit.setMinEms(2);
        // Caps what the field holds at three characters.
        numEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        plusButton = new Button(context);
        plusButton.setText("+");
        addView(minusButton);
        addView(numEdit);
        addView(plusButton);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        setNum(1);
    }

    public void setNum(int num) {
        numEdit.setText(String.valueOf(Math.max(num, 1)));
    }

    public int getNum() {
        String text = numEdit.getText().toString();
        // An empty field reads as 1, and any value below 1 is lifted to 1; for example, text "0"
        // gives max(0, 1) = 1.
        return TextUtils.isEmpty(text) ? 1 : Math.max(Integer.parseInt(text), 1);
    }

    @Override
    public void onClick(View v) {
        // Pressing minus at 1 gives 0, which setNum lifts back to 1, so the value never drops
        // below 1.
        setNum(getNum() + (v == plusButton ? 1 : -1));
    }
}
