package com.valrarix.whitebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.fragment.AboutUsFragment;
import com.valrarix.whitebook.fragment.AboutUsPhoneFragment;
import com.valrarix.whitebook.fragment.GraphDialogFragment;
import com.valrarix.whitebook.fragment.GraphDialogPhoneFragment;
import com.valrarix.whitebook.fragment.NoteShowFragment;
import com.valrarix.whitebook.fragment.NoteShowPhoneFragment;
import com.valrarix.whitebook.fragment.NoteTakenDialogFragment;
import com.valrarix.whitebook.fragment.NoteTakenPhoneDialogFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the app keeps state in static fields that outlive one Robolectric test, so
 * each test starts by clearing them.
 */
public final class TestSupport {

	public static void reset() throws Exception {
		Field instance = WhiteBookDAO.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((WhiteBookDAO) instance.get(null)).close();
		}
		instance.set(null, null);
		Constant.sMenuList = null;
		MainActivity.isShareFirstTime = false;
		AboutUsFragment.sIsShowFragment = false;
		AboutUsPhoneFragment.sIsShowFragment = false;
		NoteShowFragment.sIsShowFragment = false;
		NoteShowPhoneFragment.sIsShowFragment = false;
		NoteTakenDialogFragment.sIsShowFragment = false;
		NoteTakenPhoneDialogFragment.sIsShowFragment = false;
		GraphDialogFragment.sIsAlive = false;
		GraphDialogPhoneFragment.sIsAlive = false;
		AccessToken.setCurrentAccessToken(null);
		Locale.setDefault(Locale.ENGLISH);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a second pass on the main looper, so that animations end. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs frames for a second, drawing the window as the screen would, so that scrolls end. */
	public static void frames(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	/** Runs the main looper until the condition holds, for background threads that post to it. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out");
			}
			idle();
			Thread.sleep(20);
		}
	}

	/** The texts of every TextView under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The cells of the statistic row whose name is the given text. */
	public static List<String> row(View root, String name) {
		for (View view : views(root)) {
			if (view.getId() == R.id.tvSubItemName && ((TextView) view).getText().toString().equals(name)) {
				return texts((View) view.getParent());
			}
		}
		return null;
	}

	/** Every view under the root, in layout order. */
	public static List<View> views(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return views;
	}

	public static View withId(View root, int id) {
		for (View view : views(root)) {
			if (view.getId() == id && view.isShown()) {
				return view;
			}
		}
		return null;
	}
}
