package com.solmedex.dy.common_lib.di.module;

import dagger.Module;

/**
 * Base class of an app's own Dagger module; the app adds its @Provides methods in a subclass.
 */
@Module
public class BaseModule {
}
