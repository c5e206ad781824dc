package javax.microedition.rms;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.AppCtrl;

/**
 * A named list of records, kept in the app's private files as "rms_" + name, so what is stored
 * is there at the next start. Record ids start at 1 and follow the order of addRecord. Every
 * change is written at once.
 */
public class RecordStore {

	private final File file;
	private final Vector records = new Vector();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File getFile(String name) {
		return new File(AppCtrl.context.getFilesDir(), "rms_" + name);
	}

	/**
	 * Reads the store back from its file. A store that does not exist is created when
	 * createIfNecessary is set, otherwise this throws.
	 */
	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		RecordStore rs = new RecordStore(getFile(name));
		if (!rs.file.exists()) {
			if (!createIfNecessary) {
				throw new RecordStoreException("record store not found: " + name);
			}
			rs.write();
			return rs;
		}
		try {
			DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(rs.file)));
			try {
				int count = dis.readInt();
				for (int i = 0; i < count; i++) {
					byte[] data = new byte[dis.readInt()];
					dis.readFully(data);
					rs.records.addElement(data);
				}
			} finally {
				dis.close();
			}
		} catch (IOException exc) {
			throw new RecordStoreException(exc.toString());
		}
		return rs;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		if (!getFile(name).delete()) {
			throw new RecordStoreException("record store not found: " + name);
		}
	}

	/**
	 * @return the id of the new record
	 */
	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		records.addElement(record);
		try {
			write();
		} catch (RecordStoreException exc) {
			records.removeElementAt(records.size() - 1);
			throw exc;
		}
		return records.size();
	}

	/**
	 * Replaces the record's data; a failed write leaves the record as it was.
	 */
	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record id: " + recordId);
		}
		byte[] record = new byte[numBytes];
		System.arraycopy(newData, offset, record, 0, numBytes);
		Object old = records.elementAt(recordId - 1);
		records.setElementAt(record, recordId - 1);
		try {
			write();
		} catch (RecordStoreException exc) {
			records.setElementAt(old, recordId - 1);
			throw exc;
		}
	}

	/**
	 * @return a copy of the record's data
	 */
	public byte[] getRecord(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record id: " + recordId);
		}
		return ((byte[]) records.elementAt(recordId - 1)).clone();
	}

	public int getNumRecords() {
		return records.size();
	}

	/**
	 * Nothing is left to write: every change reached the file when it was made.
	 */
	public void closeRecordStore() throws RecordStoreException {
	}

	/**
	 * A failed write is reported as a full store, lack of space being what stops the app writing
	 * its own files.
	 */
	private void write() throws RecordStoreException {
		File tmp = new File(file.getParentFile(), "tmp_" + file.getName());
		try {
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
			try {
				dos.writeInt(records.size());
				for (int i = 0; i < records.size(); i++) {
					byte[] data = (byte[]) records.elementAt(i);
					dos.writeInt(data.length);
					dos.write(data);
				}
			} finally {
				dos.close();
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("cannot replace " + file);
			}
		} catch (IOException exc) {
			tmp.delete();
			throw new RecordStoreFullException(exc.toString());
		}
	}
}
