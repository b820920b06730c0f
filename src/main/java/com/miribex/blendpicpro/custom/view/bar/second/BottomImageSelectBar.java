/*
 * Bottom bar for choosing an image. It shows a horizontal RecyclerView of icon items, built from
 * asset paths and name arrays for the FIRST or SECOND set, plus an optional library slot that
 * shows a picked image. setAdapter must run before any click or update, because it sets the mode,
 * the item list and the adapter that those paths use. Item taps travel from MyAdapter back through
 * this bar, which forwards them to the registered OnImageSelectClickListener and then highlights
 * the tapped item. Highlight state lives in the bottomItems list that the adapter also reads, so
 * each change is pushed with notifyDataSetChanged.
 */
package com.miribex.blendpicpro.custom.view.bar.second;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.AssetsRes;
import com.miribex.blendpicpro.resource.ImageType;
import com.miribex.blendpicpro.utils.BitmapUtil;
import com.miribex.blendpicpro.utils.ImageLoaderUtils;
import com.miribex.blendpicpro.utils.UnitConvert;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BottomImageSelectBar extends LinearLayout implements OnRecyclerItemClickListener {

    private View container;
    private ImageView iv_return, iv_library, iv_library_display, iv_library_display_adjust;
    private RecyclerView recyclerView;
    private View v_library_display_fg;
    private RelativeLayout container_library_display;

    private LinearLayoutManager layoutManager;
    private MyAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the highlight flags set here are what
     * each row binds.
     */
    private List<BottomItem> bottomItems;
    private OnImageSelectClickListener onImageSelectClickListener;
    /**
     * Set by setAdapter and passed back in the back, library and item callbacks.
     */
    private ImageSelectType imageSelectType;

    public void setOnImageSelectClickListener(OnImageSelectClickListener onImageSelectClickListener) {
        this.onImageSelectClickListener = onImageSelectClickListener;
    }

    public BottomImageSelectBar(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    public BottomImageSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        container = LayoutInflater.from(context)
                .inflate(R.layout.bar_bottom_image_select, new LinearLayout(context), false);
        addView(container);

        container_library_display = (RelativeLayout) findViewById(R.id.container_library_display);
        v_library_display_fg = (View) findViewById(R.id.v_library_display_fg);
        iv_library_display_adjust = (ImageView) findViewById(R.id.iv_library_display_adjust);
        iv_return = (ImageView) findViewById(R.id.iv_bar_bottom_image_select_return);
        iv_library = (ImageView) findViewById(R.id.iv_bar_bottom_image_select_library);
        recyclerView = (RecyclerView) findViewById(R.id.rccv_bar_bottom_image_select_item);
        iv_library_display = (ImageView) findViewById(R.id.iv_library_display);

        layoutManager = new LinearLayoutManager(context);
        // A horizontal orientation lays the items out in one sideways-scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; setAdapter replaces it with the items for the chosen mode.
        bottomItems = new ArrayList<>();
    }

    private void initListener() {
        iv_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back and library taps report only the current mode; the host decides what
                // follows.
                onImageSelectClickListener.onBackClick(imageSelectType);
            }
        });
        iv_library.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageSelectClickListener.onLibraryClick(imageSelectType);
            }
        });
        v_library_display_fg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay on the library slot starts adjustment, the same as tapping a
                // highlighted item's overlay.
                onImageSelectClickListener.onStartAdjust(v);
            }
        });
        iv_library_display.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消所有的突出显示
                for(int i = 0; i < bottomItems.size(); i++) {
                    bottomItems.get(i).setShowFg(false);
                }
                // Pushing the list and running a full refresh makes the adapter rebind every row
                // with its overlay hidden, before the host is told the library image was chosen.
                adapter.setItemList(bottomItems);
                adapter.notifyDataSetChanged();

                onImageSelectClickListener.onLibraryDisplayClick(imageSelectType);
            }
        });
    }

    /**
     * Shifts the item list right by 74 dp to make room for the library slot, shows that slot, and
     * loads the URI into it after passing the old image through the recycle helper.
     */
    public void showLibrary (String uri) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.leftMargin = UnitConvert.dip2px(getContext(), 74);
        container_library_display.setVisibility(VISIBLE);
        BitmapUtil.getInstances().recycleBitmapFromImageView(iv_library_display);
        ImageLoader.getInstance().displayImage(uri, iv_library_display, ImageLoaderUtils.initOptions());
    }
    public void dismissLibrary () {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Undoes showLibrary's 74 dp margin. INVISIBLE hides the slot but keeps its space in
        // layout, unlike GONE.
        lp.leftMargin = UnitConvert.dip2px(getContext(), 0);
        container_library_display.setVisibility(INVISIBLE);
    }
    /**
     * Rebuilds the adapter and the item list for the given mode. Calling it again replaces the
     * whole set and clears any highlight, because new items start unhighlighted.
     */
    public void setAdapter (Context context, final ImageSelectType selectType) {
        imageSelectType = selectType;
        adapter = new MyAdapter(context);
        bottomItems = initData(selectType);
        adapter.setItemList(bottomItems);
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        //设置recyclerView的宽度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // The width is 74 dp per item, multiplied in dp before conversion; for example, 20 items
        // give 1480 dp converted to pixels.
        lp.width = UnitConvert.dip2px(context, bottomItems.size() * 74);
    }

    /**
     * Pairs each icon path with the name at the same index, so the name array needs at least as
     * many entries as there are icons. Only FIRST and SECOND are handled, so the mode must be one
     * of these.
     */
    private List<BottomItem> initData(ImageSelectType imageSelectType) {
        List<BottomItem> list = new ArrayList<>();

        List<String> iconList = null;
        String[] nameList = null;

        if(imageSelectType == ImageSelectType.FIRST) {
            iconList = AssetsRes.getFirstImagePath(ImageType.ICON);
            nameList = getResources().getStringArray(R.array.name_first);
        }
        if(imageSelectType == ImageSelectType.SECOND) {
            iconList = AssetsRes.getSecondIconList();
            nameList = getResources().getStringArray(R.array.name_second);
        }

        for(int i = 0; i < iconList.size(); i++) {
            BottomItem item = new BottomItem();
            item.setImagePath(iconList.get(i));
            item.setName(nameList[i]);
            item.setShowFg(false);

            // FIRST items share one colour. SECOND items fall into three colour bands by index: 0
            // to 9, 10 to 15, and 16 onward. For example, index 12 gets the second band.
            if(imageSelectType == ImageSelectType.FIRST) {
                item.setFgColor(R.color.sort_first);
            }
            if(imageSelectType == ImageSelectType.SECOND) {
                if(i <= 9) {
                    item.setFgColor(R.color.sort_second_first);
                }
                if(i <= 15 && i > 9) {
                    item.setFgColor(R.color.sort_second_second);
                }
                if(i > 15) {
                    item.setFgColor(R.color.sort_second_third);
                }
            }
            list.add(item);
        }

        return list;
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        // The host is told about the tap first, and the tapped row is highlighted afterwards.
        onImageSelectClickListener.onImageSelectClick(imageSelectType, view, position);
        update(position);
    }

    public void scrollToIndex (int x) {
    }

    /**
     * Highlights only the row at position and clears the rest. A negative position clears every
     * row and shows the library slot's overlay and adjust icon instead. update(3) marks row 3 and
     * hides the library overlay. A position at or beyond the list size clears every row and also
     * hides the library overlay.
     */
    public void update (int position) {
        for(int i = 0; i < bottomItems.size(); i++) {
            bottomItems.get(i).setShowFg(false);
            if(i == position) {
                bottomItems.get(i).setShowFg(true);
            }
        }
        adapter.setItemList(bottomItems);
        adapter.notifyDataSetChanged();
        if(position >= 0) {
            iv_library_display_adjust.setVisibility(INVISIBLE);
            v_library_display_fg.setVisibility(INVISIBLE);
        }else {
            iv_library_display_adjust.setVisibility(VISIBLE);
            v_library_display_fg.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRecyclerItemFgClick(View view, int position) {
        // A row's overlay is visible only when that row is highlighted, so tapping it starts
        // adjustment instead of selecting the row again.
        onImageSelectClickListener.onStartAdjust(view);
    }
}
