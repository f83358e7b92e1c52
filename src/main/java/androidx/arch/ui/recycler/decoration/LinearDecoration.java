/*
 * Adds a bottom gap after each item of a vertical list and can paint it. getItemOffsets decides
 * each gap's height, and onDraw reuses that same calculation to fill the gap under every visible
 * child with the paint color. A Builder gathers the color, the gap size and one footer exception.
 */
package androidx.arch.ui.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of one size and color below the items of a vertical list; the footer item (counted back
 * from the last) gets its own gap.
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int footerPosition;
    private final int footerSize;

    LinearDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        footerPosition = builder.footerPosition;
        footerSize = builder.footerSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that are being removed or animated have no adapter position, so they get no gap.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The footer is counted from the end. With 10 items, footer(0, 48) gives item 9 (10-1-9 =
        // 0) a 48 px gap, footer(1, 48) picks item 8, and the default -1 matches no item.
        outRect.set(0, 0, 0, state.getItemCount() - 1 - position == footerPosition ? footerSize : size);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Color 0 has alpha 0, so with no color set, the gaps stay empty and drawing is skipped.
        if (paint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            // Each rect spans the child's width and runs from its bottom edge down by that child's
            // own gap height.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
        }
    }

    public static class Builder {
        private int color;
        private int size;
        private int footerPosition = -1;
        private int footerSize;

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** The gap below the item {@code position} places before the last one. */
        public Builder footer(int position, int size) {
            this.footerPosition = position;
            this.footerSize = size;
            return this;
        }

        public LinearDecoration build() {
            return new LinearDecoration(this);
        }
    }
}
