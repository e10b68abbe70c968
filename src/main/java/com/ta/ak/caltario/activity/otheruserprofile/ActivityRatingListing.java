/*
 * Lists the ratings a user has received, fetched by the user id in the intent. onCreate titles the
 * toolbar with the seller name and, when a user id extra is present, loadRatings starts an ApiCall
 * answered by a RatingCallback. showRating then hides the progress bar, fills in the average and
 * the tagline, and creates or updates the list adapter. Tapping a row opens either the rated post
 * or the rater's profile. The loginPrompt field is shared with RatingCallback for token refresh.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.RatingModel;
import com.ta.caltario.bean.Userlist;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;

import app.util.AccountManager;
import app.util.ObjectUtils;

public class ActivityRatingListing extends PushAwareActivity implements ItemClickListener<Userlist> {

	private Toolbar toolbar;

	private LinearLayout mainLayout;
	private ProgressBar progressBar;
	private RecyclerView ratingsRecyclerView;
	private TextView ratingTextView, ratingTaglineTextView;
	private RatingModel ratingModel;

	/**
	 * Package-visible so that RatingCallback can create it on the first unauthorized response and
	 * reuse it afterwards.
	 */
	AccountManager loginPrompt;


	/**
	 * Also called from RetryListener after a token refresh, with the same user id. Each call
	 * builds a new RatingCallback.
	 */
	final void loadRatings( final String userId ) {
		new ApiCall( new RatingCallback( this, userId ) )
			.getRatingDetails(userId);
	}


	public static void start(Activity activity, String userId, String username ) {
		Intent intent = new Intent(activity, ActivityRatingListing.class);
		intent.putExtra("USER_ID_IK", userId);
		intent.putExtra("SELLER_NAME_IK", username);
		activity.startActivity(intent);
	}

	final void showRating( RatingModel rating ) {

		// A null model leaves both the progress bar and the list as they were.
		if ( ObjectUtils.isNull(rating))
			return;

		ratingModel = rating;

		progressBar.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);

		ratingTextView.setText(rating.getRating());
		// The tagline passes the average rating and the number of raters, in that order, into the
		// stars_from_ratings format string.
		ratingTaglineTextView.setText(  String.format( getString(R.string.stars_from_ratings),
			rating.getRating(), rating.getNumberofuserwhogaverating() ) );

		// The first result creates the layout manager and the adapter. Later results, such as a
		// reload after a retry, only replace the adapter's list.
		if (ObjectUtils.isNull(ratingsRecyclerView.getAdapter())) {

			ratingsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			ratingsRecyclerView.setAdapter(new AdapterUserRating(rating.getUserlist(), this));
		} else {

			((AdapterUserRating)ratingsRecyclerView.getAdapter()).setUserList(ratingModel.getUserlist());
		}
		
	}

	
	@Override
	public void onItemClicked(int position, View v, Userlist itemData) {
		
		// A null view opens the post the rating belongs to; any non-null view opens the profile of
		// the user who gave the rating.
		if (v == null) {

			ActivityAddDetail.launchAnimated(this, null, itemData.getPostid(), null,null,null, null);
		} else {

			ActivityProfileOtherUser.start(this, itemData.getUserIdwhogiverating());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rating_listing);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		ratingsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		ratingTextView = (TextView) findViewById(R.id.rating_txtview);
		ratingTaglineTextView = (TextView) findViewById(R.id.rating_tagline_txtview);

		toolbar.setTitle(getIntent().getStringExtra("SELLER_NAME_IK"));

		setSupportActionBar(toolbar);
		Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
		upArrow.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_IN);
		toolbar.setNavigationIcon(upArrow);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without the USER_ID_IK extra, no request is made.
		if (getIntent().hasExtra("USER_ID_IK")) {

			loadRatings(getIntent().getStringExtra("USER_ID_IK"));
		}
	}
}
