/*
 * An ORMLite row for one ad space. Its columns mirror SpaceInfo, with list and map fields
 * flattened into JSON strings in LONG_STRING columns. compareTo ranks rows by how specific their
 * appId and viewId are, so an ascending sort puts the most specific match first.
 */
package com.mpaas.cdp.biz.db.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * A stored ad space; lists and maps are kept as JSON text. Ordered like SpaceInfo: specific
 * appId and viewId first, wildcards last.
 */
public class SpaceInfoTable implements Comparable<SpaceInfoTable> {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "spaceCode")
    public String spaceCode;
    @DatabaseField
    public String appId;
    @DatabaseField
    public String viewId;
    @DatabaseField
    public String h5ViewId;
    @DatabaseField
    public String location;
    @DatabaseField
    public String multiStyle;
    @DatabaseField
    public int rotationTime;
    @DatabaseField
    public int height;
    @DatabaseField
    public int displayMaxCount;
    @DatabaseField
    public long reqRpcTime;
    @DatabaseField
    public long modifyTime;
    @DatabaseField
    public boolean close;
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String spaceObjectList;
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String localRuleList;
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String extInfo;

    /**
     * An empty appId adds 10 and a "*" viewId adds 1, so appId outweighs viewId. For example, a
     * row with an appId and a "*" view scores 1, while a row with no appId and a concrete view
     * scores 10.
     */
    private int score() {
        return (TextUtils.isEmpty(appId) ? 10 : 0) + ("*".equalsIgnoreCase(viewId) ? 1 : 0);
    }

    @Override
    public int compareTo(SpaceInfoTable o) {
        // Ascending by score; scores range only from 0 to 11, so the subtraction cannot overflow.
        return score() - o.score();
    }

    @Override
    public String toString() {
        return "SpaceInfoTable{id=" + id + ", spaceCode='" + spaceCode + "', appId='" + appId + "', viewId='" + viewId
                + "', h5ViewId='" + h5ViewId + "', location='" + location + "', multiStyle='" + multiStyle
                + "', modifyTime=" + modifyTime + ", spaceObjectList=" + spaceObjectList + ", localRuleList=" + localRuleList
                + ", extInfo=" + extInfo + "}";
    }
}
