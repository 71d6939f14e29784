/*
 * Callback the presenter uses to hand a fetched user list to the screen.
 */
package com.solmedex.dy.kp.st.test;

import com.solmedex.dy.common_lib.ui.base.BaseMarker;
import com.solmedex.dy.kp.st.test.model.RibotUser;

import java.util.List;

public interface TestView extends BaseMarker{
    void showUsers(List<RibotUser> users);
}
