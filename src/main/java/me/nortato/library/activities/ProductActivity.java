package me.nortato.library.activities;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Not written yet: compiles so that the screens that start it build.
 */
public class ProductActivity extends me.nortato.library.other.slide.SlidingMenuBaseActivity {
    @Override
    public Class<?> setSlidingMenu() {
        return me.nortato.library.other.slide.SlidingMenuBuilderConcrete.class;
    }

    @Inject Bus bus;
}
