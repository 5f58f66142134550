/*
 * Holds one XML resource ID in an uninstantiable class.
 */
package com.telnevex.device.clean.junk;

public final class R$xml {
    private R$xml() {
    }

    public static final int framework_provider_paths = 0x7f150003;

}
