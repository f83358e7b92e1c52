/* Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit, shortened names as the code writes them), which is not served: the kit's background executor. */
package com.facebook.biddingkit.o;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class a {
  public static final Executor d = Executors.newSingleThreadExecutor();

  private a() {}
}
