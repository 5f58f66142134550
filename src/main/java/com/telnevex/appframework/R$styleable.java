package com.telnevex.appframework;

public final class R$styleable {
  public static final int[] IRGAppAdsShapedImageView = {
    2130903414, 2130903415
  };

  public static final int IRGAppAdsShapedImageView_irg_round_radius = 0;

  public static final int IRGAppAdsShapedImageView_irg_shape_mode = 1;

  public static final int[] ShadowLayout = {
    2130903380, 2130903381, 2130903382, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387,
    2130903388, 2130903389, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395,
    2130903396, 2130903397, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903768,
    2130903769, 2130903770, 2130903771, 2130903772
  };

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

  public static final int ShadowLayout_sl_cornerRadius = 23;

  public static final int ShadowLayout_sl_dx = 24;

  public static final int ShadowLayout_sl_dy = 25;

  public static final int ShadowLayout_sl_shadowColor = 26;

  public static final int ShadowLayout_sl_shadowRadius = 27;

  private R$styleable() {}
}
