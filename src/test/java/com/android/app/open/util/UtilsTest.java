/*
 * Exercises the util helpers through the calls their callers make. DeviceUuidFactory keeps the id
 * and login across preferences and a record file, and AsyncLoader loads images through memory,
 * file and network. AssetFileInfo copies a stream to a .tmp file, and AndroidValidate picks a tip;
 * the string and date rules are checked too. Network use goes to the base class's test server and
 * is checked through requests() and awaitRequest.
 */
package com.android.app.open.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.android.app.BookMallTestBase;
import com.android.app.open.turn.AssetFileInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The utilities, each through the call its callers make.
 */
public class UtilsTest extends BookMallTestBase {

    @Test
    public void deviceIdIsMadeOnceAndComesBackFromTheRecordFile() {
        // The first factory makes the id and also stores it in the app config.
        DeviceUuidFactory first = new DeviceUuidFactory(app());
        String id = first.getDeviceId();
        assertNotNull(id);
        assertEquals(id, app().getAppConfig().getDeviceId());
        first.writeAccount("reader");
        first.writeSignedKey("sk-1");
        // A second factory returns the stored id instead of making a new one.
        assertEquals(id, new DeviceUuidFactory(app()).getDeviceId());

        // preferences gone: the record file brings back id, account and signed key
        app().getSharedPreferences(DeviceUuidFactory.PREFS_FILE, Context.MODE_PRIVATE).edit().clear().commit();
        DeviceUuidFactory restored = new DeviceUuidFactory(app());
        assertEquals(id, restored.getDeviceId());
        assertEquals("reader", restored.getAccount());
        assertEquals("sk-1", restored.getSignedKey());

        // After clear and writeDeviceId, new factories find the id but no account or signed key,
        // whether they read preferences or, once those are wiped, the record file.
        restored.clear();
        // the same instance forgets the login too: writing the id keeps it cleared
        restored.writeDeviceId(id);
        assertNull(restored.getSignedKey());
        DeviceUuidFactory cleared = new DeviceUuidFactory(app());
        assertEquals(id, cleared.getDeviceId());
        assertNull(cleared.getAccount());
        assertNull(cleared.getSignedKey());
        app().getSharedPreferences(DeviceUuidFactory.PREFS_FILE, Context.MODE_PRIVATE).edit().clear().commit();
        DeviceUuidFactory fromFile = new DeviceUuidFactory(app());
        assertEquals(id, fromFile.getDeviceId());
        assertNull(fromFile.getAccount());
    }

    /**
     * Records each callback as loaded, null or error, so a test can compare the whole sequence.
     */
    private static class Loaded implements AsyncLoader.ImageCallback {
        final List<String> events = new ArrayList<String>();

        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            events.add(imageDrawable != null ? "loaded" : "null");
        }

        public void imageErrorLoading(String imageUrl) {
            events.add("error");
        }
    }

    private void awaitEvent(final Loaded loaded) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !loaded.events.isEmpty();
            }
        });
    }

    @Test
    public void asyncLoaderLoadsKeepsInMemoryAndFileAndReportsErrors() throws Exception {
        String url = "http://bookserver.example/icons/news.png";
        // The file cache names an image by the URL's hashCode plus .png under the app root;
        // deleting it first forces a network load.
        File cached = new File(OpenFileUtils.getMyAppRootFile(app()), url.hashCode() + ".png");
        cached.delete();
        AsyncLoader loader = new AsyncLoader();
        Loaded first = new Loaded();
        loader.loadDrawable(app(), url, first, true, null);
        awaitEvent(first);
        assertEquals("[loaded]", first.events.toString());
        assertTrue(cached.isFile());
        awaitRequest("icons/news.png");

        Loaded memory = new Loaded();
        // The same loader answers from memory at once: the event is checked without waiting.
        loader.loadDrawable(app(), url, memory, true, null);
        assertEquals("[loaded]", memory.events.toString());
        // no callback: the file copy is read and nothing is told
        new AsyncLoader().loadDrawable(app(), url, null, true, null);

        int before = requests().size();
        // A new loader has no memory copy, so the image comes from the file and the server sees no
        // new request.
        assertNotNull(new AsyncLoader().loadImageFromUrl(app(), url, true, null));
        assertEquals(before, requests().size());

        Loaded missing = new Loaded();
        // A URL the server lacks reports imageErrorLoading, not imageLoaded with null.
        loader.loadDrawable(app(), "http://bookserver.example/icons/none.png", missing, true, null);
        awaitEvent(missing);
        assertEquals("[error]", missing.events.toString());
    }

    @Test
    public void assetFileCopiesTheStreamAndReusesTheFile() throws Exception {
        // over 16 KB, so characters cross the reads
        String chapter = "第一章 开篇\n" + "书".repeat(6000);
        // Each 书 is 3 bytes in UTF-8, so the repeated part alone is 6000 * 3 = 18000 bytes.
        byte[] text = chapter.getBytes("UTF-8");
        AssetFileInfo info = new AssetFileInfo(new ByteArrayInputStream(text), "books/one.txt", "bookmall");
        assertEquals(text.length, info.getLength());
        assertEquals(chapter, info.getText().toString());
        // The copy lands under the external root at the given folder and name plus .tmp.
        File file = new File(OpenFileUtils.getExternalRoot() + "bookmall/books/one.txt.tmp");
        assertEquals(text.length, file.length());
        assertEquals(text.length, info.getRandomAccessFile().length());

        // Given the same path again, the existing file is reused and the new 3-byte stream is
        // ignored.
        AssetFileInfo again = new AssetFileInfo(new ByteArrayInputStream(new byte[3]), "books/one.txt", "bookmall");
        assertEquals(text.length, again.getLength());
        assertEquals(text.length, file.length());
    }

    @Test
    public void validateGivesEachRulesTipOrTheDefault() {
        AndroidValidate.DefaultValidate v = new AndroidValidate.DefaultValidate(2, 4, true);
        v.setDefaultTip("default");
        v.setNullTip("null");
        v.setMaxLengthTip("max");
        // Rules run in order: empty, too short, too long, then characters. A rule whose tip is
        // unset reports the default tip; letters and digits pass, while an underscore or a space
        // fails.
        assertEquals("null", v.validate(""));
        assertEquals("default", v.validate("a"));
        assertEquals("max", v.validate("abcde"));
        assertEquals("default", v.validate("ab_"));
        assertNull(v.validate("ab12"));
        v.setMinLengthTip("min");
        v.setOnlyTip("only");
        assertEquals("min", v.validate("a"));
        assertEquals("only", v.validate("a b"));

        // With a minimum of 0 and true, an empty text passes the length rules but fails the
        // character rule; with false it passes.
        AndroidValidate.DefaultValidate optional = new AndroidValidate.DefaultValidate(0, 3, true);
        optional.setOnlyTip("only");
        assertEquals("only", optional.validate(""));
        assertNull(new AndroidValidate.DefaultValidate(0, 3, false).validate(""));

        EditText edit = new EditText(app());
        edit.setText("abc");
        // requestEditValidate checks the EditText's current text; abc has length 3, within 2 to 4,
        // so null means it passed.
        assertNull(new AndroidValidate().requestEditValidate(edit, v));
    }

    @Test
    public void stringRules() {
        // The text null counts as empty, as do null and blank.
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isEmpty("null"));
        assertNull(StringUtils.nullString(" "));
        assertEquals("a", StringUtils.trimRN(" a\r\n\r\n"));
        assertEquals("第一章 \"x\"...", StringUtils.replaceHtmlSpace("第一章&nbsp;&ldquo;x&rdquo;&hellip;"));
        assertEquals("a,b", StringUtils.arrayJoin(new Object[]{"a", "b"}, ","));
        // size takes bytes, so 1572864 = 1.5 * 1048576 gives 1.5MB; kSize takes kilobytes, so 2048
        // gives 2MB.
        assertEquals("1.5MB", StringUtils.size(1572864));
        assertEquals("2KB", StringUtils.size(2048));
        assertEquals("2MB", StringUtils.kSize(2048));
        assertEquals("512KB", StringUtils.kSize(512));
        assertTrue(StringUtils.isMobile(" 13800000000 "));
        assertFalse(StringUtils.isMobile("2380000000"));
        assertTrue(StringUtils.is6NumCode("123456"));
        assertEquals("<font color='red'>9</font>", StringUtils.redString("9"));
        // The ideographic space U+3000 counts as blank and is trimmed on the left along with
        // ordinary spaces.
        assertTrue(StringUtils.isAllEmpty("\u3000 "));
        assertTrue(StringUtils.haveLeftTrim("\u3000a"));
        assertEquals("a ", StringUtils.leftTrim("\u3000 a "));
        // deleteCRLF drops the leading newline and blank lines, including a line of only spaces.
        assertEquals("a\nb", StringUtils.deleteCRLF("\na\n\n  \nb"));
        // _encode gives the lowercase hex MD5 digest; this value is the MD5 of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils._encode("abc"));
    }

    @Test
    public void dateRules() {
        long t1 = DateUtils.getDateTime("2013-07-20 18:51:16").getTime();
        long t2 = DateUtils.getDateTime("2013-07-20 18:45:17").getTime();
        // The gap is 5 min 59 s, so getMinutes truncates it to 5 and getSeconds gives 359. The
        // reversed order gives 0 rather than a negative.
        assertEquals(5, DateUtils.getMinutes(t1, t2));
        assertEquals(0, DateUtils.getMinutes(t2, t1));
        assertEquals(359, DateUtils.getSeconds(t1, t2));
        // 4 days 23 hours truncates to 4 days.
        assertEquals(4, DateUtils.getDay(t2 + 4 * 86400000L + 23 * 3600000L, t2));
        assertTrue(DateUtils.equalToday(DateUtils.getStringNowtime()));
        // A string that is not a full date does not match today.
        assertFalse(DateUtils.equalToday("2013-07"));
        assertEquals("2013-07-20", DateUtils.getStringyyyyMMdd(DateUtils.getDateTime("2013-07-20 01:02:03")));
        TimeZone zone = TimeZone.getDefault();
        try {
            // setChinaTimeZone changes the JVM default zone, so the old zone is restored in
            // finally for the other tests.
            DateUtils.setChinaTimeZone();
            assertEquals("Asia/Shanghai", TimeZone.getDefault().getID());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
