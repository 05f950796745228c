package tool;

public class LoggingTool {

	// The normal log: standard output.
	public static void log(Class<?> c, int line, String message) {
		System.out.println(c.getName() + ":" + line + ": " + message);
	}

	// The error log: standard error, beside the stack traces printed after it.
	public static void logError(Class<?> c, int line, String message) {
		System.err.println(c.getName() + ":" + line + ": " + message);
	}

	// The line number of the call to this method, in the caller's file.
	public static int getLineNumber() {
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
}
