package app.notify.view;

import app.base.BaseView;

import com.brarotra.juejinren.home.notify.model.NotificationBaseModel;

/**
 * onNotificationsLoaded takes the whole NotificationBaseModel, not single items.
 */
public interface NotificationView extends BaseView {

    void onNotificationsLoaded(NotificationBaseModel models);
    void onAllReadSuccess();


}
