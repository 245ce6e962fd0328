/*
 * Robolectric tests that drive MainActivity through its drawer, feed lists, web pages, about
 * dialog, cache cleanup and YouTube page. A local HTTP server, set as the JVM's HTTP proxy,
 * answers the feed downloads with fixed XML. Helpers pick drawer rows, drain the main looper, look
 * fragments up by their string-resource tags and wait for a feed list to load.
 */
package com.seltatia.gamespotrss.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatia.gamespotrss.R;
import com.seltatia.gamespotrss.fragment.WebFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ListView nav;

	/** Via the HTTP proxy: page 1's feed has two items, other URLs 404. */
	@BeforeClass
	public static void serveFeeds() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below for the proxy
		// setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("<rss><channel><title>GS</title><link>http://gs</link>"
					+ "<item><title>First</title><link>http://1</link></item>"
					+ "<item><title>Second</title><link>http://2</link></item></channel></rss>").getBytes();
			// Through a proxy the request names the whole URL, so only the path is compared; any
			// host with this path gets the two-item feed.
			boolean feed = exchange.getRequestURI().getPath().equals("/feeds/game-news/");
			exchange.sendResponseHeaders(feed ? 200 : 404, feed ? body.length : -1);
			exchange.getResponseBody().write(feed ? body : new byte[0]);
			exchange.close();
		});
		server.start();
		// Set once for the class, before any activity starts, so the feed task's plain-HTTP
		// openStream reaches this server instead of the network.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		nav = (ListView) main.findViewById(R.id.navigation_drawer);
	}

	private void pick(int position) {
		nav.performItemClick(null, position, position);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment page(int tag) {
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tag));
	}

	private CharSequence title() {
		return main.getSupportActionBar().getTitle();
	}

	private ListView loadedList(int tag) throws InterruptedException {
		ListFragment list = (ListFragment) page(tag);
		// Polls for at most 250 × 20 ms = 5 s: the FeedTask runs off the main thread, and idling
		// lets its queued onPostExecute set the adapter.
		for (int i = 0; i < 250 && list.getListAdapter() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return list.getListView();
	}

	@Test
	public void startShowsFirstFeedWithHeadersNotPickable() {
		assertEquals("Game News", title());
		assertTrue(page(R.string.option1).isVisible());
		// The drawer has 11 rows; rows 0, 6 and 9 are headers and must be disabled, and every
		// other row enabled.
		for (int i = 0; i < 11; i++)
			assertEquals(i != 0 && i != 6 && i != 9, nav.getAdapter().isEnabled(i));
	}

	@Test
	public void drawerShowsPageHidesPreviousAndReusesPages() {
		Fragment first = page(R.string.option1);
		pick(7);
		assertEquals("Main Site", title());
		assertTrue(first.isHidden());
		WebFragment site = (WebFragment) page(R.string.option6);
		assertEquals(main.getString(R.string.url_site), shadowOf(site.webkit).getLastLoadedUrl());
		pick(1);
		assertSame(first, page(R.string.option1));
		assertTrue(first.isVisible() && site.isHidden());
		// rotated: the restored pages are reused
		main = controller.recreate().get();
		nav = (ListView) main.findViewById(R.id.navigation_drawer);
		assertEquals("Game News", title());
		pick(7);
		assertTrue(page(R.string.option1).isHidden() && page(R.string.option6).isVisible());
		// Only option1 and option6 were ever opened, so two fragments mean the recreation
		// duplicated neither.
		assertEquals(2, main.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void aboutOpensDialog() {
		shadowOf(main).clickMenuItem(R.id.action_about);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_about_title), shadowOf(dialog).getTitle());
		assertEquals(main.getString(R.string.dialog_about_content), shadowOf(dialog).getMessage());
	}

	@Test
	public void homeButtonOpensAndClosesDrawer() {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		for (boolean open : new boolean[] {true, false}) {
			shadowOf(main).clickMenuItem(android.R.id.home);
			// no frames are drawn: end the slide by hand
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// computeScroll advances the drawer's scroller once a second of looper time has
			// passed, so the open or close slide reaches its end state.
			drawer.computeScroll();
			idle();
			assertEquals(open, drawer.isDrawerOpen(nav));
		}
	}

	@Test
	public void cacheCleanupDeletesOldFilesAndEmptiedFolders() throws Exception {
		File cache = main.getCacheDir(), old = new File(cache, "old/a");
		old.getParentFile().mkdirs();
		old.createNewFile();
		new File(cache, "new").createNewFile();
		// 4 × 86400000 ms puts the file four days back; the folder gets the same time because
		// creating the file made it new.
		old.setLastModified(System.currentTimeMillis() - 4 * 86400000L);
		old.getParentFile().setLastModified(old.lastModified());
		// A second activity is created only for its start-up cleanup; afterwards just the fresh
		// file remains and the emptied folder is gone.
		Robolectric.setupActivity(MainActivity.class);
		assertArrayEquals(new String[] {"new"}, cache.list());
	}

	@Test
	public void feedItemOpensExtendedViewThatBackHomeOrDrawerLeaves() throws Exception {
		ListView list = loadedList(R.string.option1);
		assertEquals(2, list.getAdapter().getCount());
		for (int leave = 0; leave < 3; leave++) {
			list.performItemClick(null, 1, 1);
			idle();
			WebFragment web = (WebFragment) page(R.string.extended);
			assertEquals("http://2", shadowOf(web.webkit).getLastLoadedUrl());
			assertEquals("", title());
			assertFalse(main.mDrawerToggle.isDrawerIndicatorEnabled());
			if (leave == 0)
				main.onBackPressed();
			else if (leave == 1)
				shadowOf(main).clickMenuItem(android.R.id.home);
			else
				pick(2);
			idle();
			assertNull(page(R.string.extended));
			assertTrue(page(leave < 2 ? R.string.option1 : R.string.option2).isVisible());
			assertEquals(leave < 2 ? "Game News" : "News", title());
		}
	}

	@Test
	public void feedThatCannotBeHadShowsMessage() throws Exception {
		// The server answers 404 to every path but /feeds/game-news/, and this page's feed fails,
		// so its list shows the empty text.
		pick(2);
		ListView list = loadedList(R.string.option2);
		TextView empty = (TextView) list.getEmptyView();
		assertEquals(main.getString(R.string.feed_error), empty.getText().toString());
		assertTrue(empty.isShown());
	}

	@Test
	public void backOnMainSiteWalksHistoryThenLeaves() {
		pick(7);
		WebFragment site = (WebFragment) page(R.string.option6);
		// With history a then b, one back steps to a and keeps the activity; the next back
		// finishes it.
		shadowOf(site.webkit).pushEntryToHistory("http://a/");
		shadowOf(site.webkit).pushEntryToHistory("http://b/");
		main.onBackPressed();
		assertEquals("http://a/", site.webkit.getUrl());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void youTubePageCuesUploadsAndBackLeavesFullscreen() throws Exception {
		installYouTube();
		pick(10);
		// an extended view left by the drawer
		pick(1);
		loadedList(R.string.option1).performItemClick(null, 1, 1);
		idle();
		pick(10);
		// The stub player shows the cued playlist id as text, and a tap on it toggles fullscreen.
		TextView player = (TextView) page(R.string.option8).getView();
		assertEquals(main.getString(R.string.youtube_playlist), player.getText().toString());
		player.performClick();
		assertEquals("", title());
		// Back while fullscreen leaves fullscreen and restores the title and drawer indicator
		// instead of leaving the page.
		main.onBackPressed();
		assertEquals("YouTube Uploads", title());
		assertTrue(main.mDrawerToggle.isDrawerIndicatorEnabled());
		player.performClick();
		shadowOf(main).clickMenuItem(android.R.id.home);
		idle();
		assertEquals("YouTube Uploads", title());
	}

	@Test
	public void youTubeFailureShowsDialogWhoseRetryBuildsPlayerAgain() {
		pick(10);
		Fragment failed = page(R.string.option8);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without installYouTube the stub fails with SERVICE_MISSING, which the dialog message
		// carries through result.toString().
		assertTrue(shadowOf(dialog).getMessage().toString().contains("SERVICE_MISSING"));
		installYouTube();
		// Retry after installing builds a new player page: the failed fragment is removed and its
		// replacement cues the playlist.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		TextView player = (TextView) page(R.string.option8).getView();
		assertFalse(failed.isAdded());
		assertEquals(main.getString(R.string.youtube_playlist), player.getText().toString());
	}

	private void installYouTube() {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.google.android.youtube";
		shadowOf(main.getPackageManager()).installPackage(app);
	}
}
