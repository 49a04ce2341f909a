package me.nortato.library.fragments.confirmations;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.http.Callback;

/**
 * A helper class to setup the {@link me.nortato.library.fragments.confirmations.ConfirmationModalFragment} to
 * display the empty order modal and return the correct callback reference
 */
public class EmptyOrderConfirmationModal {

    /**
     * The callback runs only when the user confirms the clear; cancelling just closes the modal.
     */
    public static ConfirmationModalFragment setOnConfirmListener(final Callback<Void> callback) {
        ConfirmationModalFragment dialog = new ConfirmationModalFragment();
        dialog.setTitle(getString(R.string.clear_order_title));
        dialog.setMessage(getString(R.string.have_we_done_something));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.clear_order));
        // Replaces the default warning image with the basket image for this modal.
        dialog.setImage(R.drawable.modal_basket);
        dialog.setListener(new ConfirmationModalFragment.ConfirmationDialogListener() {
            @Override
            public void onConfirmClick() {
                callback.next(null);
            }

            @Override
            public void onCancelClick() {
            }
        });

        return dialog;
    }

    /**
     * Helper to get strings for modal layouts
     */
    private static String getString(int string) {
        // Uses the application context, so the strings can be resolved before the fragment is
        // attached.
        return NortatoApplication.getContext().getString(string);
    }
}
