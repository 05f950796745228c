/*
 * JUnit tests drive the settings tool through its file on disk: a missing file gets the defaults
 * (timeout 5000, nightmode 1), and an existing file's text is left as is, with defaults filling
 * absent keys. setValue must reach the file, so a fresh tool reads it back. The last test checks
 * the caller-line helper.
 */
package settingstool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

import tool.LoggingTool;

// Tests run in target/app, so the settings file is target/data/Settings.ini.
public class SettingsToolTest {

	private final Path file = Paths.get("../data/Settings.ini");

	/**
	 * Each test starts with no file, so the constructor's creation path runs unless a test writes
	 * the file first.
	 */
	@Before
	public void removeFile() throws IOException {
		Files.deleteIfExists(file);
	}

	@Test
	public void newToolWritesDefaults() {
		SettingsTool tool = new SettingsTool();
		assertTrue(Files.exists(file));
		assertEquals("5000", tool.getValue(Settings.timeout));
		assertEquals("1", tool.getValue(Settings.nightmode));
	}

	@Test
	public void existingFileIsKeptAndDefaultsFillGaps() throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, "# own\ntimeout = 42\n");
		SettingsTool tool = new SettingsTool();
		assertEquals("# own\ntimeout = 42\n", Files.readString(file));
		assertEquals("42", tool.getValue(Settings.timeout));
		assertEquals("1", tool.getValue(Settings.nightmode));
		Files.delete(file);
		// With the file deleted, the test expects the default timeout, not the file's 42.
		assertEquals("5000", tool.getValue(Settings.timeout));
	}

	@Test
	public void writeFileRestoresDefaults() throws IOException {
		SettingsTool tool = new SettingsTool();
		// The file now holds non-default values, and writeFile is expected to put the defaults
		// back.
		Files.writeString(file, "nightmode = 0\ntimeout = 42\n");
		tool.writeFile();
		assertEquals("5000", tool.getValue(Settings.timeout));
		assertEquals("1", tool.getValue(Settings.nightmode));
	}

	@Test
	public void setValueStoresInFile() throws IOException {
		SettingsTool tool = new SettingsTool();
		tool.setValue(Settings.timeout, "3000");
		assertEquals("3000", tool.getValue(Settings.timeout));
		assertEquals("1", tool.getValue(Settings.nightmode));
		assertTrue(Files.readString(file).contains("# General Settings:"));
		assertEquals("3000", new SettingsTool().getValue(Settings.timeout));

		// Removing the timeout line means setValue must store a key the file no longer has.
		Files.writeString(file, Files.readString(file).replace("timeout = 3000", ""));
		tool.setValue(Settings.timeout, "7");
		assertEquals("7", tool.getValue(Settings.timeout));
	}

	@Test
	public void lineNumberIsTheCallersLine() {
		// Both calls sit on one source line: index 0 is this frame, and getLineNumber reads index
		// 1, its caller, so the numbers match.
		assertEquals(new Throwable().getStackTrace()[0].getLineNumber(), LoggingTool.getLineNumber());
	}
}
