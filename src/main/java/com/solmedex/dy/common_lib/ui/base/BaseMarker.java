package com.solmedex.dy.common_lib.ui.base;

/**
 * Marks a view that a {@link BasePresenter} can attach to.
 */
public interface BaseMarker {
}
