/*
 * Fetches the latest published version of a resource over HTTP and compares it with the running
 * version from the plug-in's description. checkUpdates stores the fetched text in newVersion, so
 * newVersion() returns null until a check has read a line. Any exception, such as a timeout, an
 * HTTP error status or an empty body, ends as FAIL instead of propagating.
 */
package me.dorbevio.dchealth;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.Plugin;

/**
 * Asks Spigot's legacy update API for the latest published version of a resource. The API's address is
 * the system property dchealth.spigotApi.
 */
public class Update {
	private final Plugin plugin;
	private final String resourceId;
	private String newVersion;

	public Update(Plugin plugin, String resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	public UpdateResults checkUpdates() {
		try {
			URL url = new URL(System.getProperty("dchealth.spigotApi", "https://api.spigotmc.org") + "/legacy/update.php?resource=" + resourceId);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
				newVersion = reader.readLine().trim();
			}
			return new UpdateResults(isNewer(newVersion, currentVersion()) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE);
		} catch (Exception e) {
			return new UpdateResults(UpdateResult.FAIL);
		}
	}

	public String newVersion() {
		return newVersion;
	}

	public String currentVersion() {
		return plugin.getDescription().getVersion();
	}

	// Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9.
	private static boolean isNewer(String published, String current) {
		String[] a = published.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A missing part counts as 0, so 1.0 and 1 compare equal and neither is newer.
			long x = i < a.length ? number(a[i]) : 0;
			long y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static long number(String part) {
		// Non-digits are dropped, so 2-beta reads as 2 and a part with no digits reads as 0. A
		// part with more digits than a long holds throws, and checkUpdates turns that into FAIL.
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	public enum UpdateResult {
		FAIL, NO_UPDATE, UPDATE_AVAILABLE
	}

	public static class UpdateResults {
		private final UpdateResult result;

		UpdateResults(UpdateResult result) {
			this.result = result;
		}

		public UpdateResult getResult() {
			return result;
		}
	}
}
