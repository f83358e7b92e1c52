/*
 * Adds a downward slide to the default add animation: a translation from one item height above the
 * resting place down to zero runs beside the fade that DefaultItemAnimator plays.
 */
package com.file.explorer.manager.space.clean.animator;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Added items slide down into place from above as they fade in.
 */
public class SlideInDownAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // A view with no height yet starts and ends at 0, so it only fades.
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.getHeight(), 0f);
        slide.setDuration(getAddDuration());
        slide.start();
        return super.animateAdd(holder);
    }
}
