/*
 * Lets Dagger inject BalanceFragment members, with a nested builder creating that injector.
 */
package com.ta.ak.caltario.activity.balance;

import dagger.android.AndroidInjector;

public interface BalanceComponent extends AndroidInjector<BalanceFragment> {

    abstract class BalanceComponentBuilder extends AndroidInjector.Builder<BalanceFragment> {

    }

}
