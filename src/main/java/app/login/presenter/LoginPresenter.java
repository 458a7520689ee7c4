/*
 * Drives the login screen's requests: a visit record, an SMS code request and two login requests
 * to different endpoints, each reporting to a VersionView. Success replies are read from the
 * result_code/result_data envelope and mapped by Gson, while error bodies are read from a
 * code/message envelope. Failures are toasted, except that transport errors from the visit record
 * are dropped. The SMS call only reports failures, so the view hears nothing when result_code is
 * 0.
 */
package app.login.presenter;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.base.BasePresenter;

import app.login.view.VersionView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.login.model.RegisterModel;
import com.brarotra.juejinren.login.model.RegisterVisit;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {

    /**
     * Shared by every listener below; it is set once in the constructor.
     */
    private VersionView view;

    public LoginPresenter(VersionView view) {
        this.view = view;
    }

    /**
     * Builds its own params from the two arguments and posts them to the same runStatis/add
     * endpoint that HomePresenter.recordRun uses, then passes the parsed RegisterVisit to
     * showVersion.
     */
    public void recordVisit(String number, String mac) {

        HashMap<String, String> params = new HashMap<>();
        // appCode is number with a fixed suffix appended, so number 7 gives 7_dituibang; countType
        // is always sent as 2, and name carries mac.
        params.put("appCode", number + "_dituibang");
        params.put("countType", "2");
        params.put("name", mac);

        NetHelper.postJson("https://api.example/api/runStatis/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        RegisterVisit models = gson.fromJson(data, RegisterVisit.class);
                        view.showVersion(models);
                    } else {
                        view.showToast(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Left empty, so a failed visit record shows nothing and logs nothing.
            @Override
            public void onError(ANError error) {
            }
        });

    }

    /**
     * Form-posts only the phone number; success produces no view callback at all.
     */
    public void sendSmsCode(String phone) {

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);

        NetHelper.postForm("https://api.example/api/sms/get_code", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a nonzero result_code reaches the user, through result_msg.
                    if (response.getInt("result_code") != 0) {
                        view.showToast(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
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
                    // Unlike the home presenters, a parse failure here shows no toast and only
                    // prints the trace.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the caller's params as JSON to userInfo/login and passes a RegisterModel to showUser
     * on result_code 0.
     */
    public void login(HashMap<String, String> params) {

        NetHelper.postJson("https://api.example/api/userInfo/login", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        RegisterModel models = gson.fromJson(data, RegisterModel.class);
                        view.showUser(models);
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
                    if (error.getErrorBody() != null) {

                        JSONObject responseContent = new JSONObject(error.getErrorBody());
                        // A zero code in an error body shows nothing, and an error with no body
                        // shows the fixed message.
                        if (responseContent.getInt("code") != 0) {
                            view.showToast(responseContent.getString("message"));
                        }
                    } else {
                        view.showToast("网络异常");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same flow as login but against userInfo/login_code, so showUser handles both routes the same
     * way.
     */
    public void loginByCode(HashMap<String, String> params) {

        NetHelper.postJson("https://api.example/api/userInfo/login_code", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        RegisterModel models = gson.fromJson(data, RegisterModel.class);
                        view.showUser(models);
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
            }
        });

    }
}
