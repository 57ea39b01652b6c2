/*
 * Checks start-up under BstApp, the test application: the app id, client key and domain it reads
 * from the manifest into BstConfig, and the splash started on the first activity launch. The
 * splash shows the bst_splash drawable as the first child of its content view. It finishes once
 * three seconds have passed on the main looper.
 */
package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornemex.usrcck.units.BstConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        GameListener.resetManager();
    }

    @Test
    public void bstAppReadsTheConfigFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BstApp);
        assertEquals("1001", BstConfig.APP_ID);
        assertEquals("bstsdk-demo-client-key", BstConfig.CLIENT_KEY);
        assertEquals("http://127.0.0.1:8080", BstConfig.DOMAIN);
    }

    @Test
    public void firstActivityShowsTheSplashForThreeSeconds() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Creating the first activity is what starts the splash.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(BstSplashActivity.class.getName(), started.getComponent().getClassName());
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A second activity starts nothing, so the splash is not shown again.
        assertNull(shadowOf(second).getNextStartedActivity());

        BstSplashActivity splash = Robolectric.buildActivity(BstSplashActivity.class, started).setup().get();
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        int splashId = splash.getResources().getIdentifier("bst_splash", "drawable", splash.getPackageName());
        assertTrue(splashId != 0);
        assertEquals(splashId, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(splash.isFinishing());
        // The splash finishes only after three seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }
}
