// Part of the backend stand-in (see StubServer): the user's orders (table "orders"), paged by status,
// their details, and the ID-card photos completed on them.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OrdersApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        server.route("/Api/V1C/GetOrders", call -> {
            String userId = call.user().getString("Id");
            String status = call.param("OrderSatus");
            JSONArray orders = new JSONArray();
            for (Object row : server.table("orders")) {
                JSONObject order = (JSONObject) row;
                if (userId.equals(order.getString("UserId"))
                        && (status == null || status.isEmpty() || status.equals(order.getString("OrderSatus")))) {
                    orders.add(order);
                }
            }
            orders.sort((a, b) -> ((JSONObject) b).getString("CreateTime").compareTo(((JSONObject) a).getString("CreateTime")));
            int page = call.param("PageIndex") == null ? 1 : Integer.parseInt(call.param("PageIndex"));
            JSONObject data = new JSONObject(true);
            data.put("TotalCount", orders.size());
            data.put("Orders", new JSONArray(orders.subList(Math.min(orders.size(), (page - 1) * PAGE_SIZE),
                    Math.min(orders.size(), page * PAGE_SIZE))));
            return data;
        });
        server.route("/Api/V1C/GetOrderInfo", call -> order(server, call));
        server.route("/Api/V1C/GetOrderCardIdImgs", call -> {
            JSONObject data = new JSONObject(true);
            data.put("CustomerCardIdImgs", order(server, call).getJSONObject("CustomerCardIdImgs"));
            return data;
        });
        server.route("/Api/V1C/PrefectedOrderInfo", call -> {
            JSONObject order = order(server, call);
            JSONObject cards = order.getJSONObject("CustomerCardIdImgs");
            if (cards == null) {
                cards = new JSONObject(true);
                order.put("CustomerCardIdImgs", cards);
            }
            JSONArray deleted = call.body.getJSONArray("DeleteCardIds");
            for (String side : new String[]{"CardPositive", "CardNegative"}) {
                if (deleted != null && deleted.contains(cards.getString(side + "Id"))) {
                    cards.put(side + "Id", "");
                    cards.put(side + "Url", "");
                }
                String photo = call.param(side);
                if (photo != null && !photo.isEmpty()) {
                    cards.put(side + "Id", server.newId("P"));
                    cards.put(side + "Url", server.keepImage(photo));
                }
            }
            return null;
        });
    }

    /** The user's order that the request names. */
    private static JSONObject order(StubServer server, StubServer.Call call) {
        String orderId = call.required("OrderId", "订单不存在");
        JSONObject order = StubServer.find(server.table("orders"), "OrderId", orderId);
        if (order == null || !call.user().getString("Id").equals(order.getString("UserId"))) {
            throw new StubServer.Failure("订单不存在");
        }
        return order;
    }
}
