package app.home.presenter;

import c.c.i.g_2;
import app.base.BasePresenter;

import app.home.view.TradeFloorView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.network.NetHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the product list for a TradeFloorView. A result_code of 0 passes the parsed result_data
 * on, and any other code shows result_msg as a toast.
 */
public class ProductListPresenter extends BasePresenter {

    private TradeFloorView view;

    public ProductListPresenter(TradeFloorView view) {
        this.view = view;
    }

    public void loadProducts(Map<String, String> params) {

        NetHelper.postJson("https://api.example/api/product/list", params, new g_2() {
            @Override
            public void a(JSONObject response) {
                try {
                    // A missing or non-numeric result_code throws here and ends in the catch, so
                    // the view gets neither data nor a toast.
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        c.h.d.e_2 gson = new c.h.d.e_2();
                        TradeFloorBaseModel models = gson.n(data, TradeFloorBaseModel.class);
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
                    // Error bodies use "code" and "message", not the success keys; an error body
                    // whose code is 0 shows nothing.
                    if (error.b() != null) {

                        JSONObject responseContent = new JSONObject(error.b());
                        if (responseContent.getInt("code") != 0) {
                            view.showToast(responseContent.getString("message"));
                        }
                    } else {
                        view.showToast("网络异常");
                    }


                } catch (JSONException e) {
                    view.showToast("");
                    e.printStackTrace();
                }
            }
        });

    }


}
