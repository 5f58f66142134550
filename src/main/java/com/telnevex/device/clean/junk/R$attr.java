/*
 * Holds integer attribute IDs as constants in an uninstantiable class. The sl_ values reappear in
 * R$styleable.ShadowLayout, with sl_cornerRadius at index 23.
 */
package com.telnevex.device.clean.junk;

public final class R$attr {
    private R$attr() {
    }

    public static final int round_radius = 0x7f030257;

    public static final int shape_mode = 0x7f0302ce;

    public static final int sl_cornerRadius = 0x7f0302d8;

    public static final int sl_dx = 0x7f0302d9;

    public static final int sl_dy = 0x7f0302da;

    public static final int sl_shadowColor = 0x7f0302db;

    public static final int sl_shadowRadius = 0x7f0302dc;

}
