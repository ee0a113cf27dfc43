/*
 * Gathers the decoration channel's index answer in one object: two budget strings and four lists
 * that Gson fills from the round, guanggao, decorates and strategy arrays. Each list starts empty,
 * so a key missing from the JSON leaves an empty list that callers can loop over without a null
 * check. RoundBean and GuanggaoBean carry only an upload path, DecoratesBean one design case, and
 * StrategyBean one entry with a title, body and counters.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The decoration channel's index (decorates_admin/get_decorates_index).
 */
public class DecoratesIndexBean {
    /**
     * Both budget values stay strings, so any arithmetic needs a parse first, and the "" default
     * throws NumberFormatException in Integer.parseInt or Double.parseDouble.
     */
    @SerializedName("hao_half_buget")
    private String haoHalfBuget = "";
    @SerializedName("hao_full_buget")
    private String haoFullBuget = "";
    /**
     * Gson fills each list from the JSON array under the same key; an absent key keeps this empty
     * list, but an explicit JSON null replaces it with null.
     */
    @SerializedName("round")
    private ArrayList<RoundBean> round = new ArrayList<>();
    @SerializedName("guanggao")
    private ArrayList<GuanggaoBean> guanggao = new ArrayList<>();
    @SerializedName("decorates")
    private ArrayList<DecoratesBean> decorates = new ArrayList<>();
    @SerializedName("strategy")
    private ArrayList<StrategyBean> strategy = new ArrayList<>();

    public String getHaoHalfBuget() {
        return haoHalfBuget;
    }

    public void setHaoHalfBuget(String haoHalfBuget) {
        this.haoHalfBuget = haoHalfBuget;
    }

    public String getHaoFullBuget() {
        return haoFullBuget;
    }

    public void setHaoFullBuget(String haoFullBuget) {
        this.haoFullBuget = haoFullBuget;
    }

    public ArrayList<RoundBean> getRound() {
        return round;
    }

    /**
     * A setter swaps the list object, so a list taken earlier from getRound keeps pointing at the
     * old one.
     */
    public void setRound(ArrayList<RoundBean> round) {
        this.round = round;
    }

    public ArrayList<GuanggaoBean> getGuanggao() {
        return guanggao;
    }

    public void setGuanggao(ArrayList<GuanggaoBean> guanggao) {
        this.guanggao = guanggao;
    }

    public ArrayList<DecoratesBean> getDecorates() {
        return decorates;
    }

    public void setDecorates(ArrayList<DecoratesBean> decorates) {
        this.decorates = decorates;
    }

    public ArrayList<StrategyBean> getStrategy() {
        return strategy;
    }

    public void setStrategy(ArrayList<StrategyBean> strategy) {
        this.strategy = strategy;
    }

    /**
     * Static nested, so Gson can create it with no enclosing instance; a plain inner class could
     * not be deserialized that way.
     */
    public static class RoundBean {
        /**
         * One entry per image; the address text is used exactly as sent.
         */
        @SerializedName("upload_path")
        private String uploadPath = "";

        public String getUploadPath() {
            return uploadPath;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }
    }

    public static class GuanggaoBean {
        @SerializedName("upload_path")
        private String uploadPath = "";

        public String getUploadPath() {
            return uploadPath;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }
    }

    /**
     * One design case: an id, text fields, one image address and a separate panorama address, all
     * kept as strings.
     */
    public static class DecoratesBean {
        @SerializedName("did")
        private String did = "";
        @SerializedName("name")
        private String name = "";
        @SerializedName("designer")
        private String designer = "";
        /**
         * Kept as text in whatever form the server sends, so comparing values needs a parse first,
         * and "" does not parse.
         */
        @SerializedName("pice")
        private String pice = "";
        @SerializedName("style")
        private String style = "";
        @SerializedName("housetype")
        private String housetype = "";
        @SerializedName("time")
        private String time = "";
        @SerializedName("image")
        private String image = "";
        @SerializedName("content")
        private String content = "";
        /**
         * A separate address beside image; it is "" when the key is missing, so callers check for
         * empty before opening it.
         */
        @SerializedName("panorama_url")
        private String panoramaUrl = "";

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesigner() {
            return designer;
        }

        public void setDesigner(String designer) {
            this.designer = designer;
        }

        public String getPice() {
            return pice;
        }

        public void setPice(String pice) {
            this.pice = pice;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getHousetype() {
            return housetype;
        }

        public void setHousetype(String housetype) {
            this.housetype = housetype;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPanoramaUrl() {
            return panoramaUrl;
        }

        public void setPanoramaUrl(String panoramaUrl) {
            this.panoramaUrl = panoramaUrl;
        }
    }

    /**
     * Gson fills all seven fields from flat JSON keys, and none of them is nested.
     */
    public static class StrategyBean {
        @SerializedName("id")
        private String id = "";
        @SerializedName("title")
        private String title = "";
        @SerializedName("describe")
        private String describe = "";
        @SerializedName("content")
        private String content = "";
        @SerializedName("image")
        private String image = "";
        @SerializedName("time")
        private String time = "";
        /**
         * Comes as text, so a count like "12" needs Integer.parseInt before any sum, and the ""
         * default throws.
         */
        @SerializedName("click")
        private String click = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }
    }
}
