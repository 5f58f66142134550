/*
 * Holds two layout resource IDs as int constants.
 */
package com.telnevex.device.clean.junk;

public final class R$layout {
    private R$layout() {
    }

    public static final int gdpr_consent_alert = 0x7f0c0060;

    public static final int gdpr_consent_read_activity = 0x7f0c0061;

}
