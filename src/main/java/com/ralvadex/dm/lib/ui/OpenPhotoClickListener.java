/*
 * Opens the photo viewer when a thumbnail's photo is clicked. It finds the owner's photo in the
 * shared list and passes the whole list to the viewer with that index as the start. The list goes
 * as files or as images, chosen by whether the clicked photo has a file.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Intent;
import android.view.View;

import com.ralvadex.dm.lib.PhotoViewerActivity2;
import com.ralvadex.dm.lib.domain.AttachedPhoto;

import java.io.Serializable;
import java.util.List;

final class OpenPhotoClickListener implements View.OnClickListener {
    private final PhotoItemView owner;
    private final List photos;

    private OpenPhotoClickListener(PhotoItemView owner, List photos) {
        this.owner = owner;
        this.photos = photos;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(owner.context, PhotoViewerActivity2.class);
        // The owner's current photo must be in the list, since an index of -1 would make the get
        // below fail.
        int index = photos.indexOf(owner.photo);
        AttachedPhoto clicked = (AttachedPhoto)photos.get(index);
        if (clicked.getFile() != null) {
            i.putExtra("photos_files", (Serializable) AttachedPhoto.toFiles(photos));
        } else {
            i.putExtra("photos", (Serializable) AttachedPhoto.toImages(photos));
        }
        i.putExtra("start_index", index);
        owner.context.startActivity(i);
    }

    public static View.OnClickListener create(PhotoItemView owner, List photos) {
        return new OpenPhotoClickListener(owner, photos);
    }
}
