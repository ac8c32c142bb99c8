/*
 * Drives the account screens end to end against a StubServer seeded afresh for each test: password
 * login, registration by sms code with nickname setup, password reset, refused third-party
 * sign-in, quick login with the last account, profile edits, logout and avatar upload. Most tests
 * reach the login screen from the Me tab through openMeTab and enterPhone, then type into views
 * found by id name and tap views by id or text. Outcomes are checked on both sides: the
 * KKAccountManager login state in the app, and the users, sms codes, sessions, uploads and request
 * log kept by the server.
 */
package com.fenvidor.comic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.setting.SettingActivity;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.ui.photo.album.AlbumActivity;

import java.util.List;

import org.junit.Test;

import stubs.device.AppDriver;
import stubs.server.State;

/**
 * Log in, register, reset the password, third-party and quick login, profile, log out.
 */
public class AccountTest extends AppTestBase {

    /**
     * A number that no seeded user has: the tests expect entering it to lead to the register page
     * and userByPhone to return null for it until registration succeeds.
     */
    private static final String NEW_PHONE = "13900000009";

    /**
     * Wraps assertTrue so a failure message carries the step description followed by
     * driver.screen(), the dump of what was on screen at that moment.
     */
    private static void check(AppDriver driver, boolean condition, String what) {
        assertTrue(what + "\n" + driver.screen(), condition);
    }

    /**
     * Taps the fourth bottom tab by its label; the tap's result is not checked here, so a missed
     * tap shows up as a failed find or tap in the caller.
     */
    private AppDriver openMeTab() {
        AppDriver driver = startApp();
        driver.tap(driver.current().getString(R.string.nav_tab_name_4));
        return driver;
    }

    /** Opens the login screen from the Me tab and enters a phone number. */
    private AppDriver enterPhone(String phone) {
        AppDriver driver = openMeTab();
        check(driver, driver.tap("nickname"), "login entry on the Me tab");
        check(driver, driver.current() instanceof KKAccountActivity, "login screen");
        // After btn_confirm the login screen moves on according to the number: a known phone gets
        // the password page, an unknown one the register page with check_code.
        driver.type("phone_number", phone);
        driver.tap("btn_confirm");
        return driver;
    }

    @Test
    public void logsInFromTheMeTab() {
        AppDriver driver = enterPhone(PHONE);
        driver.type("password_input", PASSWORD);
        driver.tap("btn_confirm");
        assertTrue(KKAccountManager.getInstance().isLoggedIn());
        check(driver, driver.current() instanceof MainActivity, "back on main");
        // The seeded user's nickname, visible only once the Me tab has refreshed with the
        // logged-in account.
        check(driver, driver.find("Reader One") != null, "nickname on the Me tab");
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() {
        AppDriver driver = enterPhone(PHONE);
        driver.type("password_input", "wrongpass1");
        // Drains the events recorded so far, so the list taken after the tap holds only what the
        // tap caused, here the refusal toast.
        driver.takeEvents();
        driver.tap("btn_confirm");
        assertFalse(KKAccountManager.getInstance().isLoggedIn());
        check(driver, driver.current() instanceof KKAccountActivity, "still on the login screen");
        List<String> events = driver.takeEvents();
        assertTrue(events.toString(), events.contains("toast: Wrong phone number or password"));
    }

    @Test
    public void registersWithSmsCodeThenSetsNickname() {
        AppDriver driver = enterPhone(NEW_PHONE);
        check(driver, driver.find("check_code") != null, "register page");
        // The register page requests a code as it opens, so the server has stored one for the
        // number; null would mean no request was made.
        String code = server.getState().smsCodes.get(NEW_PHONE);
        assertNotNull("the page asked for a code", code);
        // Types a code that surely differs from the real one: if the real code happens to be
        // 000000, 111111 is used instead.
        driver.type("check_code", "000000".equals(code) ? "111111" : "000000");
        driver.type("password_input", "newpass123");
        driver.tap("btn_confirm");
        assertFalse("a wrong code is refused", KKAccountManager.getInstance().isLoggedIn());
        // After the refusal the server also holds no account for the number.
        assertNull(server.getState().userByPhone(NEW_PHONE));

        // The page stays open after a refused code, so the same field ids are typed again, now
        // with the real code.
        driver.type("check_code", code);
        driver.type("password_input", "newpass123");
        driver.tap("btn_confirm");
        assertTrue(KKAccountManager.getInstance().isLoggedIn());
        // The server's User object is kept so the checks after Done read its fields directly; the
        // profile update has to change this same record for them to pass.
        State.User user = server.getState().userByPhone(NEW_PHONE);
        assertNotNull(user);
        check(driver, driver.find("nickname_edit") != null, "nickname page");
        driver.type("nickname_edit", "Night Owl");
        // Done waits until gender and birthday are picked.
        driver.tap("btn_confirm");
        check(driver, driver.find("nickname_edit") != null, "Done refused without gender and birthday");
        // sex opens the gender picker and item_second picks its second row, which the checks below
        // expect to be stored as gender 2.
        check(driver, driver.tap("sex") && driver.tap("item_second"), "gender picked");
        pickBirthday(driver, 2000, 1, 2);
        driver.tap("btn_confirm");
        assertEquals("Night Owl", user.nickname);
        assertEquals(2, user.gender);
        // pickBirthday(2000, 1, 2) is stored as the zero-padded text 2000-01-02.
        assertEquals("2000-01-02", user.birthday);
        check(driver, driver.current() instanceof MainActivity, "back on main");
    }

    @Test
    public void registeringATakenPhoneIsRefused() {
        AppDriver driver = enterPhone(NEW_PHONE);
        String code = server.getState().smsCodes.get(NEW_PHONE);
        // Someone else registers the number while the page is open.
        State.User other = new State.User();
        // The competing user gets a fresh id from State and goes straight into the users list,
        // without the app, so the number is already taken when the form is submitted.
        other.id = server.getState().newId();
        other.phone = NEW_PHONE;
        other.setPassword("another123");
        server.getState().users.add(other);
        driver.type("check_code", code);
        driver.type("password_input", "newpass123");
        driver.takeEvents();
        driver.tap("btn_confirm");
        assertFalse(KKAccountManager.getInstance().isLoggedIn());
        List<String> events = driver.takeEvents();
        assertTrue(events.toString(), events.contains("toast: This phone number is already registered"));
    }

    @Test
    public void resetsThePasswordBySmsAndIsLoggedIn() {
        AppDriver driver = enterPhone(PHONE);
        // From the password page, login_forget_pwd switches to the reset form, which also makes
        // the server store an sms code for PHONE.
        check(driver, driver.tap("login_forget_pwd"), "forgot password");
        String code = server.getState().smsCodes.get(PHONE);
        assertNotNull("the page asked for a code", code);
        driver.type("check_code", code);
        driver.type("password_input", "changed123");
        driver.tap("btn_confirm");
        // The new password is checked against the server's record of the seeded user.
        assertTrue(server.getState().userByPhone(PHONE).passwordMatches("changed123"));
        assertTrue(KKAccountManager.getInstance().isLoggedIn());
        check(driver, driver.current() instanceof MainActivity, "main screen");
    }

    @Test
    public void thirdPartySignInIsNotAuthorised() {
        AppDriver driver = openMeTab();
        driver.tap("nickname");
        driver.takeEvents();
        check(driver, driver.tap("login_way_weibo"), "Weibo button");
        List<String> events = driver.takeEvents();
        // Weibo fails with the app's sina_login_failure text and WeChat reports the client as not
        // installed; the toast texts are read from the app's resources so they follow its strings.
        assertTrue(events.toString(), events.contains("toast: " + driver.current().getString(R.string.sina_login_failure)));
        check(driver, driver.tap("login_way_wechat"), "WeChat button");
        events = driver.takeEvents();
        assertTrue(events.toString(), events.contains("toast: " + driver.current().getString(R.string.wx_not_installed)));
        assertFalse(KKAccountManager.getInstance().isLoggedIn());
        // The form is still usable.
        driver.type("phone_number", PHONE);
        driver.tap("btn_confirm");
        driver.type("password_input", PASSWORD);
        driver.tap("btn_confirm");
        assertTrue(KKAccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void quickLoginWithTheLastAccount() {
        AppDriver driver = openMeTab();
        signIn(driver);
        // Logs out through the manager rather than settings; settle lets the Me tab redraw so
        // nickname is the login entry again.
        KKAccountManager.getInstance().logout();
        driver.settle();
        driver.tap("nickname");
        check(driver, driver.find("quick_login") != null, "quick login page");
        // PHONE 13800000001 masked: the first three and last four digits stay and the middle four
        // become asterisks.
        check(driver, driver.find("138****0001") != null, "last account shown, masked");
        driver.tap("quick_login");
        driver.type("password_input", PASSWORD);
        driver.tap("btn_confirm");
        assertTrue(KKAccountManager.getInstance().isLoggedIn());
        check(driver, driver.current() instanceof MainActivity, "main screen");
    }

    @Test
    public void editsTheProfile() {
        AppDriver driver = openMeTab();
        signIn(driver);
        check(driver, driver.tap("portrait"), "profile entry");
        check(driver, driver.current() instanceof EditUserActivity, "profile screen");
        // The seeded reader is a boy (gender 1); the picker's second row is the girl's (2).
        check(driver, driver.find(driver.current().getString(R.string.male)) != null, "gender shown");
        check(driver, driver.tap("sex") && driver.tap("item_second"), "gender picked");
        driver.type("nickname_edit", "Reader Renamed");
        pickBirthday(driver, 1995, 6, 15);
        // right_text_button is the title bar's save action on the profile screen; saving closes it
        // and returns to main.
        check(driver, driver.tap("right_text_button"), "save");
        assertEquals("Reader Renamed", server.getState().userByPhone(PHONE).nickname);
        assertEquals("1995-06-15", server.getState().userByPhone(PHONE).birthday);
        assertEquals(2, server.getState().userByPhone(PHONE).gender);
        check(driver, driver.current() instanceof MainActivity, "back on the Me tab");
        check(driver, driver.find("Reader Renamed") != null, "new nickname shown");

        // Changing only the nickname keeps the chosen gender.
        check(driver, driver.tap("portrait"), "profile entry");
        // Only the nickname is typed this time; the gender check afterwards catches a save that
        // would reset a field the reader did not touch.
        driver.type("nickname_edit", "Reader Again");
        check(driver, driver.tap("right_text_button"), "save");
        assertEquals("Reader Again", server.getState().userByPhone(PHONE).nickname);
        assertEquals(2, server.getState().userByPhone(PHONE).gender);
    }

    /**
     * Taps the birthday entry and works on the latest popup window Robolectric recorded: the
     * content's second child holds the year, month and day NumberPickers in that order, and the
     * third child of its first child is clicked to confirm. Values are set directly and months are
     * 1-based, as the stored dates show: (1995, 6, 15) becomes 1995-06-15.
     */
    private static void pickBirthday(AppDriver driver, int year, int month, int day) {
        check(driver, driver.tap("birthday"), "birthday entry");
        ViewGroup picker = (ViewGroup) shadowOf(driver.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(1)).setValue(month);
        ((NumberPicker) wheels.getChildAt(2)).setValue(day);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void logsOutFromSettings() {
        AppDriver driver = openMeTab();
        signIn(driver);
        // Session values in the server state are user ids, so the login must have opened a session
        // for this uid.
        long uid = server.getState().userByPhone(PHONE).id;
        assertTrue("a server session is open", server.getState().sessions.containsValue(uid));
        driver.tap("my_setting");
        check(driver, driver.current() instanceof SettingActivity, "settings");
        driver.tap("tv_logout");
        // Confirms the logout dialog with its ok-labelled button.
        driver.tap(driver.current().getString(R.string.ok));
        assertFalse(KKAccountManager.getInstance().isLoggedIn());
        check(driver, driver.current() instanceof MainActivity, "settings closed");
        // The Me tab shows the nickname login entry again and no longer the user's name.
        check(driver, driver.find("nickname") != null && driver.find("Reader One") == null, "Me tab reset");
        boolean asked = false;
        // Any log line starting with GET /passport/logout sets the flag; the |= keeps it set for
        // the remaining lines.
        for (String line : server.getRequestLog()) {
            asked |= line.startsWith("GET /passport/logout");
        }
        assertTrue("the server is told", asked);
        assertFalse("the server session is closed", server.getState().sessions.containsValue(uid));
    }

    @Test
    public void uploadsANewAvatarFromTheAlbum() throws Exception {
        AppDriver driver = openMeTab();
        signIn(driver);
        check(driver, driver.tap("portrait"), "profile entry");
        check(driver, driver.tap("portrait_layout"), "avatar entry");
        check(driver, driver.tap(driver.current().getString(R.string.album_photo)), "album entry");
        check(driver, driver.current() instanceof AlbumActivity, "album");
        // photo.png is the image the album lists; picking it returns to the profile screen with
        // the new avatar pending until save.
        check(driver, driver.tap("photo.png"), "the device's photo");
        check(driver, driver.current() instanceof EditUserActivity, "back on the profile screen");
        check(driver, driver.tap("right_text_button"), "save");
        // The upload runs on the app's pool thread and the upload SDK's own client.
        for (int i = 0; i < 40 && server.getState().userByPhone(PHONE).avatar.startsWith("img/avatar/"); i++) {
            Thread.sleep(250);
            driver.settle();
        }

        // One non-empty upload reached the server, and its key became both the server's avatar
        // and, resolved through server.url, the avatar of the app's user.
        assertEquals(1, server.getState().uploads.size());
        String key = server.getState().uploads.keySet().iterator().next();
        assertTrue(key, server.getState().uploads.get(key).length > 0);
        assertEquals(key, server.getState().userByPhone(PHONE).avatar);
        assertEquals(server.url(key), KKAccountManager.getInstance().getUser().getAvatar());
    }
}
