/*
 * Hosts the main reading screen: an action bar of six buttons, one content frame swapped between
 * home, menu, note-list and about fragments, popovers for the menu, notes, sharing and language,
 * and a hand-kept back stack of screens. Each navigation method replaces the fragment in the frame
 * and, unless it is replaying a back press, appends a ScreenEntity to mListScreen. onBackPressed
 * sets mFromBackPress, loads the second-to-last entry into mScreenEntity and calls the matching
 * navigation method, which then rebuilds from that entry instead of pushing. Sharing takes a
 * screenshot into bmCapture, which the Facebook and Twitter share paths both read.
 */
package com.valrarix.whitebook.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.valrarix.whitebook.R;
import com.valrarix.whitebook.adapter.MenuViewAdapter;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.MenuEntity;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.entity.ScreenEntity;
import com.valrarix.whitebook.fragment.AboutUsFragment;
import com.valrarix.whitebook.fragment.MainItemHomeFragment;
import com.valrarix.whitebook.fragment.MainItemMenuFragment;
import com.valrarix.whitebook.fragment.NoteShowFragment;
import com.valrarix.whitebook.fragment.NoteTakenDialogFragment;
import com.valrarix.whitebook.fragment.ShareTwitterDialogFragment;
import com.valrarix.whitebook.utility.LogUtils;
import com.valrarix.whitebook.utility.MyPreferenceManager;
import com.valrarix.whitebook.utility.NetworkUtils;
import com.valrarix.whitebook.utility.PopoverView;
import com.valrarix.whitebook.utility.ProgressDialogUtils;
import com.valrarix.whitebook.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the click listener for the action bar buttons and for every button inflated inside a
 * popover, as the item listener for the menu list, and as the delegate told when a popover is
 * dismissed.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PopoverView.PopoverViewDelegate {
	private ActionBar mActionBar;
	/**
	 * Each button swaps between a normal and an "_active" background to show which popover or
	 * screen is open; popoverViewDidDismiss and refreshPopoverIcon set them back.
	 */
	private ImageButton mImgBtnMainMenu, mImgBtnMainShare, mImgBtnMainNote,
			mImgBtnMainLanguage, mImgBtnMainHome, mImgBtnMainAbout;
	private WhiteBookDAO mWhiteBookDao;
	/**
	 * Popover content sizes, all three pairs set in onCreate from the display's smallest
	 * dimension.
	 */
	private int mHeightMenuPopOver = 0, mWidthMenuPopOver = 0;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds only the most recent popover; each initiate*PopOverView call replaces it, and the
	 * other methods dismiss through this field.
	 */
	private PopoverView mPopoverView;
	private int mHeightLanguagePopOver = 0, mWidthLanguagePopOver = 0;
	private int mHeightPopOver = 0, mWidthPopOver = 0;
	public MainItemHomeFragment homeFragment = null;
	public MainItemMenuFragment menuFragment = null;
	public AboutUsFragment aboutUsFragment = null;
	private RelativeLayout mRootView;
	/**
	 * Screenshot taken when the share button is pressed; it is recycled before a new capture and
	 * in onDestroy, and is what both the Facebook and Twitter paths share.
	 */
	private Bitmap bmCapture;
	private MenuViewAdapter mMenuAdapter;
	private View mMenuView;
	/**
	 * Parent id of the menu last opened, stored in each new ScreenEntity so a back press can
	 * reopen the same menu.
	 */
	public int menuItemParentId = 1;
	/**
	 * Two-element topic pair whose values are passed to Utils.getStringFromMenuHome to find the
	 * note for the current content; it comes from the launch intent and is rebuilt when a menu is
	 * opened.
	 */
	private int mTopic[];
	/**
	 * Back stack of visited screens: the last entry is the current screen and onBackPressed goes
	 * to the one before it.
	 */
	public ArrayList<ScreenEntity> mListScreen = new ArrayList<ScreenEntity>();
	public ScreenEntity mScreenEntity;
	/**
	 * True only while onBackPressed is replaying an entry; each navigation method checks it to
	 * restore from mScreenEntity without pushing, then sets it back to false.
	 */
	public boolean mFromBackPress = false;
	private NoteShowFragment mNoteShowFragment;
	private MyPreferenceManager myPreferenceManager;
	/**
	 * Static flag set true in onCreate and false in onDestroy.
	 */
	public static boolean isShareFirstTime = false;
	private CallbackManager callbackManager;
	private static final String PERMISSION = "publish_actions";
	private ProgressDialogUtils mProgressDialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Facebook's SDK is initialised and the login callback registered before any share can
		// start; a successful login posts the stored screenshot directly through
		// postPhotoFacebook.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mProgressDialogUtils = new ProgressDialogUtils(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						LogUtils.d("",
								"H3S- loginManager- onSuccess");
						postPhotoFacebook();
					}

					@Override
					public void onCancel() {
						LogUtils.d("",
								"H3S- loginManager- onCancel");
					}

					@Override
					public void onError(FacebookException exception) {
						LogUtils.d("",
								"H3S- loginManager- onError");
					}
				});
		// The action bar shows only the inflated custom view, with title and home icon hidden, so
		// the buttons below are found in that view.
		isShareFirstTime = true;
		myPreferenceManager = new MyPreferenceManager(MainActivity.this);
		mActionBar = getActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View actionbarCustomView = inflator.inflate(
				R.layout.view_main_action_bar, new RelativeLayout(
						MainActivity.this), false);
		mActionBar.setCustomView(actionbarCustomView);

		mImgBtnMainMenu = (ImageButton) findViewById(R.id.imgBtnMainMenu);
		mImgBtnMainShare = (ImageButton) findViewById(R.id.imgBtnMainShare);
		mImgBtnMainNote = (ImageButton) findViewById(R.id.imgBtnMainNote);
		mImgBtnMainLanguage = (ImageButton) findViewById(R.id.imgBtnMainLanguage);
		mImgBtnMainHome = (ImageButton) findViewById(R.id.imgBtnMainHome);
		mImgBtnMainAbout = (ImageButton) findViewById(R.id.imgBtnMainAbout);

		mImgBtnMainMenu.setOnClickListener(this);
		mImgBtnMainShare.setOnClickListener(this);
		mImgBtnMainNote.setOnClickListener(this);
		mImgBtnMainLanguage.setOnClickListener(this);
		mImgBtnMainHome.setOnClickListener(this);
		mImgBtnMainAbout.setOnClickListener(this);

		// The DAO is fetched once, and the sorted menu list is cached in the static
		// Constant.sMenuList, so later activities reuse it rather than query again.
		if (mWhiteBookDao == null) {
			mWhiteBookDao = WhiteBookDAO.getInstance(MainActivity.this);
		}

		if (Constant.sMenuList == null) {
			ArrayList<MenuEntity> menuList = mWhiteBookDao.getAllMenu();
			Constant.sMenuList = Utils.sortByRelation(menuList);
		}
		mHeightMenuPopOver = getApplicationContext().getResources().getInteger(
				R.integer.popup_height);
		mWidthMenuPopOver = getApplicationContext().getResources().getInteger(
				R.integer.popup_width);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		// Using the smaller of width and height gives the same size class in portrait and
		// landscape; e.g. a 1200x1920 screen gives 1200, which is above 1024, so it uses the
		// largest sizes.
		float smallestWidth = Math.min(widthPixels, heightPixels);

		LogUtils.d("", "Dev1- smallest width: "
				+ smallestWidth);

		if (smallestWidth > 1024) {
			mHeightMenuPopOver = 1050;
			mWidthMenuPopOver = 700;
			mHeightLanguagePopOver = 350;
			mWidthLanguagePopOver = 350;
			mHeightPopOver = 230;
			mWidthPopOver = 400;
		} else if (smallestWidth < 600) {
			mHeightMenuPopOver = 400;
			mWidthMenuPopOver = 300;
			mHeightLanguagePopOver = 130;
			mWidthLanguagePopOver = 150;
			mHeightPopOver = 90;
			mWidthPopOver = 150;
		} else {
			mHeightMenuPopOver = 600;
			mWidthMenuPopOver = 400;
			mHeightLanguagePopOver = 176;
			mWidthLanguagePopOver = 200;
			mHeightPopOver = 118;
			mWidthPopOver = 200;
		}

		mLayoutInflater = (LayoutInflater) MainActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = (RelativeLayout) findViewById(R.id.rl_Main);
		// The topic from the launch intent decides which content the first home fragment shows.
		mTopic = getIntent().getIntArrayExtra(Constant.TAG_TOPIC);
		initiateMainHomeFrame(Constant.GOTO_FRAGMENT);
	}

	/**
	 * Opens the submenu for parentId in the content frame. On a normal call it sets mTopic to
	 * {parentId + 10, 0}, e.g. parentId 3 gives {13, 0}, and pushes a new menu ScreenEntity unless
	 * type is BACK_TO_FRAGMENT. When called from onBackPressed it instead takes the parent id and
	 * topic from mScreenEntity and pushes nothing.
	 */
	public void initiateMainMenuFrame(int parentId, int type) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// mScreenEntity is cleared first so it is null if the BACK_TO_FRAGMENT case skips creating
		// a new entry.
		if (!mFromBackPress) {
			mScreenEntity = null;
			this.menuItemParentId = parentId;
			menuFragment = new MainItemMenuFragment();
			Bundle myBundle = new Bundle();
			myBundle.putInt(Constant.KEY_ITEM_PARENT_ID, parentId);
			menuFragment.setArguments(myBundle);
			mTopic = new int[2];
			mTopic[1] = 0;
			mTopic[0] = parentId + 10;
			if (type != Constant.BACK_TO_FRAGMENT) {
				mScreenEntity = new ScreenEntity(mTopic, 0,
						Constant.VIEW_MAIN_ITEM_MENU, menuItemParentId,
						2,
						0);
				mListScreen.add(mScreenEntity);
			}
		} else {
			this.menuItemParentId = mScreenEntity.getMenuItemParentId();
			menuFragment = new MainItemMenuFragment();
			Bundle myBundle = new Bundle();
			myBundle.putInt(Constant.KEY_ITEM_PARENT_ID, this.menuItemParentId);
			menuFragment.setArguments(myBundle);
			mTopic = mScreenEntity.getTopic();
		}
		// Reset here so only the one navigation triggered by a back press skips the push.
		mFromBackPress = false;
		if (myPreferenceManager.isEnableAnimation()) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		// replace removes whichever fragment was in the frame, so only one content fragment is
		// ever attached there.
		fragmentTransaction.replace(R.id.frame_main_content, menuFragment)
				.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK).commit();
	}

	/**
	 * Shows the home fragment for the current mTopic and pushes a home ScreenEntity on a normal
	 * call that is not BACK_TO_FRAGMENT; when replaying a back press it first restores mTopic from
	 * mScreenEntity, so the earlier screen's content and the note lookups use that entry's topic.
	 */
	public void initiateMainHomeFrame(int type) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (!mFromBackPress) {
			homeFragment = new MainItemHomeFragment();
			Bundle myBundle = new Bundle();
			myBundle.putIntArray(Constant.TAG_TOPIC, mTopic);
			homeFragment.setArguments(myBundle);
			if (type != Constant.BACK_TO_FRAGMENT) {
				mScreenEntity = new ScreenEntity(mTopic, 0,
						Constant.VIEW_MAIN_ITEM_HOME, menuItemParentId,
						1,
						Constant.VIEW_MAIN_PHONE_DEFAULT);
				mListScreen.add(mScreenEntity);
			}
		} else {
			mTopic = mScreenEntity.getTopic();
			homeFragment = new MainItemHomeFragment();
			Bundle myBundle = new Bundle();
			myBundle.putIntArray(Constant.TAG_TOPIC, mTopic);
			homeFragment.setArguments(myBundle);
		}
		mFromBackPress = false;
		if (myPreferenceManager.isEnableAnimation()) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		fragmentTransaction.replace(R.id.frame_main_content, homeFragment)
				.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK).commit();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Action bar buttons open popovers or screens, and the other ids
		// come from buttons inside the popovers, which register this activity as their listener
		// when they are inflated.
		if (v.getId() == mImgBtnMainHome.getId()) { // homescreen
			Intent homeIntent = new Intent(MainActivity.this,
					HomeActivity.class);
			startActivity(homeIntent);
			finish();
		} else if (v.getId() == mImgBtnMainMenu.getId()) { // menu popup
			// isPopOverShow also dismisses any open popover, so a second tap on a button closes
			// the popover rather than opening a new one over it.
			if (!isPopOverShow()) {
				initiateMenuPopOverView(v);
			}
		} else if (v.getId() == mImgBtnMainAbout.getId()) { // about popup
			if (!isPopOverShow()) {
				initiateAboutUsContent();
			}
		} else if (v.getId() == mImgBtnMainShare.getId()) { // share popup
			if (!isPopOverShow()) {
				// The old screenshot is recycled before a new one is taken so only one capture
				// bitmap is held at a time.
				if (bmCapture != null && !bmCapture.isRecycled()) {
					bmCapture.recycle();
				}
				mImgBtnMainShare
						.setBackgroundResource(R.drawable.ic_share_active);
				bmCapture = Utils.takeScreenShot(MainActivity.this);
				initiateSharePopOverView(v);
			}
		} else if (v.getId() == mImgBtnMainNote.getId()) { // note popup
			// The note popover is not offered while the note list fragment is already on screen.
			if (!NoteShowFragment.sIsShowFragment && !isPopOverShow()) {
				initiateNotePopOverView(v);
			}
		} else if (v.getId() == mImgBtnMainLanguage.getId()) { // language
			if (!isPopOverShow()) {
				initiateLanguagePopOverView(v);
			}
		} else if (v.getId() == mImgBtnMainHome.getId()) { // homescreen
		} else if (v.getId() == R.id.btnLanguageVN) {
			// Each language choice stores its value and restarts HomeActivity with
			// FLAG_ACTIVITY_CLEAR_TOP, so screens above it in the task are cleared and the app
			// reloads under the new language.
			myPreferenceManager
					.putLanguage(Constant.TAG_VALUES_VI);
			Intent homeIntent = new Intent(MainActivity.this,
					HomeActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
		} else if (v.getId() == R.id.btnLanguageEN) {
			myPreferenceManager
					.putLanguage(Constant.TAG_VALUES_EN);
			Intent homeIntent = new Intent(MainActivity.this,
					HomeActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
		} else if (v.getId() == R.id.btnLanguageJP) {
			myPreferenceManager
					.putLanguage(Constant.TAG_VALUES_JP);
			Intent homeIntent = new Intent(MainActivity.this,
					HomeActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
		} else if (v.getId() == R.id.btnNoteAdd) { // add note in note popup
			NoteTakenDialogFragment noteTakenFragment = new NoteTakenDialogFragment();
			Bundle myBundle = new Bundle();
			NoteEntity note = null;
			if (AboutUsFragment.sIsShowFragment) {
				int topic[] = { Constant.TAG_ABOUT_US, 0 };
				note = mWhiteBookDao.getNoteByTitle(Utils
						.getStringFromMenuHome(topic[0], topic[1]));
				myBundle.putIntArray(Constant.TAG_TOPIC, topic);
			} else {
				myBundle.putIntArray(Constant.TAG_TOPIC, mTopic);
				note = mWhiteBookDao.getNoteByTitle(Utils
						.getStringFromMenuHome(mTopic[0], mTopic[1]));
			}

			if (note != null) {
				myBundle.putParcelable(Constant.KEY_NOTE_OBJECT, note);
			}
			noteTakenFragment.setArguments(myBundle);
			noteTakenFragment.show(getSupportFragmentManager(), null);
		} else if (v.getId() == R.id.btnNoteShow) { // show note from note popup
			initiateShowNoteFragment();
		} else if (v.getId() == R.id.btnShareFacebook) {
			if (mPopoverView != null) {
				mPopoverView.dissmissPopover(true);
			}
			mImgBtnMainShare.setBackgroundResource(R.drawable.ic_share_active);
			// Nothing is shared when no screenshot exists. Otherwise there are three paths: the
			// share dialog if the device can show one, a direct post when the token already holds
			// publish_actions, or a login asking for that permission, whose success callback then
			// posts.
			if (bmCapture != null) {
				if (!NetworkUtils.isHavingNetwork(MainActivity.this)) {
					Toast.makeText(
							MainActivity.this,
							MainActivity.this.getResources().getString(
									R.string.no_internet_access),
							Toast.LENGTH_SHORT).show();
				} else {
					if (ShareDialog.canShow(SharePhotoContent.class)) {
						// The progress dialog is hidden before it is shown again so repeated taps
						// do not stack dialogs; onActivityResult hides it when the dialog returns.
						mProgressDialogUtils.hideProgressDialog();
						mProgressDialogUtils
								.showProgressDialog(R.string.sharing);
						SharePhoto photo = new SharePhoto.Builder()
								.setBitmap(bmCapture).setUserGenerated(true)
								.build();
						SharePhotoContent content = new SharePhotoContent.Builder()
								.addPhoto(photo).build();
						ShareDialog.show(this, content);
					} else if (hasPublishPermission()) {
						// The user has allowed your app to post photos on their
						// behalf, so the image can be posted directly.
						SharePhoto photo = new SharePhoto.Builder()
								.setBitmap(bmCapture).setUserGenerated(true)
								.build();
						SharePhotoContent content = new SharePhotoContent.Builder()
								.addPhoto(photo).build();
						ShareApi.share(content, shareCallback);
					} else {
						// The user has not allowed your app to post photos on
						// their behalf - make an authorization request.
						LoginManager.getInstance().logInWithPublishPermissions(
								this, Arrays.asList(PERMISSION));
					}
				}
			}
		} else if (v.getId() == R.id.btnShareTwitter) {
			if (mPopoverView != null) {
				mPopoverView.dissmissPopover(true);
			}
			mImgBtnMainShare.setBackgroundResource(R.drawable.ic_share_active);
			ShareTwitterDialogFragment shareTwitter = new ShareTwitterDialogFragment();
			// The Twitter dialog receives the same screenshot, which may be null if none was
			// taken.
			shareTwitter.setBimapCapture(bmCapture);
			shareTwitter.show(getSupportFragmentManager(), null);
		}
	}

	/**
	 * Asks any open popover to dismiss, then returns what its isShown reports; with no popover
	 * created yet it returns false.
	 */
	private boolean isPopOverShow() {
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
		}
		return mPopoverView == null ? false : mPopoverView.isShown();
	}

	/**
	 * Checks whether the current Facebook token holds publish_actions; with no logged-in token it
	 * returns false.
	 */
	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null
				&& accessToken.getPermissions().contains(PERMISSION);
	}

	/**
	 * Posts bmCapture through the Graph API without a dialog; it runs after a publish login
	 * succeeds, so it relies on the screenshot taken when the share button was pressed.
	 */
	private void postPhotoFacebook() {
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bmCapture)
				.setUserGenerated(true).build();
		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo).build();
		ShareApi.share(content, shareCallback);
	}

	/**
	 * Shows the note list in the content frame after closing any popover, and pushes a note
	 * ScreenEntity unless this call replays a back press.
	 */
	public void initiateShowNoteFragment() {
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
		}
		mNoteShowFragment = new NoteShowFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (myPreferenceManager.isEnableAnimation()) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		fragmentTransaction.replace(R.id.frame_main_content, mNoteShowFragment)
				.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK).commit();
		if (!mFromBackPress) {
			mScreenEntity = new ScreenEntity(mTopic, 0,
					Constant.VIEW_MAIN_PHONE_SHOW_NOTE, menuItemParentId,
					3,
					0);
			mListScreen.add(mScreenEntity);
		}
		mFromBackPress = false;
	}

	/**
	 * Shows the about fragment, marks the about button active and the note button inactive, and
	 * pushes an about ScreenEntity unless this call replays a back press.
	 */
	public void initiateAboutUsContent() {
		mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note);
		mImgBtnMainAbout
				.setBackgroundResource(R.drawable.ic_about_active);
		aboutUsFragment = new AboutUsFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (myPreferenceManager.isEnableAnimation()) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		fragmentTransaction.replace(R.id.frame_main_content, aboutUsFragment)
				.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK).commit();
		if (!mFromBackPress) {
			mScreenEntity = new ScreenEntity(mTopic, 0,
					Constant.VIEW_MAIN_PHONE_ABOUT, menuItemParentId,
					4,
					0);
			mListScreen.add(mScreenEntity);
		}
		mFromBackPress = false;
	}

	/**
	 * Each popover builder follows the same steps: inflate the layout, register this activity on
	 * its buttons, size it from the values set in onCreate and anchor it to the tapped button's
	 * frame inside mRootView.
	 */
	private void initiateNotePopOverView(View v) {
		if (mRootView != null) {
			mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note_active);
			View noteView = mLayoutInflater.inflate(R.layout.popover_view_note,
					new LinearLayout(MainActivity.this), false);
			noteView.findViewById(R.id.btnNoteAdd).setOnClickListener(this);
			noteView.findViewById(R.id.btnNoteShow).setOnClickListener(this);
			mPopoverView = new PopoverView(MainActivity.this, noteView);
			mPopoverView.setContentSizeForViewInPopover(new Point(
					mWidthPopOver, mHeightPopOver));
			mPopoverView.setDelegate(this);
			mPopoverView.showPopoverFromRectInViewGroup(mRootView,
					PopoverView.getFrameForView(v), 1, true);
		}
	}

	private void initiateSharePopOverView(View v) {
		if (mRootView != null) {
			View shareView = mLayoutInflater.inflate(
					R.layout.popover_view_share, new LinearLayout(
							MainActivity.this), false);
			shareView.findViewById(R.id.btnShareFacebook).setOnClickListener(
					this);
			shareView.findViewById(R.id.btnShareTwitter).setOnClickListener(
					this);
			mPopoverView = new PopoverView(MainActivity.this, shareView);
			mPopoverView.setContentSizeForViewInPopover(new Point(
					mWidthPopOver, mHeightPopOver));
			mPopoverView.setDelegate(this);
			mPopoverView.showPopoverFromRectInViewGroup(mRootView,
					PopoverView.getFrameForView(v), 1, true);
		}
	}

	private void initiateLanguagePopOverView(View v) {
		if (mRootView != null) {
			mImgBtnMainLanguage
					.setBackgroundResource(R.drawable.ic_language_active);
			View languageView = mLayoutInflater.inflate(
					R.layout.popover_view_language, new LinearLayout(
							MainActivity.this), false);
			languageView.findViewById(R.id.btnLanguageVN).setOnClickListener(
					this);
			languageView.findViewById(R.id.btnLanguageEN).setOnClickListener(
					this);
			languageView.findViewById(R.id.btnLanguageJP).setOnClickListener(
					this);
			mPopoverView = new PopoverView(MainActivity.this, languageView);
			mPopoverView.setContentSizeForViewInPopover(new Point(
					mWidthLanguagePopOver, mHeightLanguagePopOver));
			mPopoverView.setDelegate(this);
			mPopoverView.showPopoverFromRectInViewGroup(mRootView,
					PopoverView.getFrameForView(v), 1, true);
		}
	}

	private void initiateMenuPopOverView(View v) {
		// The adapter is built once over the static menu list and reused each time the menu
		// popover opens.
		if (mMenuAdapter == null) {
			mMenuAdapter = new MenuViewAdapter(MainActivity.this,
					R.layout.popover_view_menu_item, Constant.sMenuList);
		}
		mImgBtnMainMenu.setBackgroundResource(R.drawable.ic_menu_active);
		mMenuView = mLayoutInflater.inflate(R.layout.popover_view_menu,
				new LinearLayout(MainActivity.this), false);
		ListView listView = (ListView) mMenuView.findViewById(R.id.lvMainMenu);
		listView.setAdapter(mMenuAdapter);
		listView.setOnItemClickListener(this);
		if (mRootView != null) {
			mPopoverView = new PopoverView(MainActivity.this, mMenuView);
			mPopoverView.setContentSizeForViewInPopover(new Point(
					mWidthMenuPopOver, mHeightMenuPopOver));
			mPopoverView.setDelegate(this);
			mPopoverView.showPopoverFromRectInViewGroup(mRootView,
					PopoverView.getFrameForView(v), 1, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes Constant.sMenuList directly, the same list the adapter shows. Entries
		// whose item id is -1 do nothing and leave the popover open.
		MenuEntity menu = Constant.sMenuList.get(position);
		if (menu.getItemId() != -1) {
			initiateMainMenuFrame(menu.getItemId(),
					Constant.GOTO_FRAGMENT);
			if (mPopoverView.isShown()) {
				mPopoverView.dissmissPopover(true);
			}
		}
	}

	@Override
	public void popoverViewWillShow(PopoverView view) {
	}

	@Override
	public void popoverViewDidShow(PopoverView view) {
	}

	@Override
	public void popoverViewWillDismiss(PopoverView view) {
	}

	@Override
	public void popoverViewDidDismiss(PopoverView view) {
		if (mImgBtnMainMenu != null) {
			mImgBtnMainMenu.setBackgroundResource(R.drawable.ic_menu);
		}
		if (mImgBtnMainLanguage != null) {
			mImgBtnMainLanguage.setBackgroundResource(R.drawable.ic_language);
		}
		if (!NoteShowFragment.sIsShowFragment && mImgBtnMainNote != null) {
			mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note);
		}
		if (mImgBtnMainShare != null) {
			mImgBtnMainShare.setBackgroundResource(R.drawable.ic_share);
		}
		if (!AboutUsFragment.sIsShowFragment && mImgBtnMainAbout != null) {
			mImgBtnMainAbout.setBackgroundResource(R.drawable.ic_about);
		}
	}

	/**
	 * Shared by the share API paths: each outcome hides the progress dialog and shows a toast,
	 * with cancel and error both reported as a failed share.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			LogUtils.d("",
					"H3S- postPhotoFacebook- onCancel: ");
			mProgressDialogUtils.hideProgressDialog();
			Toast.makeText(MainActivity.this,
					getResources().getString(R.string.share_fail),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(FacebookException error) {
			LogUtils.d("",
					"H3S- postPhotoFacebook- onError: " + error.getMessage());
			mProgressDialogUtils.hideProgressDialog();
			Toast.makeText(MainActivity.this,
					getResources().getString(R.string.share_fail),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			LogUtils.d("",
					"H3S- postPhotoFacebook- onSuccess");
			mProgressDialogUtils.hideProgressDialog();
			Toast.makeText(MainActivity.this,
					getResources().getString(R.string.share_success),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Any popover still open when the activity returns to the foreground is closed.
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Set before anything else so the navigation method called below restores from
		// mScreenEntity and does not push a new entry.
		mFromBackPress = true;
		// With one entry or fewer there is no earlier screen, so the list is cleared and the
		// activity finishes.
		if (mListScreen.size() <= 1) {
			if (mListScreen.size() > 0) {
				mListScreen = new ArrayList<ScreenEntity>();
			}
			finish();
			super.onBackPressed();
		} else {
			// Example: a stack of [home, menu 3, notes] loads menu 3, reopens that menu without
			// pushing, then removes notes, leaving [home, menu 3].
			mScreenEntity = mListScreen.get(mListScreen.size() - 2);
			switch (mScreenEntity.getFragmentNumShow()) {
			case Constant.VIEW_MAIN_ITEM_HOME:
				initiateMainHomeFrame(Constant.GOTO_FRAGMENT);
				refreshPopoverIcon(false);
				break;

			case Constant.VIEW_MAIN_ITEM_MENU:
				initiateMainMenuFrame(mScreenEntity.getMenuItemParentId(),
						Constant.GOTO_FRAGMENT);
				refreshPopoverIcon(false);
				break;

			// An entry type that matches no case reaches the default branch, which rebuilds no
			// screen and leaves mFromBackPress set, though the top entry is still removed.
			case Constant.VIEW_MAIN_PHONE_SHOW_NOTE:
				refreshPopoverIcon(false);
				initiateShowNoteFragment();
				break;

			case Constant.VIEW_MAIN_PHONE_ABOUT:
				refreshPopoverIcon(true);
				initiateAboutUsContent();
				break;

			default:
				break;
			}
			mListScreen.remove(mListScreen.size() - 1);
		}
	}

	/**
	 * Reloads the note list only if a note list fragment has been created in this activity.
	 */
	public void refreshNoteShowFragment() {
		if (mNoteShowFragment != null) {
			mNoteShowFragment.refreshAdapter();
		}
	}

	/**
	 * Sets the note button inactive and the about button active only when the about screen is
	 * showing.
	 */
	public void refreshPopoverIcon(boolean isAboutUsShow) {
		mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note);
		if (isAboutUsShow) {
			mImgBtnMainAbout
					.setBackgroundResource(R.drawable.ic_about_active);
		} else {
			mImgBtnMainAbout.setBackgroundResource(R.drawable.ic_about);
		}
	}

	/**
	 * Closes the current popover and resets the note icon, except while the note list is showing.
	 */
	public void dismissPopoverView() {
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
			if (mImgBtnMainNote != null && !NoteShowFragment.sIsShowFragment) {
				mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note);
			}
		}
	}

	/**
	 * Closes the current popover and resets the share icon to inactive.
	 */
	public void dismissSharePopoverView() {
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
			if (mImgBtnMainShare != null) {
				mImgBtnMainShare.setBackgroundResource(R.drawable.ic_share);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forward the result so the Facebook login callback is delivered
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// Runs after any returned result, including the share dialog and the login screen, so a
		// progress dialog shown before either is always hidden.
		mProgressDialogUtils.hideProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static flag and the screenshot bitmap are released with the activity.
		isShareFirstTime = false;
		if (bmCapture != null && !bmCapture.isRecycled()) {
			bmCapture.recycle();
		}
	}
}
