/*
 * Callbacks a registration screen implements to receive the registered user's data, toast messages
 * and error text.
 */
package app.login.view;

import app.base.BaseView;

import com.brarotra.juejinren.login.model.RegisterModel;

public interface RegisterView extends BaseView {
    void showProfile(RegisterModel data);

    @Override
    void showToast(String msg);

    void hideLoading();

    void showError(String errorMsg);
}
