/*
 * Runs a background task behind a modal wait dialog: onPreExecute shows the dialog on the UI
 * thread, the subclass's doInBackground computes a result, and onPostExecute dismisses the dialog,
 * then passes the result to onFinish.
 */
package com.yanzhenjie.permission.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class TaskExecutor<T> extends AsyncTask<Void, Void, T> {

	// all tasks run one after another on a single background thread
	private static Executor executor = Executors.newSingleThreadExecutor();

	private Dialog dialog;

	public TaskExecutor(Context context) {
		super();
		dialog = new WaitDialog(context);
		// Not cancelable, so the wait dialog stays up until onPostExecute dismisses it.
		dialog.setCancelable(false);
	}

	public final void execute() {
		// execute() takes no parameters because the task's input type is Void.
		executeOnExecutor(executor);
	}

	@Override
	public final void onPostExecute(T result) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Called on the UI thread after the dialog is dismissed.
		onFinish(result);
	}

	@Override
	public final void onPreExecute() {
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	public abstract void onFinish(T result);

}
