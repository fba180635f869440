/*
 * Checks the pay path. PayLauncher starts the SMS pay activity, which answers through the callback
 * PayLauncher holds, and OrderInfo builds trade numbers, MD5 signatures and the signed pay URL.
 * HttpDownloader returns a page's text, or an error text when the page is not there.
 */
package com.android.app.thirdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.app.BookMallTestBase;
import com.android.app.bookmall.ui.BookPrListActivity;
import com.telnelia.yhxfpay.HttpDownloader;
import com.telnelia.yhxfpay.IPayResultCallback;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Paying: the pay screen (a billing stand-in that never takes payment), orders, and the pay
 * server's text answers.
 */
public class PayTest extends BookMallTestBase {

    @Test
    public void startPayOpensThePayScreenWhichAnswersUnpaid() {
        BookPrListActivity screen = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        final Object[] result = new Object[3];
        // startPay only launches the activity; the callback fires when that activity is created.
        PayLauncher.getInstance().startPay(screen, "order-1", "vip-month", new IPayResultCallback() {
            public void onPayResult(boolean paid, String orderNo, String extra) {
                result[0] = paid;
                result[1] = orderNo;
                result[2] = extra;
            }
        });
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(MActivity_vpaysmszf2.class.getName(), pay.getComponent().getClassName());
        // Creating the pay screen is what reports the result: not paid, with the order number and
        // extra that were passed to startPay.
        MActivity_vpaysmszf2 payScreen = Robolectric.buildActivity(MActivity_vpaysmszf2.class, pay).setup().get();
        assertEquals(false, result[0]);
        assertEquals("order-1", result[1]);
        assertEquals("vip-month", result[2]);
        assertTrue(payScreen.isFinishing());
    }

    @Test
    public void orderGivesTradeNumberAndSignedPayUrl() throws Exception {
        OrderInfo order = new OrderInfo();
        // Trade numbers are four groups of digits, sized 6, 6, 4 and 3.
        assertTrue(order.getOutTradeNo(), order.getOutTradeNo().matches("\\d{6}-\\d{6}-\\d{4}-\\d{3}"));
        String md5 = order._getMd5(500, "u1", "sp9");
        // The signature is the MD5 of the amount, myDefineKey, user id and order id concatenated,
        // as 32 lowercase hex digits; %032x keeps leading zeros.
        String expected = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(("500" + OrderInfo.myDefineKey + "u1sp9").getBytes("UTF-8"))));
        assertEquals(expected, md5);
        // The URL carries the signature in upper case.
        assertEquals("http://pay.example/books/BMUserVip/b_vnetone_request_url.html?mz=500&md5=" + expected.toUpperCase()
                + "&uid=u1&oid=sp9", order._getSpurl(500, md5, "u1", "sp9"));
    }

    @Test
    public void downloaderReadsTheTextAnswerOrSaysTheConnectionFailed() throws Exception {
        OrderInfo order = new OrderInfo();
        HttpDownloader downloader = new HttpDownloader(app());
        String url = order._getSpurl(500, order._getMd5(500, "u1", "sp9"), "u1", "sp9");
        assertEquals("vnetone:ok", downloader.download(url));
        assertTrue(awaitRequest("b_vnetone_request_url.html").contains("mz=500"));
        // A page the server lacks gives the fixed network-error text instead of throwing.
        assertEquals("网络连接错误.", downloader.download("http://pay.example/books/BMUserVip/missing.html"));
    }
}
