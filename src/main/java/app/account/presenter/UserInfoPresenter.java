/*
 * Posts user-info changes as JSON and reports the result to a NicknameView. On result_code 0 the
 * view is shown the nickName value from the same map that was sent, not anything read from the
 * reply. Other codes send result_msg to showError. Failed requests choose a message from the error
 * body.
 */
package app.account.presenter;

import app.base.BasePresenter;
import app.account.view.NicknameView;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter {
    private NicknameView view;

    public UserInfoPresenter(NicknameView view) {
        this.view = view;
    }

    /**
     * The listener keeps this same map and reads it again when the reply arrives. If the caller
     * changes the map before then, the nickname shown changes too.
     */
    public void updateInfo(final HashMap<String, String> map) {
        NetHelper.postJson("https://backend.example/api/userInfo/update", map,
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("result_code") == 0) {
                                // throws when result_data is missing, skipping the update below
                                jsonObject.getString("result_data");
                                // When the map has no nickName key, map.get returns null and
                                // showNickname receives null.
                                view.showNickname(map.get("nickName"));
                            } else {
                                view.showError(jsonObject.getString("result_msg"));
                            }
                        } catch (JSONException e) {
                            // Malformed replies are only logged, and the view receives neither
                            // showNickname nor showError.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {

                            // With an error body, its message is shown for a non-zero code. Code 0,
                            // no body, or a body that cannot be read shows a fixed network message.
                            if (anError.getErrorBody() != null) {
                                JSONObject errorResponse = new JSONObject(anError.getErrorBody());
                                if (errorResponse.getInt("code") != 0) {
                                    view.showError(errorResponse.getString("message"));
                                } else {
                                    view.showError("网络异常");
                                }
                            } else {
                                view.showError("网络异常");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.showError("网络异常");
                        }
                    }

                });
    }
}
