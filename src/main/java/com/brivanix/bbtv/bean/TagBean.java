/*
 * A plain holder for one tag: id, name, ct and hot describe the tag, and orderCount is the local
 * count. No accessor checks or defaults a value, so name may be null and every int starts at zero.
 */
package com.brivanix.bbtv.bean;

/**
 * A tag as /dx/tags/show lists it, with the local order count kept in the tag table.
 */
public class TagBean {

    private int id;
    private String name;
    private int ct;
    private boolean hot;
    private int orderCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
