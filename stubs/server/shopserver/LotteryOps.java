package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * act=lottery: one lottery per shop circle that has prizes.
 * <p>
 * State "lottery_prizes": {prize_id, circle_id, prize_name, prize_image, prize_level, prize_desc}.
 * State "lottery_draws": {member_id, circle_id, draws (the draws left)}; no row means none.
 * State "lottery_winnings": {winning_id, member_id, circle_id, prize_id, winning_time, is_awards
 * ("0" not claimed, "1" claimed)}, newest last.
 * <p>
 * The 3x3 board puts the circle's first eight prizes, repeated to fill it, on the ring cells
 * (RING, clockwise from the top left) around the start cell 4. A draw picks one of those prizes at
 * random, lands on its first cell and uses up one of the member's draws in that circle.
 */
public class LotteryOps {

    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    private static final Random RANDOM = new Random();

    public static void register(ShopServer server) {
        server.memberOn("lottery", "get_shop_circle_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("shop_circles")) {
                String circleId = HomeOps.text(e.getAsJsonObject(), "circle_id");
                if (!"1".equals(HomeOps.text(e.getAsJsonObject(), "circle_status")) || prizes(server, circleId).isEmpty()) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("circle_id", circleId);
                row.addProperty("circle_name", HomeOps.text(e.getAsJsonObject(), "circle_name"));
                row.addProperty("prize_number", HomeOps.number(draws(server, r.member(), circleId), "draws"));
                last(server, circleId, row);
                rows.add(row);
            }
            JsonObject datas = new JsonObject();
            datas.add("circle_list", rows);
            return datas;
        });
        server.memberOn("lottery", "lottery_list", r -> {
            List<JsonObject> prizes = prizes(server, lottery(server, r.param("circle_id")));
            JsonArray cells = new JsonArray();
            for (int i = 0; i < 9; i++) {
                JsonObject cell = new JsonObject();
                if (i == 4) {
                    cell.addProperty("prize_id", "");
                    cell.addProperty("prize_name", "开始抽奖");
                    cell.addProperty("prize_image", server.pic("lottery_start.png"));
                } else {
                    JsonObject prize = prizes.get(ring(i) % prizes.size());
                    for (String key : new String[]{"prize_id", "prize_name", "prize_image"}) {
                        cell.addProperty(key, HomeOps.text(prize, key));
                    }
                }
                cells.add(cell);
            }
            JsonObject list = new JsonObject();
            list.add("imgUrl", cells);
            JsonObject datas = new JsonObject();
            datas.add("lottery_list", list);
            return datas;
        });
        server.memberOn("lottery", "lottery_c", r -> {
            String circleId = lottery(server, r.param("circle_id"));
            JsonObject draws = draws(server, r.member(), circleId);
            int left = HomeOps.number(draws, "draws");
            if (left <= 0) {
                throw new Fail("您的抽奖次数已用完");
            }
            draws.addProperty("draws", --left);
            List<JsonObject> prizes = prizes(server, circleId);
            int index = RANDOM.nextInt(Math.min(prizes.size(), RING.length));
            JsonObject prize = prizes.get(index);
            JsonObject winning = new JsonObject();
            winning.addProperty("winning_id", server.nextId("lottery_winnings", "winning_id"));
            winning.addProperty("member_id", HomeOps.text(r.member(), "member_id"));
            winning.addProperty("circle_id", circleId);
            winning.addProperty("prize_id", HomeOps.text(prize, "prize_id"));
            winning.addProperty("winning_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            winning.addProperty("is_awards", "0");
            server.list("lottery_winnings").add(winning);
            JsonObject message = new JsonObject();
            message.addProperty("winning_level", HomeOps.number(prize, "prize_level"));
            message.addProperty("winning_level_index", RING[index]);
            message.addProperty("prize_name", HomeOps.text(prize, "prize_name"));
            message.addProperty("winning_number", left);
            last(server, circleId, message);
            JsonObject datas = new JsonObject();
            datas.add("winning_message", message);
            return datas;
        });
        server.memberOn("lottery", "winning_record", r -> {
            JsonArray rows = new JsonArray();
            JsonArray winnings = server.list("lottery_winnings");
            for (int i = winnings.size() - 1; i >= 0; i--) {
                JsonObject winning = winnings.get(i).getAsJsonObject();
                if (HomeOps.text(winning, "member_id").equals(HomeOps.text(r.member(), "member_id"))) {
                    JsonObject row = winning.deepCopy();
                    row.addProperty("prize_name", HomeOps.text(server.find("lottery_prizes", "prize_id", HomeOps.text(winning, "prize_id")), "prize_name"));
                    row.addProperty("circle_name", HomeOps.text(server.find("shop_circles", "circle_id", HomeOps.text(winning, "circle_id")), "circle_name"));
                    rows.add(row);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("winning_record_list", rows);
            return datas;
        });
        server.memberOn("lottery", "awards", r -> {
            JsonObject winning = server.find("lottery_winnings", "winning_id", r.param("winning_id"));
            if (winning == null || !HomeOps.text(winning, "member_id").equals(HomeOps.text(r.member(), "member_id"))) {
                throw new Fail("中奖记录不存在");
            }
            if (!"0".equals(HomeOps.text(winning, "is_awards"))) {
                throw new Fail("该奖品已领取");
            }
            winning.addProperty("is_awards", "1");
            JsonObject datas = new JsonObject();
            datas.addProperty("success", "领取成功");
            return datas;
        });
        server.on("lottery", "prize_detail", r -> {
            JsonObject prize = server.find("lottery_prizes", "prize_id", r.param("prize_id"));
            if (prize == null) {
                throw new Fail("奖品不存在");
            }
            String html = "<h3>" + HomeOps.text(prize, "prize_name") + "</h3><p>" + HomeOps.text(prize, "prize_desc") + "</p>";
            JsonObject datas = new JsonObject();
            datas.addProperty("prize_detail_url", "data:text/html;charset=utf-8," + URLEncoder.encode(html, StandardCharsets.UTF_8).replace("+", "%20"));
            return datas;
        });
    }

    /** The index in RING of a ring cell. */
    private static int ring(int cell) {
        for (int i = 0; i < RING.length; i++) {
            if (RING[i] == cell) return i;
        }
        return -1;
    }

    /** The circle's id when it has a lottery, else fails. */
    private static String lottery(ShopServer server, String circleId) {
        if (prizes(server, circleId).isEmpty()) {
            throw new Fail("该商圈暂无抽奖活动");
        }
        return circleId;
    }

    private static List<JsonObject> prizes(ShopServer server, String circleId) {
        List<JsonObject> prizes = new ArrayList<>();
        for (JsonElement e : server.list("lottery_prizes")) {
            if (HomeOps.text(e.getAsJsonObject(), "circle_id").equals(circleId)) {
                prizes.add(e.getAsJsonObject());
            }
        }
        return prizes;
    }

    /** The member's row of draws in the circle (an empty one, none left, when missing). */
    private static JsonObject draws(ShopServer server, JsonObject member, String circleId) {
        String memberId = HomeOps.text(member, "member_id");
        for (JsonElement e : server.list("lottery_draws")) {
            JsonObject row = e.getAsJsonObject();
            if (HomeOps.text(row, "member_id").equals(memberId) && HomeOps.text(row, "circle_id").equals(circleId)) {
                return row;
            }
        }
        return new JsonObject();
    }

    /** Adds the circle's latest winner and prize (last_member_name, last_prize_name) to the row. */
    private static void last(ShopServer server, String circleId, JsonObject row) {
        JsonObject latest = null;
        for (JsonElement e : server.list("lottery_winnings")) {
            if (HomeOps.text(e.getAsJsonObject(), "circle_id").equals(circleId)) {
                latest = e.getAsJsonObject();
            }
        }
        row.addProperty("last_member_name", latest == null ? "" : HomeOps.text(server.find("members", "member_id", HomeOps.text(latest, "member_id")), "member_name"));
        row.addProperty("last_prize_name", latest == null ? "" : HomeOps.text(server.find("lottery_prizes", "prize_id", HomeOps.text(latest, "prize_id")), "prize_name"));
    }
}
