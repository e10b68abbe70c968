package com.ta.ak.caltario.activity.otheruserprofile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.ActivityAcceptOrder;
import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.shippingdetails.ActivityShippingDetails;
import com.ta.caltario.adapter.AdapterOrderDetails;
import com.ta.caltario.bean.BALOrderDetail;
import com.ta.caltario.bean.BarcodeModel;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest;
import com.ta.caltario.network.retrofit.modelrequest.RateShippingCompanyRequest;
import com.ta.caltario.network.retrofit.modelrequest.RateUserRequest;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.Prefs;
import app.util.TextUtils2;

import org.json.JSONObject;

import retrofit2.Call;

public class ActivityOrderDetails extends PushAwareActivity implements View.OnClickListener, ItemClickListener<String> {

    private RecyclerView recyclerView;
    private TextView otherPaymentText,freeCreditText,cashBalanceText,otherPaymentLabel,buyItNowText,buyerBuyItNowText;
    private TextView productNameText, productOrderIdText,youWillGetText,youGetLabel,serviceFeeText,shippingPriceText;
    private TextView userNameText, userTypeText;
    private View paymentLayoutBuyer, paymentLayoutSeller;
    private ImageView productImage, userImage, backView;
    private ImageView serviceFeeInfo;
    private View locationLayout;
    private TextView shippingText;
    private TextView seeMoreDetailsText;
    private String orderId,orderDetailKey;
    private boolean isBuyer;
    BALOrderDetail orderDetail;
    private TextView barcodeText;
    private LinearLayout chatLayout;
    AccountManager loginHelper;
    NestedScrollView nestedScrollView;
    View progressBar;
    private TextView weekdaysText,weekendText;

    final void trackPostEvent(String postId, String postName, String eventName) {
        try {
            JSONObject eventAttr = new JSONObject();
            eventAttr.put("post_ID", postId);
            eventAttr.put("post_name", postName);
            AppUtils.sendUserInfo(eventName, eventAttr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadOrderDetails(){
        ViewUtils.transferVisibility(progressBar,nestedScrollView);
        new ApiCall(new ApiCall.ResultCallback2<BALOrderDetail>() {
            @Override
            public void onResult(BALOrderDetail result, String err) {
                ViewUtils.transferVisibility(nestedScrollView,progressBar);
                if (err != null) {
                    ViewUtils.showToast(err);
                } else {
                    bindOrderDetail(result);
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if(loginHelper == null)
                    loginHelper = new AccountManager();
                loginHelper.refreshToken(new WeakReference<>(ActivityOrderDetails.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... arguments) {
                        loadOrderDetails();
                    }
                });
            }
        }).getOrderDetailById(orderDetailKey);
    }


    private void showReturnPolicyDialog(){
        String message ;
        boolean isEnglish = Prefs.getString2("languageprefkey", "1").equalsIgnoreCase("1");
        if (isEnglish) {
            message = "A buyer may return an item if he initiates a return (by tapping on the “Return” button in-app) within 3 days of receiving the item. A customer service chat window will open. Please provide the reason for which you would like to request a return.\n" +
                    "\n" +
                    "A customer service agent may contact you for more information. In such cases, the buyer is required to respond within 3 days or the return request will be canceled.\n" +
                    "\n" +
                    "Valid reasons for returns include:\n" +
                    "- Item received is not the item that was purchased\n" +
                    "- Item is not as described in the posted ad or does not match the photograph in the ad\n" +
                    "- Item has significant flaws that greatly affect usability and these flaws were NOT mentioned in the ad\n" +
                    "\n" +
                    "Invalid reasons for returns include:\n" +
                    "- Buyer changed his mind\n" +
                    "- Buyer doesn’t “like” the “color” or some other subjective characteristic of the item that doesn’t impact usability and function\n" +
                    "- Item doesn’t fit even though the size indicated is accurate\n" +
                    "- Item doesn't function in a specific manner desired by the buyer, but that is not customary of the product (e.g. an Android phone that cannot download apps from Apple App Store)\n" +
                    "\n" +
                    "In the event that the reason for return is INVALID, a buyer may still return the item WITH SELLER’S APPROVAL. The buyer will be responsible for the shipping costs (2-ways) of the original transaction and the return transaction. In most cases, the shipping cost in 40 AED, but in cases where the item is large, shipping costs will vary.";
        } else {
            message = "\n" +
                    "\n" +
                    "يجوز للمشتري إرجاع منتج ما إذا طلب الإرجاع (من خلال النقر على زر \"إرجاع\" في التطبيق) في غضون 3 أيام من استلام المنتج. سيتم فتح نافذة دردشة خدمة العملاء ويرجى إخبارهم بسبب الإرجاع.\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "قد يتواصل معك ممثل خدمة العملاء للحصول على مزيد من المعلومات. في مثل هذه الحالة، يطلب من المشتري الرد في غضون 3 أيام أو سيتم إلغاء طلب الإرجاع.\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "●        تشمل الأسباب المقبولة للإرجاع.\n" +
                    "\n" +
                    "●        المنتج المستلم ليس المنتج الذي تم شراؤه.\n" +
                    "\n" +
                    "●        المنتج ليس كما هو موضح في الإعلان المنشور أو لا يتطابق مع الصورة في الإعلان.\n" +
                    "\n" +
                    "●        تحتوي السلعة على عيوب كبيرة تؤثر بشكل كبير على سهولة الاستخدام ولم يتم ذكر هذه العيوب في الإعلان.\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "تشمل أسباب الإرجاع غير المقبولة ما يلي\n" +
                    "\n" +
                    "●        المشتري غير رأيه.\n" +
                    "\n" +
                    "●        لا يحب المشتري \"اللون\" أو بعض السمات الشخصية الأخرى للعنصر الذي لا يؤثر على سهولة الاستخدام والوظيفة\n" +
                    "\n" +
                    "●        المنتج لا يتناسب مع أن الحجم المشار إليه دقيق.\n" +
                    "\n" +
                    "●        لا يعمل المنتج بطريقة معينة يرغب فيها المشتري، ولكن هذا ليس من المعتاد للمنتج.على سبيل المثال، هاتف أندرويد لا يمكنه تنزيل التطبيقات من متجر تطبيقات.\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "في حالة كون سبب الإرجاع غير صالح، قد يستمر المشتري في إرجاع المنتج بموافقة البائع. سيكون المشتري مسؤولاً عن تكاليف الشحن (توصيل وإرجاع) للمعاملة الأصلية ومعاملة المرتجعات. في معظم الحالات، تكون تكلفة الشحن 40 درهمًا إماراتيًا، ولكن في الحالات التي يكون فيها المنتج كبيرًا، تختلف تكاليف الشحن.\n" +
                    "\n" +
                    "\n";
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        final Dialog returnDailog = AppUtils.createTransparentDialog(this);
        returnDailog.setContentView(inflater.inflate(R.layout.dialog_return_by_buyer, null));
        returnDailog.show();
        TextView messageText = (FontTextView) returnDailog.findViewById(R.id.tvMessage);
        AppCompatButton btnRegister = (AppCompatButton) returnDailog.findViewById(R.id.btnReturnRegister);
        messageText.setText(message);
        btnRegister.setOnClickListener(v -> openCustomerServiceChat(returnDailog,v));
    }


    private void sendOrderStatusUpdate(String type, String status) {
        HashMap<String, String> statusData = new HashMap<>();
        statusData.put("OrderStatusType", type);
        statusData.put("OrderStatusValue", status);
        ((CaltaRioApplication)AppAccessor.getContext()).sendLocalBroadcast("ORDER_STATUS_UPDATE", statusData);
    }


    private void bindViews() {
        barcodeText = (TextView) findViewById(R.id.tv_barcode);
        seeMoreDetailsText = (TextView) findViewById(R.id.tvSeeMoreDetails);
        weekdaysText = (TextView) findViewById(R.id.tvWeekdays);
        weekendText = (TextView) findViewById(R.id.tvWeekend);

        productImage = (ImageView) findViewById(R.id.imageview);
        userImage = (ImageView) findViewById(R.id.user_imageview);
        userNameText = (TextView) findViewById(R.id.user_name);
        userTypeText = (TextView) findViewById(R.id.user_type);
        productNameText = (TextView) findViewById(R.id.product_name);
        productOrderIdText = (TextView) findViewById(R.id.product_order_id);
        backView = (ImageView) findViewById(R.id.backview);

        paymentLayoutSeller = findViewById(R.id.payment_layout_seller);
        paymentLayoutBuyer = findViewById(R.id.payment_layout_buyer);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView)findViewById(R.id.nested_scrollview);
        progressBar = findViewById(R.id.progress_bar);
        youWillGetText = (TextView)findViewById(R.id.you_will_get);
        youGetLabel = (TextView)findViewById(R.id.you_get_lbl);
        shippingPriceText = (TextView)findViewById(R.id.shipping_price);
        serviceFeeText = (TextView)findViewById(R.id.service_fee);
        serviceFeeInfo = (ImageView)findViewById(R.id.service_fee_info);
        buyItNowText = (TextView)findViewById(R.id.buy_it_now);
        buyerBuyItNowText =(TextView)findViewById(R.id.buyer_buy_it_now);
        cashBalanceText =(TextView)findViewById(R.id.cash_balance);
        freeCreditText =(TextView)findViewById(R.id.free_credit);
        otherPaymentText =(TextView)findViewById(R.id.other_payment);
        otherPaymentLabel =(TextView)findViewById(R.id.other_payment_lbl);
        shippingText =(TextView)findViewById(R.id.shipping_textview);
        locationLayout = findViewById(R.id.location_layout);
        chatLayout = (LinearLayout) findViewById(R.id.ll_customer_chat);
        ViewUtils.transferVisibility(nestedScrollView,progressBar);
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setNestedScrollingEnabled(true);

        weekdaysText.setText(Prefs.getString2("weekdays",getString(R.string.sat_thurs_9_am_12_am)));
        weekendText.setText(Prefs.getString2("weekend",getString(R.string.fridays_9_am_9_pm)));

       setClickListeners( serviceFeeInfo, backView, productImage,userImage, userNameText, userTypeText, productNameText, productOrderIdText,chatLayout,seeMoreDetailsText);

    }

    private void openCustomerServiceChat(Dialog returnDailog, View v) {
        returnDailog.dismiss();
        loadOrderDetails();
        AppUtils.sendScreenView("Customer Service", ActivityOrderDetails.this);
        AppUtils.openChatIfSignedIn(new WeakReference<>(this), InjectingApplication.getComponent().getSharedPreferences());
    }

    private void onAcceptCancelled(DialogInterface di, int i){
        ViewUtils.transferVisibility(nestedScrollView,progressBar);
        di.dismiss();
    }

    private void onAcceptConfirmed(int position,View view,String tag,DialogInterface di, int i){
        di.dismiss();
        sendOrderStatusUpdate("BuyerStatus", "Accepted");
        new ApiCall(new ApiCall.ResultCallback2() {
            @Override
            public  void onResult(Object result, String err) {
                ViewUtils.transferVisibility(nestedScrollView,progressBar);
                if (err != null) {
                    ViewUtils.showToast(err);
                } else {
                    loadOrderDetails();
                    trackPostEvent(orderDetail.getPostId(), orderDetail.getPostName(), "Sale accepted");
                    trackPostEvent(orderDetail.getPostId(), orderDetail.getPostName(), "Sale completed");
                    try {
                        String productCat = orderDetail.getCategoryName();
                        String productSubCat = orderDetail.getSubCategoryName();
                        String productSep = orderDetail.getSecondSubCategoryName();

                        StringBuilder categoryName = new StringBuilder(productCat);
                        if(!productSubCat.isEmpty()) {
                            categoryName.append("/");
                            categoryName.append(productSubCat);
                        }
                        if(!productSep.isEmpty()){
                            categoryName.append("/");
                            categoryName.append(productSep);
                        }
                        Bundle eventparam = new Bundle();
                        eventparam.putString(getString(R.string.event_buyer_accepts_delivery_postid), orderDetail.getPostId());
                        eventparam.putString(getString(R.string.event_buyer_accepts_delivery_category),categoryName.toString());
                        eventparam.putString(getString(R.string.event_buyer_accepts_delivery_buyitnowprice),"");
                        AppUtils.logFirebaseEvent(getString(R.string.event_buyer_accepts_delivery_details),eventparam);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if(loginHelper == null)
                    loginHelper = new AccountManager();
                loginHelper.refreshToken(new WeakReference<>(ActivityOrderDetails.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... arguments) {
                        onItemClicked(position,view,tag);
                    }
                });
            }
        }).updateOrderStatus(orderDetail.getId(), 1);
    }
    public static void start(final Activity activity, final String orderId,boolean baseBuyer){
        Intent intent = new Intent(activity, ActivityOrderDetails.class);
        intent.putExtra("ORDER_DETAIL_IK", orderId);
        intent.putExtra("AS_BUYER_IK",baseBuyer);
        activity.startActivity(intent);
    }

    private void setClickListeners(View ...objects){
        for(View object : objects){
            object.setOnClickListener(this);
        }
    }

    private void bindOrderDetail(BALOrderDetail orderDetails){
        if (orderDetails == null) {
            return;
        }
        orderDetail = orderDetails;
        orderId = orderDetail.getId();
        final String currentUserId = Prefs.getString2("userid", "");
        final String buyerId =  orderDetail.getBuyerid();
        isBuyer = currentUserId.equalsIgnoreCase(buyerId);
        productNameText.setText(orderDetail.getPostName());
        productOrderIdText.setText(String.format(getString(R.string.order_number), orderDetail.getOrderId()));
        productNameText.setText(orderDetail.getPostName());
        AppAccessor.getSettings().getImageLoader(null).load(orderDetail.getPostImageUrl(), productImage);
        String currency = " ".concat(orderDetail.getCurrencySymbol());
        if (orderDetail.getIsSeller()) {
            userTypeText.setText(getString(R.string.order_buyer));
            AppAccessor.getSettings().getImageLoader(null).loadImage(orderDetail.getBuyerImage(), userImage,AppAccessor.getSettings().getTransformation());
            if(TextUtils2.isNullOrEmpty(orderDetail.getSellerLocation())){
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                shippingText.setText(orderDetail.getSellerLocation());
            }
            userNameText.setText(orderDetail.getBuyerName());
            paymentLayoutSeller.setVisibility(View.VISIBLE);
            paymentLayoutBuyer.setVisibility(View.GONE);
            youWillGetText.setText(orderDetail.getBuyItNowPrice().concat(currency));
            shippingPriceText.setText(orderDetail.getShippingRate().concat(currency));
            serviceFeeText.setText(orderDetail.getCommission().concat(currency));
            buyItNowText.setText(orderDetail.getPrice().concat(currency));
            String causeOrganisation = orderDetail.getCauseid();
            if (!causeOrganisation.equalsIgnoreCase("0")) {
                youWillGetText.setText(orderDetail.getYougive().concat(" ").concat(currency));
                youGetLabel.setText(getString(R.string.donated_for_charity));
            }
        } else {
            userTypeText.setText(getString(R.string.order_seller));
            shippingText.setText(orderDetail.getBuyerLocation());
            AppAccessor.getSettings().getImageLoader(null).loadImage(orderDetail.getSellerImage(), userImage,AppAccessor.getSettings().getTransformation());
            userNameText.setText(orderDetail.getSellerName());
            paymentLayoutSeller.setVisibility(View.GONE);
            paymentLayoutBuyer.setVisibility(View.VISIBLE);
            buyerBuyItNowText.setText(orderDetail.getPrice().concat(currency));
            cashBalanceText.setText(orderDetail.getAvailableincash().concat(currency));
            freeCreditText.setText(orderDetail.getFreecredit().concat(currency));
            if(orderDetail.getIscodorder().equalsIgnoreCase("true")){
                otherPaymentText.setText(orderDetail.getAmountforcod().concat(currency));
                otherPaymentLabel.setText(getString(R.string.pay_cod));

            }else{
                otherPaymentLabel.setText(getString(R.string.padi_credit_card));
                otherPaymentText.setText(orderDetail.getOtherpayment().concat(currency));
            }
        }
        final AdapterOrderDetails orderDetailsAdapter = new AdapterOrderDetails(orderDetail, orderDetail.getOrderLists(), this);
        orderDetailsAdapter.setContext(this);
        recyclerView.setAdapter(orderDetailsAdapter);

        if(orderDetail.getBarcodeList() !=null && !orderDetail.getBarcodeList().isEmpty()) {
            StringBuilder barcode = new StringBuilder("Barcode: ");
            for(int i=0;i<orderDetail.getBarcodeList().size();i++){
                barcode.append(((BarcodeModel) orderDetail.getBarcodeList().get(i)).getBarcode()).append(",");
            }
            barcodeText.setText(barcode.toString().substring(0, barcode.lastIndexOf(",")));
        }
    }

    private void acceptAsSeller(){
        if(orderDetail !=null) {
            sendOrderStatusUpdate("SellerStatus", "Accepted");
            new ApiCall(new ApiCall.ResultCallback2() {
                @Override
                public void onResult(Object result, String err) {
                    ViewUtils.transferVisibility(nestedScrollView,progressBar);
                    if (err != null) {
                        ViewUtils.showToast(err);
                    } else {
                        loadOrderDetails();
                        try {
                            String productCat = orderDetail.getCategoryName();
                            String productSubCat = orderDetail.getSubCategoryName();
                            String productSep = orderDetail.getSecondSubCategoryName();

                            StringBuilder categoryName = new StringBuilder(productCat);
                            if (!productSubCat.isEmpty()) {
                                categoryName.append("/");
                                categoryName.append(productSubCat);
                            }
                            if (!productSep.isEmpty()) {
                                categoryName.append("/");
                                categoryName.append(productSep);
                            }
                            Bundle eventparam = new Bundle();
                            eventparam.putString(getString(R.string.event_seller_accept_order_postid), orderDetail.getPostId());
                            eventparam.putString(getString(R.string.event_seller_accept_order_category), categoryName.toString());
                            eventparam.putString(getString(R.string.event_seller_accept_order_buyitnowprice), orderDetail.getBuyItNowPrice());
                            AppUtils.logFirebaseEvent(getString(R.string.event_seller_accept_order_details), eventparam);

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    if(loginHelper == null)
                        loginHelper = new AccountManager();
                    loginHelper.refreshToken(new WeakReference<>(ActivityOrderDetails.this), new EventHandler() {
                        @Override
                        public void handleEvent(String... arguments) {
                            acceptAsSeller();
                        }
                    });
                }
            }).updateOrderStatus(orderDetail.getId(), 2);
        }
    }

        @Override
    public void onItemClicked(final int position, final View view, final String tag) {
        if ("TAG_DECLINED_CLICKED" == tag) {
            if(isBuyer){
                Map<String, String> factorMap = new HashMap<>();
                factorMap.put("post name", orderDetail.getPostName());
                factorMap.put("order id", orderDetail.getOrderId());
                sendOrderStatusUpdate("BuyerStatus","Declined");
                ManagerOrderStatusRequest orderStatusRequest = new ManagerOrderStatusRequest();
                orderStatusRequest.setLanguage(Prefs.getString2("languageprefkey", "1"));
                orderStatusRequest.setUserId(Prefs.getString2("userid",""));
                orderStatusRequest.setOrderId(orderDetail.getId());
                orderStatusRequest.setBuyerDeclined("true");
                ApiCall apiCall =    new ApiCall(new ApiCall.ResultCallback2() {
                    @Override
                    public void onResult(Object result, String err) {
                        if (err != null) {
                            ViewUtils.showToast(err);
                        } else {
                            showReturnPolicyDialog();
                            trackPostEvent(orderDetail.getPostId(), orderDetail.getPostName(), "Purchase returned");
                            try {
                                String productCat = orderDetail.getCategoryName();
                                String productSubCat = orderDetail.getSubCategoryName();
                                String productSep = orderDetail.getSecondSubCategoryName();

                                StringBuilder categoryName = new StringBuilder(productCat);
                                if (!productSubCat.isEmpty()) {
                                    categoryName.append("/");
                                    categoryName.append(productSubCat);
                                }
                                if (!productSep.isEmpty()) {
                                    categoryName.append("/");
                                    categoryName.append(productSep);
                                }
                                Bundle eventparam = new Bundle();
                                eventparam.putString(getString(R.string.event_buyer_returns_delivery_details_postid), orderDetail.getPostId());
                                eventparam.putString(getString(R.string.event_buyer_returns_delivery_details_category), categoryName.toString());
                                eventparam.putString(getString(R.string.event_buyer_returns_delivery_details_buyitnowprice), orderDetail.getBuyItNowPrice());
                                AppUtils.logFirebaseEvent(getString(R.string.event_buyer_returns_delivery_details), eventparam);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onUnauthorizedAccess() {

                    }
                } );
                apiCall.acceptOrDeclineOrder(orderStatusRequest);
            }

            else {
            // seller
                try {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(ActivityOrderDetails.this, R.style.ThemeGreen);
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
                dialogBuilder.setTitle("");
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setMessage(R.string.transactions_paid_warning);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendOrderStatusUpdate("SellerStatus","Declined");
                        ActivityFeedBack.start(ActivityOrderDetails.this,"Why have you declined it? (optional)",false,null,null,0,new ActivityFeedBack.FeedbackApi() {
                            @Override
                            public Call<CaltarioUMResponse> onSubmit(String rating, String message) {
                                trackPostEvent(orderDetail.getPostId(), orderDetail.getPostName(), "Sale cancelled");
                                ApiDelegates apiDelegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                                ManagerOrderStatusRequest orderStatusRequest= new ManagerOrderStatusRequest();
                                orderStatusRequest.setLanguage(Prefs.getString2("languageprefkey", "1"));
                                orderStatusRequest.setUserId(Prefs.getString2("userid",""));
                                orderStatusRequest.setOrderId(orderDetail.getId());
                                orderStatusRequest.setSellerDeclined("true");
                                orderStatusRequest.setDeclineReason(message);
                                return apiDelegates.acceptandDeclineOrder(orderStatusRequest);
                            }
                        },"");
                    }
                });
                dialogBuilder.create().show();
            }catch (Exception e){
                e.printStackTrace();
            }
            }

        } else if ("ACCEPT_CLICKED_TAG" == tag) {
            ViewUtils.transferVisibility(progressBar,nestedScrollView);
            if(isBuyer){
                ContextThemeWrapper themedContext = new ContextThemeWrapper(ActivityOrderDetails.this, R.style.ThemeGreen);
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
                dialogBuilder.setTitle(getString(R.string.app_name));
                dialogBuilder.setMessage(getString(R.string.buyer_post_accept_confirmation));
                dialogBuilder.setCancelable(false);
                dialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onAcceptCancelled(dialog,which));
                dialogBuilder.setPositiveButton(getString(R.string.make_dialog_ok_string), (dialog, which) -> onAcceptConfirmed(position,view,tag,dialog,which));
                dialogBuilder.create().show();
            } else {
                // seller
                ActivityAcceptOrder.launch(this,orderDetail.getId(),orderDetail.getPostId());
            }
        } else if ("TAG_RATE_SHIPPING_COMPANY" == tag){
            ActivityFeedBack.start(this,"Tell us about your experience with our courier partner (optional)",true,null,orderDetail.getCourierImage(),position,new ActivityFeedBack.FeedbackApi() {
                @Override
                public Call<CaltarioUMResponse> onSubmit(String rating, String message) {
                    ApiDelegates apiDelegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                    RateShippingCompanyRequest request =new RateShippingCompanyRequest();
                    request.setLanguage(Prefs.getString2("languageprefkey", "1"));
                    request.setUserId(Prefs.getString2("userid",""));
                    request.setOrderId(orderDetail.getId());
                    request.setRating(rating);
                    request.setComment(message);
                    request.setShippingCompanyId(orderDetail.getShippingcompanyid());
                    return apiDelegates.rateShippingCompany(request);
                }
            },"2");
        }else if ("TAG_RATE_BUYER" == tag){
            ActivityFeedBack.start(this,"Make our community stronger by rating the buyer " + orderDetail.getBuyerName(),true,orderDetail.getBuyerusername(),orderDetail.getBuyerImage(),position,new ActivityFeedBack.FeedbackApi() {
                @Override
                public Call<CaltarioUMResponse> onSubmit(String rating, String message) {
                    ApiDelegates apiDelegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                    RateUserRequest request =new RateUserRequest();
                    request.setUserId(Prefs.getString2("userid",""));
                    request.setLanguage(Prefs.getString2("languageprefkey", ""));
                    request.setPaymentId(orderDetail.getId());
                    request.setSellerId("");
                    request.setBuyerId(orderDetail.getBuyerid());
                    request.setPostId(orderDetail.getPostId());
                    request.setRating(rating);
                    request.setComment(message);
                    return apiDelegates.giveRatingTouser(request);
                }
            },"0");
        }else if ("TAG_RATE_BUYER_SHIPPING_COMPANY" == tag) {
            ActivityFeedBack.start(this,"Tell us about your experience with our courier partner (optional)",true,null,orderDetail.getCourierImage(),position,new ActivityFeedBack.FeedbackApi() {
                @Override
                public Call<CaltarioUMResponse> onSubmit(String rating, String message) {
                    ApiDelegates apiDelegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                    RateShippingCompanyRequest request =new RateShippingCompanyRequest();
                    request.setLanguage(Prefs.getString2("languageprefkey", "1"));
                    request.setUserId(Prefs.getString2("userid",""));
                    request.setOrderId(orderDetail.getId());
                    request.setRating(rating);
                    request.setComment(message);
                    request.setShippingCompanyId(orderDetail.getShippingcompanyid());
                    return apiDelegates.rateShippingCompany(request);
                }
            },"0");
        } else if ("TAG_RATE_SELLER" == tag){
            ActivityFeedBack.start(this,"How was your interaction with the seller? Are you satisfied with your purchase?",true,orderDetail.getSellerName(),orderDetail.getSellerImage(),position,new ActivityFeedBack.FeedbackApi() {
                @Override
                public Call<CaltarioUMResponse> onSubmit(String rating, String message) {
                    ApiDelegates apiDelegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
                    RateUserRequest request =new RateUserRequest();
                    request.setUserId(Prefs.getString2("userid",""));
                    request.setLanguage(Prefs.getString2("languageprefkey", ""));
                    request.setPaymentId(orderDetail.getId());
                    request.setSellerId(orderDetail.getSellerid());
                    request.setBuyerId("");
                    request.setPostId(orderDetail.getPostId());
                    request.setRating(rating);
                    request.setComment(message);
                    return apiDelegates.giveRatingTouser(request);
                }
            },"1");
        }else if ("TAG_REPOST" == tag){
            ContextThemeWrapper themedContext = new ContextThemeWrapper(ActivityOrderDetails.this, R.style.ThemeGreen);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
            dialogBuilder.setTitle(getString(R.string.app_name));
            dialogBuilder.setMessage(getString(R.string.repost_again));
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(getString(R.string.make_dialog_ok_string), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    new ApiCall(new ApiCall.ResultCallback2() {
                        @Override
                        public void onResult(Object result, String err) {
                            ViewUtils.transferVisibility(nestedScrollView,progressBar);
                            if (err != null) {
                                ViewUtils.showToast(err);
                            } else {
                                ViewUtils.showToast("Repost successful");
                                trackPostEvent(orderDetail.getPostId(), orderDetail.getPostName(), "Reposted");
                                AppUtils.navigateToDashboard(ActivityOrderDetails.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        }

                        @Override
                        public void onUnauthorizedAccess() {
                            if(loginHelper == null)
                                loginHelper = new AccountManager();
                            loginHelper.refreshToken(new WeakReference<>(ActivityOrderDetails.this), new EventHandler() {
                                @Override
                                public void handleEvent(String... arguments) {
                                    onItemClicked(position,view,tag);
                                }
                            });
                        }
                    }).repostItem(orderDetail.getPostId());
                    ViewUtils.transferVisibility(progressBar,nestedScrollView);
                }
            });
            dialogBuilder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_CANCELED
                && requestCode == 12)
            ViewUtils.transferVisibility(nestedScrollView,progressBar);
        if (Activity.RESULT_OK != resultCode) return;
        if (requestCode == 2) {
            loadOrderDetails();
        } else if(requestCode == 12) {
            acceptAsSeller();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == seeMoreDetailsText){
            Intent intent = new Intent(this, ActivityShippingDetails.class);
            intent.putExtra("orderid", orderId);
            startActivity(intent);
        }
        if(v == chatLayout){
            AppUtils.openChatIfSignedIn(new WeakReference<>(this), InjectingApplication.getComponent().getSharedPreferences());
        }
        if (v == backView) {
            finish();
        } else if (v == serviceFeeInfo){
            AppUtils.showAlertDialog(this,"",getString(R.string.service_details));
        }else if (orderDetail != null && (v == productImage
                || v == productNameText)) {
            ActivityAddDetail.launchWithTransition(this,null,orderDetail.getPostId(),null,null);

        } else if (orderDetail != null && productOrderIdText == v) {
            TextUtils2.copyToClipboard(orderDetail.getOrderId());
            ViewUtils.showToast("Copied!");
        } else if(orderDetail != null && (v == userNameText
                || v == userTypeText
                || v == userImage)){
            ActivityProfileOtherUser.start(ActivityOrderDetails.this,isBuyer?orderDetail.getSellerid():orderDetail.getBuyerid());
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        if(getIntent().hasExtra("ORDER_DETAIL_IK"))
            orderDetailKey = getIntent().getStringExtra("ORDER_DETAIL_IK");
        bindViews();
        loadOrderDetails();
    }


    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(otherPaymentText);
            }
        }, 500);

    }
}
