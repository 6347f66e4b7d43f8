package com.dorrivan.gamecenter.sdk.envelopes.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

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
    public void personPageShowsTheWalletCashesOutPromptsBindingSwitchesAccountAndCallsService() {
        Store store = Host.server().store();
        Activity activity = Screens.login();
        View ball = Screens.enterGame(activity, "1");
        EnvelopesMainFragment main = Screens.open(ball);
        ((RadioGroup) main.getView().findViewById(ResourceUtil.getId("dyb_radio_bar"))).check(ResourceUtil.getId("dyb_radio_item_2"));
        View page = main.getPersonCenterView().getView();
        assertEquals(UserAccountUtil.getLoginAccount().getName(), text(page, "tv_account"));
        assertEquals("0.00元", text(page, "tv_user_money"));
        assertEquals("QQ:10000", text(page, "tv_qq"));

        // no wallet log yet; unbound: cash-out and the bind button prompt for WeChat
        click(page, "tv_wallet_details");
        assertEquals("您还没有钱包记录，快去完成任务吧~", ShadowToast.getTextOfLatestToast());
        click(page, "btn_conversion_now");
        assertEquals("绑定微信账号才能兑换红包哦~", text(Screens.top(), "tv_env_tips_dlg_msg"));
        click(Screens.top(), "btn_env_dlg_cancel");
        click(page, "btn_wx_binding");
        assertEquals("您是否要打开微信", text(Screens.top(), "tv_env_tips_dlg_msg"));
        click(Screens.top(), "btn_env_dlg_sure");

        // bound on the server with 12.00 and a log entry: the page opened again shows them
        synchronized (store) {
            Store.User user = store.user(UserAccountUtil.getLoginAccount().getId());
            user.wechat = new Store.Oauth();
            user.wechat.openid = "wx_t8";
            user.wechat.nickname = "微信用户t8";
            Store.Role role = store.role(user.id, Screens.SERVER, Screens.ROLE);
            role.userMoney = 1200;
            role.log.add(Map.of("title", "累计充值6元", "create_time", "2026-01-01 10:00", "money", "+12.00", "status", "已到账"));
        }
        main.dismiss();
        Host.await("closed", () -> activity.getFragmentManager().findFragmentByTag("envFloatFragment") == null);
        main = Screens.open(ball);
        page = main.getPersonCenterView().getView();
        assertEquals("+12.00元", text(page, "tv_user_money"));
        assertEquals("微信用户t8", text(page, "tv_wx_name"));
        assertEquals(View.GONE, page.findViewById(ResourceUtil.getId("btn_wx_binding")).getVisibility());
        click(page, "tv_wallet_details");
        assertEquals(1, ((RecyclerView) Screens.top().findViewById(ResourceUtil.getId("dyb_env_recycler_view"))).getAdapter().getItemCount());
        click(Screens.top(), "img_env_close");

        // cash-out: 100 yuan is over the balance, 5 yuan goes through and lowers it
        click(page, "btn_conversion_now");
        View cash = Screens.top();
        View go = cash.findViewById(ResourceUtil.getId("dyb_btn_conversion"));
        click(cash, "dyb_conversion_radio_btn_100_yuan");
        assertFalse(go.isEnabled());
        click(cash, "dyb_conversion_radio_btn_5_yuan");
        assertTrue(go.isEnabled());
        go.performClick();
        Host.await("cash-out", () -> EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money() == 700);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7.00元", text(page, "tv_user_money"));
        assertEquals(700, store.role(UserAccountUtil.getLoginAccount().getId(), Screens.SERVER, Screens.ROLE).userMoney);

        // contact service: the game's listener, else the web chat
        DybSdkMatrix.setCustomerServiceListener(null);
        click(page, "btn_connect_customer_service");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        boolean[] called = {false, false};
        DybSdkMatrix.setCustomerServiceListener(() -> called[0] = true);
        click(page, "btn_connect_customer_service");
        assertTrue(called[0]);

        // switch account: logged out, the game's logout listener told, ball and page closed
        DybSdkMatrix.onLogout(() -> called[1] = true);
        click(page, "btn_switch_account");
        click(Screens.top(), "btn_env_dlg_sure");
        Host.await("closed", () -> activity.getFragmentManager().findFragmentByTag("envFloatFragment") == null);
        assertTrue(called[1]);
        assertFalse(DybLoginBean.getInstance().isLogined());
        assertNull(EnvManager.getInstance().getFloatWindowView());
        assertEquals(View.GONE, ball.getVisibility());
    }

    private static void click(View root, String id) {
        root.findViewById(ResourceUtil.getId(id)).performClick();
        Host.await(id, () -> true);
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(ResourceUtil.getId(id))).getText().toString();
    }
}
