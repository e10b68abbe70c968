/*
 * Plain FrameLayout subclass: its four constructors pass their arguments straight to FrameLayout,
 * and it overrides no touch or layout handling.
 */
package com.ta.caltario.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout {
	public TouchFrameLayout(Context context) {
		super(context);
	}

	public TouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * The four-argument super constructor exists only from API 21, hence the annotation.
	 */
	@TargetApi(21)
	public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
