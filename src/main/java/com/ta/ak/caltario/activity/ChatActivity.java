/*
 * Runs a one-to-one chat about a single post. It binds the post shown in the top bar, loads stored
 * and server history, and sends and receives messages over a web socket. Setup runs once storage
 * permission is held: it builds the image loader, then the toolbar, then the views, and the views
 * load local messages, history and post details. Outgoing messages go into the list and the
 * database at once and wait in pendingRequests until the server echoes them; onStateChanged
 * resends them after a reconnect. While connected, a handler loop pings and sends presence every
 * 30 seconds; onPause stops it.
 */
package com.ta.ak.caltario.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.ta.ak.caltario.activity.checkout.ActivityCheckoutNew;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
import com.ta.caltario.adapter.chatviewholders.ChatSuggestionAdapter;
import com.ta.caltario.adapter.chatviewholders.CustomIncomingImageMessageViewHolder;
import com.ta.caltario.adapter.chatviewholders.CustomIncomingTextMessageViewHolder;
import com.ta.caltario.adapter.chatviewholders.CustomOutcomingImageMessageViewHolder;
import com.ta.caltario.adapter.chatviewholders.CustomOutcomingTextMessageViewHolder;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.chat.ChatIntentService;
import com.ta.caltario.chat.ChatModelV1;
import com.ta.caltario.chat.ChatSocketRequest;
import com.ta.caltario.chat.Message;
import com.ta.caltario.chat.User;
import com.ta.caltario.listeners.ChatWebSocket;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.ChatRequest;
import com.ta.caltario.view.CircleImageView;
import com.ta.caltario.view.CustomMessageInput;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.chat.ChatMessageList;
import com.ta.caltario.view.chat.ImageLoaderWithProgressBar;
import com.ta.caltario.view.chat.MessageHolders;
import com.ta.caltario.view.chat.MessagesListAdapter;
import com.ta.caltario.view.dialog.DialogChangePrice;
import com.ta.caltario.view.dialog.ImageDetailDialog;
import com.ta.caltario.view.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.ChatDatabase;
import app.util.CountryManager;
import app.util.DateUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;
import app.di.holder.DispatcherHolder;

import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener,
        MessagesListAdapter.SelectionListener,
        MessagesListAdapter.OnLoadMoreListener,
        CustomMessageInput.InputListener,
        CustomMessageInput.AttachmentsListener,
        MessagesListAdapter.OnMessageClickListener<Message>, ChatWebSocket.ChatCallback {

    /**
     * Static, so the post outlives this activity and is read by checkout after handleBuyNow calls
     * finish(). Any chat screen that binds a post overwrites it; each screen sets its own again
     * when it resumes.
     */
    public static BeanGetAllPosts currentPost;
    /**
     * This screen's own post, set by bindPost and setPostDetails. onResume copies it back into
     * currentPost.
     */
    private BeanGetAllPosts boundPost;
    protected ImageLoaderWithProgressBar imageLoader;
    private ChatMessageList messageList;
    private CustomMessageInput input;
    /**
     * Package-visible so MessageHistoryCallback can add server history. Message ids are device
     * timestamps, which lets the echo of a sent message find and update its row.
     */
    MessagesListAdapter<Message> messagesAdapter;
    private PopupMenu menu;
    /**
     * Built lazily by getCurrentUserModel from stored profile preferences.
     */
    private User currentUser;
    /**
     * Cached by getOtherUserModel from the first call, whatever ids later calls pass.
     */
    private User otherUser;
    private LinearLayout topDetailsBar;
    /**
     * onResume replaces it with a new socket each time. sendPing and sendPresence create one if it
     * is still null.
     */
    private ChatWebSocket chatSocket;
    /**
     * Set just before the picker opens. onResume, on the way back, reloads history and presence
     * once and clears it.
     */
    private boolean awaitingAttachment;
    /**
     * Created and registered in onResume and unregistered in onPause, so it only lives while the
     * screen is in front.
     */
    private BroadcastReceiver networkConnectivityListener;
    LinearLayout suggestionContainer;
    private LinearLayout contentLayout;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * activity. The ping loop and the resend of pending requests run on it.
     */
    private Handler handler;
    /**
     * Sends one ping and one presence frame, then posts itself again.
     */
    private Runnable pingRunnable;
    private File selectedImageFile;
    private WeakReference<Activity> weakActivity;
    private Toolbar toolbar;
    CircleImageView toolbarProfilePic;
    FontTextView toolbarTitle;
    FontTextView activeStatusText;
    private AppCompatButton buyNowButton;
    private AppCompatButton soldButton;
    private FontTextView changePriceButton;


    private ImageView productImage;
    private FontTextView productNameText;
    private FontTextView productPriceText;
    private String postName;
    private String postPrice;
    private String postCurrency;
    private String sellerName;
    private String imageUrl = "";
    private String otherUserId;
    /**
     * Starts empty, so loadPostDetails skips the network when no post id arrives. Several intent
     * extras and setPostDetails can overwrite it.
     */
    private String postId = "";
    RecyclerView suggestionList;
    private String userImageUrl;
    private boolean isCharityPost;
    AccountManager accountManager;
    /**
     * The last parsed server history, replaced by MessageHistoryCallback and saved to the database
     * there.
     */
    List<ChatModelV1> historyList;
    ChatDatabase chatDatabase;
    /**
     * Messages read from the database by loadLocalMessages. MessageHistoryCallback prepends newer
     * server messages only when this is non-empty.
     */
    ArrayList<Message> storedMessages;
    /**
     * The last state reported to onStateChanged. It is null before the first report, and every
     * check here treats that as not connected.
     */
    ChatWebSocket.ConnectionState connectionState;
    /**
     * Chat requests waiting for their server echo, keyed by device timestamp in
     * removePendingRequest.
     */
    private ArrayList<ChatSocketRequest> pendingRequests;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();

        }
    };

    public ChatActivity() {
        // A no-argument Handler binds to the constructing thread's looper.
        handler = new Handler();
        pendingRequests = new ArrayList<>();
        pingRunnable = new Runnable() {
            @Override
            public void run() {
                sendPing(true);
                sendPresence(true);
                // The loop repeats every 30000 ms. onStateChanged removes a queued copy before
                // posting, so reconnects do not start a second loop.
                handler.postDelayed(pingRunnable, 30000L);
            }
        };
    }

    /**
     * Quick-reply chips show only while the message list is empty. With any item, the chips are
     * hidden and the input container gets the raised elevation instead.
     */
    final void updateSuggestionVisibility() {
        if (messageList != null && messageList.getAdapter() != null && messageList.getAdapter().getItemCount() > 0) {
            suggestionList.setVisibility(View.GONE);
            // setOutlineProvider exists only from API 21. A bounds outline gives the elevation a
            // shape to cast its shadow from.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                suggestionContainer.setOutlineProvider(ViewOutlineProvider.BOUNDS);
            }
            ViewCompat.setElevation(suggestionContainer, getResources().getDimension(R.dimen.margin_5));
        } else {
            ArrayList<String> arData = new ArrayList<>();
            arData.add("Hi, I am interested!");
            arData.add("Nice item!");
            arData.add("I want to buy");
            arData.add("I like it!");
            arData.add("is this original?");
            // A tapped chip is sent as a text message (type 1). The recheck then hides the chips,
            // because the list now holds that message.
            suggestionList.setAdapter(new ChatSuggestionAdapter(arData, new ChatSuggestionAdapter.onSelectSuggestion() {
                @Override
                public void onSelection(String text) {
                    sendMessage(text, 1, null, null);
                    updateSuggestionVisibility();
                }
            }));
            suggestionList.setVisibility(View.VISIBLE);
            ViewCompat.setElevation(suggestionContainer, 0);
        }

    }

    /**
     * Hands the download to ChatIntentService with the URL and a file name as extras. Callers pass
     * either the last URL segment or, for received image messages, the message text.
     */
    final void startDownload(String fileUrl, String file_name) {
        Intent intent = new Intent(this, ChatIntentService.class);
        intent.setAction("com.ta.caltario.chat.action.DOWNLOAD");
        intent.putExtra("com.ta.caltario.chat.extra.URL", fileUrl);
        intent.putExtra("com.ta.caltario.chat.extra.message", file_name);
        startService(intent);
    }

    /**
     * Frame tag "3" is a ping. When not CONNECTED, no ping is sent; the existing socket is
     * reconnected instead, or a socket is opened if none exists. The reconnect flag only gates
     * the send once connected.
     */
    private void sendPing(boolean reconnect) {
        try {
            ChatSocketRequest pingRequest = new ChatSocketRequest();
            pingRequest.setTag("3");
            ChatModelV1 model = new ChatModelV1();
            model.setMessage("Ping");
            model.setUseridfrom(getMyUserId());
            pingRequest.setChatModel(model);
            if (this.connectionState != ChatWebSocket.ConnectionState.CONNECTED) {
                if (chatSocket == null) {
                    chatSocket = new ChatWebSocket(getMyUserId());
                }
                chatSocket.connect(this);
            } else {
                if (reconnect) {
                    chatSocket.sendMessage(new Gson().toJson(pingRequest));
                }
            }

        } catch (Exception e) {
            // Failures are only logged. The ping loop's run() still reaches its postDelayed, so
            // the loop keeps going.
            e.printStackTrace();
        }
    }

    /**
     * Needs currentPost to be set. The seller gets the change-price dialog, and its
     * commission-free flag is true only when the post's value equals "true" ignoring case. Anyone
     * else must be signed in, and handleBuyNow then fetches the post again before checkout.
     */
    private void onBuyClicked() {
        if (getMyUserId().equalsIgnoreCase(currentPost.getmSellerId())) {
            DialogChangePrice changeDialog = new DialogChangePrice(ChatActivity.this, true, isCharityPost, postId,
                    postPrice, !(ObjectUtils.isNull(currentPost.getIsCommissionFree())) && currentPost.getIsCommissionFree().equalsIgnoreCase("true"));
            changeDialog.showDialog();

        } else {

            if (Prefs.getBoolean2("signedin", false)) {
                handleBuyNow();
            } else {
                AppUtils.showAlertDialog(ChatActivity.this, "", "Please sign in first.");
            }


        }

    }


    /**
     * LastActiveCallback writes the result into activeStatusText. After an unauthorized reply and
     * a token refresh, LastActiveRetryListener calls this method again.
     */
    final void fetchUserActivity(String otherUserId) {
        new ApiCall(new LastActiveCallback(this, otherUserId)).fetchIntercomUser(otherUserId);
    }

    /**
     * Written by LastActiveCallback before it picks which status text to show.
     */
    String lastActiveText;

    /**
     * Sends a tag "2" presence frame naming the product being viewed. Like sendPing, it only
     * reconnects when not connected. With reconnect false and the socket connected, nothing is
     * sent, so the call made for an incoming presence frame only has an effect when the socket is
     * down, where it reconnects.
     */
    private void sendPresence(boolean reconnect) {
        try {
            ChatSocketRequest request = new ChatSocketRequest();
            request.setTag("2");
            ChatModelV1 model = new ChatModelV1();
            // The static currentPost id wins over the postId field. With neither, the frame
            // carries no product.
            if (currentPost != null && currentPost.getmPostId() != null) {
                model.setProductid(currentPost.getmPostId());
            } else if (postId != null) {
                model.setProductid(postId);
            }
            model.setUseridfrom(getMyUserId());
            request.setChatModel(model);
            if (connectionState != ChatWebSocket.ConnectionState.CONNECTED) {
                if (chatSocket == null) {
                    chatSocket = new ChatWebSocket(getMyUserId());
                }
                chatSocket.connect(this);
            } else {
                // The state check repeats the branch condition. Here only the reconnect flag
                // decides.
                if (reconnect && connectionState == ChatWebSocket.ConnectionState.CONNECTED) {
                    chatSocket.sendMessage(new Gson().toJson(request));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the history request and hands it to requestChatHistory together with its parameters.
     * ONE_TIME_HISTORY goes out as the history type: "1" from most callers, "0" for background
     * pushes. absolute goes out as the direction: "DOWN" with the last stored server timestamp
     * fetches newer messages, and "UP" with the last listed message's timestamp pages back. A
     * setter failure is logged and the partly filled request is still sent.
     */
    private void loadChatHistory(String postId, String otherUserId, String from_where, String ONE_TIME_HISTORY, String lastTimestamp, String absolute) {
        ChatRequest chatRequest = new ChatRequest();
        try {
            chatRequest.setPostId(postId);
            chatRequest.setOtherUserId(otherUserId);
            chatRequest.setUserId(getMyUserId());
            chatRequest.setLastTimestamp(lastTimestamp);
            chatRequest.setHistoryType(ONE_TIME_HISTORY);
            chatRequest.setDirection(absolute);
            // Unlike the block request, an empty language id is sent when none is stored.
            chatRequest.setLanguageId(Prefs.getString2("languageprefkey", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestChatHistory(postId, otherUserId, from_where, ONE_TIME_HISTORY, lastTimestamp, absolute, chatRequest);
    }

    /**
     * Kept separate from loadChatHistory so that MessageHistoryRetryListener can resend the very
     * same request object after a token refresh.
     */
    final void requestChatHistory(String postId, String otherUserId, String from_where, String ONE_TIME_HISTORY, String lastTimestamp, String absolute, ChatRequest chatRequest) {
        ApiCall chatCaller = new ApiCall(new MessageHistoryCallback(this, postId, ONE_TIME_HISTORY, otherUserId, absolute, lastTimestamp, from_where, chatRequest));
        chatCaller.fetchChatDetailForPush(chatRequest);
    }

    /**
     * Used when the chat opens from a push or the activity list, where only ids are known. The
     * length check reads the parameter, but the request reads the postId field. Callers pass that
     * field's value as the argument.
     */
    final void fetchPostForChat(String postId, String otherUserId, String from_where) {
        if (NetworkUtils.isNetworkAvailable()) {
            // A blank id is only logged, so on this path neither the post nor the history loads.
            if (postId.length() > 0) {
                ApiCall postFetcher = new ApiCall(new PostDetailCallback(this, from_where, postId, otherUserId));
                postFetcher.getPostById(this.postId, false);
            } else {
                ViewUtils.showLog("chatpostid", "post id is blank");
            }
        } else {
            AppUtils.showAlertDialog(this, this.getString(R.string.app_name), this.getString(R.string.no_internet));
        }
    }

    /**
     * The newest stored server timestamp for this user, partner and post. It is the starting point
     * of "DOWN" history requests.
     */
    private String getLastTimestamp() {
        return chatDatabase.getLastServerTimestamp(Prefs.getString2("userid", ""), otherUserId, postId);
    }

    /**
     * Returns an empty string when no user id is stored. Frames, requests and database keys here
     * all use this value.
     */
    final String getMyUserId() {
        return Prefs.getString2("userid", "");
    }

    /**
     * Built once from stored profile preferences with the online flag true. Later preference
     * changes are not seen while this activity lives.
     */
    final User getCurrentUserModel() {
        if (currentUser == null) {
            currentUser = new User(getMyUserId(),
                    Prefs.getString2("username", ""),
                    Prefs.getString2("imgurl", ""), true, 0L, "");
        }
        return currentUser;
    }

    /**
     * Only the first call's arguments count. Later calls return the cached user even when they
     * pass a different id.
     */
    final User getOtherUserModel(String userId, String userName, String userPhoto, boolean onlineStatus) {
        if (otherUser == null) {
            otherUser = new User(userId, userName, userPhoto, onlineStatus, 0L, "");
        }
        return otherUser;
    }

    /**
     * The popup is built once and stays anchored to the first view passed. Items are matched by
     * their displayed title, so changing a string resource changes which branch runs. Returning
     * false leaves the click unconsumed.
     */
    private void showOverflowMenu(View v) {
        if (menu == null) {
            menu = new PopupMenu(this, v);
            menu.getMenuInflater().inflate(R.menu.chat_menu, menu.getMenu());
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    System.out.println("item id : " + item.getItemId());
                    String optionTitle = item.getTitle().toString();
                    // The block option shows the confirmation dialog for the current chat partner.
                    if (optionTitle.equalsIgnoreCase(getString(R.string.activity_chat_block_text))) {
                        showBlockDialog(otherUserId);
                    } else if (optionTitle.equalsIgnoreCase(getString(R.string.clear_history))) {
                        // clearing the history is not handled here
                    } else if (optionTitle.equalsIgnoreCase(getString(R.string.chat_setting_dialog))) {
                        Intent settingIntent = new Intent(ChatActivity.this, ActivitySettingPushNotification.class);
                        settingIntent.putExtra("Chat", "fromChat");
                        startActivity(settingIntent);
                    }
                    return false;
                }
            });
        }
        menu.show();
    }

    /**
     * Hides all three action buttons. It is used whenever the post cannot be bought in the app.
     */
    private void hideDetailFields() {
        changePriceButton.setVisibility(View.GONE);
        soldButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.GONE);
    }

    /**
     * Sends toolbar taps to onClick. Seller name and picture come from intent extras only on the
     * post-detail entry (the postName extra). Other entries fill them later from push preferences,
     * in bindPost or MessageHistoryCallback.
     */
    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbarTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_title);
            AppCompatImageView toolbarBackBtn = (AppCompatImageView) toolbar.findViewById(R.id.iv_back);
            toolbarProfilePic = (CircleImageView) toolbar.findViewById(R.id.activity_current_user_profile_pic);
            activeStatusText = (FontTextView) toolbar.findViewById(R.id.tvUserActive);
            ImageView toolbarMore = (ImageView) toolbar.findViewById(R.id.iv_more);
            // Removes the default navigation icon, so the custom back image is the only back
            // control.
            toolbar.setNavigationIcon(null);
            toolbarMore.setOnClickListener(this);
            toolbarProfilePic.setOnClickListener(this);
            activeStatusText.setOnClickListener(this);
            toolbarTitle.setOnClickListener(this);
            toolbarBackBtn.setOnClickListener(this);
            // Without the postName extra, userImageUrl stays null and loadImage below ignores it.
            if (getIntent() != null && getIntent().hasExtra("postName")) {
                sellerName = getIntent().getStringExtra("sellerName");
                toolbarTitle.setText(sellerName);
                userImageUrl = getIntent().getStringExtra("userImgUrl");
            }
            setSupportActionBar(toolbar);
            try {
                // The built-in title is hidden because toolbarTitle shows the name.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                toolbar.setTitle("");
                loadImage(toolbarProfilePic, userImageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds views and builds the message adapter with the image loader made just before. It then
     * reads the entry point from intent extras. Four groups are checked in order, so a later group
     * overwrites the otherUserId and postId set by an earlier one. Stored messages and post
     * details then load for whichever ids remain.
     */
    private void initViews() {
        //messagelist
        messageList = findViewById(R.id.messagesList);
        input = findViewById(R.id.input);

        /* Detail */

        buyNowButton = findViewById(R.id.btn_buynow);
        changePriceButton = findViewById(R.id.btn_changeprice);
        soldButton = findViewById(R.id.btn_sold);
        suggestionContainer = findViewById(R.id.root);
        contentLayout = findViewById(R.id.content_layout);
        topDetailsBar = findViewById(R.id.activity_chat_top_details_bar);
        // Stays hidden until post data is known, from extras here or from a fetch later.
        topDetailsBar.setVisibility(View.GONE);
        suggestionList = findViewById(R.id.recycler_chat_suggestion);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        suggestionList.setLayoutManager(layoutManager);
        suggestionList.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changePriceButton.setLetterSpacing(0.046f);
        }
        buyNowButton.setOnClickListener(this);
        changePriceButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        /* Chat Input Field */

        input.setInputListener(this);

        input.setAttachmentsListener(this);
        // Maps incoming and outgoing text and image messages to their custom view holders and
        // layouts.
        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextConfig(CustomIncomingTextMessageViewHolder.class, R.layout.item_custom_incoming_text_message)
                .setOutcomingTextConfig(CustomOutcomingTextMessageViewHolder.class, R.layout.item_custom_outcoming_text_message)
                .setIncomingImageConfig(CustomIncomingImageMessageViewHolder.class, R.layout.item_custom_incoming_image_message)
                .setOutcomingImageConfig(CustomOutcomingImageMessageViewHolder.class, R.layout.item_custom_outcoming_image_message);

        // The sender id tells the adapter which messages are outgoing. imageLoader must already
        // exist; initImageLoader creates it before calling initViews.
        messagesAdapter = new MessagesListAdapter<>(getMyUserId(), holdersConfig, imageLoader);
        messagesAdapter.enableSelectionMode(this);

        messagesAdapter.setLoadMoreListener(this);
        messagesAdapter.setOnMessageClickListener(this);


        messageList.setAdapter(messagesAdapter);

        /* DETAIL */

        productNameText = findViewById(R.id.chat_product_name);
        productPriceText = findViewById(R.id.chat_product_price);
        productImage = findViewById(R.id.chat_product_picture);
        productImage.setOnClickListener(this);
        if (getIntent() != null && getIntent().hasExtra("postName")) {
            postName = getIntent().getStringExtra("postName");
            postPrice = getIntent().getStringExtra("postPrice");
            postCurrency = getIntent().getStringExtra("postCurrency");
            isCharityPost = getIntent().getBooleanExtra("IsCharityPost", false);
            sellerName = getIntent().getStringExtra("sellerName");
            String timeString = getIntent().getStringExtra("time");
            timeString = AppUtils.getTimeAgo(timeString, ChatActivity.this);
            imageUrl = getIntent().getStringExtra("imgUrl");
            postId = getIntent().getStringExtra("postid");
            // A shipping cost extra that is not an integer falls back to 20 in the shared
            // AppConfig value.
            if (getIntent().hasExtra("shippingcost")) {
                try {
                    AppConfig.shippingCost = Integer.valueOf(getIntent().getStringExtra("shippingcost"));
                } catch (Exception e) {
                    AppConfig.shippingCost = 20;
                    e.printStackTrace();
                }
            }


            productNameText.setText(postName);
            productPriceText.setText(String.format(getString(R.string.dynamic_price), postPrice, postCurrency));
            otherUserId = getIntent().getStringExtra("useridto");
            loadImage(productImage, imageUrl);
            topDetailsBar.setVisibility(View.VISIBLE);
            // Post-detail entry: the post data came in the extras, so history loads at once,
            // starting from the last stored timestamp.
            loadChatHistory(postId, otherUserId, "frompostdetail", "1", getLastTimestamp(), "DOWN");
        }

        //chat from
        if (getIntent() != null && getIntent().hasExtra("chatOtherUser")) {

            otherUserId = getIntent().getStringExtra("chatOtherUser");
            postId = getIntent().getStringExtra("chatProductId");
            // Push entry: only ids are known, so the post is fetched first and bindPost loads the
            // history.
            fetchPostForChat(postId, otherUserId, "frompush");
        }

        // chat from activity listing
        if (getIntent() != null && getIntent().hasExtra("chatOtherUserActivity")) {
            otherUserId = getIntent().getStringExtra("chatOtherUserActivity");
            postId = getIntent().getStringExtra("chatProductId");
            fetchPostForChat(postId, otherUserId, "fromactivity");
        }

        // Background-push entry: the partner id comes from preferences, and the history loads
        // without fetching the post first.
        if (getIntent() != null && getIntent().hasExtra("pushFromBackground")) {
            if (getIntent() != null && getIntent().getStringExtra("chatOtherUserFromBack") != null) {

                otherUserId = Prefs.getString2("pushchatuserid", "");
                // A stored push product id wins over the intent's chatProductIdFromBack. The
                // intent value is used only when the preference is empty.
                if (Prefs.getString2("pushchatproductid", "").isEmpty()) {
                    if (getIntent() != null && getIntent().getStringExtra("chatProductIdFromBack") != null) {
                        postId = getIntent().getStringExtra("chatProductIdFromBack");
                    }
                } else {
                    postId = Prefs.getString2("pushchatproductid", "");
                }
                loadChatHistory(postId, otherUserId, "frompostdetail", "1", getLastTimestamp(), "DOWN");
            }
        }

        // Runs for every entry point. With none of the extras, otherUserId stays null and postId
        // stays empty.
        loadLocalMessages();
        loadPostDetails();
    }

    /**
     * Images are loaded from the chat images folder when the file already exists there.
     * Otherwise the download service is started and the URL is loaded directly in the meantime.
     * The progress bar is hidden on success and on error alike.
     */
    private void initImageLoader() {
        imageLoader = new ImageLoaderWithProgressBar() {
            @Override
            public void loadImage(ImageView im, final ProgressBar progressBar, String imgUrl) {
                String imageUrlSegments = imgUrl;
                // The file name is the text after the last slash: ".../chat/abc.jpg" gives
                // "abc.jpg". With no slash, lastIndexOf returns -1 and the whole string is used.
                String fileName = imageUrlSegments.substring(imageUrlSegments.lastIndexOf('/') + 1);
                File directory = new File(AppConfig.chatImagesDir);
                File file = new File(directory, fileName);
                if (file.exists()) {
                    Callback actionListener = new Callback() {
                        @Override
                        public void onSuccess() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    };
                    AppAccessor.getSettings()
                            .placeholder(actionListener, R.color.chat_image_placeholder, 0)
                            .loadLocalImage(Uri.fromFile(file), im, null);
                } else {
                    // Without a local file, the download service starts and this load uses the
                    // remote URL at the same time.
                    startDownload(imgUrl, fileName);
                    Callback actionListener = new Callback() {
                        @Override
                        public void onSuccess() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    };
                    AppAccessor.getSettings()
                            .placeholder(actionListener, R.color.chat_image_placeholder, 0)
                            .load(imgUrl, im);
                }


            }

        };
        // The toolbar and views are set up only after imageLoader exists, because initViews hands
        // it to the message adapter.
        initToolbar();
        initViews();
    }

    /**
     * Fetches the post when a post id is known and fills the top bar through setPostDetails,
     * showing the bar if it is hidden. An error message is shown as an alert. An unauthorized
     * reply refreshes the token and calls this method again.
     */
    private void loadPostDetails() {
        if (!postId.isEmpty()) {
            ApiCall postFetchCall = new ApiCall(new ApiCall.ResultCallback2<BeanGetAllPosts>() {
                @Override
                public void onResult(BeanGetAllPosts result, String errorMessage) {
                    // On error the top bar keeps whatever the extras put there.
                    if (errorMessage != null) {
                        AppUtils.showAlertDialog(ChatActivity.this, getString(R.string.app_name), errorMessage);
                        return;
                    }
                    setPostDetails(result);
                    if (topDetailsBar.getVisibility() == View.GONE) {
                        topDetailsBar.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onUnauthorizedAccess() {
                    if (accountManager == null) {
                        accountManager = new AccountManager();
                    }
                    accountManager.refreshToken(new WeakReference<Activity>(ChatActivity.this), new EventHandler() {
                        @Override
                        public void handleEvent(String... params) {
                            loadPostDetails();
                        }
                    });
                }
            });
            postFetchCall.getPostById(postId, false);
        }
    }

    /**
     * Replaces the list with the messages stored for this user, partner and post. The database is
     * read even when no adapter exists yet, which happens when onResume runs before
     * permission-gated setup; the list is then left untouched.
     */
    private void loadLocalMessages() {

        storedMessages = chatDatabase.getMessages(Prefs.getString2("userid", ""), otherUserId, postId);
        if (messagesAdapter != null) {
            messagesAdapter.clear();
            messagesAdapter.notifyDataSetChanged();
            // Stored messages hide the chips and raise the container, the same look
            // updateSuggestionVisibility gives a non-empty list. With none, that method shows the
            // chips.
            if (storedMessages.size() > 0) {
                if (messagesAdapter != null && storedMessages.size() > 0) {
                    messagesAdapter.addToEnd(storedMessages, true);
                }
                suggestionList.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    suggestionContainer.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
                ViewCompat.setElevation(suggestionContainer, getResources().getDimension(R.dimen.margin_5));
            } else {
                updateSuggestionVisibility();
            }
        }
    }

    /**
     * Loads a remote image into the view. Null or empty URLs are skipped, the callbacks are empty,
     * and exceptions are only logged.
     */
    final void loadImage(ImageView imageView, String URL) {
        try {
            if (URL != null && !URL.isEmpty()) {
                Callback actionListener = new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception ex) {
                    }
                };
                AppAccessor.getSettings().getImageLoader(actionListener).load(URL, imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the yes/no dialog on a themed context. "Yes" goes to BlockUserClickListener, which
     * sends the block request. BlockUserRetryListener also calls this after a token refresh.
     */
    final void showBlockDialog(final String userId) {

        ContextThemeWrapper themedContext = new ContextThemeWrapper(this, R.style.ThemeGreen);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(themedContext);

        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.block_this_user));
        alertDialogBuilder.setIcon(R.drawable.ic_launcher);
        // The listener holds this activity and the user id, so the request names the right target
        // even if the dialog outlives a menu change.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new BlockUserClickListener(this, userId));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();

    }

    /**
     * Sets every text (type "1") or image (type "3") message in the list, incoming or outgoing, to
     * "Sent". It updates only rows not already "Sent". onMessageReceived calls it when the
     * partner's presence frame for this post arrives.
     */
    private void markMessagesSent() {
        List<Message> messagesList = messagesAdapter.getAllMessages();
        for (Message message : messagesList) {
            if (message.getMessageType() != null && (message.getMessageType().equalsIgnoreCase("1") || message.getMessageType().equalsIgnoreCase("3"))) {
                // Status is compared ignoring case, so "sent" in any case counts as done.
                if (!message.getStatus().equalsIgnoreCase("Sent")) {
                    message.setStatus("Sent");
                    messagesAdapter.update(message.getId(), message);
                }
            }
        }
    }

    /**
     * Accepts either the result Intent or a bare Uri. selectedImageFile is set from the MediaStore
     * DATA column and then uploaded. If the path is null, the content is copied to a cache file
     * and that file is uploaded.
     */
    private void handleAttachmentResult(Object data) {
        try {
            Uri selectedImage;
            if (data instanceof Intent) {
                selectedImage = ((Intent) data).getData();
            } else {
                selectedImage = (Uri) data;
            }
            if (selectedImage != null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                String imagePath;
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                startManagingCursor(cursor);
                cursor.moveToFirst();
                imagePath = cursor.getString(column_index);
                String path = getPathFromUri(selectedImage);
                if (path != null) {
                    selectedImageFile = new File(path);
                } else {
                    selectedImageFile = copyUriToCacheFile(selectedImage);
                }
                // The content Uri string becomes the local preview uri that ImagesResultCallback
                // attaches to each image message it sends.
                uploadImage(selectedImage.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.showLog("imagePath", "onactivity result");

        }
    }

    /**
     * Removes the first pending request whose device timestamp equals the echoed one, ignoring
     * case. Two messages sent within the same second share a timestamp, and because of the break
     * one echo removes only one of them.
     */
    private void removePendingRequest(ChatModelV1 model) {
        if (pendingRequests != null && pendingRequests.size() > 0) {
            for (int index = 0; index < pendingRequests.size(); index++) {
                // Queued requests are assumed to carry a model with a device timestamp, which
                // sendMessage always sets.
                if (pendingRequests.get(index).getChatModel().getTimestampfromdevice().equalsIgnoreCase(model.getTimestampfromdevice())) {
                    pendingRequests.remove(index);
                    break;
                }
            }
        }
    }

    /**
     * Type 1 is text and type 3 is an image with a remote uri and a local preview uri. Nothing
     * happens offline. While disconnected, the socket is reconnected and the request waits in
     * pendingRequests until onStateChanged resends it on CONNECTED.
     */
    final void sendMessage(String message, int type, String uri, String localUri) {
        if (NetworkUtils.isNetworkAvailable()) {
            boolean connected = connectionState == ChatWebSocket.ConnectionState.CONNECTED;
            // A reconnect starts here, but this send still takes the queued path below, because
            // connected was read first.
            if (!connected && chatSocket != null) {
                chatSocket.connect(this);
            }
            if (chatSocket != null) {
                ChatSocketRequest request = new ChatSocketRequest();
                request.setTag("1");
                ChatModelV1 model = new ChatModelV1();
                model.setUseridfrom(getMyUserId());
                model.setUseridto(otherUserId);
                // New messages carry an empty chat id.
                model.setChatid("");
                // Location comes from preferences as "latitude,longitude". An unset value is the
                // literal default "0.0d".
                model.setLatlongjsonstring(String.format("%1$s,%2$s",
                        Prefs.getString2("latitude", "0.0d"),
                        Prefs.getString2("longitude", "0.0d")));
                // Any type other than 1 or 3 leaves the message text and type unset on the model.
                switch (type) {
                    case 3:
                        model.setMessage(message);
                        model.setImagefullUrl(uri);
                        model.setMessagetype("3");
                        break;
                    case 1:
                        model.setMessage(message);
                        model.setMessagetype("1");
                        break;
                }
                // The product id is set only when a post is bound; otherwise the frame has none.
                if (currentPost != null) {
                    model.setProductid(currentPost.getmPostId());
                }
                // Device time in UTC seconds: 12345678 ms gives "12345". This value is also the
                // message id in the list, the database row key used in updates, and the
                // pending-queue key.
                model.setTimestampfromdevice(String.valueOf(DateUtils.getUtcCalendar().getTimeInMillis() / 1000));
                model.setServertimestamp("");
                request.setChatModel(model);
                String payload = new Gson().toJson(request);
                // When disconnected, nothing is sent here. The request waits in pendingRequests
                // for onStateChanged.
                if (connected) {
                    chatSocket.sendMessage(payload);
                }
                Message messageModel = new Message(model.getTimestampfromdevice(), getCurrentUserModel(), message);
                // The status stays empty until the server echo sets "Pending" and delivery sets
                // "Sent".
                messageModel.setStatus("");
                if (type == 3) {
                    messageModel.setImage(new Message.Image(localUri));
                    model.setUri(localUri);
                }
                messagesAdapter.addToStart(
                        messageModel, true);
                // Queued even when already sent, because only the server echo removes it. A
                // reconnect before the echo therefore sends it again.
                pendingRequests.add(request);
                try {
                    model.setStatus("");
                    chatDatabase.insertMessage(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is now non-empty, so the chips hide.
                updateSuggestionVisibility();
            } else {
                ViewUtils.showToast("Socket Disconnected");
            }
        }

    }

    /**
     * Fills the top bar from a fetched post and stores it as both the static and the per-screen
     * post. The from parameter is not read. History then loads according to sentFrom.
     */
    final void bindPost(BeanGetAllPosts post, String from, String sentFrom) {
        currentPost = post;
        boundPost = post;
        productNameText.setText(post.getmProductName());
        postPrice = post.getmListingPrice();
        productPriceText.setText(String.format(getString(R.string.dynamic_price), post.getmListingPrice(), post.getmCurrency()));
        topDetailsBar.setVisibility(View.VISIBLE);
        // The active image index "1" to "4" picks the product picture. Any other value keeps the
        // previous imageUrl.
        if (post.getMactiveimage().equalsIgnoreCase("1")) {
            imageUrl = post.getMimageview1();
        } else if (post.getMactiveimage().equalsIgnoreCase("2")) {
            imageUrl = post.getMimageview2();
        } else if (post.getMactiveimage().equalsIgnoreCase("3")) {
            imageUrl = post.getMimageview3();
        } else if (post.getMactiveimage().equalsIgnoreCase("4")) {
            imageUrl = post.getMimageview4();
        }

        // A cause id that is empty or "0" means a normal post. Any other value marks a charity
        // post, which is passed to the change-price dialog.
        if (TextUtils2.isNullOrEmpty(post.getCauseid()) || post.getCauseid().equalsIgnoreCase("0")) {
            isCharityPost = false;
        } else {
            isCharityPost = true;
        }
        loadImage(productImage, imageUrl);

        // "frompush" also takes the partner's name and picture from push preferences and loads
        // history without a network check. "frompushBackGround" asks with history type "0", and
        // other sources with "1"; both check the network.
        if (sentFrom.equalsIgnoreCase("frompush")) {
            String userName = Prefs.getString2("usernamechatfromdialog", "");
            toolbarTitle.setText(userName);
            loadImage(toolbarProfilePic, Prefs.getString2("userpicchatfromdialog", ""));
            loadChatHistory(postId, otherUserId, sentFrom, "1", getLastTimestamp(), "DOWN");
        } else if (sentFrom.equalsIgnoreCase("frompushBackGround")) {
            if (NetworkUtils.isNetworkAvailable()) {
                loadChatHistory(postId, otherUserId, sentFrom, "0", getLastTimestamp(), "DOWN");
            } else {
                AppUtils.showAlertDialog(ChatActivity.this,
                        this.getString(R.string.app_name),
                        this.getString(R.string.no_internet));
            }
        } else {

            if (NetworkUtils.isNetworkAvailable()) {
                loadChatHistory(postId, otherUserId, sentFrom, "1", getLastTimestamp(), "DOWN");
            } else {
                AppUtils.showAlertDialog(ChatActivity.this,
                        this.getString(R.string.app_name),
                        this.getString(R.string.no_internet));
            }
        }
    }

    /**
     * Entry point after storage access. onCreate calls it when permission is already held, and
     * onRequestPermissionsResult calls it once the permission is granted.
     */
    public void setupChat() {
        initImageLoader();
    }

    /**
     * Uploads selectedImageFile, which handleAttachmentResult must set first. ImagesResultCallback
     * sends each returned URL as an image message carrying this local uri.
     */
    public void uploadImage(String localUri) {
        ApiCall imageUploadCaller = new ApiCall(new ImagesResultCallback(this, localUri));
        imageUploadCaller.uploadUserImage(selectedImageFile);
    }

    /**
     * From API 23 it asks for read access with request code 1 and returns false, and setup
     * continues in onRequestPermissionsResult. Below API 23 the permission is granted at install,
     * so it returns true.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return false;
            }
        }
        return true;
    }

    /**
     * Socket callback. Tag "1" frames are chat messages, tag "2" frames are presence, and tag "3"
     * are ping replies. The emptiness check runs on the calling thread, and parsing and all list
     * and view work are posted to the main thread.
     */
    @Override
    public void onMessageReceived(String message) {
        ViewUtils.showLog("Chat: OnMessage", message);
        if (message.isEmpty()) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            public void run() {
                // The frame is parsed with the shared Gson instance. A frame with no tag would
                // fail on the tag comparison below.
                ChatSocketRequest messageRequest = AppAccessor.getGson().fromJson(message, ChatSocketRequest.class);
                if (messageRequest.getTag().equalsIgnoreCase("1")) {
                    ChatModelV1 chatModel = messageRequest.getChatModel();
                    removePendingRequest(chatModel);
                    // A message from this user is the server echo of one sent here. It is removed
                    // from the queue, marked "Pending", then marked "Sent" if the receiver got it,
                    // and reported to analytics.
                    if (Prefs.getString2("userid", "").equalsIgnoreCase(chatModel.getUseridfrom())) {

                        AppUtils.sendEvent("CaltaRio-main", "Chat Message Sent", "Clicked", ChatActivity.this);
                        Message messageModel;

                        // Reuses the listed message with the same device-timestamp id, so its
                        // local data stays. A new message is made only when none is listed.
                        if (messagesAdapter.getMessage(chatModel.getTimestampfromdevice()) != null) {
                            messageModel = messagesAdapter.getMessage(chatModel.getTimestampfromdevice());
                        } else {
                            messageModel = new Message(chatModel.getTimestampfromdevice(), getCurrentUserModel(), chatModel.getMessage());

                        }

                        messageModel.setServerTimestamp(chatModel.getServertimestamp());
                        messageModel.setMessageType(chatModel.getMessagetype());
                        if (chatModel.getMessagetype().equalsIgnoreCase("3")) {
                            // For images, the listed message's image URL, which is the local
                            // preview set by sendMessage, wins over the remote URL in the frame.
                            messageModel.setImage(new Message.Image(messagesAdapter.getMessage(chatModel.getTimestampfromdevice()) != null ? messagesAdapter.getMessage(chatModel.getTimestampfromdevice()).getImageUrl() : chatModel.getImagefullUrl()));
                        } else {
                            // Text messages are updated in the database with empty image fields.
                            chatModel.setImagefullUrl("");
                            chatModel.setUri("");
                        }
                        // "Pending" means the server has the message but delivery is not yet
                        // confirmed.
                        messageModel.setStatus("Pending");

                        chatModel.setStatus("Pending");

                        try {
                            chatDatabase.updateMessageStatus(chatModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        messagesAdapter.update(chatModel.getTimestampfromdevice(), messageModel);

                        if (chatModel.getMessagetype().equalsIgnoreCase("3")) {
                            // The image is downloaded under the message text as its file name.
                            startDownload(chatModel.getImagefullUrl(), chatModel.getMessage());
                        }


                        // A delivery flag equal to "true" in any case upgrades the list row and
                        // the stored row to "Sent".
                        if (chatModel.getIsmessagedeliveredtoreciver().equalsIgnoreCase("True")) {
                            chatModel.setStatus("Sent");
                            if (messagesAdapter != null) {
                                messageModel.setStatus("Sent");
                                messagesAdapter.update(chatModel.getTimestampfromdevice(), messageModel);
                            }

                            try {
                                AppAccessor.getDatabase().updateMessageStatus(chatModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            JSONObject chatInfoObj = new JSONObject();
                            chatInfoObj.put("post_ID", chatModel.getProductid());
                            if (chatModel.getMessagetype().equalsIgnoreCase("3")) {
                                chatInfoObj.put("chat_string", "Sent Image");
                            } else {
                                chatInfoObj.put("chat_string", chatModel.getMessage());
                            }
                            if (currentPost != null) {
                                chatInfoObj.put("post_name", currentPost.getmProductName());
                                chatInfoObj.put("post_category", currentPost.getmCategoryName() + "/" + currentPost.getmSubCategoryName());
                            }
                            AppUtils.sendUserInfo("Chat message sent", chatInfoObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Only messages from the current partner about this post are shown. Frames
                        // from anyone else, or about another post, are dropped without being
                        // stored.
                        if (chatModel.getUseridfrom().equalsIgnoreCase(otherUserId) && chatModel.getProductid().equalsIgnoreCase(postId)) {
                            Message mModel = new Message(chatModel.getTimestampfromdevice(), getOtherUserModel(chatModel.getUseridfrom(), "", "", true), chatModel.getMessage());
                            mModel.setServerTimestamp(chatModel.getServertimestamp());
                            mModel.setMessageType(chatModel.getMessagetype());
                            if (chatModel.getMessagetype().equalsIgnoreCase("3")) {
                                mModel.setImage(new Message.Image(chatModel.getImagefullUrl()));
                            }
                            mModel.setStatus("Sent");
                            chatModel.setStatus("Sent");
                            chatModel.setUri("");
                            try {
                                chatDatabase.insertMessage(chatModel);
                                // The list row is added only if the database insert did not throw,
                                // because both are in the same try.
                                messagesAdapter.addToStart(mModel, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (chatModel.getMessagetype().equalsIgnoreCase("3")) {
                                startDownload(chatModel.getImagefullUrl(), chatModel.getMessage());
                            }
                        }
                    }
                    updateSuggestionVisibility();
                } else {
                    if (messageRequest.getTag().equalsIgnoreCase("2")) {
                        if (handler != null) {
                            ChatModelV1 model = messageRequest.getChatModel();

                            // Presence counts only when it comes from the partner (not this user)
                            // about this post. It then shows "active now", marks list messages
                            // sent, and marks the stored conversation read.
                            if (!Prefs.getString2("userid", "").equalsIgnoreCase(model.getUseridfrom()) &&
                                    otherUserId.equalsIgnoreCase(model.getUseridfrom()) &&
                                    postId.equalsIgnoreCase(model.getProductid())) {
                                activeStatusText.setText(getString(R.string.active_now));
                                markMessagesSent();
                                try {
                                    if (postId.equalsIgnoreCase(model.getProductid())) {
                                        chatDatabase.markAsRead(Prefs.getString2("userid", ""), model.getUseridfrom(), model.getProductid());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs for every presence frame. Since reconnect is false it sends
                            // nothing while connected; see sendPresence.
                            sendPresence(false);
                        }
                    } else if (messageRequest.getTag().equalsIgnoreCase("3")) {
                        // ping replies need no handling
                    }
                }
            }
        });
    }

    /**
     * Reads the MediaStore DATA column of the first row, and the cursor is closed in finally. The
     * result can be null when the provider exposes no file path, and handleAttachmentResult then
     * copies the content instead.
     */
    public String getPathFromUri(Uri cr) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(cr, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the content into a new cache file named from the current milliseconds and the
     * extension for its MIME type. For example, "chat_<ms>.jpg" for a JPEG, or no extension when
     * the type is unknown. A provider that returns no stream throws an IOException.
     */
    private File copyUriToCacheFile(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The timestamp in the name keeps successive attachments from overwriting each other.
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + (extension != null ? "." + extension : ""));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open image");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Every change is stored, so the send and ping paths know whether to send or reconnect. On
     * CONNECTED, presence is sent, the ping loop starts and the pending requests are resent.
     */
    @Override
    public void onStateChanged(ChatWebSocket.ConnectionState state) {
        connectionState = state;
        if (state == ChatWebSocket.ConnectionState.CONNECTED) {
            sendPresence(true);
            // Any queued copy is removed first, so repeated CONNECTED reports keep a single ping
            // loop.
            handler.removeCallbacks(pingRunnable);
            handler.post(pingRunnable);
            // Resends are posted after the first ping, so on the handler's queue they run after
            // it. Requests stay queued until their echo, so a request can go out more than once
            // across reconnects.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ChatSocketRequest pending : pendingRequests) {
                        chatSocket.sendMessage(new Gson().toJson(pending));
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 31 is the request code onAddAttachments uses for the gallery picker. Result codes are
        // not checked, and a cancelled pick arrives with no data and sends nothing.
        if (requestCode == 31) {
            try {
                handleAttachmentResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAddAttachments() {

        // Without permission, the permission request shows instead and the picker does not open.
        // Granting it runs setupChat, not the picker.
        if (checkStoragePermission()) {
            // Set before leaving so that onResume, on return, refreshes history and presence once.
            awaitingAttachment = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 31);
        }
    }

    /**
     * Buy and change-price share one path, which needs currentPost to be set. Product picture and
     * content open the post detail and close the chat. Profile taps need a verified phone before
     * the partner's profile opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_changeprice:
            case R.id.btn_buynow:
                // A status of "true" is the sold state (setPostDetails shows the sold button for
                // it), so taps do nothing then.
                if (!currentPost.getmStatus().equalsIgnoreCase("true")) {

                    // The post is saved before the verification checks, which may send the user to
                    // other screens first.
                    Prefs.putString2("LAST_SELECTED_POST", AppAccessor.getGson().toJson(currentPost, BeanGetAllPosts.class));
                    if (accountManager.isPhoneVerified()) {
                        if (accountManager.isEmailVerified()) {
                            onBuyClicked();
                        } else {
                            accountManager.openSocialConnect(weakActivity);
                        }
                    } else {
                        accountManager.openMobileVerification(weakActivity);
                    }

                }
                break;
            case R.id.chat_product_picture:
            case R.id.content_layout:
                // The chat finishes after launching, so going back from the detail does not return
                // here.
                if (currentPost != null && currentPost.getmPostId() != null) {
                    ActivityAddDetail.launchWithTransition(this, null, currentPost.getmPostId(), null, null);
                    finish();
                }
                break;
            case R.id.activity_current_user_profile_pic:
            case R.id.toolbar_title:
            case R.id.tvUserActive:
                if (accountManager.isPhoneVerified()) {
                    Intent i = new Intent(ChatActivity.this, ActivityProfileOtherUser.class);
                    i.putExtra("activityOtherUserProfile", otherUserId);
                    startActivity(i);
                } else {
                    accountManager.openMobileVerification(weakActivity);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showOverflowMenu(v);
                break;
        }
    }

    /**
     * Creates the account manager and database before setup, because loading messages reads
     * chatDatabase. Setup runs now only if storage permission is already held.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        historyList = new ArrayList<>();
        accountManager = new AccountManager();
        chatDatabase = AppAccessor.getDatabase();
        if (chatDatabase != null) {
            // The database is opened for writing and the Chat table is checked before any message
            // is read or saved.
            chatDatabase.getWritableDatabase();
            chatDatabase.checkTableExists("Chat");
        } else {
            ViewUtils.showLog("DB", "DB helper is null");
        }
        weakActivity = new WeakReference<Activity>(ChatActivity.this);
        // If the permission is missing, the request is shown and onRequestPermissionsResult
        // continues the setup.
        if (checkStoragePermission()) {
            setupChat();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages back only when the list holds more than one item. The last listed message's server
     * timestamp is the "UP" starting point; "0" is the fallback for an empty list.
     */
    @Override
    public void onLoadMore(int page, int totalItemsCount) {

        try {
            if (messagesAdapter.getItemCount() > 1) {
                String serverTimeStamp = "0";
                if (messagesAdapter != null && messagesAdapter.getAllMessages() != null && messagesAdapter.getAllMessages().size() > 0) {
                    // The last element is the end that addToEnd extends, which is also where
                    // MessageHistoryCallback adds "UP" results.
                    serverTimeStamp = ((Message) messagesAdapter.getAllMessages().get(messagesAdapter.getAllMessages().size() - 1)).getServerTimestamp();
                }
                loadChatHistory(postId, otherUserId, "frompostdetail", "1", serverTimeStamp, "UP");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String optionTitle = item.getTitle().toString();
        if (optionTitle.equalsIgnoreCase(getString(R.string.dialog_chat_setting_clear_refresh_text))) {

        } else if (optionTitle.equalsIgnoreCase(getString(R.string.clear_history))) {

        } else if (optionTitle.equalsIgnoreCase(getString(R.string.chat_setting_dialog))) {

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Undoes what onResume set up: dispatcher registration, the network receiver and the socket.
     * It also removes every pending handler post, which stops the ping loop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DispatcherHolder.getInstance().unregister(this);
        CaltaRioApplication.logAppClosed();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.networkConnectivityListener);
        // Disconnecting here means frames sent while paused wait in pendingRequests until the next
        // CONNECTED report.
        chatSocket.disconnect();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the single storage permission is requested, so only grantResults[0] is read. An
        // empty array is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            setupChat();
        } else {
            // Without storage access the chat screen closes.
            finish();
        }
    }

    @Override
    public void onSelectionChanged(int i) {

    }

    /**
     * Restores this screen's post as currentPost and opens a fresh socket; its CONNECTED report
     * starts the ping loop and the resends. Network-change broadcasts then connect or disconnect
     * the socket. Local messages reload every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DispatcherHolder.getInstance().register(this);
        CaltaRioApplication.logAppOpened();
        // boundPost is null until a post is bound, so the first resume leaves currentPost
        // unchanged.
        if (boundPost != null) {
            currentPost = boundPost;
        }
        // A new socket each time, since onPause disconnected the previous one.
        chatSocket = new ChatWebSocket(getMyUserId());
        chatSocket.connect(this);
        AppUtils.sendScreenView("Chat", ChatActivity.this);

        IntentFilter intentFilter = new IntentFilter("com.ta.caltario.listeners.NetworkAvailable");
        // The receiver acts on the socket field, so it always uses the socket created in the
        // latest resume.
        networkConnectivityListener = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
                if (isNetworkAvailable) {
                    chatSocket.connect(ChatActivity.this);
                } else {
                    chatSocket.disconnect();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(networkConnectivityListener, intentFilter);
        // After returning from the picker, newer history and presence reload once.
        if (awaitingAttachment) {
            awaitingAttachment = false;
            loadChatHistory(postId, otherUserId, "frompostdetail", "1", getLastTimestamp(), "DOWN");
            sendPresence(true);
        }

        // The list reloads from the database, which also picks up rows saved while the screen was
        // away.
        loadLocalMessages();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Blank or whitespace-only input is not sent, but the untrimmed text is sent otherwise. It
     * returns true whether or not anything was sent.
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        if (!input.toString().trim().isEmpty()) {
            sendMessage(input.toString(), 1, null, null);
            updateSuggestionVisibility();
        }
        return true;
    }

    /**
     * Does the same top-bar binding as bindPost, without loading history, and also sets the buy
     * controls. currentPost and boundPost are set even when the argument is null, and a null post
     * hides the buttons.
     */
    public void setPostDetails(BeanGetAllPosts beanGetAllPostFinal) {

        currentPost = beanGetAllPostFinal;
        boundPost = beanGetAllPostFinal;

        if (beanGetAllPostFinal != null) {
            productNameText.setText(beanGetAllPostFinal.getmProductName());
            postId = beanGetAllPostFinal.getmPostId();
            postPrice = beanGetAllPostFinal.getmListingPrice();
            productPriceText.setText(String.format(getString(R.string.dynamic_price), beanGetAllPostFinal.getmListingPrice(), beanGetAllPostFinal.getmCurrency()));
            topDetailsBar.setVisibility(View.VISIBLE);
            if (beanGetAllPostFinal.getMactiveimage().equalsIgnoreCase("1")) {
                imageUrl = beanGetAllPostFinal.getMimageview1();
            } else if (beanGetAllPostFinal.getMactiveimage().equalsIgnoreCase("2")) {
                imageUrl = beanGetAllPostFinal.getMimageview2();
            } else if (beanGetAllPostFinal.getMactiveimage().equalsIgnoreCase("3")) {
                imageUrl = beanGetAllPostFinal.getMimageview3();
            } else if (beanGetAllPostFinal.getMactiveimage().equalsIgnoreCase("4")) {
                imageUrl = beanGetAllPostFinal.getMimageview4();
            }
            loadImage(productImage, imageUrl);

            Map<String, String> properties = new HashMap<>();
            properties.put("Chatting About", currentPost.getmProductName());
            properties.put("CategoryName", currentPost.getmCategoryName());
            // Buy controls need a pay-and-ship category, a supported country and a for-sale flag
            // that is present. Without all three, the buttons are hidden.
            boolean enabledFromPayment = AppUtils.isPayAndShipCategory(beanGetAllPostFinal.getmCategoryID());
            boolean enabledFromShipping = CountryManager.isSupportedCode(currentPost.getCountryid());
            if (enabledFromPayment && enabledFromShipping) {
                if (currentPost.getIsPostForSale() != null) {
                    // A shipping price that is not an integer falls back to 20 in the shared
                    // AppConfig value.
                    try {
                        AppConfig.shippingCost = Integer.valueOf(currentPost.getmShippingPrice());
                    } catch (Exception e) {
                        AppConfig.shippingCost = 20;
                    }
                    // A for-sale flag of "1" picks one button: sold when the status is "true",
                    // change price for the seller, buy now for anyone else. Any other flag hides
                    // all three.
                    if (currentPost.getIsPostForSale().equalsIgnoreCase("1")) {

                        if (beanGetAllPostFinal.getmStatus().equalsIgnoreCase("true")) {
                            buyNowButton.setVisibility(View.GONE);
                            changePriceButton.setVisibility(View.GONE);
                            soldButton.setVisibility(View.VISIBLE);
                        } else if (getMyUserId().equalsIgnoreCase(currentPost.getmSellerId())) {
                            buyNowButton.setVisibility(View.GONE);
                            soldButton.setVisibility(View.GONE);
                            changePriceButton.setVisibility(View.VISIBLE);
                        } else {
                            changePriceButton.setVisibility(View.GONE);
                            soldButton.setVisibility(View.GONE);
                            buyNowButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ViewUtils.showLog("payment", "not for sale");
                        hideDetailFields();
                    }
                } else {
                    ViewUtils.showLog("payment", "IsPostForSale NULL");
                    hideDetailFields();
                }
            } else {
                ViewUtils.showLog("payment", "not From Payment Category");
                hideDetailFields();
            }
        } else {
            hideDetailFields();
        }
    }

    /**
     * Image messages open a detail dialog holding that one image, starting at index 0. Text
     * messages do nothing.
     */
    @Override
    public void onMessageClick(Message message) {
        if (!AppUtils.isBlank(message.getImageUrl())) {
            GsonImageListBean imageListBean = new GsonImageListBean();
            imageListBean.setmType("image");
            imageListBean.setmUrl(message.getImageUrl());
            ArrayList<GsonImageListBean> imageList = new ArrayList<>();
            imageList.add(imageListBean);
            ImageDetailDialog dialog = ImageDetailDialog.getInstance(imageList, 0);
            dialog.show(getSupportFragmentManager(), "dialog-detail");
        }

    }

    /**
     * Fetches the post by postId. On success it logs the event, puts the result in the static
     * currentPost for checkout to read, opens checkout and finishes this screen. An error message
     * shows an alert. An unauthorized reply refreshes the token and repeats the whole call.
     */
    public void handleBuyNow() {
        ApiCall postFetchCaller = new ApiCall(new ApiCall.ResultCallback2<BeanGetAllPosts>() {
            @Override
            public void onResult(BeanGetAllPosts result, String errorMessage) {
                if (errorMessage != null) {
                    AppUtils.showAlertDialog(ChatActivity.this, getString(R.string.app_name), errorMessage);
                    return;
                }
                try {
                    JSONObject buyItNow = new JSONObject();
                    buyItNow.put("post_ID", result.getmPostId());
                    buyItNow.put("post_name", result.getmProductName());
                    buyItNow.put("post_category", result.getmCategoryName() + "/" + result.getmSubCategoryName());
                    buyItNow.put("taped_from", "Chat");
                    AppUtils.sendUserInfo("Buy it now pushed", buyItNow);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Written right before finish(), so checkout reads the freshly fetched post, not
                // the one from the top bar.
                currentPost = result;
                Intent intent = new Intent(ChatActivity.this, ActivityCheckoutNew.class);
                intent.putExtra("key", "chat");
                startActivity(intent);
                finish();

            }

            @Override
            public void onUnauthorizedAccess() {
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
                accountManager.refreshToken(new WeakReference<Activity>(ChatActivity.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... params) {
                        handleBuyNow();
                    }
                });
            }
        });
        postFetchCaller.getPostById(postId, false);
    }
}
