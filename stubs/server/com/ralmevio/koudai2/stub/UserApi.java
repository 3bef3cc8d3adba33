// Part of the backend stand-in (see StubServer): the user's own information.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONObject;

public class UserApi {

    static void register(StubServer server) {
        server.route("/Api/V2C/UpdateCustomerInfo", call -> {
            JSONObject user = call.user();
            String name = call.param("CustomerName");
            if (name != null && !name.trim().isEmpty()) {
                user.put("CustomerName", name.trim());
            }
            String photo = call.param("HeadPhoto");
            if (photo != null && !photo.isEmpty()) {
                user.put("HeadPhotoUrl", server.keepImage(photo));
            }
            return user;
        });
    }
}
