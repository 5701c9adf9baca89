/*
 * Loads images off the UI thread on two pool threads. load shows the placeholder at once and tags
 * the view with the URL. A worker downloads, decodes and scales the image, then posts it to the
 * main thread, where it is set only if the tag still matches. release stops the pool.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Downloads images off the UI thread; each view shows its placeholder until its image is in. */
public class ImageLoader {

	private final Handler handler;
	/**
	 * Two threads with an unbounded queue: extra requests wait in line rather than being refused.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
		// Idle threads end, so a loader that is never released holds none.
		executor.allowCoreThreadTimeOut(true);
	}

	/** The image is scaled to size pixels wide. A view reused for another URL meanwhile keeps the newer one. */
	public void load(final String url, final ImageView imageView, int placeholder, final int size) {
		imageView.setImageResource(placeholder);
		// The tag marks which URL this view wants now. The check before setting the bitmap depends
		// on it.
		imageView.setTag(url);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap image = BitmapFactory.decodeStream(in);
					in.close();
					// The height keeps the aspect ratio, using integer division. Example: an
					// 800x600 image at size 200 becomes 200x150. Math.max keeps at least 1 pixel
					// for very wide images.
					final Bitmap scaled = Bitmap.createScaledBitmap(image, size, Math.max(1, size * image.getHeight() / image.getWidth()), true);
					handler.post(new Runnable() {

						@Override
						public void run() {
							// A view recycled for another URL has a new tag, so a late image for
							// the old URL is dropped.
							if(url.equals(imageView.getTag())) {
								imageView.setImageBitmap(scaled);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void release() {
		// shutdownNow interrupts running downloads and discards queued ones. Later load calls are
		// refused.
		executor.shutdownNow();
	}
}
