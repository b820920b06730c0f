/*
 * Grid of downloaded materials that keeps its own selection as a set of positions. getView draws a
 * mark on each selected row, a tap toggles that position and reports the new state, and
 * setAllSeclectFlag fills or empties the set. Because positions are indexes into the manager's
 * list, setResManager clears the selection whenever a list is handed over.
 */
package com.miribex.lib.onlinestore.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miribex.blendpicpro.R;
import com.miribex.lib.onlinestore.resource.manager.MaterialResManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the downloaded materials by their icons with a mark on the selected ones; a tap toggles
 * the mark and reports it.
 */
public class StoreManagerAdapter extends MaterialResAdapter implements AdapterView.OnItemClickListener {
    public interface OnSelectItem {
        void onSelectItem(int pos, boolean selectFlag);
    }

    private OnSelectItem onSelectItem;
    /**
     * Changed only by setAllSeclectFlag and setResManager; single taps don't update it, so it can
     * still read true after one item is deselected.
     */
    private boolean allSeclectFlag;
    /**
     * Holds positions rather than materials, so it stays correct only while the list's order is
     * unchanged.
     */
    private Set<Integer> selected = new HashSet<Integer>();

    public StoreManagerAdapter(Context context) {
        super(context);
    }

    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    /**
     * Shows the manager's current list with nothing selected.
     */
    @Override
    public void setResManager(MaterialResManager resManager) {
        allSeclectFlag = false;
        selected.clear();
        super.setResManager(resManager);
    }

    public boolean isAllSeclectFlag() {
        return allSeclectFlag;
    }

    /**
     * Marks every item, or none.
     */
    public void setAllSeclectFlag(boolean allSeclectFlag) {
        this.allSeclectFlag = allSeclectFlag;
        selected.clear();
        if (allSeclectFlag) {
            // Uses the count at call time: 5 items give {0, 1, 2, 3, 4}.
            for (int i = 0; i < getCount(); i++) {
                selected.add(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = iconRow(convertView, parent, R.layout.item_store_manager, R.id.item_store_manager_icon,
                "file://" + getItem(position).getContentFilePath() + "/icon.jdata");
        // Set both ways because a recycled row may carry another position's mark; INVISIBLE keeps
        // the row's layout the same.
        convertView.findViewById(R.id.item_store_manager_select).setVisibility(selected.contains(position) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // add returns false when the position is already present, so the first tap adds it and
        // reports true, and a second tap removes it and reports false.
        boolean selectFlag = selected.add(position);
        if (!selectFlag) {
            selected.remove(position);
        }
        notifyDataSetChanged();
        if (onSelectItem != null) {
            onSelectItem.onSelectItem(position, selectFlag);
        }
    }
}
