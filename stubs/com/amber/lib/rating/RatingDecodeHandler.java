/*
 * Stand-in for the maker's rating library (com.amber.lib.rating), which is not served: the hooks
 * through which the app styles the rating dialog's title, star icon, submit button and hint for the
 * chosen star count (0 = none chosen yet).
 */
package com.amber.lib.rating;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public interface RatingDecodeHandler {

  void a(TextView titleTv, int star);

  void b(ImageView starIconIv, int star);

  void c(Button submitBt, int star);

  void d(TextView hintTv, int star);
}
