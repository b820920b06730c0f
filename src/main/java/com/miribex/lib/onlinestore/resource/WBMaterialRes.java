/*
 * Tracks one material from download to removal. set must be called first, because every path and
 * the equality check are built from uniqueName. The normal order is downloadFileOnlineRes, which
 * writes the zip to getZipFile, then upZip, which reads that same zip into getContentFilePath,
 * then deleteZip. isContentExist tells whether a usable unpacked copy exists, and
 * delContentFromFile removes it along with any zip still present. File locations come from the
 * context inherited from WBRes.
 */
package com.miribex.lib.onlinestore.resource;

import android.content.Context;

import com.miribex.lib.onlinestore.asyncload.AsyncDownloadFileLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cyvirix.lib.resource.WBRes;

/**
 * A material of the material server. Its icon is online (icon file name = icon URL); its zip is
 * downloaded to the cache folder and unpacked into files/material/&lt;unique name&gt;, where each entry
 * is stored as &lt;entry base name&gt;.jdata (icon.jdata, pic.jdata, kept out of the gallery) beside the
 * material's JSON entry (material.json), from which WBMaterialFactory rebuilds it.
 */
public class WBMaterialRes extends WBRes {
    /**
     * Package-visible so that other classes in this package can find the JSON that upZip writes
     * after the entries.
     */
    static final String JSON_FILE = "material.json";

    private String uniqueName;
    private String materialUTC;
    private String zipUrl;
    private String json;
    private WBMaterialGroupRes groupRes;

    /**
     * The only place the fields are assigned, so getters and paths return null, or fail, before it
     * is called.
     */
    void set(String uniqueName, String materialUTC, String zipUrl, String json, WBMaterialGroupRes groupRes) {
        this.uniqueName = uniqueName;
        this.materialUTC = materialUTC;
        this.zipUrl = zipUrl;
        this.json = json;
        this.groupRes = groupRes;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getMaterialUTC() {
        return materialUTC;
    }

    public WBMaterialGroupRes getWBMaterialGroupRes() {
        return groupRes;
    }

    public String getGroupUniqueName() {
        return groupRes.getUniqueGroupName();
    }

    /**
     * For example, uniqueName "abc" gives &lt;filesDir&gt;/material/abc.
     */
    public String getContentFilePath() {
        return context.getFilesDir() + "/material/" + uniqueName;
    }

    /**
     * The same cache file is the download target, the upZip source and the deleteZip victim.
     */
    private File getZipFile() {
        return new File(context.getCacheDir(), uniqueName + ".zip");
    }

    /**
     * A partly unpacked folder that lacks either file counts as absent.
     */
    public boolean isContentExist() {
        return new File(getContentFilePath(), "icon.jdata").exists() && new File(getContentFilePath(), "pic.jdata").exists();
    }

    /**
     * The zip lands at getZipFile, so upZip can run only after the listener reports the download
     * finished.
     */
    public void downloadFileOnlineRes(Context context, AsyncDownloadFileLoad.AsyncDownloadFileListener listener) {
        new AsyncDownloadFileLoad(zipUrl, getZipFile(), listener).execute();
    }

    public void upZip() throws IOException {
        File dir = new File(getContentFilePath());
        // Creates the folder on the first unpack, since FileOutputStream won't create parent
        // folders.
        dir.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(getZipFile()));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                // Keeps only the base name, so entries in zip subfolders land directly in dir:
                // "a/b/icon.png" becomes "icon.png".
                String name = new File(entry.getName()).getName();
                // Skips folder entries and names with no dot, or with a dot only at the start,
                // such as "README" or ".x".
                if (entry.isDirectory() || name.lastIndexOf('.') <= 0) {
                    continue;
                }
                // Swaps the extension, so "pic.png" becomes "pic.jdata"; two entries with the same
                // base name overwrite each other.
                OutputStream out = new FileOutputStream(new File(dir, name.substring(0, name.lastIndexOf('.')) + ".jdata"));
                int n;
                // read stops at -1 at the end of the current entry, not the end of the zip.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                out.close();
            }
        } finally {
            in.close();
        }
        // Written only after every entry has unpacked, so an exception while reading the zip
        // leaves no material.json.
        OutputStream out = new FileOutputStream(new File(dir, JSON_FILE));
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    public void deleteZip() {
        getZipFile().delete();
    }

    /**
     * Deletes the unpacked material and any downloaded zip.
     */
    public void delContentFromFile() {
        File dir = new File(getContentFilePath());
        // listFiles returns null when the folder is missing, and then only the folder and zip
        // deletes run; the flat layout from upZip means no subfolders block dir.delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
        deleteZip();
    }

    @Override
    public boolean equals(Object o) {
        // Two resources are equal when their unique names match, whatever their other fields.
        return o instanceof WBMaterialRes && uniqueName.equals(((WBMaterialRes) o).uniqueName);
    }

    @Override
    public int hashCode() {
        return uniqueName.hashCode();
    }
}
