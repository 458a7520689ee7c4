/*
 * Sends two user requests and reports to a UserInfoView. refreshUserInfo posts with no parameters,
 * hands the raw result_data string to saveUserInfo on code 0, and then hides the loading
 * indicator. addRunStatis parses its reply into a RegisterVisit for showRunStatis, or shows
 * result_msg. A failed refresh just hides loading, and a failed statistics request is only logged.
 */
package app.user.presenter;

import app.user.view.UserInfoView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.brarotra.juejinren.login.model.RegisterVisit;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter {

    private UserInfoView view;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
    }

    public void refreshUserInfo() {
        NetHelper.postJson("https://service.example/api/userInfo/refresh", null, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String dataStr = response.getString("result_data");
                        view.saveUserInfo(dataStr);
                    }
                    // Runs for any result_code, so loading ends even when nothing is saved, but
                    // not when reading the reply throws JSONException.
                    view.hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                view.hideLoading();
            }
        });
    }

    public void addRunStatis(HashMap<String, String> params) {
        NetHelper.postJson("https://service.example/api/runStatis/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String dataStr = response.getString("result_data");
                        // result_data must hold the fields RegisterVisit maps, since Gson fills
                        // the model only from matching names.
                        RegisterVisit model = new Gson().fromJson(dataStr,RegisterVisit.class);
                        view.showRunStatis(model);
                    } else {
                        view.showMessage(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {

                // The view is not told about a failed statistics request; only the log records it.
                LogUtils.e(error.getMessage());
            }
        });
    }

}
