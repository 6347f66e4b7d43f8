/*
 * Plays one session of the example game under Robolectric against a local server on port 18080.
 * The finally block stops the server even when a step throws. The steps run strictly in order:
 * wait for the red-packet float view, buy and tap the first pay way, then quit and tap the exit
 * button. Each step waits until its dialog appears or closes. Dialogs are found by fragment tag
 * and views by resource-id name. A renamed tag or id therefore ends in the waitFor timeout.
 */
package com.dorrivan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.integrate.redpacket.RedPacketManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.DybServer;

/**
 * The start: Robolectric hosts the example game, the server stand-in answers on the settings'
 * port, and this runner plays the player (waits between taps, picks a pay way, confirms quitting).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void playOneSession() throws Exception {
        DybServer server = DybServer.start(18080);
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // setup() returns once the activity is resumed. The float view comes later, from
            // callbacks posted to the main looper, so the test polls for it.
            waitFor(() -> RedPacketManage.getInstance().getFloatWindowView() != null);
            System.out.println("[player] the red-packet ball is shown: "
                    + (RedPacketManage.getInstance().getFloatWindowView().getVisibility() == View.VISIBLE));

            Thread.sleep(3000); // the SDK drops a second call within 3 s of the login
            game.buy();
            waitFor(() -> dialog(game, "selectPayDlg") != null);
            // The first child of the pay-ways container is itself a group, and that group's first
            // child is the clickable pay way.
            ViewGroup payWays = dialog(game, "selectPayDlg").getDialog().findViewById(id(game, "dyb_ll_pay_ways"));
            ((ViewGroup) payWays.getChildAt(0)).getChildAt(0).performClick();
            waitFor(() -> dialog(game, "selectPayDlg") == null);

            // The same 3 s gap separates the pay call from the exit call.
            Thread.sleep(3000);
            game.quit();
            waitFor(() -> dialog(game, "exitGameDlg") != null);
            dialog(game, "exitGameDlg").getDialog().findViewById(id(game, "dyb_btn_exit_game")).performClick();
            waitFor(() -> dialog(game, "exitGameDlg") == null);
        } finally {
            server.stop();
        }
    }

    private static DialogFragment dialog(ExampleGameActivity game, String tag) {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    private static int id(ExampleGameActivity game, String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 20 s deadline, checked every 20 ms. Each pass idles the main looper so that posted
        // work and AsyncTask results get to run.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the example game got stuck");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything the final step posted before the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
