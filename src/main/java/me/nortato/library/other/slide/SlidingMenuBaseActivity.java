package me.nortato.library.other.slide;

import android.os.Bundle;
import android.view.KeyEvent;

import me.nortato.library.activities.BaseActivity;

/**
 * A screen with the side menu: the subclass names its menu builder in setSlidingMenu, and the menu
 * is built in onCreate, so slidingMenuBuilderBase is ready right after super.onCreate.
 */
public abstract class SlidingMenuBaseActivity extends BaseActivity {

    protected SlidingMenuBuilderBase slidingMenuBuilderBase;

    /** The SlidingMenuBuilderBase subclass that builds this screen's menu. */
    public abstract Class<?> setSlidingMenu();

    /** Whether the menu key toggles the menu. */
    public boolean enableHomeIconActionSlidingMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The builder class needs a public no-argument constructor. Without one, the screen
            // fails at creation.
            slidingMenuBuilderBase = (SlidingMenuBuilderBase) setSlidingMenu().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The screen's simple class name is passed along with the activity.
        slidingMenuBuilderBase.createSlidingMenu(this, getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Otherwise the menu key behaves as it does in BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_MENU && enableHomeIconActionSlidingMenu()) {
            slidingMenuBuilderBase.getSlidingMenu().toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
