// Stand-in for the picture-saving task of the magic-filter camera library (com.seu.magicfilter); the
// app only uses its callback type.
package com.seu.magicfilter.helper;

public class SavePictureTask {

    /** Picture-saved callback. */
    public interface OnPictureSaveListener {
        /** Called on the main thread with the path of the picture just written. */
        void onSaved(String savedPicturePath);
    }
}
