package com.selbenia.shop.ui.bean;

/**
 * An entry of the home menu: its position, icon and label.
 */
public class MineData {
    private int index;
    private int iconRes;
    private String name;

    public MineData(int index, int iconRes, String name) {
        this.index = index;
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
