/*
 * Shows a list of items in a themed, title-less dialog backed by a BaseListAdapter and reports the
 * user's choice or cancel through ItemCallback. Construction builds the views in setupViews, which
 * wires the cancel button to CancelClickListener and row taps to ItemClickListener. The Observable
 * constructor also shows a progress bar and subscribes ListLoadAction, which on the main thread
 * calls showList and hands the loaded list to the adapter. The listeners read the callback and
 * adapter fields directly, so a choice is reported only if setCallback was called before the tap.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.BaseListAdapter;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BaseListDialog<T> extends Dialog {
	/**
	 * Receives the outcome: onItemSelected for a tapped row, onCancelled for the cancel button.
	 */
	public interface ItemCallback<T> {
		void onItemSelected(T item);

		void onCancelled();
	}

	/**
	 * Variant for paged adapters: ItemClickListener calls these instead of onItemSelected when the
	 * first row is tapped and the adapter had a previous page, or the last row is tapped and it
	 * had a next page.
	 */
	public interface PagedItemCallback<T> extends ItemCallback<T> {
		void onPreviousRequested();

		void onNextRequested();
	}

	protected ListView listView;
	private TextView cancelButton;
	private TextView titleView;
	private TextView emptyView;
	/**
	 * Null until setCallback; while null, a tap or cancel only dismisses the dialog.
	 */
	protected ItemCallback<T> callback;
	protected BaseListAdapter<T> adapter;
	protected Context context;
	private ProgressBar progressBar;
	protected boolean showCancel;

	/**
	 * The subscription is made in the constructor, so loading starts when the dialog is created,
	 * not when it is shown; observeOn keeps ListLoadAction's view updates on the main thread.
	 */
	public BaseListDialog(Context context, BaseListAdapter<T> adapter, Observable<List<T>> observable, String title) {
		super(context, R.style.DlgTheme);
		this.adapter = adapter;
		this.showCancel = true;
		// Must run before setContentView in setupViews, since Android rejects window feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupViews(title);
		showLoading();
		observable.observeOn(AndroidSchedulers.mainThread()).subscribe(ListLoadAction.create(this, adapter));
	}

	public BaseListDialog(Context context, BaseListAdapter<T> adapter, String title) {
		// Defaults to showing the cancel button.
		this(context, adapter, title, true);
	}

	public BaseListDialog(Context context, BaseListAdapter<T> adapter, String title, boolean showCancel) {
		super(context, R.style.DlgTheme);
		this.context = context;
		this.adapter = adapter;
		this.showCancel = showCancel;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupViews(title);
	}

	private void setupViews(String title) {
		setContentView(R.layout.base_list_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView = (ListView) findViewById(R.id.DmBaseListDialog_List);
		emptyView = (TextView) findViewById(R.id.DmBaseListDialog_TextNoItems);
		listView.setEmptyView(emptyView);
		titleView = (TextView) findViewById(R.id.DmBaseListDialog_Title);
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		progressBar = (ProgressBar) findViewById(R.id.progress);
		cancelButton = (TextView) findViewById(R.id.DmBaseListDialog_Cancel);
		cancelButton.setOnClickListener(CancelClickListener.create(this));
		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		// Paging flags are read once, here, so ItemClickListener keeps these values even if the
		// adapter's paging state changes later.
		boolean hasPrevious = adapter.hasPrevious();
		boolean hasNext = adapter.hasNext();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(ItemClickListener.create(this, hasPrevious, hasNext));
	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	final void showList() {
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);
	}

	public void setCallback(ItemCallback<T> callback) {
		this.callback = callback;
	}
}
