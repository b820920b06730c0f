package com.miribex.blendpicpro.resource;

public enum ImageResType {


    MESTERY, //神秘
    MISS, //女神
    ROMANTIC, //浪漫
    /**
     * MYLOVE and ALL have no asset paths in AssetsRes, so they yield empty lists.
     */
    MYLOVE, //最爱
    ALL //所有

}
