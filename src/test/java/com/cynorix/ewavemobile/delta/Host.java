package com.cynorix.ewavemobile.delta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.services.EWService;
import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;
import com.cynorix.ewavemobile.delta.ui.activities.LoginWithCodeActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.StubServer;
import backend.StubState;

/**
 * Plays the host's part for the tests and the start command: Android starts the app's activities
 * from their intents, creates the bound EWService, shows the permission prompt (the user allows),
 * and time passes on the main looper. The backend stand-in runs on this machine, and the app's
 * base URL setting points at it.
 */
public class Host {

    private static StubServer sServer;
    private static final ByteArrayOutputStream sOutput = new ByteArrayOutputStream();

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /** Intents that another app would handle (browser, dialer, chooser, store). */
    public final List<Intent> mOutside = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> mAnswered = new ArrayList<>();
    private Bitmap mFrame;

    /** Starts the backend stand-in once per JVM and points the app's base URL at it. */
    public static synchronized StubServer backend() {
        if (sServer == null) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new TeeStream(out, sOutput), true, StandardCharsets.UTF_8));
            try {
                sServer = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ewave.baseUrl", "http://127.0.0.1:" + sServer.getPort() + "/");
        }
        return sServer;
    }

    public Host() {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        EWService service = Robolectric.setupService(EWService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EWService.class), service.onBind(null));
    }

    /** Starts the app the way the launcher does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return top();
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** Lets the main looper, the clock and the network run until nothing is pending (at most 3 s). */
    public void settle() {
        waitUntil(() -> false, 3000);
    }

    /** Runs the app until the condition holds; false when it does not within the time. */
    public boolean waitUntil(BooleanSupplier iCondition, long iTimeoutMs) {
        long end = System.currentTimeMillis() + iTimeoutMs;
        while (true) {
            step();
            if (iCondition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(30);
        }
    }

    /** Waits until the top activity is of the class. */
    public <T extends Activity> T waitFor(Class<T> iClass) {
        waitUntil(() -> iClass.isInstance(top()), 8000);
        if (!iClass.isInstance(top())) {
            throw new AssertionError("expected " + iClass.getSimpleName() + " but the screen is " + top() + " " + texts());
        }
        return iClass.cast(top());
    }

    public void back() {
        top().onBackPressed();
        step();
    }

    /** Logs in from the launcher with the phone number and the SMS code the server printed. */
    public MainActivity logIn(String iPhone) {
        launch();
        Activity login = waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_PhoneNumber)).setText(iPhone);
        login.findViewById(R.id.btnLogin).performClick();
        Activity code = waitFor(LoginWithCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_loginWithCode_input)).setText(smsCode(iPhone));
        code.findViewById(R.id.btnSendCode).performClick();
        MainActivity main = waitFor(MainActivity.class);
        settle();
        return main;
    }

    /** Lets the drawer finish closing, taps the menu icon and lets the drawer slide open. */
    public void openDrawer(MainActivity iMain) {
        waitDrawing(() -> !iMain.isDrawerOpen(), 5000);
        iMain.findViewById(R.id.img_toolbar_hamburger).performClick();
        if (!waitDrawing(iMain::isDrawerOpen, 5000)) {
            throw new AssertionError("the drawer did not open");
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(mStack)) {
            Activity activity = controller.get();
            ShadowActivity shadow = shadowOf(activity);
            while ((next = shadow.getNextStartedActivity()) != null) {
                start(next);
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && !mAnswered.contains(request)) {
                mAnswered.add(request);
                // The user allows what the app asks for.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            if (activity.isFinishing()) {
                boolean wasTop = activity == top();
                mStack.remove(controller);
                controller.pause().stop().destroy();
                if (wasTop && !mStack.isEmpty()) {
                    mStack.get(mStack.size() - 1).restart().resume();
                }
            }
        }
    }

    private void start(Intent iIntent) {
        ComponentName component = iIntent.getComponent();
        Application app = RuntimeEnvironment.getApplication();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            mOutside.add(iIntent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            if (!mStack.isEmpty() && !top().isFinishing()) {
                mStack.get(mStack.size() - 1).pause().stop();
            }
            if ((iIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (ActivityController<? extends Activity> old : new ArrayList<>(mStack)) {
                    if (old.get().getClass() == type) {
                        mStack.remove(old);
                        old.destroy();
                    }
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, iIntent);
            mStack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the app until the condition holds, drawing the top screen at each frame as the display
     * does: Robolectric draws none by itself, and view animations (the drawer's slide, the refresh
     * spinner) advance only when drawn.
     */
    public boolean waitDrawing(BooleanSupplier iCondition, long iTimeoutMs) {
        BooleanSupplier frame = () -> {
            drawFrame();
            return iCondition.getAsBoolean();
        };
        drawFrame();
        return waitUntil(frame, iTimeoutMs);
    }

    private void drawFrame() {
        Activity activity = top();
        View window = activity == null ? null : activity.getWindow().getDecorView();
        if (window == null || window.getWidth() == 0 || window.getHeight() == 0) {
            return;
        }
        if (mFrame == null || mFrame.getWidth() != window.getWidth() || mFrame.getHeight() != window.getHeight()) {
            mFrame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        }
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(window);
            if (info == null) {
                return;
            }
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        window.draw(new Canvas(mFrame));
    }

    /** The app's task is gone (the last screen finished). */
    public boolean closed() {
        step();
        return mStack.isEmpty();
    }

    /** The texts a user sees: the top screen and a dialog over it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public boolean shows(String iText) {
        for (String text : texts()) {
            if (text.contains(iText)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View iView, List<String> iTexts) {
        if (!iView.isShown()) {
            return;
        }
        if (iView instanceof TextView) {
            CharSequence text = ((TextView) iView).getText();
            if (text != null && text.toString().trim().length() > 0) {
                iTexts.add(text.toString().trim());
            }
        }
        if (iView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) iView;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), iTexts);
            }
        }
    }

    /** The shown text view that reads iText, within iView. */
    public static View find(View iView, String iText) {
        if (!iView.isShown()) {
            return null;
        }
        if (iView instanceof TextView && iText.equals(String.valueOf(((TextView) iView).getText()).trim())) {
            return iView;
        }
        if (iView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) iView).getChildCount(); i++) {
                View found = find(((ViewGroup) iView).getChildAt(i), iText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SMS code that the backend stand-in printed last for the phone number. */
    public static String smsCode(String iPhone) {
        Matcher matcher = Pattern.compile("SMS code for " + iPhone + ": (\\S+)").matcher(sOutput.toString(StandardCharsets.UTF_8));
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /**
     * The backend stand-in's data in memory (changes show in its next answers).
     */
    static ObjectNode seed() throws Exception {
        Field field = StubState.class.getDeclaredField("mSeed");
        field.setAccessible(true);
        return (ObjectNode) field.get(backend().getState());
    }

    /**
     * Makes the backend stand-in answer the call with iHandler (a null handler is "no such call");
     * returns the handler it had.
     */
    @SuppressWarnings("unchecked")
    static BiFunction<JsonNode, JsonNode, ObjectNode> answer(String iCall, BiFunction<JsonNode, JsonNode, ObjectNode> iHandler) throws Exception {
        Field field = StubServer.class.getDeclaredField("mSecuredCalls");
        field.setAccessible(true);
        return ((Map<String, BiFunction<JsonNode, JsonNode, ObjectNode>>) field.get(backend())).put(iCall, iHandler);
    }

    /**
     * The bundle as Android restores it after keeping a screen's state away from the app: written
     * to a parcel and read back.
     */
    public static Bundle parcelled(Bundle iBundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(iBundle);
            parcel.setDataPosition(0);
            return parcel.readBundle(Host.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    private static void sleep(long iMs) {
        try {
            Thread.sleep(iMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Copies the JVM's output to the console and keeps it for reading. */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream mFirst;
        private final java.io.OutputStream mSecond;

        TeeStream(java.io.OutputStream iFirst, java.io.OutputStream iSecond) {
            mFirst = iFirst;
            mSecond = iSecond;
        }

        @Override
        public synchronized void write(int b) throws java.io.IOException {
            mFirst.write(b);
            mSecond.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws java.io.IOException {
            mFirst.write(b, off, len);
            mSecond.write(b, off, len);
        }
    }
}
