// Stand-in replacement of the app's backend: the catalogue (banners, nav tabs, goods, shops) read from catalogue.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Catalogue {

    /** A banner, a nav tab or a sub-nav: url is a query string for /fetch/app3.php. */
    public static class Link {
        public String title;
        public String pic;
        public String url;
        public List<Link> sub = new ArrayList<>();
    }

    public static class Goods {
        public String aid;
        public String numIid;
        public String title;
        public String price;
        public String yhPrice;
        public String shopType;
        public String pic;
        public int cid;
        public int sid;
        public int isNew;
        public long startTime; // unix seconds
        public long endTime;   // unix seconds
    }

    public static class Shop {
        public int id;
        public String title;
        public String nick;
        public String zk;
        public String desc;
        public String pic;
        public long endTime; // unix seconds
        public List<Goods> goods = new ArrayList<>();
    }

    public String version;
    public String versionDesc;
    public final List<Link> banners = new ArrayList<>();
    public final List<Link> navs = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final Map<String, Goods> goodsById = new LinkedHashMap<>();
    public final List<Shop> shops = new ArrayList<>();

    /** Reads a catalogue from the class path; relative times count from now. */
    public static Catalogue load(String resource) {
        String text;
        try (InputStream in = Catalogue.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("catalogue not found on the class path: " + resource);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            text = out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return parse(JSON.parseObject(text), System.currentTimeMillis() / 1000);
    }

    static Catalogue parse(JSONObject json, long now) {
        Catalogue c = new Catalogue();
        c.version = json.getString("version");
        c.versionDesc = json.getString("version_desc");
        for (Object o : json.getJSONArray("hdp")) {
            c.banners.add(link((JSONObject) o, "title"));
        }
        for (Object o : json.getJSONArray("nav")) {
            JSONObject n = (JSONObject) o;
            Link tab = link(n, "name");
            JSONArray subs = n.getJSONArray("sub");
            if (subs != null) {
                for (Object s : subs) {
                    tab.sub.add(link((JSONObject) s, "name"));
                }
            }
            c.navs.add(tab);
        }
        for (Object o : json.getJSONArray("goods")) {
            JSONObject j = (JSONObject) o;
            Goods g = new Goods();
            g.aid = j.getString("aid");
            g.numIid = j.getString("num_iid");
            g.title = j.getString("title");
            g.price = j.getString("price");
            g.yhPrice = j.getString("yh_price");
            g.shopType = j.getString("shop_type");
            g.pic = j.containsKey("pic") ? j.getString("pic") : "goods-" + g.aid;
            g.cid = j.getIntValue("cid");
            g.sid = j.getIntValue("sid");
            g.isNew = j.getIntValue("is_new");
            g.startTime = now + j.getLongValue("start_in");
            g.endTime = now + j.getLongValue("end_in");
            c.goods.add(g);
            c.goodsById.put(g.aid, g);
        }
        for (Object o : json.getJSONArray("shops")) {
            JSONObject j = (JSONObject) o;
            Shop s = new Shop();
            s.id = j.getIntValue("id");
            s.title = j.getString("title");
            s.nick = j.getString("nick");
            s.zk = j.getString("zk");
            s.desc = j.getString("desc");
            s.pic = j.getString("pic");
            s.endTime = now + j.getLongValue("end_in");
            for (Object aid : j.getJSONArray("goods")) {
                Goods g = c.goodsById.get(String.valueOf(aid));
                if (g != null) {
                    s.goods.add(g);
                }
            }
            c.shops.add(s);
        }
        return c;
    }

    private static Link link(JSONObject j, String titleKey) {
        Link l = new Link();
        l.title = j.getString(titleKey);
        l.pic = j.getString("pic");
        l.url = j.getString("url");
        return l;
    }

    public Shop shop(int id) {
        for (Shop s : shops) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }
}
