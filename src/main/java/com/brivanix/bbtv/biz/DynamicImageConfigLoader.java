package com.brivanix.bbtv.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.DynamicImage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/*
读取动态图配置
 */
public class DynamicImageConfigLoader {
    /**
     * Reads config.json, VerticalConfig.json and imageConfig.json in that order, and adds one
     * DynamicImage for each file that is read with content. The result holds 0 to 3 entries, so a
     * given index does not always mean the same file.
     */
    public static ArrayList<DynamicImage> loadDynamicImages() {
        Context context = BBTVApplication.getAppContext();//获取Context的方法
        ArrayList<DynamicImage> dynamicImages = new ArrayList<DynamicImage>();//方法的返回，别忘了new
        String line = "";
        String result = "";
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("config.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null){
                // Lines are joined without line breaks, so the JSON must not depend on them.
                result += line;//最后得到的就是json字符串
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing, unreadable or empty asset is skipped rather than added as an empty entry.
        if (!TextUtils.isEmpty(result)) {
            dynamicImages.add(JSON.parseObject(result, DynamicImage.class));
        }

        String linev = "";
        String resultv = "";
        try {
            InputStreamReader inputStreamReaderv = new InputStreamReader(context.getResources().getAssets().open("VerticalConfig.json"));
            BufferedReader readerv = new BufferedReader(inputStreamReaderv);
            while ((linev = readerv.readLine()) != null){
                resultv += linev;//最后得到的就是json字符串
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(resultv)) {
            dynamicImages.add(JSON.parseObject(resultv, DynamicImage.class));
        }

        String line1 = "";
        String result1 = "";
        try {
            InputStreamReader inputStreamReader1 = new InputStreamReader(context.getResources().getAssets().open("imageConfig.json"));
            BufferedReader reader1 = new BufferedReader(inputStreamReader1);
            while ((line1 = reader1.readLine()) != null){
                result1 += line1;//最后得到的就是json字符串
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(result1)) {
            dynamicImages.add(JSON.parseObject(result1, DynamicImage.class));
        }

        return dynamicImages;
    }

}
