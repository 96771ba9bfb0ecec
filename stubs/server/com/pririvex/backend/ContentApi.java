// Stand-in for the app's backend: professions and comments, visits and photos, articles, activities, games, nearby list, shake.
package com.pririvex.backend;

import com.pririvex.backend.Backend.Fail;
import com.pririvex.backend.Store.Comment;
import com.pririvex.backend.Store.Item;
import com.pririvex.backend.Store.Profession;
import com.pririvex.backend.Store.User;
import com.pririvex.backend.Store.Visit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.pririvex.backend.Backend.map;
import static com.pririvex.backend.Backend.ok;

class ContentApi {
    static void register(Backend b) {
        Store s = b.store();
        b.on("/Home/Index/getProfessionList", r -> {
            Stream<Profession> all = s.seed.professions.stream();
            int status = r.i("status", 1);
            if (status == 2) all = all.filter(p -> p.isNew);
            if (status == 3) all = all.sorted(Comparator.comparingInt((Profession p) -> -comments(s, p.cid).size()).thenComparingInt(p -> -p.hot));
            return Backend.page(r, all.map(p -> map("cid", "" + p.cid, "catename", p.catename, "notes", p.notes, "listImgPath", s.img(p.img),
                    "professionStarlevel", stars(s, p.cid))).collect(Collectors.toList()));
        });
        b.on("/Home/Index/getProfessionCont", r -> {
            Profession p = s.profession(r.i("id", -1));
            if (p == null) throw new Fail("职业体验不存在");
            User u = s.byToken(r.token);
            List<Object> pics = new ArrayList<>();
            for (int i = 1; i <= p.photos; i++) {
                String id = "c" + p.cid + "p" + i;
                pics.add(map("id", id, "mini_img_url", s.img("profession-" + id + "-mini"), "mid_img_url", s.img("profession-" + id + "-mid"),
                        "original_img_url", s.img("profession-" + id), "isCollect", s.isCollected(u, "1", id) ? 1 : 0, "ProductName", p.catename));
            }
            return map("cid", "" + p.cid, "catename", p.catename, "notes", p.notes, "listImgPath", s.img(p.img),
                    "professionStarlevel", stars(s, p.cid), "pictureList", pics);
        });
        b.on("/Home/Index/getCommentForProfession", r -> {
            int status = r.i("status", 1);
            return Backend.page(r, comments(s, r.i("id", -1)).stream().filter(c -> status == 2 ? c.star >= 4 : status == 3 ? c.star == 3
                    : status == 4 ? c.star <= 2 : status != 5 || !c.pics.isEmpty()).map(c -> {
                User u = s.byId(c.user);
                List<Object> pics = new ArrayList<>();
                for (int i = 0; i < c.pics.size(); i++) pics.add(map("id", c.id + "-" + i, "comment_id", "" + c.id, "pic_url", c.pics.get(i)));
                return map("isAnonymity", c.anonymous ? 1 : 0, "username", u.name, "starLevel", c.star, "commentContent", c.content,
                        "avatar", s.img("avatar-" + u.id), "picturelist", pics);
            }).collect(Collectors.toList()));
        });

        b.on("/Home/Users/myExperience", r -> Backend.page(r, s.visits(r.user()).stream().map(v -> visit(s, v)).collect(Collectors.toList())));
        b.on("/Home/Comment/needComment", r -> Backend.page(r, s.visits(r.user()).stream().filter(v -> !v.evaluated).map(v -> visit(s, v)).collect(Collectors.toList())));
        b.on("/Home/Users/myExperienceCont", r -> {
            User u = r.user();
            Visit v = s.visit(u, r.i("ProductID", -1), r.s("expericeDate"));
            if (v == null) throw new Fail("体验记录不存在");
            Map<String, Object> m = visit(s, v);
            m.put("ProductID", "" + v.profession);
            m.put("pictureList", v.pics.stream().map(p -> s.picture(p, u)).collect(Collectors.toList()));
            return m;
        });
        b.on("/Home/Comment/addComment", r -> {
            User u = r.user();
            if (!r.s("obj_type").equals("1")) throw new Fail("评价对象有误");
            Visit v = s.visit(u, r.i("obj_id", -1), r.s("experice_data"));
            if (v == null) throw new Fail("体验记录不存在");
            if (v.evaluated) throw new Fail("您已评价过了");
            int star = r.i("star_level", 0);
            if (star < 1 || star > 5) throw new Fail("请评星");
            if (r.s("comment_content").isEmpty()) throw new Fail("请输入评价内容");
            Comment c = new Comment();
            c.id = s.seed.comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            c.profession = v.profession;
            c.user = u.id;
            c.star = star;
            c.content = r.s("comment_content");
            c.anonymous = r.s("is_anonymity").equals("1");
            c.time = Store.now();
            for (byte[] f : r.files) {
                String id = s.id();
                s.uploads.put(id, f);
                c.pics.add(s.base + "/upload/" + id);
            }
            s.seed.comments.add(c);
            v.evaluated = true;
            u.diamonds += v.diamonds;
            return ok("评价成功", map("diamonds_nums", v.diamonds));
        });
        b.on("/Home/Users/myPicture", r -> {
            User u = r.user();
            return Backend.page(r, s.visits(u).stream().filter(v -> !v.pics.isEmpty()).map(v -> map("ProductName", s.profession(v.profession).catename,
                    "expericeDate", Store.fmt("yyyy-MM-dd", v.date), "ProductID", "" + v.profession,
                    "pictureList", v.pics.stream().map(p -> s.picture(p, u)).collect(Collectors.toList()))).collect(Collectors.toList()));
        });

        b.on("/Home/News/wonderfulList", r -> {
            Map<String, Object> page = Backend.page(r, newest(s.seed.articles).map(i -> item(s, "article", i)).collect(Collectors.toList()));
            page.put("bannerList", s.seed.banners.stream().filter(i -> i.cat == 2).map(i -> map("pic", s.img(i.img), "url", s.url("pages/banner-" + i.id + ".html")))
                    .collect(Collectors.toList()));
            return page;
        });
        b.on("/Home/News/activityList", r -> {
            Stream<Item> all = s.seed.activities.stream().filter(i -> i.cat == r.i("cat_id", 2));
            all = r.s("order").equals("sort asc") ? all.sorted(Comparator.comparingInt(i -> i.sort)) : all.sorted(Comparator.comparingInt(i -> i.daysAgo));
            return Backend.page(r, all.map(i -> {
                Map<String, Object> m = item(s, "activity", i);
                m.put("id", Integer.parseInt(i.id));
                m.put("summary", i.summary);
                return m;
            }).collect(Collectors.toList()));
        });
        b.on("/Home/Xiu/xiuList", r -> Backend.page(r, s.seed.nearby.stream().map(i -> item(s, "nearby", i)).collect(Collectors.toList())));
        b.on("/Home/Index/getGrowGameList", r -> {
            Stream<Store.Game> all = s.seed.games.stream();
            int status = r.i("status", 1);
            if (status == 2) all = all.filter(g -> g.isNew);
            if (status == 3) all = all.filter(g -> g.likes > 0).sorted(Comparator.comparingInt(g -> -g.likes));
            return Backend.page(r, all.map(g -> map("name", g.name, "notes", g.notes, "listImgPath", s.img(g.img),
                    "url", s.url("pages/game-" + g.id + ".html"))).collect(Collectors.toList()));
        });

        b.on("/Home/Shake/entershake", r -> {
            if (shakeOver(s, r.user())) throw new Fail("活动已结束");
            return ok("摇一摇，赢好礼", null);
        });
        b.on("/Home/Shake/shake", r -> {
            User u = r.user();
            u.shakes += Math.max(0, r.i("number", 0));
            return map("isend", shakeOver(s, u) ? 1 : 0);
        });
    }

    static boolean shakeOver(Store s, User u) {
        return u.shakes >= Integer.parseInt(s.seed.shake.get("maxShakes")) || Store.now() > s.started + Long.parseLong(s.seed.shake.get("days")) * 86400;
    }

    static List<Comment> comments(Store s, int cid) {
        return s.seed.comments.stream().filter(c -> c.profession == cid).sorted(Comparator.comparingLong((Comment c) -> -c.time)).collect(Collectors.toList());
    }

    static int stars(Store s, int cid) {
        return (int) Math.round(comments(s, cid).stream().mapToInt(c -> c.star).average().orElse(0));
    }

    static Map<String, Object> visit(Store s, Visit v) {
        Profession p = s.profession(v.profession);
        return map("ProductID", v.profession, "ProductName", p.catename, "diamonds", v.diamonds, "expericeDate", "" + v.date, "indexImgPath", s.img(p.img));
    }

    static Stream<Item> newest(List<Item> items) {
        return items.stream().sorted(Comparator.comparingInt(i -> i.daysAgo));
    }

    /** An article, activity or nearby place as a list row with its page. */
    static Map<String, Object> item(Store s, String kind, Item i) {
        return map("id", i.id, "title", i.title, "source", i.source, "pic", s.img(i.img), "url", s.url("pages/" + kind + "-" + i.id + ".html"));
    }
}
