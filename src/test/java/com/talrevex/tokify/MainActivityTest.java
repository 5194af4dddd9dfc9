/*
 * Robolectric tests of MainActivity against a local HttpServer that counts every request by path.
 * The server answers with a video page, a page with no video data, or a non-image body for any
 * other path. Helpers run the looper until background results land, tap the link field through the
 * window, and check the launch state of the tutorial, the preview and the download button. The
 * tests cover the launch layout, clipboard links, failing fetches, the clear icon, queued
 * downloads, the store button, settings and the download helper's scheme check.
 */
package com.talrevex.tokify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talrevex.tokify.screens.tutorial.TutorialFragment;
import com.talrevex.tokify.ui.settings.SettingsActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.DownloadHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two script tags, so the props must be found in the second one, not the first. BASE is
     * replaced with the server's address, so the avatar and video URLs lead back to this server
     * and their fetches show up in hits.
     */
    private static final String VIDEO_PAGE = "<html><body><script>var other = 1;</script><script>"
            + "window.__INIT_PROPS__ = {\"/v/:id\": {\"videoData\": {"
            + "\"authorInfos\": {\"uniqueId\": \"nick123\", \"nickName\": \"Nick\", \"covers\": [\"BASE/avatar.jpg\"]},"
            + "\"itemInfos\": {\"id\": \"777\", \"video\": {\"urls\": [\"BASE/video.mp4\"]}}}}}</script></body></html>";

    private HttpServer server;
    private String base;
    /** Requests that the server answered, by path. */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound,
        // so tests never clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counts one per request. The map is concurrent because the server's handler thread
            // writes to it while the test thread reads.
            hits.merge(path, 1, Integer::sum);
            // The nodata path has props but no videoData. Every other path, the media URLs
            // included, gets text that is not image data.
            String body = path.equals("/tiktok/v/1") ? VIDEO_PAGE.replace("BASE", base)
                    : path.equals("/tiktok/nodata") ? "<script>window.__INIT_PROPS__ = {\"/v/:id\": {}}</script>"
                    : "not an image";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not characters, so the header matches what is
            // written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until the fetch thread's posts have made the condition true. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is bounded by real time: 15 seconds, checked before each sleep.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the fetch thread real time. idle then runs whatever it has posted to
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int hits(String path) {
        // A path never requested counts as zero.
        return hits.getOrDefault(path, 0);
    }

    private MainActivity launchWithVideo() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText link = activity.findViewById(R.id.etLink);
        // Only the text is set. The test relies on a text change alone starting the fetch, with no
        // button pressed.
        link.setText(base + "/tiktok/v/1");
        waitFor(() -> activity.findViewById(R.id.videoPreviewCard).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * The state the screen shows with no video: tutorial card shown, preview card and download
     * button gone.
     */
    private static void assertLaunchState(MainActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialCard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videoPreviewCard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btDownload).getVisibility());
    }

    /**
     * The toolbar's title is its first TextView child. If there is none, the AssertionError fails
     * the test.
     */
    private static TextView titleOf(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                return (TextView) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no title");
    }

    /** Presses and releases at x in the field's own coordinates, through the window as a finger does. */
    private static void tap(EditText field, float x) {
        // getLocationInWindow gives the field's top-left corner in window coordinates. Adding x
        // turns a field-relative x into a window x, and half the height aims at the vertical
        // middle.
        int[] at = new int[2];
        field.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sent from the root view, so the events travel down the view tree and reach the field
            // with its offsets applied, as a real touch would.
            field.getRootView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), action, at[0] + x, at[1] + field.getHeight() / 2f, 0));
        }
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launchShowsTheToolbarTutorialAndNoPreviewOrBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs anything posted during setup before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        TextView title = titleOf(toolbar);
        assertEquals("Tokify", title.getText().toString());
        // Centered within one pixel. Example: a toolbar 1080 wide and a title 200 wide give x 440.
        assertEquals((toolbar.getWidth() - title.getWidth()) / 2f, title.getX(), 1f);
        ((Toolbar) toolbar).setTitleTextColor(Color.WHITE);
        // The color set through the toolbar must show on this same view, which proves it is the
        // toolbar's own title and not a separate label.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_settings));
        assertEquals("", ((EditText) activity.findViewById(R.id.etLink)).getText().toString());
        assertLaunchState(activity);
        // The tutorial card holds a TutorialFragment from launch.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tutorialFrame) instanceof TutorialFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void clipboardLinkIsFetchedOnceAndPreviewed() throws InterruptedException {
        String link = base + "/tiktok/v/1";
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Placed before setup so the activity finds the link as it starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.videoPreviewCard).getVisibility() == View.VISIBLE);

        // The field is filled from the clipboard.
        assertEquals(link, ((EditText) activity.findViewById(R.id.etLink)).getText().toString());
        assertEquals("Nick", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
        // The user id is the page's uniqueId with an @ in front.
        assertEquals("@nick123", ((TextView) activity.findViewById(R.id.tvUserId)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tutorialCard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btDownload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Glide fetches the thumbnail from the video URL and the avatar from the cover URL.
        waitFor(() -> hits("/video.mp4") > 0 && hits("/avatar.jpg") > 0);

        // Pausing and resuming lets the activity look at the clipboard again. The page count
        // staying at 1 shows the same link is not fetched twice.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hits("/tiktok/v/1"));
    }

    @Test
    public void pageWithoutVideoDataOrUnreachableLinkShowsTheErrorAlert() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText link = activity.findViewById(R.id.etLink);
        int closedPort;
        // Binding port 0 and then closing the socket yields a port that nothing listens on right
        // after, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        for (String url : new String[]{base + "/tiktok/nodata", "http://127.0.0.1:" + closedPort + "/tiktok"}) {
            // Reset so latestAlert stays null until this URL's alert appears. Without it, the
            // first URL's alert would end the second wait at once.
            ShadowAlertDialog.reset();
            link.setText(url);
            // The spinner shows as soon as the text changes, before any network result.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
            waitFor(() -> latestAlert() != null);

            AlertDialog alert = latestAlert();
            assertTrue(alert.isShowing());
            assertEquals("Oops!", shadowOf(alert).getTitle().toString());
            assertEquals("There was a problem while getting the TikTok video", shadowOf(alert).getMessage().toString());
            assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
            // After each failure the screen goes back to the launch state.
            assertLaunchState(activity);
        }
    }

    @Test
    public void clearIconShowsWithTextAndEmptiesTheFieldBackToLaunchState() throws InterruptedException {
        MainActivity activity = launchWithVideo();
        EditText link = activity.findViewById(R.id.etLink);
        // Index 2 is the right-hand drawable. The clear icon is present once the field has text.
        assertNotNull(link.getCompoundDrawables()[2]);

        // Indenting the field's container moves it on screen, away from its parent-relative edges.
        ((View) link.getParent().getParent()).setPadding(100, 0, 0, 0);
        // Lets layout apply the new padding before tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Example: width 900 and right compound padding 80 put this tap at x 810, 10 px left of
        // the icon's area, so the text must stay.
        tap(link, link.getWidth() - link.getCompoundPaddingRight() - 10);
        assertEquals(base + "/tiktok/v/1", link.getText().toString());
        // x at width minus 1 lies inside the icon's area, so the field clears. If the icon check
        // used window x, the 100 px indent would push the first tap past the icon edge and clear
        // the field too early.
        tap(link, link.getWidth() - 1);

        assertEquals("", link.getText().toString());
        // Clearing also removes the icon and restores the launch state.
        assertNull(link.getCompoundDrawables()[2]);
        assertLaunchState(activity);
    }

    @Test
    public void downloadAlertsAndQueuesTheVideo() throws InterruptedException {
        MainActivity activity = launchWithVideo();
        activity.findViewById(R.id.btDownload).performClick();

        assertEquals("Started downloading Nick's video. Please watch your notification center to see the download progression",
                shadowOf(latestAlert()).getMessage().toString());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // One click queues exactly one request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The shadow finds requests by id, so reading the id from the first queried row gets the
        // request just queued.
        Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        DownloadManager.Request request = shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The request downloads the first entry of the page's video urls.
        assertEquals(base + "/video.mp4", shadowOf(request).getUri().toString());
        assertEquals("Tokify: Nick's video download", shadowOf(request).getTitle().toString());
        assertEquals("Downloading Nick video", shadowOf(request).getDescription().toString());
        // The file name is the page's uniqueId, an underscore, then its item id: nick123 and 777.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Pictures/nick123_777"));
    }

    @Test
    public void openButtonOpensTheStorePageOrItsWebPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btOpenTikTok).performClick();
        // Without checkActivities, Robolectric records the store intent even though nothing
        // resolves it.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.zhiliaoapp.musically", market.getDataString());

        // Nothing handles market: links, so the web page opens instead.
        String web = "http://play.google.com/store/apps/details?id=com.zhiliaoapp.musically";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here, starting an unresolved intent throws ActivityNotFoundException. The second
        // click must therefore fall back to the web URL, which the registered browser resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btOpenTikTok).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsMenuItemOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the menu item must start SettingsActivity.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadFileReturnsZeroForAUrlThatIsNotHttp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A URL that is not http returns 0, and nothing is queued.
        assertEquals(0, DownloadHelper.INSTANCE.downloadFile(activity, "ftp://127.0.0.1/v.mp4", "f", "t", "d"));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }
}
