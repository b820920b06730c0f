/*
 * Describes a resource group with a display name, a unique name and an order number. All three are
 * filled in through setters after the empty constructor. Equality depends on the unique name
 * alone.
 */
package com.miribex.blendpicpro.resource;

import org.cyvirix.lib.resource.WBRes;

public class GroupRes extends WBRes {
    private String groupName;
    private String groupUniqueName;
    /**
     * Defaults to 0 until setGroupOrder is called.
     */
    private int groupOrder;

    public GroupRes() {

    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupUniqueName(String groupUniqueName) {
        this.groupUniqueName = groupUniqueName;
    }

    public String getGroupUniqueName() {
        return this.groupUniqueName;
    }

    public void setGroupOrder(int order) {
        groupOrder = order;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    @Override
    public String getType() {
        return "GroupRes";
    }

    /**
     * Two groups are equal exactly when their unique names match by String.equals. Group name and
     * order are ignored, and any object that is not a GroupRes is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupRes) {
            return groupUniqueName.equals(((GroupRes) o).getGroupUniqueName());
        }
        return false;
    }
}
