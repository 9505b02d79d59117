/*
 * Robolectric tests that drive the app from login through one category's survey, training and
 * gallery screens, and check both what the screens show and what the backend state records. Each
 * test builds its own Host, logs in with a seed employee's phone, opens the category and works
 * through the screens with the text-based helpers at the end. Those helpers look for views in the
 * latest showing dialog first and the top activity second, tap them, and run the main looper until
 * a text or view appears. Backend state is read before and after user actions so that the tests
 * can compare stored answers, reads and training registrations. The default time zone and the
 * replaced backend answers are put back in finally blocks.
 */
package com.cynorix.ewavemobile.delta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.services.EWService;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.RegisterTrainingRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.Galleries;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.fragments.EWBaseFragment;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

import backend.StubState;

/**
 * Survey, training and gallery, each reached from the app's start: log in, tap
 * a category on the home screen, tap the entry. A tall screen keeps every row of a list bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SurveyTrainingGalleryJobsTest {

    /**
     * Phone and personal number of the main seed employee; the state assertions look up data by
     * the personal number, while login uses the phone.
     */
    private static final String sf_PHONE = "0501234567";
    private static final String sf_PERSONAL_NUMBER = "10234";
    /** Another seed employee, whose read reports no other test makes. */
    private static final String sf_OTHER_PHONE = "0585556677";
    private static final String sf_OTHER_PERSONAL_NUMBER = "10477";
    /**
     * The helpers match these strings against on-screen text exactly, so each must equal what the
     * backend serves, character for character.
     */
    private static final String sf_CATEGORY = "משאבי אנוש";
    private static final String sf_SURVEY = "סקר שביעות רצון";
    private static final String sf_Q_TEXT = "מה דעתך על סביבת העבודה?";
    private static final String sf_Q_HOUR = "באיזו שעה נוח לך להגיע למשרד?";
    private static final String sf_Q_DATE = "מתי תרצה לקבוע שיחת משוב?";
    private static final String sf_Q_CHOICE = "האם היית ממליץ על החברה לחבריך?";
    private static final String sf_Q_RANGE = "דרג את שביעות רצונך מ-1 עד 5";
    private static final String sf_Q_CHECKBOXES = "אילו הטבות חשובות לך?";
    private static final String sf_TRAINING = "סדנת אקסל מתקדמת";
    private static final String sf_LONG_TRAINING = "קורס עזרה ראשונה";
    private static final String sf_GALLERY = "מסיבת סוף שנה";
    private static final String sf_TRAINING_PLACE = "חדר הדרכה 3, קומה 2";
    private static final String sf_CATEGORY_MESSAGE = "חדש בקטגוריית רווחה";

    //region Survey

    @Test
    public void surveyIsFilledSentStoredAndThenShownAsAnswered() {
        Host host = new Host();
        // Sending stores answers and a read for this employee, so using the second employee keeps
        // these assertions apart from the main employee's data.
        openSurvey(host, sf_OTHER_PHONE);
        assertTrue(host.shows("שתי דקות של מחשבה"));
        // Each question type has its own input widget in its row, and every one of them must be
        // visible before it is filled in.
        assertTrue(row(host, sf_Q_TEXT).findViewById(R.id.et_rowQuestion_editText).isShown());
        assertTrue(row(host, sf_Q_HOUR).findViewById(R.id.tv_rowQuestion_hourOrDatePicker).isShown());
        assertTrue(row(host, sf_Q_DATE).findViewById(R.id.tv_rowQuestion_hourOrDatePicker).isShown());
        assertTrue(row(host, sf_Q_CHOICE).findViewById(R.id.ll_rowQuestion_radioGroup).isShown());
        assertTrue(row(host, sf_Q_RANGE).findViewById(R.id.bubbleSeekBar).isShown());
        assertTrue(row(host, sf_Q_CHECKBOXES).findViewById(R.id.rv_rowQuestion_checkBoxRecycler).isShown());

        ((EditText) row(host, sf_Q_TEXT).findViewById(R.id.et_rowQuestion_editText)).setText("נעימה");
        // Tapping the hour field opens a TimePickerDialog; the test takes the latest dialog, sets
        // 8 and 30, and confirms it, which the field then shows as 08:30.
        row(host, sf_Q_HOUR).findViewById(R.id.tv_rowQuestion_hourOrDatePicker).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row(host, sf_Q_DATE).findViewById(R.id.tv_rowQuestion_hourOrDatePicker).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so the 0 passed here is the first month, which
        // the field shows as 01.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(host, "כן");
        // Dragging to the far right sets the range answer to the bar's maximum, which is stored as
        // 5.
        dragToEnd((SeekBar) row(host, sf_Q_RANGE).findViewById(R.id.bubbleSeekBar));
        assertTrue(host.shows("08:30"));
        assertTrue(host.shows("15/01/2027"));
        click(host, string(R.string.send_survey));

        await(host, string(R.string.success_post_survey));
        // One entry for each answered question, keyed by question id. The checkbox question has no
        // entry because no option was checked.
        assertEquals(List.of("51=נעימה", "52=08:30", "53=15/01/2027", "54=כן", "55=5"),
                answers(Host.backend().getState().getSurveyAnswers(sf_OTHER_PERSONAL_NUMBER, 5)));
        // Sending also records a read of this survey for the employee.
        assertTrue(Host.backend().getState().getReads(sf_OTHER_PERSONAL_NUMBER).contains("2:5"));
        // Confirming the success dialog returns to the category, where the training is listed and
        // the survey's send button is gone.
        click(host, string(R.string.ok));
        assertTrue(host.shows(sf_TRAINING));
        assertFalse(host.shows(string(R.string.send_survey)));

        // Once the survey has been sent, opening it again shows the already-sent dialog instead of
        // the form.
        click(host, sf_SURVEY);
        assertTrue(host.shows(string(R.string.survey_dialog_when_sent)));
    }

    @Test
    public void mandatoryQuestionsLeftEmptyAreNamedAndNothingIsSent() {
        Host host = new Host();
        openSurvey(host, sf_PHONE);
        // Stored answers are captured before sending so the final assertion can prove that nothing
        // changed.
        ArrayNode before = Host.backend().getState().getSurveyAnswers(sf_PERSONAL_NUMBER, 5);
        ((EditText) row(host, sf_Q_TEXT).findViewById(R.id.et_rowQuestion_editText)).setText("טובה");
        click(host, "כן");
        click(host, string(R.string.send_survey));

        // The error dialog names the mandatory questions that are still empty: the range question
        // is listed, while the choice question, which was answered, is not.
        View errors = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Host.find(errors, string(R.string.survey_error_title)));
        assertNotNull(Host.find(errors, sf_Q_RANGE));
        assertNull(Host.find(errors, sf_Q_CHOICE));
        // Pending work is allowed to run, so a send that slipped through would show its success
        // text and change the stored answers.
        host.settle();
        assertFalse(host.shows(string(R.string.success_post_survey)));
        assertEquals(before, Host.backend().getState().getSurveyAnswers(sf_PERSONAL_NUMBER, 5));
    }

    @Test
    public void eachCheckedOptionIsSentAsItsOwnAnswer() {
        Host host = new Host();
        openSurvey(host, sf_PHONE);
        click(host, "לא");
        dragToEnd((SeekBar) row(host, sf_Q_RANGE).findViewById(R.id.bubbleSeekBar));
        checkOption(host, "חדר כושר");
        checkOption(host, "חניה");
        checkOption(host, "ימי גיבוש");
        // Tapping an option a second time unchecks it, so only the other two checked options are
        // expected in what is sent.
        checkOption(host, "חניה");
        click(host, string(R.string.send_survey));

        await(host, string(R.string.success_post_survey));
        // Each checked option is a separate entry under the same question id.
        assertEquals(List.of("54=לא", "55=5", "56=חדר כושר", "56=ימי גיבוש"),
                answers(Host.backend().getState().getSurveyAnswers(sf_PERSONAL_NUMBER, 5)));
    }

    /**
     * A survey left before it is sent and opened again shows the slider where the user left it.
     */
    @Test
    public void reopenedSurveyShowsTheRangeAnswerOnTheSlider() {
        Host host = new Host();
        openSurvey(host, sf_PHONE);
        SeekBar range = (SeekBar) row(host, sf_Q_RANGE).findViewById(R.id.bubbleSeekBar);
        dragToEnd(range);
        assertEquals(5, range.getProgress());
        // Going back before sending returns to the category, which is recognised by the gallery
        // entry.
        host.back();
        await(host, sf_GALLERY);

        click(host, sf_SURVEY);
        await(host, string(R.string.send_survey));
        // The screen is rebuilt when it reopens, so the bar is looked up again rather than reusing
        // the earlier reference.
        assertEquals(5, ((SeekBar) row(host, sf_Q_RANGE).findViewById(R.id.bubbleSeekBar)).getProgress());
    }

    /** Survey 15, sent earlier on this phone, does not mark survey 5 as sent. */
    @Test
    public void aSentSurveyWhoseIdHoldsThisSurveysIdLeavesItOpen() {
        Host host = new Host();
        openCategory(host, sf_PHONE);
        Context app = RuntimeEnvironment.getApplication();
        // The preferences are written after login, so the login phone can be read, and before the
        // survey is tapped, so they are already in place when it opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("mNumberSurvey", PreferencesHelper.getLoginPhone(app)).putString("surveyId", "15").commit();
        click(host, sf_SURVEY);
        await(host, string(R.string.send_survey));
        assertFalse(host.shows(string(R.string.survey_dialog_when_sent)));
    }
    //endregion

    //region Training

    @Test
    public void trainingShowsTheServersRegistrationAndEachPressChangesIt() {
        Host host = new Host();
        StubState state = Host.backend().getState();
        openCategory(host, sf_PHONE);
        // The starting registration is read from the backend rather than assumed, and each
        // expected label below is chosen from it.
        boolean registered = state.getTrainingRegistrations(sf_PERSONAL_NUMBER).contains(7);
        click(host, sf_TRAINING);
        await(host, string(registered ? R.string.cancel_registration : R.string.register_me));
        assertTrue(host.shows("12.01.2027"));
        assertTrue(host.shows(sf_TRAINING_PLACE));

        // Two presses flip the registration and then flip it back, so the loop ends in the state
        // it started with.
        for (int press = 0; press < 2; press++) {
            clickId(host, R.id.btn_register);
            registered = !registered;
            await(host, string(registered ? R.string.cancel_registration : R.string.register_me));
            assertEquals(registered, state.getTrainingRegistrations(sf_PERSONAL_NUMBER).contains(7));
            // The registered banner is shown exactly when the server holds the registration.
            assertEquals(registered, host.top().findViewById(R.id.ll_trainings_registered).isShown());
            // Reopened, the screen shows what the server holds now.
            host.back();
            click(host, sf_TRAINING);
            await(host, string(registered ? R.string.cancel_registration : R.string.register_me));
        }
        // This leaves the employee unregistered before leaving, so the button then reads "register
        // me".
        if (registered) {
            clickId(host, R.id.btn_register);
            await(host, string(R.string.register_me));
        }
        // This link leaves the training screen and returns to the category.
        clickId(host, R.id.tv_no_tnx);
        assertTrue(host.shows(sf_GALLERY));
        assertFalse(host.shows(string(R.string.register_me)));
    }

    @Test
    public void registeringWhatTheServerAlreadyHoldsShowsTheRegisteredState() throws Exception {
        Host host = new Host();
        StubState state = Host.backend().getState();
        openUnregisteredTraining(host, sf_LONG_TRAINING, 8);

        // The same employee registers elsewhere while this screen still offers "register me".
        AtomicBoolean done = new AtomicBoolean();
        // The same request the screen sends is made directly through the service; both callbacks
        // set the flag, so the wait ends on either success or error.
        EWService service = Robolectric.setupService(EWService.class);
        service.getController(MainController.class).registerUserToTraining(response -> done.set(true), error -> done.set(true),
                new RegisterTrainingRequest(sf_PERSONAL_NUMBER, "8"), PreferencesHelper.getHeader(host.top()));
        assertTrue(host.waitUntil(done::get, 5000));
        assertTrue(state.getTrainingRegistrations(sf_PERSONAL_NUMBER).contains(8));

        // The screen still offers "register me", so this press asks to register for something the
        // server already holds.
        clickId(host, R.id.btn_register);
        await(host, string(R.string.cancel_registration));
        assertTrue(host.top().findViewById(R.id.ll_trainings_registered).isShown());
    }

    /**
     * Leaving the training before the server answers a register or an unregister press keeps the
     * app running, and the server's answer holds when the training is opened again. The test holds
     * the backend stand-in's state while it leaves, so the answer comes after.
     */
    @Test
    public void leavingBeforeTheServerAnswersKeepsTheAppAndTheAnswer() {
        Host host = new Host();
        StubState state = Host.backend().getState();
        openUnregisteredTraining(host, sf_TRAINING, 7);

        // Each pass reopens the training, so the first press registers the employee and the second
        // unregisters them, which matches the expected values true then false.
        for (boolean registered : new boolean[]{true, false}) {
            // Both the press and the back run while this thread holds the state's lock.
            synchronized (state) {
                host.top().findViewById(R.id.btn_register).performClick();
                host.back();
            }
            // Once the lock is released the server's answer arrives after the screen has gone, and
            // the app must still show the category.
            host.settle();
            assertTrue(host.shows(sf_GALLERY));
            assertEquals(registered, state.getTrainingRegistrations(sf_PERSONAL_NUMBER).contains(7));
            click(host, sf_TRAINING);
            await(host, string(registered ? R.string.cancel_registration : R.string.register_me));
        }
    }

    /**
     * The server's times are read as UTC and shown in the phone's zone shifted back three hours,
     * so in UTC+3 they read as sent; a one-day training shows "end - start", a longer one a date
     * range and no time.
     */
    @Test
    public void trainingTimeTextFollowsTheDates() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is changed for the whole process, so the finally block restores it for the
        // tests that run later.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
        try {
            Host host = new Host();
            openCategory(host, sf_PHONE);
            click(host, sf_TRAINING);
            TextView time = (TextView) await(host, R.id.tv_training_time);
            // Under UTC+3 the one-day training's text is exactly this string.
            assertEquals("12:00 - 9:00", time.getText().toString());
            assertTrue(time.isShown());
            host.back();

            click(host, sf_LONG_TRAINING);
            await(host, R.id.btn_register);
            assertFalse(host.top().findViewById(R.id.tv_training_time).isShown());
            // The leading ".*" allows any text before each of the two dates.
            assertTrue(((TextView) host.top().findViewById(R.id.tv_training_date)).getText().toString().matches(".*01\\.02\\.2027 - .*03\\.02\\.2027"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
    //endregion

    //region Gallery

    @Test
    public void galleryShowsTheGridOpensThePagerAndSavesTheShownImage() {
        Host host = new Host();
        openCategory(host, sf_PHONE);
        click(host, sf_GALLERY);
        await(host, string(R.string.image_gallery));
        assertTrue(host.shows("דצמבר 2026"));
        RecyclerView grid = host.top().findViewById(R.id.rv_gallery);
        // Because the screen is tall, all three images are bound as grid children at the same
        // time.
        assertEquals(3, grid.getChildCount());

        // Tapping the second cell opens the pager dialog at index 1, the same position as the
        // cell.
        grid.getChildAt(1).findViewById(R.id.nIv_gallery).performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        ViewPager viewPager = pager.findViewById(R.id.vp_dialog_gallery);
        assertEquals(1, viewPager.getCurrentItem());
        // The swipe's coordinates are computed from the pager's width, so the test waits for
        // layout to give it a size.
        assertTrue(host.waitUntil(() -> viewPager.getWidth() > 0, 3000));
        swipeToNext(viewPager);
        assertTrue(host.waitUntil(() -> viewPager.getCurrentItem() == 2, 3000));

        // The download requests the image of the page currently shown, so its file name differs
        // from the one in the permission test, which saves the image at index 0.
        pager.findViewById(R.id.iv_gallery_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Host.backend().getUrl() + "UploadedImages/galleries/3/3.png", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals(string(R.string.image_saved), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The creation date is in the gallery's parcel, so a restored gallery keeps it.
     */
    @Test
    public void galleryScreensSavedStateKeepsTheCreationDate() {
        Host host = new Host();
        openCategory(host, sf_PHONE);
        click(host, sf_GALLERY);
        await(host, string(R.string.image_gallery));
        // The key "galariess" is the one under which the fragment's arguments hold the gallery.
        Galleries gallery = top(host).getArguments().getParcelable("galariess");
        assertNotNull(gallery.getCreateDate());
        // The gallery read back after Host.parcelled must carry the same creation date.
        Galleries restored = Host.parcelled(top(host).getArguments()).getParcelable("galariess");
        assertEquals(gallery.getCreateDate(), restored.getCreateDate());
    }

    @Test
    public void downloadWithoutStoragePermissionAsksForItFirst() {
        Host host = new Host();
        openCategory(host, sf_PHONE);
        click(host, sf_GALLERY);
        await(host, string(R.string.image_gallery));
        // Permission is denied after the gallery has opened, so it only affects the download tap.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = host.top().findViewById(R.id.rv_gallery);
        grid.getChildAt(0).findViewById(R.id.nIv_gallery).performClick();
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.iv_gallery_download);
        download.performClick();
        // Without permission, the app first shows a dialog explaining why it is needed and starts
        // no download.
        await(host, string(R.string.request_write_to_external_storage_permission_download));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());

        // The user agrees, and then allows it in the system prompt (Host plays that part).
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simpleDialog_positive).performClick();
        // The first download tap does not download after permission is granted, so the test taps
        // the same view again.
        assertTrue(host.waitUntil(() -> AppUtils.isWritePhoneStorageGranted(host.top()), 3000));
        download.performClick();
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Host.backend().getUrl() + "UploadedImages/galleries/3/1.png", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    /**
     * The gallery's or the training's answer that comes after the user went back from the
     * category (opened from a message) to the messages opens nothing.
     */
    @Test
    public void anAnswerAfterLeavingTheCategoryOpensNothing() throws Exception {
        Host host = new Host();
        MainActivity main = host.logIn(sf_PHONE);
        // Calls and entries pair up by index: the gallery request goes with the first entry and
        // the training request with the second.
        String[] calls = {"POST /api/galleries/getgalleryimages", "POST /api/employee/getemployeetrainings"};
        String[] entries = {"יום כיף בפארק", "סדנת יוגה"};
        host.openDrawer(main);
        click(host, string(R.string.push_notifications));
        // Clicks reach the messages screen only after the drawer has closed.
        assertTrue(host.waitDrawing(() -> !main.isDrawerOpen(), 5000));
        for (int i = 0; i < calls.length; i++) {
            click(host, sf_CATEGORY_MESSAGE);
            await(host, entries[i]);
            CountDownLatch left = new CountDownLatch(1);
            AtomicReference<BiFunction<JsonNode, JsonNode, ObjectNode>> own = new AtomicReference<>();
            // The handler for this call is replaced by one that holds the answer until the latch
            // opens, waiting at most ten seconds. The handler that Host.answer returns is kept in
            // own.
            own.set(Host.answer(calls[i], (employee, body) -> {
                try {
                    left.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // After the wait, the replaced handler builds the real answer, so only its timing
                // changes.
                return own.get().apply(employee, body);
            }));
            try {
                click(host, entries[i]);
                host.back();
                await(host, sf_CATEGORY_MESSAGE);
                // The answer is released only after the screen is back on the messages, so it
                // arrives after the category has been left.
                left.countDown();
                host.settle();
            } finally {
                // Counting down a second time here stops a failed step from leaving the handler
                // waiting; counting down at zero has no effect.
                left.countDown();
                // The original handler is put back so later calls and tests get normal answers.
                Host.answer(calls[i], own.get());
            }
            assertTrue(host.shows(sf_CATEGORY_MESSAGE));
            assertFalse(host.shows(entries[i]));
        }
    }
    //endregion

    //region Helpers

    private static void openCategory(Host iHost, String iPhone) {
        iHost.logIn(iPhone);
        // Categories appear after login finishes loading, so the test waits up to five seconds
        // before tapping.
        assertTrue(iHost.waitUntil(() -> find(iHost, sf_CATEGORY) != null, 5000));
        click(iHost, sf_CATEGORY);
        await(iHost, sf_GALLERY);
    }

    private static void openSurvey(Host iHost, String iPhone) {
        openCategory(iHost, iPhone);
        click(iHost, sf_SURVEY);
        await(iHost, string(R.string.send_survey));
        // Fails if this employee's survey was already sent, because every survey test needs the
        // form.
        assertFalse(iHost.shows(string(R.string.survey_dialog_when_sent)));
    }

    /**
     * Opens the training from the category, first unregistering the employee if the server holds
     * a registration, so that the screen offers "register me".
     */
    private static void openUnregisteredTraining(Host iHost, String iTraining, int iId) {
        openCategory(iHost, sf_PHONE);
        click(iHost, iTraining);
        // The registration is checked after the tap; if the server holds one, the test waits for
        // the cancel label and presses once to remove it.
        if (Host.backend().getState().getTrainingRegistrations(sf_PERSONAL_NUMBER).contains(iId)) {
            await(iHost, string(R.string.cancel_registration));
            clickId(iHost, R.id.btn_register);
        }
        await(iHost, string(R.string.register_me));
    }

    private static EWBaseFragment top(Host iHost) {
        // Returns the topmost fragment in the main activity's swapper that extends EWBaseFragment.
        return ((MainActivity) iHost.top()).getFragmentSwapper().getTopFragmentExtendsClass(EWBaseFragment.class);
    }

    private static String string(int iId) {
        return RuntimeEnvironment.getApplication().getString(iId);
    }

    /** "IDQuestion=Answer" of each stored answer. */
    private static List<String> answers(ArrayNode iAnswers) {
        assertNotNull(iAnswers);
        List<String> result = new ArrayList<>();
        for (JsonNode answer : iAnswers) {
            // path gives a missing node instead of null, so an entry without an id shows as 0
            // rather than throwing.
            result.add(answer.path("IDQuestion").asInt() + "=" + answer.path("Answer").asText());
        }
        return result;
    }

    /** Taps the view showing the text (or its first clickable parent), on the dialog if one is up. */
    private static void click(Host iHost, String iText) {
        View view = find(iHost, iText);
        // On failure, the message lists every text on the screen.
        assertNotNull(iText + " is not in " + iHost.texts(), view);
        // Labels are often not clickable themselves, so the tap climbs to the nearest clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        step(iHost);
    }

    private static void clickId(Host iHost, int iId) {
        iHost.top().findViewById(iId).performClick();
        step(iHost);
    }

    /** Lets the main looper run once. */
    private static void step(Host iHost) {
        // An always-true condition with a zero timeout returns right after a single pass of the
        // looper.
        iHost.waitUntil(() -> true, 0);
    }

    /** Runs the app until a view shows exactly the text. */
    private static void await(Host iHost, String iText) {
        // Waits up to eight seconds; the message lists the screen's texts when it fails.
        assertTrue(iText + " is not in " + iHost.texts(), iHost.waitUntil(() -> find(iHost, iText) != null, 8000));
    }

    /** Runs the app until the screen shows the view. */
    private static View await(Host iHost, int iId) {
        // The view must exist and be shown, so a view inflated but hidden does not count.
        assertTrue(iHost.texts().toString(), iHost.waitUntil(() -> iHost.top().findViewById(iId) != null && iHost.top().findViewById(iId).isShown(), 8000));
        return iHost.top().findViewById(iId);
    }

    /** The survey row (a child of the question list) that shows the question. */
    private static View row(Host iHost, String iQuestion) {
        View view = find(iHost, iQuestion);
        assertNotNull(iQuestion, view);
        // Climbs until the parent is the RecyclerView, so the result is the list item that holds
        // every widget of the question.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The checkbox is found through the parent of the option's text, so the text and its checkbox
     * must share one parent.
     */
    private static void checkOption(Host iHost, String iOption) {
        ((View) find(iHost, iOption).getParent()).findViewById(R.id.cb_rowCheckBox_checkbox).performClick();
    }

    private static View find(Host iHost, String iText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing; otherwise the latest dialog, even if
        // dismissed, would hide the activity's views.
        View found = dialog != null && dialog.isShowing() ? Host.find(dialog.getWindow().getDecorView(), iText) : null;
        return found != null ? found : Host.find(iHost.top().getWindow().getDecorView(), iText);
    }

    /** A finger drags the thumb from the left end to the right end. */
    private static void dragToEnd(SeekBar iBar) {
        // The touch starts at x equal to 1 and moves in quarters; for a bar 400 pixels wide the
        // moves are at 100, 200, 300 and 400, and the release is at 400.
        float y = iBar.getHeight() / 2f;
        touch(iBar, MotionEvent.ACTION_DOWN, 1, y);
        for (int step = 1; step <= 4; step++) {
            touch(iBar, MotionEvent.ACTION_MOVE, iBar.getWidth() * step / 4f, y);
        }
        touch(iBar, MotionEvent.ACTION_UP, iBar.getWidth(), y);
    }

    /** A finger swipes from right to left across the pager. */
    private static void swipeToNext(View iView) {
        // For a pager 400 pixels wide the finger goes down at 360, moves in steps of 40 down to
        // 40, and lifts at 40, crossing most of a page.
        float y = iView.getHeight() / 2f;
        float width = iView.getWidth();
        touch(iView, MotionEvent.ACTION_DOWN, width * 0.9f, y);
        for (int step = 1; step <= 8; step++) {
            touch(iView, MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.1f), y);
        }
        touch(iView, MotionEvent.ACTION_UP, width * 0.1f, y);
    }

    private static void touch(View iView, int iAction, float iX, float iY) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same, and the meta state is 0; each event is
        // sent straight to the view.
        MotionEvent event = MotionEvent.obtain(now, now, iAction, iX, iY, 0);
        iView.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool once the view has handled it.
        event.recycle();
    }
    //endregion
}
