/*
 * Checks the email and password on the device, then sends them to NortatoSession.login and reacts
 * to its listener. onLoginClick tests the email format first, then the password length, and sends
 * the request only when both pass. Every failure writes to the single error TextView through
 * showError. When login fails, serverMessage turns the Volley error body into the text shown. The
 * forgotten-password link passes the typed email on to ForgottenPasswordActivity.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import me.nortato.library.R;
import me.nortato.library.entities.login.Login;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Utils;

/**
 * Signing in with email and password. A wrong password shows the server's message; on success the
 * screen closes and the user is back where they came from.
 */
public class LoginActivity extends BaseActivity {

    /** The shortest password an account can have, as the sign-up screen asks. */
    static final int MINIMUM_PASSWORD_LENGTH = 8;

    EditText email, password;
    TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        email = (EditText) findViewById(R.id.login_email);
        password = (EditText) findViewById(R.id.login_password);
        error = (TextView) findViewById(R.id.login_error);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgottenPasswordActivity.class);
                // Passes the text exactly as typed, untrimmed and possibly empty.
                intent.putExtra("email", email.getText().toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.login_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void onLoginClick() {
        Login login = new Login();
        login.setEmail_address(email.getText().toString());
        // The email is checked first, so when both fields are wrong only the email error shows.
        if (!login.isValidEmail()) {
            showError(getString(R.string.email_error));
        } else if (password.getText().length() < MINIMUM_PASSWORD_LENGTH) {
            showError(getString(R.string.password_error));
        } else {
            // Hides any earlier error before the request is sent.
            error.setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            NortatoSession.LoginUser user = new NortatoSession.LoginUser();
            user.setType(NortatoSession.LoginUser.EMAIL);
            // The email is trimmed for the request while the password is sent as typed; the
            // validation above ran on the untrimmed email.
            user.setEmail(email.getText().toString().trim());
            user.setPassword(password.getText().toString());
            new NortatoSession().login(user, new NortatoSession.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // login went through.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onLoginError(VolleyError volleyError) {
                    showError(serverMessage(volleyError));
                }
            });
        }
    }

    /** The error_desc of the server's reply, or the connection error when there is none. */
    String serverMessage(VolleyError volleyError) {
        // Volley leaves networkResponse null when no reply arrived, such as on a timeout or with
        // no connection, so there is no body to parse.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            try {
                // For example, a body of {"error_desc":"Wrong password"} returns "Wrong password".
                // A body that is not JSON, or that lacks the key, throws JSONException and falls
                // through. The bytes are decoded with the platform default charset.
                return new JSONObject(new String(volleyError.networkResponse.data)).getString("error_desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached both when there is no body and when parsing the body failed.
        return getString(R.string.connection_error);
    }

    void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }
}
