/*
 * Provides the password-recovery screen. The email field can be prefilled from the "email" extra,
 * and while the user types, an address that matches the pattern marks the field valid. The reset
 * button either posts the address through CustomerHttp.postForgotPassword or marks the field
 * invalid. A successful response shows a toast and closes the screen, and every close plays the
 * bottom slide-out animation.
 */
package me.nortato.library.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;

import me.nortato.library.R;
import me.nortato.library.http.customer.CustomerHttp;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;

public class ForgottenPasswordActivity extends BaseActivity {

  @Bind(R.id.pwd_rec_email)
  EditText email;
  @Bind(R.id.pwd_rec_error)
  AutoResizeTextView error;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.forgot_pwd_activity);
    ButterKnife.bind(this);
    if (getIntent().getStringExtra("email") != null) {
      email.setText(getIntent().getStringExtra("email"));
      // Moves the cursor after the prefilled text so that typing continues at the end.
      email.setSelection(email.getText().length());
    }
  }

  @OnTextChanged(value = R.id.pwd_rec_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void afterEmailChanged(Editable s) {
    if (email.getText().toString().matches("^[\\w-]+(?:\\.[\\w-]+)*@(?:[\\w-]+\\.)+[a-zA-Z]{2,7}$")) {
      updateInputValidity(true, email, error);
    }
  }

  /**
   * Keeps the left compound drawable and sets the right one to a green tick when valid, or clears
   * it when invalid. setBounds is required because setCompoundDrawables uses the drawables' bounds
   * exactly as they are set.
   */
  public void updateInputValidity(boolean valid, EditText editView, AutoResizeTextView errorView) {
    Drawable left = editView.getCompoundDrawables()[0];
    Drawable right = null;
    if (valid) {
      editView.setBackgroundResource(R.drawable.black_stoke_signup);
      errorView.setVisibility(View.INVISIBLE);
      right = getResources().getDrawable(R.drawable.circle_tick_green);
      right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
    } else {
      editView.setBackgroundResource(R.drawable.error_stroke_signup);
      errorView.setVisibility(View.VISIBLE);
    }
    editView.setCompoundDrawables(left, null, right, null);
  }

  @OnClick(R.id.pwd_reset_button)
  void onResetClick() {
    if (email.getText().toString().matches("^[\\w-]+(?:\\.[\\w-]+)*@(?:[\\w-]+\\.)+[a-zA-Z]{2,7}$")) {
      // The screen closes only after the server's success response arrives, not when the button is
      // tapped.
      CustomerHttp.postForgotPassword(email.getText().toString(), new Response.Listener<Void>() {
        @Override
        public void onResponse(Void response) {
          Utils.showRedToast(ForgottenPasswordActivity.this, R.string.recovery_email_sent);
          closeActivity();
        }
      });
    } else {
      updateInputValidity(false, email, error);
    }
  }

  @OnClick({R.id.rem_pwd_txt, R.id.forgot_pwd_exit})
  void onCancelClick() {
    closeActivity();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    closeActivity();
  }

  private void closeActivity() {
    finish();
    overridePendingTransition(0, R.anim.bottom_slide_out);
  }
}
