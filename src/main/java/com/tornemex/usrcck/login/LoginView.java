/*
 * Builds the SDK overlay window in code as one RelativeLayout whose children, in order, are the
 * dimming mask, the second mask, the rounded page WebView, the top bar and the version text. Later
 * children draw over earlier ones, so the top bar and text lie over the page. The parts are only
 * shown, hidden or faded through the small methods, never removed, and other code relies on the
 * page sitting at child index 2.
 */
package com.tornemex.usrcck.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornemex.usrcck.units.BstConfig;

/**
 * The SDK window: a dimming mask, a second mask, the page's WebView, a top bar and a text line.
 * ThemeUtils shows or hides the parts and adds the root to the window manager.
 */
public class LoginView {

    private final RelativeLayout rootLayout;
    private final RoundWebView webView;
    private final View top;
    private final View mask;
    private final View mask2;
    private final TextView text;

    public LoginView(Context context) {
        rootLayout = new RelativeLayout(context);
        mask = new View(context);
        // Semi-transparent black; mask2 uses a lighter alpha and starts hidden.
        mask.setBackgroundColor(0x99000000);
        mask2 = new View(context);
        mask2.setBackgroundColor(0x66000000);
        mask2.setVisibility(View.GONE);
        webView = new RoundWebView(context);
        top = new View(context);
        top.setBackgroundColor(Color.WHITE);
        text = new TextView(context);
        text.setText("v" + BstConfig.VERSION);
        text.setTextColor(Color.WHITE);

        int match = RelativeLayout.LayoutParams.MATCH_PARENT;
        rootLayout.addView(mask, new RelativeLayout.LayoutParams(match, match));
        rootLayout.addView(mask2, new RelativeLayout.LayoutParams(match, match));
        rootLayout.addView(webView, new RelativeLayout.LayoutParams(match, match));
        // 24 dp in pixels, truncated: at density 2.0 this is 48 px, at 1.5 it is 36.
        int topHeight = (int) (24 * context.getResources().getDisplayMetrics().density);
        rootLayout.addView(top, new RelativeLayout.LayoutParams(match, topHeight));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the text has a rule; the other children sit at the top left, and the masks and page
        // fill the root.
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(text, textParams);
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public RoundWebView getWebView() {
        return webView;
    }

    public void visibleTop() {
        // Alpha is reset because alphaTop may have left it at 0.
        top.setAlpha(1f);
        top.setVisibility(View.VISIBLE);
    }

    public void invisibleTop() {
        top.setVisibility(View.GONE);
    }

    /**
     * Keeps the top bar's place but lets the page show through it.
     */
    public void alphaTop() {
        top.setVisibility(View.VISIBLE);
        top.setAlpha(0f);
    }

    public void visibleMask() {
        mask.setVisibility(View.VISIBLE);
    }

    public void invisibleMask() {
        mask.setVisibility(View.GONE);
    }

    public void visibleMask2() {
        mask2.setVisibility(View.VISIBLE);
    }

    public void invisibleMask2() {
        mask2.setVisibility(View.GONE);
    }

    public void visibleText() {
        text.setVisibility(View.VISIBLE);
    }

    public void invisibleText() {
        text.setVisibility(View.GONE);
    }

    /**
     * A WebView whose corners are rounded by setRadius (0: square).
     */
    public static class RoundWebView extends WebView {
        /**
         * Reused across draws; only its shape is rebuilt.
         */
        private final Path path = new Path();
        private int radius;

        public RoundWebView(Context context) {
            super(context);
        }

        public void setRadius(int radius) {
            this.radius = radius;
            // Redraws so the new radius takes effect.
            invalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            if (radius > 0) {
                // The rectangle is rebuilt from the current size on every draw, so the corners
                // follow resizing; a radius of 0 or less skips clipping.
                path.reset();
                path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
                canvas.clipPath(path);
            }
            super.draw(canvas);
        }
    }
}
