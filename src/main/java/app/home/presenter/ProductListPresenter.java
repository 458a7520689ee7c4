/*
 * Loads a product listing by posting the caller's params as JSON, hands the parsed
 * TradeFloorBaseModel to a TradeFloorView, and toasts the server's message on any failure it can
 * read.
 */
package app.home.presenter;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.base.BasePresenter;

import app.home.view.TradeFloorView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListPresenter extends BasePresenter {

    /**
     * Receives both the parsed list and the error toasts; it is set once in the constructor.
     */
    private TradeFloorView view;

    public ProductListPresenter(TradeFloorView view) {
        this.view = view;
    }

    public void loadProducts(Map<String, String> params) {

        NetHelper.postJson("https://api.example/api/product/list", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A result_code of 0 means result_data carries the list; getString yields a
                    // nested object as JSON text for Gson to parse.
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        TradeFloorBaseModel models = gson.fromJson(data, TradeFloorBaseModel.class);
                        view.showTradeFloor(models);
                    } else {
                        view.showToast(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                try {
                    // Error bodies carry code and message rather than result_code and result_msg;
                    // a nonzero code is toasted.
                    if (error.getErrorBody() != null) {

                        JSONObject responseContent = new JSONObject(error.getErrorBody());
                        if (responseContent.getInt("code") != 0) {
                            view.showToast(responseContent.getString("message"));
                        }
                    } else {
                        view.showToast("网络异常");
                    }


                } catch (JSONException e) {
                    // Reached when the error body is not JSON or lacks its fields; an empty toast
                    // is shown and the trace printed.
                    view.showToast("");
                    e.printStackTrace();
                }
            }
        });

    }


}
