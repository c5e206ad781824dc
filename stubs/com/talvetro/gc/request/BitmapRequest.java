// Stand-in for the game-center SDK's image loader: fetches the picture at a URL and puts it in the view.
package com.talvetro.gc.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapRequest {

	public static void fillImageView(final String url, final ImageView view) {
		view.setTag(url);
		if (url == null || url.length() == 0)
			return;
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					view.post(new Runnable() {
						public void run() {
							// the list may have reused the view for another product meanwhile
							if (bitmap != null && url.equals(view.getTag()))
								view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
