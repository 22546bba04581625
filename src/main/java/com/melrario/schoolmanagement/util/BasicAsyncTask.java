/*
 * Base class for background work that shows a progress dialog and runs the subclass's
 * doInBackground off the UI thread. Back on the UI thread it closes the dialog, then either hands
 * a non-null result to doSomethingWithResult or shows the failure message. The dialog texts are
 * string resource ids, either chosen by the caller or set to defaults by the one-argument
 * constructor.
 */
package com.melrario.schoolmanagement.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.view.LoginActivity;

/**
 * 此类为异步任务基类，逐层抽象下来
 * @param <Input> 输入参数
 */
public abstract class BasicAsyncTask<Input, BasicResult> extends AsyncTask<Input, Object, com.melrario.schoolmanagement.bean.BasicResult> {

	//上下文Activity容器
	protected Activity mActivity;
	//在后台运行的进度框
	private ProgressDialog mProgressDialog;
	//加载时显示的内容
	private int loadingMsg;
	//进度框的标题
	private int titleMsg;
	//加载失败显示的内容
	private int failMsg;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param loadingMsg
	 *            加载时显示内容
	 * @param titleMsg
	 *            进度框标题
	 * @param failMsg
	 *            加载失败时显示内容
	 */
	public BasicAsyncTask(Activity activity, int loadingMsg, int titleMsg,
			int failMsg) {
		super();
		mActivity = activity;
		this.loadingMsg = loadingMsg;
		this.titleMsg = titleMsg;
		this.failMsg = failMsg;
	}

	/**
	 * 构造方法
	 * 为灵活起见，调用者应该传递Context、label，还有提示的文字
	 * @param activity
	 */
	public BasicAsyncTask(Activity activity) {
		// The one-argument constructor fills all three messages from fixed defaults, so the dialog
		// always has a title, a loading text and a failure text.
		mActivity = activity;
		this.loadingMsg = R.string.net_isLoading;
		this.titleMsg = R.string.net_title;
		this.failMsg = R.string.net_load_error;
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onPreExecute() {
		String message = mActivity.getString(loadingMsg);
		String title = mActivity.getString(titleMsg);

		// The dialog is indeterminate and cancelable. Cancelling it calls cancel(true), which
		// interrupts the background thread and makes AsyncTask call onCancelled instead of
		// onPostExecute, so doSomethingWithResult does not run.
		mProgressDialog = ProgressDialog.show(mActivity, title, message, true,
				true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						BasicAsyncTask.this.cancel(true);
					}
				});
		super.onPreExecute();
	}

	@Override
	public void onPostExecute(com.melrario.schoolmanagement.bean.BasicResult result) {
		super.onPostExecute(result);
		// 首先关闭进度框
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		// Null is treated as failure: a subclass that returns null from doInBackground only gets
		// the failMsg toast, and doSomethingWithResult never receives null.
		if (result != null) {
			doSomethingWithResult(result);
		} else {
			T.showShort(mActivity, failMsg);
		}
	}

	private void alertDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle(
				"").setMessage(message).setPositiveButton("",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * session 失效则返回登录页面
	 */
	private void skipToLogin() {
		// 登录失败（session失效）：返回登录界面
		Intent intent = new Intent(mActivity, LoginActivity.class);
		mActivity.startActivity(intent);
		mActivity.finish();
	}

	/**
	 * 取消异步任务 调用异步任务cancel方法时同时调用此方法以便在取消异步任务的时候dismiss掉progressdialog
	 */
	public void doCancel() {
		mProgressDialog.dismiss();
	}

	/**
	 * 在后台执行的任务，返回的结果交给onPostExecute处理
	 */
	@Override
	public abstract com.melrario.schoolmanagement.bean.BasicResult doInBackground(Input... params);

	/**
	 * 此方法在onPostExecute时调用， 子类必须实现此方法，根据不同需求对result做不同处理
	 * 
	 * @param result
	 */
	public abstract void doSomethingWithResult(com.melrario.schoolmanagement.bean.BasicResult result);
	

}
