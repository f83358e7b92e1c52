/*
 * Supplies one prebuilt ad row through RecyclerView's view-cache extension hook. The constructor
 * builds the single holder and links it to its layout params. getViewForPositionAndType then hands
 * out that holder's view whenever the ad type is requested and the view is detached. In every
 * other case it returns null, and the Recycler falls back to its own pools and the adapter.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Gives a list its native ad row: for view type 0, which the list's adapter has no layout for, it
 * returns the ad view in a holder of its own. The holder counts as bound, so the adapter never
 * binds it, and is never recycled, so the same ad comes back whenever the row is laid out again.
 * It lives in RecyclerView's package because holders and their layout params link through
 * package-private fields.
 */
public class ADViewCache extends RecyclerView.ViewCacheExtension {
    public static final int AD_VIEW_TYPE = 0;

    private final RecyclerView recyclerView;
    private final RecyclerView.ViewHolder holder;

    public ADViewCache(Context context, RecyclerView recyclerView, View adView) {
        this.recyclerView = recyclerView;
        // A cached ad view may still sit in a page that showed it before.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // The FrameLayout gives the ad view a parent that RecyclerView can size with its own
        // layout params: full width, with the height taken from the ad's content.
        FrameLayout container = new FrameLayout(context);
        container.addView(adView);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        holder = new RecyclerView.ViewHolder(container) {
        };
        // The type is set directly because this holder never passes through the adapter, which is
        // what normally assigns it.
        holder.mItemViewType = AD_VIEW_TYPE;
        holder.setIsRecyclable(false);
        // Links the params back to the holder; RecyclerView finds a child's holder through this
        // field, so without it the returned view would have no holder.
        params.mViewHolder = holder;
    }

    @Override
    public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
        // Returns null for other types, and also while the ad view is still attached, because one
        // view cannot sit in two rows at once.
        if (type != AD_VIEW_TYPE || holder.itemView.getParent() != null) {
            return null;
        }
        holder.mPosition = position;
        // The owner is set here because the holder was created outside any RecyclerView.
        holder.mOwnerRecyclerView = recyclerView;
        // setFlags(flags, mask) sets BOUND and clears UPDATE, INVALID and REMOVED, so the view
        // counts as bound and up to date and is not sent to the adapter for binding.
        holder.setFlags(RecyclerView.ViewHolder.FLAG_BOUND, RecyclerView.ViewHolder.FLAG_BOUND
                | RecyclerView.ViewHolder.FLAG_UPDATE | RecyclerView.ViewHolder.FLAG_INVALID
                | RecyclerView.ViewHolder.FLAG_REMOVED);
        return holder.itemView;
    }
}
