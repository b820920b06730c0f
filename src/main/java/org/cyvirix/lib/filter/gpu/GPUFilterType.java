/*
 * Names the filters GPUFilterFactory can build; NOFILTER reaches the factory's default branch.
 */
package org.cyvirix.lib.filter.gpu;

/**
 * The filters GPUFilterFactory makes: none, the blends (a second image over the first) and the
 * preset looks.
 */
public enum GPUFilterType {
    NOFILTER, BLEND_NORMAL, BLEND_SCREEN, POPART, GRAYSCALE, WARM, VIGNETTE
}
