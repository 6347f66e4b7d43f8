package com.dorrivan.gamecenter.sdk.matrix;

import static org.junit.Assert.assertTrue;

import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initReachesTheListenerAndSavesTheServerFlags() {
        android.app.Activity activity = Host.initGamecenter();
        assertTrue(DataUtil.getOpenFloatWindow(activity));
    }
}
