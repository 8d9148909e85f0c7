// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the profile.
package com.dorromex.yiguo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The three profile forms of registration (improve_first/second/three, which move the user's
 * step on to 2, 3 and 4), reading them back, the personal centre and editing the profile later.
 * Picked values must come from the lookup lists (see LookupApi).
 */
final class ProfileApi {
    private static final int MAX_NICK_NAME = 16;
    private static final int MAX_SLOGAN = 200;
    private static final int MAX_CITIES = 3;
    private static final int MAX_BODIES = 2;

    void register(BackendServer server) {
        server.handle("User/get_improve_first", this::getProfileForms);
        server.handle("User/improve_first", this::improveFirst);
        server.handle("User/improve_second", this::improveSecond);
        server.handle("User/improve_three", this::improveThree);
        server.handle("User/personal_center", this::personalCenter);
        server.handle("User/personal_data", this::personalData);
        server.handle("User/edit_personal_data", this::editPersonalData);
        server.handle("User/edit_photo_path", this::editPhotoPath);
    }

    private ApiReply getProfileForms(ApiCall call) {
        return ApiReply.data(Beans.profileForms(call.user()));
    }

    /** Form 1: avatar, nick name, cities, sex and an optional invitation code. */
    private ApiReply improveFirst(ApiCall call) {
        User user = call.user();
        String photo = call.required("photo_path", "请上传头像");
        String nickName = nickName(call);
        List<User.City> cities = cities(call.param("city"));
        String sex = call.param("sex");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw ApiReply.fail("请选择性别");
        }
        if (user.step == User.STEP_DONE && !sex.equals(user.sex)) {
            throw ApiReply.fail("性别设置后不可修改");
        }
        String code = call.param("invitation_code");
        User inviter = null;
        if (!code.isEmpty() && user.inviterId.isEmpty()) {
            inviter = SignInApi.inviter(call, user, code);
        }
        user.photoPath = photo;
        user.nickName = nickName;
        user.cities.clear();
        user.cities.addAll(cities);
        user.sex = sex;
        if (inviter != null) {
            user.inviterId = inviter.id;
        }
        user.step = Math.max(user.step, 2);
        return ApiReply.ok("保存成功");
    }

    /** Form 2: birthday, height, weight, occupation, and income (men) or charm points (women). */
    private ApiReply improveSecond(ApiCall call) {
        User user = call.user();
        if (user.step < 2) {
            throw ApiReply.fail("请先完善基本资料");
        }
        String birthday = birthday(call.param("birthday"));
        String height = oneOf(call.param("height"), Lookups.HEIGHTS, "请选择身高");
        String weight = oneOf(call.param("weight"), Lookups.WEIGHTS, "请选择体重");
        String work = work(call.param("work"));
        String income = "";
        String body = "";
        if ("1".equals(user.sex)) {
            income = oneOf(call.param("annual_income"), Lookups.ANNUAL_INCOMES, "请选择年收入");
            if (income.isEmpty()) {
                throw ApiReply.fail("请选择年收入");
            }
        } else {
            body = someOf(call.param("body"), Lookups.BODIES, MAX_BODIES, "请选择魅力部位");
            if (body.isEmpty()) {
                throw ApiReply.fail("请选择魅力部位");
            }
        }
        user.birthday = birthday;
        user.height = height;
        user.weight = weight;
        user.work = work;
        user.annualIncome = income;
        user.body = body;
        user.step = Math.max(user.step, 3);
        return ApiReply.data("保存成功", Beans.login(call.server().users(), user, now()));
    }

    /** Form 3: show types, expected objects and a slogan; completes the profile. */
    private ApiReply improveThree(ApiCall call) {
        User user = call.user();
        if (user.step < 3) {
            throw ApiReply.fail("请先完善详细资料");
        }
        String programType = someOf(call.param("program_type"), Lookups.SHOW_TYPES, Integer.MAX_VALUE, "请选择节目形式");
        String expected = someOf(call.param("expected_object"), Lookups.EXPECTED_OBJECTS, Integer.MAX_VALUE, "请选择期望对象");
        if (programType.isEmpty()) {
            throw ApiReply.fail("请选择节目形式");
        }
        if (expected.isEmpty()) {
            throw ApiReply.fail("请选择期望对象");
        }
        String slogan = slogan(call.param("slogan"));
        user.programType = programType;
        user.expectedObject = expected;
        user.slogan = slogan;
        user.step = User.STEP_DONE;
        return ApiReply.data("资料完善成功", Beans.login(call.server().users(), user, now()));
    }

    private ApiReply personalCenter(ApiCall call) {
        return ApiReply.data(Beans.personalCenter(call.user(), now()));
    }

    private ApiReply personalData(ApiCall call) {
        return ApiReply.data(Beans.personalData(call.user()));
    }

    /**
     * The profile screen's save: nick name and cities are required; the other fields change when
     * sent (height, weight and slogan may be left out), and are checked as in the forms.
     */
    private ApiReply editPersonalData(ApiCall call) {
        User user = call.user();
        if (user.step < User.STEP_DONE) {
            throw ApiReply.fail("请先完善资料");
        }
        String nickName = nickName(call);
        List<User.City> cities = cities(call.param("city"));
        String birthday = call.has("birthday") ? birthday(call.param("birthday")) : user.birthday;
        String height = call.has("height") ? oneOf(call.param("height"), Lookups.HEIGHTS, "请选择身高") : user.height;
        String weight = call.has("weight") ? oneOf(call.param("weight"), Lookups.WEIGHTS, "请选择体重") : user.weight;
        String work = call.has("work") ? work(call.param("work")) : user.work;
        String income = call.has("annual_income")
                ? oneOf(call.param("annual_income"), Lookups.ANNUAL_INCOMES, "请选择年收入") : user.annualIncome;
        String body = call.has("body") ? someOf(call.param("body"), Lookups.BODIES, MAX_BODIES, "请选择魅力部位") : user.body;
        String programType = call.has("program_type")
                ? someOf(call.param("program_type"), Lookups.SHOW_TYPES, Integer.MAX_VALUE, "请选择节目形式") : user.programType;
        String expected = call.has("expected_object")
                ? someOf(call.param("expected_object"), Lookups.EXPECTED_OBJECTS, Integer.MAX_VALUE, "请选择期望对象")
                : user.expectedObject;
        String slogan = call.has("slogan") ? slogan(call.param("slogan")) : user.slogan;
        user.nickName = nickName;
        user.cities.clear();
        user.cities.addAll(cities);
        user.birthday = birthday;
        user.height = height;
        user.weight = weight;
        user.work = work;
        user.annualIncome = income;
        user.body = body;
        user.programType = programType;
        user.expectedObject = expected;
        user.slogan = slogan;
        return ApiReply.ok("保存成功");
    }

    private ApiReply editPhotoPath(ApiCall call) {
        User user = call.user();
        user.photoPath = call.required("photo_path", "请上传头像");
        return ApiReply.ok("头像修改成功");
    }

    private static String nickName(ApiCall call) {
        String nickName = call.required("nick_name", "请输入昵称");
        if (nickName.codePointCount(0, nickName.length()) > MAX_NICK_NAME) {
            throw ApiReply.fail("昵称不能超过" + MAX_NICK_NAME + "个字");
        }
        return nickName;
    }

    private static String slogan(String slogan) {
        if (slogan.codePointCount(0, slogan.length()) > MAX_SLOGAN) {
            throw ApiReply.fail("个性签名不能超过" + MAX_SLOGAN + "个字");
        }
        return slogan;
    }

    /** yyyy-MM-dd, at least 18 years ago. */
    private static String birthday(String text) {
        Date born = User.parseDate(text);
        if (born == null) {
            throw ApiReply.fail("请选择生日");
        }
        if (born.getTime() > now() || User.yearsSince(born, now()) < 18) {
            throw ApiReply.fail("未满18周岁不能注册");
        }
        return text;
    }

    private static String work(String work) {
        if (work.isEmpty()) {
            throw ApiReply.fail("请选择职业");
        }
        if (!Lookups.isWork(work)) {
            throw ApiReply.fail("职业不在可选范围内");
        }
        return work;
    }

    /** "" or one item of the list. */
    private static String oneOf(String value, List<String> choices, String info) {
        if (!value.isEmpty() && !choices.contains(value)) {
            throw ApiReply.fail(info);
        }
        return value;
    }

    /** "" or up to max "/"-joined items of the list, without repeats; returned re-joined. */
    private static String someOf(String joined, List<String> choices, int max, String info) {
        List<String> items = Beans.split(joined);
        List<String> seen = new ArrayList<>();
        for (String item : items) {
            if (!choices.contains(item) || seen.contains(item)) {
                throw ApiReply.fail(info);
            }
            seen.add(item);
        }
        if (seen.size() > max) {
            throw ApiReply.fail("最多选择" + max + "项");
        }
        return String.join("/", seen);
    }

    /**
     * The city parameter: the address screen's JSON array [{name, code}] or, when the user kept the
     * saved value, the names joined by "/". Each must be a city of the region list (by code, else by
     * name); at most three.
     */
    static List<User.City> cities(String value) {
        List<User.City> cities = new ArrayList<>();
        if (value.startsWith("[")) {
            List<String[]> picked = new ArrayList<>();
            try {
                for (JsonElement element : JsonParser.parseString(value).getAsJsonArray()) {
                    JsonObject object = element.getAsJsonObject();
                    picked.add(new String[]{text(object, "code"), text(object, "name")});
                }
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                throw ApiReply.fail("城市格式错误");
            }
            for (String[] city : picked) {
                addCity(cities, city[0], city[1]);
            }
        } else {
            for (String name : Beans.split(value)) {
                addCity(cities, "", name);
            }
        }
        if (cities.isEmpty()) {
            throw ApiReply.fail("请选择常驻城市");
        }
        if (cities.size() > MAX_CITIES) {
            throw ApiReply.fail("最多选择" + MAX_CITIES + "个城市");
        }
        return cities;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString().trim();
    }

    /** Adds the region-list city with this code (or, failing that, this name) once. */
    private static void addCity(List<User.City> cities, String code, String name) {
        String[] known = code.isEmpty() ? null : Lookups.cityByCode(code);
        if (known == null && !name.isEmpty()) {
            known = Lookups.cityByName(name);
        }
        if (known == null) {
            throw ApiReply.fail(name.isEmpty() && code.isEmpty() ? "请选择常驻城市" : "城市不在可选范围内");
        }
        for (User.City existing : cities) {
            if (existing.code.equals(known[0])) {
                return;
            }
        }
        cities.add(new User.City(known[0], known[1]));
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
