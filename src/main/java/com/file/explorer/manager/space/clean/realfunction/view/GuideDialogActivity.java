/*
 * Shows a small guide dialog at the bottom of the screen that asks the user to find this app and
 * switch on its permission. A looping hand animation flips a demo switch. onCreate finds the
 * views, sizes the window and builds the animation. It then starts a background scheduler that
 * posts each replay to the main-thread handler, and queues finishRunnable to close the dialog
 * after 8 seconds. The dialog also closes on its close button or on a GuideCloseEvent from
 * EventBus. onDestroy undoes the registration, stops the scheduler, clears the animation and drops
 * the pending finish.
 */
package com.file.explorer.manager.space.clean.realfunction.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.amber.lib.tools.AppUtil;
import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import shared.app.core.feature.toolkit.base.guide.event.GuideCloseEvent;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GuideDialogActivity extends AppCompatActivity  {
    
    /**
     * Field initialisers of an activity run on the main thread, so this handler posts runnables to
     * the thread that owns the views.
     */
    public Handler handler =new Handler();

    /**
     * The animation listener uses this static accessor to reach the given instance's switch. It
     * reads the field on each call, so it returns null until onCreate has found the view.
     */
    public static SwitchCompat getSwitchLocker(GuideDialogActivity activity) {
        return activity.switchLocker;
    }

    public TextView msgText;
    public SwitchCompat switchLocker;
    public RelativeLayout closeLayout;
    public ScheduledExecutorService scheduler;
    public ImageView handImage;
    public TranslateAnimation mHandAnimation;
    public TextView turnLockerText;
    public String fromSource;


    /**
     * Pins the window to the bottom edge, with content height and a width of screen width minus 18
     * dp. For example, a 1080 px screen at density 3 gives 1080 - 54 = 1026 px.
     * FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
     */
    private void setupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = AppUtil.getScreenWidth(this) - ToolUtils.dp2px(this, 18);
        this.getWindow().setLayout(layoutParams.width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(layoutParams);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * Lets other components close this guide by posting a GuideCloseEvent. Events arrive only
     * while the activity is registered, from onCreate until onDestroy.
     */
    @Subscribe
    public void onCloseEvent(GuideCloseEvent event) {
        finish();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_dialog);
        switchLocker = findViewById(R.id.switch_locker);
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fromSource = getIntent().getStringExtra("from");
        setupWindow();
        msgText = findViewById(R.id.id_dialog_msg);
        String content = getResources().getString(R.string.find_app_to_give_permission);
        String appName =  getString(R.string.app_name);
        // If the string has no matching placeholder or formatting throws, the unformatted text is
        // kept and shown.
        try {
            content = String.format(content , getString(R.string.app_name));
        } catch (Exception e) {

        }
        msgText.setText(content);
        handImage = findViewById(R.id.id_hand_image);

        turnLockerText = findViewById(R.id.text_turn_locker);
        turnLockerText.setText(appName);
        // The hand slides 20 dp toward the end side: to the right in left-to-right locales, and to
        // the left through a negative offset in right-to-left locales.
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL ? ToolUtils.dp2px(this, -20) : ToolUtils.dp2px(this, 20);
        mHandAnimation = new TranslateAnimation(0, direction, 0, 0);
        mHandAnimation.setDuration(800);
        // setFillAfter holds the hand at its end position between replays; the next start moves it
        // back to offset 0.
        mHandAnimation.setFillAfter(true);
        // Unchecking the switch at the start and checking it at the end makes it look as if the
        // hand flips the switch on each cycle.
        mHandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getSwitchLocker(GuideDialogActivity.this).setChecked(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getSwitchLocker(GuideDialogActivity.this).setChecked(true);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Replays the hand animation every 2.5 seconds on the main thread
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The initial delay of 0 posts the first replay at once. Because run only posts and
        // returns, later replays come about 2500 ms after the previous post.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets mHandAnimation to null, so a replay already queued on the
                        // handler does nothing once the activity is destroyed.
                        if (handImage != null && mHandAnimation != null) {
                            handImage.startAnimation(mHandAnimation);
                        }
                    }
                });
            }
        }, 0, 2500, TimeUnit.MILLISECONDS);

        // Closes the dialog 8 seconds after creation unless it was closed earlier; onDestroy
        // removes this callback.
        handler.postDelayed(finishRunnable,8000);


    }


    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown stops further scheduled replays. A replay already posted to the handler is
        // handled by the null check inside it.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (handImage != null) {
            handImage.clearAnimation();
            mHandAnimation = null;
        }
        if (handler != null){
            handler.removeCallbacks(finishRunnable);
        }
    }
}
