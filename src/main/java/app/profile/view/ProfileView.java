/*
 * Callbacks through which a presenter hands a screen its profile, home and visit data, download
 * progress, network errors and feedback result.
 */
package app.profile.view;

import app.base.BaseView;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.home.model.HomeBaseBean;
import com.brarotra.juejinren.login.model.RegisterVisit;
import com.brarotra.juejinren.me.model.ProfileBean;

public interface ProfileView extends BaseView {
    void showText(String text);

    void showProfile(ProfileBean model);

    /**
     * Both arguments are byte counts, the amount received so far and the total.
     */
    void showDownloadProgress(long bytesDownloaded,long totalBytes);

    void hideLoading();

    void showHome(HomeBaseBean model);

    void showVisit(RegisterVisit model);

    void showError(ANError error);

    void showFeedbackSuccess();
}
