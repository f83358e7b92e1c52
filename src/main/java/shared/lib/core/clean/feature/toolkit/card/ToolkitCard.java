/*
 * Immutable card data plus a Describer callback. description runs the callback on every call and
 * passes it the card and its extra, so the text reflects the device at that moment rather than at
 * build time.
 */
package shared.lib.core.clean.feature.toolkit.card;

import androidx.annotation.DrawableRes;

/**
 * A tool card of the result page: 0 clean, 1 boost, 2 security, 3 battery, 4 cpu, 5 the uninstall
 * survey. Its description is worked out when shown, from the card and its extra figure.
 */
public class ToolkitCard {

    public interface Describer {
        String describe(ToolkitCard card, Object extra);
    }

    public final int type;
    public final String title;
    @DrawableRes
    public final int icon;
    public final String action;
    private final Describer describer;
    private final Object extra;

    public ToolkitCard(Describer describer, int type, String title, @DrawableRes int icon, String action) {
        // Cards built this way have a null extra, so their describer must not rely on it.
        this(describer, type, title, icon, action, null);
    }

    public ToolkitCard(Describer describer, int type, String title, @DrawableRes int icon, String action, Object extra) {
        this.describer = describer;
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.action = action;
        this.extra = extra;
    }

    public String description() {
        return describer.describe(this, extra);
    }

    public Object extra() {
        return extra;
    }
}
