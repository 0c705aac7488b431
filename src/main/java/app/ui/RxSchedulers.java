/*
 * Offers a shared RxJava Scheduler that runs work on the Swing event thread through
 * EventQueue.invokeLater, plus a dispose helper that ignores null.
 */
package app.ui;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.awt.EventQueue;

public final class RxSchedulers {

	private static final Scheduler SWING_SCHEDULER = Schedulers.from(EventQueue::invokeLater);

	public static Scheduler getScheduler() {
		return SWING_SCHEDULER;
	}

	public static void dispose(Disposable disposable) {
		if (disposable != null) {
			disposable.dispose();
		}
	}
}
