// Stand-in for the recording-stopped callback of the magic-filter camera library
// (com.seu.magicfilter), which is not served.
package com.seu.magicfilter.helper;

public interface RecordStopListener {
    /** Called on the main thread once the video file is complete. */
    void onRecordStop(String videoPath);
}
