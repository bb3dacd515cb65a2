// Stand-in for the app's backend server, for running the app here: the paths the app calls,
// answered from what the app stored (kept in memory; data.json holds what no client writes).
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import javax.crypto.Cipher;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Api {
    private static final String JSON = "application/json;charset=UTF-8";
    /** Comment kinds, as the app's comment screen sends them in "type". */
    private static final String GALARY = "1", STORY = "2", MUSEUM = "6";
    private static final String BOOK = "3";
    /** Panel content kinds ("event_type"): story, album, video (up to 5), audio. */
    private static final Map<String, String> BOARD = Map.of("1", "story_id", "2", "galary_id", "4", "audio_id");
    private static final Set<String> NEEDS_USER = Set.of("appuseredit/WXBoundPhone", "appusergalary/createGalary",
            "appusergalary/updateGalary", "appusergalary/deleteGalary", "appusergalary/insertGalaryItem", "appusergalary/deleteGalaryItem", "appusergalary/usergalary",
            "appUserOfficialHistory/createUserOfficialHistory", "appUserOfficialHistory/updateUserOfficialHistory",
            "appUserOfficialHistory/deleteUserOfficialHistory", "appUserOfficialHistory/selectUserOfficialHistoryList",
            "appUserPanels/insertPanels", "appUserPanels/updatePanels", "appUserPanels/deletePanels",
            "appUserPanels/addContentToTheBoard", "appUserPanels/replaceContentToTheBoard", "appUserPanels/deletePanelContent",
            "appUserPanels/goDownInHistory", "appUserPanels/selectDownPanelsList", "appuservideo/STSToken",
            "appuservideo/editVideo", "appuservideo/editVideoMessage", "appuservideo/uservideo", "appuservideo/deleteVideoMessage",
            "appComment/insertOfficialHistoryComment",
            "appComment/insertStoryComment",
            "appuseredit/useredit",
            "appUserOfficialHistory/updateOfficialHistoryCharge", "appUserPanels/selectPanelStandard", "appWeiXin/historyNumber", "appWeiXin/historyTicketsNumber",
            "appLabel/selectCustomLabel", "appLabel/insertCustomLabel", "appLabel/updateCustomLabel", "appLabel/deleteCustomLabel", "appIntegarlSize/userIntegral", "appIntegarlSize/userIntegralDetails", "appIntegarl/shareInsertIntegarl", "appIntegarl/selectRankInviteMessage", "appHistoriographer/applyHistoriographer", "appnotice/userOpinion", "appWeiXin/selectOrder", "appWeiXin/deleteOrder", "appWeiXin/number", "appSpaceSize/spaceUserDetails",
            "appfamilyuser/familyuser", "appCreateFamilyTree/createFamilyTree", "appfamilyuser/updateFamilyTree", "appfamilyuser/defultFamilyTree", "appfamilyuser/deleteFamilyTree", "appFamilyTemple/insertTempleMember", "appFamilyTemple/deleteTempleMember", "appuserbook/userbook", "appuserbook/deleteUserBook",
            "appComment/insertBookComment");

    private final Map<String, Object> conf;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // phone or e-mail -> verification code
    private final Map<String, byte[]> files = new HashMap<>(); // Qiniu key or VOD video id -> file
    private final Set<String> tokens = new HashSet<>(), stsTokens = new HashSet<>();
    private final SecureRandom rnd = new SecureRandom();

    @SuppressWarnings("unchecked")
    Api(Map<String, Object> conf) {
        this.conf = conf;
        // rows added on the web site (data.json "tables"), ids apart from the ones add() hands out
        ((Map<String, List<Map<String, Object>>>) conf.getOrDefault("tables", Map.of())).forEach((k, rows) -> t(k).addAll(rows));
    }

    synchronized Res serve(Req r) throws Exception {
        String path = r.path.replaceAll("/+$", "");
        String[] seg = path.split("/");
        if (path.equals("/__stub/code")) // test hook: the code last sent to a phone, for loopback callers only
            return r.loopback ? new Res(200, "text/plain", codes.getOrDefault(r.p("phone"), "").getBytes(UTF_8)) : new Res(403, "text/plain", new byte[0]);
        if (seg.length < 3) {
            if (r.files.containsKey("file")) return upload(r);
            // Stored files are always served as application/octet-stream. Qiniu instead answers
            // with the MIME type it stored for the file.
            if (seg.length == 2 && files.containsKey(seg[1])) return new Res(200, "application/octet-stream", files.get(seg[1]));
            return path.isEmpty() ? new Res(200, "text/plain", "ok".getBytes(UTF_8)) : new Res(404, JSON, Json.write(env(false, "not found", m())).getBytes(UTF_8));
        }
        String route = seg[1] + "/" + seg[2], id = seg[seg.length - 1];
        Map<String, Object> u = find("user", "sys_account_id", r.p("sys_account_id"));
        if (u == null && NEEDS_USER.contains(route)) return fail("请先登录");
        switch (route) {
            case "appnotice/version": return ok("", conf.get("version"));
            case "appnotice/qiNiuYunDomain": return ok("", m("domain_name", conf.get("qiniu_domain")));
            case "appother/registerNum": return ok("", m("num", String.valueOf(t("user").size()), "num2", conf.get("auth_num")));
            case "appSubscriber/selectLinkMan": return ok("", conf.get("link_men"));
            case "appSubscriber/selectAuthMoneyStandard": {
                Object text = ((Map<?, ?>) conf.get("auth_money_standard")).get(id);
                return text == null ? html(404, "不存在", "") : html(200, "买断协议", String.valueOf(text));
            }

            // ---- sign-in ----
            case "appregister/getVerification": {
                String to = r.p("phone");
                if (!to.matches("1\\d{10}") && !to.matches(".+@.+")) return fail("请输入正确的手机号或邮箱");
                // No SMS or mail goes out. The code is only kept in codes, where code() checks it
                // and removes it on a match, and loopback callers can read it back from
                // /__stub/code.
                codes.put(to, String.format("%04d", rnd.nextInt(10000))); // the bind screen takes 4 digits
                return ok("验证码已发送", m());
            }
            case "appregister/register": {
                String phone = r.p("phone");
                if (find("user", "phone", phone) != null) return fail("该手机号已注册");
                if (r.p("password").isEmpty()) return fail("请输入密码");
                if (!code(phone, r.p("code"))) return fail("验证码错误");
                return ok("注册成功", userOut(add("user", "sys_account_id", m("phone", phone, "password", r.p("password"),
                        "hadPwd", "1", "nickname", phone, "user_img", "", "email", "", "wx_open_id", "", "family_tree_id", "",
                        "star", "0", "historiographer_status", "0", "historiographer_disable", "1", "used_space", "0"))));
            }
            case "applogin/login": {
                Map<String, Object> lu = find("user", "phone", r.p("phone"));
                if (lu == null) return fail("用户不存在");
                if (!"1".equals(lu.get("hadPwd")) || !r.p("password").equals(lu.get("password"))) return fail("密码错误");
                return ok("登录成功", userOut(lu));
            }
            case "appuseredit/WXBoundPhone": {
                String to = r.p("phoneOrEmail"), field = "1".equals(r.p("bind_type")) ? "phone" : "email";
                Map<String, Object> other = to.isEmpty() ? null : find("user", field, to);
                if (other != null && other != u) return fail("该账号已被绑定");
                boolean setPwd = !"1".equals(u.get("hadPwd"));
                if (setPwd && r.p("password").isEmpty()) return fail("请设置密码");
                if ("1".equals(r.p("bind_type")) && !code(to, r.p("code"))) return fail("验证码错误"); // e-mail binds without a code
                if (setPwd) { u.put("password", r.p("password")); u.put("hadPwd", "1"); }
                u.put(field, to);
                return ok("绑定成功", userOut(u));
            }
            case "appHistoriographer/selectUserMessage": {
                Map<String, Object> su = find("user", "sys_account_id", rsa(r.p("sys_account_id")));
                return su == null ? fail("用户不存在") : ok("", userOut(su));
            }

            // ---- Qiniu ----
            case "appsavephoto/getQiNiuToken": {
                String policy = Json.write(m("scope", conf.get("qiniu_bucket"), "deadline", System.currentTimeMillis() / 1000 + 3600));
                // This is not a signed Qiniu upload token, which carries an access key and an
                // HMAC-SHA1 sign. Random hex takes the sign's place, and the token is accepted
                // only because it is kept in tokens, so Qiniu itself would refuse it.
                String token = "stub:" + hex() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF_8));
                tokens.add(token);
                return ok("", token);
            }
            case "appsavephoto/deleteFileQiNiu":
                return files.remove(r.p("fileName")) != null ? ok("删除成功", m()) : fail("文件不存在");

            // ---- albums ----
            case "appusergalary/createGalary": {
                if (r.p("galary_title").isEmpty()) return fail("请输入相册名称");
                if (!charge(u, r.p("img_size"))) return fail("空间不足，请先购买空间", m("errcode", "1"));
                return ok("创建成功", galary(add("galary", "galary_id", pick(r, "sys_account_id", "galary_title",
                        "galary_desc", "upload_file_path", "shared_flg", "occurrence_time"))));
            }
            case "appusergalary/updateGalary": {
                Map<String, Object> g = own("galary", "galary_id", r, u);
                if (g == null) return fail("相册不存在");
                if (!charge(u, r.p("img_size"))) return fail("空间不足，请先购买空间", m("errcode", "1"));
                List<String> paths = split(r.p("upload_file_path")); // "old,new" when the cover changed
                if (!paths.isEmpty()) g.put("upload_file_path", paths.get(paths.size() - 1));
                g.putAll(pick(r, "galary_title", "galary_desc", "shared_flg", "occurrence_time"));
                return ok("修改成功", galary(touch(g)));
            }
            case "appusergalary/deleteGalary": {
                Map<String, Object> g = own("galary", "galary_id", r, u);
                if (g == null) return fail("相册不存在");
                t("galary").remove(g);
                t("item").removeIf(it -> it.get("galary_id").equals(g.get("galary_id")));
                unlink("galary_id", g.get("galary_id"));
                return ok("删除成功", m());
            }
            case "appusergalary/insertGalaryItem": {
                Map<String, Object> g = own("galary", "galary_id", r, u);
                if (g == null) return fail("相册不存在", m());
                if (split(r.p("galary_item_content")).isEmpty()) return fail("请添加图片", m());
                if (!charge(u, r.p("img_size"))) return fail("空间不足，请先购买空间", m("errcode", "1"));
                List<String> keys = split(r.p("galary_item_content")), sizes = split(r.p("img_size"));
                List<Object> items = new ArrayList<>(); // one item per photo, its size alongside
                for (int i = 0; i < keys.size(); i++) {
                    Map<String, Object> item = add("item", "galary_item_id", pick(r, "galary_id", "galary_item_title", "photo_time"));
                    item.putAll(m("galary_item_content", keys.get(i), "img_size", i < sizes.size() ? sizes.get(i) : "0",
                            "galary_item_create_time", item.get("created_at")));
                    items.add(item);
                }
                touch(g);
                return ok("添加成功", items);
            }
            case "appusergalary/deleteGalaryItem": {
                Map<String, Object> g = own("galary", "galary_id", r, u);
                if (g == null) return fail("相册不存在");
                List<String> ids = split(r.p("galary_item_id"));
                if (!t("item").removeIf(it -> it.get("galary_id").equals(g.get("galary_id")) && ids.contains(it.get("galary_item_id")))) return fail("照片不存在");
                touch(g);
                return ok("删除成功", m());
            }
            case "appgalary/galaryContent": {
                Map<String, Object> g = find("galary", "galary_id", r.p("galary_id"));
                if (g == null) return fail("相册不存在");
                return ok("", m("galary", galary(seen(g)), "galaryItem", where("item", "galary_id", g.get("galary_id"))));
            }
            case "appgalary/galaryItem": {
                Map<String, Object> g = find("galary", "galary_id", r.p("galary_id"));
                return g == null ? fail("相册不存在") : ok("", galary(seen(g)));
            }
            case "appusergalary/usergalary": return ok("", page("", "0", where("galary", "sys_account_id", u.get("sys_account_id")), this::galary));
            case "appgalary/publicgalary": return ok("", page(r, pub("galary", "galary_title", r.p("galary_title")), this::galary));
            case "appgalary/selectMemberGalary": {
                Map<String, Object> g = find("galary", "galary_id", id);
                if (g == null) return html(404, "相册不存在", "");
                StringBuilder b = new StringBuilder(p(g.get("galary_desc")) + imgs(g.get("upload_file_path")));
                for (Map<String, Object> it : where("item", "galary_id", id)) b.append(p(it.get("galary_item_title"))).append(imgs(it.get("galary_item_content")));
                return html(200, s(g.get("galary_title")), b.toString());
            }

            // ---- stories (written by later screens) ----
            case "appStory/selectStoryContent": {
                Map<String, Object> st = find("story", "timeline_event_id", r.p("timeline_event_id"));
                return st == null ? fail("故事不存在") : ok("", story(seen(st)));
            }
            case "appStory/insertUserStory": {
                if (u == null) return fail("请先登录");
                if (r.p("timeline_event_title").isEmpty()) return fail("请输入标题");
                Map<String, Object> st = pick(r, "timeline_event_title", "timeline_event_cat_title", "timeline_event_desc", "timeline_event_time",
                        "timeline_event_location", "shared_flg", "upload_file_path", "music_path");
                st.put("account_id", u.get("sys_account_id"));
                st.put("sys_account_id", u.get("sys_account_id"));
                return ok("保存成功", owner(add("story", "timeline_event_id", st)));
            }
            case "appStory/getTimeEvent": {
                if (u == null) return fail("请先登录");
                return ok("", page(r, where("story", "sys_account_id", u.get("sys_account_id")), this::story));
            }
            case "appStory/selectMemberStory": {
                Map<String, Object> st = find("story", "timeline_event_id", id);
                return st == null ? html(404, "故事不存在", "") : html(200, s(st.get("timeline_event_title")),
                        p(st.get("timeline_event_desc")) + imgs(st.get("upload_file_path")));
            }

            // ---- comments ----
            case "appComment/insertOfficialHistoryComment":
                return comment(u, find("museum", "official_history_id", r.p("official_history_id")), r.p("official_history_id"), MUSEUM, r.p("content"));
            case "appComment/insertStoryComment":
                return comment(u, find("story", "timeline_event_id", r.p("timeline_event_id")), r.p("timeline_event_id"), STORY, r.p("content"));
            case "appComment/insertReply": {
                Map<String, Object> c = find("comment", "comment_id", r.p("comment_id"));
                Map<String, Object> from = find("user", "sys_account_id", r.p("from_account_id"));
                if (from == null) return fail("请先登录");
                if (c == null) return fail("评论不存在");
                if (r.p("content").isEmpty()) return fail("请输入评论内容");
                add("reply", "reply_id", m("comment_id", c.get("comment_id"), "event_id", c.get("event_id"), "type", r.p("type"),
                        "reply_account_id", from.get("sys_account_id"), "to_account_id", r.p("to_account_id"), "content", r.p("content")));
                return ok("回复成功", m());
            }
            case "appComment/selectBookComment": {
                List<Map<String, Object>> cs = new ArrayList<>();
                for (Map<String, Object> c : t("comment"))
                    if (c.get("event_id").equals(r.p("event_id")) && c.get("type").equals(r.p("type"))) cs.add(0, c);
                return ok("", page(r.p("limit"), "0", cs, this::commentOut));
            }

            // ---- history museums ----
            case "appUserOfficialHistory/createUserOfficialHistory":
            case "appUserOfficialHistory/updateUserOfficialHistory": {
                boolean create = seg[2].startsWith("create");
                Map<String, Object> mu = create ? null : own("museum", "official_history_id", r, u);
                if (!create && mu == null) return fail("史馆不存在");
                if (r.p("official_history_name").isEmpty()) return fail("请输入史馆名称");
                String agent = r.p("phone");
                if (!agent.isEmpty() && (create || !agent.equals(mu.get("construction_agent_phone"))) && !code(agent, r.p("code"))) return fail("代建验证码错误");
                Map<String, Object> f = pick(r, "cover_photo", "official_history_name", "official_history_desc", "shared_flg",
                        "official_history_type", "official_history_theme", "start_number", "charge_type");
                f.put("construction_agent_phone", agent);
                if (create) {
                    f.put("sys_account_id", u.get("sys_account_id"));
                    return ok("创建成功", museum(add("museum", "official_history_id", f)));
                }
                mu.putAll(f);
                return ok("修改成功", museum(touch(mu)));
            }
            case "appUserOfficialHistory/deleteUserOfficialHistory": {
                Map<String, Object> mu = own("museum", "official_history_id", r, u);
                if (mu == null) return fail("史馆不存在");
                t("museum").remove(mu);
                t("panel").removeIf(pa -> pa.get("official_history_id").equals(mu.get("official_history_id")));
                return ok("删除成功", m());
            }
            case "appUserOfficialHistory/selectUserOfficialHistoryList":
                return ok("", page("", "0", where("museum", "sys_account_id", u.get("sys_account_id")), this::museum));
            case "appUserOfficialHistory/selectPublicOfficialHistoryList":
                return ok("", page(r, pub("museum", "official_history_name", r.p("official_history_name")), this::museum));
            case "appUserOfficialHistory/shareOfficialHistory": {
                Map<String, Object> mu = find("museum", "official_history_id", r.p("official_history_id"));
                if (mu != null) return html(200, s(mu.get("official_history_name")), p(mu.get("official_history_desc")) + imgs(mu.get("cover_photo")));
                StringBuilder b = new StringBuilder();
                for (Map<String, Object> x : pub("museum", "official_history_name", "")) b.append(p(x.get("official_history_name")));
                return html(200, "史馆", b.toString());
            }

            // ---- panels of a museum ----
            case "appUserPanels/insertPanels":
            case "appUserPanels/updatePanels": {
                Map<String, Object> mu = own("museum", "official_history_id", r, u);
                if (mu == null) return fail("史馆不存在");
                boolean insert = seg[2].startsWith("insert");
                Map<String, Object> pa = insert ? null : find("panel", "panels_id", r.p("panels_id"));
                if (!insert && (pa == null || !pa.get("official_history_id").equals(mu.get("official_history_id")))) return fail("展板不存在");
                if (r.p("event_name").isEmpty()) return fail("请输入展板标题");
                if (insert && where("panel", "official_history_id", mu.get("official_history_id")).size() >= allowance(mu)) return fail("当前可用展板数已达上限", "1");
                Map<String, Object> f = pick(r, "shared_flg", "event_time", "event_name", "panels_cover_photo");
                if (insert) {
                    f.putAll(m("official_history_id", mu.get("official_history_id"), "sys_account_id", u.get("sys_account_id"),
                            "story_id", "", "galary_id", "", "audio_id", "", "videos", new ArrayList<String>()));
                    return ok("新建成功", panel(add("panel", "panels_id", f)));
                }
                pa.putAll(f);
                return ok("修改成功", panel(touch(pa)));
            }
            case "appUserPanels/deletePanels": {
                Map<String, Object> mu = own("museum", "official_history_id", r, u);
                Map<String, Object> pa = find("panel", "panels_id", r.p("panels_id"));
                if (mu == null || pa == null || !pa.get("official_history_id").equals(mu.get("official_history_id"))) return fail("展板不存在");
                t("panel").remove(pa);
                return ok("删除成功", m());
            }
            case "appUserPanels/addContentToTheBoard":
            case "appUserPanels/replaceContentToTheBoard":
            case "appUserPanels/deletePanelContent":
            case "appUserPanels/goDownInHistory":
                return board(r, u, seg[2]);
            case "appUserPanels/selectDownPanelsList": {
                List<Map<String, Object>> mine = where("panel", "sys_account_id", u.get("sys_account_id"));
                return ok("", page(r, mine, this::panel));
            }
            case "appUserPanels/selectPanelsMessage": {
                Map<String, Object> mu = find("museum", "official_history_id", r.p("official_history_id"));
                if (mu == null) return fail("史馆不存在");
                boolean mine = u != null && u.get("sys_account_id").equals(mu.get("sys_account_id"));
                if (!mine && !"0".equals(mu.get("shared_flg"))) return fail("史馆未公开");
                int free = Integer.MAX_VALUE; // a charged museum ("charge_type" 2) shows its first start_number panels, the rest need a ticket
                if (!mine && "2".equals(mu.get("charge_type")) && paid(u, "ticket", mu).isEmpty()) {
                    if (u == null) return fail("请先登录", m("errorCode", "2"));
                    free = num(s(mu.get("start_number")), 0);
                    if (num(r.p("limitStart"), 0) >= free) return fail("更多史馆需要购买门票才能观看", m("errorCode", "1"));
                }
                List<Map<String, Object>> ps = new ArrayList<>();
                for (Map<String, Object> pa : where("panel", "official_history_id", mu.get("official_history_id")))
                    if (r.p("shared_flg").isEmpty() && mine || "0".equals(pa.get("shared_flg"))) ps.add(pa);
                ps.sort((a, b) -> s(a.get("event_time")).compareTo(s(b.get("event_time"))));
                if (ps.size() > free) ps = ps.subList(0, free);
                return ok("", page(r, ps, this::panel));
            }

            // ---- videos and audio ----
            case "appuservideo/STSToken": {
                Map<String, Object> v;
                if ("2".equals(r.p("type"))) { // fresh keys, for the upload begun under temporary_UUID when one is sent
                    v = find("video", "temporary_UUID", r.p("temporary_UUID"));
                    if (v != null ? !v.get("sys_account_id").equals(u.get("sys_account_id")) : !r.p("temporary_UUID").isEmpty())
                        return fail("上传记录不存在", m());
                    if (v == null) v = m("temporary_UUID", "", "video_id", "");
                } else {
                    if (r.p("video_desc").isEmpty()) return fail("请输入视频描述", m());
                    if (!charge(u, r.p("video_size"))) return fail("空间不足，请先购买空间", m("errcode", "1"));
                    v = add("video", "video_id", pick(r, "sys_account_id", "video_desc", "shared_flg", "occurrence_time", "upload_type", "video_size"));
                    v.putAll(m("type", "1", "video_status", "0", "temporary_UUID", UUID.randomUUID().toString(), "aliyun_videoId", "",
                            "video_cover_path", "", "video_refer_url", ""));
                }
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                // Random hex stands in for Aliyun STS credentials, and no Aliyun service accepts
                // it. Only this stub's vod/upload checks the security token, and the expiration
                // given here is never enforced.
                String sts = hex() + hex();
                stsTokens.add(sts);
                return ok("", m("accesskeyid", hex(), "accesskeysecret", hex(), "securitytoken", sts,
                        "expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000)),
                        "temporary_UUID", v.get("temporary_UUID"), "event_id", v.get("video_id")));
            }
            case "appuservideo/editVideo": {
                Map<String, Object> v = find("video", "temporary_UUID", r.p("temporary_UUID"));
                if (v == null || !v.get("sys_account_id").equals(u.get("sys_account_id"))) return fail("视频不存在");
                v.put("aliyun_videoId", r.p("videoId"));
                v.put("video_refer_url", conf.get("vod_domain") + r.p("videoId")); // plays the bytes kept under that id
                v.put("video_status", "1");
                return ok("上传成功", owner(touch(v)));
            }
            case "appuservideo/editVideoMessage": {
                Map<String, Object> v = own("video", "video_id", r, u);
                if (v == null) return fail("视频不存在");
                if (r.p("video_desc").isEmpty()) return fail("请输入视频描述");
                v.putAll(pick(r, "type", "shared_flg", "occurrence_time", "video_desc"));
                if (!r.p("videoId").isEmpty()) v.put("aliyun_videoId", r.p("videoId"));
                return ok("修改成功", owner(touch(v)));
            }
            case "appuservideo/uservideo": { // the user's own, private ones too, newest first; "type" picks video (1) or audio (2)
                List<Map<String, Object>> vs = new ArrayList<>();
                for (Map<String, Object> v : where("video", "sys_account_id", u.get("sys_account_id")))
                    if (r.p("type").isEmpty() || r.p("type").equals(v.get("upload_type"))) vs.add(0, v);
                return ok("", page(r, vs, this::owner));
            }
            case "appuservideo/deleteVideoMessage": {
                List<String> ids = split(r.p("video_id"));
                if (!t("video").removeIf(v -> v.get("sys_account_id").equals(u.get("sys_account_id")) && ids.contains(v.get("video_id")))) return fail("视频不存在");
                return ok("删除成功", m());
            }
            case "vod/upload": { // the VOD upload stand-in's file, sent with an STS token handed out above
                // One form post stands for Aliyun VOD's upload, in which the client gets an upload
                // address and credentials for the video and puts the file on OSS. Here only the
                // security token is checked, and the VideoId returned is random hex that keys the
                // bytes in files.
                if (!stsTokens.contains(r.p("SecurityToken")) || !r.files.containsKey("file")) return new Res(403, JSON, Json.write(m("Code", "InvalidSecurityToken")).getBytes(UTF_8));
                String vid = hex();
                files.put(vid, r.files.get("file"));
                return new Res(200, JSON, Json.write(m("VideoId", vid)).getBytes(UTF_8));
            }
            case "appvideo/findByObjectByVideoId": {
                Map<String, Object> v = find("video", "video_id", r.p("video_id"));
                return v == null ? fail("视频不存在") : ok("", owner(v)); // the player counts the view
            }
            case "appvideo/publicvideo": {
                List<Map<String, Object>> vs = pub("video", "video_desc", r.p("video_title"));
                if (!r.p("type").isEmpty()) vs.removeIf(v -> !r.p("type").equals(v.get("upload_type")));
                return ok("", page(r, vs, this::owner));
            }
            case "appuservideo/shareVideo": {
                Map<String, Object> v = find("video", "video_id", id);
                return v == null ? html(404, "视频不存在", "") : html(200, s(v.get("video_desc")), imgs(v.get("video_cover_path")));
            }

            // ---- books and family trees (written by later screens) ----
            case "appbook/publicbook": return ok("", page(r, pub("book", "ebook_title", r.p("ebook_title")), this::owner));
            case "appfamily/publicfamily": return ok("", page(r, pub("family", "title", r.p("title")), x -> x));
            case "appFamilyTree/getFamilyTree": {
                Map<String, Object> f = find("family", "id", r.p("family_tree_id"));
                return f == null ? fail("家谱不存在") : ok("", f);
            }
            case "appFamilyMember/getFamilyMember": return ok("", where("member", "family_tree_id", r.p("family_tree_id")));
            // ---- story editor, story comments, a family member's stories ----
            case "appStory/updateAccountStory": {
                Map<String, Object> st = own("story", "timeline_event_id", r, u);
                if (st == null) return fail("故事不存在");
                if (r.p("timeline_event_title").isEmpty()) return fail("请输入标题");
                st.putAll(pick(r, "timeline_event_title", "timeline_event_desc", "timeline_event_time", "shared_flg", "upload_file_path"));
                return ok("修改成功", story(touch(st)));
            }
            case "appComment/selectStoryComment": {
                if (find("story", "timeline_event_id", r.p("timeline_event_id")) == null) return fail("故事不存在");
                List<Map<String, Object>> cs = new ArrayList<>();
                for (Map<String, Object> c : t("comment"))
                    if (c.get("event_id").equals(r.p("timeline_event_id")) && c.get("type").equals(STORY)) cs.add(0, c);
                return ok("", page(r, cs, this::commentOut));
            }
            case "appStory/findStory": { // the member's (info_account_id) public stories, newest first; all of them for the member
                boolean self = u != null && u.get("sys_account_id").equals(r.p("info_account_id"));
                List<Map<String, Object>> ss = new ArrayList<>();
                for (Map<String, Object> st : where("story", "sys_account_id", r.p("info_account_id")))
                    if (self || "0".equals(st.get("shared_flg"))) ss.add(0, st);
                return ok("", page(r, ss, this::story));
            }

            // ---- account ----
            case "appuseredit/useredit": {
                if (r.p("nickname").trim().isEmpty()) return fail("请输入昵称");
                u.putAll(pick(r, "nickname", "user_img"));
                return ok("修改成功", userOut(touch(u)));
            }

            // ---- museum charge, agent, panel and ticket orders ----
            case "appUserOfficialHistory/selectChargeStandard": { // the museum's own standard when its id is sent
                Map<String, Object> mu = find("museum", "official_history_id", r.p("official_history_id"));
                if (!r.p("official_history_id").isEmpty() && mu == null) return fail("史馆不存在");
                List<Object> out = new ArrayList<>();
                for (Object x : (List<?>) conf.get("charge_standards")) if (mu == null || x == standard(mu)) out.add(x);
                return ok("", out);
            }
            case "appUserOfficialHistory/updateOfficialHistoryCharge": {
                Map<String, Object> mu = own("museum", "official_history_id", r, u);
                if (mu == null) return fail("史馆不存在");
                boolean charged = "2".equals(r.p("charge_type"));
                if (charged && standard(m("start_number", r.p("start_number"))) == null) return fail("请选择收费标准");
                mu.put("charge_type", charged ? "2" : "1");
                if (charged) mu.put("start_number", r.p("start_number"));
                return ok("修改成功", museum(touch(mu)));
            }
            case "appUserPanels/selectPanelStandard": {
                Map<String, Object> mu = own("museum", "official_history_id", r, u);
                if (mu == null) return fail("史馆不存在");
                return ok("", m("used", String.valueOf(where("panel", "official_history_id", mu.get("official_history_id")).size()),
                        "allowance", String.valueOf(allowance(mu)), "standards", conf.get("panel_standards")));
            }
            case "appWeiXin/historyNumber": {
                Map<String, Object> mu = own("museum", "official_history_id", r, u);
                if (mu == null) return fail("史馆不存在");
                Map<?, ?> st = null;
                for (Object x : (List<?>) conf.get("panel_standards")) if (r.p("panel_standard_id").equals(((Map<?, ?>) x).get("panel_standard_id"))) st = (Map<?, ?>) x;
                if (st == null) return fail("请选择展板数量");
                return ok("下单成功", WeChatPay.prepay(add("order", "order_id", m("sys_account_id", u.get("sys_account_id"), "order_type", "panels",
                        "order_title", "展板" + st.get("panels_number") + "个", "total_fee", st.get("money"), "official_history_id", mu.get("official_history_id"),
                        "panels_number", st.get("panels_number")))));
            }
            case "appWeiXin/historyTicketsNumber": {
                Map<String, Object> mu = find("museum", "official_history_id", r.p("official_history_id"));
                Map<?, ?> st = mu == null || !"2".equals(mu.get("charge_type")) ? null : standard(mu);
                if (st == null) return fail("该史馆无需门票");
                if (u.get("sys_account_id").equals(mu.get("sys_account_id"))) return fail("自己的史馆无需门票");
                return ok("下单成功", WeChatPay.prepay(add("order", "order_id", m("sys_account_id", u.get("sys_account_id"), "order_type", "ticket",
                        "order_title", "门票：" + mu.get("official_history_name"), "total_fee", st.get("money"), "official_history_id", mu.get("official_history_id")))));
            }

            // ---- personal center: labels, points, invites, historiographer, help, orders, space ----
            case "appLabel/selectCustomLabel": return ok("", where("label", "sys_account_id", u.get("sys_account_id")));
            case "appLabel/insertCustomLabel":
            case "appLabel/updateCustomLabel": {
                boolean insert = seg[2].startsWith("insert");
                Map<String, Object> l = insert ? null : own("label", "label_id", r, u);
                if (!insert && l == null) return fail("标签不存在");
                String name = r.p("label_name").trim();
                if (name.isEmpty()) return fail("请输入标签名称");
                List<Map<String, Object>> mine = where("label", "sys_account_id", u.get("sys_account_id"));
                for (Map<String, Object> x : mine) if (x != l && name.equals(x.get("label_name"))) return fail("标签已存在");
                if (!insert) { l.put("label_name", name); return ok("修改成功", touch(l)); }
                int max = num(s(conf.get("custom_label_num")), 0);
                if (mine.size() >= max) return fail("最多只能添加" + max + "个标签");
                return ok("添加成功", add("label", "label_id", m("sys_account_id", u.get("sys_account_id"), "label_name", name)));
            }
            case "appLabel/deleteCustomLabel": {
                Map<String, Object> l = own("label", "label_id", r, u);
                if (l == null) return fail("标签不存在");
                t("label").remove(l);
                return ok("删除成功", m());
            }
            case "appIntegarl/shareInsertIntegarl": { // points once per shared album (1), story (2) or museum (5)
                String[] kind = Map.of("1", new String[]{"galary", "galary_id", "分享相册"}, "2", new String[]{"story", "timeline_event_id", "分享记事"},
                        "5", new String[]{"museum", "official_history_id", "分享史馆"}).get(r.p("type"));
                if (kind == null || find(kind[0], kind[1], r.p("event_id")) == null) return fail("分享内容不存在");
                for (Map<String, Object> x : where("integral", "sys_account_id", u.get("sys_account_id")))
                    if (r.p("type").equals(x.get("type")) && r.p("event_id").equals(x.get("event_id"))) return fail("已获得过该分享的积分");
                return ok("分享成功", points(u, r.p("type"), r.p("event_id"), kind[2], "share"));
            }
            case "appIntegarlSize/userIntegral": return ok("", m("integral", String.valueOf(points(u))));
            case "appIntegarlSize/userIntegralDetails": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> x : where("integral", "sys_account_id", u.get("sys_account_id"))) l.add(0, x);
                return ok("", page(r, l, x -> x));
            }
            case "appIntegarl/selectIntegarlSort": { // users with points, most first
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> x : t("user")) if (points(x) > 0) l.add(m("sys_account_id", x.get("sys_account_id"), "nickname", x.get("nickname"),
                        "user_img", x.get("user_img"), "integral", String.valueOf(points(x))));
                l.sort((a, b) -> num(s(b.get("integral")), 0) - num(s(a.get("integral")), 0));
                for (int i = 0; i < l.size(); i++) l.get(i).put("rank", String.valueOf(i + 1));
                return ok("", page(r, l, x -> x));
            }
            case "appIntegarl/selectRankInviteMessage": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> x : where("user", "inviter", u.get("sys_account_id"))) out.add(m("nickname", x.get("nickname"), "created_at", x.get("created_at")));
                return ok("", out);
            }
            case "appInvite/InviteMemberRegister": { // the invite link: a sign-up page for the inviter's friend
                Map<String, Object> inviter = find("user", "sys_account_id", rsa(r.p("sys_account_id")));
                if (inviter == null) return html(404, "邀请链接无效", "");
                if (r.p("phone").isEmpty()) return html(200, s(inviter.get("nickname")) + "邀请您注册", "<form method=\"post\">"
                        + "<input type=\"hidden\" name=\"sys_account_id\" value=\"" + esc(r.p("sys_account_id")) + "\">"
                        + "<p>手机号<input name=\"phone\"></p><p>验证码<input name=\"code\"></p><p>密码<input name=\"password\" type=\"password\"></p>"
                        + "<button>注册</button></form><form method=\"post\" action=\"/appregister/getVerification\"><p>手机号<input name=\"phone\"></p><button>获取验证码</button></form>");
                if (find("user", "phone", r.p("phone")) != null) return fail("该手机号已注册");
                r.path = "/appregister/register";
                Res res = serve(r);
                Map<String, Object> nu = find("user", "phone", r.p("phone"));
                if (nu != null) {
                    nu.put("inviter", inviter.get("sys_account_id"));
                    points(inviter, "invite", nu.get("sys_account_id"), "邀请好友" + nu.get("nickname"), "invite");
                }
                return res;
            }
            case "appHistoriographer/selectHistoryGrade": return ok("", conf.get("history_grade"));
            case "appHistoriographer/applyHistoriographer": { // grade 1 from status 0 (or failed 3) to 1; grade 2 from status 2 (or failed 7) to 5
                Map<?, ?> g = null;
                for (Object x : (List<?>) conf.get("history_grade")) if (r.p("grade").equals(((Map<?, ?>) x).get("grade"))) g = (Map<?, ?>) x;
                if (g == null) return fail("等级不存在");
                String st = s(u.get("historiographer_status")), one = "1".equals(g.get("grade")) ? "0,3" : "2,7";
                if (!"1".equals(u.get("historiographer_disable")) || !split(one).contains(st)) return fail("当前不能申请" + g.get("grade_name"));
                if (points(u) < num(s(g.get("need_integral")), 0)) return fail("积分不足" + g.get("need_integral") + "，不能申请" + g.get("grade_name"));
                u.put("historiographer_status", "1".equals(g.get("grade")) ? "1" : "5");
                add("apply", "apply_id", m("sys_account_id", u.get("sys_account_id"), "grade", g.get("grade")));
                return ok("申请成功，请等待审核", userOut(u));
            }
            case "appnotice/helpCenter": return ok("", conf.get("help_center"));
            case "appnotice/notice": return ok("", conf.get("notices"));
            case "appnotice/userOpinion": {
                if (r.p("opinion_content").trim().isEmpty()) return fail("请输入您的意见");
                add("opinion", "opinion_id", pick(r, "sys_account_id", "opinion_content"));
                return ok("提交成功，感谢您的反馈", m());
            }
            case "appSpaceSize/selectBuySpace": return ok("", conf.get("space_packages"));
            case "appSpaceSize/spaceUserDetails": return ok("", m("used_space", s(u.get("used_space")), "total_space", String.valueOf(space(u))));
            case "appWeiXin/number": { // a space order, paid through WeChat Pay
                Map<?, ?> pkg = null;
                for (Object x : (List<?>) conf.get("space_packages")) if (r.p("space_id").equals(((Map<?, ?>) x).get("space_id"))) pkg = (Map<?, ?>) x;
                if (pkg == null) return fail("空间套餐不存在");
                return ok("", WeChatPay.prepay(add("order", "order_id", m("sys_account_id", u.get("sys_account_id"), "order_type", "space",
                        "order_title", "购买空间" + pkg.get("space_name"), "total_fee", pkg.get("price"), "space_size", pkg.get("space_size")))));
            }
            case "appWeiXin/selectOrder": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> x : where("order", "sys_account_id", u.get("sys_account_id"))) l.add(0, x);
                return ok("", page(r, l, x -> {
                    Map<String, Object> o = new LinkedHashMap<>(x);
                    o.put("pay_status", WeChatPay.paid(x) ? "1" : "0");
                    return o;
                }));
            }
            case "appWeiXin/deleteOrder": {
                Map<String, Object> o = own("order", "order_id", r, u);
                if (o == null) return fail("订单不存在");
                t("order").remove(o);
                return ok("删除成功", m());
            }

            // ---- family trees, ancestral hall, bookcase ----
            case "appfamilyuser/familyuser": return ok("", where("family", "sys_account_id", u.get("sys_account_id")));
            case "appCreateFamilyTree/createFamilyTree": {
                if (r.p("title").isBlank()) return fail("请输入家谱名称");
                Map<String, Object> f = add("family", "id", m("title", r.p("title"), "shared_flg", r.p("shared_flg"), "star", "0", "sys_account_id", u.get("sys_account_id")));
                add("member", "member_id", m("family_tree_id", f.get("id"), "name", u.get("nickname"), "sys_account_id", u.get("sys_account_id")));
                return ok("创建成功", f);
            }
            case "appfamilyuser/updateFamilyTree": {
                Map<String, Object> f = tree(r, u);
                if (f == null) return fail("家谱不存在");
                if (r.p("title").isBlank()) return fail("请输入家谱名称");
                f.putAll(pick(r, "title", "shared_flg"));
                return ok("修改成功", touch(f));
            }
            case "appfamilyuser/defultFamilyTree":
            case "appfamilyuser/deleteFamilyTree": {
                Map<String, Object> f = tree(r, u);
                if (f == null) return fail("家谱不存在");
                if (seg[2].startsWith("defult")) {
                    u.put("family_tree_id", f.get("id"));
                    return ok("设置成功", userOut(u));
                }
                t("family").remove(f);
                t("member").removeIf(x -> x.get("family_tree_id").equals(f.get("id")));
                t("temple").removeIf(x -> x.get("family_tree_id").equals(f.get("id")));
                for (Map<String, Object> x : t("user")) if (f.get("id").equals(x.get("family_tree_id"))) x.put("family_tree_id", "");
                return ok("删除成功", userOut(u));
            }
            case "appFamilyTemple/getTempleMember": return ok("", where("temple", "family_tree_id", r.p("family_tree_id")));
            case "appFamilyTemple/selectTempleMember": {
                List<Map<String, Object>> l = where("member", "family_tree_id", r.p("family_tree_id"));
                l.removeIf(x -> !where("temple", "member_id", x.get("member_id")).isEmpty());
                return ok("", l);
            }
            case "appFamilyTemple/insertTempleMember":
            case "appFamilyTemple/deleteTempleMember": {
                Map<String, Object> f = tree(r, u), x = find("member", "member_id", r.p("member_id"));
                if (f == null) return fail("家谱不存在");
                if (x == null || !x.get("family_tree_id").equals(f.get("id"))) return fail("成员不存在");
                boolean in = !where("temple", "member_id", x.get("member_id")).isEmpty();
                if (seg[2].startsWith("delete")) {
                    if (!in) return fail("该成员不在祠堂中");
                    t("temple").removeIf(y -> y.get("member_id").equals(x.get("member_id")));
                    return ok("已请出祠堂", m());
                }
                if (in) return fail("该成员已在祠堂中");
                return ok("已请入祠堂", add("temple", "temple_id", m("family_tree_id", f.get("id"), "member_id", x.get("member_id"), "die_name", x.get("name"))));
            }
            case "appTempleTribute/getTempleProp": return ok("", conf.get("temple_props"));
            case "appuserbook/userbook": return ok("", page(r, where("book", "sys_account_id", u.get("sys_account_id")), this::owner));
            case "appuserbook/deleteUserBook": {
                Map<String, Object> b = own("book", "ebook_id", r, u);
                if (b == null) return fail("书籍不存在");
                t("book").remove(b);
                return ok("删除成功", m());
            }

            // ---- home pages: public stories, people (deceased members of public family trees), the book page ----
            case "appStory/selectPublicStory": return ok("", page(r, pub("story", "timeline_event_title", r.p("timeline_event_title")), st -> {
                Map<String, Object> o = owner(st);
                o.put("num", comments(st.get("timeline_event_id"), STORY));
                return o;
            }));
            case "appFamilyTemple/getDieMember": {
                List<Map<String, Object>> ms = new ArrayList<>();
                for (Map<String, Object> x : t("member")) {
                    Map<String, Object> f = find("family", "id", x.get("family_tree_id"));
                    if ("1".equals(x.get("die_flg")) && f != null && "0".equals(f.get("shared_flg")) && s(x.get("name")).contains(r.p("name"))) {
                        Map<String, Object> o = new LinkedHashMap<>(x);
                        o.put("title", f.get("title"));
                        ms.add(o);
                    }
                }
                return ok("", page(r, ms, x -> x));
            }
            case "appFamilyMember/getParents":
            case "appFamilyMember/getChildren":
            case "appFamilyMember/getSpouse": {
                Map<String, Object> me = find("member", "member_id", r.p("member_id"));
                if (me == null) return fail("成员不存在");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> x : t("member")) {
                    Object xid = x.get("member_id");
                    if (xid == null) continue;
                    boolean hit = seg[2].equals("getParents") ? xid.equals(me.get("father_id")) || xid.equals(me.get("mother_id"))
                            : seg[2].equals("getChildren") ? me.get("member_id").equals(x.get("father_id")) || me.get("member_id").equals(x.get("mother_id"))
                            : xid.equals(me.get("spouse_id"));
                    if (hit) out.add(x);
                }
                return ok("", out);
            }
            case "appuserbook/selectBookCatalogue": {
                List<Object> cs = new ArrayList<>();
                for (Map<String, Object> c : where("catalogue", "ebook_id", r.p("ebook_id"))) cs.add(m("catalogue_id", c.get("catalogue_id"), "catalogue_title", c.get("catalogue_title")));
                return find("book", "ebook_id", r.p("ebook_id")) == null ? fail("书籍不存在") : ok("", cs);
            }
            case "appbook/selectBookContent": {
                Map<String, Object> c = find("catalogue", "catalogue_id", r.p("catalogue_id"));
                return c == null || !c.get("ebook_id").equals(r.p("ebook_id")) ? fail("章节不存在") : ok("", m("content", c.get("catalogue_content")));
            }
            case "appComment/insertBookComment":
                return comment(u, find("book", "ebook_id", r.p("ebook_id")), r.p("ebook_id"), BOOK, r.p("content"));
            // ---- players ----
            case "appvideo/publicVideoSkim": { // one more view of the played video or audio
                Map<String, Object> v = find("video", "video_id", r.p("video_id"));
                return v == null ? fail("视频不存在") : ok("", m("skim_num", seen(v).get("skim_num")));
            }
            default: return new Res(404, JSON, Json.write(env(false, "not found: " + path, m())).getBytes(UTF_8));
        }
    }

    // ---- Qiniu form upload (fields token, key, file) ----
    private Res upload(Req r) throws Exception {
        // Only membership in tokens is checked. The policy's scope and deadline are never read, so
        // an issued token works for as long as the process runs, where Qiniu rejects a token past
        // its deadline.
        if (!tokens.contains(r.p("token"))) return new Res(401, JSON, Json.write(m("error", "bad token")).getBytes(UTF_8));
        byte[] f = r.files.get("file");
        String hash = etag(f), key = r.p.containsKey("key") ? r.p("key") : hash;
        // A different file under an existing key replaces the old one. With a bucket-only scope,
        // Qiniu refuses such an upload instead.
        files.put(key, f);
        // fsize is added to the hash and key that make up Qiniu's default reply body.
        return new Res(200, JSON, Json.write(m("hash", hash, "key", key, "fsize", f.length)).getBytes(UTF_8));
    }

    /** Qiniu's file hash: SHA-1 of the file (or of its 4 MB blocks' SHA-1s), prefixed and URL-safe base64. */
    private static String etag(byte[] f) throws Exception {
        int blk = 4 << 20;
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] prefix = {0x16};
        byte[] d;
        if (f.length <= blk) {
            d = sha.digest(f);
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int o = 0; o < f.length; o += blk) all.write(sha.digest(Arrays.copyOfRange(f, o, Math.min(f.length, o + blk))));
            d = sha.digest(all.toByteArray());
            prefix[0] = (byte) 0x96;
        }
        byte[] out = new byte[21];
        out[0] = prefix[0];
        System.arraycopy(d, 0, out, 1, 20);
        return Base64.getUrlEncoder().encodeToString(out);
    }

    // ---- panel content ----
    private Res board(Req r, Map<String, Object> u, String op) {
        Map<String, Object> mu = own("museum", "official_history_id", r, u);
        Map<String, Object> pa = find("panel", "panels_id", r.p("panels_id"));
        if (mu == null || pa == null || !pa.get("official_history_id").equals(mu.get("official_history_id"))) return fail("展板不存在");
        String type = r.p("event_type"), id = r.p("event_id"), field = BOARD.get(type);
        if (field == null && !type.equals("3")) return fail("内容类型错误");
        boolean del = op.equals("deletePanelContent");
        if (!del && find(type.equals("1") ? "story" : type.equals("2") ? "galary" : "video", type.equals("1") ? "timeline_event_id"
                : type.equals("2") ? "galary_id" : "video_id", id) == null) return fail("内容不存在");
        @SuppressWarnings("unchecked") List<String> vids = (List<String>) pa.get("videos");
        if (field != null) {
            if (!del) pa.put(field, id);
            else if (id.equals(pa.get(field))) pa.put(field, "");
        } else if (del) {
            vids.remove(id);
        } else if (!vids.contains(id)) {
            int old = op.startsWith("replace") ? vids.indexOf(r.p("old_event_id")) : -1;
            if (old >= 0) vids.set(old, id);
            else if (vids.size() >= 5) return fail("每个展板最多5个视频");
            else vids.add(id);
        }
        Map<String, Object> out = panel(touch(pa));
        return ok(del ? "删除成功" : "操作成功", op.equals("goDownInHistory") ? List.of(out) : out);
    }

    // ---- museum charges and orders ----
    /** The charge standard (data.json) whose free panel count is the museum's start_number, or null. */
    private Map<?, ?> standard(Map<String, Object> mu) {
        for (Object x : (List<?>) conf.get("charge_standards")) if (((Map<?, ?>) x).get("start_number").equals(mu.get("start_number"))) return (Map<?, ?>) x;
        return null;
    }

    /** The user's orders of this kind for the museum that WeChat Pay reports paid. */
    private List<Map<String, Object>> paid(Map<String, Object> u, String type, Map<String, Object> mu) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : t("order"))
            if (u != null && o.get("sys_account_id").equals(u.get("sys_account_id")) && type.equals(o.get("order_type"))
                    && o.get("official_history_id").equals(mu.get("official_history_id")) && WeChatPay.paid(o)) l.add(o);
        return l;
    }

    /** Panels the museum may hold: the free ones and those bought with paid orders. */
    private int allowance(Map<String, Object> mu) {
        Map<String, Object> owner = find("user", "sys_account_id", mu.get("sys_account_id"));
        int n = num(s(conf.get("free_panels")), 0);
        for (Map<String, Object> o : paid(owner, "panels", mu)) n += num(s(o.get("panels_number")), 0);
        return n;
    }

    // ---- what the entities read ----
    private Map<String, Object> userOut(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<>(u);
        o.remove("password");
        return o;
    }

    private Map<String, Object> owner(Map<String, Object> row) {
        Map<String, Object> o = new LinkedHashMap<>(row);
        Map<String, Object> u = find("user", "sys_account_id", s(row.get("sys_account_id")));
        o.put("nickname", u == null ? "" : u.get("nickname"));
        o.put("user_img", u == null ? "" : u.get("user_img"));
        return o;
    }

    private Map<String, Object> story(Map<String, Object> st) {
        Map<String, Object> o = owner(st);
        o.put("num", comments(st.get("timeline_event_id"), STORY));
        return o;
    }

    private Map<String, Object> galary(Map<String, Object> g) {
        Map<String, Object> o = owner(g);
        int photos = 0;
        for (Map<String, Object> it : where("item", "galary_id", g.get("galary_id"))) photos += split(it.get("galary_item_content")).size();
        o.put("count", String.valueOf(photos));
        o.put("num", comments(g.get("galary_id"), GALARY));
        return o;
    }

    private Map<String, Object> museum(Map<String, Object> mu) {
        Map<String, Object> o = owner(mu);
        o.put("panels_number", String.valueOf(where("panel", "official_history_id", mu.get("official_history_id")).size()));
        o.put("num", comments(mu.get("official_history_id"), MUSEUM));
        return o;
    }

    private Map<String, Object> panel(Map<String, Object> pa) {
        Map<String, Object> o = new LinkedHashMap<>(pa), mu = find("museum", "official_history_id", s(pa.get("official_history_id")));
        o.remove("videos");
        Map<String, Object> st = find("story", "timeline_event_id", s(pa.get("story_id")));
        Map<String, Object> g = find("galary", "galary_id", s(pa.get("galary_id")));
        Map<String, Object> au = find("video", "video_id", s(pa.get("audio_id")));
        o.put("story_title", st == null ? "" : st.get("timeline_event_title"));
        o.put("story_cover", st == null ? "" : first(st.get("upload_file_path")));
        o.put("galary_title", g == null ? "" : g.get("galary_title"));
        o.put("galary_cover", g == null ? "" : first(g.get("upload_file_path")));
        o.put("audio_title", au == null ? "" : au.get("video_desc"));
        List<Object> vs = new ArrayList<>();
        for (Object vid : (List<?>) pa.get("videos")) {
            Map<String, Object> v = find("video", "video_id", s(vid));
            if (v != null) vs.add(owner(v));
        }
        o.put("video", vs);
        Map<?, ?> firstVideo = vs.isEmpty() ? Map.of() : (Map<?, ?>) vs.get(0);
        o.put("video_id", s(firstVideo.get("video_id")));
        o.put("video_title", s(firstVideo.get("video_desc")));
        o.put("video_cover", s(firstVideo.get("video_cover_path")));
        o.put("nickname", owner(pa).get("nickname"));
        o.put("charge_type", mu == null ? "" : mu.get("charge_type"));
        o.put("panels_number", mu == null ? "0" : String.valueOf(where("panel", "official_history_id", mu.get("official_history_id")).size()));
        return o;
    }

    /** The family tree named by "family_tree_id" when the signed-in user made it, else null. */
    private Map<String, Object> tree(Req r, Map<String, Object> u) {
        Map<String, Object> f = find("family", "id", r.p("family_tree_id"));
        return f != null && u.get("sys_account_id").equals(f.get("sys_account_id")) ? f : null;
    }

    private Res comment(Map<String, Object> u, Map<String, Object> target, String eventId, String type, String content) {
        if (target == null) return fail("评论对象不存在");
        if (content.isEmpty()) return fail("请输入评论内容");
        add("comment", "comment_id", m("event_id", eventId, "type", type, "sys_account_id", u.get("sys_account_id"), "content", content));
        return ok("评论成功", m());
    }

    private Map<String, Object> commentOut(Map<String, Object> c) {
        Map<String, Object> o = owner(c);
        o.put("create_at", c.get("created_at"));
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> re : where("reply", "comment_id", c.get("comment_id"))) {
            Map<String, Object> ro = new LinkedHashMap<>(re), from = find("user", "sys_account_id", s(re.get("reply_account_id")));
            Map<String, Object> to = find("user", "sys_account_id", s(re.get("to_account_id")));
            ro.put("reply_nickname", from == null ? "" : from.get("nickname"));
            ro.put("to_nickname", to == null ? "" : to.get("nickname"));
            ro.put("create_at", re.get("created_at"));
            replies.add(ro);
        }
        o.put("reply", replies);
        return o;
    }

    private String comments(Object eventId, String type) {
        int n = 0;
        for (Map<String, Object> c : t("comment")) if (c.get("event_id").equals(eventId) && c.get("type").equals(type)) n++;
        return String.valueOf(n);
    }

    // ---- store ----
    private List<Map<String, Object>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private Map<String, Object> add(String table, String idField, Map<String, Object> row) {
        int id = seq.merge(table, 1, Integer::sum);
        Map<String, Object> full = new LinkedHashMap<>();
        full.put(idField, String.valueOf(id));
        full.putAll(row);
        full.put("created_at", now());
        full.put("updated_at", now());
        full.put("skim_num", "0");
        t(table).add(full);
        return full;
    }

    private Map<String, Object> find(String table, String field, Object value) {
        if (value == null || "".equals(value)) return null;
        for (Map<String, Object> row : t(table)) if (value.equals(row.get(field))) return row;
        return null;
    }

    private List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> row : t(table)) if (value.equals(row.get(field))) l.add(row);
        return l;
    }

    /** The row named by the request's id field when the signed-in user owns it, else null. */
    private Map<String, Object> own(String table, String idField, Req r, Map<String, Object> u) {
        Map<String, Object> row = find(table, idField, r.p(idField));
        return row != null && u != null && u.get("sys_account_id").equals(row.get("sys_account_id")) ? row : null;
    }

    /** What users made public (shared_flg "0"), newest first, whose search field holds the query. */
    private List<Map<String, Object>> pub(String table, String field, String q) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> row : t(table)) if ("0".equals(row.get("shared_flg")) && s(row.get(field)).contains(q)) l.add(0, row);
        return l;
    }

    private void unlink(String field, Object id) {
        for (Map<String, Object> pa : t("panel")) if (id.equals(pa.get(field))) pa.put(field, "");
    }

    private Map<String, Object> touch(Map<String, Object> row) {
        row.put("updated_at", now());
        return row;
    }

    private Map<String, Object> seen(Map<String, Object> row) {
        row.put("skim_num", String.valueOf(num(s(row.get("skim_num")), 0) + 1));
        return row;
    }

    /** Adds the sizes (MB, comma separated) to the user's used space; false when that passes the space setting. */
    private boolean charge(Map<String, Object> u, String sizes) {
        double used = dbl(s(u.get("used_space")));
        for (String x : split(sizes)) used += dbl(x);
        if (used > space(u)) return false;
        u.put("used_space", String.valueOf(used));
        return true;
    }

    /** The space allowed (MB): the space setting and the space orders paid. */
    private double space(Map<String, Object> u) {
        double mb = dbl(s(conf.get("space_mb")));
        for (Map<String, Object> o : where("order", "sys_account_id", u.get("sys_account_id")))
            if ("space".equals(o.get("order_type")) && WeChatPay.paid(o)) mb += dbl(s(o.get("space_size")));
        return mb;
    }

    /** The user's points: the sum of their point records. */
    private int points(Map<String, Object> u) {
        int n = 0;
        for (Map<String, Object> x : where("integral", "sys_account_id", u.get("sys_account_id"))) n += num(s(x.get("integral_num")), 0);
        return n;
    }

    /** Gives the user the points of the rule (data.json "integral_rules") for what they did. */
    private Map<String, Object> points(Map<String, Object> u, String type, Object eventId, String desc, String rule) {
        return add("integral", "integral_id", m("sys_account_id", u.get("sys_account_id"), "type", type, "event_id", eventId,
                "integral_desc", desc, "integral_num", s(((Map<?, ?>) conf.get("integral_rules")).get(rule))));
    }

    private boolean code(String to, String code) {
        if (to.isEmpty() || code.isEmpty() || !code.equals(codes.get(to))) return false;
        codes.remove(to);
        return true;
    }

    // selectUserMessage and the invite link get sys_account_id encrypted by utils.rsa.RSAUtils with the
    // app's public key; the matching private key (PKCS#8, base64) is data.json "rsa_private_key".
    private String rsa(String v) {
        String key = s(conf.get("rsa_private_key"));
        if (key.isEmpty()) return v;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key))));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(v)), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    // ---- small helpers ----
    private List<Object> page(Req r, List<Map<String, Object>> rows, Function<Map<String, Object>, Object> f) {
        return page(r.p("limit"), r.p("limitStart"), rows, f);
    }

    private static List<Object> page(String limit, String start, List<Map<String, Object>> rows, Function<Map<String, Object>, Object> f) {
        int lim = num(limit, Integer.MAX_VALUE);
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, num(start, 0)); i < rows.size() && out.size() < lim; i++) out.add(f.apply(rows.get(i)));
        return out;
    }

    private static Map<String, Object> pick(Req r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.p(k));
        return m;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> env(boolean result, String message, Object data) {
        return m("result", result, "message", message, "data", data);
    }

    private static Res ok(String message, Object data) {
        return new Res(200, JSON, Json.write(env(true, message, data)).getBytes(UTF_8));
    }

    private static Res fail(String message) {
        return fail(message, m());
    }

    private static Res fail(String message, Object data) {
        return new Res(200, JSON, Json.write(env(false, message, data)).getBytes(UTF_8));
    }

    private Res html(int code, String title, String body) {
        return new Res(code, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    private String imgs(Object paths) {
        StringBuilder b = new StringBuilder();
        for (String x : split(paths)) b.append("<img width=\"100%\" src=\"").append(esc(s(conf.get("qiniu_domain")) + x)).append("\">");
        return b.toString();
    }

    private static String p(Object text) {
        return "<p>" + esc(s(text)) + "</p>";
    }

    private static String esc(String x) {
        return x.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static List<String> split(Object list) {
        List<String> l = new ArrayList<>();
        for (String x : s(list).split(",")) if (!x.isBlank()) l.add(x.trim());
        return l;
    }

    private static String first(Object list) {
        List<String> l = split(list);
        return l.isEmpty() ? "" : l.get(0);
    }

    private static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(String x, int def) {
        try {
            return Integer.parseInt(x.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(String x) {
        try {
            return Double.parseDouble(x.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String hex() {
        return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
