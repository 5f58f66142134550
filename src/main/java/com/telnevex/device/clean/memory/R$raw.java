/*
 * Holds the integer id of one raw resource.
 */
package com.telnevex.device.clean.memory;

public final class R$raw {
    public static final int irg_dincond_medium = 2131820547;

    private R$raw() {
    }
}
