/*
 * Maps between the RPC protobuf model classes and the SDK's plain structure classes, in both
 * directions. On the inbound path, convert2SpaceQueryResult passes the response's space list to
 * convertSpaceInfoList, which calls convertSpaceInfo for each space. That method builds rule and
 * object lists, and convert2SpaceObjectInfo calls convertSpaceObjectBehavior for each behavior. On
 * the outbound path, convert2SpaceQueryReqPB copies request fields. Key/value extension lists pass
 * through convertEntryListToMap or convertMapToEntryList, and all methods are static with no
 * shared state.
 */
package com.mpaas.cdp.biz.transport;

import com.alipay.mcdp.biz.rpc.model.pb.EntryPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceInfoPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectBehaviorInfoPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectInfoPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceRuleInfoPB;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.structure.SpaceRuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PB转换器
 */
public class PbConverter {
    /**
     * Returns null for null input. Otherwise it copies scalar fields one to one, translates
     * location and multi-style through PBEnumConvertUtil, and converts the nested rule and object
     * lists.
     */
    public static SpaceInfo convertSpaceInfo(SpaceInfoPB spaceInfoPB){
        if(spaceInfoPB == null){
            return null;
        }

        SpaceInfo spaceInfo = new SpaceInfo();
        spaceInfo.spaceCode = spaceInfoPB.spaceCode;
        spaceInfo.appId = "";
        spaceInfo.androidViewId = spaceInfoPB.androidViewId;
        spaceInfo.h5ViewId = spaceInfoPB.h5ViewId;
        spaceInfo.rotationTime = spaceInfoPB.rotationTime;
        spaceInfo.width = spaceInfoPB.width;
        spaceInfo.displayMaxCount = spaceInfoPB.displayMaxCount;
        spaceInfo.height = spaceInfoPB.height;

        // 展位位置枚举
        spaceInfo.location = PBEnumConvertUtil.getLocation(spaceInfoPB.location);
        spaceInfo.reqRpcTime = spaceInfoPB.reqRpcTime;

        // 多个广告的布局效果
        spaceInfo.multiStyle = PBEnumConvertUtil.getMultiStyle(spaceInfoPB.multiStyle);

        // 扩展信息
        spaceInfo.extInfo = convertEntryListToMap(spaceInfoPB.extInfo);

        // localRuleList is always a non-null list. It stays empty when the PB rule list is null or
        // empty, and otherwise holds one SpaceRuleInfo per PB rule in the same order.
        List<SpaceRuleInfo> ruleInfoList = new ArrayList<>();
        List<SpaceRuleInfoPB> ruleInfoPBList = spaceInfoPB.localRuleList;
        if(ruleInfoPBList != null && ruleInfoPBList.size() > 0){
            for (SpaceRuleInfoPB ruleInfoPB : ruleInfoPBList) {
                SpaceRuleInfo ruleInfo = new SpaceRuleInfo();
                ruleInfo.extInfo = convertEntryListToMap(ruleInfoPB.extInfo);
                ruleInfo.ruleType = PBEnumConvertUtil.getRuleType(ruleInfoPB.ruleType);
                ruleInfoList.add(ruleInfo);
            }
        }

        spaceInfo.localRuleList = ruleInfoList;

        List<SpaceObjectInfoPB> objectInfoPBList = spaceInfoPB.spaceObjectList;
        // Unlike localRuleList, spaceObjectList is assigned only when the PB list has entries, so
        // a null or empty PB list leaves the field as a new SpaceInfo holds it.
        if(objectInfoPBList != null && objectInfoPBList.size() != 0){
            List<SpaceObjectInfo> objectInfoList = new ArrayList<>();

            for (SpaceObjectInfoPB objectInfoPB : objectInfoPBList) {
                SpaceObjectInfo objectInfo = convert2SpaceObjectInfo(objectInfoPB);
                objectInfoList.add(objectInfo);
            }

            spaceInfo.spaceObjectList = objectInfoList;
        }

        return spaceInfo;
    }

    /**
     * Never returns null: null or empty input gives a new empty HashMap. Null entries are skipped,
     * and on a duplicate key the later entry wins, so [(a,1),(a,2)] yields {a=2}.
     */
    public static Map<String,String> convertEntryListToMap(List<EntryPB> entryPBList){
        if(entryPBList == null||entryPBList.size() ==0){
            return new HashMap<String,String>();
        }

        Map<String,String> map = new HashMap<String,String>();

        for(EntryPB entryPB : entryPBList) {
            if(entryPB != null) {
                map.put(entryPB.key, entryPB.value);
            }
        }
        return map;
    }

    // PB-->NOT PB
    public static SpaceObjectInfo convert2SpaceObjectInfo(SpaceObjectInfoPB spaceObjectInfoPB) {
        // The argument must be non-null, because its fields are read without a check.
        SpaceObjectInfo objectInfo = new SpaceObjectInfo();

        // Colors arrive as one entry list and are picked out by the keys fgColor, bgColor,
        // textColor and widgetColor. Since this map is never null, a missing key just leaves that
        // color null.
        Map<String,String> colors = convertEntryListToMap(spaceObjectInfoPB.colors);

        objectInfo.content = spaceObjectInfoPB.content;
        objectInfo.actionUrl = spaceObjectInfoPB.actionUrl;
        objectInfo.setHrefUrl(spaceObjectInfoPB.hrefUrl);
        objectInfo.fgColor = colors.get("fgColor");
        objectInfo.bgColor = colors.get("bgColor");
        objectInfo.gmtStart = spaceObjectInfoPB.gmtStart;
        objectInfo.gmtEnd = spaceObjectInfoPB.gmtEnd;
        objectInfo.objectId = String.valueOf(spaceObjectInfoPB.objectId);
        objectInfo.priority = spaceObjectInfoPB.priority;
        objectInfo.textColor = colors.get("textColor");
        objectInfo.contentType = PBEnumConvertUtil.getContentType(spaceObjectInfoPB.contentType);
        objectInfo.widgetColor = colors.get("widgetColor");
        // widgetId and mrpRuleId are not read from the PB message and are always set to the empty
        // string, and timeSensitive is always false.
        objectInfo.widgetId = "";
        objectInfo.mrpRuleId = "";
        objectInfo.setShortImgUrl(spaceObjectInfoPB.shortImgUrl);
        objectInfo.bizExtInfo =  convertEntryListToMap(spaceObjectInfoPB.bizExtInfo);

        // contentHeight and selfAdapt can be null in the PB message; null maps to 0 and false, so
        // the plain fields always get a value.
        objectInfo.contentHeight = spaceObjectInfoPB.contentHeight == null ? 0 : spaceObjectInfoPB.contentHeight;
        // This is the PB object's own list reference, not a copy.
        objectInfo.crontabList = spaceObjectInfoPB.crontabList;
        objectInfo.timeSensitive = false;
        objectInfo.logExtInfo = convertEntryListToMap(spaceObjectInfoPB.logExtInfo);
        objectInfo.selfAdapt = spaceObjectInfoPB.selfAdapt != null ? spaceObjectInfoPB.selfAdapt : false;
        objectInfo.clientMinVersion = spaceObjectInfoPB.clientMinVersion;
        objectInfo.clientMaxVersion = spaceObjectInfoPB.clientMaxVersion;

        List<SpaceObjectBehaviorInfoPB> spaceObjectBehaviorInfoPBs = spaceObjectInfoPB.behaviors;
        // behaviors is assigned only for a non-empty PB list, with each element converted in
        // order.
        if(spaceObjectBehaviorInfoPBs!=null && spaceObjectBehaviorInfoPBs.size()>0){
            List<SpaceObjectBehavior> spaceObjectBehaviors = new ArrayList<SpaceObjectBehavior>();
            for(SpaceObjectBehaviorInfoPB spaceObjectBehaviorInfoPB:spaceObjectBehaviorInfoPBs){
                spaceObjectBehaviors.add(convertSpaceObjectBehavior(spaceObjectBehaviorInfoPB));
            }
            objectInfo.behaviors = spaceObjectBehaviors;
        }

        return objectInfo;
    }

    //NOT PB-->PB
    public static SpaceQueryReqPB convert2SpaceQueryReqPB(SpaceQueryReq spaceQueryReq) {
        // The argument must be non-null. Fields are assigned by reference, so spaceCodeList is the
        // same list object in both request forms. A null or empty extInfo map becomes a null entry
        // list, not an empty one.
        SpaceQueryReqPB spaceQueryReqPB = new SpaceQueryReqPB();
        spaceQueryReqPB.spaceCodeList = spaceQueryReq.spaceCodeList;
        spaceQueryReqPB.userId = spaceQueryReq.userId;
        spaceQueryReqPB.utdid = spaceQueryReq.utdid;
        spaceQueryReqPB.productId = spaceQueryReq.productId;
        spaceQueryReqPB.productVersion = spaceQueryReq.productVersion;
        spaceQueryReqPB.osVersion = spaceQueryReq.osVersion;
        spaceQueryReqPB.mobileBrand = spaceQueryReq.mobileBrand;
        spaceQueryReqPB.mobileModel = spaceQueryReq.mobileModel;
        spaceQueryReqPB.longitude = spaceQueryReq.longitude;
        spaceQueryReqPB.latitude = spaceQueryReq.latitude;
        spaceQueryReqPB.extInfo = convertMapToEntryList(spaceQueryReq.extInfo);
        return spaceQueryReqPB;
    }

    //  PB-->NOT PB
    public static SpaceQueryResp convert2SpaceQueryResult(SpaceQueryRespPB spaceQueryRespPB){
        // spaceInfoList is null, not empty, when the PB response carries no spaces.
        SpaceQueryResp spaceQueryResult = new SpaceQueryResp();
        spaceQueryResult.resultCode = spaceQueryRespPB.resultCode;
        spaceQueryResult.resultDesc = spaceQueryRespPB.resultDesc;
        spaceQueryResult.spaceInfoList = convertSpaceInfoList(spaceQueryRespPB.spaceInfoList);
        return spaceQueryResult;
    }

    //PB-->NOT PB
    public static SpaceObjectBehavior convertSpaceObjectBehavior(SpaceObjectBehaviorInfoPB spaceObjectBehaviorInfoPB){
        SpaceObjectBehavior spaceObjectBehavior = new SpaceObjectBehavior();
        spaceObjectBehavior.behavior = PBEnumConvertUtil.getSpaceObjectBehavior(spaceObjectBehaviorInfoPB.behavior);
        //防止异常情况。
        try{
            // Any exception raised while copying showTimes is caught, and showTimes falls back to
            // 0 so the conversion still completes. The fields below have no such fallback.
            spaceObjectBehavior.showTimes = spaceObjectBehaviorInfoPB.showTimes;
        }catch (Exception e){
            spaceObjectBehavior.showTimes = 0;
        }
        spaceObjectBehavior.hadShowedTimes = spaceObjectBehaviorInfoPB.hadShowedTimes;
        spaceObjectBehavior.behaviorUpdateTime = spaceObjectBehaviorInfoPB.behaviorUpdateTime;
        spaceObjectBehavior.closedByUser = spaceObjectBehaviorInfoPB.closedByUser;
        spaceObjectBehavior.jumpedByUser = spaceObjectBehaviorInfoPB.jumpedByUser;
        return spaceObjectBehavior;
    }

    //  PB-->NOT PB
    public static List<SpaceInfo> convertSpaceInfoList(List<SpaceInfoPB> spaceInfoPBList){
        // Returns null rather than an empty list for null or empty input. A null element stays as
        // a null entry because convertSpaceInfo returns null for it, so [a, null] yields a
        // two-element list whose second item is null.
        if(spaceInfoPBList==null||spaceInfoPBList.size()==0){
            return null;
        }
        List<SpaceInfo> spaceInfoList = new ArrayList<>();
        for(SpaceInfoPB spaceInfoPB : spaceInfoPBList){
            spaceInfoList.add(convertSpaceInfo(spaceInfoPB));
        }
        return spaceInfoList;
    }

    //NOT PB-->PB
    public static List<EntryPB> convertMapToEntryList(Map<String,String> map){
        // Returns null for null or empty input, unlike convertEntryListToMap, which returns an
        // empty map. Entry order follows the map's own iteration order.
        if(map== null||map.size()==0){
            return null;
        }
        List<EntryPB> entryPBList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            EntryPB entryPB = new EntryPB();
            entryPB.key = entry.getKey();
            entryPB.value = entry.getValue();
            entryPBList.add(entryPB);
        }
        return entryPBList;
    }
}
