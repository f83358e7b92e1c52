/*
 * Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config). The fetch
 * interval is taken and not kept: the stand-in reads its settings file on every fetch.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

  public static class Builder {

    public Builder setMinimumFetchIntervalInSeconds(long seconds) {
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings();
    }
  }
}
