/*
 * An empty support-library Fragment with only a no-argument constructor and no behaviour of its
 * own.
 */
package me.nortato.library.fragments;

import android.support.v4.app.Fragment;

public class AdditionalTipModalFragment extends Fragment {

    public AdditionalTipModalFragment() {
    }
}
