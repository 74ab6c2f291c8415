package wt.security;

import java.io.File;

/** The client's checks on its local files. */
public class FileAccess {
	private static final FileAccess fileAccess = new FileAccess();

	public static FileAccess getFileAccess() {
		return fileAccess;
	}

	public boolean isDirectory(File file) {
		return file.isDirectory();
	}
}
