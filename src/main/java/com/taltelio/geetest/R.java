package com.taltelio.geetest;

public final class R {
  private R() {}
}
