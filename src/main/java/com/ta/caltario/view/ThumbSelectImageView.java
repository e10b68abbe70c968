/*
 * Shows a thumbnail ImageView that fills the layout, with a SmoothCheckBox pinned to the top-right
 * corner, and turns a tap into a selection toggle. Selecting reveals the box and shrinks the image
 * by 10dp in width and height. Deselecting hides the box and grows the image back to the layout's
 * size. Both changes run through ResizeAnimation, which rewrites the image's layout params on
 * every frame; when animation is off, setCheck(check, false) sets those params directly instead.
 */
package com.ta.caltario.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DensityUtils;

public class ThumbSelectImageView extends SquareRelativeLayout implements OnClickListener {
	private SmoothCheckBox mCheckBox;
	private ImageView mImageView;	

	private ResizeAnimation mSmallToBigTransition;

	private ResizeAnimation mBigToSmallTransition;

	public ThumbSelectImageView(Context context) {
		super(context);
		init();
	}

	public ThumbSelectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Every constructor ends here; the null check makes a repeat call return without adding a
	 * second image and check box.
	 */
	private void init() {
		if (mImageView != null) {
			return;
		}
		// Clears any inflated children, so the image is child 0 and the box is child 1.
		removeAllViews();
		mImageView = new ImageView(getContext());

		RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rel.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mImageView, rel);

		mCheckBox = new SmoothCheckBox(getContext());
		// The box stays hidden and unchecked until the first selection; setCheck shows and hides
		// it.
		mCheckBox.setVisibility(View.GONE);
		mCheckBox.setChecked(false);
		rel = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(mCheckBox, rel);

		// The whole cell is the click target, so a tap anywhere on it toggles the selection.
		setOnClickListener(this);
	}

	public SmoothCheckBox getmCheckBox() {
		return mCheckBox;
	}
	
	public ImageView getmImageView() {
		return mImageView;
	}

	public boolean isChecked() {
		return mCheckBox.isChecked();
	}
	
	/**
	 * Toggles the selection exactly as a tap would, animating the change.
	 */
	public void markChark(){
		onClick(null);
	}

	@Override
	public void onClick(View v) {
		if (mCheckBox.isChecked()) {
			setCheck(false);
		} else {
			setCheck(true);
		}
	}

	public void setCheck(boolean check) {
		// Returns early when the state already matches, so no animation restarts.
		if (check == mCheckBox.isChecked()) {
			return;
		}
		// 首次调用，初始化动画
		if (mSmallToBigTransition == null) {
			mBigToSmallTransition = new ResizeAnimation(this.mImageView, this.getWidth(), this.getHeight(),
					this.getWidth() - DensityUtils.dpToPx(10), this.getHeight() - DensityUtils.dpToPx(10));

			mSmallToBigTransition = new ResizeAnimation(this.mImageView, mImageView.getWidth(),
					mImageView.getHeight(), this.getWidth(), this.getHeight());
		}

		if (check) {
			// The box is made visible before its check animates so the change shows; on deselect
			// it is hidden right after.
			mCheckBox.setVisibility(View.VISIBLE);
			mCheckBox.setChecked(check, true);
			mImageView.startAnimation(mBigToSmallTransition);
		} else {
			mCheckBox.setChecked(check, true);
			mCheckBox.setVisibility(View.GONE);
			mImageView.startAnimation(mSmallToBigTransition);
		}
	}

	public ThumbSelectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@TargetApi(21)
	public ThumbSelectImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * With animtor true this defers to setCheck(check); otherwise it applies the final state at
	 * once, setting the image's layout params to the shrunk or full size and requesting layout.
	 */
	public void setCheck(boolean check, boolean animtor) {
		if (check == isChecked()) {
			return;
		}
		if (animtor == false) {
			if (check) {
				mCheckBox.setVisibility(View.VISIBLE);
				mCheckBox.setChecked(check, false);
				LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
				// Uses the same 10dp inset that the animated path ends on, e.g. 200 minus 30 gives
				// 170.
				layoutParams.width = this.getWidth() - DensityUtils.dpToPx(10);
				layoutParams.height = this.getHeight() - DensityUtils.dpToPx(10);

				mImageView.requestLayout();
			} else {
				mCheckBox.setChecked(check, false);
				mCheckBox.setVisibility(View.GONE);
				LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
				layoutParams.width = this.getWidth();
				layoutParams.height = this.getHeight();
				mImageView.requestLayout();
			}
		} else {
			setCheck(check);
		}

	}

	/**
	 * Resizes a view linearly between two width/height pairs over 300 ms by writing its layout
	 * params each frame, rather than scaling its pixels.
	 */
	public class ResizeAnimation extends Animation {
		private View mView;
		private float mToHeight;
		private float mFromHeight;

		private float mToWidth;
		private float mFromWidth;

		public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
			mToHeight = toHeight;
			mToWidth = toWidth;
			mFromHeight = fromHeight;
			mFromWidth = fromWidth;
			mView = v;
			setDuration(300);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float height = mToHeight;
			float heightFrom = mFromHeight;
			float width = mToWidth;
			float widthFrom = mFromWidth;
			LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();

			// The offset scales with the interpolated fraction: going from 200 to 170 at 0.5 gives
			// -15, so the height becomes 185; the int cast truncates.
			float heightOfset = (height - heightFrom) * interpolatedTime;
			layoutParams.height = (int) (heightOfset + heightFrom);
			float widthOfset = (width - widthFrom) * interpolatedTime;
			layoutParams.width = (int) (widthOfset + widthFrom);
			mView.requestLayout();
		}
	}

}
