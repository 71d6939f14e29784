/*
 * Base for activities. onCreate gives each instance an id and keeps a dependency-injection
 * component for that id in a static map; onDestroy drops the entry unless a configuration change
 * is under way. A re-created instance reads its saved id back and so reuses the same component.
 * After the process is recreated the map is empty, so a new component is built for the restored
 * id. Subscriptions handed to addDisposable end in onDestroy.
 */
package com.solmedex.dy.common_lib.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.LongSparseArray;

import com.solmedex.dy.common_lib.CommonApplication;
import com.solmedex.dy.common_lib.di.DaggerSubComponent;
import com.solmedex.dy.common_lib.di.SubComponent;
import com.solmedex.dy.common_lib.di.SubComponentBuilder;
import com.solmedex.dy.common_lib.di.module.SubComponentModule;

import java.util.concurrent.atomic.AtomicLong;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Sets the layout, binds the views, keeps the activity's component and then calls initView.
 * The component is kept per activity id, so it survives a re-creation after a configuration change.
 */
public abstract class BaseActivity extends Activity {
	private static final String KEY_ACTIVITY_ID = "base_activity_id";
	private static final AtomicLong NEXT_ID = new AtomicLong(0);

	/**
	 * Components by activity id; an entry lives until its activity finishes for good.
	 */
	protected static final LongSparseArray<SubComponentBuilder> persistentComponents = new LongSparseArray<>();

	protected Context context;

	private long activityId;
	private Unbinder unbinder;
	private final CompositeDisposable disposables = new CompositeDisposable();

	public abstract int getLayoutId();

	public abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// A re-created activity takes the id it saved, and so finds its old component.
		activityId = savedInstanceState != null
				? savedInstanceState.getLong(KEY_ACTIVITY_ID, NEXT_ID.getAndIncrement())
				: NEXT_ID.getAndIncrement();
		setContentView(getLayoutId());
		// Binding needs the inflated views, so it must follow setContentView.
		unbinder = ButterKnife.bind(this);
		if (persistentComponents.get(activityId, null) == null) {
			// Done before initView so that initView can already call buildActivityComponent.
			persistentComponents.put(activityId, createComponent());
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(KEY_ACTIVITY_ID, activityId);
	}

	@Override
	protected void onDestroy() {
		// Once this has run, any Disposable later passed to addDisposable is disposed at once by
		// the CompositeDisposable.
		disposables.dispose();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
		// On a configuration change the next instance reuses the component.
		if (!isChangingConfigurations()) {
			persistentComponents.remove(activityId);
		}
		super.onDestroy();
	}

	/**
	 * The id this activity keeps across configuration changes.
	 */
	protected long getActivityId() {
		return activityId;
	}

	/**
	 * Builds the component kept for this activity id. By default, the library's sub-component
	 * builder over the application's component.
	 */
	protected SubComponentBuilder createComponent() {
		return DaggerSubComponent.builder()
				.setAppComponent(CommonApplication.from(this).getAppComponent())
				.build();
	}

	/**
	 * A sub-component for this activity instance, made from the kept component.
	 */
	protected SubComponent buildActivityComponent() {
		// Works only from onCreate until onDestroy removes the entry; outside that span get
		// returns null and this line throws a NullPointerException.
		return persistentComponents.get(getActivityId(), null).createSubComponent(new SubComponentModule(this));
	}

	/**
	 * Keeps the subscription until onDestroy disposes it.
	 */
	public void addDisposable(Disposable disposable) {
		disposables.add(disposable);
	}
}
