/*
 * Loads the notification list and marks all notifications read through two network calls,
 * reporting results to the NotificationView given at construction. Each request hands a listener
 * to NetHelper. A response with result_code 0 goes to the view's success callback, and a nonzero
 * code sends result_msg to showError. Failures that carry a body are read as JSON with the
 * different keys code and message, and a missing body shows the generic network-error text.
 */
package app.notify.presenter;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import app.base.BasePresenter;
import app.notify.view.NotificationView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.home.notify.model.NotificationBaseModel;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyPresenter extends BasePresenter {
    /**
     * The one view that both requests report to; it is set once and shared by every listener
     * created here.
     */
    private NotificationView view;
    public NotifyPresenter(NotificationView view) {
        this.view = view;
    }
    /**
     * The map is passed to NetHelper.postJson unchanged, and the result arrives later on the
     * listener rather than as a return value.
     */
    public void loadNotifications(HashMap<String, String> map) {
        NetHelper.postJson("https://server.example/api/informPush/list", map, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        // getString yields result_data as JSON text, which Gson then maps onto
                        // NotificationBaseModel.
                        String data = response.getString("result_data");
                        NotificationBaseModel basemodel = new Gson().fromJson(data, NotificationBaseModel.class);
                        view.onNotificationsLoaded(basemodel);
                    } else {
                        view.showError(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body is only printed, so the view hears nothing
                    // for that response.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                try {
                    if (error.getErrorBody() != null) {
                        JSONObject response = new JSONObject(error.getErrorBody());
                        // Only a nonzero code reaches the view; a body whose code is 0 produces no
                        // callback.
                        if (response.getInt("code") != 0) {
                            view.showError(response.getString("message"));
                        }
                    } else {
                        // Generic network-error text, shown whenever getErrorBody() is null.
                        view.showError("网络异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike loadNotifications, this posts form fields, and success calls onAllReadSuccess with no
     * payload.
     */
    public void markAllRead(HashMap<String, String> map) {
        NetHelper.postForm("https://server.example/api/msgCount/allRead", map, true, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        view.onAllReadSuccess();
                    } else {
                        view.showError(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                try {
                    if (error.getErrorBody() != null) {
                        JSONObject response = new JSONObject(error.getErrorBody());
                        if (response.getInt("code") != 0) {
                            view.showError(response.getString("message"));
                        }
                    } else {
                        view.showError("网络异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
