package com.telnevex.appframework;

public final class R$xml {
  public static final int framework_provider_paths = 2132082691;

  private R$xml() {}
}
