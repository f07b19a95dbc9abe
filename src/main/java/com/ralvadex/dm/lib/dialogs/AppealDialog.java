/*
 * AppealDialog collects a free-text appeal plus an optional taxi or temporary-car choice, and
 * hands the three values to an AppealListener when the accept button is tapped. The constructor
 * asks for a title-less window and then builds the content, so the feature request comes before
 * setContentView. The two checkboxes share one click handler that keeps at most one of them
 * checked. The accept button reports to the listener, if one is set, and then cancels the dialog.
 * fillForm can pre-load the fields once the views exist, which is after the constructor returns.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class AppealDialog extends Dialog {

    /**
     * Text of the appeal; read by onAcceptClick and written by fillForm.
     */
    EditText queryEdit;

    /**
     * Shown only when the constructor is told a taxi option exists; it is still read on accept, so
     * a hidden box reports whatever state it was last given.
     */
    CheckBox taxiBox;

    CheckBox temporaryCarBox;

    private final Context context;

    /**
     * May stay null. The accept button then just closes the dialog without reporting anything.
     */
    AppealListener listener;

    public AppealDialog(Context context, boolean hasTaxi, boolean hasTemporaryCar) {
        super(context, R.style.DlgTheme);

        this.context = context;

        // Must run before setContentView in setupVehicleOptions, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Asks for the soft keyboard to be shown when the dialog's window takes focus, so the user
        // can type the appeal straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setupVehicleOptions(hasTaxi, hasTemporaryCar);
    }

    private void setupVehicleOptions(boolean hasTaxi, boolean hasTemporaryCar) {
        setContentView(R.layout.dialog_service_registartion_appeal);

        // Set after the content so the window spans the full screen width and sizes its height to
        // the layout.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView tt = (TextView)findViewById(R.id.DialogServiceRegistrationAppeal_Title);
        DealerUtils.setMotocenterText(R.string.DialogServiceRegistrationAppeal_TitleMoto, tt);

        queryEdit = (EditText)findViewById(R.id.DialogServiceRegistrationAppeal_Edit);
        TextView question = (TextView)findViewById(R.id.DialogServiceRegistrationAppeal_VehicleQuestion);

        // The vehicle question appears when at least one of the two boxes will be shown, and is
        // removed from the layout when neither is.
        if (hasTaxi || hasTemporaryCar) {
            question.setVisibility(View.VISIBLE);
        } else {
            question.setVisibility(View.GONE);
        }

        taxiBox = (CheckBox)findViewById(R.id.DialogServiceRegistrationAppeal_Taxi);
        taxiBox.setVisibility(hasTaxi ? View.VISIBLE : View.GONE);

        temporaryCarBox = (CheckBox)findViewById(R.id.DialogServiceRegistrationAppeal_TemporaryCar);
        temporaryCarBox.setVisibility(hasTemporaryCar ? View.VISIBLE : View.GONE);

        // Both boxes share one handler, so either box can clear the other.
        View.OnClickListener cbox = view -> onVehicleOptionClick(this, view);

        taxiBox.setOnClickListener(cbox);
        temporaryCarBox.setOnClickListener(cbox);

        Button appealBtn = (Button)findViewById(R.id.DialogServiceRegistrationAppeal_ButtonAccept);

        // When AppConfig.kmr is set, the accept button text uses the special_text_color resource.
        if (AppConfig.kmr)
            appealBtn.setTextColor(ContextCompat.getColor(context, R.color.special_text_color));

        appealBtn.setOnClickListener(view -> onAcceptClick(this, view));
    }

    // Keeps at most one of the vehicle options checked
    static void onVehicleOptionClick(AppealDialog dialog, View view) {
        // By the time a CheckBox click listener runs, the box has already toggled, so checked
        // holds the new state. Example: taxi is checked and the user taps the temporary car box.
        // That box becomes true, both boxes are cleared, and then it is set back to true, leaving
        // only the temporary car box checked. Tapping a checked box yields false, so both boxes
        // end up unchecked.
        CheckBox box = (CheckBox) view;
        boolean checked = box.isChecked();
        dialog.taxiBox.setChecked(false);
        dialog.temporaryCarBox.setChecked(false);
        box.setChecked(checked);
    }

    /**
     * Reads the text and both flags at tap time. cancel() runs whether or not a listener is set,
     * so any cancel listener also fires on accept.
     */
    static void onAcceptClick(AppealDialog dialog, View view) {
        if (dialog.listener != null) {
            dialog.listener.onAppealSubmitted(dialog.queryEdit.getText().toString(),
                    dialog.taxiBox.isChecked(), dialog.temporaryCarBox.isChecked());
        }
        dialog.cancel();
    }

    /**
     * setChecked does not fire click listeners, so the one-box rule is not applied here. Calling
     * this before the constructor has built the views would fail, because the fields would still
     * be null.
     */
    public void fillForm(String query, boolean isTaxi, boolean isTemporary) {
        queryEdit.setText(query);
        taxiBox.setChecked(isTaxi);
        temporaryCarBox.setChecked(isTemporary);
    }

    public void setListener(AppealListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the trimmed-free raw text as typed, and the two checkbox states.
     */
    public interface AppealListener {
        void onAppealSubmitted(String appealText, boolean isTaxi, boolean isTemporary);
    }
}
