/*
 * Exercises the gateway client's repeat throttle through Http's static calls against the mock
 * host. The busy answer is a local JSON with status 401 and the localized operation_too_often
 * text. A first failing POST goes out, its exact repeat gets the busy answer, and a changed body
 * goes out again. Repeated GETs of the server-time url pass while a test url is set, and are
 * throttled once it is emptied.
 */
package com.dorrivan.gamecenter.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gateway client's throttle: an identical request within a minute gets a local answer. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @Test
    public void aFailedPostRepeatedAndAGetRepeatedWithoutTheTestUrlAreAnsweredLocally() {
        Activity a = Host.initGamecenter();
        String busy = "{\"status\":401,\"info\":\"" + a.getString(ResourceUtil.getString("operation_too_often")) + "\"}";
        DybCommonInfo info = DybCommonInfo.getCommonInfo();
        String testUrl = info.getTestUrl();
        // Port 1 replaces the mock server's port, so this POST gets no answer.
        String refused = testUrl.replace(":" + Host.server().port(), ":1") + "/sdk.query_pay.php";
        assertNotEquals(busy, Http.postUrlencoded(refused, "order_id=1"));
        assertEquals(busy, Http.postUrlencoded(refused, "order_id=1"));
        assertNotEquals(busy, Http.postUrlencoded(refused, "order_id=2"));

        String time = HttpConstant.getInstance().getServerTime();
        assertNotEquals(busy, Http.get(time));
        assertNotEquals(busy, Http.get(time));
        info.setTestUrl("");
        try {
            assertEquals(busy, Http.get(time));
        } finally {
            info.setTestUrl(testUrl);
        }
    }
}
