// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the lookup lists.
package com.dorromex.yiguo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain data the profile forms pick from: heights, weights, charm points, incomes, show types,
 * expected objects, occupations, a subset of the regions (GB/T 2260 codes), the articles, album
 * price presets and the fruit (coin) values.
 */
final class Lookups {
    private Lookups() {
    }

    /** "130cm".."220cm"; the app opens its picker at index 40 (170cm) for men, 30 (160cm) for women. */
    static final List<String> HEIGHTS = range(130, 220, "cm");

    /** "35kg".."150kg"; the app opens at index 30 (65kg) for men, 15 (50kg) for women. */
    static final List<String> WEIGHTS = range(35, 150, "kg");

    static final List<String> BODIES = list("眼睛", "嘴唇", "笑容", "锁骨", "腰", "腿", "手", "头发", "声音");

    static final List<String> ANNUAL_INCOMES = list("5万以下", "5-10万", "10-20万", "20-30万", "30-50万", "50-100万", "100万以上");

    static final List<String> SHOW_TYPES = list("约饭", "看电影", "唱歌", "旅行", "运动", "逛街", "喝酒", "游戏");

    static final List<String> EXPECTED_OBJECTS = list("成熟稳重", "阳光开朗", "温柔体贴", "幽默风趣", "知性优雅", "活泼可爱", "颜值在线", "有责任心");

    /** Occupation groups and their occupations, for Public/get_work_list. */
    static final Map<String, List<String>> WORKS = new LinkedHashMap<>();

    /** Provinces (and municipalities) with some of their cities: code, name. */
    static final Map<String[], List<String[]>> REGIONS = new LinkedHashMap<>();

    /** Album price presets in coins. */
    static final List<String> ALBUM_PRICES = list("5", "10", "20", "30", "50", "100");

    /** Article id -> title, paragraphs (Public/get_article_info/id/N). */
    static final Map<String, String[]> ARTICLES = new LinkedHashMap<>();

    /** Articles listed on the help screen (Public/get_article_list). */
    static final List<String> HELP_ARTICLES = list("3", "5");

    static final String SERVICE_QR_CODE = "https://img.example/yiguo/service/qr_code.png";

    /** Page address of an article as the app's web screens load it. */
    static String articleUrl(String id) {
        return "https://backend.example//Api/Public/get_article_info/id/" + id;
    }

    static {
        WORKS.put("互联网", list("程序员", "产品经理", "设计师", "运营", "测试工程师"));
        WORKS.put("金融", list("银行职员", "投资顾问", "会计", "保险顾问"));
        WORKS.put("教育", list("教师", "培训师", "学生"));
        WORKS.put("医疗", list("医生", "护士", "药剂师"));
        WORKS.put("文体娱乐", list("模特", "演员", "主播", "摄影师", "健身教练"));
        WORKS.put("服务业", list("空乘", "销售", "酒店管理", "美容师"));
        WORKS.put("其他", list("公务员", "企业主", "自由职业"));

        region("110000", "北京市", "110100", "北京市");
        region("120000", "天津市", "120100", "天津市");
        region("130000", "河北省", "130100", "石家庄市", "130200", "唐山市", "130600", "保定市");
        region("140000", "山西省", "140100", "太原市", "140200", "大同市");
        region("150000", "内蒙古自治区", "150100", "呼和浩特市", "150200", "包头市");
        region("210000", "辽宁省", "210100", "沈阳市", "210200", "大连市");
        region("220000", "吉林省", "220100", "长春市", "220200", "吉林市");
        region("230000", "黑龙江省", "230100", "哈尔滨市", "230200", "齐齐哈尔市");
        region("310000", "上海市", "310100", "上海市");
        region("320000", "江苏省", "320100", "南京市", "320200", "无锡市", "320500", "苏州市");
        region("330000", "浙江省", "330100", "杭州市", "330200", "宁波市", "330300", "温州市");
        region("340000", "安徽省", "340100", "合肥市", "340200", "芜湖市");
        region("350000", "福建省", "350100", "福州市", "350200", "厦门市");
        region("360000", "江西省", "360100", "南昌市", "360400", "九江市");
        region("370000", "山东省", "370100", "济南市", "370200", "青岛市", "370600", "烟台市", "371300", "临沂市");
        region("410000", "河南省", "410100", "郑州市", "410300", "洛阳市");
        region("420000", "湖北省", "420100", "武汉市", "420500", "宜昌市");
        region("430000", "湖南省", "430100", "长沙市", "430200", "株洲市");
        region("440000", "广东省", "440100", "广州市", "440300", "深圳市", "440400", "珠海市", "441900", "东莞市");
        region("450000", "广西壮族自治区", "450100", "南宁市", "450300", "桂林市");
        region("460000", "海南省", "460100", "海口市", "460200", "三亚市");
        region("500000", "重庆市", "500100", "重庆市");
        region("510000", "四川省", "510100", "成都市", "510700", "绵阳市");
        region("520000", "贵州省", "520100", "贵阳市", "520300", "遵义市");
        region("530000", "云南省", "530100", "昆明市", "530700", "丽江市");
        region("540000", "西藏自治区", "540100", "拉萨市");
        region("610000", "陕西省", "610100", "西安市", "610300", "宝鸡市");
        region("620000", "甘肃省", "620100", "兰州市");
        region("630000", "青海省", "630100", "西宁市");
        region("640000", "宁夏回族自治区", "640100", "银川市");
        region("650000", "新疆维吾尔自治区", "650100", "乌鲁木齐市");

        ARTICLES.put("1", new String[]{"用户使用协议",
                "欢迎使用异果。注册或使用本应用即表示您已阅读并同意本协议。",
                "您应年满18周岁，并保证注册资料真实、准确；不得发布违法、侵权或骚扰他人的内容。",
                "果币等虚拟物品仅限在本应用内使用，不可兑换为法定货币，法律另有规定的除外。",
                "违反本协议的账号，平台有权视情节限制功能或封禁。"});
        ARTICLES.put("2", new String[]{"隐私政策",
                "我们收集您提供的手机号、资料、照片以及定位信息，用于登录、展示资料和推荐附近的用户。",
                "您的认证照片和视频仅用于身份核验，不会向其他用户展示。",
                "您可以在隐私设置中隐藏距离、关闭相册等；注销账号后我们将删除您的个人信息。"});
        ARTICLES.put("3", new String[]{"常见问题",
                "如何获得认证标识？在认证中心完成真人认证，女生可继续申请女神认证，男生可申请男神认证。",
                "果币有什么用？果币可用于解锁相册、私聊、赠送礼物和发布节目。",
                "阅后即焚的照片被查看后会自动销毁，可在隐私设置中一键恢复。"});
        ARTICLES.put("4", new String[]{"分销规则",
                "邀请好友填写您的邀请码注册，好友充值后您可获得相应比例的奖励。",
                "奖励计入推广收益，满足最低提现金额后可申请提现至支付宝。"});
        ARTICLES.put("5", new String[]{"联系客服",
                "工作时间：每天 9:00-21:00。",
                "扫描页面上的二维码添加客服，或在“意见反馈”中留言，我们会尽快回复。"});
    }

    static List<Map<String, Object>> regionTree() {
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (Map.Entry<String[], List<String[]>> entry : REGIONS.entrySet()) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (String[] city : entry.getValue()) {
                cities.add(ApiReply.obj("code", city[0], "name", city[1], "pid", entry.getKey()[0]));
            }
            provinces.add(ApiReply.obj("code", entry.getKey()[0], "name", entry.getKey()[1], "pid", "0", "child", cities));
        }
        return provinces;
    }

    /** The city with this code, or null. */
    static String[] cityByCode(String code) {
        for (List<String[]> cities : REGIONS.values()) {
            for (String[] city : cities) {
                if (city[0].equals(code)) {
                    return city;
                }
            }
        }
        return null;
    }

    /** The city with this name, or null. */
    static String[] cityByName(String name) {
        for (List<String[]> cities : REGIONS.values()) {
            for (String[] city : cities) {
                if (city[1].equals(name)) {
                    return city;
                }
            }
        }
        return null;
    }

    static List<Map<String, Object>> workTree() {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : WORKS.entrySet()) {
            List<Map<String, Object>> works = new ArrayList<>();
            for (String work : entry.getValue()) {
                works.add(ApiReply.obj("name", work));
            }
            groups.add(ApiReply.obj("name", entry.getKey(), "child", works));
        }
        return groups;
    }

    static boolean isWork(String name) {
        for (List<String> works : WORKS.values()) {
            if (works.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static void region(String code, String name, String... cities) {
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i < cities.length; i += 2) {
            list.add(new String[]{cities[i], cities[i + 1]});
        }
        REGIONS.put(new String[]{code, name}, list);
    }

    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return Collections.unmodifiableList(list);
    }

    private static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, items);
        return Collections.unmodifiableList(list);
    }
}
