/*
 * Screen callbacks for the password-update and verification-code steps, on top of BaseView's error
 * display.
 */
package app.account.view;

import app.base.BaseView;

public interface PasswordView extends BaseView {
    @Override
    void showError(String message);

    void onPasswordUpdated();

    void onCodeRequested();

    void showCodeSent(String code);
}
