/*
 * Drives RSSReaderActivity through its lifecycle with Robolectric. A launch with no stored answers
 * shows the form. Go saves the answers in First.PREFS_NAME preferences, builds the ad request and
 * starts the activity again. Later launches skip the form, load the ad and list the feed. The feed
 * is fetched over HTTP from FeedServer on a local port. JVM proxy properties route every feed URL
 * there, and stopServer undoes both after each test, so no state carries over.
 */
package com.bit.newsabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bit.newsabout.mlb.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RSSReaderActivityTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private HttpServer _server;

	@After
	public void stopServer() {
		// The server is null in tests that never call serve, such as the form tests.
		if (_server != null) {
			_server.stop(0);
		}
		// The proxy properties are JVM-wide. Clearing them keeps a later test from being routed to
		// a server that is already stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Writes an RSS file with one item per title, each linked to http://news/TITLE. */
	private File writeFeed(File file, String... titles) throws Exception {
		// Titles go into the XML without escaping, so callers must pass text that is valid inside
		// an element.
		StringBuilder xml = new StringBuilder("<rss><channel><title>Channel</title>");
		for (String title : titles) {
			xml.append("<item><title>").append(title).append("</title><link>http://news/")
					.append(title).append("</link></item>");
		}
		// The file is overwritten in place, so a test can change the feed after launch. FeedServer
		// reads the file again on each request.
		Files.write(file.toPath(), xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Serves the file and points the app's feed address at it, as the README's start does. */
	private void serve(File file) throws Exception {
		// Port 0 lets the system choose a free port, which the next lines read back for the proxy
		// setting.
		_server = FeedServer.start(0, file.toPath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(_server.getAddress().getPort()));
	}

	private void answerForm(String gender, String birthyear) {
		Context context = RuntimeEnvironment.getApplication();
		// Setting "done" to true is what makes the next launch skip the form. commit writes
		// synchronously, so the values are stored before the activity is built.
		context.getSharedPreferences(First.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("done", true)
				.putString("gender", gender).putString("birthyear", birthyear).commit();
	}

	private static AdView adView(RSSReaderActivity activity) {
		return activity.findViewById(R.id.adView1);
	}

	private static ListView list(RSSReaderActivity activity) {
		return activity.findViewById(R.id.itemlist);
	}

	private static String rowText(ListView list, int position) {
		// Passing a null convertView makes the adapter create a fresh row. This reads a row's text
		// even if the ListView has not laid that row out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textitem))
				.getText().toString();
	}

	@Test
	public void firstLaunchShowsTheForm() {
		RSSReaderActivity activity = Robolectric.buildActivity(RSSReaderActivity.class).setup().get();

		assertEquals("Welcome! Tell us a little about yourself.",
				((TextView) activity.findViewById(R.id.textwelcome)).getText().toString());
		assertEquals("Male", ((RadioButton) activity.findViewById(R.id.radioMale)).getText().toString());
		assertEquals("Female", ((RadioButton) activity.findViewById(R.id.radioFemale)).getText().toString());
		Spinner spinner = activity.findViewById(R.id.spinner_birthyear);
		// The years run from 1900 to 2007 inclusive, which is 2007 - 1900 + 1 = 108 entries, with
		// 1973 selected by default.
		assertEquals(108, spinner.getCount());
		assertEquals("1900", spinner.getItemAtPosition(0));
		assertEquals("2007", spinner.getItemAtPosition(107));
		assertEquals("1973", spinner.getSelectedItem());
		assertEquals("Go", ((Button) activity.findViewById(R.id.button_go)).getText().toString());
		assertNull(activity.findViewById(R.id.itemlist));
	}

	@Test
	public void goStoresTheAnswersAndStartsTheNewsScreen() {
		RSSReaderActivity activity = Robolectric.buildActivity(RSSReaderActivity.class).setup().get();

		activity.findViewById(R.id.radioFemale).performClick();
		((Spinner) activity.findViewById(R.id.spinner_birthyear)).setSelection(80);
		activity.findViewById(R.id.button_go).performClick();

		SharedPreferences settings = activity.getSharedPreferences(First.PREFS_NAME, Context.MODE_PRIVATE);
		assertTrue(settings.getBoolean("done", false));
		assertEquals("Female", settings.getString("gender", null));
		assertEquals("1980", settings.getString("birthyear", null));
		// The activity has no getter for its ad request, so the field is read by reflection.
		AdRequest request = ReflectionHelpers.getField(activity, "adRequest");
		assertEquals(AdRequest.Gender.FEMALE, request.getGender());
		assertEquals("19800101", request.getBirthday());
		// Go relaunches RSSReaderActivity itself. On that launch the stored "done" flag leads
		// straight to the news list.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RSSReaderActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterLaunchSkipsTheFormAndListsTheFeed() throws Exception {
		answerForm("Male", "1960");
		// A last known network location is set, and the ad request must carry it; here only the
		// latitude is checked, with a tolerance of 0.0001.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(40.8);
		location.setLongitude(-73.9);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		serve(writeFeed(_folder.newFile(), "Alpha", "Beta"));

		RSSReaderActivity activity = Robolectric.buildActivity(RSSReaderActivity.class).setup().get();

		AdView ad = adView(activity);
		// Setup loads the ad exactly once.
		assertEquals(1, ad.getLoadCount());
		assertEquals(AdRequest.Gender.MALE, ad.getRequest().getGender());
		assertEquals("19600101", ad.getRequest().getBirthday());
		assertEquals(40.8, ad.getRequest().getLocation().getLatitude(), 0.0001);
		ListView list = list(activity);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Alpha", rowText(list, 0));
		assertEquals("Beta", rowText(list, 1));
	}

	@Test
	public void feedThatCannotBeHadShowsTheErrorAndRefreshTriesAgain() throws Exception {
		answerForm("Male", "1974");
		// The file is never created, so FeedServer answers 404. The activity then shows the error
		// toast and sets no adapter.
		File file = new File(_folder.getRoot(), "missing.xml");
		serve(file);

		RSSReaderActivity activity = Robolectric.buildActivity(RSSReaderActivity.class).setup().get();

		assertEquals("There was an error on receiving news. Please, try again later.",
				ShadowToast.getTextOfLatestToast());
		assertNull(list(activity).getAdapter());
		// Once the file exists, refresh fetches the feed again and lists its one item. It also
		// loads the ad a second time, so the load count reaches 2.
		writeFeed(file, "Back");
		activity.findViewById(R.id.button_refresh).performClick();
		assertEquals("Back", rowText(list(activity), 0));
		assertEquals(2, adView(activity).getLoadCount());
	}

	@Test
	public void refreshEmptiesTheListAndShowsTheNewItems() throws Exception {
		answerForm("Male", "1974");
		File file = writeFeed(_folder.newFile(), "Old");
		serve(file);
		RSSReaderActivity activity = Robolectric.buildActivity(RSSReaderActivity.class).setup().get();
		// The first adapter is kept so the test can show that refresh empties it, not only that a
		// new adapter appears.
		ArrayAdapter<?> before = (ArrayAdapter<?>) list(activity).getAdapter();
		writeFeed(file, "New one", "New two");

		activity.findViewById(R.id.button_refresh).performClick();

		assertEquals(0, before.getCount());
		ListView list = list(activity);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("New one", rowText(list, 0));
		assertEquals("New two", rowText(list, 1));
		assertEquals(2, adView(activity).getLoadCount());
	}

	@Test
	public void tappingARowOpensItsLink() throws Exception {
		answerForm("Male", "1974");
		serve(writeFeed(_folder.newFile(), "Alpha"));
		RSSReaderActivity activity = Robolectric.buildActivity(RSSReaderActivity.class).setup().get();

		// Setup has laid out the list, so row 0 exists as a child view. Its click goes to the
		// listener that NewsListAdapter set on it.
		list(activity).getChildAt(0).performClick();

		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse("http://news/Alpha"), browse.getData());
	}

	@Test
	public void resumeReloadsTheAdAndDestroyDestroysIt() throws Exception {
		answerForm("Male", "1974");
		serve(writeFeed(_folder.newFile(), "Alpha"));
		ActivityController<RSSReaderActivity> controller = Robolectric.buildActivity(RSSReaderActivity.class).setup();
		AdView ad = adView(controller.get());
		assertEquals(1, ad.getLoadCount());

		// Resuming loads the ad again, so the count goes from 1 to 2.
		controller.pause().resume();
		assertEquals(2, ad.getLoadCount());

		// Destroying the activity must call destroy on the ad view.
		controller.pause().stop().destroy();
		assertTrue(ad.isDestroyed());
	}
}
