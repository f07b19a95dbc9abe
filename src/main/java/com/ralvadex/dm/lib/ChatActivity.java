/*
 * Runs a dealer chat screen. On each resume it loads the chat through ChatRepository and then
 * follows the repository's message stream into DealerChatAdapter, while sendMessage, pickPhoto and
 * uploadPhoto send text and images back through the same repository. Photos are uploaded one at a
 * time as they are picked and collected in the repository's attached-photo list, which the next
 * message takes and then empties. The adapter reports taps on service cards to the listener
 * methods at the end, which open the matching request screen with extras under the keys that
 * screen reads.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.dm.lib.adapters.DealerChatAdapter;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Image;

import com.ralvadex.dm.lib.chat.ChatRepository;
import com.ralvadex.dm.lib.dealerqa.DealerQaRepository;
import com.ralvadex.dm.lib.domain.AppQuestion;
import com.ralvadex.dm.lib.domain.InsuranceType;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.chat.AutoPartsChatDto;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;
import com.ralvadex.dm.lib.domain.chat.SpecialAbility;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import retrofit.mime.TypedFile;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chat with one dealer: the messages of the "dealer_ID" extra, or without that extra the combined
 * list of all messages, where new text goes out as a question to the dealer network. The chat is
 * marked as read while it is open. Service cards in the chat open the request's screen with the
 * card's values.
 */
public class ChatActivity extends BaseActivity implements DealerChatAdapter.DealerChatListener {
    /**
     * When this extra is absent, dealerId stays null, the combined chat is shown, and every branch
     * below checks for that.
     */
    public static final String EXTRA_DEALER_ID = "dealer_ID";
    public static final String EXTRA_DEALER_NAME = "dealer_name";
    /**
     * Request code that ties the gallery result back to uploadPhoto.
     */
    private static final int REQUEST_CODE_PHOTO = 571;

    /**
     * The repository, not the activity, keeps the messages and the attached photos, so photos
     * picked before a send live there between calls.
     */
    private final ChatRepository repository = ChatRepository.getInstance();

    private String dealerId;
    private String dealerName;

    private ListView messageList;
    private TextView emptyView;
    private EditText messageInput;
    private Button sendButton;
    private Button attachButton;
    private DealerChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);

        dealerId = getIntent().getStringExtra(EXTRA_DEALER_ID);
        dealerName = getIntent().getStringExtra(EXTRA_DEALER_NAME);
        // Without a name, the default title stays.
        if (dealerName != null) {
            setTitle(dealerName);
        }

        messageList = (ListView) findViewById(R.id.ActivityChat_List);
        emptyView = (TextView) findViewById(R.id.ActivityChat_TextEmpty);
        messageInput = (EditText) findViewById(R.id.ActivityChat_EditMessage);
        sendButton = (Button) findViewById(R.id.ActivityChat_ButtonSend);
        attachButton = (Button) findViewById(R.id.ActivityChat_ButtonAttach);
        // Photos go only to a dealer's chat; questions to the network carry text alone.
        attachButton.setVisibility(dealerId != null ? View.VISIBLE : View.GONE);
        attachButton.setOnClickListener(view -> pickPhoto());

        // The activity serves as both context and DealerChatListener, so service-card taps come
        // back to the on... methods below.
        adapter = new DealerChatAdapter(this, this);
        messageList.setAdapter(adapter);
        messageList.setEmptyView(emptyView);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Loading stays shown until the first message list or an error arrives in onResume's
        // subscription.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscriptions are cleared on every pause, so the message stream is followed again here.
        addSubscription(repository.loadChatMessages(dealerId, dealerName)
                .first()
                .flatMap(loaded -> repository.getMessages(dealerId).getObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<ChatMessage>>(this) {
                    @Override
                    public void onNext(List<ChatMessage> messages) {
                        // The list arrives from the repository's message stream after first() has
                        // taken only the initial load result, so later emissions of the load
                        // itself are ignored.
                        showMessages(messages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this, the loading state would stay up after a failed load.
                        showContent();
                    }
                }));
        // Runs on every resume, so returning to the chat marks it read again.
        markRead();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String getScreenName() {
        return "Chat";
    }

    final void showMessages(List<ChatMessage> messages) {
        showContent();
        adapter.setMessages(messages);
        // Keeps the last item in view after each update, whether the update came from loading or
        // sending.
        messageList.setSelection(adapter.getCount() - 1);
    }

    private void markRead() {
        // Without a dealer the network chat is shown; a kmr push marks it unread as KIA_dealer_ID.
        String chatId = dealerId != null ? dealerId : AppConfig.kmr ? DealerQaRepository.createDefaultDescription().dealerId : null;
        if (chatId != null) {
            // The store keeps the ids of unread chats; true marks this one as read.
            repository.setNotReviewed(chatId, true);
        }
    }

    /**
     * Empty text is not sent. The input is cleared and the button disabled until the server has
     * answered; on failure the text is put back.
     */
    final void sendMessage() {
        final String text = messageInput.getText().toString().trim();
        // A message needs text or, in a dealer chat, at least one uploaded photo. Empty text with
        // one uploaded photo is still sent to a dealer, but empty text is always dropped in the
        // network chat.
        if (text.isEmpty() && (dealerId == null || AttachedPhoto.getUploadedPhotos(repository.getAttachedPhotos().getValue()).isEmpty())) {
            return;
        }
        // The button stays disabled until the request completes or fails, so a second tap cannot
        // send twice.
        sendButton.setEnabled(false);
        messageInput.setText("");
        Observable<List<ChatMessage>> request;
        if (dealerId == null) {
            AppQuestion question = new AppQuestion();
            question.Message = text;
            request = repository.sendQuestion(question);
        } else {
            List<AttachedPhoto> photos = repository.getAttachedPhotos().getValue();
            // The attached list is emptied only after the server returns messages, so a failed
            // send keeps the photos for the retry.
            request = repository.sendMessage(text, photos, dealerId)
                    .doOnNext(sent -> repository.getAttachedPhotos().setValue(new ArrayList<AttachedPhoto>()));
        }
        addSubscription(request
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<ChatMessage>>(this) {
                    @Override
                    public void onNext(List<ChatMessage> messages) {
                        showMessages(messages);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs only after success; the attach label then drops back to the plain
                        // text, because the list was emptied.
                        sendButton.setEnabled(true);
                        showAttachedCount();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        messageInput.setText(text);
                        sendButton.setEnabled(true);
                    }
                }));
    }

    /**
     * Opens the gallery for one image; the result is uploaded in onActivityResult.
     */
    final void pickPhoto() {
        // ACTION_GET_CONTENT lets any app that offers images answer, and only the Uri from
        // data.getData() is used.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri is ignored.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadPhoto(data.getData());
        }
    }

    /**
     * Copies the picked image into the cache and sends it with PUT /services/image; the uploaded
     * image joins the photos that go out with the next message.
     */
    final void uploadPhoto(Uri uri) {
        final AttachedPhoto photo;
        try {
            // The copy gets a .jpg name whatever the picked type, and lives in the cache
            // directory.
            File file = File.createTempFile("chat_photo", ".jpg", getCacheDir());
            // try-with-resources closes the stream even if copying fails. A SecurityException or
            // similar runtime error from the resolver lands in the same catch as the IOException.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                FileUtils.copyInputStreamToFile(in, file);
            }
            photo = new AttachedPhoto(file);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, R.string.ActivityChat_PhotoFailed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks the photo before the upload starts; it joins the attached list only on success.
        photo.setState(AttachedPhoto.State.LOADING);
        // The upload runs on the io scheduler and its result is handled on the main thread, where
        // the views and the attached list are updated.
        addSubscription(DmApplication.getInstance().getApiClient().getApi()
                .addImageStreamRx(new TypedFile("image/*", photo.getFile()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<Image>(this) {
                    @Override
                    public void onNext(Image image) {
                        photo.setImage(image);
                        photo.setState(AttachedPhoto.State.LOADED);
                        // The stored list is copied, extended and set back, rather than changed in
                        // place.
                        List<AttachedPhoto> photos = new ArrayList<>(repository.getAttachedPhotos().getValue());
                        photos.add(photo);
                        repository.getAttachedPhotos().setValue(photos);
                        showAttachedCount();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed photo is marked ERROR and never added, so it is never sent.
                        photo.setState(AttachedPhoto.State.ERROR);
                        super.onError(e);
                    }
                }));
    }

    private void showAttachedCount() {
        // Counts the photos that getUploadedPhotos returns; zero restores the plain Attach label,
        // and any other count shows in the label.
        int count = AttachedPhoto.getUploadedPhotos(repository.getAttachedPhotos().getValue()).size();
        attachButton.setText(count == 0 ? getString(R.string.ActivityChat_Attach) : getString(R.string.ActivityChat_AttachCount, count));
    }

    @Override
    public void onMaintenanceBooked(Dealer dealer, UserVehicle vehicle, SpecialAbility.Maintenance maintenance, TimeSlot timeSlot) {
        // A maintenance card becomes a TO booking whose appeal is the maintenance name, or null
        // when the card has none; vehicle and timeSlot are not passed on.
        openBooking(ServiceActivity.ServiceCategory.TO, dealer, maintenance != null ? maintenance.name : null);
    }

    @Override
    public void onServiceBooked(Dealer dealer, UserVehicle vehicle, String problemDescription, TimeSlot timeSlot) {
        // Same as above for a repair card, with the problem description as the appeal.
        openBooking(ServiceActivity.ServiceCategory.SO, dealer, problemDescription);
    }

    private void openBooking(ServiceActivity.ServiceCategory category, Dealer dealer, String appeal) {
        Intent intent = new Intent(this, ServiceRegistrationActivity.class);
        // The category goes as its id under "state", with the dealer and the appeal as init_
        // extras.
        intent.putExtra("state", category.getId());
        intent.putExtra("init_dealer", dealer);
        intent.putExtra("init_appeal", appeal);
        startActivity(intent);
    }

    @Override
    public void onCarRequest(Dealer dealer, Brand brand, CarModel model, Integer firstInstallment, Integer creditPeriod) {
        // Keys and types match what CarCreditActvity.onCreate reads. The Integer values bind to
        // putExtra(String, Serializable), so a null installment or period passes through and
        // arrives as null.
        Intent intent = new Intent(this, CarCreditActvity.class);
        intent.putExtra("CarCredit:DEALER", dealer);
        intent.putExtra("CarCredit:BRAND", brand);
        intent.putExtra("CarCredit:MODEL", model);
        intent.putExtra("CarCredit:FIRST_INSTALLMENT", firstInstallment);
        intent.putExtra("CarCredit:CREDIT_PERIOD", creditPeriod);
        startActivity(intent);
    }

    @Override
    public void onInsuranceRequest(Dealer dealer, Brand brand, InsuranceType insuranceType) {
        Intent intent = new Intent(this, CarInsuranceActivity.class);
        intent.putExtra("CarInsurance:DEALER", dealer);
        intent.putExtra("CarInsurance:BRAND", brand);
        intent.putExtra("CarInsurance:INSURANCE_TYPE", insuranceType);
        startActivity(intent);
    }

    @Override
    public void onServiceRequested(Dealer dealer, UserVehicle vehicle, String vin, String description) {
        Intent intent = new Intent(this, ServiceAutoParts.class);
        // Dealer, vehicle, vin and description travel as one AutoPartsChatDto extra.
        intent.putExtra("ServiceAutoParts:DTO", new AutoPartsChatDto(dealer, vehicle, vin, description));
        startActivity(intent);
    }

    @Override
    public void onDepartmentOrder(Dealer dealer, OrderedDepartment department) {
        Intent intent = new Intent(this, OrderCallActivity.class);
        intent.putExtra("OrderCall:DEALER", dealer);
        intent.putExtra("OrderCall:ORDERED_DEPARTMENT", department);
        startActivity(intent);
    }

    @Override
    public void onDealerClick(Dealer dealer) {
        // Opens the dealer's info screen with the dealer under the "dealer" key.
        Intent intent = new Intent(this, DealerInfoActivity.class);
        intent.putExtra("dealer", dealer);
        startActivity(intent);
    }
}
