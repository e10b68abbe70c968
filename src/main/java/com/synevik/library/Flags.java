/*
 * Holds one shared public Boolean constant, fixed to Boolean.FALSE and never reassigned.
 */
package com.synevik.library;

public final class Flags {

    public static final Boolean disabled = Boolean.FALSE;

}
