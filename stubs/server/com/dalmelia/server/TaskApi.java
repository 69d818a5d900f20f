// Part of the backend stand-in (see AccompanyServer): categories and their history, tasks from publishing to
// finishing, time extensions, task comments and comment labels.
package com.dalmelia.server;

import com.dalmelia.server.Store.AddTime;
import com.dalmelia.server.Store.Category;
import com.dalmelia.server.Store.Comment;
import com.dalmelia.server.Store.Task;
import com.dalmelia.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers request handlers in the shared route map; each handler reads request fields and reads
 * or changes the in-memory Store. The handlers cover category popularity and history lists,
 * publishing and paying for tasks, listing and filtering released tasks, taking, starting, ending,
 * abandoning, cancelling and deleting tasks, overtime requests, comments and comment labels. A new
 * task starts in WAIT_PAY and becomes RELEASED when WalletApi.pay runs the callback that payTask
 * passes to it. jsTask records the taker and sets ON_GOING, and start stamps startTime. endTask
 * sets FINISHED and credits the taker with the paid amount, while cancel refunds the paid amount
 * to the publisher. Responses are ordered maps built by common, taskViews, detail and state.
 */
final class TaskApi {
    static final int RELEASED = 1, ON_GOING = 2, FINISHED = 3, CANCELED = 5, WAIT_PAY = 6;
    private static final int PAGE = 10;

    private TaskApi() {
    }

    static void register(Map<String, AccompanyServer.Handler> routes, Store s) {
        routes.put("getHotCategoriesNumber", r -> {
            List<Category> list = new ArrayList<>(s.categories.values());
            list.sort(Comparator.comparing((Category c) -> -uses(s, c)).thenComparing(c -> c.id));
            List<Object> out = new ArrayList<>();
            for (Category c : list.subList(0, Math.min(8, list.size()))) out.add(c);
            return Reply.ok(out);
        });
        routes.put("getHotCategories", r -> Reply.ok(Store.pageable(Store.page(new ArrayList<>(s.categories.values()), r.num("page"), 20))));
        routes.put("getHotCategoriesByWord", r -> {
            String word = r.str("hgName");
            List<Object> out = new ArrayList<>();
            for (Category c : s.categories.values()) if (word != null && c.hgName.contains(word.trim())) out.add(c);
            // No match is an answer the app offers the word itself for, as a new category.
            return out.isEmpty() ? Reply.fail("没有找到相关分类") : Reply.ok(out);
        });
        routes.put("historyHot", r -> {
            Set<Integer> used = new LinkedHashSet<>();
            for (Task t : published(s, r.num("id"))) used.addAll(t.hgIds);
            List<Object> out = new ArrayList<>();
            if (!used.isEmpty() && r.num("page") <= 1) out.add(Store.pageable(histories(s, used)));
            return Reply.ok(out);
        });
        routes.put("historyHotCategories", r -> {
            List<Object> out = new ArrayList<>();
            for (Task t : Store.page(published(s, r.num("id")), Math.max(1, r.num("page")), PAGE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("taskId", t.id);
                m.put("list", histories(s, t.hgIds));
                out.add(m);
            }
            return Reply.ok(out);
        });

        routes.put("insertTask", r -> {
            User u = s.user(r, "userId");
            if (u == null) return Reply.fail("用户不存在");
            if (r.str("title") == null || r.dbl("price") <= 0) return Reply.fail("请填写标题和价格");
            Task t = new Task();
            t.id = s.newId();
            t.userId = u.id;
            for (String id : r.list("hgIds")) if (s.categories.containsKey((int) Double.parseDouble(id))) t.hgIds.add((int) Double.parseDouble(id));
            if (t.hgIds.isEmpty()) {
                for (String name : r.list("hgName")) for (Category c : s.categories.values()) if (c.hgName.equals(name)) t.hgIds.add(c.id);
            }
            t.title = r.str("title");
            t.description = r.str("description");
            t.sexlimit = r.num("sexLimit");
            t.isonline = r.num("isOnline");
            t.agelimit = r.str("ageLimit");
            t.validity = r.str("validityNumber");
            t.price = r.str("price");
            t.unit = r.str("unit");
            t.location = r.str("location");
            t.latitude = r.str("latitude");
            t.longitude = r.str("longitude");
            t.imagesPath = r.str("imagesPath");
            t.videoPath = r.str("videoPath");
            t.videoName = r.str("videoName");
            t.payType = r.num("getNumber");
            t.satate = WAIT_PAY;
            t.releaseTime = System.currentTimeMillis();
            s.tasks.put(t.id, t);
            return payTask(s, t, t.payType);
        });
        routes.put("payTaskBystate", r -> {
            Task t = s.task(r, "Id", "id");
            if (t == null) return Reply.fail("任务不存在");
            if (t.satate != WAIT_PAY) return Reply.fail("任务已支付");
            int payType = r.has("getnumber") ? r.num("getnumber") : t.payType;
            return payTask(s, t, payType);
        });

        // After the app's payment screen: the task goes out only once its order is paid.
        routes.put("updateTaskSetState", r -> {
            Task t = s.task(r, "Id", "id");
            if (t == null) return Reply.fail("任务不存在");
            return t.satate == WAIT_PAY ? Reply.fail("订单未支付") : Reply.ok("发布成功", null);
        });
        routes.put("nearbyTasks", r -> {
            User viewer = s.user(r, "userId");
            List<Task> list = new ArrayList<>();
            for (Task t : s.tasks.values()) {
                if (t.satate == RELEASED && t.byUserId == 0 && s.visible(t.userId, viewer) && (viewer == null || t.userId != viewer.id)) list.add(t);
            }
            return Reply.ok(taskViews(s, byDistance(list, r), viewer, r));
        });
        routes.put("nearbyTask", r -> {
            User viewer = s.user(r, "userId");
            String name = r.str("hgName");
            List<Task> list = new ArrayList<>();
            for (Task t : s.tasks.values()) {
                if (t.satate != RELEASED || !s.visible(t.userId, viewer) || !chosen(t, r)) continue;
                if (name == null || categoryNames(s, t).contains(name)) list.add(t);
            }
            return Reply.ok(Store.pageable(taskViews(s, Store.page(sorted(list, r, r.num("getNumber")), Math.max(1, r.num("page")), PAGE), viewer, r)));
        });
        routes.put("queryTaskByTitle", r -> {
            User viewer = s.user(r, "id");
            String word = r.str("title");
            List<Task> list = new ArrayList<>();
            for (Task t : s.tasks.values()) {
                if (t.satate != RELEASED || !s.visible(t.userId, viewer) || !chosen(t, r)) continue;
                if (word == null || t.title.contains(word) || String.join(",", categoryNames(s, t)).contains(word)) list.add(t);
            }
            return Reply.ok(taskViews(s, sorted(list, r, r.num("sorts")), viewer, r));
        });
        routes.put("conductTask", r -> {
            User viewer = s.user(r, "userId");
            List<Task> list = new ArrayList<>();
            for (Task t : s.tasks.values()) {
                boolean mine = viewer != null && (t.userId == viewer.id || t.byUserId == viewer.id);
                if (mine && (t.satate == RELEASED || t.satate == ON_GOING)) list.add(t);
            }
            return Reply.ok(taskViews(s, list, viewer, r));
        });
        // One caller sends "id" (my published tasks), the other "userId" (the tasks I took).
        AccompanyServer.Handler taskList = r -> {
            List<Object> out = new ArrayList<>();
            if (r.has("userId")) {
                int userId = r.num("userId");
                List<Task> taken = new ArrayList<>();
                for (Task t : s.tasks.values()) if (t.byUserId == userId && !t.deletedByTaker) taken.add(t);
                taken.sort(Comparator.comparing((Task t) -> -t.jsTime));
                for (Task t : Store.page(taken, Math.max(1, r.num("page")), PAGE)) out.add(detail(s, t, s.users.get(userId)));
            } else {
                for (Task t : Store.page(published(s, r.num("id")), Math.max(1, r.num("page")), PAGE)) out.add(detail(s, t, s.users.get(t.userId)));
            }
            return Reply.ok(out);
        };
        routes.put("queryTask", taskList);
        routes.put("queryTjsTasks", taskList);
        routes.put("queryTaskDetails", r -> {
            Task t = r.has("taskId") ? s.task(r, "taskId") : s.task(r, "id");
            if (t == null) return Reply.fail("任务不存在");
            return Reply.ok(detail(s, t, r.has("taskId") ? s.user(r, "id") : null));
        });
        routes.put("queryTaskStateDetails", r -> {
            Task t = s.task(r, "id");
            return t == null ? Reply.fail("任务不存在") : Reply.ok(state(s, t));
        });
        routes.put("viewtaskpermissions", r -> {
            Task t = s.task(r, "taskId");
            int userId = r.num("userId");
            boolean active = t != null && (t.satate == RELEASED || t.satate == ON_GOING || t.satate == WAIT_PAY);
            boolean party = t != null && (t.userId == userId || t.byUserId == userId || t.byUserId == 0);
            return Reply.ok(active && party ? 1 : 2);
        });

        routes.put("jsTask", r -> {
            Task t = s.task(r, "id");
            User u = s.user(r, "userId");
            if (t == null || u == null) return Reply.fail("任务不存在");
            if (t.userId == u.id) return Reply.fail("不能领取自己发布的任务");
            if (t.satate != RELEASED || t.byUserId != 0) return Reply.fail("任务已被领取");
            if (t.barred.contains(u.id) || s.users.get(t.userId).blacklist.contains(u.id)) return Reply.fail("您无法领取该任务");
            t.byUserId = u.id;
            t.jsTime = System.currentTimeMillis();
            t.deletedByTaker = false;
            t.satate = ON_GOING; // taken; its timing starts later (startTime)
            return Reply.ok("领取成功", null);
        });
        routes.put("openTaskByBoss", r -> {
            Task t = s.task(r, "id");
            if (t == null) return Reply.fail("任务不存在");
            User chosen = s.user(r, "userId");
            if (t.byUserId == 0 && chosen != null && chosen.id != t.userId) {
                t.byUserId = chosen.id;
                t.jsTime = System.currentTimeMillis();
            }
            return start(t);
        });
        routes.put("openTaskById", r -> {
            Task t = s.task(r, "id");
            if (t == null || t.byUserId == 0) return Reply.fail("任务未被领取");
            if (t.startTime != 0) return Reply.fail("任务已开启");
            t.arrive = 1;
            return Reply.ok("已通知发布者", null);
        });
        routes.put("agreeOpenTask", r -> {
            Task t = s.task(r, "taskId", "id");
            if (t == null) return Reply.fail("任务不存在");
            if (!"yes".equals(r.str("overtimeContent"))) {
                t.arrive = 0;
                return Reply.ok("已拒绝", null);
            }
            return start(t);
        });
        routes.put("endTask", r -> {
            Task t = s.task(r, "taskId", "id");
            if (t == null) return Reply.fail("任务不存在");
            if (t.satate != ON_GOING) return Reply.fail("任务未在进行中");
            t.satate = FINISHED;
            t.endTime = System.currentTimeMillis();
            User taker = s.users.get(t.byUserId);
            taker.balance += t.paid;
            s.trade(taker.id, "task", "完成任务", 1, t.paid, 0);
            taker.experience += 10;
            s.users.get(t.userId).experience += 10;
            return Reply.ok("任务已完成", null);
        });
        routes.put("cancelTask", r -> {
            Task t = s.task(r, "taskId", "id");
            User u = s.user(r, "userId");
            if (t == null || u == null || t.byUserId != u.id) return Reply.fail("您未领取该任务");
            if (t.satate != RELEASED && t.satate != ON_GOING) return Reply.fail("任务不可放弃");
            t.byUserId = 0;
            t.arrive = 0;
            t.startTime = 0;
            t.satate = RELEASED;
            t.barred.add(u.id);
            s.trade(u.id, "task", "放弃任务", 3, 0, 0);
            return Reply.ok("已放弃任务", null);
        });
        routes.put("dischargeTask", r -> cancel(s, s.task(r, "id"), "取消任务", 2));
        routes.put("deleteTask", r -> {
            Task t = s.task(r, "id");
            if (t == null) return Reply.fail("任务不存在");
            if (t.satate == ON_GOING) return Reply.fail("任务进行中，不能删除");
            if (t.satate == RELEASED || t.satate == WAIT_PAY) cancel(s, t, "删除任务", 5);
            t.deletedByPublisher = true;
            return Reply.ok("删除成功", null);
        });
        routes.put("deleteTaskOfficer", r -> {
            Task t = s.task(r, "id");
            if (t == null) return Reply.fail("任务不存在");
            if (t.satate == ON_GOING) return Reply.fail("任务进行中，不能删除");
            t.deletedByTaker = true;
            return Reply.ok("删除成功", null);
        });
        routes.put("insertBlackTask", r -> {
            Task t = s.task(r, "Id", "id");
            if (t == null || t.byUserId == 0) return Reply.fail("任务没有领取者");
            if (t.startTime != 0) return Reply.fail("任务已开启");
            t.barred.add(t.byUserId);
            t.byUserId = 0;
            t.satate = RELEASED;
            t.arrive = 0;
            return Reply.ok("已移除领取者", null);
        });

        // The taker asks for more time (overPrice); the publisher's extension adds payType.
        AccompanyServer.Handler askOvertime = r -> {
            Task t = s.task(r, "id", "taskId");
            if (t == null || t.satate != ON_GOING) return Reply.fail("任务未在进行中");
            t.overPrice = r.num("overPrice");
            return Reply.ok("已提交加时申请", null);
        };
        routes.put("insertOvertime", r -> {
            if (!r.has("payType")) return askOvertime.handle(r);
            Task t = s.task(r, "taskId", "id");
            if (t == null || t.satate != ON_GOING) return Reply.fail("任务未在进行中");
            AddTime a = new AddTime();
            a.id = s.newId();
            a.overtimeLength = r.num("overtimeLength");
            a.overtimePrice = r.dbl("overtimePrice", "overPrice");
            a.ovetimeUnit = r.str("ovetimeUnit");
            a.overtimeClock = Store.date(System.currentTimeMillis());
            t.overtimes.add(a);
            User boss = s.users.get(t.userId);
            return WalletApi.pay(s, boss, "overtime", a.overtimePrice, r.num("payType"), () -> a.paid = true);
        });
        routes.put("agreeOvertime", r -> {
            Task t = s.task(r, "taskId");
            AddTime a = null;
            if (t != null) for (AddTime x : t.overtimes) if (x.state == 0 && (a == null || x.id == r.num("id"))) a = x;
            if (a == null) return Reply.fail("没有待确认的加时");
            if ("yes".equals(r.str("overtimeContent"))) {
                a.state = 1;
                t.paid += a.paid ? a.overtimePrice : 0;
                t.overPrice = -1;
                return Reply.ok("已同意加时", null);
            }
            a.state = 2;
            if (a.paid) s.users.get(t.userId).balance += a.overtimePrice;
            return Reply.ok("已拒绝加时", null);
        });

        routes.put("insertComment", r -> comment(s, r));
        routes.put("queryCommentLabel", r -> {
            List<Object> good = new ArrayList<>(), bad = new ArrayList<>();
            for (Map<String, Object> label : s.labels) {
                if (((Number) label.get("type")).intValue() != r.num("commentType")) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", ((Number) label.get("id")).intValue());
                m.put("content", label.get("content"));
                (Boolean.TRUE.equals(label.get("good")) ? good : bad).add(m);
            }
            good.addAll(bad);
            return Reply.ok(good);
        });
    }

    /** A comment on a finished task, by either side about the other. */
    private static Reply comment(Store s, Req r) {
        Task t = s.task(r, "taskId");
        User u = s.user(r, "userId");
        User about = s.user(r, "byUserId");
        if (t == null || u == null || about == null) return Reply.fail("任务不存在");
        if (t.satate != FINISHED) return Reply.fail("任务未完成，不能评价");
        boolean boss = u.id == t.userId;
        if (boss ? t.commentStateboss == 1 : t.commentState == 1) return Reply.fail("您已评价过");
        Comment c = new Comment();
        c.id = s.newId();
        c.taskId = t.id;
        c.userId = u.id;
        c.byUserId = about.id;
        c.star = r.num("star");
        c.commentContent = r.str("commentContent");
        c.hotContent = r.str("hotContent");
        for (String id : r.list("CommentLabelIds")) {
            for (Map<String, Object> label : s.labels) {
                if (String.valueOf(((Number) label.get("id")).intValue()).equals(id.replace(".0", ""))) c.labels.add((String) label.get("content"));
            }
        }
        c.time = System.currentTimeMillis();
        s.comments.put(c.id, c);
        if (boss) {
            t.commentStateboss = 1;
            t.bossCommentTime = Store.date(c.time);
        } else {
            t.commentState = 1;
            t.commentTime = Store.date(c.time);
        }
        return Reply.ok("评价成功", null);
    }

    private static Reply payTask(Store s, Task t, int payType) {
        User u = s.users.get(t.userId);
        double price = Double.parseDouble(t.price);
        return WalletApi.pay(s, u, "task", price, payType, () -> {
            t.paid = price;
            t.satate = RELEASED;
            t.releaseTime = System.currentTimeMillis();
            u.experience += 5;
        });
    }

    private static Reply start(Task t) {
        if (t.byUserId == 0) return Reply.fail("任务未被领取");
        if (t.satate != RELEASED && t.satate != ON_GOING || t.startTime != 0) return Reply.fail("任务已开启");
        t.satate = ON_GOING;
        t.arrive = 2;
        t.startTime = System.currentTimeMillis();
        return Reply.ok("任务已开启", null);
    }

    private static Reply cancel(Store s, Task t, String title, int type) {
        if (t == null) return Reply.fail("任务不存在");
        if (t.satate != RELEASED && t.satate != WAIT_PAY && (t.satate != ON_GOING || t.startTime != 0)) return Reply.fail("任务不可取消");
        t.satate = CANCELED;
        if (t.paid > 0) {
            s.users.get(t.userId).balance += t.paid;
            s.trade(t.userId, "task", title, type, t.paid, 0);
            t.paid = 0;
        }
        return Reply.ok("任务已取消", null);
    }

    private static long uses(Store s, Category c) {
        return s.tasks.values().stream().filter(t -> t.hgIds.contains(c.id)).count();
    }

    private static List<Task> published(Store s, int userId) {
        List<Task> list = new ArrayList<>();
        for (Task t : s.tasks.values()) if (t.userId == userId && !t.deletedByPublisher) list.add(0, t);
        return list;
    }

    private static List<String> categoryNames(Store s, Task t) {
        List<String> names = new ArrayList<>();
        for (int id : t.hgIds) names.add(s.categories.get(id).hgName);
        return names;
    }

    private static List<Object> histories(Store s, Iterable<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("hgName", s.categories.get(id).hgName);
            m.put("visibility", 0);
            list.add(m);
        }
        return list;
    }

    private static List<Object> categories(Store s, Task t) {
        List<Object> list = new ArrayList<>();
        for (int id : t.hgIds) list.add(s.categories.get(id));
        return list;
    }

    /** Metres between the request's latitude/longitude and the task's; 0 when either is unknown. */
    private static double distance(Task t, Req r) {
        if (!r.has("latitude") || t.latitude == null || t.longitude == null) return 0;
        try {
            double lat1 = Math.toRadians(r.dbl("latitude")), lat2 = Math.toRadians(Double.parseDouble(t.latitude));
            double dLng = Math.toRadians(Double.parseDouble(t.longitude) - r.dbl("longitude"));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return 6371000 * 2 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Task> byDistance(List<Task> list, Req r) {
        list.sort(Comparator.comparing((Task t) -> distance(t, r)).thenComparing(t -> -t.releaseTime));
        return list;
    }

    /** The filter bar's choices: sexlimit 2 (men) or 1 (women), 3 any; isonline 0 (online) or 1 (offline), 2 both. */
    private static boolean chosen(Task t, Req r) {
        int sex = r.num("sexlimit"), online = r.has("isonline") ? r.num("isonline") : 2;
        return (sex != 1 && sex != 2 || t.sexlimit == sex) && (online != 0 && online != 1 || t.isonline == online);
    }

    /** Nearest first (sort 0), or by price: 1 ascending, 2 descending. */
    private static List<Task> sorted(List<Task> list, Req r, int sort) {
        byDistance(list, r);
        if (sort == 1) list.sort(Comparator.comparing((Task t) -> price(t)));
        if (sort == 2) list.sort(Comparator.comparing((Task t) -> -price(t)));
        return list;
    }

    private static double price(Task t) {
        try {
            return Double.parseDouble(t.price);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<Object> taskViews(Store s, List<Task> list, User viewer, Req r) {
        List<Object> out = new ArrayList<>();
        for (Task t : list) {
            User boss = s.users.get(t.userId);
            Map<String, Object> m = common(s, t, boss);
            m.put("sexlimit", String.valueOf(t.sexlimit));
            m.put("releaseTime", String.valueOf(t.releaseTime / 1000));
            m.put("validity", t.validity);
            m.put("distance", distance(t, r));
            m.put("attentionState", viewer != null && viewer.follows.contains(boss.id) ? 2 : 1); // 2 followed, 1 not
            m.put("getNumber", t.payType);
            m.put("hgId", t.hgIds.isEmpty() ? 0 : t.hgIds.get(0));
            m.put("listimags", Store.pictures(t.imagesPath));
            m.put("listVideo", Store.videos(t.videoPath, t.videoName));
            m.put("startTime", Store.date(t.startTime));
            m.put("endTime", Store.date(t.endTime));
            out.add(m);
        }
        return out;
    }

    /** The fields vo.Task and TaskDetailInfo share, with the publisher's own. */
    private static Map<String, Object> common(Store s, Task t, User boss) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("userId", boss.id);
        m.put("nickname", boss.nickname);
        m.put("avatar", boss.avatar);
        m.put("phoneNumber", boss.phoneNumber);
        m.put("sex", boss.sex);
        m.put("occupation", boss.occupation);
        m.put("isVerified", String.valueOf(boss.isVerified));
        m.put("userlevel", Store.level(boss));
        m.put("starLevel", s.starLevel(boss));
        m.put("vipType", boss.vipType);
        m.put("map", s.rankMap(boss));
        m.put("title", t.title);
        m.put("description", t.description);
        m.put("price", t.price);
        m.put("unit", t.unit);
        m.put("isonline", t.isonline);
        m.put("agelimit", t.agelimit);
        m.put("satate", t.satate);
        m.put("location", t.location);
        m.put("latitude", t.latitude);
        m.put("longitude", t.longitude);
        m.put("date", Store.date(t.releaseTime));
        m.put("timed", t.releaseTime);
        m.put("jsTime", Store.date(t.jsTime));
        m.put("jstime", Store.date(t.jsTime));
        m.put("list", categories(s, t));
        return m;
    }

    /** A task as TaskDetailInfo; the follow flag is the viewer's towards the other side of the task. */
    static Map<String, Object> detail(Store s, Task t, User viewer) {
        User boss = s.users.get(t.userId);
        User taker = s.users.get(t.byUserId);
        Map<String, Object> m = common(s, t, boss);
        m.put("id", String.valueOf(t.id));
        m.put("sexlimit", t.sexlimit);
        m.put("releaseTime", Store.date(t.releaseTime));
        m.put("vipLevel", boss.vipLevel);
        m.put("receivedGifts", (int) boss.receivedValue);
        m.put("givenGifts", (int) boss.givenValue);
        m.put("imagesPath", t.imagesPath);
        m.put("videoPath", t.videoPath);
        m.put("videoName", t.videoName);
        m.put("listImages", Store.pictures(t.imagesPath));
        m.put("listVideos", Store.videos(t.videoPath, t.videoName));
        m.put("listhot", categories(s, t));
        m.put("jsid", t.byUserId);
        m.put("overPrice", t.overPrice);
        m.put("commentState", t.commentState);
        m.put("commentStateboss", t.commentStateboss);
        User other = viewer != null && viewer.id == boss.id ? taker : boss;
        m.put("attentionState", viewer != null && other != null && viewer.follows.contains(other.id) ? 2 : 1);
        List<Object> comments = new ArrayList<>();
        for (Comment c : s.comments.values()) if (c.byUserId == boss.id) comments.add(s.commentView(c));
        m.put("listCommentsVo", comments);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("id", String.valueOf(t.id));
        vo.put("userId", String.valueOf(boss.id));
        vo.put("byUserId", t.byUserId);
        vo.put("title", t.title);
        vo.put("description", t.description);
        vo.put("price", t.price);
        vo.put("unit", t.unit);
        vo.put("location", t.location);
        vo.put("isonline", t.isonline);
        vo.put("sexlimit", t.sexlimit);
        vo.put("agelimit", t.agelimit);
        vo.put("satate", t.satate);
        vo.put("validity", t.validity);
        vo.put("releaseTime", Store.date(t.releaseTime));
        vo.put("startTime", Store.date(t.startTime));
        vo.put("endTime", Store.date(t.endTime));
        vo.put("commentState", t.commentState);
        vo.put("commentStateboss", t.commentStateboss);
        if (taker != null) {
            vo.put("nickname", taker.nickname);
            vo.put("avatar", taker.avatar);
            vo.put("phoneNumber", taker.phoneNumber);
            vo.put("userlevel", Store.level(taker));
        }
        m.put("taskVo", vo);
        return m;
    }

    private static Map<String, Object> state(Store s, Task t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("satate", t.satate);
        m.put("arrive", t.arrive);
        m.put("jsid", t.byUserId);
        m.put("cid", t.byUserId == 0 ? null : s.users.get(t.byUserId).cid);
        m.put("jsTime", Store.date(t.jsTime));
        m.put("startTime", Store.date(t.startTime));
        m.put("endTime", Store.date(t.endTime));
        m.put("commentState", t.commentState);
        m.put("commentStateboss", t.commentStateboss);
        m.put("commentTime", t.commentTime);
        m.put("bossCommentTime", t.bossCommentTime);
        m.put("isonline", t.isonline);
        m.put("priceState", t.paid > 0 ? "1" : "0");
        m.put("latitude", t.latitude);
        m.put("longitude", t.longitude);
        List<Object> overtimes = new ArrayList<>();
        for (AddTime a : t.overtimes) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", a.id);
            o.put("overtimeClock", a.overtimeClock);
            o.put("overtimeLength", a.overtimeLength);
            o.put("overtimePrice", (int) a.overtimePrice);
            o.put("ovetimeUnit", a.ovetimeUnit);
            overtimes.add(o);
        }
        m.put("listOvertime", overtimes);
        return m;
    }
}
