/*
 * Holds process-wide state for the app and sets it up once at start. onCreate runs first: it
 * configures the shared ImageLoader, resets the two library URIs, stores the application context
 * and sets memory-size flags from the heap class. Other code then reads these statics and the
 * shared bitmaps. Activities register here so exit() can finish them all, report the process end
 * to the analytics agent and stop the process. Low-memory callbacks empty the image caches.
 */
package com.miribex.blendpicpro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.miribex.blendpicpro.utils.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class App extends Application {
    /**
     * Set to the running Application in onCreate; getInstances only builds an App of its own when
     * called before that has happened.
     */
    private static volatile App app = null;

    private final static String TAG = "App";

    /**
     * Activities registered with addActivity; each leaves at its onDestroy, the rest at exit().
     */
    private LinkedList<Activity> activities = new LinkedList<Activity>();

    public static final String USER2TMP = "userPic";
    public static Bitmap resultBitmap;
    public static Typeface TextFont;//文字字体

    /**
     * Both start as empty strings after onCreate, so they are non-null after startup unless a
     * caller sets null.
     */
    private static String firstLibraryUri = null;
    private static String secondLibraryUri = null;

    /**
     * 低 内存 设备
     */
    public static boolean isLowMemoryDevice = false;
    public static boolean islargeMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;
    int memoryVolume;

    public static App getInstances() {
        if (app == null) {
            synchronized (App.class) {
                app = new App();
            }
        }
        return app;
    }

    public static String getFirstLibraryUri() {
        return firstLibraryUri;
    }

    public static void setFirstLibraryUri(String firstLibraryUri) {
        App.firstLibraryUri = firstLibraryUri;
    }

    public static String getSecondLibraryUri() {
        return secondLibraryUri;
    }

    public static void setSecondLibraryUri(String secondLibraryUri) {
        App.secondLibraryUri = secondLibraryUri;
    }

    public void onCreate() {
        super.onCreate();
        app = this;
        // The loader is configured before anything else here, so any later ImageLoader use finds
        // it ready.
        initUniversalImageLoader();
        setFirstLibraryUri("");
        setSecondLibraryUri("");
        // getContext() returns null until this line has run.
        context = getApplicationContext();
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        memoryVolume = am.getMemoryClass();
        // getMemoryClass is in megabytes: 32 sets the low flag, 48 sets the middle flag, and 64 or
        // more sets the large flag. Only islargeMemoryDevice is ever set back to false.
        if (am.getMemoryClass() <= 32) {
            isLowMemoryDevice = true;
        }
        if (am.getMemoryClass() > 32 && am.getMemoryClass() < 64) {
            isMiddleMemoryDevice = true;
        }
        if (am.getMemoryClass() < 64) {
            islargeMemoryDevice = false;
        } else {
            islargeMemoryDevice = true;
        }
        TextFont = Typeface.createFromAsset(context.getAssets(), "bottom_bar_font/GOTHICB.TTF");
    }

    /**
     * Recycles the previous bitmap before storing the new one, so nothing may still draw the old
     * bitmap after this call.
     */
    public static void setResultBitmap(Bitmap resultbitmap) {
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
            Log.e("App", "App ResultBitmap is Recycler");
        }
        resultBitmap = resultbitmap;
    }

    public static Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * Four loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). The memory cache holds 10
     * MB (10485760 bytes) of decodes capped at 480x800. The disk cache has no size limit, sits in
     * FileUtils.createSavePath() and uses MD5 file names. Downloads time out after 5 s to connect
     * and 30 s to read.
     */
    private void initUniversalImageLoader() {
        // ----------------imageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(4).denyCacheImageMultipleSizesInMemory().memoryCacheExtraOptions(480, 800)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024)).memoryCacheSize(10 * 1024 * 1024).diskCache(new UnlimitedDiskCache(FileUtils.createSavePath())).diskCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout(5 s), readTimeout(30 s)超时时间
                .writeDebugLogs()
                .build();// 开始构建
        ImageLoader.getInstance().init(config);
    }

    /**
     * Null is ignored, but the same activity can be added twice, and removeActivity drops only its
     * first occurrence.
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The finally block still reports to the analytics agent and ends the process with status 0
     * when finishing an activity throws.
     */
    public void exit() {
        try {
            for (Activity activity : activities) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        }
    }

    /**
     * Empties both the memory and the disk image caches, so the images are loaded again after
     * this.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Clears both caches at every trim level, including the mild ones.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    private static Context context;

    public static Context getContext() {
        return App.context;
    }

    /**
     * Unlike resultBitmap, the swap bitmap is replaced without recycling the previous one.
     */
    private static Bitmap bitmap = null;

    public static Bitmap getSwapBitmap() {
        return bitmap;
    }

    public static void setSwapBitmap(Bitmap bitmap) {
        App.bitmap = bitmap;
    }

    /**
     * 后退提示对话框
     *
     * @param activity
     */
    public static void showBackDialog(final Activity activity) {
        // OK dismisses the dialog and finishes the given activity; Cancel only dismisses it. All
        // text comes from that activity's resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.back_message));
        builder.setPositiveButton(activity.getResources().getString(R.string.alert_dialog_ok), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, final int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.alert_dialog_cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
