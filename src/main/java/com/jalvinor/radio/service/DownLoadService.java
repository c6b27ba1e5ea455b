/*
 * Caches radio program audio files under a directory on external storage. checkNeedDownload asks
 * the server for the default radio, then that radio's programs for the day, and checkListCached
 * reports through a DownloadEvent whether every one of them already has a non-empty local file.
 * downloadList fetches a list one item at a time: nextDownload advances the currentDownload index
 * and calls downloadDayList, and every outcome of that call (skip, cache hit, failure or saved
 * file) calls nextDownload again until the list runs out. Downloads are streamed to a "_temp" file
 * and then copied to the final path, and every path is checked to stay inside cacheDir. The flags
 * and the queue are shared between the calling thread, the network thread and the HTTP callbacks.
 */
package com.jalvinor.radio.service;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_day_programm;
import com.jalvinor.http.proto.Proto_get_default_radio;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.event.DownloadEvent;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.FileUtil;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DownLoadService {

	private static DownLoadService mDownLoadService;
	public boolean isDownLoaded = false;
	/**
	 * Index into todayDownload of the item being fetched; set to -1 before a run so the first
	 * nextDownload picks index 0.
	 */
	private int currentDownload;
	private List<ProgramInfo> todayDownload = new ArrayList<ProgramInfo>();
	private boolean isDownloading = false;
	private static final int BUFFER_SIZE = 4096;
	/**
	 * ProgramUrl values are appended to this as they are, so "/a/b.mp3" maps to cacheDir +
	 * "/a/b.mp3".
	 */
	public String cacheDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/yuemusic/local";

	private DownLoadService() {
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both passed the first check from each creating one.
	 */
	public static DownLoadService g() {

		if (mDownLoadService != null) {
			return mDownLoadService;
		}

		synchronized (DownLoadService.class) {
			if (mDownLoadService != null) {
				return mDownLoadService;
			}
			mDownLoadService = new DownLoadService();
		}
		return mDownLoadService;
	}

	public void checkListCached(final List<ProgramInfo> programs) {
		ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {

			@Override
			public void run() {
				// Works on a copy, so the caller's list is read only once, when the task runs.
				List<ProgramInfo> checkList = new ArrayList<ProgramInfo>();
				checkList.addAll(programs);
				boolean checkFile = true;
				// The loop does not stop at the first miss, so every item is checked; an empty
				// list leaves the result true.
				for (ProgramInfo pif : checkList) {
					boolean downLoaded = isDownloaded(pif);
					if (!downLoaded) {
						checkFile = false;
					}
				}
				isDownLoaded = checkFile;

				DownloadEvent ev = new DownloadEvent();
				ev.isFinished = isDownLoaded;
				EventBus.getDefault().post(ev);
			}
		});

	}

	protected boolean isDownloaded(ProgramInfo info) {
		if (info == null || TextUtils.isEmpty(info.ProgramUrl)) {
			return false;
		}
		String path = getCachePath(info.ProgramUrl);
		File cacheFile = new File(path);
		// A zero-length file counts as not downloaded, so a file left empty by a failed write is
		// fetched again.
		if (cacheFile.exists() && cacheFile.length() > 0) {
			return true;
		}
		return false;
	}

	public void downloadList(final List<ProgramInfo> programs) {

		if (isDownloading) {
			ToastUtil.showToast("本期节目正在下载中...");
			return;
		}

		// Set here, before the post, so a second call made before the network thread runs is refused.
		isDownloading = true;
		ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {

			@Override
			public void run() {
				// The queue is refilled on the network thread, where saveToFile also runs.
				todayDownload.clear();
				todayDownload.addAll(programs);
				currentDownload = -1;
				nextDownload();
			}
		});
	}

	public void downloadDayList(final ProgramInfo info) {
		// The leading "/" makes the concatenated path a child of cacheDir, and isInsideCacheDir
		// rejects anything that resolves outside it, such as "/../x".
		if (info == null || info.ProgramUrl == null
				|| !info.ProgramUrl.startsWith("/")
				|| !isInsideCacheDir(info.ProgramUrl)) {
			LogUtil.onTest("下载失败");
			// Skipped like a failed download, so the rest of the list still gets its turn.
			nextDownload();
			return;
		}

		LogUtil.onTest("开始下载：" + info.ProgramUrl);

		// Already cached items are skipped without any network call.
		if (isLocalCached(info.ProgramUrl)) {
			nextDownload();
		} else {

			CommonService.g().getRadioAPI()
					.downloadMusic(info.ProgramUrl, new ResponseCallback() {

						@Override
						public void failure(RetrofitError arg0) {
							LogUtil.onTest("下载失败");
							nextDownload();
						}

						@Override
						public void success(final Response response) {

							LogUtil.onTest("返回成功");
							// The callback hands the response to the network thread so the body is
							// read and written to disk there.
							ZozoHandlerThreadFactory.getNetworkThread().post(
									new Runnable() {
										@Override
										public void run() {
											saveToFile(info, response);
											LogUtil.onTest("下载完毕");
											// The queue moves on whether or not saveToFile managed
											// to write the file.
											nextDownload();
										}
									});

						}
					});
		}

	}

	private void nextDownload() {
		// With three items and currentDownload at 2, 2 + 1 < 3 is false, so the run ends; an empty
		// list ends at the first call.
		if (todayDownload != null
				&& currentDownload + 1 < todayDownload.size()) {
			currentDownload = currentDownload + 1;
			downloadDayList(todayDownload.get(currentDownload));
		} else {
			ToastUtil.showToast("本期节目下载完成");
			isDownloading = false;
			// Set to true even when some items failed or were skipped, unlike checkListCached,
			// which checks every file.
			isDownLoaded = true;
			DownloadEvent ev = new DownloadEvent();
			ev.isFinished = true;
			EventBus.getDefault().post(ev);
		}
	}

	public void checkNeedDownload() {

		Proto_get_default_radio request = new Proto_get_default_radio(
				LoginService.g().getToken());

		CommonService.g().getRadioAPI()
				.getDefaultRadio(JSON.toJSONString(request),
						new Callback<Proto_get_default_radio.Proto_get_default_radio_cb>() {

							@Override
							public void success(Proto_get_default_radio.Proto_get_default_radio_cb cb,
									Response arg1) {
								// Server errors and network failures are dropped without any
								// event.
								if (cb != null && cb.isSuc()
										&& cb.Response != null) {
									doGetDayPlayList(cb.Response.RadioId);
								}

							}

							@Override
							public void failure(RetrofitError arg0) {
							}
						});

	}

	private void doGetDayPlayList(int radioId) {

		Proto_get_day_programm request = new Proto_get_day_programm(
				LoginService.g().getToken(), radioId);

		CommonService.g().getRadioAPI()
				.getDayProgram(JSON.toJSONString(request),
						new Callback<Proto_get_day_programm.Proto_get_day_programm_cb>() {

							@Override
							public void success(Proto_get_day_programm.Proto_get_day_programm_cb cb,
									Response arg1) {

								if (cb != null && cb.isSuc()) {
									Log.e("wtf",
											"response size is "
													+ (cb.Response == null ? 0 : cb.Response.size()));
									// An empty program list posts no DownloadEvent.
									if (cb.Response != null
											&& cb.Response.size() > 0) {
										checkListCached(cb.Response);
									}

								}

							}

							@Override
							public void failure(RetrofitError arg0) {
							}
						});

	}

	public void download(final ProgramInfo info) {

		// Caches a single item only when the app config allows it, and does not touch the queue or
		// the flags.
		if (!AppConfigService.g().canCache()) {
			return;
		}

		if (info == null || info.ProgramUrl == null
				|| !info.ProgramUrl.startsWith("/")
				|| !isInsideCacheDir(info.ProgramUrl)) {
			LogUtil.onTest("下载失败");
			return;
		}

		LogUtil.onTest("开始下载：" + info.ProgramUrl);

		CommonService.g().getRadioAPI()
				.downloadMusic(info.ProgramUrl, new ResponseCallback() {

					@Override
					public void failure(RetrofitError arg0) {
						LogUtil.onTest("下载失败");
					}

					@Override
					public void success(final Response response) {

						LogUtil.onTest("返回成功");
						ZozoHandlerThreadFactory.getNetworkThread().post(
								new Runnable() {
									@Override
									public void run() {
										saveToFile(info, response);
										LogUtil.onTest("缓存完毕");
									}
								});
					}
				});

	}

	public void saveToFile(ProgramInfo info, Response response) {

		// Both the final path and the "_temp" path must resolve inside cacheDir.
		if (!isInsideCacheDir(info.ProgramUrl)
				|| !isInsideCacheDir(info.ProgramUrl + "_temp")) {
			LogUtil.onTest("下载失败");
			return;
		}

		String tempFilePath = getCachePath(info.ProgramUrl + "_temp");
		String destFilePath = getCachePath(info.ProgramUrl);

		File tempFile = new File(tempFilePath);
		File destFile = new File(destFilePath);
		// Existing non-empty files are removed first, so the new data is not mixed with old bytes.
		if (destFile.exists() && destFile.length() > 0) {
			FileUtil.delete(destFile);
		}
		if (tempFile.exists() && tempFile.length() > 0) {
			FileUtil.delete(tempFile);
		}

		// Stops only when neither the temp file nor the destination file exists or can be created.
		if (!ensureFile(tempFilePath) && !ensureFile(destFilePath)) {
			LogUtil.onTest("文件创建失败：" + tempFilePath);
			return;
		}

		// If the earlier delete left data behind, writing stops here, because the stream below
		// appends.
		if (tempFile.length() > 0) {
			LogUtil.onTest("文件创建失败：临时文件已经存在");
			return;
		}

		InputStream is = null;
		try {
			is = response.getBody().in();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (is == null) {
			LogUtil.onTest("输入流不存在");
			return;
		}
		boolean ret = false;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(is);
			// The second argument opens the file in append mode; the length check above means it
			// starts empty.
			bos = new BufferedOutputStream(new FileOutputStream(tempFile, true));
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, len);
			}
			// Reached only after read returns -1, meaning the whole body was written without an
			// exception.
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {

		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		boolean suc = false;
		if (ret) {
			// The copy runs only when the stream was read to its end, and its result decides
			// whether the save counts as a success.
			if (FileUtil.copyFile(destFilePath, tempFilePath)) {
				suc = true;
				LogUtil.onTest("下载成功");
			}
		}
		if (!suc) {
			LogUtil.onTest("下载失败");
		}
		// The temp file is deleted on success and on failure alike.
		FileUtil.delete(tempFilePath);
	}

	/**
	 * 通过流获得byte[]
	 * 
	 * @param is
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] getBytesFromStream(InputStream is) throws IOException {
		// Holds the whole stream in memory and leaves closing the stream to the caller.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer, 0, buffer.length)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}

	/**
	 * 通过byte[]保存文件
	 * 
	 * @param bytes
	 * @param path
	 */
	public static void saveBytesToFile(byte[] bytes, String path) {
		FileOutputStream fileOuputStream = null;
		try {
			// Opens without append, so an existing file at path is truncated and overwritten.
			fileOuputStream = new FileOutputStream(path);
			fileOuputStream.write(bytes);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOuputStream != null) {
				try {
					fileOuputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getCachePath(String urlPath) {
		// cacheDir is public and may be set to null, so the default is rebuilt here.
		if (cacheDir == null) {
			cacheDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/yuemusic/local";
		}
		// No separator is added, so urlPath should begin with "/".
		return cacheDir + urlPath;
	}

	private boolean isInsideCacheDir(String urlPath) {
		try {
			// The trailing separator keeps a sibling such as ".../localx/a" from passing as being
			// inside ".../local".
			String basePath = new File(getCachePath("")).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			String targetPath = new File(getCachePath(urlPath))
					.getCanonicalPath();
			// An empty urlPath resolves to the base itself, which lacks the trailing separator and
			// so returns false.
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public boolean isLocalCached(String path) {
		File myFile = new File(getCachePath(path));
		// A directory at the path does not count as cached, even when it exists.
		if (myFile.exists() && !myFile.isDirectory()
				&& myFile.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void buildLoacalProgramInfo() {
		
	}

	/**
	 * Returns true when the path already exists, whether it is a file or a directory; otherwise it
	 * creates missing parent directories and then the file.
	 */
	public boolean ensureFile(String destFileName) {
		boolean result = false;

		if (!TextUtils.isEmpty(destFileName)) {
			File file = new File(destFileName);
			if (file.exists()) {
				result = true;
			} else {
				// A path ending in a separator names a directory, so no file is created.
				if (destFileName.endsWith(File.separator)) {
					System.out.println("创建单个文件" + destFileName + "失败，目标文件不能为目录！");
					return result;
				}
				if (!file.getParentFile().exists()) {
					LogUtil.onTest("目标文件所在目录不存在，准备创建它！");
					if (!file.getParentFile().mkdirs()) {
						LogUtil.onTest("创建目标文件所在目录失败！");
						return result;
					}
				}

				try {
					if (file.createNewFile()) {
						LogUtil.onTest("创建单个文件" + destFileName + "成功！");
						result = true;
					} else {
						LogUtil.onTest("创建单个文件" + destFileName + "失败！");
					}
				} catch (IOException e) {
					e.printStackTrace();
					LogUtil.onTest("创建单个文件" + destFileName + "失败！"
							+ e.getMessage());
				}
			}

		}
		return result;

	}

	public void clearCache() {
		// Deletes the whole cache directory but leaves isDownLoaded and the queue unchanged.
		FileUtil.delDirectory(cacheDir);
		ToastUtil.showToast("缓存清除成功");
	}

}
