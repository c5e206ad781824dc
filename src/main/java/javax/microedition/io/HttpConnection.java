/*
 * Adds HTTP to ContentConnection: the request method and request properties are set through the
 * setters, and the status code, message and header fields are read through the getters. As in
 * MIDP, the setters belong before the response is read.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * An HTTP connection, as Connector.open returns for http and https URLs.
 */
public interface HttpConnection extends ContentConnection {
	/**
	 * The method names that setRequestMethod takes.
	 */
	public final static String HEAD = "HEAD";
	public final static String GET = "GET";
	public final static String POST = "POST";

	/**
	 * The status code of a successful response, to compare with getResponseCode.
	 */
	public final static int HTTP_OK = 200;

	public long getDate() throws IOException;

	public long getExpiration() throws IOException;

	public String getFile();

	public String getHeaderField(String name) throws IOException;

	/**
	 * Fields by position: getHeaderFieldKey(n) names the field whose value this gives.
	 */
	public String getHeaderField(int n) throws IOException;

	public long getHeaderFieldDate(String name, long def) throws IOException;

	public int getHeaderFieldInt(String name, int def) throws IOException;

	public String getHeaderFieldKey(int n) throws IOException;

	public String getHost();

	public long getLastModified() throws IOException;

	public int getPort();

	public String getProtocol();

	public String getQuery();

	public String getRef();

	public String getRequestMethod();

	public String getRequestProperty(String key);

	public int getResponseCode() throws IOException;

	public String getResponseMessage() throws IOException;

	public String getURL();

	public void setRequestMethod(String method) throws IOException;

	public void setRequestProperty(String key, String value) throws IOException;
}
