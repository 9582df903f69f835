package com.brivanix.bbtv.bean;

import java.io.Serializable;

/**
 * Where and when a caption shows on a GIF: s/e start and end in ms, w/h its size as fractions of
 * the GIF, l/t its centre as fractions of the view, r its rotation, v vertical text, b bold, tc/sc
 * text and stroke colours, sw stroke width, text the caption.
 */
public class EditBoundBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long s;
    private long e;
    private float w;
    private float h;
    private float l;
    private float t;
    private float r;
    private boolean v;
    private boolean b;
    private int tc;
    private int sc;
    private float sw;
    private String text;

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public long getE() {
        return e;
    }

    public void setE(long e) {
        this.e = e;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public float getL() {
        return l;
    }

    public void setL(float l) {
        this.l = l;
    }

    public float getT() {
        return t;
    }

    public void setT(float t) {
        this.t = t;
    }

    public float getR() {
        return r;
    }

    public void setR(float r) {
        this.r = r;
    }

    public boolean isV() {
        return v;
    }

    public void setV(boolean v) {
        this.v = v;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public int getTc() {
        return tc;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public int getSc() {
        return sc;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public float getSw() {
        return sw;
    }

    public void setSw(float sw) {
        this.sw = sw;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
