/*
 * Describes one ad object shown in a space: its content, image links, colors, schedule, priority
 * and extension maps. Static helpers read these fields with fallbacks: the two image-link helpers
 * substitute one link for the other when one is empty, and the bizExtInfo readers turn missing or
 * non-numeric values into -1. toString feeds into SpaceInfo.toString, and through it into
 * SpaceInfo.equals.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 广告信息
 */
public class SpaceObjectInfo implements Serializable {

    /**
     * 广告对象编码。
     */
    public String objectId;

    /**
     * 广告类型。
     */
    public String contentType;

    /**
     * 广告内容的框架高度。
     */
    public int contentHeight;
    /**
     * 广告内容的框架高度是否自适应。
     */
    public boolean selfAdapt = false;

    /**
     * 展示策略的定时配置
     */
    public List<String> crontabList;

    /**
     * 某个广告在坑位中的行为状态
     */
    public List<SpaceObjectBehavior> behaviors;

    /**
     * 物料id。
     */
    public String widgetId;

    /**
     * 广告内容。
     */
    public String content;

    /**
     * 大图的长链接
     */
    public String hrefUrl;

    /**
     * 大图的短链接
     */
    public String shortImgUrl;

    /**
     * 点击广告内容后的跳转(链接)地址。
     */
    public String actionUrl;

    /**
     * 定时配置的开始时间
     */
    public long gmtStart;

    /**
     * 定时配置的结束时间
     */
    public long gmtEnd;
    /**
     * 字体颜色
     */
    public String fgColor;

    /**
     * 背景色
     */
    public String bgColor;

    /**
     * 文字色
     */
    public String textColor;

    /**
     * 展现形式的样式参数
     */
    public String widgetColor;

    /**
     * 广告权重
     */
    public int priority;
    /**
     * 触达条件
     */
    public String mrpRuleId;

    /**
     * 业务扩展字段
     */
    public Map<String,String> bizExtInfo;

    /**
     * 广告中是否有时间敏感属性
     */
    public boolean timeSensitive;

    /**
     * 兼容性最低版本
     */
    public String clientMinVersion;

    /**
     * 兼容性最高版本
     */
    public String clientMaxVersion;

    /**
     * objectInfo扩展字段
     */
    public Map<String, String> logExtInfo;

    /**
     * Returns "" only when bizExtInfo is absent; a map without the "gmtModified" key gives what
     * the map returns for a missing key, normally null. The item itself must be non-null.
     */
    public static String gmtModified(SpaceObjectInfo item){
        if(item.bizExtInfo == null){
            return "";
        }
        return item.bizExtInfo.get("gmtModified");
    }

    /**
     * Prefers shortImgUrl and falls back to hrefUrl when it is null or empty; hrefUrl below does
     * the reverse, so either link alone serves both helpers. When both are empty, hrefUrl is
     * returned as it is.
     */
    public static String shortImgUrl(SpaceObjectInfo item){
        if (TextUtils.isEmpty(item.shortImgUrl)){
            return item.hrefUrl;
        }else {
            return item.shortImgUrl;
        }
    }

    public static String hrefUrl(SpaceObjectInfo item){
        if (TextUtils.isEmpty(item.hrefUrl)){
            return item.shortImgUrl;
        }else {
            return item.hrefUrl;
        }
    }

    /**
     * Null-safe on both the item and logExtInfo, returning "" in either case.
     */
    public static String groupId(SpaceObjectInfo item){
        if (item != null && item.logExtInfo != null) {
            return item.logExtInfo.get("groupId");
        }
        return "";
    }


    public static int picWidth(SpaceObjectInfo item) {
        return parseValueFromBizExt(item, "picWidth");
    }

    public static int picHeight(SpaceObjectInfo item) {
        return parseValueFromBizExt(item, "picHeight");
    }

    /**
     * 从扩展字段中读取某一参数项的整数值，无效时返回-1
     */
    public static int parseValueFromBizExt(SpaceObjectInfo item, String key) {

        // Each failed step returns -1, so callers cannot tell a missing key from an unusable
        // value.
        if (item == null) {
            return -1;
        }
        Map<String, String> bizExt = item.bizExtInfo;
        if (bizExt == null) {
            return -1;
        }
        String value = bizExt.get(key);

        if (TextUtils.isEmpty(value)) {
            return -1;
        }

        // Signs, spaces and decimal points fail this check, so "-5" and "12.5" give -1 while "640"
        // gives 640.
        if (!TextUtils.isDigitsOnly(value)) {
            return -1;
        }

        // A digit string beyond int range, such as "3000000000", passes the check and makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(value);

    }


    /**
     * Bean-style accessors over the same public fields; they add no checks or conversion.
     */
    public int contentHeight() {
        return contentHeight;
    }

    public String getHrefUrl(){
        return hrefUrl;
    }

    public String getShortImgUrl(){
        return shortImgUrl;
    }

    public void setHrefUrl(String hrefUrl){
        this.hrefUrl = hrefUrl;
    }

    public void setShortImgUrl(String imgUrl){
        this.shortImgUrl = imgUrl;
    }


    /**
     * Lists every field, with selfAdapt last rather than in declaration order; the behaviors list
     * is printed through SpaceObjectBehavior.toString.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SpaceObjectInfo{");
        sb.append("objectId='").append(objectId).append('\'');
        sb.append(", contentType='").append(contentType).append('\'');
        sb.append(", contentHeight=").append(contentHeight);
        sb.append(", crontabList=").append(crontabList);
        sb.append(", behaviors=").append(behaviors);
        sb.append(", widgetId='").append(widgetId).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", hrefUrl='").append(hrefUrl).append('\'');
        sb.append(", shortImgUrl='").append(shortImgUrl).append('\'');
        sb.append(", actionUrl='").append(actionUrl).append('\'');
        sb.append(", gmtStart=").append(gmtStart);
        sb.append(", gmtEnd=").append(gmtEnd);
        sb.append(", fgColor='").append(fgColor).append('\'');
        sb.append(", bgColor='").append(bgColor).append('\'');
        sb.append(", textColor='").append(textColor).append('\'');
        sb.append(", widgetColor='").append(widgetColor).append('\'');
        sb.append(", priority=").append(priority);
        sb.append(", mrpRuleId='").append(mrpRuleId).append('\'');
        sb.append(", bizExtInfo=").append(bizExtInfo);
        sb.append(", timeSensitive=").append(timeSensitive);
        sb.append(", clientMinVersion='").append(clientMinVersion).append('\'');
        sb.append(", clientMaxVersion='").append(clientMaxVersion).append('\'');
        sb.append(", logExtInfo=").append(logExtInfo);
        sb.append(", selfAdapt=").append(selfAdapt);
        sb.append('}');
        return sb.toString();
    }


}
