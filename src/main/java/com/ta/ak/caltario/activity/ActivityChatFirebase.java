/*
 * Runs a chat between two users about one post, stored in the Firebase Realtime Database at
 * chat/<postId>/<buyerId>/. The buyer id is the other user when the signed-in user is the post's
 * seller, and the signed-in user otherwise. onCreate reads the launch extras to learn the other
 * user and the post, then fetches the post over the API. It binds the post to the top bar and only
 * then attaches chatListener, so the database path is known before any read or write. Each change
 * to the chat node marks the other side's Pending messages as Sent, then rebuilds the whole
 * message list. Outgoing text and image messages are added to the local list, appended to the
 * database in a transaction, saved through the API and pushed to the other user, while typing and
 * online state go to their own database fields.
 */
package com.ta.ak.caltario.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.ta.ak.caltario.activity.addpost.ActivityAddPost;
import com.ta.ak.caltario.activity.checkout.ActivityCheckoutNew;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
import com.ta.caltario.adapter.chatviewholders.CustomIncomingImageMessageViewHolder;
import com.ta.caltario.adapter.chatviewholders.CustomIncomingTextMessageViewHolder;
import com.ta.caltario.adapter.chatviewholders.CustomOutcomingImageMessageViewHolder;
import com.ta.caltario.adapter.chatviewholders.CustomOutcomingTextMessageViewHolder;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.FirebaseMainChat;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.chat.ChatIntentService;
import com.ta.caltario.chat.FirebaseChatMessage;
import com.ta.caltario.chat.Message;
import com.ta.caltario.chat.User;
import com.ta.caltario.chat.UserConnectionStatus;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.CircleImageView;
import com.ta.caltario.view.CustomMessageInput;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.chat.ChatMessageList;
import com.ta.caltario.view.chat.ImageLoaderWithProgressBar;
import com.ta.caltario.view.chat.MessageHolders;
import com.ta.caltario.view.chat.MessagesListAdapter;
import com.ta.caltario.view.dialog.ImageDetailDialog;
import com.ta.caltario.view.utils.ViewUtils;
import com.udevel.widgetlab.TypingIndicatorView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.DateUtils;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;
import app.viewmodel.ImageUploadViewModel;

import org.json.JSONObject;

/**
 * Central controller for Firebase Realtime Database based chats.
 */
public class ActivityChatFirebase extends AppCompatActivity implements View.OnClickListener, com.ta.caltario.view.CustomMessageInput.InputListener, com.ta.caltario.view.CustomMessageInput.AttachmentsListener, MessagesListAdapter.SelectionListener, MessagesListAdapter.OnLoadMoreListener, MessagesListAdapter.OnMessageClickListener<Message> {
    /**
     * Own profile, read once from /users/<own id> by loadUsers. refreshMessages attaches it to the
     * signed-in user's messages, and notifyRecipient uses its name in the push text.
     */
    public User currentUser;
    /**
     * Other participant's profile, read once from /users/<otherUserId>. It supplies the toolbar
     * title, the avatar and the push token used by notifyRecipient.
     */
    public User otherUser;
    /**
     * Compresses picked images, uploads them and reports the results through the LiveData values
     * observed in onCreate.
     */
    ImageUploadViewModel mediaHelper;
    /**
     * Local mirror of the chat node. Each database change replaces it, and outgoing messages are
     * also added to its list before they are written.
     */
    private FirebaseMainChat chat;
    private ChatMessageList messageList;
    private CustomMessageInput messageInput;
    /**
     * True when the post's seller id equals the signed-in id. Set in bindPost, it decides
     * getRecipientId and whether the overflow menu offers block or unblock.
     */
    private boolean isSeller;
    private LinearLayout contentLayout;
    private RecyclerView suggestionList;
    private AppCompatButton soldButton;
    private AppCompatButton buyNowButton;
    private FontTextView changePriceButton;
    private FontTextView productNameView;
    private FontTextView productPriceView;
    private ImageView productPictureView;
    private LinearLayout topDetailsBar;
    private Toolbar toolbar;
    private FontTextView toolbarTitle;
    private FontTextView userActiveView;
    private CircleImageView profilePic;
    private ImageLoaderWithProgressBar imageLoader;
    private ProgressDialog progressDialog;
    /**
     * Holds the picked file until compression, then the compressed file that uploadFile sends.
     */
    private File attachedFile;
    private MessagesListAdapter<Message> messagesAdapter;
    /**
     * Stays null until attachChatListener runs, which happens only after the post has loaded.
     * appendMessage and setTypingStatus write through it.
     */
    private DatabaseReference chatReference;
    private DatabaseReference presenceReference;
    private ValueEventListener presenceListener;
    private String otherUserId;
    private String postId;
    /**
     * Set once bindOtherUser has filled the toolbar, so a later user read does not bind again.
     */
    private boolean userLoaded;
    private BeanGetAllPosts post;
    /**
     * Records how the screen was opened. "payload" makes onBackPressed start the splash screen,
     * and the other values set here are "frompush" and "fromactivity".
     */
    private String launchSource = "";
    private TypingIndicatorView typingIndicator;
    private AccountManager loginChecker;
    /**
     * Weak reference handed to the AccountManager verification screens.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Listens to the whole chat node, so every message, typing or block change arrives here as one
     * snapshot.
     */
    private ValueEventListener chatListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Maps the whole node. The result is null when the node does not exist yet, and
            // refreshMessages then replaces it with an empty chat.
            chat = dataSnapshot.getValue(FirebaseMainChat.class);
            int save = 0;
            Map<String, Object> updates = new HashMap<>();
            if (chat != null && !ListUtils.isEmpty(chat.getMessages())) {
                for (int i = 0; i < chat.getMessages().size(); i++) {
                    // Only messages written by the other participant are marked; the signed-in
                    // user's own messages keep their status here.
                    if (!chat.getMessages().get(i).getUserId().equalsIgnoreCase(getUserId2())) {
                        if (chat.getMessages().get(i).getStatus().equalsIgnoreCase("Pending")) {
                            chat.getMessages().get(i).setStatus("Sent");
                            // Keys are list indexes, matching the numeric child keys appendMessage
                            // writes. For example, the third message in the list is written back
                            // as messages/2.
                            updates.put(String.valueOf(i), chat.getMessages().get(i));
                            save = 1;
                        }
                    }
                }
            }
            // Writing the changed messages back triggers this listener again with the updated data; on that
            // second pass nothing is Pending, so save stays 0 and the list is redrawn then instead
            // of now.
            if (save == 1) {
                // updateChildren writes only the listed indexes, so unchanged messages are not
                // rewritten.
                chatReference.child("messages").updateChildren(updates);
            } else {
                refreshMessages();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views and the image loader are created first. The adapter needs imageLoader, and
        // readIntentExtras and loadUsers touch views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebase_chat_layout);
        mediaHelper = new ImageUploadViewModel(getApplication());
        mediaHelper.setPreserveUri(true);
        loginChecker = new AccountManager();
        activityRef = new WeakReference<>(ActivityChatFirebase.this);
        chat = new FirebaseMainChat();
        userLoaded = false;
        initImageLoader();
        initToolbar();
        initViews();

        // Sets otherUserId and postId, which loadUsers needs for its database paths, so this call
        // must come first.
        readIntentExtras();
        loadUsers();

        // The last step of an image send: once the upload reports its path, the image message is
        // written and announced.
        mediaHelper.getUploadedUrl().observe(this, filePath -> {
            sendImageMessage(filePath);
        });


        mediaHelper.getErrorMessage().observe(this, errorMsg -> {
            showError(errorMsg);
        });


        // Compression from uploadPickedFile ends here. A file goes on to upload, and null only
        // closes the progress dialog.
        mediaHelper.getCompressedImage().observe(this, file -> {
            handleSelectedFile(file);
        });

    }


    /**
     * This method blocks or unblocks this conversation between buyer/seller.
     */
    private void toggleBlocked() {
        // Flips the flag locally and writes only the flag, so messages written meanwhile are kept.
        chat.setBlocked(!chat.isBlocked());
        chatReference.child("blocked").setValue(chat.isBlocked());
    }

    /**
     * The seller opens the add-post screen with this post and its images. A buyer goes to checkout
     * only when the "signedin" preference is true, and otherwise sees a sign-in alert.
     */
    private void handlePostAction() {
        if (getUserId2().equalsIgnoreCase(post.getmSellerId())) {
            ActivityAddPost.start(ActivityChatFirebase.this, post.getmProductName(), buildImageList(), true, post);
        } else {
            if (Prefs.getBoolean2("signedin", false)) {
                launchCheckout();
            } else {
                AppUtils.showAlertDialog(ActivityChatFirebase.this, "", "Please sign in first.");
            }
        }
    }

    @Override
    public void onMessageClick(Message message) {
        // Type "3" is what sendImageMessage writes and "1" is what onSubmit writes. An image opens
        // a one-item detail dialog at index 0, text is copied to the clipboard, and any other type
        // is ignored.
        if (message.getMessageType().equalsIgnoreCase("3")) {
            ArrayList<GsonImageListBean> imagesList = new ArrayList<>();
            GsonImageListBean bean = new GsonImageListBean();
            bean.setmFrom("url");
            bean.setmIsSelected(0);
            bean.setmType("image");
            bean.setmUrl(message.getImageUrl());
            imagesList.add(bean);
            ImageDetailDialog.getInstance(imagesList, 0).show(getSupportFragmentManager(), "dialog-detail");
        } else if (message.getMessageType().equalsIgnoreCase("1")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("chatmessage", message.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Own user id from preferences, or an empty string when none is stored. Sender checks,
     * database paths and API calls all use it.
     */
    private String getUserId2() {
        return Prefs.getString2("userid", "");
    }

    /**
     * Collects the post's media for the add-post screen. Image fields 1, 2, 3 and 5 become images,
     * and field 4 is added last either as a plain image or as the thumbnail of the video. With all
     * fields set and no video, the list holds five images.
     */
    private ArrayList<GsonImageListBean> buildImageList() {
        ArrayList<GsonImageListBean> imagesList = new ArrayList<>();

        String pi1 = post.getMimageview1();
        String pi2 = post.getMimageview2();
        String pi3 = post.getMimageview3();
        String pVideo = post.getmVideo();
        String pmTemp = post.getMimageview4();
        String pi4 = post.getMimageview5();


        if (imagesList != null && imagesList.size() > 0) {
            imagesList.clear();
        }
        if (!(pi1.equalsIgnoreCase("")) && !(pi1.equalsIgnoreCase(null))) {
            GsonImageListBean listBean = new GsonImageListBean();
            listBean.setmUrl(pi1);
            listBean.setmFrom("url");
            listBean.setmType("image");

            imagesList.add(listBean);
        }
        if (!(pi2.equalsIgnoreCase("")) && !(pi2.equalsIgnoreCase(null))) {
            GsonImageListBean listBean = new GsonImageListBean();
            listBean.setmUrl(pi2);
            listBean.setmFrom("url");
            listBean.setmType("image");

            imagesList.add(listBean);
        }

        if (!(pi3.equalsIgnoreCase("")) && !(pi3.equalsIgnoreCase(null))) {
            GsonImageListBean listBean = new GsonImageListBean();
            listBean.setmUrl(pi3);
            listBean.setmFrom("url");
            listBean.setmType("image");
            imagesList.add(listBean);
        }

        if (!(pi4.equalsIgnoreCase("")) && !(pi4.equalsIgnoreCase(null))) {
            GsonImageListBean listBean = new GsonImageListBean();
            listBean.setmUrl(pi4);
            listBean.setmFrom("url");
            listBean.setmType("image");
            imagesList.add(listBean);
        }

        // With no video, field 4 is an ordinary image. With a video, the video entry carries field
        // 4 as its thumbnail.
        if (pVideo.equalsIgnoreCase("") || pVideo.equalsIgnoreCase(null)) {
            if (!(pmTemp.equalsIgnoreCase("")) && !(pmTemp.equalsIgnoreCase(null))) {
                GsonImageListBean listBean = new GsonImageListBean();
                listBean.setmUrl(pmTemp);
                listBean.setmFrom("url");
                listBean.setmType("image");
                imagesList.add(listBean);
            }
        } else {
            GsonImageListBean listBean = new GsonImageListBean();
            listBean.setmUrl(pVideo);
            listBean.setmFrom("url");
            listBean.setmType("video");
            listBean.setmThumb(pmTemp);
            imagesList.add(listBean);
        }
        return imagesList;
    }

    /**
     * Shows a popup menu from different menu options from right side of toolbar.
     *
     * @param view anchor view for popup menu
     */
    private void showOverflowMenu(View view) {
        // Clear history and chat settings are always offered. Block or unblock is added only for
        // the seller, chosen by the current blocked flag.
        ArrayList<String> labels = new ArrayList<>();

        labels.add(getString(R.string.clear_history));

        labels.add(getString(R.string.chat_setting_dialog));

        if (isSeller) {
            if (chat.isBlocked()) {
                labels.add("Unblock");
            } else {
                labels.add(getString(R.string.activity_chat_block_text));
            }
        }
        ViewUtils.showPopMenu(ActivityChatFirebase.this, view, labels, item -> {
            String title = item.getTitle().toString();
            // Menu items are matched by their title text, so each label here must equal the string
            // added above.
            if (title.equalsIgnoreCase(getString(R.string.activity_chat_block_text))) {
                try {
                    // The dialog is themed through ThemeGreen. Block and unblock both ask for
                    // confirmation, and toggleBlocked runs only on YES.
                    Context ctw = new ContextThemeWrapper(ActivityChatFirebase.this, R.style.ThemeGreen);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setTitle("Marketly");
                    builder.setMessage("Are you sure, you want to block this conversation?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", (dialog, which) -> {
                        dialog.dismiss();
                        toggleBlocked();
                    });
                    builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (title.equalsIgnoreCase("Unblock")) {
                try {
                    Context ctw = new ContextThemeWrapper(ActivityChatFirebase.this, R.style.ThemeGreen);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setTitle("Marketly");
                    builder.setMessage("Are you sure, you want to unblock this conversation?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", (dialog, which) -> {
                        dialog.dismiss();
                        toggleBlocked();
                    });
                    builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (title.equalsIgnoreCase(getString(R.string.clear_history))) {
                // no action for clear history
            } else if (title.equalsIgnoreCase(getString(R.string.chat_setting_dialog))) {
                // Opens push-notification settings, tagged so that screen knows it came from chat.
                Intent intentSettings = new Intent(ActivityChatFirebase.this,
                        ActivitySettingPushNotification.class);
                intentSettings.putExtra("Chat", "fromChat");
                startActivity(intentSettings);
            }
            return false;
        });
    }

    /**
     * Hides change price, sold and buy now; used whenever the post cannot be bought in the app.
     */
    private void hideSellerActions() {
        changePriceButton.setVisibility(View.GONE);
        soldButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.GONE);
    }

    /**
     * Reloads the post, tracks the purchase tap and opens checkout.
     */
    public void launchCheckout() {
        // Fetches the post again by id before checkout. An error shows an alert and stays on this
        // screen. On success, an analytics event is sent, the result is kept in post, checkout
        // opens with key "chat" and this screen finishes.
        new ApiCall(new ApiCall.ResultCallback2<BeanGetAllPosts>() {
            @Override
            public void onResult(BeanGetAllPosts result, String error) {
                if (error != null) {
                    Activity activity = ActivityChatFirebase.this;
                    AppUtils.showAlertDialog(activity, activity.getString(R.string.app_name), error);
                    return;
                }
                // Analytics failures are caught so that checkout still opens.
                try {
                    JSONObject props = new JSONObject();
                    props.put("post_ID", result.getmPostId());
                    props.put("post_name", result.getmProductName());
                    props.put("post_category", result.getmCategoryName() + "/" + result.getmSubCategoryName());
                    props.put("taped_from", "Chat");
                    AppUtils.sendUserInfo("Buy it now pushed", props);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                post = result;
                Intent intent = new Intent(ActivityChatFirebase.this, ActivityCheckoutNew.class);
                intent.putExtra("key", "chat");
                startActivity(intent);
                finish();
            }

            @Override
            public void onUnauthorizedAccess() {

            }
        }).getPostById(postId, false);
    }

    /**
     * Does nothing when no dialog exists or it is not showing, and any exception from dismiss is
     * only logged.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attachChatListener() {
        // Removes the listener from the previous reference first, so repeated calls never leave
        // two listeners on the chat.
        if (chatReference != null) {
            chatReference.removeEventListener(chatListener);
        }
        // The path depends on postId and isSeller, so this must run after bindPost.
        chatReference = FirebaseDatabase.getInstance().getReference(getChatPath());
        chatReference.addValueEventListener(chatListener);
        // Draws the current local chat at once, which is empty at first, before the first snapshot
        // arrives.
        refreshMessages();
    }

    private void initToolbar() {
        // The whole setup is in one try, so a missing toolbar view only logs and leaves the rest
        // unwired. The back, menu, avatar, title and status views all route to onClick.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            AppCompatImageView backButton = toolbar.findViewById(R.id.iv_back);
            profilePic = toolbar.findViewById(R.id.activity_current_user_profile_pic);
            userActiveView = toolbar.findViewById(R.id.tvUserActive);
            ImageView hamburger = toolbar.findViewById(R.id.iv_more);
            toolbar.setNavigationIcon(null);
            hamburger.setOnClickListener(this);
            profilePic.setOnClickListener(this);
            userActiveView.setOnClickListener(this);
            toolbarTitle.setOnClickListener(this);
            backButton.setOnClickListener(this);
            setSupportActionBar(toolbar);
            try {
                // The default action bar title is turned off because toolbarTitle shows the name.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Load views and set up the message list.
     */
    private void initViews() {
        // The top bar and the suggestion list start hidden. readIntentExtras or bindPost shows the
        // top bar once a post is known.
        messageList = findViewById(R.id.messagesList);
        messageInput = findViewById(R.id.input);
        buyNowButton = findViewById(R.id.btn_buynow);
        changePriceButton = findViewById(R.id.btn_changeprice);
        soldButton = findViewById(R.id.btn_sold);
        LinearLayout chatContentLayout = findViewById(R.id.root);
        contentLayout = findViewById(R.id.content_layout);
        topDetailsBar = findViewById(R.id.activity_chat_top_details_bar);
        typingIndicator = findViewById(R.id.typing_indicator_view_bounce);
        topDetailsBar.setVisibility(View.GONE);
        suggestionList = findViewById(R.id.recycler_chat_suggestion);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityChatFirebase.this, LinearLayoutManager.HORIZONTAL, false);
        suggestionList.setLayoutManager(linearLayoutManager);
        suggestionList.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changePriceButton.setLetterSpacing(.046f);
        }
        buyNowButton.setOnClickListener(this);
        changePriceButton.setOnClickListener(this);

        contentLayout.setOnClickListener(this);
        messageInput.setInputListener(this);
        messageInput.setAttachmentsListener(this);
        // Each edit reaches TypingWatcher, which keeps the chat's typing flag up to date.
        messageInput.addOnTextChangeListener(new TypingWatcher(this));

        // Maps incoming and outgoing text and image messages to their custom view holders and
        // layouts.
        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextConfig(
                        CustomIncomingTextMessageViewHolder.class,
                        R.layout.item_custom_incoming_text_message)
                .setOutcomingTextConfig(
                        CustomOutcomingTextMessageViewHolder.class,
                        R.layout.item_custom_outcoming_text_message)
                .setIncomingImageConfig(
                        CustomIncomingImageMessageViewHolder.class,
                        R.layout.item_custom_incoming_image_message)
                .setOutcomingImageConfig(
                        CustomOutcomingImageMessageViewHolder.class,
                        R.layout.item_custom_outcoming_image_message);
        // Built with the own user id and with imageLoader, which initImageLoader must already have
        // created.
        messagesAdapter = new MessagesListAdapter<>(getUserId2(), holdersConfig, imageLoader);
        messagesAdapter.enableSelectionMode(this);
        messagesAdapter.setLoadMoreListener(this);
        messagesAdapter.setOnMessageClickListener(this);
        messageList.setAdapter(messagesAdapter);
        productNameView = findViewById(R.id.chat_product_name);
        productPriceView = findViewById(R.id.chat_product_price);
        productPictureView = findViewById(R.id.chat_product_picture);
        productPictureView.setOnClickListener(this);
    }

    private void sendMessageToServer(String text, int type) {
        try {
            // Saves each sent message through the API with sender, receiver, text, current UTC
            // millis, numeric type and post id. Only an error is used, shown as a toast.
            new ApiCall(new ApiCall.ResultCallback2<Object>() {
                @Override
                public void onResult(Object result, String error) {
                    if (!ObjectUtils.isNull(error)) ViewUtils.showToast(error);
                }

                @Override
                public void onUnauthorizedAccess() {

                }
            }).saveChat2(getUserId2()
                    , otherUserId, text, String.valueOf(DateUtils.getUtcCalendar().getTimeInMillis()), type, postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Upload complete action, for image/media
     * */

    private void sendImageMessage(String path) {
        // Closes the dialog that uploadPickedFile opened. The message text is the uploaded path
        // passed through AppAccessor.stripExtension, and the image field keeps the full path.
        dismissProgress();
        FirebaseChatMessage message = createChatMessage("3", AppAccessor.stripExtension(path), path);
        // The message is appended to the stored list, so concurrent writes from the other side
        // are kept.
        chat.getMessages().add(message);
        appendMessage(message);
        sendMessageToServer(message.getText(), Integer.valueOf(message.getMessageType()));
        notifyRecipient(message.getText());

    }

    private void showError(String errorMsg) {
        // Upload or compression errors close the progress dialog before the toast, so the screen
        // is not left blocked.
        dismissProgress();
        ViewUtils.showToast(errorMsg);
    }


    private void handleSelectedFile(File file_) {

        // A null file means compression produced nothing, so the progress dialog closes and no
        // message is sent.
        if (file_ != null) {
            attachedFile = file_;
            uploadFile(attachedFile);
        } else {
            dismissProgress();
        }

    }

    /**
     * @param view        imageview to put image into
     * @param uri(string) image url
     */
    private void loadImageInto(ImageView view, String uri) {
        // A null or empty uri is skipped and the view keeps its current image. Load results are
        // not acted on.
        try {
            if (uri != null && !uri.isEmpty()) {
                AppAccessor.getSettings().getImageLoader(new Callback() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                }).load(uri, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAddAttachments() {
        // When permission is not yet granted, checkStoragePermission requests it and the picker
        // does not open on this tap. Request code 31 is matched in onActivityResult.
        if (checkStoragePermission()) {

            Intent imageIntent = new Intent();
            imageIntent.setAction(Intent.ACTION_PICK);
            imageIntent.setData(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(imageIntent, 31
            );
        }

    }

    /**
     * Initialize image loader
     */
    private void initImageLoader() {
        // Chat images are cached by the last URL segment. For example, ".../chat/abc.jpg" is
        // looked up as abc.jpg in AppConfig.chatImagesDir.
        imageLoader = new ImageLoaderWithProgressBar() {
            @Override
            public void loadImage(final ImageView imageView, final ProgressBar progressBar, String url) {
                String sname = url.substring(url.lastIndexOf('/') + 1);

                File dir = new File(AppConfig.chatImagesDir);
                File file = new File(dir, sname);

                //check file exist
                if (file.exists()) {
                    AppAccessor.getSettings().placeholder(new Callback() {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }, R.color.chat_image_placeholder, 0).loadLocalImage(Uri.fromFile(file), imageView, null);

                } else {

                    // Passes the URL and the file name computed above to ChatIntentService.
                    ActivityChatFirebase.this.startImageDownload(url, sname);
                    AppAccessor.getSettings().placeholder(new Callback() {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onError(Exception e) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                            , R.color.chat_image_placeholder, 0)
                            .load(url, imageView);
                }
            }

        };
    }

    private void parseTagBundle(Bundle bundle) {

        if (bundle != null) {
            // A bundle with "payload" is still parsed from its "Tag" string, and both branches
            // behave the same.
            if (bundle.containsKey("payload")) {
                String tag = bundle.getString("Tag");
                try {
                    String[] mTagArray = tag.trim().split("[|]+");
                    String fromPush = mTagArray[0];
                    // Values are assigned in order, so "1|42" sets otherUserId to "42" and then
                    // throws at index 2. The exception is logged, and postId keeps its earlier
                    // value.
                    otherUserId = mTagArray[1];
                    postId = mTagArray[2];
                    launchSource = "payload";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bundle.containsKey("Tag")) {
                String tag = bundle.getString("Tag");
                try {
                    String[] mTagArray = tag.trim().split("[|]+");
                    String fromPush = mTagArray[0];
                    otherUserId = mTagArray[1];
                    postId = mTagArray[2];
                    launchSource = "payload";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Both participants reach the same node because the middle key is always the buyer. For
     * example, post "99" with buyer "42" gives "chat/99/42/".
     */
    public String getChatPath() {
        return "chat/" + postId + "/" + getRecipientId() + "/";
    }

    /**
     * Returns the buyer's id: the other user when the signed-in user sells the post, and the
     * signed-in user otherwise.
     */
    public String getRecipientId() {
        return isSeller ? otherUserId : getUserId2();
    }

    public String getPathFromUri(Uri contentUri) {
        // Reads the file path from the MediaStore DATA column of the first row. The cursor is
        // closed in finally even when reading throws.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void updateProductUi(BeanGetAllPosts result) {
        // Action buttons appear only when the category supports pay and ship, the country is
        // supported and isPostForSale is set. Every other case hides all three.
        post = result;

        if (result != null) {

            Map<String, String> productMap = new HashMap<>();
            productMap.put("Chatting About", post.getmProductName());
            productMap.put("CategoryName", post.getmCategoryName());

            boolean isCategoryAllowed = AppUtils.isPayAndShipCategory(result.getmCategoryID());
            boolean isCountryAllowed = CountryManager.isSupportedCode(post.getCountryid());
            if (isCategoryAllowed && isCountryAllowed) {
                if (post.getIsPostForSale() != null) {

                    try {
                        // Shipping cost goes into the shared AppConfig value, and a non-integer
                        // price falls back to 20.
                        AppConfig.shippingCost = java.lang.Integer.valueOf(post.getmShippingPrice());
                    } catch (Exception e) {
                        AppConfig.shippingCost = 20;

                    }
                    // For a post for sale ("1"), status "true" shows only the sold button.
                    // Otherwise the seller sees change price and a buyer sees buy now.
                    if (post.getIsPostForSale().equalsIgnoreCase("1")) {
                        if (result.getmStatus().equalsIgnoreCase("true")) {
                            buyNowButton.setVisibility(View.GONE);
                            changePriceButton.setVisibility(View.GONE);
                            soldButton.setVisibility(View.VISIBLE);
                        } else {
                            //Check for seller user id and buyer user id
                            if (getUserId2().equalsIgnoreCase(post.getmSellerId())) {
                                buyNowButton.setVisibility(View.GONE);
                                soldButton.setVisibility(View.GONE);
                                changePriceButton.setVisibility(View.VISIBLE);
                            } else {
                                changePriceButton.setVisibility(View.GONE);
                                soldButton.setVisibility(View.GONE);
                                buyNowButton.setVisibility(View.VISIBLE);

                            }


                        }
                    } else {
                        hideSellerActions();
                    }
                } else {
                    hideSellerActions();
                }
            } else {
                hideSellerActions();
            }
        } else {
            hideSellerActions();
        }
    }

    private void showProgress() {
        // One dialog is reused. It cannot be cancelled, so the user waits through compression and
        // upload until dismissProgress closes it.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ActivityChatFirebase.this);
            }
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startImageDownload(String url, String message) {
        // Asks ChatIntentService to download the image; the file name travels in the message
        // extra.
        Intent intent = new Intent(ActivityChatFirebase.this, ChatIntentService.class);
        intent.setAction("com.ta.caltario.chat.action.DOWNLOAD");
        intent.putExtra("com.ta.caltario.chat.extra.URL", url);
        intent.putExtra("com.ta.caltario.chat.extra.message", message);
        startService(intent);
    }

    /**
     * Load existing messages and populate them in list
     */
    private void refreshMessages() {
        // Null chat or message list is replaced, so onSubmit and sendImageMessage always have a
        // list to add to.
        if (chat == null) {
            chat = new FirebaseMainChat();
        }

        if (chat.getMessages() == null) {
            chat.setMessages(new ArrayList<>());
        }

        //update typing indicator visibility
        typingIndicator.setVisibility(chat.isTyping() ? View.VISIBLE : View.GONE);

        ArrayList<Message> messages = new ArrayList<>();
        for (FirebaseChatMessage pojMessage : chat.getMessages()) {
            Message message = new Message();
            // serverTimestamp holds epoch millis as text, which createChatMessage takes from the
            // client clock.
            message.setCreatedAt(new Date(Long.parseLong(pojMessage.getServerTimestamp())));
            message.setMessageType(pojMessage.getMessageType());

            if (message.getMessageType().equalsIgnoreCase("3")) {
                message.setImage(new Message.Image(pojMessage.getImage()));
            }
            message.setText(pojMessage.getText());
            message.setStatus(pojMessage.getStatus());
            message.setId(pojMessage.getId());

            // Messages are attributed by user id: own messages get currentUser and all others get
            // otherUser.
            if (pojMessage.getUserId().equalsIgnoreCase(getUserId2())) {
                message.setUser(currentUser);
            } else {
                message.setUser(otherUser);
            }
            messages.add(message);
        }
        // The adapter is cleared and refilled in full on every refresh. With no messages nothing
        // changes, and the block check is skipped too.
        if (!messages.isEmpty()) {
            messagesAdapter.clear();
            messagesAdapter.notifyDataSetChanged();
            messagesAdapter.addToEnd(messages, true);
            //check block status
            if (chat.isBlocked()) {
                AppUtils.showAlertDialog(ActivityChatFirebase.this, "Marketly", "This chat is blocked by the seller");
                messageInput.setVisibility(View.GONE);
            } else {
                messageInput.setVisibility(View.VISIBLE);
            }
        }


    }

    private FirebaseChatMessage createChatMessage(String type, String message, String imageLink) {
        // New messages start as Pending, and the other side's chatListener turns them into Sent.
        // id and serverTimestamp both use the same client UTC millis.
        FirebaseChatMessage chatMessage = new FirebaseChatMessage();
        chatMessage.setCreatedAt(DateUtils.formatIsoDate(new Date()));
        chatMessage.setMessageType(type);
        chatMessage.setText(message);
        chatMessage.setImage(imageLink);
        chatMessage.setStatus("Pending");

        String clientTimeStamp = String.valueOf(DateUtils.getUtcCalendar().getTimeInMillis());
        chatMessage.setId(clientTimeStamp);
        chatMessage.setServerTimestamp(clientTimeStamp);
        chatMessage.setUserId(getUserId2());

        return chatMessage;
    }

    /*
     * Shows the post details in the top bar */

    private void bindPost(BeanGetAllPosts result, String source) {
        // Fills the top bar and then decides isSeller before updateProductUi, which depends on it.
        post = result;
        productNameView.setText(result.getmProductName());
        productPriceView.setText(String.format(getString(R.string.dynamic_price), result.getmListingPrice(), result.getmCurrency()));
        topDetailsBar.setVisibility(View.VISIBLE);
        String imageUrl = "";
        // mactiveimage "1" to "4" picks that image field. Any other value leaves the URL empty,
        // which loadImageInto skips.
        if (result.getMactiveimage().equalsIgnoreCase("1"))
            imageUrl = result.getMimageview1();
        else if (result.getMactiveimage().equalsIgnoreCase("2"))
            imageUrl = result.getMimageview2();
        else if (result.getMactiveimage().equalsIgnoreCase("3"))
            imageUrl = result.getMimageview3();
        else if (result.getMactiveimage().equalsIgnoreCase("4"))
            imageUrl = result.getMimageview4();

        String type = result.getCauseid();
        if (!TextUtils2.isNullOrEmpty(type)) {
            result.getCauseid().equalsIgnoreCase("0");
        }
        loadImageInto(productPictureView, imageUrl);

        if (post.getmSellerId().equalsIgnoreCase(getUserId2())) {
            isSeller = true;
        } else {
            isSeller = false;
        }
        updateProductUi(post);
    }

    /**
     * Shows the other user's name and avatar in the toolbar
     */
    private void bindOtherUser() {
        // Does nothing until the other user's record has loaded.
        if (otherUser != null) {
            toolbarTitle.setText(otherUser.getName());
            loadImageInto(profilePic, otherUser.getAvatar());
            userLoaded = true;
        }
    }

    /**
     * Called from TypingWatcher on text changes and from TypingResetTask on the Timer thread.
     * Before attachChatListener has run the reference is null, and the caught exception means
     * nothing is written.
     */
    final void setTypingStatus(boolean typing) {
        chat.setTyping(typing);
        try {
            chatReference.child("typing").setValue(chat.isTyping());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Load other users referenced in the chat
     */
    private void loadUsers() {
        // Makes three reads: the other user once, that user's presence continuously, and the
        // signed-in user once.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("/users/" + otherUserId);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    User user = dataSnapshot.getValue(User.class);
                    otherUser = user;
                } catch (Exception e) {
                    e.printStackTrace();
                    // When direct mapping fails, the raw value is converted to JSON and back into
                    // User through Gson.
                    otherUser = AppAccessor.getGson().fromJson(AppAccessor.getGson().toJson(dataSnapshot.getValue(Object.class)), User.class);
                }
                if (!userLoaded) {
                    bindOtherUser();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


        DatabaseReference ref2 = FirebaseDatabase.getInstance().getReference("/users/" + otherUserId + "/connectionStatus");
        presenceReference = ref2;
        // The listener is kept in a field so that onDestroy can remove it.
        ref2.addValueEventListener(presenceListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    try {
                        UserConnectionStatus connect = dataSnapshot.getValue(UserConnectionStatus.class);
                        if (connect.isConnected) {
                            userActiveView.setText(getString(R.string.online));
                        } else {
                            // lastSeen is in millis and the helper takes seconds. For example,
                            // 90,000 ms becomes 90 s.
                            String time = DateUtils.getRelativeTimeFromEpoch(connect.lastSeen / 1000L);
                            userActiveView.setText(String.format(getString(R.string.last_seen_ago), time));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A status that cannot be read is shown as offline, last seen now.
                        UserConnectionStatus connect = new UserConnectionStatus(System.currentTimeMillis(), false);
                        if (connect.isConnected) {
                            userActiveView.setText(getString(R.string.online));
                        } else {
                            String time = DateUtils.getRelativeTimeFromEpoch(connect.lastSeen / 1000L);
                            userActiveView.setText(String.format(getString(R.string.last_seen_ago), time));
                        }
                    }


                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });


        DatabaseReference ref3 = FirebaseDatabase.getInstance().getReference("/users/" + getUserId2());

        ref3.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                User user = dataSnapshot.getValue(User.class);
                currentUser = user;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void setOnlineStatus(boolean isOnline) {
        // Writes the signed-in user's connectionStatus with current UTC millis. onResume sets it
        // online, onPause sets it offline, and the other side's presence listener reads it.
        FirebaseDatabase.getInstance().getReference("users/"
                + Prefs.getString2("userid", "")
                + "/connectionStatus")
               .setValue(new UserConnectionStatus(DateUtils.getUtcCalendar().getTimeInMillis(), isOnline));
    }

    private void readIntentExtras() {
        // The launch extras are checked in order, and later matches override earlier ones. The
        // "postName" launch also shows the top bar and may carry a shipping cost.
        if (getIntent() != null && getIntent().hasExtra("postName")) {
            postId = getIntent().getStringExtra("postid");

            if (getIntent().hasExtra("shippingcost"))
                try {
                    // A non-integer shipping cost falls back to 20.
                    AppConfig.shippingCost = java.lang.Integer.valueOf(getIntent().getStringExtra("shippingcost"));
                } catch (Exception e) {
                    AppConfig.shippingCost = 20;
                    e.printStackTrace();
                }

            otherUserId = getIntent().getStringExtra("useridto");
            topDetailsBar.setVisibility(View.VISIBLE);
        }

        if (getIntent() != null && getIntent().hasExtra("chatOtherUser")) {
            otherUserId = getIntent().getStringExtra("chatOtherUser");
            postId = getIntent().getStringExtra("chatProductId");
            launchSource = "frompush";
        }

        if (getIntent() != null && getIntent().hasExtra("chatOtherUserActivity")) {
            otherUserId = getIntent().getStringExtra("chatOtherUserActivity");
            postId = getIntent().getStringExtra("chatProductId");
            launchSource = "fromactivity";
        }

        // A background push fills the ids only when otherUserId is still empty. The stored push
        // product id is preferred, and the intent's value is used only when that preference is
        // empty.
        if (getIntent() != null && getIntent().hasExtra("pushFromBackground")) {
            if (getIntent() != null && getIntent().getStringExtra("chatOtherUserFromBack") != null) {
                if (TextUtils2.isNullOrEmpty(otherUserId)) {
                    otherUserId = Prefs.getString2("pushchatuserid", "");
                    if (Prefs.getString2("pushchatproductid", "").isEmpty()) {
                        if (getIntent() != null && getIntent().getStringExtra("chatProductIdFromBack") != null) {
                            postId = getIntent().getStringExtra("chatProductIdFromBack");
                        }
                    } else {
                        postId = Prefs.getString2("pushchatproductid", "");
                    }
                }
            }
        }
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Runs after the other extras, so a Tag in the bundle overrides the ids found above.
            parseTagBundle(bundle);
        }

        // The chat listener is attached only after the post loads, because the database path
        // depends on bindPost setting isSeller. A blank post id only logs, and the chat never
        // attaches.
        if (NetworkUtils.isNetworkAvailable()) {
            if (postId.length() > 0) {
                String source = launchSource;
                new ApiCall(new ApiCall.ResultCallback2<BeanGetAllPosts>() {
                    @Override
                    public void onResult(BeanGetAllPosts result, String error) {
                        if (error != null) {
                            Toast.makeText(ActivityChatFirebase.this, error, Toast.LENGTH_LONG).show();
                            return;
                        }
                        bindPost(result, source);
                        attachChatListener();
                    }

                    @Override
                    public void onUnauthorizedAccess() {

                    }
                }).getPostById(postId, false);
            } else {
                ViewUtils.showLog("chatpostid", "post id is blank");
            }
        } else {
            AppUtils.showAlertDialog(ActivityChatFirebase.this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }


    /**
     * Compresses the picked image into the chat image folder before it is uploaded.
     *
     * @param uriString Uri of the picked file
     */

    private void uploadPickedFile(String uriString) {

        // The dialog shown here stays up until the compressed image has been uploaded and sent, or
        // until an error or an empty result arrives.
        showProgress();

        //Create a temp dir for this operation
        File dThumb = new File(AppConfig.chatImagesDir);
        // Makes sure the chat image folder exists before compression writes into it.
        if (!dThumb.exists()) {
            dThumb.mkdirs();
        }

        // The compressed file is named with the current millis. It arrives through the
        // getCompressedImage observer, then handleSelectedFile, uploadFile, the getUploadedUrl
        // observer and finally sendImageMessage.
        mediaHelper.compressImage(ActivityChatFirebase.this, dThumb.getAbsolutePath(), System.currentTimeMillis() + "", attachedFile);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery pick from onAddAttachments is handled. A cancelled pick passes null
        // data, which becomes a null Uri and does nothing.
        if (requestCode == 31) {

            try {
                handlePickedImage(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Resolves the picked image and starts preparing it for upload
     *
     * @param pathDisplay result intent or content uri of the selected image

     */
    private void handlePickedImage(Object pathDisplay) {
        // Accepts either a result Intent or a Uri. attachedFile is set only when a file path
        // resolves, and compression starts either way.
        try {
            Uri mReturnUri = null;
            if (pathDisplay instanceof Intent) {
                mReturnUri = ((Intent) pathDisplay).getData();
            } else {
                mReturnUri = (Uri) pathDisplay;
            }


            if (mReturnUri != null) {
                String uriString = null;

                String path = null;
                Cursor cursor = getContentResolver().query(mReturnUri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                startManagingCursor(cursor);
                cursor.moveToFirst();
                uriString = cursor.getString(column_index);
                path = getPathFromUri(mReturnUri);
                if (path != null) {
                    attachedFile = new File(path);
                }
                uploadPickedFile(mReturnUri.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a tagged bundle, going back also starts the splash screen.
        super.onBackPressed();
        if (launchSource.equalsIgnoreCase("payload")) {
            startActivity(new Intent(ActivityChatFirebase.this, ActivitySplash.class));
        }
        finish();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:

                onBackPressed();
                break;
            case R.id.iv_more:
                showOverflowMenu(v);
                break;
            case R.id.activity_current_user_profile_pic:
            case R.id.toolbar_title:
            case R.id.tvUserActive:
                // The other user's profile opens only for a phone-verified user; otherwise mobile
                // verification opens.
                if (loginChecker.isPhoneVerified()) {
                    Intent intent = new Intent(ActivityChatFirebase.this, ActivityProfileOtherUser.class);
                    intent.putExtra("activityOtherUserProfile", otherUserId);
                    startActivity(intent);
                } else {
                    loginChecker.openMobileVerification(activityRef);
                }
                break;
            case R.id.btn_changeprice:
            case R.id.btn_buynow:
                // Nothing happens for a sold post. Otherwise the post is saved as JSON under
                // LAST_SELECTED_POST, and both phone and email verification are required before
                // handlePostAction runs.
                if (!post.getmStatus().equalsIgnoreCase("true")) {
                    Prefs.putString2("LAST_SELECTED_POST", AppAccessor.getGson().toJson(post, BeanGetAllPosts.class));
                    if (loginChecker.isPhoneVerified()) {
                        if (loginChecker.isEmailVerified()) {
                            handlePostAction();
                        } else {
                            loginChecker.openSocialConnect(activityRef);
                        }
                    } else {
                        loginChecker.openMobileVerification(activityRef);
                    }
                }
                break;
            case R.id.content_layout:
            case R.id.chat_product_picture:
                // Opens the post detail and closes this chat, but only once a post with an id has
                // loaded.
                if (post != null && post.getmPostId() != null) {
                    ActivityAddDetail.launchWithTransition(this, null, post.getmPostId(), null, null);
                    finish();
                }
                break;

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the chat listener and the presence listener are removed when the screen closes.
        if (chatReference != null) {
            chatReference.removeEventListener(chatListener);
        }
        if (presenceReference != null && presenceListener != null) {
            presenceReference.removeEventListener(presenceListener);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the user offline whenever the screen leaves the foreground; onResume marks them
        // online again.
        setOnlineStatus(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setOnlineStatus(true);
    }

    /**
     * Called when user submits a new message
     *
     * @param input the typed message
     * @return true if the message was sent
     */
    @Override
    public boolean onSubmit(CharSequence input) {

        // Whitespace-only input is refused with a toast.
        if (input.toString().trim().length() == 0) {
            ViewUtils.showToast("Please provide some message");
            return false;
        }
        // After any refreshMessages the list exists, so this check fails only before the first
        // refresh.
        if (!ObjectUtils.isNull(chat) && !ObjectUtils.isNull(chat.getMessages())) {
            FirebaseChatMessage msg = createChatMessage("1", input.toString(), null);
            chat.getMessages().add(msg);
            appendMessage(msg);
            sendMessageToServer(msg.getText(), Integer.valueOf(msg.getMessageType()));
            notifyRecipient(msg.getText());
            return true;
        }
        return false;

    }

    public void uploadFile(File file) {
        // The file name is used as the upload name; the result arrives through the getUploadedUrl
        // observer.
        String imgName = file.getName();
        mediaHelper.fetchUploadUrl(imgName, file);
    }

    private void appendMessage(final FirebaseChatMessage message) {
        // Writes the message at index equal to the current child count, keeping keys 0 to n-1. For
        // example, with five messages stored the new one goes to "5". A conflicting write makes
        // the transaction run again with fresh data, so two senders get different indexes.
        chatReference.child("messages").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                currentData.child(String.valueOf(currentData.getChildrenCount())).setValue(message);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            }
        });


    }

    private void notifyRecipient(String text) {
        try {
            // Pushes "<name> sent you a chat message : <text>" to the other user's token. The tag
            // "1|<own id>|<postId>" is the format parseTagBundle reads. If either user record has
            // not loaded, the exception is caught and no push is sent.
            new ApiCall(new ApiCall.ResultCallback2<Object>() {
                @Override
                public void onResult(Object result, String error) {


                }

                @Override
                public void onUnauthorizedAccess() {

                }
            })
                    .sendPushNotification(otherUser.getFcmToken(),
                            currentUser.getName() + " sent you a chat message : " + text,
                            "1|" + Prefs.getString2("userid", "") + "|" + postId,
                            Prefs.getString2("userid", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These adapter callbacks are part of the listener interfaces; selection changes and page
     * requests have no effect here.
     */
    @Override
    public void onSelectionChanged(int count) {

    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {

    }

    public void onClearSelection() {

    }

}
