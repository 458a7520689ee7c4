/*
 * Callbacks for a refreshed user record, a statistics reply and the end of loading.
 */
package app.user.view;

import app.base.BaseView;

import com.brarotra.juejinren.login.model.RegisterVisit;

public interface UserInfoView extends BaseView {


    void saveUserInfo(String dataStr);

    void showRunStatis(RegisterVisit model);


    void hideLoading();

}
