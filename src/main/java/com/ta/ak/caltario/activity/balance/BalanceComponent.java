package com.ta.ak.caltario.activity.balance;

/**
 * Component for BalanceFragment, built through the nested builder type.
 */
public interface BalanceComponent extends l.a.b<BalanceFragment> {

    abstract class BalanceComponentBuilder extends l.a.b.a<BalanceFragment> {

    }

}
