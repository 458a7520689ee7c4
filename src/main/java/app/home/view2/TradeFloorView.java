/*
 * Adds the two task-detail callbacks TradeFloorPresenter makes beyond the shared BaseView ones; on
 * failure it calls showToast before showLoadError.
 */
package app.home.view2;

import app.base.BaseView;

import com.brarotra.juejinren.home.model.TradeFloorModel;

public interface TradeFloorView extends BaseView {

    /**
     * TradeFloorPresenter calls this only when result_code is 0, with the task parsed from
     * result_data.
     */
    void showTradeFloor(TradeFloorModel model);

    /**
     * Called when the task detail could not be loaded.
     */
    void showLoadError();

}
