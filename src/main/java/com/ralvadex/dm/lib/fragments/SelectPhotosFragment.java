/*
 * Manages a horizontal strip of attached photos backed by a shared ReplayValue list. bindPhotos
 * has to run before any add, set or click method, because they all change photoHolder.value and
 * call emit(), and each emission redraws the strip on the main thread. New photos come from the
 * camera or gallery through onAddPhotoClicked, the permission callback and onActivityResult. They
 * are then uploaded through AutoPartsRequestPresenter, moving from LOADING to LOADED or ERROR.
 * PhotoItemViews are cached per photo in photoViews and reused on each redraw, and a delete plays
 * an animation before the photo leaves the list.
 */
package com.ralvadex.dm.lib.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.autoparts.request.AutoPartsRequestPresenter;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.FileUtils;
import com.ralvadex.dm.lib.sys.PermissionUtils;
import com.ralvadex.dm.lib.sys.ReplayValue;
import com.ralvadex.dm.lib.ui.PhotoItemView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SelectPhotosFragment extends BaseFragment {
    private LinearLayout mainLayout;
    private TextView captionView;
    private LinearLayout photosContainer;
    private FrameLayout addButtonContainer;
    private View modifyPhotoView;
    HorizontalScrollView photosScrollView;
    private String caption;
    private boolean visible = true;
    /**
     * Starting limit, replaced by setMaxPhotos. A value below 1 hides the caption and add button
     * in updateVisibility and keeps renderPhotos from placing the add button.
     */
    private int maxPhotos = AppConfig.retryCount;
    /**
     * File created just before a chooser is launched; onActivityResult uses it when the result
     * intent carries no data URI. It is not written to the saved instance state.
     */
    private File pendingPhotoFile;
    /**
     * Handler on the main looper, used to run the scroll and the removal as separate tasks after
     * the current one ends.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Cache from each photo to its view, so a redraw reuses views instead of rebuilding them;
     * lookups depend on AttachedPhoto's equals and hashCode.
     */
    private Map<AttachedPhoto, PhotoItemView> photoViews = new HashMap<>();
    ReplayValue<List<AttachedPhoto>> photoHolder;

    public void bindPhotos(ReplayValue<List<AttachedPhoto>> holder) {
        photoHolder = holder;
        // Each call adds another subscription; renderPhotos receives the emitted list on the main
        // thread.
        photoHolder.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(photos -> renderPhotos(photos));
    }

    //Устанавливает значение максимально возможного количества фотографий для паланируемого объявления
    //(от каждой конкретной сущности в приложении зависит по разному)
    public void setMaxPhotos(int maxPhotos) {
        // Needs mainLayout, so call it after onViewCreated. A positive value later does not make
        // the layout visible again.
        this.maxPhotos = maxPhotos;
        if(maxPhotos < 1)
            setMainVisibility(View.GONE);
    }

    public void setCaption(String caption) {
        this.caption = caption;
        // captionView exists only after onViewCreated, so calling this earlier fails.
        captionView.setText(caption);
    }

    public void hideCaption(){
        captionView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        captionView = (TextView) view.findViewById(R.id.caption_text_view);
        photosContainer = (LinearLayout) view.findViewById(R.id.photos_container_layout);
        photosScrollView = (HorizontalScrollView) view.findViewById(R.id.photos_scroll_container);

        //кнопка с крестиком, которая освновной на отображении фотографий
        modifyPhotoView = view.findViewById(R.id.modify_photo_image_view);
        modifyPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddPhotoClicked();
            }
        });
        //контейнер, в котором отображается сота с крестиком, если фотографий нет
        addButtonContainer = (FrameLayout) view.findViewById(R.id.add_button);

        // Applies the current maxPhotos to the caption and add button as soon as the views exist.
        updateVisibility(true);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 555 with RESULT_OK is handled. A result with a data URI is treated as
        // a gallery pick, and one without data falls back to pendingPhotoFile.
        if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            if (intent != null && intent.getData() != null) {
                handleGalleryResult(intent);
            } else {
                handleCapturedFile();
            }
        }
    }

    private void handleCapturedFile() {
        // Files of 10485760 bytes or more are rejected with a toast. A null pendingPhotoFile shows
        // the no-path toast instead.
        if (pendingPhotoFile != null) {
            long fileSize = pendingPhotoFile.length();

            if (fileSize < 10485760L) {
                addPhotoFile(pendingPhotoFile);
            } else {
                Toast.makeText(getContext(), R.string.FileTooMuch, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.Message_ProfilePhotoNoPath, Toast.LENGTH_LONG).show();
        }
    }

    private void handleGalleryResult(Intent intent) {
        // Applies the same size limit as the captured file, to the file resolved from the data
        // URI.
        File file = resolveIntentFile(intent);

        if (file != null) {
            long fileSize = file.length();

            if (fileSize < 10485760L) {
                addPhotoFile(file);
            } else {
                Toast.makeText(getContext(), R.string.FileTooMuch, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.Message_ProfilePhotoNoPath, Toast.LENGTH_LONG).show();
        }
    }

    //Здесь все фотографии отрисовываются по подготовленным View взятым из существующей мапы photoViews.
    //Если View для отабражения фотографии нет в мапе, то она добавляется в нее, а результат подтягивается в addPhotoView
    //см так же buildPhotoView
    private void renderPhotos(List<AttachedPhoto> list) {
        // The strip is rebuilt from scratch on each emission. For example, two photos give photo1,
        // photo2 and then the add button in photosContainer, while an empty list puts the add
        // button alone in addButtonContainer.
        photosContainer.removeAllViews();
        addButtonContainer.removeAllViews();

        for(AttachedPhoto photo : list) {
            if(!photoViews.containsKey(photo))
                photoViews.put(photo, buildPhotoView(photo));
            addPhotoView(photo);
        }

        if(maxPhotos > 0) {
            if(list.size() > 0)
                photosContainer.addView(modifyPhotoView);
            else
                addButtonContainer.addView(modifyPhotoView);
        } else {
            // With maxPhotos at 0 or less, no add button is placed and the caption is hidden.
            hideCaption();
        }
    }

    //Обновляет View фотографии и добавляет его на экран
    private void addPhotoView(AttachedPhoto photo) {
        PhotoItemView resultView = photoViews.get(photo);
        // updateState is called on every redraw, before the cached view is attached again.
        resultView.updateState();
        photosContainer.addView(resultView);
    }

    public void setMainVisibility(int visibility) {
        mainLayout.setVisibility(visibility);
    }

    public void updateVisibility(boolean enabled) {
        visible = enabled;
        // Both conditions must hold; for example, enabled true with maxPhotos 0 gives GONE.
        int visibility = visible && maxPhotos > 0 ? View.VISIBLE : View.GONE;
        captionView.setVisibility(visibility);
        modifyPhotoView.setVisibility(visibility);
    }

    //Добавление фотографии из файла
    public void addPhotoFile(File file) {
        if(file != null) {
            AttachedPhoto photo = new AttachedPhoto(file);
            addPhoto(photo);
            //прокручиваем список к последней фотографии
            uiHandler.post(() -> photosScrollView.fullScroll(View.FOCUS_RIGHT));
        }
    }

    //Добавление фотографии по пути к ней
    public void addPhotoPath(String path) {
        // Null paths are ignored, and unlike addPhotoFile there is no scroll to the end.
        if(path != null) {
            AttachedPhoto photo = new AttachedPhoto(path);
            addPhoto(photo);
        }
    }

    //Добавление фотографии в список и запуск ее загрузки
    public void addPhoto(AttachedPhoto photo) {
        // The list is changed in place and then published. The same list object is handed to every
        // PhotoItemView through setList, so the views see the change as well.
        photoHolder.value.add(photo);
        photoHolder.emit();
        loadPhoto(photo);
    }

    /**
     * Only photos with a file are uploaded. Each state change is emitted so the strip redraws, and
     * buildPhotoView also uses this method as the retry action.
     */
    private void loadPhoto(AttachedPhoto photo) {
        if(photo.getFile() != null) {
            photo.setState(AttachedPhoto.State.LOADING);
            photoHolder.emit();
            AutoPartsRequestPresenter.getInstance().uploadImage(photo.getFile())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(image -> {
                        photo.setImage(image);
                        photo.setState(AttachedPhoto.State.LOADED);
                        photoHolder.emit();
                    }, error -> {
                        photo.setState(AttachedPhoto.State.ERROR);
                        photoHolder.emit();
                    });
        }
    }

    public void setPhotoPaths(List<String> photoPaths) {
        // The clear itself emits nothing; only the addPhoto call for each path emits, so a null or
        // empty list produces no emission here.
        photoHolder.value.clear();
        if(photoPaths != null) {
            for (String photoPath : photoPaths) {
                addPhotoPath(photoPath);
            }
        }
    }

    public void onAddPhotoClicked() {
        // The limit is checked before any permission request: at or over maxPhotos, an information
        // dialog shows the limit and no chooser opens.
        if (photoHolder.value.size() >= maxPhotos) {
            new InformationDialog(getContext(), getContext().getString(R.string.ToMachAttachedPhotos, maxPhotos)).showDialog();
            return;
        }

        // When this returns false, no file is created here, and the flow continues in
        // onRequestPermissionsResult.
        if (PermissionUtils.requestCameraPermissionsForFragment(this)) {
            // Permission has already been granted
            try {
                pendingPhotoFile = DealerUtils.createImageFile();
                DealerUtils.startImageChooserFromFragment(this, pendingPhotoFile);
            } catch (IOException ex) {
                DealerUtils.showErrorDialog(getContext(), R.string.SelectPhotoError);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 565 is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case 565:
                boolean LocationPermission = false;
                boolean CameraPermission = false;

                // permissions and grantResults are read in parallel by index; a permission absent
                // from the array leaves its flag false.
                for (int i = 0; i < permissions.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.CAMERA:
                            CameraPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            LocationPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            break;
                    }
                }

                // Both granted opens the full chooser, camera only calls startFileOnlyCapture,
                // storage only calls startStorageOnlyCapture, and neither shows two toasts without
                // opening anything.
                if (CameraPermission && LocationPermission)
                    startCameraCapture();
                else if (CameraPermission) {
                    Toast.makeText(getActivity(), R.string.External_PermissionDeniedToast, Toast.LENGTH_SHORT).show();
                    startFileOnlyCapture();
                } else if (LocationPermission) {
                    Toast.makeText(getActivity(), R.string.Camera_PermissionDeniedToast, Toast.LENGTH_SHORT).show();
                    startStorageOnlyCapture();
                } else {
                    Toast.makeText(getActivity(), R.string.Camera_PermissionDeniedToast, Toast.LENGTH_SHORT).show();
                    Toast.makeText(getActivity(), R.string.External_PermissionDeniedToast, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    private void startCameraCapture() {
        // Checks permissions again before creating the file; if the check returns false, nothing
        // opens in this call.
        if (PermissionUtils.requestCameraPermissionsForFragment(this))
        {
            try {
                pendingPhotoFile = DealerUtils.createImageFile();
                DealerUtils.startImageChooserFromFragment(this, pendingPhotoFile);
            } catch (IOException ex) {
                Toast.makeText(getActivity(), R.string.External_PermissionDeniedToast,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a new pendingPhotoFile before launching, so onActivityResult uses this file if the
     * result has no data.
     */
    private void startFileOnlyCapture() {
        try {
            pendingPhotoFile = DealerUtils.createImageFile();
            DealerUtils.startCameraChooserFromFragment(this, pendingPhotoFile);
        } catch (IOException ex) {
            Toast.makeText(getActivity(), R.string.Camera_PermissionDeniedToast,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void startStorageOnlyCapture() {
        try {
            pendingPhotoFile = DealerUtils.createImageFile();
            DealerUtils.startGalleryChooserFromFragment(this, pendingPhotoFile);
        } catch (IOException ex) {
            Toast.makeText(getActivity(), R.string.Camera_PermissionDeniedToast,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rotation, shrinking to zero and fading run together for 1000 ms around the view's pivot. The
     * photo leaves the list only when the animation ends, and nothing happens while the list is
     * empty.
     */
    private void animateRemove(final AttachedPhoto photo) {
        if(!photoHolder.value.isEmpty()) {
            final View photoFile = photoViews.get(photo);

            float pivotX = photoFile.getPivotX();
            float pivotY = photoFile.getPivotY();

            RotateAnimation rotate = new RotateAnimation(0, 360, pivotX, pivotY);

            ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, pivotX, pivotY);

            final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);

            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(rotate);
            animation.addAnimation(scale);
            animation.addAnimation(fadeOut);

            animation.setDuration(1000);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removePhotoLater(photo);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            photoFile.startAnimation(animation);
        }
    }

    // удаляет фотографию из списка, при ошибке повторяет попытку
    private void removePhotoLater(AttachedPhoto photo) {
        // The removal and emit run in a posted task rather than inside onAnimationEnd; if either
        // throws, the same task is posted again.
        uiHandler.post(() -> {
            try {
                photoHolder.value.remove(photo);
                photoHolder.emit();
            } catch (Exception e) {
                removePhotoLater(photo);
            }
        });
    }

    private File resolveIntentFile(Intent intent) {
        File photoFile = null;

        // A data URI is resolved to a path through FileUtils. Without data, the pending capture
        // file is returned, and it may be null.
        if (intent != null && intent.getData() != null) {
            Uri imageUri = intent.getData();

            if (imageUri != null) {
                try {
                    // The resolved path is turned into a file. Any failure is logged and
                    // leaves the result null, which leads to the no-path toast.
                    photoFile = new File(FileUtils.resolvePath(getContext(), imageUri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else
            photoFile = pendingPhotoFile;

        return photoFile;
    }

    //Создает и отдает view для отображения фотографии
    private PhotoItemView createPhotoView(boolean loaded) {
        // loaded is true for photos that have a local file; 96 is passed unchanged to
        // PhotoItemView.
        return new PhotoItemView(getContext(), 96, loaded);
    }

    //Строит PhotoItemView по фотографии
    private PhotoItemView buildPhotoView(AttachedPhoto photo) {
        // The view gets the shared list and two actions: delete plays the removal animation, and
        // replay reruns the upload. It adds itself to photoViews, so the put in renderPhotos
        // stores the same view again.
        PhotoItemView photoItemView = createPhotoView(photo.getFile() != null);
        photoItemView.setImage(photo);
        photoItemView.setList(photoHolder.value);
        photoItemView.setOnDeleteListener(view -> animateRemove(photo));
        photoItemView.setOnReplayClickListener(view -> loadPhoto(photo));
        photoViews.put(photo, photoItemView);
        return photoItemView;
    }
}
