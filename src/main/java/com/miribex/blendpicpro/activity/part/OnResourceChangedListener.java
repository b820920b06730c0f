/*
 * Callback contract between resource bars such as ViewSelectorImage and the editor, which receives
 * each choice and the confirm tap.
 */
package com.miribex.blendpicpro.activity.part;

import org.cyvirix.lib.resource.WBRes;

/**
 * Told when a resource bar picks a resource (type is its getType(), pos its place in the bar) and
 * when the bar is confirmed.
 */
public interface OnResourceChangedListener {
    void resourceChanged(WBRes res, String type, int pos);

    void resourceConfirm();
}
