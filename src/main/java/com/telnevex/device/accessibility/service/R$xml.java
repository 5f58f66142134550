package com.telnevex.device.accessibility.service;

/**
 * XML resource IDs for this package.
 */
public final class R$xml {
    public static final int accessibility_service_config = 2132082688;
    public static final int framework_provider_paths = 2132082691;

    private R$xml() {
    }
}
