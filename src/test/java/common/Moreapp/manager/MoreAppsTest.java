/*
 * Robolectric tests of the more-apps feature against a local HTTP server that serves
 * stubs/moreapps on loopback port 80 for the whole class. Before each test, the database helper
 * singleton is closed and cleared, and async tasks are made to run inline, so a fetch is done
 * before the next assertion. The tests cover a fetch from the home menu item into the grid and its
 * clicks, push messages that add, update and remove entries, and the screen for an empty list.
 */
package common.Moreapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretro.caller.name.and.sms.annoucne.MainActivityNew;
import com.norretro.caller.name.and.sms.annoucne.R;
import com.sun.net.httpserver.HttpServer;

import common.Moreapp.db.DBHelper;
import common.Moreapp.model.SponsorAdItem;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import moreapps.MoreAppsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Shared by all tests; started once before the first and stopped after the last.
     */
    private static HttpServer server;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // If port 80 can't be bound, start throws and every test in the class fails.
        server = MoreAppsServer.start(Paths.get("stubs/moreapps"));
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void setUp() {
        // each test has an app of its own: the database opens anew for it
        DBHelper previous = ReflectionHelpers.getStaticField(DBHelper.class, "ourInstance");
        if (previous != null) {
            previous.close();
        }
        ReflectionHelpers.setStaticField(DBHelper.class, "ourInstance", null);
        // AsyncTask work now runs on the thread that submits it, so a fetch finishes inside the
        // call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static List<String> titles(List<SponsorAdItem> items) {
        List<String> titles = new ArrayList<String>();
        for (SponsorAdItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private MoreAppActivity open(Intent intent) {
        MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void moreAppsItemFetchesTheListAndTheGridShowsIt() {
        MainActivityNew home = Robolectric.setupActivity(MainActivityNew.class);
        // With the inline executor, the fetch and store have finished by the time this click
        // returns.
        shadowOf(home).clickMenuItem(R.id.more_appz);
        // an app whose package name the server left empty is listed too
        assertEquals(List.of("Flash Alerts", "Ringtone Maker", "Voice Recorder"), titles(AdsSpotManager.getSponsorAdsList(app)));
        // A second add leaves the count at 3, so entries already stored are not duplicated.
        AdsSpotManager.pushAddAdsSpot(app);
        assertEquals(3, AdsSpotManager.getSponsorAdsList(app).size());

        // The same menu click also started the more-apps screen; its intent is launched here.
        MoreAppActivity screen = open(shadowOf(home).getNextStartedActivity());
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, screen.findViewById(R.id.no_app_found).getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Without a measure and a layout, RecyclerView creates no child views and getChildAt
        // returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View first = grid.getChildAt(0);
        // The first two items share a top, so the grid has at least two columns.
        assertEquals(first.getTop(), grid.getChildAt(1).getTop());
        assertEquals("Flash Alerts", ((TextView) first.findViewById(R.id.app_title)).getText().toString());
        // Lets the icon load posted to the main looper finish before the drawable is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) first.findViewById(R.id.app_icon)).getDrawable());

        first.performClick();
        // Each click adds one to the stored count of the entry, 5 then 6 here.
        assertEquals("5", AdsSpotManager.getSponsorAdsList(app).get(0).getClicks());
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(String.format(SyncConstants.REDIRECT_BANNER_URL, "1", "com.example.flashalerts"), link.getDataString());
        first.performClick();
        assertEquals("6", AdsSpotManager.getSponsorAdsList(app).get(0).getClicks());
        assertEquals(link.getDataString(), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushMessagesUpdateAndRemoveStoredApps() {
        AdsSpotManager.pushAddAdsSpot(app);
        // The update is pairs of key-value joined by "####". Only the first hyphen splits a pair,
        // so the title keeps its inner hyphen.
        AdsSpotManager.pushUpdateAdsSpot(app, "com.example.ringtonemaker", "title-Ringtone-Maker Pro####category-Audio");
        // Index 1 shows the entry keeps its place in the list after the update.
        SponsorAdItem updated = AdsSpotManager.getSponsorAdsList(app).get(1);
        assertEquals("Ringtone-Maker Pro", updated.getTitle());
        assertEquals("Audio", updated.getCategory());
        assertEquals("0", updated.getClicks());

        AdsSpotManager.pushRemoveAdsSpot(app, "com.example.flashalerts", null);
        assertEquals(List.of("Ringtone-Maker Pro", "Voice Recorder"), titles(AdsSpotManager.getSponsorAdsList(app)));
    }

    @Test
    public void anEmptyListShowsNoAppFoundAndBackCloses() {
        // A fresh test has no stored list at all: null, not an empty list.
        assertNull(AdsSpotManager.getSponsorAdsList(app));
        MoreAppActivity screen = open(new Intent(app, MoreAppActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_app_found).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
        screen.findViewById(R.id.backLayout).performClick();
        assertTrue(screen.isFinishing());
    }
}
