// Part of the backend stand-in (see StubServer): a car's detail page (the car row of cars.json with the
// shared detail of detail.json, its conditions' names, its sale areas, the area's default store and the
// user's favourite), adding favourites and reservations to MineApi's tables, and the stores of an area.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CarDetailApi {
    private final StubServer server;

    private CarDetailApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        CarDetailApi api = new CarDetailApi(server);
        server.route("/Api/V1C/VehicleInfo", api::vehicleInfo);
        server.route("/Api/SaleMan/AddCollection", api::addCollection);
        server.route("/Api/V2C/ReservationOrder", api::reservationOrder);
        server.route("/Api/Vehicle/PickupPoint", call -> api.pickupPoints(call.required("AreaId", "请选择城市")));
    }

    private JSONObject car(StubServer.Call call) {
        JSONObject car = StubServer.find(server.table("cars"), "VehicleId", call.param("VehicleId"));
        if (car == null) {
            throw new StubServer.Failure("该车辆不存在或已下架");
        }
        JSONObject details = server.db.getJSONObject("carDetails").getJSONObject(car.getString("VehicleId"));
        JSONObject full = JSON.parseObject(server.db.getJSONObject("vehicleDetail").toJSONString());
        full.putAll(car);
        full.put("RetailPriceStr", car.getString("GuidePriceStr"));
        if (details != null) {
            full.putAll(details);
        }
        return full;
    }

    /** The Name of the condition whose Id the car has, from the picker's conditions. */
    private String conditionName(String list, String name, String id) {
        JSONObject item = StubServer.find(server.db.getJSONObject("carConditions").getJSONObject("Search").getJSONArray(list), "Id", id);
        return item == null ? "" : item.getString(name);
    }

    private Object vehicleInfo(StubServer.Call call) {
        JSONObject car = car(call);
        JSONObject vehicle = new JSONObject(true);
        for (String key : new String[]{"VehicleId", "ActivityId", "TitleValue", "GuidePriceStr", "RetailPriceStr", "SaleCount", "VehicleColors"}) {
            vehicle.put(key, car.get(key));
        }
        JSONObject image = new JSONObject();
        image.put("Id", "1");
        image.put("ImgUrl", car.getString("ImgUrl"));
        vehicle.put("NomalImgs", new JSONArray().fluentAdd(image));
        vehicle.put("DefaultImg", image.clone());
        JSONArray sales = server.db.getJSONObject("dealerOnSales").getJSONArray(car.getString("VehicleId"));
        for (Object item : vehicle.getJSONArray("VehicleColors")) {
            JSONObject color = (JSONObject) item;
            JSONObject sale = sales == null ? null : StubServer.find(sales, "ColorId", color.getString("ColorId"));
            color.putAll(sale != null ? sale : new JSONObject().fluentPut("CurrentColorPriceStr", car.getString("RetailPriceStr")));
        }
        for (Object row : server.table("collections")) {
            JSONObject collection = (JSONObject) row;
            if (collection.getString("UserId").equals(call.userId) && collection.getString("VehicleId").equals(car.getString("VehicleId"))) {
                vehicle.put("CollectionId", collection.getString("CollectionId"));
            }
        }
        JSONObject stores = pickupPoints(call.param("AreaId") == null ? "" : call.param("AreaId"));
        if (stores.getIntValue("TotalCount") > 0) {
            JSONObject store = (JSONObject) stores.getJSONArray("PickupPoints").getJSONObject(0).clone();
            store.put("Count", stores.getIntValue("TotalCount"));
            vehicle.put("DefaultPickupPoint", store);
        }

        JSONObject baseInfo = car.getJSONObject("VehicleBaseInfo");
        for (Object brand : server.table("brands")) {
            for (Object dealer : ((JSONObject) brand).getJSONArray("BrandDealerSeries")) {
                if (StubServer.find(((JSONObject) dealer).getJSONArray("Series"), "Id", car.getString("SeriesId")) != null) {
                    baseInfo.put("P2", ((JSONObject) dealer).getString("DealerName"));
                }
            }
        }
        baseInfo.put("P3", conditionName("VehicleTypes", "VehicleTypeName", car.getString("VehicleTypeId")));
        baseInfo.put("P4", conditionName("Gearboxs", "GearboxName", car.getString("GearboxId")));
        baseInfo.put("P39", conditionName("FuelType", "FuelTypeName", car.getString("FuelTypeId")));
        baseInfo.put("NationalStandard", car.getString("VehicleStandardName"));
        JSONArray saleAreas = new JSONArray();
        for (Object areaId : car.getJSONArray("AreaIds")) {
            saleAreas.add(StubServer.find(server.db.getJSONObject("areas").getJSONArray("NormalAreas"), "Id", (String) areaId));
        }
        baseInfo.put("SaleAreas", saleAreas);
        JSONObject engine = car.getJSONObject("VehicleConfigInfo").getJSONObject("EngineConfigInfo");
        engine.put("P39", baseInfo.getString("P39"));
        engine.put("P44", car.getString("VehicleStandardName"));

        JSONObject data = new JSONObject(true);
        data.put("Vehicle", vehicle);
        data.put("VehicleBaseInfo", baseInfo);
        data.put("VehicleConfigInfo", car.getJSONObject("VehicleConfigInfo"));
        data.put("BuyVehicleExplainUrl", car.getString("BuyVehicleExplainUrl") + "?VehicleId=" + car.getString("VehicleId"));
        return data;
    }

    private Object addCollection(StubServer.Call call) {
        String userId = call.user().getString("Id");
        JSONObject car = car(call);
        JSONObject row = new JSONObject(true);
        row.put("CollectionId", server.newId("C"));
        row.put("UserId", userId);
        row.put("VehicleId", car.getString("VehicleId"));
        row.put("ActivityId", call.param("ActivityId") == null ? "" : call.param("ActivityId"));
        for (String key : new String[]{"TitleValue", "ImgUrl", "RetailPriceStr", "GuidePriceStr"}) {
            row.put(key, car.getString(key));
        }
        server.table("collections").add(row);
        return row.getString("CollectionId");
    }

    private Object reservationOrder(StubServer.Call call) {
        String userId = call.user().getString("Id");
        JSONObject car = car(call);
        JSONObject color = StubServer.find(car.getJSONArray("VehicleColors"), "ColorId", call.param("VehicleColorId"));
        JSONObject row = new JSONObject(true);
        row.put("UserId", userId);
        row.put("VehicleId", car.getString("VehicleId"));
        for (String key : new String[]{"ImgUrl", "TitleValue"}) {
            row.put(key, car.getString(key));
        }
        row.put("ColorName", color == null ? "" : color.getString("Color"));
        row.put("GuidePriceStr", car.getString("GuidePriceStr"));
        row.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        server.table("reservations").add(row);
        return null;
    }

    private JSONObject pickupPoints(String areaId) {
        JSONArray stores = new JSONArray();
        for (Object store : server.table("pickupPoints")) {
            if (areaId.equals(((JSONObject) store).getString("AreaId"))) {
                stores.add(store);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("TotalCount", stores.size());
        data.put("PickupPoints", stores);
        return data;
    }
}
