package com.android.app.bookmall.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.android.app.BookMallTestBase;
import com.android.app.bookmall.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends BookMallTestBase {
    @Test
    public void opens() throws Exception {
        final BookPrListActivity a = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        await(new Callable<Boolean>() { public Boolean call() { return ((ListView) a.findViewById(R.id.booktype_list)).getAdapter() != null; } });
        System.out.println(requests());
    }
}
