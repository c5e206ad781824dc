package javax.microedition.io;

import java.io.IOException;

/**
 * Thrown when the target of a connection or a platform request cannot be found or opened.
 */
public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException() {
		super();
	}
}
