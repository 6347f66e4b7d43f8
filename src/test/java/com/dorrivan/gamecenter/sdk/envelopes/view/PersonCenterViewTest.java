/*
 * Runs one ordered scenario through the red-packet centre's person page: log in, enter the game,
 * open the centre from the ball, then check the wallet log, the WeChat prompts, cash-out and
 * account switching against what the server's Store holds. Each step depends on the ones before
 * it. The WeChat binding, balance and log entry written into the Store midway are what the
 * reopened page, the cash-out limits and the final balance check read. Store edits are made while
 * holding the Store's monitor, as the other tests in this suite do.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import static com.dorrivan.testing.Screens.click;
import static com.dorrivan.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.dorrivan.testing.Host;
import com.dorrivan.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterViewTest {

    @Test
    public void personPageShowsTheWalletPromptsBindingCashesOutWithinTheBalanceAndSwitchesAccount() {
        Store store = Host.server().store();
        Activity activity = Screens.login();
        View ball = Screens.enterGame(activity, "1");
        EnvelopesMainFragment main = Screens.open(ball);
        click(main.getView(), "dyb_radio_item_2");
        View page = main.getPersonCenterView().getView();
        assertEquals(UserAccountUtil.getLoginAccount().getName(), text(page, "tv_account"));
        // A freshly logged-in user has no money yet, so the balance starts at zero.
        assertEquals("0.00元", text(page, "tv_user_money"));
        assertEquals("QQ:10000", text(page, "tv_qq"));

        // no wallet log yet; unbound, cash-out and the bind button both prompt for WeChat
        click(page, "tv_wallet_details");
        assertEquals("您还没有钱包记录，快去完成任务吧~", ShadowToast.getTextOfLatestToast());
        click(page, "btn_conversion_now");
        assertEquals("绑定微信账号才能兑换红包哦~", text(Screens.popup(), "tv_env_tips_dlg_msg"));
        click(Screens.popup(), "btn_env_dlg_cancel");
        click(page, "btn_wx_binding");
        assertEquals("您是否要打开微信", text(Screens.popup(), "tv_env_tips_dlg_msg"));
        click(Screens.popup(), "btn_env_dlg_cancel");

        // bound on the server, with 12.00 and a log entry: the page opened again shows them
        synchronized (store) {
            // The binding is written straight into the server's user record, so the SDK learns of
            // it only when the page is fetched again.
            Store.User user = store.user(Screens.userId);
            user.wechat = new Store.Oauth();
            user.wechat.openid = "wx_bound";
            user.wechat.nickname = "微信用户bound";
            Store.Role role = store.role(user.id, Screens.SERVER, Screens.ROLE);
            // Money is held in hundredths of a yuan. 1200 is 12.00, and the 5-yuan cash-out below
            // takes 500 off, leaving the 700 checked at the end.
            role.userMoney = 1200;
            role.log.add(Map.of("title", "累计充值6元", "create_time", "2026-01-01 10:00", "money", "+12.00", "status", "已到账"));
        }
        main.dismiss();
        // Dismissing goes through the fragment manager, so the test waits until the tagged
        // fragment is really gone before opening it again.
        Host.await("closed", () -> activity.getFragmentManager().findFragmentByTag("envFloatFragment") == null);
        // closed again before the config comes: its late answer shows nothing
        EnvelopesRoleBean.getInstance().setEnvConfigBean(null);
        // The tap and dismiss run while this thread holds the Store's monitor. A server handler
        // that locks the Store therefore cannot answer until the fragment is already closed, which
        // makes its config answer arrive late.
        synchronized (store) {
            Screens.tap(ball.findViewById(ResourceUtil.getId("img_float_window")));
            ((EnvelopesMainFragment) activity.getFragmentManager().findFragmentByTag("envFloatFragment")).dismiss();
            Host.await("closed early", () -> activity.getFragmentManager().findFragmentByTag("envFloatFragment") == null);
        }
        // The late answer still fills the config bean; reaching this point without a failure shows
        // it was not applied to the closed fragment.
        Host.await("late config", () -> EnvelopesRoleBean.getInstance().getEnvConfigBean() != null);
        main = Screens.open(ball);
        page = main.getPersonCenterView().getView();
        assertEquals("+12.00元", text(page, "tv_user_money"));
        assertEquals("微信用户bound", text(page, "tv_wx_name"));
        assertEquals(View.GONE, page.findViewById(ResourceUtil.getId("btn_wx_binding")).getVisibility());
        click(page, "tv_wallet_details");
        RecyclerView log = Screens.popup().findViewById(ResourceUtil.getId("dyb_env_recycler_view"));
        // The single log entry added to the Store gives exactly one row.
        assertEquals(1, log.getAdapter().getItemCount());
        assertEquals("+12.00", text(log.getChildAt(0), "tv_wallet_details_money"));
        click(Screens.popup(), "img_env_close");

        // cash-out: 100 yuan is over the balance, 5 yuan goes through and lowers it
        click(page, "btn_conversion_now");
        View cash = Screens.popup();
        View go = cash.findViewById(ResourceUtil.getId("dyb_btn_conversion"));
        // 100 yuan is more than the 12.00 balance, so the convert button stays disabled.
        click(cash, "dyb_conversion_radio_btn_100_yuan");
        assertFalse(go.isEnabled());
        // 5 yuan fits within 12.00, which enables the button.
        click(cash, "dyb_conversion_radio_btn_5_yuan");
        assertTrue(go.isEnabled());
        go.performClick();
        // another choice while the request runs enables nothing, and the 5 yuan sent is taken off
        cash.findViewById(ResourceUtil.getId("dyb_conversion_radio_btn_2_yuan")).performClick();
        assertFalse(go.isEnabled());
        // The wait ends when the bean holds 1200 − 500 = 700.
        Host.await("cash-out", () -> EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money() == 700);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7.00元", text(page, "tv_user_money"));
        // The server's own record agrees with the page, so the deduction was made on both sides.
        assertEquals(700, store.role(Screens.userId, Screens.SERVER, Screens.ROLE).userMoney);

        // switch account: logged out, the game's logout listener told, ball and page closed
        boolean[] told = {false};
        DybSdkMatrix.onLogout(() -> told[0] = true);
        click(page, "btn_switch_account");
        // The confirm button of the popup performs the switch. The assertions that follow show it
        // logged out, told the listener, closed the centre fragment and hid the ball.
        click(Screens.popup(), "btn_env_dlg_sure");
        assertTrue(told[0]);
        assertFalse(DybLoginBean.getInstance().isLogined());
        assertNull(activity.getFragmentManager().findFragmentByTag("envFloatFragment"));
        assertNull(EnvManager.getInstance().getFloatWindowView());
        assertEquals(View.GONE, ball.getVisibility());
    }
}
