/*
 * A centred text view that shows an integer count and uses its visibility as a checked state,
 * VISIBLE meaning checked and GONE unchecked.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class CounterTextView extends FontTextView {

	public CounterTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
	}

	public CounterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public boolean isChecked() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * True asks whether the view is VISIBLE, false whether it is GONE; an INVISIBLE view answers
	 * false to both.
	 */
	public boolean isChecked(boolean fsdf) {
		if (fsdf) {
			return getVisibility() == VISIBLE;
		} else {
			return getVisibility() == GONE;
		}

	}

	public void setChecked(boolean checked) {
		if (checked) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

	public void setCounter(int count) {
		setText(String.valueOf(count));
	}
	public CounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
}
