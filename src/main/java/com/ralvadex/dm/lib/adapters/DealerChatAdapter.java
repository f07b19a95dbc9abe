/*
 * Turns a list of chat messages into rows of three kinds: a date divider string, a plain message,
 * or a service card. getItemViewType chooses a VIEW_* index, and the same index picks the layout
 * in LAYOUTS and the data-binding variables in getView. Card rows also receive the listener as
 * clickHandler, and the card layouts decide which listener method a button calls. setMessages
 * rebuilds the rows and must be called for anything to show.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.InsuranceType;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;
import com.ralvadex.dm.lib.domain.chat.SpecialAbility;
import com.ralvadex.dm.lib.profile.ChatMessageViewModel;
import com.ralvadex.dm.lib.profile.chat.SpecialAbilityMessage;
import com.ralvadex.dm.lib.sys.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a dealer chat, through data binding: the user's messages, the dealer's
 * answers, a divider before the first message of each day, and service cards for the messages
 * that carry a special ability (maintenance, service visit, car loan, insurance, spare parts,
 * callback, dealer contacts). A card's button goes to the DealerChatListener, which opens the
 * request's screen.
 */
public class DealerChatAdapter extends BaseAdapter {

    /**
     * What the service cards of a chat ask the screen to open.
     */
    public interface DealerChatListener {
        /**
         * The adapter never calls these methods; it only hands the listener to card bindings as
         * the clickHandler variable.
         */
        void onMaintenanceBooked(Dealer dealer, UserVehicle vehicle, SpecialAbility.Maintenance maintenance, TimeSlot timeSlot);

        void onCarRequest(Dealer dealer, Brand brand, CarModel model, Integer firstInstallment, Integer creditPeriod);

        void onInsuranceRequest(Dealer dealer, Brand brand, InsuranceType insuranceType);

        void onServiceBooked(Dealer dealer, UserVehicle vehicle, String problemDescription, TimeSlot timeSlot);

        void onServiceRequested(Dealer dealer, UserVehicle vehicle, String vin, String description);

        void onDepartmentOrder(Dealer dealer, OrderedDepartment department);

        void onDealerClick(Dealer dealer);
    }

    /** Special ability types, as the chat list names them. */
    static final int TYPE_SERVICE = 2;
    /**
     * These values are compared with specialAbility.type; types 1, 5 and 6 have only a name in
     * typeName and no card.
     */
    static final int TYPE_MAINTENANCE = 3;
    static final int TYPE_CONTACTS = 4;
    static final int TYPE_INSURANCE = 7;
    static final int TYPE_CREDIT = 8;
    static final int TYPE_AUTO_PARTS = 9;
    static final int TYPE_CALLBACK = 10;

    /**
     * The VIEW_* values are indices into LAYOUTS and must stay below getViewTypeCount, which is
     * LAYOUTS.length (10).
     */
    private static final int VIEW_DATE = 0;
    private static final int VIEW_MY = 1;
    private static final int VIEW_ANSWER = 2;
    private static final int VIEW_MAINTENANCE = 3;
    private static final int VIEW_SERVICE = 4;
    private static final int VIEW_CREDIT = 5;
    private static final int VIEW_INSURANCE = 6;
    private static final int VIEW_AUTO_PARTS = 7;
    private static final int VIEW_CALLBACK = 8;
    private static final int VIEW_CONTACTS = 9;

    /**
     * Order must match the VIEW_* values: index 0 is the date divider, index 9 the contacts card.
     */
    private static final int[] LAYOUTS = {
            R.layout.item_dealer_chat_date_divider, R.layout.item_dealer_chat_my, R.layout.item_dealer_chat_answer,
            R.layout.item_dealer_chat_service_to, R.layout.item_dealer_chat_service_so,
            R.layout.item_dealer_chat_service_credit, R.layout.item_dealer_chat_service_insurance,
            R.layout.item_dealer_chat_service_autoparts, R.layout.item_dealer_chat_service_callback,
            R.layout.item_dealer_chat_service_contacts};

    private final Context context;
    private final DealerChatListener listener;
    /** Rows in order: a String is a date divider, a ChatMessage a message or card. */
    private final List<Object> rows = new ArrayList<>();

    public DealerChatAdapter(Context context, DealerChatListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Name of a special ability type for analytics; an unknown type gives its number.
     */
    public static String typeName(int type) {
        switch (type) {
            case 1:
                return "TestDrive";
            case TYPE_SERVICE:
                return "Service";
            case TYPE_MAINTENANCE:
                return "Maintenance";
            case TYPE_CONTACTS:
                return "Contacts";
            case 5:
                return "SpecialOffer";
            case 6:
                return "Catalog";
            case TYPE_INSURANCE:
                return "Insurance";
            case TYPE_CREDIT:
                return "Credit";
            case TYPE_AUTO_PARTS:
                return "AutoParts";
            case TYPE_CALLBACK:
                return "Callback";
            default:
                return String.valueOf(type);
        }
    }

    /**
     * Shows the messages in the order given, with a date divider wherever the day changes.
     */
    public void setMessages(List<ChatMessage> messages) {
        // Rows are rebuilt from scratch, so the passed list fully replaces the previous content.
        rows.clear();
        // Starting at null guarantees a divider before the first message.
        String day = null;
        if (messages != null) {
            for (ChatMessage message : messages) {
                // Days are compared by their formatted text: messages on days A, A, B give the
                // rows [A, m1, m2, B, m3], so getCount is 5.
                String messageDay = DateFormatter.format(message.timeUtc);
                if (!messageDay.equals(day)) {
                    rows.add(messageDay);
                    day = messageDay;
                }
                rows.add(message);
            }
        }
        // A null list leaves zero rows, and the view is still notified so it clears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setMessages.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // The only rows that are not ChatMessage are the date strings.
        if (!(row instanceof ChatMessage)) {
            return VIEW_DATE;
        }
        ChatMessage message = (ChatMessage) row;
        if (message.specialAbility != null) {
            switch (message.specialAbility.type) {
                case TYPE_MAINTENANCE:
                    return VIEW_MAINTENANCE;
                case TYPE_SERVICE:
                    return VIEW_SERVICE;
                case TYPE_CREDIT:
                    return VIEW_CREDIT;
                case TYPE_INSURANCE:
                    return VIEW_INSURANCE;
                case TYPE_AUTO_PARTS:
                    return VIEW_AUTO_PARTS;
                case TYPE_CALLBACK:
                    return VIEW_CALLBACK;
                case TYPE_CONTACTS:
                    return VIEW_CONTACTS;
                default:
                    // Other kinds have no card: their text shows as a plain message.
                    break;
            }
        }
        // A special ability of a type with no card also reaches this line and is shown by its
        // sender.
        return message.isFromUser ? VIEW_MY : VIEW_ANSWER;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The type is needed first so that a freshly inflated row gets the matching layout.
        int type = getItemViewType(position);
        // ListView recycles views only within the same view type, so a reused view's binding
        // belongs to the right layout; a view without a binding makes getBinding return null and
        // leads to a fresh inflate.
        ViewDataBinding binding = view != null ? DataBindingUtil.getBinding(view) : null;
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), LAYOUTS[type], parent, false);
        }
        Object row = rows.get(position);
        // Each layout declares its own variables: date for dividers, answer for plain messages,
        // serviceItem and clickHandler for cards.
        switch (type) {
            case VIEW_DATE:
                binding.setVariable(BR.date, row);
                break;
            case VIEW_MY:
            case VIEW_ANSWER:
                binding.setVariable(BR.answer, new ChatMessageViewModel((ChatMessage) row, context));
                break;
            default:
                binding.setVariable(BR.serviceItem, new SpecialAbilityMessage((ChatMessage) row, context));
                binding.setVariable(BR.clickHandler, listener);
                break;
        }
        // Bindings normally run on the next frame; executing them now fills the row before the
        // list measures it, so a recycled row does not show old content.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
