/*
 * One parameter row from getParameters, pairing attr_name with attr_value as type and content
 * strings.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class GoodsParameters {
    @SerializedName("attr_name")
    private String parametersType;
    @SerializedName("attr_value")
    private String parametersContent;

    public String getParametersType() {
        return parametersType;
    }

    public String getParametersContent() {
        return parametersContent;
    }
}
