package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * One attribute of a goods item (e.g. colour) with its values. selected and selectedSure are the
 * client's picked and confirmed value indexes.
 */
public class GoodsAttribute {
    public String attr_name;
    public List<GoodsParam> attr_value;
    public int selected;
    public int selectedSure;
}
