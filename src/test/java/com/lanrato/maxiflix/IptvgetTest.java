/*
 * Robolectric tests drive the iptvget screen against an ApiServer on the loopback interface, over
 * real HTTP. Each test points Constant.API_URL at the server, signs in through SignInActivity and
 * waits for the account answer to reach the screen. The static server's accounts map holds the
 * key, login, password and expiry it handed out, so assertions compare the screen against those
 * values. Answers arrive on other threads, so waitFor mixes real sleeps with advancing the main
 * looper. Ad callbacks and timers are likewise run by idling the looper.
 */
package com.lanrato.maxiflix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import apistub.ApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrato.util.Constant;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IptvgetTest {
    static final String APP = "com.example.iptvplayer";
    /**
     * Created only while this field is null and then reused. Its accounts map keeps what earlier
     * requests created, so tests read expected values from it instead of fixed numbers.
     */
    static ApiServer api;

    @Before
    public void startApi() throws Exception {
        if (api == null) {
            // Port 0 lets the system choose a free port; url() reports the one actually bound.
            api = new ApiServer(0);
        }
        // Reassigned before every test because login() reads this static field each time it sends
        // a request.
        Constant.API_URL = api.url();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds, each sleeping 10 ms of real time for the HTTP thread and then running
        // 10 ms of main-looper tasks. That is roughly 10 seconds at most.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more, so a condition that never became true fails the test here.
        assertTrue(done.getAsBoolean());
    }

    static void signIn(SignInActivity signIn, String email, String password) {
        ((TextView) signIn.findViewById(R.id.edt_email)).setText(email);
        ((TextView) signIn.findViewById(R.id.edt_password)).setText(password);
        // The click only starts an asynchronous request, so callers must waitFor its outcome.
        signIn.findViewById(R.id.button_login).performClick();
    }

    /**
     * Signs in with the demo account and waits for SignInActivity to finish, which it does only on
     * success. It then builds the screen and treats a non-empty activation key as proof that the
     * account answer was applied. It returns the controller so a test can drive the lifecycle
     * afterwards.
     */
    static ActivityController<iptvget> open() throws InterruptedException {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn(signIn, "demo@example.com", "demo1234");
        waitFor(signIn::isFinishing);
        ActivityController<iptvget> screen = Robolectric.buildActivity(iptvget.class).setup();
        waitFor(() -> text(screen.get(), R.id.activation_key).length() > 0);
        return screen;
    }

    /**
     * Dialog does not share Activity's findViewById, hence the two overloads.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String validity() {
        // Key "1" is the user_id the demo login returns, as the sign-in test asserts. exp_date is
        // held in Unix seconds.
        long expiry = api.accounts.get("1").get("exp_date").getAsLong();
        // The factor of 1000 turns seconds into the milliseconds Date takes. hh with a gives a
        // 12-hour clock with AM/PM in the JVM's default timezone.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date(expiry * 1000));
    }

    static void installApp(Activity screen) {
        PackageInfo app = new PackageInfo();
        app.packageName = APP;
        // Makes a package named APP visible to package lookups. Tests then advance the looper so
        // the screen can notice it.
        shadowOf(screen.getPackageManager()).installPackage(app);
    }

    static void watchVideos(Activity screen) {
        screen.findViewById(R.id.checkbox_rewardedvideo).performClick();
        screen.findViewById(R.id.checkbox_rewardedvideo2).performClick();
        // One second of looper time lets the posted loaded, opened, reward and closed callbacks
        // run for both clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The tests pass #b3b3b3 with false for the locked state and #27b850 with true for the
     * unlocked one. Both labels and both click areas are checked together.
     */
    static void assertUnlocked(iptvget screen, String color, boolean enabled) {
        for (int id : new int[] {R.id.download, R.id.extend}) {
            assertEquals(Color.parseColor(color), ((TextView) screen.findViewById(id)).getCurrentTextColor());
        }
        assertEquals(enabled, screen.findViewById(R.id.downloadview).isEnabled());
        assertEquals(enabled, screen.findViewById(R.id.extendview).isEnabled());
    }

    @Test
    public void opensSignedInWithTheAccount() throws Exception {
        iptvget screen = open().get();
        assertEquals(screen.getString(R.string.get_free_iptv_account), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // A set DISPLAY_HOME_AS_UP bit means the toolbar shows the up arrow.
        assertNotEquals(0, screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals("1800", text(screen, R.id.channels));
        assertEquals("2500", text(screen, R.id.movies));
        assertEquals(api.accounts.get("1").get("code").getAsString(), text(screen, R.id.activation_key));
        assertEquals(validity(), text(screen, R.id.validityview));
        assertUnlocked(screen, "#b3b3b3", false);
        JsonElement expiry = api.accounts.get("1").remove("exp_date"); // an answer without the validity
        // A second screen is built while exp_date is absent. The key still arrives, so the wait
        // works, and the validity is expected to stay empty.
        iptvget without = Robolectric.buildActivity(iptvget.class).setup().get();
        waitFor(() -> text(without, R.id.activation_key).length() > 0);
        // Restored before the assertion, so a failing check cannot leave later requests without an
        // expiry.
        api.accounts.get("1").add("exp_date", expiry);
        assertEquals("", text(without, R.id.validityview));
    }

    @Test
    public void signedOutOpensSignIn() {
        // Robolectric gives each test fresh preferences, so no login is stored. The screen is
        // expected to toast and start SignInActivity with isOtherScreen set.
        iptvget screen = Robolectric.buildActivity(iptvget.class).setup().get();
        assertEquals(screen.getString(R.string.login_first, screen.getString(R.string.login_first_report)), ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isOtherScreen", false));
    }

    @Test
    public void signInKeepsTheUserOnlyWithTheRightPassword() throws Exception {
        iptvget screen = Robolectric.buildActivity(iptvget.class).setup().get();
        // Built from the intent the screen started, as a user would reach it.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        signIn(signIn, "demo@example.com", "wrong");
        // The text is the server's refusal message, shown through SignInActivity's toast.
        waitFor(() -> ShadowToast.showedToast("Wrong e-mail or password"));
        assertFalse(MyApplication.getInstance().getIsLogin());
        // A refused login must leave the form open for another attempt.
        assertFalse(signIn.isFinishing());
        signIn(signIn, "demo@example.com", "demo1234");
        waitFor(signIn::isFinishing);
        assertTrue(MyApplication.getInstance().getIsLogin());
        assertEquals("1", MyApplication.getInstance().getLoginUserId());
    }

    @Test
    public void copyPutsTheKeyOnTheClipboard() throws Exception {
        iptvget screen = open().get();
        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals(text(screen, R.id.activation_key), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.copyed_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsTheUseOfTheKey() throws Exception {
        iptvget screen = open().get();
        screen.findViewById(R.id.info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.activation_key), text(dialog, R.id.title_dialog));
        assertEquals(screen.getString(R.string.use_of_activiation_key), text(dialog, R.id.content_dialog));
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void installStepOpensTheStoreAndTicksOnceInstalled() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class); // the host creates the providers of the manifest
        iptvget screen = open().get();
        CheckBox box = screen.findViewById(R.id.checkbox_installapp);
        box.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sample IPTV Player", text(dialog, R.id.Appname));
        assertEquals("Plays the channels of your IPTV account.", text(dialog, R.id.Appdescription));
        // The icon is fetched asynchronously from the server's icon URL, so the test waits for the
        // drawable instead of asserting at once.
        waitFor(() -> ((ImageView) dialog.findViewById(R.id.Appicon)).getDrawable() != null);
        dialog.findViewById(R.id.bt_close).performClick();
        // Closing the dialog is expected to open the store page for APP. The box stays unticked
        // until that package exists.
        assertEquals("market://details?id=" + APP, shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(box.isChecked());
        installApp(screen);
        // A second of looper time gives the screen's timer a chance to see the installed package.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(box.isChecked());
        assertFalse(box.isEnabled());
    }

    @Test
    public void rewardedVideosTickAndLockTheirBoxes() throws Exception {
        iptvget screen = open().get();
        for (int id : new int[] {R.id.checkbox_rewardedvideo, R.id.checkbox_rewardedvideo2}) {
            CheckBox box = screen.findViewById(id);
            assertTrue(box.isEnabled());
            // The click only requests the ad, so the box is still unticked. It ticks after idle()
            // runs the posted callbacks, and is then disabled.
            box.performClick();
            assertFalse(box.isChecked());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(box.isChecked());
            assertFalse(box.isEnabled());
        }
    }

    @Test
    public void allStepsUnlockDownloadAndExtend() throws Exception {
        iptvget screen = open().get();
        // With the install done and both videos watched, both actions are expected to unlock.
        installApp(screen);
        watchVideos(screen);
        assertUnlocked(screen, "#27b850", true);
    }

    @Test
    public void downloadQueuesTheList() throws Exception {
        iptvget screen = open().get();
        installApp(screen);
        watchVideos(screen);
        screen.findViewById(R.id.downloadview).performClick();
        DownloadManager manager = (DownloadManager) screen.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        JsonObject account = api.accounts.get("1");
        // The URL embeds the login and password the server generated, so it is built from the
        // accounts map.
        assertEquals("https://iptv-provider.example/download_iptvlist.php?login=" + account.get("login").getAsString()
                + "&password=" + account.get("password").getAsString() + "&type=iptv&key=YOUR_SERVICE_KEY", request.getUri().toString());
        // The list is expected to be saved in the public Downloads folder.
        File list = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MaxiFlix_IPTV.m3u");
        assertEquals(list.getPath(), request.getDestination().getPath());
    }

    @Test
    public void extendWatchesBothVideosAgainAndExtendsTheAccount() throws Exception {
        iptvget screen = open().get();
        installApp(screen);
        watchVideos(screen);
        // Read before extending, for comparison with the new expiry.
        long expiry = api.accounts.get("1").get("exp_date").getAsLong();
        screen.findViewById(R.id.extendview).performClick();
        // Extend is expected to clear both video boxes first; the videos must be watched again
        // before the extension goes through.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) screen.findViewById(R.id.checkbox_rewardedvideo)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkbox_rewardedvideo2)).isChecked());
        watchVideos(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the answer takes longer
        View dateview = screen.findViewById(R.id.dateview);
        // The date row turning #09c517 is taken as the sign that the extend answer was applied.
        waitFor(() -> dateview.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) dateview.getBackground()).getColor() == Color.parseColor("#09c517"));
        // Expects 30 days, that is 30 × 86400 = 2,592,000 seconds, added to the expiry read
        // earlier. The server adds its period to the later of now and the old expiry, and an
        // account's first expiry lies ahead of now.
        assertEquals(expiry + 30 * 24 * 60 * 60, api.accounts.get("1").get("exp_date").getAsLong());
        // Waits specifically for the extension dialog, because another dialog may still be the
        // latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog(), R.id.title_dialog).equals(screen.getString(R.string.extended_dialog_title)));
        assertEquals(screen.getString(R.string.extended_dialog_content) + " " + validity(), text(ShadowDialog.getLatestDialog(), R.id.content_dialog));
        // validity() re-reads exp_date, so it now reflects the extended expiry.
        assertEquals(validity(), text(screen, R.id.validityview));
    }

    @Test
    public void upArrowLeavesTheScreen() throws Exception {
        ActivityController<iptvget> controller = open();
        iptvget screen = controller.get();
        // android.R.id.home is the id the up arrow delivers as a menu item.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // Running the lifecycle through to destroy should stop the screen's timer. The install
        // below then must not tick the box.
        controller.pause().stop().destroy();
        installApp(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((CheckBox) screen.findViewById(R.id.checkbox_installapp)).isChecked()); // its timer ended with it
    }

    @Test
    @Config(qualifiers = "ar")
    public void rightToLeftLocaleLaysOutRightToLeft() throws Exception {
        iptvget screen = open().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, screen.findViewById(R.id.copy).getLayoutDirection());
    }
}
