package com.gartavio.zelle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * Runs a test through the real application and component, against a stub server of its own on a
 * free localhost port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        System.setProperty("zelle.api.url", server.getUrl());
        // The view-model factory keeps the first test's application for the whole run.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // ButterKnife's click debouncing is global and re-enabled by a post the last test may not have run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Android creates the providers the manifest declares; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zellepay.zelle.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, while background work goes on, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper until the activity starts another one, and returns that intent. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks, one after another, the keys of the pad whose text is each key. */
    public static void press(View pad, String... keys) {
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            pad.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (((TextView) view).getText().toString().equals(key)) {
                    view.performClick();
                }
            }
        }
    }
}
