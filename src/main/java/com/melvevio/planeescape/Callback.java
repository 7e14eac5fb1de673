package com.melvevio.planeescape;

/**
 * Handed in by the launcher: the platform's ad, leaderboard, store and analytics services.
 */
public interface Callback {

	void sendMessage(int message);

	void trackEvent(String label);

	void trackScreen(String name);
}
