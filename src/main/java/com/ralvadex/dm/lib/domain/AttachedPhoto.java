/*
 * Models an attached photo backed by a local File, a server Image, or both, together with its
 * upload state. Static helpers turn lists of files, images or image ids into AttachedPhoto lists
 * and back. Others check a list for failed or loading entries, or collect the ids of loaded ones.
 * The state starts as NOT_LOADED and changes only through setState, called from outside this
 * class.
 */
package com.ralvadex.dm.lib.domain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AttachedPhoto {

    private Image image;

    private File file;

    /**
     * Every constructor leaves this at NOT_LOADED, and nothing in this class advances it.
     */
    private State state = State.NOT_LOADED;

    public AttachedPhoto(Image image) {
        this.image = image;
    }

    public AttachedPhoto(File file) {
        this.file = file;
    }

    /**
     * Builds a new Image from the id rather than looking up an existing one.
     */
    public AttachedPhoto(String imageId) {
        this.image = new Image(imageId);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isPhotoLoaded() { return state == State.LOADED; }

    public boolean isPhotoLoading() { return state == State.LOADING; }

    public boolean isPhotoFailed() { return state == State.ERROR; }

    public static List<AttachedPhoto> fromFiles(List<File> photos) {
        List<AttachedPhoto> result = new ArrayList<>();
        for (File photo : photos) {
            result.add(new AttachedPhoto(photo));
        }
        return result;
    }

    public static List<AttachedPhoto> fromImages(List<Image> photos) {
        List<AttachedPhoto> result = new ArrayList<>();
        for (Image photo : photos) {
            result.add(new AttachedPhoto(photo));
        }
        return result;
    }

    public static List<AttachedPhoto> fromImageIds(List<String> ids) {
        List<AttachedPhoto> result = new ArrayList<>();
        for (String id : ids) {
            result.add(new AttachedPhoto(id));
        }
        return result;
    }

    /**
     * Keeps only entries that have a file, in list order. toBlocking().first() waits for the
     * single list that toList emits, so an empty input yields an empty list.
     */
    public static List<File> toFiles(List<AttachedPhoto> photos) {
        return Observable.from(photos)
                .filter(p -> p.getFile() != null)
                .map(p -> p.getFile())
                .toList().toBlocking().first();
    }

    public static List<Image> toImages(List<AttachedPhoto> photos) {
        return Observable.from(photos)
                .filter(p -> p.getImage() != null)
                .map(p -> p.getImage())
                .toList().toBlocking().first();
    }

    /**
     * Photos without an image are dropped, so the result can be shorter than the input. An image
     * whose Id is null still adds a null entry.
     */
    public static List<String> toIds(List<AttachedPhoto> photos) {
        return Observable.from(photos)
                .filter(p -> p.getImage() != null)
                .map(p -> p.getImage().Id)
                .toList().toBlocking().first();
    }

    /**
     * Unlike toIds, an entry must also be in the LOADED state. An image-backed photo that is still
     * NOT_LOADED, LOADING or ERROR is left out.
     */
    public static List<String> getUploadedPhotos(List<AttachedPhoto> photos) {
        return Observable.from(photos)
                .filter(p -> p.getImage() != null && p.isPhotoLoaded())
                .map(p -> p.getImage().Id)
                .toList().toBlocking().first();
    }

    /**
     * Scans the whole list with |= instead of stopping at the first failure. An empty list yields
     * false.
     */
    public static boolean isSomePhotoFailed(List<AttachedPhoto> photos) {
        boolean result = false;
        for (AttachedPhoto photo : photos) {
            result |= photo.isPhotoFailed();
        }
        return result;
    }

    /**
     * Stops at the first LOADING entry. An empty list yields false.
     */
    public static boolean isSomePhotosLoading(List<AttachedPhoto> photos) {
        boolean result = false;
        for (AttachedPhoto photo : photos) {
            if (photo.isPhotoLoading()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o == null || !(o instanceof AttachedPhoto)) {
            result = false;
        } else {
            AttachedPhoto p = (AttachedPhoto) o;
            // Two photos are equal when they share an equal non-null file or an equal non-null
            // image. So a photo with file A and image X equals one with file B and image X.
            if ((file != null && file.equals(p.file)) || (image != null && image.equals(p.image))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Upload lifecycle. isPhotoLoaded, isPhotoLoading and isPhotoFailed each test one value, and
     * NOT_LOADED has no matching check.
     */
    public enum State {
        NOT_LOADED,
        LOADING,
        LOADED,
        ERROR
    }

}
