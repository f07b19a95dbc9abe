/*
 * Shows seasonal service reminders as expandable cards, each with call, service-registration and
 * callback buttons. onViewCreated shows the loading view and starts loadSeasonReminders, which
 * fetches either all reminders or, when a reminder key came in the arguments, only that one. Both
 * paths store a list in seasonReminders and call showReminders, which builds one card per item.
 * The user and, in mono-dealer mode, the dealer are fetched alongside, so they stay null until
 * those requests succeed and the button handlers must cope with that. The card expand listeners
 * share expandedPosition and reminderLayouts to close the card that was open before.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.ralvadex.dm.lib.OrderCallActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.SeasonReminder;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SeasonWorksFragment extends BaseFragment {

    /**
     * Creates the fragment with no arguments, so reminderKey stays null and the full list is
     * loaded; to show one reminder a season_work_reminder argument has to be set on it.
     */
    public static SeasonWorksFragment newInstance() {
        return new SeasonWorksFragment();
    }

    LinearLayout seasonWorksLayout;
    List<ExpandableLayout> reminderLayouts;
    View loadingView;
    View emptyView;
    /**
     * Key of a single reminder to show; null means the whole list is loaded.
     */
    private String reminderKey = null;
    /**
     * Null until one of the load paths succeeds and fills it just before showReminders runs.
     */
    private List<SeasonReminder> seasonReminders;
    /**
     * Index in reminderLayouts of the card expanded last, or -1 when no card has been expanded
     * yet.
     */
    private int expandedPosition = -1;
    /**
     * Set asynchronously by loadUser, so it may still be null when a button is pressed.
     */
    private User user;
    /**
     * Assigned only in mono-dealer mode, from the first dealer returned, and otherwise always
     * null.
     */
    private Dealer dealer;
    /**
     * Placeholder for reminders without an image url, tinted once in onViewCreated.
     */
    private Drawable seasonWorkIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_season_works, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Read before the view exists, so loadSeasonReminders, started from onViewCreated, already
        // knows which request to send.
        if (arguments != null && arguments.containsKey("season_work_reminder")) {
            reminderKey = arguments.getString("season_work_reminder");
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        seasonWorksLayout = (LinearLayout) view.findViewById(R.id.season_works_layout);
        loadingView = view.findViewById(R.id.Loading);
        emptyView = view.findViewById(R.id.TextNoNews);
        // The loading view stays up and the list stays hidden until showReminders swaps them.
        loadingView.setVisibility(View.VISIBLE);
        seasonWorksLayout.setVisibility(View.GONE);

        // The icon is prepared before loading starts, so it is ready by the time cards are built.
        seasonWorkIcon = getResources().getDrawable(R.drawable.season_works);
        seasonWorkIcon = DealerUtils.tintDrawable(seasonWorkIcon, R.color.app_text_grey);
        loadSeasonReminders();
    }

    private void loadSeasonReminders() {
        // With no key every reminder is fetched; with a key only that reminder is fetched.
        if (reminderKey == null) {
            getNetworkApi().execute(
                    new ApiSpiceRequest(SeasonReminder.SeasonReminders.class) {
                        @Override
                        public Object loadDataFromNetwork() throws Exception {
                            return fetchReminders();
                        }

                        public SeasonReminder.SeasonReminders fetchReminders() throws Exception {
                            // Wraps the API's list in SeasonReminder.SeasonReminders, the class
                            // this request was declared with.
                            return new SeasonReminder.SeasonReminders(((ApiClient) getService()).getApi()
                                    .getSeasonReminders().getList());
                        }
                    },

                    new BaseRequestListener<SeasonReminder.SeasonReminders>() {
                        @Override
                        public void onSuccess(SeasonReminder.SeasonReminders seasonWorks) {
                            seasonReminders = seasonWorks.list;
                            showReminders();
                        }
                    });
        } else {
            getNetworkApi().execute(
                    new ApiSpiceRequest(SeasonReminder.class) {
                        @Override
                        public Object loadDataFromNetwork() throws Exception {
                            return fetchReminder();
                        }

                        public SeasonReminder fetchReminder() throws Exception {
                            return ((ApiClient) getService()).getApi().getSeasonReminder(reminderKey);
                        }
                    },

                    new BaseRequestListener<SeasonReminder>() {
                        @Override
                        public void onSuccess(SeasonReminder seasonWorks) {
                            // The single reminder is wrapped in a one-element list so
                            // showReminders treats both paths the same, and with size 1 the card
                            // opens expanded.
                            List<SeasonReminder> reminders = new ArrayList<SeasonReminder>();
                            reminders.add(seasonWorks);
                            seasonReminders = reminders;
                            showReminders();
                        }
                    });
        }

        // The user and dealer requests start right away, independent of the reminder request, so
        // their results may arrive before or after the cards are shown.
        loadUser();

        if (AppConfig.isMonoDealer) {
            // Only the first dealer of the returned list is kept; it is later put on the
            // service-registration and order-call intents.
            getNetworkApi().getDealers(null, null, 0L, true, true, new BaseRequestListener<Dealer.DealersList>() {
                @Override
                public void onSuccess(Dealer.DealersList dealers) {
                    dealer = dealers.list.get(0);
                }
            });
        }
    }

    private void loadUser() {
        getNetworkApi().getUser(new BaseRequestListener<User>() {
            @Override
            public void onSuccess(User u) {
                user = u;
            }
        });
    }

    private void showReminders() {
        loadingView.setVisibility(View.GONE);
        seasonWorksLayout.setVisibility(View.VISIBLE);
        // The empty text is shown only when the loaded list has no reminders.
        emptyView.setVisibility(seasonReminders.isEmpty() ? View.VISIBLE : View.GONE);

        // Created fresh here, so each card's captured position matches its index in this list.
        reminderLayouts = new ArrayList<ExpandableLayout>();

        for (SeasonReminder reminder : seasonReminders) {
            // Passing the current size as position numbers the cards 0, 1, 2 and so on, matching
            // their slots in reminderLayouts; createReminderView also adds each card to
            // seasonWorksLayout.
            reminderLayouts.add(createReminderView(getActivity(), seasonWorksLayout, reminder, reminderLayouts.size()));
        }

        // A single reminder is shown expanded right away
        if (seasonReminders.size() == 1) {
            ExpandableLayout expandableLayout = reminderLayouts.get(0);
            expandableLayout.show();
        }
    }

    private void showCallDialog() {
        // The preselected dealer is the user's dealer if loadUser has finished and null otherwise;
        // the city is read from City.getUserCity when the dialog is built.
        DealerSelectDialog dealerDialog = new DealerSelectDialog(
                getMainActivity(), null, null, true, true,
                user != null ? user.dealer : null, City.getUserCity(getActivity()), null, false);
        dealerDialog.setListener(dealerDialog.new DealerSelectListener() {
            @Override
            public void onDealerSelected(Dealer dealer) {
                // Calls through the phone list of the dealer picked in the dialog, not the
                // mono-dealer field.
                AppUtils.callDealerPhoneList(
                        getActivity(), dealer.dealerId, dealer.phones);
            }
        });
        dealerDialog.setSelectionListener(new SelectCityDialog.CitySelectionCallback() {
            @Override
            public void onCitySelected(City city) {
                // Choosing a city builds and shows a new dialog, which reads City.getUserCity
                // again.
                showCallDialog();
            }
        });
        dealerDialog.show();
    }

    /**
     * Inflates one reminder card, wires its three buttons, fills the title, HTML text and image,
     * adds the card to parent and returns its ExpandableLayout. position must be the card's index
     * in reminderLayouts, because the expand listener uses indices there to close the card that
     * was open before.
     */
    private ExpandableLayout createReminderView(Context context, ViewGroup parent, final SeasonReminder reminder, final int position) {

        final View reminderView = LayoutInflater.from(context).inflate(
                R.layout.shadow_expandable_layout, parent, false);

        final WebView content = (WebView) reminderView.findViewById(R.id.season_work_content);
        TextView header = (TextView) reminderView.findViewById(R.id.season_work_header);
        ImageView image = (ImageView) reminderView.findViewById(R.id.season_work_image);
        final Button button = (Button) reminderView.findViewById(R.id.call_button);
        Button serviceReg = (Button) reminderView.findViewById(R.id.service_button);
        Button callback = (Button) reminderView.findViewById(R.id.callback_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallDialog();
            }
        });

        serviceReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent regIntent = new Intent(getActivity(), ServiceRegistrationActivity.class);
                // The reminder title becomes the initial appeal text, and the form opens in the SO
                // service category.
                regIntent.putExtra("init_appeal", reminder.Title);
                regIntent.putExtra("state", ServiceActivity.ServiceCategory.SO.getId());
                // The dealer is attached only in mono-dealer mode and only after the dealer
                // request has succeeded.
                if (AppConfig.isMonoDealer && dealer != null) {
                    regIntent.putExtra("init_dealer", dealer);
                }
                startActivity(regIntent);
            }
        });

        callback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderCallIntent = new Intent(getActivity(), OrderCallActivity.class);
                // dealer is set only in mono-dealer mode, so in other modes the order-call screen
                // gets no dealer id.
                if (dealer != null) {
                    orderCallIntent.putExtra("stock_dealer_id", dealer.dealerId);
                }
                startActivity(orderCallIntent);
            }
        });

        // In kmr builds all three buttons get the special text colour on both their icons and
        // their text, and the callback button's shadow is hidden.
        if (AppConfig.kmr) {
            int textColor = getResources().getColor(R.color.special_text_color);
            DealerUtils.tintDrawables(button.getCompoundDrawables(), textColor);
            DealerUtils.tintDrawables(callback.getCompoundDrawables(), textColor);
            DealerUtils.tintDrawables(serviceReg.getCompoundDrawables(), textColor);
            button.setTextColor(textColor);
            callback.setTextColor(textColor);
            serviceReg.setTextColor(textColor);
            reminderView.findViewById(R.id.callback_button_shadow).setVisibility(View.GONE);
        }

        // The reminder text is rendered as UTF-8 HTML in the WebView.
        content.loadData(reminder.Text, "text/html; charset=UTF-8", "utf-8");

        header.setText(reminder.Title);

        // reminder.Image must be non-null here, because only its url is checked; without a url the
        // pre-tinted season icon is shown.
        if (reminder.Image.url != null) {
            ImageLoader.loadIntoView(
                    context, image, reminder.Image.url, new Point(image.getWidth(), image.getHeight()));
        } else {
            image.setImageDrawable(seasonWorkIcon);
        }

        // The card is attached here, so callers keep only the returned ExpandableLayout.
        parent.addView(reminderView);
        final ExpandableLayout expandableLayout = (ExpandableLayout) reminderView.findViewById(R.id.expandableLayout);
        expandableLayout.setExpandListener(new ExpandableLayout.ExpandListener() {
            @Override
            public void onExpanded() {
                // Only one reminder stays expanded at a time
                if (expandedPosition != position && expandedPosition != -1) {
                    // Example: card 2 is open and the user expands card 0, so expandedPosition is
                    // 2, card 2 is hidden and expandedPosition becomes 0. The -1 check skips this
                    // on the first expansion.
                    reminderLayouts.get(expandedPosition).hide();
                }
                expandedPosition = position;
                // The arrow points up while a card is expanded and down after it collapses.
                ImageView arrow = (ImageView) expandableLayout.findViewById(R.id.season_work_header_arrow);
                arrow.setImageResource(android.R.drawable.arrow_up_float);
            }

            @Override
            public void onCollapsed() {
                ImageView arrow = (ImageView) expandableLayout.findViewById(R.id.season_work_header_arrow);
                arrow.setImageResource(android.R.drawable.arrow_down_float);
            }
        });
        return expandableLayout;
    }

}
