/*
 * Displays a two-row picker of material groups and their layers, plus an alpha seek bar, a store
 * button with a "new" hint and an OK button. The material list read from the app's files directory
 * feeds a GroupManager, and then, with entries lacking content removed, a LayerManager. The lists
 * get adapters only in update(), which rebuilds both managers and adapters and starts a background
 * check that may show the store hint. Clicking a group reloads the layer row with that group's
 * layers, and clicking a layer reports it through LayerSelectedListener. dispose() recycles the
 * logo and OK bitmaps and releases both adapters.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.blendpicpro.resource.manager.GroupManager;
import com.miribex.blendpicpro.resource.manager.LayerManager;
import com.miribex.blendpicpro.utils.SysConfig;
import com.miribex.lib.onlinestore.resource.WBMaterialFactory;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;

import java.util.Iterator;
import java.util.List;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.http.AsyncTextHttp;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.sysutillib.PreferencesUtil;

public class ViewSelectorGroupLayer extends FrameLayout implements AdapterView.OnItemClickListener {

    private WBHorizontalListView horizontalListLayer;
    private WBHorizontalListView horizontalListGroup;

    private GroupManager groupManager;
    private LayerManager layerManager;

    private ScrollBarGroupAdapter scrollBarGroupAdapter;
    private ScroollBarLayerAdapter scrollBarLayerAdapter;

    private LayerSelectedListener layerSelectedListener;
    private AlphaSeekChangedListener alphaSeekChangedListener;

    private SeekBar seekBar;

    public OnResourceChangedListener mListener;
    private ImageView logoImage, okImage;

    private ClickStoreListener clickStoreListener;
    private View storeNewImg;

    private Context mContext;

    public ViewSelectorGroupLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selector_group_layer, this, true);
        this.mContext = context;
        this.horizontalListLayer = ((WBHorizontalListView) findViewById(R.id.horizontalListLayer));
        this.horizontalListGroup = ((WBHorizontalListView) findViewById(R.id.horizontalListGroup));
        this.seekBar = (SeekBar) findViewById(R.id.selector_alpha_seek_bar);
        // Every progress change, whether from the user or set in code, is passed on as the alpha
        // value, so the listener sees the seek bar's raw range.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (alphaSeekChangedListener != null) {
                    alphaSeekChangedListener.onProgressChanged(progress);
                }
            }
        });

        View btn_store = this.findViewById(R.id.btn_store);
        btn_store.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "new" hint is hidden only when a store listener is set, so a click with no
                // listener changes nothing.
                if (clickStoreListener != null) {
                    storeNewImg.setVisibility(INVISIBLE);
                    clickStoreListener.onClickStore();
                }
            }
        });

        this.okImage = (ImageView) findViewById(R.id.selector_finish_btn);
        this.okImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // dispose() recycles the logo and OK bitmaps and releases the adapters before the
                // view is hidden; update() must run again to reload them before the panel is
                // reused.
                dispose();
                setVisibility(INVISIBLE);
                layerSelectedListener.onLayerOkSelected();
            }
        });
        this.logoImage = (ImageView) findViewById(R.id.selector_logo);
        this.storeNewImg = findViewById(R.id.selector_store_new);
        // The bitmaps are decoded here and set directly on the ImageViews so that recycleImageView
        // can later free them.
        this.logoImage.setImageBitmap(BitmapUtil.getImageFromResourceFile(getResources(), R.drawable.img_logo_title));
        this.okImage.setImageBitmap(BitmapUtil.getImageFromResourceFile(getResources(), R.drawable.blendpic_ok));

        List<WBMaterialRes> list = WBMaterialFactory.CreateMaterialFromFilesDir(getContext());

        // GroupManager is handed the list before filtering; the loop below then removes, through
        // the same list, every entry whose content is missing before LayerManager receives it.
        this.groupManager = new GroupManager(mContext, list);

        Iterator<WBMaterialRes> itr = list.iterator();
        // Removing through the iterator, not the list, avoids a ConcurrentModificationException
        // while walking.
        while (itr.hasNext()) {
            WBMaterialRes res = itr.next();
            if (!res.isContentExist()) {
                itr.remove();
            }
        }
        this.layerManager = new LayerManager(getContext(), list);
    }

    /**
     * Repeats the constructor's loading and also installs the adapters; the rows stay empty and
     * onItemClick cannot work until this has run once.
     */
    public void update() {
        // The old logo and OK bitmaps are freed before new ones are decoded, so repeated calls
        // don't keep earlier copies alive.
        recycleImageView(this.logoImage);
        recycleImageView(this.okImage);
        this.logoImage.setImageBitmap(BitmapUtil.getImageFromResourceFile(getResources(), R.drawable.img_logo_title));
        this.okImage.setImageBitmap(BitmapUtil.getImageFromResourceFile(getResources(), R.drawable.blendpic_ok));
        List<WBMaterialRes> list = WBMaterialFactory.CreateMaterialFromFilesDir(getContext());

        this.groupManager = new GroupManager(mContext, list);
        Iterator<WBMaterialRes> itr = list.iterator();
        while (itr.hasNext()) {
            WBMaterialRes res = itr.next();
            if (!res.isContentExist()) {
                itr.remove();
            }
        }
        this.layerManager = new LayerManager(getContext(), list);
        setDataAdapter();
        storeNewMaterialHint();
    }

    // Shows the store's "new" hint when the online material list has entries newer than the saved UTC time.
    private void storeNewMaterialHint() {
        boolean networkFlag = SysConfig.checkNetwork(getContext());
        // Without a network the request is skipped, and a failed request is ignored, so the hint
        // keeps its previous visibility.
        if (networkFlag == true) {
            AsyncTextHttp.asyncHttpRequest(SysConfig.getMaterialUrlBase(),
                    new AsyncTextHttp.AsyncTextHttpTaskListener() {

                        @Override
                        public void onRequestDidFinishLoad(String result) {
                            // new Handler() binds to the Looper of the thread running this
                            // callback, and the check below runs on that thread.
                            Handler uiHandler = new Handler();
                            uiHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (result != null
                                            && result.length() > 0) {

                                        List<WBMaterialRes> wbList = WBMaterialFactory
                                                .CreateMaterialsFromJSON(
                                                        getContext(), result, false);
                                        if (wbList != null && wbList.size() > 0) {
                                            // If the saved time is missing or not numeric,
                                            // parseInt throws and the outer catch shows the hint.
                                            String strUtcTime = PreferencesUtil.get(
                                                    mContext, "blendpic_utc",
                                                    "blendpic_utc_time");
                                            try {
                                                int previousUtc = Integer.parseInt(strUtcTime);
                                                // The first entry whose time is empty, unparsable or
                                                // newer than the saved one shows the hint and ends
                                                // the scan; for example, with a saved 100 and
                                                // entries 90 then 120, the hint appears at 120. If
                                                // every entry is at or below the saved time, the
                                                // hint is left unchanged.
                                                for (int i = 0; i < wbList.size(); i++) {
                                                    WBMaterialRes res = wbList.get(i);
                                                    String strNowUtc = res.getMaterialUTC();
                                                    if (strNowUtc == null
                                                            || strNowUtc.length() <= 0) {
                                                        storeNewImg
                                                                .setVisibility(VISIBLE);
                                                        return;
                                                    }

                                                    try {
                                                        int intNowUtc = Integer
                                                                .parseInt(strNowUtc);
                                                        if (previousUtc < intNowUtc) {
                                                            storeNewImg
                                                                    .setVisibility(VISIBLE);
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                        storeNewImg.setVisibility(VISIBLE);
                                                        return;
                                                    }
                                                }

                                            } catch (Exception e) {
                                                storeNewImg.setVisibility(VISIBLE);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRequestDidFailedStatus(Exception e) {
                        }
                    });

        }
    }

    /**
     * Both adapters are null until update() has run, hence the checks.
     */
    public void dispose() {
        recycleImageView(this.logoImage);
        recycleImageView(this.okImage);
        if (scrollBarLayerAdapter != null) {
            scrollBarLayerAdapter.dispose();
        }
        if (scrollBarGroupAdapter != null) {
            scrollBarGroupAdapter.dispose();
        }
    }

    private void setDataAdapter() {

        // Each old adapter is disposed before it is replaced, so its resources are released rather
        // than just dropped.
        if (scrollBarGroupAdapter != null) {
            scrollBarGroupAdapter.dispose();
            scrollBarGroupAdapter = null;
        }
        scrollBarGroupAdapter = new ScrollBarGroupAdapter(getContext());
        scrollBarGroupAdapter.setmManager(this.groupManager);
        scrollBarGroupAdapter.setLayerManager(this.layerManager);
        this.horizontalListGroup.setAdapter(scrollBarGroupAdapter);
        this.horizontalListGroup.setOnItemClickListener(this);

        if (scrollBarLayerAdapter != null) {
            scrollBarLayerAdapter.dispose();
            scrollBarLayerAdapter = null;
        }
        scrollBarLayerAdapter = new ScroollBarLayerAdapter(getContext());
        // The layer row starts with the layers of the group named "android_s_g_n", before any
        // group is clicked.
        scrollBarLayerAdapter.setLayerList(this.layerManager.getGroupResList("android_s_g_n"));
        this.horizontalListLayer.setAdapter(scrollBarLayerAdapter);
        this.horizontalListLayer.setOnItemClickListener(this);
    }

    /**
     * Both rows share this listener; a clicked view tagged with a LayerHolder is treated as a
     * layer row, and any other view as a group row whose position indexes groupManager.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (view.getTag() instanceof ScroollBarLayerAdapter.LayerHolder) {
            // The listener check already covers the inner null test; without a listener, a layer
            // click only refreshes the group row.
            if ((this.layerManager != null) && (this.layerSelectedListener != null)) {
                LayerRes res = scrollBarLayerAdapter.getLayerList().get(position);
                if (layerSelectedListener != null) {
                    layerSelectedListener.onLayerSelected(res);
                }

                // For layers located in the cache, the row's "new" badge is hidden and a "yes"
                // flag is saved in "store_material_click" under uniqueName + "_is_" + name, e.g.
                // "a_is_b" for uniqueName "a" and name "b".
                if (res.getImageType() == WBRes.LocationType.CACHE) {
                    ScroollBarLayerAdapter.LayerHolder layerHolder = (ScroollBarLayerAdapter.LayerHolder) view.getTag();

                    layerHolder.newView.setVisibility(INVISIBLE);
                    PreferencesUtil.save(
                            getContext(),
                            "store_material_click",
                            res.getUniqueName() + "_is_" + res.getName(), "yes");
                }
            }
            // The group row is redrawn after each layer click.
            scrollBarGroupAdapter.notifyDataSetChanged();
        } else {
            // The selected group is marked first, then the layer adapter is disposed and given
            // that group's layers; notifyDataSetInvalidated makes the row rebuild from the new
            // list.
            scrollBarGroupAdapter.setPosSelect(position);
            scrollBarGroupAdapter.notifyDataSetChanged();
            scrollBarLayerAdapter.dispose();
            scrollBarLayerAdapter.setLayerList(layerManager.getGroupResList(groupManager.getRes(position).getGroupUniqueName()));
            scrollBarLayerAdapter.notifyDataSetInvalidated();
        }
    }


    public LayerManager getLayerManager() {
        return layerManager;
    }

    public LayerSelectedListener getLayerSelectedListener() {
        return layerSelectedListener;
    }

    /**
     * onLayerSelected receives the clicked LayerRes; onLayerOkSelected is called after OK has
     * disposed and hidden the panel.
     */
    public interface LayerSelectedListener {
        public void onLayerSelected(WBRes layer);

        public void onLayerOkSelected();


    }

    public void setLayerSelectedListener(LayerSelectedListener layerOrGroupSelectedListener) {
        this.layerSelectedListener = layerOrGroupSelectedListener;
    }

    public AlphaSeekChangedListener getAlphaSeekChangedListener() {
        return alphaSeekChangedListener;
    }

    public void setAlphaSeekChangedListener(
            AlphaSeekChangedListener alphaSeekChangedListener) {
        this.alphaSeekChangedListener = alphaSeekChangedListener;
    }

    /**
     * Receives the seek bar progress unchanged.
     */
    public interface AlphaSeekChangedListener {
        public void onProgressChanged(int alpha);
    }

    public ClickStoreListener getClickStoreListener() {
        return clickStoreListener;
    }

    public void setClickStoreListener(ClickStoreListener clickStoreListener) {
        this.clickStoreListener = clickStoreListener;
    }

    public interface ClickStoreListener {
        public void onClickStore();
    }


    /**
     * The ImageView is cleared before its bitmap is recycled so it never draws a recycled bitmap,
     * and the callback is dropped so the drawable no longer refers to the view. The cast requires
     * the drawable to be a BitmapDrawable, as the loaders in this class set, and an already
     * recycled bitmap is skipped.
     */
    private void recycleImageView(ImageView iamgeView) {
        if (iamgeView != null) {
            Drawable d = iamgeView.getDrawable();
            iamgeView.setImageBitmap(null);
            if (d != null) {
                BitmapDrawable db = (BitmapDrawable) d;
                db.setCallback(null);
                Bitmap bitmapLogo = db.getBitmap();
                if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
                    bitmapLogo.recycle();
                }
            }
        }
    }

}
