package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Smallest version for the result page (the ad SDK helper writes the real one): the list's first
 * position shows the native ad view.
 */
public class ADViewCache extends RecyclerView.ViewCacheExtension {

    private final RecyclerView.ViewHolder holder;

    public ADViewCache(Context context, RecyclerView recyclerView, View adView) {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout frame = new FrameLayout(context);
        frame.addView(adView);
        holder = new RecyclerView.ViewHolder(frame) {
        };
        RecyclerView.LayoutParams params = recyclerView.getLayoutManager() != null
                ? recyclerView.getLayoutManager().generateDefaultLayoutParams()
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.mViewHolder = holder;
        frame.setLayoutParams(params);
    }

    @Override
    public View getViewForPositionAndType(@NonNull RecyclerView.Recycler recycler, int position, int type) {
        return position == 0 ? holder.itemView : null;
    }
}
