/*
 * An Activity whose onCreate queries MediaStore once for every image, newest first, and groups
 * their content Uris by folder name, led by a group that holds them all. The grid shows one group
 * at a time through showPhotos, and taps on the folder list and on the selectDoc_container view
 * switch between the list and the grid. Grid taps go to pictureSelected. The camera and gallery
 * buttons start other activities whose results return through onActivityResult to the finish and
 * exception callbacks. cameraUri is the state shared between the camera button and that result.
 */
package org.cyvirix.lib.sysphotoselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.miribex.blendpicpro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Picks one photo: a grid of the phone's photos (MediaStore) that a folder list filters, plus the
 * camera and the system gallery. Subclasses receive the result through the five callbacks.
 */
public abstract class SinglePhotoSelectorActivity extends Activity {
    /**
     * Request codes that onActivityResult uses to tell the two launched activities apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /**
     * The folder list; its first entry holds every photo.
     */
    protected ListView mListView;
    private GridView mGridView;
    /**
     * Row created before the camera starts and read back in onActivityResult.
     */
    private Uri cameraUri;

    public abstract void onCameraTakePictureFinish(Uri uri);

    public abstract void onCameraTakePictureException(String errStr);

    public abstract void onSelectPictureFinish(Uri uri);

    public abstract void onSelectPictureException(String errStr);

    public abstract void pictureSelected(Uri uri);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        mGridView = (GridView) findViewById(R.id.photo_grid);
        mListView = (ListView) findViewById(R.id.photo_folder_list);

        // Newest first, grouped by folder; the first folder is every photo.
        final LinkedHashMap<String, List<Uri>> folders = new LinkedHashMap<String, List<Uri>>();
        // The all group is filled in the same pass, so it keeps the query's newest-first order.
        List<Uri> all = new ArrayList<Uri>();
        folders.put(getString(R.string.photo_selector_all), all);
        // Only the id and folder name are read: column 0 is _ID and column 1 is
        // BUCKET_DISPLAY_NAME, following the projection order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor.moveToNext()) {
            // For example, id 42 gives the external images content Uri with /42 appended.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            // LinkedHashMap keeps insertion order, and rows arrive newest first, so after the all
            // group, folders are listed by their newest photo, most recent first.
            if (!folders.containsKey(cursor.getString(1))) {
                folders.put(cursor.getString(1), new ArrayList<Uri>());
            }
            folders.get(cursor.getString(1)).add(uri);
            all.add(uri);
        }
        cursor.close();
        // A snapshot of the keys in map order, so list position i maps to names.get(i).
        final List<String> names = new ArrayList<String>(folders.keySet());

        // The grid starts on the all group before any folder is picked.
        showPhotos(all);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the photo Uri itself, so the grid position needs no
                // further lookup.
                pictureSelected((Uri) parent.getItemAtPosition(position));
            }
        });
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_photo_folder, names));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps in a new adapter for the picked folder, then shows the grid and hides the
                // list.
                showPhotos(folders.get(names.get(position)));
                resetGrid();
                mListView.setVisibility(View.INVISIBLE);
                findViewById(R.id.selectDoc_container).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.selectDoc_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the grid and itself and shows the folder list; the folder click handler
                // does the reverse.
                v.setVisibility(View.INVISIBLE);
                mGridView.setVisibility(View.INVISIBLE);
                mListView.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.album_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes the picture into a new media store row.
                try {
                    // Inserting empty values creates the row whose Uri the camera writes into; on
                    // cancel, onActivityResult deletes it. Any failure here, including no camera
                    // app, goes to onCameraTakePictureException.
                    cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
                } catch (Exception e) {
                    onCameraTakePictureException("Can't open the camera: " + e.getMessage());
                }
            }
        });
        findViewById(R.id.album_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
                } catch (ActivityNotFoundException e) {
                    onSelectPictureException("No gallery app was found");
                }
            }
        });
    }

    private void showPhotos(List<Uri> photos) {
        mGridView.setAdapter(new ArrayAdapter<Uri>(this, R.layout.item_photo_grid, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused when the grid offers one, and the root of item_photo_grid
                // must be an ImageView for this cast to hold.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_photo_grid, parent, false));
                // ImageLoader loads the image for the Uri string and sets it on the view.
                ImageLoader.getInstance().displayImage(getItem(position).toString(), image);
                return image;
            }
        });
    }

    /**
     * Shows the photo grid again in place of the folder list.
     */
    protected void resetGrid() {
        // Only the grid is made visible; the caller hides the list itself.
        mGridView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The returned intent is not read here: the Uri created before launch is passed
                // on.
                onCameraTakePictureFinish(cameraUri);
            } else {
                // Cancelled: drop the empty row made for the picture.
                getContentResolver().delete(cameraUri, null, null);
            }
        } else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            // Gallery results carry the chosen picture as the intent's data; a cancelled pick
            // matches no branch and gets no callback.
            if (data != null && data.getData() != null) {
                onSelectPictureFinish(data.getData());
            } else {
                onSelectPictureException("No picture was returned");
            }
        }
    }
}
