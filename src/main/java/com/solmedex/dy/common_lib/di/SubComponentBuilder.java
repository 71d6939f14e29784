/*
 * Implemented by DaggerSubComponent, which returns a new instance on every call.
 */
package com.solmedex.dy.common_lib.di;

import com.solmedex.dy.common_lib.di.module.SubComponentModule;

/**
 * 用于创建子组件
 */

public interface SubComponentBuilder {
  SubComponent createSubComponent(SubComponentModule module);
}
