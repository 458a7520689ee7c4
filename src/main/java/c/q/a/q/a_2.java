package c.q.a.q;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class a_2<T> extends AsyncTask<Void, Void, T> {

	// all tasks run one after another on a single background thread
	private static Executor b = Executors.newSingleThreadExecutor();

	private Dialog a;

	public a_2(Context context) {
		super();
		a = new b_2(context);
		// Not cancelable, so the wait dialog stays up until onPostExecute dismisses it.
		a.setCancelable(false);
	}

	public final void a() {
		executeOnExecutor(b, new Void[0]);
	}

	@Override
	public final void onPostExecute(T result) {
		if (a.isShowing()) {
			a.dismiss();
		}
		// Called on the UI thread after the dialog is dismissed.
		b(result);
	}

	@Override
	public final void onPreExecute() {
		if(!a.isShowing()){
			a.show();
		}
	}

	public abstract void b(T result);

}
