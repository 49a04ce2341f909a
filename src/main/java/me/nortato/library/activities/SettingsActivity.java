package me.nortato.library.activities;

/**
 * Not written yet: compiles so that the screens that start it build.
 */
public class SettingsActivity extends BaseActivity {
}
