/*
 * Robolectric tests of the share popover's Facebook and Twitter paths from the tablet and phone
 * main screens. Screens come from NavigationTest.start or launch, and share opens the popover and
 * taps one service. A Facebook post is checked through the latest toast and the single file left
 * in the app's facebook files directory, decoded as a screenshot. Tweets go to one
 * TwitterStandInServer whose addresses are set as system properties; tweet walks the sign-in page
 * by hand, and the server's recorded statuses show what was posted.
 */
package com.valrarix.whitebook;

import static com.valrarix.whitebook.NavigationTest.launch;
import static com.valrarix.whitebook.NavigationTest.start;
import static com.valrarix.whitebook.TestSupport.idle;
import static com.valrarix.whitebook.TestSupport.settle;
import static com.valrarix.whitebook.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.fragment.ShareTwitterDialogFragment;
import com.valrarix.whitebook.fragment.ShareTwitterPhoneDialogFragment;
import com.valrarix.whitebook.stubs.TwitterStandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Text the app appends after the typed words. assertPosted expects exactly the typed text
	 * followed by this tail.
	 */
	private static final String TWEET_TAIL = "\n[WhiteBook] 1.0\nhttps://play.google.com/store/apps/details?id="
			+ "com.valrarix.whitebook";
	/**
	 * Static, so the server, and the system properties pointing at it, last across tests.
	 */
	private static TwitterStandInServer sServer;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		if (sServer == null) {
			// twitter4j reads its addresses once, so the stand-in server serves every test.
			sServer = new TwitterStandInServer(0);
			for (Map.Entry<String, String> property : sServer.systemProperties().entrySet()) {
				System.setProperty(property.getKey(), property.getValue());
			}
		}
		// Cleared before each test so a refusal set by one test does not carry into the next.
		sServer.setRefuseUploads(false);
	}

	private static String toast() {
		// The latest toast text, or null if none has been shown since reset. tweet polls for that
		// change.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void noNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, the code under test gets null from getActiveNetworkInfo.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Share button, then the given service in the share popover. */
	private static void share(Activity main, int service) {
		main.findViewById(R.id.imgBtnMainShare).performClick();
		// settle lets the popover appear before its service button is looked up. idle then lets
		// the tapped service's work run.
		settle();
		main.findViewById(service).performClick();
		idle();
	}

	private static File onlyPostedPhoto() {
		// Each Facebook post leaves a file here, and exactly one is required.
		File[] posts = new File(RuntimeEnvironment.getApplication().getFilesDir(), "facebook").listFiles();
		assertEquals(1, posts.length);
		return posts[0];
	}

	/** The photo is the screen as it was shown: the window's size and more than one colour. */
	private static void assertIsScreenshot(Activity main, File photo) throws Exception {
		// The width must equal the decor view's. Colours are sampled every 7 pixels; a width of
		// 1280 gives x = 0, 7, ..., 1274, which is 183 samples per row.
		byte[] png = Files.readAllBytes(photo.toPath());
		Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(main.getWindow().getDecorView().getWidth(), bitmap.getWidth());
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = 0; y < bitmap.getHeight(); y += 7) {
			for (int x = 0; x < bitmap.getWidth(); x += 7) {
				colours.add(bitmap.getPixel(x, y));
			}
		}
		// A blank or two-tone image fails, so a capture taken before the screen drew would not
		// pass.
		assertTrue(colours.size() > 2);
	}

	@Test
	public void tabletFacebookSignsInAndPostsTheScreenshot() throws Exception {
		MainActivity main = start(MainActivity.class, 1, 0);
		share(main, R.id.btnShareFacebook);
		assertEquals("Shared successfully.", toast());
		assertIsScreenshot(main, onlyPostedPhoto());
	}

	@Test
	public void phoneFacebookSignsInAndPostsTheScreenshot() throws Exception {
		MainPhoneActivity main = start(MainPhoneActivity.class, 2, 0);
		share(main, R.id.btnShareFacebook);
		assertEquals("Shared successfully.", toast());
		assertIsScreenshot(main, onlyPostedPhoto());
	}

	@Test
	public void facebookWithoutNetworkPostsNothing() {
		MainActivity main = start(MainActivity.class, 1, 0);
		noNetwork();
		share(main, R.id.btnShareFacebook);
		assertEquals("No internet access.", toast());
		// listFiles returns null when the facebook directory does not exist, so no file was ever
		// written.
		assertEquals(null, new File(RuntimeEnvironment.getApplication().getFilesDir(), "facebook").listFiles());
	}

	/** The Twitter dialog's view, from the support or the framework fragment manager. */
	private static View twitterDialog(Activity activity) {
		// The framework manager is always searched. MainActivity's support manager is added as
		// well, so either dialog class can be found.
		List<Object> fragments = new ArrayList<Object>(activity.getFragmentManager().getFragments());
		if (activity instanceof MainActivity) {
			fragments.addAll(((MainActivity) activity).getSupportFragmentManager().getFragments());
		}
		for (Object fragment : fragments) {
			if (fragment instanceof ShareTwitterDialogFragment) {
				return ((ShareTwitterDialogFragment) fragment).getView();
			} else if (fragment instanceof ShareTwitterPhoneDialogFragment) {
				return ((ShareTwitterPhoneDialogFragment) fragment).getView();
			}
		}
		return null;
	}

	private static WebView signInPage() {
		// The sign-in page is the WebView inside the latest dialog, and only while that dialog is
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		for (View view : TestSupport.views(dialog.getWindow().getDecorView())) {
			if (view instanceof WebView) {
				return (WebView) view;
			}
		}
		return null;
	}

	/** Types the text, taps Tweet and, as the browser would, follows the sign-in page. */
	private static void tweet(Activity main, String text) throws Exception {
		share(main, R.id.btnShareTwitter);
		View dialog = twitterDialog(main);
		((EditText) dialog.findViewById(R.id.etShareContent)).setText(text);
		dialog.findViewById(R.id.btnShare).performClick();
		// waitFor polls until the sign-in dialog and its WebView have appeared.
		waitFor(() -> signInPage() != null);
		WebView page = signInPage();
		// The page's last URL is fetched directly with redirects turned off, so the server's 302
		// and its Location header, the callback URL, can be read.
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl())
				.openConnection();
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		String callback = connection.getHeaderField("Location");
		// Passing the callback to the page's WebViewClient plays the browser's part, and the
		// client must claim the URL by returning true.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
		// Any toast means the upload has finished, whether it succeeded or failed.
		waitFor(() -> toast() != null);
	}

	private static void assertPosted(String text) {
		// The newest status the server recorded must carry the typed text plus TWEET_TAIL, and its
		// image bytes must decode as a bitmap.
		TwitterStandInServer.Status status = sServer.statuses().get(sServer.statuses().size() - 1);
		assertEquals(text + TWEET_TAIL, status.text);
		assertNotNull(BitmapFactory.decodeByteArray(status.image, 0, status.image.length));
	}

	@Test
	public void tabletTweetSignsInAndPostsTextAndScreenshot() throws Exception {
		MainActivity main = start(MainActivity.class, 1, 0);
		tweet(main, "Broadband is up");
		assertEquals("Tweeted successfully.", toast());
		assertPosted("Broadband is up");
	}

	@Test
	public void phoneTweetSignsInAndPostsTextAndScreenshot() throws Exception {
		MainPhoneActivity main = start(MainPhoneActivity.class, 3, 0);
		tweet(main, "More ICT graduates");
		assertEquals("Tweeted successfully.", toast());
		assertPosted("More ICT graduates");
	}

	/** The screen is made anew (as on a rotation) while the upload runs, and its answer comes after. */
	@Test
	public void tweetAnsweredAfterTheScreenIsRecreatedDoesNotCrash() throws Exception {
		// launch returns the controller, so the activity can be recreated partway through.
		ActivityController<MainActivity> controller = launch(MainActivity.class, 1, 0);
		// A complete tweet runs first, before the one under test.
		tweet(controller.get(), "First");
		share(controller.get(), R.id.btnShareTwitter);
		View dialog = twitterDialog(controller.get());
		((EditText) dialog.findViewById(R.id.etShareContent)).setText("Second");
		// The fragment's private mHandler is read by reflection, so the test can tell when the
		// answer message with what 0 is queued.
		Field field = ShareTwitterDialogFragment.class.getDeclaredField("mHandler");
		field.setAccessible(true);
		Handler answer = (Handler) field.get(controller.get().getSupportFragmentManager().getFragments().stream()
				.filter(fragment -> fragment instanceof ShareTwitterDialogFragment).findFirst().get());
		dialog.findViewById(R.id.btnShare).performClick();
		// Waits without running the main looper, so the answer stays queued until after recreate.
		long end = System.currentTimeMillis() + 20000;
		// Polls every 20 ms for up to 20 seconds. If the message never shows, the loop still ends
		// and recreate still runs.
		while (!answer.hasMessages(0) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// recreate replaces the activity while the answer is still queued. idle then delivers it,
		// and the server must still hold "Second".
		controller.recreate();
		idle();
		assertPosted("Second");
	}

	@Test
	public void refusedUploadToastsFailure() throws Exception {
		sServer.setRefuseUploads(true);
		// The status count is taken first, and a refused upload must leave it unchanged.
		int posted = sServer.statuses().size();
		tweet(start(MainActivity.class, 1, 0), "Refused");
		assertEquals("Tweeting failed.", toast());
		assertEquals(posted, sServer.statuses().size());
	}

	@Test
	public void tweetWithoutNetworkSendsNothing() {
		MainActivity main = start(MainActivity.class, 1, 0);
		share(main, R.id.btnShareTwitter);
		// The network goes away after the dialog is open, so the Tweet button's own network check
		// is the one exercised.
		noNetwork();
		twitterDialog(main).findViewById(R.id.btnShare).performClick();
		idle();
		assertEquals("No internet access.", toast());
	}
}
