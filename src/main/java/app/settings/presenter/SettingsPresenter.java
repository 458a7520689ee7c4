/*
 * Drives a ProfileView through four separate operations: fetching the user profile with a GET,
 * checking for a new version by form post, posting feedback as JSON, and downloading a file to
 * disk. The three requests share the result_code, result_data and result_msg reply shape. Each
 * either hands the view a Gson-parsed model or shows a message. Their failure handling differs:
 * the profile and version calls show the error body's message directly, while feedback first
 * checks its code. The download streams progress to the view and reports the saved path when it
 * finishes.
 */
package app.settings.presenter;

import app.base.BasePresenter;
import app.profile.view.ProfileView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.brarotra.juejinren.login.model.RegisterVisit;
import com.brarotra.juejinren.me.model.ProfileBean;
import com.brarotra.juejinren.network.NetHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPresenter extends BasePresenter {
    /**
     * Every callback below, including the download listeners, reports through this one view set in
     * the constructor.
     */
    private ProfileView view;

    public SettingsPresenter(ProfileView view) {
        this.view = view;
    }

    /**
     * The map holds the query parameters for the profile detail lookup, passed through unchanged.
     */
    public void loadProfile(Map<String, String> map) {
        NetHelper.get("https://backend.example/api/userInfo/detail",
                map,
                new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // On code 0, result_data is parsed into a ProfileBean and shown. If a
                            // field is missing, the JSON error is only logged and the view is not
                            // told.
                            if (jsonObject.getInt("result_code") == 0) {
                                String result = jsonObject.getString("result_data");
                                ProfileBean response = new Gson().fromJson(result, ProfileBean.class);
                                view.showProfile(response);
                            } else {
                                view.showError(jsonObject.getString("result_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            // The error body's message is shown. Without a body, or with one that
                            // cannot be read, a fixed network message is shown.
                            if (anError.getErrorBody() != null) {
                                // No code field is read here, so even a body with code 0 has its
                                // message shown.
                                view.showError(new JSONObject(anError.getErrorBody()).getString("message"));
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
     * Asks the server for the newest version, sending map as form fields. The reply's result_data
     * is parsed into a RegisterVisit.
     */
    public void checkVersion(Map<String, String> map) {
        NetHelper.postForm("https://backend.example/api/versionControl/getNew", map,
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("result_code") == 0) {
                                String result = jsonObject.getString("result_data");
                                RegisterVisit response = new Gson().fromJson(result, RegisterVisit.class);

                                // Gson gives null for empty input. Then showVisit is skipped and
                                // the view gets no callback at all.
                                if (response != null) {
                                    view.showVisit(response);
                                }

                            } else {
                                view.showError(jsonObject.getString("result_msg"));
                            }
                        } catch (JSONException e) {
                            // A reply with no result_code, result_data or result_msg is only
                            // logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {

                            // The error body's message is shown. Without a body, or with one that
                            // is not JSON or lacks message, a fixed network message is shown.
                            if (anError.getErrorBody() != null) {
                                view.showError(new JSONObject(anError.getErrorBody()).getString("message"));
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
     * Posts feedback as JSON. Success reaches the view only as hideLoading, with no separate
     * success callback.
     */
    public void submitFeedback(Map<String, String> map) {
        NetHelper.postJson("https://backend.example/api/adviceFeedback/add", map,
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("result_code") == 0) {
                                // throws when result_data is missing, skipping the callback below
                                jsonObject.getString("result_data");
                                view.hideLoading();
                            } else {
                                view.showError(jsonObject.getString("result_msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed success reply is only printed, and hideLoading is never
                            // called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {

                            // With an error body, its message is shown for a non-zero code. Code 0,
                            // or no body, shows a fixed network message.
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
                            // Unlike the other handlers, an unreadable error body here shows an
                            // empty message instead of the fixed network text.
                            view.showError("");
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Saves url under dir with fileName. The completion message joins the two with nothing
     * between, so "/sdcard/app/" plus "a.apk" gives "/sdcard/app/a.apk", while a dir with no
     * trailing slash runs into the name.
     */
    public void downloadFile(final String url, final String dir, final String fileName) {
        AndroidNetworking.download(url,
                dir,
                fileName).setTag("downloadTest").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
                // Progress goes to the view as raw byte counts, and the view works out any
                // percentage itself: 512 of 2048 bytes is 25%.
                view.showDownloadProgress(bytesDownloaded, totalBytes);
            }
        }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                view.showMessage(dir + fileName);
            }

            @Override
            public void onError(ANError error) {
                error.printStackTrace();
                // Non-zero error codes also log the code and the error body. Both branches log the
                // detail.
                if (error.getErrorCode() != 0) {
                    LogUtils.e("onError errorCode : " + error.getErrorCode());
                    LogUtils.e("onError errorBody : " + error.getErrorBody());
                    LogUtils.e("onError errorDetail : " + error.getErrorDetail());
                } else {
                    LogUtils.e("onError errorDetail : " + error.getErrorDetail());
                }
                // Unlike the request handlers, this passes the ANError object itself rather than a
                // string, so ProfileView provides a showError overload that takes it.
                view.showError(error);
            }
        });
    }
}
