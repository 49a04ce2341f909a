/*
 * Shows a ModalFragment built with the got_products title, intervention message, dismiss button
 * and happy image; each wrapper creates its own modal in the field initializer before the
 * constructor applies these settings.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

public class MaximumQuantityModalFragment {

    ModalFragment modal = new ModalFragment();

    public MaximumQuantityModalFragment() {
        modal.setTitleString(R.string.got_products);
        modal.setMessageString(R.string.intervention);
        modal.setButtonString(R.string.dismiss);
        modal.setImageDrawable(R.drawable.modal_happy);
        modal.setTAG("MaximumQuantityModalFragment");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
