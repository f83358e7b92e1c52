/*
 * Fills in the CPU cooler's values for ToolkitRunFragment: result card type 4, the function key
 * "CPUCOOL" that the scanning and confirm pages match on, and its running text and icon.
 */
package com.file.explorer.manager.space.clean.card;

import com.file.explorer.manager.space.clean.R;

/**
 * The CPU cooler's run page.
 */
public class CpuCoolerFragment extends ToolkitRunFragment {

    @Override
    protected int resultId() {
        return 4;
    }

    @Override
    protected String function() {
        return "CPUCOOL";
    }

    @Override
    protected int runningText() {
        return R.string.toolkit_running_cpu;
    }

    @Override
    protected int icon() {
        return R.mipmap.ic_card_cpu;
    }
}
