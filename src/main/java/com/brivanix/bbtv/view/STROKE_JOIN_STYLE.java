/*
 * Lists three stroke join styles, each with a fixed integer code that getNativeInt returns.
 */
package com.brivanix.bbtv.view;

public enum STROKE_JOIN_STYLE {
    MITER(0),
    BEVEL(1),
    ROUND(2);

    final int nativeInt;

    private STROKE_JOIN_STYLE(int ni) {
        this.nativeInt = ni;
    }

    public int getNativeInt() {
        return this.nativeInt;
    }
}
