/*
 * Lists the user's specials held by the UserRepository singleton. It asks the attached
 * OfferListener activity to show one when a row is tapped or when stepping to a neighbouring row.
 * The list and adapter are wired in onActivityCreated behind a loading indicator, and the
 * repository is asked to fetch again on every resume. SpecialsLoadedEvent and SpecialsChangedEvent
 * then redraw the adapter from the repository's list.
 */
package com.ralvadex.dm.lib.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvadex.dm.lib.OfferListener;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.OfferAdapter;
import com.ralvadex.dm.lib.domain.UserSpecial;
import com.ralvadex.dm.lib.presenter.data.SpecialsChangedEvent;
import com.ralvadex.dm.lib.presenter.data.SpecialsLoadedEvent;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.squareup.otto.Subscribe;

public class ProfileOffersFragment extends BaseFragment {
	private ListView offersList;
	private OfferAdapter offersAdapter;
	/**
	 * Set only when the attached activity implements OfferListener, otherwise it stays null. Row
	 * clicks call it directly, while selectAdjacentOffer skips the call when it is null.
	 */
	private OfferListener callback;

	public static ProfileOffersFragment newInstance() {
		ProfileOffersFragment fragment = new ProfileOffersFragment();
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile_offers, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OfferListener) {
			callback = (OfferListener) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateOffers();
	}

	@Override
	public void onResume() {
		super.onResume();
		UserRepository.getInstance().fetchSpecials();
	}

	@Subscribe
	public void handlePersonalOffersLoadedEvent(SpecialsLoadedEvent event) {
		// Only the loaded event hides the indicator shown in populateOffers. The changed event
		// just redraws the rows.
		hideLoading();
		offersAdapter.notifyDataSetChanged();
	}

	@Subscribe
	public void handlePersonalOfferReviewedEvent(SpecialsChangedEvent event) {
		offersAdapter.notifyDataSetChanged();
	}

	protected void populateOffers() {
		showLoading();

		// The list is looked up in the activity's view hierarchy, so this must run after the
		// fragment view is attached, which is why it is called from onActivityCreated.
		offersList = (ListView) getActivity().findViewById(R.id.ActivityProfileOffers_List);
		offersList.setEmptyView(getActivity().findViewById(R.id.ActivityProfileOffers_TextNoOffers));

		// The adapter wraps the list object returned by getSpecials. Later notifyDataSetChanged
		// calls redraw from that same object.
		offersAdapter = new OfferAdapter(getContext(), UserRepository.getInstance().getSpecials());
		offersList.setAdapter(offersAdapter);
		registerItemClick();
	}

	protected void registerItemClick() {
		offersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Without a connection the tap is ignored and checkInternetOrShowError handles the
				// error display. The last flag compares the tapped position to the final row.
				if (DealerUtils.checkInternetOrShowError(getActivity())) {
					UserSpecial selectedParticipation = offersAdapter.getSpecial(position);
					callback.showOffer(selectedParticipation.specialId, true, position, position == 0, position == offersAdapter.getCount() - 1, null);
				}
			}
		});
	}

	/**
	 * Moves exactly one row and does not skip any rows, unlike the news list. For example, with 3
	 * offers, row 2 going forward gives 3 and nothing happens, while row 1 going back selects row
	 * 0 and reports it as first.
	 */
	public void selectAdjacentOffer(int position, boolean forward) {
		int i = position + (forward ? 1 : -1);
		if (i < offersAdapter.getCount() && i >= 0) {
			UserSpecial selectedGiveaway = offersAdapter.getSpecial(i);
			offersList.setSelection(i);

			if (callback != null) {
				callback.showOffer(selectedGiveaway.specialId, true, i, i == 0, i == offersAdapter.getCount() - 1, null);
			}
		}
	}
}
