/*
 * One margin log row: a change description, a time, an amount, and an int kind read from the
 * biaoshi key.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class MarginRecord {
    @SerializedName("biaoshi")
    private int expenseType;
    @SerializedName("change_desc")
    private String entry;
    @SerializedName("add_time")
    private String date;
    @SerializedName("supplier_bond")
    private String moneySum;

    /**
     * Builds a record locally from description, date and amount; expenseType is not set here and
     * stays 0.
     */
    public MarginRecord(String entry, String date, String moneySum) {
        this.entry = entry;
        this.date = date;
        this.moneySum = moneySum;
    }

    public String getEntry() {
        return entry;
    }

    public String getDate() {
        return date;
    }

    public String getMoneySum() {
        return moneySum;
    }

    public int getExpenseType() {
        return expenseType;
    }
}
