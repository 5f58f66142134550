/*
 * Holds drawable resource IDs as int constants; the private constructor prevents instances.
 */
package com.telnevex.device.clean.junk;

public final class R$drawable {
    private R$drawable() {
    }

    public static final int gdpr_agree_button_normal = 0x7f0700b0;

    public static final int gdpr_agree_button_pressed = 0x7f0700b1;

    public static final int gdpr_agree_button_selector = 0x7f0700b2;

}
