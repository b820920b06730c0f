/*
 * Serves the media store from a flat list of files: a row's id is its list position plus one, and
 * uriOf, query, fileOf and insert all use that mapping. register fills the list once from the
 * bucket folders, and insert only appends, so ids never shift while the provider lives. Only the
 * id and bucket-name columns are filled, and openFile opens the real file on disk.
 */
package com.miribex.blendpicpro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's part under Robolectric: a media store ("media" authority) whose image rows are the
 * files under a root folder, one subfolder per bucket. Rows are read, inserted and written through
 * the ContentResolver as on a phone; selection and sort order are not applied.
 */
public class TestMediaProvider extends ContentProvider {
    private File root;
    private final List<File> files = new ArrayList<>();

    public static TestMediaProvider register(File root) {
        TestMediaProvider provider = Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        provider.root = root;
        File[] buckets = root.listFiles();
        if (buckets != null) {
            // Buckets, and the files in each bucket, are sorted so ids are stable across runs:
            // Camera/a.jpg is 1, Camera/b.jpg is 2 and Screenshots/c.jpg is 3.
            Arrays.sort(buckets);
            for (File bucket : buckets) {
                File[] files = bucket.listFiles();
                Arrays.sort(files);
                provider.files.addAll(Arrays.asList(files));
            }
        }
        return provider;
    }

    public Uri uriOf(File file) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.indexOf(file) + 1);
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        // An id of 0 or below, or one past the end of the list, raises FileNotFoundException.
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return files.get(index);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            // RowBuilder.add by column name skips columns that are not in the projection, so
            // callers get only the columns they asked for.
            row.add(MediaStore.Images.Media._ID, files.indexOf(file) + 1);
            row.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(root, "Pictures");
        dir.mkdirs();
        // The new row points at a file under root/Pictures named from DISPLAY_NAME plus .jpg; the
        // file is not created here, and the row's id equals the new list size.
        files.add(new File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) + ".jpg"));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed, but one row is reported, so callers that check the count go on.
        return 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }
}
