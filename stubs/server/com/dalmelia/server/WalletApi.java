// Part of the backend stand-in (see AccompanyServer): gifts and props, payments (billing: orders stay unpaid;
// only the balance pays), membership, balance, bank cards, withdrawals, trade records, deposit and real-name
// verification, and the app version record.
package com.dalmelia.server;

import com.dalmelia.server.Store.BankCard;
import com.dalmelia.server.Store.Gift;
import com.dalmelia.server.Store.Order;
import com.dalmelia.server.Store.Trade;
import com.dalmelia.server.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers request handlers on a shared route map. Each handler reads its fields from the
 * request, reads or changes the shared Store, and answers with a Reply. Paid actions such as
 * membership, bond and verification go through pay. With the balance, pay charges it and runs a
 * callback that applies the effect. With WeChat or Alipay, pay only records an order and returns
 * its pay string, so those callbacks never run here. Gifts add their value to the receiver and log
 * a trade for each side, and the record routes read trades back by kind and the request's userId,
 * in reverse of the store's order.
 */
final class WalletApi {
    private static final int WECHAT = 1, ALIPAY = 2, BALANCE = 3;
    private static final Map<String, String> LABELS = new HashMap<>();
    private static final Map<String, String> BANKS = new HashMap<>();

    static {
        LABELS.put("task", "发布任务");
        LABELS.put("overtime", "任务加时");
        LABELS.put("vip", "会员充值");
        LABELS.put("bond", "保证金");
        LABELS.put("verify", "实名认证");
        BANKS.put("622202", "工商银行");
        BANKS.put("622848", "农业银行");
        BANKS.put("621700", "建设银行");
        BANKS.put("621661", "中国银行");
        BANKS.put("622588", "招商银行");
    }

    private WalletApi() {
    }

    /** Pays from the balance (pay type 3) and runs onPaid, or opens an unpaid order for WeChat (1) or Alipay (2). */
    static Reply pay(Store s, User u, String kind, double amount, int payType, Runnable onPaid) {
        if (payType == BALANCE) {
            if (!s.spend(u, amount, LABELS.getOrDefault(kind, kind))) return Reply.fail("余额不足");
            onPaid.run();
            return Reply.ok("支付成功", null);
        }
        if (payType != WECHAT && payType != ALIPAY) return Reply.fail("请选择支付方式");
        Order o = s.order(u, kind, amount, payType);
        return Reply.ok("订单已创建", Store.payString(o));
    }

    static void register(Map<String, AccompanyServer.Handler> routes, Store s) {
        routes.put("getGiftAll", r -> {
            List<Object> out = new ArrayList<>();
            for (Gift g : s.gifts.values()) out.add(gift(g, 0));
            return Reply.ok(out);
        });
        routes.put("queryPropList", r -> {
            User u = s.user(r, "userId");
            if (u == null) return Reply.fail("用户不存在");
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : u.props.entrySet()) if (e.getValue() > 0) out.add(gift(s.gifts.get(e.getKey()), e.getValue()));
            return Reply.ok(out);
        });
        routes.put("insertGiveGift", r -> {
            User from = s.user(r, "userId");
            User to = s.user(r, "harvestUserId");
            Gift g = s.gifts.get(r.num("giftId"));
            int number = r.num("number");
            if (from == null || to == null || g == null || number <= 0) return Reply.fail("赠送失败");
            if (from == to) return Reply.fail("不能送给自己");
            double value = g.giftPrice * number;
            if (!s.spend(from, value, "送出礼物")) return Reply.fail("余额不足");
            from.givenValue += value;
            give(s, from, to, g, number);
            return Reply.ok("赠送成功", null);
        });
        routes.put("giveProp", r -> {
            User from = s.user(r, "userId");
            User to = s.user(r, "harvestUserId");
            Gift g = s.gifts.get(r.num("Id", "id"));
            int number = r.num("number");
            if (from == null || to == null || g == null || number <= 0) return Reply.fail("赠送失败");
            if (from == to) return Reply.fail("不能送给自己");
            if (from.props.getOrDefault(g.id, 0) < number) return Reply.fail("道具数量不足");
            from.props.put(g.id, from.props.get(g.id) - number);
            give(s, from, to, g, number);
            return Reply.ok("赠送成功", null);
        });
        AccompanyServer.Handler giftTrades = r -> {
            List<Object> out = new ArrayList<>();
            for (Trade t : trades(s, r, "gift")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("allPrice", Store.money(t.amount));
                m.put("isreceive", t.type);
                m.put("createDate", Store.date(t.time));
                m.put("kid", t.title);
                m.put("number", t.number);
                out.add(m);
            }
            return Reply.ok(out);
        };
        routes.put("getUserGift", giftTrades);

        routes.put("getPrivilegedAll", r -> Reply.ok(s.privileges));
        routes.put("payment", r -> {
            User u = s.user(r, "userId");
            if (u == null) return Reply.fail("用户不存在");
            int payType = r.num("payForType");
            if (r.num("orderType") == 0) {
                double amount = r.dbl("totalAmount");
                if (amount <= 0) return Reply.fail("请输入充值金额");
                if (payType == BALANCE) return Reply.fail("请选择支付方式");
                return pay(s, u, "charge", amount, payType, null);
            }
            int vipType = r.num("vipType");
            Double price = s.vipPrices.get(String.valueOf(vipType));
            if (price == null) return Reply.fail("请选择会员类型");
            // The app's vipType: 1 platinum for a month, 2 platinum for a year, 3 diamond; the user's: 1 platinum, 2 diamond.
            return pay(s, u, "vip", price, payType, () -> {
                u.vipType = vipType == 3 ? 2 : 1;
                u.vipLevel = Math.max(u.vipLevel, 1);
                u.vipDateEnd = Store.date(System.currentTimeMillis() + (vipType == 2 ? 365 : s.vipDays) * 86400000L);
                s.trade(u.id, "vip", vipType == 3 ? "钻石会员" : "铂金会员", vipType, price, 0);
            });
        });
        routes.put("selectBalance", r -> {
            User u = s.user(r, "id", "userId");
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            m.put("balance", Store.money(u.balance));
            List<Object> list = new ArrayList<>();
            list.add(m);
            return Reply.ok(list);
        });
        routes.put("insertWithdrawalMassage", r -> {
            BankCard card = s.bankCards.get(r.num("bankMessageId"));
            if (card == null) return Reply.fail("请选择银行卡");
            User u = s.users.get(card.userId);
            double amount = r.dbl("withdrawalMoney");
            if (u.withdrawPassword == null) return new Reply(AccompanyServer.NO_WITHDRAW_PASSWORD, "请先设置提现密码", null);
            if (!r.has("passWord")) return new Reply(AccompanyServer.WITHDRAW_PASSWORD_NEEDED, "请输入提现密码", null);
            if (!u.withdrawPassword.equals(r.str("passWord"))) return Reply.fail("提现密码错误");
            if (amount <= 0) return Reply.fail("请输入提现金额");
            if (amount > u.balance + 1e-9) return Reply.fail("余额不足");
            u.balance -= amount;
            s.trade(u.id, "withdrawal", card.bankNumber, 0, amount, 0);
            return Reply.ok("提现申请已提交", null);
        });

        routes.put("insertUserBankMessage", r -> {
            User u = s.user(r, "userId");
            String number = r.str("bankNumber");
            if (u == null) return Reply.fail("用户不存在");
            if (number == null || !number.matches("\\d{12,19}")) return Reply.fail("银行卡号有误");
            if (r.str("realName") == null || r.str("realName").trim().isEmpty()) return Reply.fail("请输入持卡人姓名");
            BankCard c = new BankCard();
            c.id = s.newId();
            c.userId = u.id;
            c.bankNumber = number;
            c.realName = r.str("realName").trim();
            c.bankName = bankName(number);
            s.bankCards.put(c.id, c);
            return Reply.ok("绑定成功", c);
        });
        routes.put("selectAllUserBankBayUserId", r -> {
            List<Object> out = new ArrayList<>();
            for (BankCard c : s.bankCards.values()) if (c.userId == r.num("userId")) out.add(c);
            return out.isEmpty() ? Reply.fail("请先绑定银行卡") : Reply.ok(out);
        });
        routes.put("deleteBankNumberByPrimaryKey", r -> s.bankCards.remove(r.num("id")) == null
                ? Reply.fail("银行卡不存在") : Reply.ok("删除成功", null));
        routes.put("insertWithdrawPassword", r -> {
            User u = s.userByPhone(r.str("phoneNumber"));
            String password = r.str("withdrawPassword");
            if (u == null) return Reply.fail("用户不存在");
            if (password == null || !password.matches("\\d{6}")) return Reply.fail("请输入6位数字密码");
            u.withdrawPassword = password;
            return Reply.ok("提现密码设置成功", null);
        });

        routes.put("listOrderForPeiBi", r -> {
            List<Object> out = new ArrayList<>();
            for (Order o : s.orders.values()) {
                if (o.userId == r.num("userId") && o.paid && o.kind.equals("charge")) {
                    out.add(charge(o.amount, o.payForType == WECHAT ? "微信" : "支付宝", o.payForType, "充值陪币", o.time));
                }
            }
            for (Trade t : trades(s, r, "balance")) out.add(charge(t.amount, "余额支付", t.type, t.title, t.time));
            return Reply.ok(out);
        });
        routes.put("listDetailForVipRecharge", r -> {
            List<Object> out = new ArrayList<>();
            for (Trade t : trades(s, r, "vip")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("money", Store.money(t.amount));
                m.put("rechargeVipType", t.title);
                m.put("vipDateEnd", s.users.get(t.userId).vipDateEnd);
                m.put("time", Store.date(t.time));
                out.add(m);
            }
            return Reply.ok(out);
        });
        routes.put("getProfitAllById", r -> {
            List<Object> out = new ArrayList<>();
            for (Trade t : trades(s, r, "task")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("profitMoney", Store.money(t.amount));
                m.put("profitType", t.type);
                m.put("priceTimed", Store.date(t.time));
                out.add(m);
            }
            return Reply.ok(out);
        });
        routes.put("listUserWithdrawalDetail", r -> {
            List<Object> out = new ArrayList<>();
            for (Trade t : trades(s, r, "withdrawal")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("withdrawalMoney", Store.money(t.amount));
                m.put("bankNum", t.title);
                m.put("withdrawalTime", Store.date(t.time));
                m.put("time", Store.date(t.time));
                out.add(m);
            }
            return Reply.ok(out);
        });

        routes.put("queryBond", r -> Reply.ok(Store.money(s.bondAmount)));
        routes.put("querySecondBond", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            return u.bond >= s.bondAmount ? Reply.fail("已缴纳保证金") : Reply.ok(Store.money(s.bondAmount - u.bond));
        });
        routes.put("inserIntoBond", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            if (u.bond >= s.bondAmount) return Reply.fail("已缴纳保证金");
            double due = s.bondAmount - u.bond;
            return pay(s, u, "bond", due, r.num("num"), () -> u.bond += due);
        });
        routes.put("payByisVerified", r -> {
            User u = s.user(r, "id");
            String card = r.str("cardNo");
            if (u == null) return Reply.fail("用户不存在");
            if (u.isVerified == Store.VERIFIED) return Reply.fail("已实名认证");
            if (!idCardValid(card)) return Reply.fail("身份证号码有误");
            Runnable verified = () -> {
                u.bond = s.bondAmount;
                u.isVerified = Store.VERIFIED;
            };
            if (u.bond >= s.bondAmount) {
                verified.run();
                return Reply.ok("认证成功", null);
            }
            return pay(s, u, "verify", s.bondAmount - u.bond, r.num("num"), verified);
        });
        routes.put("validateNo", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            if (r.has("cardNo") && !idCardValid(r.str("cardNo"))) return Reply.fail("身份证号码有误");
            return u.isVerified == Store.VERIFIED ? Reply.ok("已实名认证", null) : Reply.fail("尚未完成实名认证");
        });
        // The id is either a task's (the publisher cancelling) or a user's (the taker giving up);
        // ids are unique across the store, so the id says which.
        routes.put("queryyue", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            Store.Task t = s.tasks.get(r.num("id"));
            User u = s.user(r, "id");
            if (t == null && u == null) return Reply.fail("任务不存在");
            double amount = t != null ? t.paid : u.bond;
            m.put("balances", Store.money(amount));
            m.put("delMoney", Store.money(0));
            m.put("newbalance", Store.money(amount));
            m.put("type", t != null && t.byUserId != 0 ? 2 : 1);
            return Reply.ok("可退还" + Store.money(amount) + "元", m);
        });

        routes.put("queryAppapkdetails", r -> {
            for (Map<String, Object> v : s.versions) {
                if (((Number) v.get("systype")).intValue() != r.num("systype")) continue;
                Object apkcode = v.get("apkcode");
                if (apkcode != null && !apkcode.equals(r.str("apkcode"))) {
                    return new Reply(AccompanyServer.APP_NOT_COMPLETE, "应用不完整，请重新安装", v);
                }
                return Reply.ok(v);
            }
            return Reply.fail("没有版本信息");
        });
    }

    /** The issuing bank, told by the card number's first six digits (a few known prefixes). */
    private static String bankName(String number) {
        for (Map.Entry<String, String> e : BANKS.entrySet()) if (number.startsWith(e.getKey())) return e.getValue();
        return "银行卡";
    }

    private static void give(Store s, User from, User to, Gift g, int number) {
        double value = g.giftPrice * number;
        to.receivedValue += value;
        to.props.merge(g.id, number, Integer::sum);
        s.trade(from.id, "gift", g.kid, 1, value, number);
        s.trade(to.id, "gift", g.kid, 0, value, number);
    }

    private static List<Trade> trades(Store s, Req r, String kind) {
        List<Trade> list = new ArrayList<>();
        for (Trade t : s.trades) if (t.kind.equals(kind) && t.userId == r.num("userId")) list.add(0, t);
        return list;
    }

    private static Map<String, Object> gift(Gift g, int number) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("kid", g.kid);
        m.put("giftPrice", g.giftPrice);
        m.put("giftPath", g.giftPath);
        m.put("number", number);
        return m;
    }

    private static Map<String, Object> charge(double amount, String payType, int payForType, String body, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalAmount", Store.money(amount));
        m.put("payType", payType);
        m.put("payForType", payForType);
        m.put("body", body);
        m.put("time", Store.date(time));
        return m;
    }

    /** An 18-character mainland ID number with a valid ISO 7064 check character. */
    static boolean idCardValid(String card) {
        if (card == null || !card.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }
}
