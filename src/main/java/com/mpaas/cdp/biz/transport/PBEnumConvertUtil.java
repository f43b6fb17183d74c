/*
 * Maps protobuf enum values from the RPC model to the string names used elsewhere for content
 * type, location, multi-style, object behaviour and local rule type. Each converter switches on
 * the enum's numeric value. It returns null for a null input and an empty string for any value
 * without a case, so callers can tell a missing field from an unknown one.
 */
package com.mpaas.cdp.biz.transport;

import com.alipay.mcdp.biz.rpc.model.pb.SpaceLocalRulePB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceLocationPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceMultiStylePB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectBehaviorPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectTypePB;

public class PBEnumConvertUtil {

    /**
     * Example: a type whose getValue() is 7 yields "PIC_TEXT", while 13 or any other unlisted
     * value yields "".
     */
    public static String getContentType(SpaceObjectTypePB type) {
        if (type == null) {
            return null;
        }
        switch (type.getValue()) {
            case 0: return "ALL";
            case 1: return "TEXT";
            case 2: return "PIC";
            case 3: return "HTML";
            case 4: return "URL";
            case 5: return "TEMPLATE";
            case 6: return "POINT";
            case 7: return "PIC_TEXT";
            case 8: return "BIRD_NEST";
            case 9: return "LOTTIE";
            case 10: return "DIALOG";
            case 11: return "VIDEO";
            case 12: return "BADGE";
       }
        return "";
    }

    /**
     * Value 6 maps to the four-letter string "NULL", not to a null reference.
     */
    public static String getLocation(SpaceLocationPB locationPB) {
        if (locationPB == null) {
            return null;
        }
        switch (locationPB.getValue()) {
            case 0: return "TOP";
            case 1: return "BOTTOM";
            case 2: return "HEADER";
            case 3: return "FOOTER";
            case 4: return "FULL";
            case 5: return "FLOAT_TOP";
            case 6: return "NULL";
        }
        return "";
    }

    /**
     * Values 0 through 11 are mapped, and each name is returned exactly as written in the cases.
     */
    public static String getMultiStyle(SpaceMultiStylePB multiStylePB) {
        if (multiStylePB == null) {
            return null;
        }
        switch (multiStylePB.getValue()) {
            case 0: return "ROTATION";
            case 1: return "LIST";
            case 2: return "BANNER";
            case 3: return "ANNOUNCEMENT";
            case 4: return "MESSAGE";
            case 5: return "LAUNCHER";
            case 6: return "SUBSCRIPT";
            case 7: return "NOTIFY";
            case 8: return "SDKCONFIG";
            case 9: return "TAB";
            case 10: return "SERCHKEY";
            case 11: return "IMMERSION";
        }
        return "";
    }

    /**
     * Values 0 through 9 are mapped; any other value, including a negative one, yields "".
     */
    public static String getSpaceObjectBehavior(SpaceObjectBehaviorPB behaviorPB) {
        if (behaviorPB == null) {
            return null;
        }
        switch (behaviorPB.getValue()) {
            case 0: return "ALWAYS";
            case 1: return "CLOSE_AFTER_SHUT";
            case 2: return "CLOSE_AFTER_MOMENT";
            case 3: return "CLOSE_EVERYDAY_TIMES";
            case 4: return "CLOSE_AFTER_TIMES";
            case 5: return "CLOSE_EVERYDAY_CLICK";
            case 6: return "CLOSE_AFTER_CLICK";
            case 7: return "CLOSE_AFTER_CLOSE";
            case 8: return "CLOSE_EVERYDAY_CLOSE";
            case 9: return "DELIVERY_PER_DAYS";
        }
        return "";
    }

    /**
     * Value 0 yields "LBS" and 4 yields "RPC_WITHOUT_CACHE". AdExecutorService checks these same
     * names through SpaceLocalRuleHelper.hasRule, so they must stay identical.
     */
    public static String getRuleType(SpaceLocalRulePB rulePB) {
        if (rulePB == null) {
            return null;
        }
        switch (rulePB.getValue()) {
            case 0: return "LBS";
            case 1: return "FEEDBACK_CLICKREALTIMEREPORT";
            case 2: return "FEEDBACK_SHOWREALTIMEREPORT";
            case 3: return "FEEDBACK_CLOSEREALTIMEREPORT";
            case 4: return "RPC_WITHOUT_CACHE";
            case 5: return "PRELOAD";
        }
        return "";
    }
}
