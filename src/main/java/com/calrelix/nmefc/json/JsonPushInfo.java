/*
 * Gson target for the outer push envelope; content is a JSON string that must be parsed again into
 * the model its subject names.
 */
package com.calrelix.nmefc.json;

/**
 * Gson model of a pushed message: subject names the kind (e.g. "push_city..."), content holds
 * the kind's own JSON.
 */
public class JsonPushInfo {
    private String subject;
    private String content;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }
}
