/*
 * Runs the two-layer blend editor: a base photo (layer 1) is loaded from a shared image, a "uri"
 * extra or a bitmap held in App, and a second layer is picked from effect resources, gradients or
 * the gallery and rendered over it by TouchBlendView. onCreate sizes a square canvas and the
 * bottom panel from the screen, and onResume loads layer 1 once and applies the first effect
 * resource. Each tool button first calls resetBarViewStats, which tears down whatever panel is
 * open, then slides its own panel into sub_container and disables the top bar until the panel is
 * confirmed or closed. Picked images come back through onActivityResult, are cropped
 * asynchronously and cached as "userPic" before layer 2 is rebuilt. The next button hands the
 * view's result bitmap to ShareActivity through App, and onDestroy releases panels, ads and every
 * bitmap the screen holds.
 */
package com.miribex.blendpicpro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.blendpicpro.App;
import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.activity.part.AdjustControlView;
import com.miribex.blendpicpro.activity.part.BarBottom;
import com.miribex.blendpicpro.activity.part.Bar_BMenu_EraserSize;
import com.miribex.blendpicpro.activity.part.EditControlBar;
import com.miribex.blendpicpro.activity.part.FragmentProcessDialog;
import com.miribex.blendpicpro.activity.part.LayerAlphaChangeBar;
import com.miribex.blendpicpro.activity.part.LayerEffectBar;
import com.miribex.blendpicpro.activity.part.OnResourceChangedListener;
import com.miribex.blendpicpro.activity.part.ViewSelectorGroupLayer;
import com.miribex.blendpicpro.activity.part.ViewSelectorImage;
import com.miribex.blendpicpro.ad.AdLoadFactory;
import com.miribex.blendpicpro.ad.AdLoader;
import com.miribex.blendpicpro.bitmap.OnBitmapCropListener;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.blendpicpro.utils.SysConfig;
import com.miribex.blendpicpro.view.SwapMatrix;
import com.miribex.blendpicpro.view.TouchBlendView;
import com.miribex.lib.onlinestore.activity.OnlineGroupActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.thinkcool.circletextimageview.CircleTextImageView;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;
import org.cyvirix.photoeditor.view.PhotoEditorFragment;

/**
 * Also acts as the eraser panel's listener, so the size bar reports cancel, done and size changes
 * straight back to this activity.
 */
public class TouchBlendActivity extends FragmentActivityTemplate implements Bar_BMenu_EraserSize.OnEraserSizeChangedListener {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on all of them, though
     * only PICK_IMAGE_LAYER2 is sent from the shown listeners.
     */
    static final int CROP_IMAGE_LAYER1 = 1;
    static final int PICK_IMAGE_LAYER1 = 2;
    static final int CROP_IMAGE_LAYER2 = 3;
    static final int PICK_IMAGE_LAYER2 = 4;
    static final int EDIT_IMAGE_LAYER2 = 5;

    Handler handler = new Handler();
    /**
     * Set true at the start of teardown in onDestroy and back to false in onResume; the next
     * button checks it before handing the result bitmap on.
     */
    boolean destroying = false;
    boolean sharing = false;

    int currImgBarMode = 1;
    /**
     * Guards the one-time layer 1 load in onResume. It is set before the load starts, so a resume
     * during an async crop does not start a second one. The CROP_IMAGE_LAYER1 result clears it to
     * force a reload from imageUri.
     */
    boolean isCropedImage = false;
    /**
     * True while a tool panel or the layer selector covers the bottom bar. onKeyDown uses it to
     * decide whether back only closes the panel or also shows the back dialog.
     */
    private boolean isBottomOperationViewShow = false;
    private int animationDuration = 300;

    TouchBlendView mainView;
    ImageView bt_gallery;
    ImageView bt_gradient;
    ImageView bt_edit;
    ImageView bt_blend;
    ImageView bt_eraser;
    ImageView bt_layers;

    ImageView bt_topleft;

    ImageView bt_topright;

    ImageView bt_adjust;
    private View ll_gallery;
    private View ll_gradient;
    private View ll_edit;
    private View ll_eraser;
    private View ll_photoadjust;
    private View ll_layers;

    Uri imageUri;
    Bitmap layer1Bitmap;
    Bitmap layer2Bitmap;
    Bitmap resultBitmap;
    ViewSelectorGroupLayer selectorGroupLayer;

    ViewSelectorImage bar_Image;
    private LayerAlphaChangeBar layerAlphaChangeBar;
    Bar_BMenu_EraserSize bar_eraser;
    FragmentProcessDialog dlg;

    AdView adView;
    private FrameLayout bottom_layers;
    private LayerEffectBar layerEffectBar;
    private BarBottom barBottom;
    private FrameLayout sub_container;
    private int bottom_container_height;
    /**
     * Slider values passed to the alpha panel each time it opens, so it shows the last setting.
     * curAlpha_2 is also set to 127 after a gallery pick for layer 2.
     */
    private int curAlpha_1 = 100;
    private int curAlpha_2 = 100;
    private com.facebook.ads.AdView adViewFacebook;
    // AdLoadFactory makes a new loader per call, so the one that loaded is kept for onDestroy.
    private AdLoader adLoader;

    private PhotoEditorFragment editorFragement;
    private AdjustControlView adjustView;
    private Feedback feedback;

    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 50;
    private int exposure = 50;
    private int temperature = 50;
    private CircleTextImageView ctiv_switch;
    private boolean isFirstFocus = true;
    /**
     * Last gradient position reported by the gradient panel, restored when that panel is rebuilt.
     */
    private int mCurGradientPos = 0;
    private EditControlBar editbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before any use of the fields below, because every view and listener is
        // bound there.
        setContentView(R.layout.activity_main_1);
        initView();

        feedback = new Feedback(this);

        Intent it = getIntent();
        String para_uri = it.getStringExtra("uri");
        String action = it.getAction();
        String type = it.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = (Uri) it.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    // finish() does not end this method; execution continues to the check below.
                    finish();
                }
            }
        } else if (para_uri != null) {
            imageUri = Uri.parse(para_uri);
        } else {
            // With no shared image and no "uri" extra, layer 1 is the bitmap another screen left
            // in App; onDestroy later recycles it through both layer1Bitmap and the swap slot.
            layer1Bitmap = App.getSwapBitmap();
        }
        if (imageUri == null && layer1Bitmap == null) {
            Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
            finish();
        } else {
            int ADHeight = 0;
            // A banner takes 50 dp at the top of the layout only when ads are enabled, and that
            // height is taken out of the space for the canvas.
            if (SysConfig.isShowAD()) {
                try {
                    Class.forName("android.os.AsyncTask");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                loadAdView();

                ADHeight = 50;
            }
            // Reserves 50, 60 and 70 dp for the fixed bars plus the ad height. Example: a 360 by
            // 640 dp screen at density 2 with ads gives restDp 230, so the height is 410 dp, which
            // is 820 px. That is above the 720 px width, so the canvas stays 720 px square and the
            // bottom panel gets 1280 - 200 - 720 = 360 px.
            int restDp = ADHeight + 50 + 60 + 70;
            int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - restDp);
            containerWidth = ScreenInfoUtil.screenWidth(this);
            // On short screens the canvas shrinks to the available height and the bottom panel is
            // fixed at 70 dp. Otherwise the canvas uses the full width and the bottom panel takes
            // all remaining height.
            if (containerHeight < containerWidth) {
                containerWidth = containerHeight;
                bottom_container_height = ScreenInfoUtil.dip2px(this, 70);
            } else {
                bottom_container_height = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, ADHeight + 50) - containerWidth;
            }
            // The canvas is forced square at containerWidth, and the blend view is told the same
            // size so rendering matches the layout.
            View main = findViewById(R.id.image);
            RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) main.getLayoutParams();
            lf.height = containerWidth;
            lf.width = containerWidth;
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sub_container.getLayoutParams();
            ly.height = bottom_container_height;

            mainView.setSize(containerWidth, containerWidth);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The effect bar is built here rather than in onCreate, but before onCropFinish, which
        // reads its resource manager. The null check in initLayerBar keeps later resumes from
        // adding a second bar.
        initLayerBar();
        destroying = false;
        if (!isCropedImage) {
            isCropedImage = true;
            if (imageUri != null) {
                // The spinner is dismissed in the crop callback whether or not a bitmap came back.
                // Only a non-null result reaches onCropFinish.
                showProcessDialog();
                int cfg_img_quailty = SettingActivity.getImageQuality();
                AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, cfg_img_quailty, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        if (bmp != null) {
                            onCropFinish(bmp);
                        }
                        dismissProcessDialog();
                    }
                });
            } else {
                onCropFinish(layer1Bitmap);
            }
        }
    }

    /**
     * Builds the bottom strip of layer effects once and wires its three callbacks: choosing an
     * effect, opening the alpha panel, and choosing the library thumbnail of the last picked
     * photo.
     */
    private void initLayerBar() {
        if (layerEffectBar == null) {
            layerEffectBar = new LayerEffectBar(this, null, bottom_container_height);
            layerEffectBar.setOnEffectSelectedListener(new LayerEffectBar.OnEffectSelectedListener() {
                @Override
                public void onEffectSelected(LayerRes res) {

                    // The library thumbnail is shown only when App holds a previously picked layer
                    // 2 uri; an empty value hides it.
                    if (App.getFirstLibraryUri().equals("")){
                        layerEffectBar.dismissLibrary();
                    }else {
                        layerEffectBar.showLibrary(App.getFirstLibraryUri());
                    }
                    onLayerSelected(res);
                }

                @Override
                public void onStartAdjust(View view) {
                    // A second tap while the alpha panel is open does nothing, because the panel
                    // is only built when the field is null.
                    if (layerAlphaChangeBar == null) {
                        isBottomOperationViewShow = true;
                        barBottom.setVisibility(View.INVISIBLE);
                        layerEffectBar.setVisibility(View.INVISIBLE);
                        setTopBarUnenable();
                        layerAlphaChangeBar = new LayerAlphaChangeBar(TouchBlendActivity.this, null);
                        layerAlphaChangeBar.updateSlider(curAlpha_1, curAlpha_2);
                        layerAlphaChangeBar.setOnLayerAlphaChangeListener(new LayerAlphaChangeBar.OnLayerAlphaChangeListener() {
                            @Override
                            public void onAlphaValueChange(int mode, int value) {
                                // Mode 0 stores curAlpha_1 and sets layer 2's alpha; mode 1 stores
                                // curAlpha_2 and sets layer 1's alpha. Any other mode is ignored.
                                switch (mode) {
                                    case 0:
                                        curAlpha_1 = value;
                                        mainView.setLayer2Alpha(value);
                                        break;
                                    case 1:
                                        curAlpha_2 = value;
                                        mainView.setLayer1Alpha(value);
                                        break;
                                }
                            }

                            @Override
                            public void onAdjustConfirm() {
                                resetBarViewStats();
                            }
                        });
                        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sub_container.getLayoutParams();
                        fl.height = bottom_container_height;
                        fl.width = containerWidth;
                        // Starts the panel bottom_container_height pixels below its place and
                        // slides it up over animationDuration milliseconds.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, bottom_container_height, 0);
                        animation.setDuration(animationDuration);
                        sub_container.addView(layerAlphaChangeBar);
                        layerAlphaChangeBar.startAnimation(animation);
                    }
                }

                @Override
                public void onLibraryDisplayClick(Uri uri) {
                    int cfg_img_quailty = SettingActivity.getImageQuality();
                    // Re-crops the library photo at the configured quality and caches it as
                    // "userPic". setUserLayer2 runs even if the crop returned null, so layer 2 is
                    // then built from whatever "userPic" already held.
                    AsyncBitmapCropExecute.asyncBitmapCrop(TouchBlendActivity.this, uri, cfg_img_quailty, new OnBitmapCropListener() {
                        @Override
                        public void onBitmapCropFinish(Bitmap bmp) {
                            if (bmp != null) {
                                BitmapIoCache.putJPG("userPic", bmp);
                            }
                            setUserLayer2();
                            dismissProcessDialog();
                        }
                    });
                }
            });
            bottom_layers.addView(layerEffectBar);
        }
    }

    /**
     * Installs a loaded layer 1 and renders the first effect resource as the default layer 2. It
     * selects index 0 in the effect bar to match, and the spinner is closed when that render
     * finishes. A null bitmap only shows a warning.
     */
    private void onCropFinish(Bitmap bitmap) {
        if (bitmap != null) {
            layer1Bitmap = bitmap;
            mainView.setLayer1(bitmap);
            showProcessDialog();
            mainView.setDefaultLayer2(layerEffectBar.getManager().getRes(0), new TouchBlendView.OnRenderFinish() {

                @Override
                public void renderFinish() {
                    dismissProcessDialog();
                }
            });
            layerEffectBar.update(0);
            isCropedImage = true;
            mainView.invalidate();
            refreshThum();
        } else {
            Toast.makeText(TouchBlendActivity.this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Side of the square canvas in pixels, set in onCreate. The alpha panel reuses it as its
     * width.
     */
    int containerWidth = 0;

    private void fitBlendViewSize() {
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 130);
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        int layer1Width = layer1Bitmap.getWidth();
        int layer1Height = layer1Bitmap.getHeight();
        if (containerHeight > screenWidth) {
            containerWidth = screenWidth;
        } else {
            containerWidth = containerHeight;
        }

        float layer1Ratio = (float) layer1Width / layer1Height;
        float containerRatio = (float) containerWidth / containerHeight;

        FrameLayout layout = (FrameLayout) findViewById(R.id.image);
        FrameLayout.LayoutParams ly;
        if (layer1Ratio == containerRatio) {
            ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = containerWidth;
            ly.height = containerHeight;
        }
        if (layer1Ratio > containerRatio) {
            ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = containerWidth;
            ly.height = (int) (layer1Height * ((float) containerWidth / layer1Width));
        }
        if (layer1Ratio < containerRatio) {
            ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = (int) (layer1Width * ((float) containerHeight
                    / layer1Height));
            ly.height = containerHeight;
        }
    }

    private void refreshThum() {
    }

    @Override
    protected void onDestroy() {
        Log.i("TouchBlendActivity", "onDestroy");

        // This must run while layerEffectBar is still set, because resetBarViewStats calls its
        // setVisibility. It is unset when onCreate finished the screen, as onResume never ran.
        if (layerEffectBar != null) {
            resetBarViewStats();
        }
        // Clearing the default layer 2 callback stops a pending render from calling back into this
        // activity once it is gone.
        mainView.setDefaultLayer2(null, null);
        ctiv_switch.setOnClickListener(null);

        if (layerEffectBar != null) {
            layerEffectBar.dispose();
            layerEffectBar = null;
        }

        destroying = true;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // The view drops its layers before the bitmaps below are recycled. The isRecycled checks
        // keep a bitmap shared by layer1Bitmap and the App swap slot from being recycled twice.
        mainView.dispose();
        mainView.setLayer1(null);
        mainView.setRes(null, null, null);
        mainView = null;

        if (layer1Bitmap != null && !layer1Bitmap.isRecycled()) {
            layer1Bitmap.recycle();
        }
        layer1Bitmap = null;
        if (layer2Bitmap != null && !layer2Bitmap.isRecycled()) {
            layer2Bitmap.recycle();
        }
        layer2Bitmap = null;

        Bitmap swapBitmap = App.getSwapBitmap();
        App.setSwapBitmap(null);
        if (swapBitmap != null && !swapBitmap.isRecycled()) {
            swapBitmap.recycle();
        }

        // The shared static matrix is cleared so the next editor session does not start from this
        // one's layer 2 transform.
        SwapMatrix.swapMatrix = null;

        if (adLoader != null) {
            adLoader.clearAdView();
        }

        if (adViewFacebook != null) {
            adViewFacebook.destroy();
        }

        super.onDestroy();
        System.gc();
    }

    /**
     * Binds every view and attaches the click listeners. Each bottom tool is clicked through its
     * surrounding ll_ container, while the ImageView fields are kept to change their icons.
     */
    private void initView() {
        mainView = (TouchBlendView) findViewById(R.id.blendView);
        bt_gallery = (ImageView) findViewById(R.id.img_gallery);
        ll_gallery = findViewById(R.id.ll_gallery);
        ll_gallery.setOnClickListener(new BtnGalleryOnClickListener());
        bt_gradient = (ImageView) findViewById(R.id.img_gradient);
        ll_gradient = findViewById(R.id.ll_gradient);
        ll_gradient.setOnClickListener(new BtnGradientOnClickListener());
        bt_edit = (ImageView) findViewById(R.id.img_edit);
        ll_edit = findViewById(R.id.ll_edit);
        ll_edit.setOnClickListener(new BtnEditOnClickListener());
        bt_eraser = (ImageView) findViewById(R.id.img_Eraser);
        ll_eraser = findViewById(R.id.ll_eraser);
        ll_eraser.setOnClickListener(new BtnEraserOnClickListener());
        bt_topleft = (ImageView) findViewById(R.id.btBack);
        bt_topleft.setOnClickListener(new BtnTopLeftOnClickListener());
        bt_topright = (ImageView) findViewById(R.id.btNext);
        bt_topright.setOnClickListener(new BtnToprightOnClickListener());
        bt_adjust = (ImageView) findViewById(R.id.img_photoadjust);
        ll_photoadjust = findViewById(R.id.ll_photoadjust);
        ll_photoadjust.setOnClickListener(new BtnAdjustClickListener());
        bottom_layers = (FrameLayout) findViewById(R.id.bottom_layers);
        sub_container = (FrameLayout) findViewById(R.id.sub_container);
        barBottom = (BarBottom) findViewById(R.id.bottom_bar);
        bt_layers = (ImageView) findViewById(R.id.img_layers);
        ll_layers = findViewById(R.id.ll_layers);
        ll_layers.setOnClickListener(new BtnLayersClickListener());
        selectorGroupLayer = (ViewSelectorGroupLayer) findViewById(R.id.selectorGroupLayer);
        // The layer selector reuses onLayerSelected, its confirm closes all panels, and its alpha
        // seek bar drives layer 2's alpha directly.
        selectorGroupLayer.setLayerSelectedListener(new ViewSelectorGroupLayer.LayerSelectedListener() {
            @Override
            public void onLayerSelected(WBRes layer) {
                TouchBlendActivity.this.onLayerSelected(layer);
            }

            @Override
            public void onLayerOkSelected() {
                resetBarViewStats();
            }
        });
        selectorGroupLayer.setClickStoreListener(new ViewSelectorGroupLayer.ClickStoreListener() {
            @Override
            public void onClickStore() {
                startActivity(new Intent(TouchBlendActivity.this, OnlineGroupActivity.class));
            }
        });
        selectorGroupLayer.setAlphaSeekChangedListener(new ViewSelectorGroupLayer.AlphaSeekChangedListener() {
            @Override
            public void onProgressChanged(int alpha) {
                mainView.setLayer2Alpha(alpha);
            }
        });
        ctiv_switch = (CircleTextImageView) findViewById(R.id.switch_focus);
        // Each tap moves touch focus to the other layer and flips the label and colours.
        // isFirstFocus starts true, so the first tap gives layer 1 focus and shows "2".
        ctiv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFirstFocus){
                    isFirstFocus = false;
                    mainView.setLayer1Focus(true);
                    mainView.setLayer2Focus(false);
                    ctiv_switch.setText("2");
                    ctiv_switch.setFillColor(Color.WHITE);
                    ctiv_switch.setTextColorResource(R.color.colorReturn);
                    ctiv_switch.setBorderColorResource(R.color.colorReturn);
                }else {
                    isFirstFocus = true;
                    mainView.setLayer1Focus(false);
                    mainView.setLayer2Focus(true);
                    ctiv_switch.setText("1");
                    ctiv_switch.setFillColorResource(R.color.colorReturn);
                    ctiv_switch.setTextColor(Color.WHITE);
                    ctiv_switch.setBorderColor(Color.WHITE);
                }
            }
        });
    }

    protected class BtnGalleryOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            resetBarViewStats();
            Intent intent = new Intent(TouchBlendActivity.this, MySinglePhotoSelectActivity.class);
            Bundle bundle = new Bundle();
            // Mode 1 is passed to the photo picker, and its result returns under
            // PICK_IMAGE_LAYER2, so the chosen photo becomes layer 2.
            bundle.putInt("mode", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, PICK_IMAGE_LAYER2);
        }
    }

    protected class BtnLayersClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            resetBarViewStats();
            isBottomOperationViewShow = true;
            selectorGroupLayer.update();
            selectorGroupLayer.setVisibility(View.VISIBLE);
        }
    }


    protected class BtnTopLeftOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    protected class BtnToprightOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The result is fetched before the destroying check. A null or recycled result shows a
            // warning instead of opening the share screen.
            resultBitmap = mainView.getResultBitmap();
            if (!destroying) {
                if (resultBitmap == null) {
                    Toast.makeText(TouchBlendActivity.this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                } else if (resultBitmap.isRecycled()) {
                    Toast.makeText(TouchBlendActivity.this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                } else {
                    App.setResultBitmap(resultBitmap);
                    Intent intent = new Intent(TouchBlendActivity.this, ShareActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Loads the banner into the ad_banner container. Both a load error reported to the listener
     * and an exception thrown by loadAd fall back to loadAdmobNormalAd.
     */
    protected void loadNewAdView() {
        adViewFacebook = new com.facebook.ads.AdView(this, SysConfig.facebook_bannerad_id, AdSize.BANNER_HEIGHT_50);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
        layout.setVisibility(View.VISIBLE);
        layout.addView(adViewFacebook);
        adViewFacebook.setAdListener(new com.facebook.ads.AdListener() {
            public void onError(Ad ad, AdError error) {
                loadAdmobNormalAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("photofeeling_fbbanner", "load");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        try {
            adViewFacebook.loadAd();
        } catch (Exception e) {
            loadAdmobNormalAd();
        }
    }

    private void loadAdmobNormalAd() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
        layout.setVisibility(View.VISIBLE);
        // The loader is kept in a field so onDestroy can clear its ad view.
        adLoader = AdLoadFactory.getAdMobLoader();
        adLoader.loadAdView(this, layout, "ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * Skips ads when SysInfoUtil reports the WebView may not open. Any exception from loading is
     * swallowed, so an ad failure never stops onCreate.
     */
    protected void loadAdView() {
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                loadNewAdView();
            } catch (Exception e) {

            }
        }
    }


    protected class BtnBlendOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            boolean isVisible = bar_Image.getVisibility() == View.VISIBLE;
            resetBarViewStats();
            isBottomOperationViewShow = true;
            if (currImgBarMode == 3 && isVisible) {
                //Nothing to do;
            } else {
                bt_blend.setImageResource(R.drawable.img_tool_blend_press);
                bar_Image.setMode(3);
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) bar_Image.getLayoutParams();
                lParams.leftMargin = 0;
            }
        }
    }

    /**
     * Opens the photo adjust editor on layer 1. It does nothing without a live layer 1 or while an
     * adjust session exists, so only one editor fragment and control view exist at a time.
     */
    private void showEditor() {
        if (layer1Bitmap == null || layer1Bitmap.isRecycled()) {
            return;
        }
        if (adjustView != null) {
            return;
        }

        barBottom.setVisibility(View.INVISIBLE);
        layerEffectBar.setVisibility(View.INVISIBLE);
        setTopBarUnenable();

        // The fragment is added with commitAllowingStateLoss, so opening the editor does not throw
        // if the activity state was already saved.
        if (editorFragement == null) {
            editorFragement = new PhotoEditorFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, editorFragement).commitAllowingStateLoss();
        }
        editorFragement.setSrcBitmap(layer1Bitmap);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        isBottomOperationViewShow = true;

        adjustView = new AdjustControlView(this, editorFragement);

        adjustView.setOnTopBarClickListener(new AdjustControlView.OnTopBarClickListener() {
            @Override
            public void onBack() {
                closeEditor();
            }

            @Override
            public void onOk() {
                if (editorFragement != null) {
                    // The result is taken before closeEditor, because closeEditor removes the
                    // fragment and nulls the field.
                    Bitmap rBitmap = editorFragement.getResultBitmap();
                    closeEditor();

                    // The old layer 1 and the App swap bitmap are recycled before the view gets
                    // the new bitmap, so layer 1 is replaced by one made from the editor's output.
                    if (layer1Bitmap != null && !layer1Bitmap.isRecycled()) {
                        layer1Bitmap.recycle();
                        layer1Bitmap = null;
                    }

                    Bitmap swapBitmap = App.getSwapBitmap();
                    App.setSwapBitmap(null);
                    if (swapBitmap != null && !swapBitmap.isRecycled()) {
                        swapBitmap.recycle();
                    }

                    Bitmap bmp = Bitmap.createBitmap(rBitmap);
                    layer1Bitmap = bmp;
                    mainView.setLayer1(bmp);
                }

            }
        });
        sub_container.addView(adjustView);
        adjustView.startAnimation(getTranslateAnimation(bottom_container_height));
    }

    /**
     * Fades out and removes the editor fragment, disposes its controls and clears the control
     * container, then restores the normal bars. Without an open editor it only runs the reset.
     */
    private void closeEditor() {
        if (editorFragement != null) {
            View v = findViewById(R.id.fragment_container);
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(animationDuration);
            v.startAnimation(animation);
            v.setVisibility(View.INVISIBLE);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(editorFragement);
            ft.commit();

            adjustView.dispose();
            FrameLayout toolLayout = (FrameLayout) findViewById(R.id.fragment_container_control);
            toolLayout.removeAllViews();

            // Nulled before resetBarViewStats so the reset does not call setSrcBitmap on, or
            // remove again, the fragment this transaction removed.
            editorFragement = null;
        }
        resetBarViewStats();
    }

    protected class BtnEditOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            resetBarViewStats();
            if (editbar == null) {
                isBottomOperationViewShow = true;
                barBottom.setVisibility(View.INVISIBLE);
                layerEffectBar.setVisibility(View.INVISIBLE);
                setTopBarUnenable();
                editbar = new EditControlBar(TouchBlendActivity.this);
                editbar.setOnEditPicListener(new EditControlBar.OnEditPicListener() {

                    @Override
                    public void onPicEdit(EditControlBar.Edit_Mode mode) {
                        // A null mode is ignored. Each case rotates or flips only layer 1 inside
                        // the view; layer1Bitmap is refreshed on completion.
                        if (mode != null) {
                            switch (mode) {
                                case TURN_RIGHT:
                                    mainView.setLayer1TurnRight();
                                    break;
                                case TURN_LEFT:
                                    mainView.setLayer1TurnLeft();
                                    break;
                                case FLIP_HORIZONTAL:
                                    mainView.setLayer1FlipH();
                                    break;
                                case FLIP_VERTICAL:
                                    mainView.setLayer1FlipV();
                                    break;
                            }
                        }

                    }


                    @Override
                    public void onEditComplete() {
                        // Layer 1 is rebuilt from the view's rotated or flipped layer, so a later
                        // adjust session starts from the transformed image. The old copy is
                        // recycled only when it is not the view's own layer.
                        Bitmap bmp = mainView.getLayer1Bitmap();
                        if (layer1Bitmap != null && layer1Bitmap != bmp && !layer1Bitmap.isRecycled()) {
                            layer1Bitmap.recycle();
                        }
                        if (bmp != null && !bmp.isRecycled())
                            layer1Bitmap = Bitmap.createBitmap(bmp);
                        resetBarViewStats();
                    }

                });
                sub_container.addView(editbar);
                editbar.startAnimation(getTranslateAnimation(bottom_container_height));
            }
        }
    }

    protected class BtnAdjustClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            showEditor();
        }
    }

    protected class BtnEraserOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            resetBarViewStats();
            // Opening the eraser switches the view into erasing mode with a starting size of 10,
            // which the size bar can then change through changeEraserSizeTo.
            if (bar_eraser == null) {
                barBottom.setVisibility(View.INVISIBLE);
                layerEffectBar.setVisibility(View.INVISIBLE);
                setTopBarUnenable();
                mainView.setErasering(true);
                bar_eraser = new Bar_BMenu_EraserSize(TouchBlendActivity.this, null);
                bar_eraser.setListener(TouchBlendActivity.this);
                mainView.setEraserSize(10);
                isBottomOperationViewShow = true;
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sub_container.getLayoutParams();
                fl.height = bottom_container_height;
                sub_container.addView(bar_eraser);
                bar_eraser.setAnimation(getTranslateAnimation(bottom_container_height));
            }
        }

    }

    protected class BtnGradientOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            resetBarViewStats();
            // The gradient panel opens in mode 2 at the last position, and choosing its "gallery"
            // entry starts the same layer 2 picker as the gallery button.
            if (bar_Image == null) {
                isBottomOperationViewShow = true;
                barBottom.setVisibility(View.INVISIBLE);
                layerEffectBar.setVisibility(View.INVISIBLE);
                setTopBarUnenable();
                bar_Image = new ViewSelectorImage(TouchBlendActivity.this, null);
                bar_Image.setMode(2);
                bar_Image.setGradientPos(mCurGradientPos);
                bar_Image.mListener = new OnResourceChangedListener() {
                    @Override
                    public void resourceChanged(WBRes res, String type, int pos) {
                        mCurGradientPos = pos;
                        if (res.getName().equals("gallery")) {
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, PICK_IMAGE_LAYER2);

                        } else {
                            showProcessDialog();
                            mainView.setRes(res, type, new TouchBlendView.OnRenderFinish() {

                                @Override
                                public void renderFinish() {
                                    dismissProcessDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void resourceConfirm() {
                        resetBarViewStats();
                    }
                };

                sub_container.addView(bar_Image);
                bar_Image.startAnimation(getTranslateAnimation(bottom_container_height));

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled pick leaves both layers as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_IMAGE_LAYER1:
                    if (data != null) {
                        // A returned crop drops the view's layers and layer 1 and clears
                        // isCropedImage, so the next onResume reloads layer 1 from imageUri.
                        mainView.dispose();
                        if (layer1Bitmap != null && !layer1Bitmap.isRecycled()) {
                            layer1Bitmap.recycle();
                        }
                        layer1Bitmap = null;
                        isCropedImage = false;
                    }
                    break;
                case PICK_IMAGE_LAYER1:
                    if (data != null) {
                        Uri uri = data.getData();
                        // When the picker returns no data uri, the camera result is tried, and
                        // failing that the "data" thumbnail extra is stored as the App swap
                        // bitmap.
                        if (uri == null && data.getExtras() != null) {
                            try {
                                uri = CameraTakenUri.uriFromCamera(data);
                            } catch (Exception e) {

                            }
                            if (uri == null) {
                                Bitmap bitmaptmp = (Bitmap) data.getExtras().get("data");
                                App.setSwapBitmap(bitmaptmp);
                            }
                        }
                    }
                    break;
                case PICK_IMAGE_LAYER2:
                    if (data != null) {
                        // Layer 2 is first read from a "uri" extra, then from the data a system
                        // picker returns. Without both, the camera result is tried, and then the
                        // "data" thumbnail is cached as "userPic" and rendered directly.
                        Uri uri = (Uri) data.getParcelableExtra("uri");
                        if (uri == null) {
                            uri = data.getData();
                        }
                        if (uri == null && data.getExtras() != null) {
                            try {
                                uri = CameraTakenUri.uriFromCamera(data);
                            } catch (Exception e) {

                            }
                            if (uri == null) {
                                Bitmap bitmaptmp = (Bitmap) data.getExtras().get("data");
                                BitmapIoCache.putJPG("userPic", bitmaptmp);
                                setUserLayer2();
                            }
                        }

                        if (uri != null) {
                            showProcessDialog();
                            int cfg_img_quailty = SettingActivity.getImageQuality();
                            // The picked uri is kept in firstUri and in App so the effect bar's
                            // library thumbnail can reopen it. After the crop, the bar scrolls to
                            // the start and update(-1) is passed.
                            firstUri = uri.toString();
                            App.setFirstLibraryUri(uri.toString());
                            AsyncBitmapCropExecute.asyncBitmapCrop(this, uri, cfg_img_quailty, new OnBitmapCropListener() {
                                @Override
                                public void onBitmapCropFinish(Bitmap bmp) {
                                    if (bmp != null) {
                                        BitmapIoCache.putJPG("userPic", bmp);
                                    }
                                    setUserLayer2();
                                    curAlpha_2 = 127;
                                    layerEffectBar.showLibrary(firstUri);
                                    layerEffectBar.scrollToIndex(0);
                                    layerEffectBar.update(-1);

                                    dismissProcessDialog();
                                }
                            });
                        }
                    }
                    break;
                case EDIT_IMAGE_LAYER2:
                    // After an external layer 2 edit, the view rebuilds layer 2 from its stored
                    // matrix and redraws when that finishes.
                    showProcessDialog();
                    mainView.setLayer2Matrix(new TouchBlendView.OnRenderFinish() {
                        @Override
                        public void renderFinish() {
                            mainView.invalidate();
                            dismissProcessDialog();
                        }

                    });
                    break;
            }
        }
    }

    /**
     * Uri of the latest layer 2 photo picked from the gallery, shown in the effect bar's library
     * slot.
     */
    private String firstUri;

    /**
     * Rebuilds layer 2 from the image cached as "userPic", so callers must store that image first;
     * the spinner closes when rendering ends.
     */
    private void setUserLayer2() {
        showProcessDialog();
        mainView.setCustomLayer2(new TouchBlendView.OnRenderFinish() {
            @Override
            public void renderFinish() {
                dismissProcessDialog();
            }

        });
        refreshThum();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a panel open, back only closes it; with nothing open it also shows the back dialog.
        // Any other key closes open panels as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBottomOperationViewShow) {
                resetBarViewStats();
            } else {
                resetBarViewStats();
                App.showBackDialog(this);
            }
        } else {
            resetBarViewStats();
        }
        return false;
    }

    /**
     * Central teardown used before opening any panel and on every confirm. It restores the bottom
     * and effect bars, hides the layer selector and empties sub_container. It also disposes and
     * nulls each panel so its button can rebuild it, and re-enables the top bar. It needs
     * layerEffectBar to exist.
     */
    private void resetBarViewStats() {
        bt_gradient.setImageResource(R.drawable.btn_tool_gradient);
        bt_eraser.setImageResource(R.drawable.btn_tool_eraser);
        isBottomOperationViewShow = false;
        sub_container.removeAllViews();
        barBottom.setVisibility(View.VISIBLE);
        layerEffectBar.setVisibility(View.VISIBLE);
        selectorGroupLayer.setVisibility(View.INVISIBLE);

        if (layerAlphaChangeBar != null) {
            layerAlphaChangeBar.dispose();
            layerAlphaChangeBar = null;
        }
        if (bar_eraser != null) {
            bar_eraser.dispose();
            bar_eraser = null;
        }
        if (bar_Image != null) {
            bar_Image.dispose();
            bar_Image = null;
        }
        if (adjustView != null) {
            adjustView.dispose();
            adjustView = null;
            // When the adjust panel closes without closeEditor, the editor fragment is detached
            // from layer 1 and removed here.
            if (editorFragement != null) {
                editorFragement.setSrcBitmap(null);
                getSupportFragmentManager().beginTransaction().remove(editorFragement).commitAllowingStateLoss();
                findViewById(R.id.fragment_container).setVisibility(View.INVISIBLE);
                editorFragement = null;
            }
        }
        if (editbar != null) {
            editbar.dispose();
            editbar = null;
        }
        setTopBarEnable();
    }

    @Override
    public void cancelEraserSize() {
        resetBarViewStats();
        mainView.setErasering(false);
        mainView.removeEraserPath(new TouchBlendView.OnRenderFinish() {

            @Override
            public void renderFinish() {
                dismissProcessDialog();
            }
        });
    }

    @Override
    public void doneEraserSize() {
        resetBarViewStats();
        mainView.setErasering(false);
    }

    @Override
    public void changeEraserSizeTo(int size) {
        mainView.setEraserSize(size);
    }

    /**
     * A resource named "gallery" opens the system image picker for layer 2. Any other resource is
     * rendered as layer 2 with its own type under a spinner.
     */
    public void onLayerSelected(WBRes res) {

        if (res.getName().equals("gallery")) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_LAYER2);

        } else {
            showProcessDialog();
            mainView.setRes(res, res.getType(), new TouchBlendView.OnRenderFinish() {

                @Override
                public void renderFinish() {
                    dismissProcessDialog();
                }
            });
            refreshThum();
        }
    }

    /**
     * Slide-up entry used by every tool panel: it starts height pixels lower and ends in place
     * after animationDuration milliseconds.
     */
    public Animation getTranslateAnimation(int height) {
        TranslateAnimation animation = new TranslateAnimation(0.f, 0.0f, height, 0.f);
        animation.setDuration(animationDuration);
        return animation;
    }

    public void setTopBarEnable() {
        bt_topleft.setClickable(true);
        bt_topright.setClickable(true);
    }

    /**
     * Disabled while a panel is open so back and next cannot leave the screen or share mid-edit;
     * resetBarViewStats calls setTopBarEnable to restore them.
     */
    public void setTopBarUnenable() {
        bt_topleft.setClickable(false);
        bt_topright.setClickable(false);
    }
}
