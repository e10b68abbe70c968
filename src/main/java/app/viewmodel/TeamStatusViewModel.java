/*
 * Offers two independent server checks that share errorMessage. loadValue requests the
 * privacy-policy text for country id 9 in the saved language and posts its "Value" field to
 * responseValue. checkTeamOnline posts the reply's "team_online" flag to teamOnline. Either one
 * posts the no-internet text instead when offline, and a null reply posts the server's error.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import app.util.AppAccessor;
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamStatusViewModel extends AndroidViewModel {
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<String> responseValue = new MutableLiveData<>();
    /**
     * Starts as TRUE, so observers see the team as online until a check replies otherwise. It is
     * public, unlike the other LiveData.
     */
    public MutableLiveData<Boolean> teamOnline = new MutableLiveData<>(Boolean.TRUE);

    public TeamStatusViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getResponseValue() {
        return responseValue;
    }

    public void loadValue() {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.setCountryId("9");
            commonRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
            new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String data, String error) {

                    // Null data is the failure case; error then holds the text to show.
                    if (data == null) {
                        getErrorMessage().setValue(error);
                        return;
                    }

                    try {
                        JSONObject jo = new JSONObject(data);
                        // getString throws if "Value" is missing, and the catch below only logs
                        // it, leaving responseValue unchanged.
                        getResponseValue().setValue(jo.getString("Value"));
                    } catch (JSONException json) {

                        json.printStackTrace();
                    }

                }

                @Override
                public void onUnauthorizedAccess() {

                }
            }).getPrivacyPolicy(commonRequest);


        } else {
            getErrorMessage().setValue(AppAccessor.getContext().getString(R.string.no_internet));
        }
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Needs no request body, unlike loadValue.
     */
    public void checkTeamOnline() {
        if (NetworkUtils.isNetworkAvailable()) {
            new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String data, String error) {

                    if (data == null) {
                        getErrorMessage().setValue(error);
                        return;
                    }

                    try {
                        JSONObject jo = new JSONObject(data);
                        // optBoolean yields false when "team_online" is absent or not a boolean,
                        // so such a reply marks the team offline: {"team_online": true} gives
                        // true, while {} gives false.
                        teamOnline.setValue(jo.optBoolean("team_online"));
                    } catch (JSONException json) {

                        json.printStackTrace();
                    }
                }

                @Override
                public void onUnauthorizedAccess() {

                }
            }).checkSynevikStatus();

        } else {
            getErrorMessage().setValue(AppAccessor.getContext().getString(R.string.no_internet));
        }
    }
}
