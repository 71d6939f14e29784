/*
 * Supplies two app-level objects: a RibotService from its nested factory, and a new NetRepository
 * wrapped around the Store it is given; the Factory classes beside it call these methods.
 */
package com.solmedex.dy.kp.st.di.module;

import com.solmedex.dy.common_lib.store.Store;
import com.solmedex.dy.common_lib.di.module.BaseModule;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.test.RibotService;

import dagger.Provides;

/**
 * 注意 class 必须 public !!!
 */
public class AppModule extends BaseModule {

    @Provides
    RibotService provideTestService(){
        return RibotService.RibotServiceFactory.create();
    }

    @Provides
    NetRepository provideNetService(Store store){
        return new NetRepository(store);
    }
}
