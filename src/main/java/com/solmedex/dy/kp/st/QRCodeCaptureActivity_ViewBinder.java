package com.solmedex.dy.kp.st;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for QRCodeCaptureActivity. QRCodeCaptureActivity_ViewBinding does the binding
 * and later undoes it.
 */
public final class QRCodeCaptureActivity_ViewBinder implements ViewBinder<QRCodeCaptureActivity> {
  @Override
  public Unbinder bind(Finder finder, QRCodeCaptureActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, QRCodeCaptureActivity target, Object source) {
    return new QRCodeCaptureActivity_ViewBinding<>(target, finder, source);
  }
}
