/*
 * Loads images by URL into Drawables, trying a soft-reference memory cache, then a file saved
 * under a hashed name, then the network, and reports results to an ImageCallback. loadDrawable
 * does the cache and local checks on the caller's thread, then submits the download to the
 * executor; the pool thread reports back through a Handler created on the caller's thread.
 * Downloads go through the synchronized loadImageFromUrl, which can write the stream to disk and
 * reread it. imageCache is shared by the caller and pool threads. addLoadImages queues URL and
 * callback pairs that loadImages later starts together.
 */
package com.android.app.open.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoader {
	
	/**
	 * 待加载的图片地址及其回调
	 */
	private Map<String,ImageCallback> imageMap = new HashMap<String,ImageCallback>();

	/**
	 * imageErrorLoading receives an error text, not the URL, in every call made here.
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
		public void imageErrorLoading(String imageUrl);
	}

	/**
	 * A key mapped to null marks a URL whose load has started. Readers therefore check both the
	 * reference and its referent. The pool threads and the caller's thread share it.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	private ExecutorService executorService;// 加载线程池
	
	public AsyncLoader(ExecutorService executorService){
		this.executorService = executorService;
	}
	
	public AsyncLoader(){
		// Default pool of three threads; because loadImageFromUrl is synchronized on this loader,
		// its downloads still run one at a time.
		this(Executors.newFixedThreadPool(3));
	}
	
	public ExecutorService getExecutorService() {
		return executorService;
	}

	public synchronized void clearCache() {
		this.imageCache.clear();
	}
	
	/**
	 * A second call with the same URL replaces the earlier callback.
	 */
	public void addLoadImages(String imageUrl,ImageCallback imageCallBack){
		this.imageMap.put(imageUrl, imageCallBack);
	}
	
	public void loadImages(Context context){
		Iterator<String> it = this.imageMap.keySet().iterator();
		while(it.hasNext()){
			String imageUrl = it.next();
			ImageCallback imageCallback = this.imageMap.get(imageUrl);
			// Each queued URL is fetched with persistence on and the default save location.
			this.loadDrawable(context, imageUrl, imageCallback, true , null);
		}
	}
	public Drawable bitMapToDrawable(Bitmap bm){
		return new BitmapDrawable(bm);
	}
	
	public Bitmap drawableToBitmap(Drawable drawable){
		// Translucent drawables get ARGB_8888; opaque ones get the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() , drawable.getIntrinsicHeight() ,drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565); 
		Canvas canvas = new Canvas(bitmap);
		// setBounds makes draw fill the whole bitmap rather than whatever bounds the drawable had
		// before.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
		
	}
	public Bitmap scaleBitmap(Bitmap srcImage,int maxH,int maxW){
		return srcImage;
	}
	
	public Bitmap drawableToBitmap(Drawable drawable,int width,int height){
		Bitmap bitmap = Bitmap.createBitmap(width , height ,drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565); 
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
		
	}
	private byte[] bitmapToBytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bm.compress(CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	public Bitmap bytesToBitmap(byte[] b){ 
		// An empty array yields null without calling the decoder.
		if(b.length!=0){ 
			return BitmapFactory.decodeByteArray(b, 0, b.length); 
		} 
		else { 
			return null;
		}		
	}
	/**
	 * Same cache handling as loadDrawable, but it reads only the local file, on the caller's
	 * thread, with no download. The outcome is still posted through the Handler, so the callback
	 * runs on a later pass of the looper: what 0 carries the drawable, what 2 signals a missing or
	 * expired file.
	 */
	private void loadDrawableFromLocal(final Context context, final String imageUrl,
			final String saveDir,final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null&&softReference.get()!=null) {
				Drawable d = softReference.get();
				if(callback!=null)callback.imageLoaded(d,imageUrl);
				return;
			}
		}
		// Storing null marks the URL as in progress; the cache checks treat such an entry as a
		// miss.
		imageCache.put(imageUrl, null);

		// new Handler() binds to the calling thread's Looper, so the caller's thread must have
		// one, typically the main thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if(callback!=null){
					if(message.what==0){
						Drawable d = (Drawable)message.obj;
						callback.imageLoaded(d,imageUrl);
					}else if(message.what == 2){
						callback.imageErrorLoading("ERROR");
					}
				}
			}
		};
		Drawable drawable = loadFromLocal(context,imageUrl,saveDir);
		Message message;
		if(drawable!=null){
			this.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			message = handler.obtainMessage(0, drawable);
		}else{
			message = handler.obtainMessage(2, drawable);
		}
		handler.sendMessage(message);
	}
	
	public void loadDrawable(final Context context, final String imageUrl,
			final ImageCallback callback,final boolean persistence,final String saveDir) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// A live cached drawable goes to the callback synchronously and no task is started.
			if (softReference != null&&softReference.get()!=null) {
				Drawable d = softReference.get();
				if(callback!=null)callback.imageLoaded(d,imageUrl);
				return;
			}
		}
		imageCache.put(imageUrl, null);

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if(callback!=null){
					// Message codes: 0 is a decoded drawable, 1 an error text, and 2 a reduced
					// bitmap from the out-of-memory retry, wrapped into a BitmapDrawable here.
					if(message.what==0){
						Drawable d = (Drawable)message.obj;
						callback.imageLoaded(d,imageUrl);
					}else if(message.what == 1){
						callback.imageErrorLoading((String)message.obj);
					}else if(message.what == 2){
						Bitmap bm = (Bitmap)message.obj;
						Drawable d = bitMapToDrawable(bm);
						callback.imageLoaded(d,imageUrl);
					}
				}
			}
		};
		Drawable d = loadFromLocal(context,imageUrl,saveDir);
		// A fresh local file is delivered at once, but the download below is still submitted, so
		// the callback can fire a second time with the network result.
		if(d!=null&&callback!=null){
			callback.imageLoaded(d, imageUrl);
		}
		executorService.execute(new Runnable() {
			public void run() {
				try {
					Drawable drawable = loadImageFromUrl(context,imageUrl,persistence,saveDir);
					// Once the cache holds 10 or more entries it is emptied before the insert;
					// with 10 entries, the next put leaves only the new one.
					if(imageCache.size()>=10)imageCache.clear();
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				} catch(RuntimeException ex){
					ex.printStackTrace();
					Message message = handler.obtainMessage(1, "ERROR"+ex.getMessage());
					handler.sendMessage(message);
				}catch (OutOfMemoryError e) {
					try {
						Bitmap bitmap = loadBitmapFromUrl(imageUrl);
						Message message = handler.obtainMessage(2,bitmap);
						handler.sendMessage(message);
					} catch(RuntimeException ex){
						Message message = handler.obtainMessage(1, "ERROR"+ex.getMessage());
						handler.sendMessage(message);
					}
				}
			}
		});
	}
	
	public Bitmap loadBitmapFromUrl(String imageUrl){
		OpenLog.i(AsyncLoader.class.getName(), "loadBitmapFromUrl ="+imageUrl);
		try {
			InputStream is = new URL(imageUrl).openStream();
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 keeps every fourth pixel in each direction: a 2000x1600 image
				// decodes as 500x400, one sixteenth of the pixels.
				opts.inSampleSize = 4;
				return BitmapFactory.decodeStream(is, null, opts);
			} finally {
				is.close();
			}
		} catch(Exception e){
			// Any failure surfaces as an unchecked RuntimeException, which loadDrawable's task
			// catches and reports.
			throw new RuntimeException(e);
		}
	}
	
	public Drawable loadImageFromUrl(Context context,String imageUrl) {
		return loadImageFromUrl(context,imageUrl,false,null);
	}
	private Drawable getFromCache(String imageUrl){
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null&&softReference.get()!=null) {
				return softReference.get();
			}
		}
		return null;
	}
	/**
	 * Order is memory cache, local file, then network. With persistence the stream is first saved
	 * and reread so the file serves later calls; if the reread yields null, a second connection is
	 * opened and decoded directly. Checked exceptions are wrapped in RuntimeException, while
	 * OutOfMemoryError is rethrown so loadDrawable can retry at lower size.
	 */
	public synchronized Drawable loadImageFromUrl(Context context,String imageUrl,boolean persistence,String saveDir) {
		Drawable d = getFromCache(imageUrl);
		if(d!=null)return d;
		d = loadFromLocal(context, imageUrl, saveDir);
		if(d==null){
			OpenLog.i(AsyncLoader.class.getName(),"正在加载图片="+imageUrl);
			try {
				if(persistence){
					saveImage(context, imageUrl, new URL(imageUrl).openStream(),saveDir);
					d = loadFromLocal(context, imageUrl, saveDir);
					if(d!=null)return d;
				}
				InputStream is = new URL(imageUrl).openStream();
				try {
					d = Drawable.createFromStream(is,"src");
				} finally {
					is.close();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}catch (OutOfMemoryError e) {
				throw e;
			}
		}
		return d;
	}
	
	// 本地图片超过5天视为过期
	public Drawable loadFromLocal(Context context,String imageUrl,String saveDir){
		// A null URL returns null before any hashing.
		if (imageUrl == null)return null;
		String packname = context.getPackageName();
		// The folder is the last segment of the package name: "com.example.reader" gives "reader".
		String appName = packname.substring(packname.lastIndexOf(".")+1);
		String type = OpenFileUtils.getImageType(imageUrl);
		// The file name is the URL's hashCode plus the type from OpenFileUtils.getImageType, so
		// one URL always maps to one file, and URLs with equal hash codes share a file.
		String filename = imageUrl.hashCode()+type;
		if(saveDir==null){
			String filePath = OpenFileUtils.getExternalRoot()+appName+"/"+filename;
			File imageFile = new File(filePath);
			if(!imageFile.exists()){
				return null;
			}else{
				// getDay floors whole days, so a file 4 days 23 hours old counts as 4 and is
				// reused, while one 5 days old is expired.
				long day = DateUtils.getDay(System.currentTimeMillis(), imageFile.lastModified());
				if(day>=5){
					// deleteOnExit only schedules removal at VM exit; null is returned now so the
					// image is fetched again.
					imageFile.deleteOnExit();
					return null;
				}
				return Drawable.createFromPath(imageFile.getAbsolutePath());
			}
		}else{
			// With an explicit saveDir the same hashed name and five-day rule apply inside that
			// folder.
			File imageFile = new File(saveDir,filename);
			if(!imageFile.exists()){
				return null;
			}else{
				long day = DateUtils.getDay(System.currentTimeMillis(), imageFile.lastModified());
				if(day>=5){
					imageFile.deleteOnExit();
					return null;
				}
				return Drawable.createFromPath(imageFile.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Checks only the default location and ignores age, so it can return true for a file
	 * loadFromLocal treats as expired.
	 */
	public boolean existedImageUrlLocal(Context context, String imageUrl) {
		String packname = context.getPackageName();
		String appName = packname.substring(packname.lastIndexOf(".")+1);
		String type = OpenFileUtils.getImageType(imageUrl);
		String filename = imageUrl.hashCode()+type;
		String filePath = OpenFileUtils.getExternalRoot()+appName+"/"+filename;
		return new File(filePath).exists();
	}
	
	
	public String getImageName(String url) {
		if (url == null)
			return null;
		int first = url.lastIndexOf("/");
		return url.substring(first + 1);
	}
	
	public File saveImage(Context context, String saveUrl, InputStream is,String saveDir) throws IOException {
		String fileType = OpenFileUtils.getImageType(saveUrl);
		String filename = saveUrl.hashCode()+fileType;
		File saveDirFile = null;
		if(saveDir==null){
			saveDirFile = OpenFileUtils.getMyAppRootFile(context);
		}else{
			saveDirFile = new File(saveDir);
		}
		if (!saveDirFile.exists()) {
			saveDirFile.mkdirs();
		}
		File dirFile = new File(saveDirFile,filename);
		// The old file is removed first because RandomAccessFile in "rw" mode writes from the
		// start without truncating, which would leave stale trailing bytes after a shorter image.
		if (dirFile.exists()) {
			dirFile.delete();
		}
		RandomAccessFile out = null;
		BufferedInputStream bis = null;
		try {
			out = new RandomAccessFile(dirFile, "rw");
			// A 10 KiB buffer, doubled to 20 KiB when Wi-Fi is available.
			int bufferSize = 1024*10;
			if(AndroidUtils.isWifiAvailable()){
				bufferSize*=2;
			}
			byte[] buffer = new byte[bufferSize];
			bis = new BufferedInputStream(is, bufferSize);
			int n = -1;
			while ((n = bis.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, n);
			}
			return dirFile;
		} finally {
			// The caller's stream is closed here too. If any close throws, the method returns
			// null, and that return also replaces any exception thrown by the copy.
			try {
				if (is != null)
					is.close();
				if (bis != null)
					bis.close();
				if (out != null)
					out.close();
			} catch (IOException e1) {
				return null;
			}
		}
	}
	public File saveImage(Context context, String saveUrl, InputStream is) throws IOException {
		return saveImage(context, saveUrl, is,null);
	}

	public String getImageSaveDir(Context context, String imageUrl) {
		return OpenFileUtils.getMyAppRootPath(context);
	}
	
}
