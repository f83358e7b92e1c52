/*
 * Splits a scan into two sides. ToolkitPresenter needs only the function and the activity from
 * View. Any fragment of that activity implementing Listener is found by type and called on the
 * main thread.
 */
package app.shared.core.feature.clean.tool.toolkit.scan;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.shared.core.feature.clean.tool.model.AppItem;

/**
 * A toolkit scan: the page it runs for, and the pages that show it as it goes.
 */
public interface ScanResultContract {

    interface View {
        /** Which scan: BOOST, CPUCOOL or BATTERY. */
        String getFunction();

        AppCompatActivity getActivity();
    }

    /** A fragment of the view's activity that shows the scan. */
    interface Listener {
        /**
         * scanned counts from 1: the first item arrives with scanned 1, the last with scanned
         * equal to total.
         */
        void onScanProgress(AppItem item, int scanned, int total);

        void onScanFinished(List<AppItem> items);
    }
}
