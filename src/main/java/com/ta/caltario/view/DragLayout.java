/*
 * Lets one child, named by setmDragingView, be dragged vertically with a ViewDragHelper between
 * the top padding and the layout's height. Touches reach the helper only when they fall within the
 * vertical span of the preventing view, or anywhere when none is set, though a drag already moving
 * keeps its events. Each move reports a fraction to the CallBack, and release hands the helper to
 * the CallBack to settle the view, with computeScroll driving that animation. The open flag is
 * updated only when the helper goes idle exactly at 0 or at mVerticalRange.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragLayout extends LinearLayout {

	private View mDragingView;
	private View mPreventingView;
	/**
	 * Top offset that counts as fully open; it feeds the fraction, the open check and the release
	 * callback.
	 */
	private int mVerticalRange;
	private CallBack mCallBack;

	public interface CallBack {
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy, float fraction);
		public void onRelease(DragLayout dragLayout, ViewDragHelper mDragHelper, float yvel, int mVerticalRange);
	}

	private final double AUTO_OPEN_SPEED_LIMIT = 800.0;
	private ViewDragHelper mDragHelper;
	private int mMaxDrage;
	private int mDraggingState = 0;
	private int mDraggingBorder;
	private boolean mIsOpen = false;

	/**
	 * The helper is created in onFinishInflate, which runs once the view is inflated.
	 */
	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragLayout(Context context) {
		super(context);
		mDragHelper = ViewDragHelper.create(this, 1.f, new DragHelperCallback());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Height serves both as the lowest allowed top and as the drag range given to the helper.
		mMaxDrage = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onFinishInflate() {
		mDragHelper = ViewDragHelper.create(this, 1.f, new DragHelperCallback());
		mIsOpen = false;
		super.onFinishInflate();
	}

	public class DragHelperCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the view given to setmDragingView is captured, matched by id, so it must be set
			// before the first drag.
			return child.getId() == mDragingView.getId();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mDraggingBorder = top;
			// Rises from 0 to 1 up to the open offset, then falls toward 0 at the bottom: with
			// mVerticalRange 300 and height 1000, top 150 gives 0.5, top 300 gives 1 and top 600
			// gives 0.4.
			float fraction = top == mVerticalRange ? 1.0f : (top < mVerticalRange ? Float
					.valueOf(top).floatValue() / Float.valueOf(mVerticalRange).floatValue()
					: 1.0f - Float.valueOf(top).floatValue()
							/ Float.valueOf(mMaxDrage).floatValue());
			if (mCallBack != null) {
				mCallBack.onViewPositionChanged(changedView, left, top, dx, dy, fraction);
			}
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			final int toper = getPaddingTop();
			final int bottomer = mMaxDrage;
			// With no top padding and height 1000, a proposed top of -20 becomes 0 and 1200
			// becomes 1000.
			return Math.min(Math.max(top, toper), bottomer);
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// Repeated reports of the same state are ignored.
			if (state == mDraggingState)
				return;
			// 1 = dragging, 2 = settling, 0 = idle
			if ((mDraggingState == 1 || mDraggingState == 2) && state == 0) {
				// Open and closed are only recorded when motion comes to rest exactly at 0 or at
				// mVerticalRange; resting at 0 clears mIsOpen.
				if (mDraggingBorder == 0) {
					mIsOpen = false;
					onStopDraggingToClosed();
				} else if (mDraggingBorder == mVerticalRange) {
					mIsOpen = true;
				}
			}
			if (state == 1) {
				onStartDragging();
			}

			// Stored last so the checks above compare against the previous state.
			mDraggingState = state;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			if (mCallBack != null) {
				// The layout does not settle the view itself; the callback gets the helper,
				// vertical speed and open offset to choose where the view ends.
				mCallBack.onRelease(DragLayout.this, mDragHelper, yvel, mVerticalRange);
			}
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// A positive range lets the helper treat vertical movement past touch slop as a drag
			// of the child.
			return mMaxDrage;
		}
	}

	private void onStartDragging() {

	}

	private void onStopDraggingToClosed() {
	}

	@Override
	public void computeScroll() {
		// While the helper is settling, each frame schedules the next, so a settle started by the
		// callback runs to its end.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public boolean isMoving() {
		// dragging or settling
		return mDraggingState == 1 || mDraggingState == 2;
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	// True when the touch lies strictly between the preventing view's top and bottom on screen.
	private boolean isQueenTarget(MotionEvent ev) {
		if (mPreventingView == null) {
			return true;
		}
		int[] queueAddress = new int[2];

		mPreventingView.getLocationOnScreen(queueAddress);
		int queueBottom = queueAddress[1] + mPreventingView.getMeasuredHeight();

		// Raw Y is in screen coordinates, matching getLocationOnScreen.
		int queueExcY = (int) ev.getRawY();

		if ((queueExcY > queueAddress[1] && queueExcY < queueBottom)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches outside the span are never intercepted, so children receive them.
		if (!isQueenTarget(ev)) {
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isQueenTarget(event)) {
			// Outside the span the default handling applies unless a drag or settle is under way,
			// in which case the helper keeps the gesture.
			if (!isMoving()) {
				return super.onTouchEvent(event);
			}
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	public void setmDragingView(View mDragingView) {
		this.mDragingView = mDragingView;
	}

	public void setmPreventingView(View mPreventingView) {
		this.mPreventingView = mPreventingView;
	}

	public void setmVerticalRange(int mVerticalRange) {
		this.mVerticalRange = mVerticalRange;
	}

	public void setmCallBack(CallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

}
