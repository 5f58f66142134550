package com.telnevex.device.accessibility.service;

/**
 * Layout resource IDs for this package.
 */
public final class R$layout {
    public static final int gdpr_consent_alert = 2131492960;
    public static final int gdpr_consent_read_activity = 2131492961;

    private R$layout() {
    }
}
