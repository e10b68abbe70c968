package com.synevik.library.features.attach.picker.sections

/** The screen that hosts a picker section. */
interface PickerListener
