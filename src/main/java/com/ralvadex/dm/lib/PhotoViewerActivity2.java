/*
 * Shows a swipeable full-screen gallery of images passed in the launching intent as Image objects
 * with URLs, as Bitmaps or as Files, and can open at a start index. The adapter builds every page
 * view up front in its constructor, so the page count is the size of the one list it uses, and the
 * pager only adds and removes those prebuilt views. Each page gets a PhotoViewAttacher for zoom
 * and drag once its picture is set, and onStart attaches one again to every page.
 */
package com.ralvadex.dm.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewerActivity2 extends Activity {
    private HackyViewPager pager;
    private ImagePagerAdapter adapter;

    // ======================================================================================
    //      lifecycle, прикладной код
    // ======================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer2);

        // ищем галерею, здесь грузим фотограции
        pager = (HackyViewPager) findViewById(R.id.ActivityPhotoViewer_Gallery);

        // если имеем переданные данные - запоминаем посе для дальнейшего использования
        Bundle e = getIntent().getExtras();
        if (e != null) {
            // получаем переданный список
            List<Image> photos = (List<Image>) e.getSerializable("photos");
            // The lists are read with unchecked casts, so each extra must hold a List of the named
            // element type or be absent.
            List<File> photos_files = (List<File>) e.getSerializable("photos_files");
            ArrayList<Bitmap> photos_bitmaps = e.getParcelableArrayList("photos_bitmaps");

            // он может придти, или не придти
            if (photos != null || photos_bitmaps != null || photos_files != null) {
                adapter = new ImagePagerAdapter(this, photos, photos_bitmaps, photos_files);
                pager.setAdapter(adapter);

                // проверяем есть ли в этом списке наш "стартовый" индекс
                if (e.containsKey("start_index")) {
                    // The index is only applied when it is below the page count, e.g. with 3
                    // photos a start_index of 5 leaves the pager on the first page.
                    int start_index = e.getInt("start_index", 0);

                    // если индекс превышает кол-во, то не пытаемся делать там скроллинг
                    if (start_index < adapter.getCount()) {
                        pager.setCurrentItem(start_index);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {

            // On every start a new attacher is created for each page's main image, including pages
            // whose load callback already attached one.
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageViewWithOverlay imageView = (ImageViewWithOverlay) adapter.getPageView(i);
                new PhotoViewAttacher((imageView.getMainImageView()));
            }
        }
    }

    // ======================================================================================
    //      The adapter for the image paging.
    // ======================================================================================
    public class ImagePagerAdapter extends PagerAdapter {
        // свойство, где храним все закачанные изображения
        protected Context context;              // входящий контекст, переданный при инициализации
        /**
         * Only one list drives the pages: images wins when non-null, then bitmaps, then files, and
         * createPage applies the same order as the constructor.
         */
        protected List<Image> images = null;    // тут хранятся все фотки
        protected List<Bitmap> bitmaps = null;  // тут хранятся все карты
        protected List<File> files = null;

        /**
         * One view per page, appended by createPage in index order, so pager position i is always
         * pageViews.get(i) and getCount is its size.
         */
        private List<View> pageViews = null;    // верь нам, здесь будут все листалки


        // конструктор, в котором проводим базовую настройку класс
        public ImagePagerAdapter (Context context, List<Image> images, List<Bitmap> bitmaps,
                                  List<File> files) {
            this.pageViews = null;
            this.images = null;
            this.bitmaps = null;
            this.files = null;

            this.context = context;

            this.images = images;
            this.bitmaps = bitmaps;
            this.files = files;

            // рисуем листалки для просмотра
            pageViews = new ArrayList<>();

            // Example: with images null, 4 bitmaps and 2 files, cnt is 4 and four pages show the
            // bitmaps while the files are ignored.
            int cnt = 0;
            // готовим страницы
            if (this.images != null) {
                cnt = this.images.size();

            } else {
                if (bitmaps != null) {
                    cnt = bitmaps.size();
                } else {
                    if (files != null) {
                        cnt = files.size();
                    }
                }
            }

            for (int i = 0; i < cnt; ++i) {
                createPage(i);
            }
        }

        // ======================================================================================
        //      Создаём страницу
        // ======================================================================================
        private void createPage (final int index) {
            // создаём страницу для отображения
            final ImageViewWithOverlay overlay = new ImageViewWithOverlay(context);
            // The page is added before its picture is set, so its index still matches the position
            // even if a later asynchronous load fails.
            pageViews.add(overlay);
            overlay.setIconImageGravity(Gravity.CENTER);

            // настраиваем её - ссылкак на up-картинку
            if (images != null) {
                // грузимся с ссылки интернета
                Picasso.with(context)
                        .load(images.get(index).url)
                        .fit()
                        .centerInside()
                        .into(overlay.getMainImageView(), new Callback() {
                            // The attacher is created only after Picasso has put the image into
                            // the view.
                            @Override
                            public void onSuccess() {
                                // рисуем "мыльницу" для зума/драга изображения
                                new PhotoViewAttacher(overlay.getMainImageView());
                            }

                            @Override
                            public void onError() {
                                // A failed URL load is only logged and leaves that page without a
                                // picture.
                                Log.e("Error on loading image", "Fail to show image in gallery");
                            }
                        });
            } else {
                if (bitmaps != null) {
                    // A bitmap is set synchronously, so the attacher can be created at once.
                    overlay.getMainImageView().setImageBitmap(bitmaps.get(index));
                    // рисуем "мыльницу" для зума/драга изображения
                    new PhotoViewAttacher(overlay.getMainImageView());
                } else {
                    // грузимся с files
                    if (files != null) {
                        // File pages load through ImageLoader with a callback, and the attacher is
                        // added in onSuccess the same way as for URLs.
                        ImageLoader.loadFileWithCallback(context, overlay.getMainImageView(), files.get(index), new Callback() {
                            @Override
                            public void onSuccess() {
                                // рисуем "мыльницу" для зума/драга изображения
                                new PhotoViewAttacher(overlay.getMainImageView());
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt view instead of creating one; that view itself is the page key
            // that isViewFromObject compares.
            View v = pageViews.get(position);

            ((ViewPager) container).addView(v, 0);

            return v;
        }

        /**
         * The view is removed from the pager but kept in pageViews, so the same instance is added
         * back when the page returns.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * Used by onStart; a position outside 0 to getCount()-1 makes List.get throw.
         */
        public View getPageView (int position) {
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a page only when the key is the same view instanceItem returned, since the
            // key is the view itself.
            return view.equals(object);
        }
    }
}
