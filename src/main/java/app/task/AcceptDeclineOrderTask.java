/*
 * Sends one order action, chosen by a code from 1 to 6, to the server off the UI thread and
 * reports the outcome. onPreExecute shows a progress dialog. doInBackground has requestOrderAction
 * build and post the JSON request, then reduces the reply to an empty string on success or a
 * message text on failure. onPostExecute closes the progress dialog, then on success shows a
 * confirmation or, for code 2, opens ActivityAcceptOrder; otherwise it toasts the text. After
 * success or cancellation, the caller's dialog is dismissed or passed to the feed fragment,
 * depending on source.
 */
package app.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.ak.caltario.activity.ActivityAcceptOrder;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BuyingSellingBean;
import com.ta.caltario.bean.CaltaRioFragmentActivityBean;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import app.feed.ActivityFeedFragment;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to perform actions on an order
 */
public class AcceptDeclineOrderTask extends AsyncTask<Void, Void, String> {
    /**
     * Context for the alerts, the toast and the launch done for action 2.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * The constructor leaves this null, so every post-name lookup below falls back to
     * buyingSelling, which must then be non-null on success.
     */
    private CaltaRioFragmentActivityBean fragmentBean;
    private BuyingSellingBean buyingSelling;
    /**
     * Receives onDialogRefresh whenever source is anything other than "Activity", ignoring case.
     */
    private ActivityFeedFragment listener;
    /**
     * Action code 1 to 6 that picks which request flag is set and which success handling runs. Any
     * other value sends all flags empty and skips the success alert.
     */
    private int action;
    /**
     * Compared case-insensitively with "Activity" to choose between dismissing dialog directly and
     * handing it to listener, so it must be non-null.
     */
    private String source;
    private Dialog dialog;
    private String orderId;

    public AcceptDeclineOrderTask(Activity activity, Dialog dialog, String orderId, int action, String source, ActivityFeedFragment listener, BuyingSellingBean buyingSelling) {

        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
        this.source = source;
        this.orderId = orderId;
        this.action = action;
        this.fragmentBean = null;
        this.buyingSelling = buyingSelling;
    }

    /**
     * Runs on the background thread. It returns the raw reply, or an empty string if building or
     * sending the request throws.
     */
    private String requestOrderAction() {
        String response = "";
        try {
            JSONObject request = new JSONObject();
            request.put("UserId", Prefs.getString2("userid", ""));
            request.put("Language", Prefs.getString2("languageprefkey", ""));
            request.put("id", orderId);

            // Every flag key is always sent, empty by default, and the switch then sets only the
            // one matching action to "true". For example, action 4 sends isacanclebyseller "true"
            // and the other five empty.
            request.put("isacceptbyseller", "");
            request.put("isacanclebyseller", "");
            request.put("isacceptedbybuyer", "");
            request.put("isareturnbybuyer", "");
            request.put("isreturnaccept", "");
            request.put("isdispute", "");

            switch (action) {
                case 1:
                    // buyer accepts the order
                    request.put("isacceptedbybuyer", "true");
                    break;

                case 2:
                    // seller accepts the order
                    request.put("isacceptbyseller", "true");
                    break;

                case 3:
                    // buyer returns the order
                    request.put("isareturnbybuyer", "true");
                    break;

                case 4:
                    // seller cancels the order
                    request.put("isacanclebyseller", "true");
                    break;

                case 5:
                    // seller accepts the return
                    request.put("isreturnaccept", "true");
                    break;

                case 6:
                    // order is disputed
                    request.put("isdispute", "true");
                    break;


            }
            ViewUtils.showLog("request:", request.toString());

            response = AppUtils.sendPost("AcceptandDeclineOrder", request);
            ViewUtils.showLog("response:", response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected String doInBackground(Void... params) {
        // result is never null here, because requestOrderAction returns an empty string on
        // failure. That empty reply fails to parse and yields the bad_response text.
        String result = requestOrderAction();
        if (result != null) {
            try {
                JSONObject jo = new JSONObject(result);
                // All four keys must be present: Success, Error, Message and Result. getString
                // throws JSONException on a missing key, which turns even a successful reply into
                // bad_response.
                String status = jo.getString("Success");
                jo.getString("Error");
                String message = jo.getString("Message");
                jo.getString("Result");
                // An empty return marks success for onPostExecute. Any other Success value returns
                // the server's Message instead.
                if (status.equalsIgnoreCase("true")) {
                    return "";
                } else
                    return message;
            } catch (JSONException e) {
                e.printStackTrace();
                return AppAccessor.getContext().getString(R.string.bad_response);
            } catch (Exception e) {
                e.printStackTrace();
                return AppAccessor.getContext().getString(R.string.time_out);
            }
        } else
            return AppAccessor.getContext().getString(R.string.no_response);
    }

    @Override
    protected void onPostExecute(String result) {
        // progressDialog stays null if onPreExecute failed to create it, hence the check.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Success path: actions 1, 3, 4, 5 and 6 show an alert with the post name formatted into
        // their string resource, while action 2 opens ActivityAcceptOrder.
        if (result.equalsIgnoreCase("")) {
            Map<String, String> eventMap = new HashMap<>();
            Map<String, String> attributeMap = new HashMap<>();
            switch (action) {
                case 1:

                    eventMap.put("Order Accepted", "Accepted item - " + buyingSelling.getPostName());
                    attributeMap.put("last purchased item name", buyingSelling.getPostName());

                    AppUtils.showAlertDialog(activity, activity.getString(com.synevik.library.R.string.app_name), String.format(activity.getString(R.string.buyer_accept_purchase),
                            fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()));

                    break;
                case 2:

                    eventMap.put("Order Accepted For Sale", "Accepted item for sale - " + (fragmentBean != null ? fragmentBean.getPostName() : buyingSelling
                            .getPostName()));

                    if (buyingSelling != null) {
                        // activity is cast to AppCompatActivity, so action 2 needs the task
                        // started from one. buyingSelling's order id and post id are passed on.
                        ActivityAcceptOrder.launch((AppCompatActivity) activity, buyingSelling.getId(), buyingSelling.getPostId());
                    } else {
                        ActivityAcceptOrder.launch((AppCompatActivity) activity, null, fragmentBean.getPostId());
                    }

                    break;
                case 3:

                    eventMap.put("Order Returned By Buyer", (fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()) + " item returned by buyer");

                    AppUtils.showAlertDialog(activity, activity.getString(com.synevik.library.R.string.app_name), String.format(activity.getString(R.string.buyer_return_purchase), fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()));

                    break;
                case 4:

                    eventMap.put("Order Decline", "Order declined for purchase of " + (fragmentBean != null ? fragmentBean.getPostName() : buyingSelling
                            .getPostName()));

                    AppUtils.showAlertDialog(activity, activity.getString(com.synevik.library.R.string.app_name), String.format(activity.getString(R.string.seller_decline_purchase), fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()));

                    break;
                case 5:

                    eventMap.put("Returned Order Accept", "Returned Order Accepted for - " + (fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()));

                    AppUtils.showAlertDialog(activity, activity.getString(com.synevik.library.R.string.app_name), String.format(activity.getString(R.string.seller_return_purchase), fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()));

                    break;
                case 6:

                    eventMap.put("Order Disputed", "Order Dispute for - " + (fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()));
                    AppUtils.showAlertDialog(activity, activity.getString(com.synevik.library.R.string.app_name), String.format(activity.getString(R.string.seller_return_dispute), fragmentBean != null ? fragmentBean.getPostName() : buyingSelling.getPostName()));

                    break;

            }

            // The caller's dialog is closed only on success. On failure it stays open and only the
            // toast appears.
            if (source.equalsIgnoreCase("Activity")) {
                if (dialog != null)
                    dialog.dismiss();
            } else
                listener.onDialogRefresh(dialog);
        } else {
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cancellation closes the caller's dialog the same way success does, with no toast or
        // alert.
        if (source.equalsIgnoreCase("Activity")) {
            if (dialog != null)
                dialog.dismiss();
        } else
            listener.onDialogRefresh(dialog);
    }

    @Override
    protected void onPreExecute() {
        try {
            // Shown before the request starts. A failure here is only logged, so the request still
            // runs.
            progressDialog = CaltarioProgressDialog.getProgressDialog(activity);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }
}
