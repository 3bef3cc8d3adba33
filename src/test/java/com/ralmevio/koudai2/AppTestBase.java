package com.ralmevio.koudai2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.stub.StubServer;
import com.ralmevio.koudai2.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // Counting starts before any screen exists, so first requests are counted.
        watchRequests();
        System.setProperty(RequestManager.SERVER_PROPERTY, server.url());
        // These statics survive from the previous test in the same JVM. They are reset so each
        // test starts like a fresh launch.
        AppContext.initialized = false;
        AppContext.isMainActivityAlive = false;
        AppContext.locationCity = null;
        AppContext.currentArea = null;
    }

    @After
    public void stopServer() {
        // the test's last requests are answered first, so that none is left counted as pending for the next test
        settle();
        server.stop();
        System.clearProperty(RequestManager.SERVER_PROPERTY);
    }

    /** Runs the main looper until the app and the stand-in have been quiet for a while. */
    protected void settle() {
        watchRequests();
        long deadline = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        // Returns after 100 ms with no pending request and fails after 15 s. Each pass runs posted
        // callbacks, then sleeps so network threads can progress.
        while (System.currentTimeMillis() - quietSince < 100) {
            ShadowLooper.idleMainLooper();
            sleep(10);
            if (pendingRequests.get() > 0) {
                quietSince = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > deadline) {
                fail(pendingRequests.get() + " requests still unanswered");
            }
        }
    }

    /**
     * Static because the queue belongs to the RequestManager singleton and can outlive a test
     * instance.
     */
    private static final AtomicInteger pendingRequests = new AtomicInteger();
    private static RequestQueue watchedQueue;

    /** Counts the app's Volley requests from queued to delivered, to know when the app has its answers. */
    private static void watchRequests() {
        try {
            Field field = RequestManager.class.getDeclaredField("queue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(RequestManager.getInstance());
            // The listener is added once per queue, since a second one would count each request
            // twice. A new queue resets the count.
            if (queue != watchedQueue) {
                watchedQueue = queue;
                pendingRequests.set(0);
                // Events may arrive on Volley's threads, hence the atomic counter.
                queue.addRequestEventListener((request, event) -> {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        pendingRequests.incrementAndGet();
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        pendingRequests.decrementAndGet();
                    }
                });
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // Fails after 10 s. Each pass runs main-looper work and gives background threads time.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected void advance(long millis) {
        // Runs delayed posts that fall due within the given time on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the screen that the activity's last Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the Intent, so each started screen can be followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** The user comes back to a screen that another one covered. */
    protected void comeBack(Activity activity) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    /** Starts the screen that the activity's last Intent names; the user leaves it and comes back before the stand-in answers. */
    protected <T extends Activity> T leftWhileLoading(Activity from, Class<T> screen) {
        T activity;
        // While this lock is held, the server cannot answer, so pause and resume happen with the
        // request still pending. settle after the block lets the answers through.
        synchronized (server) { // the stand-in answers each request while holding its own lock
            activity = follow(from, screen);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        }
        settle();
        return activity;
    }

    /** Whether a loading dialog is still showing. */
    protected static boolean loadingShown() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof com.ralmevio.koudai2.ui.LoadingDialog && d.isShowing());
    }

    /** Stores the user as ValidateCodeActivity does after Api/V2C/Login, where login is only a precondition. */
    protected static void loggedInAs(String id, String name) {
        com.ralmevio.koudai2.model.User user = new com.ralmevio.koudai2.model.User();
        user.setId(id);
        user.setCustomerName(name);
        // The keys "user" and "islogin" must match the ones the app reads.
        SharedPrefs.getInstance().putSerializable("user", user);
        SharedPrefs.getInstance().put("islogin", true);
    }

    /** Logs in as the sample user U1 (13800000001) on the login screen the caller opened. */
    protected void logIn(Activity caller) {
        com.ralmevio.koudai2.activity.LoginActivity login = follow(caller, com.ralmevio.koudai2.activity.LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_next);
        // Each step settles, so the code request is answered before the next screen is followed.
        settle();
        Activity validate = follow(login, com.ralmevio.koudai2.activity.ValidateCodeActivity.class);
        type(validate, R.id.et_pinentry, server.accounts.lastCode("13800000001"));
        settle();
        // Delivers the code screen's result, so LoginActivity's onActivityResult can close it.
        returnResult(validate, login);
        org.junit.Assert.assertTrue(com.ralmevio.koudai2.common.AppContext.getInstance().isLogin());
    }

    /** Finishes a screen started for a result and hands the result to the screen that started it. */
    protected static void returnResult(Activity child, Activity parent) {
        org.junit.Assert.assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        // The child must already be finishing. Its result code and Intent go to the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Starts the app as a returning user and follows it into MainActivity. */
    protected Activity launchMain() {
        SharedPrefs.getInstance().put("first-time-use", false);
        Activity guide = Robolectric.buildActivity(com.ralmevio.koudai2.activity.GuideActivity.class).setup().get();
        // Runs GuideActivity's delayed work so it starts MainActivity.
        advance(1000);
        Activity main = follow(guide, com.ralmevio.koudai2.activity.MainActivity.class);
        settle();
        return main;
    }

    /** Drags a finger across the view from one point to another. */
    protected static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves, 10 ms apart, then the up at 110 ms. From y 0 to 300 the
            // moves land at 30, 60, … 300.
            float x = fromX + (toX - fromX) * i / 10, y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static View find(View view, String text) {
        // Depth-first search for the first shown TextView whose whole text matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown under the view: its clickable view, or its row in a list. */
    protected void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " on the screen", view);
        // Climbs to a clickable ancestor, or to the row inside a list. A list row goes through
        // performItemClick so the item listener runs.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> parent = (AdapterView<?>) view.getParent();
            parent.performItemClick(view, parent.getPositionForView(view), 0);
        }
        settle();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
