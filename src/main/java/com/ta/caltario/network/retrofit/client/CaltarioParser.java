/*
 * Converts server responses for a marketplace app into bean objects and display rows. It covers
 * activity feeds, order details with a step-by-step timeline, referral credit, blocked users,
 * checkout data, chat history and post details. Order details are read with Gson, then
 * parseOrderDetail compares the stored user id with the seller id and picks buildSellerTimeline or
 * buildBuyerTimeline; each maps the status string to a fixed list of OrderList rows titled through
 * getLocalizedString. Activity data flows from buildActivityBean through mergeActivityList,
 * addActivitiesFromJson and parseActivityBean into lists held on one CaltaRioActivityBean. Several
 * methods read Prefs keys (user id, language, cached categories, free-credit limit), and
 * parseChatHistory writes chat keys there.
 */
package com.ta.caltario.network.retrofit.client;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.ActivityCheckout;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.checkout.ActivityCheckoutNew;
import com.ta.ak.caltario.activity.dashboard.feed.data.FeedItem;
import com.ta.caltario.bean.BALOrderDetail;
import com.ta.caltario.bean.BALOrderDetail.OrderList;
import com.ta.caltario.bean.BarcodeModel;
import com.ta.caltario.bean.BeanBlockedUsers;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.bean.BuyingSellingBean;
import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.bean.CreditCardBean;
import com.ta.caltario.bean.FavouratePostBean;
import com.ta.caltario.bean.CaltaRioActivityBean;
import com.ta.caltario.bean.CaltaRioFragmentActivityBean;
import com.ta.caltario.bean.PropertyValueMapping;
import com.ta.caltario.bean.ReferralBean;
import com.ta.caltario.bean.ReviewBean;
import com.ta.caltario.bean.SectionEarnCredit;
import com.ta.caltario.bean.SectionEarnCreditChild;
import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.chat.ChatModelV1;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so instances carry no state between calls; the static methods need no
 * instance, and the instance methods share nothing through it beyond the preferences and the bean
 * objects passed in.
 */
public class CaltarioParser {

    /**
     * Order status values.
     */
    public enum OrderStatus {
        /**
         * Each constant holds the exact lowercase string the server sends for that status, which
         * toString returns. ACCEPTED alone takes a localized resource string, and enum constants
         * are built once when the enum is first used, so its text follows the language preference
         * of that moment and not later changes. The timeline builders and getOrderStatusText match
         * on string literals, not on these constants.
         */
        PAID("paid"), IN_TRANSIT("intransit"), DELIVERED("delivered"), COMPLETE("complete"), CANCELLED("cancelled"), RETURNED(
                "returned"), RETURNED_IN_TRANSIT("returnedintransit"), RE_FUNDED("refunded"), RETURNED_RECEIVED(
                "returnedrecived"), RETURNED_ACCEPTED("returnaccept"), IN_DISPUTE("indispute"), ACCEPTED(
                CaltarioParser.getLocalizedString(R.string.order_accepted)), SELLER_DISPUTE_ACCEPTANCE(
                "sellerdisputeacceptance"), RETURNED_ACCEPTANCED("returnacceptance"), BUYER_ACCRPTANCE(
                "buyeracceptance"), CANCELLED_BY_ADMIN("cancelledbyadmin"), ORDER_COD("orderedcod"), ORDER_TO("orderrto"),
        ORDER_BOOKED_WITH_PARTNER_CALTARIO("collectionbookedwithcourier");

        /**
         * The server string for this status; only the constructor assigns it.
         */
        private String mStatus;

        /**
         * Stores the wire string given in the constant list; enum constructors run once per
         * constant during enum initialization.
         */
        private OrderStatus(String s) {
            mStatus = s;
        }

        /**
         * Returns the wire string instead of the constant name, so concatenation and
         * String.valueOf give "intransit" for IN_TRANSIT rather than "IN_TRANSIT".
         */
        public String toString() {
            return mStatus;
        }
    }

    /**
     * Copies the fields of one activity JSON object into the given bean and appends the bean to
     * activityBeanList. optString turns absent keys into empty strings, so a sparse object still
     * yields a bean with blanks. A null obj, which the caller passes for an array element that is
     * not an object, throws on the first optString inside the try and the element is dropped. Keys
     * are case-sensitive exactly as written, for example "postName" with a lowercase p beside
     * "PostId".
     */
    private void parseActivityBean(CaltaRioFragmentActivityBean caltaRioFragmentActivityBean, JSONObject obj,
                                   List<CaltaRioFragmentActivityBean> activityBeanList) {
        try {

            caltaRioFragmentActivityBean.setUserID(obj.optString("UserID"));
            caltaRioFragmentActivityBean.setImgUrl(obj.optString("ImgUrl"));
            caltaRioFragmentActivityBean.setUserName(obj.optString("UserName"));
            caltaRioFragmentActivityBean.setMessage(obj.optString("Message"));
            caltaRioFragmentActivityBean.setTag(obj.optString("Tag"));
            caltaRioFragmentActivityBean.setPostImage(obj.optString("PostImage"));
            caltaRioFragmentActivityBean.setPostName(obj.optString("postName"));
            caltaRioFragmentActivityBean.setPostId(obj.optString("PostId"));
            caltaRioFragmentActivityBean.setIsRead(obj.optString("IsRead"));
            caltaRioFragmentActivityBean.setLatitude(obj.optString("Latitude"));
            caltaRioFragmentActivityBean.setLongitude(obj.optString("Longitude"));
            caltaRioFragmentActivityBean.setActivityid(obj.optString("Activityid"));
            caltaRioFragmentActivityBean.setCreateDate(obj.optString("CreateDate"));
            caltaRioFragmentActivityBean.setTimestamp(obj.optString("Timestamp"));
            caltaRioFragmentActivityBean.setReviewId(obj.optString("ReviewId"));
            caltaRioFragmentActivityBean.setUserBlockFromId(obj.optString("UserBlockFromId"));
            caltaRioFragmentActivityBean.setUserBlock(obj.optString("UserBlock"));
            caltaRioFragmentActivityBean.setPaymentid(obj.optString("paymentid"));
            caltaRioFragmentActivityBean.setOrderstatus(obj.optString("orderstatus"));
            caltaRioFragmentActivityBean.setSellerId(obj.optString("SellerId"));
            caltaRioFragmentActivityBean.setOrderstatusold(obj.optString("orderstatusold"));
            caltaRioFragmentActivityBean.setIsratetoseller(obj.optString("Isratetoseller"));
            caltaRioFragmentActivityBean.setIsratetobuyer(obj.optString("Isratetobuyer"));

            // The add comes after every field is set, so a failure partway through leaves the list
            // unchanged rather than holding a half-filled bean.
            activityBeanList.add(caltaRioFragmentActivityBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides how a section's new JSON array string combines with the list the bean already holds.
     * With a non-empty old list, an empty or "[]" response returns the old list untouched;
     * otherwise a non-empty strPaging appends the new items to the old list, and an empty
     * strPaging discards the old items and returns a fresh list of only the response. With no old
     * list, an empty response gives null and any other gives a fresh list. A non-empty
     * strFirstResponse also stores the raw response text as the bean's new activity.
     */
    private List<CaltaRioFragmentActivityBean> mergeActivityList(List<CaltaRioFragmentActivityBean> oldList,
                                                                String response, String strFirstResponse, String strPaging, CaltaRioActivityBean caltaRioActivityBean) {
        List<CaltaRioFragmentActivityBean> list = new ArrayList<CaltaRioFragmentActivityBean>();
        if (oldList != null && oldList.size() > 0) {
            // The old list object itself is reused, so the paging branch mutates the very list the
            // bean already references rather than a copy.
            list = oldList;
            // Example: an old list of 20 items and a response of 10 items with strPaging "2" gives
            // the same list object holding 30 items; the same call with strPaging "" gives a new
            // list of just the 10.
            if (!response.equals("") && !response.equals("[]")) {
                if (!strFirstResponse.equals("")) {
                    caltaRioActivityBean.setNewActivity(response);
                }
                // Any non-empty strPaging means a following page; its exact value is not read
                // here.
                if (!strPaging.equals("")) {
                    addActivitiesFromJson(response, list);
                } else {
                    list = new ArrayList<CaltaRioFragmentActivityBean>();
                    addActivitiesFromJson(response, list);
                }
            }
        } else {
            if (oldList == null || oldList.size() == 0) {
                if (response.equals("") || response.equals("[]")) {
                    // A null result here is turned into an empty list by each caller in
                    // buildActivityBean.
                    list = null;
                } else {
                    list = new ArrayList<CaltaRioFragmentActivityBean>();
                    addActivitiesFromJson(response, list);
                }
            }
        }
        return list;

    }

    /**
     * Deserializes the whole order with Gson, then marks the viewer's role: the stored "userid"
     * preference is compared case-insensitively with the order's seller id, and a match means
     * seller. The role chooses the timeline builder, which receives the order's own status string,
     * and its rows replace the order's list. Example: stored id "" against a non-empty seller id
     * makes the viewer a buyer. A status that the chosen builder has no case for yields an empty
     * row list, not null.
     */
    public static BALOrderDetail parseOrderDetail(String response) {
        BALOrderDetail orderDetails = AppAccessor.getGson().fromJson(response,
                BALOrderDetail.class);
        boolean isSeller = Prefs.getString2("userid", "").equalsIgnoreCase(
                orderDetails.getSellerid());
        orderDetails.setIsSeller(isSeller);
        // Both builders read dates, names and courier data from the same orderDetails object, so
        // Gson must have filled those fields before this point.
        if (isSeller) {
            orderDetails.setList(buildSellerTimeline(orderDetails, orderDetails.getOrderstatus()));
        } else {
            orderDetails.setList(buildBuyerTimeline(orderDetails, orderDetails.getOrderstatus()));
        }

        return orderDetails;
    }

    /**
     * Maps a favourite entry onto the browse-list bean field by field; a null entry gives null.
     * Several names differ between the two types: getPostid feeds setPostId, getPostName feeds
     * setProductName, getTimespan feeds setTimestamp, getCreatedate feeds setCreateDate and
     * getSelleruserid feeds setSellerId. Values are passed straight across with no parsing or
     * formatting, and fields not listed here stay at the browse bean's defaults.
     */
    public static BrowsePostBean toBrowsePostBean(FavouratePostBean favouratePostBean) {
        if (favouratePostBean == null) {
            return null;
        }

        BrowsePostBean browsePostBean = new BrowsePostBean();
        browsePostBean.setPostId(favouratePostBean.getPostid());
        browsePostBean.setIsdispalyforsale(favouratePostBean.getIsdispalyforsale());
        browsePostBean.setListingPrice(favouratePostBean.getListingPrice());
        browsePostBean.setActiveimageurl(favouratePostBean.getActiveimageurl());
        browsePostBean.setThumbactiveimageurl(favouratePostBean.getThumbactiveimageurl());
        browsePostBean.setUserLikeOrNot(favouratePostBean.getUserLikeOrNot());
        browsePostBean.setProductName(favouratePostBean.getPostName());
        browsePostBean.setStatus(favouratePostBean.getStatus());
        browsePostBean.setTimestamp(favouratePostBean.getTimespan());
        browsePostBean.setCurrencySymbol(favouratePostBean.getCurrencySymbol());
        browsePostBean.setTotalLike(favouratePostBean.getTotalLike());
        browsePostBean.setCreateDate(favouratePostBean.getCreatedate());
        browsePostBean.setSellerId(favouratePostBean.getSelleruserid());

        return browsePostBean;
    }

    /**
     * Rebuilds the category list cached as JSON text under the "CATEGORY_COMPLETE_LIST"
     * preference. The default passed to Prefs is null, so when nothing is stored the method
     * returns null and callers must handle null as well as an empty list.
     */
    public static ArrayList<CategoryBeanNew> getCategoryList() {
        ArrayList<CategoryBeanNew> categoryBeanNewList = null;
        String completeListString = Prefs.getString2("CATEGORY_COMPLETE_LIST", null);
        if (completeListString != null) {
            // The anonymous TypeToken subclass keeps the generic element type available at
            // runtime, which Gson needs to create CategoryBeanNew elements instead of generic
            // maps.
            Type listType = new TypeToken<ArrayList<CategoryBeanNew>>() {
            }.getType();

            categoryBeanNewList = AppAccessor.getGson().fromJson(completeListString, listType);
        }

        return categoryBeanNewList;
    }

    // method for get localized string.
    public static String getLocalizedString(int action) {
        // Only the preference value "1", which is also the default passed here, selects English;
        // any other value, such as "2", selects Arabic. The resource id is resolved through
        // AppAccessor.getLocalizedText with that locale, so the text follows this preference
        // rather than the device language. The order timelines call this once per row title.
        if (Prefs.getString2("languageprefkey", "1").equalsIgnoreCase("1")) {
            return AppAccessor.getLocalizedText(new Locale("en"), action);
        } else {
            return AppAccessor.getLocalizedText(new Locale("ar"), action);
        }
    }

    /**
     * Wraps the longest OrderList constructor, whose four trailing strings carry extra row data.
     * On courier rows they hold the courier image, phone, a support label built from the courier
     * name and an optional note. On completion rows they hold buyer or seller details and
     * comma-joined pairs such as a rating and its feedback.
     */
    private static OrderList buildOrderItemFull(final int id, final boolean isCompleted, final String date,
                                                final boolean isCurrentState, final String title, final String content, final String tags, final String ext,
                                                final String fullContent, final String buyerName) {
        OrderList item = new OrderList(id, isCompleted, date, isCurrentState, title, content, tags, ext, fullContent,
                buyerName);
        return item;
    }

    /**
     * Wraps the OrderList constructor that adds tags, ext and a boolean; only the buyer
     * "delivered" row is built through it, passing the localized buyer label, the raw status
     * string and true.
     */
    private static OrderList buildOrderItemWithFlag(final int id, final boolean isCompleted, final String date,
                                                    final boolean isCurrentState, final String title, final String content, final String tags, final String ext,
                                                    final boolean extField) {
        OrderList item = new OrderList(id, isCompleted, date, isCurrentState, title, content, tags, ext, extField);
        return item;
    }

    /**
     * Wraps the short OrderList constructor: row type, completed flag, date, current-step flag,
     * title, content and a boolean. The boolean is true only on the seller's first row for "paid"
     * and "orderedcod"; every other call to this helper passes false.
     */
    private static OrderList buildOrderItemBrief(final int id, final boolean isCompleted, final String date,
                                                 final boolean isCurrentState, final String title, final String content, final boolean extField) {
        OrderList item = new OrderList(id, isCompleted, date, isCurrentState, title, content, extField);
        return item;
    }

    /**
     * Maps a raw status to display text for one of two audiences chosen by isBuyerStatus. The two
     * tables differ only for "paid"/"orderedcod", "cancelled", "intransit", "delivered",
     * "returned" and "returnaccept". Any unlisted status, including lowercase "accepted",
     * "refunded" or "indispute", comes back as the raw server string. Matching is case-sensitive,
     * so "Paid" is also returned as given. orderStatus must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    public static String getOrderStatusText(String orderStatus, boolean isBuyerStatus) {
        String statusText = orderStatus;

        if (isBuyerStatus) {
            // statusText starts as the raw input, so a case missing from this switch quietly
            // displays the server string instead of failing.
            switch (orderStatus) {
                case "collectionbookedwithcourier":
                    statusText = getLocalizedString(R.string.collection_booked_with_courierpartner);
                    break;
                case "Accepted":
                    statusText = getLocalizedString(R.string.order_accepted);
                    break;
                case "paid":
                case "orderedcod":
                    statusText = getLocalizedString(R.string.order_placed_by_buyer);
                    break;
                case "cancelled":
                    statusText = getLocalizedString(R.string.cancelled_by_you);
                    break;
                case "intransit":
                    statusText = getLocalizedString(R.string.order_collected_and_intransit);
                    break;
                case "delivered":
                    statusText = getLocalizedString(R.string.delivered_to_buyer);
                    break;
                case "complete":
                    statusText = getLocalizedString(R.string.completed);
                    break;
                case "returned":
                    statusText = getLocalizedString(R.string.return_requested_by_buyer);
                    break;
                case "returnedintransit":
                    statusText = getLocalizedString(R.string.request_approved);
                    break;
                case "returnaccept":
                    statusText = getLocalizedString(R.string.order_rejected_by_buyer);
                    break;
            }
        } else {
            switch (orderStatus) {
                case "collectionbookedwithcourier":
                    statusText = getLocalizedString(R.string.collection_booked_with_courierpartner);
                    break;
                case "Accepted":
                    statusText = getLocalizedString(R.string.order_accepted);
                    break;
                case "paid":
                case "orderedcod":
                    statusText = getLocalizedString(R.string.order_placed);
                    break;
                case "cancelled":
                    statusText = getLocalizedString(R.string.cancelled_by_seller);
                    break;
                case "intransit":
                    statusText = getLocalizedString(R.string.picked_up_on_the_way_to_you);
                    break;
                case "delivered":
                    statusText = getLocalizedString(R.string.delivered);
                    break;
                case "complete":
                    statusText = getLocalizedString(R.string.completed);
                    break;
                case "returned":
                    // A fixed English literal rather than a resource, so this entry does not
                    // change with the language preference.
                    statusText = "Return requested by you";
                    break;
                case "returnedintransit":
                    statusText = getLocalizedString(R.string.request_approved);
                    break;
                case "returnaccept":
                    statusText = getLocalizedString(R.string.return_request_accepted);
                    break;
            }
        }
        return statusText;
    }

    // Parses the chat history array into chat models for the given post.
    private List<ChatModelV1> parseChatMessages(String jsonArrayStr, String postId, Activity activity,
                                                String username) {
        // The list is created before parsing, so the method never returns null.
        List<ChatModelV1> chatModels = new ArrayList<ChatModelV1>();

        try {
            // If the string is not a JSON array, the catch returns an empty list. If an element is
            // not an object, getJSONObject throws and the loop stops, keeping the messages built
            // before it.
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChatModelV1 chatModel = new ChatModelV1();

                // "data" holds either the text or the image url
                chatModel.setMessage(jsonObject.optString("data"));
                chatModel.setImagefullUrl(jsonObject.optString("data"));

                // The same "useridfromtimestamp" value fills both the chat id and the device
                // timestamp, while the server time comes from "timestamp".
                chatModel.setChatid(jsonObject.optString("useridfromtimestamp"));
                chatModel.setTimestampfromdevice(jsonObject.optString("useridfromtimestamp"));
                chatModel.setMessagetype(jsonObject.optString("messagetype"));
                chatModel.setUseridfrom(jsonObject.optString("useridfrom"));
                chatModel.setUseridto(jsonObject.optString("useridto"));
                chatModel.setServertimestamp(jsonObject.optString("timestamp"));

                // Fields that history entries do not carry are filled here: the post id passed in,
                // status "Sent" for every message, and empty location and uri strings.
                chatModel.setProductid(postId);
                chatModel.setStatus("Sent");
                chatModel.setLatlongjsonstring("");
                chatModel.setUri("");
                chatModels.add(chatModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatModels;
    }

    /**
     * Turns a JSON array string into beans by passing each element, with a fresh bean, to
     * parseActivityBean, which appends it to activityBeanList. null, "" and the literal "null" are
     * skipped without touching the list. Text that is not a JSON array fails at construction,
     * before any element, so the list is left unchanged.
     */
    private void addActivitiesFromJson(String jsonArray,
                                       List<CaltaRioFragmentActivityBean> activityBeanList) {
        try {
            // The null test comes first, so the equals calls after it never run on a null string.
            if ((jsonArray != null) && !(jsonArray.equals("")) && !(jsonArray.equals("null"))) {
                JSONArray activityArr = new JSONArray(jsonArray);
                for (int i = 0; i < activityArr.length(); i++) {
                    // optJSONObject returns null for an element that is not an object instead of
                    // throwing, so one bad element is dropped inside parseActivityBean and the
                    // loop carries on.
                    JSONObject obj = activityArr.optJSONObject(i);
                    parseActivityBean(new CaltaRioFragmentActivityBean(), obj, activityBeanList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each entry starts with its row type; -1 marks a step that is not reached yet.
    private static ArrayList<OrderList> buildBuyerTimeline(BALOrderDetail orderDetail, final String orderStatus) {
        // Rows are appended in timeline order: finished steps, then the one row with
        // isCurrentState true, then title-only rows for the steps still ahead. Example:
        // "intransit" gives placed, accepted, courier booking and collected (current, with the
        // cash-on-delivery amount), then delivered and completed, six rows in all. A status with
        // no case here, such as "refunded", "indispute" or "orderrto", returns an empty list.
        ArrayList<OrderList> list = new ArrayList<OrderList>();
        String courierCompanyName = orderDetail.getShippingcompany();
        String courierImage = orderDetail.getCourierImage();
        String courierPhone = orderDetail.getGetCourierNumber();
        String postExtraText = orderDetail.getSellerFeedBackToCourier();
        // Formatted once up front, but only the "collectionbookedwithcourier" case puts it on a
        // row; every other buyer courier row passes null in that slot.
        String shippingText = String.format(getLocalizedString(R.string.courier_on_the_way), courierCompanyName);

        // Matching is exact and case-sensitive; only the accepted status is listed in both
        // "Accepted" and "accepted" spellings.
        switch (orderStatus) {
            case "collectionbookedwithcourier": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.accepted_by_seller), null, false));
                // The courier row is row type 1. Its title is the booking label followed directly
                // by the courier name, its content is the tracking number after "AWB #", then come
                // the image, phone, a support label built from the name and the note. A null
                // courier name or tracking number appears as the text null in these strings.
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), true, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                list.add(new OrderList(-1, getLocalizedString(R.string.order_collected_and_intransit)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered_to_buyer)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "paid":
            case "orderedcod": {
                // For a fresh order the placed row is itself the current step, with content saying
                // the order waits for the seller; the five later steps are placeholders.
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), true,
                        getLocalizedString(R.string.order_placed), getLocalizedString(R.string.waiting_for_seller_to_accept), false));
                list.add(new OrderList(-1, getLocalizedString(R.string.accepted_by_seller)));
                list.add(new OrderList(-1, getLocalizedString(R.string.collection_booked_with_partner)));
                list.add(new OrderList(-1, getLocalizedString(R.string.order_collected_and_intransit)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "Accepted":
            case "accepted": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                // This acceptance row is dated by getStatuschangedate, whereas the later statuses
                // date the same step with getSellerAcceptDate.
                list.add(buildOrderItemBrief(0, true, orderDetail.getStatuschangedate(), true,
                        getLocalizedString(R.string.accepted_by_seller), getLocalizedString(R.string.caltario_booked_shipment), false));
                list.add(new OrderList(-1, getLocalizedString(R.string.collection_booked_with_partner)));
                list.add(new OrderList(-1, getLocalizedString(R.string.order_collected_and_intransit)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "intransit": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.accepted_by_seller), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", null));
                // The content formats the amount and currency, joined by a space, into the
                // collection message. Example: amount "150" and symbol "USD" insert "150 USD" into
                // the resource text.
                list.add(buildOrderItemBrief(0, true, orderDetail.getDatepikup(), true,
                        getLocalizedString(R.string.order_collected_and_intransit), String.format(
                                getLocalizedString(R.string.expect_call_from_courier),
                                orderDetail.getAmountforcod() + " " + orderDetail.getCurrencySymbol()), false));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered_to_buyer)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "delivered": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.accepted_by_seller), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", null));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDatepikup(), false,
                        getLocalizedString(R.string.picked_up_on_the_way_to_you), null, false));
                // The delivered row is the current step and the only one built with the flag
                // helper; its title joins an English literal with the courier name.
                list.add(buildOrderItemWithFlag(0, true, orderDetail.getDeliverydate(), true,
                        "Delivered with " + courierCompanyName, getLocalizedString(R.string.did_you_get_what_you_ordered),
                        getLocalizedString(R.string.buyer), orderStatus, true));
                // This placeholder title is a fixed English word rather than a resource string.
                list.add(new OrderList(-1, "Completed"));
                break;
            }
            case "complete": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.accepted_by_seller), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", null));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDatepikup(), false,
                        getLocalizedString(R.string.order_collected_and_intransit), getLocalizedString(R.string.expect_a_call_from_courier),
                        false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        "Delivered with " + courierCompanyName, getLocalizedString(R.string.did_you_get_what_you_ordered), false));
                // Row type 6 carries four comma-joined pairs in its trailing slots: courier name
                // and image, the buyer's rating and feedback to the courier, the buyer's rating
                // and feedback to the seller, and the seller's name and image. Example: rating "4"
                // and feedback "Quick" give "4,Quick"; a null part becomes the text null, giving
                // "null,null" when neither exists.
                list.add(buildOrderItemFull(6, true,
                        orderDetail.getStatuschangedate(), true, getLocalizedString(R.string.completed),
                        getLocalizedString(R.string.thanks_for_using_caltario), courierCompanyName + "," + orderDetail.getCourierImage(),
                        orderDetail.getBuyerRatingToCourier() + "," + orderDetail.getBuyerFeedBackToCourier(),
                        orderDetail.getBuyerRatingToseller() + "," + orderDetail.getBuyerfeedBackToseller(),
                        orderDetail.getSellerName() + "," + orderDetail.getSellerImage()));
                break;
            }
            case "returned": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.accepted_by_seller), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", null));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDatepikup(), false,
                        getLocalizedString(R.string.order_collected_and_intransit), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        "Delivered with " + courierCompanyName, null, false));
                // The return request is marked current but not completed and is the last row; no
                // placeholder steps follow it.
                list.add(buildOrderItemBrief(0, false, orderDetail.getStatuschangedate(), true,
                        getLocalizedString(R.string.return_request),
                        "Our team will follow up with you within 24h to get details about it", false));
                break;
            }
            case "cancelledbyadmin": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                // For both cancellation statuses the list ends after two rows. Here the second row
                // is current, not completed, and shows the order note as its content.
                list.add(buildOrderItemBrief(0, false, orderDetail.getStatuschangedate(), true,
                        getLocalizedString(R.string.cancelled_by_admin), orderDetail.getOrdernote(), false));
                break;
            }
            case "cancelled": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                // The seller cancellation row shows a fixed localized message instead of an order
                // note.
                list.add(buildOrderItemBrief(0, false, orderDetail.getStatuschangedate(), true,
                        getLocalizedString(R.string.cancelled_by_seller), getLocalizedString(R.string.unfortunately_cancelled_by_seller), false));
                break;
            }

            case "returnaccept":
            case "returnacceptance": {

                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.accepted_by_seller), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", null));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDatepikup(), false,
                        getLocalizedString(R.string.order_collected_and_intransit), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        "Delivered with " + courierCompanyName, getLocalizedString(R.string.did_you_get_what_ordered), false));
                // This return-request row is neither completed nor current and is dated by
                // getDatereturnshipped; the acceptance row after it is the current step, dated by
                // getDatereturnrecived, with content built from the buy-it-now price and currency.
                list.add(buildOrderItemBrief(0, false, orderDetail.getDatereturnshipped(), false,
                        getLocalizedString(R.string.return_requested_by_buyer), getLocalizedString(R.string.you_request_to_return_purchase), false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDatereturnrecived(), true,
                        getLocalizedString(R.string.request_accepted), String.format(
                                getLocalizedString(R.string.you_will_get_balance_in_24_hrs),
                                orderDetail.getBuyItNowPrice() + " " + orderDetail.getCurrencySymbol()), false));
                break;

            }
            // Builds seven finished or current rows and four placeholders for the return journey,
            // eleven rows in all.
            case "returnedintransit": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.accepted_by_seller), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", null));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDatepikup(), false,
                        getLocalizedString(R.string.order_collected_and_intransit), null, false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        "Delivered with " + courierCompanyName, null, false));
                // Both return rows in this case take getDatereturnshipped as their date; the
                // request row is neither completed nor current, and the approval row after it is
                // the current step.
                list.add(buildOrderItemBrief(0, false, orderDetail.getDatereturnshipped(), false,
                        getLocalizedString(R.string.return_request), String.format(
                                getLocalizedString(R.string.requested_to_return_contact_customer_service)), false));

                list.add(buildOrderItemBrief(0, true, orderDetail.getDatereturnshipped(), true,
                        getLocalizedString(R.string.request_approved), getLocalizedString(R.string.refunded_when_order_accepted_by_seller), false));
                list.add(new OrderList(-1, getLocalizedString(R.string.pick_up_booked_by_del_partner)));
                list.add(new OrderList(-1, getLocalizedString(R.string.picked_up_on_the_way_to_you)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }


        }
        return list;
    }

    /**
     * Builds the seller's view of the same order stages, with seller-side titles. Unlike the buyer
     * timeline it handles "orderrto" and "rto", and its collected row depends on whether the
     * seller has already rated the courier. Every seller courier row carries shippingText in its
     * last slot. Statuses with no case, such as "refunded" or "indispute", give an empty list.
     */
    private static ArrayList<OrderList> buildSellerTimeline(BALOrderDetail orderDetail, final String orderStatus) {
        ArrayList<OrderList> list = new ArrayList<OrderList>();
        String courierCompanyName = orderDetail.getShippingcompany();
        String courierImage = orderDetail.getCourierImage();
        String courierPhone = orderDetail.getGetCourierNumber();
        // Starts as the seller's feedback to the courier and, when a courier rating exists, is
        // prefixed with that rating to form the collected row's content.
        String postExtraText = orderDetail.getSellerFeedBackToCourier();
        String shippingText = String.format(getLocalizedString(R.string.assure_for_packaging), courierCompanyName);

        switch (orderStatus) {
            case "collectionbookedwithcourier": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.order_accepted), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), true, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                list.add(new OrderList(-1, getLocalizedString(R.string.order_collected_and_intransit)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered_to_buyer)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "paid":
            case "orderedcod": {
                // The trailing true makes this the only buildOrderItemBrief call with that flag
                // set, while the content asks the seller to accept the order.
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), true,
                        getLocalizedString(R.string.order_placed_by_buyer), getLocalizedString(R.string.plz_accept_it), true));
                list.add(new OrderList(-1, getLocalizedString(R.string.order_accepted)));
                list.add(new OrderList(-1, getLocalizedString(R.string.collection_booked_with_partner)));
                list.add(new OrderList(-1, getLocalizedString(R.string.order_collected_and_intransit)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered_to_buyer)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "cancelledbyadmin": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                // Cancellation rows in this timeline use row type 7 and are dated by the
                // transaction date, not the status-change date.
                list.add(buildOrderItemBrief(7, false, orderDetail.getTransactiondate(), true,
                        getLocalizedString(R.string.cancelled_by_admin), orderDetail.getOrdernote(), false));
                break;
            }
            case "returnedintransit": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.order_accepted), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                // A courier rating counts when it is non-null and not "0"; an empty string passes
                // this test and gives content that starts with a comma. With rating "4" and
                // feedback "Fast", the row becomes type 3 with content "4,Fast"; otherwise it is
                // type 2 with a question formatted with the courier name.
                if (orderDetail.getSellerRatingToCourier() != null
                        && !orderDetail.getSellerRatingToCourier().equalsIgnoreCase("0")) {
                    postExtraText = orderDetail.getSellerRatingToCourier() + "," + postExtraText;
                    list.add(buildOrderItemBrief(3, true, orderDetail.getDatepikup(), false,
                            getLocalizedString(R.string.order_collected_and_intransit), postExtraText, false));
                } else {
                    list.add(buildOrderItemBrief(2, true, orderDetail.getDatepikup(), false,
                            getLocalizedString(R.string.order_collected_and_intransit), String.format(
                                    getLocalizedString(R.string.how_was_delivery_experience), courierCompanyName),
                            false));
                }
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        getLocalizedString(R.string.delivered_to_buyer), getLocalizedString(R.string.buyer_have_3_days_to_responsd_or_item_will_cancelled), false));
                // The delivered and return-request rows share the delivery date; the request row
                // is marked neither completed nor current.
                list.add(buildOrderItemBrief(0, false, orderDetail.getDeliverydate(), false,
                        getLocalizedString(R.string.return_requested_by_buyer), getLocalizedString(R.string.caltario_will_follow), false));
                // The approval row is the current step but not completed, and four placeholder
                // rows for the return shipment follow it.
                list.add(buildOrderItemBrief(0, false, orderDetail.getDatereturnshipped(), true,
                        getLocalizedString(R.string.request_approved), getLocalizedString(R.string.team_will_book_order), false));
                list.add(new OrderList(-1, getLocalizedString(R.string.pick_up_booked_by_del_partner)));
                list.add(new OrderList(-1, getLocalizedString(R.string.picked_up_on_the_way_to_you)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }

            case "Accepted":
            case "accepted": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), true,
                        getLocalizedString(R.string.order_accepted), getLocalizedString(R.string.our_courier_partner_will_contact), false));
                list.add(new OrderList(-1, getLocalizedString(R.string.collection_booked_with_partner)));
                list.add(new OrderList(-1, getLocalizedString(R.string.order_collected_and_intransit)));
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered_to_buyer)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "intransit": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.order_accepted), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                if (orderDetail.getSellerRatingToCourier() != null
                        && !orderDetail.getSellerRatingToCourier().equalsIgnoreCase("0")) {
                    postExtraText = orderDetail.getSellerRatingToCourier() + "," + postExtraText;
                    // Only in "intransit" is the collected row the current step, so both branches
                    // pass true here while every other seller case passes false.
                    list.add(buildOrderItemBrief(3, true, orderDetail.getDatepikup(), true,
                            getLocalizedString(R.string.order_collected_and_intransit), postExtraText, false));
                } else {
                    list.add(buildOrderItemBrief(2, true, orderDetail.getDatepikup(), true,
                            getLocalizedString(R.string.order_collected_and_intransit), String.format(
                                    getLocalizedString(R.string.how_was_delivery_experience), courierCompanyName),
                            false));
                }
                list.add(new OrderList(-1, getLocalizedString(R.string.delivered_to_buyer)));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "delivered": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.order_accepted), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                if (orderDetail.getSellerRatingToCourier() != null
                        && !orderDetail.getSellerRatingToCourier().equalsIgnoreCase("0")) {
                    postExtraText = orderDetail.getSellerRatingToCourier() + "," + postExtraText;
                    list.add(buildOrderItemBrief(3, true, orderDetail.getDatepikup(), false,
                            getLocalizedString(R.string.order_collected_and_intransit), postExtraText, false));
                } else {
                    list.add(buildOrderItemBrief(2, true, orderDetail.getDatepikup(), false, getLocalizedString(R.string.order_collected_and_intransit),
                            String.format(getLocalizedString(R.string.how_was_delivery_experience), courierCompanyName),
                            false));
                }
                // The delivered row is current, with content about the buyer's time to accept;
                // only the completed placeholder follows.
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), true,
                        getLocalizedString(R.string.delivered_to_buyer), getLocalizedString(R.string.buyer_have_3_days_to_accept), false));
                list.add(new OrderList(-1, getLocalizedString(R.string.completed)));
                break;
            }
            case "complete": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.order_accepted), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                if (orderDetail.getSellerRatingToCourier() != null
                        && !orderDetail.getSellerRatingToCourier().equalsIgnoreCase("0")) {
                    postExtraText = orderDetail.getSellerRatingToCourier() + "," + postExtraText;
                    list.add(buildOrderItemBrief(3, true, orderDetail.getDatepikup(), false,
                            getLocalizedString(R.string.order_collected_and_intransit), postExtraText, false));
                } else {
                    list.add(buildOrderItemBrief(2, true, orderDetail.getDatepikup(), false,
                            getLocalizedString(R.string.order_collected_and_intransit), String.format(
                                    getLocalizedString(R.string.how_was_delivery_experience), courierCompanyName),
                            false));
                }
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        getLocalizedString(R.string.delivered_to_buyer), getLocalizedString(R.string.buyer_have_3_days_to_responsd_or_item_will_cancelled), false));
                // The buyer-rating check is stricter than the courier one: null, "" and "0" all
                // count as not rated. A rating gives row type 5 whose last slot is
                // "rating,feedback"; no rating gives row type 4 with null there. Both rows hold
                // the buyer image, id and name in the other trailing slots and format the wallet
                // text from the buy-it-now price and currency.
                if (orderDetail.getSellerRatingToBuyer() != null
                        && !orderDetail.getSellerRatingToBuyer().equalsIgnoreCase("")
                        && !orderDetail.getSellerRatingToBuyer().equalsIgnoreCase("0")) {
                    list.add(buildOrderItemFull(5, true, orderDetail.getStatuschangedate(),
                            true, getLocalizedString(R.string.completed), String.format(getLocalizedString(R.string.value_added_to_wallet),
                                    orderDetail.getBuyItNowPrice(), orderDetail.getCurrencySymbol()),
                            orderDetail.getBuyerImage(), orderDetail.getBuyerid(), orderDetail.getBuyerName(),
                            orderDetail.getSellerRatingToBuyer() + "," + orderDetail.getSellerfeedBackToBuyer()));
                } else {
                    list.add(buildOrderItemFull(4, true, orderDetail.getStatuschangedate(),
                            true, getLocalizedString(R.string.completed), String.format(getLocalizedString(R.string.value_added_to_wallet),
                                    orderDetail.getBuyItNowPrice(), orderDetail.getCurrencySymbol()),
                            orderDetail.getBuyerImage(), orderDetail.getBuyerid(), orderDetail.getBuyerName(), null));
                }
                break;
            }
            case "returned": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.order_accepted), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                if (orderDetail.getSellerRatingToCourier() != null
                        && !orderDetail.getSellerRatingToCourier().equalsIgnoreCase("0")) {
                    postExtraText = orderDetail.getSellerRatingToCourier() + "," + postExtraText;
                    list.add(buildOrderItemBrief(3, true, orderDetail.getDatepikup(), false,
                            getLocalizedString(R.string.order_collected_and_intransit), postExtraText, false));
                } else {
                    list.add(buildOrderItemBrief(2, true, orderDetail.getDatepikup(), false, getLocalizedString(R.string.order_collected_and_intransit),
                            String.format(getLocalizedString(R.string.how_was_delivery_experience), courierCompanyName),
                            false));
                }
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        getLocalizedString(R.string.delivered_to_buyer), null, false));
                // The content joins an English literal and a localized sentence with a newline, so
                // its first part stays in English under any language setting.
                list.add(buildOrderItemBrief(0, false, orderDetail.getStatuschangedate(), true,
                        getLocalizedString(R.string.return_requested_by_buyer), "Caltario will follow up with the buyer to obtain the reason for the return request.\n"
                                + getLocalizedString(R.string.buyer_have_3_days_to_responsd_or_item_will_cancelled), false));
                break;
            }
            case "returnaccept":
            case "returnacceptance": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getSellerAcceptDate(), false,
                        getLocalizedString(R.string.order_accepted), null, false));
                list.add(buildOrderItemFull(1, true,
                        orderDetail.getShipmentbookingdate(), false, getLocalizedString(R.string.collection_booked_with_courier_partner)
                        + courierCompanyName, "AWB #" + orderDetail.getShippingtrackingnumber(), courierImage,
                        courierPhone, courierCompanyName + " customer support", shippingText));
                if (orderDetail.getSellerRatingToCourier() != null
                        && !orderDetail.getSellerRatingToCourier().equalsIgnoreCase("0")) {
                    postExtraText = orderDetail.getSellerRatingToCourier() + "," + postExtraText;
                    list.add(buildOrderItemBrief(3, true, orderDetail.getDatepikup(), false,
                            getLocalizedString(R.string.order_collected_and_intransit), postExtraText, false));
                } else {
                    list.add(buildOrderItemBrief(2, true, orderDetail.getDatepikup(), false, getLocalizedString(R.string.order_collected_and_intransit),
                            String.format(getLocalizedString(R.string.how_was_delivery_experience), courierCompanyName),
                            false));
                }
                list.add(buildOrderItemBrief(0, true, orderDetail.getDeliverydate(), false,
                        getLocalizedString(R.string.delivered_to_buyer), null, false));
                // Two rows are marked current here, both dated by the status-change date: the
                // return request, not completed, and the returned row after it, completed.
                list.add(buildOrderItemBrief(0, false, orderDetail.getStatuschangedate(), true,
                        getLocalizedString(R.string.return_requested_by_buyer), getLocalizedString(R.string.buyer_have_3_days_to_responsd_or_item_will_cancelled),
                        false));
                list.add(buildOrderItemBrief(0, true, orderDetail.getStatuschangedate(), true,
                        getLocalizedString(R.string.returned), null, false));
                break;
            }
            // "orderrto" and the "rto" case below build identical rows: a placed row and a type 7
            // cancellation row asking about reposting.
            case "orderrto": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(7, false, orderDetail.getTransactiondate(), true,
                        getLocalizedString(R.string.cancelled_by_admin), getLocalizedString(R.string.do_u_still_have_to_repost), false));
                break;
            }
            case "rto": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(7, false, orderDetail.getTransactiondate(), true,
                        getLocalizedString(R.string.cancelled_by_admin), getLocalizedString(R.string.do_u_still_have_to_repost), false));
                break;
            }
            // A seller's own cancellation also uses row type 7 and the transaction date, with the
            // "cancelled by you" title and the same repost question.
            case "cancelled": {
                list.add(buildOrderItemBrief(0, true, orderDetail.getTransactiondate(), false,
                        getLocalizedString(R.string.order_placed_by_buyer), "", false));
                list.add(buildOrderItemBrief(7, false, orderDetail.getTransactiondate(), true,
                        getLocalizedString(R.string.cancelled_by_you), getLocalizedString(R.string.do_u_still_have_to_repost), false));
                break;
            }
        }

        return list;
    }

    /**
     * Maps each object of the array to a SectionEarnCreditChild, reading "amount" into the earned
     * price. getJSONObject throws for an element that is not an object, and the exception is
     * declared, so one bad element fails the whole call; missing keys only give empty strings. An
     * empty array yields an empty list.
     */
    public ArrayList<SectionEarnCreditChild> parseEarnCreditChildren(JSONArray jsonArray) throws JSONException {
        ArrayList<SectionEarnCreditChild> list = new ArrayList<SectionEarnCreditChild>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject rec = jsonArray.getJSONObject(i);
            SectionEarnCreditChild record = new SectionEarnCreditChild();
            record.setUserid(rec.optString("UserID"));
            record.setEmail(rec.optString("email"));
            record.setUsername(rec.optString("username"));
            record.setFirstname(rec.optString("firstname"));
            record.setLastname(rec.optString("lastname"));
            record.setPriceEarned(rec.optString("amount"));
            record.setProfilePic(rec.optString("ProfilePic"));
            record.setReasonforpending(rec.optString("reasonforpending"));
            record.setReasonforpendingtag(rec.optString("reasonforpendingtag"));
            list.add(record);
        }
        return list;
    }

    /**
     * Builds the referral summary from a JSON object string: invite data and totals from plain
     * keys, then accepted and pending user sections, each with a header formatted from its total
     * and the currency from AppUtils.getCountryCurrencyPref. If the text is not an object, either
     * user key is missing or not an array, or an element is not an object, the catch returns null
     * rather than a partial bean. Headers are read from the app context's resources, not through
     * getLocalizedString.
     */
    public ReferralBean parseReferralBean(String response) {
        ReferralBean mReferralBean = null;
        try {

            JSONObject obj = new JSONObject(response);

            mReferralBean = new ReferralBean();

            mReferralBean.setUserID(obj.optString("UserID"));
            mReferralBean.setmInviteUrl(obj.optString("inviteurl"));
            mReferralBean.setmTotalAmountWhichHeRecived(obj.optString("totalamountwhichherecived"));
            mReferralBean.setmTotalPendingAmount(obj.optString("totalpendingamount"));
            mReferralBean.setmYourFriendGet(obj.optString("yourfriendget"));
            mReferralBean.setmYouGet(obj.optString("youget"));
            mReferralBean.setmMaxReferralCanEarn(obj.optString("Maxreferralfreecredit"));

            // Both arrays are required: getJSONArray throws for a missing key, which sends control
            // to the catch and makes the whole result null.
            JSONArray acceptedUsers = obj.getJSONArray("userswhoacceptinvitation");
            JSONArray pendingUsers = obj.getJSONArray("listofpendingusers");
            ArrayList<SectionEarnCreditChild> acceptedUserArray = parseEarnCreditChildren(acceptedUsers);
            ArrayList<SectionEarnCreditChild> pendingUserArray = parseEarnCreditChildren(pendingUsers);

            // Example: a pending total of "30" and currency "USD" fill the two placeholders of the
            // pending header in that order.
            mReferralBean.setmPendingUsers(new SectionEarnCredit(String.format(
                    AppAccessor.getContext().getString(R.string.dynamic_pending_price),
                    mReferralBean.getmTotalPendingAmount(), AppUtils.getCountryCurrencyPref()), pendingUserArray));

            mReferralBean.setmAcceptedUsers(new SectionEarnCredit(String.format(
                    AppAccessor.getContext().getString(R.string.dynamic_earned_price),
                    mReferralBean.getmTotalAmountWhichHeRecived(), AppUtils.getCountryCurrencyPref()),
                    acceptedUserArray));

        } catch (JSONException e1) {
            e1.printStackTrace();
            mReferralBean = null;
        }
        return mReferralBean;
    }

    /**
     * Parses a JSON array string of blocked users into beans. It never returns null: text that is
     * not an array gives an empty list, and an element that is not an object stops the loop while
     * keeping the users already added.
     */
    public List<BeanBlockedUsers> parseBlockedUsers(String response) {
        List<BeanBlockedUsers> mListBlockUsers = new ArrayList<BeanBlockedUsers>();
        try {

            // A null response makes the JSONArray constructor throw before any element is read, so
            // the caller gets the empty list.
            JSONArray jsonArr = new JSONArray(response);
            for (int i = 0; i < jsonArr.length(); i++) {

                JSONObject blockedUser = jsonArr.getJSONObject(i);

                BeanBlockedUsers blockUser = new BeanBlockedUsers();

                blockUser.setmBlockUserId(blockedUser.optString("UserId"));
                blockUser.setmBlockUserName(blockedUser.optString("Username"));
                blockUser.setmIsBlock(blockedUser.optString("IsBlock"));
                blockUser.setmBlockId(blockedUser.optString("BlockId"));
                blockUser.setmProfilePic(blockedUser.optString("ProfilePic"));
                blockUser.setmBlockPlace(blockedUser.optString("Place"));

                mListBlockUsers.add(blockUser);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return mListBlockUsers;
    }

    /**
     * Builds checkout data from the server object and the item price string: phone code,
     * cash-on-delivery number, free and cash credit, credit spendable on this item, saved cards
     * and shipping addresses. Free credit is capped first by the server percentage of the price,
     * then by the FREE_CREDIT_MAX_LIMIT preference. A JSONException, such as a missing
     * "phonecountrycode", ends parsing and returns the object with only the fields set so far. A
     * non-numeric itemPrice throws NumberFormatException to the caller.
     */
    public ActivityCheckout.CheckoutData parseCheckoutInfo(JSONObject jsonObject, String itemPrice) {

        ActivityCheckout.CheckoutData checkoutData = new ActivityCheckout.CheckoutData();

        try {
            checkoutData.phoneCountryCode = jsonObject.getString("phonecountrycode");

            // The balance arrives as JSON text inside the response, so it is parsed a second time;
            // a missing key gives "", and new JSONObject("") throws, ending the whole parse.
            JSONObject jsonObjectFreeCrd = new JSONObject(jsonObject.optString("Availablebalence"));

            int freeCredit = 0;

            try {
                // Integer.valueOf rejects "" and decimals such as "12.5", so a missing or
                // fractional value leaves freeCredit at 0.
                freeCredit = Integer.valueOf(jsonObjectFreeCrd.optString("freecredit"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 75 is used whenever "percentageoffreecredit" is missing or not a number.
            float percentageoffreecredit = 75;

            try {
                percentageoffreecredit = Float.valueOf(jsonObject.optString("percentageoffreecredit"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int cashCredit = 0;
            try {
                // A negative cash balance parses normally and takes the other branch further down.
                cashCredit = Integer.valueOf(jsonObjectFreeCrd.optString("availableincash"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String mobileNumber = "";

            // The COD number is kept only when its text contains the country code; with an empty
            // country code, contains("") is true, so any number is kept.
            if (jsonObject.optString("mobilenumbercod").contains(checkoutData.phoneCountryCode)) {
                mobileNumber = jsonObject.optString("mobilenumbercod");
            }

            checkoutData.validForTwentyFourHours = jsonObject.optString("Isvalidfortwentyfourhour");

            checkoutData.codMobileNumber = mobileNumber;

            // Without a usable COD number the 24-hour flag is forced to "0", overriding the server
            // value read just above.
            if (mobileNumber.equalsIgnoreCase("")) {
                checkoutData.validForTwentyFourHours = "0";
            }

            // Example: 62.5 rounds to 63, because Math.round rounds halves up, and is stored as
            // "63".
            checkoutData.freeCreditPercentage = String.valueOf(Math.round(percentageoffreecredit));

            float postPrice = Float.valueOf(itemPrice);

            // Example: price "200" and percentage 75 give round(0.75 × 200) = 150, so a free
            // credit of 180 is lowered to 150.
            int freeCreditPercentageMaxFromServer = Math.round((percentageoffreecredit / 100) * postPrice);

            if (freeCredit > freeCreditPercentageMaxFromServer) {

                freeCredit = freeCreditPercentageMaxFromServer;
            }

            int maxFreeCredit = 0;

            // the limit is only applied when it could be read
            try {
                // Continuing the example, a stored limit of "100" lowers 150 to 100, and a stored
                // "0" drops free credit to 0.
                String maxFreeCreditStr = Prefs.getString2("FREE_CREDIT_MAX_LIMIT", "0");
                maxFreeCredit = Integer.valueOf(maxFreeCreditStr);
                if (freeCredit > maxFreeCredit) {
                    freeCredit = maxFreeCredit;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // set free credit
            checkoutData.freeCredit = freeCredit;

            // total credit; a negative cash balance is added to the price instead
            int credits = freeCredit + cashCredit;
            // Example: free 100 and cash 50 give a total of 150 against a price of 200; free 100
            // and cash -30 give a total of 100 and raise the price used below to 230.
            if (cashCredit >= 0) {
                checkoutData.totalCredit = credits;
            } else {
                checkoutData.totalCredit = freeCredit;
                postPrice += Math.abs(cashCredit);
            }

            checkoutData.cashCredit = cashCredit;

            // The spendable total never exceeds the price: free 100 and cash 150 give 250, which
            // is cut to round(200) = 200. The price compared here already includes any negative
            // cash balance.
            if ((checkoutData.totalCredit >= postPrice)) {
                checkoutData.totalCredit = (int) Math.round(postPrice);
            }

            // Every saved card needs all four keys; a missing one throws, leaving savedCards and
            // shippingLocations unset. The card number feeds both the stored number and the coded
            // display string.
            ArrayList<CreditCardBean> carddetailsArray = new ArrayList<CreditCardBean>();

            JSONArray carddetails = jsonObject.getJSONArray("Carddetails");

            for (int i = 0; i < carddetails.length(); i++) {
                JSONObject card = carddetails.getJSONObject(i);
                CreditCardBean beanCrdObj = new CreditCardBean();
                beanCrdObj.setCardSavedOnServer(true);
                beanCrdObj.setmUserId(card.getString("UserID"));
                beanCrdObj.setmCardToken(card.getString("cardtoken"));
                beanCrdObj.setmCustomerId(card.getString("custiomerid"));
                beanCrdObj.setmCardNumber(card.getString("cardnumber"));
                beanCrdObj.setCodedNumberString(card.getString("cardnumber"));
                carddetailsArray.add(beanCrdObj);
            }

            checkoutData.savedCards = carddetailsArray;

            // Each address is parsed in its own try, so an element that is not an object is
            // skipped while the rest are kept; a missing "ShipingLoc" array still ends the whole
            // parse.
            ArrayList<ShippingLocationBean> shipingLocArray = new ArrayList<ShippingLocationBean>();
            JSONArray shippingLocationArr = jsonObject.getJSONArray("ShipingLoc");
            for (int i = 0; i < shippingLocationArr.length(); i++) {
                ShippingLocationBean beanObj = new ShippingLocationBean();
                try {
                    JSONObject shippingObj = shippingLocationArr.getJSONObject(i);

                    beanObj.setmUserId(shippingObj.optString("UserID"));
                    beanObj.setmAddress1(shippingObj.optString("address1"));
                    beanObj.setmAddress2(shippingObj.optString("address2"));
                    beanObj.setLocation(shippingObj.optString("location"));
                    beanObj.setmPinCode(shippingObj.optString("pincode"));
                    beanObj.setmCity(shippingObj.optString("city"));
                    beanObj.setmAvailibility(shippingObj.optString("availabilityofuser"));
                    beanObj.setmPhoneNumber(shippingObj.optString("addressphone"));
                    beanObj.setmLocationId(shippingObj.optString("locationid"));
                    beanObj.setmLanguage(shippingObj.optString("Language"));

                    // An empty state falls back to the pin code value.
                    if (shippingObj.optString("state") != null
                            && !shippingObj.optString("state").equalsIgnoreCase("")) {
                        beanObj.setmState(shippingObj.optString("state"));
                    } else {
                        beanObj.setmState(shippingObj.optString("pincode"));
                    }

                    // An empty country is stored as "" explicitly rather than left at the bean's
                    // default.
                    if (shippingObj.optString("country") != null
                            && !shippingObj.optString("country").equalsIgnoreCase("")) {
                        beanObj.setmCountry(shippingObj.optString("country"));
                    } else {
                        beanObj.setmCountry("");
                    }

                    shipingLocArray.add(beanObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            checkoutData.shippingLocations = shipingLocArray;

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return checkoutData;
    }

    /**
     * Updates the shared activity bean from one response object. For view "6" only the
     * "Paymetresponse" key is merged; any other view merges each section whose key is present.
     * Sections absent from data keep their current lists. The bean is created when null, its view
     * id is set to postCommentArrayList, and the same bean is returned. The result is null when
     * the context is gone or any exception occurs, for example a null postCommentArrayList failing
     * the first comparison.
     */
    public CaltaRioActivityBean buildActivityBean(WeakReference<Context> contextWeakReference,
                                                 CaltaRioActivityBean caltaRioActivityBean, JSONObject data, String postCommentArrayList, String strFirstResponse, String strPaging) {
        try {
            if (contextWeakReference != null && contextWeakReference.get() != null) {
                if (caltaRioActivityBean == null) {
                    caltaRioActivityBean = new CaltaRioActivityBean();
                }
                // Reset before merging so only a merge in this call can set new activity. With a
                // non-empty strFirstResponse and several sections present, the last one merged
                // wins, in the order Chats, LikeandFollow, Reviews, AllActivity, Paymetresponse.
                caltaRioActivityBean.setNewActivity("");
                // "6" is the transactions view
                if (postCommentArrayList.equalsIgnoreCase("6")) {

                    if (data.has("Paymetresponse")) {

                        String strPaymentService = data.optString("Paymetresponse");
                        // A null merge result, from an empty old list and an empty or "[]"
                        // response, is replaced by an empty list so this getter holds a list after
                        // the call.
                        if (strPaymentService != null) {
                            caltaRioActivityBean.setTransactionsActivityList(mergeActivityList(
                                    caltaRioActivityBean.getTransactionsActivityList(), strPaymentService,
                                    strFirstResponse, strPaging, caltaRioActivityBean));
                            if (caltaRioActivityBean.getTransactionsActivityList() == null) {
                                caltaRioActivityBean.setTransactionsActivityList(new ArrayList<CaltaRioFragmentActivityBean>());
                            }
                        } else {
                            caltaRioActivityBean.setTransactionsActivityList(new ArrayList<CaltaRioFragmentActivityBean>());
                        }
                    }

                } else {

                    // Sections are merged independently, each against its own stored list, but all
                    // share the same paging and first-response strings from this call.
                    if (data.has("Chats")) {
                        String strChatService = data.optString("Chats");
                        caltaRioActivityBean.setChatsList(mergeActivityList(caltaRioActivityBean.getChatsList(),
                                strChatService, strFirstResponse, strPaging, caltaRioActivityBean));
                        if (caltaRioActivityBean.getChatsList() == null) {
                            caltaRioActivityBean.setChatsList(new ArrayList<CaltaRioFragmentActivityBean>());
                        }
                    }

                    if (data.has("LikeandFollow")) {
                        String strLikefollowResponse = data.optString("LikeandFollow");
                        caltaRioActivityBean.setLikeandFollowList(mergeActivityList(caltaRioActivityBean.getLikeandFollowList(),
                                strLikefollowResponse, strFirstResponse, strPaging, caltaRioActivityBean));
                        if (caltaRioActivityBean.getLikeandFollowList() == null) {
                            caltaRioActivityBean.setLikeandFollowList(new ArrayList<CaltaRioFragmentActivityBean>());
                        }
                    }

                    if (data.has("Reviews")) {
                        String strReviewsResponse = data.optString("Reviews");
                        caltaRioActivityBean.setReviewsList(mergeActivityList(caltaRioActivityBean.getReviewsList(),
                                strReviewsResponse, strFirstResponse, strPaging, caltaRioActivityBean));
                        if (caltaRioActivityBean.getReviewsList() == null) {
                            caltaRioActivityBean.setReviewsList(new ArrayList<CaltaRioFragmentActivityBean>());
                        }
                    }

                    if (data.has("AllActivity")) {
                        String strAllActivityResponse = data.optString("AllActivity");
                        caltaRioActivityBean.setAllActivityList(mergeActivityList(
                                caltaRioActivityBean.getAllActivityList(), strAllActivityResponse, strFirstResponse,
                                strPaging, caltaRioActivityBean));

                        if (caltaRioActivityBean.getAllActivityList() == null) {
                            caltaRioActivityBean.setAllActivityList(new ArrayList<CaltaRioFragmentActivityBean>());
                        }
                    }

                    // The unread count is stored as the raw string, with no parsing.
                    if (data.has("TotalUnreadActivity")) {
                        caltaRioActivityBean.setTotalUnread(data.optString("TotalUnreadActivity"));
                    }

                    if (data.has("Paymetresponse")) {

                        String strPaymentService = data.optString("Paymetresponse");
                        if (strPaymentService != null) {
                            caltaRioActivityBean.setTransactionsActivityList(mergeActivityList(
                                    caltaRioActivityBean.getTransactionsActivityList(), strPaymentService,
                                    strFirstResponse, strPaging, caltaRioActivityBean));
                            if (caltaRioActivityBean.getTransactionsActivityList() == null) {
                                caltaRioActivityBean.setTransactionsActivityList(new ArrayList<CaltaRioFragmentActivityBean>());
                            }
                        } else {
                            caltaRioActivityBean.setTransactionsActivityList(null);
                        }

                    }
                }

                // The view id is recorded on every successful call, so the bean reflects the view
                // last loaded into it.
                caltaRioActivityBean.setViewID(postCommentArrayList);
                return caltaRioActivityBean;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs the same steps on the same keys as parseCheckoutInfo but fills
     * ActivityCheckoutNew.CheckoutNewData. The caps, fallbacks and failure behaviour match, so a
     * change to the credit rules has to be made in both methods to keep the two checkout screens
     * consistent. A JSONException returns the partly filled object, and a non-numeric itemPrice
     * throws NumberFormatException to the caller.
     */
    public ActivityCheckoutNew.CheckoutNewData parseCheckoutNewInfo(JSONObject jsonObject, String itemPrice) {

        ActivityCheckoutNew.CheckoutNewData checkoutData = new ActivityCheckoutNew.CheckoutNewData();

        try {
            checkoutData.phoneCountryCode = jsonObject.getString("phonecountrycode");

            // As in parseCheckoutInfo, the balance is nested JSON text, and a missing or
            // unparsable "Availablebalence" ends the parse here.
            JSONObject jsonObjectFreeCrd = new JSONObject(jsonObject.optString("Availablebalence"));

            int freeCredit = 0;

            try {
                // Values such as "" or "12.5" fail Integer.valueOf and leave freeCredit at 0.
                freeCredit = Integer.valueOf(jsonObjectFreeCrd.optString("freecredit"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            float percentageoffreecredit = 75;

            try {
                // The percentage may be fractional, for example "62.5"; only a missing or
                // non-numeric value keeps 75.
                percentageoffreecredit = Float.valueOf(jsonObject.optString("percentageoffreecredit"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int cashCredit = 0;
            try {
                cashCredit = Integer.valueOf(jsonObjectFreeCrd.optString("availableincash"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String mobileNumber = "";

            // With an empty phone country code, contains("") is true, so any COD number is kept.
            if (jsonObject.optString("mobilenumbercod").contains(checkoutData.phoneCountryCode)) {
                mobileNumber = jsonObject.optString("mobilenumbercod");
            }

            checkoutData.validForTwentyFourHours = jsonObject.optString("Isvalidfortwentyfourhour");

            checkoutData.codMobileNumber = mobileNumber;

            if (mobileNumber.equalsIgnoreCase("")) {
                checkoutData.validForTwentyFourHours = "0";
            }

            checkoutData.freeCreditPercentage = String.valueOf(Math.round(percentageoffreecredit));

            float postPrice = Float.valueOf(itemPrice);

            // Example: price "99.5" and percentage 50 give round(49.75) = 50 as the free-credit
            // cap.
            int freeCreditPercentageMaxFromServer = Math.round((percentageoffreecredit / 100) * postPrice);

            if (freeCredit > freeCreditPercentageMaxFromServer) {

                freeCredit = freeCreditPercentageMaxFromServer;
            }

            int maxFreeCredit = 0;

            // the limit is only applied when it could be read
            try {
                String maxFreeCreditStr = Prefs.getString2("FREE_CREDIT_MAX_LIMIT", "0");
                // Continuing, a stored limit of "20" lowers the capped 50 to 20.
                maxFreeCredit = Integer.valueOf(maxFreeCreditStr);
                if (freeCredit > maxFreeCredit) {
                    freeCredit = maxFreeCredit;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // set free credit
            checkoutData.freeCredit = freeCredit;

            // total credit; a negative cash balance is added to the price instead
            int credits = freeCredit + cashCredit;
            // Example: free 20 and cash -10 give a total of 20 and a price of 109.5 for the check
            // below.
            if (cashCredit >= 0) {
                checkoutData.totalCredit = credits;
            } else {
                checkoutData.totalCredit = freeCredit;
                postPrice += Math.abs(cashCredit);
            }

            checkoutData.cashCredit = cashCredit;

            // Example: free 20 and cash 100 give 120, which is cut to round(99.5) = 100, the price
            // rounded to whole units.
            if ((checkoutData.totalCredit >= postPrice)) {
                checkoutData.totalCredit = (int) Math.round(postPrice);
            }

            ArrayList<CreditCardBean> carddetailsArray = new ArrayList<CreditCardBean>();

            // All four card keys are read with getString; one missing key stops parsing, so
            // savedCards and shippingLocations stay unset.
            JSONArray carddetails = jsonObject.getJSONArray("Carddetails");

            for (int i = 0; i < carddetails.length(); i++) {
                JSONObject card = carddetails.getJSONObject(i);
                CreditCardBean beanCrdObj = new CreditCardBean();
                beanCrdObj.setCardSavedOnServer(true);
                beanCrdObj.setmUserId(card.getString("UserID"));
                beanCrdObj.setmCardToken(card.getString("cardtoken"));
                beanCrdObj.setmCustomerId(card.getString("custiomerid"));
                beanCrdObj.setmCardNumber(card.getString("cardnumber"));
                beanCrdObj.setCodedNumberString(card.getString("cardnumber"));
                carddetailsArray.add(beanCrdObj);
            }

            checkoutData.savedCards = carddetailsArray;

            ArrayList<ShippingLocationBean> shipingLocArray = new ArrayList<ShippingLocationBean>();
            JSONArray shippingLocationArr = jsonObject.getJSONArray("ShipingLoc");
            for (int i = 0; i < shippingLocationArr.length(); i++) {
                ShippingLocationBean beanObj = new ShippingLocationBean();
                // A per-address try lets one malformed element be skipped without losing the
                // others.
                try {
                    JSONObject shippingObj = shippingLocationArr.getJSONObject(i);

                    beanObj.setmUserId(shippingObj.optString("UserID"));
                    beanObj.setmAddress1(shippingObj.optString("address1"));
                    beanObj.setmAddress2(shippingObj.optString("address2"));
                    beanObj.setLocation(shippingObj.optString("location"));
                    beanObj.setmPinCode(shippingObj.optString("pincode"));
                    beanObj.setmCity(shippingObj.optString("city"));
                    beanObj.setmAvailibility(shippingObj.optString("availabilityofuser"));
                    beanObj.setmPhoneNumber(shippingObj.optString("addressphone"));
                    beanObj.setmLocationId(shippingObj.optString("locationid"));
                    beanObj.setmLanguage(shippingObj.optString("Language"));

                    // An empty state falls back to the pin code, and an empty country is stored as
                    // "".
                    if (shippingObj.optString("state") != null
                            && !shippingObj.optString("state").equalsIgnoreCase("")) {
                        beanObj.setmState(shippingObj.optString("state"));
                    } else {
                        beanObj.setmState(shippingObj.optString("pincode"));
                    }

                    if (shippingObj.optString("country") != null
                            && !shippingObj.optString("country").equalsIgnoreCase("")) {
                        beanObj.setmCountry(shippingObj.optString("country"));
                    } else {
                        beanObj.setmCountry("");
                    }

                    shipingLocArray.add(beanObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            checkoutData.shippingLocations = shipingLocArray;

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return checkoutData;
    }

    /**
     * Writes the "FirstName"/"LastName" and "ProfilePic" fields to the "pushchatotherusername" and
     * "pushchatotheruserpic" preferences, stores the raw "chathistory" text under
     * "chathistoryprefkey", then builds chat models from it through parseChatMessages. It returns
     * null when the response is not a JSON object or lacks "chathistory"; name and picture keys
     * written before that point stay written. When "chathistory" is present but not a valid array,
     * the preference keeps the raw text and an empty list is returned.
     */
    public List<ChatModelV1> parseChatHistory(String json, String mPostId, Activity activity, String strToName) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            // cleared first so a failed parse leaves no old history behind
            Prefs.putString2("chathistoryprefkey", "");

            // A last name is used only together with a first name; a response with only "LastName"
            // stores "".
            if (jsonObject.has("FirstName") && jsonObject.has("LastName")) {
                Prefs.putString2("pushchatotherusername",
                        jsonObject.getString("FirstName") + " " + jsonObject.getString("LastName"));
            } else if (jsonObject.has("FirstName")) {
                Prefs.putString2("pushchatotherusername", jsonObject.getString("FirstName"));
            } else {
                Prefs.putString2("pushchatotherusername", "");
            }

            if (jsonObject.has("ProfilePic")) {
                Prefs.putString2("pushchatotheruserpic", jsonObject.getString("ProfilePic"));
            } else {
                Prefs.putString2("pushchatotheruserpic", "");
            }

            // getString throws for a missing key, so the history preference keeps the "" written
            // above and the catch returns null.
            String chatHistoryStr = jsonObject.getString("chathistory");
            Prefs.putString2("chathistoryprefkey", chatHistoryStr);

            // chatmodels of chathistory
            return parseChatMessages(chatHistoryStr, mPostId, activity, strToName);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows an alert for an order event on the activity held by the weak reference; nothing
     * happens if the reference or its context is gone. The context must be an Activity because it
     * is cast. The post name comes from bean when bean is non-null, otherwise from item, so at
     * least one must be non-null. Event 2 and any code outside 1 to 6 show no dialog. Each
     * dialog's title is the library's app_name string and its body formats the post name into an
     * event-specific resource.
     */
    public void notifyOrderEvent(WeakReference<Context> contextWeakReference, int orderServiceEvent, String message,
                                 CaltarioUMResponse caltarioUMResponse, BuyingSellingBean bean, FeedItem item) {
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            Activity activity = (Activity) contextWeakReference.get();

            Map<String, String> residualProperty = new HashMap<String, String>();
            Map<String, Object> specialPropertySuper = new HashMap<String, Object>();

            // Codes are matched as plain ints; the cases below are labelled by their own comments,
            // and unknown codes reach the empty default.
            switch (orderServiceEvent) {

                case 1: // order accepted
                    residualProperty = new HashMap<String, String>();
                    specialPropertySuper = new HashMap<String, Object>();
                    if (bean != null) {

                        residualProperty.put("Order Accepted", "Accepted item - " + bean.getPostName());

                        specialPropertySuper.put("last purchased item name", bean.getPostName());
                        // Example: post name "Lamp" fills the single placeholder of the
                        // buyer_accept_purchase text, giving the dialog body.
                        AppUtils.showAlertDialog(
                                activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_accept_purchase), bean.getPostName()));

                    } else {
                        residualProperty.put("Order Accepted", "Accepted item - " + item.getPostName());

                        specialPropertySuper.put("last purchased item name", item.getPostName());

                        AppUtils.showAlertDialog(
                                activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_accept_purchase), item.getPostName()));

                    }

                    break;
                // This case only builds its property map, so no dialog appears for code 2.
                case 2: // order accepted for sale
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Accepted For Sale", "Accepted item for sale - "
                                + bean.getPostName());

                    } else {
                        residualProperty.put("Order Accepted For Sale", "Accepted item for sale - "
                                + item.getPostName());
                    }

                    break;
                case 3: // order returned by buyer
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Returned By Buyer", bean.getPostName()
                                + " item returned by buyer");

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_return_purchase), bean.getPostName()));

                    } else {
                        residualProperty.put("Order Returned By Buyer", item.getPostName()
                                + " item returned by buyer");

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_return_purchase), item.getPostName()));
                    }

                    break;
                case 4: // order declined

                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Decline", "Order declined for purchase of "
                                + bean.getPostName());
                        AppUtils.showAlertDialog(
                                activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_decline_purchase),
                                        bean.getPostName()));
                    } else {
                        residualProperty.put("Order Decline", "Order declined for purchase of "
                                + item.getPostName());
                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_decline_purchase),
                                        item.getPostName()));
                    }

                    break;

                case 5: // returned order accepted
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Returned Order Accept", "Returned Order Accepted for - "
                                + bean.getPostName());

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_purchase),
                                        bean.getPostName()));
                    } else {
                        residualProperty.put("Returned Order Accept", "Returned Order Accepted for - "
                                + item.getPostName());

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_purchase),
                                        item.getPostName()));

                    }

                    break;

                case 6: // order disputed
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Disputed", "Order Dispute for - " + bean.getPostName());
                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_dispute),
                                        bean.getPostName()));
                    } else {
                        residualProperty.put("Order Disputed", "Order Dispute for - " + item.getPostName());
                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_dispute), item.getPostName()));
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles the same event codes as notifyOrderEvent, but the fallback item is an activity-feed
     * bean whose getPostName supplies the name when bean is null. Codes 1 and 3 to 6 show a
     * dialog, code 2 and any other code show none, and a gone context makes the call do nothing.
     * The context must be an Activity because of the cast.
     */
    public void notifyOrderEventForActivity(WeakReference<Context> contextWeakReference, int orderServiceEvent,
                                            String message, CaltarioUMResponse caltarioUMResponse, BuyingSellingBean bean,
                                            CaltaRioFragmentActivityBean item) {
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            Activity activity = (Activity) contextWeakReference.get();

            Map<String, String> residualProperty = new HashMap<String, String>();
            Map<String, Object> specialPropertySuper = new HashMap<String, Object>();

            // The switch and dialog texts mirror notifyOrderEvent case by case, so changes to one
            // usually belong in both.
            switch (orderServiceEvent) {

                case 1: // order accepted
                    residualProperty = new HashMap<String, String>();
                    specialPropertySuper = new HashMap<String, Object>();
                    if (bean != null) {

                        residualProperty.put("Order Accepted", "Accepted item - " + bean.getPostName());

                        specialPropertySuper.put("last purchased item name", bean.getPostName());
                        AppUtils.showAlertDialog(
                                activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_accept_purchase), bean.getPostName()));

                    } else {
                        // Reached only when bean is null; a null item here as well throws
                        // NullPointerException.
                        residualProperty.put("Order Accepted", "Accepted item - " + item.getPostName());

                        specialPropertySuper.put("last purchased item name", item.getPostName());

                        AppUtils.showAlertDialog(
                                activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_accept_purchase), item.getPostName()));

                    }

                    break;
                case 2: // order accepted for sale
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Accepted For Sale", "Accepted item for sale - "
                                + bean.getPostName());

                    } else {
                        residualProperty.put("Order Accepted For Sale", "Accepted item for sale - "
                                + item.getPostName());
                    }

                    break;
                case 3: // order returned by buyer
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Returned By Buyer", bean.getPostName()
                                + " item returned by buyer");

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_return_purchase), bean.getPostName()));

                    } else {
                        residualProperty.put("Order Returned By Buyer", item.getPostName()
                                + " item returned by buyer");

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.buyer_return_purchase), item.getPostName()));
                    }

                    break;
                case 4: // order declined

                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Decline", "Order declined for purchase of "
                                + bean.getPostName());
                        AppUtils.showAlertDialog(
                                activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_decline_purchase),
                                        bean.getPostName()));
                    } else {
                        residualProperty.put("Order Decline", "Order declined for purchase of "
                                + item.getPostName());
                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_decline_purchase),
                                        item.getPostName()));
                    }

                    break;

                case 5: // returned order accepted
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Returned Order Accept", "Returned Order Accepted for - "
                                + bean.getPostName());

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_purchase),
                                        bean.getPostName()));
                    } else {
                        residualProperty.put("Returned Order Accept", "Returned Order Accepted for - "
                                + item.getPostName());

                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_purchase),
                                        item.getPostName()));

                    }

                    break;

                case 6: // order disputed
                    residualProperty = new HashMap<String, String>();
                    if (bean != null) {
                        residualProperty.put("Order Disputed", "Order Dispute for - " + bean.getPostName());
                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_dispute),
                                        bean.getPostName()));
                    } else {
                        residualProperty.put("Order Disputed", "Order Dispute for - " + item.getPostName());
                        AppUtils.showAlertDialog(activity,
                                activity.getString(com.synevik.library.R.string.app_name),
                                String.format(activity.getString(R.string.seller_return_dispute), item.getPostName()));
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Fills the given post from one post JSON object and returns that same instance, or null on a
     * JSONException. Plain fields come first via optString, so absent keys become "". Then come
     * discount reasons, property values, price details, reviews, cause data, barcodes, flags and
     * the seller location. "Reviews" and "bar_code_list" must each hold a JSON array, because
     * parsing "" throws and turns the result into null. Fields set before a failure stay on the
     * passed-in post even when null is returned.
     */
    public BeanGetAllPosts parsePostDetails(BeanGetAllPosts post, JSONObject output) {
        try {
            post.setmPostId(output.optString("PostId"));
            post.setmPostLocation(output.optString("PostLocation"));
            post.setmPostLatitude(output.optString("PostLatitude"));
            post.setmPostLongitude(output.optString("PostLongitude"));
            post.setIsPostForSale(output.optString("isdispalyforsale"));
            post.setmDescription(output.optString("Description"));
            post.setmSellerId(output.optString("SellerId"));
            post.setmUsername(output.optString("Username"));
            post.setmImgUrl(output.optString("ImgUrl"));
            post.setmProductName(output.optString("ProductName"));
            post.setmCategoryName(output.optString("CategoryName"));
            post.setmCategoryID(output.optString("CategoryID"));
            post.setmSubCategoryName(output.optString("SubCategoryName"));
            post.setmSubCategoryID(output.optString("SubCategoryID"));
            post.setmSecSubCateName(output.optString("SecSubCateName"));
            post.setmSecSubCateID(output.optString("SecSubCateID"));
            post.setmStatus(output.optString("Status"));
            post.setmFirstName(output.optString("FirstName"));
            post.setmLastName(output.optString("LastName"));
            post.setmListingPrice(output.optString("ListingPrice"));
            post.setMimageview1(output.optString("imageview1"));
            post.setMimageview2(output.optString("imageview2"));
            post.setMimageview3(output.optString("imageview3"));
            post.setMimageview4(output.optString("imageview4"));
            post.setMimageview5(output.optString("imageview5"));
            post.setCountryid(output.optString("countryid"));
            post.setSmallThumbImage1(output.optString("thumbimageview1"));
            post.setSmallThumbImage2(output.optString("thumbimageview2"));
            post.setSmallThumbImage3(output.optString("thumbimageview3"));
            post.setSmallThumbImage4(output.optString("thumbimageview4"));
            post.setSmallThumbImage5(output.optString("thumbimageview5"));
            post.setMactiveimage(output.optString("activeimage"));
            post.setmVideo(output.optString("Video"));
            post.setmUserLikeOrNot(output.optString("UserLikeOrNot"));
            post.setmCreateDate(output.optString("CreateDate"));
            post.setmUpdateDate(output.optString("UpdateDate"));
            post.setmTotalLike(output.optString("TotalLike"));
            post.setmIsblock(output.optString("Isblock"));
            post.setmTotalComment(output.optString("TotalComment"));
            post.setmLikeString(output.optString("LikeString"));
            post.setmRecordNumber(output.optString("RecordNumber"));
            post.setmUserBlock(output.optString("UserBlock"));
            post.setChatCount(output.optString("ChatCount"));
            post.setBlockFromId(output.optString("UserBlockFromId"));
            post.setMakeModelText(output.optString("DescriptionCategoryNames"));
            post.setmModerationStatus(output.optString("modrationtatus"));
            post.setmCurrency(output.optString("CurrencySymbol"));
            post.setmCurrencyId(output.optString("CurrencyId"));
            post.setmCurrencyName(output.optString("CurrencyName"));
            post.setmSellerListingCount(output.optString("Totalpost"));
            post.setmSellerSoldItemsCount(output.optString("Totalsoldpost"));
            post.setmSellerMemberShipDate(output.optString("SellerRegistrationdate"));
            post.setmSellerRating(output.optString("Rating"));
            post.setmRatingUsersCount(output.optString("Numberofuserwhogaverating"));
            post.setmCampaignText(output.optString("CampaignText"));
            post.setmCampaignDate(output.optString("CampaignDate"));
            post.setmCampaignDetailText(output.optString("CampaignDetailText"));
            post.setmLargeStuffId(output.optString("largestuffid"));
            post.setTogetherAtHome(output.optString("TogetherAtHome"));

            try {
                // "discountreason" is read as a JSON array of strings in text form; if Gson cannot
                // parse it the catch leaves the post without a discount list, and for empty text
                // Gson returns null, which is stored.
                String discountReasonStr = output.optString("discountreason");
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                ArrayList<String> reasonList = AppAccessor.getGson().fromJson(discountReasonStr, listType);
                post.setDiscountArray(reasonList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            post.setIsCommissionFree(output.optString("iscommisionfree"));

            // Property values are read only when the key exists; each element needs all four keys
            // through getString, and a missing one fails the whole method.
            if (output.has("propertyvalues")) {
                JSONArray mPropertyValues = output.getJSONArray("propertyvalues");

                ArrayList<PropertyValueMapping> mList = new ArrayList<PropertyValueMapping>();
                for (int i = 0; i < mPropertyValues.length(); i++) {
                    JSONObject propertyValue = mPropertyValues.getJSONObject(i);

                    PropertyValueMapping mPropsetValue = new PropertyValueMapping();
                    // "valuename" fills both the value name and the default value.
                    mPropsetValue.setValueId(propertyValue.getString("ValueId"));
                    mPropsetValue.setPropertyId(propertyValue.getString("PropertyId"));
                    mPropsetValue.setPropertyName(propertyValue.getString("Propertyname"));

                    mPropsetValue.setValueName(propertyValue.getString("valuename"));
                    mPropsetValue.setDefaultValue(propertyValue.getString("valuename"));

                    mList.add(mPropsetValue);
                }

                post.setmProperpertyMapping(mList);
            }

            // The whole object is kept on the post as its JSON text, including every key this
            // method does not read.
            post.setmJsonString(output.toString());
            try {
                post.setmPaymentLocationId(output.optString("LocationId"));
                post.setmNetPrice(output.optString("buyItNowPrice"));
                post.setmCommission(output.optString("commission"));
                post.setmShippingPrice(output.optString("shippingRate"));
                post.setIsPostForSale(output.optString("isdispalyforsale"));
                post.setmWeightCategoryId(output.optString("sellweightcategory"));
                post.setmWeightSubCategoryId(output.optString("sellweightsubcategory"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<ReviewBean> mListReviewBean = new ArrayList<ReviewBean>();

            String reviewStr = output.optString("Reviews");

            // A missing "Reviews" key gives "", which new JSONArray rejects, ending the method
            // with null. Each element must be an object: optJSONObject returns null otherwise, and
            // the next call on it throws NullPointerException, which the JSONException catch does
            // not handle.
            JSONArray postDescArr = new JSONArray(reviewStr);

            for (int k = 0; k < postDescArr.length(); k++) {

                ReviewBean beanReview = new ReviewBean();
                JSONObject postDescObj = postDescArr.optJSONObject(k);
                beanReview.setReviewId(postDescObj.optString("ReviewId"));
                beanReview.setUserId(postDescObj.optString("UserID"));
                beanReview.setUserName(postDescObj.optString("Username"));
                beanReview.setmImgUrl(postDescObj.optString("ImgUrl"));
                beanReview.setmFirstName(postDescObj.optString("FirstName"));
                beanReview.setmLastName(postDescObj.optString("LastName"));
                beanReview.setReviewDate(postDescObj.optString("ReviewDate"));
                beanReview.setReview(postDescObj.optString("Review"));
                mListReviewBean.add(beanReview);
            }

            post.setmReviewList(mListReviewBean);

            // Cause fields are plain optString reads, so a post without a cause gets empty
            // strings.
            post.setCauseid(output.optString("causeid"));
            post.setCauseName(output.optString("causename"));
            post.setCauseDesc(output.optString("causediscription"));
            post.setCauseCauseImage(output.optString("causeimage"));
            post.setCauseLogo(output.optString("causelogo"));
            post.setDonatedpecent(output.optString("donatedpecent"));
            post.setYougive(output.optString("yougive"));

            //Parsing barcode model list
            JSONArray barCodeArray = new JSONArray(output.optString("bar_code_list"));
            // Each element is turned back into text and read by Gson as a BarcodeModel; a missing
            // "bar_code_list" makes the array parse above throw, so the method returns null.
            List<BarcodeModel> barcodeModelList = new ArrayList<BarcodeModel>();
            for (int i = 0; i < barCodeArray.length(); i++) {
                BarcodeModel model = AppAccessor.getGson().fromJson(barCodeArray.get(i).toString(), BarcodeModel.class);
                barcodeModelList.add(model);
            }
            post.setBarcodeList(barcodeModelList);

            // Missing or non-boolean keys give false, and a missing unit count gives 0, the
            // optBoolean and optInt defaults.
            post.setSellformelltoo(output.optBoolean("sellformelltoo"));
            post.setIssellformelltoo(output.optBoolean("issellformelltoo"));
            post.setBundleSelected(output.optBoolean("is_bundle"));
            post.setNumberOfUnit(output.optInt("numberof_unit"));

            // The location, like flag and price-drop fields share one try: if "Location" is not a
            // JSON object, none of them is set, though the rest of the post is kept and returned.
            try {

                ShippingLocationBean shippingLocationBean = new ShippingLocationBean();

                JSONObject location = new JSONObject(output.optString("Location"));

                shippingLocationBean.setmUserId(location.optString("UserID"));
                shippingLocationBean.setmAddress1(location.optString("address1"));
                shippingLocationBean.setmAddress2(location.optString("address2"));
                shippingLocationBean.setLocation(location.optString("location"));
                shippingLocationBean.setmPinCode(location.optString("pincode"));
                shippingLocationBean.setmLocationId(location.optString("locationid"));
                shippingLocationBean.setmLanguage(location.optString("Language"));

                // An empty state falls back to the pin code value, in the same way as the checkout
                // address parsing.
                if (location.optString("state") != null && !location.optString("state").equalsIgnoreCase("")) {
                    shippingLocationBean.setmState(location.optString("state"));
                } else {
                    shippingLocationBean.setmState(location.optString("pincode"));
                }

                // Unlike checkout parsing, an empty country leaves the country unset here rather
                // than storing "".
                if (location.optString("country") != null && !location.optString("country").equalsIgnoreCase("")) {
                    shippingLocationBean.setmCountry(location.optString("country"));
                }

                if (location.optString("state") != null && !location.optString("state").equalsIgnoreCase("")) {
                    shippingLocationBean.setmState(location.optString("state"));
                }

                shippingLocationBean.setmDefaultTag(location.optString("isdefault"));

                post.setmShippingLocations(shippingLocationBean);

                String userLike = output.optString("UserLikeOrNot");

                ViewUtils.showLog("Service-Like:", userLike);

                // "0" or a value that AppUtils.isBlank accepts gives "false"; anything else, such
                // as "1", gives "true", stored as a string.
                if (userLike.equalsIgnoreCase("0") || AppUtils.isBlank(userLike)) {
                    post.setmIsUserLike("false");
                } else {
                    post.setmIsUserLike("true");
                }

                // Price-drop data is set only when the location block above succeeded, since both
                // share this try.
                post.setPriceDrop(output.optString("Ispricedrop"));
                post.setOldPrice(output.optString("old_price"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return post;
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
    }
}
