package com.cynorix.ewavemobile.delta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.services.objects.response.Login;
import com.cynorix.ewavemobile.delta.services.objects.response.PersonalAreaAllActions;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.LoginWithCodeActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.fragments.MainFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.PersonalZoneFragment;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiFunction;

import backend.StubState;

/**
 * Jobs from the launcher against the backend stand-in: start and the update dialog, phone
 * login, SMS code, device registration, resume, session expiry and log out; then the rules they
 * rest on: the update decision, the phone check and the error codes' dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** Seed employee 10234, active. */
    private static final String sf_PHONE = "0501234567";
    /** Seed employee 10477, active, used only by the device registration test. */
    private static final String sf_OTHER_PHONE = "0585556677";
    /** Seed employee 10590, not active. */
    private static final String sf_INACTIVE_PHONE = "0507778899";

    private final StubState mState = Host.backend().getState();

    //region Jobs

    @Test
    public void startOffersAnOptionalUpdateAndNotNowGoesOn() {
        // This node is the server's live data, so a Version put here is what the app reads at
        // start. The old value is kept so it can be restored.
        ObjectNode settings = mState.getAppSettingsNode();
        JsonNode version = settings.get("Version");
        try {
            // A Version the app treats as newer, with Mandatory left as seeded. The dialog must
            // show its positive button, and its negative button must lead on to login.
            settings.put("Version", 5.0);
            Host host = new Host();
            host.launch();
            AlertDialog dialog = updateDialog(host);
            assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            host.waitFor(LoginActivity.class);
        } finally {
            // Runs even when an assertion failed, so later tests start from the seeded version.
            settings.set("Version", version);
        }
    }

    @Test
    public void phoneLoginMakesAnSmsCodeAndOpensTheCodeScreen() {
        Host host = new Host();
        host.launch();
        // Codes pile up in the shared output, and an earlier test may already have left one. So
        // the check is for a new, different code, not just any code.
        String before = Host.smsCode(sf_PHONE);
        askForCode(host, sf_PHONE);
        assertNotNull(Host.smsCode(sf_PHONE));
        assertNotEquals(before, Host.smsCode(sf_PHONE));
    }

    @Test
    public void smsCodeKeepsTheTokenAndOpensHome() {
        Host host = new Host();
        MainActivity main = host.logIn(sf_PHONE);
        // Home is the MainFragment, tagged with its simple class name. The header token the app
        // stored must name a session the server holds open.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName()).isVisible());
        assertTrue(mState.isSessionOpen(PreferencesHelper.getHeader(main)));
    }

    @Test
    public void loginRegistersTheDevice() {
        // The phone's device id (Robolectric's phone has none), new for each run of the server.
        String deviceId = Long.toHexString(System.nanoTime());
        // Gives the phone the id that the registration is later looked up by as its UDID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Host host = new Host();
        host.logIn(sf_OTHER_PHONE);
        // 10477 is the seed employee behind sf_OTHER_PHONE.
        JsonNode device = device("10477", deviceId);
        assertNotNull(device);
        // The registration must carry the Firebase instance token the app had at login.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.path("Token").asText());
    }

    /**
     * A failed device registration does not leave the code screen behind a progress dialog.
     */
    @Test
    public void failedDeviceRegistrationStillOpensHome() throws Exception {
        BiFunction<JsonNode, JsonNode, ObjectNode> register = Host.answer("POST /api/data/registerdevice", null);
        try {
            Host host = new Host();
            MainActivity main = host.logIn(sf_PHONE);
            // Reaching home with an open session shows that login went on past the failed
            // registration.
            assertTrue(mState.isSessionOpen(PreferencesHelper.getHeader(main)));
        } finally {
            Host.answer("POST /api/data/registerdevice", register);
        }
    }

    @Test
    public void restartResumesTheSavedSessionAndRegistersAgain() {
        Host host = new Host();
        host.logIn(sf_PHONE);
        // This is the last code printed for the phone. A fresh login after the restart would print
        // a newer one, and the equality below would then fail.
        String code = Host.smsCode(sf_PHONE);
        // Clears what the app held in memory but leaves its stored token, as a new process would.
        newProcess();

        Host again = new Host();
        again.launch();
        again.waitFor(MainActivity.class);
        // No new code was printed, so the saved session was used. The GCM token that newProcess
        // cleared holds the Firebase token again.
        assertEquals(code, Host.smsCode(sf_PHONE));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), MaccabiApplication.getInstance().getGcmToken());
    }

    @Test
    public void expiredSessionLogsOutAndAsksForTheNewCode() {
        Host host = new Host();
        host.logIn(sf_PHONE);
        String token = PreferencesHelper.getHeader(host.top());
        String code = Host.smsCode(sf_PHONE);
        // The server drops the session behind the stored token while the app still keeps that
        // token, so the next start meets an expired session.
        mState.expireSession(token);

        Host again = new Host();
        again.launch();
        LoginWithCodeActivity codeScreen = again.waitFor(LoginWithCodeActivity.class);
        // A toast tells of the expiry. The app has already asked for a new code for the same
        // phone, so the code screen opens without the phone step.
        assertEquals(codeScreen.getString(R.string.expired_t), ShadowToast.getTextOfLatestToast());
        assertNotEquals(code, Host.smsCode(sf_PHONE));
        type(codeScreen, R.id.et_loginWithCode_input, Host.smsCode(sf_PHONE));
        codeScreen.findViewById(R.id.btnSendCode).performClick();
        again.waitFor(MainActivity.class);
        assertTrue(mState.isSessionOpen(PreferencesHelper.getHeader(again.top())));
    }

    @Test
    public void drawerLogoutAsksCancelKeepsConfirmEnds() {
        Host host = new Host();
        MainActivity main = host.logIn(sf_PHONE);
        String token = PreferencesHelper.getHeader(main);

        host.openDrawer(main);
        clickRow(host, main, R.id.rv_drawer, main.getString(R.string.logout));
        // The question comes up in a dialog over home. texts() also reads the latest dialog's
        // views, so shows() can find it.
        assertTrue(host.waitUntil(() -> host.shows(main.getString(R.string.are_you_sure)), 3000));
        // First round: cancelling must leave home on top and the session open.
        clickDialogButton(host, R.id.btn_simpleDialog_negative);
        host.settle();
        assertSame(main, host.top());
        assertTrue(mState.isSessionOpen(token));

        // Second round: confirming ends the session on the server and returns to the login screen.
        host.openDrawer(main);
        clickRow(host, main, R.id.rv_drawer, main.getString(R.string.logout));
        assertTrue(host.waitUntil(() -> host.shows(main.getString(R.string.are_you_sure)), 3000));
        clickDialogButton(host, R.id.btn_simpleDialog_positive);
        host.waitFor(LoginActivity.class);
        assertFalse(mState.isSessionOpen(token));
    }

    @Test
    public void personalZoneLogoutTileEndsTheSession() {
        Host host = new Host();
        MainActivity main = host.logIn(sf_PHONE);
        String token = PreferencesHelper.getHeader(main);
        // The Logout tile's title comes from the login answer's personal-area actions, matched by
        // link type ignoring case. If several actions match, the last one wins.
        String logoutTitle = null;
        for (PersonalAreaAllActions action : MaccabiApplication.getInstance().getLogin().getPersonalAreaAllActions()) {
            if ("Logout".equalsIgnoreCase(action.getLinkType())) {
                logoutTitle = action.getTitle();
            }
        }

        host.openDrawer(main);
        // This entry sits in the drawer, so it is shown and can be tapped only while the drawer is
        // open.
        View allActions = main.findViewById(R.id.ll_drawer_all_actions_personal_zone);
        assertTrue(allActions.isShown());
        allActions.performClick();
        // PersonalZoneFragment is found by its simple class name as tag. Once it exists, its list
        // can be searched for the Logout row.
        host.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(PersonalZoneFragment.class.getSimpleName()) != null, 3000);
        clickRow(host, main, R.id.rv_personal_zone, logoutTitle);
        assertTrue(host.waitUntil(() -> host.shows(main.getString(R.string.are_you_sure)), 3000));
        clickDialogButton(host, R.id.btn_simpleDialog_positive);
        host.waitFor(LoginActivity.class);
        assertFalse(mState.isSessionOpen(token));
    }
    //endregion

    //region Rules

    @Test
    public void mandatoryUpdateOffersOnlyTheStore() {
        ObjectNode settings = mState.getAppSettingsNode();
        JsonNode version = settings.get("Version");
        JsonNode mandatory = settings.get("Mandatory");
        try {
            // With Mandatory true, the dialog must hide the negative button and offer only the
            // store.
            settings.put("Version", 4.1);
            settings.put("Mandatory", true);
            Host host = new Host();
            host.launch();
            AlertDialog dialog = updateDialog(host);
            assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Tapping the store button finishes the app. closed() runs one more step, so the
            // finishing screen is taken off the stack.
            assertTrue(host.closed());
            // The store intent names no activity of this package, so Host kept it among the
            // outside intents. Its data must end with this package's store page.
            Intent store = host.mOutside.get(host.mOutside.size() - 1);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().endsWith("details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        } finally {
            settings.set("Version", version);
            settings.set("Mandatory", mandatory);
        }
    }

    @Test
    public void phoneOfAnotherLengthShowsTheErrorAndSendsNothing() {
        Host host = new Host();
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        String before = Host.smsCode(sf_PHONE);
        // One digit short of and one digit over sf_PHONE's ten. Each number must bring up the
        // phone error dialog, which is closed before the next try.
        for (String phone : new String[]{"050123456", "05012345678"}) {
            type(login, R.id.et_PhoneNumber, phone);
            login.findViewById(R.id.btnLogin).performClick();
            assertTrue(host.waitUntil(() -> host.shows(login.getString(R.string.error_phone_num)), 3000));
            clickDialogButton(host, R.id.btn_simpleDialog_negative);
        }
        // Lets anything the taps started finish before checking that the screen stayed and no new
        // sf_PHONE code was printed.
        host.settle();
        assertSame(login, host.top());
        assertEquals(before, Host.smsCode(sf_PHONE));
    }

    @Test
    public void unknownAndInactiveNumbersShowTheirDialogs() {
        Host host = new Host();
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        // An unknown number and the seeded inactive one, each paired with the dialog text the app
        // must show for the server's answer.
        String[][] cases = {{"0509999999", login.getString(R.string.no_user)}, {sf_INACTIVE_PHONE, login.getString(R.string.user_not_activated)}};
        for (String[] phoneAndMessage : cases) {
            type(login, R.id.et_PhoneNumber, phoneAndMessage[0]);
            login.findViewById(R.id.btnLogin).performClick();
            assertTrue(host.waitUntil(() -> host.shows(phoneAndMessage[1]), 5000));
            clickDialogButton(host, R.id.btn_simpleDialog_negative);
        }
        assertSame(login, host.top());
    }

    @Test
    public void emptyAndWrongCodesShowTheirDialogs() {
        Host host = new Host();
        host.launch();
        LoginWithCodeActivity codeScreen = askForCode(host, sf_PHONE);

        // Sending with the field empty must stop at the empty-code dialog.
        codeScreen.findViewById(R.id.btnSendCode).performClick();
        assertTrue(host.waitUntil(() -> host.shows(codeScreen.getString(R.string.error_code_empty)), 3000));
        clickDialogButton(host, R.id.btn_simpleDialog_negative);

        // The server's codes run from 1000 to 9999.
        type(codeScreen, R.id.et_loginWithCode_input, "0000");
        codeScreen.findViewById(R.id.btnSendCode).performClick();
        assertTrue(host.waitUntil(() -> host.shows(codeScreen.getString(R.string.incorrect_code)), 5000));
        // A wrong code must leave the code screen on top.
        assertSame(codeScreen, host.top());
    }
    //endregion

    //region Helpers

    private static LoginWithCodeActivity askForCode(Host iHost, String iPhone) {
        // Types the phone on the login screen and taps login. It returns once the code screen is
        // on top; otherwise waitFor fails the test.
        LoginActivity login = iHost.waitFor(LoginActivity.class);
        type(login, R.id.et_PhoneNumber, iPhone);
        login.findViewById(R.id.btnLogin).performClick();
        return iHost.waitFor(LoginWithCodeActivity.class);
    }

    /**
     * The app's process ends: what it held only in memory is gone, its stored preferences stay.
     */
    private static void newProcess() {
        // Clears the GCM token and swaps in an empty login answer. Stored preferences, such as the
        // header token, stay as they are.
        MaccabiApplication.getInstance().setGcmToken(null);
        MaccabiApplication.getInstance().setLogin(new Login());
    }

    private JsonNode device(String iPersonalNumber, String iDeviceId) {
        // Returns the first registration whose personal number and UDID both match, or null when
        // none was stored.
        for (JsonNode device : mState.getDevices()) {
            if (device.path("PersonalNumber").asText().equals(iPersonalNumber) && device.path("UDID").asText().equals(iDeviceId)) {
                return device;
            }
        }
        return null;
    }

    private static AlertDialog updateDialog(Host iHost) {
        // Waits up to 8 s for the latest alert dialog to be showing, and takes that dialog as the
        // update prompt.
        assertTrue(iHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 8000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void type(Activity iActivity, int iId, String iText) {
        ((EditText) iActivity.findViewById(iId)).setText(iText);
    }

    /**
     * Taps the menu icon once the drawer has closed from an earlier tap.
     */
    private static void clickDialogButton(Host iHost, int iId) {
        // Uses the latest dialog Robolectric recorded, of any kind. It taps the button with the
        // given id and fails unless that dialog closes within 3 s.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(iId).performClick();
        assertTrue(iHost.waitUntil(() -> !dialog.isShowing(), 3000));
    }

    /**
     * Scrolls the list to the row that shows the text and taps the row.
     */
    private static void clickRow(Host iHost, Activity iActivity, int iListId, String iText) {
        RecyclerView list = (RecyclerView) iActivity.findViewById(iListId);
        // Rows exist as views only once bound, so the list is scrolled to its last item before the
        // text is searched.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("no row shows " + iText, iHost.waitUntil(() -> Host.find(list, iText) != null, 3000));
        View row = Host.find(list, iText);
        // find returns the text view itself. Climbing its parents until one is clickable reaches
        // the row that handles the tap.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    //endregion
}
