// Stand-in for the app's backend: domain lookup, app config, SMS codes, log in and passwords, profile, home, messages, FAQ, feedback.
package com.pririvex.backend;

import com.pririvex.backend.Backend.Fail;
import com.pririvex.backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.pririvex.backend.Backend.map;
import static com.pririvex.backend.Backend.ok;

class AccountApi {
    static final List<String> SEX = Arrays.asList("保密", "男", "女");
    static final List<String> TRANSPORT = Arrays.asList("", "驾车", "地铁", "公交", "步行");

    static void register(Backend b) {
        Store s = b.store();
        b.on("/appserverapi/index", r -> map("servername", s.base.substring("http://".length())));
        b.on("/Home/Common/commonInfo", r -> {
            Map<String, Object> c = map();
            s.seed.config.forEach((k, v) -> c.put(k, k.endsWith("Url") ? s.url(v) : v));
            return c;
        });

        // SMS gateway: 1 register, 2 forgot login password, 3 log in, 4 forgot pay password; voice codes are kind 0
        b.on("/Home/Sendmsg/sendSms", r -> {
            String phone = phone(r, "mobile");
            int type = r.i("type", 0);
            if (type < 1 || type > 4) throw new Fail("短信类型错误");
            if (type == 1 && s.user(phone) != null) throw new Fail("该手机号已注册");
            if (type != 1 && s.user(phone) == null) throw new Fail("该手机号未注册");
            s.sendCode(phone, type);
            return ok("验证码已发送", null);
        });
        b.on("/Home/Sendmsg/sendPopSms", r -> {
            s.sendCode(phone(r, "telephone"), 0);
            return ok("语音验证码已发送，请注意接听电话", null);
        });

        b.on("/Home/Users/authLogin", r -> {
            User u = known(s, phone(r, "telephone"));
            s.checkCode(u.phone, 3, r.s("verificationcode"));
            return ok("登录成功", tokenBean(s, u));
        });
        b.on("/Home/Users/login", r -> {
            User u = known(s, phone(r, "telephone"));
            if (!u.password.equals(Backend.des(r.s("password"), false))) throw new Fail("密码错误");
            return ok("登录成功", tokenBean(s, u));
        });
        b.on("/Home/Users/registered", r -> {
            String phone = phone(r, "telephone");
            if (s.user(phone) != null) throw new Fail("该手机号已注册");
            String pw = Backend.des(r.s("password"), false);
            if (pw == null || pw.isEmpty()) throw new Fail("请输入密码");
            s.checkCode(phone, 1, r.s("verificationcode"));
            User u = new User();
            u.id = s.seed.users.stream().mapToInt(x -> x.id).max().orElse(10000) + 1;
            u.phone = phone;
            u.password = pw;
            u.name = "用户" + phone.substring(7);
            s.seed.users.add(u);
            return ok("注册成功", tokenBean(s, u));
        });
        b.on("/Home/Users/forgetPasswordStep1", r -> {
            User u = known(s, phone(r, "mobile"));
            int type = r.i("type", 1);
            s.checkCode(u.phone, type == 2 ? 4 : 2, r.s("verificationcode"));
            return ok("验证成功", map("token", s.oneTime(u, type == 2 ? "pay" : "login")));
        });
        b.on("/Home/Users/forgetPasswordStep2", r -> {
            String pw = Backend.des(r.s("newpassword"), false);
            if (pw == null || pw.isEmpty()) throw new Fail("请输入新密码");
            s.redeem(r.s("token"), "login").password = pw;
            return ok("密码重置成功", null);
        });
        b.on("/Home/Users/changPassword", r -> {
            User u = r.user();
            String old = Backend.des(r.s("password"), false), pw = Backend.des(r.s("newpassword"), false);
            if (!u.password.equals(old)) throw new Fail("原密码错误");
            if (pw == null || pw.isEmpty()) throw new Fail("请输入新密码");
            u.password = pw;
            return ok("密码修改成功", null);
        });
        b.on("/Home/Users/logout", r -> {
            if (r.token != null) s.tokens.remove(r.token);
            return ok("已退出登录", null);
        });
        b.on("/Home/Users/setPayPassword", r -> {
            String pw = Backend.des(r.s("paypassword"), false);
            if (pw == null || !pw.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
            int type = r.i("type", 1);
            User u;
            if (type == 1) {
                u = r.user();
                if (u.payPassword != null) throw new Fail("已设置支付密码");
            } else {
                u = s.redeem(r.s("tokens"), type == 2 ? "pay" : "paycheck");
            }
            u.payPassword = pw;
            return ok("支付密码设置成功", null);
        });
        b.on("/Home/Users/checkOldPaypassword", r -> {
            User u = r.user();
            if (u.payPassword == null) throw new Fail("您还未设置支付密码");
            if (!u.payPassword.equals(Backend.des(r.s("paypassword"), false))) throw new Fail("原支付密码错误");
            return ok("验证成功", map("token", s.oneTime(u, "paycheck")));
        });

        b.on("/Home/Index/appIndex", r -> {
            User u = r.user();
            List<Object> ads = new ArrayList<>();
            for (Store.Item i : s.seed.banners)
                if (i.cat == 1) ads.add(map("id", Integer.parseInt(i.id), "pic_url", s.img(i.img), "pic_contenturl", s.url("pages/banner-" + i.id + ".html")));
            return map("userid", "" + u.id, "issetpaypassword", u.payPassword == null ? 0 : 1, "username", u.name,
                    "memberlevel", u.level, "avatar", s.img("avatar-" + u.id), "levelPath", s.img("level-" + u.level),
                    "account", u.balance, "goldencoin", u.gold, "integrate", u.points, "diamonds", u.diamonds,
                    "packageCount", s.packages(u, 1).size(), "couponCount", s.coupons(u, 1).size(), "cartCount", s.cart(u).size(),
                    "card_id", u.card, "membermedal", s.img("medal-" + u.level), "leftImgPath", s.img("channel-left"),
                    "middleImgPath", s.img("channel-middle"), "rightImgPath", s.img("channel-right"),
                    "goldencoinurl", s.url(s.seed.home.get("goldUrl")), "integrateurl", s.url(s.seed.home.get("pointsUrl")),
                    "couponexchangeurl", s.url(s.seed.home.get("exchangeUrl")), "list", ads);
        });
        b.on("/Home/Checkversion/checkversionNum", r -> {
            Map<String, String> v = s.seed.version;
            boolean newer = Integer.parseInt(v.get("versioncode")) > r.i("versioncode", 0);
            return map("versioninfo", map("versioncode", v.get("versioncode"), "havenewversion", newer ? "1" : "0",
                    "is_force", newer ? v.get("is_force") : "0", "appdescription", v.get("appdescription"), "apppath", s.url(v.get("apppath"))));
        });

        b.on("/Home/Users/memberInfo", r -> {
            User u = r.user();
            String[] birth = (u.birth + "--").split("-", -1);
            return map("basicInfo", map("name", "基本信息", "status", 1), "myPassport", map("name", "我的护照"),
                    "myCard", map("name", "会员卡", "statusInfo", u.card.isEmpty() ? "未绑定" : "已绑定"),
                    "myEquity", map("name", "会员权益"),
                    "list", map("username", u.name, "sex", SEX.get(Integer.parseInt(u.sex)), "birthyear", birth[0],
                            "birthmonth", birth[1], "birthdate", birth[2], "provinces", u.provinces, "city", u.city,
                            "arrive_time", u.arrive, "transport", u.transport.isEmpty() ? "" : TRANSPORT.get(Integer.parseInt(u.transport))));
        });
        b.on("/Home/Users/uploadUsers", r -> {
            User u = r.user();
            if (r.p.containsKey("username")) {
                if (r.s("username").isEmpty()) throw new Fail("请输入昵称");
                u.name = r.s("username");
            }
            if (r.p.containsKey("sex")) {
                if (!r.s("sex").matches("[012]")) throw new Fail("性别有误");
                u.sex = r.s("sex");
            }
            if (r.p.containsKey("birthyear")) {
                String d = String.format("%s-%s-%s", r.s("birthyear"), r.s("birthmonth"), r.s("birthdate"));
                if (!d.matches("\\d{4}-\\d{2}-\\d{2}") || d.compareTo(Store.fmt("yyyy-MM-dd", Store.now())) >= 0)
                    throw new Fail("出生时间必须小于当前时间");
                u.birth = d;
            }
            if (r.p.containsKey("provinces")) {
                u.provinces = r.s("provinces");
                u.city = r.s("city");
            }
            if (r.p.containsKey("arrivalDate")) u.arrive = r.s("arrivalDate");
            if (r.p.containsKey("transport")) {
                if (!r.s("transport").matches("[1-4]")) throw new Fail("交通方式有误");
                u.transport = r.s("transport");
            }
            return ok("信息修改成功", null);
        });
        b.on("/Home/Users/bindMyCard", r -> {
            User u = r.user();
            if (!s.seed.cards.contains(r.s("cardid"))) throw new Fail("会员卡号有误");
            for (User o : s.seed.users) if (o != u && o.card.equals(r.s("cardid"))) throw new Fail("该会员卡已被绑定");
            u.card = r.s("cardid");
            return ok("绑定成功", null);
        });

        b.on("/Home/Message/getMessageType", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            String[] names = {"系统通知", "活动促销"};
            for (int kind = 1; kind <= Math.min(names.length, r.i("count", 2)); kind++) {
                List<Map<String, Object>> msgs = messages(s, u, kind);
                list.add(map("id", "" + kind, "classify_name", names[kind - 1], "mid_icon_url", s.img("message-" + kind),
                        "msg_content", msgs.isEmpty() ? "" : msgs.get(0).get("msg_subject")));
            }
            return map("list", list);
        });
        b.on("/Home/Message/getMessageList", r -> Backend.page(r, messages(s, r.user(), r.i("id", 1))));

        b.on("/Home/Common/faqType", r -> s.seed.faq.stream().filter(f -> f.parent.equals(r.s("parent_id"))).map(f -> map(
                "id", f.id, "type_name", f.name, "detailsUrl", s.seed.faq.stream().anyMatch(c -> c.parent.equals(f.id)) ? "" : s.url("pages/faq-" + f.id + ".html")))
                .collect(Collectors.toList()));
        b.on("/Home/FeedBack/feedBackType", r -> s.seed.feedbackTypes.stream().map(t -> map("feedbackKey", t.key, "feedbackType", t.name)).collect(Collectors.toList()));
        b.on("/Home/FeedBack/addFeedBack", r -> {
            User u = s.byToken(r.token);
            if (s.seed.feedbackTypes.stream().noneMatch(t -> String.valueOf(t.key).equals(r.s("feedbackKey")))) throw new Fail("请选择反馈类型");
            if (r.s("content").isEmpty()) throw new Fail("请输入反馈内容");
            s.feedback.add(map("user", u == null ? 0 : u.id, "type", r.i("feedbackKey", 0), "content", r.p.get("content"), "time", Store.now()));
            return ok("感谢您的反馈", null);
        });
    }

    /** A user's messages of a kind (1 system, 2 activity), newest first; "visit" links open the user's latest visit. */
    static List<Map<String, Object>> messages(Store s, User u, int kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Store.Visit> visits = s.visits(u);
        s.seed.messages.stream().filter(m -> m.kind == kind).sorted(Comparator.comparingInt(m -> m.daysAgo)).forEach(m -> {
            String[] jump = m.jump.split(";", 3);
            String target = jump.length < 3 ? m.jump : jump[2];
            if (target.equals("visit")) {
                if (visits.isEmpty()) return;
                Store.Visit v = visits.get(0);
                target = "ProductID=" + v.profession + "&diamonds=" + v.diamonds + "&expericeDate=" + v.date;
            } else if (jump.length == 3 && (jump[1].equals("htmlUrl") || jump[1].equals("beyouHome"))) {
                target = s.url(target);
            }
            list.add(map("send_time", Store.fmt("yyyy-MM-dd HH:mm", Store.dayStart(-m.daysAgo) + 9 * 3600), "msg_subject", m.subject,
                    "msg_content", m.content, "img_url", m.img == null ? "" : s.img(m.img), "jumpPage", jump.length < 3 ? m.jump : jump[0] + ";" + jump[1] + ";" + target));
        });
        return list;
    }

    static Map<String, Object> tokenBean(Store s, User u) {
        return map("token", s.login(u), "userid", "" + u.id, "username", u.name, "memberlevel", u.level, "telephone", u.phone);
    }

    static String phone(Backend.Req r, String field) throws Fail {
        String phone = r.s(field);
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号不正确");
        return phone;
    }

    static User known(Store s, String phone) throws Fail {
        User u = s.user(phone);
        if (u == null) throw new Fail("该手机号未注册");
        return u;
    }
}
