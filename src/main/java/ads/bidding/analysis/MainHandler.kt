/*
 * Handler on the main looper, used to post bid callbacks onto the main thread.
 */
package ads.bidding.analysis

import android.os.Handler
import android.os.Looper

val MAIN_HANDLER = Handler(Looper.getMainLooper())
