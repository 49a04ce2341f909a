package me.nortato.library.activities;

import android.os.Bundle;

import me.nortato.library.R;
import me.nortato.library.fragments.modals.ModalFragment;
import me.nortato.library.http.Callback;

/**
 * Shows one message (a server error, or a push while the app is open) as a ModalFragment over a
 * clear window, from the extras title, desc, image and button; closing it closes the screen.
 */
public class ModalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modal_activity);

        // Only on first creation; after recreation the FragmentManager restores the modal, so a
        // second one is not added.
        if (savedInstanceState == null) {
            ModalFragment modal = new ModalFragment();
            modal.setTitleString(getIntent().getStringExtra("title"));
            modal.setMessageString(getIntent().getStringExtra("desc"));
            modal.setButtonString(getIntent().getStringExtra("button"));
            // Without an "image" extra the modal shows modal_warning.
            modal.setImageDrawable(getIntent().getIntExtra("image", R.drawable.modal_warning));
            modal.setCallback(new Callback<Void>() {
                @Override
                public void next(Void result) {
                    finish();
                    // Called after finish so the fade-out applies to this screen's exit.
                    overridePendingTransition(R.anim.fade_none, R.anim.fade_out);
                }
            });
            modal.show(getSupportFragmentManager());
        }
    }
}
