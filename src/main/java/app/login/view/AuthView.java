/*
 * Callbacks through which the identity verification flow reports success, shows its form, passes
 * the user, and gives a result.
 */
package app.login.view;

import app.base.BaseView;

import com.brarotra.juejinren.login.model.RegisterModel;

public interface AuthView extends BaseView {

    void showAuthSuccess();

    void showAuthForm();

    void showAuthUser(RegisterModel user);

    void showAuthResult(String result);

    @Override
    void showToast(String msg);

    void hideLoading();
}
