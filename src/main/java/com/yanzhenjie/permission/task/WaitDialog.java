/*
 * Defines the modal wait dialog that TaskExecutor shows while a task runs; its theme and content
 * view are fixed and it adds no behaviour.
 */
package com.yanzhenjie.permission.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.brarotra.juejinren.R;

public class WaitDialog extends AppCompatDialog {

	/**
	 * Creates the wait dialog with its own theme and layout.
	 *
	 * @param context the context in which the dialog should run
	 */
	public WaitDialog(@NonNull Context context) {
		super(context,R.style.Permission_Theme_Dialog_Wait);
		// The layout is set in the constructor, so every instance shows the same wait view.
		setContentView(R.layout.permission_dialog_wait);
	}
}
