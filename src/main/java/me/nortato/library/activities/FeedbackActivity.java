/*
 * Shows a feedback form alongside a sliding side menu. A FeedbackPresenter is built from a
 * customer repository and app settings, and this activity is bound to it as its FeedbackView. The
 * presenter is created and bound in onCreate, has setupView called on every resume, and is unbound
 * in onDestroy. The FeedbackView methods below only set field text, toggle the powered-by image,
 * or show a toast or dialog. Submitting passes the three text values to the presenter.
 */
package me.nortato.library.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import me.nortato.library.R;
import me.nortato.library.fragments.modals.FeedbackConfirmationModalFragment;
import me.nortato.library.other.AppSettings;
import me.nortato.library.other.Utils;
import me.nortato.library.other.slide.SlidingMenuBaseActivity;
import me.nortato.library.other.slide.SlidingMenuBuilderConcrete;
import me.nortato.library.other.ui.MaterialMenuDrawable;
import me.nortato.library.other.ui.MaterialMenuView;
import me.nortato.library.presenters.FeedbackPresenter;
import me.nortato.library.respositories.CustomerRepositoryImpl;
import me.nortato.library.views.FeedbackView;

public class FeedbackActivity extends SlidingMenuBaseActivity implements FeedbackView {

  @Bind(R.id.feedback_name)
  EditText name;
  @Bind(R.id.feedback_email)
  EditText email;
  @Bind(R.id.feedback_comment)
  EditText comment;
  @Bind(R.id.feedback_menu_button)
  MaterialMenuView sideBarToggleButton;
  @Bind(R.id.powered_by_about_img)
  ImageView poweredByImage;
  FeedbackPresenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedback_activity);
    ButterKnife.bind(this);
    // The presenter must be bound after ButterKnife.bind, because the view methods it can call
    // touch the bound fields.
    presenter = new FeedbackPresenter(new CustomerRepositoryImpl(), new AppSettings());
    presenter.bindView(this);
    // Lets the comment box grow to any number of lines.
    comment.setMaxLines(Integer.MAX_VALUE);
    setSideBarOpenCloseListeners();
  }

  @OnClick(R.id.feedback_menu_button)
  void onHamburgerClick() {
    // The keyboard is hidden whichever way the menu toggles.
    slidingMenuBuilderBase.getSlidingMenu().toggle();
    Utils.hideKeyboard(this);
  }

  /**
   * Passes the raw text in the order email, name, comment; no checking happens in this activity.
   */
  @OnClick(R.id.feedback_btn)
  void onSubmitFeedbackClick() {
    presenter.submitFeedback(email.getText().toString(), name.getText().toString(), comment.getText().toString());
  }

  @Override
  public void showFeedbackConfirmationModal() {
    new FeedbackConfirmationModalFragment().show(getSupportFragmentManager());
  }

  @Override
  public void setName(String nameString) {
    name.setText(nameString);
  }

  @Override
  public void setEmail(String emailString) {
    email.setText(emailString);
  }

  @Override
  public void setComment(String commentText) {
    comment.setText(commentText);
  }

  @Override
  public void showErrorToast() {
    Utils.showRedToast(this, R.string.feedback_not_entered);
  }

  @Override
  public void showPoweredByImage(boolean show) {
    // Uses GONE rather than INVISIBLE, so the hidden image takes up no layout space.
    poweredByImage.setVisibility(show ? View.VISIBLE : View.GONE);
  }


  /**
   * Keeps the toolbar icon in step with the menu: it shows a burger when the menu closes and an
   * arrow when it opens, whether the toggle came from the button or the menu key.
   */
  private void setSideBarOpenCloseListeners() {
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
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not only the first one, so the presenter can refresh the fields each
    // time the screen returns.
    presenter.setupView();
  }

  /**
   * Tells the sliding-menu base activity which builder class to use for this screen's menu.
   */
  @Override
  public Class<?> setSlidingMenu() {
    return SlidingMenuBuilderConcrete.class;
  }

  @Override
  public boolean enableHomeIconActionSlidingMenu() {
    return true;
  }

  @Override
  protected void onDestroy() {
    presenter.unbindView(this);
    super.onDestroy();
  }

  /**
   * The hardware menu key toggles the side menu and is consumed by returning true; all other keys
   * fall through to the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_MENU:
        slidingMenuBuilderBase.getSlidingMenu().toggle();
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
