package com.ralmevio.koudai2.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment 的页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
