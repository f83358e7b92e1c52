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

  void decodeTitle(TextView titleTv, int star);

  void decodeStarIcon(ImageView starIconIv, int star);

  void decodeSubmitButton(Button submitBt, int star);

  void decodeHint(TextView hintTv, int star);
}
