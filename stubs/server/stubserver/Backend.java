/*
 * Stand-in for the app's backend server, written from the app's callers (the command classes and the
 * model classes they parse with fastjson): the state it keeps in memory and the gateway actions.
 * Every reply is computed from that state. Topics, adverts and web pages come from data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

final class Backend {

    /** A refused request, answered as {"state":0,"data":{"msg":...}}. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    static final class User {
        String id, username, phone, password, nickname, avatar, signature = "", cityName = "";
        String qquid, weixinUid, sinaUid;
        int gender = 1, isAuthenticated, points;
        long createTime, loginTime;
        Double longitude, latitude;
        final Map<String, Integer> settings = new LinkedHashMap<>();
        final Map<String, Long> follows = new LinkedHashMap<>(); // followed user id -> time
        final Map<String, Long> topics = new LinkedHashMap<>();  // followed topic id -> time
        final Map<String, Long> favors = new LinkedHashMap<>();  // favourite info id -> time
    }

    static final class Info {
        String id, userId, content, topicId, thumbNailUrl;
        int infoType, hideMe, isOrigin, isAllowShare, duration, playCount, shareCount;
        final List<String> urls = new ArrayList<>();
        long createTime;
        boolean deleted;
    }

    static final class Comment {
        String id, infoId, userId, content, picUrl;
        int sequence;
        long createTime;
        boolean deleted;
    }

    static final class Reply {
        String id, commentId, userId, content, picUrl;
        long createTime;
    }

    static final class Topic {
        String id, name, intro, logoUrl;
        int subscribeNum, totalPostNum; // numbers from data.json; live follows and posts are added
    }

    static final class Mail {
        String id, userId, fromUserId, infoId, title, content, picUrl, videoThumbUrl;
        int infoType;
        long createTime;
        boolean read;
    }

    /** state bit 2: shown to userId, bit 1: shown to targetUserId (3 = both). */
    static final class ChatWindow {
        String id, userId, targetUserId, lastRecordId;
        int state = 3;
        long createTime, lastActiveTime;
    }

    static final class ChatRecord {
        String id, windowId, userId, targetUserId, message, picUrl, videoUrl, thumbNailUrl;
        int type, infoType;
        long createTime;
        boolean delivered;
    }

    static final class Sms {
        String code;
        long time;
        boolean used;
    }

    /** Setting keys in the order of the "key" index UserSettingActivity sends. */
    static final String[] SETTING_KEYS = {"dayOrNight", "autoRefresh", "fontSize", "picPattern",
            "autoPlayGif", "autoPlayVideo", "allowPlayWebshowInNonWifi", "autoPushGoodInfo",
            "shareLocation", "allowTalkPush", "chatPermission"};
    static final int[] SETTING_DEFAULTS = {1, 1, 1, 0, 1, 1, 0, 1, 1, 1, 0};

    static final int SMS_CODE_LENGTH = 6;          // ServerConfig.sms_validate_length
    static final long SMS_VALID_MS = 10 * 60 * 1000;
    static final int MIN_PASSWORD = 6, MAX_PASSWORD = 32;
    static final int PAGE_COUNT = 20;
    static final int HOT_COMMENT_COUNT = 5;        // ServerConfig.default_hot_comment_show_count
    static final int HOT_INFO_LIKES = 10;          // an info with this many likes is "hot"
    static final double SAME_CITY_METERS = 50000, NEARBY_METERS = 100000;

    private final JSONObject data;
    private String base = "";      // http://127.0.0.1:<port>
    private int wsPort;
    private String imServerName = "";
    ChatSocket socket;             // pushes chat records to connected users

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // session id -> user id
    private final Map<String, Info> infos = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Reply> replies = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> votes = new HashMap<>(); // "i|c|r"+id -> user id -> 1 like / 0 dislike
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final List<JSONObject> shares = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<JSONObject> authentications = new ArrayList<>();
    private final List<JSONObject> appLogs = new ArrayList<>();
    private final List<Mail> mails = new ArrayList<>();
    private final Map<String, ChatWindow> windows = new LinkedHashMap<>();
    private final Map<String, ChatRecord> records = new LinkedHashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private long seq = 1000;

    Backend(JSONObject data) {
        this.data = data;
        for (Object o : data.getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            Topic topic = new Topic();
            topic.id = t.getString("id");
            topic.name = t.getString("name");
            topic.intro = t.getString("intro");
            topic.logoUrl = t.getString("logoUrl");
            topic.subscribeNum = t.getIntValue("subscribeNum");
            topic.totalPostNum = t.getIntValue("totalPostNum");
            topics.put(topic.id, topic);
        }
    }

    synchronized void serve(String base, int wsPort, String imServerName) {
        this.base = base;
        this.wsPort = wsPort;
        this.imServerName = imServerName;
    }

    synchronized List<String> appLogContents() {
        List<String> contents = new ArrayList<>();
        for (JSONObject log : appLogs) {
            contents.add(log.getString("content"));
        }
        return contents;
    }

    synchronized String smsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    synchronized String userIdOfSession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** A data.json page by name, or null. */
    String page(String name) {
        return data.getJSONObject("pages").getString(name);
    }

    // ------------------------------------------------------------------------------------------
    // Gateway
    // ------------------------------------------------------------------------------------------

    /** Runs one gateway action and answers {"state":1,"data":{...}} or {"state":0,"data":{"msg":..}}. */
    synchronized JSONObject call(String command, Map<String, String> p) {
        try {
            return reply(1, dispatch(command == null ? "" : command, p));
        } catch (Fail f) {
            return reply(0, msg(f.getMessage()));
        }
    }

    private JSONObject dispatch(String command, Map<String, String> p) {
        switch (command) {
            // sign-in and account
            case "user@loginByMobilePhoneAndPassword": return loginByPassword(p);
            case "user@registerOrloginByCode": return registerOrLoginByCode(p);
            case "user@registerByCodeAndPassword": return registerByCodeAndPassword(p);
            case "user@relogin": return relogin(p);
            case "user@loginQQ": return loginThirdParty(p, "qquid");
            case "user@loginWeixin": return loginThirdParty(p, "weixinUid");
            case "user@loginSina": return loginThirdParty(p, "sinaUid");
            case "user@logout": return logout(p);
            case "user@sendsms": return sendSms(p);
            case "user@trySendSms": return sendSms(p);
            case "user@resetPassword": return resetPassword(p);
            case "user@getServerInfoForVisitor": return obj("publicSystemInfo", publicSystemInfo());
            case "user@getServerInfo": return obj("systemInfo", systemInfo());
            // profile and settings
            case "user@setNickName": return setNickName(p);
            case "user@setSignature": return setSignature(p);
            case "user@setAvatar": return setAvatar(p);
            case "user@setLocation": return setLocation(p);
            case "user@userSetting": return userSetting(p);
            case "user@submitAuthentication": return submitAuthentication(p);
            // users
            case "user@attentUser": return attentUser(p);
            case "user@cancelAttentUser": return cancelAttentUser(p);
            case "user@getOneUserDetailByUserId": return userDetail(p);
            case "user@getAttentListByUserId": return attentList(p);
            case "user@getFollowerListByUserId": return followerList(p);
            case "user@getPageByFollowerNum": return recommendUsers(p);
            case "user@getPostList": return postList(p);
            case "user@getFavorList": return favorList(p);
            case "user@getShareRecordList": return shareRecordList(p);
            case "user@getRepostList": return obj("infos", new JSONArray(), "infoCount", 0); // nothing reposts
            case "user@getCommentList": return userCommentList(p);
            case "user@getSubscribeList": return subscribeList(p);
            case "user@cancelFavor": return cancelFavor(p);
            case "user@sue": return sue(p);
            case "user@recordShare": return recordShare(p);
            case "feedback@submit": return feedback(p);
            case "log@reportAppLog": return reportAppLog(p);
            // feeds
            case "topic@getRcMsgPage": return infoPage(p, i -> true, NEWEST);
            case "topic@getRcVideoMsgPage": return infoPage(p, i -> i.infoType == 2, NEWEST);
            case "topic@getRcPictureMsgPage": return infoPage(p, i -> i.infoType == 1, NEWEST);
            case "topic@getRcTextMsgPage": return infoPage(p, i -> i.infoType == 0, NEWEST);
            case "topic@randomPicsAndVideo": return infoPage(p, i -> i.infoType != 0, NEWEST);
            case "topic@getBestMsgPage": return infoPage(p, i -> true, MOST_LIKED);
            case "topic@getUserAttentedMsgs": return attendedInfos(p);
            case "topic@getNearbyInfos": return nearbyInfos(p);
            case "topic@getMsgPageOfTopic": return infoPage(p, i -> i.topicId.equals(p.get("topicId")), NEWEST);
            // topics and search
            case "topic@getTopicList": return topicList(new ArrayList<>(topics.values()), p);
            case "topic@getTopicListByIds": return topicsByIds(p);
            case "topic@getTopicDetail": return topicJson(topic(p.get("topicId")), viewer(p));
            case "topic@attentTopic": return attentTopic(p);
            case "topic@cancelAttentTopic": return cancelAttentTopic(p);
            case "topic@searchTopic": return searchTopic(p);
            case "topic@searchUser": return searchUser(p);
            case "topic@getNearbyUsers": return nearbyUsers(p);
            // posts, comments, replies
            case "info@getInfoDetail": return infoDetail(p);
            case "info@getInfoComments": return infoComments(p);
            case "info@getCommentDetail": return commentDetail(p);
            case "info@deliverInfo": return deliverInfo(p);
            case "info@deliverComment": return deliverComment(p);
            case "info@deliverCommentReply": return deliverCommentReply(p);
            case "info@praiseInfo": return praiseInfo(p);
            case "info@praiseComment": return praiseComment(p);
            case "info@praiseCommentReply": return praiseCommentReply(p);
            case "info@favorInfo": return favorInfo(p);
            case "info@delInfo": return delInfo(p);
            case "info@delComment": return delComment(p);
            case "info@playInfo": return playInfo(p);
            // chat and mails
            case "chat@getChatEntities": return chatWindows(p);
            case "chat@getUnreadMsg": return unreadChatRecords(p);
            case "chat@sendChatInfo": return sendChat(need(p), p).getJSONObject("data");
            case "chat@closeChatWindow": return closeChatWindow(p);
            case "mail@getUnreadMails": return unreadMails(p);
            default:
                throw new Fail("未知的命令: " + command);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Sign-in and account
    // ------------------------------------------------------------------------------------------

    private JSONObject loginByPassword(Map<String, String> p) {
        User u = userByPhone(phone(p));
        if (u == null) {
            throw new Fail("该手机号尚未注册");
        }
        if (u.password == null || !u.password.equals(p.get("password"))) {
            throw new Fail("手机号或密码错误");
        }
        return login(u);
    }

    private JSONObject registerOrLoginByCode(Map<String, String> p) {
        String phone = phone(p);
        useCode(phone, p.get("code"));
        User u = userByPhone(phone);
        if (u == null) {
            u = newUser("用户" + phone.substring(phone.length() - 4), null, 1);
            u.phone = phone;
        }
        return login(u);
    }

    private JSONObject registerByCodeAndPassword(Map<String, String> p) {
        String phone = phone(p);
        if (userByPhone(phone) != null) {
            throw new Fail("该手机号已注册，请直接登录");
        }
        String password = password(p);
        useCode(phone, p.get("code"));
        User u = newUser("用户" + phone.substring(phone.length() - 4), null, 1);
        u.phone = phone;
        u.password = password;
        return login(u);
    }

    private JSONObject relogin(Map<String, String> p) {
        String sessionId = p.containsKey("sessionId") ? p.get("sessionId") : p.get("TQSSID");
        String userId = sessions.get(sessionId);
        if (userId == null || !userId.equals(p.get("userId"))) {
            throw new Fail("登录已失效，请重新登录");
        }
        User u = users.get(userId);
        u.loginTime = System.currentTimeMillis();
        return userInfoData(u, sessionId);
    }

    /** QQ, WeChat and Weibo sign-in: the platform's uid names the account, made on first sign-in. */
    private JSONObject loginThirdParty(Map<String, String> p, String uidKey) {
        String uid = text(p, uidKey);
        if (uid.isEmpty()) {
            throw new Fail("第三方登录失败");
        }
        User u = null;
        for (User x : users.values()) {
            String xuid = uidKey.equals("qquid") ? x.qquid : uidKey.equals("weixinUid") ? x.weixinUid : x.sinaUid;
            if (uid.equals(xuid)) {
                u = x;
            }
        }
        if (u == null) {
            String nickname = text(p, "nickname");
            u = newUser(nickname.isEmpty() ? "用户" + uid : nickname, text(p, "avatar"), num(p, "gender", 1));
            if (uidKey.equals("qquid")) {
                u.qquid = uid;
            } else if (uidKey.equals("weixinUid")) {
                u.weixinUid = uid;
            } else {
                u.sinaUid = uid;
            }
        }
        return login(u);
    }

    private JSONObject logout(Map<String, String> p) {
        need(p);
        sessions.remove(p.get("TQSSID"));
        return msg("已退出登录");
    }

    /** user@sendsms and user@trySendSms: a new code for the phone, printed to the log. */
    private JSONObject sendSms(Map<String, String> p) {
        String phone = phone(p);
        Sms sms = new Sms();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SMS_CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        sms.code = code.toString();
        sms.time = System.currentTimeMillis();
        smsCodes.put(phone, sms);
        System.out.println("[stub-server] SMS code for " + phone + ": " + sms.code);
        return obj("msg", "验证码已发送", "isPhoneExist", userByPhone(phone) != null ? 1 : 0);
    }

    private JSONObject resetPassword(Map<String, String> p) {
        String phone = phone(p);
        User u = userByPhone(phone);
        if (u == null) {
            throw new Fail("该手机号尚未注册");
        }
        String password = password(p);
        useCode(phone, p.get("code"));
        u.password = password;
        return msg("密码已重置");
    }

    private JSONObject login(User u) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, u.id);
        u.loginTime = System.currentTimeMillis();
        return userInfoData(u, sessionId);
    }

    private void useCode(String phone, String code) {
        Sms sms = smsCodes.get(phone);
        if (sms == null || sms.used || !sms.code.equals(code)
                || System.currentTimeMillis() - sms.time > SMS_VALID_MS) {
            throw new Fail("验证码错误或已过期");
        }
        sms.used = true;
    }

    private static String phone(Map<String, String> p) {
        String phone = text(p, "mobilePhone");
        if (!phone.matches("\\d{6,15}")) {
            throw new Fail("手机号格式不正确");
        }
        return phone;
    }

    private static String password(Map<String, String> p) {
        String password = text(p, "password");
        if (password.length() < MIN_PASSWORD || password.length() > MAX_PASSWORD) {
            throw new Fail("密码长度应为" + MIN_PASSWORD + "-" + MAX_PASSWORD + "位");
        }
        return password;
    }

    private User newUser(String nickname, String avatar, int gender) {
        User u = new User();
        u.id = nextId();
        u.username = "yb" + u.id;
        u.nickname = nickname;
        u.avatar = avatar == null || avatar.isEmpty() ? base + "/static/avatar.png" : avatar;
        u.gender = gender;
        u.createTime = System.currentTimeMillis();
        for (int i = 0; i < SETTING_KEYS.length; i++) {
            u.settings.put(SETTING_KEYS[i], SETTING_DEFAULTS[i]);
        }
        users.put(u.id, u);
        return u;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Profile and settings
    // ------------------------------------------------------------------------------------------

    private JSONObject setNickName(Map<String, String> p) {
        User me = need(p);
        String nickname = text(p, "nickname");
        if (nickname.isEmpty() || nickname.length() > 20) {
            throw new Fail("昵称应为1-20个字");
        }
        me.nickname = nickname;
        return obj("msg", "昵称已修改", "newNickname", nickname);
    }

    private JSONObject setSignature(Map<String, String> p) {
        User me = need(p);
        String signature = text(p, "signature");
        if (signature.length() > 64) {
            throw new Fail("签名不能超过64个字");
        }
        me.signature = signature;
        return obj("msg", "签名已修改", "newSignature", signature);
    }

    private JSONObject setAvatar(Map<String, String> p) {
        User me = need(p);
        String url = text(p, "newAvatarUrl");
        if (url.isEmpty()) {
            throw new Fail("头像地址为空");
        }
        me.avatar = url;
        return obj("msg", "头像已修改", "newAvatar", url);
    }

    private JSONObject setLocation(Map<String, String> p) {
        User me = need(p);
        me.longitude = decimal(p, "longitude");
        me.latitude = decimal(p, "latitude");
        return obj("msg", "位置已更新", "longitude", me.longitude, "latitude", me.latitude);
    }

    private JSONObject userSetting(Map<String, String> p) {
        User me = need(p);
        int key = num(p, "key", -1);
        if (key < 0 || key >= SETTING_KEYS.length) {
            throw new Fail("未知的设置项");
        }
        me.settings.put(SETTING_KEYS[key], num(p, "value", 0));
        JSONObject setting = userSettingJson(me);
        setting.put("msg", "设置已保存");
        return setting;
    }

    private JSONObject submitAuthentication(Map<String, String> p) {
        User me = need(p);
        authentications.add(obj("userId", me.id, "content", text(p, "content"), "createTime", System.currentTimeMillis()));
        return msg("认证申请已提交，请等待审核");
    }

    // ------------------------------------------------------------------------------------------
    // Users: follows, profiles, lists
    // ------------------------------------------------------------------------------------------

    private JSONObject attentUser(Map<String, String> p) {
        User me = need(p);
        User target = user(p.get("attentedUserId"));
        if (target == me) {
            throw new Fail("不能关注自己");
        }
        if (me.follows.containsKey(target.id)) {
            throw new Fail("已经关注过了");
        }
        me.follows.put(target.id, System.currentTimeMillis());
        return msg("关注成功");
    }

    private JSONObject cancelAttentUser(Map<String, String> p) {
        User me = need(p);
        if (me.follows.remove(text(p, "attentedUserId")) == null) {
            throw new Fail("尚未关注该用户");
        }
        return msg("已取消关注");
    }

    private JSONObject userDetail(Map<String, String> p) {
        User u = user(p.get("targetUserId"));
        return obj("user", userJson(u, viewer(p)), "resource", obj("jifen", u.points));
    }

    private JSONObject attentList(Map<String, String> p) {
        User u = user(p.get("targetUserId"));
        User v = viewer(p);
        List<Map.Entry<String, Long>> all = newestFirst(u.follows);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : page(all, p)) {
            list.add(attendUserJson(users.get(e.getKey()), v, e.getValue()));
        }
        return obj("attentList", list);
    }

    private JSONObject followerList(Map<String, String> p) {
        User u = user(p.get("targetUserId"));
        User v = viewer(p);
        List<User> fans = new ArrayList<>();
        for (User x : users.values()) {
            if (x.follows.containsKey(u.id)) {
                fans.add(x);
            }
        }
        fans.sort((a, b) -> Long.compare(b.follows.get(u.id), a.follows.get(u.id)));
        JSONArray list = new JSONArray();
        for (User x : page(fans, p)) {
            JSONObject o = userJson(x, v);
            o.put("attentTime", x.follows.get(u.id));
            list.add(o);
        }
        return obj("followerList", list);
    }

    /** Recommended users: the most followed first, leaving out the asking user. */
    private JSONObject recommendUsers(Map<String, String> p) {
        User v = viewer(p);
        String except = v != null ? v.id : text(p, "userId");
        List<User> all = new ArrayList<>();
        for (User x : users.values()) {
            if (!x.id.equals(except)) {
                all.add(x);
            }
        }
        all.sort((a, b) -> a.id.equals(b.id) ? 0 : followerNum(b) != followerNum(a)
                ? followerNum(b) - followerNum(a) : Long.compare(num(a.id), num(b.id)));
        JSONArray list = new JSONArray();
        for (User x : page(all, p)) {
            list.add(attendUserJson(x, v, x.createTime));
        }
        return obj("recommendUserList", list);
    }

    private JSONObject postList(Map<String, String> p) {
        User u = user(p.get("userId"));
        User v = viewer(p);
        return infoPage(p, i -> i.userId.equals(u.id) && (i.hideMe == 0 || u == v), NEWEST);
    }

    private JSONObject favorList(Map<String, String> p) {
        User u = user(p.get("userId"));
        List<Info> all = new ArrayList<>();
        for (Map.Entry<String, Long> e : newestFirst(u.favors)) {
            Info i = infos.get(e.getKey());
            if (i != null && !i.deleted) {
                all.add(i);
            }
        }
        return infoList(all, p, viewer(p));
    }

    private JSONObject shareRecordList(Map<String, String> p) {
        User u = user(p.get("userId"));
        List<Info> all = new ArrayList<>();
        for (int k = shares.size() - 1; k >= 0; k--) {
            JSONObject s = shares.get(k);
            Info i = infos.get(s.getString("infoId"));
            if (u.id.equals(s.getString("userId")) && i != null && !i.deleted && !all.contains(i)) {
                all.add(i);
            }
        }
        return infoList(all, p, viewer(p));
    }

    private JSONObject userCommentList(Map<String, String> p) {
        User u = user(p.get("userId"));
        User v = viewer(p);
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.userId.equals(u.id) && live(c)) {
                all.add(c);
            }
        }
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Comment c : page(all, p)) {
            list.add(commentJson(c, v));
        }
        return obj("comments", list);
    }

    private JSONObject subscribeList(Map<String, String> p) {
        User u = p.containsKey("userId") && users.containsKey(p.get("userId")) ? users.get(p.get("userId")) : need(p);
        JSONArray list = new JSONArray();
        for (String topicId : u.topics.keySet()) {
            list.add(topicJson(topics.get(topicId), viewer(p)));
        }
        return obj("subscribeList", list);
    }

    private JSONObject cancelFavor(Map<String, String> p) {
        User me = need(p);
        if (me.favors.remove(text(p, "infoId")) == null) {
            throw new Fail("尚未收藏");
        }
        return msg("已取消收藏");
    }

    /** Reports: targetType 0 post, 1 comment, 2 user. */
    private JSONObject sue(Map<String, String> p) {
        User me = need(p);
        String targetId = text(p, "targetId");
        int targetType = num(p, "targetType", 0);
        boolean exists = targetType == 0 ? infos.containsKey(targetId)
                : targetType == 1 ? comments.containsKey(targetId) : users.containsKey(targetId);
        if (!exists) {
            throw new Fail("举报的对象不存在");
        }
        reports.add(obj("id", nextId(), "userId", me.id, "targetId", targetId, "targetType", targetType,
                "sueType", text(p, "sueType"), "content", text(p, "content"), "createTime", System.currentTimeMillis()));
        return msg("举报成功，我们会尽快处理");
    }

    private JSONObject recordShare(Map<String, String> p) {
        User me = need(p);
        Info info = infos.get(text(p, "infoId"));
        if (info == null || info.deleted) {
            throw new Fail("分享的帖子不存在");
        }
        info.shareCount++;
        me.points += 1;
        shares.add(obj("id", nextId(), "userId", me.id, "infoId", info.id, "infoType", num(p, "infoType", info.infoType),
                "describe", text(p, "describe"), "extPlatFormId", text(p, "extPlatFormId"), "createTime", System.currentTimeMillis()));
        return msg("分享成功");
    }

    private JSONObject feedback(Map<String, String> p) {
        String content = text(p, "content");
        if (content.isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        User v = viewer(p);
        feedbacks.add(obj("id", nextId(), "userId", v != null ? v.id : text(p, "userId"), "type", text(p, "type"),
                "content", content, "createTime", System.currentTimeMillis()));
        return msg("感谢您的反馈");
    }

    private JSONObject reportAppLog(Map<String, String> p) {
        appLogs.add(obj("appType", text(p, "appType"), "logLevel", text(p, "logLevel"), "content", text(p, "content"),
                "createTime", System.currentTimeMillis()));
        String content = text(p, "content");
        System.out.println("[stub-server] app log (" + text(p, "logLevel") + "): "
                + (content.length() > 200 ? content.substring(0, 200) + "..." : content));
        return msg("ok");
    }

    // ------------------------------------------------------------------------------------------
    // Feeds
    // ------------------------------------------------------------------------------------------

    static final Comparator<Info> NEWEST = (a, b) -> Long.compare(num(b.id), num(a.id));

    private final Comparator<Info> MOST_LIKED = (a, b) -> {
        int byLikes = Integer.compare(count("i" + b.id, 1), count("i" + a.id, 1));
        return byLikes != 0 ? byLikes : NEWEST.compare(a, b);
    };

    private JSONObject infoPage(Map<String, String> p, Predicate<Info> keep, Comparator<Info> order) {
        List<Info> all = new ArrayList<>();
        for (Info i : infos.values()) {
            if (!i.deleted && keep.test(i)) {
                all.add(i);
            }
        }
        all.sort(order);
        return infoList(all, p, viewer(p));
    }

    private JSONObject infoList(List<Info> all, Map<String, String> p, User v) {
        JSONArray list = new JSONArray();
        for (Info i : page(all, p)) {
            list.add(infoJson(i, v));
        }
        return obj("infos", list, "infoCount", all.size());
    }

    /** Followed feed: posts by the users and in the topics the user follows. */
    private JSONObject attendedInfos(Map<String, String> p) {
        User v = viewer(p);
        User u = v != null ? v : user(p.get("userId"));
        return infoPage(p, i -> u.follows.containsKey(i.userId) || u.topics.containsKey(i.topicId), NEWEST);
    }

    /** Same city: posts whose authors were last reported within SAME_CITY_METERS of the given place. */
    private JSONObject nearbyInfos(Map<String, String> p) {
        double lon = decimal(p, "longitude");
        double lat = decimal(p, "latitude");
        return infoPage(p, i -> {
            User a = users.get(i.userId);
            return a.longitude != null && distance(lon, lat, a.longitude, a.latitude) <= SAME_CITY_METERS;
        }, NEWEST);
    }

    // ------------------------------------------------------------------------------------------
    // Topics and search
    // ------------------------------------------------------------------------------------------

    private JSONObject topicList(List<Topic> list, Map<String, String> p) {
        User v = viewer(p);
        JSONArray all = new JSONArray();
        for (Topic t : list) {
            all.add(topicJson(t, v));
        }
        return obj("allTopics", all);
    }

    private JSONObject topicsByIds(Map<String, String> p) {
        List<Topic> list = new ArrayList<>();
        for (String id : text(p, "topicIds").split(",")) {
            Topic t = topics.get(id.trim());
            if (t != null && !list.contains(t)) {
                list.add(t);
            }
        }
        return topicList(list, p);
    }

    private JSONObject attentTopic(Map<String, String> p) {
        User me = need(p);
        Topic t = topic(p.get("topicId"));
        if (me.topics.containsKey(t.id)) {
            throw new Fail("已经关注过该话题");
        }
        me.topics.put(t.id, System.currentTimeMillis());
        return msg("关注成功");
    }

    private JSONObject cancelAttentTopic(Map<String, String> p) {
        User me = need(p);
        if (me.topics.remove(text(p, "topicId")) == null) {
            throw new Fail("尚未关注该话题");
        }
        return msg("已取消关注");
    }

    private JSONObject searchTopic(Map<String, String> p) {
        String words = text(p, "words").toLowerCase();
        List<Topic> found = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (!words.isEmpty() && (t.name.toLowerCase().contains(words) || t.intro.toLowerCase().contains(words))) {
                found.add(t);
            }
        }
        return topicList(found, p);
    }

    private JSONObject searchUser(Map<String, String> p) {
        String words = text(p, "words").toLowerCase();
        User v = viewer(p);
        JSONArray found = new JSONArray();
        for (User u : users.values()) {
            if (!words.isEmpty() && (u.nickname.toLowerCase().contains(words) || u.id.equals(words)
                    || u.username.equals(words))) {
                found.add(userJson(u, v));
            }
        }
        return obj("allUsers", found);
    }

    /** Users who share their location, within NEARBY_METERS, nearest first, with distance in metres. */
    private JSONObject nearbyUsers(Map<String, String> p) {
        double lon = decimal(p, "longitude");
        double lat = decimal(p, "latitude");
        User v = viewer(p);
        List<User> near = new ArrayList<>();
        for (User u : users.values()) {
            if (u.longitude != null && u.settings.get("shareLocation") != 0
                    && distance(lon, lat, u.longitude, u.latitude) <= NEARBY_METERS) {
                near.add(u);
            }
        }
        near.sort(Comparator.comparingDouble(u -> distance(lon, lat, u.longitude, u.latitude)));
        JSONArray list = new JSONArray();
        for (User u : near) {
            JSONObject o = userJson(u, v);
            o.put("distance", (int) Math.round(distance(lon, lat, u.longitude, u.latitude)));
            list.add(o);
        }
        return obj("nearbyUsers", list);
    }

    // ------------------------------------------------------------------------------------------
    // Posts, comments, replies
    // ------------------------------------------------------------------------------------------

    private JSONObject infoDetail(Map<String, String> p) {
        User v = viewer(p);
        Info info = info(p.get("infoId"));
        JSONObject o = infoJson(info, v);
        JSONArray hot = new JSONArray();
        for (Comment c : hotComments(info)) {
            hot.add(commentJson(c, v));
        }
        o.put("hotComments", hot);
        o.put("comments", commentsOf(info, v, new HashMap<String, String>()));
        return o;
    }

    private JSONObject infoComments(Map<String, String> p) {
        return obj("comments", commentsOf(info(p.get("infoId")), viewer(p), p));
    }

    /** A page of an info's comments, newest first. */
    private JSONArray commentsOf(Info info, User v, Map<String, String> p) {
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.infoId.equals(info.id) && !c.deleted) {
                all.add(c);
            }
        }
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Comment c : page(all, p)) {
            list.add(commentJson(c, v));
        }
        return list;
    }

    /** A comment with a page of its replies, oldest first. */
    private JSONObject commentDetail(Map<String, String> p) {
        User v = viewer(p);
        Comment c = comment(p.get("commentId"));
        List<Reply> all = repliesOf(c);
        JSONArray list = new JSONArray();
        for (Reply r : page(all, p)) {
            list.add(replyJson(r, v));
        }
        return obj("comment", commentJson(c, v), "replies", list);
    }

    private JSONObject deliverInfo(Map<String, String> p) {
        User me = need(p);
        Topic topic = topic(p.get("topicId"));
        Info info = new Info();
        info.content = text(p, "content");
        info.infoType = num(p, "infoType", 0);
        for (String url : text(p, "urlList").split(",")) {
            if (!url.trim().isEmpty()) {
                info.urls.add(url.trim());
            }
        }
        if (info.content.length() > 300) {
            throw new Fail("内容不能超过300个字");
        }
        if (info.infoType == 0 && info.content.isEmpty()) {
            throw new Fail("内容不能为空");
        }
        if (info.infoType == 1 && (info.urls.isEmpty() || info.urls.size() > 9)) {
            throw new Fail("请选择1-9张图片");
        }
        if (info.infoType == 2 && info.urls.size() != 1) {
            throw new Fail("请选择一个视频");
        }
        info.id = nextId();
        info.userId = me.id;
        info.topicId = topic.id;
        info.thumbNailUrl = text(p, "thumbNailUrl");
        info.duration = num(p, "duration", 0);
        info.hideMe = num(p, "hideMe", 0);
        info.isOrigin = num(p, "isOrigin", 0);
        info.isAllowShare = num(p, "isAllowShare", 1);
        info.createTime = System.currentTimeMillis();
        infos.put(info.id, info);
        me.points += 5;
        return obj("msg", "发布成功", "infoId", info.id);
    }

    private JSONObject deliverComment(Map<String, String> p) {
        User me = need(p);
        Info info = info(p.get("infoId"));
        Comment c = new Comment();
        c.content = text(p, "content");
        c.picUrl = text(p, "picUrl");
        if (c.content.isEmpty() && c.picUrl.isEmpty()) {
            throw new Fail("评论内容不能为空");
        }
        if (c.content.length() > 300) {
            throw new Fail("评论不能超过300个字");
        }
        c.id = nextId();
        c.infoId = info.id;
        c.userId = me.id;
        c.createTime = System.currentTimeMillis();
        int n = 0;
        for (Comment x : comments.values()) {
            if (x.infoId.equals(info.id)) {
                n++;
            }
        }
        c.sequence = n + 1;
        comments.put(c.id, c);
        me.points += 2;
        mail(users.get(info.userId), me, "评论了你的帖子", c.content, info, c.picUrl);
        JSONObject o = commentJson(c, me);
        o.put("msg", "评论成功");
        return o;
    }

    private JSONObject deliverCommentReply(Map<String, String> p) {
        User me = need(p);
        Comment c = comment(p.get("commentId"));
        Reply r = new Reply();
        r.content = text(p, "content");
        r.picUrl = text(p, "picUrl");
        if (r.content.isEmpty() && r.picUrl.isEmpty()) {
            throw new Fail("回复内容不能为空");
        }
        r.id = nextId();
        r.commentId = c.id;
        r.userId = me.id;
        r.createTime = System.currentTimeMillis();
        replies.put(r.id, r);
        me.points += 1;
        mail(users.get(c.userId), me, "回复了你的评论", r.content, infos.get(c.infoId), r.picUrl);
        JSONObject o = replyJson(r, me);
        o.put("msg", "回复成功");
        return o;
    }

    /** praise 1 like, 0 dislike; one vote per user and post. */
    private JSONObject praiseInfo(Map<String, String> p) {
        User me = need(p);
        Info info = info(p.get("infoId"));
        int praise = vote("i" + info.id, me, p);
        if (praise == 1) {
            mail(users.get(info.userId), me, "赞了你的帖子", info.content, info, null);
        }
        return msg(praise == 1 ? "点赞成功" : "已踩");
    }

    private JSONObject praiseComment(Map<String, String> p) {
        User me = need(p);
        Comment c = comment(p.get("commentId"));
        if (vote("c" + c.id, me, p) == 1) {
            mail(users.get(c.userId), me, "赞了你的评论", c.content, infos.get(c.infoId), c.picUrl);
        }
        return msg("操作成功");
    }

    private JSONObject praiseCommentReply(Map<String, String> p) {
        User me = need(p);
        Reply r = replies.get(text(p, "commentReplyId"));
        if (r == null || !live(comments.get(r.commentId))) {
            throw new Fail("回复不存在");
        }
        if (vote("r" + r.id, me, p) == 1) {
            mail(users.get(r.userId), me, "赞了你的回复", r.content, infos.get(comments.get(r.commentId).infoId), r.picUrl);
        }
        return msg("操作成功");
    }

    private int vote(String key, User me, Map<String, String> p) {
        int praise = num(p, "praise", 1) == 0 ? 0 : 1;
        Map<String, Integer> byUser = votes.computeIfAbsent(key, k -> new HashMap<>());
        if (byUser.containsKey(me.id)) {
            throw new Fail("您已经表过态了");
        }
        byUser.put(me.id, praise);
        return praise;
    }

    private JSONObject favorInfo(Map<String, String> p) {
        User me = need(p);
        Info info = info(p.get("infoId"));
        if (me.favors.containsKey(info.id)) {
            throw new Fail("已经收藏过了");
        }
        me.favors.put(info.id, System.currentTimeMillis());
        return msg("收藏成功");
    }

    private JSONObject delInfo(Map<String, String> p) {
        User me = need(p);
        Info info = info(p.get("infoId"));
        if (!info.userId.equals(me.id)) {
            throw new Fail("只能删除自己的帖子");
        }
        info.deleted = true;
        return msg("删除成功");
    }

    private JSONObject delComment(Map<String, String> p) {
        User me = need(p);
        Comment c = comment(p.get("commentId"));
        if (!c.userId.equals(me.id) && !infos.get(c.infoId).userId.equals(me.id)) {
            throw new Fail("只能删除自己的评论");
        }
        c.deleted = true;
        return msg("删除成功");
    }

    private JSONObject playInfo(Map<String, String> p) {
        Info info = info(p.get("infoId"));
        info.playCount++;
        return obj("msg", "ok", "playCount", info.playCount);
    }

    // ------------------------------------------------------------------------------------------
    // Chat and mails
    // ------------------------------------------------------------------------------------------

    private JSONObject chatWindows(Map<String, String> p) {
        User me = need(p);
        List<ChatWindow> list = new ArrayList<>();
        for (ChatWindow w : windows.values()) {
            if (visible(w, me)) {
                list.add(w);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastActiveTime, a.lastActiveTime));
        JSONArray all = new JSONArray();
        for (ChatWindow w : list) {
            all.add(windowJson(w, me));
        }
        return obj("chatWindows", all);
    }

    /** Records sent to me in the given windows that have not reached me yet; they count as delivered now. */
    private JSONObject unreadChatRecords(Map<String, String> p) {
        User me = need(p);
        List<String> ids = new ArrayList<>();
        for (String id : text(p, "windowIds").split(",")) {
            ids.add(id.trim());
        }
        JSONArray list = new JSONArray();
        for (ChatRecord r : records.values()) {
            if (ids.contains(r.windowId) && r.targetUserId.equals(me.id) && !r.delivered) {
                r.delivered = true;
                list.add(recordJson(r));
            }
        }
        return obj("chatRecords", list);
    }

    /**
     * Stores a chat record from me (params as chat@sendChatInfo sends them), finds or opens the window,
     * pushes {"state":3,...} to the target when connected and returns {"state":1,...} for me.
     */
    synchronized JSONObject sendChat(User me, Map<String, String> p) {
        User target = user(p.get("targetUserId"));
        if (target == me) {
            throw new Fail("不能和自己聊天");
        }
        ChatRecord r = new ChatRecord();
        r.message = text(p, "chatInfo");
        r.infoType = num(p, "infoType", 0);
        r.picUrl = text(p, "picUrl");
        r.videoUrl = text(p, "videoUrl");
        r.thumbNailUrl = text(p, "thumbNailUrl");
        if (r.message.isEmpty() && r.picUrl.isEmpty() && r.videoUrl.isEmpty()) {
            throw new Fail("消息内容不能为空");
        }
        ChatWindow w = windows.get(text(p, "windowId"));
        if (w == null || !(involves(w, me) && involves(w, target))) {
            w = null;
            for (ChatWindow x : windows.values()) {
                if (involves(x, me) && involves(x, target)) {
                    w = x;
                }
            }
        }
        long now = System.currentTimeMillis();
        if (w == null) {
            w = new ChatWindow();
            w.id = nextId();
            w.userId = me.id;
            w.targetUserId = target.id;
            w.createTime = now;
            windows.put(w.id, w);
        }
        r.id = nextId();
        r.windowId = w.id;
        r.userId = me.id;
        r.targetUserId = target.id;
        r.type = num(p, "type", 1);
        r.createTime = now;
        records.put(r.id, r);
        w.state = 3; // a new message shows the window on both sides again
        w.lastActiveTime = now;
        w.lastRecordId = r.id;
        if (socket != null && socket.push(target.id, reply(3, obj("chatRecord", recordJson(r), "chatWindow", windowJson(w, target))).toJSONString())) {
            r.delivered = true;
        }
        return reply(1, obj("chatRecord", recordJson(r), "chatWindow", windowJson(w, me)));
    }

    private JSONObject closeChatWindow(Map<String, String> p) {
        User me = need(p);
        ChatWindow w = windows.get(text(p, "windowId"));
        if (w == null || !involves(w, me)) {
            throw new Fail("会话不存在");
        }
        w.state &= me.id.equals(w.userId) ? ~2 : ~1;
        return msg("会话已关闭");
    }

    private JSONObject unreadMails(Map<String, String> p) {
        User me = need(p);
        JSONArray list = new JSONArray();
        for (Mail m : mails) {
            if (m.userId.equals(me.id) && !m.read) {
                m.read = true;
                User from = users.get(m.fromUserId);
                list.add(obj("id", m.id, "userId", m.userId, "fromUserId", m.fromUserId, "nickname", from.nickname,
                        "avatar", from.avatar, "title", m.title, "content", m.content, "infoId", m.infoId,
                        "infoType", m.infoType, "picUrl", m.picUrl, "videoThumbUrl", m.videoThumbUrl,
                        "createTime", m.createTime));
            }
        }
        return obj("msgs", list);
    }

    /** A system message to a user about what another user did to their post, comment or reply. */
    private void mail(User to, User from, String action, String content, Info info, String picUrl) {
        if (to == null || to == from) {
            return;
        }
        Mail m = new Mail();
        m.id = nextId();
        m.userId = to.id;
        m.fromUserId = from.id;
        m.title = "<b>" + escape(from.nickname) + "</b> " + action;
        m.content = escape(content == null ? "" : content);
        if (info != null) {
            m.infoId = info.id;
            m.infoType = info.infoType;
            m.videoThumbUrl = info.infoType == 2 ? info.thumbNailUrl : null;
            m.picUrl = picUrl != null && !picUrl.isEmpty() ? picUrl
                    : info.infoType == 1 && !info.urls.isEmpty() ? info.urls.get(0) : null;
        }
        m.createTime = System.currentTimeMillis();
        mails.add(m);
    }

    // ------------------------------------------------------------------------------------------
    // Uploads
    // ------------------------------------------------------------------------------------------

    /**
     * Answers an upload (kind: uploadAvatar, uploadOnePic, uploadPics, uploadVideo, uploadChatPic,
     * uploadChatVideo) whose files the caller stored under the given URLs. Needs a TQSSID part.
     */
    synchronized JSONObject upload(String kind, List<Media.Part> parts, List<String> urls, List<Integer> durations) {
        if (uploader(parts) == null) {
            return reply(0, msg("请先登录"));
        }
        if (urls.isEmpty()) {
            return reply(0, msg("没有收到文件"));
        }
        List<Media.Part> files = new ArrayList<>(); // the file parts, in the order of urls
        for (Media.Part part : parts) {
            if (part.filename != null) {
                files.add(part);
            }
        }
        if (kind.equals("uploadPics")) {
            JSONArray pics = new JSONArray();
            for (int i = 0; i < urls.size(); i++) {
                pics.add(files.get(i).data.length > 0 ? obj("picUrl", urls.get(i), "success", 1)
                        : obj("msg", "文件是空的", "success", 0));
            }
            return reply(1, obj("msg", "上传成功", "pics", pics));
        }
        if (files.get(0).data.length == 0) {
            return reply(0, msg("文件是空的"));
        }
        if (kind.equals("uploadVideo") || kind.equals("uploadChatVideo")) {
            String thumb = base + "/static/video-thumb.png";
            return reply(1, obj("msg", "上传成功", "videoUrl", urls.get(0), "videoDuration", durations.get(0),
                    "videoThumbUrl", thumb, "picUrl", thumb, "success", 1));
        }
        return reply(1, obj("msg", "上传成功", "picUrl", urls.get(0), "success", 1));
    }

    /** The user of an upload's TQSSID part (the app sends it twice), or null. */
    synchronized String uploader(List<Media.Part> parts) {
        for (Media.Part part : parts) {
            if ("TQSSID".equals(part.name) && part.filename == null && sessions.containsKey(part.text())) {
                return sessions.get(part.text());
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // JSON views (field names as the app's model classes read them)
    // ------------------------------------------------------------------------------------------

    /** UserInfoData: the reply of every sign-in. */
    private JSONObject userInfoData(User u, String sessionId) {
        JSONArray subscribes = new JSONArray();
        for (Map.Entry<String, Long> e : u.topics.entrySet()) {
            subscribes.add(obj("topicId", e.getKey(), "userId", u.id, "createTime", e.getValue()));
        }
        JSONArray favors = new JSONArray();
        for (Map.Entry<String, Long> e : u.favors.entrySet()) {
            if (infos.containsKey(e.getKey()) && !infos.get(e.getKey()).deleted) {
                favors.add(obj("infoId", e.getKey(), "userId", u.id, "createTime", e.getValue()));
            }
        }
        JSONArray posts = new JSONArray();
        for (Info i : infos.values()) {
            if (i.userId.equals(u.id) && !i.deleted) {
                posts.add(i.id);
            }
        }
        JSONArray commentIds = new JSONArray();
        for (Comment c : comments.values()) {
            if (c.userId.equals(u.id) && live(c)) {
                commentIds.add(c.id);
            }
        }
        JSONArray shareRecords = new JSONArray();
        for (JSONObject s : shares) {
            if (u.id.equals(s.getString("userId"))) {
                shareRecords.add(s);
            }
        }
        return obj("user", userJson(u, u), "sessionId", sessionId, "systemInfo", systemInfo(),
                "resource", obj("jifen", u.points), "userSetting", userSettingJson(u),
                // no subscribeList for a user without topics (the app null-checks it)
                "subscribeList", subscribes.isEmpty() ? null : subscribes, "favorlist", favors, "postlist", posts, "comments", commentIds,
                "repost", new JSONArray(), "shareRecords", shareRecords);
    }

    /** ServerInfo: this server is the picture, video and chat server. */
    private JSONObject systemInfo() {
        return obj("pictureServer", base, "videoServer", base, "imServerIp", "127.0.0.1",
                "imServerPort", wsPort, "imServerName", imServerName);
    }

    private JSONObject publicSystemInfo() {
        JSONArray adverts = new JSONArray();
        for (Object o : data.getJSONArray("adverts")) {
            JSONObject a = (JSONObject) o;
            adverts.add(obj("id", a.getString("id"), "title", a.getString("title"), "url", url(a.getString("url")),
                    "linkUrl", url(a.getString("linkUrl"))));
        }
        return obj("userProtocolUrl", base + "/page/protocol.html", "userPrivacyUrl", base + "/page/privacy.html",
                "userHelpUrl", base + "/page/help.html", "contactUsUrl", base + "/page/contact.html",
                "appVersion", data.getString("appVersion"), "festival", data.getString("festival"),
                "shareServer", base + "/page/share.html", "logoUrl", base + "/static/logo.png",
                "shareTitle", data.getString("shareTitle"), "advertisementList", adverts,
                "pageCount", PAGE_COUNT, "infoPageCount", PAGE_COUNT, "commentPageCount", PAGE_COUNT,
                "commentReplyPageCount", PAGE_COUNT, "minPasswordLength", MIN_PASSWORD, "maxPasswordLength", MAX_PASSWORD);
    }

    private JSONObject userSettingJson(User u) {
        JSONObject o = obj("id", u.id, "userId", u.id);
        o.putAll(u.settings);
        return o;
    }

    /**
     * User (an AttendUser with more fields: the app keys users on userId and sorts them by attentTime,
     * here the sign-up time); isAttent: whether the viewer follows this user.
     */
    private JSONObject userJson(User u, User v) {
        return obj("id", u.id, "userId", u.id, "attentTime", u.createTime, "username", u.username, "nickname", u.nickname, "avatar", u.avatar,
                "signature", u.signature, "gender", u.gender, "cityName", u.cityName,
                "isAuthenticated", u.isAuthenticated, "infoNum", infoNum(u), "commentNum", commentNum(u),
                "followerNum", followerNum(u), "attentedNum", u.follows.size(), "loginTime", u.loginTime,
                "createTime", u.createTime, "isAttent", v != null && v.follows.containsKey(u.id) ? 1 : 0);
    }

    /** AttendUser (follow lists and recommended users). */
    private JSONObject attendUserJson(User u, User v, long time) {
        return obj("id", u.id, "userId", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar,
                "signature", u.signature, "attentTime", time, "isAttent", v != null && v.follows.containsKey(u.id) ? 1 : 0,
                "followerNum", followerNum(u), "attentedNum", u.follows.size(), "infoNum", infoNum(u),
                "commentNum", commentNum(u));
    }

    private JSONObject topicJson(Topic t, User v) {
        int followers = 0;
        for (User u : users.values()) {
            if (u.topics.containsKey(t.id)) {
                followers++;
            }
        }
        int posts = 0;
        for (Info i : infos.values()) {
            if (i.topicId.equals(t.id) && !i.deleted) {
                posts++;
            }
        }
        return obj("id", t.id, "name", t.name, "intro", t.intro, "logoUrl", url(t.logoUrl),
                "subscribeNum", t.subscribeNum + followers, "totalPostNum", t.totalPostNum + posts,
                "isAttent", v != null && v.topics.containsKey(t.id) ? 1 : 0);
    }

    /**
     * Info; urlList is an array of URLs, videoList the video URL of a video post, isPraised the viewer's
     * vote (1 like, 0 dislike, -1 none), godComment the most liked comment when it has a like.
     */
    private JSONObject infoJson(Info i, User v) {
        User a = users.get(i.userId);
        boolean hidden = i.hideMe == 1 && a != v;
        List<Comment> hot = hotComments(i);
        int commentCount = 0;
        for (Comment c : comments.values()) {
            if (c.infoId.equals(i.id) && !c.deleted) {
                commentCount++;
            }
        }
        int likes = count("i" + i.id, 1);
        int favorCount = 0;
        for (User u : users.values()) {
            if (u.favors.containsKey(i.id)) {
                favorCount++;
            }
        }
        JSONObject o = obj("id", i.id, "userId", i.userId, "username", hidden ? "" : a.username,
                "nickname", hidden ? "匿名用户" : a.nickname, "avatar", hidden ? base + "/static/avatar.png" : a.avatar,
                "content", i.content, "infoType", i.infoType, "urlList", new JSONArray(new ArrayList<Object>(i.urls)),
                "videoList", i.infoType == 2 ? i.urls.get(0) : "", "thumbNailUrl", i.thumbNailUrl,
                "duration", i.duration, "playCount", i.playCount, "topicId", i.topicId,
                "topicName", topics.get(i.topicId).name, "likeCount", likes, "dislikeCount", count("i" + i.id, 0),
                "commentCount", commentCount, "shareCount", i.shareCount, "favorCount", favorCount,
                "isHot", likes >= HOT_INFO_LIKES ? 1 : 0, "isPraised", myVote("i" + i.id, v),
                "isFavored", v != null && v.favors.containsKey(i.id) ? 1 : 0, "hideMe", i.hideMe,
                "isOrigin", i.isOrigin, "isAllowShare", i.isAllowShare, "createTime", i.createTime);
        if (!hot.isEmpty()) {
            o.put("godComment", commentJson(hot.get(0), v));
        }
        return o;
    }

    private JSONObject commentJson(Comment c, User v) {
        User a = users.get(c.userId);
        List<Comment> hot = hotComments(infos.get(c.infoId));
        return obj("id", c.id, "infoId", c.infoId, "userId", c.userId, "username", a.username,
                "nickname", a.nickname, "avatar", a.avatar, "content", c.content, "picUrl", c.picUrl,
                "createTime", c.createTime, "sequence", c.sequence, "praiseCount", count("c" + c.id, 1),
                "dislikeCount", count("c" + c.id, 0), "replyCount", repliesOf(c).size(), "repostCount", 0,
                "shareCount", 0, "isAllowShare", 1, "isGod", !hot.isEmpty() && hot.get(0) == c ? 1 : 0,
                "isHot", hot.contains(c) ? 1 : 0, "isPraised", myVote("c" + c.id, v));
    }

    private JSONObject replyJson(Reply r, User v) {
        User a = users.get(r.userId);
        return obj("id", r.id, "commentId", r.commentId, "infoId", comments.get(r.commentId).infoId,
                "userId", r.userId, "username", a.username, "nickname", a.nickname, "avatar", a.avatar,
                "content", r.content, "picUrl", r.picUrl, "createTime", r.createTime,
                "praiseCount", count("r" + r.id, 1), "dislikeCount", count("r" + r.id, 0), "replyCount", 0,
                "isHot", 0, "isGod", 0, "isPraised", myVote("r" + r.id, v));
    }

    private JSONObject recordJson(ChatRecord r) {
        return obj("id", r.id, "windowId", r.windowId, "userId", r.userId, "targetUserId", r.targetUserId,
                "message", r.message, "type", r.type, "infoType", r.infoType, "picUrl", r.picUrl,
                "videoUrl", r.videoUrl, "thumbNailUrl", r.thumbNailUrl, "createTime", r.createTime);
    }

    /** ChatWindow as the viewer sees it: targetNickname and targetUserAvatar name the other side. */
    private JSONObject windowJson(ChatWindow w, User v) {
        User other = users.get(v.id.equals(w.userId) ? w.targetUserId : w.userId);
        JSONObject o = obj("id", w.id, "userId", w.userId, "targetUserId", w.targetUserId,
                "targetNickname", other.nickname, "targetUserAvatar", other.avatar, "state", w.state,
                "createTime", w.createTime, "lastActiveTime", w.lastActiveTime);
        if (w.lastRecordId != null) {
            o.put("lastMsg", recordJson(records.get(w.lastRecordId)));
        }
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    /** Comments with at least one like, most liked first (the first is the "god" comment). */
    private List<Comment> hotComments(Info info) {
        List<Comment> hot = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.infoId.equals(info.id) && !c.deleted && count("c" + c.id, 1) > 0) {
                hot.add(c);
            }
        }
        hot.sort((a, b) -> count("c" + b.id, 1) != count("c" + a.id, 1)
                ? count("c" + b.id, 1) - count("c" + a.id, 1) : Long.compare(num(a.id), num(b.id)));
        return hot.size() > HOT_COMMENT_COUNT ? new ArrayList<>(hot.subList(0, HOT_COMMENT_COUNT)) : hot;
    }

    private List<Reply> repliesOf(Comment c) {
        List<Reply> list = new ArrayList<>();
        for (Reply r : replies.values()) {
            if (r.commentId.equals(c.id)) {
                list.add(r);
            }
        }
        return list;
    }

    private int count(String key, int praise) {
        int n = 0;
        Map<String, Integer> byUser = votes.get(key);
        if (byUser != null) {
            for (int x : byUser.values()) {
                if (x == praise) {
                    n++;
                }
            }
        }
        return n;
    }

    private int myVote(String key, User v) {
        Map<String, Integer> byUser = votes.get(key);
        return v == null || byUser == null || !byUser.containsKey(v.id) ? -1 : byUser.get(v.id);
    }

    private int infoNum(User u) {
        int n = 0;
        for (Info i : infos.values()) {
            if (i.userId.equals(u.id) && !i.deleted) {
                n++;
            }
        }
        return n;
    }

    private int commentNum(User u) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.userId.equals(u.id) && live(c)) {
                n++;
            }
        }
        return n;
    }

    private int followerNum(User u) {
        int n = 0;
        for (User x : users.values()) {
            if (x.follows.containsKey(u.id)) {
                n++;
            }
        }
        return n;
    }

    private boolean live(Comment c) {
        return c != null && !c.deleted && !infos.get(c.infoId).deleted;
    }

    private static boolean involves(ChatWindow w, User u) {
        return u.id.equals(w.userId) || u.id.equals(w.targetUserId);
    }

    private static boolean visible(ChatWindow w, User u) {
        return (u.id.equals(w.userId) && (w.state & 2) != 0) || (u.id.equals(w.targetUserId) && (w.state & 1) != 0);
    }

    /** The session's user, or null. */
    private User viewer(Map<String, String> p) {
        String userId = sessions.get(p.get("TQSSID"));
        return userId == null ? null : users.get(userId);
    }

    /** The session's user; refuses without a valid session. */
    private User need(Map<String, String> p) {
        User u = viewer(p);
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }

    /** For the chat socket: acts as the user of a checked websocket connection. */
    synchronized User userById(String id) {
        return users.get(id);
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private Info info(String id) {
        Info i = id == null ? null : infos.get(id);
        if (i == null || i.deleted) {
            throw new Fail("帖子不存在或已删除");
        }
        return i;
    }

    private Comment comment(String id) {
        Comment c = id == null ? null : comments.get(id);
        if (!live(c)) {
            throw new Fail("评论不存在或已删除");
        }
        return c;
    }

    private Topic topic(String id) {
        Topic t = id == null ? null : topics.get(id);
        if (t == null) {
            throw new Fail("话题不存在");
        }
        return t;
    }

    private String url(String pathOrUrl) {
        return pathOrUrl != null && pathOrUrl.startsWith("/") ? base + pathOrUrl : pathOrUrl;
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static <K> List<Map.Entry<K, Long>> newestFirst(Map<K, Long> map) {
        List<Map.Entry<K, Long>> list = new ArrayList<>(map.entrySet());
        Collections.reverse(list);
        return list;
    }

    /** The page [start, start + count) of a list; start and count come from the params; a feed's refresh=1 is the newest page. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int start = "1".equals(text(p, "refresh")) ? 0 : Math.max(0, num(p, "start", 0));
        int count = num(p, "count", PAGE_COUNT);
        if (count <= 0) {
            count = PAGE_COUNT;
        }
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + count)));
    }

    /** Great-circle distance in metres. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(text(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long num(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double decimal(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(text(p, key));
        } catch (NumberFormatException e) {
            throw new Fail("位置参数不正确");
        }
    }

    static JSONObject reply(int state, JSONObject data) {
        return obj("state", state, "data", data);
    }

    static JSONObject msg(String msg) {
        return obj("msg", msg);
    }

    /** An ordered JSON object from key, value pairs; null values are left out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] != null) {
                o.put((String) kv[k], kv[k + 1]);
            }
        }
        return o;
    }
}
