/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: a banner format. */
package com.applovin.mediation;

public enum MaxAdFormat {
  BANNER(320, 50), MREC(300, 250);

  public final int width;
  public final int height;

  MaxAdFormat(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
