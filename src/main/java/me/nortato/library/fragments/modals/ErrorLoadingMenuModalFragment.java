/*
 * Builds a ModalFragment with the uhoh title, behind_the_scenes message, dismiss button and
 * warning image, which is the same content NetworkErrorModalFragment starts from but under its own
 * fragment tag; show delegates to the modal.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class ErrorLoadingMenuModalFragment {

    ModalFragment modal = new ModalFragment();

    public ErrorLoadingMenuModalFragment() {
        modal.setTitleString(R.string.uhoh);
        modal.setMessageString(R.string.behind_the_scenes);
        modal.setButtonString(R.string.dismiss);
        modal.setImageDrawable(R.drawable.modal_warning);
        modal.setTAG("ErrorLoadingMenuModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
