/*
 * Shows the signed-in user's activity feed in a RecyclerView, filtered by a FeedFilterType, and
 * handles the order, rating and navigation actions that rows report back. Pages come from
 * loadActivities: direction "" does a first load, "UP" a pull-to-refresh and "DOWN" the next page
 * after the last cached item's timestamp. Parsed pages live in the bean held by
 * CaltaRioHomeActivity.getInstance2(); bindFeed and applyFeedType read that bean to fill the
 * adapter, and collectNewItems and mergeIntoHomeCache extend it while paging. The loadingMore flag
 * and the swipe spinner keep a refresh and a page load from starting together. feedType must be
 * set through setupFeed, bindFeed or applyFeedType before paging, because onLoadMore and
 * collectNewItems call equals on it.
 */
package app.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.filter.FeedFilterType;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.di.holder.DispatcherHolder;

import com.google.gson.Gson;
import com.ta.ak.caltario.activity.ActivityAcceptOrder;
import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.ActivityChatFirebase;
import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityFeedBack;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect;
import com.ta.caltario.adapter.ComplexRecyclerViewAdapter;
import com.ta.caltario.bean.BuyingSellingBean;
import com.ta.caltario.bean.CaltaRioActivityBean;
import com.ta.caltario.bean.CaltaRioFragmentActivityBean;
import com.ta.caltario.listeners.CallbackAdapter;
import com.ta.caltario.listeners.ViewActionListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.ApiInterface;
import com.ta.caltario.network.retrofit.client.CaltarioClient;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest;
import com.ta.caltario.network.retrofit.modelrequest.RateUserRequest;
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.dialog.DialogEmailMobileVerification;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the click, row-action, refresh and load-more callbacks itself; onCreateView hands
 * this instance to the adapter as both its listener and its row listener.
 */
public class ActivityFeedFragment extends Fragment implements View.OnClickListener, ViewActionListener,
        SwipeRefreshLayout.OnRefreshListener, ComplexRecyclerViewAdapter.OnLoadMoreListener {
    /**
     * Current filter; it picks which list of the shared bean is shown, paged and reported. It is
     * null until a host call sets it. bindFeed, and applyFeedType when the home bean exists, turn
     * null into ALL_ACTIVITY.
     */
    private FeedFilterType feedType;
    private RecyclerView recyclerView;
    /**
     * Last page parsed by loadActivities, not the whole feed. onDialogRefresh reloads only once it
     * is non-null.
     */
    private CaltaRioActivityBean activityBean;
    /**
     * Created from the first non-null list in setAdapterItems and reused after that. Many paths
     * check it for null because loadActivities can be answered before any list has been bound.
     */
    private ComplexRecyclerViewAdapter adapter;
    private LinearLayout offerViewLayout;
    private View rootView;
    private LinearLayout bannerLayout;
    private ImageView closeImage;
    private TextView emailStatusText;
    private Button verifyButton;
    private Button dismissButton;
    private RelativeLayout notificationLayout;
    private TextView notificationText;
    private ImageView hideNotificationImage;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set to this in onCreateView and passed to the adapter as its row listener.
     */
    private ViewActionListener itemListener;
    /**
     * Host activity, kept by onAttach, onActivityCreated, setupFeed, bindFeed and
     * setActivityAndReload, and cleared in onDestroy and onDetach. getSafeActivity prefers it over
     * getActivity().
     */
    private Activity activity;
    /**
     * Package-private so OrderDetailCallback and SellerAcceptOrderCallback can create it on their
     * first unauthorized result and reuse it for later token refreshes.
     */
    AccountManager accountVerifier;
    /**
     * True while a "DOWN" page is in flight; onRefresh and onLoadMore do nothing while it is set.
     * It is cleared by the page response, endLoadMore, a load failure or onPause.
     */
    private boolean loadingMore = false;
    /**
     * Registered with the application in onCreateView and removed in onDestroyView, so an info
     * event from the application triggers an "UP" reload only while this fragment has a view.
     */
    private CallbackAdapter actionListener = new CallbackAdapter() {

        @Override
        public void onInfo(String msg, String extra) {
            super.onInfo(msg, extra);
            // The spinner is shown before the reload; the "UP" response hides it again after its
            // one-second delay.
            swipeRefresh.setRefreshing(true);
            loadActivities("", "UP", "");
        }
    };

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment
     * when it is restored.
     */
    public ActivityFeedFragment() {
        new ArrayList<>();
    }

    /**
     * Runs a row's order action on the order id paymentId. Action 2 opens the accept screen, 3
     * sends a return request and 4 asks for a decline reason, each before the switch below is
     * reached. Any other action disables the row's buttons and sends a status request in which one
     * flag is "true" and the rest are "".
     */
    private void performOrderAction(String paymentId, int action,
                                    String comment, final CaltaRioFragmentActivityBean bean,
                                    final TextView[] toDisable) {

        if (action == 2) {
            ActivityAcceptOrder.launchFromFragment(this, bean.getPaymentid(), bean.getPostId());
        } else if (action == 3) {
            final Map<String, Object> map = new HashMap<>();
            map.put("post name", bean.getPostName());
            map.put("order id", paymentId);


            // The return request carries only the returned flag; the generic path below also
            // blanks every other flag.
            final ManagerOrderStatusRequest request = new ManagerOrderStatusRequest();
            request.setLanguageId(Prefs.getString2("languageprefkey", "1"));
            request.setUserId(Prefs.getString2("userid", ""));
            request.setOrderId(paymentId);
            request.setIsReturned("true");

            // ApiCall reports the outcome through onResult. A non-null err shows a toast and
            // stops, so the analytics event and the return-policy dialog appear only on success.
            new ApiCall(new ApiCall.ResultCallback2() {
                @Override
                public void onResult(Object result, String err) {
                    if (err != null) {
                        ViewUtils.showToast(err);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("post_ID", bean.getPostId());
                        jsonObject.put("post_name", bean.getPostName());
                        AppUtils.sendUserInfo("Purchase returned", jsonObject);

                        //Customized Event
                        try {
                            // The inner try keeps an analytics failure from skipping the
                            // return-policy dialog below.
                            Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.event_buyer_returns_delivery_details_postid), bean.getPostId());
                            bundle.putString(getString(R.string.event_buyer_returns_delivery_details_category), "");
                            bundle.putString(getString(R.string.event_buyer_returns_delivery_details_buyitnowprice), "");
                            AppUtils.logFirebaseEvent(getString(R.string.event_buyer_returns_delivery_activityfeed), bundle);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // Shown only after the return request succeeded; its button leads to the
                        // support chat.
                        showReturnPolicy();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onUnauthorizedAccess() {

                }
            }).acceptOrDeclineOrder(request);

        } else if (action == 4) {
            // warn first, then ask for the reason of declining
            try {
                // Wraps the host in R.style.ThemeGreen so the warning dialog uses that theme.
                ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.ThemeGreen);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                builder.setTitle("");
                builder.setMessage(R.string.transactions_paid_warning);
                // Not cancelable, so the dialog closes only through OK, which goes on to the
                // decline form.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The feedback screen collects an optional reason. This FeedbackApi only
                        // builds the decline call from the entered comment and returns it; a
                        // Retrofit Call sends nothing until it is executed.
                        ActivityFeedBack.start(getActivity(), "Why have you declined it? (optional)", false, null, null, 0, new ActivityFeedBack.FeedbackApi() {
                            @Override
                            public Call<CaltarioUMResponse> onSubmit(final String rating, final String comment) {
                                ApiDelegates delegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                                ManagerOrderStatusRequest request = new ManagerOrderStatusRequest();
                                request.setLanguageId(Prefs.getString2("languageprefkey", "1"));
                                request.setUserId(Prefs.getString2("userid", ""));
                                request.setOrderId(paymentId);
                                request.setIsDeclined("true");
                                request.setComment(comment);
                                return delegates.acceptandDeclineOrder(request);
                            }

                        }, "");
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The buttons stay disabled until the response arrives, so the same action cannot be
            // sent again meanwhile. A non-empty response or a failure re-enables them.
            if (toDisable != null) {
                for (TextView textView : toDisable) {
                    textView.setEnabled(false);
                    textView.setClickable(false);
                }
            }
            // Every flag starts as "", and the switch below sets one of them to "true" for the
            // actions it lists.
            ManagerOrderStatusRequest request = new ManagerOrderStatusRequest();
            request.setLanguageId(Prefs.getString2("languageprefkey", "1"));
            request.setUserId(Prefs.getString2("userid", ""));
            request.setOrderId(paymentId);
            request.setIsDeclined("");
            request.setIsAccepted("");
            request.setIsWrongSale("");
            request.setIsReturned("");
            request.setIsCashReceived("");
            request.setIsPaymentSent("");
            switch (action) {
                case 1:
                    request.setIsAccepted("true");
                    break;
                case 2:
                    request.setIsWrongSale("true");
                    ActivityAcceptOrder.launch((AppCompatActivity) getActivity(), paymentId, bean.getPostId());
                    break;
                case 3:
                    request.setIsReturned("true");
                    break;
                case 4:
                    request.setIsDeclined("true");
                    break;
                case 5:
                    request.setIsPaymentSent("true");
                    break;
                case 6:
                    request.setIsCashReceived("true");
                    break;
            }

            CaltarioClient caltarioApiClient = AppAccessor.getApiClient();
            ApiDelegates delegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
            Call<CaltarioUMResponse> call = delegates.acceptandDeclineOrder(request);
            // The host is held weakly, so this pending call does not keep the activity alive.
            caltarioApiClient.enqueueResponse(new WeakReference<>(getSafeActivity()), call, true, new ApiInterface() {
                @Override
                public void onUnAuthorized() {
                }

                @Override
                public void onResponse(String response, CaltarioUMResponse clsObjUM) {
                    if (response != null && !response.isEmpty()) {
                        try {
                            // The parser applies the order-event effects for this action.
                            // onRefresh then reloads the feed with "UP", unless a page load is
                            // running.
                            new CaltarioParser().notifyOrderEventForActivity(new WeakReference<>(getSafeActivity()), action, response, clsObjUM, null, bean);
                            onRefresh();
                            if (toDisable != null) {
                                for (TextView textView : toDisable) {
                                    textView.setEnabled(true);
                                    textView.setClickable(true);
                                }
                            }
                            // Action 1 logs both "Sale accepted" and "Sale completed", plus a
                            // custom analytics event with the post id.
                            if (action == 1) {
                                logActivityEvent(bean.getPostId(), bean.getPostName(), "Sale accepted");
                                logActivityEvent(bean.getPostId(), bean.getPostName(), "Sale completed");

                                //Customized Event
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(getString(R.string.event_buyer_accepts_delivery_postid), bean.getPostId());
                                    bundle.putString(getString(R.string.event_buyer_accepts_delivery_category), "");
                                    bundle.putString(getString(R.string.event_buyer_accepts_delivery_buyitnowprice), "");
                                    AppUtils.logFirebaseEvent(getString(R.string.event_buyer_accepts_delivery_activityfeed), bundle);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            } else if (action == 4) {
                                logActivityEvent(bean.getPostId(), bean.getPostName(), "Sale cancelled");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String errMessage) {
                    // A failure leaves the feed as it is and only re-enables the buttons.
                    Toast.makeText(getSafeActivity(), errMessage, Toast.LENGTH_SHORT).show();
                    if (toDisable != null) {
                        for (TextView textView : toDisable) {
                            textView.setEnabled(true);
                            textView.setClickable(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a feed request from the activity type filter, the direction and the timestamp cursor,
     * and applies the first object of the response array. Direction "" hands the page to the home
     * activity and rebinds at once. "UP" does the same after a delay and stops the spinner. "DOWN"
     * appends the new items to the adapter. Example: onLoadMore for chats sends ("1", "DOWN", last
     * chat's timestamp).
     */
    private void loadActivities(String activity_Type, String direction, String idofLastuser) {
        CommonRequest request = new CommonRequest();
        // Language and user id come from stored preferences, with "1" as the language default and
        // "" as the user default.
        request.setLanguageId(Prefs.getString2("languageprefkey", "1"));
        request.setUserId(Prefs.getString2("userid", ""));
        request.setActivityType(activity_Type);
        request.setDirection(direction);
        request.setLastTimestamp(idofLastuser);
        CaltarioClient caltarioApiClient = AppAccessor.getApiClient();
        Call<CaltarioUMResponse> call = AppAccessor.getRetrofit().create(ApiDelegates.class).getActivityNew(request);
        // The flag is true only for a first load, that is, when direction is neither "UP" nor
        // "DOWN". For example, "" gives true and "UP" gives false.
        caltarioApiClient.enqueueResponse(new WeakReference<>(getSafeActivity()), call, !(direction.equalsIgnoreCase("UP") || direction.equalsIgnoreCase("DOWN")), new ApiInterface() {
            @Override
            public void onUnAuthorized() {

            }

            @Override
            public void onResponse(String data, CaltarioUMResponse caltarioUMResponse) {
                if (data != null && !data.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        // Only the first object of the response array is parsed. An empty array
                        // only ends a "DOWN" page load, and the spinner is left as it is.
                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            CaltarioParser parser = new CaltarioParser();
                            // The parser gets the same type, direction and cursor. Its bean
                            // replaces activityBean, which the branches below read.
                            activityBean = parser.buildActivityBean(
                                    new WeakReference<>(getSafeActivity()),
                                    new CaltaRioActivityBean(),
                                    object,
                                    activity_Type,
                                    direction,
                                    idofLastuser);
                            if (direction.equalsIgnoreCase("UP")) {
                                // The 1000 ms delay postpones the spinner stop and the rebind.
                                // activityBean is read when the Runnable runs, so a newer response
                                // that lands within that second is the one that gets bound.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (swipeRefresh.isRefreshing()) {
                                            swipeRefresh.setRefreshing(false);
                                        }
                                        if (adapter != null) {
                                            adapter.setMoreLoading(false);
                                        }
                                        if (activityBean != null) {
                                            // Hands this page's bean to the home activity, then
                                            // applyFeedType shows the list for the current filter.
                                            CaltaRioHomeActivity.getInstance2().setActivityBean(activityBean);
                                            applyFeedType(feedType);
                                        }
                                    }
                                }, 1000);
                            } else if (direction.equalsIgnoreCase("DOWN")) {
                                final List<CaltaRioFragmentActivityBean> allActivityList;
                                if (adapter != null) {
                                    // The footer progress is hidden first, so it goes away even
                                    // when the page brings no new items for this filter.
                                    adapter.setProgressMore(false);
                                }
                                if (activityBean != null) {
                                    allActivityList = new ArrayList<>();
                                    // collectNewItems also merges the page into the home cache, so
                                    // the next onLoadMore cursor is the last item of this page's
                                    // list for the filter.
                                    allActivityList.addAll(collectNewItems(activityBean));
                                    if (allActivityList.size() > 0) {
                                        if (adapter != null) {
                                            adapter.addItemMore(allActivityList);
                                        }
                                    }
                                }
                                if (adapter != null) {
                                    adapter.setMoreLoading(false);
                                }
                                // Clearing the flag lets onRefresh and onLoadMore run again.
                                loadingMore = false;
                            } else {
                                // A first load, or any other direction, does the same rebind as
                                // "UP", but at once and without touching the spinner or the
                                // adapter flags.
                                if (activityBean != null) {
                                    CaltaRioHomeActivity.getInstance2().setActivityBean(activityBean);
                                    applyFeedType(feedType);
                                }

                            }
                        } else if (direction.equalsIgnoreCase("DOWN")) {
                            endLoadMore();
                        }
                    } catch (Exception e) {
                        // A parse failure resets the refresh spinner and the paging flags so the
                        // user can retry; the footer progress is left as it is.
                        e.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        if (adapter != null) {
                            adapter.setMoreLoading(false);
                        }
                        loadingMore = false;
                    }
                } else if (direction.equalsIgnoreCase("DOWN")) {
                    endLoadMore();
                }
            }

            // A failure clears every progress flag, including the footer, and shows the message.
            @Override
            public void onFailure(String errMessage) {
                Toast.makeText(getSafeActivity(), errMessage, Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
                if (adapter != null) {
                    adapter.setProgressMore(false);
                    adapter.setMoreLoading(false);
                }
                loadingMore = false;
            }
        });
    }

    /**
     * Sends the read-tag update for one activity, putting the first argument into the request's
     * user id. Unlike markBeanRead, it changes no local state and ignores failures. The language
     * defaults to "" here, not "1".
     */
    private void markItemRead(String postID, String whID, final View parent) {
        CaltarioClient caltarioApiClient = AppAccessor.getApiClient();
        ApiDelegates delegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
        UpdateReadTagRequest request = new UpdateReadTagRequest();
        request.setLanguageId(Prefs.getString2("languageprefkey", ""));
        request.setUserId(postID);
        request.setActivityId(whID);
        Call<CaltarioUMResponse> call = delegates.updateIsreadTagInActivity(request);
        caltarioApiClient.enqueueResponse(new WeakReference<>(getSafeActivity()), call, true, new ApiInterface() {

            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void onFailure(String errMessage) {

            }

            @Override
            public void onResponse(String response, CaltarioUMResponse clsObjUM) {
                if (response != null && !response.isEmpty()) {
                    try {
                        clsObjUM.getResultStr().equalsIgnoreCase("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the same request from the bean. When the result string is "1", it sets the bean's
     * read flag to "True" and redraws the list, so the row's unread look clears without a reload.
     * Any other result, or a failure, leaves the bean unread.
     */
    private void markBeanRead(final CaltaRioFragmentActivityBean bean) {
        CaltarioClient caltarioApiClient = AppAccessor.getApiClient();
        ApiDelegates delegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
        UpdateReadTagRequest request = new UpdateReadTagRequest();
        request.setLanguageId(Prefs.getString2("languageprefkey", ""));
        request.setUserId(bean.getUserID());
        request.setActivityId(bean.getActivityid());
        Call<CaltarioUMResponse> call = delegates.updateIsreadTagInActivity(request);
        caltarioApiClient.enqueueResponse(new WeakReference<>(getActivity()), call, false, new ApiInterface() {

            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void onFailure(String errMessage) {

            }

            @Override
            public void onResponse(String response, CaltarioUMResponse clsObjUM) {
                if (response != null && !response.isEmpty()) {
                    try {
                        if (clsObjUM.getResultStr().equalsIgnoreCase("1")) {
                            bean.setIsRead("True");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the return policy in a dialog. The English text is used when the stored language key
     * is "1", which is also the default when unset; otherwise the Arabic text is used. The
     * dialog's button goes to onContactSupport.
     */
    private void showReturnPolicy() {
        StringBuilder message = new StringBuilder();
        if (Prefs.getString2("languageprefkey", "1").equalsIgnoreCase("1")) {
            message.append("A buyer may return an item if he initiates a return (by tapping on the “Return” button in-app) within 3 days of receiving the item. A customer service chat window will open. Please provide the reason for which you would like to request a return.\n" + "\n" + "A customer service agent may contact you for more information. In such cases, the buyer is required to respond within 3 days or the return request will be canceled.\n" + "\n" + "Valid reasons for returns include:\n" + "- Item received is not the item that was purchased\n" + "- Item is not as described in the posted ad or does not match the photograph in the ad\n" + "- Item has significant flaws that greatly affect usability and these flaws were NOT mentioned in the ad\n" + "\n" + "Invalid reasons for returns include:\n" + "- Buyer changed his mind\n" + "- Buyer doesn’t “like” the “color” or some other subjective characteristic of the item that doesn’t impact usability and function\n" + "- Item doesn’t fit even though the size indicated is accurate\n" + "- Item doesn't function in a specific manner desired by the buyer, but that is not customary of the product (e.g. an Android phone that cannot download apps from Apple App Store)\n" + "\n" + "In the event that the reason for return is INVALID, a buyer may still return the item WITH SELLER’S APPROVAL. The buyer will be responsible for the shipping costs (2-ways) of the original transaction and the return transaction. In most cases, the shipping cost in 40 AED, but in cases where the item is large, shipping costs will vary.");
        } else {
            message.append("" +
                    "\n\n" +
                    "يجوز للمشتري إرجاع منتج ما إذا طلب الإرجاع (من خلال النقر على زر \"إرجاع\" في التطبيق) في غضون 3 أيام من استلام المنتج. سيتم فتح نافذة دردشة خدمة العملاء ويرجى إخبارهم بسبب الإرجاع.\n" +
                    "\n" + " \n" +
                    "\n" +
                    "قد يتواصل معك ممثل خدمة العملاء للحصول على مزيد من المعلومات. في مثل هذه الحالة، يطلب من المشتري الرد في غضون 3 أيام أو سيتم إلغاء طلب الإرجاع.\n" + "\n" + " \n" +
                    "\n" +
                    "●        تشمل الأسباب المقبولة للإرجاع.\n" + "\n" +
                    "●        المنتج المستلم ليس المنتج الذي تم شراؤه.\n" +
                    "\n" +
                    "●        المنتج ليس كما هو موضح في الإعلان المنشور أو لا يتطابق مع الصورة في الإعلان.\n" +
                    "\n" +
                    "●        تحتوي السلعة على عيوب كبيرة تؤثر بشكل كبير على سهولة الاستخدام ولم يتم ذكر هذه العيوب في الإعلان.\n" +
                    "\n" + " \n" +
                    "\n" +
                    "تشمل أسباب الإرجاع غير المقبولة ما يلي\n" + "\n" +
                    "●        المشتري غير رأيه.\n" +
                    "\n" +
                    "●        لا يحب المشتري \"اللون\" أو بعض السمات الشخصية الأخرى للعنصر الذي لا يؤثر على سهولة الاستخدام والوظيفة\n" + "\n" +
                    "●        المنتج لا يتناسب مع أن الحجم المشار إليه دقيق.\n" + "\n" +
                    "●        لا يعمل المنتج بطريقة معينة يرغب فيها المشتري، ولكن هذا ليس من المعتاد للمنتج.على سبيل المثال، هاتف أندرويد لا يمكنه تنزيل التطبيقات من متجر تطبيقات.\n" +
                    "\n" + " \n" +
                    "\n" +
                    "في حالة كون سبب الإرجاع غير صالح، قد يستمر المشتري في إرجاع المنتج بموافقة البائع. سيكون المشتري مسؤولاً عن تكاليف الشحن (توصيل وإرجاع) للمعاملة الأصلية ومعاملة المرتجعات. في معظم الحالات، تكون تكلفة الشحن 40 درهمًا إماراتيًا، ولكن في الحالات التي يكون فيها المنتج كبيرًا، تختلف تكاليف الشحن.\n" +
                    "\n" +
                    "\n");
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The content is set before the views are looked up, because Dialog.findViewById searches
        // the dialog's window content.
        Dialog dialog = AppUtils.createTransparentDialog(getActivity());
        View view1 = inflater.inflate(R.layout.dialog_return_by_buyer, null);
        dialog.setContentView(view1);
        dialog.show();
        FontTextView tvMessage = dialog.findViewById(R.id.tvMessage);
        AppCompatButton btnReturnRegister = dialog.findViewById(R.id.btnReturnRegister);
        tvMessage.setText(message.toString());
        btnReturnRegister.setOnClickListener(view -> {
            onContactSupport(dialog, view);
        });
    }

    /**
     * Prefers the stored host over getActivity(), so callers still get an activity while the field
     * is set. It returns null once both are gone.
     */
    final Activity getSafeActivity() {
        return activity == null ? getActivity() : activity;
    }

    /**
     * Ends a page load that brought nothing: it hides the footer progress, clears the adapter's
     * loading flag and clears loadingMore.
     */
    private void endLoadMore() {
        if (adapter != null) {
            adapter.setProgressMore(false);
            adapter.setMoreLoading(false);
        }
        loadingMore = false;
    }

    /**
     * Picks the list of the new page that matches feedType, merges the whole page into the home
     * cache and returns a copy of that list. It reads adapter.getItemCount() whenever the list is
     * non-empty, so the adapter must exist. Example: with 20 rows shown and 5 new items, size is
     * 20 and totalSize is 25. index runs from 21 to 25 and reads positions 0 to 4, so all 5 items
     * come back in order.
     */
    private Collection<? extends CaltaRioFragmentActivityBean> collectNewItems(CaltaRioActivityBean activityBean) {
        List<CaltaRioFragmentActivityBean> allActivityList = new ArrayList<>();
        if (feedType.equals(FeedFilterType.ALL_ACTIVITY)) {
            if (activityBean.getAllActivityList() != null) {
                allActivityList.addAll(activityBean.getAllActivityList());
            }
        } else if (feedType.equals(FeedFilterType.ALL_CHAT)) {
            if (activityBean.getChatsList() != null) {
                allActivityList.addAll(activityBean.getChatsList());
            }
        } else if (feedType.equals(FeedFilterType.ALL_LIKE_FOLLOW)) {
            if (activityBean.getLikeandFollowList() != null) {
                allActivityList.addAll(activityBean.getLikeandFollowList());
            }
        } else if (feedType.equals(FeedFilterType.ALL_TRANSACTION)) {
            if (activityBean.getTransactionsActivityList() != null) {
                allActivityList.addAll(activityBean.getTransactionsActivityList());
            }
        } else if (feedType.equals(FeedFilterType.ALL_REVIEWS)) {
            if (activityBean.getReviewsList() != null) {
                allActivityList.addAll(activityBean.getReviewsList());
            }
        }
        // The merge happens before the copy, so the lists of the other filters also grow with each
        // page, even when this filter's list is empty.
        mergeIntoHomeCache(activityBean);
        if (allActivityList.size() > 0) {
            List<CaltaRioFragmentActivityBean> newList = new ArrayList<>();
            int size = adapter.getItemCount();
            int totalSize = allActivityList.size() + size;
            int index;
            for (index = size + 1; index <= totalSize; index++) {
                newList.add(allActivityList.get(index - (size + 1)));
            }
            return newList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Closes the policy dialog, reloads the feed with a first-load request, records a "Customer
     * Service" screen view and opens the support chat if the user is signed in.
     */
    private void onContactSupport(Dialog dialog, View view) {
        dialog.dismiss();
        loadActivities("", "", "");
        AppUtils.sendScreenView("Customer Service", getActivity());
        AppUtils.openChatIfSignedIn(new WeakReference<>(getActivity()),
                InjectingApplication.getComponent().getSharedPreferences());
    }

    /**
     * Both listed identifiers hide the banner; any other value does nothing.
     */
    private void hideBanner(int identifier) {
        switch (identifier) {
            case 0:
                bannerLayout.setVisibility(View.GONE);
                break;

            case 1:
                bannerLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Acts on a tap on a row's root, and only when the network is available. It marks an unread
     * item read first, then acts on the bean's tag: "1" opens chat, "2" and "5" open the post, "4"
     * opens the user's profile, and "3" and "7" choose between the feed tab and a detail screen.
     * Any other tag only marks the item read. Without network it shows the no-internet alert.
     */
    private void handleItemClick(CaltaRioFragmentActivityBean bean, String fieldName, String data) {
        String feedtype = bean.getTag();
        if (NetworkUtils.isNetworkAvailable()) {
            // The read flag is compared as text; only "false", in any case, counts as unread.
            if (bean.getIsRead().equalsIgnoreCase("false")) {
                markItemRead(bean.getUserID(), bean.getActivityid(), null);
            }
            // Tag "1" is tested on its own. The else-if chain below has no "1" case, so a chat tap
            // does nothing more.
            if (feedtype.equalsIgnoreCase("1")) {
                Map<String, Object> map = new HashMap<>();
                map.put("Type of notification clicked", "Chat Notification Clicked");
                // The extras tell the chat screen which user it is with and which post the chat is
                // about.
                Intent chatwindow = new Intent(getSafeActivity(), ActivityChatFirebase.class);
                chatwindow.putExtra("chatOtherUserActivity", bean.getUserID());
                chatwindow.putExtra("chatProductId", bean.getPostId());
                getActivity().startActivity(chatwindow);
            }
            if (feedtype.equalsIgnoreCase("2")) {
                Map<String, Object> map = new HashMap<>();
                map.put("Type of notification clicked", "Comment Notification Clicked");
                openPostDetail(bean.getUserID(), bean.getPostId(), feedtype, bean.getReviewId());
            } else if (feedtype.equalsIgnoreCase("4")) {
                openUserProfile(bean.getUserID());
                Map<String, Object> map = new HashMap<>();
                map.put("Type of notification clicked", "Follow Notification Clicked");
            } else if (feedtype.equalsIgnoreCase("3")) {
                String myUserId = Prefs.getString2("userid", "");
                Map<String, Object> map = new HashMap<>();
                map.put("Type of notification clicked", "Favorites Notification Clicked");
                // The user's own "Added to your favorites" notice switches the home activity to
                // its feed tab; this cast needs the host to be CaltaRioHomeActivity. Any other
                // favorite notice opens the post.
                if ((myUserId.equalsIgnoreCase(bean.getUserID()))
                        && (bean.getMessage().equalsIgnoreCase("Added to your favorites"))) {
                    ((CaltaRioHomeActivity) getActivity()).selectFeedTab();
                } else {
                    openPostDetail(bean.getUserID(), bean.getPostId(), feedtype, "");
                }
            } else if (feedtype.equalsIgnoreCase("5")) {
                openPostDetail(bean.getUserID(), bean.getPostId(), feedtype, "");
            } else if (feedtype.equalsIgnoreCase("7")) {
                Map<String, Object> map = new HashMap<>();
                map.put("Type of notification clicked", "Rating Notification Clicked");
                String myUserId = Prefs.getString2("userid", "");
                // When the current user is the bean's seller, a message that starts with the
                // bean's user name switches to the feed tab; otherwise the other user's profile
                // opens. For example, user name "X" with message "X rated ..." goes to the feed
                // tab. The non-seller path does the same after a second network check.
                if (myUserId.equalsIgnoreCase(bean.getSellerId()))
                {
                    String buyerId = bean.getUserName();
                    if (bean.getMessage().startsWith(buyerId)) {
                        ((CaltaRioHomeActivity) getActivity()).selectFeedTab();
                    } else {
                        ActivityProfileOtherUser.start(getActivity(), bean.getUserID());
                    }
                } else
                {
                    if (NetworkUtils.isNetworkAvailable()) {
                        String buyerId = bean.getUserName();
                        if (bean.getMessage().startsWith(buyerId)) {
                            ((CaltaRioHomeActivity) getActivity()).selectFeedTab();
                        } else {
                            ActivityProfileOtherUser.start(getActivity(), bean.getUserID());
                        }
                    } else {
                        AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
                    }
                }
            }
        } else {
            AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Only identifier 0 does anything: it shows the email verification dialog, created with -1 and
     * "email".
     */
    private void showVerificationDialog(int identifier) {
        switch (identifier) {
            case 0: {
                DialogEmailMobileVerification dialogEmailMobileVerification = new DialogEmailMobileVerification(getSafeActivity(), -1, "email");
                dialogEmailMobileVerification.showDialog();
            }
            break;

        }
    }

    /**
     * Opens the feedback screen for rating the other side of an order. With fromSeller true, the
     * prompt asks about the seller, withWhomId goes into the seller id and the mode is "1". With
     * false, the prompt names the buyer, withWhomId goes into the buyer id and the mode is "0".
     * The empty side is sent as "".
     */
    private void showRatingDialog(String userName, String imageUrl, final String paymentId, final String withWhomId,
                                  final String postId, boolean fromSeller) {
        if (fromSeller) {
            ActivityFeedBack.start(getActivity(),
                    "How was your interaction with the seller? Are you satisfied with your purchase?", true,
                    userName, imageUrl, 0, new ActivityFeedBack.FeedbackApi() {
                        @Override
                        public Call<CaltarioUMResponse> onSubmit(final String rating, final String comment) {
                            // onRefresh runs when the call is built, so the feed reload starts
                            // before the returned rating call has been run.
                            onRefresh();
                            ApiDelegates delegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                            RateUserRequest request = new RateUserRequest();
                            request.setUserId(Prefs.getString2("userid", ""));
                            request.setLanguageId(Prefs.getString2("languageprefkey", ""));
                            request.setPaymentId(paymentId);
                            request.setSellerId(withWhomId);
                            request.setBuyerId("");
                            request.setPostId(postId);
                            request.setRating(rating);
                            request.setComment(comment);
                            return delegates.giveRatingTouser(request);
                        }
                    }, "1");
        } else {
            ActivityFeedBack.start(getActivity(), "Make our community stronger by rating the buyer " + userName, true, userName, imageUrl, 0, new ActivityFeedBack.FeedbackApi() {
                @Override
                public Call<CaltarioUMResponse> onSubmit(final String rating, final String comment) {
                    onRefresh();
                    ApiDelegates delegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                    RateUserRequest request = new RateUserRequest();
                    request.setUserId(Prefs.getString2("userid", ""));
                    request.setLanguageId(Prefs.getString2("languageprefkey", ""));
                    request.setPaymentId(paymentId);
                    request.setSellerId("");
                    request.setBuyerId(withWhomId);
                    request.setPostId(postId);
                    request.setRating(rating);
                    request.setComment(comment);
                    return delegates.giveRatingTouser(request);
                }

            }, "0");

        }
    }

    /**
     * The first non-null list creates the adapter with a vertical LinearLayoutManager and, when
     * recyclerView exists, attaches both and hands them to the adapter. Later calls only swap the
     * item list, and a null list is ignored.
     */
    private void setAdapterItems(List<CaltaRioFragmentActivityBean> allActivityList) {
        if (adapter == null) {
            if (allActivityList != null) {
                adapter = new ComplexRecyclerViewAdapter(getSafeActivity(), this, itemListener,
                        new WeakReference<>(this), allActivityList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSafeActivity(),
                        LinearLayoutManager.VERTICAL, false);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                    adapter.setLinearLayoutManager(linearLayoutManager);
                    adapter.setRecyclerView(recyclerView);
                    recyclerView.setAdapter(adapter);
                }
            }
        } else {
            if (allActivityList != null) {
                adapter.setItemList(allActivityList);
            }
        }
    }

    /**
     * Disables the row's buttons, fetches the order by paymentId and opens the rating screen for
     * the other party. toDisable must not be null here. withWhom 0 rates the buyer (fromSeller
     * false); any other value rates the seller. The buttons are re-enabled on a parsed non-empty
     * response or on failure.
     */
    private void rateSeller(final String paymentId, final int withWhom, final TextView[] toDisable) {
        for (int i = 0; i < toDisable.length; i++) {
            toDisable[i].setEnabled(false);
            toDisable[i].setClickable(false);
        }
        CommonRequest request = new CommonRequest();
        request.setUserId(Prefs.getString2("userid", ""));
        request.setLanguageId(Prefs.getString2("languageprefkey", "1"));
        request.setOrderId(paymentId);
        CaltarioClient caltarioApiClient = AppAccessor.getApiClient();
        Call<CaltarioUMResponse> call = AppAccessor.getRetrofit().create(ApiDelegates.class)
                .myOrderDetailByOrderid(request);
        caltarioApiClient.enqueueResponse(new WeakReference<>(getSafeActivity()), call, true, new ApiInterface() {
            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void onResponse(String data, CaltarioUMResponse caltarioUMResponse) {
                if (data != null && !data.isEmpty()) {
                    try {
                        Gson gson = AppAccessor.getGson();
                        // Gson maps the response JSON onto BuyingSellingBean, whose ids, names and
                        // images are passed to the rating screen.
                        BuyingSellingBean buyingSellingBean = gson.fromJson(data, BuyingSellingBean.class);
                        for (TextView textView : toDisable) {
                            textView.setEnabled(true);
                            textView.setClickable(true);
                        }
                        if (buyingSellingBean != null) {
                            if (withWhom == 0) {
                                showRatingDialog(buyingSellingBean.getBuyerName(), buyingSellingBean.getBuyerimage(),
                                        buyingSellingBean.getId(), buyingSellingBean.getBuyerid(), buyingSellingBean.getPostId(), false);
                            } else {
                                showRatingDialog(buyingSellingBean.getSellerName(), buyingSellingBean.getSellerimage(),
                                        buyingSellingBean.getId(), buyingSellingBean.getSellerid(), buyingSellingBean.getPostId(), true);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT).show();
                for (TextView textView : toDisable) {
                    textView.setEnabled(true);
                    textView.setClickable(true);
                }
            }
        });
    }

    /**
     * Fetches the order and hands the result to OrderDetailCallback, which opens the order screen.
     * It is package-private so OrderDetailRetry can run it again after a token refresh.
     */
    final void openOrderDetails(String orderId) {
        if (NetworkUtils.isNetworkAvailable()) {
            ApiCall apiCall = new ApiCall(new OrderDetailCallback(this, orderId));
            apiCall.getOrderDetailByOrderId(orderId);
        } else {
            AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }

    private void openUserProfile(String userId) {
        if (NetworkUtils.isNetworkAvailable()) {
            ActivityProfileOtherUser.start(getActivity(), userId);
        } else {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Appends each non-null list of a page to the matching list of the home activity's bean, or
     * sets the page's list when the cached one is null. In that case the cache holds the page's
     * list object itself. It does nothing when the home activity or its bean is missing. Appending
     * keeps the newest items at the end, where onLoadMore takes its cursor.
     */
    private void mergeIntoHomeCache(CaltaRioActivityBean activityBean) {
        if (activityBean != null) {
            if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
                if (activityBean.getAllActivityList() != null) {
                    if (CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList() != null) {
                        CaltaRioHomeActivity.getInstance2().getActivityBean().
                                getAllActivityList().addAll(activityBean.getAllActivityList());
                    } else {
                        CaltaRioHomeActivity.getInstance2().getActivityBean().
                                setAllActivityList(activityBean.getAllActivityList());
                    }
                }
                if (activityBean.getChatsList() != null) {
                    if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
                        if (CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList() != null) {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    getChatsList().addAll(activityBean.getChatsList());
                        } else {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    setChatsList(activityBean.getChatsList());
                        }
                    }
                }
                if (activityBean.getLikeandFollowList() != null) {
                    if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
                        if (CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList() != null) {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    getLikeandFollowList().addAll(activityBean.getLikeandFollowList());
                        } else {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    setLikeandFollowList(activityBean.getLikeandFollowList());
                        }
                    }
                }
                if (activityBean.getTransactionsActivityList() != null) {
                    if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
                        if (CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList() != null) {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    getTransactionsActivityList().addAll(activityBean.getTransactionsActivityList());
                        } else {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    setTransactionsActivityList(activityBean.getTransactionsActivityList());
                        }
                    }
                }
                if (activityBean.getReviewsList() != null) {
                    if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
                        if (CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList() != null) {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    getReviewsList().addAll(activityBean.getReviewsList());
                        } else {
                            CaltaRioHomeActivity.getInstance2().getActivityBean().
                                    setReviewsList(activityBean.getReviewsList());
                        }
                    }
                }
            }
        }
    }


    /**
     * Binds the views, wires the notification strip and pull-to-refresh, then fills the list. It
     * binds from the cached home bean through bindFeed, or does a first load when there is no home
     * activity instance. With a home instance but no bean, it loads nothing. The try/catch turns a
     * missing view into a printed trace.
     */
    private void initUi(View v) {
        try {
            notificationLayout = v.findViewById(R.id.notification_layout);
            notificationText = v.findViewById(R.id.notification_text_view);
            hideNotificationImage = v.findViewById(R.id.hide_notification_image_view);
            // The strip starts hidden. Tapping it or its text marks activities read and reloads
            // through setActivityAndReload. The close icon removes it from the view tree, so it
            // cannot show again on this view.
            notificationLayout.setVisibility(View.GONE);
            hideNotificationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) notificationLayout.getParent()).removeView(notificationLayout);
                }
            });
            notificationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setActivityAndReload(activity);
                }
            });
            notificationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setActivityAndReload(activity);
                }
            });
            swipeRefresh = v.findViewById(R.id.swipeRefresh);
            recyclerView = v.findViewById(R.id.recyclerView);
            offerViewLayout = v.findViewById(R.id.offer_view_layout);
            swipeRefresh.setOnRefreshListener(this);
            // The empty click listener makes the offer layout clickable, so taps on it are
            // consumed instead of reaching the views behind it.
            offerViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            if (NetworkUtils.isNetworkAvailable()) {
                if (CaltaRioHomeActivity.getInstance2() != null) {
                    if (CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
                        bindFeed(feedType, activity);
                    }
                } else {
                    loadActivities("", "", "");
                }
            } else {
                AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a "View activity feed" event naming the filter: 0 All Feeds, 1 Chats, 2 Comments, 3
     * Likes & Follows, 4 Transactions. The reviews filter reports position 2. Any other position
     * sends the event with no activity type.
     */
    private void trackFeedTab(int position) {

        JSONObject jsonObject1 = new JSONObject();
        try {
            switch (position) {
                case 0: {
                    jsonObject1.put("activity_type", "All Feeds");
                }
                break;

                case 1: {
                    jsonObject1.put("activity_type", "Chats");
                }
                break;

                case 2: {
                    jsonObject1.put("activity_type", "Comments");
                }
                break;

                case 3: {
                    jsonObject1.put("activity_type", "Likes & Follows");
                }
                break;

                case 4: {
                    jsonObject1.put("activity_type", "Transactions");
                }
                break;

            }
            AppUtils.sendUserInfo("View activity feed", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a user-info event carrying the post id and name. Errors are only printed, so logging
     * never stops the caller's flow.
     */
    private void logActivityEvent(String postId, String postName, String eventName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("post_ID", postId);
            jsonObject.put("post_name", postName);
            AppUtils.sendUserInfo(eventName, jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only postId reaches the detail screen; the other arguments are not passed on.
     */
    private void openPostDetail(String userName, String postId, String feedtType, String commentId) {
        ActivityAddDetail.launchWithTransition(getActivity(), null, postId, null, null);
    }

    /**
     * Entry point for the host: it records the host and the filter, then does a first load only
     * when both phone and email are verified. Otherwise it opens the mobile verification screen
     * (phone not verified) or the social connect screen (email not verified). It does so only
     * while the fragment is added, since Fragment.startActivity needs an attached fragment.
     */
    public void setupFeed(FeedFilterType feedType, CaltaRioHomeActivity home) {
        this.activity = home;
        this.feedType = feedType;
        AccountManager accountManager = new AccountManager();
        boolean phoneVerified = accountManager.isPhoneVerified();
        if (phoneVerified) {
            boolean emailVerified = accountManager.isEmailVerified();
            if (emailVerified) {
                loadActivities("", "", "");
            } else {
                if (getSafeActivity() != null && isAdded()) {
                    Intent intent = new Intent(getSafeActivity(), ActivitySocialConnect.class);
                    startActivity(intent);
                }
            }
        } else {
            if (getSafeActivity() != null && isAdded()) {
                Intent intent = new Intent(getSafeActivity(), ActivityMobileVerification.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Refreshes after a dialog closes, but only once a page has been loaded (activityBean
     * non-null). The transactions filter reloads with type "6"; any other or a null filter reloads
     * with "". The dialog is dismissed whenever nothing throws, even when nothing reloads.
     */
    public void onDialogRefresh(Dialog dialog) {
        try {
            if (activityBean != null) {
                if (NetworkUtils.isNetworkAvailable()) {
                    {
                        if (feedType != null) {
                            if (feedType.equals(FeedFilterType.ALL_TRANSACTION)) {
                                loadActivities("6", "UP", "");
                            } else {
                                loadActivities("", "UP", "");
                            }
                        } else {
                            loadActivities("", "UP", "");
                        }
                    }
                } else {
                    AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
                }
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both swipe and programmatic refresh. It is ignored while a page load runs, so a
     * refresh and a page response never overlap. It reloads with direction "UP", with no filter
     * type and no cursor.
     */
    @Override
    public void onRefresh() {
        if (!loadingMore) {
            swipeRefresh.setRefreshing(true);
            loadActivities("", "UP", "");
        }
    }

    /**
     * Stores the given host and sends the bulk read-tag update for the current user. A non-empty
     * response triggers a first load; a failure shows its message in an alert.
     */
    public void setActivityAndReload(Activity activity) {
        this.activity = activity;
        CommonRequest request = new CommonRequest();
        request.setUserId(Prefs.getString2("userid", ""));
        request.setLanguageId(Prefs.getString2("languageprefkey", "1"));

        CaltarioClient caltarioApiClient = AppAccessor.getApiClient();

        Call<CaltarioUMResponse> call = AppAccessor.getRetrofit().create(ApiDelegates.class)
                .updateIsreadTagInActivityByuserNotPaymentone(request);

        caltarioApiClient.enqueueResponse(new WeakReference<>(getSafeActivity()), call, false, new ApiInterface() {

            @Override
            public void onUnAuthorized() {

            }

            @Override
            public void onResponse(String data, CaltarioUMResponse caltarioUMResponse) {
                if (data != null && !data.isEmpty()) {
                    try {
                        loadActivities("", "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), errMessage);
            }
        });
    }

    /**
     * Routes row buttons by view id. Accept and return both go to performOrderAction with the
     * row's id and action code. Rate goes to rateSeller with the bean's payment id and its
     * rating-target status. Other ids are ignored.
     */
    @Override
    public void onItemAction(View v, CaltaRioFragmentActivityBean bean, String itemId, int action, String value, TextView[] toDisable) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tvAccept:
                performOrderAction(itemId, action, value, bean, toDisable);
                break;
            case R.id.tvReturn:
                performOrderAction(itemId, action, value, bean, toDisable);
                break;
            case R.id.tvRateSeller:
                rateSeller(bean.getPaymentid(), bean.getRatingToWhomStatus(), toDisable);
                break;
        }
    }

    /**
     * Routes taps on the parts of a row by view id, then marks the bean read when its flag is
     * "false". A tap on llRoot goes through handleItemClick, which also sends markItemRead for an
     * unread item, so two read-tag requests go out for it.
     */
    @Override
    public void onFieldChanged(View v, CaltaRioFragmentActivityBean bean, String fieldName, String data) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.activity_main_row_picture:
                if (NetworkUtils.isNetworkAvailable()) {
                    openUserProfile(bean.getUserID());
                } else {
                    AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
                }
                break;
            case R.id.activity_main_row_name:
                if (NetworkUtils.isNetworkAvailable()) {
                    openUserProfile(bean.getUserID());
                } else {
                    AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
                }
                break;
            case R.id.activity_main_row_rightpicture:
                if (NetworkUtils.isNetworkAvailable()) {
                    openPostDetail(bean.getUserID(), bean.getPostId(), fieldName, data);
                } else {
                    AppUtils.showAlertDialog(getSafeActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
                }
                break;
            // The time label opens the withdrawal screen when both the current and the old order
            // status are "Complete". Otherwise it opens the order details for the payment id.
            case R.id.activity_main_row_time_ago:
                if (bean.getOrderstatus().equalsIgnoreCase("Complete")
                        && bean.getOrderstatusold().equalsIgnoreCase("Complete")) {
                    startActivity(new Intent(getSafeActivity(), ActivityWithDrawal.class));
                } else {
                    openOrderDetails(bean.getPaymentid());
                }
                break;
            case R.id.llRoot:
                handleItemClick(bean, fieldName, data);
                break;
        }
        if (bean != null && bean.getIsRead().equalsIgnoreCase("false")) {
            markBeanRead(bean);
        }
    }

    /**
     * Sets the host and the filter, with null becoming ALL_ACTIVITY. When the home bean exists, it
     * shows the cached list for that filter, or does a first load when that list is empty or null;
     * each filter also reports through trackFeedTab. Without a home bean it does nothing.
     */
    public void bindFeed(FeedFilterType type, Activity activity) {
        this.activity = activity;
        this.feedType = type;
        if (type == null) {
            feedType = FeedFilterType.ALL_ACTIVITY;
        }
        if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
            if (feedType.equals(FeedFilterType.ALL_ACTIVITY)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList() != null
                        && CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList().size() > 0) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList());
                } else {
                    loadActivities("", "", "");
                }
                trackFeedTab(0);
            } else if (feedType.equals(FeedFilterType.ALL_CHAT)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList() != null
                        && CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList().size() > 0) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList());
                } else {
                    loadActivities("", "", "");
                }
                trackFeedTab(1);
            } else if (feedType.equals(FeedFilterType.ALL_LIKE_FOLLOW)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList() != null
                        && CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList().size() > 0) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList());
                } else {
                    loadActivities("", "", "");
                }
                trackFeedTab(3);
            } else if (feedType.equals(FeedFilterType.ALL_TRANSACTION)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList() != null
                        && CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList().size() > 0) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList());
                } else {
                    // Transactions load with type "6", the same type that onLoadMore and
                    // onDialogRefresh use for this filter.
                    loadActivities("6", "", "");
                }
                trackFeedTab(4);
            } else if (feedType.equals(FeedFilterType.ALL_REVIEWS)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList() != null
                        && CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList().size() > 0) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList());
                } else {
                    loadActivities("", "", "");
                }
                trackFeedTab(2);
            }
        }
    }

    /**
     * Works like bindFeed but never loads: it shows whatever list the home bean holds for the
     * filter, even an empty one, and skips null lists. Load responses call it to rebind.
     */
    public void applyFeedType(FeedFilterType type) {

        this.feedType = type;
        if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
            if (feedType == null) {
                feedType = FeedFilterType.ALL_ACTIVITY;
            }
            if (feedType.equals(FeedFilterType.ALL_ACTIVITY)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList() != null) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList());
                }
            } else if (feedType.equals(FeedFilterType.ALL_CHAT)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList() != null) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList());
                }
            } else if (feedType.equals(FeedFilterType.ALL_LIKE_FOLLOW)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList() != null) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList());
                }
            } else if (feedType.equals(FeedFilterType.ALL_TRANSACTION)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList() != null) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList());
                }
            } else if (feedType.equals(FeedFilterType.ALL_TRANSACTION)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList() != null) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList());
                }
            } else if (feedType.equals(FeedFilterType.ALL_REVIEWS)) {
                if (CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList() != null) {
                    setAdapterItems(CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Handles only RESULT_OK with request code 12. It sends an order status update with action 2
     * for the ORDER_ID_RC extra. SellerAcceptOrderCallback keeps these arguments so that a token
     * refresh can replay this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            ApiCall apiCall = new ApiCall(new SellerAcceptOrderCallback(this, data, requestCode, resultCode));
            apiCall.updateOrderStatus(data.getStringExtra("ORDER_ID_RC"), 2);
        }
    }

    /**
     * Casts the context to Activity, so a host context that is not an Activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Handles the banner controls by comparing the clicked view with the banner fields; the
     * email-confirmation text decides which identifier is passed on. getSafeActivity() must be
     * non-null here, because its base context is read first.
     */
    @Override
    public void onClick(View v) {
        Context context = getSafeActivity().getBaseContext();
        if (v == dismissButton) {
            if (context != null) {
                if (emailStatusText.getText().toString().equalsIgnoreCase(context.getString(R.string.email_conf))) {
                    hideBanner(0);
                } else {
                    hideBanner(1);
                }
            }
        } else if (v == verifyButton) {
            if (context != null) {
                if (emailStatusText.getText().toString().equalsIgnoreCase(context.getString(R.string.email_conf))) {
                    showVerificationDialog(0);
                } else {
                    showVerificationDialog(1);
                }
            }
        } else if (v == closeImage) {
            if (context != null) {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Inflates the feed layout, builds the UI and registers actionListener with the application.
     * If anything throws, the trace is printed and rootView is returned as it stands, which can be
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemListener = this;
        try {
            rootView = inflater.inflate(R.layout.fragment_new_activity, container, false);
            initUi(rootView);
            CaltaRioApplication caltarioApplication = (CaltaRioApplication) AppAccessor.getContext();
            // The cast needs the application context to be a CaltaRioApplication.
            caltarioApplication.addListener(actionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity = null;
    }

    /**
     * Removes the listener before the view goes away, pairing the registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        CaltaRioApplication caltarioApplication = (CaltaRioApplication) AppAccessor.getContext();
        caltarioApplication.removeListener(actionListener);
        super.onDestroyView();
    }

    /**
     * Clears Fragment's private mChildFragmentManager field by reflection and drops the host. A
     * reflection failure, such as the field not existing, is rethrown as a RuntimeException, and
     * the host is then not cleared.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            this.activity = null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adapter callback for the next page; it runs only when neither a refresh nor a page load is
     * active. It takes the last cached item of the current filter's list as the timestamp cursor.
     * It then asks for "DOWN" with that filter's activity type: "" for all, "1" for chats, "3" for
     * likes and follows, "6" for transactions and "2" for reviews.
     */
    @Override
    public void onLoadMore() {
        if (!swipeRefresh.isRefreshing() && !loadingMore) {
            // The flag is set before the cache checks below. If no branch loads, only onPause
            // clears it again.
            loadingMore = true;
            if (CaltaRioHomeActivity.getInstance2() != null && CaltaRioHomeActivity.getInstance2().getActivityBean() != null) {
                if (feedType.equals(FeedFilterType.ALL_ACTIVITY)) {
                    if (CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList() != null
                            && CaltaRioHomeActivity.getInstance2().getActivityBean().getAllActivityList().size() > 0) {
                        CaltaRioFragmentActivityBean bean = CaltaRioHomeActivity.getInstance2().getActivityBean()
                                .getAllActivityList().get(CaltaRioHomeActivity.getInstance2().getActivityBean().
                                        getAllActivityList().size() - 1);
                        // Shows the footer progress; the "DOWN" response, endLoadMore or a failure
                        // hides it.
                        adapter.setProgressMore(true);
                        loadActivities("", "DOWN", bean.getTimestamp());
                        trackFeedTab(0);
                    }
                } else if (feedType.equals(FeedFilterType.ALL_CHAT)) {
                    if (CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList() != null
                            && CaltaRioHomeActivity.getInstance2().getActivityBean().getChatsList().size() > 0) {
                        CaltaRioFragmentActivityBean bean = CaltaRioHomeActivity.getInstance2().getActivityBean()
                                .getChatsList().get(CaltaRioHomeActivity.getInstance2().getActivityBean().
                                        getChatsList().size() - 1);
                        adapter.setProgressMore(true);
                        loadActivities("1", "DOWN", bean.getTimestamp());
                        trackFeedTab(1);
                    }
                } else if (feedType.equals(FeedFilterType.ALL_LIKE_FOLLOW)) {
                    if (CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList() != null
                            && CaltaRioHomeActivity.getInstance2().getActivityBean().getLikeandFollowList().size() > 0) {
                        CaltaRioFragmentActivityBean bean = CaltaRioHomeActivity.getInstance2().getActivityBean()
                                .getLikeandFollowList().get(CaltaRioHomeActivity.getInstance2().getActivityBean().
                                        getLikeandFollowList().size() - 1);
                        adapter.setProgressMore(true);
                        loadActivities("3", "DOWN", bean.getTimestamp());
                        trackFeedTab(3);
                    }
                } else if (feedType.equals(FeedFilterType.ALL_TRANSACTION)) {
                    if (CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList() != null
                            && CaltaRioHomeActivity.getInstance2().getActivityBean().getTransactionsActivityList().size() > 0) {
                        CaltaRioFragmentActivityBean bean = CaltaRioHomeActivity.getInstance2().getActivityBean()
                                .getTransactionsActivityList().get(CaltaRioHomeActivity.getInstance2().getActivityBean().
                                        getTransactionsActivityList().size() - 1);
                        adapter.setProgressMore(true);
                        loadActivities("6", "DOWN", bean.getTimestamp());
                        trackFeedTab(4);
                    }
                } else if (feedType.equals(FeedFilterType.ALL_REVIEWS)) {
                    if (CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList() != null
                            && CaltaRioHomeActivity.getInstance2().getActivityBean().getReviewsList().size() > 0) {
                        CaltaRioFragmentActivityBean bean = CaltaRioHomeActivity.getInstance2().getActivityBean()
                                .getReviewsList().get(CaltaRioHomeActivity.getInstance2().getActivityBean().
                                        getReviewsList().size() - 1);
                        adapter.setProgressMore(true);
                        loadActivities("2", "DOWN", bean.getTimestamp());
                        trackFeedTab(2);

                    }
                }
            }
        }
    }

    /**
     * Resets the paging state when leaving the screen, so onRefresh and onLoadMore work again on
     * return. It also unregisters from the dispatcher that onResume registers with.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.loadingMore) {
            adapter.setProgressMore(false);
            adapter.setMoreLoading(false);
            loadingMore = false;
        }
        DispatcherHolder.getInstance().unregister(this);
    }

    /**
     * Registers with the dispatcher and records the "Activity Feeds" screen view each time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        DispatcherHolder.getInstance().register(this);
        AppUtils.sendScreenView("Activity Feeds", getActivity());
    }
}
