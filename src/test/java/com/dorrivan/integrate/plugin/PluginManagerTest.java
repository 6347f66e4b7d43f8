/*
 * Checks that plugins named in the game's assets/dyb_plugin_config.xml receive the game's events
 * through SDKDYB. The test packs a config into a zip added as an asset path. The config lists a
 * Recorder plugin with one param and one class that cannot be loaded. The test then runs init,
 * resume, pause, guest login, two role submissions and exit, and Recorder's static list must hold
 * exactly the events that reached it, in order.
 */
package com.dorrivan.integrate.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.SDKDYBTest;
import com.dorrivan.integrate.api.SDKDYBTest.Game;
import com.dorrivan.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /** The game's plugin, named in the config: records each event it is sent. */
    public static class Recorder implements PluginInterface {
        /**
         * The list is static because the manager builds its own instance from the class name in
         * the config; it is cleared at the start of the test.
         */
        static final List<String> events = new ArrayList<>();

        /**
         * The params map prints as {appKey=k1} from the config's single param.
         */
        public void onInit(Activity activity, Map<String, String> params) { events.add("init " + params); }
        public void onResume() { events.add("resume"); }
        public void onPause() { events.add("pause"); }
        public void onRegister() { events.add("register"); }
        public void onCreateOrder(PluginPayParams p) { events.add("order " + p.getMoney()); }
        public void onPaySucess(PluginPayParams p) { events.add("paid " + p.getOrderId()); }
        public void onRoleCreate(PluginRoleParams p) { events.add("create " + p.getRoleName()); }
        public void onRoleUpgrade(PluginRoleParams p) { events.add("upgrade " + p.getRoleLevel()); }
        public void onExitApp() { events.add("exit"); }
    }

    /**
     * The game's assets/dyb_plugin_config.xml. The build packs no assets for Robolectric, so the
     * test adds an asset package holding the file to the activity's assets.
     */
    static void pluginConfig(Activity activity, String xml) throws IOException {
        File apk = File.createTempFile("plugins", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry sits under assets/ so the added path exposes it as the asset
            // dyb_plugin_config.xml.
            zip.putNextEntry(new ZipEntry("assets/dyb_plugin_config.xml"));
            zip.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        activity.getAssets().addAssetPath(apk.getPath());
    }

    @Test
    public void pluginsFromTheConfigHearTheGameEvents() throws IOException {
        Recorder.events.clear();
        Host.server();
        Game game = new Game();
        com.dorrivan.integrate.helper.SDKHelper.setListener(game);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The no.such.Plugin entry cannot be loaded; the expected list shows that init and the
        // later events still reach the Recorder.
        pluginConfig(activity, "<plugins><plugin name=\"rec\" class=\"" + Recorder.class.getName() + "\">"
                + "<param key=\"appKey\" value=\"k1\"/></plugin>"
                + "<plugin name=\"gone\" class=\"no.such.Plugin\"/></plugins>");
        SDKDYB.getInstance().init(activity);
        Host.await("init", () -> game.has("init"));
        SDKDYB.getInstance().onResume();
        SDKDYB.getInstance().onPause();
        // The login brings the register event in the expected list.
        SDKDYBTest.login(game);
        // Type 2 reaches the plugin as create and type 3 as upgrade, with level 7.
        SDKDYB.getInstance().submitExtraData(SDKDYBTest.role(2, "1"));
        SDKDYB.getInstance().submitExtraData(SDKDYBTest.role(3, "7"));
        Host.allowNextCall();
        SDKDYB.getInstance().exit();
        SDKDYBTest.dialog(activity, "exitGameDlg").findViewById(SDKDYBTest.id(activity, "dyb_btn_exit_game")).performClick();
        // No order or paid entry appears because this test makes no payment.
        assertEquals(List.of("init {appKey=k1}", "resume", "pause", "register", "create 关羽", "upgrade 7", "exit"),
                Recorder.events);
    }
}
