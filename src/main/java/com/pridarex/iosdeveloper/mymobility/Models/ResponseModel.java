package com.pridarex.iosdeveloper.mymobility.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pridarex.iosdeveloper.mymobility.State;

import java.util.List;

/**
 * Gson model of a fleet chart reply: the envelope with its list of State rows.
 */
public class ResponseModel {

    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("Object")
    @Expose
    private List<State> object;

    public String getCode() {
        return code;
    }

    public List<State> getObject() {
        return object;
    }
}
