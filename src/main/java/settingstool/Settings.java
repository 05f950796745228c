package settingstool;

// The settings in Settings.ini; each constant's name is its key in the file.
public enum Settings {
	nightmode, timeout
}
