/*
 * Dagger AndroidInjector subcomponent for ActivityShippingDetails. Dagger instantiates the
 * injector through the nested abstract builder declared inside.
 */
package app.activitycallback;

import com.ta.ak.caltario.activity.shippingdetails.ActivityShippingDetails;

import dagger.android.AndroidInjector;

public interface ShippingDetailsCallback extends AndroidInjector<ActivityShippingDetails> {
    abstract class ShippingDetailsBase extends AndroidInjector.Builder<ActivityShippingDetails> {

    }
}
