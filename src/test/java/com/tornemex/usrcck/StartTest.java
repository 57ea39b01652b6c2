package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.tornemex.usrcck.units.BstConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void bstAppReachesTheManager() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BstApp);
        assertEquals("1001", BstConfig.APP_ID);
        assertEquals("bstsdk-demo-client-key", BstConfig.CLIENT_KEY);
        assertEquals("http://127.0.0.1:8080", BstConfig.DOMAIN);
    }
}
