/*
 * Binds NotifySwitchItem rows to two layouts registered by view type: type 1 uses the parent row
 * layout and type 2 uses the child row layout. convert copies the title, summary and checked state
 * from item.data into the row. No listener is attached here; NotifySwitchFragment handles switch
 * clicks through child click ids.
 */
package com.file.explorer.manager.space.clean.settings;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.file.explorer.manager.space.clean.R;

import org.jetbrains.annotations.NotNull;

import app.guard.rating.NotifySwitchItem;

public class NotifySwitchAdapter extends BaseMultiItemQuickAdapter<NotifySwitchItem, BaseViewHolder> {
    public NotifySwitchAdapter() {
        addItemType(1, R.layout.swtich_parent_item);
        addItemType(2, R.layout.swtich_child_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, NotifySwitchItem item) {
        holder.setText(R.id.notify_switch_title, item.data.getTitle());
        holder.setText(R.id.notify_switch_des, item.data.getSummary());
        ((SwitchCompat) holder.getView(R.id.switch_reminder)).setChecked(item.data.isChecked());
    }
}
