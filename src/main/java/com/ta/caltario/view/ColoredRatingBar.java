/*
 * Draws a row of star bitmaps whose fill follows a float rating and, unless set as an indicator,
 * lets touch pick a whole-star rating. The constructor reads the indicator flag, initial rating
 * and type from styled attributes, then init decodes the rated and outline bitmaps for that type.
 * onMeasure sizes the view from the outline bitmap, onDraw calls drawStar for each star, and touch
 * maps x to a star count via getRelativePosition. Every rating change goes through setRating,
 * which clamps, redraws and tells the listener whether the user caused it.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.StyleableAttrs;

public class ColoredRatingBar extends View {
	private static final int SMALL = 1;
	private static final int EXTRA_SMALL = 2;
	private static final int WHITE_SMALL = 3;
	/**
	 * Three rated-star bitmaps, picked by rating band in getRatedStar and filled by init for the
	 * current mType.
	 */
	Bitmap[] drawables;
	/**
	 * Outline star used for unrated stars and for the unrated part of a partial star; its width
	 * also sets the measured size and the touch mapping.
	 */
	Bitmap progressBackground;
	private int mNumStars = 5;
	private float mRating = 0.0f;
	/**
	 * Last touch x expressed in star widths, clamped to 0..mNumStars-1.
	 */
	private float slidePosition;
	private boolean mIndicator;
	/**
	 * Selects the bitmap set in init; any value other than SMALL, EXTRA_SMALL and WHITE_SMALL gets
	 * the default set.
	 */
	private int mType;
	private OnRatingBarChangeListener mOnRatingBarChangeListener;
	Context mContext;

	/**
	 * A star is drawn full when position+1 is below the rating, split when the rating falls in
	 * (position, position+1], and as outline otherwise. Example: rating 2.5 with 40 px stars at
	 * position 2 gives parta 0.5, so the left 20 px of the rated star go at x 80 and the right 20
	 * px of the outline at x 100.
	 */
	private void drawStar(Canvas canvas, int position) {

		float rating = mRating;

		float parta = rating - position;
		Bitmap drawable = getRatedStar();
		if (position + 1 < rating) {

			canvas.drawBitmap(drawable, position * drawable.getWidth(), 0, null);
		} else if (parta > 0 && parta <= 1) {
			// Partially filled star: rated part on the left, background on the right
			int partbWidth = drawable.getWidth();
			int partHeight = drawable.getHeight();
			int partaWidth = (int) (drawable.getWidth() * parta);
			int partbrawWidth = partbWidth - partaWidth;
			// A rating exactly on position+1 gives parta 1, so the whole rated bitmap is drawn and
			// the outline part is skipped; both guards keep createBitmap from being called with
			// zero width, which it rejects.
			if (partaWidth > 0) {
				Bitmap partclipmap = Bitmap.createBitmap(drawable, 0, 0, partaWidth, partHeight);
				canvas.drawBitmap(partclipmap, position * partbWidth, 0, null);
			}
			if (partbrawWidth > 0) {

				Bitmap partdrawclipmap = Bitmap.createBitmap(progressBackground, partaWidth, 0, partbrawWidth,
						partHeight);
				canvas.drawBitmap(partdrawclipmap, position * partbWidth + partaWidth, 0, null);
			}

		} else {
			canvas.drawBitmap(progressBackground, position * progressBackground.getWidth(), 0, null);
		}
	}

	/**
	 * Up to 1.6 uses index 0, up to 3.2 index 1, above that index 2; a rating of 2 takes index 1.
	 */
	private Bitmap getRatedStar() {
		Bitmap drawable;
		if (mRating <= 1.6f) {
			drawable = drawables[0];
		} else if (mRating <= 3.2f) {
			drawable = drawables[1];
		} else {
			drawable = drawables[2];
		}
		return drawable;
	}

	private void init(Context context) {
		mContext = context;
		Resources res = getResources();
		if (mType == SMALL) {
			drawables = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.star_green_small),
					BitmapFactory.decodeResource(res, R.drawable.star_green_small),
					BitmapFactory.decodeResource(res, R.drawable.star_green_small) };
			progressBackground = BitmapFactory.decodeResource(res, R.drawable.star_green_outline_small);
		} else if (mType == EXTRA_SMALL) {
			drawables = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.star_blk_small),
					BitmapFactory.decodeResource(res, R.drawable.star_blk_small),
					BitmapFactory.decodeResource(res, R.drawable.star_blk_small) };
			progressBackground = BitmapFactory.decodeResource(res, R.drawable.star_blk_outline_small);
		} else if (mType == WHITE_SMALL) {
			drawables = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.star_white_small),
					BitmapFactory.decodeResource(res, R.drawable.star_white_small),
					BitmapFactory.decodeResource(res, R.drawable.star_white_small) };
			progressBackground = BitmapFactory.decodeResource(res, R.drawable.star_white_outline_small);
		}

		else {
			drawables = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.star_green),
					BitmapFactory.decodeResource(res, R.drawable.star_green),
					BitmapFactory.decodeResource(res, R.drawable.star_green) };
			progressBackground = BitmapFactory.decodeResource(res, R.drawable.star_green_outline);
		}

	}

	/**
	 * Passes the stored, already clamped rating; with no listener set nothing happens.
	 */
	void dispatchRatingChange(boolean fromUser) {
		if (mOnRatingBarChangeListener != null) {
			mOnRatingBarChangeListener.onRatingChanged(this, getRating(), fromUser);
		}
	}

	public int getNumStars() {
		return mNumStars;
	}

	public OnRatingBarChangeListener getOnRatingBarChangeListener() {
		return mOnRatingBarChangeListener;
	}

	public float getRating() {
		return mRating;
	}

	public int getType() {
		return mType;
	}

	public boolean isIndicator() {
		return mIndicator;
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		for (int i = 0; i < mNumStars; i++) {
			drawStar(paramCanvas, i);
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
		// Until the bitmaps exist the size from super.onMeasure stays; otherwise the wanted size
		// is one outline width per star by one star high, so 5 stars of 40x40 ask for 200x40
		// before it is fitted to the parent's spec.
		if (progressBackground != null) {
			int i = mNumStars * progressBackground.getWidth();
			int j = progressBackground.getHeight();
			setMeasuredDimension(View.resolveSizeAndState(i, paramInt1, 0), View.resolveSizeAndState(j, paramInt2, 0));
		}
	}

	private float getRelativePosition(float paramFloat) {
		return Math.min(Math.max(paramFloat / progressBackground.getWidth(), 0.0f), mNumStars - 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {

		// In indicator mode touches are not consumed, so the rating changes only through
		// setRating.
		if (mIndicator) {
			return false;
		}
		switch (paramMotionEvent.getAction()) {

		// ACTION_DOWN takes the default branch but still returns true, which keeps the gesture's
		// MOVE and UP events coming here.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:

			slidePosition = getRelativePosition(paramMotionEvent.getX());

			// Touching anywhere on a star selects it whole: with 40 px stars, x 95 gives 2.375 and
			// rating 3, and an x past the end clamps to index 4 and rating 5.
			int iRating = (int) slidePosition + 1;
			// Only a changed value reaches setRating, so dragging within one star does not repeat
			// callbacks.
			if (iRating != mRating)
				setRating(iRating, true);
			break;

		default:
			break;

		}
		return true;
	}

	public void setIndicator(boolean paramBoolean) {
		mIndicator = paramBoolean;

	}

	public void setNumStars(int paramInt) {
		mNumStars = paramInt;

	}

	public void setOnRatingBarChangeListener(ColoredRatingBar.OnRatingBarChangeListener paramOnRatingBarChangeListener) {
		mOnRatingBarChangeListener = paramOnRatingBarChangeListener;

	}

	public void setRating(float paramFloat) {
		setRating(paramFloat, false);
	}

	public void setType(int paramInt) {
		mType = paramInt;
	}

	public static abstract interface OnRatingBarChangeListener {
		public abstract void onRatingChanged(ColoredRatingBar share_customerRatingBar, float paramFloat, boolean paramBoolean);
	}

	public ColoredRatingBar(Context paramContext) {
		this(paramContext, null);
	}

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.coloredRatingBarStyle);
	}

	/**
	 * Clamps only from above, so 7 on a 5-star bar becomes 5, while negative values are kept and
	 * draw every star as outline. It redraws and notifies even when the value is unchanged.
	 */
	void setRating(float rating, boolean fromUser) {
		if (rating > mNumStars) {
			rating = mNumStars;
		}
		mRating = rating;
		invalidate();
		dispatchRatingChange(fromUser);
	}

	public ColoredRatingBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet,
				StyleableAttrs.ColoredRatingBar, paramInt, 0);
		// With no rating attribute the default of -1 leaves every star unrated.
		boolean bool = localTypedArray.getBoolean(6, false);
		float f = localTypedArray.getFloat(7, -1.0f);
		int i = localTypedArray.getInt(8, 0);
		localTypedArray.recycle();
		setIndicator(bool);
		setRating(f);
		// setType must come before init, which reads mType to decode the bitmaps; the bitmaps are
		// loaded only here.
		setType(i);
		init(paramContext);
	}

}
