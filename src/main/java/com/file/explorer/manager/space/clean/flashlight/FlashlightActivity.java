/*
 * Full-screen flashlight page that draws a torch from Glide-loaded images and asks
 * FlashLightService to switch the light, reading the on or off state back from
 * FlashLightService.isLightOn instead of keeping its own. turnOn and turnOff keep the switch
 * image, the beam image, the native ad container and the service in step; the ad fades out while
 * the light is on and back in when it is off. The intent's function extra decides, on launch and
 * on each new intent, whether to toggle or only switch on. Back turns a lit torch off before it
 * lets the page close.
 */
package com.file.explorer.manager.space.clean.flashlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.annotation.Link;
import androidx.cardview.widget.CardView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.flashlight.service.FlashLightService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

@Link(value = {"/Flashlight"})
public class FlashlightActivity extends AppCompatActivity {


    // Its background is set from the page image that Glide loads in onCreate.
    public View backgroundView;

    public LinearLayout adContainer;
    // Checked for children so the ad container only fades in once an ad view has been added to
    // this card.
    public CardView adCardView;
    // Reset to false on each fade-in; a fade-out only runs while it is false.
    public boolean adShown;
    public ImageView switchButton;
    public ImageView lightImage;
    public ImageView bodyImage;
    public ImageView headImage;
    // The activity itself, stored in onCreate and used as the Glide context.
    public Context context;

  // Must run after setContentView, since findViewById searches the inflated layout.
  private void bindViews(){

        backgroundView = findViewById(R.id.flashlight_bg);
        adContainer = findViewById(R.id.ll_native_ad_container);
        adCardView = findViewById(R.id.ll_native_ad_container_cardview);
        switchButton = findViewById(R.id.img_flash_switch);
        lightImage = findViewById(R.id.img_flash_light);
        bodyImage = findViewById(R.id.img_flash_body);
        headImage = findViewById(R.id.img_flash_head);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate( @Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_flashlight);

        bindViews();

        hideSystemUi();

        switchButton.setOnClickListener(v -> runAction(this::toggleLight));
        // Haptic feedback fires on the press itself; returning false leaves the event unconsumed
        // so the click listener still toggles the light.
        switchButton.setOnTouchListener((v, event) -> {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            return false;
        });
        // On first launch FLASHLIGHT toggles the light, while any other value, including no extra,
        // only switches it on; onNewIntent uses the opposite mapping.
        String function = getIntent().getStringExtra("function");
            if (TextUtils.equals(function, "FLASHLIGHT")) {
                runAction(this::toggleLight);
            } else {
                runAction(turnOnAction);
            }

        // PREFER_RGB_565 asks Glide for 2 bytes per pixel instead of 4, halving memory for these
        // full-page images. The background uses a custom target because it goes onto a plain
        // View's background rather than into an ImageView.
        Glide.with(context)
                .load(R.drawable.bg_flash_page)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        getBackgroundView(FlashlightActivity.this).setBackground(drawable);
                    }
                });
        Glide.with(context).load(R.drawable.bg_flash_light)
            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
            .into(lightImage);
        Glide.with(context).load(R.drawable.bg_flash_body)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .into(bodyImage);

        Glide.with(context).load(R.drawable.bg_flash_head)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .into(headImage);

    }


    public final Runnable toggleAction = (this::toggleLight);
    // 仅在手电筒关闭时打开
    public final Runnable turnOnAction = () -> {
        if (!FlashLightService.isLightOn()) {
            turnOn();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Lays the page out behind the status bar and hides it; onWindowFocusChanged reapplies
        // these flags when focus returns.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flag);
    }

    private void animateAdContainer(boolean fadeIn) {
        if (fadeIn) {
            // Fade-in is skipped while the card is empty, so no blank container appears before an
            // ad loads.
            if (adCardView.getChildCount() > 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(adContainer, "alpha", 0f, 1.0f)
                        .setDuration(200);
                animator.start();
                adShown = false;
            }
        } else {
            // Fade-out is skipped when the container is already transparent, e.g. on a second
            // turnOn.
            if (!adShown && adContainer.getAlpha() > 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(adContainer, "alpha", 1.0f, 0f)
                        .setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                animator.start();
            }
        }
    }

    // Updates the switch image, beam and ad before asking the service to turn the light on.
    private void turnOn() {
        switchButton.setImageResource(R.drawable.bg_flash_btn_on);
        setLightVisible(true);
        animateAdContainer(false);
        FlashLightService.switchLight(this, true);
    }

    // Mirrors turnOn: off image, hidden beam, ad faded back in, then the service switches the
    // light off.
    private void turnOff() {
        switchButton.setImageResource(R.drawable.bg_flash_btn_off);
        setLightVisible(false);
        animateAdContainer(true);
        FlashLightService.switchLight(this, false);
    }

    private void setLightVisible(boolean status) {
        if (status) {
            lightImage.setVisibility(View.VISIBLE);
            lightImage.setAlpha(1f);
        } else {
            // Off only zeroes alpha and leaves the view visible, which is why the on path sets
            // both visibility and alpha.
            lightImage.setAlpha(0f);
        }
    }

    private void toggleLight() {
        // The current state comes from FlashLightService, so a toggle always flips what the
        // service reports.
        if (FlashLightService.isLightOn()) {
            turnOff();
        } else {
            turnOn();
        }
    }

    private void runAction(Runnable action) {
        action.run();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // For a new intent on the running page, FLASHLIGHT only switches the light on and any
        // other value toggles it.
        String function = intent.getStringExtra("function");
        if (TextUtils.equals(function, "FLASHLIGHT")) {
            runAction(turnOnAction);
        } else {
            runAction(this::toggleLight);
        }
    }

    // Static accessor used by the anonymous Glide target in onCreate to reach the background view.
    public static View getBackgroundView(FlashlightActivity activity) {
        return activity.backgroundView;
    }

    @Override
    public void onBackPressed() {
        // While the light is on, back only turns it off; a second press leaves the page.
        if (FlashLightService.isLightOn()) {
            turnOff();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public void onDestroy() {
        // The service is stopped only if the light is off, so a lit torch keeps its service
        // running after the page is destroyed.
        if (!FlashLightService.isLightOn()) {
            FlashLightService.stop(FlashlightActivity.this);
        }
        super.onDestroy();

    }
}
