/*
 * Fetches the shipping costs for country id 9 in the saved language and publishes them as a list
 * of ShippingCost through shippingCosts. On failure it sends a no-internet or server error text
 * through message instead.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.addpost.ShippingCost;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import java.util.List;

import app.util.AppAccessor;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ShippingCostViewModel extends AndroidViewModel {

    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<List<ShippingCost>> shippingCosts = new MutableLiveData<>();

    public ShippingCostViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<ShippingCost>> getShippingCosts() {
        return shippingCosts;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void loadShippingCosts() {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest commonRequest = new CommonRequest();
            // The country id is fixed here, not taken from the user's settings.
            commonRequest.setCountryId("9");
            commonRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
            new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String data, String error) {
                    // A null data payload is the failure case, with error carrying the text to
                    // show.
                    if (data == null) {
                        getMessage().setValue(error);
                        return;
                    }

                    try {
                        // The anonymous TypeToken subclass keeps the List<ShippingCost> generic
                        // type at runtime, so Gson builds ShippingCost elements instead of generic
                        // maps.
                        TypeToken<List<ShippingCost>> typeToken = new TypeToken<List<ShippingCost>>() {
                        };

                        List<ShippingCost> response = AppAccessor.getGson().fromJson(data, typeToken.getType());

                        getShippingCosts().setValue(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onUnauthorizedAccess() {

                }
            }).getShippingCostByCountry2(commonRequest);


        } else {
            // Offline is reported without calling the server.
            getMessage().setValue(AppAccessor.getContext().getString(R.string.no_internet));
        }
    }
}
