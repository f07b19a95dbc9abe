/*
 * Shows one question-and-answer thread, either with a single dealer or, when no dealer is
 * involved, with the app itself under a fixed name. onCreate reads the launch extras into one of
 * three modes, puts the user name and dealer description into DialogState, then starts
 * loadDealerData. The thread's items are held by the DealerQaRepository singleton, and DialogState
 * reads them from there on each call. The first successful load builds the adapter and wires the
 * ask button, and later loads only hand the adapter the fresh list. A question typed in the appeal
 * dialog returns through submitQuestion, is sent, and a successful send triggers a reload.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.adapters.DialogMessagesAdapter;
import com.ralvadex.dm.lib.dealerqa.DealerQaRepository;
import com.ralvadex.dm.lib.dialogs.AppealDialog2;
import com.ralvadex.dm.lib.domain.AppQuestion;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerQADescription;
import com.ralvadex.dm.lib.domain.chat.DialogItem;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.ui.StringCallback;

import java.util.List;

import retrofit.client.Response;

public class QADealerMessagesActivity extends BaseActivity implements StringCallback {
    private ListView listView;
    private Button actionButton;
    private TextView titleView;
	
	/**
	 * False until createDialogList runs; showDialogItems uses it to choose between building the
	 * adapter and updating the one already attached.
	 */
	private boolean loaded = false;
	/**
	 * Set only when the screen was opened with just a dealer ID, so loadDealerData must also fetch
	 * the dealer to learn its name for the title.
	 */
	private boolean byDealerId = false;
	/**
	 * App-level thread: questions go through sendAppQuestion, and the repository is queried with a
	 * null dealer ID.
	 */
	private boolean withoutDealer = false;
	
	private DialogState state = new DialogState();

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		titleView = (TextView) findViewById(R.id.ActivityDealerMessagesList_WinTitile);
        listView = (ListView) findViewById(R.id.ActivityDealerMessagesList_List);
        actionButton = (Button) findViewById(R.id.ActivityDealerMessagesList_ButtonAction);

        if(AppConfig.kmr) {
            actionButton.setTextColor(ContextCompat.getColor(this, R.color.special_text_color));
        }

		DealerQADescription data = null;
		String userName = null;
				
		Bundle extras = getIntent().getExtras();
		// Modes are tested in order, so a true "without_dealer" wins over the others. Next comes a
		// full description plus user name, then a bare "dealer_ID". If none match, data stays null
		// and no load starts.
		if (extras != null && extras.containsKey("without_dealer") && extras.getBoolean("without_dealer", false))
		{
			userName = extras.getString("user_name");
			// Falls back to the stored names, second name first and joined by a space, so "Smith"
			// and "Anna" give "Smith Anna".
			if (userName == null || userName.isEmpty()) {
				userName = AppPrefs.getLastSecondName(this) + " " + AppPrefs.getLastFirstName(this);
			}
			withoutDealer = true;
			data = DealerQaRepository.createDefaultDescription();

			String title = dialogTitle("Northwind");
			titleView.setText(title);
		}
		else if (extras != null && extras.containsKey("dealer_data") && extras.containsKey("user_name")) {
			data = (DealerQADescription) extras.getSerializable("dealer_data");
			userName = extras.getString("user_name");

			String title = dialogTitle(data.dealerName);
			titleView.setText(title);
		}
		else if (extras != null && extras.containsKey("dealer_ID"))
		{
			// Only the ID is known here, so the title is left unset until the dealer load in
			// loadDealerData returns the name.
			data = new DealerQADescription();
			data.dealerId = extras.getString("dealer_ID");
			
			userName = AppPrefs.getLastSecondName(this) + " " + AppPrefs.getLastFirstName(this);
			
			byDealerId = true;
		}
		
		state.setUserName(userName);
		state.setDealer(data);
		
		if (withoutDealer) {
			loadDealerData(null);
		}
		else if (data != null) {
			loadDealerData(data.dealerId);
		}
		
		if (data != null) {
			// The thread is marked as reviewed as soon as it opens, before any load has finished.
			DealerQaRepository.getInstance().setReviewed(data.dealerId, true);
		}
	}

	@Override
    protected int getContentLayoutId() {
		return R.layout.activity_qa_dealer_messages;
	}
	
	@Override
	public void submitQuestion(String question) {

		// In app-level mode the dealer ID is dropped; otherwise state.getDealer() was set in
		// onCreate.
		sendQuestion(question, withoutDealer ? null : state.getDealer().dealerId);
	}

	private void showDialogItems() {
		if (!loaded) {
			createDialogList();
		}
		else {
			List<DialogItem> items = state.getDialogItems();
			
			// The cast relies on createDialogList having installed a DialogMessagesAdapter on the
			// first load.
			DialogMessagesAdapter adapter = (DialogMessagesAdapter)listView.getAdapter();
			adapter.setItems(items);
		}
	}
	
	private void createDialogList() {
		
		// Set first so that every later load takes the update branch of showDialogItems.
		loaded = true;
		
		showContent();

		String dealerName = withoutDealer ? "Northwind" : state.getDealer().dealerName;
		
		DialogMessagesAdapter adapter = new DialogMessagesAdapter(this, state.getUserName(), dealerName, state.getDialogItems());
		listView.setEmptyView(findViewById(R.id.ActivityDealerMessagesList_NoData));
		listView.setAdapter(adapter);
		
		// Scrolls to the last item in the repository's list.
		listView.setSelection(state.getDialogItems().size() - 1);
		
		actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showQuestionDialog();
			}
		});
	}
	
	private void showQuestionDialog() {
		// The prompt is chosen by flavor flags in order (autocenter, moto, BRP, then the generic
		// text), and the first true flag wins.
		String message =
                AppConfig.isAutocenter ? getResources().getString(R.string.ActivityQAMessages_Ask_Autocenter) :
                AppConfig.moto ? getResources().getString(R.string.ActivityQAMessages_Ask_Motocenter) :
                AppConfig.brp ? getResources().getString(R.string.ActivityQAMessages_Ask_BRP)        :
                getResources().getString(R.string.ActivityQAMessages_Ask);

		AppealDialog2 adlg = new AppealDialog2(this, "",  message);
		adlg.show();

    }

	private void loadDealerData(String dealerId) {

		if (byDealerId) {
			// Writes the fetched name into the shared description held in state, so
			// createDialogList and the title both pick it up.
			DealerQaRepository.getInstance().loadDealer(dealerId).subscribe(new ActivityErrorSubscriber<Dealer>(this) {
				@Override
				public void onNext(Dealer dealer) {

					DealerQADescription data = state.getDealer();

					data.dealerName = dealer.name;

					String title = dialogTitle(data.dealerName);
					titleView.setText(title);
				}
			});
		}
		
		// Forces a null ID in app-level mode even if the caller passed one.
		dealerId = withoutDealer ? null : dealerId;
		
		// The emitted list is ignored, and showDialogItems reads the repository's copy through
		// DialogState.
		DealerQaRepository.getInstance().loadDialogItems(dealerId).subscribe(new ActivityErrorSubscriber<List<DialogItem>>(this) {
			@Override
			public void onNext(List<DialogItem> dialogItems) {

				showDialogItems();

			}
		});
		
	}
	
	private void sendQuestion(String question, String dealerId) {
		if (!withoutDealer) {
			DealerQaRepository.getInstance().sendQuestion(dealerId, question).subscribe(new DialogSubscriber(this) {
				@Override
				public void onNext(Object response) {
					onDealerSent((Response)response);
				}

				public void onDealerSent(Response response) {

					// After a successful send the thread is reloaded so that the new question
					// appears.
					if (state.getDealer() != null) {
						loadDealerData(state.getDealer().dealerId);
					}
				}
			});
		}
		else {
			// The app-level question carries only the message text.
			AppQuestion appQuestion = new AppQuestion();
			appQuestion.Message = question;
			
			DealerQaRepository.getInstance().sendAppQuestion(appQuestion).subscribe(new DialogSubscriber(this) {
				@Override
				public void onNext(Object response) {
					onQuestionSent((Response)response);
				}

				public void onQuestionSent(Response response) {

					if (state.getDealer() != null) {
						loadDealerData(null);
					}
				}
			});
		}
	}
	
	private String dialogTitle(String dealerName) {
		return String.format(getResources().getString(R.string.ActivityDealerMessagesList_DialogWithDealer), dealerName);
	}
	

	/**
	 * Holds the user name and dealer description for this screen; dialog items are not stored here
	 * but fetched from the repository on every call.
	 */
	private static class DialogState {
		private String userName;
		private DealerQADescription dealer;

		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public DealerQADescription getDealer() {
			return dealer;
		}
		public void setDealer(DealerQADescription dealer) {
			this.dealer = dealer;
		}
		public List<DialogItem> getDialogItems() {
			return DealerQaRepository.getInstance().getDialogItems();
		}
	}

}
