package me.nortato.library.views;

/**
 * Feedback form contract; the caller passes the values it has already trimmed.
 */
public interface FeedbackView {

    void setName(String string);

    void setComment(String trim);

    void setEmail(String trim);

    void showErrorToast();

    void showFeedbackConfirmationModal();

    void showPoweredByImage(boolean show);
}
