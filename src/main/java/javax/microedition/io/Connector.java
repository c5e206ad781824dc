package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Connector {
	
	/**
	 * The file or record store or communications stream can be read from.
	 */
	public final static int READ = 1;
	
	/**
	 * The file or record store or communications stream can be written to.
	 */
	public final static int WRITE = 2;
	
	/**
	 * The file or record store or communications stream can be both read from
	 * and written to.
	 */
	public final static int READ_WRITE = (READ | WRITE);
	
	private static String SMS_CONNECTION_PREFIX = "sms://";
	
	/**
	 * Creates and opens a connection with READ_WRITE access.
	 * 
	 * @param name
	 *            URI identifying the target of the connection.
	 */
	public static Connection open(String name) throws IOException {		
		return open(name, READ_WRITE);
	}
	
	/**
	 * Creates and opens a connection with the specified access mode.
	 * 
	 * @param name
	 *            the URI for the requested connection
	 * @param mode
	 *            the access mode
	 */
	public static Connection open(String name, 
								  int mode)
			throws IOException {
		Connection result = null;
		
		boolean throwInvalidArg = true;
		
		switch (mode) {
		case READ:
		case WRITE:
		case READ_WRITE:
			throwInvalidArg = false;
			break;
		}
		
		if (null == name || throwInvalidArg)
			throw new IllegalArgumentException();
		
		URL url;
		URLConnection urlConnection;
		
		if (name.startsWith(SMS_CONNECTION_PREFIX))
			result = null;
		else {
			try {
				url = new URL(name);
			} catch (MalformedURLException e) {
				throw new ConnectionNotFoundException();
			}
			
			urlConnection = url.openConnection();
			
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(mode == READ || mode == READ_WRITE);
			urlConnection.setDoOutput((mode == WRITE || mode == READ_WRITE)
					&& !(urlConnection instanceof HttpURLConnection));
			
			if (urlConnection instanceof HttpURLConnection)
				result = new AndroidHttpConnection((HttpURLConnection) urlConnection);
			else if (urlConnection instanceof URLConnection)
				result = new AndroidStreamConnection(urlConnection);
		}
		
		return result;
	}
	
	/**
	 * Creates and opens a connection with the specified access mode; the
	 * timeouts flag is ignored.
	 * 
	 * @param name
	 *            the URL for the connection.
	 * @param mode
	 *            the access mode.
	 */
	public static Connection open(String name, 
								  int mode, 
								  boolean timeouts)
			throws IOException {
		return open(name, mode);
	}
	
	/**
	 * Open and return a data input stream for a connection.
	 */
	public static DataInputStream openDataInputStream(String name)
			throws IOException {
		DataInputStream result = null;
		
		Connection conn = open(name);
		
		if (null != conn && conn instanceof InputConnection)
			result = ((InputConnection) conn).openDataInputStream();
		
		return result;
	}
	
	/**
	 * Open and return a data output stream for a connection.
	 */
	public static DataOutputStream openDataOutputStream(String name)
			throws IOException {
		DataOutputStream result = null;
		
		Connection conn = open(name);
		
		if (null != conn && conn instanceof OutputConnection)
			result = ((OutputConnection) conn).openDataOutputStream();
		
		return result;
	}
	
	/**
	 * Open and return an input stream for a connection.
	 */
	public static InputStream openInputStream(String name)
			throws IOException {
		InputStream result = null;
		
		Connection conn = open(name);
		
		if (null != conn && conn instanceof InputConnection)
			result = ((InputConnection) conn).openInputStream();
		
		return result;
	}
	
	/**
	 * Open and return an output stream for a connection.
	 */
	public static OutputStream openOutputStream(String name)
			throws IOException {
		OutputStream result = null;
		
		Connection conn = open(name);
		
		if (null != conn && conn instanceof OutputConnection)
			result = ((OutputConnection) conn).openOutputStream();
		
		return result;
	}
	
	private static class AndroidStreamConnection implements StreamConnection {
		protected URLConnection urlConnection = null;
		
		protected AndroidStreamConnection(URLConnection conn) {
			urlConnection = conn;
		}
		
		public void close() throws IOException {
			// nothing to close;
		}
		
		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream( this.openInputStream() );
		}
		
		public InputStream openInputStream() throws IOException {
			return urlConnection.getInputStream();
		}
		
		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream( this.openOutputStream());
		}
		
		public OutputStream openOutputStream() throws IOException {
			if (urlConnection instanceof HttpURLConnection)
				urlConnection.setDoOutput(true);
			return urlConnection.getOutputStream();
		}
	}
	
	private static class AndroidContentConnection extends
			AndroidStreamConnection implements ContentConnection {
		protected AndroidContentConnection(URLConnection conn) {
			super(conn);
		}
		
		public String getEncoding() {
			return urlConnection.getContentEncoding();
		}
		public long getLength() {
			return (long) (urlConnection.getContentLength());
		}
		
		public String getType() {
			return urlConnection.getContentType();
		}
	}
	
	private static class AndroidHttpConnection extends
			AndroidContentConnection implements HttpConnection {
		protected HttpURLConnection httpURLConnection = null;
		
		protected AndroidHttpConnection(HttpURLConnection conn) {
			super(conn);
			
			httpURLConnection = conn;
		}
		
		/**
		 * Get the value of the date header field.
		 * 
		 * @return the content of the date header field, represented during this
		 *         method call in milliseconds since midnight January 1, 1970
		 *         GMT
		 */
		public long getDate() throws IOException {
			return httpURLConnection.getDate();
		}
		
		/**
		 * Get the value of the expires header field.
		 * 
		 * @return the value of the expires header field, represented during this
		 *         method call in milliseconds since midnight January 1, 1970
		 *         GMT
		 */
		public long getExpiration() throws IOException {
			return httpURLConnection.getExpiration();
		}
		
		/**
		 * Get the file of the URL for this connection
		 * 
		 * @return the file
		 */
		public String getFile() {
			return httpURLConnection.getURL().getFile();
		}
		
		/**
		 * Get header field by name
		 * 
		 * @return the value of field
		 */
		public String getHeaderField(String name) throws IOException {
			return httpURLConnection.getHeaderField(name);
		}
		
		/**
		 * Get header field by number. Returns the value for the n<sup>th</sup>
		 * header field. It returns null if there are fewer than n+1 fields.
		 * 
		 * @return the value of the field
		 */
		public String getHeaderField(int n) throws IOException {
			return httpURLConnection.getHeaderField(n);
		}
		
		/**
		 * Get the value of the header field that corresponds to the specified
		 * key, parsed as a date, or the defaultValue if there is no such field.
		 * 
		 * @return the value of the specified key
		 */
		public long getHeaderFieldDate(String name, 
									   long def) throws IOException {
			return httpURLConnection.getHeaderFieldDate(name, def);
		}
		
		/**
		 * Get the value of the header field that corresponds to the specified
		 * key, or the defaultValue if there is no such field. This method can
		 * be used to extract the Content-Length in the HTTP header.
		 * 
		 * @return the value of the specified key
		 */
		public int getHeaderFieldInt(String name, int def) throws IOException {
			return httpURLConnection.getHeaderFieldInt(name, def);
		}
		
		/**
		 * Get the key of the nth header field.
		 * 
		 * @return the key
		 */
		public String getHeaderFieldKey(int n) throws IOException {
			return httpURLConnection.getHeaderFieldKey(n);
		}
		
		/**
		 * Get the host of the URL for this connection
		 * 
		 * @return the host
		 */
		public String getHost() {
			return httpURLConnection.getURL().getHost();
		}
		
		/**
		 * Get the value of the last modified header field.
		 * 
		 * @return the content of the last modified header field, represented
		 *         during this method call in milliseconds since midnight
		 *         January 1, 1970 GMT
		 */
		public long getLastModified() throws IOException {
			return httpURLConnection.getLastModified();
		}
		
		/**
		 * Get the port of the URL for this connection
		 * 
		 * @return the port (may be -1 if no port is specifired)
		 */
		public int getPort() {
			return httpURLConnection.getURL().getPort();
		}
		
		/**
		 * Get the protocol of the URL for this connection
		 * 
		 * @return the protocol
		 */
		public String getProtocol() {
			return httpURLConnection.getURL().getProtocol();
		}
		
		/**
		 * Get the query part of the URL for this connection
		 * 
		 * @return the query
		 */
		public String getQuery() {
			return httpURLConnection.getURL().getQuery();
		}
		
		/**
		 * Get the ref part of the URL for this connection
		 * 
		 * @return the ref
		 */
		public String getRef() {
			return httpURLConnection.getURL().getRef();
		}
		
		/**
		 * Get the request method
		 * 
		 * @return the the HTTP method
		 */
		public String getRequestMethod() {
			return httpURLConnection.getRequestMethod();
		}
		
		/**
		 * Get the request property
		 * 
		 * @return the value of the property.
		 */
		public String getRequestProperty(String key) {
			return httpURLConnection.getRequestProperty(key);
		}
		
		/**
		 * Get response code. This operation is only valid on the client side.
		 * The response is obtained from the server.
		 * 
		 * @return the HTTP response code.
		 */
		public int getResponseCode() throws IOException {
			return httpURLConnection.getResponseCode();
		}
		
		/**
		 * Get response message. This operation is only valid on the client
		 * side. The response is obtained from the server.
		 * 
		 * @return the HTTP response message.
		 */
		public String getResponseMessage() throws IOException {
			return httpURLConnection.getResponseMessage();
		}
		
		/**
		 * Get the HTTP URL string which was used to open this connection.
		 * 
		 * @return the URL
		 */
		public String getURL() {
			return httpURLConnection.getURL().toString();
		}
		
		/**
		 * Close the connection.
		 */
		public void close() throws IOException {
			httpURLConnection.disconnect();
		}
		
		/**
		 * Set the request method.
		 * 
		 * @param method
		 *            the HTTP method
		 */
		public void setRequestMethod(String method) throws IOException {
			httpURLConnection.setRequestMethod(method);
		}
		
		/**
		 * Set a request property.
		 * 
		 * @param key
		 *            the property name
		 * @param value
		 *            the property value.
		 */
		public void setRequestProperty(String key, String value)
				throws IOException {
			httpURLConnection.setRequestProperty(key, value);
		}
	}
}
