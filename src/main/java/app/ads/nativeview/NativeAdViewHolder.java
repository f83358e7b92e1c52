/*
 * Bundles the views of one rendered native ad so they can be filled in and passed to listeners.
 * create looks up each view in the root by the ids held in a NativeAdStyle. An id absent from the
 * layout yields a null field, which is why every view except the root is nullable. The title and
 * description fields are final, while the remaining view fields can be reassigned after creation.
 */
package app.ads.nativeview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A simple class that keeps all the views for a native ad in a single structure.
 */
public class NativeAdViewHolder {
    /**
     * Ad root view.
     */
    @NonNull
    public final View rootView;
    @Nullable
    public final TextView titleView;
    @Nullable
    public final TextView descriptionView;
    @Nullable
    public TextView callToActionView;
    @Nullable
    public View mainImageView;
    @Nullable
    public View iconView;
    @Nullable
    public View adChoiceView;

    public NativeAdViewHolder(@NonNull View view,
                               @Nullable TextView titleView,
                               @Nullable TextView descriptionView,
                               @Nullable TextView callToActionView,
                               @Nullable View mainImageView,
                               @Nullable View iconView,
                               @Nullable View adChoiceView
    ) {
        this.rootView = view;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.callToActionView = callToActionView;
        this.mainImageView = mainImageView;
        this.iconView = iconView;
        this.adChoiceView = adChoiceView;
    }

    @NonNull
    public static NativeAdViewHolder create(@NonNull View view, @NonNull NativeAdStyle adStyle) {
        TextView titleView = view.findViewById(adStyle.titleId);
        TextView descriptionView = view.findViewById(adStyle.descriptionId);
        // findViewById is generic, so these assignments cast implicitly; a view at that id that is
        // not a TextView throws ClassCastException here.
        TextView callToActionView = view.findViewById(adStyle.callToActionId);
        View mainImageView = view.findViewById(adStyle.mainImageId);
        View iconView = view.findViewById(adStyle.iconId);
        View adChoiceView = view.findViewById(adStyle.adChoiceId);

        return new NativeAdViewHolder(
            view,
            titleView,
            descriptionView,
            callToActionView,
            mainImageView,
            iconView,
            adChoiceView
        );
    }
}
