// Part of the backend stand-in (see StubServer): the car picker's conditions, the cars of an area by
// those conditions, 10 a page, and their count.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PickApi {
    private static final int PAGE_SIZE = 10;
    // body keys that must equal the car's own
    private static final String[] KEYS = {"BrandId", "SeriesId", "VehicleTypeId", "GearboxId", "DriveId", "FuelTypeId", "VehicleStandardName"};
    private static final String[] ROW = {"VehicleId", "ActivityId", "ImgUrl", "TitleValue", "GuidePriceStr"};
    private final StubServer server;

    private PickApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        PickApi api = new PickApi(server);
        server.route("/Api/Vehicle/GetCondition", call -> api.conditions());
        server.route("/Api/V1C/GetVehicle", api::vehicles);
        server.route("/Api/Vehicle/GetSearchCount", call -> api.matching(call).size());
    }

    private Object conditions() {
        JSONObject data = new JSONObject(true);
        data.putAll(server.db.getJSONObject("carConditions"));
        JSONArray common = new JSONArray();
        for (int i = 0; i < server.table("brands").size(); i++) {
            if (server.table("brands").getJSONObject(i).getIntValue("IsCommon") == 1) {
                common.add(server.table("brands").get(i));
            }
        }
        JSONObject brands = new JSONObject(true);
        brands.put("CommonBrandSeries", common);
        brands.put("NormalBrandSeries", server.table("brands"));
        data.put("BrandSeries", brands);
        return data;
    }

    private Object vehicles(StubServer.Call call) {
        int page = Integer.parseInt(call.required("PageIndex", "页码不能为空"));
        List<JSONObject> cars = matching(call);
        JSONObject sort = StubServer.find(server.db.getJSONObject("carConditions").getJSONArray("IntelligentSort"),
                "Id", call.param("IntelligentSortId"));
        if (sort != null) {
            Comparator<JSONObject> order = Comparator.comparingDouble(car -> car.getDoubleValue(sort.getString("OrderBy")));
            cars.sort(sort.getBooleanValue("Desc") ? order.reversed() : order);
        }
        JSONArray vehicles = new JSONArray();
        for (JSONObject car : cars.subList(Math.min((page - 1) * PAGE_SIZE, cars.size()), Math.min(page * PAGE_SIZE, cars.size()))) {
            JSONObject row = new JSONObject(true);
            for (String key : ROW) {
                row.put(key, car.get(key));
            }
            vehicles.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("TotolCount", cars.size());
        data.put("Vehicles", vehicles);
        return data;
    }

    private List<JSONObject> matching(StubServer.Call call) {
        String area = call.param("AreaId");
        JSONObject price = call.body.getJSONObject("VehiclePrice");
        String search = call.param("SearchContent");
        List<JSONObject> found = new ArrayList<>();
        JSONArray cars = server.table("cars");
        for (int i = 0; i < cars.size(); i++) {
            JSONObject car = cars.getJSONObject(i);
            boolean match = area == null || car.getJSONArray("AreaIds").contains(area);
            for (String key : KEYS) {
                match &= call.param(key) == null || call.param(key).equals(car.getString(key));
            }
            double carPrice = car.getDoubleValue("GuidePriceStr");
            match &= price == null || (carPrice >= price.getDoubleValue("IntervalMinPrice") && carPrice < price.getDoubleValue("IntervalMaxPrice"));
            for (String word : search == null ? new String[0] : search.split("_")) {
                match &= car.getString("TitleValue").contains(word);
            }
            if (match) {
                found.add(car);
            }
        }
        return found;
    }
}
