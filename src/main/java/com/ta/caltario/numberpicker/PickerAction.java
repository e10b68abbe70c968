package com.ta.caltario.numberpicker;

/** How a NumberPicker's value was changed. */
public enum PickerAction {
    /**
     * Plus reports INCREMENT, minus reports DECREMENT.
     */
    INCREMENT, DECREMENT
}
