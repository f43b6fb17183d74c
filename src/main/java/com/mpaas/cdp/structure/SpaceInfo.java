/*
 * Models one ad space with its per-platform view ids, display settings, ad objects and local
 * rules. Equality is judged on the text of toString after regex removal of values that change
 * between fetches, so toString's wording and field order are part of the equality contract.
 * compareTo ranks spaces by how specific their app id and Android view id are.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SpaceInfo implements Serializable,Comparable<SpaceInfo> {

    /**
     * True when the space code matches "STARTPAGE" ignoring case; spaceCode must be non-null or
     * this throws NullPointerException.
     */
    public static boolean isLauncher(SpaceInfo space){
        return space.spaceCode.equalsIgnoreCase("STARTPAGE");
    }


    /**
     * 坑位编码。
     */
    public String spaceCode;

    /**
     * iOS端坑位的UI位置编码。
     */
    public String iOSViewId;

    /**
     * 安卓端坑位的UI位置编码。
     */
    public String androidViewId;

    /**
     * H5端坑位的UI位置编码。
     */
    public String h5ViewId;

    /**
     * 应用标识。
     */
    public String appId;

    /**
     * 坑位下的广告对象列表。
     */
    public List<SpaceObjectInfo> spaceObjectList;

    /**
     * 区域标识。
     */
    public String location;

    /**
     * 内页高度
     */
    public int height;

    /**
     * 请求RPC的时间戳
     */
    public long reqRpcTime;

    /**
     * 是否显示PlaceHolder。
     */
    public boolean hasPlaceholder;

    /**
     * 是否优先使用缓存内容。
     */
    public boolean useCacheFirst;

    /**
     * 内页宽度
     */
    public int width;

    /**
     * 单点多图的展示样式。
     */
    public String multiStyle;

    /**
     * 轮播间隔
     */
    public int rotationTime;

    /**
     * 客户端永久关闭坑位的标识。
     */
    public boolean close;

    /**
     * 最大展示次数。
     */
    public int displayMaxCount = 0;

    /**
     * 坑位上一次更新时间
     */
    public long modifyTime;
    /**
     * 坑位对应的本地规则列表
     */
    public List<SpaceRuleInfo> localRuleList;



    /**
     * Requires the exact SpaceInfo class, so a subclass instance is never equal. Both sides are
     * rendered with toString, nested ad objects and behaviors included, and the same volatile
     * pieces are cut from each before a plain string compare. For example, two infos that differ
     * only in reqRpcTime (100 versus 200) lose "reqRpcTime=100, " and "reqRpcTime=200, " and then
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }else {
            if (SpaceInfo.class != obj.getClass()) {
                return false;
            }
            String info = this.toString();
            String otherInfo = obj.toString();
            if (null == info || null == otherInfo) {
                return false;
            }
            //从比对中移除变动项目。
            info = info.replaceAll("iOSViewId=.*?, ", "");
            info = info.replaceAll("reqRpcTime=.*?, ", "");
            // These patterns also reach text from nested objects, such as
            // SpaceObjectBehavior.toString inside spaceObjectList; the key and its digits are
            // removed, leaving the surrounding commas identical on both sides.
            info = info.replaceAll("behaviorUpdateTime=[0-9]*", "");
            info = info.replaceAll("hadShowedTimes=[0-9]*", "");
            info = info.replaceAll("reqId=[0-9a-zA-Z]*", "");
            // The match needs a space directly before "type", and one space is put back so the
            // neighbouring entries stay separated.
            info = info.replaceAll(" type=.*?, ", " ");

            otherInfo = otherInfo.replaceAll("iOSViewId=.*?, ", "");
            otherInfo = otherInfo.replaceAll("reqRpcTime=.*?, ", "");
            otherInfo = otherInfo.replaceAll("behaviorUpdateTime=[0-9]*", "");
            otherInfo = otherInfo.replaceAll("hadShowedTimes=[0-9]*", "");
            otherInfo = otherInfo.replaceAll("reqId=[0-9a-zA-Z]*", "");
            otherInfo = otherInfo.replaceAll(" type=.*?, ", " ");
            return info.equals(otherInfo);
        }
    }

    // The space code is part of what equals() compares, so equal infos hash alike.
    @Override
    public int hashCode() {
        return spaceCode == null ? 0 : spaceCode.hashCode();
    }

    /**
     * equals strips "iOSViewId=" and "reqRpcTime=" entries only up to the next ", ", so each of
     * these two fields must stay followed by another appended field; moving either to the end
     * would leave it in the compared text.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SpaceInfo{");
        sb.append("spaceCode='").append(spaceCode).append('\'');
        sb.append(", iOSViewId='").append(iOSViewId).append('\'');
        sb.append(", androidViewId='").append(androidViewId).append('\'');
        sb.append(", h5ViewId='").append(h5ViewId).append('\'');
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", spaceObjectList=").append(spaceObjectList);
        sb.append(", location='").append(location).append('\'');
        sb.append(", height=").append(height);
        sb.append(", hasPlaceholder=").append(hasPlaceholder);
        sb.append(", useCacheFirst=").append(useCacheFirst);
        sb.append(", width=").append(width);
        sb.append(", reqRpcTime=").append(reqRpcTime);
        sb.append(", multiStyle='").append(multiStyle).append('\'');
        sb.append(", rotationTime=").append(rotationTime);
        sb.append(", close=").append(close);
        sb.append(", displayMaxCount=").append(displayMaxCount);
        sb.append(", modifyTime=").append(modifyTime);
        sb.append(", localRuleList=").append(localRuleList);
        sb.append(", extInfo=").append(extInfo);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 坑位内容的扩展字段。
     */
    public Map<String, String> extInfo;

    /**
     * An empty appId adds 10 and an androidViewId of "*" (any case) adds 1, and the difference of
     * the scores is returned. A space with appId "a" and view "main" scores 0 against 11 for one
     * with no appId and view "*", giving -11, so an ascending sort puts the most specific space
     * first. The argument must be non-null.
     */
    @Override
    public int compareTo(SpaceInfo o) {
        int scoreO = 0;
        if(TextUtils.isEmpty(o.appId)) {
            scoreO += 10;
        }
        if("*".equalsIgnoreCase(o.androidViewId)) {
            scoreO += 1;
        }

        int score = 0;
        if(TextUtils.isEmpty(this.appId)) {
            score += 10;
        }
        if("*".equalsIgnoreCase(this.androidViewId)) {
            score += 1;
        }

        return score - scoreO;
    }


}
