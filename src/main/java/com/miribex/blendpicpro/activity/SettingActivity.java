/*
 * A settings screen with three mutually exclusive checkboxes for the saved image size (612, 960 or
 * 1280). The size is stored as a string under "ImgQuality2" in the "Setting" store. On create, the
 * stored size's box is checked, and its listener clears the others, highlights its label and
 * saves. Static helpers let other code read that setting. They also give a memory-based size and
 * the platform SDK level without opening this screen.
 */
package com.miribex.blendpicpro.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;

import org.cyvirix.lib.store.StoreUtil;

public class SettingActivity extends Activity {
	ImageView imgBack;

	TextView tx_version;
	TextView txt612;
	TextView txt960;
	TextView txt1280;

	CheckBox checkbox612;
	CheckBox checkbox960;
	CheckBox checkbox1280;

	static final String TAG = "SettingActivity";
	/**
	 * Fallback size when nothing is stored, the stored text is not a number, or no box is checked
	 * at save time.
	 */
	static int initImageQuality = 960;
	static String S_IMAGE_QUALITY = "ImgQuality2";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_setting);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		tx_version = (TextView) findViewById(R.id.tx_version);
		txt612 = (TextView) findViewById(R.id.txt612);
		txt960 = (TextView) findViewById(R.id.txt960);
		txt1280 = (TextView) findViewById(R.id.txt1280);
		checkbox612 = (CheckBox) findViewById(R.id.checkbox612);
		checkbox960 = (CheckBox) findViewById(R.id.checkbox960);
		checkbox1280 = (CheckBox) findViewById(R.id.checkbox1280);
		imgBack.setOnClickListener(new BtnBackOnClickListener());
		checkbox612.setOnCheckedChangeListener(new cb612CheckedChangeOnClickListener());
		checkbox960.setOnCheckedChangeListener(new cb960CheckedChangeOnClickListener());
		checkbox1280.setOnCheckedChangeListener(new cb1280CheckedChangeOnClickListener());
		tx_version.setText(getVersion());
		// Checking the stored size runs its listener, which colours the labels.
		int q = getImageQuality();
		(q == 1280 ? checkbox1280 : q == 612 ? checkbox612 : checkbox960).setChecked(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Stored "1280" gives 1280. No entry gives 960, and stored "abc" fails to parse, so the catch
	 * also gives 960.
	 */
	public static int getImageQuality() {
		int q = initImageQuality;
		try {
			String v = StoreUtil.get(App.getContext(), "Setting", S_IMAGE_QUALITY);
			if (v == null) {
				return q;
			} else {
				return Integer.parseInt(v);
			}
		} catch (Exception e) {
			return q;
		}
	}
	
	/**
	 * Checks 1280, then 960, then 612; the listeners keep only one box checked, so the first match
	 * is the chosen size.
	 */
	private void SaveSetting() {
		int v = initImageQuality;
		if (checkbox1280.isChecked()) {
			v = 1280;
		} else if (checkbox960.isChecked()) {
			v= 960;
		} else if (checkbox612.isChecked()) {
			v= 612;
		}
		StoreUtil.save(App.getContext(), "Setting", S_IMAGE_QUALITY, String.valueOf(v));
	}

	/**
	 * level is the constant "high", and equal string literals are the same interned object, so
	 * below API 14 only the high branch runs. That branch gives 800 on low-memory devices, 1280 on
	 * large ones and 960 otherwise.
	 */
	public static int getHighImageQuality() {

		String level = "high";

		int value = 800;
		if (getAndroidSDKVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (level == "high") {
				if (App.isLowMemoryDevice) {
					value = 800;
				} else if (App.islargeMemoryDevice) {
					value = 1280;
				} else {
					value = 960;
				}
			} else if (level == "middle") {
				if (App.isLowMemoryDevice) {
					value = 600;
				} else if (App.islargeMemoryDevice) {
					value = 960;
				} else {
					value = 800;
				}
			} else if (level == "lower") {
				if (App.isLowMemoryDevice) {
					value = 480;
				} else if (App.islargeMemoryDevice) {
					value = 800;
				} else {
					value = 612;
				}
			} else {
				value = 960;
			}
		} else {

			// A 64 MB class gives sqrt(64 * 0.1 / 4 * 1000000) = sqrt(1600000), about 1264. A 256
			// MB class gives about 2529, which is cut to 2000. At 48 MB or less the value stays
			// 800.
			ActivityManager cManager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);

			int size = cManager.getMemoryClass();
			// side length from a tenth of the heap at 4 bytes per pixel, capped at 2000
			if (size > 48) {
				double v = Math.sqrt(size * 0.1f / 4f * 1000000f);
				if (v > 2000) {
					v = 2000;
				}
				value = (int) v;
			}
		}
		return value;
	}

	/**
	 * Parses the SDK level string and returns 0 if it is not a number.
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);

		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * Returns null when the package lookup fails, and the version text then shows empty.
	 */
	private String getVersion() {
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getApplication().getPackageName(), 0);
			versionName = pi.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	class BtnBackOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			SettingActivity.this.finish();
		}
	}

	/**
	 * Acts only when its own box becomes checked. Unchecking the other boxes triggers their
	 * listeners, but those do nothing. Unchecking the checked box by hand saves nothing, so the
	 * stored size stays.
	 */
	class cb612CheckedChangeOnClickListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (checkbox612.isChecked()) {
				checkbox960.setChecked(false);
				checkbox1280.setChecked(false);
				txt612.setTextColor(Color.rgb(74, 159, 209));
				txt1280.setTextColor(Color.rgb(138, 136, 134));
				txt960.setTextColor(Color.rgb(138, 136, 134));
				SaveSetting();
			}
		}
	}

	/**
	 * Same pattern for 960: clear the other boxes, highlight its label, grey the others, then
	 * save.
	 */
	class cb960CheckedChangeOnClickListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (checkbox960.isChecked()) {
				checkbox612.setChecked(false);
				checkbox1280.setChecked(false);
				txt960.setTextColor(Color.rgb(74, 159, 209));
				txt1280.setTextColor(Color.rgb(138, 136, 134));
				txt612.setTextColor(Color.rgb(138, 136, 134));
				SaveSetting();
			}
		}
	}

	/**
	 * Same pattern for 1280; SaveSetting then finds 1280 first and stores it.
	 */
	class cb1280CheckedChangeOnClickListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (checkbox1280.isChecked()) {
				checkbox960.setChecked(false);
				checkbox612.setChecked(false);
				txt1280.setTextColor(Color.rgb(74, 159, 209));
				txt960.setTextColor(Color.rgb(138, 136, 134));
				txt612.setTextColor(Color.rgb(138, 136, 134));
				SaveSetting();
			}
		}
	}


}
