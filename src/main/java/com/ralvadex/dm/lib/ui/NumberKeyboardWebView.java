/*
 * WebView that asks the soft keyboard for a numeric layout by overwriting the input type the base
 * class writes into the editor info.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class NumberKeyboardWebView extends WebView {

	public NumberKeyboardWebView(Context context) {
		super(context);
	}

	public NumberKeyboardWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberKeyboardWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The base call runs first so its editor settings are filled in; only the input type is
		// replaced afterwards.
		InputConnection returnedConnection =super.onCreateInputConnection(outAttrs);
		//change InputType property
		outAttrs.inputType = android.text.InputType.TYPE_CLASS_NUMBER;
		return returnedConnection;
	}
}
