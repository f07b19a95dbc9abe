/*
 * Resolves data-binding layouts to their binding classes in two lookups that must list the same
 * layouts. getLayoutId turns the tag on a layout's root view into a layout id. getDataBinder turns
 * that id plus the inflated view into a ViewDataBinding by calling the matching class's static
 * bind. A layout added to only one lookup is either never recognised from its tag, or recognised
 * and then left without a binding. convertBrIdToString stands apart and only turns BR ids back
 * into names by reflection; the class holds no state, so one instance can serve every call.
 */
package android.databinding;

import android.view.View;

import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.databinding.ActivityAddAutoBinding;
import com.ralvadex.dm.lib.databinding.ActivityAutoPartsBinding;
import com.ralvadex.dm.lib.databinding.ActivityDealerChatListRawBinding;
import com.ralvadex.dm.lib.databinding.ActivityProfileCarBinding;
import com.ralvadex.dm.lib.databinding.ActivityServiceRegistrationBinding;
import com.ralvadex.dm.lib.databinding.AdditionalFieldsBinding;
import com.ralvadex.dm.lib.databinding.ChatServiceItemBinding;
import com.ralvadex.dm.lib.databinding.CommentsListItemBinding;
import com.ralvadex.dm.lib.databinding.DealerChatAnswerBinding;
import com.ralvadex.dm.lib.databinding.DealerChatBinding;
import com.ralvadex.dm.lib.databinding.DealerChatDateDividerBinding;
import com.ralvadex.dm.lib.databinding.FragmentGasStationsMapBinding;
import com.ralvadex.dm.lib.databinding.FragmentStationServicesBinding;
import com.ralvadex.dm.lib.databinding.FuelStationItemBinding;
import com.ralvadex.dm.lib.databinding.GasStationFragmentBinding;
import com.ralvadex.dm.lib.databinding.GasStationsListBinding;
import com.ralvadex.dm.lib.databinding.ItemDealerChatServiceCreditBinding;
import com.ralvadex.dm.lib.databinding.ItemDealerChatServiceInsuranceBinding;
import com.ralvadex.dm.lib.databinding.ItemDealerChatServiceSoBinding;
import com.ralvadex.dm.lib.databinding.MyChatItemBinding;
import com.ralvadex.dm.lib.databinding.ServiceAutopartsBinding;
import com.ralvadex.dm.lib.databinding.ServiceCallbackBinding;
import com.ralvadex.dm.lib.databinding.ServiceContactsBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's binding mapper, which the data-binding compiler generates per app and DataBindingUtil
 * (library 1.3.1) creates once: it finds the binding class of a data-binding layout from the
 * layout id (inflate, setContentView, included layouts) or from the "layout/NAME_0" tag on the
 * layout's root view (bind(View)). Each layout listed here must carry the tags its binding reads.
 */
public class DataBinderMapper {

    /**
     * The app's minSdkVersion. ViewDataBinding reads it to keep the binding in a tag id (14 and
     * up) instead of the view's plain tag.
     */
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Compares layoutId against each known layout in turn and returns the first match, bound to
     * view with bindingComponent; for example R.layout.fuel_station_item gives
     * FuelStationItemBinding.bind(view, bindingComponent). Some binding classes are not named
     * after their layout: layout_profile_additional_fields goes to AdditionalFieldsBinding,
     * item_dealer_chat_service_to to ChatServiceItemBinding and item_dealer_chat_my to
     * MyChatItemBinding. The pairing therefore cannot be inferred from names when editing.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_add_auto) {
            return ActivityAddAutoBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_auto_parts) {
            return ActivityAutoPartsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_dealer_chat_list_raw) {
            return ActivityDealerChatListRawBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_profile_car) {
            return ActivityProfileCarBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_service_registration) {
            return ActivityServiceRegistrationBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_profile_additional_fields) {
            return AdditionalFieldsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_service_to) {
            return ChatServiceItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.comments_list_item) {
            return CommentsListItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_answer) {
            return DealerChatAnswerBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat) {
            return DealerChatBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_date_divider) {
            return DealerChatDateDividerBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_gas_stations_map) {
            return FragmentGasStationsMapBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_station_services) {
            return FragmentStationServicesBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fuel_station_item) {
            return FuelStationItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.gas_station_fragment) {
            return GasStationFragmentBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_gas_stations_list) {
            return GasStationsListBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_service_credit) {
            return ItemDealerChatServiceCreditBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_service_insurance) {
            return ItemDealerChatServiceInsuranceBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_service_so) {
            return ItemDealerChatServiceSoBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_my) {
            return MyChatItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_service_autoparts) {
            return ServiceAutopartsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_service_callback) {
            return ServiceCallbackBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_dealer_chat_service_contacts) {
            return ServiceContactsBinding.bind(view, bindingComponent);
        }
        // Any id not listed above yields null rather than an exception, including 0 from an
        // unmatched tag.
        return null;
    }

    /**
     * For layouts whose root is a merge tag; the app has none.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for every id, whatever views holds.
        return null;
    }

    /**
     * Maps a root-view tag of the form "layout/" + layout name + "_0" to that layout's id. A null
     * tag returns 0 before the switch, because a switch on a null String throws
     * NullPointerException.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Matching is exact and case-sensitive: "layout/item_dealer_chat_0" gives
        // R.layout.item_dealer_chat, while "layout/item_dealer_chat_1" or
        // "Layout/item_dealer_chat_0" fall to the default.
        switch (tag) {
            case "layout/activity_add_auto_0":
                return R.layout.activity_add_auto;
            case "layout/activity_auto_parts_0":
                return R.layout.activity_auto_parts;
            case "layout/activity_dealer_chat_list_raw_0":
                return R.layout.activity_dealer_chat_list_raw;
            case "layout/activity_profile_car_0":
                return R.layout.activity_profile_car;
            case "layout/activity_service_registration_0":
                return R.layout.activity_service_registration;
            case "layout/layout_profile_additional_fields_0":
                return R.layout.layout_profile_additional_fields;
            case "layout/item_dealer_chat_service_to_0":
                return R.layout.item_dealer_chat_service_to;
            case "layout/comments_list_item_0":
                return R.layout.comments_list_item;
            case "layout/item_dealer_chat_answer_0":
                return R.layout.item_dealer_chat_answer;
            case "layout/item_dealer_chat_0":
                return R.layout.item_dealer_chat;
            case "layout/item_dealer_chat_date_divider_0":
                return R.layout.item_dealer_chat_date_divider;
            case "layout/fragment_gas_stations_map_0":
                return R.layout.fragment_gas_stations_map;
            case "layout/fragment_station_services_0":
                return R.layout.fragment_station_services;
            case "layout/fuel_station_item_0":
                return R.layout.fuel_station_item;
            case "layout/gas_station_fragment_0":
                return R.layout.gas_station_fragment;
            case "layout/item_gas_stations_list_0":
                return R.layout.item_gas_stations_list;
            case "layout/item_dealer_chat_service_credit_0":
                return R.layout.item_dealer_chat_service_credit;
            case "layout/item_dealer_chat_service_insurance_0":
                return R.layout.item_dealer_chat_service_insurance;
            case "layout/item_dealer_chat_service_so_0":
                return R.layout.item_dealer_chat_service_so;
            case "layout/item_dealer_chat_my_0":
                return R.layout.item_dealer_chat_my;
            case "layout/item_dealer_chat_service_autoparts_0":
                return R.layout.item_dealer_chat_service_autoparts;
            case "layout/item_dealer_chat_service_callback_0":
                return R.layout.item_dealer_chat_service_callback;
            case "layout/item_dealer_chat_service_contacts_0":
                return R.layout.item_dealer_chat_service_contacts;
            // 0 is never a valid resource id, so it serves as the no-match result, and
            // getDataBinder finds no layout for it.
            default:
                return 0;
        }
    }

    /**
     * Name of a BR id, for messages; read from the BR constants. Where two names share an id,
     * either may be returned.
     */
    public String convertBrIdToString(int id) {
        // Scans every public field of BR, inherited ones included, on each call, so every lookup
        // costs one reflective pass. The first field that holds id wins.
        for (Field field : BR.class.getFields()) {
            try {
                // The static check runs first on purpose: getInt(null) only works on a static
                // field, and the int check skips any constant of another type.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
                        && field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An access failure ends the whole lookup with null instead of moving on to the
                // next field.
                return null;
            }
        }
        // Reached when no constant holds id; for example 2, or any of 4 to 8, is not declared in
        // BR and returns null.
        return null;
    }
}
