/*
 * Builds lists of asset URI strings for bundled pictures: a "first" set of five, and a "second"
 * set split into three themed categories, each with matching icon and full-size files. Callers
 * pick ICON or IMAGE. For a given category, both lists have the same length and the same numbered
 * order, so index i of an icon list pairs with index i of the image list. Every call builds a new
 * ArrayList that the caller may change freely.
 */
package com.miribex.blendpicpro.resource;

import java.util.ArrayList;
import java.util.List;

public class AssetsRes {


    /**
     * Concatenates 25 icon paths: 10 MESTERY, then 6 MISS, then 9 ROMANTIC. The order must match
     * getSecondImageList so that positions line up; for example, index 10 is ic_miss_1 and index
     * 16 is ic_romantic_1.
     */
    public static List<String> getSecondIconList() {
        List<String> list = new ArrayList<>();
        list.addAll(getSecondImagePath(ImageResType.MESTERY, ImageType.ICON));
        list.addAll(getSecondImagePath(ImageResType.MISS, ImageType.ICON));
        list.addAll(getSecondImagePath(ImageResType.ROMANTIC, ImageType.ICON));

        return list;
    }

    /**
     * Uses the same category order and counts as getSecondIconList, giving 25 image paths;
     * reordering or resizing either method breaks the pairing by index between the two lists.
     */
    public static List<String> getSecondImageList() {
        List<String> list = new ArrayList<>();
        list.addAll(getSecondImagePath(ImageResType.MESTERY, ImageType.IMAGE));
        list.addAll(getSecondImagePath(ImageResType.MISS, ImageType.IMAGE));
        list.addAll(getSecondImagePath(ImageResType.ROMANTIC, ImageType.IMAGE));

        return list;
    }


    /**
     * ICON and IMAGE each yield five paths numbered 1 to 5 in ascending order. A null imageType
     * matches neither branch and returns an empty list.
     */
    public static List<String> getFirstImagePath(ImageType imageType) {
        List<String> list = new ArrayList<>();
        if (imageType == ImageType.ICON) {
            list.add("assets://first/icon/icon_first_1.jpg");
            list.add("assets://first/icon/icon_first_2.jpg");
            list.add("assets://first/icon/icon_first_3.jpg");
            list.add("assets://first/icon/icon_first_4.jpg");
            list.add("assets://first/icon/icon_first_5.jpg");
        }
        if (imageType == ImageType.IMAGE) {
            list.add("assets://first/image/img_first_1.jpg");
            list.add("assets://first/image/img_first_2.jpg");
            list.add("assets://first/image/img_first_3.jpg");
            list.add("assets://first/image/img_first_4.jpg");
            list.add("assets://first/image/img_first_5.jpg");
        }
        return list;
    }

    /**
     * Only MESTERY, MISS and ROMANTIC have entries. MYLOVE, ALL or a null argument match no branch
     * and return an empty list. The outer checks are separate ifs, but an enum value matches at
     * most one, so at most one block adds paths.
     */
    public static List<String> getSecondImagePath(ImageResType imageResType, ImageType imageType) {
        List<String> list = new ArrayList<>();
        // MESTERY holds ten files of each kind, numbered 1 to 10.
        if (imageResType == ImageResType.MESTERY) {
            if (imageType == ImageType.ICON) {
                list.add("assets://second/mestery/icon/ic_mestery_1.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_2.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_3.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_4.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_5.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_6.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_7.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_8.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_9.jpg");
                list.add("assets://second/mestery/icon/ic_mestery_10.jpg");
            }
            if (imageType == ImageType.IMAGE) {
                list.add("assets://second/mestery/image/img_mestery_1.jpg");
                list.add("assets://second/mestery/image/img_mestery_2.jpg");
                list.add("assets://second/mestery/image/img_mestery_3.jpg");
                list.add("assets://second/mestery/image/img_mestery_4.jpg");
                list.add("assets://second/mestery/image/img_mestery_5.jpg");
                list.add("assets://second/mestery/image/img_mestery_6.jpg");
                list.add("assets://second/mestery/image/img_mestery_7.jpg");
                list.add("assets://second/mestery/image/img_mestery_8.jpg");
                list.add("assets://second/mestery/image/img_mestery_9.jpg");
                list.add("assets://second/mestery/image/img_mestery_10.jpg");
            }
        }
        // MISS holds six files of each kind, numbered 1 to 6.
        if (imageResType == ImageResType.MISS) {
            if (imageType == ImageType.ICON) {
                list.add("assets://second/miss/icon/ic_miss_1.jpg");
                list.add("assets://second/miss/icon/ic_miss_2.jpg");
                list.add("assets://second/miss/icon/ic_miss_3.jpg");
                list.add("assets://second/miss/icon/ic_miss_4.jpg");
                list.add("assets://second/miss/icon/ic_miss_5.jpg");
                list.add("assets://second/miss/icon/ic_miss_6.jpg");
            }
            if (imageType == ImageType.IMAGE) {
                list.add("assets://second/miss/image/img_miss_1.jpg");
                list.add("assets://second/miss/image/img_miss_2.jpg");
                list.add("assets://second/miss/image/img_miss_3.jpg");
                list.add("assets://second/miss/image/img_miss_4.jpg");
                list.add("assets://second/miss/image/img_miss_5.jpg");
                list.add("assets://second/miss/image/img_miss_6.jpg");
            }
        }
        // ROMANTIC holds nine files of each kind, numbered 1 to 9.
        if (imageResType == ImageResType.ROMANTIC) {
            if (imageType == ImageType.ICON) {
                list.add("assets://second/romantic/icon/ic_romantic_1.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_2.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_3.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_4.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_5.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_6.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_7.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_8.jpg");
                list.add("assets://second/romantic/icon/ic_romantic_9.jpg");
            }
            if (imageType == ImageType.IMAGE) {
                list.add("assets://second/romantic/image/img_romantic_1.jpg");
                list.add("assets://second/romantic/image/img_romantic_2.jpg");
                list.add("assets://second/romantic/image/img_romantic_3.jpg");
                list.add("assets://second/romantic/image/img_romantic_4.jpg");
                list.add("assets://second/romantic/image/img_romantic_5.jpg");
                list.add("assets://second/romantic/image/img_romantic_6.jpg");
                list.add("assets://second/romantic/image/img_romantic_7.jpg");
                list.add("assets://second/romantic/image/img_romantic_8.jpg");
                list.add("assets://second/romantic/image/img_romantic_9.jpg");
            }
        }
        return list;

    }


}
