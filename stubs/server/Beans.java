// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: reply beans.
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * The JSON objects of the app's reply beans, built from a user. Every field the bean declares is
 * present and non-null (the beans are Kotlin classes with non-null fields).
 */
final class Beans {
    private Beans() {
    }

    /** CodeLoginBean / PWLoginBean / OneLoginBean. */
    static Map<String, Object> signIn(User u) {
        return obj("id", u.id, "token", u.token, "username", u.mobile, "nick_name", u.nickName,
                "sex", u.sex, "photo_path", u.photoPath, "birthday", u.birthday, "step", String.valueOf(u.step),
                "emchat_username", u.emchatUsername, "emchat_password", u.emchatPassword);
    }

    /** LoginBean (improve_second / improve_three). */
    static Map<String, Object> login(UserStore users, User u, long now) {
        User inviter = users.byId(u.inviterId);
        return obj("id", u.id, "token", u.token, "username", u.mobile, "nick_name", u.nickName,
                "nick_id", u.id, "sex", u.sex, "age", u.age(now), "birthday", u.birthday, "phone", u.mobile,
                "photo_path", u.photoPath, "app_logo", "", "emchat_username", u.emchatUsername,
                "emchat_password", u.emchatPassword, "invitation_code", u.invitationCode,
                "union_invitation_code", inviter == null ? "" : inviter.invitationCode,
                "vip_grade", "1".equals(u.isVip(now)) ? "1" : "0", "rose_value", String.valueOf(u.integral),
                "is_server", "0", "disabled", u.disabled ? "1" : "0", "alter_status", "0", "alter_remark", "");
    }

    /** LoginInfoBean (get_improve_first). */
    static Map<String, Object> profileForms(User u) {
        return obj("id", u.id, "nick_name", u.nickName, "photo_path", u.photoPath, "sex", u.sex,
                "city_name", u.cityName(), "birthday", u.birthday, "height", u.height, "weight", u.weight,
                "work", u.work, "annual_income", u.annualIncome, "body", u.body, "program_type", u.programType,
                "expected_object", u.expectedObject, "slogan", u.slogan);
    }

    /** MyInfoBean and PersonCentorBean (personal_center); diamond_num is a number, which both read. */
    static Map<String, Object> personalCenter(User u, long now) {
        String vip = u.isVip(now);
        String vipText;
        if ("1".equals(vip)) {
            vipText = "会员有效期至" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(u.vipUntil));
        } else if ("2".equals(vip)) {
            vipText = "会员已过期，续费继续享受特权";
        } else {
            vipText = "开通会员，畅享更多特权";
        }
        String state = u.isState();
        String stateText;
        switch (state) {
            case "1":
                stateText = "已通过真人认证";
                break;
            case "3":
                stateText = "已通过女神认证";
                break;
            case "4":
                stateText = "已通过男神认证";
                break;
            default:
                stateText = "完成真人认证，获得更多关注";
        }
        return obj("id", u.id, "nick_name", u.nickName, "photo_path", u.photoPath, "sex", u.sex,
                "birthday", u.birthday, "city_name", u.cityName(), "work", u.work, "diamond_num", u.diamonds,
                "integral_num", String.valueOf(u.integral), "emchat_username", u.emchatUsername,
                "emchat_password", u.emchatPassword, "is_photo", u.isPhoto, "is_album", u.isAlbum,
                "agent_num", u.agentMoney, "appointment_num", String.valueOf(u.appointmentNum),
                "show_num", String.valueOf(u.showNum), "dynamic_num", String.valueOf(u.dynamicNum),
                "album_num", String.valueOf(u.albumNum), "is_state", state, "is_vip", vip,
                "state_text", stateText, "vip_text", vipText, "is_eject", "0", "eject_text", "");
    }

    /** MyInfoBean2 (personal_data): the profile with the user's picks as lists. */
    static Map<String, Object> personalData(User u) {
        List<Map<String, Object>> cities = new ArrayList<>();
        for (User.City city : u.cities) {
            cities.add(obj("code", city.code, "name", city.name));
        }
        return obj("nick_name", u.nickName, "photo_path", u.photoPath, "sex", u.sex, "birthday", u.birthday,
                "city_name", u.cityName(), "height", u.height, "weight", u.weight, "work", u.work,
                "annual_income", u.annualIncome, "body", u.body, "slogan", u.slogan, "is_photo", u.isPhoto,
                "expected_object", u.expectedObject, "program_type", u.programType,
                "body_list", split(u.body), "city_list", cities,
                "expected_object_list", split(u.expectedObject), "program_typ_list", split(u.programType));
    }

    /** SettingBean (get_set_info). */
    static Map<String, Object> settings(User u) {
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String price : Lookups.ALBUM_PRICES) {
            prices.add(obj("is_select", price.equals(u.albumPrice) ? "1" : "0", "name", price + "果币", "price", price));
        }
        return obj("album_price", u.albumPrice, "album_price_list", prices, "is_album", u.isAlbum,
                "is_apply", u.isApply, "is_auth_video", u.isAuthVideo,
                "is_custom", Lookups.ALBUM_PRICES.contains(u.albumPrice) ? "0" : "1",
                "is_distance", u.isDistance, "record_number", String.valueOf(u.burnedCount), "sex", u.sex);
    }

    /** MessageStringBean (Push/get_setting_info). */
    static Map<String, Object> pushSettings(User u) {
        Map<String, Object> bean = obj("id", u.id, "member_id", u.id);
        bean.putAll(u.pushSettings);
        return bean;
    }

    /** ZRBean (get_auth_info). */
    static Map<String, Object> verification(User u) {
        String text;
        if ("1".equals(u.isWoman)) {
            text = "2".equals(u.sex) ? "已通过女神认证" : "已通过男神认证";
        } else if ("3".equals(u.isWoman)) {
            text = "视频认证审核中";
        } else if ("1".equals(u.isIdentity)) {
            text = "已通过真人认证";
        } else {
            text = "未认证";
        }
        return obj("is_identity", u.isIdentity, "is_woman", u.isWoman, "sex", u.sex, "state_text", text);
    }

    static List<String> split(String joined) {
        List<String> items = new ArrayList<>();
        for (String item : joined.split("/")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
