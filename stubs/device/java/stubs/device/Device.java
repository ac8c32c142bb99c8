/*
 * Device stand-in: the program that the README's start command runs. It starts the stand-in server
 * (stubs.server.StubServer) on loopback, points the app at it, boots the real app under Robolectric
 * (XMApp, then the launcher activity, following the app's own intents) and reads commands from
 * standard input:
 *   screen                  the activity and its visible views: id name, class, text, clickable
 *   tap <id-name|text>      taps a view
 *   type <id-name> <text>   types into a field
 *   action <id-name>        presses the keyboard's action key (search, go, done...) on a field
 *   scroll <id-name> <pos>  scrolls a list or pager to a position
 *   back                    presses back (an open popup or dialog gets it first)
 *   shot <file.png>         saves a PNG of the screen
 *   record [<dir>]          from now on saves a PNG of each screen as it closes into dir (no dir: stops)
 *   launch                  starts the app from its launcher icon again
 *   open <uri>              opens a link, as another app or a tapped notification does
 *   push <push_data JSON>   the push service delivers a push: its notification shows (tap <title>
 *                           opens it) and the app's receiver is told it was shown
 *   quit
 * Where several visible views share an id or text, <id-name|text>#<n> names the n-th of them in the
 * order that screen lists them (tap switch_compat#2).
 * After each command it lets the main looper and the app's pending requests finish, then prints
 * what happened.
 */
package stubs.device;

import android.content.Intent;
import android.net.Uri;

import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URLEncoder;

import stubs.server.StubServer;

public class Device {

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start();
        System.setProperty("comic.host", server.getBaseUrl());
        System.out.println("stand-in server: " + server.getBaseUrl());
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("device stopped: " + failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The Robolectric session in which the app runs; the commands come from standard input. */
    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowNativeMemoryChunk.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            PrintStream out = System.out;
            AppDriver driver = AppDriver.start();
            report(driver, out);
            out.println("ready: screen | tap <id|text> | type <id> <text> | action <id> | scroll <id> <pos> | back | shot <file.png> | record [<dir>] | launch | open <uri> | push <json> | quit");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                out.println("> " + line);
                String[] parts = line.split("\\s+", 3);
                try {
                    switch (parts[0]) {
                        case "screen":
                            out.print(driver.screen());
                            break;
                        case "tap":
                            out.println(driver.tap(line.substring(4).trim()) ? "tapped" : "not found");
                            break;
                        case "type":
                            out.println(parts.length == 3 && driver.type(parts[1], parts[2]) ? "typed" : "not found");
                            break;
                        case "action":
                            out.println(parts.length > 1 && driver.action(parts[1]) ? "pressed" : "not found");
                            break;
                        case "scroll":
                            out.println(parts.length == 3 && driver.scroll(parts[1], Integer.parseInt(parts[2]))
                                    ? "scrolled" : "not found");
                            break;
                        case "back":
                            driver.back();
                            out.println("back");
                            break;
                        case "shot":
                            File file = new File(parts.length > 1 ? line.substring(5).trim() : "screen.png");
                            driver.shot(file);
                            out.println("saved " + file.getAbsolutePath());
                            break;
                        case "record":
                            File dir = parts.length > 1 ? new File(line.substring(6).trim()) : null;
                            driver.record(dir);
                            out.println(dir == null ? "not recording" : "recording into " + dir.getAbsolutePath());
                            break;
                        case "open":
                            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(line.substring(4).trim()));
                            link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            driver.getApplication().startActivity(link);
                            driver.settle();
                            out.println("opened");
                            break;
                        case "push":
                            String data = line.substring(4).trim();
                            JSONObject alert = null;
                            try {
                                alert = new JSONObject(data).optJSONObject("alert");
                            } catch (JSONException e) {
                                // shown without a title, as the service shows a push it can't read
                            }
                            String title = alert == null ? "" : alert.optString("title");
                            XGPushManager.showNotification(driver.getApplication(), title,
                                    alert == null ? "" : alert.optString("content"),
                                    "xgscheme://com.fenvidor.comic.xg.push/notify_xg_push_helper?push_data="
                                            + URLEncoder.encode(data, "UTF-8"));
                            driver.settle();
                            out.println("notification shown: " + title);
                            break;
                        case "launch":
                            driver.launchApp();
                            out.println("launched");
                            break;
                        case "quit":
                            return;
                        default:
                            out.println("unknown command");
                    }
                } catch (RuntimeException e) {
                    out.println("error: " + e);
                    e.printStackTrace(out);
                    driver.settle();
                }
                report(driver, out);
            }
        }

        private static void report(AppDriver driver, PrintStream out) {
            for (String event : driver.takeEvents()) {
                out.println("  " + event);
            }
            out.println("  on: " + (driver.current() == null ? "(none)" : driver.current().getClass().getSimpleName()));
        }
    }
}
