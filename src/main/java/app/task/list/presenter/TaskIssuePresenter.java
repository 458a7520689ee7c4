/*
 * Posts a task-issue request and reports the result to a TaskIssueView. A result_code of 0 calls
 * onIssueSuccess; any other code shows the server's result_msg. A failed request shows the message
 * from its error body, or a fixed text when there is none.
 */
package app.task.list.presenter;

import app.base.BasePresenter;
import app.task.list.view.TaskIssueView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskIssuePresenter extends BasePresenter {

    private TaskIssueView view;

    public TaskIssuePresenter(TaskIssueView view) {
        this.view = view;
    }

    public void addIssueTask(HashMap<String, String> params) {
        NetHelper.postJson("https://service.example/api/userIssueTask/add", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing result_code or result_msg throws JSONException, which is only
                    // printed, so the view is told nothing.
                    if (response.getInt("result_code") == 0) {
                        response.getString("result_data");
                        view.onIssueSuccess();
                    } else {
                        view.showMessage(response.getString("result_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                try {
                    if (error.getErrorBody() != null) {
                        JSONObject object = new JSONObject(error.getErrorBody());
                        // An error body whose code is 0 shows nothing. A body that is not JSON is
                        // only printed.
                        if (object.getInt("code") != 0) {
                            view.showMessage(object.getString("message"));
                        }
                    } else {
                        view.showMessage("网络异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
