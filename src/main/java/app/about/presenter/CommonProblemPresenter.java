/*
 * Fetches the common-question list and hands the result to a CommonProblemView. loadList posts the
 * caller's map as a JSON body. When result_code is 0, Gson parses the result_data text into a
 * CommonProblemBaseModel and passes it to showProblems. Any other code sends result_msg to
 * showError. A failed request goes to onError, which picks a message from the error body.
 */
package app.about.presenter;

import app.base.BasePresenter;
import app.about.view.CommonProblemView;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.me.about.model.CommonProblemBaseModel;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonProblemPresenter extends BasePresenter {
    /**
     * The only link to the screen. It is set once in the constructor and used by both listener
     * methods after the reply arrives.
     */
    private CommonProblemView view;

    public CommonProblemPresenter(CommonProblemView view) {
        this.view = view;
    }

    /**
     * The caller builds the whole request body in map, and this method adds nothing to it. Results
     * reach the view only through the listener, never as a return value.
     */
    public void loadList(final HashMap<String, String> map) {
        NetHelper.postJson("https://backend.example/api/commonQuestion/list", map,
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("result_code") == 0) {
                                String result = jsonObject.getString("result_data");
                                // Gson reads the result_data text as JSON. Its fields must match
                                // CommonProblemBaseModel for the list to fill.
                                CommonProblemBaseModel response = new Gson().fromJson(result, CommonProblemBaseModel.class);
                                view.showProblems(response);
                            } else {
                                view.showError(jsonObject.getString("result_msg"));
                            }
                        } catch (JSONException e) {
                            // A reply with no result_code, result_data or result_msg is only
                            // logged. In that case the view gets neither showProblems nor
                            // showError.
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
