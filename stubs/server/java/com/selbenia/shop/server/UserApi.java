// Stand-in for the app's shop server: account endpoints (login, registration, SMS codes, articles, payment password).
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

/** Users live in the state's "users" list; sessions and SMS codes in the state. */
class UserApi {
    static void register(ShopServer s) {
        s.on("user/login_present_point", r -> {
            JSONObject u = r.user();
            String today = LocalDate.now().toString();
            if (today.equals(u.getString("login_point_day"))) {
                return r.okMsg("今日登录积分已领取", new JSONObject().fluentPut("points", 0));
            }
            int points = u.getIntValue("login_point");
            u.put("login_point_day", today);
            u.put("pay_points", u.getIntValue("pay_points") + points);
            return r.okMsg("每日登录赠送" + points + "积分", new JSONObject().fluentPut("points", points));
        });
        s.on("user/send_verification_code", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) return r.fail(400, "手机号码不能为空！");
            r.state().newCode(mobile);
            return r.okMsg("验证码已发送", null);
        });
        s.on("user/register", r -> {
            String mobile = r.param("mobile", "");
            String password = r.param("password", "");
            if (mobile.isEmpty() || password.isEmpty()) return r.fail(400, "手机号码和密码不能为空！");
            if (r.state().find("users", "mobile_phone", mobile) != null) return r.fail(400, "该手机号已注册");
            if (!r.state().takeCode(mobile, r.param("verification_code"))) return r.fail(400, "验证码错误");
            JSONObject u = new JSONObject(true);
            u.put("user_id", r.state().nextId("users", "user_id"));
            u.put("user_name", mobile);
            u.put("mobile_phone", mobile);
            u.put("password", password);
            u.put("pay_password", "");
            u.put("user_money", 0);
            u.put("valuecard_money", 0);
            u.put("pay_points", 0);
            u.put("login_point", 10);
            u.put("grade_id", "1");
            u.put("headimg", "images/user/" + u.getString("user_id") + ".png");
            u.put("invite_code", "SB" + mobile.substring(Math.max(0, mobile.length() - 6)));
            u.put("invitation_code", r.param("invitation_code", ""));
            JSONObject inviter = r.state().find("users", "invite_code", r.param("invitation_code", ""));
            u.put("parent_id", inviter == null ? "0" : inviter.getString("user_id"));
            u.put("reg_time", r.state().now());
            u.put("vip_quota", 0);
            u.put("agency_quota", 0);
            r.state().list("users").add(u);
            return r.okMsg("注册成功", userInfo(r, u));
        });
        s.on("user/login", r -> {
            JSONObject u = r.state().find("users", "mobile_phone", r.param("mobile", ""));
            if (u == null) return r.fail(400, "该手机号未注册");
            if (!u.getString("password").equals(r.param("password"))) return r.fail(400, "密码错误");
            return r.okMsg("登录成功", userInfo(r, u));
        });
        s.on("user/logout", r -> {
            r.user();
            r.state().logout(r.param("key"));
            return r.okMsg("已退出登录", null);
        });
        s.on("user/setting_article", r -> {
            JSONObject a = r.state().find("articles", "type", r.param("type", "agreement"));
            if (a == null) return r.fail(400, "没有这篇文章");
            return r.ok(new JSONObject(true).fluentPut("title", a.get("title")).fluentPut("content", a.get("content")));
        });
        s.on("user_security/send_auth_code", r -> {
            JSONObject u = r.user();
            r.state().newCode(u.getString("mobile_phone"));
            return r.okMsg("验证码已发送", null);
        });
        s.on("user_security/open_pay_password", r -> {
            JSONObject u = r.user();
            String password = r.param("password", "");
            if (password.isEmpty()) return r.fail(400, "支付密码不能为空！");
            if (!r.state().takeCode(u.getString("mobile_phone"), r.param("verification_code"))) return r.fail(400, "验证码错误");
            u.put("pay_password", password);
            return r.okMsg("支付密码设置成功", null);
        });
    }

    /** {user_info: {sesskey, cookies, user_id, user_name, user_grade}} for a new session of the user; grade 0 (普通会员) is the app's -1. */
    static JSONObject userInfo(Request r, JSONObject u) {
        String key = r.state().login(u);
        JSONObject info = new JSONObject(true);
        info.put("sesskey", key);
        info.put("cookies", "PHPSESSID=" + key);
        info.put("user_id", u.getString("user_id"));
        info.put("user_name", u.getString("user_name"));
        info.put("user_grade", "0".equals(u.getString("grade_id")) ? -1 : u.getIntValue("grade_id"));
        return new JSONObject().fluentPut("user_info", info);
    }
}
