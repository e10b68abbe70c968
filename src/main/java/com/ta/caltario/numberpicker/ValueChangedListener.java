package com.ta.caltario.numberpicker;

/** Hears a NumberPicker's new value after a button press. */
public interface ValueChangedListener {
    /**
     * Called only after a button press, and value is then at least 1.
     */
    void onValueChanged(int value, PickerAction action);
}
