/*
 * Decides from its arguments what to show. An offerId means a special, taken from the feed cache
 * or loaded through the feed and picked up later on a RefreshEvent. A messageId means a user
 * message fetched on an io thread; with neither, only the argument text is shown. showSpecial
 * fills the views and uses the special's contacts and RequestType to decide whether the call and
 * request buttons appear. openRequest starts the request screen through the host activity, which
 * must pass the result to handleActivityResult so the request button can be hidden.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.CarCreditActvity;
import com.ralvadex.dm.lib.CarInsuranceActivity;
import com.ralvadex.dm.lib.IndexToggleCallback;
import com.ralvadex.dm.lib.OrderCallActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerContact;
import com.ralvadex.dm.lib.domain.Special;
import com.ralvadex.dm.lib.domain.UserMessage;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.news.feed.NewsFeed;
import com.ralvadex.dm.lib.news.feed.RefreshEvent;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DateFormatter;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;
import com.ralvadex.dm.lib.ui.SmoothProgressBar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One offer: a dealer special, a personal offer or a personal message from a push. The offer is
 * taken from NewsFeed's cache or loaded through it. The dealer can be called and, for offers that
 * name a request type, a callback or insurance request is opened for the offer. Previous and next
 * ask the host (an IndexToggleCallback) to open the adjacent list entry.
 */
public class OfferFragment extends BaseFragment {
	/**
	 * These keys double as the extra names of a push start, because fromExtras keeps the extras as
	 * the argument bundle.
	 */
	private static final String ARG_IS_PERSONAL = "is_personal";
	private static final String ARG_IS_FROM_PUSH = "is_from_push";
	private static final String ARG_OFFER_ID = "offer_id";
	private static final String ARG_MESSAGE_ID = "message_id";
	private static final String ARG_TEXT = "text";
	private static final String ARG_DEALER = "dealer";
	private static final String ARG_INDEX = "OfferFragment:Index";
	private static final String ARG_IS_FIRST = "OfferFragment:IsFirst";
	private static final String ARG_IS_LAST = "OfferFragment:IsLast";

	/** Request code of the callback or insurance request opened for the offer. */
	private static final int REQUEST_CODE_OFFER_REQUEST = 571;

	private final NewsFeed feed = NewsFeed.getInstance();

	private boolean isPersonal;
	private boolean isFromPush;
	private String offerId;
	private String messageId;
	private int index;
	private boolean isFirst;
	private boolean isLast;
	private Dealer dealer;

	private TextView titleView;
	private TextView datesView;
	private TextView contentView;
	private ImageView imageView;
	private Button callButton;
	private Button requestButton;
	private SmoothProgressBar progressBar;

	/**
	 * isFirst and isLast tell whether the offer opens at either end of the host's list; the
	 * matching previous or next button is then disabled.
	 */
	public static OfferFragment newInstance(boolean isPersonal, boolean isFromPush, String offerId, int index,
											boolean isFirst, boolean isLast, Dealer dealer) {
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_PERSONAL, isPersonal);
		args.putBoolean(ARG_IS_FROM_PUSH, isFromPush);
		args.putString(ARG_OFFER_ID, offerId);
		args.putSerializable(ARG_DEALER, dealer);
		return create(args, index, isFirst, isLast);
	}

	/**
	 * Builds the fragment from the extras of a standalone start (a push): "offer_id" with
	 * "is_personal", or "message_id" with "text" for a personal message.
	 */
	public static OfferFragment fromExtras(Bundle extras, int index) {
		// Copied so the keys that create adds never reach the caller's extras. Null extras give an
		// empty bundle, which leaves every field unset and shows no content.
		Bundle args = extras != null ? new Bundle(extras) : new Bundle();
		// A standalone offer has no list around it.
		return create(args, index, true, true);
	}

	private static OfferFragment create(Bundle args, int index, boolean isFirst, boolean isLast) {
		// Shared by both factories; the navigation keys are written last, over any extras with the
		// same names.
		args.putInt(ARG_INDEX, index);
		args.putBoolean(ARG_IS_FIRST, isFirst);
		args.putBoolean(ARG_IS_LAST, isLast);
		OfferFragment fragment = new OfferFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A missing key reads as false, null or 0, which is how a push without is_personal is
		// handled.
		isPersonal = args.getBoolean(ARG_IS_PERSONAL);
		isFromPush = args.getBoolean(ARG_IS_FROM_PUSH);
		offerId = args.getString(ARG_OFFER_ID);
		messageId = args.getString(ARG_MESSAGE_ID);
		// Null for a push start; dealerIdOf then has no fallback, and openRequest leaves out
		// init_dealer.
		dealer = (Dealer) args.getSerializable(ARG_DEALER);
		index = args.getInt(ARG_INDEX);
		isFirst = args.getBoolean(ARG_IS_FIRST);
		isLast = args.getBoolean(ARG_IS_LAST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_offer, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleView = (TextView) view.findViewById(R.id.Offer_Title);
		datesView = (TextView) view.findViewById(R.id.Offer_Dates);
		contentView = (TextView) view.findViewById(R.id.Offer_Content);
		imageView = (ImageView) view.findViewById(R.id.Offer_Image);
		callButton = (Button) view.findViewById(R.id.Offer_ButtonCall);
		requestButton = (Button) view.findViewById(R.id.Offer_ButtonRequest);
		progressBar = (SmoothProgressBar) view.findViewById(R.id.Offer_Progress);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		Button previousButton = (Button) view.findViewById(R.id.Offer_ButtonPrevious);
		Button nextButton = (Button) view.findViewById(R.id.Offer_ButtonNext);
		previousButton.setEnabled(!isFirst);
		nextButton.setEnabled(!isLast);
		previousButton.setOnClickListener(v -> openAdjacent(false));
		nextButton.setOnClickListener(v -> openAdjacent(true));
		// Both buttons stay hidden until a special is shown, so a message or plain text never
		// shows them.
		callButton.setVisibility(View.GONE);
		requestButton.setVisibility(View.GONE);

		if (offerId != null) {
			Special special = feed.getSpecial(offerId);
			if (special != null) {
				showSpecial(special);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				// The feed caches the offer and posts a RefreshEvent.
				feed.loadSpecial(offerId, isPersonal, isFromPush);
			}
		} else if (messageId != null) {
			// The push text shows while the full message loads; loadMessage replaces it only when
			// the message content is not empty.
			contentView.setText(getArguments().getString(ARG_TEXT));
			loadMessage();
		} else {
			contentView.setText(getArguments().getString(ARG_TEXT));
		}
	}

	@Subscribe
	public void handleSpecialLoaded(RefreshEvent event) {
		// A RefreshEvent does not name the offer, so every event reads the cache again; without an
		// offerId, as for a message, the event is ignored.
		Special special = offerId != null ? feed.getSpecial(offerId) : null;
		if (special != null && getView() != null) {
			showSpecial(special);
		}
	}

	private void loadMessage() {
		progressBar.setVisibility(View.VISIBLE);
		// Fetched on an io thread and shown on the main thread; errors go to
		// ErrorReportingSubscriber.
		addSubscription(feed.fetchUserMessage(messageId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ErrorReportingSubscriber<UserMessage>() {
					@Override
					public void onNext(UserMessage message) {
						progressBar.setVisibility(View.GONE);
						titleView.setText(message.title);
						datesView.setText(DateFormatter.format(message.Created));
						if (!TextUtils.isEmpty(message.content)) {
							contentView.setText(Html.fromHtml(message.content));
						}
					}
				}));
	}

	/**
	 * Can run several times for one offer: once from the cache and again on each RefreshEvent.
	 * Each call sets every view and listener again from the special.
	 */
	final void showSpecial(final Special special) {
		progressBar.setVisibility(View.GONE);
		titleView.setText(special.title);
		datesView.setText(formatDates(special));
		if (!TextUtils.isEmpty(special.content)) {
			contentView.setText(Html.fromHtml(special.content));
		}
		if (special.thumbnail != null && !TextUtils.isEmpty(special.thumbnail.url)) {
			// Visibility is set in both directions because an earlier call may have hidden the
			// image.
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.loadIntoView(getContext(), imageView, special.thumbnail.url, null);
		} else {
			imageView.setVisibility(View.GONE);
		}

		// Only contacts with a non-empty phone count; when none has one, the call button is
		// hidden.
		final List<String> phones = phonesOf(special);
		callButton.setVisibility(phones.isEmpty() ? View.GONE : View.VISIBLE);
		callButton.setOnClickListener(v -> AppUtils.callFromPhoneList(getActivity(), dealerIdOf(special), phones));

		// Captured for the click listener; null hides the button.
		final Class<?> requestScreen = requestScreenOf(special);
		requestButton.setVisibility(requestScreen != null ? View.VISIBLE : View.GONE);
		requestButton.setOnClickListener(v -> openRequest(requestScreen, special));

		if (isPersonal) {
			// Opening a personal offer marks it as seen, which updates the profile badge, and as
			// read in the profile's list.
			UserRepository.getInstance().setOfferReviewed(offerId, true);
			// Both flags are set on every showSpecial call, so each RefreshEvent repeats them.
			UserRepository.getInstance().setOfferSecondReview(offerId, true);
		}
	}

	/**
	 * "01.05.2018 – 31.05.2018"; a missing date leaves its side empty.
	 */
	private static String formatDates(Special special) {
		// The dash is left out only when both dates are missing.
		if (special.startDate == null && special.endDate == null) {
			return "";
		}
		return DateFormatter.format(special.startDate) + " – " + DateFormatter.format(special.endDate);
	}

	private static List<String> phonesOf(Special special) {
		List<String> phones = new ArrayList<>();
		List<DealerContact> contacts = special.getContacts();
		if (contacts != null) {
			for (DealerContact contact : contacts) {
				if (!TextUtils.isEmpty(contact.Phone)) {
					phones.add(contact.Phone);
				}
			}
		}
		return phones;
	}

	private String dealerIdOf(Special special) {
		// The special's own dealer id comes first, then the argument dealer's id, and null when
		// neither exists.
		if (special.DealerId != null) {
			return special.DealerId;
		}
		return dealer != null ? dealer.dealerId : null;
	}

	/**
	 * Maintenance, repair and test-drive offers open the booking; insurance offers open the
	 * insurance request; car-loan offers the loan request; callback and stock-car offers open the
	 * callback request. Spare-parts offers have no screen here.
	 */
	private static Class<?> requestScreenOf(Special special) {
		// An offer without a request type gets no request button.
		if (special.RequestType == null) {
			return null;
		}
		switch (special.RequestType) {
			case TO:
			case SO:
			case TD:
				return ServiceRegistrationActivity.class;
			case Insurance:
				return CarInsuranceActivity.class;
			case Credit:
				return CarCreditActvity.class;
			case Callback:
			case OrderStockCar:
				return OrderCallActivity.class;
			// Any other type returns null, which hides the button.
			default:
				return null;
		}
	}

	final void openRequest(Class<?> screen, Special special) {
		Intent intent = new Intent(getActivity(), screen);
		// Every request screen gets the offer id and whether the offer is personal.
		intent.putExtra("offer_ID", offerId);
		intent.putExtra("is_personal", isPersonal);
		if (screen == ServiceRegistrationActivity.class) {
			// The booking opens on the offer's kind of visit, with the offer's request text as the
			// appeal.
			intent.putExtra("state", bookingStateOf(special.RequestType));
			// Uses the title when the special has no request text.
			intent.putExtra("init_appeal", !TextUtils.isEmpty(special.RequestDescription) ? special.RequestDescription : special.title);
			if (dealer != null) {
				// Added only when known; a push start has no dealer.
				intent.putExtra("init_dealer", dealer);
			}
		}
		// Started from the activity, not the fragment, so the result reaches the activity with
		// this request code unchanged, and the host must pass it to handleActivityResult.
		getActivity().startActivityForResult(intent, REQUEST_CODE_OFFER_REQUEST);
	}

	private static int bookingStateOf(Special.RequestType type) {
		// Only the booking types reach here: TO and TD map to their own categories, and SO or any
		// other type maps to SO.
		switch (type) {
			case TO:
				return ServiceActivity.ServiceCategory.TO.getId();
			case TD:
				return ServiceActivity.ServiceCategory.TD.getId();
			default:
				return ServiceActivity.ServiceCategory.SO.getId();
		}
	}

	/**
	 * Results of the screens this fragment opened through its host: once the request for this
	 * offer was sent, its button is hidden.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// requestButton is null before onViewCreated, so a result that arrives earlier is ignored.
		if (requestCode == REQUEST_CODE_OFFER_REQUEST && resultCode == android.app.Activity.RESULT_OK
				&& requestButton != null) {
			requestButton.setVisibility(View.GONE);
		}
	}

	/**
	 * index is this entry's own position, and the host uses forward to choose the neighbour.
	 * Without an IndexToggleCallback host, the buttons do nothing.
	 */
	final void openAdjacent(boolean forward) {
		if (getActivity() instanceof IndexToggleCallback) {
			((IndexToggleCallback) getActivity()).setItemChecked(index, forward);
		}
	}
}
