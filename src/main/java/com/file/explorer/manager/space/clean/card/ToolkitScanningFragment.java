/*
 * Shows the progress of an app scan for one toolkit function and moves on when it ends.
 * newInstance puts the function and source in the arguments, onViewCreated picks the title and
 * finds the views, and the scan then reports through the ScanResultContract.Listener callbacks.
 * onScanFinished asks the ToolkitHost activity which fragment comes next and replaces this page in
 * the toolkit container.
 */
package com.file.explorer.manager.space.clean.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.manager.space.clean.R;

import java.util.List;

import app.shared.core.feature.clean.tool.model.AppItem;
import app.shared.core.feature.clean.tool.toolkit.ToolkitHost;
import app.shared.core.feature.clean.tool.toolkit.scan.ScanResultContract;

/**
 * The scanning page: shows each app the scan finds, turning its ring on as the scan goes, then
 * opens the confirm page, or the run page at once when the scan found nothing.
 */
public class ToolkitScanningFragment extends BasicFragment implements ScanResultContract.Listener {

    /**
     * Set in onViewCreated; onScanProgress uses them only while a view exists.
     */
    public ImageView ring, appIcon;
    public TextView appName, progressText;

    public static ToolkitScanningFragment newInstance(String function, String fromSource) {
        Bundle args = new Bundle();
        args.putString("function", function);
        args.putString("from", fromSource);
        ToolkitScanningFragment fragment = new ToolkitScanningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toolkit_scanning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String function = requireArguments().getString("function");
        int title = "CPUCOOL".equals(function) ? R.string.toolkit_scanning_cpu
                : "BATTERY".equals(function) ? R.string.toolkit_scanning_battery : R.string.toolkit_scanning_boost;
        ((TextView) view.findViewById(R.id.scan_title)).setText(title);
        ring = view.findViewById(R.id.scan_ring);
        appIcon = view.findViewById(R.id.scan_app_icon);
        appName = view.findViewById(R.id.scan_app_name);
        progressText = view.findViewById(R.id.scan_progress);
        // Shows 0 until the first progress call.
        progressText.setText(getString(R.string.toolkit_scan_found, 0));
        if (activity instanceof ToolkitHost) {
            // Through the activity, so the action bar that the injected toolbar is keeps it.
            activity.setTitle(((ToolkitHost) activity).getPageTitle());
        }
    }

    @Override
    public void onScanProgress(AppItem item, int scanned, int total) {
        // Progress can arrive before the view exists or after it was destroyed, when these fields
        // are unset or belong to an old view.
        if (getView() == null) {
            return;
        }
        // Turns the ring in proportion to progress: 3 of 12 scanned gives 90 degrees, 12 of 12 a
        // full 360.
        ring.setRotation(360f * scanned / total);
        appIcon.setImageDrawable(item.loadIcon(context));
        appName.setText(item.label);
        // The count shown is the number scanned so far, not a separate found total.
        progressText.setText(getString(R.string.toolkit_scan_found, scanned));
    }

    @Override
    public void onScanFinished(List<AppItem> items) {
        // Skips the switch once the fragment is detached, as getParentFragmentManager would then
        // throw.
        if (!isAdded()) {
            return;
        }
        ToolkitHost host = (ToolkitHost) activity;
        // An empty result skips the confirm page and goes to the host's result fragment; the new
        // fragment is tagged with its simple class name.
        Fragment next = items.isEmpty() ? host.getResultFragment() : host.getConfirmFragment();
        getParentFragmentManager().beginTransaction()
                .replace(R.id.toolkit_container, next, next.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
