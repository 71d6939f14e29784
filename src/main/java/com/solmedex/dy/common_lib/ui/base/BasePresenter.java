/*
 * Presenter base holding one view reference; callers check getView for null, since detachView may
 * already have run.
 */
package com.solmedex.dy.common_lib.ui.base;

/**
 * Holds the view between attachView and detachView; getView returns null outside that span.
 */
public class BasePresenter<V extends BaseMarker> {
	private V view;

	public void attachView(V view) {
		this.view = view;
	}

	public void detachView() {
		view = null;
	}

	public V getView() {
		return view;
	}
}
