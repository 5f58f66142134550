/*
 * Holds distinct int view ID constants in a class whose private constructor blocks instantiation.
 */
package com.telnevex.device.clean.junk;

public final class R$id {
    private R$id() {
    }

    public static final int button_continue = 0x7f0900c6;

    public static final int button_no = 0x7f0900c8;

    public static final int circle = 0x7f0900df;

    public static final int round_rect = 0x7f090216;

    public static final int tv_message = 0x7f090379;

    public static final int webView = 0x7f0903a0;

}
