/*
 * Holds string resource IDs as int constants in an uninstantiable class. The values only identify
 * strings, and no text is held here.
 */
package com.telnevex.device.clean.junk;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 0x7f120026;

    public static final int gdpr_alert_button_agree = 0x7f120049;

    public static final int gdpr_alert_button_continue = 0x7f12004a;

    public static final int gdpr_alert_button_no = 0x7f12004b;

    public static final int gdpr_alert_button_read = 0x7f12004c;

    public static final int gdpr_alert_content_agree = 0x7f12004d;

    public static final int gdpr_alert_content_continue = 0x7f12004e;

    public static final int gdpr_alert_title = 0x7f12004f;

}
