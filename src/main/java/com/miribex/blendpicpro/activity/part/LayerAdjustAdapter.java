/*
 * Supplies the icon items for the adjustment strip and builds one cell view per item. The
 * constructor decodes five asset icons and registers each as a map holding the bitmap, a second
 * asset path, an integer id and a string resource id for the label. The ids 0xFF01 to 0xFF05 are
 * the values AdjustControlView switches on. getView sizes each cell to a fifth of the screen width
 * and applies the icon size stored by setImageItemSize, which LayerAdjustBar sets to 30 by 30.
 */
package com.miribex.blendpicpro.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.blendpicpro.R;

import java.util.HashMap;
import java.util.Map;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.adapter.ResImageAdapter;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class LayerAdjustAdapter extends ResImageAdapter {

    /**
     * Used in getView to inflate cells and to read the screen width and resources.
     */
    private Context context;

    /***
     * 变量
     * ***/
    private int imageWidth, imageHeight;

    /**
     * 底栏布局 适配器
     **/
    public LayerAdjustAdapter(Context context) {
        super(context);
        this.context = context;
        Map<String, Object> map;
        //图片1
        map = new HashMap<String, Object>();
        // Bitmaps are decoded here, once per adapter instance rather than per getView;
        // LayerAdjustBar builds a new adapter on each loadAdapter call.
        Bitmap bmp = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_brightness1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "adjust/adjust_brightness2.png"); //选择后的图片
        map.put("id", 0xFF01); //图片id 亮度
        // Stored as an Integer resource id, which getView unboxes and passes to setText(int).
        map.put("name", R.string.photo_adjust_brightness);    //文字标识
        // The order of addObject calls sets the display order: brightness, contrast, saturation,
        // exposure, temperature, so location 0 is brightness.
        addObject(map);

        //图片2
        Map<String, Object> map1 = new HashMap<String, Object>();
        bmp = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_contrast1.png");
        map1.put("image", bmp);
        map1.put("imageSelAssetFile", "adjust/adjust_contrast2.png");
        map1.put("id", 0xFF02); //对比度
        map1.put("name", R.string.photo_adjust_contrast);
        this.addObject(map1);

        //图片3
        Map<String, Object> map2 = new HashMap<String, Object>();
        bmp = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_saturation1.png");
        map2.put("image", bmp);
        map2.put("imageSelAssetFile", "adjust/adjust_saturation2.png");
        map2.put("id", 0xFF03); //饱和度
        map2.put("name", R.string.photo_adjust_saturation);
        this.addObject(map2);

        //图片4
        Map<String, Object> map3 = new HashMap<String, Object>();
        bmp = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_exposure1.png");
        map3.put("image", bmp);
        map3.put("imageSelAssetFile", "adjust/adjust_exposure2.png");
        map3.put("id", 0xFF04); //曝光
        map3.put("name", R.string.photo_adjust_exposure);
        this.addObject(map3);

        //图片5
        Map<String, Object> map4 = new HashMap<String, Object>();
        bmp = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_temperature1.png");
        map4.put("image", bmp);
        map4.put("imageSelAssetFile", "adjust/adjust_temperature2.png");
        map4.put("id", 0xFF05); //色温
        map4.put("name", R.string.photo_adjust_temperature);
        this.addObject(map4);

    }

    @Override
    public void setImageItemSize(int W, int H) {
        // Only stored here; the values are converted with dip2px when getView builds later cells.
        this.imageWidth = W;
        this.imageHeight = H;
    }

    @Override
    public View getView(int location, View view, ViewGroup parent) {
        view = LayoutInflater.from(this.context).inflate(R.layout.layer_adjust_item, null);
        int sWidth = ScreenInfoUtil.screenWidth(context);
        // Five cells span one screen width; e.g. a 1080 px wide screen gives 216 px per cell, each
        // with a fixed 80 dp height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sWidth / 5, ScreenInfoUtil.dip2px(context, 80));
        FrameLayout sizeLayout = ((FrameLayout) view.findViewById(R.id.szie_item_layout));
        sizeLayout.setLayoutParams(lp);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);

        Map<String, Object> map = this.getItem(location);
        Bitmap bmp = (Bitmap) map.get("image");
        imageView.setImageBitmap(bmp);
        TextView text = (TextView) view.findViewById(R.id.item_text);
        // name holds a string resource id, so setText(int) looks the label up in resources.
        text.setText(((Integer) map.get("name")).intValue());

        text.setTextColor(context.getResources().getColor(R.color.white));
        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lf.topMargin = 0;
        // The icon size comes from setImageItemSize through dip2px; with the 30 by 30 set by
        // LayerAdjustBar, both sides are dip2px of 30.
        lf.height = ScreenInfoUtil.dip2px(this.context, this.imageWidth);
        lf.width = ScreenInfoUtil.dip2px(this.context, this.imageHeight);
        // Centres the icon in its cell.
        lf.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lf);
        return view;
    }

}
