/*
 * Holds an error as an integer code, a message and an optional map of extra values, and prints all
 * three as one readable string.
 */
package com.welvanor.common.utils;

import java.util.HashMap;
import java.util.Map;

public class IRGError {

    private int code;
    private String message;
    private Map<String, Object> userInfo;

    public IRGError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public IRGError(int code, String message, Map<String, Object> object) {
        this.code = code;
        this.message = message;
        this.userInfo = object;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Creates an empty map on the first call so callers can add entries without a null check;
     * after that every call returns that same map.
     */
    public Map<String, Object> getUserInfo() {
        if (userInfo == null) {
            userInfo = new HashMap<String, Object>();
        }
        return userInfo;
    }

    @Override
    public String toString() {
        // With code 2, message Timeout and one entry k=v, this gives ErrorCode:[2]
        // ErrorMessage:[Timeout], then a new line with Key:[k]--->[v].
        StringBuilder builder = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", code, message));
        if (userInfo != null && !userInfo.isEmpty()){
            for (Map.Entry<String, Object> entry : userInfo.entrySet()){
                builder.append("\nKey:[");
                builder.append(entry.getKey());
                builder.append("]--->[");
                builder.append(entry.getValue());
                builder.append("]");
            }
        }

        return builder.toString();
    }
}
