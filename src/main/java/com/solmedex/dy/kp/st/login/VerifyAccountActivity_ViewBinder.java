/*
 * Connects VerifyAccountActivity to ButterKnife. bind passes the finder, activity and source to
 * createUnbinder, which builds a VerifyAccountActivity_ViewBinding and returns it as the Unbinder
 * for those bindings.
 */
package com.solmedex.dy.kp.st.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyAccountActivity_ViewBinder implements ViewBinder<VerifyAccountActivity> {

    @Override
    public Unbinder bind(final Finder finder, final VerifyAccountActivity target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder,VerifyAccountActivity activity, Object source) {
        return new VerifyAccountActivity_ViewBinding<>(activity, finder, source);
    }
}
