// Stand-in for the Xiaomi push SDK: PushMessageReceiver, the base of the app's push receiver. It
// turns the push broadcasts (actions in MiPushClient) back into messages and calls the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    /**
     * RECEIVE_MESSAGE carries a pass-through message or a command result, MESSAGE_ARRIVED and
     * NOTIFICATION_CLICKED a notification message, ERROR a failed command result.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle message = intent.getBundleExtra(MiPushClient.EXTRA_MESSAGE);
        Bundle command = intent.getBundleExtra(MiPushClient.EXTRA_COMMAND);
        if (MiPushClient.ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (message != null) {
                onReceivePassThroughMessage(context, MiPushMessage.fromBundle(message));
            }
            if (command != null) {
                dispatchCommand(context, MiPushCommandMessage.fromBundle(command));
            }
        } else if (MiPushClient.ACTION_MESSAGE_ARRIVED.equals(action) && message != null) {
            onNotificationMessageArrived(context, MiPushMessage.fromBundle(message));
        } else if (MiPushClient.ACTION_NOTIFICATION_CLICKED.equals(action) && message != null) {
            onNotificationMessageClicked(context, MiPushMessage.fromBundle(message));
        } else if (MiPushClient.ACTION_ERROR.equals(action) && command != null) {
            dispatchCommand(context, MiPushCommandMessage.fromBundle(command));
        } else {
            Logger.log("PushMessageReceiver: nothing to deliver for " + intent);
        }
    }

    private void dispatchCommand(Context context, MiPushCommandMessage command) {
        if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
            onReceiveRegisterResult(context, command);
        }
        onCommandResult(context, command);
    }
}
