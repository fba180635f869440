/*
 * Checks the storage layer and plain beans. It covers DBUtils' SQL text helpers, the
 * SQLiteOpenHelper's create and upgrade, the in-memory notice container, and the label lookups of
 * NameValueBean and UserCharge. It also covers NewAndMessage's flag getters and a BaseOpenAlarm
 * scheduled through Robolectric's shadow AlarmManager. Each test stands alone: the database ones
 * use DBUtils.getDB() or their own upgrade.db file.
 */
package com.android.app.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.app.BookMallTestBase;
import com.android.app.bookmall.bean.NameValueBean;
import com.android.app.bookmall.bean.NewAndMessage;
import com.android.app.bookmall.bean.UserCharge;
import com.android.app.open.context.OpenContext;
import com.android.app.open.db.BookMallDBSQLiteOpenHelper;
import com.android.app.open.db.DBUtils;
import com.android.app.open.entity.AppNoticeContainer;
import com.android.app.open.entity.BaseOpenAlarm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The stores, beans and repeating alarm.
 */
public class StoresTest extends BookMallTestBase {

    @Test
    public void sqlHelpersFillEscapeAndAppend() {
        // appendQueryParams joins the two parts with a '?' and returns the base unchanged when the
        // parameters are blank.
        assertEquals("a?b=1", DBUtils.appendQueryParams("a", "b=1"));
        assertEquals("a", DBUtils.appendQueryParams("a", " "));
        // The leading '?' is kept as it is; only the one after '=' takes the value.
        assertEquals("?x=a", DBUtils.fillSqlParams("?x=?", new Object[]{"a"}));
        // Values go inside the quotes already written in the SQL. A single quote is doubled, null
        // fills as nothing, and a value beyond the last placeholder is ignored.
        assertEquals("n='O''Neil' and m=''", DBUtils.fillSqlParams("n='?' and m='?'", new Object[]{"O'Neil", null, "extra"}));
        // A null value array returns the SQL untouched.
        assertEquals("k=?", DBUtils.fillSqlParams("k=?", null));
        // a filled value reads back from the database as it was
        String value = "O'Neil \"a\\b\"\n";
        // SQLite string literals have no backslash escapes, so doubling the single quote is enough
        // for the double quotes, backslash and newline to survive the round trip.
        Cursor c = DBUtils.getDB().getWritableDatabase().rawQuery(DBUtils.fillSqlParams("SELECT '?'", new Object[]{value}), null);
        c.moveToFirst();
        assertEquals(value, c.getString(0));
        c.close();
        try {
            // Fewer values than placeholders throws ArrayIndexOutOfBoundsException rather than
            // leaving a '?' in the text.
            DBUtils.fillSqlParams("a=? and b=?", new Object[]{"1"});
            assertTrue("more '?' than values", false);
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    /**
     * Counts a table's rows. The table name is concatenated into the SQL, and the cursor is closed
     * even if reading fails.
     */
    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void helperCreatesTheTablesAndAnUpgradeKeepsOnlyTheMessageQueue() {
        // Opens a separate upgrade.db at version 1 so onCreate builds all three tables, then puts
        // one row in each.
        SQLiteDatabase db = new BookMallDBSQLiteOpenHelper(app(), "upgrade.db", null, 1).getWritableDatabase();
        ContentValues book = new ContentValues();
        book.put("book_code", "b1");
        db.insert("user_book", null, book);
        ContentValues chapter = new ContentValues();
        chapter.put("id", 1);
        db.insert("user_buy_chapter", null, chapter);
        ContentValues msg = new ContentValues();
        msg.put("msg_key", "m1");
        db.insert("db_and_message", null, msg);
        // Closed so that the next helper opens the file anew with version 1 stored in it.
        db.close();

        // Opening at version 2 over a version-1 file runs the upgrade: user_book and
        // user_buy_chapter come back empty, while the db_and_message row is kept.
        db = new BookMallDBSQLiteOpenHelper(app(), "upgrade.db", null, 2).getWritableDatabase();
        assertEquals(0, count(db, "user_book"));
        assertEquals(0, count(db, "user_buy_chapter"));
        assertEquals(1, count(db, "db_and_message"));
        db.close();
    }

    @Test
    public void noticeContainerKeepsValuesAndMessages() {
        AppNoticeContainer container = new AppNoticeContainer(app());
        // push, get and remove act like a map of named values; a removed name gives null.
        container.push("page", 3);
        assertEquals(3, container.get("page"));
        container.remove("page");
        assertNull(container.get("page"));

        NewAndMessage m = new NewAndMessage(5L);
        container.getNewAndMessages().put(5L, m);
        assertSame(m, container.getNewAndMessage(5L));
        // A message put straight into the map counts as unread.
        assertEquals(1, container.getUnReadMessages().size());
        container.removeMessage(5L);
        // a removed message is still found among the deleted ones
        assertSame(m, container.getNewAndMessage(5L));
        container.push("k", "v");
        container.getNewAndMessages().put(6L, m);
        // clear drops both the named values and the messages.
        container.clear();
        assertNull(container.get("k"));
        assertTrue(container.getUnReadMessages().isEmpty());
    }

    @Test
    public void nameValueLabels() {
        // Status codes map to two labels and null maps to UnKnow. Book types map by number, and 9
        // falls outside the known ones.
        assertEquals("连载", NameValueBean.getSelfStatus("l2"));
        assertEquals("完本", NameValueBean.getSelfStatus("z"));
        assertEquals("UnKnow", NameValueBean.getSelfStatus(null));
        assertEquals("女生类", NameValueBean.getBookTypeName(2));
        assertEquals("UnKnow", NameValueBean.getBookTypeName(9));
        // Type names are trimmed before lookup; an unknown or blank name gives null.
        assertEquals("004", NameValueBean.getBookTypeCode(" 武侠小说 "));
        assertEquals("002", NameValueBean.getBookTypeCode("都市言情"));
        assertNull(NameValueBean.getBookTypeCode("诗歌"));
        assertNull(NameValueBean.getBookTypeCode(" "));
    }

    @Test
    public void chargeLabels() {
        UserCharge c = new UserCharge();
        // A new charge's status, 0, reads as the failure label, and 1 reads as success.
        assertEquals("充值失败", c.getChargeStatusText());
        c.setChargeStatus(1);
        assertEquals("充值成功", c.getChargeStatusText());
        c.setChargeType("01");
        c.setChargeMemo("memo");
        // Type 01 ignores the memo and 02 appends it. Type 03 with the memo text null shows the
        // bare label, and an unknown type gives an empty string.
        assertEquals("支付宝", c.getChargeTypeText());
        c.setChargeType("02");
        assertEquals("财富通memo", c.getChargeTypeText());
        c.setChargeType("03");
        c.setChargeMemo("null");
        assertEquals("短信充值", c.getChargeTypeText());
        c.setChargeType("04");
        assertEquals("", c.getChargeTypeText());
    }

    @Test
    public void messageFlags() {
        NewAndMessage m = new NewAndMessage();
        m.setMsgUrl("  http://bookserver.example/a  ");
        // The URL is trimmed when set.
        assertEquals("http://bookserver.example/a", m.getMsgUrl());
        m.setAutoDown(1);
        m.setAutoNoclear(2);
        m.setAutoVoice(0);
        // Only the value 1 reads as true: autoNoclear 2 gives false, and getBAutoClear is then
        // true.
        assertTrue(m.getBAutoDown());
        assertFalse(m.getBAutoNoclear());
        assertTrue(m.getBAutoClear());
        assertFalse(m.getBAutoVoice());
        assertFalse(m.isBookPushMsg());
        // Setting the type to MSG_TYPE_BOOK is what makes isBookPushMsg true.
        m.setMsgType(NewAndMessage.MSG_TYPE_BOOK);
        assertTrue(m.isBookPushMsg());
        try {
            // Reading a flag that was never set on a fresh message throws NullPointerException.
            new NewAndMessage().getBAutoDown();
            assertTrue("unset flag throws", false);
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void repeatingAlarmUsesItsPeriodAndDestroyCancelsIt() {
        final OpenContext context = app();
        // An anonymous alarm that supplies only the context and the intent to fire; scheduling,
        // period and cancelling come from BaseOpenAlarm.
        BaseOpenAlarm alarm = new BaseOpenAlarm() {
            public OpenContext getContext() {
                return context;
            }

            public Intent getIntent() {
                return new Intent(app(), OpenAlarmReceiver.class).putExtra(OpenAlarmReceiver.KEY, "sync");
            }
        };
        alarm.start();
        // Starting twice still leaves a single scheduled alarm.
        alarm.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The repeat interval is 60 * 1000 = 60000 ms, one minute.
        assertEquals(60 * 1000L, alarms.peekNextScheduledAlarm().interval);
        assertTrue(alarm.getStarted());
        // destroy both clears the started flag and cancels the alarm; restart then schedules it
        // again.
        alarm.destroy();
        assertFalse(alarm.getStarted());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        alarm.restart();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
