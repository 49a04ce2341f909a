/*
 * Connects a HistoryActivity to its inflated layout. bind looks up each required view by resource
 * id, casts it to the field's type and stores it on the target, and routes clicks on the return
 * button to onErrorButtonClick. It also reads one boolean and three strings from resources into
 * the target. unbind clears only the seven view fields and leaves the resource values in place.
 * bind needs the content view set already, because a missing id makes the required lookup fail
 * with an exception.
 */
package me.nortato.library.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;
import me.nortato.library.other.ui.MaterialMenuView;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recent_list, "field 'expandableListView'");
        target.expandableListView = finder.castView(view, R.id.recent_list, "field 'expandableListView'");
        view = finder.findRequiredView(source, R.id.history_error, "field 'errorView'");
        target.errorView = finder.castView(view, R.id.history_error, "field 'errorView'");
        view = finder.findRequiredView(source, R.id.his_bck_btn, "field 'sideBarToggleButton'");
        target.sideBarToggleButton = finder.castView(view, R.id.his_bck_btn, "field 'sideBarToggleButton'");
        // The description names both the field and the method because this one view fills the
        // field and also receives the click listener below.
        view = finder.findRequiredView(source, R.id.return_button, "field 'returnButton' and method 'onErrorButtonClick'");
        target.returnButton = finder.castView(view, R.id.return_button, "field 'returnButton'");
        // The debouncing listener drops rapid repeat clicks, so a double tap starts the error
        // action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onErrorButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        // titleBar and background are plain View fields, so they are stored without a cast.
        target.titleBar = view;
        view = finder.findRequiredView(source, R.id.his_background, "field 'background'");
        target.background = view;
        view = finder.findRequiredView(source, R.id.history_progress, "field 'loadingSpinner'");
        target.loadingSpinner = finder.castView(view, R.id.history_progress, "field 'loadingSpinner'");
        // Resources come from the source's context, so the values match whatever configuration
        // that context currently uses.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.hideMapInSidebar = res.getBoolean(R.bool.hide_map_sidemenu);
        target.recent = res.getString(R.string.history_recent);
        target.month = res.getString(R.string.history_month);
        target.all = res.getString(R.string.history_all);
    }

    // hideMapInSidebar and the three strings are not reset here; they stay as read in bind.
    @Override public void unbind(T target) {
        target.expandableListView = null;
        target.errorView = null;
        target.sideBarToggleButton = null;
        target.returnButton = null;
        target.titleBar = null;
        target.background = null;
        target.loadingSpinner = null;
    }
}
