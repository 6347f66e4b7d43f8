package com.dorrivan.testing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.view.EnvelopesMainFragment;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * Reaches the gamecenter screens the way a game does: init, login, role data, then taps.
 */
public final class Screens {
    public static final String SERVER = "s1", ROLE = "r1";
    /** The user id the game's login listener got last. */
    public static long userId;

    private Screens() {
    }

    /** A fresh guest logged in on a new game activity; balls left by earlier tests are dropped. */
    public static Activity login() {
        Activity activity = Host.initGamecenter();
        DybSdkMatrix.logout();
        Host.allowNextCall();
        userId = 0;
        DybSdkMatrix.executeLogin(activity, new DybSdkLoginListener() {
            @Override
            public void onSuccess(long userId, String userToken, boolean isFirstLogin) {
                Screens.userId = userId;
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        Host.await("login", () -> userId != 0);
        return activity;
    }

    /** Role data ENTER_GAME for role r1 on server s1 at level; waits for the red-packet ball. */
    public static View enterGame(Activity activity, String level) {
        DybRoleBean role = new DybRoleBean();
        role.setSubmitType("ENTER_GAME");
        role.setServerId(SERVER);
        role.setServerName("一区");
        role.setRoleId(ROLE);
        role.setRoleName("赵云");
        role.setRoleLevel(level);
        final boolean[] sent = {false};
        DybSdkMatrix.submitData(activity, role, new DybSubmitRoleListener() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        Host.await("red-packet ball", () -> sent[0] && EnvManager.getInstance().getFloatWindowView() != null);
        assertEquals(activity.findViewById(android.R.id.content), EnvManager.getInstance().getFloatWindowView().getParent());
        return EnvManager.getInstance().getFloatWindowView();
    }

    /** Login, role data, a tap on the red-packet ball; returns the loaded envelopes dialog. */
    public static EnvelopesMainFragment openEnvelopes(String level) {
        return open(enterGame(login(), level));
    }

    /** A tap on the red-packet ball; returns the envelopes dialog once its config is loaded. */
    public static EnvelopesMainFragment open(View ball) {
        tap(ball.findViewById(ResourceUtil.getId("img_float_window")));
        EnvelopesMainFragment main = (EnvelopesMainFragment) DybSdkMatrix.getActivity().getFragmentManager()
                .findFragmentByTag("envFloatFragment");
        Host.await("envelopes config", () -> main.getPersonCenterView() != null);
        return main;
    }

    /** A tap: the click a quick press and release ends in (the ball's own 100 ms rule runs on real time). */
    public static void tap(View v) {
        v.performClick();
        Host.await("tap", () -> true);
    }

    public static void touch(View v, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The content of the window shown last (a dialog or a popup). */
    public static View top() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** The first view of type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
