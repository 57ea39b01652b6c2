/*
 * Builds JSON request bodies for login, role update and order creation, and sends them to actions
 * under fx_domain. post runs the blocking HttpUnit.Post on a new thread and passes its result
 * string to the caller's callback on mActivity's UI thread. Both public fields must be set before
 * a request: fx_domain prefixes every path and mActivity carries the thread switch. Every body
 * carries "plat" = "android". An exception while building a body is printed and the request is
 * skipped, so that callback is never called.
 */
package com.tornemex.proxy;

import android.app.Activity;

import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.HttpUnit;

import java.util.Map;

import org.json.JSONObject;

public class ProxyHttpHelp {

    /**
     * Must be non-null when a request finishes, because the result is handed back through its
     * runOnUiThread.
     */
    public Activity mActivity;
    /**
     * Concatenated directly in front of "/fxserver/unify.ashx?action=...", with no slash handling.
     */
    public String fx_domain;

    /**
     * Starts one new thread per call with no pooling or queueing, so concurrent requests finish
     * and call back in any order.
     */
    public void post(final String url, final JSONObject jsonObject, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread by running inside the worker.
                final String result = HttpUnit.Post(url, jsonObject);
                // Moves the callback to the UI thread so callback code may touch views or show
                // dialogs directly.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Body layout: top-level "plat" plus every kv entry, a nested "gamerole" object and a nested
     * "orderinfo" object. kv entries are put after "plat", so a kv key "plat" replaces it. A null
     * role or pay throws inside the try and no request is sent.
     */
    public void postCreateOrder(ProxyRole role, ProxyPay pay, Map<String, String> kv, HttpCallback callback) {
        try {
            JSONObject o = new JSONObject();
            o.put("plat", "android");
            // A null or empty kv adds nothing beyond "plat".
            if(kv!=null&&!kv.isEmpty()){
                for (Map.Entry<String, String> entry : kv.entrySet()) {
                    o.put( entry.getKey(), entry.getValue());
                }
            }
            // org.json drops a key whose value is null, so role fields never set (for example
            // partyid) are left out of the body, while defaulted getters such as getRolelevel
            // always send a value.
            JSONObject r = new JSONObject();
            r.put("serverid", role.getServerid());
            r.put("servername", role.getServername());
            r.put("roleid", role.getRoleid());
            r.put("rolename", role.getRolename());
            r.put("rolebalance", role.getRolebalance());
            r.put("viplevel", role.getViplevel());
            r.put("rolelevel", role.getRolelevel());
            r.put("partyid", role.getPartyid());
            r.put("partyname", role.getPartyname());
            r.put("rolegender", role.getRolegender());
            r.put("rolepower", role.getRolepower());
            r.put("partyroleid", role.getPartyroleid());
            r.put("partyrolename", role.getPartyrolename());
            r.put("professionid", role.getProfessionid());
            r.put("profession", role.getProfession());
            r.put("friendlist", role.getFriendlist());
            o.put("gamerole", r);

            JSONObject p = new JSONObject();
            // Logs the CP order id at error level so it shows even when lower levels are filtered.
            BstLog.e("bstsdk", "getCpOrderID -- id:" + pay.getCp_order_id());
            p.put("cp_order_id", pay.getCp_order_id());
            p.put("order_amount", pay.getOrder_amount());
            p.put("goods_name", pay.getGoods_name());
            p.put("goods_desc", pay.getGoods_desc());
            // Sent as "extras_params", while ProxyPay.toString writes the same value as
            // "extrasParams".
            p.put("extras_params", pay.getExtrasParams());
            p.put("goods_id", pay.getGoods_id());
            p.put("gamecount", pay.getGamecount());
            o.put("orderinfo", p);

            BstLog.i("bstsdk", "HttpHelp - postCreateOrder:" + o.toString());

            post(fx_domain + "/fxserver/unify.ashx?action=create_order", o, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the channel uid as "subuid" and the extra data as "subextra"; the token held in
     * ProxyLoginInfo is not part of this body.
     */
    public void postLogin(String gameId, String merchantId, ProxyLoginInfo info, HttpCallback callback) {
        try {
            JSONObject o = new JSONObject();
            o.put("fx_game_id", gameId);
            o.put("fx_merchant_id", merchantId);
            o.put("plat", "android");
            o.put("subuid", info.getUid());
            o.put("subextra", info.getExt());

            BstLog.i("bstsdk", "HttpHelp - postLogin:" + o.toString());

            post(fx_domain + "/fxserver/unify.ashx?action=login", o, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same "gamerole" layout as postCreateOrder plus the account fid; the role's
     * eventname is not sent.
     */
    public void postRole(String gameId, String merchantId, String fid, ProxyRole role, HttpCallback callback) {
        try {
            JSONObject o = new JSONObject();
            o.put("fx_game_id", gameId);
            o.put("fx_merchant_id", merchantId);
            o.put("fid", fid);
            o.put("plat", "android");
            JSONObject r = new JSONObject();
            r.put("serverid", role.getServerid());
            r.put("servername", role.getServername());
            r.put("roleid", role.getRoleid());
            r.put("rolename", role.getRolename());
            r.put("rolebalance", role.getRolebalance());
            r.put("viplevel", role.getViplevel());
            r.put("rolelevel", role.getRolelevel());
            r.put("partyid", role.getPartyid());
            r.put("partyname", role.getPartyname());
            r.put("rolegender", role.getRolegender());
            r.put("rolepower", role.getRolepower());
            r.put("partyroleid", role.getPartyroleid());
            r.put("partyrolename", role.getPartyrolename());
            r.put("professionid", role.getProfessionid());
            r.put("profession", role.getProfession());
            r.put("friendlist",role.getFriendlist());
            o.put("gamerole", r);

            BstLog.i("bstsdk", "HttpHelp - postRole:" + o.toString());

            post(fx_domain + "/fxserver/unify.ashx?action=uprole", o, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the raw reply string on the UI thread; parsing and status checks are left to the
     * implementer.
     */
    public interface HttpCallback {
        void onResult(String result);
    }
}
