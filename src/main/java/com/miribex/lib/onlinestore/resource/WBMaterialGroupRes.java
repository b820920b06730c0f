/*
 * Holds a material group's display name, unique name and order, all set once by the constructor
 * and only read afterwards; getName and getGroupName return the same field.
 */
package com.miribex.lib.onlinestore.resource;

/**
 * The group an online material belongs to: its shown name, unique name and place in the group list.
 */
public class WBMaterialGroupRes {
    private String name;
    private String uniqueGroupName;
    private int groupOrder;

    public WBMaterialGroupRes(String name, String uniqueGroupName, int groupOrder) {
        this.name = name;
        this.uniqueGroupName = uniqueGroupName;
        this.groupOrder = groupOrder;
    }

    public String getName() {
        return name;
    }

    /**
     * The shown name, the same as getName().
     */
    public String getGroupName() {
        return name;
    }

    public String getUniqueGroupName() {
        return uniqueGroupName;
    }

    public int getGroupOrder() {
        return groupOrder;
    }
}
