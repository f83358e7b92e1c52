/*
 * Base for adapters that keep a FlowAdData next to the context and owning controller they pass to
 * BaseAdapter; subclasses read it through mFlowAdData, and other callers through getFlowAdData().
 */
package app.ads.web;

import android.content.Context;

import com.spirit.ads.data.FlowAdData;

import app.ads.core.ad.controller.AdController;
import app.sdk.ads.adapters.common.base.BaseAdapter;

/**
 * Base of a flow ad adapter: an ad that shows a web page, with the page and the campaign its
 * clicks are credited to.
 */
public abstract class FlowAdapter extends BaseAdapter {

    protected final FlowAdData mFlowAdData;

    protected FlowAdapter(Context context, AdController ownerController, FlowAdData flowAdData) {
        super(context, ownerController);
        mFlowAdData = flowAdData;
    }

    public FlowAdData getFlowAdData() {
        return mFlowAdData;
    }
}
