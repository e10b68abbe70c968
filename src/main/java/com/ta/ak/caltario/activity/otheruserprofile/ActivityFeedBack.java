/*
 * Collects a rating and a free-text comment for a buyer, seller or courier and submits them
 * through a caller-supplied FeedbackApi. start writes the display settings into intent extras,
 * stores the listener in a static field and launches the screen for a result with request code 2.
 * onCreate reads the extras back, fills the optional header and routes the back, done and face
 * views to onClick. Tapping a face stores its rating; done validates, sends the call behind a
 * progress indicator and returns RESULT_OK on success. An unauthorized response refreshes the
 * token and then repeats the done click.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.KeyboardUtils;
import app.util.TextUtils2;

import retrofit2.Call;

public class ActivityFeedBack extends PushAwareActivity implements View.OnClickListener {

    /**
     * Implemented by the caller to build the submit request. rating is the string taken from the
     * chosen face's tag, or "0" if no face was chosen.
     */
    public interface FeedbackApi {

        Call<CaltarioUMResponse> onSubmit(String rating, String comment);
    }



    public static void start(Activity activity, String feedbackHint, boolean allowFaces, String displayName, String displayImg, int displayRate, FeedbackApi feedbackListener, String feedbackToType) {

        Intent intent = new Intent(activity, ActivityFeedBack.class);
        intent.putExtra("FEED_BACK_HINT_IK", feedbackHint);
        intent.putExtra("ALLOW_SMILEYS_HEADER", allowFaces);
        intent.putExtra("DISPLAY_NAME_IK", displayName);
        intent.putExtra("DISPLAY_IMAGE_IK", displayImg);
        intent.putExtra("DISPLAY_RATE_ICON_IK", displayRate);
        intent.putExtra("FEEDBACK_TO_TYPE", feedbackToType);
        // A listener object cannot travel inside an Intent, so it is kept in a static field
        // instead. A later start call replaces it.
        setFeedbackApi(feedbackListener);

        activity.startActivityForResult(intent, 2);
    }



    private static void setFeedbackApi(FeedbackApi feedbackListener) {

        ActivityFeedBack.feedbackApi = feedbackListener;
    }



    /**
     * Selects which remark from a face's tag is shown: Buyer uses field 1, Seller field 2 and
     * Courier field 3.
     */
    public enum RecipientType{
        Buyer, Seller, Courier
    }


    /**
     * Shared by every instance of this screen and written only by start. It stays null until start
     * has run in the current process.
     */
    private static FeedbackApi feedbackApi;

    private View headerLayout, nameImageLayout;
    private ImageView userImageView, displayImageView;
    private TextView nameTextView;
    private View backView;
    private View doneView;
    private View progressBar;
    private LinearLayout facesLayout;
    private EditText feedbackText;
    private boolean allowSmileysHeader;
    private ArrayList<ImageView> faceViews;
    private TextView ratingRemarkView;
    private RecipientType recipientType;

    /**
     * "0" means no face has been chosen yet. A face tap replaces it with the first comma-separated
     * field of that face's tag.
     */
    private String selectedRating = "0";


    private AccountManager loginPrompt;

    /**
     * A chosen face is required only when the face header is shown. Without the header, a rating
     * of "0" passes and is sent.
     */
    private boolean validateRating() {

        if (allowSmileysHeader) {
            if ((selectedRating.equalsIgnoreCase("0"))) {
                ViewUtils.showToast("Please rate");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(final View v) {

        if (backView == v) {
            finish();
        }

        else if ( doneView == v ) {
            if (feedbackApi == null) {
                // The listener is gone once the process has been recreated, so there is nothing
                // to submit through.
                finish();
            }
            else if (validateRating()) {
                // Hands visibility between the progress bar and the done button. The callback
                // calls the same helper with the arguments reversed to restore them before it
                // looks at the result.
                ViewUtils.transferVisibility(progressBar, doneView);

                new ApiCall( new ApiCall.ResultCallback2() {
                    @Override
                    public void onResult(Object response, String apiError ) {
                        ViewUtils.transferVisibility(ActivityFeedBack.this.doneView, ActivityFeedBack.this.progressBar);

                        // On an error the message is shown and the screen stays open, so done can
                        // be pressed again. Only a result without an error sets RESULT_OK and
                        // closes the screen.
                        if (apiError != null ) {
                            ViewUtils.showToast(apiError);
                        }
                        else {
                            setResult(RESULT_OK);
                            ActivityFeedBack.this.finish();
                        }
                    }
                    @Override
                    public void onUnauthorizedAccess() {
                        // The AccountManager is created on the first unauthorized response and
                        // reused on later ones.
                        if ( loginPrompt == null ) {
                            loginPrompt = new AccountManager();
                        }
                        loginPrompt.refreshToken(new WeakReference<Activity>( ActivityFeedBack.this ), new EventHandler() {
                            @Override
                            public void handleEvent(String... data) {
                                // Clicking done again after the refresh re-runs the null and
                                // rating checks and resubmits the current rating and text.
                                doneView.performClick();
                            }
                        });
                    }
                }
                ).executeCall(feedbackApi.onSubmit(selectedRating, ViewUtils.getText(feedbackText)));
            }
        }

        else if (facesLayout == v.getParent()) {

            // The tapped face is made fully opaque and every other face is dimmed to half opacity,
            // so only the selected one stands out.
            for (ImageView faceImageView : faceViews) {
                if (faceImageView == v) {

                    // The tag holds comma-separated fields: the rating first, then the remarks for
                    // buyer, seller and courier. For example, a tag "4,a,b,c" tapped for a Seller
                    // stores rating "4" and shows "b".
                    String tag = (String) v.getTag();

                    // Stays 1 when recipientType is Buyer, and also when onCreate never set it.
                    int remarkPos = 1;

                    if (RecipientType.Buyer != recipientType) {
                        if (RecipientType.Seller == recipientType) {
                            remarkPos = 2;
                        }
                        else if (RecipientType.Courier == recipientType) {
                            remarkPos = 3;
                        }
                    }

                    String[] arr = tag.split(",");

                    selectedRating = arr[0];

                    ratingRemarkView.setText(arr[remarkPos]);

                    faceImageView.setAlpha(1f);
                }
                else {
                    faceImageView.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_feedback);

        backView = findViewById(R.id.back_imgView);
        doneView = findViewById(R.id.done_textView);
        progressBar = findViewById(R.id.progress_bar);
        headerLayout = findViewById(R.id.header_layout);
        nameImageLayout = findViewById(R.id.name_img_layout);
        facesLayout = findViewById(R.id.faces);
        feedbackText = findViewById(R.id.edit_text);
        displayImageView = findViewById(R.id.imgview);
        userImageView = findViewById(R.id.user_imgview);
        nameTextView = findViewById(R.id.name_textview);
        ratingRemarkView = findViewById(R.id.rating_remark);

        feedbackText.setHint(getIntent().getStringExtra("FEED_BACK_HINT_IK"));

        final String typeExtra = getIntent().getStringExtra("FEEDBACK_TO_TYPE");

        // Switching on a null string throws, so the FEEDBACK_TO_TYPE extra has to be present. Any
        // value other than "0", "1" or "2" leaves recipientType null, which then selects the buyer
        // remark.
        switch (typeExtra) {

            case("0"):
                recipientType = RecipientType.Buyer;
                break;
            case("1"):
                recipientType = RecipientType.Seller;
                break;
            case("2"):
                recipientType = RecipientType.Courier;
                break;
            default: break;
        }

        allowSmileysHeader = getIntent().getBooleanExtra("ALLOW_SMILEYS_HEADER", false);

        if (allowSmileysHeader) {

            headerLayout.setVisibility(View.VISIBLE);

            final String url = getIntent().getStringExtra("DISPLAY_IMAGE_IK");
            final String name = getIntent().getStringExtra("DISPLAY_NAME_IK");
            // Without a name, only the large image is shown: it is loaded from the URL when one is
            // given and left invisible otherwise. With a name, the small transformed user image
            // and the name are shown instead.
            if ( TextUtils2.isNullOrEmpty(name) ) {
                ViewUtils.transferVisibility(displayImageView, nameImageLayout);

                if (! TextUtils2.isNullOrEmpty(url) ) {
                    AppAccessor.getSettings().getImageLoader(null).load(url, displayImageView);
                }
                else {
                    displayImageView.setVisibility(View.INVISIBLE);
                }
            }
            else {
                ViewUtils.transferVisibility(nameImageLayout, displayImageView);

                AppAccessor.getSettings().getImageLoader(null).loadImage(url, userImageView, AppAccessor.getSettings().getTransformation());

                // Names containing @ have each space turned into a line break. For example, "a
                // b@c" shows as "a" above "b@c".
                final String visibleUserName = name.contains("@") ? name.replace(" ", "\n") : name;

                nameTextView.setText(visibleUserName);
            }
        }
        else {
            headerLayout.setVisibility(View.GONE);
        }

        backView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        // Every child of the faces layout is treated as an ImageView face and gets this activity
        // as its click listener; a child of any other view type would fail the cast.
        faceViews = new ArrayList<ImageView>();
        for ( int i=0; i < facesLayout.getChildCount(); i++ ) {
            View fView = facesLayout.getChildAt(i);
            fView.setOnClickListener(this);
            faceViews.add((ImageView) fView);
        }

        // A preset rate of n clicks the face at index n minus 1, which runs the same selection
        // path as a user tap; for example, 3 selects the third child. This happens after the
        // listeners are attached so the click reaches onClick. A rate of 0 leaves no face chosen.
        final int displayRate = getIntent().getIntExtra("DISPLAY_RATE_ICON_IK", 0 );

        if (displayRate != 0) {

            faceViews.get(displayRate-1).performClick();
        }

        // The simulated tap on the feedback field runs on this thread 300 ms after onCreate rather
        // than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.simulateTap(feedbackText);
            }
        }, 300);
    }
}
