// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: coins, VIP, withdrawals, invites.
package com.dorromex.yiguo.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Coins (果币) are bought only through a paid order: User/recharge and User/recharge_vip (pay_type 1
 * Alipay, 2 WeChat) open an order, and only the payment provider's notification Pay/notify for its
 * out_trade_no (sent by the pay stand-ins when a test made the payment) credits the coins or the VIP
 * days, and pays the inviter 10% of it (and the inviter's inviter 5% while a VIP) as agent income.
 * pay_type 3 buys VIP with coins. Coins and agent income are withdrawn to an Alipay account.
 */
final class WalletApi {
    private static final int PAGE = 10;
    /** Coins per yuan paid out, and the least coins or yuan one withdrawal takes. */
    private static final int COINS_PER_YUAN = 20;
    private static final int MIN_COINS = 100;
    private static final BigDecimal MIN_YUAN = new BigDecimal("10");
    /** Recharge options: id, yuan, coins, bonus coins (the yuan second, as in PLANS). */
    private static final String[][] OPTIONS = {{"1", "6", "60", "0"}, {"2", "30", "300", "10"}, {"3", "68", "680", "30"},
            {"4", "128", "1280", "80"}, {"5", "328", "3280", "300"}, {"6", "648", "6480", "800"}};
    /** VIP plans: id, yuan, name, days, per day, coins, 果富值 given, recommended. */
    private static final String[][] PLANS = {{"1", "68", "1个月", "30", "¥2.27/天", "680", "680", "0"},
            {"2", "168", "3个月", "90", "¥1.87/天", "1680", "1680", "1"},
            {"3", "488", "12个月", "365", "¥1.34/天", "4880", "4880", "0"}};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, String[]> orders = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> coinLedger = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> integralLedger = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> income = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> payouts = new HashMap<>();
    private final Map<String, String[]> alipay = new HashMap<>();
    private int nextId = 1;

    void register(BackendServer server) {
        server.handle("User/get_diamond", this::wallet);
        server.handle("User/get_money_list", call -> page(call, coinLedger));
        server.handle("User/get_integral_list", call -> page(call, integralLedger));
        server.handle("Public/get_diamond_option_list", this::options);
        server.handle("User/recharge", call -> order(call, "coins", OPTIONS, "请选择充值金额"));
        server.handle("User/get_vip_info", this::vipInfo);
        server.handle("User/recharge_vip", this::rechargeVip);
        server.handle("Pay/notify", this::paid);
        server.handle("User/withdraw", this::withdrawCoins);
        server.handle("Invite/get_invite", this::invite);
        server.handle("Invite/get_invite_data", this::inviteData);
        server.handle("Invite/get_agency_list", call -> page(call, income));
        server.handle("Invite/get_withdraw_data", this::payoutInfo);
        server.handle("Invite/withdraw", this::withdrawIncome);
        server.handle("Invite/get_withdraw_list", call -> page(call, payouts));
    }

    private ApiReply wallet(ApiCall call) {
        User u = call.user();
        String[] account = account(u);
        return ApiReply.data(obj("diamond_num", String.valueOf(u.diamonds), "diamond_total", String.valueOf(u.diamonds),
                "integral_num", String.valueOf(u.integral), "success_num", "0", "money_diamond", String.valueOf(COINS_PER_YUAN),
                "money_diamond_text", COINS_PER_YUAN + "果币=1元", "min_money", String.valueOf(MIN_COINS),
                "min_money_text", "最低提现" + MIN_COINS + "果币", "alipay_account", account[0], "alipay_name", account[1],
                "sex", u.sex));
    }

    private ApiReply options(ApiCall call) {
        call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] o : OPTIONS) {
            list.add(obj("id", o[0], "money", o[1], "diamond_num", o[2], "diamond_give", o[3]));
        }
        return ApiReply.data(list);
    }

    private ApiReply vipInfo(ApiCall call) {
        User u = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : PLANS) {
            list.add(obj("id", p[0], "name", p[2], "day", p[3], "money", p[1], "money_text", p[4], "diamond_num", p[5],
                    "integral_num", p[6], "is_recommend", p[7]));
        }
        return ApiReply.data(obj("is_vip", u.isVip(now()), "service", "开通遇到问题请联系客服", "vip_burn_time", "7",
                "vip_free_unlock_num", "10", "vip_text", Beans.personalCenter(u, now()).get("vip_text"), "vip_list", list));
    }

    private ApiReply rechargeVip(ApiCall call) {
        if (!"3".equals(call.param("pay_type"))) {
            return order(call, "vip", PLANS, "请选择套餐");
        }
        User u = call.user();
        String[] plan = row(PLANS, call.param("id"), "请选择套餐");
        int coins = Integer.parseInt(plan[5]);
        if (u.diamonds < coins) {
            throw ApiReply.fail("果币不足");
        }
        u.diamonds -= coins;
        entry(coinLedger, u, false, "购买会员", plan[2] + "会员", coins);
        grantVip(u, plan);
        return ApiReply.data("购买成功", new ArrayList<>());
    }

    /** Opens an order of the user for the option or plan; pay_type 1 answers Alipay's order string, 2 WeChat's pay request. */
    private ApiReply order(ApiCall call, String kind, String[][] table, String infoWhenMissing) {
        User u = call.user();
        String[] item = row(table, call.param("id"), infoWhenMissing);
        String payType = call.param("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw ApiReply.fail("请选择支付方式");
        }
        String no = String.format("YG%016x", RANDOM.nextLong());
        orders.put(no, new String[]{u.id, kind, item[0], item[1]});
        if ("1".equals(payType)) {
            // Unlike the order string that Alipay's app payment takes, this one carries no sign
            // parameter; with Alipay, the merchant's server signs that string before the app uses
            // it.
            return ApiReply.data("下单成功", "app_id=yiguo&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount="
                    + item[1] + ".00&subject=" + ("coins".equals(kind) ? "果币充值" : "会员"));
        }
        // Here prepayid is this stub's own order number, and sign is the fixed text "unsigned". In
        // a real WeChat Pay app request, prepayid comes from WeChat's unified order, and the
        // merchant computes sign from the other fields with its key.
        return ApiReply.data("下单成功", obj("appid", "wx-yiguo", "partnerid", "yiguo", "prepayid", no,
                "package", "Sign=WXPay",
                "noncestr", Long.toHexString(RANDOM.nextLong()), "timestamp", String.valueOf(now() / 1000), "sign", "unsigned"));
    }

    /** The payment provider's notification: the order is paid once, for its amount when the notice names one. */
    private ApiReply paid(ApiCall call) {
        String[] order = orders.get(call.param("out_trade_no"));
        String amount = call.param("total_amount");
        boolean amountFits = amount.isEmpty() || order != null && amount.matches("\\d{1,8}(\\.\\d{1,2})?")
                && new BigDecimal(order[3]).compareTo(new BigDecimal(amount)) == 0;
        if (order == null || !amountFits) {
            throw ApiReply.fail("订单不存在");
        }
        orders.remove(call.param("out_trade_no"));
        User u = call.server().users().byId(order[0]);
        if ("coins".equals(order[1])) {
            String[] option = row(OPTIONS, order[2], "");
            int coins = Integer.parseInt(option[2]) + Integer.parseInt(option[3]);
            u.diamonds += coins;
            entry(coinLedger, u, true, "充值", "充值" + option[1] + "元", coins);
            MessageApi.of(call.server()).notice(u.id, 5, "充值" + option[1] + "元成功，" + coins + "果币已到账");
        } else {
            String[] plan = row(PLANS, order[2], "");
            grantVip(u, plan);
            MessageApi.of(call.server()).notice(u.id, 5, "已开通" + plan[2] + "会员");
        }
        BigDecimal yuan = new BigDecimal(order[3]);
        User first = call.server().users().byId(u.inviterId);
        if (first != null) {
            commission(call.server(), first, u, "一级返佣", yuan.multiply(new BigDecimal("0.10")));
            User second = call.server().users().byId(first.inviterId);
            if (second != null && "1".equals(second.isVip(now()))) {
                commission(call.server(), second, u, "二级返佣", yuan.multiply(new BigDecimal("0.05")));
            }
        }
        return ApiReply.ok("success");
    }

    private ApiReply withdrawCoins(ApiCall call) {
        User u = call.user();
        String num = call.required("diamond_num", "提现金额不能为空");
        String[] account = payee(call);
        if (!num.matches("[1-9]\\d{0,8}") || Integer.parseInt(num) < MIN_COINS) {
            throw ApiReply.fail("最低提现" + MIN_COINS + "果币");
        }
        int coins = Integer.parseInt(num);
        if (coins > u.diamonds) {
            throw ApiReply.fail("可提现果币不足");
        }
        u.diamonds -= coins;
        alipay.put(u.id, account);
        entry(coinLedger, u, false, "提现", "提现到支付宝" + account[0], coins);
        MessageApi.of(call.server()).notice(u.id, 5, coins + "果币提现到支付宝" + account[0] + "的申请已提交");
        return ApiReply.ok("提现申请已提交");
    }

    private ApiReply invite(ApiCall call) {
        User u = call.user();
        return ApiReply.data(obj("invitation_code", u.invitationCode,
                "invitation_code_img", "https://img.example/yiguo/invite/" + u.invitationCode + ".png",
                "invitation_url", "https://backend.example/invite/" + u.invitationCode));
    }

    private ApiReply inviteData(ApiCall call) {
        User u = call.user();
        List<User> all = call.server().users().all();
        List<Map<String, Object>> first = new ArrayList<>();
        List<Map<String, Object>> second = new ArrayList<>();
        List<Object[]> ranking = new ArrayList<>();
        for (User other : all) {
            if (u.id.equals(other.inviterId)) {
                first.add(member(other));
            }
            User inviter = call.server().users().byId(other.inviterId);
            if (inviter != null && u.id.equals(inviter.inviterId)) {
                second.add(member(other));
            }
            int invited = 0;
            for (User o : all) {
                invited += other.id.equals(o.inviterId) ? 1 : 0;
            }
            if (invited > 0) {
                BigDecimal earned = BigDecimal.ZERO.setScale(2);
                for (Map<String, Object> e : list(income, other)) {
                    earned = earned.add(new BigDecimal((String) e.get("money")));
                }
                ranking.add(new Object[]{other, earned, invited});
            }
        }
        ranking.sort((a, b) -> ((BigDecimal) b[1]).compareTo((BigDecimal) a[1]) != 0
                ? ((BigDecimal) b[1]).compareTo((BigDecimal) a[1]) : (Integer) b[2] - (Integer) a[2]);
        List<Map<String, Object>> rows = new ArrayList<>();
        String rank = "暂未上榜";
        String gap = "邀请好友即可上榜";
        for (int i = 0; i < ranking.size() && i < PAGE; i++) {
            User r = (User) ranking.get(i)[0];
            rows.add(obj("id", r.id, "nick_name", r.nickName, "sex", r.sex, "photo_path", r.photoPath,
                    "invitation_zong_money", ranking.get(i)[1].toString(),
                    "invitation_zong_num", String.valueOf(ranking.get(i)[2])));
            if (r.id.equals(u.id)) {
                rank = "第" + (i + 1) + "名";
                gap = i == 0 ? "您已是第一名"
                        : "距离上一名还差" + ((BigDecimal) ranking.get(i - 1)[1]).subtract((BigDecimal) ranking.get(i)[1]) + "元";
            }
        }
        return ApiReply.data(obj("is_vip", "1".equals(u.isVip(now())) ? "1" : "0", "money", u.agentMoney, "nick_name", u.nickName,
                "number", String.valueOf(first.size()), "photo_path", u.photoPath, "gap_text", gap, "ranking_text", rank,
                "first_list", first, "second_list", second, "ranking_list", rows));
    }

    private ApiReply payoutInfo(ApiCall call) {
        User u = call.user();
        String[] account = account(u);
        return ApiReply.data(obj("alipay_account", account[0], "alipay_name", account[1], "invitation_money", u.agentMoney,
                "min_money", MIN_YUAN.toString(), "min_money_text", "最低提现" + MIN_YUAN + "元"));
    }

    private ApiReply withdrawIncome(ApiCall call) {
        User u = call.user();
        String money = call.required("moeny", "提现金额不能为空");
        String[] account = payee(call);
        if (!money.matches("\\d{1,8}(\\.\\d{1,2})?") || new BigDecimal(money).compareTo(MIN_YUAN) < 0) {
            throw ApiReply.fail("最低提现" + MIN_YUAN + "元");
        }
        BigDecimal left = new BigDecimal(u.agentMoney).subtract(new BigDecimal(money));
        if (left.signum() < 0) {
            throw ApiReply.fail("可提现金额不足");
        }
        u.agentMoney = left.setScale(2).toString();
        alipay.put(u.id, account);
        MessageApi.of(call.server()).notice(u.id, 5, money + "元提现到支付宝" + account[0] + "的申请已提交");
        list(payouts, u).add(0, obj("id", String.valueOf(nextId++), "add_time", time(), "change_desc",
                "提现到支付宝" + account[0] + "（审核中）", "money", new BigDecimal(money).setScale(2).toString(),
                "state", "0"));
        return ApiReply.ok("提现申请已提交");
    }

    private void grantVip(User u, String[] plan) {
        u.vipUntil = Math.max(u.vipUntil, now()) + Long.parseLong(plan[3]) * 24 * 3600 * 1000;
        int points = Integer.parseInt(plan[6]);
        u.integral += points;
        entry(integralLedger, u, true, "开通会员", plan[2] + "会员", points);
    }

    private void commission(BackendServer server, User to, User from, String type, BigDecimal money) {
        money = money.setScale(2, BigDecimal.ROUND_DOWN);
        MessageApi.of(server).notice(to.id, 5, from.nickName + "付款，你获得" + type + money + "元");
        to.agentMoney = new BigDecimal(to.agentMoney).add(money).setScale(2).toString();
        list(income, to).add(0, obj("id", String.valueOf(nextId++), "change_type", type, "money", money.toString(),
                "nick_name", from.nickName, "photo_path", from.photoPath, "is_state", from.isState(),
                "is_vip", "1".equals(from.isVip(now())) ? "1" : "0"));
    }

    private void entry(Map<String, List<Map<String, Object>>> ledger, User u, boolean add, String type, String desc, int number) {
        list(ledger, u).add(0, obj("id", String.valueOf(nextId++), "add_time", time(), "change_add", add ? "1" : "2",
                "change_type", type, "change_desc", desc, "number", String.valueOf(number)));
    }

    private static String[] payee(ApiCall call) {
        String name = call.required("alipay_name", "请填写你的真实姓名");
        return new String[]{call.required("alipay_account", "请填写支付宝账号"), name};
    }

    private String[] account(User u) {
        String[] account = alipay.get(u.id);
        return account == null ? new String[]{"", ""} : account;
    }

    private static Map<String, Object> member(User u) {
        return obj("id", u.id, "is_state", u.isState(), "is_vip", "1".equals(u.isVip(now())) ? "1" : "0",
                "reg_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(u.registeredAt)),
                "nick_name", u.nickName, "sex", u.sex, "photo_path", u.photoPath);
    }

    private ApiReply page(ApiCall call, Map<String, List<Map<String, Object>>> ledger) {
        List<Map<String, Object>> all = list(ledger, call.user());
        int p = call.param("p").matches("[1-9]\\d{0,5}") ? Integer.parseInt(call.param("p")) : 1;
        return ApiReply.data(new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE))));
    }

    private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> ledger, User u) {
        return ledger.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private static String[] row(String[][] table, String id, String infoWhenMissing) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        throw ApiReply.fail(infoWhenMissing);
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now()));
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
