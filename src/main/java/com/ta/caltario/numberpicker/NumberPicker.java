/*
 * Shows a count between a minus and a plus button. A press goes through step, which refuses to go
 * below 1, writes the new value and its text through setValue, then tells the listener the value
 * and whether it went up or down. setValue on its own only updates the field and the text, so code
 * that sets the value gets no callback.
 */
package com.ta.caltario.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "- value +" counter (minimum 1). The buttons change the value and tell the listener;
 * setValue does not.
 */
public class NumberPicker extends LinearLayout {

    private final Button minusButton;
    private final Button plusButton;
    private final TextView valueText;
    private int value = 1;
    private ValueChangedListener listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusButton = new Button(context);
        minusButton.setText("-");
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        plusButton = new Button(context);
        plusButton.setText("+");
        addView(minusButton);
        // Width 0 with weight 1 lets the text take the room the two buttons leave, which keeps the
        // buttons at the row's ends.
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(plusButton);
        minusButton.setOnClickListener(v -> step(-1, PickerAction.DECREMENT));
        plusButton.setOnClickListener(v -> step(1, PickerAction.INCREMENT));
        setValue(1);
    }

    private void step(int delta, PickerAction action) {
        // From 1, a minus press gives 1 + -1 = 0, so it returns without changing the value or
        // calling the listener.
        if (value + delta < 1) return;
        setValue(value + delta);
        // Runs after setValue, so the listener reads the value that is already on screen.
        if (listener != null) listener.onValueChanged(value, action);
    }

    public int getValue() { return value; }

    public void setValue(int value) {
        this.value = value;
        valueText.setText(String.valueOf(value));
    }

    public void setValueChangedListener(ValueChangedListener listener) { this.listener = listener; }

    public void setButtonsEnabled(boolean enabled) {
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
    }
}
