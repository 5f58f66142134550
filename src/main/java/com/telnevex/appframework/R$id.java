package com.telnevex.appframework;

public final class R$id {
  public static final int button_continue = 2131296454;

  public static final int button_no = 2131296456;

  public static final int circle = 2131296479;

  public static final int round_rect = 2131296790;

  public static final int tv_message = 2131297145;

  public static final int webView = 2131297184;

  private R$id() {}
}
