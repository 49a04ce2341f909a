/*
 * Lets the user take a photo with the camera or pick one from the gallery, sends it to
 * CropPhotoActivity, and returns the cropped image path to the caller. Each step runs through
 * startActivityForResult with its own request code, and onActivityResult routes on that code.
 * Camera and gallery results both become a path passed in the "path" extra to the crop screen. The
 * crop result's path is then copied into this activity's result before it closes. The result stays
 * RESULT_CANCELED until a crop comes back with a path.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.FileNotFoundException;

import me.nortato.library.R;
import me.nortato.library.fragments.modals.CropFailedModalFragment;
import me.nortato.library.other.ImageUtils;

public class AddPhotoActivity extends BaseActivity {

    /**
     * These request codes only need to differ from one another so that onActivityResult can tell
     * the three results apart.
     */
    private static final int CAMERA_REQUEST = 45;
    private static final int CROP_PHOTO = 46;
    private static final int SELECT_PHOTO = 47;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_photo_activity);
        ButterKnife.bind(this);
        // Set first so that leaving by exit or back reports a cancel to the caller.
        setResult(RESULT_CANCELED);
    }

    @OnClick(R.id.signup_photo_camera)
    void onCameraClick() {
        // Without an output extra, ACTION_IMAGE_CAPTURE returns only a small thumbnail Bitmap in
        // the "data" extra, which is read below.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    @OnClick(R.id.signup_photo_library)
    void onGalleryClick() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @OnClick(R.id.signup_exit)
    void onExitClick() {
        closeActivity();
    }

    /**
     * Used both by the exit button and after a successful crop; it pairs finish with the bottom
     * slide-out animation.
     */
    protected void closeActivity() {
        finish();
        overridePendingTransition(R.anim.fade_none, R.anim.bottom_slide_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //If the result comes from the camera (i.e. A new photo)
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Intent i = new Intent(getApplicationContext(), CropPhotoActivity.class);
            Bundle extras = data.getExtras();
            // ImageUtils.getImagePath turns the returned thumbnail into a path string so the crop
            // screen can receive it through the intent.
            Bitmap bmp = (Bitmap) extras.get("data");
            String path = ImageUtils.getImagePath(getApplicationContext(), bmp);
            i.putExtra("path", path);
            this.startActivityForResult(i, CROP_PHOTO);
            overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);

            //If the result comes from the gallery (i.e. An existing photo)
        } else if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            try {
                // The chosen image is decoded from its content URI with the arguments true and
                // 360. insertImage then saves it to the media store and returns the new image's
                // URI string, which serves as the path for cropping.
                Bitmap bitmap = ImageUtils.decodeUri(getApplicationContext(), data.getData(), true, 360);
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                Intent i = new Intent(getApplicationContext(), CropPhotoActivity.class);
                i.putExtra("path", path);
                this.startActivityForResult(i, CROP_PHOTO);
                overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);
            } catch (FileNotFoundException e) {
                // If the URI cannot be opened, the stack trace is printed and the activity stays
                // open with no crop started.
                e.printStackTrace();
            }

            //If the cropped photo has returned properly
        } else if (requestCode == CROP_PHOTO && resultCode == RESULT_OK) {

            //If the photo has been successfully cropped then pass the new photo path back to the calling activity
            if (data.hasExtra("path")) {
                //Attempt to pass the photo back
                try {
                    Intent i = new Intent();
                    // The crop screen's path is forwarded unchanged under the same "path" key that
                    // the caller reads.
                    i.putExtra("path", data.getStringExtra("path"));
                    setResult(RESULT_OK, i);
                    closeActivity();

                    //If passing the photo back failed then launch a warning fragment
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the warning modal is shown, and the activity is still
                    // closed afterwards.
                    new CropFailedModalFragment().show(getSupportFragmentManager());
                    closeActivity();
                }
            }
        }
    }
}
