// Part of the backend stand-in (see AccompanyServer): accounts, SMS codes, profiles, follows, blacklist,
// ranks and levels.
package com.dalmelia.server;

import com.dalmelia.server.Store.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(Map<String, AccompanyServer.Handler> routes, Store s) {
        routes.put("message", r -> {
            String phone = r.str("phoneNumber");
            if (phone == null || phone.isEmpty()) return Reply.fail("请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.smsCodes.put(phone, code);
            // Unlike the real backend, which texts the code to the phone, this one only prints the
            // six-digit code to standard output. The code stays in the store until useCode
            // consumes it, and AccompanyServer.lastSmsCode reads it back.
            System.out.println("[SMS stand-in] code for " + phone + ": " + code);
            return Reply.ok("验证码已发送", null);
        });
        routes.put("user", r -> {
            String phone = r.str("phoneNumber");
            if (!useCode(s, phone, r.str("code"))) return Reply.fail("验证码错误");
            if (s.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
            User u = create(s, phone, r);
            u.password = r.str("password");
            return Reply.ok("注册成功", login(s, u));
        });
        routes.put("messageLogin", r -> {
            String phone = r.str("phoneNumber");
            if (!useCode(s, phone, r.str("code"))) return Reply.fail("验证码错误");
            User u = s.userByPhone(phone);
            if (u == null) u = create(s, phone, r);
            else locate(u, r);
            return Reply.ok("登录成功", wrap("user", login(s, u)));
        });
        routes.put("loginmeinian", r -> {
            User u = s.userByPhone(r.str("phoneNumber"));
            if (u == null) return Reply.fail("该手机号未注册");
            // A code-login account has no password yet: the app's "set password" screen sends its first one here.
            if (u.password == null && r.str("password") != null && !r.str("password").isEmpty()) {
                u.password = r.str("password");
                return Reply.ok("密码设置成功", wrap("login", login(s, u)));
            }
            if (u.password == null || !u.password.equals(r.str("password"))) return Reply.fail("密码错误");
            return Reply.ok("登录成功", wrap("login", login(s, u)));
        });
        routes.put("updatepassword", r -> {
            User u = s.userByPhone(r.str("phoneNumber"));
            if (u == null) return Reply.fail("该手机号未注册");
            if (!useCode(s, u.phoneNumber, r.str("code"))) return Reply.fail("验证码错误");
            if (r.str("password") == null || r.str("password").isEmpty()) return Reply.fail("请输入密码");
            u.password = r.str("password");
            return Reply.ok("密码设置成功", null);
        });

        AccompanyServer.Handler userInfo = r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            String token = r.str("token");
            if (token != null && !token.equals(u.token)) return new Reply(AccompanyServer.LOGIN_EXPIRED, "登录失效", null);
            return Reply.ok(s.userView(u, s.user(r, "userId")));
        };
        routes.put("getUserInfo", userInfo);
        // Asked after the verification payment: answers success once the user is verified.
        routes.put("queryUserDetails", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            return u.isVerified == Store.VERIFIED ? Reply.ok(s.userView(u, u)) : Reply.fail("实名认证未完成");
        });
        routes.put("updateShareState", r -> {
            User u = s.user(r, "userId");
            if (u == null) return Reply.fail("用户不存在");
            u.shareState = r.num("shareState");
            return Reply.ok(null);
        });
        // The profile form (key "Id") sends the whole photo list; the nickname form sends only id and nickname.
        routes.put("updatedatum", r -> {
            User u = s.user(r, "Id", "id");
            if (u == null) return Reply.fail("用户不存在");
            if (r.has("height")) u.height = r.str("height");
            if (r.has("weight")) u.weight = r.str("weight");
            if (r.has("Email")) u.email = r.str("Email");
            if (r.has("qqnumber")) u.qqnumber = r.str("qqnumber");
            if (r.has("remark")) u.remark = r.str("remark");
            if (r.has("occupation")) u.occupation = r.str("occupation");
            if (r.has("nickname")) u.nickname = r.str("nickname");
            if (r.has("city")) locate(u, r);
            if (r.has("Id")) u.imagePath = r.has("imagesPath") ? r.str("imagesPath") : null;
            if (r.has("videoPath")) {
                u.videoPath = r.str("videoPath");
                u.videoName = r.str("videoName");
            }
            return Reply.ok("修改成功", null);
        });
        routes.put("updateAvatarById", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            u.avatar = r.str("hgnameUrl");
            return Reply.ok("头像修改成功", null);
        });
        routes.put("deleteImage", r -> {
            User u = s.user(r, "id");
            String path = r.str("imagePath");
            if (u == null || u.imagePath == null || path == null) return Reply.fail("图片不存在");
            List<String> kept = new ArrayList<>();
            for (String p : u.imagePath.split(";")) if (!p.isEmpty() && !p.equals(path)) kept.add(p);
            u.imagePath = kept.isEmpty() ? null : String.join(";", kept);
            return Reply.ok("删除成功", u.imagePath);
        });
        routes.put("deleteVideo", r -> {
            User u = s.user(r, "id", "userId");
            if (u == null) return Reply.fail("用户不存在");
            u.videoPath = null;
            u.videoName = null;
            return Reply.ok("删除成功", null);
        });
        routes.put("setcoordinate", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            u.town = r.str("town");
            u.urow = r.str("urow");
            return Reply.ok(null);
        });
        routes.put("userSetTips", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            u.attentionTips = r.num("attentionTips");
            u.taskTips = r.num("taskTips");
            u.vipTips = r.num("vipTips");
            return Reply.ok("设置成功", null);
        });

        routes.put("insertAttention", r -> {
            User u = s.user(r, "user_id");
            User other = s.user(r, "attention_user_id");
            if (u == null || other == null) return Reply.fail("用户不存在");
            if (u == other) return Reply.fail("不能关注自己");
            if (!u.follows.add(other.id)) return Reply.fail("已关注");
            return Reply.ok("关注成功", null);
        });
        routes.put("deleteAttention", r -> {
            User u = s.user(r, "user_id");
            User other = s.user(r, "attentionuserid");
            if (u == null || other == null || !u.follows.remove(other.id)) return Reply.fail("未关注该用户");
            return Reply.ok("已取消关注", null);
        });
        routes.put("selectAttentionUser", r -> {
            User u = s.user(r, "id");
            if (u == null) return Reply.fail("用户不存在");
            List<Object> list = new ArrayList<>();
            for (int id : u.follows) {
                Map<String, Object> m = s.userView(s.users.get(id), u);
                m.put("attention_user_id", id); // MyConcernActivity unfollows by it
                list.add(m);
            }
            return Reply.ok(list);
        });
        routes.put("insertBlacklist", r -> {
            User u = s.user(r, "userId");
            User other = s.user(r, "blackUserId", "phone");
            if (u == null || other == null) return Reply.fail("用户不存在");
            if (u == other) return Reply.fail("不能拉黑自己");
            if (!u.blacklist.add(other.id)) return Reply.fail("已在黑名单中");
            u.follows.remove(other.id);
            return Reply.ok("已加入黑名单", null);
        });
        routes.put("deleteBlacklist", r -> {
            User u = s.user(r, "userId");
            User other = s.user(r, "blackUserId", "phone");
            if (u == null || other == null || !u.blacklist.remove(other.id)) return Reply.fail("不在黑名单中");
            return Reply.ok("已移出黑名单", null);
        });
        routes.put("queryBlacklist", r -> {
            User u = s.user(r, "userId");
            if (u == null) return Reply.fail("用户不存在");
            List<Object> list = new ArrayList<>();
            for (int id : u.blacklist) list.add(s.userView(s.users.get(id), u));
            return Reply.ok(list);
        });

        routes.put("gethot", r -> ranks(s, r, false, null));
        routes.put("getProvinceHot", r -> ranks(s, r, false, Store.inProvince(r.str("province"))));
        routes.put("getCityHot", r -> ranks(s, r, false, Store.inCity(r.str("city", "City"))));
        routes.put("getrich", r -> ranks(s, r, true, null));
        routes.put("getrichProvince", r -> ranks(s, r, true, Store.inProvince(r.str("province"))));
        routes.put("getrichCity", r -> ranks(s, r, true, Store.inCity(r.str("City", "city"))));

        routes.put("selectUserExperience", r -> {
            User u = s.user(r, "userId", "id");
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            m.put("userlevel", Store.level(u));
            m.put("vipLevel", u.vipLevel);
            m.put("pt_experience", u.experience);
            m.put("vip_experience", u.vipType > 0 ? u.experience : 0);
            m.put("nextExperience", String.valueOf(Store.level(u) * 100));
            m.put("nextJinyan", Store.level(u) * 100 - u.experience);
            List<Object> list = new ArrayList<>();
            list.add(m);
            return Reply.ok(list);
        });
    }

    private static Reply ranks(Store s, Req r, boolean rich, Predicate<User> region) {
        User viewer = s.user(r, "id");
        List<Object> list = new ArrayList<>();
        int position = 0;
        for (User u : s.ranked(rich, region)) {
            Map<String, Object> m = s.rankMap(u);
            position++;
            m.put("id", u.id);
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            m.put("city", u.city);
            m.put("receivedGifts", (int) u.receivedValue);
            m.put("givenGifts", (int) u.givenValue);
            m.put("isfollow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0);
            m.put("level", Store.level(u));
            m.put("userlevel", Store.level(u));
            m.put("vipLevel", u.vipLevel);
            m.put("vipType", u.vipType);
            m.put(rich ? "richRankLevel" : "hotRankLevel", position);
            m.put("hotRank", position);
            list.add(m);
            if (list.size() == 50) break;
        }
        return Reply.ok(list);
    }

    /** True when code is the unused code last sent to phone; the code is used up. */
    private static boolean useCode(Store s, String phone, String code) {
        if (phone == null || code == null || !code.equals(s.smsCodes.get(phone))) return false;
        s.smsCodes.remove(phone);
        return true;
    }

    private static User create(Store s, String phone, Req r) {
        User u = new User();
        u.id = s.newId();
        u.phoneNumber = phone;
        u.isVerified = Store.UNVERIFIED;
        u.nickname = phone;
        u.cid = phone;
        u.attentionTips = 1;
        u.taskTips = 1;
        u.vipTips = 1;
        locate(u, r);
        s.users.put(u.id, u);
        return u;
    }

    private static void locate(User u, Req r) {
        if (!r.has("city")) return;
        u.city = r.str("city");
        u.province = r.str("province");
        u.site = r.str("site");
        u.town = r.str("town");
        u.urow = r.str("urow");
    }

    private static Map<String, Object> login(Store s, User u) {
        u.token = UUID.randomUUID().toString();
        Map<String, Object> view = s.userView(u, null);
        view.put("token", u.token);
        return view;
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
