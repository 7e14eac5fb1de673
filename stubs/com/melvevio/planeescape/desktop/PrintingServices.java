package com.melvevio.planeescape.desktop;

import java.lang.reflect.Field;

import com.melvevio.planeescape.Callback;
import com.melvevio.planeescape.PlaneEscape;

/**
 * Stand-in for the platform's ad, leaderboard, store and analytics services: it prints each
 * message by its constant's name, each event and each screen. A shown banner takes BANNER_HEIGHT
 * off the top of the level until it is hidden.
 */
public class PrintingServices implements Callback {

	static final float BANNER_HEIGHT = 50;

	PlaneEscape game;

	@Override
	public void sendMessage(int message) {
		String name = String.valueOf(message);
		for (Field field : PlaneEscape.class.getFields()) {
			try {
				if (field.getType() == int.class && field.getInt(null) == message) {
					name = field.getName();
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		System.out.println("services: message " + name);
		if (message == PlaneEscape.SHOW_BANNER) {
			game.setLevelTopPadding(BANNER_HEIGHT);
		} else if (message == PlaneEscape.HIDE_BANNER) {
			game.setLevelTopPadding(0);
		}
	}

	@Override
	public void trackEvent(String label) {
		System.out.println("services: event " + label);
	}

	@Override
	public void trackScreen(String name) {
		System.out.println("services: screen " + name);
	}
}
