package com.velrelor.services;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velrelor.data.WallpaperItem;

/**
 * Client of the daily wallpaper service. The server's base URL is the default preferences key
 * "service_url" (ending in '/'); with it unset the service counts as unreachable. The server
 * holds "wallpapers/index.txt", one entry a line: date (yyyy-MM-dd), title, description and
 * picture file, separated by tabs (other lines are skipped); the pictures lie beside it. Today's wallpaper is the newest
 * entry not after today, the previous ones are the older entries, newest first. Requests run on
 * a background thread and the listeners are called on the main thread. Downloaded pictures are
 * kept in {@link #getWallpaperCacheDir()}.
 */
public class VelrelorService {

	public static final String PREF_KEY_SERVICE_URL = "service_url";

	private static final String INDEX_PATH = "wallpapers/index.txt";
	private static final String WALLPAPER_PATH = "wallpapers/";
	private static final int TIMEOUT_MS = 10000;

	private static VelrelorService sInstance;

	private final Context mContext;
	private final String mUserAgent;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<SimpleVelrelorServiceListener> mListeners = new ArrayList<SimpleVelrelorServiceListener>();
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "VelrelorService");
			thread.setDaemon(true);
			return thread;
		}
	});

	private VelrelorService(Context context, String appName, String version) {
		mContext = context;
		mUserAgent = appName + "/" + version;
	}

	public static synchronized void init(Context context, String appName, String version) {
		sInstance = new VelrelorService(context, appName, version);
	}

	public static synchronized VelrelorService getInstance() {
		return sInstance;
	}

	public void addAsyncListener(SimpleVelrelorServiceListener listener) {
		mListeners.add(listener);
	}

	public void removeAsyncListener(SimpleVelrelorServiceListener listener) {
		mListeners.remove(listener);
	}

	/** Where downloaded pictures are kept; deleting its files clears the wallpaper cache. */
	public File getWallpaperCacheDir() {
		File root = mContext.getExternalCacheDir();
		return new File(root != null ? root : mContext.getCacheDir(), "wallpapers");
	}

	/** Today's entry with its picture, or null when the index can't be had. */
	public void retrieveDailyWallpaperAsync() {
		mExecutor.execute(new Runnable() {
			public void run() {
				WallpaperItem today = null;
				try {
					List<WallpaperItem> items = fetchIndex();
					if (!items.isEmpty()) {
						today = items.get(0);
						download(today);
					}
				} catch (IOException e) {
					// an entry without its picture, or no entry at all
				}
				final WallpaperItem result = today;
				mMainHandler.post(new Runnable() {
					public void run() {
						for (SimpleVelrelorServiceListener l : mListeners) {
							l.onDailyWallpaperReceived(VelrelorService.this, result);
						}
					}
				});
			}
		});
	}

	/** The entries older than today's, newest first, without pictures; null when unreachable. */
	public void retrievePreviousDailyWallpaperAsync() {
		mExecutor.execute(new Runnable() {
			public void run() {
				ArrayList<WallpaperItem> previous = null;
				try {
					List<WallpaperItem> items = fetchIndex();
					previous = new ArrayList<WallpaperItem>(items.subList(Math.min(1, items.size()), items.size()));
				} catch (IOException e) {
					previous = null;
				}
				final ArrayList<WallpaperItem> result = previous;
				mMainHandler.post(new Runnable() {
					public void run() {
						for (SimpleVelrelorServiceListener l : mListeners) {
							l.onPreviousDailyWallpaperReceived(VelrelorService.this, result);
						}
					}
				});
			}
		});
	}

	public void downloadWallpaperAsync(final WallpaperItem item) {
		mExecutor.execute(new Runnable() {
			public void run() {
				boolean ok;
				try {
					download(item);
					ok = true;
				} catch (IOException e) {
					ok = false;
				}
				final boolean completed = ok;
				mMainHandler.post(new Runnable() {
					public void run() {
						for (SimpleVelrelorServiceListener l : mListeners) {
							if (completed) {
								l.onWallpaperDownloadCompleted(VelrelorService.this, item, true);
							} else {
								l.onWallpaperDownloadCanceled(VelrelorService.this, item);
							}
						}
					}
				});
			}
		});
	}

	/** Entries not after today, newest first. */
	private List<WallpaperItem> fetchIndex() throws IOException {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		List<WallpaperItem> items = new ArrayList<WallpaperItem>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(open(INDEX_PATH), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (fields.length == 4 && fields[0].compareTo(today) <= 0) {
					items.add(new WallpaperItem(fields[0], fields[1], fields[2], fields[3]));
				}
			}
		} finally {
			reader.close();
		}
		Collections.sort(items, new Comparator<WallpaperItem>() {
			public int compare(WallpaperItem a, WallpaperItem b) {
				return b.getDate().compareTo(a.getDate());
			}
		});
		return items;
	}

	/** Loads the item's picture from the cache, fetching it into the cache first if needed. */
	private void download(WallpaperItem item) throws IOException {
		if (item.getWallpaper() != null) {
			return;
		}
		File dir = getWallpaperCacheDir();
		File file = new File(dir, new File(item.getImage()).getName());
		if (!file.isFile()) {
			dir.mkdirs();
			File part = new File(dir, file.getName() + ".part");
			InputStream in = open(WALLPAPER_PATH + item.getImage());
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot store " + file);
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			file.delete();
			throw new IOException("not a picture: " + item.getImage());
		}
		item.setWallpaper(new BitmapDrawable(mContext.getResources(), bitmap));
	}

	private InputStream open(String path) throws IOException {
		String base = PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_KEY_SERVICE_URL, null);
		if (base == null) {
			throw new IOException("no service address");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestProperty("User-Agent", mUserAgent);
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + path);
		}
		return connection.getInputStream();
	}
}
