/*
 * Builds BookStoreActivity, the launcher, and checks its header TabHost, the sub-tab hosts on the
 * major page and the module lists in each area. Switching a tab must move a single indicator and
 * show the matching content view; shownIndicator checks that exactly one indicator is visible.
 * Lists load asynchronously after setup, so awaitListed polls an area until its first row carries
 * the expected title. One test also covers a section's offline error view and its retry.
 */
package com.android.app.bookmall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.app.BookMallTestBase;
import com.android.app.bookmall.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The bookstore, the launcher, as the host starts it: header tabs, the major page's sub-tabs and
 * module lists.
 */
public class BookStoreActivityTest extends BookMallTestBase {

    private BookStoreActivity activity;

    /**
     * setup() takes the activity through resume, so every module request starts without any tab
     * being touched.
     */
    private void open() {
        activity = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
    }

    private TabHost tabs(int id) {
        return (TabHost) activity.findViewById(id);
    }

    /**
     * Scans every tab view for its indicator image. It returns the index of the only one that is
     * VISIBLE, or -1 if none is. A second visible indicator fails the assertion inside the loop.
     */
    private static int shownIndicator(TabHost host, int indicatorId) {
        int shown = -1;
        for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
            if (host.getTabWidget().getChildTabViewAt(i).findViewById(indicatorId).getVisibility() == View.VISIBLE) {
                assertEquals("one indicator", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    /** Waits until the area lists an item with this title. */
    private void awaitListed(final int areaId, final String title) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup list = (ViewGroup) activity.findViewById(areaId).findViewById(R.id.bookstore_contentview);
                return list.getChildCount() > 0
                        && title.equals(((TextView) list.getChildAt(0).findViewById(R.id.item_book_name)).getText().toString());
            }
        });
    }

    @Test
    public void opensOnTheMajorTabAndTheHeaderTabsSwitch() {
        open();
        TabHost header = tabs(android.R.id.tabhost);
        // The store opens on header tab 0, with its indicator shown and the major content visible.
        assertEquals(0, header.getCurrentTab());
        assertEquals(0, shownIndicator(header, R.id.img_tab_indicator_in_bookstore));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_content_view_major).getVisibility());
        // Tapping the third tab view switches the current tab and moves the indicator. The type
        // content is shown and the major content is hidden.
        header.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, header.getCurrentTab());
        assertEquals(2, shownIndicator(header, R.id.img_tab_indicator_in_bookstore));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_content_view_type).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_content_view_major).getVisibility());
        header.getTabWidget().getChildTabViewAt(0).performClick();
        // Going back to tab 0 moves the indicator back as well.
        assertEquals(0, shownIndicator(header, R.id.img_tab_indicator_in_bookstore));
    }

    @Test
    public void subTabsSwitchAndTheCurrentOneListsItsModule() throws Exception {
        open();
        TabHost major1 = tabs(R.id.inc_tab_bookstore_major_1);
        // Tapping sub-tab 1 of major_1 loads that tab's area.
        major1.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, major1.getCurrentTab());
        assertEquals(1, shownIndicator(major1, R.id.img_tab_in_major_1));
        awaitListed(R.id.tab_major_one_two, "围城");
        // The module is asked for by its moduleCode on the info-list path.
        assertTrue(awaitRequest("moduleCode=major1_pop_info").startsWith("GET bookserver.example/book/BMInfo/a_infos.html"));

        // The first area of major_3 loads without any tap. Its tab views reuse the indicator id of
        // major_1.
        TabHost major3 = tabs(R.id.inc_tab_bookstore_major_3);
        awaitListed(R.id.inc_tab_major_3_one, "都市：繁花");
        major3.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, shownIndicator(major3, R.id.img_tab_in_major_1));
        awaitListed(R.id.inc_tab_major_3_three, "穿越：长安十二时辰");
    }

    @Test
    public void theSectionsWithoutTabsListTheirModules() throws Exception {
        open();
        // The sections without tabs load all their modules at once: three in major_2 and three in
        // major_4.
        awaitListed(R.id.tab_major_2_one, "新书：春山");
        awaitListed(R.id.tab_major_2_two, "免费：朝花夕拾");
        awaitListed(R.id.tab_major_2_three, "包月：呐喊");
        awaitListed(R.id.inc_tab_major_4_one, "名家：茶馆");
        awaitListed(R.id.inc_tab_major_4_two, "名家：骆驼祥子");
        awaitListed(R.id.inc_tab_major_4_three, "名家：四世同堂");
        View row = ((ViewGroup) activity.findViewById(R.id.inc_tab_major_4_one).findViewById(R.id.bookstore_contentview)).getChildAt(0);
        // The first row also shows the item's detail text.
        assertEquals("老舍话剧", ((TextView) row.findViewById(R.id.item_detail)).getText().toString());
    }

    @Test
    public void offlineASectionShowsTheErrorViewAndItsRetryLoadsIt() throws Exception {
        // Offline at startup, the area shows its own error view.
        offline();
        open();
        View area = activity.findViewById(R.id.tab_major_2_two);
        assertEquals(View.VISIBLE, area.findViewById(R.id.common_neterror_view).getVisibility());
        online();
        area.findViewById(R.id.common_retry_btn).performClick();
        // Checked right after the click, before the list loads: a retry shows the progress bar at
        // once.
        assertEquals(View.VISIBLE, area.findViewById(R.id.bookstore_progressbar).getVisibility());
        awaitListed(R.id.tab_major_2_two, "免费：朝花夕拾");
        assertEquals(View.GONE, area.findViewById(R.id.common_neterror_view).getVisibility());
        // After the module loads, both the error view and the progress bar are hidden.
        assertEquals(View.GONE, area.findViewById(R.id.bookstore_progressbar).getVisibility());
    }
}
