/*
 * Wraps one ChatMessage for a chat bubble, exposing its text, an HH:mm time and visibility flags.
 * When the model is built it precomputes one ImageItem per attached image, sized from the screen
 * width. The static bindImages then rebuilds a vertical layout from those items and loads each
 * picture with Picasso at the precomputed size.
 */
package com.ralvadex.dm.lib.profile;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatMessageViewModel extends SubscriptionViewModel {
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final List<ImageItem> imageItems = new ArrayList();
    private final ChatMessage message;
    private Context context;
    private int imageWidth;

    public ChatMessageViewModel(ChatMessage message, Context context) {
        this.message = message;
        this.context = context;
        // Mutates the passed message: a special-ability vehicle gets its vehicleId set from its
        // id.
        if (!(message.specialAbility == null || message.specialAbility.vehicle == null)) {
            message.specialAbility.vehicle.vehicleId = message.specialAbility.vehicle.id;
        }
        int widthRatio = context.getResources().getInteger(R.integer.chat_message_width_ratio);
        int margin = context.getResources().getInteger(R.integer.chat_message_margin);
        // Images take 85% of the message's share of the screen width.
        this.imageWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * widthRatio * 0.85d / (widthRatio + margin));
        if (this.message.images != null) {
            for (Image image : this.message.images) {
                this.imageItems.add(new ImageItem(image, this.imageWidth));
            }
        }
    }

    public String getText() {
        return getMessage().text;
    }

    public int getImagesVisibility() {
        // Returns View.GONE (8) for a null or empty image list so the image column takes no space,
        // otherwise View.VISIBLE (0).
        return (this.message.images == null || this.message.images.isEmpty()) ? 8 : 0;
    }

    public int getTextVisibility() {
        return (this.message.text == null || this.message.text.isEmpty()) ? 8 : 0;
    }

    public String getTime() {
        // Formats with the shared 24-hour pattern in the device's default time zone.
        return timeFormat.format(getMessage().timeUtc);
    }

    public List<ImageItem> getImageItems() {
        return this.imageItems;
    }

    public ChatMessage getMessage() {
        return this.message;
    }

    public Context getContext() {
        return this.context;
    }

    public static void bindImages(LinearLayout vertical, List<ImageItem> items) {
        // Clearing first means that rebinding a recycled layout replaces the images instead of
        // appending duplicates.
        vertical.removeAllViews();
        for (ImageItem item : items) {
            ImageView imageView = new ImageView(vertical.getContext());
            // Width -1 is MATCH_PARENT. The height is the item's computed height, and each image
            // gets a 10 px bottom gap.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, item.getHeight());
            params.bottomMargin = 10;
            imageView.setLayoutParams(params);
            vertical.addView(imageView);
            com.squareup.picasso.Picasso.with(vertical.getContext()).load(item.getImage().url).resize(item.getWidth(), item.getHeight()).centerCrop().into(imageView);
        }
    }

    public static class ImageItem {
        private Image image;
        private int width;

        ImageItem(Image img, int maxSize) {
            this.image = img;
            this.width = maxSize;
            // Height keeps the image's aspect ratio at the fixed width, e.g. 734 / 1.5 gives 489
            // px.
            this.height = (int) (maxSize / this.image.acpectRation);
        }

        public Image getImage() {
            return this.image;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        private int height;
    }
}
