/*
 * Builds a thumbnail whose checked state is the visibility of a small numbered badge in the
 * top-right corner. While checked, the image is 10dp smaller than the container in each dimension;
 * while unchecked, it fills the container. Clicks toggle the state through the animated setCheck,
 * which runs a ResizeAnimation that resizes the image through its layout params. The two-argument
 * setCheck skips the call when the state already matches and can instead set the final size at
 * once.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ta.ak.caltario.activity.R;

import app.util.DensityUtils;

/**
 * Square thumbnail view that shrinks its image and shows a pin badge when checked.
 */
public class ThumbPinImageView extends SquareRelativeLayout implements View.OnClickListener {

	private ImageView mImageView;
	private FontTextView mTextView;
	private ResizeAnimation mSmallToBigTransition;
	private ResizeAnimation mBigToSmallTransition;

	
	public ThumbPinImageView(Context context) {
		super(context);
		init();
	}

	public ThumbPinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThumbPinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}	
	
	public ThumbPinImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Every constructor calls this method; the null check makes the child views get created only
	 * once.
	 */
	private void init() {
		if(mImageView != null) {
			return;
		}
		// Clears any children so the image and badge are the only two children.
		removeAllViews();

		mImageView = new ImageView(getContext());
		RelativeLayout.LayoutParams imagelp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imagelp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mImageView, imagelp);

		mTextView = new FontTextView(getContext());
		mTextView.setVisibility(View.GONE);
		mTextView.setFontType("3");
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setBackgroundResource(R.drawable.green_circle);
		mTextView.setTextSize(14);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(24), DensityUtils.dpToPx(24));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(mTextView, lp);

		setOnClickListener(this);
		// The badge starts at "0" and hidden, so a new view is unchecked.
		setPinText("0");
	}
	
	public ImageView getmImageView() {
		return mImageView;
	}

	public void setPinText(String pinText) {
		mTextView.setText(pinText);
	}

	public boolean isChecked() {
		return (mTextView.getVisibility() == View.VISIBLE);
	}
	
	public void setCheck(boolean check) {
		// Both animations are built together on the first call and reused, so their sizes come
		// from this view and the image at that moment. The shrink goes from the container size to
		// 10dp less per side, e.g. 200px to 180px when 10dp is 20px.
		if(mSmallToBigTransition == null) {
			mBigToSmallTransition = new ResizeAnimation(mImageView, 
					ThumbPinImageView.this.getWidth(), ThumbPinImageView.this.getHeight(),
					ThumbPinImageView.this.getWidth() - DensityUtils.dpToPx(10), 
					ThumbPinImageView.this.getHeight() - DensityUtils.dpToPx(10));
			mSmallToBigTransition = new ResizeAnimation(mImageView, 
					mImageView.getWidth(), mImageView.getHeight(),
					ThumbPinImageView.this.getWidth(), ThumbPinImageView.this.getHeight());
		}

		// The badge is shown or hidden at once, so isChecked reports the new state while the
		// resize is still running.
		if (check) {
			mTextView.setVisibility(View.VISIBLE);
			mImageView.startAnimation(mBigToSmallTransition);
		} else {
			mTextView.setVisibility(View.GONE);
			mImageView.startAnimation(mSmallToBigTransition);
		}
	}
	
	/**
	 * Sets the checked state.
	 * @param check		whether the view is checked.
	 * @param animate	true to animate the change.
	 */
	public void setCheck(boolean check, boolean animate) {
		// Returning early avoids replaying an animation or resetting a size that is already
		// correct.
		if(check == isChecked()) {
			return;
		}
		if(!animate) {
			if(check) {
				mTextView.setVisibility(View.VISIBLE);
				// The cast holds because init added the image with RelativeLayout params.
				RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
				llp.width = ThumbPinImageView.this.getWidth() - DensityUtils.dpToPx(10);
				llp.height = ThumbPinImageView.this.getHeight() - DensityUtils.dpToPx(10);
				mImageView.requestLayout();
			} else {
				mTextView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
				llp.width = ThumbPinImageView.this.getWidth();
				llp.height = ThumbPinImageView.this.getHeight();
				mImageView.requestLayout();
			}
		} else {
			setCheck(check);
		}
	}
	
	@Override
	public void onClick(View view) {
		if(isChecked()) {
			setCheck(false);
		} else {
			setCheck(true);
		}
	}
	
	public class ResizeAnimation extends Animation {
		private float mFromHeight;
		private float mFromWidth;
		private float mToHeight;
		private float mToWidth;
		private View mView;

		/**
		 * The image view's layout params must be RelativeLayout params, because
		 * applyTransformation casts them on every frame.
		 */
		public ResizeAnimation(View view, float fromWidth, float fromHeight,
				float toWidth, float toHeight) {
			mToHeight = toHeight;
			mToWidth = toWidth;
			mFromHeight = fromHeight;
			mFromWidth = fromWidth;
			mView = view;
			setDuration(300);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Each frame moves linearly from the start size toward the end size and truncates to
			// whole pixels, e.g. 200 to 180 at time 0.5 gives 190.
			float height = mToHeight - mFromHeight;
			float width = mToWidth - mFromWidth;
			float height1 = mFromHeight + height * interpolatedTime;
			float width1 = mFromWidth + width * interpolatedTime;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();

			layoutParams.height = (int) height1;
			layoutParams.width = (int) width1;
			// The new size takes effect only once a layout pass runs, so each frame requests one.
			mView.requestLayout();
		}
	}
}
