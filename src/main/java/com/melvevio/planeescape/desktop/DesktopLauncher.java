package com.melvevio.planeescape.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvevio.planeescape.PlaneEscape;

/**
 * Desktop start: a 480x800 window running the game, with the printing stand-in for the platform's
 * services.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Plane Escape");
		config.setWindowedMode(480, 800);
		PrintingServices services = new PrintingServices();
		services.game = new PlaneEscape(services);
		new Lwjgl3Application(services.game, config);
	}
}
