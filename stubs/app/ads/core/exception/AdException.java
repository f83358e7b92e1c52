/* Stand-in for the ad SDK core: an ad controller refuses its config. */
package app.ads.core.exception;

public class AdException extends Exception {
  public AdException(String message) {
    super(message);
  }
}
