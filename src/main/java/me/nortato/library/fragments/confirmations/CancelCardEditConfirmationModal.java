package me.nortato.library.fragments.confirmations;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.http.Callback;

/**
 * A helper class to setup the {@link me.nortato.library.fragments.confirmations.ConfirmationModalFragment} to
 * display the cancel card edit modal and return the correct callback reference
 */
public class CancelCardEditConfirmationModal {

    /**
     * Only confirming calls the callback, and it is passed null because the callback carries no
     * value.
     */
    public static ConfirmationModalFragment setOnConfirmListener(final Callback<Void> callback) {
        ConfirmationModalFragment dialog = new ConfirmationModalFragment();
        dialog.setTitle(getString(R.string.modal_card_edit_cancel_title));
        dialog.setMessage(getString(R.string.modal_card_edit_cancel_message));
        dialog.setCancelText(getString(R.string.modal_card_edit_cancel_continue));
        dialog.setConfirmText(getString(R.string.modal_card_edit_cancel_confirm));
        dialog.setListener(new ConfirmationModalFragment.ConfirmationDialogListener() {
            @Override
            public void onConfirmClick() {
                callback.next(null);
            }

            // Cancelling only closes the modal, so the callback never hears about it.
            @Override
            public void onCancelClick() {
                // purposely blank
            }
        });

        return dialog;
    }

    /**
     * Helper to get strings for modal layouts
     */
    private static String getString(int string) {
        // Uses the application context so strings can be loaded before the fragment is attached.
        return NortatoApplication.getContext().getString(string);
    }
}
