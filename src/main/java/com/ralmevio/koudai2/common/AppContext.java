/*
 * Application subclass that holds process-wide static state. onCreate stores the instance and sets
 * up SharedPrefs, which isLogin then reads. A user counts as logged in only when the "islogin"
 * flag is true and the stored "user" is a User.
 */
package com.ralmevio.koudai2.common;

import android.app.Application;

import com.ralmevio.koudai2.model.AreaItem;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.util.SharedPrefs;

/**
 * 应用全局状态
 */
public class AppContext extends Application {
    /**
     * Null until onCreate runs.
     */
    private static AppContext instance;
    // 主页面是否已启动过
    public static boolean initialized = false;
    public static boolean isMainActivityAlive = false;
    // 定位城市
    public static String locationCity;
    // 当前选择的区域
    public static AreaItem currentArea;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPrefs.init(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public boolean isLogin() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        // Both checks must pass: a true flag without a stored User object still counts as logged
        // out.
        return (Boolean) prefs.get("islogin", false) && prefs.getSerializable("user") instanceof User;
    }
}
