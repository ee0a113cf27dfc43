package com.dravevo.app.bean;

/**
 * The envelope of every answer: code, datas (kept as JSON text, or the plain value when datas is
 * a string or number), and the paging flags.
 */
public class BaseBean {

    /**
     * Stays 0 until parsed. BaseHttpListener.onSuccess only fires for 200.
     */
    private int code = 0;
    /**
     * Remains "" when the answer carried no datas.
     */
    private String datas = "";
    /**
     * Paging: hasmore tells whether another page can be requested.
     */
    private boolean hasmore = false;
    private int pageTotal = 0;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
