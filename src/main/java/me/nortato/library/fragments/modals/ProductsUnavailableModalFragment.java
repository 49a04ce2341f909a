/*
 * Shows a ModalFragment with the oh_no title, ok button and unhappy image, whose message is built
 * from the product names passed in; the constructor sets no message, so setMissingProducts must
 * run before the view is created.
 */
package me.nortato.library.fragments.modals;

import android.support.v4.app.FragmentManager;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;

public class ProductsUnavailableModalFragment {

    ModalFragment modal = new ModalFragment();

    public ProductsUnavailableModalFragment() {
        modal.setTitleString(R.string.oh_no);
        modal.setButtonString(R.string.ok);
        modal.setImageDrawable(R.drawable.modal_unhappy);
        modal.setTAG("ProductsUnavailableModalFragment");
    }

    public ProductsUnavailableModalFragment setMissingProducts(String productNames) {
        String suffix = NortatoApplication.getContext().getString(R.string.items_now_unavailable);

        // The items_now_unavailable text comes first and the names follow with a trailing space,
        // so resource text "X: " and names "Tea, Cake" give "X: Tea, Cake ".
        String message = suffix + productNames + " ";
        modal.setMessageString(message);

        return this;
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
