/*
 * Mutable holder for the inputs and output of ThemeUtils. The caller sets the activity, LoginView,
 * DisplayMetrics, WindowManager, engine id and login flag, and ThemeUtils writes fresh
 * LayoutParams into it before adding the view. The fields are package-private, so classes in this
 * package can also read them directly.
 */
package com.tornemex.usrcck.units;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tornemex.usrcck.login.LoginView;

public class ThemeUtilsModel {

    Activity activity;
    LoginView loginView;
    DisplayMetrics dm;
    /**
     * Overwritten by each ThemeUtils call that adds a window. After such a call it holds the
     * params that were passed to addView.
     */
    WindowManager.LayoutParams wlayoutParams;
    WindowManager wManager;
    /**
     * ThemeUtils branches on the values 0, 1 and 2; any other value takes the fallback branches.
     */
    int engineId;
    boolean isLogin;
    private int initStatus;

    public Activity getActivity() {
        return activity;
    }

    public DisplayMetrics getDm() {
        return dm;
    }

    public int getEngineId() {
        return engineId;
    }

    public LoginView getLoginView() {
        return loginView;
    }

    public WindowManager.LayoutParams getWlayoutParams() {
        return wlayoutParams;
    }

    public WindowManager getwManager() {
        return wManager;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDm(DisplayMetrics dm) {
        this.dm = dm;
    }

    public void setEngineId(int engineId) {
        this.engineId = engineId;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    public void setWlayoutParams(WindowManager.LayoutParams wlayoutParams) {
        this.wlayoutParams = wlayoutParams;
    }

    public void setwManager(WindowManager wManager) {
        this.wManager = wManager;
    }

    public int getInitStatus() {
        return initStatus;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

}
