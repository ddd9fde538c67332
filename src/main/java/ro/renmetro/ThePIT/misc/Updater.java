package ro.renmetro.ThePIT.misc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import ro.renmetro.ThePIT.Main;

/**
 * Asks the update address (Update-URL in config.yml, with the resource id appended) for the
 * latest version, which it answers as plain text.
 */
public class Updater {

	private Main plugin;
	private int resourceId;
	private String latestVersion;

	public Updater(Main plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * True when the answered version differs from the plugin's own. Throws when the address
	 * cannot be reached.
	 */
	public boolean checkForUpdates() throws Exception {
		URL url = new URL(plugin.getCfg().getConfig().getString("Update-URL") + resourceId);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
			latestVersion = reader.readLine().trim();
		}
		return !plugin.getDescription().getVersion().equals(latestVersion);
	}

	public String getLatestVersion() {
		return latestVersion;
	}
}
