/*
 * Holds one shared client, created by the first init() call; later init() calls keep the existing
 * one.
 */
package com.scoreloop.android.coreui;

import android.content.Context;

import com.scoreloop.client.android.core.b.o;

public abstract class ScoreloopManager {

	static com.scoreloop.client.android.core.b.j client;

	/**
	 * Throws IllegalStateException until init() has run.
	 */
	public static void a() {
		if (client == null) {
			throw new IllegalStateException(
					"client object is null. has ScoreloopManager.init() been called?");
		}
		client.a(new o(0, 1));
	}

	public static void init(Context context, String username, String password) {

		if (client == null) {
			client = new com.scoreloop.client.android.core.b.j(context, username, password);
		}

	}
}
