package com.synevik.library.ui.screens.main;

import com.synevik.library.core.SyneVik;

/**
 * Lookup table for switching on SyneVik.State without depending on ordinal values.
 */
public final class SyneVikStateMap {

    // Maps each SyneVik state to its switch case index
    public static final int[] $SwitchMap$com$synevik$library$core$SyneVik$State = new int[SyneVik.State.values().length];

    static {
        // Only READY maps to case 1; every other state stays 0 and takes the default branch.
        $SwitchMap$com$synevik$library$core$SyneVik$State[SyneVik.State.READY.ordinal()] = 1;
    }
}
