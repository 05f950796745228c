/*
 * Keeps application settings in a plain-text Settings.ini of "key = value" lines, stored in a data
 * directory next to the working directory, or next to the part of the path before its last "app"
 * segment. The constructor loads the in-memory defaults and then writes them into a new file only
 * if none exists yet. getValue returns the trimmed text after "=" on the first non-comment line
 * that starts with the setting's name, or the default. setValue rewrites the whole file, replacing
 * that same line or appending one.
 */
package settingstool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import tool.LoggingTool;

public class SettingsTool {

	public static final String version = "0.8";

	private File settingsFile;

	/**
	 * Used both to fill a new file and as the fallback in getValue; a setting with no entry here
	 * makes getValue return null when its line is missing.
	 */
	private HashMap<Settings, String> defaultValues = new HashMap<Settings, String>();

	public SettingsTool() {
		LoggingTool.log(getClass(), LoggingTool.getLineNumber(), "Using SettingsTool-Version: " + version);
		// Must run before prepareFile, because a new file is filled by writeFile from
		// defaultValues; in the other order each value would be written as "null".
		setDefaultValues();
		prepareFile();
	}

	private void prepareFile() {
		LoggingTool.log(getClass(), LoggingTool.getLineNumber(), "Preparing the Settings File...");

		String path = Paths.get("").toAbsolutePath().toString();

		// Cuts at the last separator followed by "app", e.g. "/opt/x/app/bin" gives "/opt/x", so
		// the file becomes "/opt/x/data/Settings.ini".
		int index = path.lastIndexOf(File.separator + "app");
		if (index >= 0)
			path = path.substring(0, index);

		path = path.concat(File.separator + "data" + File.separator);

		File dir = new File(path);

		// Creates only the last directory; an existing directory returns false, which is ignored.
		dir.mkdir();

		settingsFile = new File(path + "Settings.ini");

		try {
			// The thrown exception steers the existing-file case into the catch below, which also
			// logs the same message if createNewFile itself throws.
			if (settingsFile.exists())
				// An existing file is left untouched
				throw new IOException();
			else {
				settingsFile.createNewFile();
				LoggingTool.log(getClass(), LoggingTool.getLineNumber(), "Writing Settings File...");
				writeFile();
			}
		} catch (IOException e) {
			LoggingTool.log(getClass(), LoggingTool.getLineNumber(),
					"Settings File already exists. No further Actions needed.");
		}
	}

	private void setDefaultValues() {
		defaultValues.put(Settings.nightmode, "1");
		defaultValues.put(Settings.timeout, "5000");
	}

	public void writeFile() {
		// FileWriter without append truncates, so this replaces the entire file content with the
		// defaults.
		try (BufferedWriter out = new BufferedWriter(new FileWriter(settingsFile))) {
			out.write("# ADVICE: ONLY EDIT THIS FILE FOLLOWING CERTIFIED OR PEER REVIEWED INSTRUCTIONS");
			out.newLine();
			out.write("# General Settings:");
			out.newLine();
			out.newLine();

			out.write("# nightmode: [0,1]; Should the Application use the Dark Design or not?");
			out.newLine();
			// Written as "key = value"; getValue trims the spaces around the value.
			out.write(Settings.nightmode + " = " + defaultValues.get(Settings.nightmode));
			out.newLine();
			out.newLine();
			
			out.write("# timeout: [Integer > 0]; The default value of timeout in ms. After this amount of time the Application will cancel trying to connect to the Server in multiple Tasks.");
			out.newLine();
			out.write(Settings.timeout + " = " + defaultValues.get(Settings.timeout));
			out.newLine();
			out.newLine();

			out.write("# Updater Settings:");
			out.newLine();
			out.newLine();
			
			out.write("# Launcher Settings:");
			out.newLine();
		} catch (IOException e) {
			LoggingTool.log(getClass(), LoggingTool.getLineNumber(),
					"Error while writing the Settings File! See Error Log for further Information!");
			LoggingTool.logError(getClass(), LoggingTool.getLineNumber(),
					"Error while writing the Settings File! See below for further Information.");
			e.printStackTrace();
			return;
		}

		LoggingTool.log(getClass(), LoggingTool.getLineNumber(), "Finished writing the Settings File");
	}

	public void setValue(Settings setting, String value) {
		LoggingTool.log(getClass(), LoggingTool.getLineNumber(),
				"Setting " + setting.toString() + " to: " + value);
		try {
			ArrayList<String> lines = new ArrayList<String>();
			boolean found = false;

			// All lines, comments and blanks included, are held in memory so the file can be
			// rewritten in full; if reading fails, nothing is written.
			try (BufferedReader in = new BufferedReader(new FileReader(settingsFile))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {

					// The line that getValue reads gets the new value; all others stay.
					if ((!found) && (!line.equals("")) && (!line.startsWith("#"))
							&& (line.startsWith(setting.toString()))) {
						// Only the first match is replaced, so a later duplicate line stays
						// unchanged and is still never read.
						line = setting + " = " + value;
						found = true;
					}
					lines.add(line);
				}
			}

			// A setting whose line was removed is appended at the end, e.g. "timeout = 3000".
			if (!found)
				lines.add(setting + " = " + value);

			try (BufferedWriter out = new BufferedWriter(new FileWriter(settingsFile))) {
				for (String line : lines) {
					out.write(line);
					out.newLine();
				}
			}
		} catch (IOException e) {
			LoggingTool.log(getClass(), LoggingTool.getLineNumber(),
					"Error while writing the Settings File! See Error Log for further Information!");
			LoggingTool.logError(getClass(), LoggingTool.getLineNumber(),
					"Error while writing the Settings File! See below for further Information.");
			e.printStackTrace();
		}
	}

	public String getValue(Settings setting) {

		try (BufferedReader in = new BufferedReader(new FileReader(settingsFile))) {

			for (String line = in.readLine(); line != null; line = in.readLine()) {

				if ((!line.equals("")) && (!line.startsWith("#"))
						&& (line.startsWith(setting.toString()))) {
					// Takes the text after the first "=": "timeout = 5000" gives " 5000", then
					// "5000"; a line without "=" has index -1, so the whole line is trimmed and
					// returned.
					String res = line.substring(line.indexOf("=") + 1);
					res = res.trim();
					LoggingTool.log(getClass(), LoggingTool.getLineNumber(),
							"Setting for " + setting.toString() + " is: " + res);
					return res;
				}
			}

			// Reached when no line matches; the file is not updated with the default.
			return defaultValues.get(setting);

		} catch (FileNotFoundException e) {
			LoggingTool.log(getClass(), LoggingTool.getLineNumber(),
					"Couldn't find the Settings File. Reverting back to the default value for "
							+ setting.toString());
			e.printStackTrace();
			return defaultValues.get(setting);
		} catch (IOException e) {
			LoggingTool.log(getClass(), LoggingTool.getLineNumber(),
					"Error while reading the Settings File. Reverting back to the default value for "
							+ setting.toString());
			e.printStackTrace();
			return defaultValues.get(setting);
		}

	}

}
