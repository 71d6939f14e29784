/*
 * Root app component contract: on top of SubComponentBuilder, it creates an ActivitySubcomponent
 * for a given SubComponentModule.
 */
package com.solmedex.dy.kp.st.di.component;

import com.solmedex.dy.common_lib.di.SubComponentBuilder;
import com.solmedex.dy.common_lib.di.module.SubComponentModule;

public interface AppComponent extends SubComponentBuilder {
  // 子 Component 注入器
  ActivitySubcomponent activitySubcomponent(SubComponentModule module);
}
