package com.dorrivan.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.view.EnvelopesMainFragment;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import org.robolectric.RuntimeEnvironment;

/** Reaches the gamecenter screens as a game does: init, login, role data, then taps. */
public final class Screens {
    public static final String SERVER = "s1", ROLE = "r1";
    /** The user id the game's login listener got last. */
    public static long userId;

    private Screens() {
    }

    /** A new guest logged in on a new game activity; balls of earlier tests are dropped first. */
    public static Activity login() {
        Activity activity = Host.initGamecenter();
        DybSdkMatrix.logout();
        Host.allowNextCall();
        userId = 0;
        DybSdkMatrix.executeLogin(activity, new DybSdkLoginListener() {
            @Override
            public void onSuccess(long id, String token, boolean first) {
                userId = id;
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        Host.await("login", () -> userId != 0);
        return activity;
    }

    /** Role data ENTER_GAME of role r1 on server s1; returns the red-packet ball it brings. */
    public static View enterGame(Activity activity, String level) {
        DybRoleBean role = new DybRoleBean();
        role.setSubmitType("ENTER_GAME");
        role.setServerId(SERVER);
        role.setServerName("一区");
        role.setRoleId(ROLE);
        role.setRoleName("赵云");
        role.setRoleLevel(level);
        DybSdkMatrix.submitData(activity, role, new DybSubmitRoleListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        Host.await("red-packet ball", () -> EnvManager.getInstance().getFloatWindowView() != null);
        return EnvManager.getInstance().getFloatWindowView();
    }

    /** A tap on the red-packet ball; returns the envelopes dialog once its config is loaded. */
    public static EnvelopesMainFragment open(View ball) {
        tap(ball.findViewById(ResourceUtil.getId("img_float_window")));
        EnvelopesMainFragment main = (EnvelopesMainFragment) DybSdkMatrix.getActivity().getFragmentManager()
                .findFragmentByTag("envFloatFragment");
        Host.await("envelopes config", () -> main.getPersonCenterView() != null);
        return main;
    }

    /** A tap: the click a press without a move ends in. */
    public static void tap(View v) {
        v.performClick();
        Host.await("tap", () -> true);
    }

    public static void click(View root, String id) {
        tap(root.findViewById(ResourceUtil.getId(id)));
    }

    public static String text(View root, String id) {
        return ((TextView) root.findViewById(ResourceUtil.getId(id))).getText().toString();
    }

    /** The content of the popup shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

}
