/*
 * Both requests read the success envelope result_code/result_data and the error envelope
 * code/message. A successful change yields a RegisterModel for showProfile, while the SMS call
 * only reports failures. Failures that can be read become toasts, and a body that cannot be parsed
 * is only printed.
 */
package app.login.presenter;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.base.BasePresenter;

import app.login.view.RegisterView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.login.model.RegisterModel;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password through modify_Pwd and requests SMS codes, reporting to a RegisterView.
 */
public class ResetPasswordPresenter extends BasePresenter {

    /**
     * Set once in the constructor and used by both listeners.
     */
    private RegisterView view;

    public ResetPasswordPresenter(RegisterView view) {
        this.view = view;
    }

    /**
     * Posts the caller's params as JSON; the fields the server needs are built by the caller, not
     * here.
     */
    public void modifyPassword(HashMap<String, String> params) {

        NetHelper.postJson("https://api.example/api/userInfo/modify_Pwd", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // On result_code 0, result_data, which getString returns as JSON text when it
                    // is nested, is parsed into a RegisterModel for showProfile.
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        Gson gson = new Gson();
                        RegisterModel models = gson.fromJson(data, RegisterModel.class);
                        view.showProfile(models);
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
                        // A code of 0 in an error body leaves the view silent; a nonzero code
                        // shows message.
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
     * Same form post as the other sendSmsCode methods; success triggers no callback.
     */
    public void sendSmsCode(String phone) {

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);

        NetHelper.postForm("https://api.example/api/sms/get_code", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Only a nonzero code is shown to the user, through result_msg.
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
                    // A parse failure of the error body is printed, not shown.
                    e.printStackTrace();
                }
            }
        });

    }
}
