/*
 * Exercises the OpenRequestImpl singleton as callers use it. Request observers are registered
 * under a name and fired with a Recorder; the server's log then shows the exact query each one
 * sent. The response forms are JSON, raw bytes, and bytes or text chosen by content. The failing
 * and offline paths, the alarm-driven delayed fire and the event hub are covered as well. Event
 * tests trace the order of dispatch when observers remove themselves, throw, fire nested events or
 * register during delivery. They also cover how stateable events replay their last value to a new
 * observer.
 */
package com.android.app.open;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;

import com.android.app.BookMallTestBase;
import com.android.app.open.context.EventObserver;
import com.android.app.open.context.OpenRequest;
import com.android.app.open.db.DBUtils;
import com.android.app.open.observer.BMAutoSignedRequestObserver;
import com.android.app.open.observer.BMFrontGetBookChapterTxtRequestObserver;
import com.android.app.open.observer.BMGetBookChapterDetailRequestObserver;
import com.android.app.open.observer.BMGetBookChapterRequestObserver;
import com.android.app.open.observer.BMGetUserAmountRequestObserver;
import com.android.app.open.observer.BMGetBookLogoRequestObserver;
import com.android.app.open.observer.BMGetBookSearchRequestObserver;
import com.android.app.open.observer.BMGetHomeStoreRequestObserver;
import com.android.app.open.observer.BMSendUserBookStandRequestObserver;
import com.android.app.open.observer.BMSettingRequestObserver;
import com.android.app.open.observer.BMSyncUserBookRequestObserver;
import com.android.app.open.observer.BMUserSignedRequestObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Requests as every caller sends them: registered and fired through OpenRequestImpl with a
 * BindedCallback, answered by the stand-in server; and the event hub.
 */
public class RequestFrameworkTest extends BookMallTestBase {

    @Test
    public void textTaskSendsPathAndParametersAndGivesJson() throws Exception {
        app().getUserInfo().setSignedKey("key-1");
        // The home request's JSON comes back through the Recorder's response.
        Recorder r = fire("home", new BMGetHomeStoreRequestObserver(), null);
        assertEquals(8, r.response.getRaw().getInt("tag"));
        assertEquals("首页推荐", r.response.getRaw().getJSONArray("infos").getJSONObject(0).getString("title"));
        String line = awaitRequest("book/BMInfo/a_homeInfos.html");
        // Every query starts with the app parameters, and marketNo is sent even when empty.
        assertTrue(line, line.startsWith("GET bookserver.example/book/BMInfo/a_homeInfos.html?appVersion=1.0&market=self&marketNo=&appCode=1"));

        // observers that read the app parameters in init send them too
        fire("amount", new BMGetUserAmountRequestObserver(), null);
        // Observers that set their own parameters in init still put the app parameters first.
        assertTrue(awaitRequest("a_userAmount.html").contains("?appVersion=1.0&market=self&marketNo=&appCode=1&"));
        fire("detail", new BMGetBookChapterDetailRequestObserver(), new Object[]{"20140030407", 1L});
        assertTrue(awaitRequest("a_bookChapterDetail.html").contains("?appVersion=1.0&market=self&marketNo=&appCode=1&"));
    }

    @Test
    public void byteTaskGivesTheBytes() throws Exception {
        // A logo request returns the file's bytes unchanged.
        Recorder r = fire("logo", new BMGetBookLogoRequestObserver(), "20140030407");
        byte[] png = Files.readAllBytes(new File(System.getProperty("stub.data"), "icons/cover.png").toPath());
        assertArrayEquals(png, r.response.getBytes());
        assertTrue(awaitRequest("b_bookLogo.html").contains("bookRequest.bookCode=20140030407"));
    }

    @Test
    public void byteOrStringTaskReadsJsonAsTextAndTheRestAsBytes() throws Exception {
        // Chapter 1 is answered with JSON (tag -2), so it is read as text. Chapter 2, asked for
        // with a String index instead of an Integer, comes back as bytes.
        Recorder json = fire("txt", new BMFrontGetBookChapterTxtRequestObserver(), new Object[]{"20140030407", 1});
        assertEquals(-2, json.response.getRaw().getInt("tag"));
        Recorder text = fire("txt", new BMFrontGetBookChapterTxtRequestObserver(), new Object[]{"20140030407", "2"});
        // A JSON response keeps no bytes.
        assertNull(json.response.getBytes());
        assertTrue(new String(text.response.getBytes(), "UTF-8").startsWith("第二章"));
        // getRaw() on a byte response must throw a RuntimeException. assertTrue(false) throws
        // AssertionError, which the catch does not take, so a missing throw fails the test.
        try {
            text.response.getRaw();
            assertTrue("bytes are no JSON", false);
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void notFoundFailsAndOfflineCallsOnOffLine() throws Exception {
        // no file for the path: 404
        assertTrue(fire("signed", new BMUserSignedRequestObserver(), null).failed);
        offline();
        // With no network, the Recorder sees onOffLine instead of a failure.
        Recorder r = fire("signed", new BMUserSignedRequestObserver(), null);
        assertTrue(r.offline);
    }

    @Test
    public void searchAndChapterSendTheirParameters() throws Exception {
        app().getUserInfo().setSignedKey("key-2");
        fire("search", new BMGetBookSearchRequestObserver(), new Object[]{"城南", "2"});
        String line = awaitRequest("a_search.html");
        // The search key, the signed key and the page number are sent in that order.
        assertTrue(line, line.endsWith("searchRequest.key=城南&searchRequest.signedKey=key-2&pageNumber=2"));
        // The chapter map gives the book code and a Long index. The index comes out as
        // chapterIndex=7.
        fire("chapter", new BMGetBookChapterRequestObserver(), chapter(7L));
        assertTrue(awaitRequest("b_bookChapter.html").endsWith("bookRequest.signedKey=key-2&bookRequest.bookCode=20140030407&bookRequest.chapterIndex=7"));
    }

    @Test
    public void settingAndSyncSendTheSignedKeyOverTls() throws Exception {
        app().getUserInfo().setSignedKey("key-6");
        fire("setting", new BMSettingRequestObserver(), null);
        // These requests go to the TLS host, not the book host.
        assertTrue(awaitRequest("a_setting.html").startsWith("GET https://service.example/book/BMInfo/a_setting.html?"));
        fire("sync", new BMSyncUserBookRequestObserver(), null);
        String sync = awaitRequest("a_syncUserBooks.html");
        assertTrue(sync, sync.startsWith("GET https://service.example/") && sync.endsWith("syncUserBookRequest.signedKey=key-6"));
    }

    @Test
    public void autoSignedSendsTheDeviceId() throws Exception {
        app().getUserInfo().setSignedKey("key-3");
        fire("auto", new BMAutoSignedRequestObserver(), null);
        String line = awaitRequest("a_autoSigned.html");
        // The device ID is appended after the signed key.
        assertTrue(line, line.endsWith("signedRequest.signedKey=key-3&signedRequest.deviceId=" + app().getAppConfig().getDeviceId()));
        // Because the ID is not empty, the endsWith check above proves the ID itself was sent.
        assertFalse(app().getAppConfig().getDeviceId().isEmpty());
    }

    @Test
    public void sendUserBooksReadsEachTypeFromTheStoreOrSendsTheGivenCodes() throws Exception {
        // Stored books: account a1 has b1 and b2 with status 1 and b3 with status 3, and another
        // account has b4 with status 2. For a1 this gives bookCodes1=b1,b2 and bookCodes3=b3, and
        // no bookCodes2.
        for (Object[] row : new Object[][]{{"a1", 1, "b1"}, {"a1", 1, "b2"}, {"a1", 3, "b3"}, {"other", 2, "b4"}}) {
            ContentValues v = new ContentValues();
            v.put("account", (String) row[0]);
            v.put("status", (Integer) row[1]);
            v.put("book_code", (String) row[2]);
            DBUtils.getDB().getWritableDatabase().insert("user_book", null, v);
        }
        app().getUserInfo().setAccount("a1");
        app().getUserInfo().setSignedKey("key-4");
        fire("books", new BMSendUserBookStandRequestObserver(), null);
        assertTrue(awaitRequest("a_sendUserBooks.html").endsWith(
                "userSendBooksRequest.signedKey=key-4&userSendBooksRequest.bookCodes1=b1,b2&userSendBooksRequest.bookCodes3=b3"));
        // Given codes are sent as bookCodes3 only, and nothing is read from the store.
        fire("books", new BMSendUserBookStandRequestObserver(), "c7,c8");
        assertTrue(awaitRequest("bookCodes3=c7,c8").endsWith("userSendBooksRequest.signedKey=key-4&userSendBooksRequest.bookCodes3=c7,c8"));

        // without an account nothing is sent and nothing answers
        app().getUserInfo().setAccount(null);
        int before = requests().size();
        // Registered and fired by hand with a fresh Recorder. After a fixed 300 ms pause the test
        // checks that no request went out and that no callback arrived.
        OpenRequestImpl.getInstance().registerRequestObserver("books", new BMSendUserBookStandRequestObserver());
        Recorder r = new Recorder();
        OpenRequestImpl.getInstance().fireRequestObserver("books", null, true, r);
        Thread.sleep(300);
        assertEquals(before, requests().size());
        assertFalse(r.done());
    }

    @Test
    public void delayedRequestFiresWhenItsAlarmGoesOff() throws Exception {
        app().getUserInfo().setSignedKey("key-5");
        OpenRequestImpl.getInstance().registerRequestObserver("delayed", new BMGetHomeStoreRequestObserver());
        // Arms a delay of 2. The assertion below shows the unit is minutes: 10 gives 10 × 60 ×
        // 1000 = 600000 ms after elapsedRealtime, give or take 1000 ms.
        OpenRequestImpl.getInstance().fireRequestObserverDelay("delayed", true, 2, true);
        // armed again: the earlier alarm is cancelled, only the later one stays
        OpenRequestImpl.getInstance().fireRequestObserverDelay("delayed", true, 10, true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(10 * 60 * 1000L, alarm.triggerAtTime - android.os.SystemClock.elapsedRealtime(), 1000);
        // Nothing is sent until the alarm goes off.
        assertTrue(requests().isEmpty());

        // Sending the alarm's PendingIntent runs the request. Afterwards both the request observer
        // and the event observer under the name are gone.
        alarm.operation.send();
        awaitRequest("a_homeInfos.html");
        assertNull(OpenRequestImpl.getInstance().getRegisterObserver("delayed"));
        assertNull(OpenRequestImpl.getInstance().getOneEventObserver("delayed"));
    }

    @Test
    public void eventsReachTheirObserversAndStateableOnesReplay() {
        OpenRequest hub = OpenRequestImpl.getInstance();
        final List<Object> got = new ArrayList<Object>();
        EventObserver first = new EventObserver() {
            public void onReceive(String name, Object source, Object data) {
                got.add("first:" + data);
                // removing itself during dispatch
                OpenRequestImpl.getInstance().removeEventObserver(name, this);
            }
        };
        EventObserver second = new EventObserver() {
            public void onReceive(String name, Object source, Object data) {
                got.add("second:" + data);
                throw new IllegalStateException("swallowed");
            }
        };
        hub.registerEventObserver("evt", first);
        hub.registerEventObserver("evt", second);
        hub.registerEventObserver("evt", second);
        // Event 1 reaches first, then second only once, because the duplicate registration is
        // ignored. first removes itself during dispatch, and second's exception does not reach the
        // caller or stop delivery. Event 2 then reaches only second.
        hub.fire("evt", this, 1, false);
        hub.fire("evt", this, 2, false);
        assertEquals("[first:1, second:1, second:2]", got.toString());

        // from inside onReceive: 1 fires another event, 2 removes another observer, 3 registers one
        final EventObserver removed = recorder("removed", got);
        final EventObserver later = recorder("later", got);
        EventObserver busy = new EventObserver() {
            public void onReceive(String name, Object source, Object data) {
                got.add("busy:" + data);
                if (data.equals(1)) {
                    OpenRequestImpl.getInstance().fire("inner", source, data, false);
                } else if (data.equals(2)) {
                    OpenRequestImpl.getInstance().removeEventObserver(name, removed);
                } else {
                    OpenRequestImpl.getInstance().registerEventObserver(name, later);
                }
            }
        };
        hub.registerEventObserver("inner", recorder("inner", got));
        hub.registerEventObserver("nest", removed);
        hub.registerEventObserver("nest", busy);
        hub.registerEventObserver("nest", recorder("tail", got));
        got.clear();
        // Event 1's nested fire is delivered at once, so inner:1 comes before tail:1. At event 2,
        // removed has already run. At event 3, later is registered but not called until event 4,
        // and registering it again at event 4 adds no second copy.
        for (int i = 1; i <= 4; i++) {
            hub.fire("nest", this, i, false);
        }
        assertEquals("[removed:1, busy:1, inner:1, tail:1, removed:2, busy:2, tail:2, busy:3, tail:3, busy:4, tail:4, later:4]",
                got.toString());

        EventObserver third = recorder("third", got);
        Object src = new Object();
        // With the last argument true, the latest value is kept per name. A new observer is handed
        // only the last one, off, when it registers.
        hub.fire("state", src, "on", true);
        hub.fire("state", src, "off", true);
        got.clear();
        hub.registerEventObserver("state", third);
        assertEquals("[third:off]", got.toString());
        try {
            // A stateable name stays tied to its first source, and a fire from another source is
            // refused.
            hub.fire("state", new Object(), "x", true);
            assertTrue("a second source is refused", false);
        } catch (IllegalArgumentException expected) {
        }
        // Removing by name drops every observer under it.
        hub.removeEventObserver("state");
        assertNull(hub.getOneEventObserver("state"));
        // clear() also forgets the stored value, so a new registration is handed nothing.
        hub.clear();
        got.clear();
        hub.registerEventObserver("state", third);
        assertTrue(got.isEmpty());
    }

    /**
     * Records each delivery as "label:data", so one list can show the order across observers.
     */
    private static EventObserver recorder(final String label, final List<Object> got) {
        return new EventObserver() {
            public void onReceive(String name, Object source, Object data) {
                got.add(label + ":" + data);
            }
        };
    }

    /**
     * The chapter index is boxed as a Long.
     */
    private static Map<String, Object> chapter(Long index) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("bookCode", "20140030407");
        m.put("chapterIndex", index);
        return m;
    }
}
