/*
 * Backs a sign-up flow that reports to an AuthView: it requests an SMS code, creates the account
 * through userInfo/add, and records a run whose success calls showAuthForm. Success replies use
 * the result_code/result_data envelope, parsed with Gson where a model is needed, while error
 * bodies use code/message. The SMS and add requests toast the failures they can read. The run
 * record only logs transport errors, but it toasts a nonzero result_msg.
 */
package app.login.presenter;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.base.BasePresenter;

import app.login.view.AuthView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.LogUtils;
import com.brarotra.juejinren.login.model.RegisterModel;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter {

    /**
     * Target of every listener here; it is set once in the constructor.
     */
    private AuthView view;

    public RegisterPresenter(AuthView view) {
        this.view = view;
    }

    /**
     * Form-posts the phone number alone; the view only hears about failures, as in
     * LoginPresenter.sendSmsCode.
     */
    public void sendSmsCode(String phone) {

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);

        NetHelper.postForm("https://api.example/api/sms/get_code", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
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
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Posts params as JSON to userInfo/add; on result_code 0 the RegisterModel parsed from
     * result_data goes to showAuthUser.
     */
    public void register(HashMap<String, String> params) {

        NetHelper.postJson("https://api.example/api/userInfo/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        RegisterModel models = gson.fromJson(data, RegisterModel.class);
                        view.showAuthUser(models);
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
                        // A nonzero code in the error body is toasted, while a body that is not
                        // JSON is only printed.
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
     * Posts to runStatis/add; result_data is read and discarded, and on success the view is told
     * to show its auth form.
     */
    public void recordRun(HashMap<String, String> params) {
        NetHelper.postJson("https://api.example/api/runStatis/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getInt("result_code") == 0) {
                        // The value is unused, but a missing result_data throws here and so
                        // suppresses showAuthForm.
                        response.getString("result_data");
                        view.showAuthForm();
                    } else {
                        view.showToast(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                // Transport errors are only logged, so the view gets neither a toast nor
                // showAuthForm.
                LogUtils.e(error.getMessage());
            }
        });

    }
}
