/*
 * RecyclerView adapter that binds BottomItem entries into rows, each with an icon, a name label, a
 * tinted overlay and an adjust icon. It reads the list the bar hands it by reference. Icon and
 * overlay taps go back through one OnRecyclerItemClickListener, together with the row position.
 * The overlay and adjust icon show only for an item flagged to show its overlay.
 */
package com.miribex.blendpicpro.custom.view.bar.second;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private Context context;
    private List<BottomItem> itemList;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Holds the row's child views so that binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textViewName;
        private ImageView imageViewAdjust;
        private View fg;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_bottom_image_select_image);
            textViewName = (TextView) itemView.findViewById(R.id.tv_item_bottom_image_select_name);
            imageViewAdjust = (ImageView) itemView.findViewById(R.id.iv_item_bottom_image_select_adjust);
            fg = (View) itemView.findViewById(R.id.v_item_bottom_image_select_fg);
        }
    }
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public MyAdapter (Context context) {
        this.context = context;
    }
    public void setItemList(List<BottomItem> itemList) {
        this.itemList = itemList;
    }
    public List<BottomItem> getItemList() {
        return itemList;
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching applies the parent's layout params and
        // leaves adding the row to RecyclerView.
        View container = LayoutInflater.from(context).inflate(R.layout.item_bottom_image_select, parent, false);
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage(itemList.get(position).getImagePath(), holder.imageView, ImageLoaderUtils.initOptions());
        // The image path is kept as the image view's tag, so it can be read from the view passed
        // to click callbacks.
        holder.imageView.setTag(itemList.get(position).getImagePath());
        holder.textViewName.setText(itemList.get(position).getName());
        // The fg colour value is a colour resource id, so it is applied as a background resource
        // to both the label and the overlay.
        holder.textViewName.setBackgroundResource(itemList.get(position).getFgColor());
        holder.fg.setBackgroundResource(itemList.get(position).getFgColor());

        boolean isShowFg = itemList.get(position).isShowFg();
        // Each branch sets both visibility and alpha, so a reused holder never keeps the previous
        // row's overlay state. An alpha of 0.4 lets the icon show through the coloured overlay.
        if(isShowFg) {
            holder.fg.setVisibility(View.VISIBLE);
            holder.fg.setAlpha(0.4f);
            holder.imageViewAdjust.setVisibility(View.VISIBLE);
        }else {
            holder.fg.setVisibility(View.INVISIBLE);
            holder.fg.setAlpha(0f);
            holder.imageViewAdjust.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind to capture this row's position. That position is
        // fixed at bind time, and the bar refreshes the whole list on each change so that rows
        // rebind.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerItemClickListener.onRecyclerItemClick(v , position);
            }
        });
        holder.fg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerItemClickListener.onRecyclerItemFgClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero until setItemList is called, so an adapter without a list shows no rows.
        return itemList != null ? itemList.size() : 0;
    }
}
