// Part of the backend stand-in (see AccompanyServer): the circle — dynamics, likes, comments, replies and reports.
package com.dalmelia.server;

import com.dalmelia.server.Store.CircleComment;
import com.dalmelia.server.Store.Dynamic;
import com.dalmelia.server.Store.Report;
import com.dalmelia.server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the circle handlers on the shared route map; each reads its parameters through Req,
 * finds users through Store.user (by phone number or id), changes the store's dynamics and
 * circleComments maps and answers with a Reply. queryFriends lists the most recently inserted
 * dynamics first, drops those hidden by a blacklist on either side and returns ten per page, with
 * page 0 or below read as page 1. view() builds each dynamic with its comments, like count, ranks
 * and the viewer's follow flag. Deleting a dynamic also drops its comments, and a reply is stored
 * as a new comment under the same dynamic with replyUserId set.
 */
final class CircleApi {
    private CircleApi() {
    }

    static void register(Map<String, AccompanyServer.Handler> routes, Store s) {
        routes.put("queryFriends", r -> {
            User viewer = s.user(r, "userId");
            List<Dynamic> list = new ArrayList<>();
            for (Dynamic d : s.dynamics.values()) if (s.visible(d.userId, viewer)) list.add(0, d);
            List<Object> out = new ArrayList<>();
            for (Dynamic d : Store.page(list, Math.max(1, r.num("page")), 10)) out.add(view(s, d, viewer));
            return Reply.ok(Store.pageable(out));
        });
        routes.put("queryFriendsDetails", r -> {
            Dynamic d = s.dynamics.get(r.num("Id", "id"));
            return d == null ? Reply.fail("动态不存在") : Reply.ok(view(s, d, s.user(r, "userId")));
        });
        routes.put("insertFriends", r -> {
            User u = s.user(r, "userId");
            if (u == null) return Reply.fail("用户不存在");
            String content = r.str("content");
            if ((content == null || content.trim().isEmpty()) && !r.has("imagesPath") && !r.has("videoPath")) return Reply.fail("请输入内容");
            Dynamic d = new Dynamic();
            d.id = s.newId();
            d.userId = u.id;
            d.content = content;
            d.imagesPath = r.str("imagesPath");
            d.videoPath = r.str("videoPath");
            d.videoName = r.str("videoName");
            d.time = System.currentTimeMillis();
            s.dynamics.put(d.id, d);
            u.experience += 2;
            return Reply.ok("发布成功", null);
        });
        routes.put("deleteFriends", r -> {
            Dynamic d = s.dynamics.remove(r.num("id"));
            if (d == null) return Reply.fail("动态不存在");
            s.circleComments.values().removeIf(c -> c.dynamicId == d.id);
            return Reply.ok("删除成功", null);
        });
        routes.put("insertGoodNum", r -> {
            Dynamic d = s.dynamics.get(r.num("friendsId"));
            User u = s.user(r, "likeUserId");
            if (d == null || u == null) return Reply.fail("动态不存在");
            if (!d.likes.add(u.id)) return Reply.fail("您已点过赞");
            return Reply.ok("点赞成功", null);
        });
        routes.put("insertFriendsCircle", r -> {
            Dynamic d = s.dynamics.get(r.num("friendsId"));
            User u = s.user(r, "talkUserId");
            String content = r.str("content");
            if (d == null || u == null) return Reply.fail("动态不存在");
            if (content == null || content.trim().isEmpty()) return Reply.fail("请输入评论内容");
            CircleComment c = add(s, d.id, u.id, content);
            return Reply.ok("评论成功", commentView(s, c, Store.date(c.time)));
        });
        routes.put("insertReplyContent", r -> {
            CircleComment target = s.circleComments.get(r.num("friendsCircleId"));
            User replier = s.user(r, "replyUserId");
            User to = s.user(r, "talkUserId");
            if (target == null || replier == null || to == null) return Reply.fail("评论不存在");
            CircleComment c = add(s, target.dynamicId, to.id, r.str("content"));
            c.replyUserId = replier.id;
            Map<String, Object> m = commentView(s, c, Store.date(c.time));
            m.put("talkName", to.nickname);
            return Reply.ok("回复成功", m);
        });
        routes.put("deleteFriendsCircle", r -> s.circleComments.remove(r.num("id")) == null
                ? Reply.fail("评论不存在") : Reply.ok("删除成功", "删除成功"));
        routes.put("insertReport", r -> {
            if (s.user(r, "reportUser") == null) return Reply.fail("用户不存在");
            Report report = new Report();
            report.reportUser = r.num("reportUser");
            report.friendId = r.num("friendId");
            report.taskId = r.num("taskId");
            report.content = r.str("content");
            s.reports.add(report);
            return Reply.ok("举报成功", "举报成功");
        });
    }

    private static CircleComment add(Store s, int dynamicId, int talkUserId, String content) {
        CircleComment c = new CircleComment();
        c.id = s.newId();
        c.dynamicId = dynamicId;
        c.talkUserId = talkUserId;
        c.content = content;
        c.time = System.currentTimeMillis();
        s.circleComments.put(c.id, c);
        return c;
    }

    /** A circle comment or reply as the app reads it; the feed wants time in millis, the answers a date. */
    private static Map<String, Object> commentView(Store s, CircleComment c, Object time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("friendsId", c.dynamicId);
        m.put("content", c.content);
        m.put("talkUserId", c.talkUserId);
        m.put("nickname", s.users.get(c.talkUserId).nickname);
        m.put("replyUserId", c.replyUserId);
        if (c.replyUserId != null) m.put("replyName", s.users.get(c.replyUserId).nickname);
        m.put("time", time);
        return m;
    }

    private static Map<String, Object> view(Store s, Dynamic d, User viewer) {
        User author = s.users.get(d.userId);
        List<Object> comments = new ArrayList<>();
        for (CircleComment c : s.circleComments.values()) if (c.dynamicId == d.id) comments.add(commentView(s, c, c.time));
        Map<String, Object> rank = s.rankMap(author);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("userId", author.id);
        m.put("nickname", author.nickname);
        m.put("avatar", author.avatar);
        m.put("phoneNumber", author.phoneNumber);
        m.put("starLevel", s.starLevel(author));
        m.put("userlevel", String.valueOf(Store.level(author)));
        m.put("vipType", author.vipType);
        m.put("vipLevel", author.vipLevel);
        m.put("ranking", rank.get("hotForNation"));
        m.put("map", rank);
        m.put("content", d.content);
        m.put("imagesPath", d.imagesPath);
        m.put("images", Store.pictures(d.imagesPath));
        m.put("videoPath", d.videoPath);
        m.put("videoName", d.videoName);
        m.put("time", Store.date(d.time));
        m.put("timed", String.valueOf(d.time));
        m.put("goodNum", d.likes.size());
        m.put("talkNum", comments.size());
        // The feed's follow button: 1 = not followed, 0 = followed (CircleAdapter, CircleFragment).
        m.put("attentionType", viewer != null && viewer.follows.contains(author.id) ? 0 : 1);
        m.put("attentionNum", s.fans(author));
        m.put("friendsCircleList", comments);
        return m;
    }
}
