/*
 * Exposes the application-wide Store and SharedPrefsHelper that DaggerAppComponent supplies.
 */
package com.solmedex.dy.common_lib.di;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.store.Store;

public interface AppComponent {
	Store getStore();
	SharedPrefsHelper getPreferencesHelper();
}
