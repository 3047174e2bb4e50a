/*
 * Runs an in-app update. First a dialog offers the new version. When the user accepts, a
 * non-cancelable progress dialog opens and a background thread downloads the package file. The
 * thread reports PROGRESS, SUCCESS or FAILURE as messages to a handler on the main thread. On
 * SUCCESS the handler closes the dialog, checks that the downloaded archive has the same package
 * name and signatures as the installed app, and only then opens the system installer. The apk,
 * dialog and progressBar fields are shared between the dialog methods, the download thread and the
 * handler, so showUpdateDialog has to run before a download reports progress.
 */
package com.bradaria.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class UpdateUtil {
	/**
	 * Created lazily by getInstance; every later call returns this same object, so the shared
	 * fields below carry over between update attempts.
	 */
	private static UpdateUtil instance;
	private UpdateUtil() {
	}
	/**
	 * The download thread writes this file reference, and the handler later reads it for the
	 * signature check and the install.
	 */
	File apk;
	AlertDialog dialog;
	ProgressBar progressBar;
	/**
	 * These are the values of Message.what that the download thread sends to the handler.
	 */
	final static int SUCCESS = 1;
	final static int FAILURE = 2;
	final static int PROGRESS = 3;

	/**
	 * Bound to the main Looper, so progress updates, dialog dismissal and toasts run on the UI
	 * thread even though the download thread posts the messages.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == PROGRESS) {
				progressBar.setProgress(msg.arg1);
			} else if (msg.what == SUCCESS) {
				dismissDialog();
				// The installer is opened only when the file's signature check passes; otherwise
				// the user gets the same error toast as for a failed download.
				if (hasSameSignature(apk)) {
					install();
				} else {
					ToastUtils.show(App.getApp(), "下载出错，请重试!");
				}
			} else if (msg.what == FAILURE) {
				dismissDialog();
				ToastUtils.show(App.getApp(), "下载出错，请重试!");
			}
		};
	};

	/**
	 * Returns true only when all of these hold: the file exists as a regular file, the archive
	 * parses, it carries at least one signature, its package name equals the installed app's, and
	 * its signature array matches the installed one element by element. A missing file, a null
	 * result or any thrown exception yields false.
	 */
	private boolean hasSameSignature(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		try {
			PackageManager pm = App.getApp().getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(App.getApp().getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& installed.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void install() {
		Intent intent = new Intent();
		// The intent is started from the application context rather than an Activity, and Android
		// requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须要addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		App.getApp().startActivity(intent);
	}
	/**
	 * Builds the instance on the first call and returns that same instance on every call after it.
	 */
	public  static UpdateUtil getInstance(){
		if(instance == null){
			instance = new UpdateUtil();
		}
		return instance;
	}

	/**
	 * The Update button starts the download. The Cancel button only gets a listener when the
	 * context's exact class is StartActivity, in which case pressing it resumes that screen's
	 * startup animation. For any other context, Cancel just closes the dialog.
	 */
	public	void showChooseUpdateDialog(final Context context , String newVersion , final String url){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		DialogInterface.OnClickListener onCancelListener = null;
		if(context.getClass() == StartActivity.class){
			onCancelListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if((context instanceof StartActivity)){
						((StartActivity)context).startAnimotion();
					}
				}
			};
		}
		builder.setTitle("提示").setMessage("检测到最新版本"+newVersion+",是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startUpdate(context , url);
					}
				}).setNegativeButton("取消", onCancelListener).create().show();
	}
	/**
	 * The progress dialog must exist before the download begins, because the handler writes
	 * PROGRESS values into the progressBar field that showUpdateDialog assigns.
	 */
	public	void	startUpdate(Context context , String url){
		showUpdateDialog(context , url);
		startDownload(url);
	}
	/**
	 * Any dialog that is already showing is closed first, so the dialog field never loses track of
	 * a dialog that is still on screen.
	 */
	public	void showUpdateDialog(Context context , String downloadURL) {
		dismissDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件安装包下载中，请稍候...");
		View view = LayoutInflater.from(context).inflate(
				R.layout.update_progress, null);
		progressBar = (ProgressBar) view
				.findViewById(R.id.update_progressbar);
		builder.setView(view);
		// Because the dialog cannot be canceled, the user cannot close it with the back button;
		// only the handler's SUCCESS or FAILURE branch dismisses it.
		builder.setCancelable(false);// 不能取消显示，否则返回按
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Clearing the field makes repeated calls harmless, and lets showUpdateDialog tell whether a
	 * dialog is currently open.
	 */
	public	void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;

		}
	}

	/**
	 * Runs on its own thread because network and file I/O are not allowed on the main thread. Its
	 * only link back to the UI is the handler's messages.
	 */
	private void startDownload(final String downloadURL) {
		new Thread() {
			public void run() {
				try {
					System.out.println("download start");
					// 构造URL
					URL url = new URL(downloadURL);
					// 打开连接
					URLConnection con = url.openConnection();
					// 获得文件的长度

					long contentLength = con.getContentLength();
					// 输入流
					InputStream is = con.getInputStream();
					// 10K的数据缓冲
					byte[] buffer = new byte[10 * 1024];
					// 读取到的数据长度
					int len;
					if (is == null || !Utils.isSdExist()) {
						handler.obtainMessage(FAILURE).sendToTarget();
					}

					// The download is always written to one fixed file name under the config path,
					// so each new download replaces the previous file.
					apk = new File(ConfigPathUtil.getConfigPath()
							+ File.separator + "1haoban.apk");
					System.out.println("apk path:" + apk.getAbsolutePath());
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						System.out.println("sd卡正常");
					}

					if (apk.exists()) {
						apk.delete();
					}
					if (apk.createNewFile()) {

						System.out.println("创建空apk成功");
					}
					// 输出的文件流
					FileOutputStream os = new FileOutputStream(apk);
					// 开始读取

					long sum = 0;
					int progress;
					while ((len = is.read(buffer)) > 0) {
						sum += len;
						// The percentage is the bytes read so far divided by the length the server
						// reported. For example, 5120 bytes read out of 10240 gives 50.
						progress = (int) (sum * 100 / contentLength);
						os.write(buffer, 0, len);
						// The percentage is sent in arg1, which is the field the handler passes to
						// setProgress.
						handler.obtainMessage(PROGRESS, progress, 0)
								.sendToTarget();
					}
					// 完毕，关闭所有链接
					handler.obtainMessage(SUCCESS).sendToTarget();
					is.close();
					os.close();
					System.out.println("download over");
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in the connection, the file creation or the copy ends up here,
					// so the handler closes the dialog and shows the error toast.
					handler.obtainMessage(FAILURE).sendToTarget();
					System.out.println("下载异常");
				}
			};
		}.start();
	}

}
