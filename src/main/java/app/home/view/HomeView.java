/*
 * Callbacks through which HomePresenter delivers each parsed home-screen reply; showToast, which
 * the presenter also calls, is inherited from BaseView.
 */
package app.home.view;

import app.base.BaseView;

import com.brarotra.juejinren.home.model.BannerBaseBean;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.me.about.model.HomeDialogModel;
import com.brarotra.juejinren.me.about.model.MessageCountModel;
import com.brarotra.juejinren.me.about.model.ServiceInfoModel;

public interface HomeView extends BaseView {

    void showTradeFloor(TradeFloorBaseModel models);

    void showBanners(BannerBaseBean models);

    void showMessageCount(MessageCountModel models);

    void showEmpty();

    /**
     * Receives result_data as raw text, because HomePresenter does not parse the switch-control
     * reply.
     */
    void showSwitchControl(String data);

    void onRunRecorded();

    void showHomeDialog(HomeDialogModel models);

    void showServiceInfo(ServiceInfoModel models);

}
