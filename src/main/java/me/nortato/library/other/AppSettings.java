/*
 * Reads the boolean branding switches from the app's resources on every call, so nothing is
 * cached.
 */
package me.nortato.library.other;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;

/**
 * The build's branding switches, read from resources.
 */
public class AppSettings {
    /**
     * Needs NortatoApplication's context to be set before it is called, because the resources are
     * read through it.
     */
    public boolean showPoweredBy() {
        return NortatoApplication.getContext().getResources().getBoolean(R.bool.show_powered_by);
    }

    public boolean showWhiteLabelAboutView() {
        return NortatoApplication.getContext().getResources().getBoolean(R.bool.show_white_label_about);
    }
}
