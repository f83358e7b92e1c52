/*
 * Shows a list of language names as checkable rows and switches the app language when a different
 * row is tapped. The row whose text equals selectedLanguage is drawn checked with its icon
 * visible, and every other row is unchecked with its icon hidden. A click on a new row saves the
 * choice under "select_language" in the "app" key-value store and clears the language helper's
 * cached prefs. It then starts NotifySplashActivity in a new task, posts a LANGUAGE_CHANGED event
 * on the default EventBus and finishes the hosting Activity. The constructor accepts only an
 * Activity context, because that last step needs one.
 */
package com.file.explorer.manager.space.clean.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;

import app.event.AppEvent;
import app.locale.LanguageHelper;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class LanguageRecycleAdapter extends RecyclerView.Adapter<LanguageRecycleAdapter.LanguageViewHolder> implements View.OnClickListener {
    public Context context;
    public List<String> languages;
    /**
     * Must not be null: both onBindViewHolder and onClick call equals on it. Rows that hold the
     * same string are all shown checked.
     */
    public String selectedLanguage;

    public LanguageRecycleAdapter(Context context, List<String> languages, String selectedLanguage) {
        // Rejecting a non-Activity context here guarantees that the (Activity) cast in onClick
        // cannot fail later.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context 需要是instanceof Activity，因为点击需要finish这个Activity");
        }
        this.context = context;
        this.languages = languages;
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull LanguageViewHolder holder, int position) {
        String language = languages.get(position);
        // The language string is stored as the row's tag so that the single shared click listener
        // can tell which row was tapped.
        holder.itemView.setTag(language);
        holder.textView.setText(language);
        if (selectedLanguage.equals(language)) {
            holder.textView.setChecked(true);
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setChecked(false);
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }
        // The adapter itself is the listener for every row, and onClick reads the row's tag to
        // learn the choice.
        holder.itemView.setOnClickListener(this);
    }


    @NonNull
    @NotNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view yet, which RecyclerView requires.
        final View view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Tapping the language that is already selected does nothing, so there is no restart.
        if (selectedLanguage.equals(v.getTag())) {
            return;
        }
        selectedLanguage = (String) v.getTag();
        KeyValueStore appKeyValueStore = KeyValueStoreProvider.getKeyValueStore("app");
        // The new value is written before the cache is cleared and the splash is started, so both
        // steps run after the choice is stored.
        appKeyValueStore.put("select_language", selectedLanguage);
        LanguageHelper.clearCachePrefs(FileMasterAppContext.getContext());
        Intent intent = new Intent(context, NotifySplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The event is posted before the Activity finishes, so subscribers hear of the change
        // while this screen still exists.
        EventBus.getDefault().post(new AppEvent(AppEvent.LANGUAGE_CHANGED, null));
        ((Activity) context).finish();
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView textView;
        public ImageView checkedIcon;

        public LanguageViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_language_text);
            checkedIcon = itemView.findViewById(R.id.iv_checked);
        }
    }
}
