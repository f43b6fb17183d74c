/*
 * Holds one user-behavior record for an ad object, such as its show counts and whether the user
 * closed it, and parses such records from a JSON array string with fastjson.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpaceObjectBehavior implements Serializable {
    /**
     * 用户的行为
     */
    public String behavior;
    /**
     * 计数器
     */
    public int showTimes;
    /**
     * 是否被用户关闭
     */
    public boolean closedByUser;

    public boolean jumpedByUser;
    public long behaviorUpdateTime;

    /**
     * 已展示次数
     */
    public int hadShowedTimes;


    /**
     * A null or empty string yields an empty list; any other string is parsed by fastjson as an
     * array of these objects.
     */
    public static List<SpaceObjectBehavior> formArrays(String str){
        List<SpaceObjectBehavior> behaviors = new ArrayList<>();
        if(!TextUtils.isEmpty(str)){
            behaviors = JSON.parseArray(str,SpaceObjectBehavior.class);
        }
        return behaviors;

    }

    @Override
    public String toString() {
        // SpaceInfo.equals removes the behaviorUpdateTime and hadShowedTimes entries from this
        // text, so renaming those labels changes space equality.
        return "SpaceObjectBehavior [behavior=" + behavior + ", showTimes=" + showTimes + ", closedByUser="
                + closedByUser + ", jumpedByUser=" + jumpedByUser + ", behaviorUpdateTime=" + behaviorUpdateTime
                + ", hadShowedTimes="
                + hadShowedTimes + "]";
    }


}
