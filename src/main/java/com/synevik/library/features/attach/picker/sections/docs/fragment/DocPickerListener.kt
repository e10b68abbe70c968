package com.synevik.library.features.attach.picker.sections.docs.fragment

import androidx.fragment.app.Fragment

/** The screen that hosts the documents section; newInstance() makes that section. */
interface DocPickerListener {
    companion object {
        /**
         * Each call gives a new DocPickerFragment.
         */
        fun newInstance(): Fragment = DocPickerFragment()
    }
}
