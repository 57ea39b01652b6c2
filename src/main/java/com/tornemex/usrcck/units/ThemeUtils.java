/*
 * Sizes and styles the LoginView overlay and adds its root layout to the window manager as an
 * application window. presentPersonalInformation and setRechargeViewTheme each build fresh
 * LayoutParams on the shared ThemeUtilsModel, adjust them and the LoginView's parts by engine id
 * and screen orientation, then call addView. setLoginViewTheme only toggles the LoginView's top,
 * mask and backgrounds and adds no window. Every input, including the login flag, is read from the
 * model, so its fields must be set before any call.
 */
package com.tornemex.usrcck.units;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tornemex.usrcck.type.Orientation;

public class ThemeUtils {

    /**
     * Replaces the model's LayoutParams, so values left from an earlier call are discarded. The
     * base window spans the screen width and the login screen height from BstConfig, pinned to the
     * left.
     */
    public static void presentPersonalInformation( ThemeUtilsModel model){
        model.setWlayoutParams(new WindowManager.LayoutParams());
        model.getWlayoutParams().gravity = Gravity.LEFT;
        model.getWlayoutParams().format = PixelFormat.RGBA_8888;
        // The cutout mode field exists only from Android P; on older versions the layout simply
        // does not extend into short-edge cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            model.getWlayoutParams().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        model.getWlayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION;
        model.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        model.getWlayoutParams().width = BstConfig.getScreenWidth(model.getActivity());
        model.getWlayoutParams().height = BstConfig.getLoginScreenHeight(model.getActivity());

        // Any exception in the branches or in addView is logged and swallowed, so the caller gets
        // no sign that the overlay was not shown.
        try{
            // Without login the method shows a toast and returns before addView, so no window is
            // added.
            if (!model.isLogin()){
                Toast.makeText(model.getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                return;
            }

            // Engine 1 in landscape shows the text and mask and hides the system bars in sticky
            // immersive mode. It also puts the host activity fullscreen and stretches the overlay
            // to full width while keeping the login height.
            if (model.getEngineId()==1 && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Landscape){
                model.getLoginView().visibleText();
                model.getLoginView().visibleMask();
                model.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                model.getWlayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            else if(model.getEngineId() ==2 && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait){
                model.getLoginView().visibleTop();
                model.getLoginView().invisibleMask2();
                model.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                model.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                model.getWlayoutParams().width = model.getDm().widthPixels;
                model.getWlayoutParams().height =  WindowManager.LayoutParams.MATCH_PARENT;

                model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if(model.getEngineId() ==1 && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait){
                if (!model.isLogin()){
                    model.getLoginView().invisibleTop();
                }else{
                    model.getWlayoutParams().width = model.getDm().widthPixels;
                    model.getWlayoutParams().height =  WindowManager.LayoutParams.MATCH_PARENT;
                    model.getLoginView().visibleTop();
                    model.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    model.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                    model.getWlayoutParams().width = model.getDm().widthPixels;
                    model.getWlayoutParams().height =  WindowManager.LayoutParams.MATCH_PARENT;

                    model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                model.getLoginView().invisibleMask();
            } else {
                model.getLoginView().invisibleTop();
                model.getLoginView().invisibleText();
                model.getLoginView().visibleMask();
            }

           // WindowManager rejects a view that is already attached, so the root layout must be
           // removed before this method runs again. That failure lands in the catch below.
           model.getwManager().addView(model.getLoginView().getRootLayout(), model.getWlayoutParams());

        }catch (Exception e){
            BstLog.e("ThemeUtils", "presentPersonalInformation: the window was not added", e);
        }
    }

    /**
     * Only changes which LoginView parts are visible and their backgrounds. It never touches
     * LayoutParams and adds no window.
     */
    public static void setLoginViewTheme(ThemeUtilsModel model) {

        // In portrait the mask is always hidden. Engine 2 shows the top only when logged in,
        // engine 0 hides the top when logged out, and engine 1 calls alphaTop.
        if (BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait) {
            model.getLoginView().invisibleMask();
            if (model.getEngineId()==2) {
                if(!model.isLogin()){
                    model.getLoginView().invisibleTop();
                }else{
                    model.getLoginView().visibleTop();
                }
                model.getLoginView().invisibleMask();
        } else if(model.getEngineId()==0){
            if(!model.isLogin()){
                model.getLoginView().invisibleTop();
            }
        }else if(model.getEngineId()==1){
            model.getLoginView().alphaTop();
        }
        } else {
            // For engine 2 outside portrait, the top and mask are hidden. In landscape the root
            // and WebView backgrounds are also cleared so content beneath shows through.
            if(model.getEngineId()==2){
                model.getLoginView().invisibleTop();
                model.getLoginView().invisibleMask();

                if(BstConfig.getIsLandscape(model.getActivity()) == Orientation.Landscape){
                    model.getLoginView().getRootLayout().setBackgroundColor(Color.TRANSPARENT);
                    model.getLoginView().getWebView().setBackgroundColor(Color.TRANSPARENT);
                }

            }else{
                // Other engines show the mask, except engine 0 when logged out.
                if (!model.isLogin() && model.getEngineId()==0) {
                    model.getLoginView().invisibleMask();
                } else {
                    model.getLoginView().visibleMask();
                }
            }

        }
    }

    /**
     * Unlike presentPersonalInformation, this method has no login check and no try/catch, so a
     * failure in addView propagates to the caller. FLAG_FULLSCREEN is also part of the base flags
     * here.
     */
    public static void setRechargeViewTheme(ThemeUtilsModel model){
        model.setWlayoutParams(new WindowManager.LayoutParams());
        model.getWlayoutParams().gravity = Gravity.LEFT;
        model.getWlayoutParams().format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            model.getWlayoutParams().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        model.getWlayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION;
        model.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        model.getWlayoutParams().width = BstConfig.getScreenWidth(model.getActivity());
        model.getWlayoutParams().height =  BstConfig.getLoginScreenHeight(model.getActivity());

        // Radius is reset to 0 on each call; only the engine 2 centred branch sets it to 30.
        model.getLoginView().getWebView().setRadius(0);
        // Engines 1 and 2 start with the top hidden. Any other engine shows the mask, hides the
        // text and keeps the base size.
        if(model.getEngineId()==1 || model.getEngineId()==2){
          model.getLoginView().invisibleTop();
            // For engine 2 in portrait, both this block and the else-if below run. The mask shown
            // here is therefore hidden again by the centred branch, while mask2 stays visible.
            if(model.getEngineId()==2 && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait){
                model.getLoginView().visibleMask2();
                model.getLoginView().visibleMask();
                model.getLoginView().invisibleText();
            }

            // Engine 1 in portrait gets a full-screen overlay with the top shown and the mask
            // hidden. Its width comes from DisplayMetrics rather than BstConfig.
            if(model.getEngineId()==1 && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait){
                model.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LOW_PROFILE);
                model.getWlayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;

                model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                model.getLoginView().visibleTop();
                model.getLoginView().invisibleMask();
                model.getWlayoutParams().width = model.getDm().widthPixels;
            }else if(model.getEngineId()==2){
                model.getLoginView().getWebView().setRadius(30);
                model.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LOW_PROFILE
                        );

                // Integer division runs first, so sizes round down. With heightPixels 2400 and
                // widthPixels 1080, the window is 2400/20*9 = 1080 high and 1080/10*8 = 864 wide,
                // centred.
                if(BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait){
                    model.getWlayoutParams().height =  model.getDm().heightPixels/20*9;
                    model.getWlayoutParams().width = model.getDm().widthPixels/10*8;
                    model.getWlayoutParams().gravity = Gravity.CENTER;
                    model.getLoginView().invisibleMask();
                    model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                }else if(BstConfig.getIsLandscape(model.getActivity())== Orientation.Landscape){
                    model.getWlayoutParams().height = model.getDm().heightPixels/10*8;
                    model.getWlayoutParams().width = model.getDm().widthPixels/20*9;
                    model.getWlayoutParams().gravity = Gravity.CENTER;
                    model.getLoginView().invisibleMask();
                    model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }else{
            model.getLoginView().visibleMask();
          model.getLoginView().invisibleText();
        }

        // Attaches the root layout with whatever LayoutParams the branches above left on the
        // model.
        model.getwManager().addView(model.getLoginView().getRootLayout(), model.getWlayoutParams());
    }

}
