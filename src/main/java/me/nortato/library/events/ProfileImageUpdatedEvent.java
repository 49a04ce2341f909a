/*
 * Event carrying the URI of the updated profile image, set once at construction.
 */
package me.nortato.library.events;

import android.net.Uri;

public class ProfileImageUpdatedEvent {

    private Uri imageUri;

    public ProfileImageUpdatedEvent(Uri uri){
        this.imageUri = uri;
    }

    public Uri getImageUri() { return imageUri; }

}
