/*
 * Fetches one page of the user's tasks for a TaskListView. On result_code 0, Gson parses the
 * result_data string into a TaskBaseModel that is passed to onTaskListLoaded. A non-zero code, or
 * a failed request with a readable body, reaches the view through showMessage instead.
 */
package app.task.list.presenter;

import app.base.BasePresenter;
import app.task.list.view.TaskListView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.brarotra.juejinren.me.task.model.TaskBaseModel;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListPresenter extends BasePresenter {

    private TaskListView view;


    public TaskListPresenter(TaskListView view) {
        this.view = view;
    }



    /**
     * params go to NetHelper.postJson unchanged; the task-list screens fill pageNum, pageSize and
     * userId.
     */
    public void loadTaskList(HashMap<String, String> params) {
        NetHelper.postJson("https://service.example/api/userTask/list", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result_code") == 0) {
                        String dataStr = response.getString("result_data");
                        // Gson returns null for an empty result_data, and that null still reaches
                        // onTaskListLoaded.
                        TaskBaseModel model = new Gson().fromJson(dataStr,TaskBaseModel.class);
                        view.onTaskListLoaded(model);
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
                    // A missing error body shows a fixed text. A body whose code is 0 shows
                    // nothing, and one that is not JSON is only printed.
                    if (error.getErrorBody() != null) {
                        JSONObject object = new JSONObject(error.getErrorBody());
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
