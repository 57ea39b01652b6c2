/*
 * Gson fills the private fields from JSON keys of the same names; a missing key leaves its field
 * null, and there are no setters. With the example's order, amount reads "6" and count "1", while
 * goodsDesc and extrasParams stay null.
 */
package com.torsatro.gamesdk.channel;

/**
 * The game's order JSON, read by Gson. Amount and count arrive as text.
 */
public class OrderJsonBean {
    private String cpOrderID;
    private String amount;
    private String count;
    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private String extrasParams;
    private String timestamp;
    private String sign;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
