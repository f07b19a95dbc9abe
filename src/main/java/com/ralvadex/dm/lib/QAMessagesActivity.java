/*
 * Lists the user's question threads with dealers and lets the user start a new one. onCreate
 * stores the user name and subscribes to the repository's loaded observable; each emission
 * rebuilds the list from the repository's dealer descriptions. Tapping a row opens
 * QADealerMessagesActivity for that dealer. The action button opens a dealer picker and then the
 * appeal dialog. The typed question returns through submitQuestion, is sent to the chosen dealer,
 * and the new thread is added to the list and opened.
 */
package com.ralvadex.dm.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralvadex.dm.lib.adapters.DealerQaAdapter;
import com.ralvadex.dm.lib.dealerqa.DealerQaRepository;
import com.ralvadex.dm.lib.dialogs.AppealDialog2;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerQADescription;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.ui.StringCallback;

import java.util.List;

import retrofit.client.Response;

public class QAMessagesActivity extends BaseActivity implements StringCallback {
    private ListView listView;
    private Button actionButton;
    private DealerQaAdapter dealerAdapter;
    /**
     * Shared by the callbacks: userName comes from the launch extras, and selectedDealer is set by
     * the dealer picker.
     */
    DialogState state = new DialogState();

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		DealerUtils.isActivityAlive(this);

        listView = (ListView) findViewById(R.id.ActivityMessagesList_List);
        actionButton = (Button) findViewById(R.id.ActivityMessagesList_ButtonAction);

        if(AppConfig.kmr) {
            actionButton.setTextColor(getResources().getColor(R.color.special_text_color));
        }

        Bundle extras = getIntent().getExtras();
        // Without a "user_name" extra the name stays null and is passed on as null to every thread
        // screen opened from here.
        if (extras != null && extras.containsKey("user_name")) {
			String userName = extras.getString("user_name");
			state.setUserName(userName);
		}
        
        loadDealers();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only after the first showDealerList, so the list is redrawn on return
        // only once it has been built.
        if (dealerAdapter != null) {
            dealerAdapter.notifyDataSetChanged();
        }
    }


	@Override
    protected int getContentLayoutId() {
		return R.layout.activity_qa_messages_list;
	}
	
    /**
     * Runs on every emission of the loaded observable. Each run shows the nearby-dealers dialog,
     * creates a new adapter and rebinds both click listeners.
     */
    protected void showDealerList() {
        List<Dealer> dealers = state.getDealers();
        List<DealerQADescription> descriptions = state.getDealerDescriptions();

		DealerUtils.showNearbyDealersDialog(this, dealers);

		showContent();

		dealerAdapter = new DealerQaAdapter(this, descriptions);
		listView.setEmptyView(findViewById(R.id.ActivityMessagesList_NoData));
		listView.setAdapter(dealerAdapter);


		actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				showDealerPicker();		
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // A thread is opened only when the connectivity check passes.
                if (DealerUtils.checkInternetOrShowError(QAMessagesActivity.this)) {
                    final DealerQADescription data = dealerAdapter.getDescription(position);
                    if (data instanceof DealerQADescription) {
                        DealerQADescription dealer = (DealerQADescription) data;


                        Intent intent = new Intent(QAMessagesActivity.this, QADealerMessagesActivity.class);
                        intent.putExtra("dealer_data", dealer);
                        intent.putExtra("user_name", state.getUserName());
                        
                        // Request code 1 is matched in onActivityResult, which reloads the list
                        // when the thread returns RESULT_OK.
                        startActivityForResult(intent, 1);
                    }
                }
            }
		});
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadDealers();
        } else if (requestCode == 562) {
			loadDealers();
		}
    }

	public void showDealerPicker() {
	        
        // Among the arguments is the user's city from City.getUserCity.
        DealerSelectDialog dlg = new DealerSelectDialog(this, null, null, true, true, null, City.getUserCity(this), null, false);
        dlg.setListener(
        	dlg.new DealerSelectListener() {
	             @Override
	        	 public void onDealerSelected(Dealer dealer) {
	        		 
	     			DealerQADescription description = new DealerQADescription();
	     			description.dealerId = dealer.dealerId;
	     			description.dealerName = dealer.name;

	     			// The selected dealer is kept so that the question typed in the appeal dialog
	     			// can be sent to it in submitQuestion.
	     			state.setSelectedDealer(description);
	     			
	     			showQuestionDialog();
	             }
    	});

        
        // Picking another city calls showDealerPicker again, which builds and shows a new picker
        // dialog.
        dlg.setSelectionListener(
        	new SelectCityDialog.CitySelectionCallback() {

				@Override
				public void onCitySelected(City city) {
				
					showDealerPicker();
				}
		});

        dlg.show();
	}
	
	public void showQuestionDialog() {

        // The prompt only appears once a dealer has been chosen in the picker, since
        // submitQuestion needs that dealer.
        if (state.getSelectedDealer() != null) {
        	String message =
                    AppConfig.isAutocenter ? getResources().getString(R.string.ActivityQAMessages_Ask_Autocenter) :
                    AppConfig.moto ? getResources().getString(R.string.ActivityQAMessages_Ask_Motocenter) :
                    AppConfig.brp ? getResources().getString(R.string.ActivityQAMessages_Ask_BRP)        :
                    getResources().getString(R.string.ActivityQAMessages_Ask);

        	AppealDialog2 adlg = new AppealDialog2(this, "", message);
        	adlg.show();
        }
	}

	private void loadDealers() {

		// The subscription is registered through addSubscription, and the emitted Boolean is
		// ignored.
		addSubscription(DealerQaRepository.getInstance().getLoadedObservable().subscribe(new ActivityErrorSubscriber<Boolean>(this) {
			@Override
			public void onNext(Boolean dealers) {
				showDealerList();
			}
		}));

	}


	private void sendQuestion(String did, String question) {

		addSubscription(DealerQaRepository.getInstance().sendQuestion(did, question).subscribe(new DialogSubscriber(this) {
			@Override
			public void onNext(Object response) {
				onDealerSent((Response)response);
			}

			public void onDealerSent(Response response) {

				DealerQADescription description = state.getSelectedDealer();

				if (description != null) {

					// A new description with messagesCount 1 is added to the list at once, while
					// the thread screen receives the picker's description, on which no count is
					// set.
					DealerQADescription data = new DealerQADescription();
					data.dealerId = description.dealerId;
					data.dealerName = description.dealerName;
					data.messagesCount = 1;
					
					dealerAdapter.addDescription(data);

					Intent intent = new Intent(QAMessagesActivity.this, QADealerMessagesActivity.class);
					intent.putExtra("dealer_data", description);
					intent.putExtra("user_name", state.getUserName());

					// Started without a request code, so returning from this thread does not pass
					// through onActivityResult.
					startActivity(intent);
				}
			}
		}));
	}

	@Override
	public void submitQuestion(String question) {
		// Does nothing when no dealer has been selected.
		DealerQADescription description = state.getSelectedDealer();
		if (description != null) {

			sendQuestion(description.dealerId, question);
		}
	}

	/**
	 * The dealer lists are read from the repository on each call; only the selection and the user
	 * name are kept here.
	 */
	static class DialogState {
		private DealerQADescription selectedDealer;
		private String userName;

		private DialogState() {}
		
		public List<Dealer> getDealers() {

			return DealerQaRepository.getInstance().getDealers();
		}
		public List<DealerQADescription> getDealerDescriptions() {
			return DealerQaRepository.getInstance().getDealerQaDescriptions();
		}

		public DealerQADescription getSelectedDealer() {
			return selectedDealer;
		}
		public void setSelectedDealer(DealerQADescription selectedDealer) {
			this.selectedDealer = selectedDealer;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

}
