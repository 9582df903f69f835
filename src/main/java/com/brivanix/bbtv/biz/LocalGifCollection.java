/*
 * Keeps a process-wide list of GifInfoBean in memory, mirrored to collection.json under the app
 * directory as one JSON array on a single line. getInstance creates the singleton lazily and
 * re-reads the file on every call, so callers see the stored state. addGif and removeGif change
 * the list and then rewrite the whole file. containsGif checks membership by resource id.
 */
package com.brivanix.bbtv.biz;

import com.alibaba.fastjson.JSON;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.comm.AppLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Local collection of GIFs
 *
 */
public class LocalGifCollection {
    public static String FILE_NAME = "collection.json";
    private static LocalGifCollection INSTANCE;
    private List<GifInfoBean> gifList = new ArrayList<GifInfoBean>();

    private LocalGifCollection() {
    }

    public static LocalGifCollection getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalGifCollection();
        }
        // Runs on every call, not only on creation, and replaces the in-memory list with whatever
        // the file holds.
        INSTANCE.loadFromFile();
        return INSTANCE;
    }

    public List<GifInfoBean> loadFromFile() {
        try {
            File file = new File(BBTVApplication.getAppDir() + FILE_NAME);
            if (!file.exists()) {
                AppLog.warn("xmh-local-coll", "!file-exists");
                // With no file yet, the current list is returned unchanged, which is empty on
                // first use.
                return gifList;
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            // One line is enough because saveToFile writes the whole array without line breaks.
            String line = reader.readLine();
            // The list is cleared before parsing, so if parsing throws it comes back empty rather
            // than holding stale items.
            gifList.clear();
            gifList.addAll(JSON.parseArray(line, GifInfoBean.class));
            AppLog.warn("xmh-local-coll", "file-read-ed");
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gifList;
    }

    public synchronized void addGif(GifInfoBean bean) {
        gifList.add(bean);
        saveToFile();
    }

    public synchronized void removeGif(GifInfoBean bean) {
        Iterator<GifInfoBean> i = gifList.iterator();
        while (i.hasNext()) {
            GifInfoBean item = i.next();
            // Matches by resource id, not by object identity; only the first match is removed, and
            // the break ends iteration right after the list changes.
            if (item.getResId() == bean.getResId()) {
                gifList.remove(item);
                saveToFile();
                break;
            }
        }
    }

    public boolean containsGif(GifInfoBean bean) {
        Iterator<GifInfoBean> i = gifList.iterator();
        while (i.hasNext()) {
            if (i.next().getResId() == bean.getResId()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void saveToFile() {
        try {
            File file = new File(BBTVApplication.getAppDir() + FILE_NAME);
            file.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(BBTVApplication.getAppDir() + FILE_NAME));
            // Overwrites the file with the full list each time, not just the changed item.
            writer.write(JSON.toJSONString(gifList));
            writer.close();
            AppLog.warn("xmh-local-coll", "file-save-ed");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
