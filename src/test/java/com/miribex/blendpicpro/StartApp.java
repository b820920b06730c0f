/*
 * Runs one launch end to end on the host. It starts a helper server in a separate JVM, routes HTTP
 * through it as a proxy, and serves the media store from a folder. It then builds the launch or
 * share intent, lets the resulting activity run, saves a picture of its window, and stops the
 * server.
 */
package com.miribex.blendpicpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.List;

/**
 * The host's part, not a test: launches what Android would launch (the manifest's MAIN/LAUNCHER
 * activity, or with -Dimage=FILE the app's ACTION_SEND image/* receiver with that file, as a share
 * sheet does), lets the looper run and writes a PNG of the window to target/start.png.
 * Run: mvn test -Dtest=StartApp [-Dimage=photo.jpg]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The child JVM runs the server's single source file directly, and its stderr is merged
        // into stdout so that one reader sees all the output.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/material-server/MaterialServer.java", "0", "stubs/material-server/data").redirectErrorStream(true).start();
        // Only the first output line is read; the text after its last space is taken as the port
        // for the loopback HTTP proxy set just below.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
        // The gallery property chooses the image folder; by default it is target/gallery.
        TestMediaProvider.register(new File(System.getProperty("gallery", "target/gallery")));
        Context context = RuntimeEnvironment.getApplication();
        String image = System.getProperty("image");
        Intent intent;
        if (image == null || image.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
            List<ResolveInfo> receivers = context.getPackageManager().queryIntentActivities(intent, 0);
            ResolveInfo info = receivers.get(0);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        // Both paths leave a component on the intent, so its class name gives the activity class
        // to build; setup() takes that activity through create, start and resume until it is
        // visible.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Thirty idles with 100 ms sleeps between them give background work about three seconds to
        // post back to the main looper before the capture.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        server.destroy();
        System.out.println("Started " + cls.getName() + "; window written to " + out.getAbsolutePath());
    }
}
