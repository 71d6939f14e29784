/*
 * Binds StGrLoginActivity's views by resource id when constructed, and undoes that in unbind. Each
 * lookup writes a field on the target. Six views also get a listener that passes the clicked view
 * to target.onViewClick. The constructor runs once before unbind, and unbind may run once; after
 * it the target's view fields are null and no bound view calls back.
 */
package com.solmedex.dy.kp.st.login.stgr;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.solmedex.dy.kp.st.R;

/**
 * Each clickable view is kept in a field so unbind() can detach its listener. Every click goes to
 * onViewClick, which has to tell the views apart by id.
 */
public class StGrLoginActivity_ViewBinding<T extends StGrLoginActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Saved so unbind can still remove the listener after the target's own field for this view has
   * been nulled.
   */
  private View rlChoseSiteView;

  private View ivUsernameDelView;

  private View ivPswDelView;

  private View tvAgreementView;

  /**
   * The target has no field for the login or forgot-password views, so this field and
   * tvForgetPswView are the only references used to detach their listeners.
   */
  private View tvStgrLoginView;

  private View tvForgetPswView;

  public StGrLoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id. The description string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.rl_chose_site, "field 'mRlChoseSite' and method 'onViewClick'");
    // castView checks the found view against RelativeLayout and throws if the layout declares a
    // different widget type for this id.
    target.mRlChoseSite = finder.castView(view, R.id.rl_chose_site, "field 'mRlChoseSite'", RelativeLayout.class);
    rlChoseSiteView = view;
    // DebouncingOnClickListener drops a second click on any bound view until the first has been
    // handled, which prevents double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, so all six listeners share one handler.
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_username_del, "field 'ivUsernameDel' and method 'onViewClick'");
    target.ivUsernameDel = finder.castView(view, R.id.iv_username_del, "field 'ivUsernameDel'", ImageView.class);
    ivUsernameDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_psw_del, "field 'ivPswDel' and method 'onViewClick'");
    target.ivPswDel = finder.castView(view, R.id.iv_psw_del, "field 'ivPswDel'", ImageView.class);
    ivPswDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The two text fields, the checkbox and the school label are bound as fields only, with no
    // click listener.
    target.mEtUsername = finder.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUsername'", EditText.class);
    target.mEtPsw = finder.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClick'");
    target.mTvAgreement = finder.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mCbAgreement = finder.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'mCbAgreement'", CheckBox.class);
    target.mTvSchool = finder.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    // Login and forgot-password have click listeners but no field on the target.
    view = finder.findRequiredView(source, R.id.tv_stgr_login, "method 'onViewClick'");
    tvStgrLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_psw, "method 'onViewClick'");
    tvForgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled before the listeners are removed. This order is fine because listener
    // removal goes through the saved views, not these fields.
    target.mRlChoseSite = null;
    target.ivUsernameDel = null;
    target.ivPswDel = null;
    target.mEtUsername = null;
    target.mEtPsw = null;
    target.mTvAgreement = null;
    target.mCbAgreement = null;
    target.mTvSchool = null;

    // Listeners are removed so these views no longer call back into the activity after unbinding.
    rlChoseSiteView.setOnClickListener(null);
    rlChoseSiteView = null;
    ivUsernameDelView.setOnClickListener(null);
    ivUsernameDelView = null;
    ivPswDelView.setOnClickListener(null);
    ivPswDelView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvStgrLoginView.setOnClickListener(null);
    tvStgrLoginView = null;
    tvForgetPswView.setOnClickListener(null);
    tvForgetPswView = null;

    // Cleared last, so a later unbind finds null and throws.
    this.target = null;
  }
}
