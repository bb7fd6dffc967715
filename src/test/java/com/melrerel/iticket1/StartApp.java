package com.melrerel.iticket1;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The start (README): the backend stand-in on a free loopback port, MainActivity launched through
 * Robolectric, and what the first catalogue page shows printed. It is not a test: no assertions,
 * and surefire's default includes do not match its name.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + System.getProperty("iticket.server"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        final ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // what the tab strip shows: a text tab's name, or "icon"
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        System.out.print("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++)
            System.out.print(" [" + (tabs.getChildAt(i) instanceof TextView ? ((TextView) tabs.getChildAt(i)).getText() : "icon") + "]");
        System.out.println();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.textView10) + " | " + text(row, R.id.textView114) + " | " + text(row, R.id.textView111));
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
