/*
 * Shows a bottom-anchored, non-modal guide window in which a hand icon repeatedly slides over a
 * switch and turns it on, guiding the user to grant all-files storage access. onCreate binds the
 * views and posts startAnimation, which starts three timers: an executor that restarts the hand
 * animation every 1.8 s, a 5 s auto-close, and a GuideHandler poll every 200 ms. The close button,
 * a FinishGuideEvent or a granted permission also ends it, and onDestroy unregisters and cancels
 * the repeating work.
 */
package com.file.explorer.foundation.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.amber.lib.tools.AppUtil;
import com.amber.lib.tools.ToolUtils;
import com.file.explorer.foundation.R;

import app.shared.core.foundation.event.FinishGuideEvent;
import app.shared.core.ui.layout.util.LayoutHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TurnSwitchOnGuideActivity extends AppCompatActivity {


    /**
     * Stays null until startAnimation runs, which is why onDestroy checks it before shutdown.
     */
    public ScheduledExecutorService executor;
    /**
     * Created on the UI thread, so it runs on the main looper; the executor only posts through it
     * and never starts the animator on its own thread.
     */
    public final Handler handler = new Handler();
    public final GuideHandler guideHandler = new GuideHandler();
    // Kept as one instance so that the delayed finish can be removed again
    private final Runnable finishTask = this::finish;

    public TextView title;
    public TextView itemName;
    public SwitchCompat switchBtn;
    public ImageView handIcon;

    private void configureWindow(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;  // 设置窗口显示位置为底部
        // Leaves an 18 dp margin across the screen width while the height follows the content.
        lp.width = AppUtil.getScreenWidth(this) - ToolUtils.dp2px(this, 18);
        getWindow().setLayout(lp.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(lp);
        // Non-touch-modal lets touches outside the window reach the windows beneath, so the guide
        // does not block the screen behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }


    private void startAnimation() {

        // Mirrored under right-to-left layout so the hand always moves toward the switch's end
        // side.
        float targetX = ToolUtils.dp2px(this, 20);

        if(LayoutHelper.isRtl()) {
            targetX = -targetX;
        }

        ObjectAnimator moveX = ObjectAnimator.ofFloat(handIcon, "translationX", targetX);

        moveX.setInterpolator(new AccelerateDecelerateInterpolator());

        moveX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                switchBtn.setChecked(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // One second after the hand stops, the switch resets and a zero-duration animator
                // snaps the hand back, ready for the next cycle.
                handler.postDelayed(() -> {
                    switchBtn.setChecked(false);
                    ObjectAnimator moveBack = ObjectAnimator.ofFloat(handIcon, "translationX", 0f);
                    moveBack.setDuration(0);
                    moveBack.start();
                }, 1000);
            }
        });

        executor = Executors.newSingleThreadScheduledExecutor();
        // Fires at once and then 1.8 s after each run; with the animator's default 300 ms
        // duration, the 1 s reset lands before the next start.
        executor.scheduleWithFixedDelay(() -> handler.post(moveX::start),0,1800, TimeUnit.MILLISECONDS);

        // Closes the guide after 5 s even if access is never granted; onDestroy removes this same
        // Runnable instance.
        handler.postDelayed(finishTask,5000);

        guideHandler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_turn_switch_on_guide_dialog);

        title = findViewById(R.id.guideTitle);
        itemName = findViewById(R.id.itemName);
        switchBtn = findViewById(R.id.switchBtn);
        handIcon = findViewById(R.id.ic_hand);

        configureWindow();

        title.setText(getString(R.string.guide_request_external_permission_title));
        itemName.setText(getString(R.string.guide_request_external_permission_item_name));
        findViewById(R.id.closeBtn).setOnClickListener(v -> finish());
        // Deferred until the switch has been laid out, so the animation runs on measured views.
        switchBtn.post(this::startAnimation);

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close path, the timer and the event included, uses the
        // fade-out exit.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Subscribe
    public void onEvent(FinishGuideEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if(executor != null)
            executor.shutdown();

        if(handler != null)
            handler.removeCallbacks(finishTask);

        if(guideHandler != null)
            guideHandler.removeMessages(0);
    }

    // Polls until all-files access is granted, then closes the guide
    public class GuideHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // isExternalStorageManager only exists from API R; below that the check fails and the
            // handler re-posts every 200 ms until onDestroy removes message 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                finish();
            } else {
                sendEmptyMessageDelayed(0, 200);
            }
        }
    }
}
