/*
 * A RecyclerView whose height can be capped by a maxHeight XML attribute. When maxHeight is
 * positive, onMeasure replaces the parent's height spec with AT_MOST maxHeight. Short content
 * still wraps, and taller content is held to the cap and scrolls.
 */
package com.file.explorer.manager.space.clean.language;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.R;

import org.jetbrains.annotations.NotNull;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Changing this at runtime affects only later measure passes.
     */
    public int maxHeight = 0;

    public MaxHeightRecyclerView(@NonNull @NotNull Context context) {
        // Each constructor chains to the three-argument one, so parseAttributes runs exactly once
        // whichever one is used.
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the maxHeight attribute. If it is absent, maxHeight stays 0, meaning no cap.
        // Negative values such as match_parent or wrap_content also leave the view uncapped.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        // The TypedArray is recycled right after the single read, as the framework requires.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // This replaces the parent's spec entirely. With maxHeight 400 px and a parent
            // offering EXACTLY 1000, the view measures up to 400. With a parent offering AT_MOST
            // 300, it may still ask for up to 400.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
