// Part of the backend stand-in (see StubServer): the purchase form's check of the customer's phone
// (the SMS code sent to it, and the ID-card photos kept from the customer's orders) and the order it
// creates in OrdersApi's table, its new photos kept as uploads.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyApi {

    static void register(StubServer server) {
        server.route("/Api/Order/CheckCustomerCellNo", call -> {
            String phone = call.required("CellNo", "请输入手机号");
            server.accounts.checkCode(phone, call.param("VerifyCode"));
            return storedCards(server, phone);
        });
        server.route("/Api/V1C/Create", call -> {
            String userId = call.user().getString("Id");
            JSONObject car = StubServer.find(server.table("cars"), "VehicleId", call.param("VehicleId"));
            if (car == null) {
                throw new StubServer.Failure("该车辆不存在或已下架");
            }
            JSONObject store = StubServer.find(server.table("pickupPoints"), "PickupPointId", call.param("PickupPointId"));
            if (store == null) {
                throw new StubServer.Failure("请选择门店");
            }
            JSONObject color = StubServer.find(server.db.getJSONObject("vehicleDetail").getJSONArray("VehicleColors"),
                    "ColorId", call.param("VehicleColorId"));
            Date now = new Date();
            JSONObject order = new JSONObject(true);
            order.put("OrderId", server.newId("O"));
            order.put("UserId", userId);
            order.put("OrderNO", "KD" + new SimpleDateFormat("yyyyMMdd").format(now)
                    + String.format("%04d", server.table("orders").size() + 1));
            order.put("OrderSatus", 1);
            order.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
            order.put("VehicleId", car.getString("VehicleId"));
            order.put("ImgUrl", car.getString("ImgUrl"));
            order.put("TitleValue", car.getString("TitleValue"));
            order.put("ColorName", color == null ? "" : color.getString("Color"));
            order.put("GuidePriceStr", car.getString("GuidePriceStr"));
            order.put("ActualPriceStr", call.param("ActualPrice"));
            order.put("OrderCount", Integer.parseInt(call.param("OrderCount")));
            order.put("CutomerName", call.required("CustomerName", "请输入姓名"));
            String phone = call.required("CustomerCellNo", "请输入手机号");
            order.put("CellNo", phone);
            order.put("PickUpPointName", store.getString("PickupPointName"));
            order.put("CustomerRemarks", call.param("CustomerRemarks"));
            order.put("ContactTime", "");
            order.put("PickupTime", "");
            // a photo the customer already has on file is not sent again
            JSONObject cards = (JSONObject) storedCards(server, phone).clone();
            for (String side : new String[]{"CardPositive", "CardNegative"}) {
                String photo = call.param(side);
                if (photo != null && !photo.isEmpty()) {
                    cards.put(side + "Id", server.newId("P"));
                    cards.put(side + "Url", server.keepImage(photo));
                }
            }
            order.put("CustomerCardIdImgs", cards);
            order.put("OrderContractUrls", new JSONArray());
            server.table("orders").add(order);
            return order.getString("OrderId");
        });
    }

    /** The ID-card photos of the customer's newest order that has any. */
    private static JSONObject storedCards(StubServer server, String phone) {
        JSONObject newest = null;
        for (Object row : server.table("orders")) {
            JSONObject order = (JSONObject) row;
            JSONObject cards = order.getJSONObject("CustomerCardIdImgs");
            if (phone.equals(order.getString("CellNo"))
                    && !(cards.getString("CardPositiveUrl") + cards.getString("CardNegativeUrl")).isEmpty()
                    && (newest == null || order.getString("CreateTime").compareTo(newest.getString("CreateTime")) > 0)) {
                newest = order;
            }
        }
        if (newest != null) {
            return newest.getJSONObject("CustomerCardIdImgs");
        }
        JSONObject none = new JSONObject(true);
        for (String key : new String[]{"CardPositiveId", "CardPositiveUrl", "CardNegativeId", "CardNegativeUrl"}) {
            none.put(key, "");
        }
        return none;
    }
}
