package app.login.presenter;

import c.c.i.g_2;
import app.base.BasePresenter;

import app.login.view.ProfileView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.login.model.RegisterModel;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password through modify_Pwd and requests SMS codes, reporting to a ProfileView.
 */
public class ResetPasswordPresenter extends BasePresenter {

    private ProfileView view;

    public ResetPasswordPresenter(ProfileView view) {
        this.view = view;
    }

    public void modifyPassword(HashMap<String, String> params) {

        NetHelper.postJson("https://api.example/api/userInfo/modify_Pwd", params, new g_2() {
            @Override
            public void a(JSONObject response) {

                try {
                    if (response.getInt("result_code") == 0) {
                        String data = response.getString("result_data");
                        c.h.d.e_2 gson = new c.h.d.e_2();
                        RegisterModel models = gson.n(data, RegisterModel.class);
                        // A successful change returns a RegisterModel, which is handed to
                        // showProfile.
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
                    if (error.b() != null) {

                        JSONObject responseContent = new JSONObject(error.b());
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
     * A successful send leaves the view alone; only a non-zero result_code shows result_msg.
     */
    public void sendSmsCode(String phone) {

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);

        NetHelper.postForm("https://api.example/api/sms/get_code", params, new g_2() {
            @Override
            public void a(JSONObject response) {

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
                    if (error.b() != null) {
                        JSONObject responseContent = new JSONObject(error.b());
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
