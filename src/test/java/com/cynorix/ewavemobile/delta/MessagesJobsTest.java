package com.cynorix.ewavemobile.delta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.fragments.CategoriesFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.EWBaseFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.ItemFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.MainFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.PushListFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.SurveyFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.WebViewFragment;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Message list, push notification, unread counts; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    private static final String sf_PHONE = "0501234567";

    //region Jobs

    /** The drawer's messages row lists the login's messages; one opens its item; back returns. */
    @Test
    public void theDrawerMessagesRowListsTheMessagesAndOpensOne() {
        Host host = new Host();
        MainActivity main = logIn(host);

        RecyclerView list = openMessages(host, main);
        assertTrue(host.shows("פורסם נוהל עבודה מהבית"));
        assertTrue(host.shows("20.11.26"));
        assertTrue(host.shows("הכירו את אתר החברה"));
        assertTrue(host.shows("01.12.26"));

        row(list, "פורסם נוהל עבודה מהבית").performClick();
        assertTrue(host.waitUntil(() -> top(main) instanceof ItemFragment && host.shows("נוהל עבודה מהבית"), 5000));
        host.back();
        assertTrue(host.waitUntil(() -> top(main) instanceof PushListFragment, 5000));
    }

    /**
     * The device registered its instance token; a message is published and pushed; the host
     * hands the push to the manifest's messaging service, which posts a notification; its tap
     * opens the survey and marks the message read.
     */
    @Test
    public void aTappedPushNotificationOpensItsTargetAndMarksTheMessageRead() throws Exception {
        Host host = new Host();
        playLauncher();
        logIn(host);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(host.waitUntil(() -> Host.backend().getState().getDevices().stream().anyMatch(device -> token.equals(device.path("Token").asText())), 5000));
        ArrayNode messages = Host.backend().getState().getMessages();
        messages.addObject().put("ID", 80).put("Text", "סקר חדש ממתין לכם").put("PushType", 4).put("Param", "5").put("Date", "2026-12-05T08:00:00");
        try {
            push("{\"Message\":\"סקר חדש ממתין לכם\",\"p1\":\"IDSurvey\",\"p2\":\"5\"}");
            List<Notification> notifications = notifications();
            assertEquals(1, notifications.size());
            assertEquals("סקר חדש ממתין לכם", shadowOf(notifications.get(0)).getContentText());

            notifications.get(0).contentIntent.send();
            assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity && top((MainActivity) host.top()) instanceof SurveyFragment, 8000));
            assertTrue(host.shows("סקר שביעות רצון"));
            assertEquals(0, lastBadge());
        } finally {
            messages.remove(messages.size() - 1);
        }
    }

    /**
     * A message published after the first login counts on the menu icon, the drawer row and
     * the launcher badge; reading it clears all three.
     */
    @Test
    public void aNewMessageCountsOnTheMenuDrawerAndBadgeUntilItIsRead() {
        Host host = new Host();
        playLauncher();
        MainActivity first = logIn(host);
        assertEquals(0, lastBadge());
        ArrayNode messages = Host.backend().getState().getMessages();
        messages.addObject().put("ID", 80).put("Text", "הודעה חדשה").put("PushType", 1).put("Param", "https://www.company.example/new").put("Date", "2026-12-05T08:00:00");
        try {
            host.launch();
            assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity && host.top() != first && top((MainActivity) host.top()) instanceof MainFragment, 8000));
            MainActivity main = (MainActivity) host.top();
            ImageView menu = main.findViewById(R.id.img_toolbar_hamburger);
            assertEquals(R.drawable.menu_alert, shadowOf(menu.getDrawable()).getCreatedFromResId());
            assertEquals(1, lastBadge());

            RecyclerView list = openMessages(host, main);
            assertEquals("1", drawerCount(main).getText().toString());
            TextView unread = row(list, "הודעה חדשה").findViewById(R.id.tv_rowPushMessageBody);
            assertEquals(Typeface.BOLD, unread.getTypeface().getStyle());
            row(list, "הודעה חדשה").performClick();
            assertTrue(host.waitUntil(() -> top(main) instanceof WebViewFragment, 5000));
            host.back();
            assertTrue(host.waitUntil(() -> top(main) instanceof PushListFragment, 5000));
            host.back();
            assertTrue(host.waitUntil(() -> top(main) instanceof MainFragment, 5000));

            assertEquals(R.drawable.menu_white, shadowOf(menu.getDrawable()).getCreatedFromResId());
            assertEquals(0, lastBadge());
            menu.performClick();
            host.settle();
            assertEquals(View.GONE, drawerCount(main).getVisibility());
        } finally {
            messages.remove(messages.size() - 1);
        }
    }
    //endregion

    //region Rules

    /** A link, a category, a survey, and an item missing from the login data (its page). */
    @Test
    public void eachMessageTypeOpensItsTarget() {
        Host host = new Host();
        ArrayNode messages = Host.backend().getState().getMessages();
        messages.addObject().put("ID", 81).put("Text", "פריט שאינו ברשימה").put("PushType", 2).put("Param", "999").put("Date", "2026-12-06T08:00:00");
        try {
            MainActivity main = logIn(host);
            RecyclerView list = openMessages(host, main);

            row(list, "הכירו את אתר החברה").performClick();
            assertTrue(host.waitUntil(() -> top(main) instanceof WebViewFragment, 5000));
            assertEquals("https://www.company.example/", webViewUrl(main));
            host.back();
            assertTrue(host.waitUntil(() -> top(main) instanceof PushListFragment, 5000));

            row(main.findViewById(R.id.rv_push_messages), "פריט שאינו ברשימה").performClick();
            assertTrue(host.waitUntil(() -> top(main) instanceof WebViewFragment, 5000));
            assertTrue(webViewUrl(main), webViewUrl(main).contains("/custompages/Item.aspx?id=999&cn="));
            host.back();
            assertTrue(host.waitUntil(() -> top(main) instanceof PushListFragment, 5000));

            row(main.findViewById(R.id.rv_push_messages), "חדש בקטגוריית רווחה").performClick();
            assertTrue(host.waitUntil(() -> top(main) instanceof CategoriesFragment && host.shows("סדנת יוגה"), 5000));
            host.back();
            assertTrue(host.waitUntil(() -> top(main) instanceof PushListFragment, 5000));

            row(main.findViewById(R.id.rv_push_messages), "מלאו את סקר שביעות הרצון").performClick();
            assertTrue(host.waitUntil(() -> top(main) instanceof SurveyFragment && host.shows("סקר שביעות רצון"), 5000));
            host.back();
            assertTrue(host.waitUntil(() -> top(main) instanceof PushListFragment, 5000));
        } finally {
            messages.remove(messages.size() - 1);
        }
    }

    /**
     * p1 names the target (Link, IDItem, IDCategory) and p2 its address or ID; a payload with
     * an empty p1, a missing key or broken JSON posts no notification.
     */
    @Test
    public void eachPushTargetOpensAndABadPayloadPostsNothing() throws Exception {
        Host host = new Host();
        logIn(host);
        push("{\"Message\":\"ריק\",\"p1\":\"\",\"p2\":\"\"}");
        push("{\"Message\":\"חסר\",\"p1\":\"Link\"}");
        push("{\"Message\":\"שבור\",\"p1\":");
        assertEquals(0, notifications().size());

        MainActivity main = tapPush(host, "{\"Message\":\"קישור\",\"p1\":\"Link\",\"p2\":\"https://www.company.example/\"}", WebViewFragment.class);
        assertEquals("https://www.company.example/", webViewUrl(main));
        tapPush(host, "{\"Message\":\"פריט\",\"p1\":\"IDItem\",\"p2\":\"102\"}", ItemFragment.class);
        assertTrue(host.shows("חגים וימי חופשה"));
        tapPush(host, "{\"Message\":\"קטגוריה\",\"p1\":\"IDCategory\",\"p2\":\"30\"}", CategoriesFragment.class);
        assertTrue(host.shows("פתיחת סניף חדש בחיפה"));
    }

    /** A push for an item the login data does not hold opens the item screen with no share. */
    @Test
    public void aPushForAnItemMissingFromTheLoginOpensWithNothingToShare() throws Exception {
        Host host = new Host();
        logIn(host);
        MainActivity main = tapPush(host, "{\"Message\":\"פריט\",\"p1\":\"IDItem\",\"p2\":\"999\"}", ItemFragment.class);
        host.settle();
        assertTrue(top(main) instanceof ItemFragment);
        assertFalse(main.findViewById(R.id.img_toolbar_share).isShown());
    }

    /** A push for a survey the login data does not hold opens the survey screen, empty. */
    @Test
    public void aPushForASurveyMissingFromTheLoginOpensWithNoQuestions() throws Exception {
        Host host = new Host();
        logIn(host);
        MainActivity main = tapPush(host, "{\"Message\":\"סקר\",\"p1\":\"IDSurvey\",\"p2\":\"999\"}", SurveyFragment.class);
        host.settle();
        assertTrue(top(main) instanceof SurveyFragment);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_surveyFragment_questions)).getAdapter().getItemCount());
    }

    /**
     * The second push's notification does not reuse the first push's pending intent and extras,
     * so its tap opens its own target.
     */
    @Test
    public void aSecondPushBeforeTheFirstIsTappedOpensItsOwnTarget() throws Exception {
        Host host = new Host();
        logIn(host);
        push("{\"Message\":\"קישור\",\"p1\":\"Link\",\"p2\":\"https://www.company.example/\"}");
        tapPush(host, "{\"Message\":\"פריט\",\"p1\":\"IDItem\",\"p2\":\"102\"}", ItemFragment.class);
        assertTrue(host.shows("חגים וימי חופשה"));
    }

    /**
     * For a target name that the app does not know, the messaging service still posts the
     * notification, and its tap opens the app.
     */
    @Test
    public void aPushForATargetTheAppDoesNotKnowStillNotifiesAndOpensTheApp() throws Exception {
        Host host = new Host();
        MainActivity first = logIn(host);
        push("{\"Message\":\"הדרכה חדשה\",\"p1\":\"IDTraining\",\"p2\":\"7\"}");
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals("הדרכה חדשה", shadowOf(notifications.get(0)).getContentText());
        notifications.get(0).contentIntent.send();
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity && host.top() != first && top((MainActivity) host.top()) instanceof MainFragment, 8000));
    }

    /**
     * With no saved read set (first run) every current message counts as seen; after that a
     * message counts until its text is saved as read.
     */
    @Test
    public void theUnreadCountIsTheMessagesWhoseTextIsNotSavedAsRead() {
        Host host = new Host();
        MainActivity main = logIn(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(4, prefs.getStringSet("pushID", null).size());
        assertEquals(0, main.calculateUnreadPush());

        prefs.edit().putStringSet("pushID", new HashSet<>(Arrays.asList("פורסם נוהל עבודה מהבית"))).commit();
        assertEquals(3, main.calculateUnreadPush());
    }
    //endregion

    //region Helpers

    private static MainActivity logIn(Host iHost) {
        MainActivity main = iHost.logIn(sf_PHONE);
        assertTrue(iHost.waitUntil(() -> top(main) instanceof MainFragment, 5000));
        return main;
    }

    /** Opens the drawer with the menu icon and taps its messages row (the drawer's third row). */
    private static RecyclerView openMessages(Host iHost, MainActivity iMain) {
        iMain.findViewById(R.id.img_toolbar_hamburger).performClick();
        iHost.settle();
        RecyclerView drawer = iMain.findViewById(R.id.rv_drawer);
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(iHost.waitUntil(() -> top(iMain) instanceof PushListFragment, 5000));
        return iMain.findViewById(R.id.rv_push_messages);
    }

    private static TextView drawerCount(MainActivity iMain) {
        RecyclerView drawer = iMain.findViewById(R.id.rv_drawer);
        return drawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_drawer_push_num);
    }

    private static View row(RecyclerView iList, String iText) {
        for (int i = 0; i < iList.getChildCount(); i++) {
            TextView body = iList.getChildAt(i).findViewById(R.id.tv_rowPushMessageBody);
            if (iText.equals(body.getText().toString())) {
                return iList.getChildAt(i);
            }
        }
        throw new AssertionError("no message row " + iText);
    }

    private static EWBaseFragment top(MainActivity iMain) {
        return iMain.getFragmentSwapper().getTopFragmentExtendsClass(EWBaseFragment.class);
    }

    private static String webViewUrl(MainActivity iMain) {
        return shadowOf((WebView) iMain.findViewById(R.id.wv_webViewFragment_root)).getLastLoadedUrl();
    }

    /** Hands the push to the app, taps its notification and waits for the target screen. */
    private static MainActivity tapPush(Host iHost, String iJson, Class<? extends EWBaseFragment> iTarget) throws Exception {
        push(iJson);
        notifications().get(0).contentIntent.send();
        assertTrue(iHost.waitUntil(() -> iHost.top() instanceof MainActivity && iTarget.isInstance(top((MainActivity) iHost.top())), 8000));
        return (MainActivity) iHost.top();
    }

    /** The host hands a push to the service the manifest names for MESSAGING_EVENT. */
    private static void push(String iJson) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        FirebaseMessagingService service = Robolectric.setupService(Class.forName(name).asSubclass(FirebaseMessagingService.class));
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("message", iJson).build());
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Plays a launcher that shows badges: it takes the badge broadcast that ShortcutBadger sends. */
    private static void playLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName("home.launcher", "home.launcher.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /** The badge counts the launcher got, in order. */
    private static List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                counts.add(intent.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    private static int lastBadge() {
        List<Integer> counts = badges();
        return counts.get(counts.size() - 1);
    }
    //endregion
}
