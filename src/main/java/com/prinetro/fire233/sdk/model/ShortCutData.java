package com.prinetro.fire233.sdk.model;

/**
 * Arguments of a home-screen shortcut, sent to the "ShortCut" service as JSON.
 */
public class ShortCutData {
    public String name;
    public String url;
    public String logoUrl;
}
