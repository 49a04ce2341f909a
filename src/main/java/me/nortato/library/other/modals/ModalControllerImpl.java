/*
 * Shows modal messages by launching ModalActivity with a title, description, button label and
 * image passed as intent extras. Coded modals are looked up in a map filled by the constructor.
 * Free-form errors are built from the given strings. Any code missing from the map is silently
 * ignored.
 */
package me.nortato.library.other.modals;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.activities.ModalActivity;

public class ModalControllerImpl implements ModalController {
	/**
	 * Each entry holds four resource ids in fixed order: title string, description string, button
	 * string, drawable; showModal reads them by index 0 to 3.
	 */
	protected HashMap<Integer, Integer[]> modals;

	public ModalControllerImpl() {
		modals = new HashMap<>();
		// Only PRODUCT_MISSING is registered, so the other codes declared in the interface
		// currently show nothing.
		modals.put(PRODUCT_MISSING,
				new Integer[] { R.string.google_play_error_title,
						R.string.product_find_error, R.string.ok,
						R.drawable.modal_warning });
	}

	@Override
	public void showModal(int modalCode) {
		if(modals.containsKey(modalCode)) {
			Integer[] values = modals.get(modalCode);
			Context context = NortatoApplication.getContext();
			Intent i = new Intent(context, ModalActivity.class);
			// NEW_TASK lets the launch work from a context that is not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("title", context.getString(values[0]));
			i.putExtra("desc", context.getString(values[1]));
			i.putExtra("button", context.getString(values[2]));
			// The drawable is passed as its resource id, while the three strings are resolved to
			// text before being sent.
			i.putExtra("image", values[3]);
			i.putExtra("noClickEvent", true);
			context.startActivity(i);
		}
	}

	@Override
	public void showModal(String errorCode, String errorDescription) {
		// If either argument is null, no modal appears. Otherwise error code "42" gives the title
		// "Woah! - Error 42".
		if(errorCode != null && errorDescription != null) {
			Context context = NortatoApplication.getContext();
			Intent i = new Intent(context, ModalActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("title", "Woah! - Error " + errorCode);
			i.putExtra("desc", errorDescription);
			i.putExtra("button", context.getString(R.string.dismiss));
			i.putExtra("image", R.drawable.modal_warning);
			i.putExtra("noClickEvent", true);
			context.startActivity(i);
		}
	}
}
