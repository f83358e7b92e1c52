/*
 * Stand-in for the ad SDK's AdMob privacy check: an ad loaded under one consent (personalized
 * or not) may be shown only while the user's consent is still the same.
 */
package app.ads.core.admob.privacy;

import app.ads.core.ad.base.AppContext;
import app.ads.core.util.Logger;
import app.ads.core.util.consent.AdConsentChecker;

public class LoadStateHolder<T> {
  private final AppContext owner;
  private boolean personalized;

  public LoadStateHolder(AppContext owner) {
    this.owner = owner;
  }

  public void setPersonalized(boolean personalized) {
    this.personalized = personalized;
  }

  public void onLoaded(T ad) {
    Logger.d(owner + " loaded, personalized: " + personalized);
  }

  private boolean consentUnchanged() {
    return personalized == AdConsentChecker.canPersonalize(owner.context);
  }

  public boolean isReady(T ad) {
    return ad != null && consentUnchanged();
  }

  public void runIfAllowed(Runnable allowed, Runnable denied) {
    (consentUnchanged() ? allowed : denied).run();
  }
}
