/*
 * Callbacks a screen implements to receive a version-check result, a message text and the current
 * user's data from its presenter.
 */
package app.login.view;

import app.base.BaseView;

import com.brarotra.juejinren.login.model.RegisterModel;
import com.brarotra.juejinren.login.model.RegisterVisit;

public interface VersionView extends BaseView {

    @Override
    void showToast(String msg);

    void hideLoading();

    void showVersion(RegisterVisit data);

    void showMessage(String msg);

    void showUser(RegisterModel data);
}
