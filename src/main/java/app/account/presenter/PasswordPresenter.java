/*
 * Sends password-update and SMS-code requests and reports their outcomes to a PasswordView.
 * updatePassword posts the caller's map as JSON. A result_code of 0 calls onPasswordUpdated, and
 * any other code shows result_msg. sendCode posts one phone number as form fields and acts only on
 * failure, so a successful send calls nothing on the view. Both methods turn failed requests into
 * messages with the same error-body rule.
 */
package app.account.presenter;

import app.base.BasePresenter;
import app.account.view.PasswordView;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordPresenter extends BasePresenter {
    private PasswordView view;

    public PasswordPresenter(PasswordView view) {
        this.view = view;
    }

    /**
     * The map is sent unchanged as the JSON body. Success is judged only by result_code 0, and the
     * content of result_data is never used.
     */
    public void updatePassword(final HashMap<String, String> map) {
        NetHelper.postJson("https://backend.example/api/userInfo/updatePwd", map,
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("result_code") == 0) {
                                // throws when result_data is missing, skipping the callback below
                                jsonObject.getString("result_data");
                                view.onPasswordUpdated();
                            } else {
                                view.showError(jsonObject.getString("result_msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed. Neither onPasswordUpdated nor
                            // showError runs, so the view gets no signal at all.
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

    /**
     * The form holds a single phone field, taken unchanged from the argument.
     */
    public void sendCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Unlike updatePassword, this request is sent as form fields rather than as a JSON body.
        NetHelper.postForm("https://backend.example/api/sms/get_code", map, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only a failure code is handled. On code 0 neither onCodeRequested nor
                    // showCodeSent is called here, so the view never learns that the code went
                    // out.
                    if (jsonObject.getInt("result_code") != 0) {
                        view.showError(jsonObject.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    // A reply with no result_code, or a failure reply with no result_msg, is only
                    // logged and the view is not told.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError anError) {
                try {
                    // The same error-body rule as the update: a non-zero code shows its message,
                    // and anything else shows a fixed network message.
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
