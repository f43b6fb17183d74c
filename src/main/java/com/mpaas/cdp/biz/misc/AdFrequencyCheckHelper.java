/*
 * Decides whether a moment falls inside any rule in a list of cron-like time rules. Each rule has
 * five '@'-separated fields for minute, hour, day of month, month and day of week. Every field
 * must match the matching calendar value, and the first rule that matches fully makes the check
 * true.
 */
package com.mpaas.cdp.biz.misc;

import com.alipay.mobile.common.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdFrequencyCheckHelper {

    public static final String SPLIT_CHAR = "@";

    /**
     * Gives the field order of a rule: field i of a split rule is compared with the calendar value
     * for FIELD_TYPE[i].
     */
    public static final int[] FIELD_TYPE = new int[]{
            Calendar.MINUTE,
            Calendar.HOUR_OF_DAY,
            Calendar.DATE,
            Calendar.MONTH,
            Calendar.DAY_OF_WEEK};

    /**
     * Shifts Calendar values to human numbering: months run 1-12 instead of 0-11, and days of week
     * run 1 for Monday to 7 for Sunday. For example, Sunday's Calendar value 1 becomes 7 and
     * Wednesday's 4 becomes 3.
     */
    public static int getFieldValue(Calendar calendar, int calendarType) {
        if (calendarType == Calendar.MONTH) {
            return calendar.get(Calendar.MONTH) + 1;
        }else if (calendarType == Calendar.DAY_OF_WEEK) {
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek -1;
        } else {
            return calendar.get(calendarType);
        }

    }

    /**
     * Field syntax: "*" matches anything and a plain integer must equal value. A comma list
     * matches when any integer element equals value, and "a-b" is an inclusive range. An empty
     * field or a negative value never matches; e.g. "1,3,5" with 3 and "9-17" with 17 both match.
     */
    public static boolean isFieldMatched(String field, int value) {
        boolean isMatch = false;
        if (StringUtils.isEmpty(field) || value < 0) {
            return isMatch;
        }
        if (StringUtils.equals(field, "*")) {
            isMatch = true;
            return isMatch;
        }
        // Checked before the range case, so "-5" parses as an integer and is compared directly
        // instead of being split on '-'.
        if (isInteger(field)) {
            int fieldNumber = Integer.parseInt(field);
            isMatch = fieldNumber == value;
            return isMatch;
        }
        // A field holding both ',' and '-', such as "1-3,5", is handled only as a list, and "1-3"
        // is skipped as a non-integer element.
        if (StringUtils.contains(field, ',')) {
            String[] split = field.split(",");
            if (split == null || split.length == 0) {
                return isMatch;
            }
            for (int i = 0; i < split.length; i++) {
                if (isInteger(split[i]) && Integer.parseInt(split[i]) == value) {
                    isMatch = true;
                    break;
                }
            }
            return isMatch;
        }
        if (StringUtils.contains(field, '-')) {
            // Exactly two parts are required, so "1-2-3" is unmatched; a bound that is not an
            // integer throws and leaves isMatch false.
            String[] split = field.split("-");
            if (split == null || split.length != 2) {
                return isMatch;
            }
            try {
                int lower = Integer.parseInt(split[0]);
                int higher = Integer.parseInt(split[1]);
                if (lower == -1 || higher == -1) {
                    throw new Exception();
                }
                if (value >= lower && value <= higher) {
                    isMatch = true;
                }
            } catch (Exception e) {
                // invalid range: treated as not matched
            }
        }
        return isMatch;
    }

    public static boolean isInteger(String field) {
        try {
            Integer.parseInt(field);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMatched(List<String> filterTimeList, long now) {
        if (filterTimeList == null
                || filterTimeList.size() == 0
                || now <= 0
        ) {
            return false;
        }
        // Calendar.getInstance uses the device's default time zone, so the same instant can fall
        // in different hours on devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(now));
        boolean isSyntaxRight = false;
        for (String filterTime : filterTimeList) {
            if (filterTime == null) {
                continue;
            }
            String[] split = filterTime.split(SPLIT_CHAR);
            if (split == null || split.length != FIELD_TYPE.length) {
                continue;
            }
            for (int i = 0; i < split.length; i++) {
                boolean fieldMatched = isFieldMatched(split[i], getFieldValue(calendar, FIELD_TYPE[i]));
                if (!fieldMatched) {
                    isSyntaxRight = false;
                    break;
                }
                if (i == split.length - 1) {
                    isSyntaxRight = true;
                }
            }
            if (isSyntaxRight) {
                break;
            }
        }
        return isSyntaxRight;
    }


}
