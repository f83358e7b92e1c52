/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: a load or display error (204 no fill, -23 not ready). */
package com.applovin.mediation;

/**
 * In the SDK, MaxError is an interface and its codes are kept in MaxErrorCode, not on the error
 * itself.
 */
public class MaxError {
  public static final int NO_FILL = 204;
  public static final int NOT_READY = -23;

  private final int code;
  private final String message;

  public MaxError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
