/*
 * Drives MainActivity under Robolectric against the local ApiServer, which is started before each
 * test and stopped after it. The tests check the pager titles, each section's formatted rows,
 * paging on scroll, refresh, saved lists when the server is down or answers badly, playback, and
 * the properties dialog. Every helper acts on the pager or list, then idles the main looper so
 * posted work and layout run. Network answers arrive from other threads, so the tests poll with
 * waitFor until the rows appear.
 */
package com.zaldevel.nasheeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.zaldevel.nasheeds.Adapter.RecyclerAdapter_Urdu;
import com.zaldevel.nasheeds.Common_Class.ServiceGenerator;
import com.zaldevel.nasheeds.Interfaces.Webservicecall;
import com.zaldevel.nasheeds.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** The jobs of ../shared/jobs.md, through MainActivity, against the replacement server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Read from the app's base URL, so the stub server listens where the app's Retrofit client
     * sends. StartApp uses it too.
     */
    static final int PORT = URI.create(ServiceGenerator.API_BASE_URL).getPort();
    private static final String FIRST_ARABIC_ROW = "Arabic Nasheed 1|02:07|05 Mar 2021|10:20 AM|Plays: 11";

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server on the same fixed port, so the previous one must be
        // stopped first.
        server = new ApiServer(PORT);
    }

    @After
    public void stopServer() {
        // Tests that stop the server themselves set the field to null, so it isn't stopped twice
        // here.
        if (server != null)
            server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart (about 10 s). Each round idles the main looper so
        // callbacks posted there by Retrofit's executor can run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A timeout fails the test here instead of letting later asserts read half-loaded state.
        assertTrue(done.getAsBoolean());
    }

    /** The section on that page of the pager, shown. */
    static View section(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page);
        // Lets the pager commit its fragment transaction, so the fragment and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<page>" is the tag FragmentPagerAdapter gives each fragment
        // it adds.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
    }

    static RecyclerView list(MainActivity activity, int page, int rows) throws InterruptedException {
        RecyclerView list = section(activity, page).findViewById(R.id.blog_list_view);
        // Laid out too: a row count read before the rows are shown would let a scroll pass unseen.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0 && !list.isLayoutRequested());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the row is
        // scrolled in and the looper idled first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String texts(View view, int... ids) {
        // Joins the texts with "|" and no leading separator, as in "name|02:07|...".
        StringBuilder texts = new StringBuilder();
        for (int id : ids)
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) view.findViewById(id)).getText());
        return texts.toString();
    }

    private static String rowTexts(RecyclerView list, int position) {
        return texts(row(list, position), R.id.names, R.id.duration, R.id.date, R.id.time, R.id.plays);
    }

    private static MainActivity open() {
        // setup runs create, start, resume and visible, so the pager has built its first pages.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void openShowsThreeTitledSectionsAndHiddenPlayer() {
        MainActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            titles.add(pager.getAdapter().getPageTitle(i));
        assertEquals("[Arabic, English, Urdu]", titles.toString());
        // Stays hidden until a row is played; the playback test checks that it turns VISIBLE.
        assertEquals(View.GONE, activity.getJCPlayerView().getVisibility());
    }

    @Test
    public void arabicListShowsFormattedAudioRowsOnly() throws Exception {
        // Page 0 of the stub holds at most ten items, so nine rows means one was left out.
        RecyclerView list = list(open(), 0, 9);
        assertEquals(FIRST_ARABIC_ROW, rowTexts(list, 0));
        // "Arabic Nasheed 3" is a video.
        assertEquals("Arabic Nasheed 4", texts(row(list, 2), R.id.names));
    }

    @Test
    public void aPageReachesTheRowsOnlyOnTheMainThread() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Each AsyncTask's background work is queued in this list instead of run, so the test
        // decides when and on which thread it runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity activity = open();
        RecyclerView list = section(activity, 0).findViewById(R.id.blog_list_view);
        // The Arabic section and the English one beside it.
        waitFor(() -> background.size() == 2);
        // Each task runs to its end on a thread other than main, as an AsyncTask's background part
        // would. The join keeps the order fixed.
        for (Runnable task : background) {
            Thread worker = new Thread(task);
            worker.start();
            worker.join();
        }
        // Filtered, but the list has not been told yet, so its rows must not have changed.
        assertEquals(0, list.getAdapter().getItemCount());
        // Idling in list lets the results posted to the main thread reach the adapter, which then
        // shows nine rows.
        list(activity, 0, 9);
    }

    @Test
    public void searchSendsTheKeywordAsAQueryParameter() {
        Webservicecall calls = ServiceGenerator.createService(Webservicecall.class);
        // request() builds the HTTP request without sending it, so this checks only how the
        // keyword goes into the URL.
        assertEquals("nasheed", calls.searchAudio("nasheed").request().url().queryParameter("v_search_keyword"));
    }

    @Test
    public void englishListShowsCategoryTwo() throws Exception {
        assertEquals("English Nasheed 1|02:15|01 Jul 2022|11:45 AM|Plays: 101", rowTexts(list(open(), 1, 3), 0));
    }

    @Test
    public void urduListShowsCategoryThree() throws Exception {
        RecyclerView list = list(open(), 2, 2);
        // The Urdu page must use the Urdu subclass even though it behaves as the English adapter.
        assertTrue(list.getAdapter() instanceof RecyclerAdapter_Urdu);
        assertEquals("Urdu Nasheed 2|03:02|22 Nov 2023|10:05 PM|Plays: 202", rowTexts(list, 1));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        MainActivity activity = open();
        RecyclerView list = list(activity, 0, 9);
        // Far enough to reach the end, so the scroll listener asks for page 1.
        list.scrollBy(0, 100000);
        // 9 rows from page 0 plus 3 from page 1 make 12.
        list(activity, 0, 12);
        assertEquals(FIRST_ARABIC_ROW, rowTexts(list, 0));
        // Row 9 is the first row of page 1, so the page was appended after the nine kept rows, not
        // put in their place.
        assertEquals("Arabic Nasheed 11", texts(row(list, 9), R.id.names));
    }

    @Test
    public void refreshReplacesTheRowsWithTheFirstPage() throws Exception {
        MainActivity activity = open();
        list(activity, 0, 9).scrollBy(0, 100000);
        list(activity, 0, 12);
        // SwipeRefreshLayout keeps its refresh listener in this private field. Calling it directly
        // does what a swipe would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(section(activity, 0).findViewById(R.id.swipe))).onRefresh();
        RecyclerView list = list(activity, 0, 9);
        // Back to the nine rows of page 0, whose last row is "Arabic Nasheed 10".
        assertEquals("Arabic Nasheed 10", texts(row(list, 8), R.id.names));
        // Load-more starts over from page 1.
        list.scrollBy(0, 100000);
        assertEquals("Arabic Nasheed 11", texts(row(list(activity, 0, 12), 9), R.id.names));
    }

    @Test
    public void savedListsShowWhenTheServerIsDown() throws Exception {
        // Loads all three sections once so each saves its list before the server goes away.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        list(first.get(), 0, 9);
        list(first.get(), 1, 3);
        list(first.get(), 2, 2);
        first.pause().stop().destroy();
        server.stop();
        // Nulled so stopServer doesn't stop it again.
        server = null;

        MainActivity activity = open();
        View arabic = section(activity, 0);
        // Read before any waiting: the saved rows show at once, before the failed request ends.
        assertEquals(9, ((RecyclerView) arabic.findViewById(R.id.blog_list_view)).getAdapter().getItemCount());
        // The progress bar hides once the failed request has been handled, and the saved rows must
        // still be there.
        waitFor(() -> arabic.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(FIRST_ARABIC_ROW, rowTexts(list(activity, 0, 9), 0));
        list(activity, 1, 3);
        list(activity, 2, 2);
    }

    @Test
    public void emptyOrErrorAnswerLeavesTheSavedRows() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        list(first.get(), 0, 9);
        first.pause().stop().destroy();
        server.stop();
        server = null;

        // A 500 error, then a 200 whose "{}" body has no data. Neither may clear the saved nine
        // rows.
        for (int status : new int[] {500, 200}) {
            // A bare HttpServer on the same port, free now that ApiServer has stopped.
            HttpServer answer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            answer.createContext("/", exchange -> {
                byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            answer.start();
            try {
                View arabic = section(open(), 0);
                waitFor(() -> arabic.findViewById(R.id.progressBar).getVisibility() == View.GONE);
                assertEquals(9, ((RecyclerView) arabic.findViewById(R.id.blog_list_view)).getAdapter().getItemCount());
            } finally {
                // Frees the port for the next round even when an assert fails.
                answer.stop(0);
            }
        }
    }

    @Test
    public void tappingARowPlaysItsFileInTheSharedPlayer() throws Exception {
        String url = ServiceGenerator.API_BASE_URL + "audio/arabic_1.wav";
        // Robolectric's MediaPlayer plays only sources it has media info for. This one is 127000
        // ms long and ready with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(127000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer made, so the last one is the one the player view plays through.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity activity = open();

        row(list(activity, 0, 9), 0).performClick();
        // Runs the queued prepare, whose listener starts playback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.getJCPlayerView().getVisibility());
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void propertiesDialogShowsTheFileSize() throws Exception {
        MainActivity activity = open();
        // This button opens a popup menu, and its first item is clicked next.
        row(list(activity, 0, 9), 0).findViewById(R.id.img_download).performClick();
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Properties", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        // If the item lasts 127 s, the stub's WAV is 44 + 127 × 1000 = 127044 bytes. 127044 /
        // 1048576 ≈ 0.121, which GlobalClass formats as 0.12.
        assertEquals("Arabic Nasheed 1|02:07|11|05 Mar 2021|10:20 AM|0.12 MB|Islamic Vibes",
                texts(dialog.getWindow().getDecorView(), R.id.name, R.id.duration, R.id.plays, R.id.date,
                        R.id.time, R.id.size, R.id.source));
    }
}
