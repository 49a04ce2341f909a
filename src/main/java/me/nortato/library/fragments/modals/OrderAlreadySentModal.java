package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.R;

/**
 * Wraps one ModalFragment preset shown when an order is already active; strings are resolved at
 * construction.
 */
public class OrderAlreadySentModal {

    ModalFragment modal = new ModalFragment();

    public OrderAlreadySentModal() {
        modal.setTitleString(R.string.google_play_error_title);
        modal.setMessageString(R.string.modal_active_order);
        modal.setButtonString(R.string.go_back);
        modal.setImageDrawable(R.drawable.modal_warning);
        modal.setTAG("OrderAlreadySentModal");
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
