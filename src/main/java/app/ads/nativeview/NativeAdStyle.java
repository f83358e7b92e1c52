/*
 * Describes how a native ad is laid out and tinted. It names the layout to inflate and the view
 * ids for the title, description, call-to-action, main image, icon and ad-choice view. It also
 * holds optional colors, a call-to-action background, clickable ids and an action listener.
 * Builder gathers the ids and an extras map, and the constructor copies them into final fields;
 * colors and the listener are set later through setters. applyStyle pushes the set colors onto a
 * rendered root view, and NativeAdViewHolder.create uses the same ids to find the views.
 */
package app.ads.nativeview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.spirit.ads.core.R;

import app.ads.core.ResourceIds;
import app.ads.core.nativead.event.AdEventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to specify the style for rendering a native ad.
 */
public class NativeAdStyle {
    /**
     * 广告行为监听器
     */
    public interface ActionListener {
        void onAction(@NonNull AdEventType adEventType, @NonNull NativeAdViewHolder nativeAdViewHolder);
    }

    /**
     * Both default styles map the same view ids and differ only in the layout resource. Each of
     * the two layouts therefore needs views with these ids for the holder and applyStyle to find
     * them.
     */
    public static NativeAdStyle createDefaultLayout1() {
        return (new NativeAdStyle.Builder(R.layout._default_native_ad_layout_1))
            .callToActionId(R.id.default_ad_call_to_action)
            .iconId(R.id.default_ad_icon)
            .mainImageId(R.id.default_ad_main_img)
            .adChoiceId(R.id.default_ad_choice)
            .descriptionId(R.id.default_ad_desc)
            .titleId(R.id.default_ad_title)
            .build();
    }

    public static NativeAdStyle createDefaultLayout2() {
        return (new NativeAdStyle.Builder(R.layout._default_native_ad_layout_2))
            .callToActionId(R.id.default_ad_call_to_action)
            .iconId(R.id.default_ad_icon)
            .mainImageId(R.id.default_ad_main_img)
            .adChoiceId(R.id.default_ad_choice)
            .descriptionId(R.id.default_ad_desc)
            .titleId(R.id.default_ad_title)
            .build();
    }

    public final int layoutId;
    public final int titleId;
    public final int descriptionId;
    public final int callToActionId;

    public final int mainImageId;
    public final int iconId;
    public final int adChoiceId;
    /**
     * Taken from the builder by reference, so later putExtra calls on that same builder also show
     * up here.
     */
    @NonNull
    public final Map<String, Integer> extras;

    /**
     * -1 marks a color as unset, and applyStyle skips unset colors. Because opaque white is also
     * the int -1 (0xFFFFFFFF), it cannot be applied through these fields.
     */
    public int backgroundColor = -1;
    /**
     * This drawable is applied to the call-to-action view, not to the root.
     */
    public Drawable background = null;
    public int callToActionTextColor = -1;
    public int titleTextColor = -1;
    public int descriptionTextColor = -1;
    /**
     * Only addClickableIds writes to this list, and it replaces the contents wholesale.
     */
    @ArrayRes
    @NonNull
    public final List<Integer> clickableIds = new ArrayList<>();
    @Nullable
    public ActionListener listener;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getCallToActionTextColor() {
        return callToActionTextColor;
    }

    public void setCallToActionTextColor(int callToActionTextColor) {
        this.callToActionTextColor = callToActionTextColor;
    }

    public int getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public void setDescriptionTextColor(int descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
    }

    /**
     * A read-only view over the live list, so later addClickableIds calls show through it.
     */
    public final List<Integer> getClickableIds() {
        return Collections.unmodifiableList(clickableIds);
    }

    /**
     * Replaces rather than appends: a non-empty list clears the old ids first, while null or an
     * empty list leaves them intact. Null entries are dropped, so [1, null, 2] stores [1, 2].
     */
    public final void addClickableIds(@Nullable List<Integer> ids) {
        if (ids != null && ids.size() > 0) {
            clickableIds.clear();
            for (Integer id: ids) {
                if (id == null) {
                    continue;
                }
                clickableIds.add(id);
            }
        }
    }

    @Nullable
    public ActionListener getListener() {
        return listener;
    }

    public void setListener(@Nullable ActionListener listener) {
        this.listener = listener;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * 应用广告样式
     *
     * @param rootView 广告布局View
     */
    public void applyStyle(View rootView) {
        // Any failure is caught and printed, such as findViewById returning null for a missing id
        // or a view that is not a TextView. Steps after the failing one are then skipped.
        try {
            if (-1 != this.backgroundColor) {
                rootView.setBackgroundColor(backgroundColor);
            }

            if (-1 != this.titleTextColor) {
                ((TextView) rootView.findViewById(this.titleId)).setTextColor(this.titleTextColor);
            }
            if (-1 != this.descriptionTextColor) {
                ((TextView) rootView.findViewById(this.descriptionId)).setTextColor(this.descriptionTextColor);
            }
            if (-1 != this.callToActionTextColor) {
                ((TextView) rootView.findViewById(this.callToActionId)).setTextColor(this.callToActionTextColor);
            }

            if (null != this.background) {
                rootView.findViewById(this.callToActionId).setBackground(this.background);
            }

            // When the container at ResourceIds.containerId holds exactly one child, that child
            // gets the background color as well as the root. A container with zero or several
            // children is left alone.
            View innerView = rootView.findViewById(ResourceIds.containerId);
            if (-1 != this.backgroundColor && innerView instanceof ViewGroup && ((ViewGroup) innerView).getChildCount() == 1) {
                ((ViewGroup) innerView).getChildAt(0).setBackgroundColor(this.backgroundColor);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the builder through its static getters; any view id never set on the builder stays 0.
     */
    public NativeAdStyle(@NonNull Builder builder) {
        this.layoutId = Builder.getLayoutId(builder);
        this.titleId = Builder.getTitleId(builder);
        this.descriptionId = Builder.getDescriptionId(builder);
        this.callToActionId = Builder.getCallToActionId(builder);
        this.mainImageId = Builder.getMainImageId(builder);
        this.iconId = Builder.getIconId(builder);
        this.adChoiceId = Builder.getAdChoiceId(builder);
        this.extras = Builder.getExtras(builder);
    }

    public final static class Builder {
        /**
         * The constructor replaces this with a new HashMap, so putExtra never writes into the
         * immutable empty map. Every style built before setExtras shares this same map.
         */
        @NonNull
        public Map<String, Integer> extras = Collections.emptyMap();

        public int iconId;
        public int mainImageId;
        public int adChoiceId;
        public int titleId;
        public int descriptionId;
        public int callToActionId;
        public final int layoutId;

        /**
         * @param layoutId the XML layout to use when inflating ads.
         */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
            this.extras = new HashMap<>();
        }

        /**
         * Extra generic content.
         */
        @NonNull
        public final Builder putExtra(String key, int value) {
            this.extras.put(key, value);
            return this;
        }

        /**
         * Extra generic content.
         */
        @NonNull
        public final Builder setExtras(Map<String, Integer> extras) {
            // Copies the argument, so later changes to it don't reach styles built afterwards, and
            // styles built earlier keep the old map. A null argument throws NullPointerException
            // from the HashMap constructor.
            this.extras = new HashMap<>(extras);
            return this;
        }

        @NonNull
        public final NativeAdStyle build() {
            return new NativeAdStyle(this);
        }

        @NonNull
        public final Builder callToActionId(int id) {
            this.callToActionId = id;
            return this;
        }

        @NonNull
        public final Builder iconId(int id) {
            this.iconId = id;
            return this;
        }

        @NonNull
        public final Builder mainImageId(int id) {
            this.mainImageId = id;
            return this;
        }

        @NonNull
        public final Builder adChoiceId(int id) {
            this.adChoiceId = id;
            return this;
        }

        @NonNull
        public final Builder descriptionId(int id) {
            this.descriptionId = id;
            return this;
        }

        @NonNull
        public final Builder titleId(int id) {
            this.titleId = id;
            return this;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getDescriptionId(Builder builder) {
            return builder.descriptionId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        public static int getMainImageId(Builder builder) {
            return builder.mainImageId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getAdChoiceId(Builder builder) {
            return builder.adChoiceId;
        }

        /**
         * Returns a raw Map, which the NativeAdStyle constructor assigns unchecked to its typed
         * extras field.
         */
        public static Map getExtras(Builder builder) {
            return builder.extras;
        }
    }
}
