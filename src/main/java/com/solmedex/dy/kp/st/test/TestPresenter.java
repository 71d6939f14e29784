/*
 * Presenter that loads the user list for a TestView. loadUsers passes the stored disposable to
 * DisposableUtils, empties users, then subscribes to RibotService.fetchUsers with the request on
 * the IO scheduler and callbacks on the Android main thread. A delivered list goes straight to the
 * attached view's showUsers; errors and lifecycle events are only logged.
 */
package com.solmedex.dy.kp.st.test;

import android.util.Log;

import com.solmedex.dy.common_lib.ui.base.BasePresenter;
import com.solmedex.dy.common_lib.utils.DisposableUtils;
import com.solmedex.dy.kp.st.test.model.RibotUser;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TestPresenter extends BasePresenter<TestView> {

    RibotService service;

    List<RibotUser> users = new ArrayList<>();
    private Disposable disposable;

    public TestPresenter(RibotService service) {
        this.service = service;
    }

    public void loadUsers() {

        DisposableUtils.dispose(disposable);

        users.clear();

        // subscribeOn keeps the network call off the main thread, and observeOn moves onNext to
        // the main thread so the view can update widgets directly.
        service.fetchUsers()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RibotUser>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("RxJava2", "onSubscribe");
                    }

                    @Override
                    public void onNext(List<RibotUser> ribotUsers) {
                        // With Retrofit's Observable body type, a successful response arrives as
                        // one onNext followed by onComplete.
                        handleUsers(ribotUsers);
                    }

                    public void handleUsers(List<RibotUser> users) {
                        getView().showUsers(users);
                        Log.e("RxJava2", "onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is never told about a failure. It is only logged with a printed
                        // stack trace, and the list on screen stays as it was.
                        Log.e("RxJava2", "onError ");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("RxJava2", "onComplete");
                    }
                });
    }
}
