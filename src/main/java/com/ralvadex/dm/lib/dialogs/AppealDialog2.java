/*
 * Shows a dialog with an editable, pre-filled text field and an accept button that passes
 * non-empty text to a StringCallback's submitQuestion and then cancels the dialog. The
 * constructors chain: the base one casts the Activity to StringCallback and builds the view
 * through setup, the title overload then replaces the title text, and the four-argument one stores
 * a separate listener that takes precedence over the Activity at click time. Cancelling dismisses
 * the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.StringCallback;

public class AppealDialog2 extends Dialog {
    StringCallback callback;
    TextView titleView;

    public AppealDialog2(Activity context, String text) {
        super(context, R.style.DlgTheme);
        // The cast throws ClassCastException if the Activity does not implement StringCallback,
        // even when the four-argument constructor later supplies its own listener.
        this.callback = (StringCallback) context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Asks for the soft keyboard to stay visible while the dialog is shown, so the pre-filled
        // text can be edited right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setup(text);

    }

    public AppealDialog2(Activity context, String text, String title) {
        this(context, text);
        // titleView is assigned in setup, which the chained constructor has already run, so this
        // replaces any text setMotocenterText put there.
        titleView.setText(title);
    }

    public AppealDialog2(Activity context, String text, String title, StringCallback callback) {
        this(context, text, title);
        this.listener = callback;
    }

    /**
     * Set only by the four-argument constructor; while null, accepted text goes to the Activity
     * callback.
     */
    private StringCallback listener = null;

    protected void setup(String text) {

        setContentView(R.layout.dialog_service_write_appeal);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        titleView = (TextView) findViewById(R.id.DialogServiceAppeal_Title);
        DealerUtils.setMotocenterText(R.string.DialogServiceAppeal_TitleMoto, titleView);

        final EditText edit = (EditText) findViewById(R.id.DialogServiceAppeal_Edit);
        edit.setText(text);

        Button button = (Button) findViewById(R.id.DialogServiceAppeal_ButtonAccept);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored and the dialog stays open.
                if (!edit.getText().toString().isEmpty()) {
                    if (listener != null) {
                        listener.submitQuestion(edit.getText().toString());
                    } else {
                        callback.submitQuestion(edit.getText().toString());
                    }
                    AppealDialog2.this.cancel();
                }
            }
        });

        if (AppConfig.kmr) {
            button.setTextColor(this.getContext().getResources().getColor(R.color.special_text_color));
        }

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
    }
}
