/*
 * Shows one fine. newInstance packs the fine and a from-push flag into the fragment arguments.
 * onCreate reads them back and logs an analytics event, and onViewCreated fills the inflated
 * layout, hiding optional rows whose data is absent. The pay button is shown only for fines that
 * can be paid. Its click handler forwards the fine to the host, which onAttach captures when the
 * host implements FinePayListener.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class FineDetailFragment extends BaseFragment {

    /**
     * Argument keys: newInstance writes them and onCreate reads them, so both sides must use these
     * same constants.
     */
    private static final String FINE = "FineDetailFragment:Fine";
    private static final String FROMPUSH="FineDetailFragment:FromPush";
    /**
     * Package-private so PayClickListener2 can read the fine, the flag and the listener when the
     * button is clicked.
     */
    Fine fine;
    boolean fromPush;
    /**
     * Stays null when the host context does not implement FinePayListener; the click handler then
     * does nothing.
     */
    FinePayListener listener;

    /**
     * State goes through arguments rather than constructor parameters, because the framework keeps
     * arguments when it recreates the fragment.
     */
    public static FineDetailFragment newInstance(Fine fine,boolean fromPush){
       Bundle bundle = new Bundle();
       bundle.putParcelable(FINE,fine);
       bundle.putBoolean(FROMPUSH,fromPush);
       FineDetailFragment f = new FineDetailFragment();
       f.setArguments(bundle);
       return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only if the fragment was built through newInstance; a null fine
        // would fail at the status lookup below.
        fine = getArguments().getParcelable(FINE);
        fromPush = getArguments().getBoolean(FROMPUSH);
        // onCreate also runs when the framework recreates the fragment, so this event can be
        // logged more than once for one fine.
        Analytics.trackFineDetailOpened(this.fromPush, AppUtils.statusToLabel(fine.status));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_fine_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }

    private void bindViews(View view) {
        View billDate = view.findViewById(R.id.fragment_fine_detail_bill_date_layout);
        View places = view.findViewById(R.id.fragment_fine_detail_place_layout);
        View violationType = view.findViewById(R.id.fragment_fine_detail_violation_type_layout);
        View authority = view.findViewById(R.id.fragment_fine_detail_authority_layout);
        View discount = view.findViewById(R.id.fragment_fine_detail_discount_layout);
        View discountTime = view.findViewById(R.id.fragment_fine_detail_discount_time_layout);

        // Each optional row is hidden as a whole when its value is missing; TextUtils.isEmpty
        // treats null and "" alike.
        if(fine.dateBill == null) billDate.setVisibility(View.GONE);
        else {
            TextView billDateVal = (TextView) billDate.findViewById(R.id.fragment_fine_detail_bill_date);
            billDateVal.setText(DealerUtils.formatDateDefault(fine.dateBill));
        }

        if(TextUtils.isEmpty(fine.place)) places.setVisibility(View.GONE);
        else {
            TextView placeVal = (TextView) places.findViewById(R.id.fragment_fine_detail_place);
            placeVal.setText(fine.place);
        }

        if(TextUtils.isEmpty(fine.violationType)) violationType.setVisibility(View.GONE);
        else {
            TextView violationTypeVal = (TextView) violationType.findViewById(R.id.fragment_fine_detail_violation_type);
            violationTypeVal.setText(fine.violationType);
        }

        if(TextUtils.isEmpty(fine.authority)) authority.setVisibility(View.GONE);
        else {
            TextView authorityVal = (TextView) authority.findViewById(R.id.fragment_fine_detail_authority);
            authorityVal.setText(fine.authority);
        }

        // The discount and discount-time rows are shown or hidden together; both need a non-null
        // discount whose hasDiscount flag is set.
        if(fine.discount == null || !fine.discount.hasDiscount){
            discount.setVisibility(View.GONE);
            discountTime.setVisibility(View.GONE);
        }
        else {
            TextView discountVal = (TextView)discount.findViewById(R.id.fragment_fine_detail_discount);
            // The cast drops any fraction, and %% prints a literal percent sign, so 12.7 is shown
            // as "12 %".
            discountVal.setText(String.format("%s %%",(int)fine.discount.persent));
            TextView discountTimeVal = (TextView) discountTime.findViewById(R.id.fragment_fine_detail_discount_time);
            discountTimeVal.setText(getString(R.string.FinesTaxes_Detail_AvailableTo, DealerUtils.formatDateDefault(fine.discount.lastDate)));
        }

        TextView name = (TextView)view.findViewById(R.id.fragment_fine_detail_name);
        name.setText(fine.name);

        TextView auth = (TextView)view.findViewById(R.id.fragment_fine_detail_authority);
        auth.setText(fine.authority);

        TextView amount = (TextView)view.findViewById(R.id.fragment_fine_detail_amount);
        // formatPrice receives the amount and a fixed suffix string.
        amount.setText(DealerUtils.formatPrice(fine.amount,"\u0440."));

        TextView status = (TextView)view.findViewById(R.id.fragment_fine_detail_status);
        ImageView statusImage = (ImageView)view.findViewById(R.id.fragment_fine_detail_status_image);
        // setFineStatus fills both the status icon and the status text from the single status
        // value.
        DealerUtils.setFineStatus(statusImage,status,fine.status);

        Button pay = (Button)view.findViewById(R.id.fragment_fine_detail_button_pay);
        // canBePaid alone decides whether the pay button is shown; the listener is looked up only
        // when the button is clicked.
        if(fine.canBePaid()) {
            pay.setVisibility(View.VISIBLE);
            pay.setOnClickListener(PayClickListener2.create(FineDetailFragment.this));
        }
        else pay.setVisibility(View.GONE);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast runs only after the instanceof check, so any host context is accepted.
        if(context instanceof FinePayListener) this.listener = (FinePayListener)context;
    }


    /**
     * Callback the host implements to receive pay requests, including whether the screen was
     * opened from a push.
     */
    public interface FinePayListener {
        void onPayRequested(Fine fine,boolean fromPush);
    }

}
