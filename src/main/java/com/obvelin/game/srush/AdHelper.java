package com.obvelin.game.srush;

/**
 * Stand-in for the house-ad service, which is not rebuilt here: it answers from the settings
 * below instead of asking the service which game to promote.
 */
final class AdHelper {

	/**
	 * Store id of the promoted game.
	 */
	static String showGameId = "com.obvelin.game.srush";

	/**
	 * The publisher's id and its name in the store.
	 */
	static String publisherId = "obvelin";
	static String publisherName = "Obvelin";

	private AdHelper() {
	}

	static String getShowGameId() {

		return showGameId;
	}

	static String getDownloadUrl() {

		return "market://details?id=" + showGameId;
	}

	static String getMoreGamesUrl() {

		// The search goes by the publisher's name, not its id.
		return "market://search?q=pub:" + publisherName;
	}

	/**
	 * The publisher's id, or "" when none is set.
	 */
	static String fetchPlayerId() {

		// With a null id this returns "", so concatenating it never yields "null".
		return publisherId == null ? "" : publisherId;
	}
}
