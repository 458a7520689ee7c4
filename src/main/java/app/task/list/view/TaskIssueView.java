/*
 * One callback, run when the server accepts an issued task.
 */
package app.task.list.view;

import app.base.BaseView;

public interface TaskIssueView extends BaseView {
    void onIssueSuccess();
}
