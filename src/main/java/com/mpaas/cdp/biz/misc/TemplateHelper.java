/*
 * Turns a JSON array string into DrawItem objects with a position and styled text lines, and flags
 * objects whose bizExtInfo holds layoutTextElements as text-image templates. Each array entry
 * supplies x and y, plus an optional array under s whose entries give color c, size s, text t and
 * bold flag b. Any exception discards every parsed item, and an empty outcome is returned as null
 * rather than as an empty list.
 */
package com.mpaas.cdp.biz.misc;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.List;

public class TemplateHelper {

    public static boolean isTextImageTemplate(SpaceObjectInfo spaceObjectInfo) {
        return spaceObjectInfo != null
                && spaceObjectInfo.bizExtInfo != null
                && spaceObjectInfo.bizExtInfo.containsKey("layoutTextElements");
    }

    public static List<DrawItem> resolve(String bizExtInfo) {
        List<DrawItem> results = new ArrayList<>();

        try {
            JSONArray jsonArray = JSON.parseArray(bizExtInfo);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    DrawItem drawItem = new DrawItem();
                    JSONObject drawItemJO = JSON.parseObject(jsonArray.getString(i));
                    drawItem.x = drawItemJO.getDouble("x");
                    drawItem.y = drawItemJO.getDouble("y");
                    // 解析文字信息
                    JSONArray texts = JSON.parseArray(drawItemJO.getString("s"));
                    if (texts != null) {
                        for (int j = 0; j < texts.size(); j++) {
                            JSONObject textJo = JSON.parseObject(texts.getString(j));
                            DrawItem.TextInfo textInfo = new DrawItem.TextInfo();
                            // A color without a leading # gets one, so FF0000 becomes #FF0000; a
                            // missing c throws and fails the whole parse.
                            String color = textJo.getString("c").startsWith("#") ? textJo.getString("c") : "#" + textJo.getString("c");
                            textInfo.color = color;
                            // Parsing here only validates the color; an invalid value throws
                            // IllegalArgumentException and, through the catch below, discards all
                            // items.
                            Color.parseColor(color);
                            textInfo.size = textJo.getIntValue("s");
                            textInfo.text = textJo.getString("t");
                            // Only a value of exactly 1 sets bold; a missing b reads as 0.
                            if (textJo.getIntValue("b") == 1) {
                                textInfo.bold = true;
                            }
                            // Items with no text entries keep textInfos null.
                            if (drawItem.textInfos == null) {
                                drawItem.textInfos = new ArrayList<>();
                            }
                            drawItem.textInfos.add(textInfo);
                        }
                    }
                    results.add(drawItem);
                }
            }
        } catch (Exception e) {
            AdLog.e("TemplateResolve", e);
            results.clear();
        }
        if (results.isEmpty()) {
            AdLog.w("templateResolve failed, result:" + results);
        } else {
            AdLog.d("templateResolve result:" + results);
        }
        return results.isEmpty() ? null : results;
    }

}
