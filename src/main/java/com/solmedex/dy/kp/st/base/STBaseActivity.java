/*
 * Base activity that supplies the dependency-injection graph for the app's screens.
 * createComponent builds the app-level component on top of the common application's component.
 * buildActivityComponent looks up the component kept in persistentComponents under this activity's
 * id and derives from it an activity subcomponent bound to this activity.
 */
package com.solmedex.dy.kp.st.base;

import android.util.Log;

import com.solmedex.dy.common_lib.CommonApplication;
import com.solmedex.dy.common_lib.di.SubComponent;
import com.solmedex.dy.common_lib.di.SubComponentBuilder;
import com.solmedex.dy.common_lib.di.module.SubComponentModule;
import com.solmedex.dy.common_lib.ui.base.BaseActivity;
import com.solmedex.dy.kp.st.di.component.ActivitySubcomponent;
import com.solmedex.dy.kp.st.di.component.AppComponent;
import com.solmedex.dy.kp.st.di.component.DaggerAppComponent;

public abstract class STBaseActivity extends BaseActivity {
    @Override
    protected SubComponentBuilder createComponent() {
        return DaggerAppComponent.builder()
                .commonModule(CommonApplication.from(this).getAppComponent())
                .build();
    }

    @Override
    protected SubComponent buildActivityComponent() {
        // The lookup uses the activity id as key and gives null when nothing is stored under it.
        AppComponent component = (AppComponent) persistentComponents.get(getActivityId(), null);
        if (component == null) {
            Log.e("Error", "BaseActivity ConfigPersistentComponent null!!!");
        }

        return component.activitySubcomponent(new SubComponentModule(this));
    }

    protected ActivitySubcomponent getPersistentComponent() {
        // Narrows the base SubComponent type to this app's ActivitySubcomponent, so subclasses get
        // the app-specific type.
        return (ActivitySubcomponent) buildActivityComponent();
    }
}
