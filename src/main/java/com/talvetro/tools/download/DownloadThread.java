/*
 * Downloads a URL on a background thread into external storage, or the app's files directory if
 * storage is not mounted, resuming from a ".tmp" partial file with an HTTP Range header, and
 * reports progress in a notification. run picks the folder and free space, then downFile streams
 * the body and posts codes to mHandler: 0 start, 1 progress, 2 done, -1 cancelled. The handler
 * updates the notification, renames the finished file and offers the installer. Tapping the
 * notification broadcasts an action equal to the notify id, which the registered receiver turns
 * into cancelDownload. Subclasses override onSuccess, onCancel and onFail(String).
 */
package com.talvetro.tools.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talvetro.gamecenter.ad.AdSupport;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.utils.DGCUtils;
import com.talvetro.gamecenter.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class DownloadThread extends Thread {

	private final static String TAG = "DownloadThread";

	/**
	 * Failure codes that onFail(int) maps to message strings.
	 */
	final static int FILE_CAN_NOT_CREATE = 0x01;
	final static int NET_ERROR = 0x02;
	final static int NOT_ENOUGH_SPACE = 0x03;
	/**
	 * Counts the resume offset too, so it can be compared directly with mFileSize, which is
	 * content length plus that offset.
	 */
	private int mDownLoadedSize;
	private int mFileSize;

	private Context mContext;
	private String mDownLoadUrl;
	private String mFileName;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private int mNotifyId;
	private boolean mForceToInstall;

	private String mSavePath;
	private File mFile;
	private long mAvailableSpace;
	private BroadcastReceiver mBroadcastReceiver;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * this code runs there and not on the download thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:
					onCancel();
					mContext.unregisterReceiver(mBroadcastReceiver);
					break;
				case 0:
					autoNotify(0);
					break;
				case 1:
					if (-1 != mFileSize) {
						// The long cast keeps the product from overflowing int on large files; for
						// example 300000 of 1200000 bytes gives 25.
						int result = (int) ((long) mDownLoadedSize * 100 / mFileSize);
						autoNotify(result);
					}
					break;
				case 2:
					autoNotify(100);
					mContext.unregisterReceiver(mBroadcastReceiver);
					String abPath = mFile.getAbsolutePath();
					// Every ".tmp" in the path is removed, so "a.apk.tmp" becomes "a.apk" before
					// the install intent is built.
					boolean isTmpFile = abPath.contains(".tmp");
					if (isTmpFile) {
						File renameFile = new File(abPath.replace(".tmp", ""));
						mFile.renameTo(renameFile);
						mFile = renameFile;
					}
					forwordInstallIntent();
					// With forced install the installer is also started directly;
					// FLAG_ACTIVITY_NEW_TASK is needed because the Context may not be an activity.
					if (mForceToInstall) {
						Uri uri = Uri.fromFile(mFile);
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(installIntent);
					}
					onSuccess();
					break;
				default:
					break;
				}

			}
			super.handleMessage(msg);
		}
	};
	private boolean mStop = false;

	public DownloadThread(Context context, String url, String fileName) {

		mContext = context;
		mDownLoadUrl = url;
		mFileName = fileName;
		// The same URL always gives the same id, so a repeat download reuses its notification and
		// broadcast action.
		mNotifyId = Math.abs(url.hashCode());
		LogUtil.e(TAG, "mNotifyId:" + mNotifyId);
		initNotifyView();
	}

	public void initNotifyView() {
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears a notification left by an earlier download of the same URL.
		mNotificationManager.cancel(mNotifyId);
		mNotification = new Notification();
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.icon = android.R.drawable.stat_sys_download;

		mNotification.contentIntent = generateIntent();

		IntentFilter filter = new IntentFilter();
		// Matches the action of generateIntent, so tapping the in-progress notification cancels
		// the download.
		filter.addAction(String.valueOf(mNotifyId));
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				cancelDownload();
			}

		};
		mContext.registerReceiver(mBroadcastReceiver, filter);
	}

	private PendingIntent generateIntent() {
		Intent i = new Intent(String.valueOf(mNotifyId));
		return PendingIntent.getBroadcast(mContext, 0, i,
				PendingIntent.FLAG_ONE_SHOT);
	}

	private void autoNotify(int progress) {

		// 0 shows the start text, 100 or more the completion text, anything else a percentage such
		// as "name25%".
		if (progress == 0) {
			mNotification.tickerText = mFileName + StringConstant.DOWNLOAD_BEGIN;
			mNotification.setLatestEventInfo(mContext, mFileName,
					StringConstant.DOWNLOAD_BEGIN, generateIntent());
		} else if (100 <= progress) {
			mNotification.tickerText = mFileName
					+ StringConstant.DOWNLOAD_COMPLETE;
			mNotification.setLatestEventInfo(mContext, mFileName,
					StringConstant.DOWNLOAD_COMPLETE_AND_INSTALL,
					generateIntent());
		} else {
			mNotification.tickerText = mFileName + progress + "%";
			mNotification.setLatestEventInfo(mContext, mFileName,
					StringConstant.DOWNLOAD_HAS_COMPLETE_HOW + progress + "%"
							+ StringConstant.DOWNLOAD_CLICK_CANCEL,
					generateIntent());
		}
		mNotificationManager.notify(mNotifyId, mNotification);
	}

	private void forwordInstallIntent() {
		Uri uri = Uri.fromFile(mFile);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0,
				installIntent, 0);
		// Turns the ongoing notification into a dismissable one whose tap opens the installer
		// instead of cancelling.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.icon = android.R.drawable.stat_sys_download_done;
		mNotification.tickerText = mFileName + StringConstant.DOWNLOAD_COMPLETE;
		mNotification.setLatestEventInfo(mContext, mFileName,
				StringConstant.DOWNLOAD_COMPLETE_AND_INSTALL, pIntent);
		mNotificationManager.notify(mNotifyId, mNotification);
	}

	private void notifyDownloadFail(String cause) {
		mNotificationManager.cancel(mNotifyId);
	}

	protected void onFail(String msg) {
	}

	/**
	 * Codes without a mapping leave cause null, which skips removing the notification but still
	 * posts onFail(null) to the handler thread.
	 */
	private void onFail(int causeId) {
		String cause = null;
		switch (causeId) {
		case FILE_CAN_NOT_CREATE:
			cause = StringConstant.CREATE_FILE_FAIL;
			break;
		case NET_ERROR:
			cause = StringConstant.NETWORK_ERROR;
			break;
		case NOT_ENOUGH_SPACE:
			cause = StringConstant.SDCARD_NOT_ENOUGH_SPACE;
			break;
		default:
			break;
		}
		if (cause != null) {
			notifyDownloadFail(cause);
		}
		final String errorMsg = cause;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onFail(errorMsg);
			}
		});

	}

	public void setForceToInstall(boolean forceToInstall) {
		this.mForceToInstall = forceToInstall;
	}

	public void onSuccess() {
	}

	public void onCancel() {
	}

	public void run() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The target folder is created if needed; failing that cancels and reports
			// FILE_CAN_NOT_CREATE.
			mSavePath = AdSupport.AD_PATH;
			File newPath = new File(mSavePath);
			if (!newPath.exists()) {
				boolean isCreate = newPath.mkdirs();
				if (!isCreate) {
					cancelDownload();
					onFail(FILE_CAN_NOT_CREATE);
					return;
				}
			}
			mAvailableSpace = DGCUtils.getSDCardAvailable();
		} else {
			mSavePath = mContext.getFilesDir().getPath() + "/";
			mAvailableSpace = DGCUtils.getSystemAvailable();
		}
		// Any exception from downFile, including file errors, is reported as NET_ERROR.
		try {
			downFile(mDownLoadUrl, mSavePath);
		} catch (Exception e) {
			cancelDownload();
			onFail(NET_ERROR);
			e.printStackTrace();
		}
	}

	protected File getFile() {
		return mFile;
	}

	private void downFile(final String url, final String path)
			throws IOException, FileNotFoundException {
		LogUtil.e(TAG, "url:" + url);
		// The last URL segment, URL-encoded, is the file name; above 255 characters only the part
		// from index 200 is kept, so 300 characters leave 100.
		String filename = url.substring(url.lastIndexOf("/") + 1);

		filename = URLEncoder.encode(filename);

		if (filename != null && filename.length() > 255) {
			filename = filename.substring(200);
		}
		File file = new File(path + filename);
		mFile = file;
		// A non-empty final file counts as already downloaded and goes straight to the done
		// message without connecting.
		if (file.exists() && file.length() > 0) {
			mHandler.sendEmptyMessage(2);
		} else {
			InputStream is;
			int startLen = 0;
			File tempFile = new File(path + filename + ".tmp");
			mFile = tempFile;
			boolean isBreakPoint = false;
			// The partial file's length becomes the offset; a new empty file is created otherwise.
			if (tempFile.exists()) {
				isBreakPoint = true;
				startLen = (int) tempFile.length();
				LogUtil.e(TAG, "fileName:" +filename+" exist" + " startLen:" +startLen);
			}else {
				tempFile.createNewFile();
			}
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.setConnectTimeout(20000);
			// The Range header is sent only when there are bytes to resume from.
			if (startLen != -1 && startLen != 0) {
				conn.addRequestProperty("Range", "bytes=" + startLen + "-");
			}
			conn.connect();
			// If the server answers without 206 Partial Content, the range was ignored, so the
			// download restarts from zero and overwrites the partial file.
			if (isBreakPoint && conn instanceof HttpURLConnection
					&& ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				isBreakPoint = false;
				startLen = 0;
			}
			is = conn.getInputStream();
			long content_len = conn.getContentLength();
			// Unknown or zero length cancels quietly without onFail; otherwise the full size,
			// remaining bytes plus offset, must fit in free space.
			if (content_len != -1 && content_len != 0) {
				mFileSize = conn.getContentLength() + startLen;
				if (mAvailableSpace < mFileSize) {
					try {
						is.close();
					} catch (IOException e) {
					}
					cancelDownload();
					onFail(NOT_ENOUGH_SPACE);
					return;
				}
			}else {
				cancelDownload();
				return;
			}

			if (is != null) {
				FileOutputStream fos;
				// Resuming appends to the partial file; a fresh start truncates it.
				if (isBreakPoint) {
					fos = new FileOutputStream(mFile, true);
				}else {
					fos = new FileOutputStream(mFile);

				}
				byte[] buf = new byte[4096];
				// 设置开始时已下载的文件大小
				if (isBreakPoint) {
					mDownLoadedSize = startLen;
				}
				// 发送开始下载的通知
				mHandler.sendEmptyMessage(0);

				int numread;
				int bytesSinceProgress = 0;
				try {
					do {
						numread = is.read(buf);
						if (-1 == numread) {
							break;
						}
						fos.write(buf, 0, numread);
						mDownLoadedSize += numread;
						bytesSinceProgress += numread;
						// Progress is posted only after more than 128 KiB, limiting notification
						// updates; a stop seen here leaves the loop at once.
						if (bytesSinceProgress > 128 * 1024) {
							if (!mStop) {
								mHandler.sendEmptyMessage(1);
							} else {
								break;
							}
							bytesSinceProgress = 0;
						}
					} while (!mStop);
					// Done is signalled only when the byte count equals the expected size, so a
					// cancel or short stream leaves the ".tmp" file for a later resume.
					if (mFileSize == mDownLoadedSize) {
						mHandler.sendEmptyMessage(2);
					}
				} finally {
					try {
						is.close();
					} catch (IOException e) {
					}
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			} else {
				onFail(NET_ERROR);
			}
		}

	}

	/**
	 * Sets the flag the read loop checks, drops pending handler messages so stale progress cannot
	 * redraw the removed notification, then posts -1, which calls onCancel and unregisters the
	 * receiver.
	 */
	public void cancelDownload() {
		mStop = true;
		mHandler.removeCallbacksAndMessages(null);
		LogUtil.e(TAG, "cancel download id: " + mNotifyId);
		if (mNotificationManager != null) {
			mNotificationManager.cancel(mNotifyId);
		}
		mHandler.sendEmptyMessage(-1);
	}
}
