/*
 * Extends the library photo picker and decides what happens to a chosen or captured picture. The
 * launching intent's "mode" extra drives this. Mode 0 opens TouchBlendActivity with the URI as a
 * string. Mode 1 puts the Uri into the launching intent and returns it with RESULT_OK. The
 * activity registers with App on create and leaves it on destroy. Back first closes the folder
 * list when it is open.
 */
package com.miribex.blendpicpro.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;

import org.cyvirix.lib.sysphotoselector.SinglePhotoSelectorActivity;

public class MySinglePhotoSelectActivity extends SinglePhotoSelectorActivity {
	View button_back;
	private Intent intent;
	/**
	 * Read once in onCreate; values other than 0 and 1 make the picker ignore a picked picture.
	 */
	private int mode;
	@Override
	public void onCameraTakePictureFinish(Uri uri) {
		if (uri != null) {
			switch (mode) {
			case 0://open the blend editor
				intent = new Intent(this, TouchBlendActivity.class);
				intent.putExtra("uri", uri.toString());
				// With SINGLE_TOP, a TouchBlendActivity already on top is reused and gets the
				// intent through onNewIntent instead of a new instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case 1://hand the picture back to the caller
				// In mode 1 the field still holds the launching intent from onCreate, so the
				// result reuses that intent and carries a Parcelable Uri, not the string that mode
				// 0 sends.
				intent.putExtra("uri", uri);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	@Override
	public void onCameraTakePictureException(String errStr) {
		Toast.makeText(this, errStr, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSelectPictureFinish(Uri uri) {
		if (uri != null) {
			switch (mode) {
			case 0://open the blend editor
				intent = new Intent(this, TouchBlendActivity.class);
				intent.putExtra("uri", uri.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case 1://hand the picture back to the caller
				intent.putExtra("uri", uri);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	@Override
	public void onSelectPictureException(String errStr) {
		Toast.makeText(this, errStr, Toast.LENGTH_LONG).show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// A caller that sends no "mode" gets mode 0, the editor path.
		mode = intent.getIntExtra("mode", 0);
		button_back = (View) findViewById(R.id.album_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registered so App.exit() can finish it; onDestroy removes it again.
		App.getInstances().addActivity(this);
	}

	@Override
	public void pictureSelected(Uri uri) {
		if (uri != null) {
			switch (mode) {
			case 0://open the blend editor
				intent = new Intent(this, TouchBlendActivity.class);
				intent.putExtra("uri", uri.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case 1://hand the picture back to the caller
				intent.putExtra("uri", uri);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBoolean = false;

		// Back with the folder list showing closes the list and keeps the activity open.
		if (mListView.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
			resetGrid();
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.disappear);
			mListView.startAnimation(animation);
			// When the animation ends, the list is hidden and the folder-selector icon and its
			// container are shown again.
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mListView.clearAnimation();
					mListView.setVisibility(View.INVISIBLE);
					ImageView img = (ImageView) findViewById(R.id.selectDoc);
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.ic_select_dir_hide);
					findViewById(R.id.selectDoc_container).setVisibility(View.VISIBLE);
				}
			});
			// Returning true consumes the back key, so the superclass never sees it.
			returnBoolean = true;
		} else {
			returnBoolean = super.onKeyDown(keyCode, event);
		}
		return returnBoolean;
	}

	@Override
	protected void onDestroy() {
		Log.i("PhotoSelectActivity", "onDestroy");
		App.getInstances().removeActivity(this);
		super.onDestroy();
	}

}
