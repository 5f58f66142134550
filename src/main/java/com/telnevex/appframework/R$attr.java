package com.telnevex.appframework;

public final class R$attr {
  public static final int irg_round_radius = 2130903414;

  public static final int irg_shape_mode = 2130903415;

  public static final int irg_sl_cornerRadius = 2130903416;

  public static final int irg_sl_dx = 2130903417;

  public static final int irg_sl_dy = 2130903418;

  public static final int irg_sl_shadowColor = 2130903419;

  public static final int irg_sl_shadowRadius = 2130903420;

  private R$attr() {}
}
