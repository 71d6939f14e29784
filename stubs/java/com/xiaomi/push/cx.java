// Stand-in for the Xiaomi push SDK: the callback that the receiver com.xiaomi.push.a.a.a hands each
// broadcast to.
package com.xiaomi.push;

import android.content.Context;
import android.content.Intent;

public interface cx {

    /** Called with every broadcast the receiver gets. */
    void a(Context context, Intent intent);
}
