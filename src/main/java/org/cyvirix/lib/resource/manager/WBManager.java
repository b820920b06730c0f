/*
 * Looks up WBRes entries by position or by name, and gives their count.
 */
package org.cyvirix.lib.resource.manager;

import org.cyvirix.lib.resource.WBRes;

public interface WBManager {
    int getCount();

    WBRes getRes(int pos);

    WBRes getRes(String name);

    boolean isRes(String name);
}
