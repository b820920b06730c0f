/*
 * Five constants naming save-directory choices, with no behaviour attached.
 */
package com.miribex.blendpicpro.save;

public enum SaveDIR {
    DCIM,
    SDROOT,
    APPDIR,
    PICTURES,
    PICTURESAPPDIR
}
