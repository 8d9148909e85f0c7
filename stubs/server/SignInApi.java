// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: sign-in and registration.
package com.dorromex.yiguo.server;

/**
 * Sign-in and registration: SMS codes, SMS, password and one-click sign-in (an
 * unknown mobile signing in by SMS or one-click is registered), invitation codes, and
 * changing mobile or password.
 */
final class SignInApi {
    private static final String MOBILE_PATTERN = "1\\d{10}";
    /** Prefix of the one-click tokens the JVerification stand-in hands out. */
    static final String ONE_CLICK_TOKEN = "jv-";

    void register(BackendServer server) {
        server.handle("Public/get_sms_code", this::getSmsCode);
        server.handle("Public/login", this::smsLogin);
        server.handle("Public/account_login", this::passwordLogin);
        server.handle("Public/one_click_login", this::oneClickLogin);
        server.handle("User/check_invitation_code", this::checkInvitationCode);
        server.handle("User/edit_mobile", this::editMobile);
        server.handle("User/edit_password", this::editPassword);
    }

    /** type 1: code for signing in; type 2 (signed in): code for binding another mobile. */
    private ApiReply getSmsCode(ApiCall call) {
        String mobile = mobile(call);
        String type = call.param("type").isEmpty() ? SmsCodes.SIGN_IN : call.param("type");
        if (SmsCodes.BIND_MOBILE.equals(type)) {
            User user = call.user();
            if (mobile.equals(user.mobile)) {
                throw ApiReply.fail("新手机号不能与原手机号相同");
            }
            if (call.server().users().byMobile(mobile) != null) {
                throw ApiReply.fail("该手机号已被绑定");
            }
        } else if (!SmsCodes.SIGN_IN.equals(type)) {
            throw ApiReply.fail("验证码类型错误");
        }
        String code = call.server().smsCodes().issue(mobile, type);
        call.server().log("sms code for " + mobile + ": " + code);
        return ApiReply.ok("验证码已发送");
    }

    /** Signs in with the SMS code; a mobile not registered yet gets a new account (step 1). */
    private ApiReply smsLogin(ApiCall call) {
        String mobile = mobile(call);
        String code = call.required("sms_code", "请输入验证码");
        call.server().smsCodes().consume(mobile, SmsCodes.SIGN_IN, code);
        return signIn(call, registered(call, mobile));
    }

    private ApiReply passwordLogin(ApiCall call) {
        String mobile = mobile(call);
        String password = call.required("password", "请输入密码");
        User user = call.server().users().byMobile(mobile);
        if (user == null) {
            throw ApiReply.fail("该手机号未注册，请使用验证码登录");
        }
        if (!user.hasPassword()) {
            throw ApiReply.fail("该账号未设置密码，请使用验证码登录");
        }
        if (!user.checkPassword(password)) {
            throw ApiReply.fail("密码错误");
        }
        return signIn(call, user);
    }

    /**
     * The carrier's number check: the JVerification stand-in hands the token "jv-" + the device's
     * number, which stands for the number the carrier vouches for. An unknown number is registered.
     */
    private ApiReply oneClickLogin(ApiCall call) {
        String token = call.required("loginToken", "一键登录校验失败，请使用验证码登录");
        String mobile = token.startsWith(ONE_CLICK_TOKEN) ? token.substring(ONE_CLICK_TOKEN.length()) : "";
        if (!mobile.matches(MOBILE_PATTERN)) {
            throw ApiReply.fail("一键登录校验失败，请使用验证码登录");
        }
        return signIn(call, registered(call, mobile));
    }

    private ApiReply checkInvitationCode(ApiCall call) {
        User user = call.user();
        inviter(call, user, call.required("invitation_code", "请输入邀请码"));
        return ApiReply.ok("邀请码验证成功");
    }

    private ApiReply editMobile(ApiCall call) {
        User user = call.user();
        String mobile = mobile(call);
        String code = call.required("sms_code", "请输入验证码");
        User owner = call.server().users().byMobile(mobile);
        if (owner != null && owner != user) {
            throw ApiReply.fail("该手机号已被绑定");
        }
        call.server().smsCodes().consume(mobile, SmsCodes.BIND_MOBILE, code);
        call.server().users().changeMobile(user, mobile);
        return ApiReply.ok("绑定成功");
    }

    private ApiReply editPassword(ApiCall call) {
        User user = call.user();
        String password = call.required("password", "密码不能为空");
        String again = call.required("re_password", "确认密码不能为空");
        if (!password.equals(again)) {
            throw ApiReply.fail("两次输入的密码不一致");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw ApiReply.fail("密码长度为6-20位");
        }
        user.setPassword(password);
        return ApiReply.ok("密码设置成功");
    }

    /** The user whose invitation code this is; fails for an unknown code or the caller's own. */
    static User inviter(ApiCall call, User user, String code) {
        User inviter = call.server().users().byInvitationCode(code);
        if (inviter == null) {
            throw ApiReply.fail("邀请码不存在");
        }
        if (inviter == user) {
            throw ApiReply.fail("不能填写自己的邀请码");
        }
        return inviter;
    }

    /** The account of the mobile; a mobile not registered yet gets a new one (step 1). */
    private static User registered(ApiCall call, String mobile) {
        UserStore users = call.server().users();
        User user = users.byMobile(mobile);
        if (user == null) {
            user = users.create(mobile);
            call.server().log("registered user " + user.id + " for " + mobile);
        }
        return user;
    }

    private static String mobile(ApiCall call) {
        String mobile = call.required("mobile", "请输入手机号码");
        if (!mobile.matches(MOBILE_PATTERN)) {
            throw ApiReply.fail("请输入正确的手机号码");
        }
        return mobile;
    }

    private static ApiReply signIn(ApiCall call, User user) {
        if (user.disabled) {
            throw ApiReply.fail("账号已被禁用");
        }
        call.server().users().signIn(user);
        if (call.has("lng")) {
            user.lng = call.param("lng");
            user.lat = call.param("lat");
            user.locationCity = call.param("location_city");
        }
        if (call.has("unit_code")) {
            user.unitCode = call.param("unit_code");
        }
        return ApiReply.data("登录成功", Beans.signIn(user));
    }
}
