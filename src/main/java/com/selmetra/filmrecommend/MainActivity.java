/*
 * Hosts the recommendation grid and holds the state the helper classes share: the film list, the
 * selection, the download folder, progress, the cancel flag, and the MainHandler that background
 * work reports to. onCreate starts the update check and RecommendLoadTask; once the list arrives,
 * MainHandler builds the adapter and sets the listeners. Tapping a film either launches its
 * package or calls showDownloadDialog, which starts ApkDownloadTask. When the download finishes,
 * installApk passes the file to the system installer. The menu key opens the system uninstall
 * screen for the last selected package.
 */
package com.selmetra.filmrecommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity { 

	private ImageView titleImage;
	/**
	 * A 1280 by 720 default that matches the reference layout; onCreate replaces it with the real
	 * size.
	 */
	private int screenWidth = 1280;

	RecommendAdapter adapter;
	int screenHeight = 720;

	/**
	 * Created during field setup on the UI thread, so its messages are handled there; background
	 * tasks send it the numbered messages 1 to 5.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * Holds FilmEntry objects; RecommendLoadTask replaces it from a background thread.
	 */
	ArrayList films;

	Dialog downloadDialog;
	ProgressBar downloadProgress;
	/**
	 * Set by the dialog's button and reset by MainHandler before each new download.
	 */
	boolean downloadCancelled = false;

	ImageView selectorImage;

	View selectedView;

	GridView recommendGrid;

	ProgressBar recommendProgress;

	FilmEntry selectedFilm; 

	AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectedListener(
			this);

	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	
	/**
	 * Runs chmod 755 as a child process and returns true only when it exits with status 0. Any
	 * exception is printed and gives false.
	 */
	public static boolean makeExecutable(String path) {
		boolean isSuccess = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] {"chmod", "755", path});
			if (process.waitFor() == 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * The dialog and downloadProgress are created before the task starts, because the task
	 * dismisses the dialog and MainHandler updates the bar.
	 */
	void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_downloading);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.softdownload_progress, null);
		downloadProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		builder.setView(view);

		builder.setNegativeButton(R.string.no, new DownloadDialogListener(this));

		downloadDialog = builder.create();
		downloadDialog.show();

		new Thread(new ApkDownloadTask(this)).start();
	}

	void installApk() {
		// Rebuilds the path ApkDownloadTask wrote to, from the same folder and trimmed title.
		File file = new File(downloadDir, selectedFilm.title.trim());
		if(file.exists() && isInDownloadDir(file))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A file URI with the package-archive MIME type opens the system installer.
			intent.setDataAndType(Uri.parse("file://"+file.toString()),"application/vnd.android.package-archive");  
			startActivity(intent);
		}
	}

	private boolean isInDownloadDir(File file) {
		try {
			String basePath = new File(downloadDir).getCanonicalPath();
			// The trailing separator means a sibling such as "apkstore2/x" does not count as
			// inside "apkstore"; an IOException gives false.
			return file.getCanonicalPath().startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	public final void animateSelectorTo(float fromx, float tox, float fromy,
			float toy) {
		this.selectorImage.setVisibility(View.VISIBLE);
		// Adding the grid's position turns cell coordinates into offsets for the highlight.
		// fillAfter keeps the highlight at the end point after the 200 ms move.
		TranslateAnimation ta = new TranslateAnimation(recommendGrid.getX() + fromx,
				recommendGrid.getX() + tox, recommendGrid.getY() + fromy,
				recommendGrid.getY() + toy);

		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.addAnimation(ta);
		as.setFillAfter(true);
		as.setDuration(200);
		selectorImage.startAnimation(as);
	}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			

			new UpdateThread(this).start();
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			
			
			recommendProgress = (ProgressBar) this
					.findViewById(R.id.recommend_progressBar);
			
			
			recommendGrid = (GridView) this.findViewById(R.id.recommend_gridview);
			
			films = new ArrayList();
			
			selectorImage = (ImageView) this.findViewById(R.id.mimageView);
			
			
			LinearLayout.LayoutParams gridLayout = (LinearLayout.LayoutParams) recommendGrid.getLayoutParams();
			// The grid is sized in proportion to a 1280 by 720 design; for example, 1920 by 1080
			// gives 1800 by 975.
			gridLayout.width = (int) (screenWidth * 1200 / 1280f);
			gridLayout.height = (int) (screenHeight * 650 / 720f);
			recommendGrid.setLayoutParams(gridLayout);
			
			titleImage = (ImageView) this.findViewById(R.id.title);
			LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
			// The title is scaled the same way; on 1920 by 1080 it becomes 480 by 90.
			titleLayout.width = (int) (screenWidth * 320 / 1280f);
			titleLayout.height = (int) (screenHeight * 60 / 720f);
			titleImage.setLayoutParams(titleLayout);
	
			// The network fetch runs off the UI thread; its result comes back as message 1.
			new Thread(new RecommendLoadTask(this)).start();
		}
		

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	  		switch(keyCode)
			{
			case KeyEvent.KEYCODE_MENU:
				Uri packageUrl = Uri.parse("package:" +this.selectedPackage);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUrl);
				startActivity(uninstallIntent);
				break;
			}
			// The key still goes to the default handling after the uninstall screen is started.
			return super.onKeyDown(keyCode, event);
		}
		

	@Override
	public void onPause() {
		super.onPause();
		// Reports pause and resume to the analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	String selectedPackage;
	int downloadPercent;
	String downloadDir;
}
