/*
 * Shows a two-button dialog whose labels and message are chosen from the feature name in from and
 * from status. Callers configure it through the setters and then show it; onCreate reads from and
 * status, builds the texts, derives the analytics label source, wires the buttons and logs a
 * per-feature show event. Each button runs its optional listener, dismisses the dialog and logs a
 * persuade_click event carrying source and a true/false status flag, while the dismiss listener
 * runs on any dismissal.
 */
package app.persuade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.R;

import org.jetbrains.annotations.NotNull;

import app.base.BaseDialog;
import app.foundation.helper.Analytics;
import app.keys.FunctionNames;

import java.util.HashMap;
import java.util.Map;

public class PersuadeDialog extends BaseDialog {
    public static final int STATUS_SCANNING = 0;
    public static final int STATUS_CONFIRM = 1;
    public final Context context;
    public TextView stopButton;
    public TextView continueButton;
    public StopListener stopListener;
    public ContinueListener continueListener;
    public DismissListener dismissListener;
    /**
     * Defaults to 0, STATUS_SCANNING, when setStatus is never called.
     */
    public int status;
    public String from;
    /**
     * Analytics label set in onCreate from from; it stays null for an unrecognized feature and
     * then goes into the click parameters as null.
     */
    public String source;

    public PersuadeDialog(@NonNull @NotNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 绑定事件，包括设置按钮事件，Dialog dismiss时的回调事件等
     */
    private void bindClickListeners() {
        stopButton.setOnClickListener(v -> {
            if (stopListener != null) {
                stopListener.onAction();
            }
            dismiss();

            // The logged flag is true only in the confirm state; for example, tapping stop in
            // STATUS_SCANNING logs status=false.
            boolean status2 = status == STATUS_CONFIRM;

            Map<String, String> params = new HashMap<>();
            params.put("from", source);
            params.put("status", String.valueOf(status2));
            Analytics.logEvent(context, "persuade_click", params);
        });

        continueButton.setOnClickListener(v -> {
            if (continueListener != null) {
                continueListener.onAction();
            }
            dismiss();

            // Inverse of the stop button's flag: in STATUS_SCANNING continue logs status=true, in
            // STATUS_CONFIRM it logs status=false.
            boolean status2 = status != STATUS_CONFIRM;

            Map<String, String> params = new HashMap<>();
            params.put("from", source);
            params.put("status", String.valueOf(status2));
            Analytics.logEvent(context, "persuade_click", params);
        });

        // Replaces the dialog's dismiss listener each time onCreate runs; it also fires for the
        // dismiss() calls above, so a caller that sets both a button listener and dismissListener
        // gets both callbacks.
        this.setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onAction();
            }
        });
    }

    /**
     * 按功能记录弹窗展示事件
     *
     * @param from 弹窗类型
     */
    private void trackPersuadeShow(String from) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        // FLASHLIGHT and unknown names leave this empty, so the check below skips logging.
        String firebaseEventName = "";
        switch (from) {
            case FunctionNames.CLEAN:
                firebaseEventName = "clean_persuade_show";
                break;
            case FunctionNames.BOOST:
                firebaseEventName = "boost_persuade_show";
                break;
            case FunctionNames.BATTERY:
                firebaseEventName = "battery_persuade_show";
                break;
            case FunctionNames.CPUCOOL:
                firebaseEventName = "cpu_persuade_show";
                break;
            case FunctionNames.SECURITY:
                firebaseEventName = "security_persuade_show";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(firebaseEventName)) {
            Analytics.logEvent(context, firebaseEventName);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setContinueListener(ContinueListener continueListener) {
        this.continueListener = continueListener;
    }

    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_persuade);

        stopButton = findViewById(R.id.stop_button);
        continueButton = findViewById(R.id.continue_button);
        TextView messageView = findViewById(R.id.message);

        String buttonText = "";
        String content = "";
        // Switching on a null String throws NullPointerException, so setFrom must be called before
        // the dialog is shown.
        switch (from) {
            case FunctionNames.BOOST:
                buttonText = context.getString(R.string.dialog_boost_action);
                content = context.getString(R.string.persuade_message_confirm_boost);
                source = "boost";
                break;
            case FunctionNames.CLEAN:
                buttonText = context.getString(R.string.dialog_clean_action);
                content = context.getString(R.string.persuade_message_confirm_clean);
                source = "clean";
                break;
            case FunctionNames.CPUCOOL:
                buttonText = context.getString(R.string.dialog_cpu_action);
                content = context.getString(R.string.persuade_message_confirm_cpu);
                source = "cpu";
                break;
            case FunctionNames.BATTERY:
                buttonText = context.getString(R.string.dialog_battery_action);
                content = context.getString(R.string.persuade_message_confirm_battery);
                // The battery label is saver, not battery, even though its show event is
                // battery_persuade_show.
                source = "saver";
                break;
            // SECURITY sets only source, so in STATUS_CONFIRM its stop button and message get the
            // empty strings initialised above.
            case FunctionNames.SECURITY:
                source = "security";
                break;
            default:
                break;
        }
        // In the confirm state the stop button carries the feature's action text and continue
        // shows the stop label; the scanning state uses fixed stop, cancel and scanning texts.
        if (status == STATUS_CONFIRM) {
            stopButton.setText(buttonText);
            continueButton.setText(R.string.persuade_action_stop);
            messageView.setText(content);

        } else {
            stopButton.setText(context.getString(R.string.persuade_action_stop));
            continueButton.setText(context.getString(R.string.persuade_cancel));
            messageView.setText(context.getString(R.string.persuade_message_scanning));
        }
        // Runs after the findViewById calls so the buttons it wires are already set.
        bindClickListeners();
        trackPersuadeShow(from);
    }

    public interface DismissListener {
        void onAction();
    }

    public interface ContinueListener {
        void onAction();
    }

    public interface StopListener {
        void onAction();
    }
}
