/*
 * Declares the callbacks a presenter may make on any screen, for errors, empty results, messages
 * and rejected logins; each screen's own view interface extends it, as TradeFloorView does.
 */
package app.base;

/**
 * Callbacks every screen offers its presenter. BaseActivity and BaseFragment implement all of
 * them, so a view interface only adds what its own screen shows.
 */
public interface BaseView {

    void onError(String error);

    void onEmpty(String message);

    void onSuccessRes(int message);

    void onErrorRes(int message);

    void onRequestFinished(String message);

    /**
     * The token was rejected, so the user has to sign in again.
     */
    void onAuthFailed();

    void showToast(String msg);

    /**
     * The server's result_msg, or a network error text.
     */
    void showMessage(String msg);

    void showError(String msg);
}
