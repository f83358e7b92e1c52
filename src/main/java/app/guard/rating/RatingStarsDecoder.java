/*
 * Supplies the rating library's views with a title, star icon, submit button and hint for a given
 * star count. Stars 1 to 4 get their own icon and hint, while 5 and any other value fall back to
 * the star-5 resources. The icon background and button style are applied once per decoder
 * instance, tracked by two flags.
 */
package app.guard.rating;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.arch.app.components.Resource;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.utils.UnitUtils;

import com.amber.lib.rating.RatingDecodeHandler;
import com.file.explorer.R;
import com.google.android.material.button.MaterialButton;

public class RatingStarsDecoder implements RatingDecodeHandler {

    public boolean backgroundApplied = false;

    @Override
    public void decodeTitle(TextView titleTv, @RatingStar int star) {
        // The star value is ignored, and the title always shows the application name in the
        // formatted string.
        titleTv.setText(Resource.getString(R.string.app_feed_star_title, AppEnvironment.APPLICATION_NAME));
    }

    @Override
    public void decodeStarIcon(ImageView starIconIv, @RatingStar int star) {
        // Only the first ImageView passed to this instance gets the white rounded background, and
        // later views, even different ones, are left as they are.
        if (!backgroundApplied) {
            backgroundApplied = true;
            starIconIv.setBackground(ShapeDrawableBuilder.newBuilder()
                    .solidColor(Color.WHITE)
                    .radius(UnitUtils.dp2px(4.0F))
                    .build());
        }
        // Example: star 7, or 0 before a choice, reaches the default branch and shows the star-5
        // icon.
        switch (star) {
            case RatingStar.STAR_1: {
                starIconIv.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_1);
            }
            break;
            case RatingStar.STAR_2: {
                starIconIv.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_2);
            }
            break;
            case RatingStar.STAR_3: {
                starIconIv.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_3);
            }
            break;
            case RatingStar.STAR_4: {
                starIconIv.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_4);
            }
            break;
            case RatingStar.STAR_5:
            default: {
                starIconIv.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_5);
            }
            break;
        }
    }

    public boolean buttonStyled = false;

    @Override
    public void decodeSubmitButton(Button submitBt, int star) {
        // Enabled only for a positive star count; this runs on every call, unlike the one-time
        // styling below.
        submitBt.setEnabled(star > 0);

        // Text, size and a 4dp rounded primary-color background are set on the first call only, so
        // a different button passed later keeps its own look.
        if (!buttonStyled) {
            submitBt.setText(R.string.app_rating_button);
            submitBt.setTextSize(16);
            buttonStyled = true;
            final int color = Resource.getColor(com.file.explorer.clean.R.color.colorPrimary);
            submitBt.setBackground(ShapeDrawableBuilder.newBuilder()
                    .solidColor(color)
                    .radius(UnitUtils.dp2px(4.0F))
                    .shapeType(0)
                    .build());
            // If the button is of type {@link com.google.android.material.button.MaterialButton},
            // you need to manually update its background tint list after modifying your button's background.
            if (submitBt instanceof MaterialButton) {
                ((MaterialButton) submitBt).setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }
    }

    @Override
    public void decodeHint(TextView hintTv, int star) {
        // 0 clears the hint and 1 to 4 map to their own text, while 5 and anything else, such as 7
        // or -1, show the star-5 text.
        switch (star) {
            case 0: {
                hintTv.setText("");
            }
            break;
            case RatingStar.STAR_1: {
                hintTv.setText(R.string.app_feed_star_1);
            }
            break;
            case RatingStar.STAR_2: {
                hintTv.setText(R.string.app_feed_star_2);
            }
            break;
            case RatingStar.STAR_3: {
                hintTv.setText(R.string.app_feed_star_3);
            }
            break;
            case RatingStar.STAR_4: {
                hintTv.setText(R.string.app_feed_star_4);
            }
            break;
            case RatingStar.STAR_5:
            default: {
                hintTv.setText(R.string.app_feed_star_5);
            }
            break;
        }
    }
}
