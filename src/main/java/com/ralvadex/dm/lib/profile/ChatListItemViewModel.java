/*
 * Turns one Chat into the strings, icon and colour a chat-list row binds to, and supplies static
 * helpers that load a dealer image with Picasso, set a bitmap and switch a TextView between bold
 * and normal type. Row state depends on the chat's reviewed flag: once reviewed, the row drops its
 * icon and uses the white text colour instead of the unread one.
 */
package com.ralvadex.dm.lib.profile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatListItemViewModel extends SubscriptionViewModel {
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final Chat chat;
    private Bitmap icon;
    private Resources resources;

    public ChatListItemViewModel(Chat chat, Bitmap icon, Context context) {
        this.chat = chat;
        this.icon = icon;
        // Only the Resources are kept, not the Context, and getTextColor reads them later.
        this.resources = context.getResources();
    }

    public String getDealerName() {
        return this.chat.dealerName;
    }

    /**
     * Picks the preview text in this order: the chat's own last message if it is non-empty, else
     * the label for a non-zero special ability type, else an empty string.
     */
    public String getLastMessageText() {
        String text = "";
        if (!TextUtils.isEmpty(this.chat.lastMessage)) {
            return this.chat.lastMessage;
        }
        if (this.chat.specialAbilityType != 0) {
            return getSpecialAbilityText(this.chat.specialAbilityType);
        }
        return text;
    }

    /**
     * Maps ability codes 1 to 10 to fixed Russian labels; any other code, including negatives,
     * yields an empty string.
     */
    private String getSpecialAbilityText(int type) {
        String text = "";
        switch (type) {
            case 1:
                return "Запись на тест-драйв";
            case 2:
                return "Запись на сервис";
            case 3:
                return "Запись на ТО";
            case 4:
                return "Контакты дилерского центра";
            case 5:
                return "Спецпредложение";
            case 6:
                return "Просмотр каталога авто";
            case 7:
                return "Заявка на страховку";
            case 8:
                return "Заявка на кредит";
            case 9:
                return "Заявка на запчасти";
            case 10:
                return "Заявка на обратный звонок";
            default:
                return text;
        }
    }

    public String getLastMessageTime() {
        Date time = this.chat.lastMessageTime;
        return time == null ? "" : DealerUtils.formatDateAndTime(time);
    }

    public String getDealerIconUrl() {
        return this.chat.dealerIconUrl;
    }

    public Bitmap getIcon() {
        // Returns null for reviewed chats, so a bound row shows no icon even though the bitmap is
        // still held.
        return isReviewed() ? null : this.icon;
    }

    public static void loadDealerIcon(ImageView imageView, String url) {
        // The 48 dp target is converted to pixels, e.g. 96 px at density 2. The image is resized
        // to that square and centre-cropped, and the placeholder shows until it loads.
        int size = AppUtils.dpToPx(DmApplication.getAppContext(), 48);
        com.squareup.picasso.Picasso.with(imageView.getContext()).load(url).placeholder(R.drawable.placeholder_test_drive).resize(size, size).centerCrop().into(imageView);
    }

    public static void showIcon(ImageView view, Bitmap icon) {
        view.setImageBitmap(icon);
    }

    public Chat getChat() {
        return this.chat;
    }

    public boolean isReviewed() {
        return this.chat.isReviewed();
    }

    public int getTextColor() {
        return this.chat.isReviewed() ? this.resources.getColor(R.color.text_white) : this.resources.getColor(R.color.chat_unread_dialog_color);
    }

    public static void applyTextStyle(TextView view, String style) {
        char c;
        // Only the exact string "bold" selects Typeface style 1 (bold). Any other value falls
        // through to style 0 (normal), and a null style throws NullPointerException at hashCode.
        switch (style.hashCode()) {
            case 3029637:
                if (style.equals("bold")) {
                    c = 0;
                    break;
                }
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                view.setTypeface(null, 1);
                return;
            default:
                view.setTypeface(null, 0);
                return;
        }
    }
}
