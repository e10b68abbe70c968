/*
 * Renders an order's detail timeline as a RecyclerView list, with one row per status entry. Each
 * row reports an integer view type, which onCreateViewHolder maps to one of nine layouts and
 * holder classes. onBindViewHolder then passes the row to that holder's onBind. The holders are
 * inner classes, so they can also read the whole order object, the optional context and the shared
 * click listener held by the adapter. Rating rows pack a face count and feedback text into
 * comma-separated strings, which holders split to highlight one of five emoji views. Taps go to
 * the listener with a string tag naming the action.
 */
package com.ta.caltario.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BALOrderDetail;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;

import app.util.AppAccessor;
import app.util.TextUtils2;

/**
 * Adapter over a list supplied by the caller. Only the reference is stored, so later changes to
 * that list show up only after the caller notifies the adapter.
 */
public class AdapterOrderDetails extends RecyclerView.Adapter<AdapterOrderDetails.ViewHolder> {


    /**
     * Rows in display order. Each row's getViewType selects its holder, so every entry must report
     * one of the types handled in onCreateViewHolder.
     */
    private ArrayList<BALOrderDetail.OrderList> mOrderLists;
    /**
     * The order as a whole, shared by every row. The repost and button holders read its repost
     * flag, its status and its post name.
     */
    private BALOrderDetail mOrderObject;
    /**
     * Set only through setContext, and read only when a button row formats the returned-order
     * label.
     */
    private Context context;
    /**
     * Receives forwarded taps as an int, the row's item view and a string tag naming the action.
     * The int is the adapter position for button and repost rows, but the rating value for the
     * rating rows.
     */
    private ItemClickListener<String> mClicked;

    /**
     * Takes the order, its rows and the tap listener. setContext is a separate call and is needed
     * before a returned-order button row binds.
     */
    public AdapterOrderDetails(BALOrderDetail balOrderObject, ArrayList<BALOrderDetail.OrderList> orderList, ItemClickListener<String> clicked) {
        mOrderObject = balOrderObject;
        mOrderLists = orderList;
        mClicked = clicked;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the caller's list at call time; an empty list gives an empty timeline.
        return mOrderLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the row, so RecyclerView only reuses a holder for rows with the same type.
        return mOrderLists.get(position).getViewType();
    }

    /**
     * Must be called before a button row for a returned order binds, because that row builds its
     * label through this context.
     */
    public void setContext(Context con) {
        context = con;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Which holder subclass receives the row was fixed by the row's view type in
        // onCreateViewHolder.
        holder.onBind(mOrderLists.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps view types to layouts. -1 is disabled, 0 is accept/decline buttons, 1 is booked, 2
        // is in transit with tappable faces, and 3 is in transit showing a given face and
        // feedback. 4 is completed with tappable faces, 5 is completed showing a given face, 6 is
        // the buyer's two-section rating, and 7 is repost. For example, a row whose getViewType
        // returns 3 gets adapter_order_adv_in_transit. Each layout is inflated with attachToRoot
        // false, because RecyclerView attaches the view itself.
        if (viewType == -1) {
            return new DisabledViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_disabled, parent, false));
        } else if (viewType == 0) {
            return new ButtonViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_button, parent, false));
        } else if (viewType == 1) {
            return new OrderBookedViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_booked, parent, false));
        } else if (viewType == 2) {
            return new InTransitViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_in_transit, parent, false));
        } else if (viewType == 3) {
            return new AdvanedInTransitViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_adv_in_transit, parent, false));
        } else if (viewType == 4) {
            return new CompletedViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_complete, parent, false));
        } else if (viewType == 5) {
            return new AdvancedCompletedViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_adv_complete, parent, false));
        } else if (viewType == 6) {
            return new BuyerCompletedViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_buyer_complete, parent, false));
        } else if (viewType == 7) {
            return new RepostViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_repost, parent, false));
        }
        return null;
    }

    /**
     * Row for a booked order, showing heading, time, AWB, an optional phone number and a courier
     * logo. Tapping the AWB copies it.
     */
    private class OrderBookedViewHolder extends ViewHolder implements View.OnClickListener {

        private final FontTextView mHeadingTextView;
        private final TextView mTimeTextView;
        private final ImageView mCourierImageView;
        private final TextView mAwbTextView;
        private final TextView mContactTextView;
        private final TextView mSupportTextView;
        private final TextView mNoteTextView;

        public OrderBookedViewHolder(View itemView) {
            super(itemView);
            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mAwbTextView = (TextView) itemView.findViewById(R.id.awb);
            mContactTextView = (TextView) itemView.findViewById(R.id.contact_number);
            mSupportTextView = (TextView) itemView.findViewById(R.id.support_txtview);
            mNoteTextView = (TextView) itemView.findViewById(R.id.note_txtview);
            mCourierImageView = (ImageView) itemView.findViewById(R.id.img_view);
            // Only the AWB view listens, so onClick reacts to that view alone.
            mAwbTextView.setOnClickListener(this);
        }

        @Override
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            // The try block covers the heading, note and logo. A failure there is logged, and
            // binding still continues with the AWB and contact fields below.
            try {
                mHeadingTextView.setText(mDetailObj.getText());
                mTimeTextView.setText(mDetailObj.getTime());
                // Bold rows get font type "3" and show the note. Other rows get font type "1" and
                // hide the note, so a recycled holder does not show the previous row's note.
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                    mNoteTextView.setVisibility(View.VISIBLE);
                    mNoteTextView.setText(mDetailObj.getNote());
                } else {
                    mHeadingTextView.setFontType("1");
                    mNoteTextView.setVisibility(View.GONE);
                }
                // A null or empty URL hides the logo view instead of loading anything.
                if (!TextUtils2.isNullOrEmpty(mDetailObj.getImgUrl())) {
                    AppAccessor.getSettings().getImageLoader(null).load(mDetailObj.getImgUrl(), mCourierImageView);
                    mCourierImageView.setVisibility(View.VISIBLE);
                } else {
                    mCourierImageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("OrderBookViewHolder", "exception");
                e.printStackTrace();
            }
            mAwbTextView.setText(mDetailObj.getAwb());
            // The contact line is shown only when the row has a phone number.
            if (!TextUtils2.isNullOrEmpty(mDetailObj.getPhNumber())) {
                mContactTextView.setVisibility(View.VISIBLE);
                mContactTextView.setText(mDetailObj.getPhNumber());
            } else {
                mContactTextView.setVisibility(View.GONE);
            }

            mSupportTextView.setText(mDetailObj.getPhLbl());
            AppAccessor.getSettings().getImageLoader(null).load(mDetailObj.getImgUrl(), mCourierImageView);
        }

        @Override
        public void onClick(View v) {
            // Compares by identity because the AWB view is the only registered source. The copied
            // text is whatever the view currently displays.
            if (mAwbTextView == v) {
                TextUtils2.copyToClipboard(ViewUtils.getText(mAwbTextView));
                ViewUtils.showToast("Copied!");
            }
        }
    }


    /**
     * Common base for all row holders. Because it is an inner class, every subclass can read the
     * adapter's order object, context and listener.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called on every bind, including when a holder is recycled for another row of the same
         * type. Any view not set here keeps the previous row's value.
         */
        abstract void onBind(BALOrderDetail.OrderList object);

    }

    /**
     * Row for a disabled entry, showing only its text.
     */
    private class DisabledViewHolder extends ViewHolder {
        private final TextView mTextView;

        public DisabledViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.disabled_textview);
        }


        @Override
        void onBind(BALOrderDetail.OrderList object) {
            mTextView.setText(object.getText());
        }
    }


    /**
     * Row that offers to repost the order. When the entry allows buttons, it shows accept/decline
     * buttons instead.
     */
    private class RepostViewHolder extends ViewHolder implements View.OnClickListener {

        private final FontTextView mHeadingTextView;
        private final ImageView mTickView;
        private final TextView mTagLineTextView;
        private final TextView mAcceptTextView;
        private final TextView mDeclineTextView;
        private final TextView mTimeTextView;
        private final View mButtonLayout;
        private final TextView mRepostTextView;

        public RepostViewHolder(View itemView) {
            super(itemView);
            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTickView = (ImageView) itemView.findViewById(R.id.tick);
            mTagLineTextView = (TextView) itemView.findViewById(R.id.please_accept);
            mAcceptTextView = (TextView) itemView.findViewById(R.id.accept);
            mDeclineTextView = (TextView) itemView.findViewById(R.id.decline);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mButtonLayout = itemView.findViewById(R.id.button_layout);
            mRepostTextView = (TextView) itemView.findViewById(R.id.repost_txtview);
            // The repost flag is read once, when the holder is created. Only if the order is not
            // yet reposted does the label get a tag and a click listener, so a holder created for
            // a reposted order never forwards taps from the label.
            if (!mOrderObject.getIsrepost()) {
                mRepostTextView.setTag("TAG_REPOST");
                mRepostTextView.setOnClickListener(this);
            }

            // Button labels come from localized strings, not from the layout text.
            mDeclineTextView.setText(CaltarioParser.getLocalizedString(R.string.decline));
            mAcceptTextView.setText(CaltarioParser.getLocalizedString(R.string.accept));


        }

        @Override
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            try {
                mHeadingTextView.setText(mDetailObj.getText());
                mTimeTextView.setText(mDetailObj.getTime());
                mTagLineTextView.setText("");
                mTagLineTextView.setText(mDetailObj.getDesc());
                // The label text follows the repost flag at each bind, while the listener was
                // decided at construction.
                if (!mOrderObject.getIsrepost()) {
                    mRepostTextView.setText(CaltarioParser.getLocalizedString(R.string.repost));
                } else {
                    mRepostTextView.setText(CaltarioParser.getLocalizedString(R.string.reposted));
                }
                // The button layout and the repost label are exclusive: exactly one of them is
                // visible after a successful bind.
                if (mDetailObj.isAllowButton()) {
                    mButtonLayout.setVisibility(View.VISIBLE);
                    mRepostTextView.setVisibility(View.GONE);
                } else {
                    mButtonLayout.setVisibility(View.GONE);
                    mRepostTextView.setVisibility(View.VISIBLE);
                }
                // Bold rows get font type "3", all others "1".
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                } else {
                    mHeadingTextView.setFontType("1");
                }
                // Positive entries show the green tick, others the close icon.
                if (mDetailObj.isPositive()) {
                    mTickView.setImageResource(R.drawable.ic_tick_greeen);
                } else {
                    mTickView.setImageResource(R.drawable.ic_close);
                }
            } catch (Exception e) {
                Log.e("RepostViewHolder", "exception");
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // Forwards the adapter position and the tapped view's tag, which is "TAG_REPOST" for
            // the only registered view.
            mClicked.onItemClicked(getAdapterPosition(), itemView, (String) v.getTag());
        }
    }

    /**
     * Row asking the user to accept or decline. A tap on either button reaches the listener with
     * the row's position and the button's tag.
     */
    private class ButtonViewHolder extends ViewHolder implements View.OnClickListener {

        private final FontTextView mHeadingTextView;
        private final ImageView mTickView;
        private final TextView mTagLineTextView;
        private final TextView mAcceptTextView;
        private final TextView mDeclineTextView;
        private final TextView mTimeTextView;
        private final View mButtonLayout;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTickView = (ImageView) itemView.findViewById(R.id.tick);
            mTagLineTextView = (TextView) itemView.findViewById(R.id.please_accept);
            mAcceptTextView = (TextView) itemView.findViewById(R.id.accept);
            mDeclineTextView = (TextView) itemView.findViewById(R.id.decline);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mButtonLayout = itemView.findViewById(R.id.button_layout);
            mAcceptTextView.setOnClickListener(this);
            mDeclineTextView.setOnClickListener(this);
            // These tags tell the listener which of the two buttons was tapped.
            mAcceptTextView.setTag("ACCEPT_CLICKED_TAG");
            mDeclineTextView.setTag("TAG_DECLINED_CLICKED");
            // This runs before any row is bound, so it compares the localized buyer-placed string
            // with the heading text as inflated from the layout, ignoring case. A match switches
            // both buttons to the seller's cancel and accept labels.
            if (CaltarioParser.getLocalizedString(R.string.order_placed_by_buyer).equalsIgnoreCase(mHeadingTextView.getText().toString())) {
                mDeclineTextView.setText(CaltarioParser.getLocalizedString(R.string.seller_cancel));
                mAcceptTextView.setText(CaltarioParser.getLocalizedString(R.string.seller_accept));
            } else {
                mDeclineTextView.setText(CaltarioParser.getLocalizedString(R.string.decline));
                mAcceptTextView.setText(CaltarioParser.getLocalizedString(R.string.accept));
            }
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            try {
                mHeadingTextView.setText(mDetailObj.getText());
                mTagLineTextView.setText(mDetailObj.getDesc());
                mTimeTextView.setText(mDetailObj.getTime());
                // The button layout is hidden when the entry does not allow buttons.
                if (mDetailObj.isAllowButton()) {
                    mButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    mButtonLayout.setVisibility(View.GONE);
                }
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                } else {
                    mHeadingTextView.setFontType("1");
                }
                if (mDetailObj.isPositive()) {
                    mTickView.setImageResource(R.drawable.ic_tick_greeen);
                } else {
                    // For a negative entry on an order whose status equals "returned" (ignoring
                    // case), the tag line is replaced by the return label formatted with the post
                    // name. This step needs setContext to have been called.
                    if (mOrderObject.getOrderstatus().equalsIgnoreCase("returned")) {
                        mTagLineTextView.setText(String.format(context.getString(R.string.return_order_txt_label), mOrderObject.getPostName()));
                    }

                    mTickView.setImageResource(R.drawable.ic_close);
                }

                // When the row has both a non-empty user type and a non-empty status, the decline
                // button is relabelled with the return string.
                if (!TextUtils2.isNullOrEmpty(mDetailObj.getUserType()) && !TextUtils2.isNullOrEmpty(mDetailObj.getStatus())) {
                    mDeclineTextView.setText(CaltarioParser.getLocalizedString(R.string.returnn));
                }
            } catch (Exception e) {
                Log.e("ButtonViewHolder", "exception");
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which is
            // RecyclerView.NO_POSITION if the row is being removed. The tag names the tapped
            // button.
            mClicked.onItemClicked(getAdapterPosition(), itemView, (String) v.getTag());
        }
    }


    /**
     * Row for a completed order that invites the user to rate the buyer by tapping a face.
     */
    private class CompletedViewHolder extends ViewHolder implements View.OnClickListener {

        private final FontTextView mHeadingTextView;
        private final TextView mTimeTextView;
        private final TextView mNotesTextView;
        private final TextView mUserNameTextView;
        private final ImageView mUserImageView;
        private final TextView mDescTextView;
        private final LinearLayout mFacesLayout;

        public CompletedViewHolder(View itemView) {
            super(itemView);
            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mNotesTextView = (TextView) itemView.findViewById(R.id.note);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.user_lbl);
            mUserImageView = (ImageView) itemView.findViewById(R.id.imgview);
            mDescTextView = (TextView) itemView.findViewById(R.id.desc);
            mFacesLayout = (LinearLayout) itemView.findViewById(R.id.faces);
            // Every child of the faces layout, and the whole row below, sends taps to onClick.
            for (int i = 0; i < mFacesLayout.getChildCount(); i++) {
                View child = mFacesLayout.getChildAt(i);
                child.setOnClickListener(this);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            try {
                mHeadingTextView.setText(mDetailObj.getText());
                mTimeTextView.setText(mDetailObj.getTime());
                // The description line shows the row's AWB value.
                mDescTextView.setText(mDetailObj.getAwb());
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                } else {
                    mHeadingTextView.setFontType("1");
                }
            } catch (Exception e) {
                Log.e("Complete", "exception");
                e.printStackTrace();
            }
            // These lines sit outside the try block, so they still update when the heading part
            // fails. The buyer name comes from getPhLbl.
            mNotesTextView.setText("Make our Community stronger by rating by rating the buyer " + mDetailObj.getPhLbl());
            mUserNameTextView.setText(mDetailObj.getPhLbl());
            // The user image is loaded through the image transformation from the settings.
            AppAccessor.getSettings().getImageLoader(null).loadImage(mDetailObj.getImgUrl(), mUserImageView, AppAccessor.getSettings().getTransformation());
        }

        @Override
        public void onClick(View v) {
            // The first argument is the rating parsed from the tapped view's string tag, not a
            // position; a view without a tag sends 0. For example, a face tagged "4" sends 4
            // together with "TAG_RATE_BUYER".
            mClicked.onItemClicked(v.getTag() == null ? 0 : Integer.valueOf((String)v.getTag()), itemView, "TAG_RATE_BUYER");
        }
    }

    /**
     * Completed row showing a rating that was already given: the chosen face is fully opaque, and
     * the feedback text is shown.
     */
    private class AdvancedCompletedViewHolder extends ViewHolder {

        private final FontTextView mHeadingTextView;
        private final ImageView mUserImageView;
        private final TextView mUserTextView;
        private final TextView mTimeTextView;
        private final TextView mDescTextView;
        private final TextView mFeedBackView;
        /**
         * Face view ids in counting order: index i is highlighted by a rating of i + 1.
         */
        private final int[] mEmojisList = {R.id.sad, R.id.nearly_sad, R.id.fine, R.id.good, R.id.loving};

        public AdvancedCompletedViewHolder(View itemView) {
            super(itemView);
            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mUserImageView = (ImageView) itemView.findViewById(R.id.img_view);
            mUserTextView = (TextView) itemView.findViewById(R.id.user_lbl);
            mDescTextView = (TextView) itemView.findViewById(R.id.desc);
            mFeedBackView = (TextView) itemView.findViewById(R.id.feedback);

        }

        @Override
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            try {
                mDescTextView.setText(mDetailObj.getAwb());
                mHeadingTextView.setText(mDetailObj.getText());
                mTimeTextView.setText(mDetailObj.getTime());
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                } else {
                    mHeadingTextView.setFontType("1");
                }
                AppAccessor.getSettings().getImageLoader(null).loadImage(mDetailObj.getImgUrl(), mUserImageView, AppAccessor.getSettings().getTransformation());
                mUserTextView.setText(mDetailObj.getPhLbl());

                // The note packs "face,text". For "4,On time", the fourth face is highlighted and
                // "On time" is shown. For "2", the second face is highlighted and the feedback is
                // empty. Any text after a second comma is dropped. A null note leaves the faces
                // and feedback as they were from the previous bind.
                if (mDetailObj.getNote() != null) {
                    String[] notes = mDetailObj.getNote().split(",");
                    String notesFace = notes[0];
                    String notestTxt = "";
                    if (notes.length > 1) {
                        notestTxt = notes[1];
                    }
                    mFeedBackView.setText(notestTxt);
                    // A non-numeric face part throws here and is logged by the catch. By then the
                    // feedback text has already been set.
                    updateFacesByCounter(Integer.valueOf(notesFace));
                }
            } catch (Exception e) {
                Log.e("AdvaCompleteViewHolder", "exception");
                e.printStackTrace();
            }
        }

        /**
         * Sets full opacity on the face at index counter - 1 and half opacity on every other face.
         * For counter 3, the third id is highlighted; any value outside 1 to 5 dims all five.
         */
        private void updateFacesByCounter(int counter) {
            for (int index = 0; index < mEmojisList.length; index++) {
                ImageView recyclerView = (ImageView) itemView.findViewById(mEmojisList[index]);
                if (index == counter - 1) {
                    recyclerView.setAlpha(1.0f);
                } else {
                    recyclerView.setAlpha(0.5f);
                }
            }
        }


    }

    /**
     * In-transit row asking the user to rate the shipping company by tapping a face.
     */
    private class InTransitViewHolder extends ViewHolder implements View.OnClickListener {

        private final FontTextView mHeadingTextView;
        private final TextView mTimeTextView;
        private final LinearLayout mFacesLayout;
        private final TextView mExperienceTextView;
        private final ImageView mCourierImageView;
        private final View mLinearLayout;

        public InTransitViewHolder(View itemView) {
            super(itemView);
            // Both the row and every face send taps to onClick.
            itemView.setOnClickListener(this);
            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mExperienceTextView = (TextView) itemView.findViewById(R.id.experience_lbl);
            mLinearLayout = itemView.findViewById(R.id.experience_lbl);
            mFacesLayout = (LinearLayout) itemView.findViewById(R.id.faces);
            mCourierImageView = (ImageView) itemView.findViewById(R.id.img_view);
            for (int i = 0; i < mFacesLayout.getChildCount(); i++) {
                View child = mFacesLayout.getChildAt(i);
                child.setOnClickListener(this);
            }
        }

        @Override
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            try {
                mHeadingTextView.setText(mDetailObj.getText());
                mTimeTextView.setText(mDetailObj.getTime());
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                } else {
                    mHeadingTextView.setFontType("1");
                }
            } catch (Exception e) {
                Log.e("Intransit", "exception");
                e.printStackTrace();
            }
            // These lines are outside the try block, so the question and courier logo still update
            // if the heading part fails. A null or empty URL hides the logo.
            mExperienceTextView.setText(mDetailObj.getDesc());
            if (!TextUtils2.isNullOrEmpty(mDetailObj.getImgUrl())) {
                AppAccessor.getSettings().getImageLoader(null).load(mDetailObj.getImgUrl(), mCourierImageView);
                mCourierImageView.setVisibility(View.VISIBLE);
            } else {
                mCourierImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // As in the completed row, the first argument is the rating parsed from the tag, or 0
            // when there is no tag. It is sent with "TAG_RATE_SHIPPING_COMPANY".
            mClicked.onItemClicked(v.getTag() == null ? 0 : Integer.valueOf((String)v.getTag()), itemView, "TAG_RATE_SHIPPING_COMPANY");
        }
    }

    /**
     * In-transit row showing a shipping rating that was already given, plus the courier logo when
     * a URL exists.
     */
    private class AdvanedInTransitViewHolder extends ViewHolder {

        private final FontTextView mHeadingTextView;
        private final TextView mTimeTextView;
        private final ImageView mCourierImageView;
        private final TextView mFeedBackView;
        private final int[] mEmojisList = {R.id.sad, R.id.nearly_sad, R.id.fine, R.id.good, R.id.loving};

        public AdvanedInTransitViewHolder(View itemView) {
            super(itemView);

            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mCourierImageView = (ImageView) itemView.findViewById(R.id.img_view);
            mFeedBackView = (TextView) itemView.findViewById(R.id.feedback);

        }

        @Override
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            try {
                mHeadingTextView.setText(mDetailObj.getText());
                mTimeTextView.setText(mDetailObj.getTime());
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                } else {
                    mHeadingTextView.setFontType("1");
                }
                // The logo is hidden for a null or empty URL; otherwise it is shown and loaded.
                if (TextUtils2.isNullOrEmpty(mDetailObj.getImgUrl())) {
                    mCourierImageView.setVisibility(View.GONE);
                } else {
                    mCourierImageView.setVisibility(View.VISIBLE);
                    AppAccessor.getSettings().getImageLoader(null).load(mDetailObj.getImgUrl(), mCourierImageView);
                }
                // The description packs "face,text" the same way as the completed row's note. For
                // example, "5,Fast" highlights the fifth face and shows "Fast". A null description
                // throws, and the catch logs it.
                String[] notes = mDetailObj.getDesc().split(",");
                String notesFace = notes[0];
                String notestTxt = "";
                if (notes.length > 1) {
                    notestTxt = notes[1];
                }
                mFeedBackView.setText(notestTxt);
                updateFacesByCounter(Integer.valueOf(notesFace));
            } catch (Exception e) {
                Log.e("IntransitViewHolder", "exception");
                e.printStackTrace();
            }
        }

        /**
         * Same rule as in the completed row: only the face at index counter - 1 is fully opaque,
         * and the others are at half opacity.
         */
        private void updateFacesByCounter(int counter) {
            for (int index = 0; index < mEmojisList.length; index++) {
                ImageView recyclerView = (ImageView) itemView.findViewById(mEmojisList[index]);
                if (index == counter - 1) {
                    recyclerView.setAlpha(1.0f);
                } else {
                    recyclerView.setAlpha(0.5f);
                }
            }
        }

    }


    /**
     * Buyer's view of a completed order, with two rating sections: one for the courier and one for
     * the seller. Each section either waits for a tap or shows the face and feedback already
     * given.
     */
    private class BuyerCompletedViewHolder extends ViewHolder implements View.OnClickListener {

        private final FontTextView mHeadingTextView;
        private final TextView mTimeTextView;
        private final TextView mDescTextView;
        private final TextView mExperienceTextView;
        private final ImageView mCourierImageView;
        private final ImageView mUserImageView;
        private final TextView mUserNameTextView;
        private final LinearLayout mShippingLayout;
        private final LinearLayout mUserLayout;
        private final TextView mNotesTextView;
        private final TextView mShipFeedBackTextView;
        private final TextView mSellerFeedBackTextView;
        private final TextView mUserTapToRateTextView;
        private final TextView mShipTapToRateTextView;

        /**
         * Courier faces, highlighted by the count packed in getPhNumber.
         */
        private final int[] mEmojisList = {R.id.sad, R.id.nearly_sad, R.id.fine, R.id.good, R.id.loving};
        /**
         * Seller faces, highlighted by the count packed in getPhLbl.
         */
        private final int[] mUserEmojisList = {R.id.user_sad, R.id.user_nearly_sad, R.id.user_fine, R.id.user_good, R.id.user_loving};
        /**
         * Row from the last bind, kept so onClick can check whether a rating was already given.
         */
        private BALOrderDetail.OrderList mDetailObj;

        public BuyerCompletedViewHolder(View itemView) {
            super(itemView);
            mHeadingTextView = (FontTextView) itemView.findViewById(R.id.order_placed_head);
            mTimeTextView = (TextView) itemView.findViewById(R.id.time);
            mDescTextView = (TextView) itemView.findViewById(R.id.desc);
            mExperienceTextView = (TextView) itemView.findViewById(R.id.experience_lbl);
            mNotesTextView = (TextView) itemView.findViewById(R.id.note);
            mCourierImageView = (ImageView) itemView.findViewById(R.id.img_view);
            mUserImageView = (ImageView) itemView.findViewById(R.id.imgview);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.user_lbl);
            mShippingLayout = (LinearLayout) itemView.findViewById(R.id.faces_ship);
            mUserLayout = (LinearLayout) itemView.findViewById(R.id.faces);
            mShipFeedBackTextView = (TextView) itemView.findViewById(R.id.feedback_ship);
            mSellerFeedBackTextView = (TextView) itemView.findViewById(R.id.feedback_user);
            mUserTapToRateTextView = (TextView) itemView.findViewById(R.id.user_tap_to_rate);
            mShipTapToRateTextView = (TextView) itemView.findViewById(R.id.ship_tap_to_rate);
            // Children of both face layouts send taps to onClick, which tells them apart by the
            // parent's id.
            for (int i = 0; i < mShippingLayout.getChildCount(); i++) {
                View child = mShippingLayout.getChildAt(i);
                child.setOnClickListener(this);
            }
            for (int i = 0; i < mUserLayout.getChildCount(); i++) {
                View child = mUserLayout.getChildAt(i);
                child.setOnClickListener(this);
            }
        }

        @Override
        void onBind(BALOrderDetail.OrderList mDetailObj) {
            // Stored before anything can throw, so onClick always sees the most recently bound
            // row.
            this.mDetailObj = mDetailObj;
            try {
                mHeadingTextView.setText(mDetailObj.getText());
                mTimeTextView.setText(mDetailObj.getTime());
                mDescTextView.setText(mDetailObj.getAwb());
                if (mDetailObj.isBold()) {
                    mHeadingTextView.setFontType("3");
                } else {
                    mHeadingTextView.setFontType("1");
                }

                // Has its own try block, so a malformed courier value does not stop the seller
                // part below.
                try {
                    // The image URL field packs "courierName,imageUrl". The logo is hidden first
                    // and shown only after both parts are read. A value without a comma therefore
                    // ends this block with the question naming the courier but the logo hidden.
                    String[] courierData = mDetailObj.getImgUrl().split(",");
                    String courierName = courierData[0];
                    mCourierImageView.setVisibility(View.GONE);
                    mExperienceTextView.setText(String.format("How was your delivery experience with %s?", courierName));
                    String courierImageUrl = courierData[1];
                    if (!TextUtils2.isNullOrEmpty(mDetailObj.getImgUrl())) {
                        AppAccessor.getSettings().getImageLoader(null).load(courierImageUrl, mCourierImageView);
                        mCourierImageView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e("Buyer", "exception");
                    e.printStackTrace();
                }

                // The note packs "name,image" for the seller. Without a second part, the outer
                // catch ends the bind here, and both rating sections below are skipped.
                String[] buyerNotes = mDetailObj.getNote().split(",");
                String buyerName = buyerNotes[0];
                String buyerImage = buyerNotes[1];
                mNotesTextView.setText("Make our community stronger by rating the seller " + buyerName);
                mUserNameTextView.setText(buyerName);
                AppAccessor.getSettings().getImageLoader(null).loadImage(buyerImage, mUserImageView, AppAccessor.getSettings().getTransformation());

                // Hidden first, so it stays hidden if the parsing below fails.
                mShipFeedBackTextView.setVisibility(View.GONE);
                try {
                    // getPhNumber packs "count,text" for the courier rating. For "0", all faces
                    // are dimmed and the question and tap prompt are shown. For "3,Good", the
                    // third face is highlighted and "Good" is shown.
                    String[] mUserNotes = mDetailObj.getPhNumber().split(",");
                    int counter = Integer.valueOf(mUserNotes[0]);
                    String mtxt = mUserNotes.length > 1 ? mUserNotes[1] : "";

                    mShipFeedBackTextView.setText(mtxt);
                    // Once rated, the feedback replaces the prompt, and the delivery question is
                    // hidden.
                    updateCounter(counter, mEmojisList);
                    if (!mUserNotes[0].equalsIgnoreCase("0")) {
                        mExperienceTextView.setVisibility(View.GONE);
                        mShipTapToRateTextView.setVisibility(View.GONE);
                        mShipFeedBackTextView.setVisibility(View.VISIBLE);
                    } else {
                        mExperienceTextView.setVisibility(View.VISIBLE);
                        mShipTapToRateTextView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Same scheme for the seller rating, read from getPhLbl and shown on the user
                // faces. Here only the tap prompt is toggled; the seller note set above stays as
                // is.
                mSellerFeedBackTextView.setVisibility(View.GONE);
                try {
                    String[] mUserShippingNotes = mDetailObj.getPhLbl().split(",");
                    int mCounter = Integer.valueOf(mUserShippingNotes[0]);
                    String mTxt = mUserShippingNotes.length > 1 ? mUserShippingNotes[1] : "";

                    mSellerFeedBackTextView.setText(mTxt);
                    updateCounter(mCounter, mUserEmojisList);
                    if (!mUserShippingNotes[0].equalsIgnoreCase("0")) {
                        mUserTapToRateTextView.setVisibility(View.GONE);
                        mSellerFeedBackTextView.setVisibility(View.VISIBLE);
                    } else {
                        mUserTapToRateTextView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Highlights the face at index counter - 1 of the given id list and dims the rest. Both
         * face rows use it.
         */
        private void updateCounter(int counter, int[] list) {
            for (int index = 0; index < list.length; index++) {
                ImageView recyclerView = (ImageView) itemView.findViewById(list[index]);
                if (index == counter - 1) {
                    recyclerView.setAlpha(1.0f);
                } else {
                    recyclerView.setAlpha(0.5f);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Faces are told apart by their parent layout: children of the faces layout rate the
            // seller, and all others rate the courier.
            int id = ((ViewGroup)v.getParent()).getId();
            if (id == R.id.faces) {
                String[] split = mDetailObj.getPhLbl().split(",");
                // A tap is forwarded only while the seller count is still "0"; once the count is
                // anything else, taps do nothing. The first argument is the rating parsed from the
                // face's tag, or 0 if the face has no tag.
                if (split[0].equalsIgnoreCase("0")) {

                    mClicked.onItemClicked(v.getTag() != null ? Integer.valueOf((String)v.getTag()) : 0, itemView, "TAG_RATE_SELLER");
                }
            } else {
                String[] split = mDetailObj.getPhNumber().split(",");
                // Likewise, the courier rating is forwarded only while getPhNumber still starts
                // with the count "0".
                if (split[0].equalsIgnoreCase("0")) {
                    mClicked.onItemClicked(v.getTag() != null ? Integer.valueOf((String)v.getTag()) : 0, itemView, "TAG_RATE_BUYER_SHIPPING_COMPANY");
                }
            }
        }
    }


}
