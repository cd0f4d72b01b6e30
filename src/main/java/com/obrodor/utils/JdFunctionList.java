/*
 * Builds, in the background, a map from each label in the JSON asset "jdf" to one of eight
 * drawable ids, and caches it in one shared instance. loadFunctions reads the whole asset, then
 * for each category string in KEY_RES_IDS gives every key of that category's JSON object the
 * drawable at the same index in IMG_RES_IDS. The map is stored only in onPostExecute.
 * getFunctionLists starts a load when nothing is cached and returns the current value, so callers
 * get null until the task has finished.
 */
package com.obrodor.utils;

import android.text.TextUtils;

import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.lib.async.PoolAsyncTask;
import com.obrodor.lib.collections.Maps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JdFunctionList {

	private static JdFunctionList instance;

	/**
	 * Indexed in step with KEY_RES_IDS: entry i is the icon for category i, so both arrays must
	 * keep the same length and order.
	 */
	private static final int[] IMG_RES_IDS = { R.drawable.ic_def_develop,
			R.drawable.ic_def_financial,
			R.drawable.ic_def_product,
			R.drawable.ic_def_design,
			R.drawable.ic_def_qa,
			R.drawable.ic_def_market,
			R.drawable.ic_def_admin,
			R.drawable.ic_def_others
	}; //8

	private static final int[] KEY_RES_IDS = { R.string.def_img_develop,
			R.string.def_img_financial,
			R.string.def_img_product,
			R.string.def_img_desgin,
			R.string.def_img_qa,
			R.string.def_img_market,
			R.string.def_img_admin,
			R.string.def_img_others
	}; //8

	private Map<String, Integer> mFunctionLists;

	private JdFunctionList() {
	}

	public static JdFunctionList getInstance() {
		if (instance == null) {
			synchronized (JdFunctionList.class) {
				if (instance == null)
					instance = new JdFunctionList();
			}
		}
		return instance;
	}

	public synchronized void loadFunctions() {

		new PoolAsyncTask<Void, Void, Map<String, Integer>>() {

			@Override
			protected Map<String, Integer> doInBackground(Void... params) {

				InputStream is = null;
				ByteArrayOutputStream bos = null;
				try {
					is = C.get().getAssets().open("jdf");
					bos = new ByteArrayOutputStream();
					byte[] buff = new byte[2048];
					int ret = -1;
					while ((ret = is.read(buff)) != -1) {
						bos.write(buff, 0, ret);
					}
					bos.flush();
					String result = new String(bos.toByteArray());
					JSONObject obj = new JSONObject(result);
					Map<String, Integer> map = Maps.newHashMap();
					// Example: if the string of KEY_RES_IDS[3] names an object whose keys are A
					// and B, both map to IMG_RES_IDS[3]; a label found under two categories keeps
					// the later category's icon, since put overwrites.
					for (int i = 0; i < KEY_RES_IDS.length; i++) {
						String key = C.get().getString(KEY_RES_IDS[i]);
						if (TextUtils.isEmpty(key))
							continue;
						JSONObject sub_obj = obj.optJSONObject(key);
						if (sub_obj == null)
							continue;
						JSONArray keys = sub_obj.names();
						if (keys == null)
							continue;
						for (int j = 0; j < keys.length(); j++) {
							String label = keys.optString(j);
							if (TextUtils.isEmpty(label))
								continue;
							map.put(label, IMG_RES_IDS[i]);
						}
					}
					return map;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Reached only after an IO or JSON error; onPostExecute then stores null, so the
				// next getFunctionLists call starts another load.
				return null;
			}

			@Override
			protected void onPostExecute(Map<String, Integer> result) {
				mFunctionLists = result;
			}

		}.execute();
	}

	public Map<String, Integer> getFunctionLists() {
		if (mFunctionLists == null) {
			loadFunctions();
		}
		return mFunctionLists;
	}
}
