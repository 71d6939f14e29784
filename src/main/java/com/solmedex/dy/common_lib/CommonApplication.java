/*
 * Keeps a static application context, set in onCreate, and lazily builds one AppComponent from an
 * AppModule that wraps this application, so callers reach shared dependencies through
 * from(context).getAppComponent().
 */
package com.solmedex.dy.common_lib;

import android.app.Application;
import android.content.Context;

import com.solmedex.dy.common_lib.di.AppComponent;
import com.solmedex.dy.common_lib.di.DaggerAppComponent;
import com.solmedex.dy.common_lib.di.module.AppModule;

public class CommonApplication extends Application {
	static Context appContext;
	AppComponent appComponent;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
	}

	public static CommonApplication from(Context context) {
		return (CommonApplication) context.getApplicationContext();
	}

	/**
	 * The first call builds the component, and later calls return that same instance.
	 */
	public AppComponent getAppComponent() {
		if (appComponent == null) {
			appComponent = DaggerAppComponent.builder()
					.setModule(new AppModule(this))
					.build();
		}
		return appComponent;
	}

	public static Context getContext() {
		return appContext;
	}
}
