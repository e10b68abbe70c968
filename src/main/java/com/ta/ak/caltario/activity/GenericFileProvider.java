package com.ta.ak.caltario.activity;

import g.h.e.b;

/**
 * Adds no members; all its behaviour comes from the superclass.
 */
public class GenericFileProvider extends b {
}
