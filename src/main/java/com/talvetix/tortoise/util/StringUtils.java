package com.talvetix.tortoise.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {

    /**
     *
     * [A brief description] compare two strings
     *
     * @param string1
     * @param string2
     * @return boolean
     */
    public static boolean equals(String string1, String string2) {
        // Same reference, including both null, is equal. A single null is never equal.
        if (string1 == string2) {
            return true;
        }
        return string1 != null && string1.equals(string2);

    }

    /**
     *
     * [A brief description] checks if the string separated only by whitespace
     *
     * @param str null or empty string return true
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return null == str || str.trim().length() == 0;
    }

    /**
     * check if a string is in the format of phone number
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (isEmpty(phoneNumber)) {
            return false;
        } else {
            // Removes one leading +86. The rest must be 11 digits starting with 1 followed by 3,
            // 4, 5, 7 or 8. Example: "+8613812345678" matches.
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.replaceFirst("\\+86", "");
            }
            String rule = "^[1][34578][0-9]{9}$";//手机号码规则
            Pattern p = Pattern.compile(rule);
            Matcher m = p.matcher(phoneNumber);
            return m.matches();
        }

    }

    /**
     * 当字符串中存在双斜杠的时候，删除之。 用于程序中目录中字符串的拼接
     *
     * @param str
     * @return
     */
    public static String removeDoubleSlashes(String str) {
        if (str != null) {
            StringBuffer buffer = new StringBuffer(str);
            int p2 = buffer.indexOf("//");
            int index = buffer.indexOf("//", p2 + 2);
            while (index != -1) {
                buffer.deleteCharAt(index);
                index = buffer.indexOf("//", index);
            }
            return buffer.toString();
        } else {
            return "";
        }
    }

}
