/*
 * Base activity that builds a shared screen (toolbar, pull-to-refresh content area, loading view,
 * bottom navigation fragment and a draggable chat button). It ties lifecycle callbacks to the
 * event bus, RoboSpice, analytics and the detection of when the app goes to the background.
 * Subclasses steer setup by overriding hooks such as getContentLayoutId, getToolbarLayoutId,
 * shouldShowChatButton and getScreenName, which setup reads during onCreate. Background detection
 * uses static flags shared by every activity: onStop and onWindowFocusChanged each record their
 * half, and whichever arrives second calls onWentToBackground. The next onStart then runs the
 * app-started logic once. WrappedError events posted on the bus reach errorHandler only while the
 * activity is resumed, and become a message dialog or a registration screen.
 */
package com.ralvadex.dm.lib;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.LoadingDialog;
import com.ralvadex.dm.lib.loyalty.WrappedError;
import com.ralvadex.dm.lib.network.CachingClient;
import com.ralvadex.dm.lib.network.DmRetrofitSpiceService;
import com.ralvadex.dm.lib.network.DmService;
import com.ralvadex.dm.lib.profile.SubscriptionViewModel;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.PermissionUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.octo.android.robospice.SpiceManager;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Shared by all activities: set by onWentToBackground, then read and reset by checkAppStarted
	 * in the next onStart.
	 */
	public static boolean appWentToBg = false;
	/**
	 * Mirrors the last focus value reported to any activity; onWentToBackground only marks the app
	 * backgrounded while it is false.
	 */
	public static boolean hasWindowFocus = false;
	public static boolean sessionFlag = false;
	/**
	 * Set on back press in most screens; the next focus loss then forces hasWindowFocus back to
	 * true, so leaving a screen with Back does not count as going to the background.
	 */
	public static boolean backPressed = false;
	/**
	 * While true, onWentToBackground does nothing, because a dialog taking focus is not the app
	 * leaving the screen.
	 */
	public static boolean dialogShowing = false;
	/**
	 * stopPending and focusLostPending are the two halves of background detection: the event that
	 * arrives first sets its flag, the other one completes the check.
	 */
	private static boolean stopPending = false;
	private static boolean focusLostPending = false;
	/**
	 * Consumed once by handlePendingSetup.
	 */
	protected static boolean pendingSetup;
	protected String tag = BaseActivity.class.getName();
	private View loadingView;
	private View contentView;
	private LinearLayout rootLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Toolbar toolbar;
	private LoadingDialog loadingDialog;
	private BottomMenuFragmentActivity navigationMenu;
	private MainThreadBus eventBus = MainThreadBus.getInstance();
	private DmService networkManager;
	private SpiceManager spiceManager;
	private boolean spiceEnabled = true;
	/**
	 * View models that are unregistered from the bus on each pause and registered again on each
	 * resume.
	 */
	private Set<SubscriptionViewModel> subscribers = new HashSet<>();
	/**
	 * Filled from the "prev_screen" extra that startActivity adds; if extras exist without that
	 * key, Bundle.getString makes this null.
	 */
	protected String prevScreen = "";

	/**
	 * Drop point in the drop target's coordinates, saved on ACTION_DROP and used on
	 * ACTION_DRAG_ENDED.
	 */
	float dragX;
	float dragY;
	/**
	 * Button position before the drag, restored when the drop misses the target.
	 */
	float viewStartX;
	float viewStartY;

	protected View chatButton;

	/**
	 * Rx subscriptions added through addSubscription; cleared on every pause.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * The lint check is suppressed because super.onCreate is called inside setup, which lets a
	 * subclass call setup with spice disabled.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setup(savedInstanceState, true);
	}
	protected void setup(Bundle savedInstanceState, boolean spiceEnable) {
		// Orientation is fixed before super.onCreate and before the layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_layout);

		getWindow().setBackgroundDrawable(null);

		loadingView = findViewById(R.id.activity_loading);
		contentView = findViewById(R.id.activity_content);
		rootLayout = (LinearLayout) findViewById(R.id.activity_root);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		// Pull-to-refresh stays off until setRefreshListener supplies a listener.
		swipeRefreshLayout.setEnabled(false);
		chatButton = findViewById(R.id.activity_to_chat_button);
		if (chatButton != null) {
			chatButton.setOnClickListener(chatClickListener);
			chatButton.setOnLongClickListener(chatLongClickListener);
			// The drag listener sits on the content root, so drop coordinates are relative to that
			// view, which is also the target checked by isDropTargetHit.
			findViewById(R.id.content_root).setOnDragListener(dragListener);
		}
		setChatButtonVisible(shouldShowChatButton());

		// Null if the layout has no such fragment; hideNavigationMenu and showNavigationMenu check
		// for that.
		navigationMenu = (BottomMenuFragmentActivity) getSupportFragmentManager().findFragmentById(R.id.activity_navigation_menu);

		// -1 means there is no custom toolbar layout; the else branch then builds a Toolbar in
		// code and puts it at the placeholder's index in the root layout.
		if(getToolbarLayoutId() != -1) {
			replaceToolbar(getToolbarLayoutId());
			setSupportActionBar(toolbar);
		}
		else {
			View toolbarView = findViewById(R.id.toolbar);
			toolbar = new Toolbar(this);
			LinearLayout.LayoutParams toolbarLayoutParams = (LinearLayout.LayoutParams) toolbarView.getLayoutParams();
			toolbarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			toolbar.setLayoutParams(toolbarLayoutParams);
			// Height is 6dp under the placeholder's, matching the 3dp top and 3dp bottom padding
			// set below.
			toolbar.setMinimumHeight(toolbarView.getLayoutParams().height - AppUtils.dpToPx(this, 6));
			toolbar.setBackgroundResource(R.color.app_base_color);
			toolbar.setPadding(0, AppUtils.dpToPx(this, 3), 0, AppUtils.dpToPx(this, 3)); // 3dp vertical paddings
			int i = rootLayout.indexOfChild(toolbarView);
			rootLayout.removeViewAt(i);
			rootLayout.addView(toolbar, i);
			setSupportActionBar(toolbar);
			DealerUtils.setupActionBar(this);
		}

		// -1 keeps the default content view from the base layout.
		if(getContentLayoutId() != -1) {
			replaceContentLayout(getContentLayoutId());
		}

		loadingDialog = new LoadingDialog(this, R.string.Message_Loading);
		spiceEnabled = spiceEnable;
		// The spice and network managers exist only when enabled; spiceEnabled guards start and
		// stop in onStart and onStop, where spiceManager would otherwise be null.
		if (spiceEnable) {
			spiceManager = new SpiceManager(DmRetrofitSpiceService.class);
			networkManager = new DmService(this);
			networkManager.setProgressDialog(loadingDialog);
		}

		// Obtain the shared Tracker instance.
		((DmApplication) getApplication()).getTracker();

		// The launching activity's startActivity override writes "prev_screen" when it has a
		// screen name.
		if (getIntent() != null && getIntent().getExtras() != null)
			prevScreen = getIntent().getExtras().getString("prev_screen");
	}

	private View.OnClickListener chatClickListener = ItemClickListener.create(this);
	private View.OnLongClickListener chatLongClickListener = ItemLongClickListener.getInstance();
	private View.OnDragListener dragListener = ItemDragListener.create(this);

	void onChatButtonClick(View view) {
		openChat();
	}

	/**
	 * Passes the button itself as local state, which handleChatButtonDrag reads back with
	 * getLocalState. Android N and later use startDragAndDrop, older versions use startDrag.
	 * Returning true consumes the long click.
	 */
	static boolean startChatButtonDrag(View view) {
		DragShadow shadow = new DragShadow(view);
		ClipData data = ClipData.newPlainText("", "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			view.startDragAndDrop(data, shadow, view, 0);
		} else {
			view.startDrag(data, shadow, view, 0);
		}
		return true;
	}

	/**
	 * STARTED hides the button and records its position, DROP stores the drop point, and ENDED
	 * either centers the button on that point or puts it back. Returning true for STARTED is what
	 * keeps later events, DROP included, coming to this listener. Other actions return false.
	 */
	boolean handleChatButtonDrag(View view, DragEvent event) {
		int action = event.getAction();
		View draggedView = (View) event.getLocalState();
		Log.d(tag, "event: " + event);
		boolean handled;
		switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				draggedView.setVisibility(View.INVISIBLE);
				viewStartX = draggedView.getX();
				viewStartY = draggedView.getY();
				handled = true;
				break;
			case DragEvent.ACTION_DROP:
				dragX = event.getX();
				dragY = event.getY();
				handled = true;
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// The drop must have been accepted and must land inside the inset target
				// rectangle; otherwise the button returns to where the drag began.
				if (event.getResult() && isDropTargetHit(dragX, dragY, draggedView, view)) {
					// Centers the button on the drop point, with integer halves: a drop at (300,
					// 500) with a 60 by 60 button places it at (270, 470).
					float x = dragX - draggedView.getWidth() / 2;
					float y = dragY - draggedView.getHeight() / 2;
					draggedView.setX(x);
					draggedView.setY(y);
					// Persisted so that restoreChatButtonPosition applies it on the next resume.
					saveChatButtonPosition(x, y);
				} else {
					draggedView.setX(viewStartX);
					draggedView.setY(viewStartY);
				}
				draggedView.setPressed(false);
				draggedView.setVisibility(View.VISIBLE);
				handled = true;
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	/**
	 * Shrinks the target's visible rect on every side by 10dp plus a third of the button width.
	 * With a 90px button at density 3, that is 30 + 30 = 60px, so a 0..1080 width becomes
	 * 60..1020, and drops closer to an edge snap back.
	 */
	private boolean isDropTargetHit(float x, float y, View view, View target) {
		Rect rect = new Rect();
		target.getLocalVisibleRect(rect);
		final int touchPadding = AppUtils.dpToPx(this, 10) + (int) (view.getWidth() / 3f);
		rect.top += touchPadding;
		rect.bottom -= touchPadding;
		rect.left += touchPadding;
		rect.right -= touchPadding;
		return rect.contains((int) x, (int) y);
	}

	private void saveChatButtonPosition(float x, float y) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putFloat("chat_button_x_coordinate", x)
				.putFloat("chat_button_y_coordinate", y)
				.apply();
	}

	private void restoreChatButtonPosition() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// -5000 marks a coordinate that was never saved. It is passed as the missing value in the
		// same order as applyChatButtonPosition's parameters (x, missing, y), and posting defers
		// the work to the button's message queue.
		float storedX = preferences.getFloat("chat_button_x_coordinate", -5000);
		float storedY = preferences.getFloat("chat_button_y_coordinate", -5000);
		chatButton.post(ScrollRunnable.create(this, storedX, -5000, storedY));
	}

	// Coordinates equal to missingValue were never stored and are left untouched
	void applyChatButtonPosition(float x, float missingValue, float y) {
		if (x != missingValue) {
			chatButton.setX(x);
		}
		if (y != missingValue) {
			chatButton.setY(y);
		}
	}

	/**
	 * With an incomplete profile the registration screen opens instead; onActivityResult opens the
	 * chat once it returns RESULT_OK under REQUEST_CODE_PROFILE.
	 */
	protected void openChat() {
		Intent intent = createChatIntent();
		Analytics.trackScreen(getScreenName());
		if (AppUtils.isProfileComplete(this)) {
			startActivity(intent);
		} else {
			startActivityForResult(AppUtils.getRegistrationIntent(this), REQUEST_CODE_PROFILE);
		}
	}

	private Intent createChatIntent() {
		return AppConfig.kmr ?
				new Intent(this, ChatActivity.class) : new Intent(this, ChatListActivity.class);
	}

	protected boolean shouldShowChatButton() {
		return false;
	}

	public void setChatButtonVisible(boolean visible) {
		// Shown only when both the questions-and-answers flag and the caller allow it; INVISIBLE
		// keeps the button's layout space.
		chatButton.setVisibility(AppConfig.questionsAndAnswers && visible ? View.VISIBLE : View.INVISIBLE);
	}

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	protected void handlePendingSetup() {
		// pendingSetup is static, so a request set by one activity runs once, in the first
		// activity that calls this.
		if (pendingSetup) {
			pendingSetup = false;
			PermissionUtils.requestCalendarPermissions(this);
		}
	}

	protected void setSubtitle(String subtitle) {
		int color;
		if (AppConfig.kmr)
			color = getResources().getColor(R.color.app_text_grey);
		else
			color = getResources().getColor(R.color.app_pure_white);
		// The subtitle color depends on the kmr flag and is passed as a hex string inside an HTML
		// font tag.
		getSupportActionBar().setSubtitle(Html.fromHtml("<font color=\"" + DealerUtils.toHexColor(color) + "\">" + subtitle + "</font>"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes what onResume registered: Rx subscriptions, this activity, errorHandler and each
		// subscriber. Otto's unregister throws IllegalArgumentException for an object that is not
		// registered, and that is ignored here.
		subscriptions.clear();
		eventBus.unregister(this);
		eventBus.unregister(errorHandler);
		for (SubscriptionViewModel subscriber : subscribers) {
			try {
				eventBus.unregister(subscriber);
				subscriber.clearSubscriptions();
			} catch (IllegalArgumentException e) {}

		}
		// The application reports itself initialized only between resume and pause.
		DmApplication.getInstance().setInitialized(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		restoreChatButtonPosition();
		// Reset so that a 401 received after returning to this screen can open registration again.
		registrationOpened = false;
		eventBus.register(this);
		eventBus.register(errorHandler);
		// Each subscriber is told it was cleared and then registered again; an
		// IllegalArgumentException from this is logged and the loop goes on.
		for (SubscriptionViewModel subscriber : subscribers) {
			try {
				subscriber.onCleared();
				eventBus.register(subscriber);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		DmApplication.getInstance().setInitialized(true);
	}

	protected void addSubscription(Subscription subscription) {
		subscriptions.add(subscription);
	}

	@Override
	protected void onStart() {
		GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		Log.d(tag, "onStart isAppWentToBg " + appWentToBg);
		// A start cancels any half-finished background check left by the previous activity's stop
		// or focus loss, before checkAppStarted reads appWentToBg.
		focusLostPending = false;
		stopPending = false;
		checkAppStarted();
		super.onStart();
		if (spiceEnabled) {
			spiceManager.start(this);
		}

		if(!com.ralvadex.dm.lib.sys.AppConfig.flurryKey.isEmpty()) {
			FlurryAgent.onStartSession(this);
		}
	}

	public DmService getNetworkManager() {
		return networkManager;
	}

	private void checkAppStarted() {
		// Runs once per return from the background because the flag is reset right away. The
		// banner counter is increased before shouldShowRemotoBanner reads it.
		if (appWentToBg) {
			appWentToBg = false;
			Log.d(tag, "AppStarted");
			AnalyticsTracker.instance.trackEvent("AppStarted");
			incrementBannerCounter();
			if (AppConfig.kmr && AppUtils.isTargetAppInstalled(this)) {
				AnalyticsTracker.instance.trackEvent("RemotoIsInstalled");
			}
			if (AppConfig.kmr && shouldShowRemotoBanner() ) {
				AnalyticsTracker.instance.trackEvent("RemotoSmartBannerShowed");
				showRemotoBanner();
			}
			onAppStarted();
		}
	}

	public void onAppStarted() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
		Log.d(tag, "onStop ");

		// If focus was already lost, this stop completes the background check; otherwise
		// onWindowFocusChanged completes it when focus goes.
		if (focusLostPending) {
			onWentToBackground();
		} else {
			stopPending = true;
		}

		if(!com.ralvadex.dm.lib.sys.AppConfig.flurryKey.isEmpty()) {
			FlurryAgent.onEndSession(this);
		}

		if (spiceEnabled) {
			spiceManager.shouldStop();
		}
	}

	public void onWentToBackground() {
		// Both pending flags are cleared whatever the outcome, so every check needs a new stop and
		// focus-loss pair.
		focusLostPending = false;
		stopPending = false;
		if (!hasWindowFocus && !dialogShowing) {
			Log.d(tag, "App went to bg");
			appWentToBg = true;
		}
	}

	protected String getPrevScreen() {
		return prevScreen;
	}

	protected void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		// A null listener turns pull-to-refresh off again.
		swipeRefreshLayout.setEnabled(listener != null);
		swipeRefreshLayout.setOnRefreshListener(listener);
	}

	/**
	 * The inflated layout takes the old view's index and LayoutParams and stays hidden until
	 * showContent.
	 */
	private void replaceContentLayout(int id) {
		final int indexOfContent = swipeRefreshLayout.indexOfChild(contentView);
		final ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		swipeRefreshLayout.removeView(contentView);
		contentView = getLayoutInflater().inflate(id, swipeRefreshLayout, false);
		swipeRefreshLayout.addView(contentView, indexOfContent);
		contentView.setLayoutParams(layoutParams);
		contentView.setVisibility(View.GONE);
	}

	private void replaceToolbar(int id) {
		final View oldToolbar = findViewById(R.id.toolbar);
		int indexOfToolbar = rootLayout.indexOfChild(oldToolbar);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oldToolbar.getLayoutParams();
		rootLayout.removeView(oldToolbar);
		// Inflating against rootLayout without attaching gives valid params; they are then
		// replaced by the placeholder's LinearLayout params, and content insets are zeroed so the
		// custom layout starts at the edge.
		toolbar = (Toolbar) getLayoutInflater().inflate(id, rootLayout, false);
		rootLayout.addView(toolbar, indexOfToolbar);
		toolbar.setLayoutParams(params);
		toolbar.setContentInsetsAbsolute(0, 0);
	}

	public void showContent() {
		contentView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		// Also stops a refresh spinner started by a pull.
		swipeRefreshLayout.setRefreshing(false);
	}

	public void showLoading() {
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public View getContentView() {
		return contentView;
	}

	public void hideNavigationMenu() {
		if (navigationMenu != null && navigationMenu.getView() != null) {
			navigationMenu.getView().setVisibility(View.GONE);
		}
	}

	public void showNavigationMenu() {
		if (navigationMenu != null && navigationMenu.getView() != null) {
			navigationMenu.getView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * You can change content contain with it
	 */
	protected int getContentLayoutId() {
		return -1;
	}

	protected int getToolbarLayoutId() {
		// -1 tells setup to build the default toolbar in code.
		return AppConfig.kmr ? R.layout.kmr_custom_toolbar : -1;
	}


	private LinearLayout remotoBanner;
	private Button remotoBannerClose;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		remotoBanner = (LinearLayout) findViewById(R.id.llBannerBuyRemoto);
		if (remotoBanner != null)
			remotoBanner.setVisibility(View.GONE);
		if (AppConfig.kmr) {
			remotoBannerClose = (Button) findViewById(R.id.rem_banner_close);
			remotoBannerBuy = findViewById(R.id.rem_banner_buy);

			if (remotoBanner != null) {
				remotoBanner.bringToFront();
				remotoBanner.setVisibility(View.GONE);
				if (remotoBannerBuy != null)
					remotoBannerBuy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onRemotoBannerClicked();
						}
					});

				if (remotoBannerClose != null)
					remotoBannerClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeRemotoBanner();
						}
					});

				Calendar calendar = Calendar.getInstance();
				// Calendar.MONTH counts from zero, so months 4 to 9 (May to October) get the hot
				// text: June is 5, hot; November is 10, cold.
				int month = calendar.get(Calendar.MONTH);
				boolean hotDesc = month > 3 && month < 10;
				((TextView) findViewById(R.id.rem_banner_desc)).setText(hotDesc ? R.string.BannerDescHot : R.string.BannerDescCold);
			}
		}
	}

	private View remotoBannerBuy;

	/**
	 * Called from dialogs; onWindowFocusChanged also calls onDialogDismissed whenever focus comes
	 * back.
	 */
	public static void onDialogShown() {
		Log.d("codand", "Dialog appear");
		dialogShowing = true;
	}

	public static void onDialogDismissed() {
		Log.d("codand", "Dialog disappear");
		dialogShowing = false;
	}

	public void onRemotoBannerClicked() {
		AnalyticsTracker.instance.trackEvent("RemotoSmartBannerClicked");
		remotoBanner.setVisibility(View.GONE);
		AppUtils.openTargetPlayStore(this);
	}

	/**
	 * Only when the integration package is missing. A missing counter is stored as 1 and returns
	 * false; after that the banner shows when the counter is 2 or 5. Through checkAppStarted,
	 * which increments first, a fresh install goes 2 (shown), 3, 4, 5 (shown), then 6, so the
	 * banner appears on the first and fourth returns.
	 */
	public boolean shouldShowRemotoBanner() {
		boolean shouldShow = false;
		if (!AppUtils.isAppInstalled(this, com.ralvadex.dm.lib.sys.AppConfig.integrationPackage)) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			if (!preferences.contains("banner_counter")) {
				preferences.edit().putInt("banner_counter", 1).apply();
			} else {
				int counter = preferences.getInt("banner_counter", 0);
				if (counter == 5 || counter == 2)
					shouldShow = true;
			}
		}
		return shouldShow;
	}

	/**
	 * A missing counter reads as 1. Values under 5 go up by one, and 5 or more becomes 6, so 2 and
	 * 5 are each reached once.
	 */
	public void incrementBannerCounter() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		int counter = preferences.getInt("banner_counter", 1);
		if (counter < 5) {
			counter++;
			Log.d(tag, "After increment counter = " + counter);
		} else
			counter = 6;
		preferences.edit().putInt("banner_counter", counter).apply();
	}

	public void showRemotoBanner() {
		if (remotoBanner != null) {
			remotoBanner.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.remoto_banner_pop_up_from_top_edge));
			remotoBanner.setVisibility(View.VISIBLE);
		}
	}

	public void closeRemotoBanner() {
		AnalyticsTracker.instance.trackEvent("RemotoSmartBannerClosed");
		if (remotoBanner != null){
			remotoBanner.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.remoto_banner_pop_up_under_top_edge));
			remotoBanner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The listed screens do not set backPressed, so leaving them with Back still counts toward
		// background detection.
		if (!(this instanceof NewsActivity)
			  && !(this instanceof ServiceActivity)
			  && !(this instanceof DealersActivity)
			  && !(this instanceof RoadAssistanceActivity)
			  && !(this instanceof ProfileActivity)) {
			backPressed = true;
		}
		Log.d(tag, "onBackPressed " + backPressed + getLocalClassName());
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus means any dialog is gone.
		if (hasFocus) {
			BaseActivity.onDialogDismissed();
		}
		Log.d(tag, "focus = " + hasFocus);
		hasWindowFocus = hasFocus;

		// This is the mirror of onStop: with no stop yet, a focus loss is only recorded; after a
		// stop, the focus loss completes the background check.
		if (!stopPending) {
			if (!hasWindowFocus) { // focus has been lost
				focusLostPending = true;
			}
		} else if (!hasWindowFocus) {
			onWentToBackground();
		}
		// After a back press the first focus loss forces hasWindowFocus to true, so a later
		// onWentToBackground from onStop does not mark the app as backgrounded.
		if (backPressed && !hasFocus) {
			backPressed = false;
			hasWindowFocus = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		if (AppConfig.kmr) {
			DealerUtils.tintMenu(menu, getResources().getColor(R.color.app_text_grey));
		}
		return result;
	}

	/**
	 * Matched in onActivityResult; the registration request started by openRegistration uses 562,
	 * which is not handled here.
	 */
	private static final int REQUEST_CODE_PROFILE = 566;
	private boolean registrationOpened;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PROFILE && resultCode == RESULT_OK) {
			startActivity(createChatIntent());
		}
	}

	/**
	 * Otto subscriber, registered only between resume and pause. A RetrofitError without a
	 * response only dismisses the loading dialog. The CachingClient reason markers choose the
	 * offline or server-error message; any other response is routed by status through
	 * handleResponse. Every path dismisses the loading dialog.
	 */
	private Object errorHandler = new Object() {
		@Subscribe
		public void handleStoreError(WrappedError error) {
			if (error.getCause() instanceof RetrofitError) {
				final Response response = ((RetrofitError) error.getCause()).getResponse();
				if (response == null) {
					if (loadingDialog != null) loadingDialog.dismiss();
					return;
				}
				if (CachingClient.offlineReason.equals(response.getReason())) {
					showMessageDialog(getString(R.string.NoNetwork));
				} else if (CachingClient.errorReason.equals(response.getReason())) {
					showMessageDialog(getString(R.string.Message_ServerError));
				} else {
					handleResponse(response);
				}
			}
			if (loadingDialog != null) loadingDialog.dismiss();
		}
	};

	public SpiceManager getSpiceManager() {
		return spiceManager;
	}

	//------------------------------------
	//  Navigation Menu
	//------------------------------------

	public BottomMenuFragmentActivity getNavigationMenu() {
		return navigationMenu;
	}

	//------------------------------------
	//  Errors
	//------------------------------------

	private ErrorDialog2 errorDialog;

	private void showMessageDialog(String messageText) {
		// A new dialog opens only if none is showing, so a burst of errors shows one message.
		if (errorDialog == null || !errorDialog.isDialogShowing()) {
			errorDialog = new ErrorDialog2(this, messageText);
			errorDialog.showDialog();
		}
	}

	public void handleResponse(Response response) {
		// 401 opens registration, 500 goes to handleServerError (which subclasses can override),
		// and every other status shows the parsed message.
		if (response.getStatus() == 401) {
			openRegistration(response);
		} else if (response.getStatus() == 500) {
			handleServerError(response);
		} else {
			showResponseError(response);
		}
	}

	public void showResponseError(Response response) {
		showMessageDialog(parseErrorMessage(response));
	}

	public void openRegistration(Response response) {
		// Stops several 401 responses from opening several registration screens; onResume clears
		// the flag.
		if (registrationOpened) return;
		final Intent intent = AppUtils.isRegistrationComplete(this) ?
				new Intent(this, EditPhoneActivity.class) : new Intent(this, SimpleRegistrationActivity.class);
		registrationOpened = true;
		startActivityForResult(intent, 562);
	}

	public void handleServerError(Response response) {
		showResponseError(response);
	}

	/**
	 * Reads the body as text and uses the "Error" string when the top-level value is a JSON
	 * object. For example, {"Error":"Bad code"} gives "Bad code", while an empty body, an array or
	 * plain text keeps the default. Read and parse failures are logged and also keep the default.
	 */
	protected String parseErrorMessage(Response response) {
		String errorMessage = getDefaultErrorMessage(response);
		if (response.getBody() != null) {
			try {
				String bodyJsonString = IOUtils.toString(response.getBody().in());
				JSONTokener tokener = new JSONTokener(bodyJsonString);
				if(tokener.more()) {
					Object jsonObject = tokener.nextValue();
					if (jsonObject instanceof JSONObject) {
						errorMessage = ((JSONObject) jsonObject).optString("Error", errorMessage);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return errorMessage;
	}

	protected String getDefaultErrorMessage(Response response) {
		return getResources().getString(R.string.Message_ServerError);
	}

	//------------------------------------
	//  Subscriber
	//------------------------------------

	public void addSubscriber(SubscriptionViewModel subscriber) {
		// The set ignores a repeat add, but the bus register call runs every time.
		subscribers.add(subscriber);
		eventBus.register(subscriber);
	}

	//------------------------------------
	//  Analytics Support
	//------------------------------------

	protected String getScreenName() {
		return "";
	}

	@Override
	public void startActivity(Intent intent) {
		// The next activity reads this extra in setup as prevScreen.
		if (!getScreenName().isEmpty())
			intent.putExtra("prev_screen", getScreenName());
		super.startActivity(intent);
	}

	//------------------------------------
	//  Permissions Support
	//------------------------------------

	public void onPermissionGranted() {
	}

	public void onPermissionDenied() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only request code 565 is handled here; the result counts as granted when the first
			// entry is granted, and an empty result counts as denied.
			case 565: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					onPermissionGranted();
				} else {
					onPermissionDenied();
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * The drag shadow is drawn at 1.5 times the button's size, with the touch point at its center,
	 * so the finger sits on the middle of the shadow just as ACTION_DRAG_ENDED centers the button
	 * on the drop point.
	 */
	private static class DragShadow extends View.DragShadowBuilder {
		DragShadow(View view) {
			super(view);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
			// The shadow is 1.5 times the size of the view.
			int width = (int) (getView().getWidth() * 1.5f);
			int height = (int) (getView().getHeight() * 1.5f);

			// Define the touch location of the replica to be centered on the shadow
			shadowSize.set(width, height);
			shadowTouchPoint.set(width / 2, height / 2);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			// The canvas is scaled to match the enlarged size reported in onProvideShadowMetrics.
			canvas.scale(1.5f, 1.5f);
			getView().draw(canvas);
		}
	}
}
