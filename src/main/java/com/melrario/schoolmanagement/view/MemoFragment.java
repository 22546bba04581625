/*
 * Shows the work memo list fetched from the server and lets the user open, add or delete memos.
 * onStart finds the list view, registers the add button and starts MemoTask, whose result is
 * stored in cheatActionResult and bound to a new adapter. A confirmed long-press starts
 * MemoDelTask with the memo id, and when it finishes the whole list is fetched again.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.MemoListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Memo;
import com.melrario.schoolmanagement.bean.WorkCheatActionResult;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.widget.CustomDialog;

import java.io.Serializable;

/**
 * 备忘录列表
 */
public class MemoFragment extends CustomFragment {
	private ListView listView;// 备忘录列表
	/**
	 * The click listener reads memos from this result by position, so it has to match what the
	 * adapter shows.
	 */
	private WorkCheatActionResult cheatActionResult;// 工作备忘录结果集

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.memo, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 初始化导航栏
		changeNavStyle(1);

		// Must run before the request, because setMemoListData writes to listView.
		init();

		setAddItemListener(addItemListener);

		getMemoListData();
	}

	/**
	 * 初始化
	 */
	private void init() {
		listView = (ListView) getView().findViewById(R.id.memo_list);
	}

	/**
	 * 获取工作备忘录
	 */
	private void getMemoListData() {
		new MemoTask(getActivity()).execute();
	}

	/**
	 * 填充数据
	 */
	private void setMemoListData() {
		// A fresh adapter on each load, so a reload after a delete replaces the whole list; the
		// listeners are attached only once data has arrived.
		MemoListAdapter adapter = new MemoListAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.setList(cheatActionResult.getWorkCheatList());

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	/**
	 * 获取工作备忘录请求
	 */
	private class MemoTask extends
			BasicAsyncTask<Void, WorkCheatActionResult> {

		public MemoTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(Void... params) {
			BasicResult result = new ConnectionDaoImpl().getMemoList();
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// The cast relies on getMemoList returning a WorkCheatActionResult.
			cheatActionResult = (WorkCheatActionResult) result;
			setMemoListData();
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
		}
	}

	/**
	 * 列表项长按事件
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(final AdapterView<?> parent, View view,
				final int position, long id) {
			CustomDialog customDialog = CustomDialog.newInstance(
					R.string.dialog_title, R.string.dialog_message_delete);
			customDialog.setOnPositiveClick(new CustomDialog.PositiveListener() {
				@Override
				public void onClick() {
					// The memo is read from the adapter's list at the position captured by the
					// long-press, and its id is sent as a string.
					MemoListAdapter adapter = (MemoListAdapter) parent
							.getAdapter();
					// 调用接口
					new MemoDelTask(getActivity()).execute(String
							.valueOf(((Memo) adapter.getList().get(position))
									.getId()));
				}
			});
			customDialog.show(getFragmentManager(), "dialog");

			return true;
		}
	};

	/**
	 * 删除工作备忘录请求
	 */
	private class MemoDelTask extends BasicAsyncTask<String, WorkCheatActionResult> {

		public MemoDelTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// params[0] is the memo id string passed by the long-press handler.
			BasicResult result = new ConnectionDaoImpl().deleteMemo(params[0]);
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
			// Reloads after the delete so the list matches the server.
			getMemoListData();
		}
	}

	/**
	 * 列表项点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			SimpleShowFragment simpleShowFragment = new SimpleShowFragment();
			Bundle bundle = new Bundle();
			// The detail screen gets the memo under the key memo with show_type 0.
			bundle.putSerializable("memo", (Serializable) cheatActionResult
					.getWorkCheatList().get(position));
			bundle.putSerializable("show_type", 0);
			simpleShowFragment.setArguments(bundle);
			skip(simpleShowFragment);
		}
	};

	/**
	 * 添加按钮点击事件监听
	 */
	private NavigationFragment.AddItemListener addItemListener = new NavigationFragment.AddItemListener() {
		@Override
		public void onClick() {
			SimpleAddFragment addFragment = new SimpleAddFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("add_type", 1);// 备忘录
			addFragment.setArguments(bundle);
			skip(addFragment, true);
		}
	};
}
