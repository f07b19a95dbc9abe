/*
 * Cancelable, title-less message dialog built from a caller-supplied layout that must contain the
 * error title, description and OK button ids. The message is rendered as HTML in the description
 * view; the OK button dismisses first and then runs the optional click listener.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.TypefaceCache;

public class ErrorDialog extends Dialog {

    protected TextView errorText;
    protected TextView descriptionText;
    protected Button okButton;
    protected Dialog self;
    Typeface font;

    public ErrorDialog(final Context context, int layout, String message, final View.OnClickListener clickListener) {
        super(context, R.style.DlgTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        font = TypefaceCache.loadTypeface("gfc_header.ttf", context);

        setContentView(layout);
        errorText = (TextView) findViewById(R.id.ErrorDialog_TextError);
        descriptionText = (TextView) findViewById(R.id.ErrorDialog_Description);
        okButton = (Button) findViewById(R.id.ErrorDialog_Ok);

        // Under AppConfig.kmr the three texts get the special color, unless the layout's title
        // already reads the generic Dialog_Error string.
        if (AppConfig.kmr) {
            if (!errorText.getText().equals(context.getString(R.string.Dialog_Error))) {
                errorText.setTextColor(this.getContext().getResources().getColor(R.color.special_text_color));
                descriptionText.setTextColor(this.getContext().getResources().getColor(R.color.special_text_color));
                okButton.setTextColor(this.getContext().getResources().getColor(R.color.special_text_color));
            }
        }

        // self lets the anonymous listener reach the dialog; dismiss runs before clickListener, so
        // a listener that opens another dialog does so after this one has closed.
        self = this;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.dismiss();

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // Html.fromHtml interprets tags in message, so text containing angle brackets may not show
        // literally.
        descriptionText.setText(Html.fromHtml(message));
    }
}
