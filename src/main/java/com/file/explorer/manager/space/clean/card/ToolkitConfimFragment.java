/*
 * Lists the host's found apps for one toolkit function and hands the checked ones to a listener.
 * newInstance stores the function and source; onViewCreated takes the items from the ToolkitHost
 * activity, picks texts by function and binds the rows. The checked state lives in each AppItem,
 * so row taps, the count and the final selection all read one list, and the confirmed flag lets
 * the confirmation happen at most once.
 */
package com.file.explorer.manager.space.clean.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.CustomType;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.manager.space.clean.R;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.feature.clean.tool.model.AppItem;
import app.shared.core.feature.clean.tool.toolkit.ToolkitHost;

/**
 * The confirm page: the apps the scan found, each checked until the user unchecks it, and the
 * function's button, which hands the checked ones to the {@link ConfirmListener}.
 */
public class ToolkitConfimFragment extends BasicFragment {

    /**
     * Set by the host through setConfirmListener and called once, with a fresh list of the checked
     * items and the "from" argument.
     */
    public interface ConfirmListener {
        /**
         * @param selectType "all" when every found app stayed checked, else "part"
         */
        void onConfirm(List<AppItem> list, String fromSource, String selectType);
    }

    public ConfirmListener confirmListener;
    /**
     * Empty until onViewCreated replaces it with the host's list, so checkedItems before then
     * finds nothing.
     */
    public List<AppItem> items = new ArrayList<>();
    public TextView countView, actionButton;
    public boolean confirmed;

    public static ToolkitConfimFragment newInstance(String function, String fromSource) {
        Bundle args = new Bundle();
        args.putString("function", function);
        args.putString("from", fromSource);
        ToolkitConfimFragment fragment = new ToolkitConfimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toolkit_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String function = requireArguments().getString("function");
        // The activity must implement ToolkitHost; any other activity makes this cast throw.
        items = ((ToolkitHost) activity).getItems();
        countView = view.findViewById(R.id.confirm_count);
        ((TextView) view.findViewById(R.id.confirm_desc)).setText("CPUCOOL".equals(function) ? R.string.toolkit_confirm_cpu
                : "BATTERY".equals(function) ? R.string.toolkit_confirm_battery : R.string.toolkit_confirm_boost);
        actionButton = view.findViewById(R.id.confirm_button);
        // Any function other than "CPUCOOL" or "BATTERY", null included, gets the boost texts,
        // here and in the description above.
        actionButton.setText("CPUCOOL".equals(function) ? R.string.dialog_cpu_action
                : "BATTERY".equals(function) ? R.string.dialog_battery_action : R.string.dialog_boost_action);
        actionButton.setOnClickListener(v -> onStopClicked());

        // One view type: the type function returns 0 for every position, matching the single
        // type(0) registration with its layout.
        RecyclerAdapter<AppItem> adapter = CustomType.user((a, position) -> 0)
                .type(0).layout(R.layout.item_toolkit_app).injector(new TargetInjector<AppItem>() {
                    // Binding always sets the checkbox from item.checked, so a recycled row shows
                    // its own item's state rather than the last one drawn.
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<AppItem> adapter, AppItem item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ((ImageView) holder.getFinder().find(R.id.app_icon)).setImageDrawable(item.loadIcon(context));
                        holder.getFinder().label(R.id.app_name, item.label);
                        ((CheckBox) holder.getFinder().find(R.id.app_check)).setChecked(item.checked);
                    }
                })
                .performer((a, holder, item) -> holder.getFinder().click(R.id.app_row, v -> {
                    AppItem app = (AppItem) item;
                    // The model is toggled first; the checkbox is then set directly instead of
                    // rebinding the row, and updateCount recounts the whole list.
                    app.checked = !app.checked;
                    ((CheckBox) holder.getFinder().find(R.id.app_check)).setChecked(app.checked);
                    updateCount();
                }))
                .save()
                .adapt();
        adapter.submitData(items);
        RecyclerView list = view.findViewById(R.id.confirm_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        updateCount();
    }

    /**
     * Builds a new list on every call, in the order of items; for 5 items with the 2nd and 4th
     * unchecked it returns the other 3.
     */
    private List<AppItem> checkedItems() {
        List<AppItem> checked = new ArrayList<>();
        for (AppItem item : items) {
            if (item.checked) {
                checked.add(item);
            }
        }
        return checked;
    }

    private void updateCount() {
        int count = checkedItems().size();
        countView.setText(String.valueOf(count));
        // Unchecking the last checked app disables the button, and after confirmation it stays
        // disabled whatever the count.
        actionButton.setEnabled(count > 0 && !confirmed);
    }

    /**
     * Runs the function on the checked apps: the button, and the stop dialog's action on this page.
     */
    public void onStopClicked() {
        List<AppItem> checked = checkedItems();
        // Returns quietly after a first confirmation, with nothing checked, or without a listener,
        // so repeated taps or a later stop-dialog action cannot run the function twice.
        if (confirmed || checked.isEmpty() || confirmListener == null) {
            return;
        }
        // Marked before calling out, so a call back into this method from the listener is already
        // ignored.
        confirmed = true;
        actionButton.setEnabled(false);
        requireView().findViewById(R.id.confirm_progress).setVisibility(View.VISIBLE);
        // selectType compares counts: 5 found and 5 checked gives "all", 5 found and 3 checked
        // gives "part".
        confirmListener.onConfirm(checked, requireArguments().getString("from"), checked.size() == items.size() ? "all" : "part");
    }
}
