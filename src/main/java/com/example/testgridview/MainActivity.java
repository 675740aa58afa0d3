/*
 * An Android activity that lays installed and remote apps out as a paged grid of 15 items per
 * page, with every size and margin scaled from a 1920x1080 design to the real display. onCreate
 * sizes the header views, registers one receiver for connectivity and package broadcasts, and
 * starts InitTask on a background thread. initGrid then wires the listeners into a PageAdapter on
 * the wheel layout and starts LoadPagesTask. Static helpers take the activity as an argument and
 * set its fields, such as canNavigate and returnedFromInstall. onResume reads returnedFromInstall
 * to repaint the selected item once an install has been attempted.
 */
package com.example.testgridview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testgridview.data.ConfigStore;
import com.example.testgridview.model.AppInfo;
import com.example.testgridview.util.NetworkUtil;
import com.example.testgridview.wedgit.PageAdapter;
import com.example.testgridview.wedgit.PageWheelLinearLayout;
import com.selmetra.filmrecommend.AliliveApplication;
import com.selmetra.filmrecommend.UpdateThread;
import com.selmetra.mztj.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {

	List allApps = new ArrayList();
	ArrayList installedApps = new ArrayList();
	List pageApps = new ArrayList();
	/**
	 * Apps being paged through; a grid cell maps to index page * 15 + position, and the number of
	 * indicator dots is derived from its size.
	 */
	List visibleApps = new ArrayList();
	List selectedApps = new ArrayList();

	int currentPage = 0;
	/**
	 * totalPages and pageCount are both set from visibleApps in initPageIndicators and always hold
	 * the same value there.
	 */
	int totalPages;
	int pageCount;

	PageWheelLinearLayout wheelLayout;
	GridView gridView, gridView2;
	PageAdapter gridAdapter;
	ImageView networkImage;

	/**
	 * Indexed directly by NetworkUtil.getNetworkType, so that method must return 0, 1 or 2 and the
	 * array order must match its values.
	 */
	int[] networkIcons = { R.drawable.no_interent, R.drawable.wlan,
			R.drawable.ethernet };

	private Handler uiHandler = new Handler();
	int screenWidth;
	int screenHeight;

	String downloadDir;
	String apkFileName;

	String tempName;
	List appList;

	private View.OnFocusChangeListener focusListener;

	private AdapterView.OnItemSelectedListener itemSelectedListener;

	/**
	 * Receives message 12 at the start of initGrid; its other messages are handled outside this
	 * class.
	 */
	Handler messageHandler = new MessageHandler(this);

	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private boolean firstRun = true;

	LinearLayout pageLogoLayout;

	ImageView downloadImage, hoverImage, loadingImage;

	private AnimationDrawable loadingAnimation;

	TextView logoText;

	SharedPreferences prefs;

	AppInfo appInfoHolder;
	AppInfo currentApp;

	ConfigStore configStore;

	/**
	 * Placeholder sizes only; onCreate replaces both with the display's real pixel metrics.
	 */
	private int screenPixelWidth = 1920;
	int screenPixelHeight = 1080;

	int progress;

	SharedPreferences.Editor editor;

	String label;
	View hoverView, selectedItemView, focusedView;

	RelativeLayout.LayoutParams hoverParams;

	Dialog progressDialog;

	ProgressBar progressBar;
	String title;
	byte[] imageBytes;
	Map settingsMap;

	boolean downloading = false;
	/**
	 * Cleared while the download dialog is up and set again through enableNavigation.
	 */
	boolean canNavigate = true;
	/**
	 * Set through markReturnedFromInstall and read in onResume to refresh the selected item's
	 * background.
	 */
	boolean returnedFromInstall = false;
	String packageName;

	Bitmap logoBitmap, backgroundBitmap;

	static void enableNavigation(MainActivity activity) {
		activity.canNavigate = true;
	}

	/**
	 * Moves forward ten positions with no bound check; for example 3 becomes 13.
	 */
	public static int nextOffset(int position) {
		return position + 10;
	}

	// Steps back ten positions; if that lands past the end of the list,
	// returns the last item of the given page instead.
	public static int previousOffset(int position, int page, int count) {
		// Example with page 1 and count 20: position 12 shifts to 2, and 15 + 2 = 17 is below 20,
		// so 2 is returned. With count 16, 17 >= 16, so the result is 16 - 15 - 1 = 0.
		int shifted = position - 10;
		return page * 5 * 3 + shifted >= count ? count - page * 5 * 3 - 1
				: shifted;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. Only the output buffer is
	 * closed here, so the caller must close the input stream.
	 */
	private static byte[] readStream(InputStream stream) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		while (true) {
			int readBytes = stream.read(buffer);
			if (readBytes == -1) {
				output.close();
				return output.toByteArray();
			}

			output.write(buffer, 0, readBytes);
		}
	}

	/**
	 * Returns null on any response code other than 200, and IOException from the connection
	 * propagates to the caller. Only a 5 second read timeout is set, not a connect timeout.
	 */
	public static byte[] downloadBytes(String url) throws IOException {
		byte[] data = null;

		URL urlAddress = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) urlAddress
				.openConnection();
		connection.setRequestMethod("GET");
		connection.setReadTimeout(5000);
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = connection.getInputStream();
			data = readStream(inputStream);
			inputStream.close();
		}
		return data;
	}

	// Rebuilds the page indicator dots, one per page of 15 apps.
	static void initPageIndicators(MainActivity activity) {
		activity.pageLogoLayout.removeAllViews();
		// Rounds up: 31 apps give 2 full pages plus 1, so 3; 30 apps give exactly 2; an empty list
		// gives 0 pages and no dots.
		activity.totalPages = activity.visibleApps.size() % 15 == 0 ? activity.visibleApps
				.size() / 15 : activity.visibleApps.size() / 15 + 1;
		Log.e("pages", "" + activity.totalPages);
		activity.pageCount = activity.totalPages;
		for (int i = 0; i < activity.totalPages; i++) {
			ImageView indicator = new ImageView(activity);
			if (i == 0) {
				indicator.setImageResource(R.drawable.light);
			} else {
				indicator.setImageResource(R.drawable.unlight);
			}
			// Each dot is 22 design pixels; on a 1280x720 display, 1280 / 1920 * 22 = 14.67, which
			// truncates to 14.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (AliliveApplication.displayWidth / 1920.0F * 22.0F),
					(int) (AliliveApplication.displayHeight / 1080.0F * 22.0F));
			params.bottomMargin = (int) (AliliveApplication.displayHeight / 1080.0F * 25.0F);
			activity.pageLogoLayout.addView(indicator, params);
		}
	}

	/**
	 * Looks for the downloaded file under downloadDir using the trimmed apkName. If the file is
	 * missing it does nothing, with no message. Otherwise a file URI with the package-archive MIME
	 * type hands the install to the system installer.
	 */
	static void installApk(MainActivity activity) {
		File file = new File(activity.downloadDir,
				activity.currentApp.apkName.trim());
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns the wheel to its start and clears the page and focus references, so a later focus
	 * pass begins from page 0.
	 */
	static void resetHover(MainActivity activity) {
		activity.wheelLayout.reset();
		activity.currentPage = 0;
		activity.gridView2 = null;
		activity.focusedView = null;
		activity.hoverImage.clearAnimation();
	}

	static void markReturnedFromInstall(MainActivity activity) {
		activity.returnedFromInstall = true;
	}

	public final void initGrid() {
		// Sent before the adapter is built, so the handler sees it before LoadPagesTask starts.
		messageHandler.sendEmptyMessage(12);

		// The listeners must exist before the adapter, because the PageAdapter constructor takes
		// them.
		this.focusListener = new FocusChangeListener(this);
		this.itemSelectedListener = new ItemSelectedListener(this);

		this.gridAdapter = new PageAdapter(this, this.visibleApps,
				this.appList, this.focusListener, this.itemSelectedListener,
				this.itemClickListener);

		this.wheelLayout.setAdapter(this.gridAdapter);
		// The pages are loaded off the UI thread only after the adapter is set on the wheel
		// layout.
		new Thread(new LoadPagesTask(this)).start();
	}

	/**
	 * Makes the first child of each neighbouring page focusable, so focus can move across a page
	 * boundary. At position 0 there is no previous page. The next-page lookup is wrapped because
	 * the next page may not exist or may be empty.
	 */
	public final void updateFocus() {
		int position = this.wheelLayout.getPosition();
		if (position > 0) {
			ViewGroup view = (ViewGroup) this.wheelLayout.getChildAt(position
					- 1);
			if (null != view) {
				view.getChildAt(0).setFocusable(true);
			}
		}

		try {
			ViewGroup view = (ViewGroup) this.wheelLayout
					.getChildAt(position + 1);
			if (null != view) {
				view.getChildAt(0).setFocusable(true);
			}
		} catch (Exception ignored) {
		}

	}

	public final void showDownloadDialog() {
		// Navigation stays blocked from here until enableNavigation runs.
		canNavigate = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_downloading);
		View view = LayoutInflater.from(this).inflate(
				R.layout.softdownload_progress, null);
		// Kept in a field so code outside this method can report progress on the bar.
		this.progressBar = (ProgressBar) view
				.findViewById(R.id.update_progress);
		builder.setView(view);

		DownloadCancelListener listener = new DownloadCancelListener(this);

		builder.setNegativeButton(R.string.no, listener);
		// The dialog is only created here; it is not shown in this method.
		this.progressDialog = builder.create();
		this.downloadImage.setVisibility(View.VISIBLE);
		Log.e("zjwz", "111");

		new Thread(new DownloadTask(this)).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Fires on both the down and up events of BACK, and the event is still passed on to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Log.w("######laughing", "我点击了返回退出");
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_dialog);

		// Lifts all thread-policy checks above API 9, so disk and network calls on the main thread
		// are not reported.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		new UpdateThread(this).start();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenPixelWidth = displayMetrics.widthPixels;
		this.screenPixelHeight = displayMetrics.heightPixels;

		// Called before any of the scaling below reads AliliveApplication.displayWidth and
		// displayHeight.
		AliliveApplication.getInstance().initDisplay();

		FrameLayout viewFrame = (FrameLayout) this
				.findViewById(R.id.app_frame_bg);
		File file = new File(this.getFilesDir(), "loadbg.png");

		this.configStore = ConfigStore.getInstance(this);
		this.prefs = this.getSharedPreferences("yingyong", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
		viewFrame.setBackgroundResource(R.drawable.app_bg);

		this.wheelLayout = (PageWheelLinearLayout) this
				.findViewById(R.id.wheel_linear_layout);
		this.hoverImage = (ImageView) this.findViewById(R.id.hover_image);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.hoverImage
				.getLayoutParams();
		// Design value times the width or height ratio; on a 1280-wide display, 384 * 1280 / 1920
		// = 256.
		layoutParams.width = (int) (AliliveApplication.displayWidth / 1920.0F * 384.0F);
		layoutParams.height = (int) (AliliveApplication.displayHeight / 1080.0F * 258.0F);
		layoutParams.leftMargin = (int) (AliliveApplication.displayWidth / 1920.0F * 62.5F);
		layoutParams.topMargin = (int) (AliliveApplication.displayHeight / 1080.0F * 188.5F);

		this.hoverImage.setLayoutParams(layoutParams);
		this.hoverImage.setVisibility(View.GONE);
		this.logoText = (TextView) this.findViewById(R.id.app_logo);
		layoutParams = (RelativeLayout.LayoutParams) this.logoText
				.getLayoutParams();
		layoutParams.leftMargin = (int) (AliliveApplication.displayWidth / 1920.0F * 75.0F);
		layoutParams.topMargin = (int) (AliliveApplication.displayHeight / 1080.0F * 50.0F);
		layoutParams.width = (int) (AliliveApplication.displayWidth / 1920.0F * 274.0F);
		layoutParams.height = (int) (AliliveApplication.displayHeight / 1080.0F * 83.0F);
		this.logoText.setLayoutParams(layoutParams);

		this.logoText.setBackgroundResource(R.drawable.launcher_logo);
		this.networkImage = (ImageView) this
				.findViewById(R.id.network_state_image);
		layoutParams = (RelativeLayout.LayoutParams) this.networkImage
				.getLayoutParams();
		layoutParams.rightMargin = (int) (AliliveApplication.displayWidth / 1920.0F * 20.0F);
		layoutParams.topMargin = (int) (AliliveApplication.displayHeight / 1080.0F * 70.0F);
		layoutParams.width = (int) (AliliveApplication.displayWidth / 1920.0F * 58.0F);
		layoutParams.height = (int) (AliliveApplication.displayHeight / 1080.0F * 50.0F);
		this.networkImage.setLayoutParams(layoutParams);
		this.networkImage.setImageResource(this.networkIcons[NetworkUtil
				.getNetworkType(this)]);
		TextView textView = (TextView) this.findViewById(R.id.time_text);
		layoutParams = (RelativeLayout.LayoutParams) textView
				.getLayoutParams();
		layoutParams.rightMargin = (int) (AliliveApplication.displayWidth / 1920.0F * 60.0F);
		textView.setLayoutParams(layoutParams);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the 24 dp base size is multiplied by the
		// application's text scale.
		textView.setTextSize(1, AliliveApplication.textScale * 24.0F);
		View view = this.findViewById(R.id.app_line);
		layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.rightMargin = (int) (AliliveApplication.displayWidth / 1920.0F * 77.0F);
		layoutParams.topMargin = (int) (AliliveApplication.displayHeight / 1080.0F * 25.0F);
		layoutParams.leftMargin = (int) (AliliveApplication.displayWidth / 1920.0F * 77.0F);
		view.setLayoutParams(layoutParams);
		this.pageLogoLayout = (LinearLayout) this
				.findViewById(R.id.page_logo_linear);
		layoutParams = (RelativeLayout.LayoutParams) this.pageLogoLayout
				.getLayoutParams();
		layoutParams.rightMargin = (int) (AliliveApplication.displayWidth / 1920.0F * 20.0F);
		this.pageLogoLayout.setLayoutParams(layoutParams);
		IntentFilter networkIntentFilter = new IntentFilter();
		networkIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		IntentFilter packageIntentFilter = new IntentFilter();
		packageIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a package: URI, so without this scheme the filter would never
		// match them.
		packageIntentFilter.addDataScheme("package");

		this.registerReceiver(networkReceiver, networkIntentFilter);
		// The same receiver is registered under two filters; the single unregisterReceiver call in
		// onDestroy removes both registrations.
		this.registerReceiver(networkReceiver, packageIntentFilter);
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Log.e("Main", "Width = " + width);
		Log.e("Main", "Height = " + height);
		WindowManager windowManager = (WindowManager) this.getBaseContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = windowManager.getDefaultDisplay().getHeight();
		this.loadingImage = (ImageView) this.findViewById(R.id.imageView1);
		this.loadingImage.setBackgroundResource(R.anim.animation_list);
		this.loadingAnimation = (AnimationDrawable) this.loadingImage
				.getBackground();
		// Looping animation; it keeps running until it is stopped outside this method.
		this.loadingAnimation.setOneShot(false);
		this.loadingAnimation.start();

		// Started last, after every view field it may touch has been assigned.
		new Thread(new InitTask(this)).start();
	}

	/**
	 * Collects every installed package name and checks membership, a linear scan each call. A null
	 * packageName never matches.
	 */
	static boolean isPackageInstalled(Context context, String packageName)
	{
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		List<String> installedPackageName = new ArrayList<String>();

		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				installedPackageName.add(installedPackages.get(i).packageName);
			}
		}

		return installedPackageName.contains(packageName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.networkReceiver);
		// Releases the shared config store that was obtained in onCreate.
		this.configStore.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && gridView != null) {
			// The grid's tag holds its page index, which together with the selected cell gives the
			// index into visibleApps.
			int page = ((Integer) gridView.getTag()).intValue();
			int position = gridView.getSelectedItemPosition();
			AppInfo appInfo = (AppInfo) this.visibleApps.get(page * 5 * 3 + position);
			// Local apps always get an uninstall request; remote entries get one only when they
			// carry a non-empty package name.
			if (!appInfo.remote) {
				Uri packageURI = Uri.parse("package:" + appInfo.packageName);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
						packageURI);
				startActivity(uninstallIntent);
			} else {
				if (!appInfo.packageName.equals("")) {
					Uri packageURI = Uri.parse("package:" + appInfo.packageName);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
							packageURI);
					startActivity(uninstallIntent);
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs chmod 755 as a child process and returns true only when it exits with 0. Any exception,
	 * including interruption while waiting, yields false.
	 */
	public static boolean grantExecutePermission(String apkPath) {
		boolean result = false;
		try {
			String[] command = { "chmod", "755", apkPath };
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(command);
			if (proc.waitFor() == 0) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees a matching pause for each resume.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		if (this.returnedFromInstall) {

			// Uses currentApp and selectedItemView, so both must have been set before the flag was
			// raised.
			boolean state = isPackageInstalled(this, currentApp.packageName);

			if (state) {
				selectedItemView.findViewById(R.id.grid_item_bg)
						.setBackgroundResource(R.drawable.grid_item_bg_o);

			} else {
				selectedItemView.findViewById(R.id.grid_item_bg)
						.setBackgroundResource(R.drawable.grid_item_bg);

			}
		}
	}


}
