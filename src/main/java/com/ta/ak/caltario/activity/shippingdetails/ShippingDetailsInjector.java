/*
 * Writes a ViewModelProvider.Factory straight into the activity's factory field, so this must run
 * before the activity reads that field.
 */
package com.ta.ak.caltario.activity.shippingdetails;

import androidx.lifecycle.ViewModelProvider;

public final class ShippingDetailsInjector {

  public static void injectViewModelFactory(ActivityShippingDetails activity,
                                            ViewModelProvider.Factory viewModelFactory) {
    activity.factory = viewModelFactory;
  }

}
