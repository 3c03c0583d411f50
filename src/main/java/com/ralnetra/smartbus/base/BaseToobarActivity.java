/*
 * Adds toolbar setup for pages whose layout contains the toolbar views; initToolbar must run after
 * setContentView, and toolbar_title stays null until it does.
 */
package com.ralnetra.smartbus.base;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralnetra.smartbus.R;

/**
 * 带标题栏的 Activity 基类，布局需包含 layout_toolbar
 */
public class BaseToobarActivity extends BaseActivity {

    protected TextView toolbar_title;

    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so only toolbar_title shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 返回箭头关闭页面
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
