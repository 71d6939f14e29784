// Stand-in for the Xiaomi push SDK: MiPushClient. Registering gives a regId that stays the same per
// install; it reaches the app's PushMessageReceiver as the "register" command result, through the
// in-app channel receiver com.xiaomi.push.a.a.a.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.push.cx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class MiPushClient {
    static final String COMMAND_REGISTER = "register";

    /** Actions the app's PushMessageReceiver is declared for in the manifest. */
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.NOTIFICATION_CLICKED";
    static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    private static final List<String> RECEIVER_ACTIONS = Arrays.asList(ACTION_RECEIVE_MESSAGE,
            ACTION_MESSAGE_ARRIVED, ACTION_NOTIFICATION_CLICKED, ACTION_ERROR);

    /** Extras: a MiPushMessage bundle, a MiPushCommandMessage bundle. */
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_COMMAND = "mipush_command";

    /**
     * In-app channel, received by a dynamically registered com.xiaomi.push.a.a.a: it re-sends the
     * broadcast's extras to the app's receiver under the action named by EXTRA_TARGET_ACTION.
     */
    static final String ACTION_CHANNEL = "com.xiaomi.mipush.sdk.CHANNEL";
    static final String EXTRA_TARGET_ACTION = "mipush_target_action";

    private static final String PREFS = "mipush_client";
    private static final String KEY_REG_ID = "reg_id";

    private static com.xiaomi.push.a.a.a channelReceiver;
    /** The application the channel receiver is registered on (a new one, as under tests, opens it anew). */
    private static Context channelContext;

    /**
     * Registers this install for push. The result arrives asynchronously on the main looper: the
     * regId as a RECEIVE_MESSAGE "register" command result with code 0, or an ERROR result when
     * appId or appKey is empty.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        openChannel(app);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.log("registerPush: appId and appKey are required");
            MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                    Collections.<String>emptyList(), 1, "appId and appKey are required");
            send(app, ACTION_ERROR, EXTRA_COMMAND, result.toBundle());
            return;
        }
        String regId = regId(app);
        Logger.log("registerPush: regId " + regId);
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), 0, null);
        send(app, ACTION_RECEIVE_MESSAGE, EXTRA_COMMAND, result.toBundle());
    }

    /** The regId made on the first registration of this install, kept in the client's own prefs. */
    private static synchronized String regId(Context app) {
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, regId).commit();
        }
        return regId;
    }

    private static synchronized void openChannel(Context app) {
        if (channelReceiver != null && channelContext == app) {
            return;
        }
        channelContext = app;
        channelReceiver = new com.xiaomi.push.a.a.a(new cx() {
            @Override
            public void a(Context context, Intent intent) {
                String target = intent.getStringExtra(EXTRA_TARGET_ACTION);
                if (!RECEIVER_ACTIONS.contains(target)) {
                    Logger.log("channel: unknown target action " + target);
                    return;
                }
                Bundle extras = new Bundle(intent.getExtras());
                extras.remove(EXTRA_TARGET_ACTION);
                Intent out = new Intent(target);
                out.setPackage(context.getPackageName());
                out.putExtras(extras);
                context.sendBroadcast(out);
            }
        });
        IntentFilter filter = new IntentFilter(ACTION_CHANNEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(channelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(channelReceiver, filter);
        }
    }

    private static void send(Context app, String targetAction, String key, Bundle payload) {
        Intent intent = new Intent(ACTION_CHANNEL);
        intent.setPackage(app.getPackageName());
        intent.putExtra(EXTRA_TARGET_ACTION, targetAction);
        intent.putExtra(key, payload);
        app.sendBroadcast(intent);
    }
}
