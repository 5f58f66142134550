/*
 * Holds one raw resource ID; no instances can be made.
 */
package com.telnevex.device.clean.junk;

public final class R$raw {
    private R$raw() {
    }

    public static final int irg_dincond_medium = 0x7f110003;

}
