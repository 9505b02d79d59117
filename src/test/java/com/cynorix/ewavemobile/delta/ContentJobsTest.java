/*
 * End-to-end Robolectric tests of the logged-in content screens. Each test builds a new Host, logs
 * in by phone number and waits for the home fragment, then drives the screens with clicks, real
 * touch events and back presses. Expected values come from the seed file, which seedFile parses
 * anew on each call, or from the live read sets under Host.backend().getState(). Tests that edit
 * the tree from Host.seed() save the values they touch and restore them in a finally block, so a
 * failed assertion leaves no change behind for later tests. Shared helpers find the current screen
 * in container_body, scroll list rows into view before reading them, and compute the expected
 * unread counts.
 */
package com.cynorix.ewavemobile.delta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.error.NoConnectionError;
import com.cynorix.ewavemobile.delta.services.objects.response.Item;
import com.cynorix.ewavemobile.delta.services.objects.response.LogoutResponse;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.fragments.CategoriesFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.FAQsFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.ItemFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.MainFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.PushListFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.SurveyFragment;
import com.cynorix.ewavemobile.delta.ui.fragments.WebViewFragment;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import backend.StubState;

/**
 * Home, banners, categories, items, share, FAQs, pull to refresh, drawer and back, each from the
 * app's start, logged in as a seed employee, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Login phones of seed employees. The tests pair them with personal numbers 10234, 10477 and
     * 120 when they read the server's read sets.
     */
    private static final String sf_DANA = "0501234567";
    private static final String sf_AVI = "0585556677";
    private static final String sf_RUTH = "0543334455";

    //region The jobs

    @Test
    public void homeShowsBannersCategoriesAndUnreadCounts() throws Exception {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);

        // The seed holds three banners, so the pager's page count and the dot tabs must both be 3.
        ViewPager banners = main.findViewById(R.id.vp_mainFragment_banners);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabDots)).getTabCount());
        // No swipe is made, so reaching page 1 within 20 seconds shows that the pager advances on
        // its own.
        assertTrue("the banners scroll by themselves", host.waitUntil(() -> banners.getCurrentItem() == 1, 20000));

        // Each bar: title, colour, icon, and items + surveys less those the server counts as read.
        Set<String> reads = Host.backend().getState().getReads("10234");
        // The expected bars are read from the seed file on disk and indexed in the same order as
        // the list rows.
        JsonNode categories = seedFile().get("Categories");
        for (int i = 0; i < categories.size(); i++) {
            JsonNode category = categories.get(i);
            View bar = row(host, main, R.id.rv_mainFragment_bars, i);
            assertEquals(category.get("Title").asText(), text(bar, R.id.tv_rowMainFragment_title));
            // The bar background must be a ColorDrawable holding the category's RGB string parsed
            // as a colour.
            assertEquals(Color.parseColor(category.get("RGB").asText()), ((ColorDrawable) bar.getBackground()).getColor());
            ImageView icon = bar.findViewById(R.id.netImg_rowMainFragment_icon);
            // The icon is loaded asynchronously, so the test polls until the drawable is a
            // BitmapDrawable.
            assertTrue(host.waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable, 5000));
            // The expected count is derived from the seed and the server's reads, not copied from
            // the screen.
            assertBadge(host, main, i, unread(category, reads));
        }
    }

    /**
     * MainFragment's badge-error dialog shows internet_error_title as the title and internet_error
     * as the message.
     */
    @Test
    public void failedBadgesShowTheInternetErrorAndStillTheList() throws Exception {
        Host host = new Host();
        // Host.answer installs null for the badge route and returns the handler it replaced, which
        // the finally block puts back so later tests get badges again.
        BiFunction<JsonNode, JsonNode, ObjectNode> badges = Host.answer("POST /api/badge/getbadges", null);
        try {
            MainActivity main = logIn(host, sf_DANA);
            // The dialog appears only after the failed badge call returns, so the test waits until
            // it is showing.
            assertTrue(host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.internet_error_title), text(dialog.getWindow().getDecorView(), R.id.tv_dialogError_title));
            assertTrue(host.shows(main.getString(R.string.internet_error)));

            RecyclerView bars = main.findViewById(R.id.rv_mainFragment_bars);
            // The failure must not block the category list: all three bars are still bound, and
            // the first has no badge.
            assertEquals(3, bars.getAdapter().getItemCount());
            assertEquals(null, shownText(row(host, main, R.id.rv_mainFragment_bars, 0), R.id.tv_rowMainFragment_pushBadge));
        } finally {
            Host.answer("POST /api/badge/getbadges", badges);
        }
    }

    @Test
    public void bannerTapOpensItsItemSurveyOrLink() {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);

        // Banner positions follow the seed order. Position 0 opens an item, 1 a survey and 2 an
        // external link, so each tap ends on a different fragment.
        tapBanner(host, main, 0);
        waitForScreen(host, main, ItemFragment.class);
        // The item's ID travels as the id query parameter of the URL loaded into the item page's
        // web view.
        assertEquals("101", Uri.parse(loadedUrl(main, R.id.webView)).getQueryParameter("id"));
        // Back must return home before the next banner can be tapped.
        host.back();

        waitForScreen(host, main, MainFragment.class);
        tapBanner(host, main, 1);
        waitForScreen(host, main, SurveyFragment.class);
        assertEquals("סקר שביעות רצון", text(main.getWindow().getDecorView(), R.id.tv_toolbar_title));
        host.back();

        waitForScreen(host, main, MainFragment.class);
        tapBanner(host, main, 2);
        waitForScreen(host, main, WebViewFragment.class);
        // External links load into the WebViewFragment's own web view, not the item page's
        // webView.
        assertEquals("https://www.company.example/", loadedUrl(main, R.id.wv_webViewFragment_root));
    }

    @Test
    public void categoryShowsItsHeaderAndEntries() {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);
        // Bar 0 is the first seed category. The toolbar then takes that category's title and
        // colour.
        row(host, main, R.id.rv_mainFragment_bars, 0).performClick();
        waitForScreen(host, main, CategoriesFragment.class);

        assertEquals("משאבי אנוש", text(main.getWindow().getDecorView(), R.id.tv_toolbar_title));
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        // The expected list holds entries of several types in one single order, which is the order
        // the category screen shows.
        assertEquals(Arrays.asList("נוהל עבודה מהבית", "חגים וימי חופשה", "סקר שביעות רצון", "סדנת אקסל מתקדמת", "קורס עזרה ראשונה",
                "מסיבת סוף שנה", "שאלות נפוצות - שכר"), rowTitles(host, main));
        View first = row(host, main, R.id.rv_categories, 0);
        assertEquals("עדכון לשנת 2027", text(first, R.id.tv_rowCategory_subtitle));
        // The first row's date is shown in day.month.year form with dots.
        assertEquals("20.11.2026", text(first, R.id.tv_rowCategory_date));
        ImageView icon = first.findViewById(R.id.netImg_rowCategory_icon);
        assertTrue(host.waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable, 5000));
    }

    @Test
    public void itemOpensItsPageMarksItSeenAndReportsItRead() throws Exception {
        Host host = new Host();
        // The second phone maps to personal number 10477. Its welfare badge is checked before
        // anything is opened, so the later check can compare against an updated read set.
        MainActivity main = logIn(host, sf_AVI);
        JsonNode welfare = seedFile().get("Categories").get(1);
        assertBadge(host, main, 1, unread(welfare, Host.backend().getState().getReads("10477")));

        row(host, main, R.id.rv_mainFragment_bars, 1).performClick();
        waitForScreen(host, main, CategoriesFragment.class);
        // Row 1 of the welfare category is expected to be item 202, as the id parameter below
        // confirms.
        row(host, main, R.id.rv_categories, 1).performClick();
        waitForScreen(host, main, ItemFragment.class);

        Uri page = Uri.parse(loadedUrl(main, R.id.webView));
        // The page is served from the server's base URL at custompages/Item.aspx and carries the
        // item ID and the user's personal number.
        assertTrue(page.toString().startsWith(Host.backend().getUrl()));
        assertTrue(page.getPath().endsWith("/custompages/Item.aspx"));
        assertEquals("202", page.getQueryParameter("id"));
        assertEquals("10477", page.getQueryParameter("personalNumber"));
        assertEquals("נופש חברה 2027", text(main.getWindow().getDecorView(), R.id.tv_toolbar_title));
        // Opening the item reports it as read. The read is stored as "1:202", where type 1 is an
        // item, the same key format that unread builds.
        assertTrue(host.waitUntil(() -> Host.backend().getState().getReads("10477").contains("1:202"), 5000));

        host.back();
        waitForScreen(host, main, CategoriesFragment.class);
        // After back, the opened row shows the seen label.
        assertEquals(main.getString(R.string.seen), shownText(row(host, main, R.id.rv_categories, 1), R.id.tv_rowCategory_seen));
        host.back();
        waitForScreen(host, main, MainFragment.class);
        // The expected count is recomputed from the reads held now, so it already includes the new
        // 1:202 read.
        assertBadge(host, main, 1, unread(welfare, Host.backend().getState().getReads("10477")));
    }

    /**
     * A link to a PDF in an item's page opens in the PDF viewer, not as the file itself.
     */
    @Test
    public void pdfLinkInAnItemOpensInTheViewer() {
        Host host = new Host();
        MainActivity main = openFirstItem(host);

        // The web view asks the app about the link the user tapped; true keeps it from loading it.
        WebView page = main.findViewById(R.id.webView);
        String pdf = Host.backend().getUrl() + "UploadedFiles/guide.pdf";
        // A true return means the app took over the link, so the web view does not load the PDF
        // address itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pdf));
        // The PDF address is appended unencoded to the gview viewer URL, and that combined URL is
        // what the page loads next.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + pdf, shadowOf(page).getLastLoadedUrl());
        // The first item is shareable, as the next test shows, yet the share icon is hidden once
        // its page shows the PDF viewer.
        assertFalse(main.findViewById(R.id.img_toolbar_share).isShown());
    }

    @Test
    public void shareSendsTheItemLinkOnlyForSharedItems() {
        Host host = new Host();
        MainActivity main = openFirstItem(host);

        View share = main.findViewById(R.id.img_toolbar_share);
        assertTrue(share.isShown());
        share.performClick();
        // settle lets the click's work finish before the last intent sent outside the app is read
        // from host.mOutside.
        host.settle();
        Intent chooser = host.mOutside.get(host.mOutside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri link = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.getPath().endsWith("/custompages/Item.aspx"));
        assertEquals("101", link.getQueryParameter("id"));
        // The shared link is the item page URL with shared=1 and no personal number check here.
        assertEquals("1", link.getQueryParameter("shared"));

        host.back();
        waitForScreen(host, main, CategoriesFragment.class);
        // Row 1 of this category is an item that is not shareable, so its toolbar has no share
        // icon.
        row(host, main, R.id.rv_categories, 1).performClick();
        waitForScreen(host, main, ItemFragment.class);
        assertFalse(main.findViewById(R.id.img_toolbar_share).isShown());
    }

    /**
     * The share flag is in the item's parcel, so a restored item screen keeps it.
     */
    @Test
    public void anItemScreensSavedStateKeepsTheShareFlag() {
        Host host = new Host();
        MainActivity main = openFirstItem(host);

        // Host.parcelled receives the item fragment's arguments. The Item read back from the
        // "item" key must keep its ID and share flag.
        Item item = Host.parcelled(top(main).getArguments()).getParcelable("item");
        assertEquals(101, item.getID());
        assertTrue(item.isShare());
    }

    @Test
    public void faqsOpenInOrderAndShowAnAnswerOnTap() {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);
        // openFaqs goes through the first category's row 6, the FAQ entry.
        openFaqs(host, main);

        assertEquals(Arrays.asList("מתי משולמת המשכורת?", "איך מעדכנים חשבון בנק?", "מה עושים כשיש טעות בתלוש?"), questions(host, main));
        View first = row(host, main, R.id.rv_faqs, 0);
        // The answer stays hidden (shownText gives null) until the question row is tapped.
        assertEquals(null, shownText(first, R.id.tv_faqs_answer));
        first.findViewById(R.id.rl_faqs_question_row).performClick();
        assertEquals("המשכורת משולמת ב-9 לכל חודש.", shownText(first, R.id.tv_faqs_answer));
    }

    @Test
    public void pullToRefreshRedrawsWithTheServersCurrentData() throws Exception {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);
        // These edits go to the Host.seed() tree, not the file, so seedFile-based expectations
        // elsewhere are unaffected. The original titles are saved for the finally block.
        ObjectNode news = (ObjectNode) Host.seed().get("Categories").get(2);
        ObjectNode greeting = (ObjectNode) news.get("Items").get(0);
        String newsTitle = news.get("Title").asText();
        String greetingTitle = greeting.get("Title").asText();
        try {
            news.put("Title", "חדשות ועדכונים");
            // The refresh must fetch again: the home list only shows the new title if the server's
            // current data is redrawn.
            pull(host, main);
            assertTrue(host.waitUntil(() -> "חדשות ועדכונים".equals(text(row(host, main, R.id.rv_mainFragment_bars, 2), R.id.tv_rowMainFragment_title)), 5000));

            row(host, main, R.id.rv_mainFragment_bars, 2).performClick();
            waitForScreen(host, main, CategoriesFragment.class);
            // The second edit is made while the category screen is open, so this pull checks that
            // screen's own refresh.
            greeting.put("Title", "ברכת המנכ\"ל לשנה החדשה");
            pull(host, main);
            assertTrue(host.waitUntil(() -> "ברכת המנכ\"ל לשנה החדשה".equals(text(row(host, main, R.id.rv_categories, 0), R.id.tv_rowCategory_title)), 5000));
        } finally {
            news.put("Title", newsTitle);
            greeting.put("Title", greetingTitle);
        }
    }

    /**
     * When the session has expired and the logout that follows fails, the spinner stops and
     * touches reach the screen again.
     */
    @Test
    public void pullOnAnExpiredSessionWhoseLogoutFailsLeavesTheScreenUsable() {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);
        // Registers the nested MainController, whose logout fails at once with a NoConnectionError
        // and never reaches the server.
        main.getService().addController(new MainController(), true);
        // Expiring the session for the app's current header makes the next refresh fail with an
        // expired session, which leads to the failing logout.
        Host.backend().getState().expireSession(PreferencesHelper.getHeader(main));

        pull(host, main);
        // The general error toast marks the end of the failed logout path.
        assertTrue(host.waitUntil(() -> main.getString(R.string.general_error_try_again).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A real touch sequence, not performClick, so any touch blocking left over from the
        // spinner would keep the drawer closed.
        tap(main, main.findViewById(R.id.img_toolbar_hamburger));
        assertTrue(host.waitDrawing(main::isDrawerOpen, 5000));
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTwoBacksOnHomeExit() {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);

        host.openDrawer(main);
        assertEquals("דנה", text(main.getWindow().getDecorView(), R.id.tv_drawer_employee));
        // Drawer row 0 is a personal block with three fixed labels; the titled rows start at
        // position 1.
        View personal = row(host, main, R.id.rv_drawer, 0);
        assertEquals(Arrays.asList("נוכחות", "ספר טלפונים", "פנייה להנהלה"), Arrays.asList(text(personal, R.id.tv_drawer_personal_first),
                text(personal, R.id.tv_drawer_personal_second), text(personal, R.id.tv_drawer_personal_third)));
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < ((RecyclerView) main.findViewById(R.id.rv_drawer)).getAdapter().getItemCount(); i++) {
            rows.add(text(row(host, main, R.id.rv_drawer, i), R.id.tv_rowSideMenu_title));
        }
        // Drawer positions are 1 home, 2 push notifications, 3 to 5 the three categories, 6 phone
        // book and 7 logout. Position 4 is therefore the second category, whose title is checked
        // below.
        assertEquals(Arrays.asList(main.getString(R.string.drawer_home), main.getString(R.string.push_notifications), "משאבי אנוש", "רווחה",
                "חדשות החברה", main.getString(R.string.phone_book), main.getString(R.string.logout)), rows);
        row(host, main, R.id.rv_drawer, 4).performClick();
        waitForScreen(host, main, CategoriesFragment.class);
        assertEquals("רווחה", text(main.getWindow().getDecorView(), R.id.tv_toolbar_title));
        // Choosing a row must also close the drawer.
        assertTrue(host.waitDrawing(() -> !main.isDrawerOpen(), 5000));
        host.back();
        waitForScreen(host, main, MainFragment.class);

        host.openDrawer(main);
        row(host, main, R.id.rv_drawer, 2).performClick();
        waitForScreen(host, main, PushListFragment.class);
        assertTrue(host.waitDrawing(() -> !main.isDrawerOpen(), 5000));
        host.back();
        waitForScreen(host, main, MainFragment.class);

        // On home the first back only shows the exit hint and leaves the app open; a second back
        // soon after closes it.
        host.back();
        assertTrue(host.shows(main.getString(R.string.tap_twice_for_exit)));
        assertFalse(host.closed());
        host.back();
        assertTrue(host.closed());
    }
    //endregion

    //region The rules

    /**
     * A bar counts the category's items and surveys less those read; trainings, galleries and FAQs
     * never count, other categories' reads never count, and nothing unread hides the count.
     */
    @Test
    public void unreadCountIsItemsAndSurveysLessThoseRead() throws Exception {
        Host host = new Host();
        // Reads are reported for personal number 120 before login, so the first badges already
        // reflect them.
        StubState state = Host.backend().getState();
        ObjectNode ruth = new ObjectMapper().createObjectNode().put("PersonalNumber", "120");
        for (int[] read : new int[][]{{1, 301}, {2, 6}, {1, 201}}) {
            // Each pair is {Type, EntityID}, where type 1 is an item and 2 a survey, matching the
            // keys unread checks. deepCopy keeps the base node holding only the personal number.
            state.reportRead(ruth, ruth.deepCopy().put("Type", read[0]).put("EntityID", read[1]));
        }
        MainActivity main = logIn(host, sf_RUTH);
        Set<String> reads = state.getReads("120");
        JsonNode categories = seedFile().get("Categories");
        for (int i = 0; i < categories.size(); i++) {
            // Every bar is checked against the count unread derives from the same seed category
            // and read set.
            assertBadge(host, main, i, unread(categories.get(i), reads));
        }

        // A read reported after login shows only after a refresh, hence the pull that follows.
        state.reportRead(ruth, ruth.deepCopy().put("Type", 1).put("EntityID", 302));
        pull(host, main);
        // The welfare count shows once the new counts are in; the news count is then gone.
        assertBadge(host, main, 1, unread(categories.get(1), reads));
        // A null shownText means the badge is hidden, which is how a count of zero shows.
        assertEquals(null, shownText(row(host, main, R.id.rv_mainFragment_bars, 2), R.id.tv_rowMainFragment_pushBadge));
    }

    /**
     * Entries of every type are listed by SortOrder across types, and each row opens its own entry.
     */
    @Test
    public void categoryEntriesFollowSortOrderAcrossTypes() throws Exception {
        Host host = new Host();
        JsonNode welfare = Host.seed().get("Categories").get(1);
        // The original SortOrders, in the order setSortOrders writes them, for the finally block.
        int[] original = {sortOrder(welfare, "Items", 0), sortOrder(welfare, "Items", 1), sortOrder(welfare, "Trainings", 0),
                sortOrder(welfare, "Galleries", 0), sortOrder(welfare, "FAQs", 0)};
        try {
            // Worked order: FAQs 0, gallery 1, second item 2, training 3, first item 9. The list
            // below is expected in exactly that ascending order.
            setSortOrders(welfare, 9, 2, 3, 1, 0);
            MainActivity main = logIn(host, sf_DANA);
            row(host, main, R.id.rv_mainFragment_bars, 1).performClick();
            waitForScreen(host, main, CategoriesFragment.class);
            assertEquals(Arrays.asList("שאלות נפוצות - רווחה", "יום כיף בפארק", "נופש חברה 2027", "סדנת יוגה", "הטבות לחג"), rowTitles(host, main));

            // Row 0 is now the FAQ entry, so tapping it must open FAQsFragment with the FAQ's
            // title.
            row(host, main, R.id.rv_categories, 0).performClick();
            waitForScreen(host, main, FAQsFragment.class);
            assertEquals("שאלות נפוצות - רווחה", text(main.getWindow().getDecorView(), R.id.tv_toolbar_title));
        } finally {
            // The saved int array is passed as the varargs, which restores all five values.
            setSortOrders(welfare, original);
        }
    }

    /**
     * A training or survey whose SortOrder an item already holds is still listed, after the entries
     * with a SortOrder of their own.
     */
    @Test
    public void trainingOrSurveySharingAnItemsSortOrderIsStillListed() throws Exception {
        Host host = new Host();
        ObjectNode training = (ObjectNode) Host.seed().get("Categories").get(1).get("Trainings").get(0);
        ObjectNode survey = (ObjectNode) Host.seed().get("Categories").get(2).get("Survey").get(0);
        int trainingOrder = training.get("SortOrder").asInt();
        int surveyOrder = survey.get("SortOrder").asInt();
        try {
            // Both get SortOrder 1, which an item of the same category already holds.
            training.put("SortOrder", 1);
            survey.put("SortOrder", 1);
            MainActivity main = logIn(host, sf_DANA);
            row(host, main, R.id.rv_mainFragment_bars, 1).performClick();
            waitForScreen(host, main, CategoriesFragment.class);
            // The training that shares 1 is expected last of the five, after every entry that
            // keeps its own SortOrder.
            assertEquals(Arrays.asList("הטבות לחג", "נופש חברה 2027", "יום כיף בפארק", "שאלות נפוצות - רווחה", "סדנת יוגה"), rowTitles(host, main));

            host.back();
            waitForScreen(host, main, MainFragment.class);
            row(host, main, R.id.rv_mainFragment_bars, 2).performClick();
            waitForScreen(host, main, CategoriesFragment.class);
            // In the news category the survey that shares 1 is likewise expected after the items.
            assertEquals(Arrays.asList("ברכת המנכ\"ל", "פתיחת סניף חדש בחיפה", "איזה אירוע תרצו?"), rowTitles(host, main));
        } finally {
            training.put("SortOrder", trainingOrder);
            survey.put("SortOrder", surveyOrder);
        }
    }

    /**
     * A survey without questions does not open; the category stays and says there is no content.
     */
    @Test
    public void surveyWithoutQuestionsShowsTheEmptyMessage() throws Exception {
        Host host = new Host();
        ObjectNode survey = (ObjectNode) Host.seed().get("Categories").get(2).get("Survey").get(0);
        JsonNode questions = survey.get("Question");
        try {
            // putArray replaces the survey's questions with an empty array. The original node is
            // kept in questions and set back in the finally block.
            survey.putArray("Question");
            MainActivity main = logIn(host, sf_DANA);
            row(host, main, R.id.rv_mainFragment_bars, 2).performClick();
            waitForScreen(host, main, CategoriesFragment.class);
            // Row 2 of the news category is expected to be the survey.
            row(host, main, R.id.rv_categories, 2).performClick();
            assertTrue(host.waitUntil(() -> host.shows(main.getString(R.string.empty_survey)), 3000));
            // The survey must not open: the category screen stays on top after the message.
            assertTrue(top(main) instanceof CategoriesFragment);
        } finally {
            survey.set("Question", questions);
        }
    }

    /**
     * Typing three letters or more keeps the entries whose question or answer holds the text; two
     * or fewer, or clearing the box, shows them all again.
     */
    @Test
    public void faqSearchFiltersFromThreeLetters() {
        Host host = new Host();
        MainActivity main = logIn(host, sf_DANA);
        openFaqs(host, main);
        EditText search = main.findViewById(R.id.et_faqs_search);

        // Two letters do not filter, so all three questions stay.
        search.setText("מח");
        assertEquals(3, questions(host, main).size());
        // From three letters the list keeps only entries whose question or answer holds the text.
        search.setText("מחלקת");
        assertEquals(Arrays.asList("איך מעדכנים חשבון בנק?", "מה עושים כשיש טעות בתלוש?"), questions(host, main));
        search.setText("משכורת");
        assertEquals(Arrays.asList("מתי משולמת המשכורת?"), questions(host, main));
        search.setText("חופשה");
        // Text that matches nothing leaves an empty list rather than the full one.
        assertEquals(0, questions(host, main).size());
        // Clearing the box shows all entries again.
        search.setText("");
        assertEquals(3, questions(host, main).size());
    }

    /**
     * Entries that share a SortOrder are each found by a search that both match, and an entry
     * without an answer is searched by its question alone.
     */
    @Test
    public void faqSearchFindsEachEntrySharingASortOrderAndPassesOverOneWithoutAnAnswer() throws Exception {
        Host host = new Host();
        // The AQs array of the first FAQ of the first category. Entry 2 is given SortOrder 2 to
        // share it with another entry, and entry 0 loses its answer.
        JsonNode entries = Host.seed().get("Categories").get(0).get("FAQs").get(0).get("AQs");
        ObjectNode shared = (ObjectNode) entries.get(2);
        ObjectNode unanswered = (ObjectNode) entries.get(0);
        int order = shared.get("SortOrder").asInt();
        JsonNode answer = unanswered.get("A");
        try {
            shared.put("SortOrder", 2);
            // putNull keeps the A key with a JSON null, so the app sees a missing answer rather
            // than no field.
            unanswered.putNull("A");
            MainActivity main = logIn(host, sf_DANA);
            openFaqs(host, main);
            ((EditText) main.findViewById(R.id.et_faqs_search)).setText("מחלקת");
            // Both entries that share SortOrder 2 match and are kept, and the entry with a null
            // answer is searched by its question without failing the search.
            assertEquals(Arrays.asList("איך מעדכנים חשבון בנק?", "מה עושים כשיש טעות בתלוש?"), questions(host, main));
        } finally {
            shared.put("SortOrder", order);
            unanswered.set("A", answer);
        }
    }

    /**
     * Back from an item, or the toolbar's arrow on FAQs, returns to the category they came from,
     * and back from a category goes home; on home back only hints, and a second back after the two
     * seconds hints again.
     */
    @Test
    public void backRoutesDetailScreensToWhereTheyCameFrom() {
        Host host = new Host();
        MainActivity main = openFirstItem(host);
        host.back();
        waitForScreen(host, main, CategoriesFragment.class);
        assertEquals("משאבי אנוש", text(main.getWindow().getDecorView(), R.id.tv_toolbar_title));

        row(host, main, R.id.rv_categories, 6).performClick();
        waitForScreen(host, main, FAQsFragment.class);
        // On the FAQ screen the hamburger icon acts as a back arrow and returns to the category it
        // came from.
        main.findViewById(R.id.img_toolbar_hamburger).performClick();
        waitForScreen(host, main, CategoriesFragment.class);
        assertEquals("משאבי אנוש", text(main.getWindow().getDecorView(), R.id.tv_toolbar_title));

        host.back();
        waitForScreen(host, main, MainFragment.class);
        host.back();
        assertTrue(host.shows(main.getString(R.string.tap_twice_for_exit)));
        // Advances the main looper past the two-second window, so the next back counts as a new
        // first back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        host.back();
        // That back only hints again: the app stays open and home stays on top.
        assertFalse(host.closed());
        assertTrue(top(main) instanceof MainFragment);
    }
    //endregion

    //region Helpers

    /**
     * The network fails for the logout call.
     */
    public static class MainController extends com.cynorix.ewavemobile.delta.services.controller.MainController {
        /**
         * Fails every logout at once through the error listener, without any request. The token
         * and context are ignored.
         */
        @Override
        public void logout(com.android.volley.Response.Listener<LogoutResponse> iLogoutResponseListener,
                           com.android.volley.Response.ErrorListener iErrorListener, String iToken, Context iContext) {
            iErrorListener.onErrorResponse(new NoConnectionError(new IOException("no network")));
        }
    }

    /**
     * Also waits for bar row 0 to be bound, so callers can read or tap the bars at once.
     */
    private static MainActivity logIn(Host iHost, String iPhone) {
        MainActivity main = iHost.logIn(iPhone);
        waitForScreen(iHost, main, MainFragment.class);
        row(iHost, main, R.id.rv_mainFragment_bars, 0);
        return main;
    }

    /** Logs in as Dana and opens the first item of the first category. */
    private static MainActivity openFirstItem(Host iHost) {
        MainActivity main = logIn(iHost, sf_DANA);
        row(iHost, main, R.id.rv_mainFragment_bars, 0).performClick();
        waitForScreen(iHost, main, CategoriesFragment.class);
        row(iHost, main, R.id.rv_categories, 0).performClick();
        waitForScreen(iHost, main, ItemFragment.class);
        return main;
    }

    /**
     * The current screen is whatever fragment fills container_body.
     */
    private static Fragment top(MainActivity iMain) {
        return iMain.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static void waitForScreen(Host iHost, MainActivity iMain, Class<? extends Fragment> iScreen) {
        // The wait's result is not used: the assertion below checks again and, on failure, names
        // the screen reached and the texts on screen.
        iHost.waitUntil(() -> iScreen.isInstance(top(iMain)), 8000);
        assertTrue("expected " + iScreen.getSimpleName() + " but the screen is " + top(iMain) + " " + iHost.texts(), iScreen.isInstance(top(iMain)));
    }

    /**
     * The row at the position of the list now on screen, scrolled into view as a user would.
     */
    private static View row(Host iHost, MainActivity iMain, int iListId, int iPosition) {
        // The list is looked up again on each poll, because a screen change can replace it. It is
        // scrolled only while the row is unbound, and the supplier reports whether the row is
        // bound.
        BooleanSupplier bound = () -> {
            RecyclerView list = iMain.findViewById(iListId);
            if (list != null && list.getAdapter() != null && list.findViewHolderForAdapterPosition(iPosition) == null) {
                list.scrollToPosition(iPosition);
            }
            return list != null && list.findViewHolderForAdapterPosition(iPosition) != null;
        };
        // The first check runs without waiting; waitUntil is used only when the row is not bound
        // yet.
        assertTrue("no row " + iPosition + " " + iHost.texts(), bound.getAsBoolean() || iHost.waitUntil(bound, 5000));
        // The view holder is fetched again after the wait, since the one seen inside the supplier
        // is not kept.
        return ((RecyclerView) iMain.findViewById(iListId)).findViewHolderForAdapterPosition(iPosition).itemView;
    }

    private static List<String> rowTitles(Host iHost, MainActivity iMain) {
        List<String> titles = new ArrayList<>();
        // Each row is scrolled into view through row, so rows beyond the visible area are counted
        // and read too.
        for (int i = 0; i < ((RecyclerView) iMain.findViewById(R.id.rv_categories)).getAdapter().getItemCount(); i++) {
            titles.add(text(row(iHost, iMain, R.id.rv_categories, i), R.id.tv_rowCategory_title));
        }
        return titles;
    }

    private static List<String> questions(Host iHost, MainActivity iMain) {
        RecyclerView list = iMain.findViewById(R.id.rv_faqs);
        // After a search change the filter can still be pending. This waits until adapter updates
        // and layout are done before the count is read; a timeout just reads the count as it is.
        iHost.waitUntil(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested(), 3000);
        List<String> questions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            questions.add(text(row(iHost, iMain, R.id.rv_faqs, i), R.id.tv_faqs_question));
        }
        return questions;
    }

    private static void openFaqs(Host iHost, MainActivity iMain) {
        row(iHost, iMain, R.id.rv_mainFragment_bars, 0).performClick();
        waitForScreen(iHost, iMain, CategoriesFragment.class);
        row(iHost, iMain, R.id.rv_categories, 6).performClick();
        waitForScreen(iHost, iMain, FAQsFragment.class);
    }

    private static String text(View iRoot, int iId) {
        // A missing id makes findViewById return null, and the call then throws, which fails the
        // test.
        return ((TextView) iRoot.findViewById(iId)).getText().toString();
    }

    /**
     * The view's text when it is shown, else null.
     */
    private static String shownText(View iRoot, int iId) {
        TextView view = iRoot.findViewById(iId);
        // INVISIBLE and GONE both count as not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * The unread count on the home bar at the position (0 when none is shown).
     */
    private static int badge(Host iHost, MainActivity iMain, int iPosition) {
        String count = shownText(row(iHost, iMain, R.id.rv_mainFragment_bars, iPosition), R.id.tv_rowMainFragment_pushBadge);
        // A shown badge must hold a plain integer, or parseInt throws.
        return count == null ? 0 : Integer.parseInt(count);
    }

    /**
     * Waits until the home bar at the position shows the count (none for 0), and checks it.
     */
    private static void assertBadge(Host iHost, MainActivity iMain, int iPosition, int iCount) {
        // The wait's result is ignored; assertEquals reports expected and actual counts if they
        // never matched.
        iHost.waitUntil(() -> badge(iHost, iMain, iPosition) == iCount, 5000);
        assertEquals(iCount, badge(iHost, iMain, iPosition));
    }

    /**
     * The category's items and surveys that the reads ("Type:ID") do not hold.
     */
    private static int unread(JsonNode iCategory, Set<String> iReads) {
        // Example: with items 101 and 102, one survey with ID 6, and reads {"1:101", "2:6"}, the
        // result is 1. Trainings, galleries and FAQs are never counted.
        int unread = 0;
        for (JsonNode item : iCategory.get("Items")) {
            unread += iReads.contains("1:" + item.get("ID").asInt()) ? 0 : 1;
        }
        // Both the Items and Survey arrays must exist in the category, or the loop fails on null.
        for (JsonNode survey : iCategory.get("Survey")) {
            unread += iReads.contains("2:" + survey.get("ID").asInt()) ? 0 : 1;
        }
        return unread;
    }

    private static String loadedUrl(MainActivity iMain, int iWebViewId) {
        // The shadow's last loaded URL is the page the web view was told to load, whether or not
        // it rendered.
        return shadowOf((WebView) iMain.findViewById(iWebViewId)).getLastLoadedUrl();
    }

    /**
     * Swipes the banner pager to the position (the pager also scrolls by itself) and taps the
     * banner shown.
     */
    private static void tapBanner(Host iHost, MainActivity iMain, int iPosition) {
        ViewPager pager = iMain.findViewById(R.id.vp_mainFragment_banners);
        View[] page = new View[1];
        // The pager keeps scrolling by itself, so each poll moves it back to the position without
        // animation before looking for the page.
        assertTrue(iHost.waitUntil(() -> {
            if (pager.getCurrentItem() != iPosition) {
                pager.setCurrentItem(iPosition, false);
            }
            page[0] = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // A page counts only when the scroll has fully settled. For a 1080-pixel pager at
                // position 2, scrollX must be 2160 and the page's left edge must equal 2160.
                if (pager.getScrollX() == iPosition * pager.getWidth() && child.getLeft() == pager.getScrollX()) {
                    page[0] = child;
                }
            }
            return page[0] != null;
        }, 5000));
        // Taps the page found in the last successful poll.
        page[0].performClick();
    }

    /**
     * Pulls the screen down from its top as a finger would, and lets the refresh finish.
     */
    private static void pull(Host iHost, MainActivity iMain) {
        SwipeRefreshLayout swipe = iMain.findViewById(R.id.swipe_container);
        assertTrue(swipe.isEnabled());
        int[] at = new int[2];
        swipe.getLocationInWindow(at);
        // The gesture starts at the horizontal centre, 10 pixels below the top of the refresh
        // layout.
        float x = at[0] + swipe.getWidth() / 2f;
        float y = at[1] + 10;
        long start = SystemClock.uptimeMillis();
        iMain.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 60 pixels at 10 ms steps drag the finger 600 pixels down in 100 ms, far
        // enough to trigger the refresh.
        for (int i = 1; i <= 10; i++) {
            iMain.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        iMain.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, y + 600, 0));
        // Refreshing must have started when the finger lifts, and then stop within five seconds.
        assertTrue(swipe.isRefreshing());
        assertTrue(iHost.waitDrawing(() -> !swipe.isRefreshing(), 5000));
    }

    /**
     * A finger taps the middle of the view.
     */
    private static void tap(MainActivity iMain, View iView) {
        // The view's centre in window coordinates becomes the touch point.
        int[] at = new int[2];
        iView.getLocationInWindow(at);
        float x = at[0] + iView.getWidth() / 2f;
        float y = at[1] + iView.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        // Down and up 50 ms apart, dispatched through the activity, so the touch passes through
        // every parent on the way, unlike performClick.
        iMain.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        iMain.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static JsonNode seedFile() throws Exception {
        // Parsed on each call from the file, so edits made to the Host.seed() tree never show
        // here.
        return new ObjectMapper().readTree(new File(StubServer.sf_SEED_FILE));
    }

    private static int sortOrder(JsonNode iCategory, String iList, int iIndex) {
        return iCategory.get(iList).get(iIndex).get("SortOrder").asInt();
    }

    /**
     * Sets the SortOrder of the category's two items, training, gallery and FAQs, in that order.
     */
    private static void setSortOrders(JsonNode iCategory, int... iOrders) {
        // Parallel arrays: entry i names the list and index whose SortOrder gets iOrders[i]. Fewer
        // than five orders throws an ArrayIndexOutOfBoundsException.
        String[] lists = {"Items", "Items", "Trainings", "Galleries", "FAQs"};
        int[] indexes = {0, 1, 0, 0, 0};
        for (int i = 0; i < lists.length; i++) {
            ((ObjectNode) ((ArrayNode) iCategory.get(lists[i])).get(indexes[i])).put("SortOrder", iOrders[i]);
        }
    }
    //endregion
}
