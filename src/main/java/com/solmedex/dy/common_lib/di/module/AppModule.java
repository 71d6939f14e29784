/*
 * Dagger module over a single Application given at construction. It hands that object out both as
 * Application and as Context, and it wraps the Repository that Dagger supplies in a Store.
 */
package com.solmedex.dy.common_lib.di.module;

import android.app.Application;
import android.content.Context;

import com.solmedex.dy.common_lib.store.Repository;
import com.solmedex.dy.common_lib.store.Store;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide bindings of the library: the application, its context and the HTTP store.
 */
@Module
public class AppModule {
	private final Application application;

	public AppModule(Application application) {
		this.application = application;
	}

	@Provides
	Context provideContext() {
		return application;
	}

	@Provides
	Application provideApplication() {
		return application;
	}

	/**
	 * A new Store on every call; DaggerAppComponent keeps one.
	 */
	@Provides
	Store provideStore(Repository repository) {
		return new Store(repository);
	}
}
