/*
 * Base class for tests that drive the app against a local stub server. Each test marks how many
 * requests the server has logged, so requests() returns only its own, and clears the stub answers
 * afterwards. Tests wait for results by idling the main looper, because BaseRequestService posts
 * its callbacks there. fire() registers and fires an observer, then waits until its Recorder sees
 * an outcome.
 */
package com.android.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.app.bookmall.BookMallMainApplication;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.observer.BindedCallback;
import com.android.app.stub.StubServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Shared by the tests: the app as the host starts it, the stand-in server, and waiting for answers.
 */
@RunWith(BookMallTestRunner.class)
public abstract class BookMallTestBase {

    protected BookMallMainApplication app() {
        return (BookMallMainApplication) RuntimeEnvironment.getApplication();
    }

    protected static StubServer server() throws Exception {
        // Takes the data directory from the stub.data system property, the same one the runner
        // uses.
        return StubServer.start(new File(System.getProperty("stub.data")));
    }

    private int logStart;

    @Before
    public void markLog() throws Exception {
        // Requests logged before this test are skipped later by requests(), which slices from this
        // index.
        logStart = server().requests().size();
    }

    @After
    public void clearAnswers() throws Exception {
        server().clearAnswers();
    }

    /** The requests the stand-in has logged since this test began. */
    protected List<String> requests() throws Exception {
        List<String> all = server().requests();
        // A subList view of the server's list, from the index marked before this test.
        return all.subList(logStart, all.size());
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 15-second budget. The condition is checked after each idle, so it always gets one try
        // before the timeout assertion.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the main-thread tasks already posted, such as callbacks from worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the stand-in has logged a request containing part. */
    protected String awaitRequest(final String part) throws Exception {
        final String[] found = new String[1];
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Scans every logged line, so the last matching request is the one returned.
                for (String line : requests()) {
                    if (line.contains(part)) {
                        found[0] = line;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** A caller's callback that records what reached it. */
    public static class Recorder implements BindedCallback {
        public boolean offline, failed;
        public JsonResponse response;

        public void onOffLine(OpenContext context) {
            offline = true;
        }

        public void onSuccess(OpenContext context, JsonResponse response) {
            this.response = response;
        }

        public void onFailture(OpenContext context, JsonResponse response) {
            failed = true;
        }

        /**
         * True once any of the three outcomes has been recorded.
         */
        public boolean done() {
            return offline || failed || response != null;
        }
    }

    /** Registers observer under key, fires it as a caller would and waits for its answer. */
    protected Recorder fire(String key, RequestObserver observer, Object data) throws Exception {
        final Recorder recorder = new Recorder();
        OpenRequestImpl.getInstance().registerRequestObserver(key, observer);
        // Registration comes first, as the observer contract requires, and the recorder is passed
        // as the caller's callback.
        OpenRequestImpl.getInstance().fireRequestObserver(key, data, true, recorder);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return recorder.done();
            }
        });
        return recorder;
    }

    protected void offline() {
        // Leaves no active network, so getActiveNetworkInfo() returns null and
        // AndroidUtils.isNetworkAvailable() reports false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void online() {
        // Installs a connected mobile network as the active one.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
    }
}
