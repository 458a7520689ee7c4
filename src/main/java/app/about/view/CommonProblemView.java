/*
 * Callback through which the presenter passes a parsed problem list to the screen.
 */
package app.about.view;

import app.base.BaseView;

import com.brarotra.juejinren.me.about.model.CommonProblemBaseModel;

public interface CommonProblemView extends BaseView {
    void showProblems(CommonProblemBaseModel res);
}
