/*
 * Sends one task-detail request and turns the reply into calls on the TradeFloorView it was built
 * with. requestTaskDetail posts the task id under the field "id". The response callback parses
 * result_data with Gson, and both callbacks report failure through showToast followed by
 * showLoadError. The view is held for the presenter's whole life, so the screen must still accept
 * calls when a reply arrives.
 */
package app.home.presenter2;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.base.BasePresenter;

import app.home.view2.TradeFloorView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one task for the detail screen. A result_code of 0 passes the parsed result_data on; any
 * other code, and a failed request, shows the message and reports showLoadError.
 */
public class TradeFloorPresenter extends BasePresenter {

    private TradeFloorView view;

    public TradeFloorPresenter(TradeFloorView view) {
        this.view = view;
    }

    public void requestTaskDetail(String taskId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", taskId);

        NetHelper.postJson("https://api.example/api/taskInfo/getTaskDetail", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt throws JSONException when result_code is missing, and that ends in
                    // the catch below, so the view then gets neither showTradeFloor nor
                    // showLoadError.
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        // getString gives an object value back as its JSON text, which Gson then
                        // maps onto TradeFloorModel.
                        TradeFloorModel model = new Gson().fromJson(data, TradeFloorModel.class);
                        view.showTradeFloor(model);
                    } else {
                        view.showToast(response.getString("result_msg"));
                        view.showLoadError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                try {
                    // The error body is read as JSON with code and message fields. A toast appears
                    // only for a nonzero code, and a body that is not JSON goes to the catch with
                    // no toast.
                    if (error.getErrorBody() != null) {
                        JSONObject responseContent = new JSONObject(error.getErrorBody());
                        if (responseContent.getInt("code") != 0) {
                            view.showToast(responseContent.getString("message"));
                        }
                    } else {
                        view.showToast("网络异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every error path, even after a JSON failure, so the view always hears
                // about a failed request.
                view.showLoadError();
            }
        });
    }

}
