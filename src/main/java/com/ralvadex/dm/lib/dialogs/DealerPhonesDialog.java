/*
 * Shows a list of dealer contacts in a title-less dialog; tapping a row dials that contact's phone
 * through AppUtils.dialPhone, passing the main phone along, and closes the dialog. The title is
 * set in three steps in order: an autocenter string when AppConfig.isAutocenter holds, then the
 * DealerUtils motocenter and BRP helpers, each of which may replace it.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.DealerContactAdapter;
import com.ralvadex.dm.lib.domain.DealerContact;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class DealerPhonesDialog extends Dialog {

    private DealerContactAdapter phoneAdapter;

    public DealerPhonesDialog(final Activity activity, List<DealerContact> contacts, final String mainPhone) {
        super(activity, R.style.DlgTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_dealer_info_phones);


        // The two DealerUtils calls below run afterwards and may overwrite this text, so the last
        // applicable step decides the title.
        if (AppConfig.isAutocenter) {

            TextView textView = (TextView) findViewById(R.id.DialogDealerInfoPhones_Title);
            textView.setText(R.string.DialogDealerInfoPhones_Title_Autocenter);
        }

        DealerUtils.setMotocenterText(R.string.DialogDealerInfoPhones_Title_Motocenter,
                (TextView) findViewById(R.id.DialogDealerInfoPhones_Title));

        DealerUtils.setBrpText(R.string.DialogDealerInfoPhones_Title_BRP,
                (TextView) findViewById(R.id.DialogDealerInfoPhones_Title));

        ListView phonesView = (ListView) findViewById(R.id.DialogDealerInfoPhones_List);

        // The adapter is kept in a field so the click listener can map a row position back to its
        // DealerContact.
        phoneAdapter = new DealerContactAdapter(activity, contacts);
        phonesView.setAdapter(phoneAdapter);

        phonesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mainPhone is passed along with every dial, whichever row was tapped.
                AppUtils.dialPhone(activity, phoneAdapter.getContact(position).Phone, mainPhone);
                dismiss();
            }
        });

    }

}
