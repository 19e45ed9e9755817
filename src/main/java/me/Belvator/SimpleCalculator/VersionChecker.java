package me.Belvator.SimpleCalculator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Looks up the latest version of SimpleCalculator. The address of the update file is read from
 * the system property simplecalculator.versionurl.
 */
public class VersionChecker {

	/**
	 * The first line of the update file, trimmed, or null when no reply or an empty one is had.
	 * With no address set, or a malformed one, MalformedURLException is thrown.
	 */
	public String getLatestVersion() throws MalformedURLException {
		URL url = new URL(System.getProperty("simplecalculator.versionurl"));
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))){
			String line = reader.readLine();
			return line == null || line.trim().isEmpty() ? null : line.trim();
		} catch (IOException ioe) {
			// An unreachable address or an HTTP error status also gives null.
			return null;
		}
	}

	/** True only when latest is a strictly newer dotted version than installed, part by part. */
	public boolean compareVersion(String latest, String installed){
		String[] newer = latest.split("\\.");
		String[] older = installed.split("\\.");
		// A shorter version is padded with zeros, so 1.0 equals 1 and 1.0.1 beats 1.0.
		for (int i = 0; i < Math.max(newer.length, older.length); i++){
			// Parts compare as numbers, so 1.10 beats 1.9; a part that is not an integer throws
			// NumberFormatException.
			int a = i < newer.length ? Integer.parseInt(newer[i]) : 0;
			int b = i < older.length ? Integer.parseInt(older[i]) : 0;
			if (a != b){
				return a > b;
			}
		}
		return false;
	}
}
