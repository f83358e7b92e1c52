/*
 * Shows a guide dialog one second after start unless its type was already shown: 1001 checks the
 * stop-guide record, 1002 the uninstall-guide record, and other types are never skipped. Each
 * launch then marks the type as shown.
 */
package app.guard.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.file.explorer.manager.space.clean.realfunction.view.GuideDialogActivity;

import app.guard.text.GuideState;

public class GuideLauncher {
    public Activity activity;
    public int guideType;

    public GuideLauncher(Activity activity, int type) {
        this.activity = activity;
        this.guideType = type;
    }

    private void showGuide(Activity activity) {
        boolean stopGuideShowed = (guideType == 1001 && GuideState.isStopGuideShowed(activity));
        boolean uninstallGuideShowed = (guideType == 1002 && GuideState.isUninstallGuideShowed(activity));
        if (stopGuideShowed || uninstallGuideShowed) {
            return;
        }
        Intent intent = new Intent(GuideLauncher.this.activity, GuideDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GuideLauncher.this.activity.startActivity(intent);
        GuideState.setGuideShowed(guideType);
    }

    public void start() {
        // The Handler uses the calling thread's looper, so start needs a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(() -> showGuide(activity), 1000L);
    }
}
