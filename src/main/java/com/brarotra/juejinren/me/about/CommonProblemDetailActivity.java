/*
 * Displays a single block of text beneath a titled top bar, with both strings passed in as intent
 * extras by start(). The extras are read into fields in initTitleBar and then applied to the views
 * in initView, so the first must run before the second. The screen makes no requests, so it opts
 * out of the load service and only sets up a transparent immersive status bar.
 */
package com.brarotra.juejinren.me.about;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.util.helper.ImmersionBarHelper;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Shows one text under a title: the answer to a common question, or a notice.
 */
public class CommonProblemDetailActivity extends BaseActivity {
    private QMUITopBar topBar;
    private TextView contentText;
    private String title;
    private String content;

    /**
     * Note the argument order: content comes before title, and each is stored under the extra key
     * of the same name.
     */
    public static void start(Context context, String content, String title) {
        Intent intent = new Intent(context, CommonProblemDetailActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_problem_detail;
    }

    @Override
    public void initTitleBar() {
        // Only stores the values; the views are filled later in initView.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    public void initView() {
        initTopBar();
        contentText = findViewById(R.id.common_problem_detail_content);
        contentText.setText(content);
    }

    private void initTopBar() {
        topBar = findViewById(R.id.setting_title);
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean needLoadService() {
        return false;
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
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // init() is the last call in the chain, applying the style with the navigation-bar option
        // turned off.
        ImmersionBarHelper.applyDefaultStyle(immersionBar, true, R.color.transparent, true, 0.2F).navigationBarWithKitkatEnable(false).init();
    }
}
