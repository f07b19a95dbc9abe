/*
 * Shows the details of one tax with an optional pay button. newInstance puts the tax and the
 * fromPush flag into the arguments, and onCreate reads them back and logs an analytics event with
 * the tax's status label. bindViews fills the name, the amount and the status, and hides the
 * authority and bill date rows when they have no value. The pay button appears only when canBePaid
 * allows it, and clicks go through PayClickListener to a host that implements OnPayClickListener.
 * tax, fromPush and listener are package-visible because PayClickListener reads them.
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
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class TaxDetailFragment extends BaseFragment {

    public static TaxDetailFragment newInstance(Tax tax, boolean fromPush) {
        final Bundle args = new Bundle();
        args.putParcelable("TaxDetailFragment:Tax", tax);
        args.putBoolean("TaxDetailFragment:FromPush", fromPush);
        final TaxDetailFragment fragment = new TaxDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Tax tax;
    boolean fromPush;
    OnPayClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must contain the tax, because its status is read on the next lines without
        // a null check.
        tax = getArguments().getParcelable("TaxDetailFragment:Tax");
        fromPush = getArguments().getBoolean("TaxDetailFragment:FromPush");

        Analytics.logTaxDetailOpened(fromPush, AppUtils.statusToLabel(tax.status));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tax_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        final View layoutAuthority = view.findViewById(R.id.fragment_tax_detail_authority_layout);
        final View layoutBillDate = view.findViewById(R.id.fragment_tax_detail_bill_date_layout);
        ((TextView)view.findViewById(R.id.fragment_tax_detail_name)).setText(tax.name);

        // A null or empty authority hides the whole row, label included.
        if (TextUtils.isEmpty(tax.authority)) {
            layoutAuthority.setVisibility(View.GONE);
        } else {
            ((TextView)layoutAuthority.findViewById(R.id.fragment_tax_detail_authority)).setText(tax.authority);
        }
        // Without a bill date its row is hidden as well.
        if (tax.dateBill == null) {
            layoutBillDate.setVisibility(View.GONE);
        } else {
            ((TextView)layoutBillDate.findViewById(R.id.fragment_tax_detail_bill_date)).setText(DealerUtils.formatDateDefault(tax.dateBill));
        }
        ((TextView)view.findViewById(R.id.fragment_tax_detail_amount)).setText(DealerUtils.formatPrice(tax.amount, "р."));
        final TextView textViewStatus = (TextView)view.findViewById(R.id.fragment_tax_detail_status);
        final ImageView imageViewStatusIcon = (ImageView)view.findViewById(R.id.fragment_tax_detail_status_image);
        // The status drives both the icon and the text.
        DealerUtils.setFineStatus(imageViewStatusIcon, textViewStatus, tax.status);

        final Button buttonPay = (Button)view.findViewById(R.id.fragment_tax_detail_button_pay);
        // Unpayable taxes get no button and no listener.
        if (tax.canBePaid()) {
            buttonPay.setVisibility(View.VISIBLE);
            buttonPay.setOnClickListener(PayClickListener.create(this));
        } else {
            buttonPay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host doesn't implement the interface, listener stays null and the pay button does
        // nothing.
        if (context instanceof OnPayClickListener) {
            listener = (OnPayClickListener)context;
        }
    }

    public interface OnPayClickListener {
        void onPay(Tax tax, boolean fromPush);
    }

}
