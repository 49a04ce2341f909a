/*
 * Presets a ModalFragment with the woah title, crop_fail message, dismiss button and warning
 * image; no callback is set, so any close path only pops the modal off the back stack.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class CropFailedModalFragment {

    ModalFragment modal = new ModalFragment();

    public CropFailedModalFragment() {
        modal.setTitleString(R.string.woah);
        modal.setMessageString(R.string.crop_fail);
        modal.setButtonString(R.string.dismiss);
        modal.setImageDrawable(R.drawable.modal_warning);
        modal.setTAG("CropFailedModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
