// Stand-in for the picture-saved callback of the magic-filter camera library (com.seu.magicfilter).
package com.seu.magicfilter.b.a;

public interface a_2 {
    /** Called on the main thread with the path of the picture just written. */
    void a(String savedPicturePath);
}
