/*
 * Fills the adapter with four tool items, each holding an asset icon bitmap and an int id.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.adapter.ResImageAdapter;

/**
 * The edit tools: ids 0xFF01 rotate left, 0xFF02 rotate right, 0xFF03 mirror, 0xFF04 upside down.
 */
public class EditAdapter extends ResImageAdapter {
    public EditAdapter(Context context) {
        super(context);
        String[] names = {"rotate_left", "rotate_right", "flip_h", "flip_v"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", BitmapUtil.getImageFromAssetsFile(context.getResources(), "edit/edit_" + names[i] + ".png"));
            // The id follows the array position, so reordering names changes the ids: flip_h at i
            // = 2 gets 0xFF03, and flip_v at i = 3 gets 0xFF04.
            map.put("id", 0xFF01 + i);
            addObject(map);
        }
    }
}
