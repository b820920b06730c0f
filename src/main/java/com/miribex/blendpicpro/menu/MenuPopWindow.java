/*
 * A popup menu shown over an activity, with rows to rate the app, send feedback, follow an
 * Instagram profile and share the app. The constructor stores the activity, the Feedback helper
 * and the feedback flag, and only then calls initView. initView inflates the layout and wires each
 * row's click handler, and the constructor then sets that layout as the content, so initView must
 * run first. The popup is focusable and closes on an outside touch or on the menu key.
 */
package com.miribex.blendpicpro.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;

import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.rate.pop.AppRate;
import org.cyvirix.lib.share.ShareOtherApp;
import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class MenuPopWindow extends PopupWindow {
    private Activity hostActivity;
    private LayoutInflater inflater;
    private FrameLayout mFrameout;

    public MenuPopWindow(Activity act, Feedback feedback,boolean hasOpenedFeed){
        super(act);
        this.hostActivity = act;
        this.feedback = feedback;
        this.hasOpenFeedbackAlready = hasOpenedFeed;
        initView();
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(mFrameout);
        // 210 dp converted to pixels for the current screen density; the height follows the
        // content.
        this.setWidth(ScreenInfoUtil.dip2px(act, 210));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Feedback feedback;
    private boolean hasOpenFeedbackAlready = false;

    public void initView(){
        inflater = (LayoutInflater) hostActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFrameout = (FrameLayout) inflater.inflate(R.layout.menu_popwindow,
                null);
        // The content must be focusable in touch mode to receive key events, which the listener
        // below needs in order to see the menu key.
        mFrameout.setFocusable(true);
        mFrameout.setFocusableInTouchMode(true);
        mFrameout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_MENU
                        && MenuPopWindow.this.isShowing()) {
                    MenuPopWindow.this.dismiss();
                }
                // Returning false leaves the key event unconsumed, so other handlers still receive
                // it after the popup closes.
                return false;
            }
        });
        adjustFrameLayout = (TableRow) mFrameout.findViewById(R.id.adjust_us);
        adjustFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new rating dialog on each tap, with texts from the app's string
                // resources.
                AppRate aRate = new AppRate(hostActivity);
                aRate.setMessage(hostActivity.getString(R.string.rate_msg));
                aRate.setBtOkText(hostActivity.getString(R.string.rate_ok));
                aRate.setBtCandelText(hostActivity
                        .getString(R.string.rate_dismiss));
                aRate.setTitle(hostActivity.getString(R.string.rate_title));
                aRate.showRate();
            }
        });

        feedbackFrameLayout = (TableRow) mFrameout.findViewById(R.id.feedback_us);
        feedbackFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records that feedback has been opened from this popup; the flag is only ever set
                // to true here.
                if (!hasOpenFeedbackAlready) {
                    hasOpenFeedbackAlready = true;
                }

                // Writes a marker only when no value is stored under this key yet, so later taps
                // keep the first marker.
                if (StoreUtil.get(App.getContext(), "feedback_time", "saveValue") == null) {
                    StoreUtil.save(App.getContext(), "feedback_time", "saveValue", "Opend");
                }

                feedback.startFeedback();
            }
        });

        followFrameLayout = (TableRow) mFrameout.findViewById(R.id.follow_us);
        followFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the Instagram app is installed, the profile link is sent straight to it by
                // package. If that start throws, the same link goes out as a plain view intent
                // that any handler, such as a browser, can open. Without the app, the plain intent
                // is used directly.
                boolean instagramInstalledVersion= ShareOtherApp.isInstagramInstall(hostActivity);
                if(instagramInstalledVersion){
                    try{
                        Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/exampleapp"));
                        i.setPackage("com.instagram.android");
                        hostActivity.startActivity(i);
                    } catch (Exception e){
                        Uri uri = Uri.parse("http://instagram.com/_u/exampleapp");
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        hostActivity.startActivity(likeIng);
                    }
                } else {
                    Uri uri = Uri.parse("http://instagram.com/_u/exampleapp");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    hostActivity.startActivity(likeIng);
                }
            }
        });

        shareFrameLayout = (TableRow) mFrameout.findViewById(R.id.share_us);
        shareFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the app name and a promotional message with its store link to the share
                // helper.
                ShareOtherApp.toOtherApp(hostActivity, null, "BlendPic", "BlendPic: Creat magical and dream effects.get it from Google play："
                        + " https://play.google.com/store/apps/details?id=com.example.app");
            }
        });

        ImageView imgWarn = (ImageView) mFrameout.findViewById(R.id.img_warn);
        // INVISIBLE hides the warning icon but keeps its space in the row layout.
        imgWarn.setVisibility(View.INVISIBLE);
    }

    private TableRow shareFrameLayout, followFrameLayout, feedbackFrameLayout, adjustFrameLayout, aboutFrameLayout;
}
