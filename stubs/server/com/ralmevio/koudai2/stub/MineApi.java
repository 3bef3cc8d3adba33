// Part of the backend stand-in (see StubServer): the user's favourites, reservations, coupons and points.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class MineApi {

    static void register(StubServer server) {
        server.route("/Api/V1C/GetCollection", call -> rowsOf(server.table("collections"), call));
        server.route("/Api/SaleMan/RemoveCollection", call -> {
            List<String> ids = Arrays.asList(call.required("CollectionIds", "请选择要删除的收藏对象").split(","));
            String userId = call.user().getString("Id");
            if (!server.table("collections").removeIf(row -> userId.equals(((JSONObject) row).getString("UserId"))
                    && ids.contains(((JSONObject) row).getString("CollectionId")))) {
                throw new StubServer.Failure("收藏不存在");
            }
            return null;
        });
        server.route("/Api/V2C/GetMyReservationOrder", call -> rowsOf(server.table("reservations"), call));
        server.route("/Api/SaleMan/MyCardCoupons", call -> {
            boolean invalid = "1".equals(call.param("IsInvalid"));
            JSONArray coupons = new JSONArray();
            for (Object row : rowsOf(server.table("coupons"), call)) {
                JSONObject coupon = (JSONObject) row;
                if (invalid == (coupon.getIntValue("IsUsed") == 1 || coupon.getIntValue("IsOverdue") == 1)) {
                    coupons.add(coupon);
                }
            }
            return coupons;
        });
        server.route("/Api/SaleMan/UseMyCardCoupon", call -> {
            JSONObject coupon = StubServer.find(rowsOf(server.table("coupons"), call), "Id", call.param("MyCardCouponID"));
            if (coupon == null) {
                throw new StubServer.Failure("卡券不存在");
            }
            if (coupon.getIntValue("IsUsed") == 1 || coupon.getIntValue("IsOverdue") == 1) {
                throw new StubServer.Failure("该卡券已失效");
            }
            coupon.put("IsUsed", 1);
            return null;
        });
        server.route("/Api/SaleMan/GetIntegralInfo", call -> {
            JSONArray rows = rowsOf(server.table("integrals"), call);
            int total = 0;
            for (Object row : rows) {
                total += ((JSONObject) row).getIntValue("Point");
            }
            JSONObject info = new JSONObject(true);
            info.put("TotalPoint", total);
            info.put("IntegralInfo", rows);
            return info;
        });
    }

    private static JSONArray rowsOf(JSONArray table, StubServer.Call call) {
        String userId = call.user().getString("Id");
        JSONArray rows = new JSONArray();
        for (Object row : table) {
            if (userId.equals(((JSONObject) row).getString("UserId"))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
