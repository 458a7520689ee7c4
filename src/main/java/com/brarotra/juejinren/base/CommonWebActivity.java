/*
 * Shows a web page in the inherited web container, opened through one of three static starters
 * that pack a url, a page index and an optional banner or task model into the Intent. getHomeUrl
 * reads those extras back into the public fields, reports a task visit when a task model was
 * passed, falls back to a default address, appends the stored phone number for four known page
 * prefixes and returns the trimmed result. onPageLoaded later reads the same url field to decide
 * whether to push the phone number into the page's sessionStorage.
 */
package com.brarotra.juejinren.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.meituan.android.walle.WalleChannelReader;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brarotra.juejinren.home.model.BannerBean;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.brarotra.juejinren.network.NetHelper;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebActivity extends BaseWebActivity {
    public String url;
    public String flag;
    public String pageIndex;

    public BannerBean banner;
    public TradeFloorModel tradeFloor;

    /**
     * Passes a null task model, so getHomeUrl skips the task visit report for pages opened this
     * way.
     */
    public static void startWithUrl(Context context, String url, String pageIndex) {
        startWithTradeFloor(context, url, pageIndex, null);
    }

    /**
     * Only this starter sets the "flag" extra; for the other starters getHomeUrl reads flag as
     * null.
     */
    public static void startWithBanner(Context context, String url, String pageIndex, BannerBean model, String flag) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("model", model);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * The task model goes under "model1", not the banner's "model" key, so getHomeUrl can cast
     * each key back to its own type.
     */
    public static void startWithTradeFloor(Context context, String url, String pageIndex, TradeFloorModel model) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("model1", model);
        context.startActivity(intent);
    }

    /**
     * 任务用户上报
     */
    private void reportTaskUv() {

        // The inherited bottom bar is hidden on every call, even when no task model was passed.
        bottomLayout.setVisibility(View.GONE);
        // Non-null only when the page was opened through startWithTradeFloor with a model, such as
        // a task tapped in the task list.
        if (tradeFloor != null) {
            //最后这个参数就是渠道名字
            WalleChannelReader.get(CommonWebActivity.this, "channel");
            // The report carries the task's logo, cost, name and id, plus the user id and phone
            // read from the default SPUtils store.
            HashMap<String, String> map = new HashMap<>();
            map.put("taskLogo", tradeFloor.getTaskLogo());
            map.put("taskCost", tradeFloor.getTaskCost());
            map.put("taskName", tradeFloor.getTaskName());
            map.put("taskId", tradeFloor.getId());
            map.put("userId", SPUtils.getInstance().getString("user_id"));
            map.put("userPhone", SPUtils.getInstance().getString("phone"));
            NetHelper.postJson("https://tasks.example/api/taskUv/add", map, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        if (json.getInt("result_code") == 0) {
                            String resultData = json.getString("result_data");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError error) {

                }
            });
        }
    }


    /**
     * 返回要显示的url
     */
    @Override
    public String getHomeUrl() {
        // Every Intent field is read here, so they are only set once the container asks for its
        // url.
        pageIndex = getIntent().getStringExtra("pageIndex");
        url = getIntent().getStringExtra("url");

        flag = getIntent().getStringExtra("flag");
        banner = (BannerBean) getIntent().getExtras().get("model");
        tradeFloor = (TradeFloorModel) getIntent().getExtras().get("model1");

        // Must come after tradeFloor is read on the line above, because reportTaskUv decides from
        // that field whether to send anything.
        reportTaskUv();

        LogUtils.e(url);

        // A missing or empty url extra falls back to the default site root instead of loading
        // nothing.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.partner.example";
        }

        // The four prefixes are matched with startsWith and each appends "?phone=" plus the stored
        // number, so a url equal to the first prefix ends up as that prefix followed by ?phone=
        // and the phone.
        if (url.startsWith("http://www.partner.example/shopa/#/ShopA/index")) {
            url = new StringBuffer(url).append("?phone=").append(SPUtils.getInstance().getString("phone")).toString();
        } else if (url.startsWith("http://www.partner.example/#/h5/glowworm/index")) {
            url = new StringBuffer(url).append("?phone=").append(SPUtils.getInstance().getString("phone")).toString();
        } else if (url.startsWith("http://www.partner.example/shopb/#/ShopB/index")) {
            url = new StringBuffer(url).append("?phone=").append(SPUtils.getInstance().getString("phone")).toString();
        } else if (url.startsWith("http://www.partner.example/loans/#/lenderc/index")) {
            url = new StringBuffer(url).append("?phone=").append(SPUtils.getInstance().getString("phone")).toString();
        }

        // Only the returned string is trimmed; the url field keeps its untrimmed value, which
        // onPageLoaded tests later.
        return url.trim();
    }

    @Override
    public void onPageLoaded() {
        // The empty check also covers a null url when getHomeUrl has not run yet. The prefix
        // tested here differs from the four in getHomeUrl, so only pages on this host get the
        // script.
        if (!TextUtils.isEmpty(url) && url.startsWith("http://www.vendor.example/shopb")) {
            // Builds a script that stores the phone number under the 'phone' key of the page's
            // sessionStorage.
            String script = String.format(Locale.getDefault(), " sessionStorage.setItem('phone','%s')", SPUtils.getInstance().getString("phone"));
            agentWeb.getJsAccessEntrace().callJs(script);
        }
    }


    /**
     * Both overrides turn off base-class features for this screen: the load-state service and the
     * title bar.
     */
    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
