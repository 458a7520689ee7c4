/*
 * The single callback ProductListPresenter uses to deliver a parsed product list; toasts come from
 * BaseView.
 */
package app.home.view;

import app.base.BaseView;

import com.brarotra.juejinren.home.model.TradeFloorBaseModel;

public interface TradeFloorView extends BaseView {

    void showTradeFloor(TradeFloorBaseModel models);

}
