package com.telnevex.appframework;

public final class R$raw {
  public static final int irg_dincond_medium = 2131820547;

  private R$raw() {}
}
