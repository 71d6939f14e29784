/*
 * ButterKnife binding for the account verification screen. Its constructor looks up four views in
 * source, stores them in the target activity's fields, and connects text and click callbacks to
 * the activity's methods. It keeps each view and its watcher, so unbind can detach exactly those
 * listeners and clear the fields. unbind may run only once.
 */
package com.solmedex.dy.kp.st.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.solmedex.dy.kp.st.R;

public class VerifyAccountActivity_ViewBinding<T extends VerifyAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Views are kept here as well as in the target's fields, so unbind can still reach them after it
   * nulls those fields.
   */
  private View edtUserNoView;

  private TextWatcher edtUserNoWatcher;

  private View edtUserCardView;

  private TextWatcher edtUserCardWatcher;

  private View btnConfirmView;

  private View ivBackView;

  public VerifyAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // If the id is missing from source, the lookup reports this description, which names the field
    // and the method that need the view.
    view = finder.findRequiredView(source, R.id.edt_user_no, "field 'edtUserNo' and method 'setEdtUserNo'");
    target.edtUserNo = finder.castView(view, R.id.edt_user_no, "field 'edtUserNo'", EditText.class);
    edtUserNoView = view;
    // Only onTextChanged forwards anything: it passes the full current text to the activity on
    // each edit. The other two callbacks do nothing.
    edtUserNoWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setEdtUserNo(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtUserNoWatcher);
    view = finder.findRequiredView(source, R.id.edt_user_card, "field 'edtUserCard' and method 'setEdtUserCard'");
    target.edtUserCard = finder.castView(view, R.id.edt_user_card, "field 'edtUserCard'", EditText.class);
    edtUserCardView = view;
    edtUserCardWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setEdtUserCard(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtUserCardWatcher);
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'setOnClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener collapses rapid repeated taps into one setOnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'setOnClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The back icon shares setOnClick with the confirm button, and the activity tells them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding the views after unbinding.
    target.edtUserNo = null;
    target.edtUserCard = null;
    target.btnConfirm = null;
    target.ivBack = null;

    ((TextView) edtUserNoView).removeTextChangedListener(edtUserNoWatcher);
    // Watchers are removed through the stored views, since the activity fields are already null by
    // this point.
    edtUserNoWatcher = null;
    edtUserNoView = null;
    ((TextView) edtUserCardView).removeTextChangedListener(edtUserCardWatcher);
    edtUserCardWatcher = null;
    edtUserCardView = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    // A null target marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
