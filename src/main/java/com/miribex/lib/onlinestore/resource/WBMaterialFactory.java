/*
 * Turns material JSON entries into WBMaterialRes objects, each with its own WBMaterialGroupRes,
 * whether the entries come from the server or from material.json files on disk. It also derives
 * the group list from the materials. Both loaders sort with the same group-order comparator.
 */
package com.miribex.lib.onlinestore.resource;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds materials from the material server's list, a JSON array of entries
 * {name, unique_name, group_name, group_unique_name, group_order, utc, icon_url, zip_url},
 * and from the materials unpacked in the files folder (each keeps its entry as material.json).
 */
public class WBMaterialFactory {

    /**
     * Null when the text is not such a list. With sortByGroup the materials come in group order
     * (the server's order within a group).
     */
    public static List<WBMaterialRes> CreateMaterialsFromJSON(Context context, String json, boolean sortByGroup) {
        List<WBMaterialRes> ress = new ArrayList<WBMaterialRes>();
        try {
            // An entry that lacks a required key or has one of the wrong type throws. One bad
            // entry therefore makes the whole call return null rather than a partial list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ress.add(createMaterial(context, array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return null;
        }
        if (sortByGroup) {
            sortByGroupOrder(ress);
        }
        return ress;
    }

    /**
     * Every folder under files/material with a material.json, in group order; whether its content
     * is complete is left to isContentExist().
     */
    public static List<WBMaterialRes> CreateMaterialFromFilesDir(Context context) {
        List<WBMaterialRes> ress = new ArrayList<WBMaterialRes>();
        File[] dirs = new File(context.getFilesDir(), "material").listFiles();
        if (dirs != null) {
            // Folders are sorted by path first. Because Collections.sort is stable, materials that
            // share a group order keep this folder-name order.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                try {
                    InputStream in = new FileInputStream(new File(dir, WBMaterialRes.JSON_FILE));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    // A plain file, or a folder without a readable and complete material.json,
                    // throws and is skipped.
                    ress.add(createMaterial(context, new JSONObject(out.toString("UTF-8"))));
                } catch (Exception e) {
                    // not a material folder
                }
            }
        }
        sortByGroupOrder(ress);
        return ress;
    }

    /**
     * One group per group unique name, in the order the materials first name them.
     */
    public static List<WBMaterialGroupRes> getGroupResFromAllRess(List<WBMaterialRes> ress) {
        Map<String, WBMaterialGroupRes> groups = new LinkedHashMap<String, WBMaterialGroupRes>();
        for (WBMaterialRes res : ress) {
            // The first material of each group supplies the group object. If a later material
            // gives the same unique name with a different order or name, that material's group is
            // ignored.
            if (!groups.containsKey(res.getGroupUniqueName())) {
                groups.put(res.getGroupUniqueName(), res.getWBMaterialGroupRes());
            }
        }
        return new ArrayList<WBMaterialGroupRes>(groups.values());
    }

    private static WBMaterialRes createMaterial(Context context, JSONObject obj) throws JSONException {
        WBMaterialRes res = new WBMaterialRes();
        res.setContext(context);
        res.setName(obj.getString("name"));
        res.setIconFileName(obj.getString("icon_url"));
        // The icon is kept as its URL and marked ONLINE. utc is optional and read with optString;
        // the other keys are required.
        res.setIconType(WBRes.LocationType.ONLINE);
        WBMaterialGroupRes group = new WBMaterialGroupRes(obj.getString("group_name"),
                obj.getString("group_unique_name"), obj.getInt("group_order"));
        // The entry's full JSON text is stored with the material, together with the parsed group.
        res.set(obj.getString("unique_name"), obj.optString("utc"), obj.getString("zip_url"), obj.toString(), group);
        return res;
    }

    private static void sortByGroupOrder(List<WBMaterialRes> ress) {
        Collections.sort(ress, new Comparator<WBMaterialRes>() {
            @Override
            public int compare(WBMaterialRes lhs, WBMaterialRes rhs) {
                // Sorts by ascending group order; for example, orders 3, 1, 2 come out as 1, 2, 3.
                return lhs.getWBMaterialGroupRes().getGroupOrder() - rhs.getWBMaterialGroupRes().getGroupOrder();
            }
        });
    }
}
