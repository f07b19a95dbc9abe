/*
 * A shared, stateless error handler that discards whatever error reaches it.
 */
package com.ralvadex.dm.lib.fragments;

import rx.functions.Action1;

final class ErrorIgnoreAction implements Action1<Throwable> {

	private static final ErrorIgnoreAction INSTANCE = new ErrorIgnoreAction();

	private ErrorIgnoreAction() {
	}

	public static Action1<Throwable> get() {
		return INSTANCE;
	}

	/**
	 * Passing this as the error callback ends the camera stream quietly instead of leaving the
	 * error unhandled by RxJava.
	 */
	@Override
	public void call(Throwable throwable) {
		//ignore
	}
}
