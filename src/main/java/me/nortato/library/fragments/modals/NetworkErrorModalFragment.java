/*
 * Shows an error ModalFragment that starts with the uhoh title, behind_the_scenes message, dismiss
 * button and warning image. It can replace the title and message with details parsed from a
 * network error's body. setNetworkError must run before show, because the modal reads its strings
 * when its view is created.
 */
package me.nortato.library.fragments.modals;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.http.ApiError;
import me.nortato.library.http.NetworkError;

public class NetworkErrorModalFragment {

    ModalFragment modal = new ModalFragment();

    public NetworkErrorModalFragment() {
        modal.setTitleString(R.string.uhoh);
        modal.setMessageString(R.string.behind_the_scenes);
        modal.setButtonString(R.string.dismiss);
        modal.setImageDrawable(R.drawable.modal_warning);
        modal.setTAG("NetworkErrorModalFragment");
    }

    public NetworkErrorModalFragment setNetworkError(@Nullable NetworkError error) {

        // With a null error or no data, the constructor's defaults stay in place.
        if (error != null && error.getData() != null) {
            String body = new String(error.getData());
            createModalFromBody(body);
        }

        return this;
    }

    private void createModalFromBody(String body) {
        Gson gson = new GsonBuilder().create();

        try {
            // Handle our error payload, based on what it is.
            ApiError apiError = gson.fromJson(body, ApiError.class);

            // The body is parsed as ApiError JSON, and only a non-null result marked displayable
            // replaces the defaults; error code 42 gives the uhoh text plus " 42" as the title,
            // and the error description becomes the message.
            if (apiError != null && apiError.isDisplayable()) {
                String messageTitle = NortatoApplication.getContext().getString(R.string.uhoh)+ " " + apiError.getErrorCode();

                modal.setTitleString(messageTitle);
                modal.setMessageString(apiError.getErrorDesc());
                modal.setButtonString(R.string.dismiss);
                modal.setImageDrawable(R.drawable.modal_warning);
            }

        } catch (Exception e) {
            // Any parse failure is printed and leaves the constructor's defaults unchanged.
            e.printStackTrace();
        }
    }

    public void show(FragmentManager f) {
        modal.show(f);
    }
}
