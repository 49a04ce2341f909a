/*
 * Shows the user's past orders in an expandable list under three group headings: recent, month and
 * all. Tapping a row opens that order's detail screen with a shared-element transition. The
 * activity is the HistoryView for a HistoryPresenter. onCreate binds the views, builds an adapter
 * with no orders, then creates and binds the presenter, and every onResume asks it to refresh the
 * orders. setLoadingUi, setContentUi and setErrorUi switch which of the list, the spinner and the
 * error panel is visible. The side menu opens and closes from the title-bar button or the menu
 * key, and its open and close events animate that button's icon.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.nortato.library.R;
import me.nortato.library.adapters.HistoryGroupItemAdapter;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.other.slide.SlidingMenuBaseActivity;
import me.nortato.library.other.slide.SlidingMenuBuilderConcrete;
import me.nortato.library.other.ui.MaterialMenuDrawable;
import me.nortato.library.other.ui.MaterialMenuView;
import me.nortato.library.presenters.HistoryPresenter;
import me.nortato.library.respositories.HistoryRepositoryImpl;
import me.nortato.library.views.HistoryView;

public class HistoryActivity extends SlidingMenuBaseActivity implements HistoryView {

    @Bind(R.id.recent_list) ExpandableListView expandableListView;
    @Bind(R.id.history_error) RelativeLayout errorView;
    @Bind(R.id.his_bck_btn) MaterialMenuView sideBarToggleButton;
    @Bind(R.id.return_button) Button returnButton;
    @Bind(R.id.title_bar) View titleBar;
    @Bind(R.id.his_background) View background;
    @Bind(R.id.history_progress) ProgressBar loadingSpinner;
    @BindString(R.string.history_recent) String recent;
    @BindString(R.string.history_month) String month;
    @BindString(R.string.history_all) String all;
    @BindBool(R.bool.hide_map_sidemenu) boolean hideMapInSidebar;

    HistoryPresenter presenter;
    HistoryGroupItemAdapter adapter;
    /**
     * The card view of the last tapped row, set by the child-click listener just before it is used
     * as the shared "card" element; null until the first tap.
     */
    View card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come ahead
        // of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        // Binding must follow setContentView and come before setupAdapter, which reads
        // expandableListView and, through getGroupList, the bound strings.
        ButterKnife.bind(this);
        setupAdapter();
        // The presenter is only asked for orders in onResume, which runs after onCreate has
        // finished.
        presenter = new HistoryPresenter(new HistoryRepositoryImpl());
        presenter.bindView(this);
        setSideBarOpenCloseListeners();
    }

    private void setupAdapter() {
        // The adapter starts with the three group titles and an empty map; setContentUi later
        // gives it the real grouped orders.
        adapter = new HistoryGroupItemAdapter(this, getGroupList(), new LinkedHashMap<String, List<OrderHistory>>());
        expandableListView.setAdapter(adapter);
    }

    private void setSideBarOpenCloseListeners() {
        sideBarToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same toggle as the menu key in onKeyDown.
                slidingMenuBuilderBase.getSlidingMenu().toggle();
            }
        });
        slidingMenuBuilderBase.getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                sideBarToggleButton.animateState(MaterialMenuDrawable.IconState.BURGER);
            }
        });
        slidingMenuBuilderBase.getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                sideBarToggleButton.animateState(MaterialMenuDrawable.IconState.ARROW);
            }
        });
    }

    @Override
    public void startHistoryIndividualOrderActivity(int groupPosition, int childPosition) {
        // Three views are paired with the shared-element names "titlebar", "card" and "background"
        // for the transition into the detail screen.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(titleBar, "titlebar"),
                Pair.create(card, "card"),
                Pair.create(background, "background"));

        Intent intent = new Intent(HistoryActivity.this, HistoryIndividualOrderActivity.class);
        // The adapter's long child id is narrowed to int and sent as the "id" extra, which
        // HistoryIndividualOrderActivity reads back with -1 as its default.
        int id = (int) adapter.getChildId(groupPosition, childPosition);
        intent.putExtra("id", id);
        ActivityCompat.startActivity(HistoryActivity.this, intent, activityOptions.toBundle());
    }

    @Override
    public List<String> getGroupList() {
        // Order matters: group position 0 is recent, 1 is month and 2 is all. A new list is built
        // on each call.
        List<String> groupList = new ArrayList<>();
        groupList.add(recent);
        groupList.add(month);
        groupList.add(all);
        return groupList;
    }

    @Override
    public Class<?> setSlidingMenu() {
        return SlidingMenuBuilderConcrete.class;
    }

    @Override
    public boolean enableHomeIconActionSlidingMenu() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The menu key toggles the side menu and is reported as handled. Any other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            slidingMenuBuilderBase.getSlidingMenu().toggle();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @OnClick(R.id.return_button)
    void onErrorButtonClick() {
        // Opens MainActivity with the slide animation; this activity is not finished.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void setErrorUi() {
        expandableListView.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's layout space. When the flag is false, the button's
        // visibility is left unchanged.
        if (hideMapInSidebar) {
            returnButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLoadingUi() {
        // The list is not hidden here, so on a refresh after resume a list that was already shown
        // stays visible with the spinner.
        errorView.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentUi(LinkedHashMap<String, List<OrderHistory>> groupedHistories) {
        // The data is set first, then the visibility, then the click listener is set again, which
        // replaces any listener from an earlier load.
        setupHistoryListView(groupedHistories);
        setupContentUiVisibility();
        setupClickListener();
    }

    private void setupHistoryListView(LinkedHashMap<String, List<OrderHistory>> groupedHistories) {
        adapter.setOrderCollection(groupedHistories);
        // Without the notify call, the list would keep drawing the rows from the old map.
        adapter.notifyDataSetChanged();
    }

    private void setupContentUiVisibility() {
        errorView.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
    }

    private void setupClickListener() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The row's card is captured before the transition starts, because
                // startHistoryIndividualOrderActivity reads the card field. Returning false leaves
                // the click unconsumed.
                card = v.findViewById(R.id.his_card);
                startHistoryIndividualOrderActivity(groupPosition, childPosition);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The view is unbound from the presenter before the activity is torn down.
        presenter.unbindView(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and again each time the user returns, for example from the
        // detail screen, so the list is reloaded each time.
        presenter.refreshOrders();
    }
}
