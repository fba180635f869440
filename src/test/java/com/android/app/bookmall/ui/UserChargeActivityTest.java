/*
 * Builds UserChargeActivity and checks its three tabs of charge records, which cover this week,
 * this month and earlier. Each tab owns an area with its own list, which loads asynchronously, so
 * awaitCharges polls for an exact row count. The tests check a row's fields, the request's query
 * and the single visible indicator. They also check that a not-logged-in answer starts the login
 * screen, and that the offline error view's retry loads the list.
 */
package com.android.app.bookmall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.app.BookMallTestBase;
import com.android.app.bookmall.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The charge history as the host starts it: this week, this month and earlier.
 */
public class UserChargeActivityTest extends BookMallTestBase {

    private UserChargeActivity activity;

    /**
     * The signed key is set before the build, because the first charge request already sends it.
     */
    private void open() {
        app().getUserInfo().setSignedKey("sk-c");
        activity = Robolectric.buildActivity(UserChargeActivity.class).setup().get();
    }

    /**
     * All areas use the same list id, so the lookup is scoped to the area.
     */
    private ListView list(int areaId) {
        return (ListView) activity.findViewById(areaId).findViewById(R.id.user_charge_listview);
    }

    /**
     * getAdapter() is null until the activity sets one, so that case counts as not yet loaded.
     */
    private void awaitCharges(final int areaId, final int n) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list(areaId).getAdapter() != null && list(areaId).getAdapter().getCount() == n;
            }
        });
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnThisWeeksCharges() throws Exception {
        open();
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        // The activity opens on tab 0, and this week's two charges arrive.
        assertEquals(0, tabs.getCurrentTab());
        awaitCharges(R.id.inc_tab_in_charge_one, 2);
        // Row 1 is bound fresh from the adapter. It shows the amount, the time, the kind of
        // charge, a failed status and the order number.
        View row = list(R.id.inc_tab_in_charge_one).getAdapter().getView(1, null, list(R.id.inc_tab_in_charge_one));
        assertEquals("10.00", text(row, R.id.charge_money));
        assertEquals("2026-12-15 09:02", text(row, R.id.charge_datetime));
        assertEquals("短信充值(移动)", text(row, R.id.charge_type));
        assertEquals("充值失败", text(row, R.id.charge_status));
        assertEquals("CZ20261215002", text(row, R.id.charge_orderno));
        // The first tab asks with tag=1 after the signed key.
        assertTrue(awaitRequest("a_chargeList.html").endsWith("chargeRequest.signedKey=sk-c&chargeRequest.tag=1"));
    }

    @Test
    public void theOtherTabsListTheirChargesWithOneIndicator() throws Exception {
        open();
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        // Each tab area loads its own charges when its tab is tapped.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        awaitCharges(R.id.inc_tab_in_charge_two, 1);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        awaitCharges(R.id.inc_tab_in_charge_three, 1);
        assertEquals(2, tabs.getCurrentTab());
        // Only the current tab's indicator is VISIBLE. The others are INVISIBLE, not GONE, so they
        // keep their space.
        for (int i = 0; i < 3; i++) {
            int visibility = tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.img_tab_in_major_1).getVisibility();
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, visibility);
        }
    }

    @Test
    public void notLoggedInLeadsToLoginAndOfflineRetryLoads() throws Exception {
        // A tag of -2 on the charge list starts UserLoginActivity.
        server().answer("book/BMUserCharge/a_chargeList.html", "{\"tag\": -2}");
        open();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());

        // Drops the override and goes offline before a second open(), which replaces the activity
        // field.
        server().clearAnswers();
        offline();
        open();
        View area = activity.findViewById(R.id.inc_tab_in_charge_one);
        assertEquals(View.VISIBLE, area.findViewById(R.id.common_neterror_view).getVisibility());
        online();
        // Once back online, the retry loads this week's two charges and hides the error view.
        area.findViewById(R.id.common_retry_btn).performClick();
        awaitCharges(R.id.inc_tab_in_charge_one, 2);
        assertEquals(View.GONE, area.findViewById(R.id.common_neterror_view).getVisibility());
    }
}
