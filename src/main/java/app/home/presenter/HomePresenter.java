/*
 * Sends the home screen's seven requests through NetHelper and hands each parsed reply to the
 * HomeView given at construction. Every success body is read the same way: a result_code of 0
 * means result_data holds the payload, which Gson maps onto a model, except for the switch-control
 * reply, which is passed on as raw text. Only loadTasks and loadBanners show failures to the user,
 * by toasting result_msg or the error body's message. The other five methods only log transport
 * errors and ignore nonzero result codes. The calls are independent, so no order between them is
 * required.
 */
package app.home.presenter;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.base.BasePresenter;

import app.home.view.HomeView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.LogUtils;
import com.brarotra.juejinren.home.model.BannerBaseBean;
import com.brarotra.juejinren.home.model.TradeFloorBaseModel;
import com.brarotra.juejinren.me.about.model.HomeDialogModel;
import com.brarotra.juejinren.me.about.model.MessageCountModel;
import com.brarotra.juejinren.me.about.model.ServiceInfoModel;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter {

    /**
     * The view that every listener in this class reports to; it is set once in the constructor and
     * read later inside the callbacks.
     */
    private HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /**
     * Posts the caller's params as JSON to the taskInfo/listApp endpoint; on success the view gets
     * a TradeFloorBaseModel, otherwise a toast.
     */
    public void loadTasks(Map<String, String> params) {

        NetHelper.postJson("https://api.example/api/taskInfo/listApp", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt throws JSONException when result_code is missing or not a number,
                    // which jumps to the catch and leaves the view untouched.
                    if (response.getInt("result_code") == 0) {
                        // getString returns a nested object as its JSON text, so Gson can parse
                        // result_data into the typed model.
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        TradeFloorBaseModel models = gson.fromJson(data, TradeFloorBaseModel.class);
                        view.showTradeFloor(models);
                    } else {
                        // On a nonzero code the server's result_msg is shown as is; if result_msg
                        // is absent, getString throws and nothing is shown.
                        view.showToast(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // Error bodies use a different envelope from success replies: code and message
                // instead of result_code and result_msg.
                try {
                    if (error.getErrorBody() != null) {

                        JSONObject responseContent = new JSONObject(error.getErrorBody());
                        // A code of 0 in an error body shows nothing; for example
                        // {"code":500,"message":"x"} toasts x.
                        if (responseContent.getInt("code") != 0) {
                            view.showToast(responseContent.getString("message"));
                        }
                    } else {
                        // An error with no body at all falls back to a fixed message.
                        view.showToast("网络异常");
                    }


                } catch (JSONException e) {
                    // Reached when the error body is not JSON or lacks code or message; an empty
                    // toast is shown and the trace printed.
                    view.showToast("");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests banners with fixed filters and takes no arguments, so every call asks for the same
     * page.
     */
    public void loadBanners() {


        HashMap<String, String> params = new HashMap<>();
        // Asks for page 1 with 20 entries per page; status is sent as 0 on every call.
        params.put("pageNum", "1");
        params.put("pageSize", "20");
        params.put("status", "0");

        NetHelper.postJson("https://api.example/api/bannerInfo/list", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        BannerBaseBean models = gson.fromJson(data, BannerBaseBean.class);
                        view.showBanners(models);
                    } else {
                        view.showToast(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // Same error handling as loadTasks: a nonzero code in the body is toasted, and a
                // parse failure gives an empty toast.
                try {
                    if (error.getErrorBody() != null) {

                        JSONObject responseContent = new JSONObject(error.getErrorBody());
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

    /**
     * Sends params as a form post rather than JSON; only a zero result_code reaches the view, and
     * any failure stays hidden from the user.
     */
    public void queryMessageCount(HashMap<String, String> params) {
        NetHelper.postForm("https://api.example/api/msgCount/query", params, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        MessageCountModel models = gson.fromJson(data, MessageCountModel.class);
                        view.showMessageCount(models);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                // Transport errors are only logged, so the view is not told of the failure.
                LogUtils.e(error.getMessage());
            }
        });

    }

    /**
     * Uses a GET with params; the result_data string goes to the view unparsed, leaving its
     * meaning to showSwitchControl.
     */
    public void querySwitchControl(HashMap<String, String> params) {
        NetHelper.get("https://api.example/api/switchControl/query", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        view.showSwitchControl(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                LogUtils.e(error.getMessage());
            }
        });

    }

    /**
     * Posts params to runStatis/add; result_data is read but discarded, and onRunRecorded fires
     * only when result_code is 0.
     */
    public void recordRun(HashMap<String, String> params) {
        NetHelper.postJson("https://api.example/api/runStatis/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        // The value is unused, but a missing result_data throws here, so
                        // onRunRecorded is then skipped.
                        response.getString("result_data");
                        view.onRunRecorded();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                LogUtils.e(error.getMessage());
            }
        });
    }


    /**
     * Fetches popup content with a GET and passes a HomeDialogModel to the view on result_code 0;
     * errors are only logged.
     */
    public void queryHomePopup(HashMap<String, String> params) {
        NetHelper.get("https://api.example/api/homePopup/query", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        HomeDialogModel models = gson.fromJson(data, HomeDialogModel.class);
                        view.showHomeDialog(models);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                LogUtils.e(error.getMessage());
            }
        });
    }


    /**
     * Fetches service info with a GET, using the same success-only handling as queryHomePopup, and
     * yields a ServiceInfoModel.
     */
    public void queryServiceInfo(HashMap<String, String> params) {
        NetHelper.get("https://api.example/api/serviceInfo/get", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        ServiceInfoModel models = gson.fromJson(data, ServiceInfoModel.class);
                        view.showServiceInfo(models);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                LogUtils.e(error.getMessage());
            }
        });
    }
}
