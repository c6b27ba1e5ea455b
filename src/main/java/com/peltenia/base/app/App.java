/*
 * Application subclass that stores itself in a static field when created, then builds a Volley
 * image loader backed by an in-memory cache and starts binding to MusicService. The binding result
 * arrives later through the connection callback, which fills the service reference and the bound
 * flag that getMusicService and unbindMusicService read. It also creates a single entity manager
 * factory on first request and derives a device identifier string from telephony and settings
 * values.
 */
package com.peltenia.base.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalvinor.radio.service.MusicService;
import com.peltenia.base.persistence.EntityManagerFactory;
import com.peltenia.base.persistence.NewEntityManagerFactory;

import java.util.UUID;

public class App extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static App instance;
	private EntityManagerFactory emFactory;
	private ImageLoader imageLoader;
	private boolean isBind=false;
	private static int DISK_IMAGECACHE_SIZE = 1024*1024*10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;
	@Override
	public void onCreate() {
		instance = this;
		initVolley();
		initPlayer();
	}
	 MusicService musicService = null;
	
	private void initPlayer() {
		// bindService is asynchronous, so musicService stays null until onServiceConnected runs;
		// the first getMusicService call can therefore return null.
		if(musicService==null||!isBind){
			Intent intent = new Intent(App.this, MusicService.class);
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	 private ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName className,IBinder service) {
				// 这里我们实例化musicService
				MusicService.MyBinder binder = (MusicService.MyBinder) service;
				musicService = binder.getService();
				// onServiceDisconnected clears only the flag and keeps the old reference, so the
				// next getMusicService call rebinds but returns that old reference.
				isBind=true;
			}
			public void onServiceDisconnected(ComponentName arg0) {
				isBind=false;
			}
		};
		
		/**
		 * Clears the flag itself because Android calls onServiceDisconnected only for unexpected
		 * disconnects, not for a deliberate unbindService.
		 */
		public void unbindMusicService(){
			if(isBind){
				unbindService(conn);
				isBind=false;
			}
		}
		public MusicService getMusicService() {
			initPlayer();
			return musicService;
		}
	
	public static App getInstance(){
		return instance;
	}
	private void initVolley(){
		imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
			// With the default sizeOf each entry counts as one, so at most 20 bitmaps keyed by URL
			// are kept and the least recently used one is evicted.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
			public Bitmap getBitmap(String url) { return cache.get(url); }
			public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); }
		});
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	public EntityManagerFactory getEntityManagerFactory() {
		// Locking on the application object means concurrent first callers still create only one
		// factory.
		synchronized (this) {
			if (emFactory == null) {
				emFactory = new NewEntityManagerFactory("316376651");
			}
		}

		return emFactory;
	}
	public String getUUID(){
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with an empty string turns a null result into the text "null", so the
		// hashCode calls below never meet null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// The high long is the settings-id hash; the low long puts the device-id hash in the upper
		// 32 bits and ORs in the serial hash, e.g. hashes 1 and 2 give 0x0000000100000002.
		final UUID deviceUuid = new UUID(androidId.hashCode(),
				 ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		final String deviceId = deviceUuid.toString();
		return deviceId;
	}
}
