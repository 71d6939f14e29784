/*
 * Static helper with one unbounded cached thread pool, which reuses idle threads and starts new
 * ones as needed, plus one Handler on the main looper for every callback.
 */
package com.solmedex.dy.common_lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a {@link Task} on a worker thread and reports to a {@link ResultCallback} on the main
 * thread: onStart before the task, then onSuccess with its result or onFailure with what it threw.
 */
public class AsyncExecutor {
	private static final Executor EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	public interface Task {
		Object call() throws Exception;
	}

	public interface ResultCallback {
		void onStart();

		void onSuccess(Object data);

		void onFailure(Throwable e);
	}

	public static void execute(final Task task, final ResultCallback callback) {
		// When called off the main thread, onStart is posted before the task is queued; since all
		// callbacks go through the same Handler in order, onStart still runs before onSuccess or
		// onFailure.
		runOnMain(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Object result = task.call();
					MAIN_HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result);
						}
					});
				} catch (final Throwable e) {
					MAIN_HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e);
						}
					});
				}
			}
		});
	}

	/** Runs r at once when already on the main thread, so onStart comes before the task starts. */
	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			MAIN_HANDLER.post(r);
		}
	}
}
