/* Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), which is not served: the kit's background executor. */
package com.facebook.biddingkit.o;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
  public static final Executor INSTANCE = Executors.newSingleThreadExecutor();

  private BackgroundExecutor() {}
}
