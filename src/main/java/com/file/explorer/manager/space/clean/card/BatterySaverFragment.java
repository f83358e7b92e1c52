/*
 * Fills in the battery saver's values for ToolkitRunFragment: result card type 3, the function key
 * "BATTERY" that the scanning and confirm pages match on, and its running text and icon.
 */
package com.file.explorer.manager.space.clean.card;

import com.file.explorer.manager.space.clean.R;

/**
 * The battery saver's run page.
 */
public class BatterySaverFragment extends ToolkitRunFragment {

    @Override
    protected int resultId() {
        return 3;
    }

    @Override
    protected String function() {
        return "BATTERY";
    }

    @Override
    protected int runningText() {
        return R.string.toolkit_running_battery;
    }

    @Override
    protected int icon() {
        return R.mipmap.ic_card_battery;
    }
}
