// Part of the backend stand-in (see StubServer): the home tab (banners, welfare centre, recommendations,
// promo state, sale areas), each user's messages with their read state, and the invitation to share.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeApi {
    private final StubServer server;

    private HomeApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        HomeApi api = new HomeApi(server);
        server.route("/Api/V2C/GetBanner", call -> server.table("banners"));
        server.route("/Api/V2C/GetWelfareCenter", call -> server.db.getJSONObject("welfareCenter"));
        server.route("/Api/V2C/GetRecommend", call -> server.db.getJSONObject("recommend"));
        server.route("/Api/V2C/FlowActivityState", call -> server.db.getInteger("flowActivityState"));
        server.route("/Api/VehicleArea/Index", call -> server.db.getJSONObject("areas"));
        server.route("/Api/Info/GetInfos", api::infos);
        server.route("/Api/Info/UnreadInfoCount", call -> api.unread(call.user().getString("Id")));
        server.route("/Api/Info/SetReadInfo", api::setRead);
        server.route("/Api/V2C/ShareInvitingFriend", api::invitation);
    }

    private JSONArray messagesOf(String userId, int type) {
        JSONArray rows = new JSONArray();
        for (Object row : server.table("messages")) {
            JSONObject message = (JSONObject) row;
            if (userId.equals(message.getString("UserId")) && (type == 0 || type == message.getIntValue("InfoType"))) {
                rows.add(message);
            }
        }
        return rows;
    }

    private Object infos(StubServer.Call call) {
        String userId = call.user().getString("Id");
        JSONObject data = new JSONObject(true);
        data.put("ActivityInfos", messagesOf(userId, 1));
        data.put("SystemInfos", messagesOf(userId, 2));
        return data;
    }

    private int unread(String userId) {
        int count = 0;
        for (Object message : messagesOf(userId, 0)) {
            count += ((JSONObject) message).getIntValue("IsRead") == 0 ? 1 : 0;
        }
        return count;
    }

    private Object setRead(StubServer.Call call) {
        JSONArray ids = call.body.getJSONArray("InfoIds");
        if (ids == null || ids.isEmpty()) {
            throw new StubServer.Failure("请选择消息");
        }
        for (Object message : messagesOf(call.user().getString("Id"), 0)) {
            if (ids.contains(((JSONObject) message).getString("Id"))) {
                ((JSONObject) message).put("IsRead", 1);
            }
        }
        return null;
    }

    private Object invitation(StubServer.Call call) {
        JSONObject data = new JSONObject(true);
        data.putAll(server.db.getJSONObject("invitation"));
        data.put("H5Url", invitationLink(server, call.user().getString("Id")));
        return data;
    }

    /** The H5 page a user invites friends with. */
    static String invitationLink(StubServer server, String userId) {
        return server.db.getJSONObject("invitation").getString("H5Url") + userId;
    }
}
