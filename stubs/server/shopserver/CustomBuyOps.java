package shopserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * act=member_custom_buy: paying a store for an in-store deal. image_upload keeps the receipt photo
 * (multipart field "file") and answers {"name", "file_name"}: its URL. buy (store_id,
 * g_price, image_all "name,name,", g_name, g_storage, is_book) adds a goods of that store to state
 * "goods" at that price, with the photos as image_all (the first is its picture), and answers
 * {"goods_id"}: the app then buys it as "goods_id|1" through member_buy.
 */
public class CustomBuyOps {

    public static void register(ShopServer server) {
        server.memberOn("member_custom_buy", "image_upload", r -> {
            store(server, r);
            Upload file = r.files.get("file");
            if (file == null || file.bytes().length == 0) {
                throw new Fail("请选择图片");
            }
            String name = server.saveUpload(file);
            JsonObject datas = new JsonObject();
            datas.addProperty("name", name);
            datas.addProperty("file_name", name);
            return datas;
        });
        server.memberOn("member_custom_buy", "buy", r -> {
            JsonObject store = store(server, r);
            BigDecimal price;
            try {
                price = new BigDecimal(r.param("g_price").trim());
            } catch (NumberFormatException e) {
                throw new Fail("请输入正确的金额");
            }
            if (price.signum() <= 0) {
                throw new Fail("请输入正确的金额");
            }
            String images = r.param("image_all").replaceAll("^,+|,+$", "");
            if (images.isEmpty()) {
                throw new Fail("最少上传一张图片");
            }
            for (String image : images.split(",")) {
                if (server.upload(image.trim()) == null) {
                    throw new Fail("图片不存在");
                }
            }
            String money = CartOps.money(price);
            String goodsId = server.nextId("goods", "goods_id");
            JsonObject goods = new JsonObject();
            goods.addProperty("goods_id", goodsId);
            goods.addProperty("goods_name", r.param("g_name").isEmpty() ? "拍单支付" : r.param("g_name"));
            goods.addProperty("store_id", CartOps.text(store, "store_id"));
            goods.addProperty("store_name", CartOps.text(store, "store_name"));
            goods.addProperty("goods_price", money);
            goods.addProperty("goods_promotion_price", money);
            goods.addProperty("goods_marketprice", money);
            String picture = images.split(",")[0].trim();
            goods.addProperty("goods_image", picture);
            goods.addProperty("goods_image_url", picture);
            goods.addProperty("image_all", images);
            goods.addProperty("goods_salenum", "0");
            goods.addProperty("goods_storage", String.valueOf(Math.max(1, r.intParam("g_storage", 1))));
            goods.addProperty("goods_attr_class", "0");
            goods.addProperty("is_book", r.param("is_book").equals("1") ? "1" : "0");
            goods.addProperty("book_down_payment", money);
            goods.addProperty("book_final_payment", "0.00");
            goods.addProperty("is_pintuan", "0");
            goods.addProperty("group_flag", false);
            goods.addProperty("xianshi_flag", false);
            goods.addProperty("guess_like", "0");
            server.list("goods").add(goods);
            JsonObject datas = new JsonObject();
            datas.addProperty("goods_id", goodsId);
            return datas;
        });
    }

    private static JsonObject store(ShopServer server, Request r) {
        JsonObject store = server.find("stores", "store_id", r.param("store_id"));
        if (store == null) {
            throw new Fail("店铺不存在");
        }
        return store;
    }
}
