/*
 * Builds a list of DynamicImage from three asset files, read in a fixed order: config.json,
 * VerticalConfig.json, then imageConfig.json. Each file is read line by line into one string and
 * parsed as a single DynamicImage. A file that cannot be opened, or that is empty, is skipped, so
 * the list holds zero to three entries in that order.
 */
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
    public static ArrayList<DynamicImage> loadDynamicImages() {
        Context context = BBTVApplication.getAppContext();//获取Context的方法
        ArrayList<DynamicImage> dynamicImages = new ArrayList<DynamicImage>();//方法的返回，别忘了new
        String line = "";
        String result = "";
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("config.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null){
                // Lines are joined with no separator; line breaks between JSON tokens are only
                // whitespace, so dropping them does not change the parsed object.
                result += line;//最后得到的就是json字符串
            }
        } catch (IOException e) {
            // A missing asset lands here and only prints the stack trace; loading goes on with the
            // next file.
            e.printStackTrace();
        }
        // Skips the add when nothing was read, so a missing or empty asset contributes no entry.
        if (!TextUtils.isEmpty(result)) {
            dynamicImages.add(JSON.parseObject(result, DynamicImage.class));
        }

        String verticalLine = "";
        String verticalResult = "";
        try {
            InputStreamReader verticalStreamReader = new InputStreamReader(context.getResources().getAssets().open("VerticalConfig.json"));
            BufferedReader verticalReader = new BufferedReader(verticalStreamReader);
            while ((verticalLine = verticalReader.readLine()) != null){
                verticalResult += verticalLine;//最后得到的就是json字符串
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(verticalResult)) {
            dynamicImages.add(JSON.parseObject(verticalResult, DynamicImage.class));
        }

        String imageLine = "";
        String imageResult = "";
        try {
            InputStreamReader imageStreamReader = new InputStreamReader(context.getResources().getAssets().open("imageConfig.json"));
            BufferedReader imageReader = new BufferedReader(imageStreamReader);
            while ((imageLine = imageReader.readLine()) != null){
                imageResult += imageLine;//最后得到的就是json字符串
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(imageResult)) {
            dynamicImages.add(JSON.parseObject(imageResult, DynamicImage.class));
        }

        // Never null; the list is empty when none of the three assets yielded content.
        return dynamicImages;
    }

}
