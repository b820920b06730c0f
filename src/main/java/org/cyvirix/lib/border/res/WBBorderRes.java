package org.cyvirix.lib.border.res;

import org.cyvirix.lib.resource.WBImageRes;

/**
 * A border: a frame image laid over a photo, with its icon.
 */
public class WBBorderRes extends WBImageRes {
}
