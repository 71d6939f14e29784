// Stand-in for the Xiaomi push SDK: MiPushMessage, a push message (topic, alias, content and extra
// key/value pairs) that travels between the push client and the app as a Bundle.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private static final String KEY_TOPIC = "topic";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRA = "extra";

    private String topic;
    private String alias;
    private String content;
    private Map<String, String> extra = new HashMap<>();

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /** The message as a Bundle; {@link #fromBundle} gives it back. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC, topic);
        bundle.putString(KEY_ALIAS, alias);
        bundle.putString(KEY_CONTENT, content);
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        bundle.putBundle(KEY_EXTRA, extras);
        return bundle;
    }

    public static MiPushMessage fromBundle(Bundle bundle) {
        MiPushMessage message = new MiPushMessage();
        message.topic = bundle.getString(KEY_TOPIC);
        message.alias = bundle.getString(KEY_ALIAS);
        message.content = bundle.getString(KEY_CONTENT);
        Bundle extras = bundle.getBundle(KEY_EXTRA);
        if (extras != null) {
            for (String key : extras.keySet()) {
                message.extra.put(key, extras.getString(key));
            }
        }
        return message;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", content=" + content
                + ", extra=" + extra + "}";
    }
}
