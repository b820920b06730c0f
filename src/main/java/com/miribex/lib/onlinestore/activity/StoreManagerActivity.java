/*
 * Lists the materials already downloaded to the app's files directory and lets the user mark and
 * delete them. resManagerUpdate rebuilds the list from disk and keeps only entries whose content
 * exists. It also toggles the select-all and delete buttons and the empty text to match. Item taps
 * reach onSelectItem, which adds or removes materials in delRess; the select-all button fills or
 * empties delRess in one step. The delete button removes the content of every material in delRess,
 * then rebuilds the list and hands it to the adapter again.
 */
package com.miribex.lib.onlinestore.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.blendpicpro.R;
import com.miribex.lib.onlinestore.resource.WBMaterialFactory;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;
import com.miribex.lib.onlinestore.resource.manager.MaterialResManager;
import com.miribex.lib.onlinestore.widget.StoreManagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cyvirix.lib.activity.FragmentActivityTemplate;

public class StoreManagerActivity extends FragmentActivityTemplate implements StoreManagerAdapter.OnSelectItem {
    private MaterialResManager resManager;
    private StoreManagerAdapter mAdapter;
    private GridView gridView;
    /**
     * Materials marked for deletion, kept in step with the adapter's selection by onSelectItem and
     * the select-all button.
     */
    private List<WBMaterialRes> delRess;
    private View allButton;
    private View delButton;
    private TextView txt_no_material;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager);
        gridView = (GridView) findViewById(R.id.store_m_grid_view);
        txt_no_material = (TextView) findViewById(R.id.txt_no_material);
        findViewById(R.id.activity_store_m_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
                finish();
            }
        });
        allButton = findViewById(R.id.store_m_all_button);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so both branches start from no marked items. Example with three
                // materials: the first click marks all three, the next leaves delRess empty and
                // turns the flag off.
                delRess.clear();
                if (!mAdapter.isAllSeclectFlag()) {// allCheck
                    if (resManager != null && resManager.getMaterialRess() != null) {
                        for (WBMaterialRes res : resManager.getMaterialRess()) {
                            delRess.add(res);
                        }
                    }
                    mAdapter.setAllSeclectFlag(true);
                } else {
                    mAdapter.setAllSeclectFlag(false);
                }
            }
        });
        delButton = findViewById(R.id.store_m_del_button);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast and deletes nothing.
                if (delRess.size() > 0) {
                    for (WBMaterialRes res : delRess) {
                        res.delContentFromFile();
                    }
                    delRess.clear();
                    // The list is rebuilt from the files directory after deleting, so removed
                    // materials drop out and the buttons hide once nothing is left.
                    resManagerUpdate();
                    mAdapter.setResManager(resManager);
                } else {
                    Toast.makeText(StoreManagerActivity.this, R.string.please_select, Toast.LENGTH_SHORT).show();
                }
            }
        });
        resManager = new MaterialResManager(this);
        // Uses allButton, delButton and txt_no_material, which is why their lookups come first.
        resManagerUpdate();
        // Created after the click listeners are set; clicks cannot run before onCreate returns, so
        // the listeners find it in place.
        delRess = new ArrayList<WBMaterialRes>();
        mAdapter = new StoreManagerAdapter(this);
        mAdapter.setOnSelectItem(this);
        mAdapter.setResManager(resManager);
        gridView.setAdapter(mAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(mAdapter);

    }

    /**
     * Releases the shared list and the adapter before the activity finishes through the back view.
     */
    private void dispose() {
        MaterialResSwapManager.clearList();
        if (mAdapter != null) {
            mAdapter.dispose();
        }

    }

    private void resManagerUpdate() {
        // May return null or an empty list; both fall to the else branch, which hides the buttons
        // and shows the empty text.
        List<WBMaterialRes> ress = WBMaterialFactory.CreateMaterialFromFilesDir(this);
        if (ress != null && ress.size() != 0) {
            allButton.setVisibility(View.VISIBLE);
            delButton.setVisibility(View.VISIBLE);
            Iterator<WBMaterialRes> iter = ress.iterator();
            while (iter.hasNext()) {
                WBMaterialRes res = iter.next();
                // Entries without existing content are dropped so only deletable materials are
                // listed.
                if (!res.isContentExist()) {
                    iter.remove();
                }
            }
            resManager.setMaterialRess(ress);
            // Filtering can empty a list that was non-empty, so the empty state is checked again
            // here.
            if (ress.size() == 0) {
                allButton.setVisibility(View.INVISIBLE);
                delButton.setVisibility(View.INVISIBLE);
                txt_no_material.setVisibility(View.VISIBLE);
            }
        } else {
            resManager.setMaterialRess(ress);
            allButton.setVisibility(View.INVISIBLE);
            delButton.setVisibility(View.INVISIBLE);
            txt_no_material.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectItem(int pos, boolean selectFlag) {
        // Positions at or beyond the list size are ignored.
        if (resManager != null && resManager.getMaterialRess() != null &&
                resManager.getMaterialRess().size() > pos) {
            WBMaterialRes res = resManager.getMaterialRess().get(pos);
            if (selectFlag) {
                delRess.add(res);
            } else {
                // remove(Object) drops only the first entry equal to res, while add performs no
                // check for one already present.
                delRess.remove(res);
            }
        }
    }

}
