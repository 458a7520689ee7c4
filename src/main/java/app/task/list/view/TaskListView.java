/*
 * One callback that receives each parsed page of tasks.
 */
package app.task.list.view;

import app.base.BaseView;

import com.brarotra.juejinren.me.task.model.TaskBaseModel;

public interface TaskListView extends BaseView {

    void onTaskListLoaded(TaskBaseModel model);

}
