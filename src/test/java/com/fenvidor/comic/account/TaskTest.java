/*
 * Checks coin-earning features against the StubServer: the daily check-in and its streak, the task
 * center's daily and cumulative tasks, tasks completed through TaskController after other actions,
 * and the novice popup for logged-out readers. Tests set State fields such as lastCheckInDay, read
 * durations, likes and subscriptions before or between steps, then compare the user's coins or
 * coin records on the server with what the app shows. today() gives local midnight, so day-based
 * fields are set relative to the calendar day the test runs in.
 */
package com.fenvidor.comic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.sign.SignInActivity;
import com.fenvidor.comic.features.task.TaskCenterActivity;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.ui.MainActivity;

import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import stubs.device.AppDriver;
import stubs.server.SocialEndpoints;
import stubs.server.State;

/**
 * Daily sign-in, the task center, tasks completed by other actions, the novice popup.
 */
public class TaskTest extends AppTestBase {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static void check(AppDriver driver, boolean condition, String what) {
        assertTrue(what + "\n" + driver.screen(), condition);
    }

    private AppDriver signedInOnMeTab() {
        AppDriver driver = startApp();
        driver.tap(driver.current().getString(R.string.nav_tab_name_4));
        signIn(driver);
        return driver;
    }

    private State.User user() {
        return server.getState().userByPhone(PHONE);
    }

    /**
     * Local midnight of the current day in milliseconds, by zeroing the time fields of a Calendar
     * set to now.
     */
    private static long today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void signsInOnceADay() {
        AppDriver driver = signedInOnMeTab();
        long coins = user().coins;
        check(driver, driver.tap("iv_checkin"), "check-in entry");
        check(driver, driver.current() instanceof SignInActivity, "sign-in track");
        check(driver, driver.find(driver.current().getString(R.string.sign_award_normal, 5)) != null, "award shown");
        // A plain day-1 check-in credits 5 coins on the server as the track opens.
        assertEquals(coins + 5, user().coins);
        driver.tap("sign_close_iv");
        check(driver, driver.current() instanceof MainActivity, "back on the Me tab");
        check(driver, driver.find(String.valueOf(coins + 5)) != null, "coins on the Me tab");

        // A second tap on the same day shows has_sign_up and credits nothing more.
        driver.tap("iv_checkin");
        check(driver, driver.find(driver.current().getString(R.string.has_sign_up)) != null, "already signed in");
        assertEquals(coins + 5, user().coins);
    }

    @Test
    public void streakGoesOnFromYesterdayAndStartsAgainAfterAMissedDay() {
        State.User u = user();
        // A last check-in yesterday with 6 days behind makes today day 7 of the streak.
        u.lastCheckInDay = today() - DAY;
        u.checkInDays = 6;
        AppDriver driver = signedInOnMeTab();
        long coins = user().coins;
        driver.tap("iv_checkin");
        // Day 7: 35 coins and the 50-coin gift bag.
        check(driver, driver.find(driver.current().getString(R.string.sign_award_gift, 85)) != null, "day 7 gift bag");
        assertEquals(coins + 85, u.coins);
        driver.tap("sign_close_iv");

        // Moving the last check-in to two days ago both undoes today's check-in and leaves a
        // missed day, so the streak starts again at day 1 with the 5-coin award.
        u.lastCheckInDay = today() - 2 * DAY;
        driver.tap("iv_checkin");
        check(driver, driver.find(driver.current().getString(R.string.sign_award_normal, 5)) != null, "day 1 again");
        assertEquals(1, u.checkInDays);
    }

    @Test
    public void claimsTheDailyBonusOnceInTheTaskCenter() {
        AppDriver driver = signedInOnMeTab();
        long coins = user().coins;
        check(driver, driver.tap("task_center"), "task center entry");
        check(driver, driver.current() instanceof TaskCenterActivity, "task center");
        check(driver, driver.find("Daily bonus") != null, "daily tasks listed");
        String claim = driver.current().getString(R.string.action_get);
        // The first claim credits 10 coins; a second tap on the same label leaves the balance
        // unchanged.
        check(driver, driver.tap(claim), "claim button");
        assertEquals(coins + 10, user().coins);
        driver.tap(claim);
        assertEquals("claimed once", coins + 10, user().coins);

        // Claimed, the bonus counts down to the next day; the app shows only what ends before it.
        View row = driver.find("Daily bonus");
        // Climbs from the task title to the nearest ancestor holding tv_hint2, which is this
        // task's row.
        while (row.findViewById(R.id.tv_hint2) == null) {
            row = (View) row.getParent();
        }
        TextView countdown = row.findViewById(R.id.tv_hint2);
        check(driver, countdown.getVisibility() == View.VISIBLE, "countdown shown");
        Matcher m = Pattern.compile("(\\d+):(\\d\\d):(\\d\\d)").matcher(countdown.getText());
        check(driver, m.find(), "time left shown");
        // H:MM:SS turned into seconds: 5:07:30 gives 5*3600 + 7*60 + 30 = 18450.
        long shown = Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.setTimeInMillis(today());
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // Seconds left until the next local midnight; 60 s of slack covers time passing between
        // drawing and checking.
        long left = (tomorrow.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        assertTrue(shown + " s shown, " + left + " s left today", Math.abs(shown - left) <= 60);
    }

    @Test
    public void cumulativeTasksCountMinutesReadAndLikesReceived() {
        State.ReadDuration read = new State.ReadDuration();
        // Duration in seconds: 45 minutes is 2700.
        read.duration = 45 * 60;
        read.uploadTime = System.currentTimeMillis();
        server.getState().readDurationsOf(user().id).add(read);
        long comment = SocialEndpoints.addComment(server.getState(), user().id, 1001L, 0, "Great chapter");
        for (long liker = 2; liker <= 6; liker++) {
            // Five likes from users 2 to 6 on the user's own comment; the user's own like added
            // next is not counted, since the hint expects 5.
            SocialEndpoints.addLike(server.getState(), liker, "comment", comment);
        }
        SocialEndpoints.addLike(server.getState(), user().id, "comment", comment);
        AppDriver driver = signedInOnMeTab();
        driver.tap("task_center");
        check(driver, driver.tap(driver.current().getString(R.string.accumulate_task)), "cumulative tab");
        // 45 minutes reach the 30-minute tier and 5 likes of others the 5-like tier: 10 coins each.
        check(driver, driver.find(driver.current().getString(R.string.reading_task_hint, 45, 10)) != null, "minutes read");
        View likes = driver.find(driver.current().getString(R.string.comment_task_hint, 5, 10));
        check(driver, likes != null, "likes received");
        // The summary's right edge must not pass the left edge of the btn_action in the same
        // parent.
        check(driver, likes.getRight() <= ((View) likes.getParent()).findViewById(R.id.btn_action).getLeft(), "summary clear of the button");
        check(driver, driver.find(driver.current().getString(R.string.read_time, 120)) != null, "reading tiers");
        // Leaving and reopening the task center checks that the tiers are credited once: matching
        // coin records total 20, 10 per task.
        driver.back();
        driver.tap("task_center");
        int credited = 0;
        for (State.CoinRecord r : server.getState().coinRecords) {
            if (r.uid == user().id && r.description.matches("Task: (Read 30 minutes|Get 5 likes).*")) {
                credited += r.amount;
            }
        }
        assertEquals("credited once", 20, credited);
    }

    @Test
    public void otherActionsCompleteTasksOnlyWhenDone() {
        // Subscriptions are cleared so the subscribe task starts incomplete.
        server.getState().subscriptionsOf(user().id).clear();
        AppDriver driver = signedInOnMeTab();
        long coins = user().coins;
        // What the topic page does after a subscription (107); nothing is subscribed yet.
        TaskController.create(driver.current()).acceptTask(107L);
        driver.settle();
        assertEquals("not complete, nothing claimed", coins, user().coins);
        // With topic 101 subscribed the same call completes and claims the task for 10 coins; the
        // third call adds nothing.
        server.getState().subscriptionsOf(user().id).add(101L);
        TaskController.create(driver.current()).acceptTask(107L);
        driver.settle();
        assertEquals(coins + 10, user().coins);
        TaskController.create(driver.current()).acceptTask(107L);
        driver.settle();
        assertEquals("claimed once", coins + 10, user().coins);
    }

    /**
     * Counts request-log lines containing the path anywhere in them.
     */
    private int requests(String path) {
        int n = 0;
        for (String line : server.getRequestLog()) {
            if (line.contains(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void novicePopupForLoggedOutUsersOnceADay() {
        AppDriver driver = startApp();
        // The home screen asks for its popup ad 3 s after it opens; without one, the novice popup comes.
        driver.settle();
        String hint = driver.current().getString(R.string.novice_dialog_hint1, 100);
        check(driver, driver.find(hint) != null, "novice popup");
        check(driver, driver.tap("iv_register"), "register button");
        check(driver, driver.current() instanceof KKAccountActivity, "login screen");
        // Coming from the popup's register button, the login screen's launch object reports a
        // retry count of 1.
        assertEquals(1, ((KKAccountActivity) driver.current()).getLaunchLogin().getRetryCount());
        // A new account holds the promised coins, besides those of the log-in task (101).
        String phone = "13900000009";
        driver.type("phone_number", phone);
        driver.tap("btn_confirm");
        driver.type("check_code", server.getState().smsCodes.get(phone));
        driver.type("password_input", "newpass123");
        driver.tap("btn_confirm");
        assertTrue(KKAccountManager.getInstance().isLoggedIn());
        // 100 promised by the novice popup plus 20 for the login task.
        assertEquals(100 + 20, server.getState().userByPhone(phone).coins);
        KKAccountManager.getInstance().logout();

        // The same day, a new start shows it no more.
        driver = AppDriver.boot().launchApp();
        driver.settle();
        check(driver, driver.current() instanceof MainActivity && driver.find(hint) == null, "no second popup today");
        assertEquals(1, requests("novice_pop"));
    }
}
