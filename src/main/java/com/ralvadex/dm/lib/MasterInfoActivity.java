/*
 * Fills one employee card from a serializable extra that holds either a Master or an Employee;
 * without the extra the screen closes at once. The shared fields are copied into locals, while
 * phone and email go to fields because the later tap handling reads them. setText hides views
 * whose text is empty, and the rating shows only for masters when AppConfig.masterRating is on.
 * Taps on the phone and the e-mail go through listeners from MasterInfoClickListener.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.domain.Employee;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.RoundedImageView;

/**
 * Card of one dealer employee: photo, full name, position, rating (for service masters),
 * description and contacts. Opened from the dealer's masters with a Master, or from the staff
 * list (EmployeeListActivity) with an Employee. A tap on the phone dials it, a tap on the e-mail
 * starts a message to it.
 */
public class MasterInfoActivity extends BaseActivity {
    /** The {@link Master} or {@link Employee} to show (serializable). */
    public static final String EXTRA_EMPLOYEE = "employee";
    /** True when the employee is a service master, whose rating is shown. */
    public static final String EXTRA_IS_MASTER = "is_master";

    /**
     * Kept as fields for handleClick; phone holds the number without the extension, which is shown
     * but not dialled.
     */
    private String phone;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();

        Object person = getIntent().getSerializableExtra(EXTRA_EMPLOYEE);
        boolean isMaster = getIntent().getBooleanExtra(EXTRA_IS_MASTER, false);
        // With no person there is nothing to show, so the activity finishes before touching any
        // view.
        if (person == null) {
            finish();
            return;
        }
        String name;
        String title;
        String description;
        String phoneAdd;
        Image photo;
        // Only a Master supplies a rating; otherwise it stays 0.
        int rating = 0;
        if (person instanceof Master) {
            Master master = (Master) person;
            // formatFullName gets the parts in last, first, middle order; an Employee already
            // carries its full name.
            name = DealerUtils.formatFullName(master.lastName, master.firstName, master.middleName);
            title = master.title;
            description = master.description;
            photo = master.photo;
            phone = master.phone;
            phoneAdd = master.phoneAdd;
            email = master.Email;
            rating = master.rating;
        } else {
            Employee employee = (Employee) person;
            name = employee.fullName;
            title = employee.title;
            description = employee.description;
            photo = employee.photo;
            phone = employee.phone;
            phoneAdd = employee.phoneAdd;
            email = employee.email;
        }

        RoundedImageView photoView = (RoundedImageView) findViewById(R.id.ActivityMasterInfo_Photo);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (photo != null) {
            // The photo loads at the thumbnail size converted from dp to pixels for this screen;
            // without a photo the view keeps what its layout gives.
            ImageLoader.loadIntoView(this, photoView, photo.url, AppUtils.dpToPx(this, AppConfig.thumbnailSize));
        }

        ((TextView) findViewById(R.id.ActivityMasterInfo_Name)).setText(name);
        setText(R.id.ActivityMasterInfo_Title, title);
        setText(R.id.ActivityMasterInfo_Description, description);

        View ratingView = findViewById(R.id.ActivityMasterInfo_Rating);
        // Both the extra and the app-wide switch must be on; otherwise the rating view is removed
        // from the layout.
        if (isMaster && AppConfig.masterRating) {
            DealerUtils.setRatingStars(ratingView, rating);
        } else {
            ratingView.setVisibility(View.GONE);
        }

        String phoneText = phone;
        // The extension is added only when both parts exist: a phone with an extension goes
        // through the PhoneWithExtension template, and a lone phone shows as is. With no phone the
        // row is hidden, even if there is an extension.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneAdd)) {
            phoneText = getString(R.string.ActivityMasterInfo_PhoneWithExtension, phone, phoneAdd);
        }
        setText(R.id.ActivityMasterInfo_Phone, phoneText);
        setText(R.id.ActivityMasterInfo_Email, email);
        findViewById(R.id.ActivityMasterInfo_Phone).setOnClickListener(MasterInfoClickListener.create(this));
        findViewById(R.id.ActivityMasterInfo_Email).setOnClickListener(MasterInfoClickListener.create(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_master_info;
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    private void setText(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Dials the employee's phone or writes to the e-mail, by the view that was tapped.
     */
    void handleClick(View view) {
        if (view.getId() == R.id.ActivityMasterInfo_Phone) {
            AppUtils.dialPhone(this, phone, null);
        } else if (view.getId() == R.id.ActivityMasterInfo_Email && !TextUtils.isEmpty(email)) {
            // Started only when some app resolves the mailto intent, so without a mail app the tap
            // does nothing instead of throwing.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
}
