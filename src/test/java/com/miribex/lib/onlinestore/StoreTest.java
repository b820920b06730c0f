/*
 * Runs the online material store end to end against a stub material server started as a separate
 * Java process; the app reaches it because it is set as the HTTP proxy. The server is launched
 * once for the class and stopped at the end. Before each test the proxy properties are reset to
 * it, because serverDownFailsCleanly points them elsewhere. Tests follow the user's path: the
 * group list, a group's material grid, a download, the editor's layer and group managers, and the
 * store manager that deletes downloads. waitUntil keeps idling the main looper so results the
 * store posts from background work are delivered before the assertions.
 */
package com.miribex.lib.onlinestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.blendpicpro.resource.manager.GroupManager;
import com.miribex.blendpicpro.resource.manager.LayerManager;
import com.miribex.lib.onlinestore.activity.OnlineGroupActivity;
import com.miribex.lib.onlinestore.activity.OnlineStoreActivity;
import com.miribex.lib.onlinestore.activity.StoreManagerActivity;
import com.miribex.lib.onlinestore.resource.WBMaterialFactory;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.cyvirix.lib.resource.WBRes;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The store against the material server (stubs/material-server), which the app reaches as its
 * HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Served groups, one directory per group holding a group.properties and one directory per
     * material. Tests read it directly to know what the app should show.
     */
    private static final File DATA = new File("stubs/material-server/data");
    private static Process server;
    private static String port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the server source file straight through the current JVM's java launcher, where port
        // 0 asks it to bind any free port. Standard error is merged, so the first line read is
        // whatever the process prints first.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/material-server/MaterialServer.java", "0", DATA.getPath()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The port is taken as the last space-separated word of that first line, so the server's
        // first output must end with it.
        port = line.substring(line.lastIndexOf(' ') + 1);
    }

    @AfterClass
    public static void stopServer() {
        // Clears the proxy settings so later test classes in the same JVM connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.destroy();
    }

    @Before
    public void useServerAsProxy() {
        // http.proxyHost and http.proxyPort are the JDK's system properties for plain-HTTP
        // proxying, read by HttpURLConnection. With them set, every http request the app makes
        // goes to the stub server.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", port);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // At most 300 rounds of idling plus a 20 ms sleep, six seconds of sleep in all. The final
        // assert fails the test if the condition still does not hold.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static ListView groupList(OnlineGroupActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.activity_store_group_list_view);
        // The group activity fills its list only when the server's answer arrives, so a null
        // adapter means it is still loading.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void groupListMatchesServerData() throws Exception {
        // Keyed by each group's order value, the TreeMap yields names in ascending order, which is
        // the order the list must show. Two groups with the same order would leave only the later
        // one.
        TreeMap<Integer, String> expected = new TreeMap<Integer, String>();
        for (File group : DATA.listFiles()) {
            Properties props = new Properties();
            props.load(new FileInputStream(new File(group, "group.properties")));
            expected.put(Integer.parseInt(props.getProperty("order")), props.getProperty("name"));
        }
        OnlineGroupActivity activity = Robolectric.setupActivity(OnlineGroupActivity.class);
        ListView list = groupList(activity);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built straight from the adapter and must itself be a TextView
            // holding the group name.
            shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals(new ArrayList<String>(expected.values()), shown);
        // The loading dialog must be gone once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the request names the API level, not the device
        assertTrue(com.miribex.blendpicpro.utils.SysConfig.getMaterialUrlBase().contains("&&phone_sdk_version=" + android.os.Build.VERSION.SDK_INT + "&&"));
    }

    /** Store, the first group, its first material: downloads it as a user does. */
    public static WBMaterialRes download() throws Exception {
        // Public and static so other test classes can reuse this download flow.
        OnlineGroupActivity groups = Robolectric.setupActivity(OnlineGroupActivity.class);
        // Tapping the first group starts OnlineStoreActivity. Its Intent is then replayed to build
        // that activity, as the system would.
        groupList(groups).performItemClick(null, 0, 0);
        Intent intent = shadowOf(groups).getNextStartedActivity();
        OnlineStoreActivity store = Robolectric.buildActivity(OnlineStoreActivity.class, intent).setup().get();
        final GridView grid = (GridView) store.findViewById(R.id.activity_store_grid_view);
        // The first served group holds three materials, and the test data must keep it that way.
        assertEquals(3, grid.getAdapter().getCount());
        WBMaterialRes res = (WBMaterialRes) grid.getAdapter().getItem(0);

        // The tap starts the download, and on success the material leaves the grid. The count
        // going from 3 to 2 is the signal that the download is done.
        grid.performItemClick(null, 0, 0);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        return res;
    }

    @Test
    public void downloadedMaterialJoinsLayersAndManagerDeletesIt() throws Exception {
        WBMaterialRes res = download();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        // The served copy lives at the group unique name followed by the material name under DATA.
        // Its pic.jpg must be stored as pic.jdata byte for byte.
        File served = new File(DATA, res.getGroupUniqueName() + "/" + res.getName());
        assertArrayEquals(Files.readAllBytes(new File(served, "pic.jpg").toPath()),
                Files.readAllBytes(new File(res.getContentFilePath(), "pic.jdata").toPath()));
        assertTrue(new File(res.getContentFilePath(), "icon.jdata").isFile());

        // The editor's managers list it after the 32 built-in layers and 8 built-in groups.
        List<WBMaterialRes> downloaded = WBMaterialFactory.CreateMaterialFromFilesDir(context);
        LayerManager layers = new LayerManager(context, downloaded);
        assertEquals(33, layers.getCount());
        LayerRes layer = layers.getRes(32);
        // The layer built from the download reads its image from the cache location, straight from
        // the stored pic.jdata.
        assertEquals(WBRes.LocationType.CACHE, layer.getImageType());
        assertEquals(res.getContentFilePath() + "/pic.jdata", layer.getImageFileName());
        assertNotNull(layer.getIconBitmap());
        assertEquals(res.getGroupUniqueName(), new GroupManager(context, downloaded).getRes(8).getGroupUniqueName());

        StoreManagerActivity manager = Robolectric.setupActivity(StoreManagerActivity.class);
        GridView managed = (GridView) manager.findViewById(R.id.store_m_grid_view);
        // The store manager lists the single download.
        assertEquals(1, managed.getAdapter().getCount());
        // Delete with nothing selected only shows the please-select toast and removes nothing.
        manager.findViewById(R.id.store_m_del_button).performClick();
        assertEquals(manager.getString(R.string.please_select), ShadowToast.getTextOfLatestToast());
        managed.performItemClick(null, 0, 0);
        manager.findViewById(R.id.store_m_del_button).performClick();
        // Selecting the item and deleting again removes the material's directory, empties the grid
        // and shows the no-material text.
        assertFalse(new File(res.getContentFilePath()).exists());
        assertEquals(0, managed.getAdapter().getCount());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.txt_no_material).getVisibility());
    }

    @Test
    public void serverDownFailsCleanly() throws Exception {
        OnlineGroupActivity groups = Robolectric.setupActivity(OnlineGroupActivity.class);
        groupList(groups).performItemClick(null, 0, 0);
        OnlineStoreActivity store = Robolectric.buildActivity(OnlineStoreActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) store.findViewById(R.id.activity_store_grid_view);
        // The grid is filled while the proxy still points at the server, so only the download
        // below meets the dead port.
        WBMaterialRes res = (WBMaterialRes) grid.getAdapter().getItem(0);

        // Binding port 0 gets a free loopback port. Closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        socket.close();
        grid.performItemClick(null, 0, 0);
        final Dialog download = ShadowDialog.getLatestDialog();
        // On failure the download dialog must close rather than stay open.
        waitUntil(() -> !download.isShowing());
        assertEquals(store.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast());
        // A failed download leaves no content directory behind and keeps the material in the grid,
        // still 3 items.
        assertFalse(new File(res.getContentFilePath()).exists());
        assertEquals(3, grid.getAdapter().getCount());

        // A new group activity while the proxy is still dead: its ProgressDialog shows, then
        // closes, and the list never gets an adapter.
        OnlineGroupActivity offline = Robolectric.setupActivity(OnlineGroupActivity.class);
        final Dialog process = ShadowDialog.getLatestDialog();
        assertTrue(process instanceof ProgressDialog);
        waitUntil(() -> !process.isShowing());
        assertNull(((ListView) offline.findViewById(R.id.activity_store_group_list_view)).getAdapter());
    }
}
