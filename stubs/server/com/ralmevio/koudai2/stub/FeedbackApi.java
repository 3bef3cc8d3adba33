// Part of the backend stand-in (see StubServer): the feedback types and the users' feedback, its images kept as uploads.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class FeedbackApi {

    static void register(StubServer server) {
        server.route("/Api/SaleMan/GetFeedbackType", call -> server.table("feedbackTypes"));
        server.route("/Api/SaleMan/PostFeedback", call -> {
            String userId = call.user().getString("Id");
            String typeId = call.required("FeedbackTypeId", "请选择问题类型");
            if (StubServer.find(server.table("feedbackTypes"), "Id", typeId) == null) {
                throw new StubServer.Failure("问题类型不存在");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("Id", server.newId("F"));
            feedback.put("UserId", userId);
            feedback.put("Type", call.param("Type"));
            feedback.put("FeedbackTypeId", typeId);
            feedback.put("FeedbackContent", call.required("FeedbackContent", "请详细描述您的问题"));
            feedback.put("ContactWay", call.param("ContactWay"));
            JSONArray images = new JSONArray();
            JSONArray sent = call.body.getJSONArray("FeedbackImgs");
            for (int i = 0; sent != null && i < sent.size(); i++) {
                images.add(server.keepImage(sent.getString(i)));
            }
            feedback.put("FeedbackImgs", images);
            server.table("feedbacks").add(feedback);
            return null;
        });
    }
}
