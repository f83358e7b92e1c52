/*
 * Confirm runs the listener if one is set and then dismisses; cancel only dismisses. The listener
 * is read at click time, so it can be set at any point before a tap, and without one confirm acts
 * like cancel.
 */
package shared.lib.core.clean.feature.toolkit.survey;

import android.content.Context;
import android.os.Bundle;

import com.file.explorer.manager.space.clean.R;

import app.base.BaseDialog;

/**
 * Asks whether the uninstall survey card should stay away for good; yes calls the click listener.
 */
public class SurveyDialog extends BaseDialog {

    public interface ClickListener {
        void onClick();
    }

    private ClickListener clickListener;

    public SurveyDialog(Context context) {
        super(context);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey);
        findViewById(R.id.survey_confirm).setOnClickListener(v -> {
            if (clickListener != null) {
                // The listener runs before dismiss, so it acts while the dialog is still showing.
                clickListener.onClick();
            }
            dismiss();
        });
        findViewById(R.id.survey_cancel).setOnClickListener(v -> dismiss());
    }
}
