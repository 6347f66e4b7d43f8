/*
 * Drives the red-packet centre end to end: it logs in, enters the game to get the floating ball,
 * opens the centre and checks it against the loaded config and the server's Store. The activity
 * end is set to one minute from now and restored in finally, so the countdown can be run out by
 * advancing the main looper. Along the way it checks that tabs and pager stay in step, that packet
 * 101 can be received, the share popup's copy button and the rules popup.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import static com.dorrivan.testing.Screens.click;
import static com.dorrivan.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.testing.Host;
import com.dorrivan.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class EnvelopesCenterViewTest {

    @Test
    public void centreShowsTheServerConfigReceivesAPacketCountsDownToTheEndSharesAndShowsRules() {
        Store store = Host.server().store();
        long end = store.activityEnd;
        // Sixty seconds ahead keeps the remaining time under one day, so it starts "仅剩0天0:", and
        // idleFor of 61 seconds passes the end.
        store.activityEnd = System.currentTimeMillis() / 1000 + 60;
        try {
            Activity activity = Screens.login();
            View ball = Screens.enterGame(activity, "1");
            // The ball sits directly in the activity's content frame.
            assertSame(activity.findViewById(android.R.id.content), ball.getParent());
            View page = Screens.open(ball).getView();
            EnvConfigBean config = EnvelopesRoleBean.getInstance().getEnvConfigBean();
            assertEquals("1级", text(page, "tv_role_level"));
            assertEquals(config.getTip(), text(page, "tv_given_bonus"));
            assertTrue(text(page, "tv_remain_time").startsWith("仅剩0天0:"));

            // a radio tab per award section of the server, kept in step with the award pages
            RadioGroup tabs = page.findViewById(ResourceUtil.getId("rg_money_config"));
            ViewPager awards = page.findViewById(ResourceUtil.getId("view_pager_money_config"));
            assertEquals("充值红包", ((RadioButton) tabs.getChildAt(1)).getText().toString());
            // Checking a tab moves the pager, and moving the pager checks the tab.
            tabs.check(tabs.getChildAt(2).getId());
            assertEquals(2, awards.getCurrentItem());
            awards.setCurrentItem(0);
            assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
            // measuring reads the pages the pager holds and adds none
            int held = awards.getChildCount();
            // AT_MOST 800 in both directions. Measuring twice must leave the child count as it was
            // before.
            int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST);
            awards.measure(spec, spec);
            awards.measure(spec, spec);
            assertEquals(held, awards.getChildCount());

            // level 1 reached: packet 101 is received, the balance goes up by its whole amount in
            // fen, it moves to the end
            awards.findViewWithTag("101").performClick();
            // The config's user_money holds the balance in fen. The wait ends when the receive
            // raises it to 117, the 1.17 yuan that the toast reports.
            Host.await("received", () -> config.getUser_money() == 117);
            assertEquals("您成功领取了1.17元", ShadowToast.getTextOfLatestToast());
            // The Store's role record holds the same amount, so client and server agree.
            assertEquals(117, store.role(Screens.userId, Screens.SERVER, Screens.ROLE).userMoney);
            List<RedPacketConfig> level = config.getMoneyConfigBean().getAwardConfigs().get(0).getRedPacketConfigs();
            assertEquals("101", level.get(level.size() - 1).getRed_packet_id());
            Button received = awards.findViewWithTag("101");
            assertEquals("已领取", received.getText().toString());
            assertFalse(received.isEnabled());

            // share: the server's link, copied on a tap; rules: the server's text
            click(page, "btn_share");
            View share = Screens.popup();
            assertEquals(config.getShare_url(), text(share, "tv_link"));
            click(share, "btn_click_copy");
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The link is copied as a URI clip item, and the copy button is disabled after one
            // tap.
            assertEquals(config.getShare_url(), clip.getPrimaryClip().getItemAt(0).getUri().toString());
            assertFalse(share.findViewById(ResourceUtil.getId("btn_click_copy")).isEnabled());
            click(share, "img_env_close");
            click(page, "btn_activity_rule");
            assertEquals(config.getRule(), text(Screens.popup(), "tv_activity_rule"));

            // the countdown runs out: every packet shows as finished
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // After 61 seconds of main-looper time the end has passed, so both the countdown and
            // packet 101's button read finished.
            assertEquals("已结束", text(page, "tv_remain_time"));
            assertEquals("已结束", ((Button) awards.findViewWithTag("101")).getText().toString());
        } finally {
            // Restores the Store's end time, so other tests see the server's own value.
            store.activityEnd = end;
        }
    }
}
