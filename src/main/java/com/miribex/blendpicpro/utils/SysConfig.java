/*
 * Gathers app-wide settings in static members. It builds the material-listing request URL by
 * picking one of five host bases at random and appending locale, app version and device
 * parameters. It maps a stored image-quality setting, or a named level combined with the App
 * memory flags, to a pixel size. It also reports whether Wi-Fi or mobile data is connected or
 * connecting. The version lookup and the stored-quality read both go through App.getContext(); the
 * remaining fields are fixed identifiers.
 */
package com.miribex.blendpicpro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.miribex.blendpicpro.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cyvirix.lib.store.StoreUtil;

public class SysConfig {
    static final String admob_id = "YOUR_ADMOB_BANNER_ID";
    public static final String admob_meida_id = "YOUR_ADMOB_MEDIA_ID";

    static final String flurrySession_id = "YOUR_FLURRY_API_KEY";
    public static final String saved_folder = "BlendPic";
    static final String app_id = "com.miribex.instaBlend.activity";

    public static String facebook_nativead_chart_id = "YOUR_FACEBOOK_NATIVE_AD_ID";

    public static String facebook_bannerad_id = "YOUR_FACEBOOK_BANNER_AD_ID";

    /**
     * Builds a new string on every call, so two calls may differ in host while the query part
     * stays the same for one device and locale.
     */
    public static String getMaterialUrlBase() {
        String url;
        String urlbase1 = "http://s1.material.example/cyvirix_material_src/public/material_all?app_name=androidblendpic&&fun_name=pics&&language=";
        String urlbase2 = "http://s2.material.example/cyvirix_material_src/public/material_all?app_name=androidblendpic&&fun_name=pics&&language=";
        String urlbase3 = "http://s3.material.example/cyvirix_material_src/public/material_all?app_name=androidblendpic&&fun_name=pics&&language=";
        String urlbase4 = "http://s4.material.example/cyvirix_material_src/public/material_all?app_name=androidblendpic&&fun_name=pics&&language=";
        String urlbase5 = "http://s5.material.example/cyvirix_material_src/public/material_all?app_name=androidblendpic&&fun_name=pics&&language=";
        List<String> urlBaseStringList = new ArrayList<>();
        urlBaseStringList.add(urlbase1);
        urlBaseStringList.add(urlbase2);
        urlBaseStringList.add(urlbase3);
        urlBaseStringList.add(urlbase4);
        urlBaseStringList.add(urlbase5);

        Random r = new Random();
        // nextInt(size) returns 0 to size−1, which spreads requests evenly over the five bases.
        int idx = r.nextInt(urlBaseStringList.size());
        if (idx >= urlBaseStringList.size()) {
            idx = 0;
        }
        url= urlBaseStringList.get(idx);
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // Lower-casing the country lets the comparisons below match locale codes such as "CN".
        String country = l.getCountry().toLowerCase();
        // The first value appended completes the base's trailing "language=": 1 for zh-CN, 2 for
        // zh-TW and 0 for any non-Chinese language. Chinese with another country, e.g. zh-HK,
        // appends nothing here, so the URL has neither a language value nor statue.
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                url += "1&&statue=2";
            } else if ("tw".equals(country)) {
                url += "2&&statue=2";
            }
        } else {
            url += "0&&statue=2";
        }
        // Country group: 1 for cn, 2 for the listed regions and 0 otherwise. For example, a locale
        // en_JP yields language=0 and country_code=2.
        if (country.equals("cn")) {
            url += "&&country_code=1";
        } else if (country.equals("hk") || country.equals("mo") || country.equals("tw") || country.equals("th") || country.equals("my")
                || country.equals("sg") || country.equals("id") || country.equals("ph") || country.equals("jp") || country.equals("kp") ||
                country.equals("in")) {
            url += "&&country_code=2";
        } else
            url += "&&country_code=0";

        url += "&&country_name=" + country;
        url += "&&language_name=" + language;
        url += "&&version_name=" + getVersion();
        url += "&&plat_type=" + "android";
        // Spaces are removed from the model name before it is appended.
        url += "&&phone_model=" + Build.MODEL.replaceAll(" ", "");
        // The SDK level is appended only on Gingerbread or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            url += "&&phone_sdk_version=" + Build.VERSION.SDK_INT;
        }
        url += "&&phone_sys_version=" + Build.VERSION.RELEASE;
        url += "&&package_name=" + App.getContext().getPackageName();


        return url;
    }

    /**
     * Reads the versionName of the app's own package; if the lookup throws NameNotFoundException,
     * the initial value is returned.
     */
    private static String getVersion() {
        String s = "";

        try {
            PackageInfo packageInfo;
            packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            s = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return s;
    }


    /**
     * Default size returned when no quality is stored, when the stored value fails to parse, or
     * when the level is unrecognised.
     */
    static final int onLoad_Resolution = 960;


    /**
     * Reads "ImgQuality" from the "Setting" store through StoreUtil and parses it as an int. A
     * null value keeps the default, and a non-numeric one such as "high" falls back to 960.
     */
    public static int getImageQuality() {
        int result = onLoad_Resolution;
        String storevalue = StoreUtil.get(App.getContext(), "Setting", "ImgQuality");
        if (storevalue != null) {
            try {
                result = Integer.parseInt(storevalue);
            } catch (Exception e) {
                result = onLoad_Resolution;
            }
        }
        return result;
    }


    /**
     * level: high,middle,lower
     */
    public static int getImageQuality(String level) {
        // Picks from a level-by-memory table, listed as low, normal and large memory: high gives
        // 800/960/1280, middle 600/800/960 and lower 480/612/800. Low memory is tested first, so a
        // device flagged both low and large gets the low value. Any other level, including null,
        // returns 960.
        int result = 800;
        if ("high".equals(level)) {
            if (App.isLowMemoryDevice) {
                result = 800;
            } else if (App.islargeMemoryDevice) {
                result = 1280;
            } else {
                result = onLoad_Resolution;
            }
        } else if ("middle".equals(level)) {
            if (App.isLowMemoryDevice) {
                result = 600;
            } else if (App.islargeMemoryDevice) {
                result = 960;
            } else {
                result = 800;
            }
        } else if ("lower".equals(level)) {
            if (App.isLowMemoryDevice) {
                result = 480;
            } else if (App.islargeMemoryDevice) {
                result = 800;
            } else {
                result = 612;
            }
        } else {
            result = onLoad_Resolution;
        }
        return result;
    }

    public static boolean isShowAD() {//广告
        return true;
    }

    /**
     * True when either the Wi-Fi or the mobile network is connected or connecting. A null context,
     * a missing ConnectivityManager, or null info for both types gives false. Only these two
     * transport types are checked.
     */
    public static boolean checkNetwork(Context context) {
        if (context != null) {
            ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (con != null) {
                NetworkInfo networkInfoW = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo networkInfoB = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean wifi = false;
                boolean internet = false;
                if (networkInfoW != null) wifi = networkInfoW.isConnectedOrConnecting();
                if (networkInfoB != null) internet = networkInfoB.isConnectedOrConnecting();
                return wifi | internet;
            }

        }

        return false;
    }


}
