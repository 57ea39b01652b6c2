/*
 * Mutable holder for one order: setters store values unchanged and getters return them, with no
 * checks. Unset text fields stay null, and unset amount and count stay 0. Unlike OrderJsonBean,
 * amount is a double and count an int, so text such as "6" must be parsed to a number before it is
 * set.
 */
package com.tornemex.usrcck.model;

/**
 * The game's order, as ChannelImpl reads it and BstSDKManager turns it into a ProxyPay.
 */
public class OrderInfo {
    private String cpOrderID;
    /**
     * Held as a double, so an amount of 6 is stored as 6.0.
     */
    private double amount;
    private int count;
    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private String extrasParams;

    public double getAmount() {
        return amount;
    }

    public int getCount() {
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

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
