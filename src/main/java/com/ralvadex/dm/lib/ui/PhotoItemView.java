/*
 * Builds a square thumbnail tile of a given dp size. The tile holds an inset photo, a delete badge
 * at its top-right corner, a red replay icon and a progress spinner, all stacked in one
 * RelativeLayout. setImage stores the photo and starts its load, and setList wires the photo click
 * to the viewer over the whole list. updateState then reads the stored photo to choose the
 * overlays, so setImage must come before updateState or a click. The photo, context and replay
 * listener fields are package-visible because OpenPhotoClickListener and ReplayClickListener read
 * them when clicked.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.BitmapUtils;

import java.util.List;

public class PhotoItemView extends FrameLayout {
    private int size;
    private int padding;
    private int halfGap;
    ImageView photoView;
    ImageView deleteButton;
    ImageView replayButton;
    ProgressBar progressBar;
    AttachedPhoto photo;
    private boolean deleteVisible = false;
    Context context;
    View.OnClickListener replayClickListener;

    public PhotoItemView(Context context, int sizeInDp, boolean deleteVisible) {
        super(context);
        this.context = context;
        this.deleteVisible = deleteVisible;
        size = AppUtils.dpToPx(context, sizeInDp);
        padding = AppUtils.dpToPx(context, 10);
        // Example at density 2: padding is 20 px and halfGap is 10 px.
        halfGap = AppUtils.dpToPx(context, 10) / 2;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(size, size);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(frameLayoutParams);

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The photo is inset by padding on each side. An 80 dp tile at density 2 is 160 px, giving
        // a 120 px photo.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(size - 2 * padding, size - 2 * padding);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // With the 160 px example, the 30 px right margin leaves 10 px on the left. This shifts
        // the photo so the delete badge can overlap its top-right corner.
        relativeLayoutParams.rightMargin = padding + halfGap;
        photoView.setLayoutParams(relativeLayoutParams);
        photoView.setBackgroundResource(R.drawable.photo_background);
        relativeLayout.addView(photoView);


        replayButton = new ImageView(context);
        RelativeLayout.LayoutParams replayButtonParams = new RelativeLayout.LayoutParams(size, size);
        replayButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The replay icon uses the photo's layout params, so it covers the same square as the
        // photo, inset a sixth of the tile on each side.
        replayButton.setLayoutParams(relativeLayoutParams);
        replayButton.setPadding(size / 6, size / 6, size / 6, size / 6);
        replayButton.setImageResource(R.drawable.ic_replay);
        replayButton.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ff0000"), PorterDuff.Mode.SRC_IN));
        replayButton.setOnClickListener(ReplayClickListener.create(this));
        relativeLayout.addView(replayButton);

        progressBar = new ProgressBar(context);
        // The spinner stays hidden until showLoading.
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(size / 2, size / 2);
        pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(pbParams);
        relativeLayout.addView(progressBar);



        deleteButton = new ImageView(context);
        RelativeLayout.LayoutParams relativeLayoutParamsDelete =
                new RelativeLayout.LayoutParams((padding + halfGap) * 2, (padding + halfGap) * 2);
        relativeLayoutParamsDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayoutParamsDelete.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteButton.setLayoutParams(relativeLayoutParamsDelete);

        deleteButton.setPadding(halfGap, halfGap, halfGap, halfGap);
        deleteButton.setImageBitmap(createCloseIcon(padding));
        relativeLayout.addView(deleteButton);

        if (deleteVisible) {
            showDeleteButton();
        } else {
            hideDeleteButton();
        }

        addView(relativeLayout);
    }




    /**
     * Draws the badge bitmap, sized 2 * padding. First comes a grey filled circle that fills it,
     * then a white cross centred on top.
     */
    private Bitmap createCloseIcon(int padding) {
        int size = 2 * padding;
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(icon);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#9da1a4"));
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(padding, padding, padding, circlePaint);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inMutable = true;
        // Example with padding 20: crossSize is 15 and the scaled cross is 30 px.
        int crossSize = (int) (padding * 0.75f);
        int iconSize = crossSize * 2;
        Bitmap crossBitmap = BitmapUtils.loadResourceBitmap(context, R.drawable.ic_close);
        Bitmap crossBitmapScale = Bitmap.createScaledBitmap(crossBitmap, iconSize, iconSize, false);

        Paint p2 = new Paint();
        p2.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN));
        Canvas canvas2 = new Canvas(crossBitmapScale);
        // Redrawing the scaled cross onto itself through a white SRC_IN filter turns it white
        // while keeping each pixel's alpha.
        canvas2.drawBitmap(crossBitmapScale, 0, 0, p2);
        // (int) Math.sqrt(2) is 1, so the offset is padding - crossSize: 5 px in the example,
        // centring the 30 px cross in the 40 px circle.
        int left = (padding - crossSize) * (int) Math.sqrt(2);
        canvas = new Canvas(icon);
        canvas.drawBitmap(crossBitmapScale, left, left, new Paint(Paint.FILTER_BITMAP_FLAG));


        return icon;
    }

    public void updateState() {
        // The delete badge shows only for photos that have a local file. The state switch treats
        // any state other than LOADING or ERROR as loaded.
        if (photo.getFile() != null) showDeleteButton(); else hideDeleteButton();
        switch (photo.getState()) {
            case LOADING:
                showLoading();
                break;
            case ERROR:
                showError();
                break;
            default:
                showImage();
        }
    }

    public void showDeleteButton() {
        deleteButton.setVisibility(VISIBLE);
    }
    public void hideDeleteButton() {
        deleteButton.setVisibility(GONE);
    }

    public void setOnReplayClickListener(View.OnClickListener listener) {
        this.replayClickListener = listener;
    }

    public void setImage(final AttachedPhoto photo) {
        this.photo = photo;
        // The load is requested at the photo view's layout size in pixels, not the tile size.
        ImageLoader.loadAttachedPhoto(context, photoView, photo, new Point(photoView.getLayoutParams().width, photoView.getLayoutParams().height));
    }

    public void setList(final List<AttachedPhoto> photos) {
        photoView.setOnClickListener(OpenPhotoClickListener.create(this, photos));
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    /**
     * Loading and error both dim the photo to half opacity. Only error shows the replay icon.
     */
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        replayButton.setVisibility(GONE);
        photoView.setAlpha(0.5f);
    }

    public void showImage() {
        progressBar.setVisibility(GONE);
        replayButton.setVisibility(GONE);
        photoView.setAlpha(1f);
    }

    public void showError() {
        progressBar.setVisibility(GONE);
        replayButton.setVisibility(VISIBLE);
        photoView.setAlpha(0.5f);
    }
}
