/*
 * Base of the three toolkit run pages, whose subclasses supply the result card type, function key,
 * running text and icon. onViewCreated reads the app count and real flag, starts a progress
 * animation over the bar and registers for ActionEvents; onDestroyView undoes both. An animation
 * that ends without being cancelled leads to showResult, which builds the result fragment's
 * arguments from the subclass and host.
 */
package com.file.explorer.manager.space.clean.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.shared.core.feature.clean.tool.toolkit.ToolkitHost;
import app.shared.core.event.ActionEvent;

/**
 * The run page of a toolkit function, shown with the number of chosen apps: after a real run
 * (the apps were stopped already) it only closes the run, else it plays the run over the apps.
 * Then the interstitial ad has its chance and the result page follows.
 */
public abstract class ToolkitRunFragment extends BasicFragment {

    /**
     * Run lengths in milliseconds: the full animation when the run is not real, the short one when
     * it is.
     */
    static final long RUN_MILLIS = 2400L;
    static final long DONE_MILLIS = 600L;

    public ValueAnimator progress;

    /** The result page's card type of this function. */
    protected abstract int resultId();

    protected abstract String function();

    @StringRes
    protected abstract int runningText();

    @DrawableRes
    protected abstract int icon();

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toolkit_run, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        int count = args.getInt(ToolkitMasterActivity.APP_COUNTS_KEY, 0);
        // Both default when absent: a count of 0 and a non-real run, which plays the full 2400 ms.
        boolean real = args.getBoolean(ToolkitMasterActivity.REAL_FUNCTION_KEY, false);
        ((ImageView) view.findViewById(R.id.run_icon)).setImageResource(icon());
        ((TextView) view.findViewById(R.id.run_title)).setText(runningText());
        ((TextView) view.findViewById(R.id.run_count)).setText(getString(R.string.toolkit_run_count, count));
        ProgressBar bar = view.findViewById(R.id.run_progress);
        // Animates from 0 to the bar's own maximum, so the bar fills completely whatever its max
        // is.
        progress = ValueAnimator.ofInt(0, bar.getMax());
        progress.setDuration(real ? DONE_MILLIS : RUN_MILLIS);
        progress.addUpdateListener(animation -> bar.setProgress((int) animation.getAnimatedValue()));
        progress.addListener(new AnimatorListenerAdapter() {
            // One flag per animator: cancel() calls onAnimationCancel before onAnimationEnd, and
            // this flag keeps a cancelled run from opening the result page.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    showResult();
                }
            }
        });
        progress.start();
        // Registered after the animator exists, since a pause or resume event acts on it straight
        // away; onDestroyView unregisters, as EventBus throws on a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancelling here marks the run cancelled, so leaving the page mid-run never opens the
        // result.
        progress.cancel();
        super.onDestroyView();
    }

    @Subscribe
    public void onActionEvent(ActionEvent event) {
        if (event.action == ActionEvent.ACTION_PAUSE) {
            progress.pause();
        } else if (event.action == ActionEvent.ACTION_RESUME) {
            progress.resume();
        }
    }

    private void showResult() {
        // The animation can end after the fragment was removed, and then there is no activity to
        // hand over to.
        if (!isAdded()) {
            return;
        }
        ToolkitHost host = (ToolkitHost) activity;
        host.showInterstitialAd();
        AppModuleService service = SliceComponent.getDefault().getSlice(AppModuleService.class);
        // Without an AppModuleService slice the page falls back to ToolKitResultFragment.
        Fragment result = service != null ? service.getFragment() : new ToolKitResultFragment();
        Bundle args = new Bundle();
        // For example CpuCoolerFragment sends _id 4 and function "CPUCOOL"; from and
        // to_result_type come from the host.
        args.putInt("_id", resultId());
        args.putString("function", function());
        args.putString("from", host.getFrom());
        args.putString("to_result_type", host.getResultType());
        args.putBoolean("show_ad", true);
        result.setArguments(args);
        if (activity instanceof ActionBarContainer) {
            ((ActionBarContainer) activity).getToolbar().setVisibility(View.GONE);
        }
        // commitAllowingStateLoss lets the swap go through even when the animation ends after the
        // activity saved its state, where commit would throw.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.toolkit_container, result, "result")
                .commitAllowingStateLoss();
    }
}
