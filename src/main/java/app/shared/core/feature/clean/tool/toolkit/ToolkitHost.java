/*
 * Contract a toolkit activity implements so its fragments can read the run's settings and the
 * scan's apps, and reach the pages to switch to, without knowing the activity class.
 */
package app.shared.core.feature.clean.tool.toolkit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.shared.core.feature.clean.tool.model.AppItem;

/**
 * The activity that hosts a toolkit function's pages: the scan, the confirm page, the run and the
 * result. The pages reach each other through it.
 */
public interface ToolkitHost {

    AppCompatActivity getActivity();

    /** BOOST, CPUCOOL or BATTERY. */
    String getFunction();

    String getFrom();

    String getResultType();

    String getPageTitle();

    /** The page shown after the run (or at once when the scan found nothing). */
    Fragment getResultFragment();

    Fragment getConfirmFragment();

    /** The apps the scan found. */
    List<AppItem> getItems();

    /** Shows the function's interstitial ad when one is ready; true when shown. */
    boolean showInterstitialAd();
}
