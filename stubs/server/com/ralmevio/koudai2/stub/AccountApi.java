// Part of the backend stand-in (see StubServer): SMS codes, login and registration, and each user's QR code.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AccountApi {
    private final StubServer server;
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** What the SMS gateway sent, one "phone code" line a message. */
    public final List<String> smsLog = new ArrayList<>();

    private AccountApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        AccountApi api = new AccountApi(server);
        server.accounts = api;
        for (Object user : server.table("users")) {
            api.giveQrCode((JSONObject) user);
        }
        server.route("/Api/V1C/Send", api::send);
        server.route("/Api/VerifyCode/CheckVerifyCode", call -> {
            api.checkCode(call.required("CellNo", "请输入手机号"), call.param("VerifyCode"));
            return null;
        });
        server.route("/Api/V2C/Login", api::login);
        server.route("/Api/SaleMan/CustomerRegister", api::customerRegister);
    }

    /** Makes the user's QR code of their invitation link and serves it as a PNG under /Upload/. */
    private void giveQrCode(JSONObject user) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(HomeApi.invitationLink(server, user.getString("Id")), BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            user.put("CustomerQRcodeUrl", server.keep("QR" + user.getString("Id") + ".png", png.toByteArray()));
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object send(StubServer.Call call) {
        String phone = call.required("CellNo", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Failure("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        smsLog.add(phone + " " + code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
        return null;
    }

    /** The code last sent to this phone. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new StubServer.Failure("验证码错误");
        }
    }

    private Object login(StubServer.Call call) {
        String phone = call.required("PhoneNum", "请输入手机号");
        checkCode(phone, call.param("VerifyCode"));
        JSONObject user = StubServer.find(server.table("users"), "PhoneNum", phone);
        if (user == null) {
            throw new StubServer.Failure("该手机号未注册");
        }
        codes.remove(phone);
        return user;
    }

    private Object customerRegister(StubServer.Call call) {
        String phone = call.required("CellNo", "请输入手机号");
        checkCode(phone, call.param("VerifyCode"));
        String name = call.required("SaleName", "请输入真实姓名");
        if (StubServer.find(server.table("users"), "PhoneNum", phone) != null) {
            throw new StubServer.Failure("该手机号已注册");
        }
        JSONObject user = new JSONObject(true);
        user.put("Id", server.newId("U"));
        user.put("PhoneNum", phone);
        user.put("CustomerName", name);
        user.put("HeadPhotoUrl", "");
        giveQrCode(user);
        server.table("users").add(user);
        codes.remove(phone);
        return user;
    }
}
