/*
 * Gets a new profile picture from the camera or the gallery, sends it through CropPhotoActivity,
 * and reports the cropped file's path to the listener. Each public starter stores the listener and
 * launches an activity with its own request code. onActivityResult routes successful results by
 * code, and both sources end by starting the crop activity, whose result closes the chain. Results
 * other than RESULT_OK are only logged.
 */
package me.nortato.library.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.FileNotFoundException;

import me.nortato.library.R;
import me.nortato.library.activities.CropPhotoActivity;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.ImageUtils;

public class ProfilePictureFragment extends Fragment {

    /**
     * Three request codes that onActivityResult routes; any other code falls through the switch
     * unhandled.
     */
    private static final int NEW_PHOTO_FROM_CAMERA = 45;
    private static final int NEW_PHOTO_FROM_GALLERY = 46;
    private static final int CROP_PHOTO = 47;

    /**
     * Replaced by each starter call, so the listener passed last receives the path.
     */
    NewProfilePictureListener listener;

    public void setListener(NewProfilePictureListener listener) {
        this.listener = listener;
    }

    public void getNewProfilePictureFromCamera(NewProfilePictureListener listener) {
        this.listener = listener;
        // Without an output URI, ACTION_IMAGE_CAPTURE returns a small bitmap in the "data" extra,
        // which onNewPhotoFromCameraResult reads.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, NEW_PHOTO_FROM_CAMERA);
    }

    public void getNewProfilePictureFromGallery(NewProfilePictureListener listener) {
        this.listener = listener;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, NEW_PHOTO_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            NortatoLog.i(ProfilePictureFragment.class, "result not ok, request:" + requestCode);
        } else {
            switch (requestCode) {
                case NEW_PHOTO_FROM_CAMERA:
                    onNewPhotoFromCameraResult(data);
                    break;
                case NEW_PHOTO_FROM_GALLERY:
                    onNewPhotoFromGalleryResult(data);
                    break;
                case CROP_PHOTO:
                    onCropPhotoResult(data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onCropPhotoResult(Intent data) {
        // The crop activity returns the file path in the "path" extra, the same key used to pass
        // the image in.
        if (data.hasExtra("path")) {
            listener.onNewProfilePictureSuccess(data.getStringExtra("path"));
        } else {
            NortatoLog.e(ProfilePictureFragment.class, "no path");
        }
    }

    private void onNewPhotoFromGalleryResult(Intent data) {
        String imagePath = getImagePathFromGallery(data);
        if (imagePath != null) {
            startCropPhotoActivity(imagePath);
        } else {
            NortatoLog.e(ProfilePictureFragment.class, "null path");
        }
    }

    private void onNewPhotoFromCameraResult(Intent data) {
        Bitmap bitmapFromData = (Bitmap) data.getExtras().get("data");
        // The bitmap is turned into a file path through ImageUtils so the crop activity can open
        // it.
        String imagePath = ImageUtils.getImagePath(getContext(), bitmapFromData);
        startCropPhotoActivity(imagePath);
    }

    private String getImagePathFromGallery(Intent data) {
        String imagePath = null;
        try {
            // Decodes the picked URI through ImageUtils, then inserts the bitmap into the media
            // store. insertImage returns the new image's content URI as a string, or null if the
            // insert fails, which the caller logs.
            Bitmap bitmap = ImageUtils.decodeUri(getContext(), data.getData(), true, 360);
            imagePath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "Title", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    private void startCropPhotoActivity(String imagePath) {
        Intent intent = new Intent(getContext(), CropPhotoActivity.class);
        intent.putExtra("path", imagePath);
        startActivityForResult(intent, CROP_PHOTO);
        // The slide-in animation is applied right after starting the crop activity.
        getActivity().overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);
    }

    public interface NewProfilePictureListener {
        void onNewProfilePictureSuccess(String path);
    }
}
