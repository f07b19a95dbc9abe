package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.sys.AppPreferences;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Призначення класу: просоте відображеня однієї фотограції
 */

public class PhotoViewerActivity extends BaseActivity {
    /**
     * Shows a single Image passed under the "photo" extra, with zoom and drag.
     */
    ImageViewWithOverlay imageView;
    private Image photo = null;        // відображувана фотографія
    private AppPreferences imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        DealerUtils.setupActionBar(this);

        // получаем указатель на изображение
        imageView = (ImageViewWithOverlay) findViewById(R.id.ActivityPhotoViewer_Image);

        // получаем указатель менеджер изображений
        imageLoader = ((DmApplication) getApplicationContext()).getDataManager();

        // если имеем переданные данные - запоминаем посе для дальнейшего использования
        Bundle e = getIntent().getExtras();
        if (e != null) {
            // Without a "photo" extra nothing is loaded and the view stays empty.
            photo = (Image) e.getSerializable("photo");
            if (photo != null) {
                // инициализируем изображение
                imageLoader.load(photo, false, null, imageView, null, null);
                // назначаем callback для последующей настройки
                imageView.setMainImageChangeCallback(imageView.new MainImageChangeCallback() {
                    @Override
                    public void onMainImageChanged() {
                        // рисуем "мыльницу" для зума/драга изображения
                        new PhotoViewAttacher(imageView.getMainImageView());
                    }
                });
            }
        }
    }
}
