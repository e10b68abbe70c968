package com.synevik.library.features.attach.picker.sections.media.fragment

/** The screen that hosts the media section. */
interface MediaPickerListener
