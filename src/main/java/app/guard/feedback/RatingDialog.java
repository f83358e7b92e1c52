/*
 * Shows a rating bar whose value drives the dialog's styling through the decoder. On submit, the
 * rounded star count subscribes a rate topic and then leads to either the store listing or a
 * feedback mail.
 */
package app.guard.feedback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amber.lib.rating.RatingDecodeHandler;
import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.R;

import app.base.BaseDialog;
import app.foundation.helper.AppHelper;
import app.guard.rating.RatingStar;
import app.guard.rating.RatingStarsDecoder;

/**
 * Asks for a star rating; RatingStarsDecoder styles the title, star icon, submit button and hint
 * for the stars chosen. Submitting subscribes the stars' rate topic; five stars open the store
 * listing, fewer a feedback mail with the score.
 */
public class RatingDialog extends BaseDialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

  private final RatingDecodeHandler decoder = new RatingStarsDecoder();
  private final ImageView starIcon;
  private final TextView hint;
  private final Button submit;
  private int star;

  public RatingDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_rating);
    starIcon = findViewById(R.id.rating_star_icon);
    hint = findViewById(R.id.rating_hint);
    submit = findViewById(R.id.rating_submit);
    RatingBar ratingBar = findViewById(R.id.rating_bar);
    // The title is styled once, for zero stars, and is not restyled when the rating changes.
    decoder.decodeTitle(findViewById(R.id.rating_title), 0);
    // The change handler is called directly so that the icon, button and hint show the zero-star
    // state before the user touches the bar; the listener is attached only afterwards.
    onRatingChanged(ratingBar, 0, false);
    ratingBar.setOnRatingBarChangeListener(this);
    submit.setOnClickListener(this);
  }

  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    // Halves round up: 3.5 gives 4, while 4.4 gives 4.
    star = Math.round(rating);
    decoder.decodeStarIcon(starIcon, star);
    decoder.decodeSubmitButton(submit, star);
    decoder.decodeHint(hint, star);
  }

  @Override
  public void onClick(View view) {
    FcmTopicUtils.subscribeRate(star);
    // Only five stars go to the store; any other count, including 0 when the bar was never
    // touched, goes to the feedback mail.
    if (star == RatingStar.STAR_5) {
      AppHelper.rateApp(getContext());
    } else {
      AppHelper.sendFeedbackEmail(getContext(), star, false);
    }
    dismiss();
  }
}
