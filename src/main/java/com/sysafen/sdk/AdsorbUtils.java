/*
 * Helpers for an ad flow: a check that a class can be loaded by name, and a prompt before a
 * rewarded video. The prompt calls onButton when the user accepts, and calls onCancel on the
 * cancel button or when the dialog is dismissed, so onCancel may run from either path.
 */
package com.sysafen.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AdsorbUtils {
	public static boolean doesClassExist(String className) {
		try {
			// Class.forName also initialises the class, so its static initialisers run here; only
			// ClassNotFoundException maps to false.
			Class.forName(className);
			return true;
		}
		catch(ClassNotFoundException e) {
			return false;
		}
	}
	
	// asks the user whether to watch a rewarded video; when the game draws its own GUI, the game already asked
	public static void showRewardedAdDialog(final Activity ctx, final String title, final String desc, final String button,
			final Runnable onButton, final Runnable onCancel, boolean useGameGUI) {
		if (useGameGUI) {
			onButton.run();
			return;
		}
		
		// The dialog is built on the UI thread, so callers may be on any thread; with the game
		// GUI, onButton instead runs at once on the caller's thread.
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(ctx)
					.setTitle(title)
					.setMessage(desc)
					.setPositiveButton(button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onButton.run();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onCancel.run();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							onCancel.run();
						}
					})
					.show();
			}
		});
	}
}
