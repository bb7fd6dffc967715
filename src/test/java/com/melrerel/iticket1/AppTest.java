package com.melrerel.iticket1;

import android.os.Looper;

import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APIRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in with fresh data for each test, points the app at it and resets the
 * statics the screens share, as a fresh start of the app would find them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws Exception {
        System.setProperty("iticket.server", Backend.start());
        APIRequest.sessionId = null;
        MainActivity.globalLanguage = "ro";
        MainActivity.isLogged = false;
        MainActivity.userID = "";
        MainActivity.lockBuyTicketClik = false;
        LoginActivity.ID = "";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call()))
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            Thread.sleep(20);
        }
    }

}
