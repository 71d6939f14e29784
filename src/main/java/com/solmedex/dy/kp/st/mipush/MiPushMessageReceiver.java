/*
 * Receives Xiaomi push callbacks, logs each one, and records topic, alias, account, registration
 * id and accept-time window in instance fields. The values come from incoming messages and from
 * successful command results. Only a successful "register" result in onCommandResult is persisted,
 * through PushPrefs.saveRegId; the other fields stay in this receiver object. Clicking a
 * notification opens MainActivity with the message attached as a bundle.
 */
package com.solmedex.dy.kp.st.mipush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
  public static final String TAG = "STApp";

  private String mRegId;
  private String mTopic;
  private String mAlias;
  private String mAccount;
  private String mStartTime;
  private String mEndTime;

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    LogUtils.verbose(TAG, "onReceivePassThroughMessage is called. " + message.toString());
    // The topic takes priority, so the alias is recorded only when the message has no topic;
    // TextUtils.isEmpty treats null and "" alike.
    if (!TextUtils.isEmpty(message.getTopic())) {
      mTopic = message.getTopic();
    } else if (!TextUtils.isEmpty(message.getAlias())) {
      mAlias = message.getAlias();
    }

  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    LogUtils.verbose(TAG, "onNotificationMessageClicked is called. " + message.toString());
    if (!TextUtils.isEmpty(message.getTopic())) {
      mTopic = message.getTopic();
    } else if (!TextUtils.isEmpty(message.getAlias())) {
      mAlias = message.getAlias();
    }
    //点击后打开MainActivity
    Intent intent = new Intent(context, MainActivity.class);
    Bundle bundle = message.toBundle();
    // MainActivity can check the "isMiPush" flag and read the message fields from the "MiPush"
    // bundle extra.
    intent.putExtra("isMiPush", true);
    intent.putExtra("MiPush", bundle);
    // The context here is not an Activity, and starting an activity from such a context without
    // FLAG_ACTIVITY_NEW_TASK throws.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);

  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    LogUtils.verbose(TAG, "onNotificationMessageArrived is called. " + message.toString());
    if (!TextUtils.isEmpty(message.getTopic())) {
      mTopic = message.getTopic();
    } else if (!TextUtils.isEmpty(message.getAlias())) {
      mAlias = message.getAlias();
    }

  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    LogUtils.verbose(TAG, "onCommandResult is called. " + message.toString());
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // Arguments may be null or short, so missing ones become null instead of throwing; for
    // example, a one-element list leaves cmdArg2 null.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    if ("register".equals(command)) {
      // A result code of 0 counts as success; with any other code, the fields keep their previous
      // values.
      if (message.getResultCode() == 0L) {
        mRegId = cmdArg1;
        PushPrefs.saveRegId(context,mRegId);
      }
    } else if ("set-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAlias = cmdArg1;
      }
    } else if ("unset-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAlias = cmdArg1;
      }
    } else if ("set-account".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAccount = cmdArg1;
      }
    } else if ("unset-account".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAccount = cmdArg1;
      }
    } else if ("subscribe-topic".equals(command)) {
      if (message.getResultCode() == 0L) {
        mTopic = cmdArg1;
      }
    } else if ("unsubscibe-topic".equals(command)) {
      if (message.getResultCode() == 0L) {
        mTopic = cmdArg1;
      }
    } else if ("accept-time".equals(command)) {
      if (message.getResultCode() == 0L) {
        // The first argument is taken as the start time and the second as the end time; either may
        // be null if the arguments are short.
        mStartTime = cmdArg1;
        mEndTime = cmdArg2;
      }
    }

  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    LogUtils.verbose(TAG, "onReceiveRegisterResult is called. " + message.toString());
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    // Unlike onCommandResult, this path updates mRegId without calling PushPrefs.saveRegId.
    if ("register".equals(command)) {
      if (message.getResultCode() == 0L) {
        mRegId = cmdArg1;
      }
    }


  }

  @SuppressLint("SimpleDateFormat")
  private static String getSimpleDate() {
    // Uses a 12-hour clock with no year or AM/PM marker, so 14:15:09 appears as 02:15:09.
    SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
    return format.format(new Date());
  }
}
