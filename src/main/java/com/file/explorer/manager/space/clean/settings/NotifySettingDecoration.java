/*
 * Draws thin dividers between the rows of a RecyclerView. getItemOffsets reserves dividerHeight
 * pixels below every row except adapter position 0. onDrawOver then paints a line at the bottom
 * edge of the visible children. The line is painted over the item views, and with a leading inset
 * it is shifted right. When hasLeadingInset is set, no line is drawn under the first visible
 * child.
 */
package com.file.explorer.manager.space.clean.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

public class NotifySettingDecoration extends RecyclerView.ItemDecoration {
    public final float leftInset;
    public final int dividerHeight;
    public final Paint dividerPaint;
    public boolean hasLeadingInset;
    public Context context;

    public NotifySettingDecoration(Context context, boolean hasLeadingInset) {
        super();
        this.context = context;
        // The divider is half a dp thick. With a leading inset, lines start 34 dp from the left
        // edge; otherwise they start at x = 0.
        dividerHeight = ToolUtils.dp2px(this.context, 0.5f);
        this.hasLeadingInset = hasLeadingInset;
        leftInset = hasLeadingInset ? ToolUtils.dp2px(this.context, 34.0f) : 0.0f;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.card_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first adapter item gets no extra bottom space, and every other row reserves room for
        // one divider.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // with a leading inset no divider is drawn under the first child
        int position = hasLeadingInset ? 1 : 0;
        // The loop stops before the last visible child. For example, with 5 children and an inset,
        // lines go under children 1, 2 and 3. These are layout child indexes, not adapter
        // positions.
        while (position < childCount - 1) {
            int bottom = parent.getChildAt(position).getBottom();
            // The line runs from leftInset to the full parent width at the child's bottom edge.
            canvas.drawLine(leftInset, bottom, parent.getWidth(), bottom, dividerPaint);
            position++;
        }
        super.onDrawOver(canvas, parent, state);
    }
}
