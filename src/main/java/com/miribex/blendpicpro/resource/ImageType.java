package com.miribex.blendpicpro.resource;

/**
 * Selects between the paired icon and full-image path lists, which share counts and order.
 */
public enum ImageType {

    ICON, //图标

    IMAGE //原图

}
