/*
 * Mode of the image bar; its item builder handles only FIRST and SECOND.
 */
package com.miribex.blendpicpro.custom.view.bar.second;

public enum ImageSelectType {
    ALL, FIRST, SECOND
}
