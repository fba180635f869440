/*
 * Drives BookPrListActivity under Robolectric against the base class's request server. It checks
 * how the paged list fills, appends and retries, and when the load-more button hides. It also
 * checks what a row tap's dialog does, and how no network, a not-logged-in answer and a refused
 * request are handled. Every test builds a fresh activity. open() waits for the first page's two
 * rows before anything is checked. server().answer replaces one path's reply until clearAnswers is
 * called. The login screen, the exit dialog and the feedback request are exercised with this
 * activity as their context.
 */
package com.android.app.bookmall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.BookMallTestBase;
import com.android.app.bookmall.R;
import com.android.app.bookmall.dialog.AppExitDialog;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.OpenService;
import com.android.app.open.observer.BMFeedbackRequestObserver;
import com.android.app.open.context.RequestObserver;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The recommended-apps list, its message dialog, login and exit, as the host starts them.
 */
public class BookPrListActivityTest extends BookMallTestBase {

    /**
     * Set by open(), or directly by tests that must look at the screen before any row arrives,
     * because awaitRows would never succeed for them.
     */
    private BookPrListActivity activity;
    private ListView list;

    /**
     * setup() takes the activity through create, start and resume. The first page therefore loads
     * on its own, and the wait for two rows makes every later check see a filled list.
     */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.booktype_list);
        awaitRows(2);
    }

    /**
     * The list carries a footer, and its adapter counts footer views too. The footer count is
     * subtracted, so two items plus one footer (count 3) match n = 2. getAdapter() is checked for
     * null first because the condition is polled before the activity may have set an adapter.
     */
    private void awaitRows(final int n) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n;
            }
        });
    }

    /**
     * Asks the adapter for a new view with no convertView. The row is bound from the data for that
     * position, whatever the list has laid out on screen.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The load-more button; both its visibility and its text carry the paging state that the tests
     * check.
     */
    private Button more() {
        return (Button) activity.findViewById(R.id.bt_load);
    }

    @Test
    public void firstPageFillsTheRowsWithNameTitleSizeAndIcon() throws Exception {
        String icon = "http://bookserver.example/icons/reader.png";
        // Removes any cached copy of the icon, stored in the app root under the URL's hashCode
        // plus ".png". The icon must then be fetched again, so the request check below has a GET
        // to find.
        new java.io.File(com.android.app.open.util.OpenFileUtils.getMyAppRootFile(app()), icon.hashCode() + ".png").delete();
        open();
        final View row = row(0);
        assertEquals("书城阅读器", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("离线读书，省流量", ((TextView) row.findViewById(R.id.item_detail)).getText().toString());
        assertEquals("2MB",
                ((TextView) row.findViewById(R.id.item_size)).getText().toString());
        // The icon is set asynchronously after the text fields, so the test polls until the
        // ImageView holds a drawable.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) row.findViewById(R.id.item_icon)).getDrawable() != null;
            }
        });
        // The icon is fetched from the host in its URL, and the very first list request asks for
        // page 1.
        assertTrue(awaitRequest("icons/reader.png").startsWith("GET bookserver.example"));
        assertTrue(awaitRequest("a_list.html").contains("pageNumber=1"));
    }

    @Test
    public void morePagesAppendUntilTheLastThenTheButtonGoes() throws Exception {
        open();
        // After page 1 more pages remain, so the button is offered.
        assertEquals(View.VISIBLE, more().getVisibility());
        more().performClick();
        // Page 2 brings one more row, 2 + 1 = 3. It is also the last page, so the button goes GONE
        // and a toast says that everything is loaded.
        awaitRows(3);
        assertEquals("书城听书", ((TextView) row(2).findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.GONE, more().getVisibility());
        assertEquals("数据全部加载完成，没有更多数据！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPage() throws Exception {
        open();
        // Reports first visible 0, three visible and three in total, so the last visible child is
        // the footer after the two rows. Reporting the idle scroll state after that is what
        // triggers page 2, without any button click.
        activity.onScroll(list, 0, 3, 3);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        awaitRows(3);
    }

    @Test
    public void aFailedPageOffersARetryOfTheSamePage() throws Exception {
        open();
        // Page 2 now gets HTML instead of JSON, so the parse fails and the button turns into a
        // retry button.
        server().answer("newand/NewAndMessage/a_list.html", "<html>busy</html>");
        more().performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "加载失败,重试".equals(more().getText().toString());
            }
        });
        // Restores the normal page-2 reply, so the retry can succeed.
        server().clearAnswers();
        more().performClick();
        awaitRows(3);
        // Counts list requests whose query ends with pageNumber=2. The failed call and the retry
        // make 2, which shows that a retry asks for the same page again and does not advance to
        // page 3.
        int page2 = 0;
        for (String line : requests()) {
            page2 += line.contains("a_list.html") && line.endsWith("pageNumber=2") ? 1 : 0;
        }
        assertEquals(2, page2);
    }

    @Test
    public void shareTextShowsTheDayCount() throws Exception {
        open();
        TextView share = (TextView) activity.findViewById(R.id.txt_app_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        // The share line is shown after the first page and carries a 7-day VIP offer.
        assertEquals("分享应用，赠送7天VIP", share.getText().toString());
    }

    @Test
    public void tappingARowOpensTheMessageDialogAndItsAction() throws Exception {
        // A logged-in account and signed key are set before the activity starts.
        app().getUserInfo().setAccount("reader");
        app().getUserInfo().setSignedKey("sk");
        open();
        // Row 1 is a message entry. Its dialog offers a browse action on the left and hides the
        // bottom text.
        list.performItemClick(row(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("去逛逛", ((TextView) dialog.findViewById(R.id.dialog_common_left_text)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_common_bottom_text).getVisibility());
        dialog.findViewById(R.id.dialog_common_left_ll).performClick();
        // The left action starts an ACTION_VIEW intent carrying the link from row 1.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://bookserver.example/books/news.html", browser.getDataString());
        // with no app that opens the link, the dialog just closes
        shadowOf(app()).checkActivities(true);
        list.performItemClick(row(1), 1, 1);
        dialog.findViewById(R.id.dialog_common_left_ll).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(app()).checkActivities(false);

        // The same dialog object is reused for row 0, the app entry. Its label changes to free
        // download and its bottom text is shown.
        list.performItemClick(row(0), 0, 0);
        assertEquals("免费下载", ((TextView) dialog.findViewById(R.id.dialog_common_left_text)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_common_bottom_text).getVisibility());
        dialog.findViewById(R.id.dialog_common_left_ll).performClick();
        // The download action requests the entry's APK and then closes the dialog.
        awaitRequest("apk/reader.apk");
        assertFalse(dialog.isShowing());

        // while the next page loads the button is gone: a tap lands on the footer, which is no item
        server().answer("newand/NewAndMessage/a_list.html", "{\"tag\": 1}");
        more().performClick();
        // Runs the main looper, so the click's UI changes are applied before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        // The footer is the last child the list has laid out.
        View footer = list.getChildAt(list.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at one time, 10 px in and 5 px below the footer's top, make one tap on
        // the footer.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, footer.getTop() + 5, 0));
        }
        // Advances the main looper by a second, so any click the list posts after the tap has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The footer is no data item, so no dialog opens.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noNetworkShowsTheErrorViewAndItsRetryFillsTheList() throws Exception {
        // Goes offline before the activity is built, so its first load meets no network. open() is
        // not used because no rows will arrive.
        offline();
        activity = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.booktype_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_neterror_view).getVisibility());
        online();
        // Once back online, the retry button repeats the first load. The two rows arrive and the
        // error view is hidden.
        activity.findViewById(R.id.common_retry_btn).performClick();
        awaitRows(2);
        assertEquals(View.GONE, activity.findViewById(R.id.common_neterror_view).getVisibility());
    }

    @Test
    public void notLoggedInLeadsToLoginWhichRefusesEmptyFieldsAndLogsIn() throws Exception {
        // A tag of -2 from the list request is the not-logged-in case, and it starts
        // UserLoginActivity.
        server().answer("newand/NewAndMessage/a_list.html", "{\"tag\": -2}");
        activity = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        // The login screen is started only after the list answer is handled, so the test waits for
        // the request and then polls for the started activity.
        awaitRequest("a_list.html");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());

        // Builds the login screen from the very intent that the list started.
        final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ((TextView) screen.findViewById(R.id.accountnumtext)).setText("reader");
        // With an empty password, the check fails on the device: a toast appears and no login
        // request is sent. The request log is the message if the assertion fails.
        screen.findViewById(R.id.loginbtn).performClick();
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(requests().toString(), !requests().toString().contains("a_login.html"));

        ((TextView) screen.findViewById(R.id.pwdtext)).setText("wrong");
        // A wrong password does reach the server, and the failure toast comes back asynchronously.
        screen.findViewById(R.id.loginbtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "登录失败，账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((TextView) screen.findViewById(R.id.pwdtext)).setText("secret");
        // The right password finishes the login screen.
        screen.findViewById(R.id.loginbtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The account, the password (under the name ppd) and the device ID are sent in that order.
        assertTrue(awaitRequest("a_login.html").contains("loginRequest.account=reader&loginRequest.ppd=secret&loginRequest.deviceId="));
        // The signed key from the login reply is stored in the user info, and the account is saved
        // where DeviceUuidFactory reads it.
        assertEquals("sk-reader-01", app().getUserInfo().getSignedKey());
        assertEquals("reader", new com.android.app.open.util.DeviceUuidFactory(app()).getAccount());
    }

    @Test
    public void parameterErrorTellsTheUserAndCloses() throws Exception {
        // A tag of -1 makes the activity toast that the request was refused and then finish.
        server().answer("newand/NewAndMessage/a_list.html", "{\"tag\": -1}");
        activity = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("请求被服务器拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogRunsTheCallbackThenExitsAndCancelOnlyHides() throws Exception {
        open();
        // A one-element array, so the anonymous Runnable can record that it ran.
        final boolean[] ran = new boolean[1];
        AppExitDialog dialog = new AppExitDialog(activity, activity);
        dialog.bindExitCallBack(new Runnable() {
            public void run() {
                ran[0] = true;
                // Checked inside the callback, so the callback must run before the activity
                // finishes.
                assertFalse(activity.isFinishing());
            }
        });
        dialog.show();
        assertEquals("确定要退出书城吗？", ((TextView) dialog.findViewById(R.id.dialog_common_confirm_content)).getText().toString());
        // Cancel only hides the dialog: the callback does not run and the activity stays.
        dialog.findViewById(R.id.dialog_common_confirm_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ran[0]);
        assertFalse(activity.isFinishing());

        dialog.show();
        // OK runs the callback, finishes the activity, closes the dialog and stops OpenService.
        dialog.findViewById(R.id.dialog_common_confirm_okay).performClick();
        assertTrue(ran[0]);
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals(OpenService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void feedbackSendsTheScreensUserKeyAndTheUsersWords() throws Exception {
        app().getUserInfo().setSignedKey("sk-9");
        open();
        // The feedback observer gets the activity as its app context.
        RequestObserver feedback = new BMFeedbackRequestObserver();
        feedback.setAppContext(activity);
        // The two arguments are the content and the contact number. A tag of 1 is the success
        // reply.
        assertEquals(1, fire("feedback", feedback, new String[]{"好书", "13800000000"}).response.getRaw().getInt("tag"));
        // The query ends with the signed key, then the contact under the name contract, then the
        // content.
        assertTrue(awaitRequest("a_feedback.html").endsWith(
                "feedbackRequest.signedKey=sk-9&feedbackRequest.contract=13800000000&feedbackRequest.content=好书"));
    }
}
