/*
 * Base for the app's pages: it answers the action interfaces with itself as the context and its
 * intent's extras as the bundle. Its empty click handler lets subclasses override it and register
 * the page itself as a listener.
 */
package com.ralnetra.smartbus.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnetra.smartbus.base.action.BundleAction;
import com.ralnetra.smartbus.base.action.KeyboardAction;
import com.ralnetra.smartbus.base.action.ResourcesAction;

/**
 * Activity 基类
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        BundleAction, KeyboardAction, ResourcesAction {

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        // getExtras returns null when the intent carried no extras.
        return getIntent().getExtras();
    }

    /**
     * 隐藏软键盘
     */
    public void hideIMM() {
        hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onClick(View v) {
    }
}
