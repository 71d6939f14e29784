/*
 * Passes each received broadcast's context and intent to the callback given at construction; when
 * that callback is null, broadcasts are ignored.
 */
package com.xiaomi.push.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.cx;

public class a extends BroadcastReceiver {

    private cx callback;

    public a(cx callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.a(context, intent);
        }
    }

}
