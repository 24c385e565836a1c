/*
 * Drives MainActivity through Robolectric and checks what the user sees. The pager has four titled
 * pages, and the banner shown depends on whether the gms package is installed. A query fills the
 * calligraphy and evolution web views and the practice grid. Other tests cover the
 * random-character grid, the practice overlay, and strokes and double taps on MiZiGeView. They
 * also cover the typeface buttons, double-back exit, the menu intents, the stored use count and
 * the analytics log lines. Each test builds a fresh activity through start().
 */
package com.landalia.calligraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landalia.calligraph.font.FontLibrary;
import com.landalia.commons.AboutMeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// The FontLibrary singleton outlives a single test, so its character and index are reset
		// before each one.
		FontLibrary.getInstance().text = "";
		FontLibrary.getInstance().selectedIndex = 0;
	}

	private void start() {
		// setup() takes the activity through create, start, postCreate, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void query(String text) {
		((EditText) activity.findViewById(R.id.editTextChinese)).setText(text);
		activity.findViewById(R.id.buttonQuery).performClick();
	}

	private String html(int id) {
		// The HTML last passed to loadDataWithBaseURL on that WebView.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** The page on screen: 0 character, 1 calligraphy, 2 evolution, 3 practice. */
	private int page() {
		return activity.viewPager.getCurrentItem();
	}

	private Bitmap drawGrid() {
		MiZiGeView grid = activity.miZiGeView;
		// Laid out at a fixed 620 px square on every call, so two drawings can be compared pixel
		// by pixel.
		grid.layout(0, 0, 620, 620);
		Bitmap bitmap = Bitmap.createBitmap(620, 620, Bitmap.Config.ARGB_8888);
		grid.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Samples every second pixel on both axes; for 620x620 that is 310 × 310 = 96100 samples. It
	 * counts opaque samples whose red and green are both under 80, so red strokes never count as
	 * ink.
	 */
	private static int darkPixels(Bitmap bitmap) {
		int dark = 0;
		for (int x = 0; x < bitmap.getWidth(); x += 2) {
			for (int y = 0; y < bitmap.getHeight(); y += 2) {
				int c = bitmap.getPixel(x, y);
				if (Color.alpha(c) > 128 && Color.red(c) < 80 && Color.green(c) < 80) {
					dark++;
				}
			}
		}
		return dark;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.miZiGeView.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Each touch ends 10 ms after it started, so the next event carries a later time; stroke
		// speed depends on that time difference.
		SystemClock.sleep(10);
	}

	private Typeface gridTypeface() throws Exception {
		// textPaint is private, so its typeface is read by reflection.
		Field field = MiZiGeView.class.getDeclaredField("textPaint");
		field.setAccessible(true);
		return ((Paint) field.get(activity.miZiGeView)).getTypeface();
	}

	private List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void startShowsFourTitledPagesAndTheAppxBanner() {
		start();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotNull(activity.getActionBar());
		String[] expected = {"汉字", "书法", "演变", "练习"};
		assertEquals(4, activity.viewPager.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i], activity.viewPager.getAdapter().getPageTitle(i).toString());
		}
		assertEquals(0, page());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.linearLayoutPractise).getVisibility());
		ViewGroup appx = activity.findViewById(R.id.appx_banner_container);
		assertEquals(1, appx.getChildCount());
		// Without the gms package, only the AppX banner is added and the admobLayout stays empty.
		assertTrue(appx.getChildAt(0) instanceof com.baidu.appx.a_2);
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admobLayout)).getChildCount());
	}

	@Test
	public void startWithPlayServicesShowsTheAdmobBanner() {
		PackageInfo gms = new PackageInfo();
		// Installing a package with this name switches the choice: admobLayout gets one ad view,
		// whose first child shows the text "Ad", and the AppX container stays empty.
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		start();
		ViewGroup admob = activity.findViewById(R.id.admobLayout);
		assertEquals(1, admob.getChildCount());
		ViewGroup adView = (ViewGroup) admob.getChildAt(0);
		assertTrue(adView instanceof com.google.android.gms.ads.e);
		TextView ad = (TextView) adView.getChildAt(0);
		assertEquals("Ad", ad.getText().toString());
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.appx_banner_container)).getChildCount());
	}

	@Test
	public void queryShowsEveryFontTheEvolutionAndTheGrid() {
		start();
		// The grid shows no ink before any query; afterwards more than 100 dark samples show the
		// character was drawn.
		int inkBefore = darkPixels(drawGrid());
		query("永");
		FontLibrary library = FontLibrary.getInstance();
		assertEquals("永", library.text);
		assertEquals(1, page());
		String calligraphy = html(R.id.webView);
		for (int i = 0; i < 10; i++) {
			// Each of the ten fonts yields an image whose query carries the font's file name and
			// the character percent-encoded as UTF-8 (永 becomes %E6%B0%B8).
			assertTrue(calligraphy.contains("<img src=\"http://maobizi.fantizi5.com/imgmini.php?zitiid="
					+ library.fontFileNames[i] + "&zitiin=%E6%B0%B8\""));
			assertTrue(calligraphy.contains("<h4 class=\"title\">" + library.fontDisplayNames[i] + "</h4>"));
		}
		// Splitting on "<img " gives one more piece than there are tags, so 11 pieces means
		// exactly ten images.
		assertEquals(10, calligraphy.split("<img ").length - 1);
		// The evolution image is named after the character's UTF-8 bytes in uppercase hex: E6 B0
		// B8.
		assertTrue(html(R.id.webViewEvolution).contains("http://www.fantizi5.com/zi/ziyuantu/E6B0B8.png"));
		assertEquals(0, inkBefore);
		assertTrue(darkPixels(drawGrid()) > 100);
	}

	@Test
	public void queryRejectsAnythingButOneIdeograph() {
		start();
		// Empty input, Latin letters and two ideographs are all refused with the same toast,
		// leaving no character and page 0.
		for (String input : new String[] {"", "ab", "a", "永远"}) {
			query(input);
			assertEquals("请输入一个汉字", ShadowToast.getTextOfLatestToast());
			assertEquals("", FontLibrary.getInstance().text);
			assertEquals(0, page());
		}
	}

	@Test
	public void tappingTheInputEmptiesIt() {
		start();
		EditText input = activity.findViewById(R.id.editTextChinese);
		input.setText("永");
		input.performClick();
		assertEquals("", input.getText().toString());
	}

	@Test
	public void gridShowsTheRandomCharactersAndQueriesTheTappedOne() {
		start();
		GridView grid = activity.findViewById(R.id.gridViewMyChar);
		List<?> chars = FontLibrary.getInstance().randomChars;
		// The grid lists FontLibrary's 100 random characters in order. Tapping position 7 queries
		// that character and moves to page 1.
		assertEquals(100, grid.getAdapter().getCount());
		for (int i = 0; i < 100; i++) {
			assertEquals(chars.get(i), grid.getAdapter().getItem(i));
		}
		grid.performItemClick(null, 7, 7);
		assertEquals(chars.get(7), FontLibrary.getInstance().text);
		assertEquals(1, page());
	}

	@Test
	public void leavingTheFirstPageWithNoCharacterTakesTheFirstRandomOne() {
		start();
		// Asking for page 2 with no character picks randomChars[0] and lands on page 1, whose web
		// view then shows images.
		activity.viewPager.setCurrentItem(2);
		assertEquals(FontLibrary.getInstance().randomChars.get(0), FontLibrary.getInstance().text);
		assertEquals(1, page());
		assertTrue(html(R.id.webView).contains("<img "));
	}

	@Test
	public void practicePageAloneShowsTheOverlay() {
		start();
		query("永");
		View overlay = activity.findViewById(R.id.linearLayoutPractise);
		// The overlay becomes visible on page 3 and is hidden again when page 2 is chosen.
		activity.viewPager.setCurrentItem(3);
		assertEquals(3, page());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(activity.findViewById(R.id.typefaceRadioGroup).isShown());
		assertTrue(activity.miZiGeView.isShown());
		activity.viewPager.setCurrentItem(2);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}

	@Test
	public void strokesAreDrawnWithSpeedAndADoubleTapClearsThem() {
		start();
		// The down and two moves give three points; the up adds none. The second point moved 60
		// px, so its speed is above 0.
		touch(MotionEvent.ACTION_DOWN, 200, 100);
		touch(MotionEvent.ACTION_MOVE, 260, 100);
		touch(MotionEvent.ACTION_MOVE, 340, 100);
		touch(MotionEvent.ACTION_UP, 340, 100);
		List<?> stroke = (List<?>) activity.miZiGeView.strokes.get(0);
		assertEquals(3, stroke.size());
		assertTrue(((StrokePoint) stroke.get(1)).speed > 0);
		// (250, 100) lies on the first segment, from x 200 to 260. OR-ing in full alpha compares
		// only the colour.
		assertEquals(Color.RED, drawGrid().getPixel(250, 100) | 0xff000000);
		// Two downs 10 ms and about 7 px apart count as a double tap: the strokes list empties and
		// the pixel turns transparent.
		touch(MotionEvent.ACTION_DOWN, 340, 100);
		touch(MotionEvent.ACTION_DOWN, 345, 105);
		assertEquals(0, Color.alpha(drawGrid().getPixel(250, 100)));
		assertTrue(activity.miZiGeView.strokes.isEmpty());
	}

	@Test
	public void doubleTapNeedsBothTheTimeAndTheDistanceWindow() throws Exception {
		start();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Two downs 60 px apart fall outside the distance window, so each starts its own stroke.
		touch(MotionEvent.ACTION_DOWN, 160, 100);
		drawGrid();
		assertEquals(2, activity.miZiGeView.strokes.size());
		Thread.sleep(400);
		// The same spot again, but 400 ms later, falls outside the time window and adds a third
		// stroke.
		touch(MotionEvent.ACTION_DOWN, 160, 100);
		drawGrid();
		assertEquals(3, activity.miZiGeView.strokes.size());
		// the distance is measured from the previous down, not from where its stroke ended
		Thread.sleep(400);
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		// This down is 200 px from the previous down at (100, 300), so it is a new stroke even
		// though the last stroke ended right here: 3 + 2 = 5.
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		drawGrid();
		assertEquals(5, activity.miZiGeView.strokes.size());
	}

	@Test
	public void typefaceButtonsSwitchTheGridFontAndClearStrokes() throws Exception {
		start();
		// A stroke is drawn first so the typeface switch can be seen clearing it.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		android.content.res.AssetManager assets = activity.getAssets();
		((RadioButton) activity.findViewById(R.id.typeface2RadioButton)).setChecked(true);
		// Compared by identity with a typeface made from the same asset path.
		assertSame(Typeface.createFromAsset(assets, "fonts/jhc.ttf"), gridTypeface());
		assertTrue(activity.miZiGeView.strokes.isEmpty());
		((RadioButton) activity.findViewById(R.id.typeface3RadioButton)).setChecked(true);
		assertSame(Typeface.createFromAsset(assets, "fonts/lxksf.ttf"), gridTypeface());
		((RadioButton) activity.findViewById(R.id.typeface1RadioButton)).setChecked(true);
		assertSame(Typeface.createFromAsset(assets, "fonts/STXINGKA.TTF"), gridTypeface());
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsAndLaterOnlyWarnsAgain() throws Exception {
		start();
		// The first press only warns. The loop then waits up to five seconds for backPressed to
		// return to 0, which ends the two-second window.
		activity.onBackPressed();
		assertEquals("再按一次退出程序,感谢使用示例团队应用", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		long deadline = System.currentTimeMillis() + 5000;
		while (activity.backPressed != 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals("再按一次退出程序,感谢使用示例团队应用", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A second press right after the warning, inside the window, finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackMailsTheDeveloperOrSaysThereIsNoMailApp() {
		start();
		shadowOf(activity).clickMenuItem(R.id.myEmail);
		// The feedback item starts a SENDTO mailto intent with the app name as subject and the
		// feedback string as body.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		assertEquals("书法练习", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.feedback), mail.getStringExtra(Intent.EXTRA_TEXT));
		// From here on, startActivity fails when no activity can handle the intent, so the same
		// item shows the no-mail-app toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.myEmail);
		assertEquals("没有找到邮件应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheDetailWithTheVersion() {
		start();
		shadowOf(activity).clickMenuItem(R.id.aboutMe);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutMeActivity.class.getName(), about.getComponent().getClassName());
		AboutMeActivity aboutMe = Robolectric.buildActivity(AboutMeActivity.class, about).setup().get();
		String text = ((TextView) aboutMe.findViewById(R.id.textViewAboutMe)).getText().toString();
		// The about text must hold "versionName _ versionCode" from the manifest, and no
		// package_version token may remain unreplaced.
		assertTrue(text, text.contains("1.0 _ 1"));
		assertFalse(text.contains("package_version"));
	}

	@Test
	public void pauseStoresTheUseCountAndResumeReadsIt() {
		start();
		FontLibrary.getInstance().selectedIndex = 4;
		controller.pause();
		// Pausing with index 4 stores a useCount of 5 in the default preferences.
		assertEquals(5, activity.getSharedPreferences((String) null, 0).getInt("useCount", -1));
		FontLibrary.getInstance().selectedIndex = 0;
		controller.resume();
		// Resuming reads the stored 5 back into selectedIndex, replacing the 0 set just before.
		assertEquals(5, FontLibrary.getInstance().selectedIndex);
	}

	@Test
	public void pagesAndSessionAreReportedOnResumeAndPause() {
		start();
		String[] pages = {"ChineseFragment", "CalligraphFragment", "EvolutionFragment", "PractiseFragment"};
		query("永");
		activity.viewPager.setCurrentItem(3);
		for (String page : pages) {
			// After the query and the move to page 3, every page has logged a start line.
			assertTrue(logs("PageTracker").contains("start " + page));
		}
		assertTrue(logs("SessionTracker").contains("resume MainActivity"));
		controller.pause();
		for (String page : pages) {
			// Pausing ends every page with an "end … after N ms" line and ends the session with a
			// pause line.
			assertTrue(logs("PageTracker").stream().anyMatch(msg -> msg.startsWith("end " + page + " after ")));
		}
		assertTrue(logs("SessionTracker").stream().anyMatch(msg -> msg.startsWith("pause MainActivity after ")));
	}
}
