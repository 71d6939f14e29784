/*
 * Binds QRCodeCaptureActivity's scan-line image, camera preview surface, scan container and crop
 * area to its fields, and sends clicks on the back and album rows to onBackClick and onGoAlbum.
 * Both handlers receive the clicked view. unbind nulls the four fields, detaches both listeners
 * through the views kept here, and clears target.
 */
package com.solmedex.dy.kp.st;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds QRCodeCaptureActivity's scan views and the back and album handlers. unbind reverses this,
 * once only.
 */
public class QRCodeCaptureActivity_ViewBinding<T extends QRCodeCaptureActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View albumView;

  /**
   * Every id looked up here must be in source's layout, because findRequiredView and
   * findRequiredViewAsType throw when one is missing.
   */
  public QRCodeCaptureActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // These overwrite the activity's field initializers, so mScanPreview is non-null once binding
    // completes.
    target.mScanLine = finder.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'mScanLine'", ImageView.class);
    target.mScanPreview = finder.findRequiredViewAsType(source, R.id.capture_preview, "field 'mScanPreview'", SurfaceView.class);
    target.mScanContainer = finder.findRequiredViewAsType(source, R.id.capture_container, "field 'mScanContainer'", RelativeLayout.class);
    target.mScanCropView = finder.findRequiredViewAsType(source, R.id.capture_crop_view, "field 'mScanCropView'", RelativeLayout.class);
    // The back and album views are kept only so unbind can remove their listeners.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    // view is reused for the second row; backView already holds the first, so neither listener is
    // lost at unbind.
    view = finder.findRequiredView(source, R.id.ll_album, "method 'onGoAlbum'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoAlbum(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's scan views become null here, so code that runs after unbind must not touch
    // them.
    target.mScanLine = null;
    target.mScanPreview = null;
    target.mScanContainer = null;
    target.mScanCropView = null;

    // Removing the listeners drops the views' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    albumView.setOnClickListener(null);
    albumView = null;

    this.target = null;
  }
}
