/*
 * Pairs attribute-ID arrays with index constants. Each int[] lists the attribute IDs for one
 * styleable, and each Name_attr constant gives the position of that attribute within its array.
 */
package com.telnevex.device.clean.junk;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Two entries, indexed by the two constants that follow.
     */
    public static final int[] IRGAppAdsShapedImageView = { 0x7f030176, 0x7f030177 };
    public static final int IRGAppAdsShapedImageView_irg_round_radius = 0;
    public static final int IRGAppAdsShapedImageView_irg_shape_mode = 1;
    /**
     * 28 IDs in ascending order. The index constants below run from 0 to 27 in the same order, so
     * inserting or reordering an entry without renumbering them would read the wrong attribute.
     * Example: ShadowLayout_sl_cornerRadius is 23, and entry 23 is 0x7f0302d8, the same value as
     * R$attr.sl_cornerRadius.
     */
    public static final int[] ShadowLayout = { 0x7f030154, 0x7f030155, 0x7f030156, 0x7f030157, 0x7f030158, 0x7f030159, 0x7f03015a, 0x7f03015b, 0x7f03015c, 0x7f03015d, 0x7f03015e, 0x7f03015f, 0x7f030160, 0x7f030161, 0x7f030162, 0x7f030163, 0x7f030164, 0x7f030165, 0x7f030178, 0x7f030179, 0x7f03017a, 0x7f03017b, 0x7f03017c, 0x7f0302d8, 0x7f0302d9, 0x7f0302da, 0x7f0302db, 0x7f0302dc };
    /**
     * Indices 0 to 17 cover the hl_ attributes, and 18 to 22 cover the irg_sl_ ones.
     */
    public static final int ShadowLayout_hl_bottomShow = 0;
    public static final int ShadowLayout_hl_cornerRadius = 1;
    public static final int ShadowLayout_hl_cornerRadius_leftBottom = 2;
    public static final int ShadowLayout_hl_cornerRadius_leftTop = 3;
    public static final int ShadowLayout_hl_cornerRadius_rightBottom = 4;
    public static final int ShadowLayout_hl_cornerRadius_rigthTop = 5;
    public static final int ShadowLayout_hl_dx = 6;
    public static final int ShadowLayout_hl_dy = 7;
    public static final int ShadowLayout_hl_isShowShadow = 8;
    public static final int ShadowLayout_hl_isSym = 9;
    public static final int ShadowLayout_hl_leftShow = 10;
    public static final int ShadowLayout_hl_rightShow = 11;
    public static final int ShadowLayout_hl_selectorMode = 12;
    public static final int ShadowLayout_hl_shadowBackColor = 13;
    public static final int ShadowLayout_hl_shadowBackColorClicked = 14;
    public static final int ShadowLayout_hl_shadowColor = 15;
    public static final int ShadowLayout_hl_shadowLimit = 16;
    public static final int ShadowLayout_hl_topShow = 17;
    public static final int ShadowLayout_irg_sl_cornerRadius = 18;
    public static final int ShadowLayout_irg_sl_dx = 19;
    public static final int ShadowLayout_irg_sl_dy = 20;
    public static final int ShadowLayout_irg_sl_shadowColor = 21;
    public static final int ShadowLayout_irg_sl_shadowRadius = 22;
    /**
     * The last five indices point at the sl_ attributes whose IDs are declared in R$attr.
     */
    public static final int ShadowLayout_sl_cornerRadius = 23;
    public static final int ShadowLayout_sl_dx = 24;
    public static final int ShadowLayout_sl_dy = 25;
    public static final int ShadowLayout_sl_shadowColor = 26;
    public static final int ShadowLayout_sl_shadowRadius = 27;

}
