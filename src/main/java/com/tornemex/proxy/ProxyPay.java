/*
 * Holds one payment: order fields filled by the game, plus fx_order_id, sign and timestamp copied
 * in from the server's create-order reply. toString writes the fields to JSON for logging and
 * falls back to Object.toString on a JSON error. getGoods_desc falls back to the goods name when
 * no description is set.
 */
package com.tornemex.proxy;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProxyPay {

    // 服务器生成的订单号
    private String fx_order_id;
    // 合作商订单号
    private String cp_order_id;
    // 充值金额
    private double order_amount;
    /**
     * Also used as the description when goods_desc is null or empty.
     */
    private String goods_name;
    // 描述信息
    private String goods_desc;
    // 扩展参数
    private String extrasParams;
    // 游戏内商品id
    private String goods_id;
    // 游戏内商品数量默认一个
    private int gamecount = 1;
    // 签名
    private String sign;
    // 时间戳
    private String timestamp;

    /**
     * Returns def when data is null or "", otherwise data unchanged.
     */
    private String fmtNull(String data, String def) {
        return TextUtils.isEmpty(data) ? def : data;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getFx_order_id() {
        return fx_order_id;
    }

    public int getGamecount() {
        return gamecount;
    }

    public String getGoods_desc() {
        // Example: goods_desc "" and goods_name "Gem pack" gives "Gem pack"; both empty gives "".
        return fmtNull(goods_desc, goods_name);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setFx_order_id(String fx_order_id) {
        this.fx_order_id = fx_order_id;
    }

    public void setGamecount(int gamecount) {
        this.gamecount = gamecount;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private String json;

    @Override
    public String toString() {
        try {
            JSONObject o = new JSONObject();
            o.put("cp_order_id", getCp_order_id());
            o.put("sign", getSign());
            o.put("fx_order_id", getFx_order_id());
            // JSONObject rejects NaN or infinite doubles with JSONException, so such an amount
            // sends toString to the Object.toString fallback.
            o.put("order_amount", getOrder_amount());
            o.put("goods_name", getGoods_name());
            o.put("goods_desc", getGoods_desc());
            o.put("extrasParams", getExtrasParams());
            o.put("goods_id", getGoods_id());
            o.put("gamecount", getGamecount());
            o.put("timestamp", getTimestamp());
            return o.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
