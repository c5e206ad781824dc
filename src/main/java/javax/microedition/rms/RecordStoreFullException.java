package javax.microedition.rms;

/**
 * Thrown when a record cannot be stored for lack of space.
 */
public class RecordStoreFullException extends RecordStoreException {
	public RecordStoreFullException(String message) {
		super(message);
	}
}
