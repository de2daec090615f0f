/*
 * Tests the restricted-mode screens under Robolectric, against a SchoolServer started fresh for
 * each test, using the app's "RESTRICTED" preferences as the state the screens leave behind. Each
 * test launches a screen from a plain host activity. It then takes over the screen that was
 * started, types digits into its R.id.otp entry and waits for that screen to finish, because the
 * outcome arrives from the server asynchronously. The server keeps restricted devices in memory
 * and is recreated per test, so a password set in one test never reaches another. Tests that set a
 * password sign in first.
 */
package com.weldemex.kuozhi;

import static com.weldemex.kuozhi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.weldemex.kuozhi.clean.module.main.mine.setting.CheckPasswordActivityForApp;
import com.weldemex.kuozhi.clean.module.main.mine.setting.RestrictedModeActivity;
import com.weldemex.kuozhi.clean.module.main.mine.setting.SetPasswordActivityForApp;
import com.weldemex.kuozhi.clean.module.main.mine.setting.UnSetPasswordActivityForApp;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class RestrictedModeTest {

    private SchoolServer server;
    /**
     * Only launches screens; follow() takes over whatever it started.
     */
    private Activity     host;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The keys the tests read here are IsRestricted, maxTime and waitInRestrictMode.
     */
    private static SharedPreferences restricted() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RESTRICTED", Context.MODE_PRIVATE);
    }

    private static void signIn() {
        AppTestSupport.signIn(3, "张小明", AppTestSupport.STUDENT_TOKEN);
    }

    /**
     * T is inferred from where the result is used, so the class of the started screen is not
     * checked here; callers that care test it with instanceof.
     */
    private <T extends Activity> ActivityController<T> follow(Activity from) {
        return AppTestSupport.followStartedActivity(from);
    }

    /** Types the digits one at a time into the screen's password entry. */
    private static void enter(Activity screen, String digits) {
        EditText otp = screen.findViewById(R.id.otp);
        for (char digit : digits.toCharArray()) {
            // Each append fires the view's text watchers, so anything that waits for the full
            // length reacts only after the last digit.
            otp.append(String.valueOf(digit));
        }
    }

    private ActivityController<RestrictedModeActivity> openRestrictedMode() {
        RestrictedModeActivity.launch(host);
        ActivityController<RestrictedModeActivity> screen = follow(host);
        // Needs the screen to have shown a dialog while it asks the server; with none,
        // getLatestDialog gives null and the wait throws.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Opens the mode through the set-password screen, as the user would. */
    private void setPassword(String password) {
        SetPasswordActivityForApp.launch(host);
        Activity set = follow(host).get();
        enter(set, password);
        // The set screen finishes whether the server accepts or refuses, so callers check the
        // result themselves, through the preferences or the toast.
        waitUntil(set::isFinishing);
    }

    @Test
    public void screenAsksTheServerAndShowsTheState() {
        RestrictedModeActivity screen = openRestrictedMode().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadDialog);
        assertEquals("青少年模式", String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle()));
        assertEquals("开启青少年模式", ((Button) screen.findViewById(R.id.btnOpenClose)).getText().toString());
        // Reading with the opposite default proves the screen wrote false, rather than leaving the
        // key absent.
        assertFalse(restricted().getBoolean("IsRestricted", true));

        signIn();
        setPassword("1234");
        // With the saved state cleared, the close label below can only come from the server's
        // answer, which is true once a password is stored for the device.
        restricted().edit().clear().commit();
        screen = openRestrictedMode().get();
        assertEquals("关闭青少年模式", ((Button) screen.findViewById(R.id.btnOpenClose)).getText().toString());
        assertTrue(restricted().getBoolean("IsRestricted", false));
    }

    @Test
    public void aServerErrorKeepsTheLabelAndShowsTheMessage() {
        // Saved as open before the server goes away, so the label below can come only from that
        // saved value.
        restricted().edit().putBoolean("IsRestricted", true).commit();
        server.stop();
        RestrictedModeActivity screen = openRestrictedMode().get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("18765"));
        assertEquals("关闭青少年模式", ((Button) screen.findViewById(R.id.btnOpenClose)).getText().toString());
        // Restarted so that tearDown has a running server to stop.
        server = AppTestSupport.startServer();
    }

    @Test
    public void buttonAsksSignedOutUsersToSignIn() {
        RestrictedModeActivity screen = openRestrictedMode().get();
        screen.findViewById(R.id.btnOpenClose).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so signed-out users never reach the password screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void settingAPasswordOpensTheModeAndTheLabelFollows() {
        signIn();
        // Set to 30 so that the later 0 shows that opening the mode resets the time.
        restricted().edit().putInt("maxTime", 30).commit();
        ActivityController<RestrictedModeActivity> screen = openRestrictedMode();
        Button button = screen.get().findViewById(R.id.btnOpenClose);
        button.performClick();

        Activity set = follow(screen.get()).get();
        assertTrue(set instanceof SetPasswordActivityForApp);
        enter(set, "1234");
        waitUntil(set::isFinishing);
        assertTrue(restricted().getBoolean("IsRestricted", false));
        assertEquals(0, restricted().getInt("maxTime", -1));

        // The label is read again from the same Button, so the resume must update that view in
        // place.
        screen.pause().resume();
        assertEquals("关闭青少年模式", button.getText().toString());
        button.performClick();
        assertTrue(follow(screen.get()).get() instanceof UnSetPasswordActivityForApp);
    }

    @Test
    public void settingIsRefusedWhileTheModeIsOpen() {
        signIn();
        setPassword("1234");
        // The server's open action succeeds only when no password is stored for the device, so the
        // second password is refused while the first stays.
        setPassword("5678");
        assertEquals("无法开启青少年模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsettingNeedsTheRightPassword() {
        signIn();
        setPassword("1234");

        UnSetPasswordActivityForApp.launch(host);
        Activity unset = follow(host).get();
        // The close action needs the stored password; "9999" leaves the device restricted.
        enter(unset, "9999");
        waitUntil(unset::isFinishing);
        assertEquals("无法关闭青少年模式", ShadowToast.getTextOfLatestToast());
        assertTrue(restricted().getBoolean("IsRestricted", false));

        UnSetPasswordActivityForApp.launch(host);
        unset = follow(host).get();
        enter(unset, "1234");
        waitUntil(unset::isFinishing);
        assertFalse(restricted().getBoolean("IsRestricted", true));
    }

    @Test
    public void checkingThePasswordResetsTheTimeAndEveryWayOutStopsTheWait() {
        CheckPasswordActivityForApp.launch(host);
        Activity check = follow(host).get();
        // The flag is true for as long as the check screen is open; every way out below clears it.
        assertTrue(restricted().getBoolean("waitInRestrictMode", false));
        enter(check, "1234");
        // Signed out, the screen toasts and finishes at once, with no server round trip to wait
        // for.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
        assertFalse(restricted().getBoolean("waitInRestrictMode", true));

        signIn();
        setPassword("1234");
        restricted().edit().putInt("maxTime", 30).commit();
        CheckPasswordActivityForApp.launch(host);
        check = follow(host).get();
        enter(check, "0000");
        waitUntil(check::isFinishing);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the remaining time untouched.
        assertEquals(30, restricted().getInt("maxTime", -1));

        CheckPasswordActivityForApp.launch(host);
        check = follow(host).get();
        enter(check, "1234");
        waitUntil(check::isFinishing);
        assertEquals(0, restricted().getInt("maxTime", -1));
        assertFalse(restricted().getBoolean("waitInRestrictMode", true));

        CheckPasswordActivityForApp.launch(host);
        check = follow(host).get();
        assertTrue(restricted().getBoolean("waitInRestrictMode", false));
        // Leaving with back also finishes the screen and clears the flag.
        check.onBackPressed();
        assertTrue(check.isFinishing());
        assertFalse(restricted().getBoolean("waitInRestrictMode", true));
    }
}
