/*
 * Robolectric tests of the launch flow. A first start shows the install guide and clears the
 * isFirstInstall preference; a later start shows the splash, which starts MainActivity, finishes
 * itself and leaves the home data as a sticky MainDataEvent. The second test points the
 * yangyi.domain system property at three backends in turn: a path that answers a failure code, a
 * closed port and a canned empty list. It restores the property in a finally block, so later tests
 * reach the test server again.
 */
package com.melvozo.yangyi.activity;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.fragment.splash.FirstInstallPagerFragment;
import com.melvozo.yangyi.fragment.splash.SplashFragment;
import com.melvozo.yangyi.model.event.MainDataEvent;

import android.support.v7.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenTheSplashOpensMainWithTheHomeData() throws Exception {
        SplashActivity guide = start(SplashActivity.class, null);
        shown(guide, FirstInstallPagerFragment.class);
        // The guide clears the flag itself, so the very next start of the same activity takes the
        // splash path.
        assertFalse(SharedPreferenceUtils.getPrefBoolean(context(), "isFirstInstall", true));

        SplashActivity splash = start(SplashActivity.class, null);
        shown(splash, SplashFragment.class);
        // startNext returns the MainActivity the splash started, and the splash must already be
        // finishing by then.
        MainActivity main = startNext(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        MainDataEvent data = EventBus.getDefault().getStickyEvent(MainDataEvent.class);
        assertNotNull(data);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_build_recycler);
        // The home list holds exactly one row per entry of the sticky event.
        assertEquals(data.getDataBeanList().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void aFailureCodeIsToastedOnTheSplashAndANetworkErrorOrAnEmptyListStillOpensMain() throws Exception {
        // Skipping the guide makes every start below go straight to the splash.
        SharedPreferenceUtils.setPrefBoolean(context(), "isFirstInstall", false);
        try {
            // Under web/ the backend answers code "0" to a request without a login.
            System.setProperty("yangyi.domain", server.baseUrl() + "web/");
            SplashActivity splash = start(SplashActivity.class, null);
            waitForToast("0");
            // A failure code keeps the user on the splash: nothing is started and the splash stays
            // open.
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());

            // Port 0 lets the system pick a free local port, and closing the socket at once leaves
            // that port unbound. The request then meets a refused connection, the network error
            // case.
            ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            socket.close();
            System.setProperty("yangyi.domain", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            splash = start(SplashActivity.class, null);
            MainActivity main = startNext(splash, MainActivity.class);
            assertTrue(splash.isFinishing());
            // After a network error no sticky data is posted and the home list gets no adapter at
            // all, yet MainActivity still opens.
            assertNull(EventBus.getDefault().getStickyEvent(MainDataEvent.class));
            assertNull(((RecyclerView) main.findViewById(R.id.main_build_recycler)).getAdapter());

            // An empty home list still opens MainActivity, with no rows.
            answerWith("data/homepage", "{\"code\":\"1\",\"data\":[]}");
            startNext(start(SplashActivity.class, null), MainActivity.class);
            assertTrue(EventBus.getDefault().getStickyEvent(MainDataEvent.class).getDataBeanList().isEmpty());
        } finally {
            // Runs even when an assertion fails, so the domain never stays pointed at the error
            // backends.
            System.setProperty("yangyi.domain", server.baseUrl());
        }
    }
}
