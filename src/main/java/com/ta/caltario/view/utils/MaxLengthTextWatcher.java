/*
 * Holds a TextWatcher that cuts an EditText back to a fixed length after every edit and mirrors
 * the current length into an optional counter view.
 */
package com.ta.caltario.view.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/** Text watchers that keep a field within a length. */
public class MaxLengthTextWatcher {

    /** Cuts the field at max characters and shows "length/max" in the counter. */
    public static class TextRangeTextWatcher implements TextWatcher {
        private final EditText editText;
        private final TextView counter;
        private final int max;

        public TextRangeTextWatcher(EditText editText, TextView counter, int max) {
            this.editText = editText;
            this.counter = counter;
            this.max = max;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting inside afterTextChanged calls the watcher again with the shorter text,
            // which then passes this check. For example, with max 10, a 13-character paste keeps
            // the first 10 characters and puts the cursor after them.
            if (s.length() > max) {
                s.delete(max, s.length());
                editText.setSelection(max);
            }
            // The counter may be null. It shows the length after cutting, for example "10/10".
            if (counter != null) counter.setText(s.length() + "/" + max);
        }
    }
}
