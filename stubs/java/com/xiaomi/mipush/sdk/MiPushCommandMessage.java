// Stand-in for the Xiaomi push SDK: MiPushCommandMessage, the result of a push command such as
// "register" (result code 0 = success, the arguments hold e.g. the regId).
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {
    private static final String KEY_COMMAND = "command";
    private static final String KEY_ARGUMENTS = "commandArguments";
    private static final String KEY_RESULT_CODE = "resultCode";
    private static final String KEY_REASON = "reason";

    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;
    private final String reason;

    MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMAND, command);
        bundle.putStringArrayList(KEY_ARGUMENTS,
                commandArguments == null ? null : new ArrayList<>(commandArguments));
        bundle.putLong(KEY_RESULT_CODE, resultCode);
        bundle.putString(KEY_REASON, reason);
        return bundle;
    }

    static MiPushCommandMessage fromBundle(Bundle bundle) {
        return new MiPushCommandMessage(bundle.getString(KEY_COMMAND),
                bundle.getStringArrayList(KEY_ARGUMENTS), bundle.getLong(KEY_RESULT_CODE),
                bundle.getString(KEY_REASON));
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", commandArguments=" + commandArguments
                + ", resultCode=" + resultCode + ", reason=" + reason + "}";
    }
}
