/*
 * Declares a feedback form's field setters, an error toast, a confirmation modal and a powered-by
 * toggle.
 */
package me.nortato.library.views;

public interface FeedbackView {

    void setName(String name);

    void setComment(String comment);

    void setEmail(String email);

    void showErrorToast();

    void showFeedbackConfirmationModal();

    void showPoweredByImage(boolean show);
}
