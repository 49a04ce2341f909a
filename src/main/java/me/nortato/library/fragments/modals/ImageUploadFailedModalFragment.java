/*
 * Wraps a ModalFragment set to the woah title, upload_image_fail message, dismiss button and
 * warning image, matching CropFailedModalFragment except for the message and tag; show forwards to
 * the modal with no callback attached.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class ImageUploadFailedModalFragment {

    ModalFragment modal = new ModalFragment();

    public ImageUploadFailedModalFragment() {
        modal.setTitleString(R.string.woah);
        modal.setMessageString(R.string.upload_image_fail);
        modal.setButtonString(R.string.dismiss);
        modal.setImageDrawable(R.drawable.modal_warning);
        modal.setTAG("ImageUploadFailedModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
