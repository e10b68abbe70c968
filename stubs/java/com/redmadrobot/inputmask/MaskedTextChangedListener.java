// Stand-in for com.redmadrobot:inputmask 3.x MaskedTextChangedListener (not served): a working mask formatter.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Stands in for com.redmadrobot:inputmask 3.x (not served): keeps an EditText in the shape of a mask
 * such as "+[000] [00] [000] [0000]" ("0" a digit that must be typed, "9" a digit that may be, text
 * outside brackets written in by the mask) and reports the typed digits. Only the members the app
 * calls.
 */
public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final String format;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private boolean applying;

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        this.format = format;
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    /** The mask with every digit place shown as 0, e.g. "+000 00 000 0000". */
    public String placeholder() {
        return format.replaceAll("[\\[\\]]", "").replace('9', '0');
    }

    /** Applies the mask to the digits of text: [formatted text, typed digits, "1" when every "0" place is filled]. */
    String[] apply(String text) {
        StringBuilder digits = new StringBuilder();
        // Only digits are kept, so brackets holding letter places ("A" or "_" in the real library)
        // never get anything typed into them here.
        for (char c : text.toCharArray()) if (Character.isDigit(c)) digits.append(c);
        StringBuilder out = new StringBuilder(), pending = new StringBuilder(), taken = new StringBuilder();
        boolean inSlot = false, filled = true, stopped = false;
        int next = 0;
        for (char c : format.toCharArray()) {
            if (c == '[' || c == ']') { inSlot = c == '['; continue; }
            if (!inSlot) { pending.append(c); continue; }
            if (!stopped && next < digits.length()) {
                out.append(pending).append(digits.charAt(next));
                taken.append(digits.charAt(next++));
            } else {
                if (c == '0') filled = false;
                // with autocomplete the text written by the mask up to the next place to type is shown
                if (!stopped && autocomplete && text.length() > 0) out.append(pending);
                stopped = true;
            }
            pending.setLength(0);
        }
        if (!stopped && autocomplete && next > 0) out.append(pending);
        return new String[]{out.toString(), taken.toString(), filled ? "1" : ""};
    }

    private String leadingLiterals() {
        int open = format.indexOf('[');
        return open < 0 ? format : format.substring(0, open);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (applying) return;
        String[] result = apply(s.toString());
        if (!result[0].equals(s.toString())) {
            applying = true;
            field.setText(result[0]);
            // The caret always moves to the end of the text; the real library keeps it where the
            // edit was made.
            field.setSelection(result[0].length());
            applying = false;
        }
        if (valueListener != null) valueListener.onTextChanged(!result[2].isEmpty(), result[1]);
        if (listener != null) listener.afterTextChanged(field.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null && !applying) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null && !applying) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && autocomplete && field.getText().length() == 0) {
            field.setText(leadingLiterals());
            field.setSelection(field.getText().length());
        }
    }
}
