package com.ta.ak.caltario.activity;

/** Binding variable ids, as the data-binding compiler writes them: the values the bindings use. */
public class BR {
    /**
     * _all (0) asks every binding to refresh at once; each other id refreshes one variable.
     */
    public static final int _all = 0;
    public static final int post = 1;
    public static final int shipping = 2;
    public static final int viewModel = 3;
    public static final int model = 4;
    public static final int controller = 6;
}
