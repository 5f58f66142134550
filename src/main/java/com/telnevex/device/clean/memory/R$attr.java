/*
 * Holds integer ids of custom view attributes; the sl_ values reappear as the last five entries of
 * R$styleable.ShadowLayout.
 */
package com.telnevex.device.clean.memory;

public final class R$attr {
    public static final int round_radius = 2130903639;
    public static final int shape_mode = 2130903758;
    public static final int sl_cornerRadius = 2130903768;
    public static final int sl_dx = 2130903769;
    public static final int sl_dy = 2130903770;
    public static final int sl_shadowColor = 2130903771;
    public static final int sl_shadowRadius = 2130903772;

    private R$attr() {
    }
}
