/*
 * Slider targets: NONE first, then the fourteen adjustments in the same order that AdjustAdapter
 * lists them.
 */
package org.cyvirix.photoeditor.view;

/**
 * Which adjustment EditFilterView's slider drives; NONE drives the preset filter's mix.
 */
public enum AdjustMode {
    NONE, BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, TEMPERATURE, SHARPEN, GAMMA, HUE, SHADOW,
    HIGHLIGHT, RCHANNEL, GCHANNEL, BCHANNEL, VIGNEETE
}
