/*
 * Shows the service account details fetched from the server: initData triggers a GET with an empty
 * parameter map, and when result_code is zero the result_data string is parsed with Gson into a
 * ServiceInfoModel whose account text and QR image URL fill two views. initView only builds the
 * top bar with a back button that finishes the activity. The immersion bar uses the home_header
 * colour rather than the transparent one the other about screens use.
 */
package com.brarotra.juejinren.me.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.util.helper.ImmersionBarHelper;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.androidnetworking.error.ANError;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.brarotra.juejinren.me.about.model.ServiceInfoModel;
import com.brarotra.juejinren.network.NetHelper;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import image.load.core.util.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUsActivity extends BaseActivity {
    private QMUITopBar topBar;

    /**
     * The request is asynchronous, so nothing is filled in until onResponse arrives; a non-zero
     * result_code or a network error leaves the two views as the layout defines them.
     */
    private void loadServiceInfo () {
        HashMap<String, String> params = new HashMap<>();
        NetHelper.get("https://service.example/api/serviceInfo/get", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt throws JSONException when result_code is absent or not numeric; the
                    // catch below only prints the stack trace, so the screen stays unfilled.
                    int resultCode = response.getInt("result_code");
                    if (resultCode == 0) {
                        // result_data is taken as a string and then parsed a second time by Gson
                        // into ServiceInfoModel.
                        String data = response.getString("result_data");
                        ServiceInfoModel serviceInfoModel = new Gson()
                                .fromJson(data, ServiceInfoModel.class);
                        ((TextView) findViewById(R.id.follow_us_wx)).setText("微信号：" + serviceInfoModel.getServiceWx());
                        // FollowUsActivity.this is passed explicitly because a plain this here
                        // would be the anonymous listener, not the activity.
                        ImageLoader.loadRoundImage(findViewById(R.id.follow_us_qr), FollowUsActivity.this, serviceInfoModel.getWxCodeUrl(), 0);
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

    @Override
    public boolean needLoadService() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_us;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        loadServiceInfo();
    }

    @Override
    public void initListener() {

    }

    private void initTopBar () {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(R.string.follow_us_title);

        View customView = topBar.addLeftBackImageButton();
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        initTopBar();
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public void initImmersionBar () {
        immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.home_header, true, 0.2f)
                .navigationBarWithKitkatEnable(false).init();
    }
}
