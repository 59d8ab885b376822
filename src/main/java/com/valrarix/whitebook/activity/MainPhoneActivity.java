/*
 * Hosts the phone main screen. A drawer menu, a row of action-bar buttons and a single fragment
 * container at R.id.frame_container make up the screen. displayView and the initiate* helpers swap
 * the fragment in that container, and each forward navigation pushes a ScreenEntity onto
 * mListScreen. onBackPressed replays the second-to-last entry through the same methods with
 * mFromBackPress set, so nothing is pushed again, and then pops the last entry. The share, note
 * and language buttons open a PopoverView anchored to the tapped button, and only one popover is
 * kept in mPopoverView at a time. Facebook sharing posts a screenshot taken when the share button
 * is pressed, going through the share dialog, the Graph share API or a publish-permission login,
 * whichever applies first.
 */
package com.valrarix.whitebook.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.valrarix.whitebook.adapter.MenuPhoneListAdapter;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.MenuEntity;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.entity.ScreenEntity;
import com.valrarix.whitebook.fragment.AboutUsPhoneFragment;
import com.valrarix.whitebook.fragment.MainItemHomePhoneFragment;
import com.valrarix.whitebook.fragment.MainItemMenuFragment;
import com.valrarix.whitebook.fragment.MainItemMenuPhoneFragment;
import com.valrarix.whitebook.fragment.NoteShowFragment;
import com.valrarix.whitebook.fragment.NoteShowPhoneFragment;
import com.valrarix.whitebook.fragment.NoteTakenPhoneDialogFragment;
import com.valrarix.whitebook.fragment.ShareTwitterPhoneDialogFragment;
import com.valrarix.whitebook.utility.LogUtils;
import com.valrarix.whitebook.utility.MyPreferenceManager;
import com.valrarix.whitebook.utility.NetworkUtils;
import com.valrarix.whitebook.utility.PopoverView;
import com.valrarix.whitebook.utility.ProgressDialogUtils;
import com.valrarix.whitebook.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class MainPhoneActivity extends FragmentActivity implements View.OnClickListener, PopoverView.PopoverViewDelegate {

	public AboutUsPhoneFragment mAboutUsFragment;
	public NoteShowPhoneFragment mNoteShowFragment;
	/**
	 * Pair of topic indices for the current screen; note lookups use element 0 and element 1 with
	 * Utils.getStringFromMenuHome.
	 */
	public int[] mTopic = { -1, -1 };
	public MainItemMenuFragment menuFragment = null;
	/**
	 * Kind of fragment last shown and saved into history entries: 0 for home and notes, 1 for a
	 * menu item, 2 for About Us.
	 */
	public int fragmentNumShow = 0;
	/**
	 * Item id of the drawer menu entry last opened; back navigation rebuilds the menu fragment
	 * from the value saved in the history entry.
	 */
	public int menuItemParentId = 1;
	public Fragment fragment = null;
	public int mCurrentTab = 0;
	/**
	 * Set only by onBackPressed and cleared by displayView or the initiate* helpers, so while it
	 * is true those methods restore from mScreenEntity instead of pushing a new entry.
	 */
	public boolean mFromBackPress = false;
	public ScreenEntity mScreenEntity;
	/**
	 * Navigation history, oldest first; the last element is the screen on display and
	 * onBackPressed goes back to the one before it.
	 */
	public ArrayList<ScreenEntity> mListScreen = new ArrayList<ScreenEntity>();

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private ActionBar mActionBar;
	private WhiteBookDAO mWhiteBookDao;
	private MenuPhoneListAdapter mPhoneListAdapter;
	private LayoutInflater mLayoutInflater;
	private MyPreferenceManager myPreferenceManager;
	private PopoverView mPopoverView;
	/**
	 * Popover content sizes in pixels, picked once in onCreate from the smaller screen dimension.
	 */
	private int mHeightLanguagePopOver = 0;
	private int mWidthLanguagePopOver = 0;
	private int mHeightPopOver = 0;
	private int mWidthPopOver = 0;
	private ImageButton mImgBtnMainShare;
	private ImageButton mImgBtnMainNote;
	private ImageButton mImgBtnMainLanguage;
	private ImageButton mImgBtnMainAbout;
	private ImageButton mImgBtnMainHome;

	// Handle share Facebook
	private Bitmap bmCapture;
	private ProgressDialogUtils mProgressDialogUtils;
	/**
	 * Must receive onActivityResult calls, or the login callback registered in onCreate never
	 * fires.
	 */
	private CallbackManager callbackManager;
	/**
	 * Publish permission checked by hasPublishPermission and requested when neither the share
	 * dialog nor a direct share is possible.
	 */
	private static final String PERMISSION = "publish_actions";

	// FragmentManager
	FragmentManager fragmentManager = null;

	/**
	 * Sets up the Facebook SDK and login callback, the shared menu list, the drawer, the custom
	 * action bar buttons and the popover sizes, and shows the home fragment on a fresh start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_main);
		mProgressDialogUtils = new ProgressDialogUtils(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				LogUtils.d("", "H3S- loginManager- onSuccess");
				postPhotoFacebook();
			}

			@Override
			public void onCancel() {
				LogUtils.d("", "H3S- loginManager- onCancel");
			}

			@Override
			public void onError(FacebookException exception) {
				LogUtils.d("", "H3S- loginManager- onError");
			}

		});
		myPreferenceManager = new MyPreferenceManager(this);
		fragmentManager = getSupportFragmentManager();
		// displayView reads both entries of this array, so the launching intent must carry an int
		// array of length two or more under Constant.TAG_TOPIC.
		mTopic = getIntent().getIntArrayExtra(Constant.TAG_TOPIC);
		if (mWhiteBookDao == null) {
			mWhiteBookDao = WhiteBookDAO.getInstance(this);
		}
		// The sorted menu list is a static cache loaded from the database once per process; the
		// drawer adapter and displayView both index it by list position, so they must see the same
		// order.
		if (Constant.sMenuList == null) {
			ArrayList<MenuEntity> entity = mWhiteBookDao.getAllMenu();
			Constant.sMenuList = Utils.sortByRelation(entity);

		}
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		if (mPhoneListAdapter == null) {
			mPhoneListAdapter = new MenuPhoneListAdapter(this, Constant.sMenuList);
		}
		mDrawerList.setAdapter(mPhoneListAdapter);

		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View actionbarCustomView = inflator.inflate(R.layout.view_main_phone_action_bar, new RelativeLayout(MainPhoneActivity.this), false);
		mActionBar.setCustomView(actionbarCustomView);

		mImgBtnMainShare = (ImageButton) findViewById(R.id.imgBtnMainShare);
		mImgBtnMainNote = (ImageButton) findViewById(R.id.imgBtnMainNote);
		mImgBtnMainLanguage = (ImageButton) findViewById(R.id.imgBtnMainLanguage);
		mImgBtnMainAbout = (ImageButton) findViewById(R.id.imgBtnMainAbout);
		mImgBtnMainHome = (ImageButton) findViewById(R.id.imgBtnMainHome);

		mImgBtnMainShare.setOnClickListener(this);
		mImgBtnMainNote.setOnClickListener(this);
		mImgBtnMainLanguage.setOnClickListener(this);
		mImgBtnMainAbout.setOnClickListener(this);
		mImgBtnMainHome.setOnClickListener(this);

		// Both drawer callbacks first dismiss any open popover. The drawer hides the action-bar
		// buttons and custom view while open and restores them when closed.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				if (mPopoverView != null) {
					mPopoverView.dissmissPopover(true);
				}
				invalidateOptionsMenu();
				mImgBtnMainShare.setVisibility(View.VISIBLE);
				mImgBtnMainNote.setVisibility(View.VISIBLE);
				mImgBtnMainLanguage.setVisibility(View.VISIBLE);
				mImgBtnMainAbout.setVisibility(View.VISIBLE);

				mImgBtnMainHome.setVisibility(View.VISIBLE);
				mActionBar.getCustomView().setVisibility(View.VISIBLE);
			}

			public void onDrawerOpened(View drawerView) {
				if (mPopoverView != null) {
					mPopoverView.dissmissPopover(true);
				}
				invalidateOptionsMenu();
				mImgBtnMainShare.setVisibility(View.GONE);
				mImgBtnMainNote.setVisibility(View.GONE);
				mImgBtnMainLanguage.setVisibility(View.GONE);
				mImgBtnMainAbout.setVisibility(View.GONE);
				mImgBtnMainHome.setVisibility(View.GONE);
				mActionBar.getCustomView().setVisibility(View.GONE);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the fragment manager restores the shown fragment itself, so the default
		// view is only pushed on a fresh start.
		if (savedInstanceState == null) {
			displayView(Constant.VIEW_MAIN_PHONE_DEFAULT, Constant.GOTO_FRAGMENT);
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Tiers use the smaller of width and height in raw pixels, e.g. a 720x1280 screen gives
		// 720, which falls in the middle tier (language 430x352, other popovers 380x220).
		float smallestWidth = Math.min(width, height);
		if (smallestWidth > 1024) {
			Log.d("PopoverSize", "smallestWidth > 1024");
			mHeightLanguagePopOver = 525;
			mWidthLanguagePopOver = 525;
			mHeightPopOver = 350;
			mWidthPopOver = 530;
		} else if (smallestWidth < 600) {
			Log.d("PopoverSize", "smallestWidth < 600");
			mHeightLanguagePopOver = 310;
			mWidthLanguagePopOver = 400;
			mHeightPopOver = 180;
			mWidthPopOver = 350;
		} else {
			Log.d("PopoverSize", "con lai");
			mHeightLanguagePopOver = 352;
			mWidthLanguagePopOver = 430;
			mHeightPopOver = 220;
			mWidthPopOver = 380;
		}
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Handles taps on drawer rows by closing the drawer, marking the row checked and showing the
	 * matching view.
	 */
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// display view for selected nav drawer item
			mDrawerLayout.closeDrawer(mDrawerList);
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			// The fragment swap runs 200 ms later on the main thread, after the drawer has started
			// closing; position is final so the runnable can read it.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					displayView(position, Constant.GOTO_FRAGMENT);
				}
			}, 200);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the view for a drawer position or one of the VIEW_MAIN_PHONE_* constants. On forward
	 * navigation it records a history entry; with mFromBackPress set it rebuilds from
	 * mScreenEntity instead. About and note views return early through their helpers only on back
	 * press; on forward calls they just break and replace whatever fragment the field still holds.
	 */
	public void displayView(int position, int type) {
		if (mImgBtnMainAbout != null) {
			mImgBtnMainAbout.setBackgroundResource(R.drawable.ic_about);
		}
		switch (position) {
		case Constant.VIEW_MAIN_PHONE_DEFAULT:
			if (!mFromBackPress) {
				fragmentNumShow = 0;
				fragment = MainItemHomePhoneFragment.newIntance(mTopic, mCurrentTab);
				// Only forward navigation records history; a back replay must not push the entry
				// it is restoring.
				if (type != Constant.BACK_TO_FRAGMENT) {
					int[] topic = { -1, -1 };
					topic[0] = mTopic[0];
					topic[1] = mTopic[1];
					mScreenEntity = new ScreenEntity(topic, mCurrentTab, fragmentNumShow, menuItemParentId, 1, Constant.VIEW_MAIN_PHONE_DEFAULT);
					mListScreen.add(mScreenEntity);
				}
			} else {
				// Restores from the entry onBackPressed selected, which is already in mListScreen.
				fragmentNumShow = mScreenEntity.getFragmentNumShow();
				// A copy, so that tab changes leave the history entry as it was saved.
				mTopic = mScreenEntity.getTopic().clone();
				fragment = MainItemHomePhoneFragment.newIntance(mTopic, mScreenEntity.getCurrentTab());
			}
			break;
		// Forward navigation to About Us goes through initiateAboutUsContent directly, so this
		// case only handles replay.
		case Constant.VIEW_MAIN_PHONE_ABOUT:
			if (mFromBackPress) {
				initiateAboutUsContent();
				mFromBackPress = false;
				return;
			} else {
				break;
			}
		case Constant.VIEW_MAIN_PHONE_SHOW_NOTE:
			if (mFromBackPress) {
				initiateShowNoteFragment();
				mFromBackPress = false;
				return;
			} else {
				break;
			}
		default:
			// Any other position is treated as an index into Constant.sMenuList.
			if (!mFromBackPress) {
				MenuEntity menu = Constant.sMenuList.get(position);
				// Entries with item id -1 open nothing and record no history.
				if (menu.getItemId() != -1) {
					// On BACK_TO_FRAGMENT the saved parent id is reused rather than taking the
					// tapped row's id.
					if (type == Constant.BACK_TO_FRAGMENT) {
						fragment = MainItemMenuPhoneFragment.newIntance(menuItemParentId);
					} else {
						menuItemParentId = menu.getItemId();
						fragment = MainItemMenuPhoneFragment.newIntance(menu.getItemId());
					}
					mTopic = new int[2];
					mTopic[1] = 0;
					// mTopic is freshly zeroed, so element 0 becomes menuItemParentId + 10; for
					// parent id 3 the topic is {13, 0}.
					mTopic[0] = mTopic[0] + menuItemParentId + 10;
					fragmentNumShow = 1;
					// The history entry is saved with type 2, which makes onBackPressed re-check
					// the drawer row at this position.
					if (type != Constant.BACK_TO_FRAGMENT) {
						mScreenEntity = new ScreenEntity(mTopic, mCurrentTab, fragmentNumShow, menuItemParentId, 2, position);
						mListScreen.add(mScreenEntity);
					}
				}
			} else {
				// Restores the parent id and topic saved for this menu screen so the note lookup
				// and the fragment match the entry.
				fragmentNumShow = mScreenEntity.getFragmentNumShow();
				menuItemParentId = mScreenEntity.getMenuItemParentId();
				fragment = MainItemMenuPhoneFragment.newIntance(menuItemParentId);
				mTopic = mScreenEntity.getTopic();
			}
			break;
		}
		// The early returns for 1001 and 1002 above clear the flag themselves.
		mFromBackPress = false;
		// The animation preference is read on every swap, so toggling it takes effect at the next
		// navigation.
		if (fragment != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (myPreferenceManager.isEnableAnimation()) {
				transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			transaction.replace(R.id.frame_container, fragment).commit();
		}
	}

	/**
	 * Ignores title changes; onCreate turns off the action bar title and shows the custom view
	 * instead.
	 */
	@Override
	public void setTitle(CharSequence title) {

	}

	/**
	 * Syncs the drawer indicator with the drawer's restored open or closed state.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Dispatches clicks from the action-bar buttons and from buttons inside the popover layouts,
	 * which all register this activity as listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each language button saves the choice and restarts HomePhoneActivity with CLEAR_TOP,
		// finishing this screen so it is rebuilt in the new language.
		case R.id.btnLanguageVN:
			myPreferenceManager.putLanguage(Constant.TAG_VALUES_VI);
			Intent homeViIntent = new Intent(this, HomePhoneActivity.class);
			homeViIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeViIntent);
			finish();
			break;
		case R.id.btnLanguageEN:
			myPreferenceManager.putLanguage(Constant.TAG_VALUES_EN);
			Intent homeEnIntent = new Intent(this, HomePhoneActivity.class);
			homeEnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeEnIntent);
			finish();
			break;
		case R.id.btnLanguageJP:

			myPreferenceManager.putLanguage(Constant.TAG_VALUES_JP);
			Intent homeJpIntent = new Intent(this, HomePhoneActivity.class);
			homeJpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeJpIntent);
			finish();
			break;
		// Opens the note editor for the current topic, or for the About Us topic when that
		// fragment is showing.
		case R.id.btnNoteAdd:
			if (mPopoverView != null) {
				mPopoverView.dissmissPopover(true);
			}
			NoteTakenPhoneDialogFragment noteTakenFragment = new NoteTakenPhoneDialogFragment();
			Bundle mBundle = new Bundle();
			NoteEntity note;
			if (AboutUsPhoneFragment.sIsShowFragment == true) {
				int[] topic = { Constant.TAG_ABOUT_US, 0 };
				note = mWhiteBookDao.getNoteByTitle(Utils.getStringFromMenuHome(topic[0], topic[1]));
				mBundle.putIntArray(Constant.TAG_TOPIC, topic);
			} else {
				mBundle.putIntArray(Constant.TAG_TOPIC, mTopic);
				note = mWhiteBookDao.getNoteByTitle(Utils.getStringFromMenuHome(mTopic[0], mTopic[1]));
			}
			// A note stored under the same title is passed along so the dialog opens with it;
			// otherwise only the topic is sent.
			if (note != null) {
				mBundle.putParcelable(Constant.KEY_NOTE_OBJECT, note);
			}
			noteTakenFragment.setArguments(mBundle);
			noteTakenFragment.show(getFragmentManager(), null);
			break;
		case R.id.btnNoteShow:
			if (mPopoverView != null) {
				mPopoverView.dissmissPopover(true);
			}
			initiateShowNoteFragment();
			break;
		// Does nothing without a screenshot; one is taken only when the share button opens the
		// popover.
		case R.id.btnShareFacebook:
			if (mPopoverView != null) {
				mPopoverView.dissmissPopover(true);
			}
			if (bmCapture != null) {
				if (!NetworkUtils.isHavingNetwork(this)) {
					Toast.makeText(this, getResources().getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
					break;
				}
				// The native share dialog is tried first; its result comes back through
				// onActivityResult, which hides the progress dialog shown here.
				if (ShareDialog.canShow(SharePhotoContent.class)) {
					mProgressDialogUtils.hideProgressDialog();
					mProgressDialogUtils.showProgressDialog(R.string.sharing);
					SharePhoto photo = new SharePhoto.Builder().setBitmap(bmCapture).setUserGenerated(true).build();
					SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
					ShareDialog.show(this, content);
				} else if (hasPublishPermission()) {
					SharePhoto photo = new SharePhoto.Builder().setBitmap(bmCapture).setUserGenerated(true).build();
					SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
					ShareApi.share(content, shareCallback);
				} else {
					// Otherwise the user logs in for the permission, and the login callback's
					// onSuccess posts the same screenshot through postPhotoFacebook.
					LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(PERMISSION));
				}
			}
			break;
		// Hands the same screenshot to the Twitter dialog; it may be null if no screenshot has
		// been taken yet.
		case R.id.btnShareTwitter:
			if (mPopoverView != null) {
				mPopoverView.dissmissPopover(true);
			}
			ShareTwitterPhoneDialogFragment shareTwitter = new ShareTwitterPhoneDialogFragment();
			shareTwitter.setBimapCapture(bmCapture);
			shareTwitter.show(getFragmentManager(), null);
			break;
		// Recycles the previous screenshot before capturing a new one, so at most one capture is
		// held.
		case R.id.imgBtnMainShare:
			if (!isPopOverShow()) {
				if (bmCapture != null && !bmCapture.isRecycled()) {
					bmCapture.recycle();
				}
				mImgBtnMainShare.setBackgroundResource(R.drawable.ic_share_active);
				bmCapture = Utils.takeScreenShot(this);
				initiateSharePopOverView(v);
			}
			break;
		case R.id.imgBtnMainNote:
			// The note popover is not offered while the note list fragment is on screen.
			if (!NoteShowPhoneFragment.sIsShowFragment) {
				if (!isPopOverShow()) {
					initiateNotePopOverView(v);
				}
			}
			break;
		case R.id.imgBtnMainAbout:
			if (!isPopOverShow()) {
				initiateAboutUsContent();
			}
			break;
		case R.id.imgBtnMainLanguage:
			if (!isPopOverShow()) {
				initiateLanguagePopOverView(v);
			}
			break;
		// Closes this screen and navigates up to the parent activity declared for it.
		case R.id.imgBtnMainHome:
			finish();
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			break;
		}

	}

	/**
	 * Dismisses any open popover first, then reports whether it still reports itself shown;
	 * callers open a new popover only when this returns false.
	 */
	private boolean isPopOverShow() {
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
		}
		if (mPopoverView != null && mPopoverView.isShown()) {
			return true;
		}
		return false;
	}

	/**
	 * True only when a current access token exists and lists the publish permission.
	 */
	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && accessToken.getPermissions().contains(PERMISSION);
	}

	/**
	 * Posts the current screenshot without a dialog; called after a successful publish-permission
	 * login.
	 */
	private void postPhotoFacebook() {
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bmCapture).setUserGenerated(true).build();
		SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
		ShareApi.share(content, shareCallback);
	}

	/**
	 * Forwards results to the Facebook callback manager, then hides the share progress dialog for
	 * any result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		mProgressDialogUtils.hideProgressDialog();
	}

	/**
	 * Result handler for direct shares: each outcome hides the progress dialog and shows a success
	 * or failure toast, with cancel counted as failure.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

		@Override
		public void onCancel() {
			LogUtils.d("", "H3S- postPhotoFacebook- onCancel: ");
			mProgressDialogUtils.hideProgressDialog();
			Toast.makeText(MainPhoneActivity.this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(FacebookException error) {
			LogUtils.d("", "H3S- postPhotoFacebook- onError: " + error.getMessage());
			mProgressDialogUtils.hideProgressDialog();
			Toast.makeText(MainPhoneActivity.this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			LogUtils.d("", "H3S- postPhotoFacebook- onSuccess");
			mProgressDialogUtils.hideProgressDialog();
			Toast.makeText(MainPhoneActivity.this, getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Replaces the container with a new note list fragment and records it in history unless
	 * replaying a back press.
	 */
	private void initiateShowNoteFragment() {
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
		}
		mNoteShowFragment = new NoteShowPhoneFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (myPreferenceManager.isEnableAnimation()) {
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		transaction.replace(R.id.frame_container, mNoteShowFragment).commit();
		if (!mFromBackPress) {
			int[] topic = { -1, -1 };
			mScreenEntity = new ScreenEntity(topic, mCurrentTab, 0, 0, 1, Constant.VIEW_MAIN_PHONE_SHOW_NOTE);
			mListScreen.add(mScreenEntity);
		}
	}

	/**
	 * Shows About Us with its active icon, sets fragmentNumShow to 2 and records a history entry
	 * unless replaying a back press.
	 */
	private void initiateAboutUsContent() {
		mImgBtnMainAbout.setBackgroundResource(R.drawable.ic_about_active);
		mAboutUsFragment = new AboutUsPhoneFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (myPreferenceManager.isEnableAnimation()) {
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		transaction.replace(R.id.frame_container, mAboutUsFragment).commit();
		fragmentNumShow = 2;
		if (!mFromBackPress) {
			int[] topic = { -1, -1 };
			mScreenEntity = new ScreenEntity(topic, mCurrentTab, fragmentNumShow, 0, 1, Constant.VIEW_MAIN_PHONE_ABOUT);
			mListScreen.add(mScreenEntity);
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

	/**
	 * Closes the popover and resets the note icon, unless NoteShowFragment reports itself shown.
	 */
	public void dismissPopoverView() {
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
			if (mImgBtnMainNote != null) {
				if (!NoteShowFragment.sIsShowFragment) {
					mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note);
				}
			}
		}
	}

	/**
	 * Resets the note icon, and marks the About icon active when About Us is showing.
	 */
	public void refreshPopoverIcon(boolean isAboutUsShow) {
		mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note);
		if (isAboutUsShow) {
			mImgBtnMainAbout.setBackgroundResource(R.drawable.ic_about_active);
		}
	}

	/**
	 * Restores each button's inactive icon after a popover closes, except the note and About icons
	 * while their fragments are showing.
	 */
	@Override
	public void popoverViewDidDismiss(PopoverView view) {
		if (mImgBtnMainLanguage != null) {
			mImgBtnMainLanguage.setBackgroundResource(R.drawable.ic_language);
		}
		if (!NoteShowFragment.sIsShowFragment) {
			if (mImgBtnMainNote != null) {
				mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note);
			}
		}
		if (mImgBtnMainShare != null) {
			mImgBtnMainShare.setBackgroundResource(R.drawable.ic_share);
		}
		if (!AboutUsPhoneFragment.sIsShowFragment) {
			if (mImgBtnMainAbout != null) {
				mImgBtnMainAbout.setBackgroundResource(R.drawable.ic_about);
			}
		}
	}

	/**
	 * Closes any popover left open when the activity comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mPopoverView != null) {
			mPopoverView.dissmissPopover(true);
		}
	}

	/**
	 * Goes back one history entry, or leaves the screen when only one entry remains.
	 */
	@Override
	public void onBackPressed() {
		mFromBackPress = true;
		if (mListScreen.size() <= 1) {
			finish();
			NavUtils.navigateUpFromSameTask(this);
		} else {
			// The entry before the last is the screen to restore; displayView reads mScreenEntity
			// while mFromBackPress is true.
			mScreenEntity = mListScreen.get(mListScreen.size() - 2);
			if (mScreenEntity.getTypeScreen() == 2) {
				mDrawerList.setItemChecked(mScreenEntity.getPosition(), true);
				mDrawerList.setSelection(mScreenEntity.getPosition());
			}
			// The entry's type is passed as the display type, and the entry is removed only after
			// the view is rebuilt. With three entries [home, menu, about], back shows the menu
			// entry and leaves [home, menu].
			displayView(mScreenEntity.getPosition(), mScreenEntity.getTypeScreen());
			mListScreen.remove(mListScreen.size() - 1);
		}
	}

	/**
	 * Lets the note editor refresh the note list if one has been created here.
	 */
	public void refreshNoteShowFragment() {
		if (mNoteShowFragment != null)
			mNoteShowFragment.refreshAdapter();
	}

	/**
	 * Builds the share popover, wires its Facebook and Twitter buttons to onClick, and anchors it
	 * to the tapped button inside the drawer layout.
	 */
	private void initiateSharePopOverView(View v) {
		if (mDrawerLayout != null) {
			mImgBtnMainShare.setBackgroundResource(R.drawable.ic_share_active);
			View shareView = mLayoutInflater.inflate(R.layout.popover_view_phone_share, new LinearLayout(MainPhoneActivity.this), false);
			shareView.findViewById(R.id.btnShareFacebook).setOnClickListener(this);
			shareView.findViewById(R.id.btnShareTwitter).setOnClickListener(this);
			mPopoverView = new PopoverView(this, shareView);
			mPopoverView.setContentSizeForViewInPopover(new Point(mWidthPopOver, mHeightPopOver));
			mPopoverView.setDelegate(this);
			mPopoverView.showPopoverFromRectInViewGroup(mDrawerLayout, PopoverView.getFrameForView(v), 1, true);
		}
	}

	/**
	 * Builds the language popover with three language buttons, using the larger language size
	 * chosen in onCreate.
	 */
	private void initiateLanguagePopOverView(View v) {
		if (mDrawerLayout != null) {
			mImgBtnMainLanguage.setBackgroundResource(R.drawable.ic_language_active);
			View languageView = mLayoutInflater.inflate(R.layout.popover_view_language, new LinearLayout(MainPhoneActivity.this), false);
			languageView.findViewById(R.id.btnLanguageVN).setOnClickListener(this);
			languageView.findViewById(R.id.btnLanguageEN).setOnClickListener(this);
			languageView.findViewById(R.id.btnLanguageJP).setOnClickListener(this);
			mPopoverView = new PopoverView(this, languageView);
			mPopoverView.setContentSizeForViewInPopover(new Point(mWidthLanguagePopOver, mHeightLanguagePopOver));
			mPopoverView.setDelegate(this);
			mPopoverView.showPopoverFromRectInViewGroup(mDrawerLayout, PopoverView.getFrameForView(v), 1, true);
		}
	}

	/**
	 * Builds the note popover with add and show buttons, sized like the share popover.
	 */
	private void initiateNotePopOverView(View v) {
		if (mDrawerLayout != null) {
			mImgBtnMainNote.setBackgroundResource(R.drawable.ic_note_active);
			View noteView = mLayoutInflater.inflate(R.layout.popover_view_note, new LinearLayout(MainPhoneActivity.this), false);
			noteView.findViewById(R.id.btnNoteAdd).setOnClickListener(this);
			noteView.findViewById(R.id.btnNoteShow).setOnClickListener(this);
			mPopoverView = new PopoverView(this, noteView);
			mPopoverView.setContentSizeForViewInPopover(new Point(mWidthPopOver, mHeightPopOver));
			mPopoverView.setDelegate(this);
			mPopoverView.showPopoverFromRectInViewGroup(mDrawerLayout, PopoverView.getFrameForView(v), 1, true);
		}
	}
}
