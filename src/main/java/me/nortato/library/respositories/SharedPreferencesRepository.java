/*
 * Reads the email-login flag and reads and writes the CVV-prompt flag.
 */
package me.nortato.library.respositories;

public interface SharedPreferencesRepository {

    boolean isCurrentUserAnEmailLogin();

    void putDontPromptAskForCVV(boolean b);

    boolean getDontPromptForCVV();
}
