/*
 * Dagger module that binds Context to the activity passed in, so code injected through it receives
 * that activity as its Context.
 */
package com.solmedex.dy.common_lib.di.module;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Per-activity bindings: the activity as the Context.
 */
@Module
public class SubComponentModule {
	private final Activity activity;

	public SubComponentModule(Activity activity) {
		this.activity = activity;
	}

	@Provides
	Context provideContext() {
		return activity;
	}
}
