/*
 * Fills in the phone boost's values for ToolkitRunFragment: result card type 1 and key "BOOST",
 * which the scanning and confirm pages treat like any unmatched key, plus running text and icon.
 */
package com.file.explorer.manager.space.clean.card;

import com.file.explorer.manager.space.clean.R;

/**
 * The phone boost's run page.
 */
public class PhoneBoostFragment extends ToolkitRunFragment {

    @Override
    protected int resultId() {
        return 1;
    }

    @Override
    protected String function() {
        return "BOOST";
    }

    @Override
    protected int runningText() {
        return R.string.toolkit_running_boost;
    }

    @Override
    protected int icon() {
        return R.mipmap.ic_card_boost;
    }
}
