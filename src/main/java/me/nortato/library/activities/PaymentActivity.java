package me.nortato.library.activities;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Not written yet: compiles so that the screens that start it build.
 */
public class PaymentActivity extends BaseActivity {
    @Inject Bus bus;
}
