/*
 * Cursor adapter for the saved search history list, where each row shows the search name and a
 * short note on new results. Every fill looks up that name's last_new_check_time through the
 * content resolver. When more than ten minutes have passed, it stamps the current time and asks
 * SearchDelegate to search again, then writes the number of positions returned into new_nums.
 */
package com.obrodor.modules.search.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.database.IfChangeDatabaseUtils;
import com.obrodor.database.IfChangeTables;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.search.SearchDelegate;
import com.obrodor.modules.search.bean.SearchParams;

import java.util.List;

public class SearchHistoryAdapter extends CursorAdapter {

	/**
	 * Starts with a null cursor, so the list stays empty until a cursor is supplied.
	 */
	public SearchHistoryAdapter(Context context) {
		super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
	}

	@Override
	public void bindView(View convertView, Context content, Cursor cursor) {
		fillData(content, cursor, convertView);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(R.layout.item_list_search_history,
				viewgroup, false);
		// CursorAdapter calls bindView right after newView, so a new row is filled twice; the
		// second pass sees the time just stamped and sends no second request.
		fillData(context, cursor, convertView);
		return convertView;
	}

	private void fillData(final Context context, Cursor cursor,
			View convertView) {
		TextView tvContent = (TextView) convertView
				.findViewById(R.id.history);
		final String itemName = cursor.getString(cursor
				.getColumnIndex("name"));
		tvContent.setText(itemName);

		TextView tvNewResult = (TextView) convertView
				.findViewById(R.id.new_nums);
		int newNums = cursor.getInt(cursor
				.getColumnIndex("new_nums"));
		// Takes no new results or a negative value as blank, 1 to 5 as the count (3 shows the
		// new_result text with 3), and 6 or more as the fixed new_result_too_more text.
		if (newNums > 0) {
			if (newNums > 5) {
				tvNewResult.setText(C.get().getString(
						R.string.new_result_too_more));
			} else {
				tvNewResult.setText(C.get().getString(R.string.new_result,
						String.valueOf(newNums)));
			}
		} else {
			// Rows are recycled, so without this a reused view would keep the previous row's
			// count.
			tvNewResult.setText("");
		}
		// 查看数据库里上次更新时间
		Cursor c = C
				.get()
				.getContentResolver()
				.query(IfChangeTables.SearchHistoryTables.CONTENT_URI, null,
						"name" + "=?",
						new String[] { itemName }, null);
		// Stays 0 when no row matches or the query returns null, so now minus 0 passes the
		// ten-minute test and a check always runs.
		long timestamp = 0;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			int index = c
					.getColumnIndex("last_new_check_time");
			timestamp = c.getLong(index);
		}

		// Closed outside the count test so an empty cursor is released as well.
		if (c != null) {
			c.close();
		}

		long now = System.currentTimeMillis();
		L.i("lastcheck: " + timestamp);
		L.i("now: " + now);
		L.i("interval: " + (now - timestamp));

		// The limit is 600000 ms; a check 9 minutes ago gives about 540000 and is skipped.
		if (now - timestamp > 10 * 60 * 1000) {
			// The time is stamped before the request, so rebinding within ten minutes sends no
			// repeat even if this request fails.
			ContentValues newCv = new ContentValues();
			newCv.put("last_new_check_time", now);
			C.get()
					.getContentResolver()
					.update(IfChangeTables.SearchHistoryTables.CONTENT_URI,
							newCv, "name" + "=?",
							new String[] { itemName });

			// SearchDelegate needs a BaseActivity, so with any other context only the timestamp
			// moves.
			if (context instanceof BaseActivity) {
				// 需要去搜索刷新
				SearchParams searchParams = IfChangeDatabaseUtils
						.fromCursor(cursor);
				SearchDelegate delegate = new SearchDelegate(
						(BaseActivity) context);
				delegate.requestNew(searchParams, new SearchDelegate.SearchCallback() {

					@Override
					public void onNewData(List<Position> searchInfoList) {

					}

					@Override
					public void onNoData() {

					}

					@Override
					public void onLoadData(List<Position> searchInfoList) {
						// Writes only when results come back, so an empty load leaves the old
						// new_nums in place; itemName is captured, so the write reaches the right
						// row even after the view is reused.
						int size = searchInfoList.size();
						if (size > 0) {
							ContentValues values = new ContentValues();
							values.put("new_nums", size);

							C.get()
									.getContentResolver()
									.update(IfChangeTables.SearchHistoryTables.CONTENT_URI,
											values,
											"name" + "=?",
											new String[] { itemName });
						}
					}

					@Override
					public void onLoadReset() {

					}

					@Override
					public void onSearchNum(int num) {

					}
				});
			}
		}
	}
}
