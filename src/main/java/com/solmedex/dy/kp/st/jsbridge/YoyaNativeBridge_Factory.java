/*
 * Supplies YoyaNativeBridge instances to the dependency graph by pulling a Context, a
 * NetRepository and a SharedPrefsHelper from their providers. Each get call asks every provider
 * again and builds a new bridge, so no instance is shared across calls. create is the static entry
 * point and does the same as the constructor.
 */
package com.solmedex.dy.kp.st.jsbridge;

import android.content.Context;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YoyaNativeBridge_Factory implements Factory<YoyaNativeBridge> {
    private final Provider<Context> contextProvider;
    private final Provider<NetRepository> netManagerProvider;
    private final Provider<SharedPrefsHelper> preferencesHelperProvider;

    public YoyaNativeBridge_Factory(Provider<Context> contextProvider, Provider<NetRepository> netManagerProvider, Provider<SharedPrefsHelper> preferencesHelperProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // accepted here and fails on the first get call.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert netManagerProvider != null;
        this.netManagerProvider = netManagerProvider;
        assert preferencesHelperProvider != null;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    @Override
    public YoyaNativeBridge get() {
        // Arguments are passed in the order the bridge constructor declares them: context,
        // repository, then preferences helper.
        return new YoyaNativeBridge(contextProvider.get(), netManagerProvider.get(), preferencesHelperProvider.get());
    }

    public static Factory<YoyaNativeBridge> create(Provider<Context> contextProvider, Provider<NetRepository> netManagerProvider, Provider<SharedPrefsHelper> preferencesHelperProvider) {
        return new YoyaNativeBridge_Factory(contextProvider, netManagerProvider, preferencesHelperProvider);
    }
}
