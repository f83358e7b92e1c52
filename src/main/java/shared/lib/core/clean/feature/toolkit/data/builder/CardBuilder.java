/*
 * Builds the list in the order clean, boost, CPU, battery, security, which differs from the type
 * numbers 0, 1, 4, 3, 2 that the cards carry. Most descriptions read their figure when shown; only
 * the battery consumer count is taken once, here, and it travels as the card's extra.
 */
package shared.lib.core.clean.feature.toolkit.data.builder;

import android.content.Context;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;

import com.file.explorer.manager.space.clean.R;

import java.util.ArrayList;
import java.util.List;

import app.common.core.feature.toolkit.tools.battery.BatteryUtils;
import app.common.core.feature.toolkit.tools.cpu.CpuTempMonitor;
import shared.app.core.feature.toolkit.base.status.memory.PercentProvider;
import shared.lib.core.clean.feature.toolkit.card.ToolkitCard;

/**
 * The five tool cards, each with the device figure that calls for it.
 */
public class CardBuilder {

    public List<ToolkitCard> build() {
        Context context = AppContextLike.getAppContext();
        List<ToolkitCard> cards = new ArrayList<>();
        cards.add(new ToolkitCard((card, extra) -> Resource.getString(R.string.toolkit_card_clean_desc), 0,
                Resource.getString(R.string.toolkit_card_clean), R.mipmap.ic_card_clean, Resource.getString(R.string.toolkit_card_action_clean)));
        // A new provider with refresh set reads memory each time the boost description is asked
        // for.
        cards.add(new ToolkitCard((card, extra) -> Resource.getString(R.string.toolkit_card_boost_desc, new PercentProvider().getPercent(true) + "%"), 1,
                Resource.getString(R.string.app_card_phone_boost), R.mipmap.ic_card_boost, Resource.getString(R.string.toolkit_card_action_boost)));
        cards.add(new ToolkitCard((card, extra) -> {
            float temperature = CpuTempMonitor.getInstance().getTemperature();
            // A reading of zero or below gets the unknown-temperature text instead of a figure.
            return temperature <= 0f ? Resource.getString(R.string.toolkit_card_cpu_desc_unknown)
                    : Resource.getString(R.string.toolkit_card_cpu_desc, CpuTempMonitor.getInstance().formatTemperature(temperature));
        }, 4, Resource.getString(R.string.app_card_cpu_cooler), R.mipmap.ic_card_cpu, Resource.getString(R.string.toolkit_card_action_cool)));
        // The count is taken at build time, so the battery text keeps it even if apps change
        // later.
        int consumers = BatteryUtils.getPowerConsumingApps(context).size();
        // The extra is the boxed count from above: with 3 consumers the text names 3, and with
        // none it falls back to the current battery level as a percentage.
        cards.add(new ToolkitCard((card, extra) -> (int) extra > 0 ? Resource.getString(R.string.toolkit_card_battery_desc, String.valueOf(extra))
                : Resource.getString(R.string.toolkit_card_battery_desc_level, BatteryUtils.getBatteryPercent(context) + "%"), 3,
                Resource.getString(R.string.app_card_battery_saver), R.mipmap.ic_card_battery, Resource.getString(R.string.toolkit_card_action_save), consumers));
        cards.add(new ToolkitCard((card, extra) -> Resource.getString(R.string.toolkit_card_security_desc), 2,
                Resource.getString(R.string.app_card_security), R.mipmap.ic_card_security, Resource.getString(R.string.toolkit_card_action_scan)));
        return cards;
    }
}
