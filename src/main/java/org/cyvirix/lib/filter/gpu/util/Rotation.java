/*
 * GPUImageRenderer.render turns the image by the quarter turns each value names.
 */
package org.cyvirix.lib.filter.gpu.util;

/**
 * Clockwise turns of the image, in this order.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
