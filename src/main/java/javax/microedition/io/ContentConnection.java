package javax.microedition.io;

/**
 * A stream connection whose content has a type, an encoding and a length.
 */
public interface ContentConnection extends StreamConnection {
	public String getType();

	public String getEncoding();

	/**
	 * @return the content length, or -1 if it is not known
	 */
	public long getLength();
}
