/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here: one ad request; the placeholder ads need none of its extras (e.g. npa=1 for non-personalized ads). */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
  private AdRequest() {}

  public static class Builder {
    public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
