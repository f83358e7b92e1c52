/*
 * Builds platform AlertDialogs for text entry, password entry and file-name conflicts, and reports
 * every outcome through a single Listener call carrying the button code and, for OK, the typed
 * text. Text and password entry share one builder and differ only in input type. The conflict
 * dialog lists four choices; choosing rename opens a second input dialog and maps its result back
 * to the conflict codes, so the caller handles both dialogs through one listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.file.explorer.R;

import java.io.File;

/**
 * Input, password and name-conflict dialogs. Each answer goes to one {@link Listener} call;
 * Cancel, back and touching outside answer {@link DialogInterface#BUTTON_NEGATIVE} with no text.
 */
public final class Dialogs {

    /**
     * The index of rename in the items array, and also the which value passed on with a typed new
     * name.
     */
    private static final int CONFLICT_RENAME = 2;

    public interface Listener {
        void onResult(DialogInterface dialog, int which, @Nullable String arg);
    }

    private Dialogs() {
    }

    public static void showInput(Context context, String title, @Nullable String text, String hint,
                                        Listener listener) {
        // Plain text entry with no message.
        showText(context, title, null, text, hint, InputType.TYPE_CLASS_TEXT, listener);
    }

    public static void showPassword(Context context, String title, @Nullable String message,
                                           @Nullable String text, String hint, Listener listener) {
        // The password variation hides the typed characters, and it takes effect only when
        // combined with TYPE_CLASS_TEXT.
        showText(context, title, message, text, hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, listener);
    }

    /**
     * Asks what to do with name, which already exists in dir: keep both (which = 0), replace (1),
     * rename to a typed name (2, the name in arg) or skip (3).
     */
    public static void showConfirm(Context context, File dir, String name, Listener listener) {
        String[] items = {
                context.getString(R.string.app_explorer_conflict_keep_both),
                context.getString(R.string.app_explorer_conflict_replace),
                context.getString(R.string.app_explorer_conflict_rename),
                context.getString(R.string.app_explorer_conflict_skip)};
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_explorer_conflict_title, name, dir.getName()))
                .setItems(items, (dialog, which) -> {
                    // For list items, which is the item's index, so keep both, replace and skip
                    // pass straight through as 0, 1 and 3.
                    if (which != CONFLICT_RENAME) {
                        listener.onResult(dialog, which, null);
                        return;
                    }
                    // The field is pre-filled with the clashing name. OK reports CONFLICT_RENAME
                    // with the typed text, while Cancel, back and touching outside report
                    // BUTTON_NEGATIVE with null text.
                    showInput(context, items[CONFLICT_RENAME], name,
                            context.getString(R.string.app_explorer_input_file_name), (input, button, text) ->
                                    listener.onResult(input, button == DialogInterface.BUTTON_NEGATIVE
                                            ? DialogInterface.BUTTON_NEGATIVE : CONFLICT_RENAME, text));
                })
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> listener.onResult(dialog, DialogInterface.BUTTON_NEGATIVE, null))
                .setOnCancelListener(dialog -> listener.onResult(dialog, DialogInterface.BUTTON_NEGATIVE, null))
                .show();
    }

    private static void showText(Context context, String title, @Nullable String message,
                                        @Nullable String text, String hint, int inputType, Listener listener) {
        EditText input = new EditText(context);
        // Android saves a view's state only if the view has an id, so the fixed id lets the typed
        // text be kept in saved view state.
        input.setId(android.R.id.edit);
        input.setInputType(inputType);
        input.setHint(hint);
        // A null text leaves the field empty.
        input.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onResult(dialog, which, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                        listener.onResult(dialog, which, null))
                .setOnCancelListener(dialog -> listener.onResult(dialog, DialogInterface.BUTTON_NEGATIVE, null))
                .show();
    }
}
