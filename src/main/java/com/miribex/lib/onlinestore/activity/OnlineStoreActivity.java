/*
 * Shows a grid of downloadable materials taken from MaterialResSwapManager and downloads the one
 * the user picks. onResume reloads that list into the MaterialResManager and the grid adapter each
 * time the activity comes to the front. A pick arrives through onSelected, which checks the
 * network, opens the progress dialog and starts a download. That download's DownloadListener feeds
 * progress to the dialog. On success the listener unzips the package, deletes the archive, drops
 * every material whose content now exists from the list and refreshes the grid. Leaving through
 * the back view clears the shared list and disposes the adapter before finishing.
 */
package com.miribex.lib.onlinestore.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.utils.SysConfig;
import com.miribex.lib.onlinestore.asyncload.AsyncDownloadFileLoad;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;
import com.miribex.lib.onlinestore.resource.manager.MaterialResManager;
import com.miribex.lib.onlinestore.widget.DownloadDialog;
import com.miribex.lib.onlinestore.widget.StoreGridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

import org.cyvirix.lib.activity.FragmentActivityTemplate;

public class OnlineStoreActivity extends FragmentActivityTemplate implements StoreGridViewAdapter.SelectedListener {
    private boolean networkFlag = false;
    private boolean downNewMaterialFlag;
    private MaterialResManager resManager;
    private StoreGridViewAdapter gridAdapter;
    private GridView gridView;
    private List<WBMaterialRes> WBRess;
    /**
     * Progress dialog shared by every download; onSelected shows it and the listener callbacks
     * update or dismiss it.
     */
    private DownloadDialog dialog;
    /**
     * Materials shown in the grid; replaced in onResume and pruned of downloaded entries in
     * clearDownloadMaterial.
     */
    private List<WBMaterialRes> ress;
    private String group_name;
    private TextView txt_group_name;
    private TextView txt_no_material;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_store);
        resManager = new MaterialResManager(this);
        gridAdapter = new StoreGridViewAdapter(this);
        gridAdapter.setSelectedListener(this);
        gridView = (GridView) findViewById(R.id.activity_store_grid_view);
        gridView.setOnItemClickListener(gridAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        int lineSpace = 30;
        gridView.setVerticalSpacing(lineSpace);
        ress = new ArrayList<WBMaterialRes>();
        dialog = new DownloadDialog(this, R.style.MyDialog);
        txt_no_material = (TextView) findViewById(R.id.txt_no_material);
        txt_group_name = (TextView) findViewById(R.id.txt_group_name);
        // May be null or empty, in which case onResume leaves the title text as laid out.
        group_name = getIntent().getStringExtra("group_name");
        findViewById(R.id.activity_store_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (group_name != null && group_name.length() > 0) {
            txt_group_name.setText(group_name);
        }
        // Read on every resume rather than once in onCreate, so the grid follows the current
        // contents of the shared list.
        ress = MaterialResSwapManager.getDisRess();
        if (ress != null && ress.size() > 0) {
            txt_no_material.setVisibility(View.INVISIBLE);
            resManager.setMaterialRess(ress);
            gridAdapter.setResManager(resManager);
            gridView.setAdapter(gridAdapter);
        } else {
            txt_no_material.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs before finish so the shared list and the adapter's resources are released when the user
     * leaves through the back view.
     */
    private void dispose() {
        MaterialResSwapManager.clearList();
        if (gridAdapter != null) {
            gridAdapter.dispose();
        }
    }

    /**
     * 清除已经下载过的素材
     */
    private void clearDownloadMaterial() {
        // Removes in place through the iterator, since calling ress.remove inside a for-each loop
        // would throw ConcurrentModificationException. Example: [a (downloaded), b, c
        // (downloaded)] leaves [b]; a list left empty shows the no-material text.
        if (ress != null) {
            Iterator<WBMaterialRes> ir = ress.iterator();
            while (ir.hasNext()) {
                WBMaterialRes res = ir.next();
                if (res.isContentExist()) {
                    ir.remove();
                }
            }
            if (ress.size() == 0) {
                txt_no_material.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the callbacks of one download and holds the material it belongs to, so the result
     * is applied to that material.
     */
    protected class DownloadListener implements AsyncDownloadFileLoad.AsyncDownloadFileListener {
        WBMaterialRes res = null;

        public DownloadListener(WBMaterialRes res) {
            this.res = res;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            if (dialog != null) {
                // The first value is passed to the dialog as the current progress.
                dialog.updateCursor(values[0]);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Only a true result is acted on here.
            if ((Boolean) result) {
                if (res != null) {
                    // 解压素材包
                    boolean unzipped = false;
                    try {
                        // A failed unzip removes what it left and is reported as a failure; the
                        // archive is still deleted and the list still refreshed afterwards.
                        res.upZip();
                        unzipped = true;
                    } catch (ZipException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!unzipped) {
                        res.delContentFromFile();
                    }
                    res.deleteZip();
                    // Drops the just-downloaded material, and any other whose content already
                    // exists, from the list before the adapter redraws.
                    clearDownloadMaterial();
                    if (gridAdapter != null) {
                        gridAdapter.notifyDataSetChanged();
                    }
                    downNewMaterialFlag = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("download_material_item", res.getUniqueName());
                    // The message depends on whether upZip returned without throwing.
                    Toast.makeText(OnlineStoreActivity.this,
                            unzipped ? R.string.download_success : R.string.download_failure, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onImageDownLoadFaile() {
            // Posting to a Handler on the main looper makes the toast, content removal and
            // dismissal run on the UI thread whichever thread reports the failure.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OnlineStoreActivity.this, R.string.download_failure,
                            Toast.LENGTH_LONG).show();
                    if (res != null) {
                        res.delContentFromFile();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onSelected(WBMaterialRes res) {
        // The network is checked at each pick, not once, so a connection lost after opening the
        // store is caught before downloading.
        networkFlag = SysConfig.checkNetwork(this);
        if (networkFlag) {
            // A material whose content already exists is ignored, so picking it again starts no
            // second download.
            if (!res.isContentExist()) {
                // Shown before the download starts so the first progress updates have a visible
                // target.
                dialog.show();
                res.downloadFileOnlineRes(this, new DownloadListener(res));
            }
        } else {
            Toast.makeText(this,
                    getResources().getString(org.cyvirix.instafilter.R.string.warning_failed_connectnet),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
