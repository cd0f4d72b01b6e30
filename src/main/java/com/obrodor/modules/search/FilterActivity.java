/*
 * A two-pane filter picker: the left list shows the categories from R.array.filter_menu, and the
 * right list shows the options of the chosen category from FILTER_DETAILS. mFilterResult maps each
 * category index to its chosen option index, and mCurrentMenu tells which category a right-pane
 * tap belongs to. The map is seeded from the "filter_result" int array in the launching intent.
 * Confirm returns five option indexes with RESULT_OK, while close and back return result code 0
 * with no data.
 */
package com.obrodor.modules.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;

public class FilterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mMenuList;
    private ListView mDetailList;

    private FilterActivityAdapter mMenuAdapter;
    private FilterActivityAdapter mDetailAdapter;
    /**
     * Key is the category index and value is the option index. A missing key means option 0.
     */
    private SparseIntArray mFilterResult = new SparseIntArray();
    /**
     * Index of the category shown in the right pane. Detail taps are stored under this key.
     */
    private int mCurrentMenu = 0;

    /**
     * Position i of the menu list indexes this array directly, so filter_menu must list categories
     * in the same order; confirm assumes five of them.
     */
    private static final int[] FILTER_DETAILS
            = new int[]{R.array.pub_time_list, R.array.offer_list, R.array.job_level_list, R.array.company_size, R.array.company_stable};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // Any exception while reading the extra is swallowed, and the screen opens with whatever
        // was stored so far.
        try {
            int[] selected = getIntent().getIntArrayExtra("filter_result");
            if (selected != null) {
                for (int i = 0; i < selected.length; i++) {
                    // Keys are added in ascending order. For example {2,0,1} gives 0→2, 1→0, 2→1,
                    // and categories 3 and 4 default to 0.
                    mFilterResult.append(i, selected[i]);
                }
            }
        } catch (Exception ignored) {
        }

        findViewById(R.id.filter_close).setOnClickListener(this);
        findViewById(R.id.filter_reset).setOnClickListener(this);
        findViewById(R.id.filter_confirm).setOnClickListener(this);

        mMenuList = (ListView) findViewById(R.id.filter_menu);
        mMenuAdapter = new FilterActivityAdapter(this, getResources().getStringArray(R.array.filter_menu), R.layout.item_list_filter_menu);
        mMenuList.setAdapter(mMenuAdapter);
        mMenuList.setOnItemClickListener(this);

        mDetailList = (ListView) findViewById(R.id.filter_item);
        mDetailAdapter = new FilterActivityAdapter(this, getResources().getStringArray(FILTER_DETAILS[0]), R.layout.item_list_filter_detail);
        mDetailList.setAdapter(mDetailAdapter);
        mDetailList.setOnItemClickListener(this);
        // The first pane shown is category 0, so its stored choice is highlighted.
        mDetailAdapter.setSelectPosition(mFilterResult.get(0, 0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.filter_close:
                close();
                break;
            case R.id.filter_reset:
                reset();
                break;
            case R.id.filter_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Code 0 is RESULT_CANCELED, so the caller gets no selection.
        setResult(0);
        finish();
    }

    private void confirm() {
        // Always five entries; categories never tapped default to 0. Picking only option 3 under
        // category 1 returns {0,3,0,0,0}.
        int[] rets = new int[5];
        for (int i = 0; i < 5; i++) {
            rets[i] = mFilterResult.get(i, 0);
        }
        Intent filterResult = new Intent();
        filterResult.putExtra("filter_result", rets);
        setResult(RESULT_OK, filterResult);
        finish();
    }

    private void reset() {
        // Clears every choice and shows category 0 again. The caller sees this only if confirm
        // follows.
        mFilterResult.clear();
        mCurrentMenu = 0;
        mMenuAdapter.setSelectPosition(0);
        mDetailAdapter.setData(getResources().getStringArray(FILTER_DETAILS[0]));
        mDetailAdapter.setSelectPosition(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mDetailList) {
            mDetailAdapter.setSelectPosition(position);
            // SparseIntArray.append falls back to put when the key is not above the largest key,
            // so tapping again in the same category replaces the earlier choice.
            mFilterResult.append(mCurrentMenu, position);
        } else if (parent == mMenuList) {
            // Swaps the option list first, then restores that category's stored choice, or 0 if
            // none.
            mDetailAdapter.setData(getResources().getStringArray(FILTER_DETAILS[position]));
            mMenuAdapter.setSelectPosition(position);
            mCurrentMenu = position;
            mDetailAdapter.setSelectPosition(mFilterResult.get(mCurrentMenu, 0));
        }
    }

    /**
     * Serves both panes. The layout id decides whether the arrow view is toggled.
     */
    private class FilterActivityAdapter extends BaseAdapter {
        private Context mContext;
        private String[] mItems;
        private int mItemResId;
        /**
         * Only one row is highlighted at a time; 0 until set.
         */
        private int mSelectPosition = 0;

        public FilterActivityAdapter(Context context, String[] _datas, int layoutId) {
            mContext = context;
            mItems = _datas;
            mItemResId = layoutId;
        }

        public void setData(String[] datas) {
            mItems = datas;
            notifyDataSetChanged();
        }

        public void setSelectPosition(int p) {
            mSelectPosition = p;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mItemResId, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.item_name);
            name.setText(mItems[position]);
            // Both branches set the colour and the arrow, so a recycled row never keeps another
            // row's highlight.
            if (position == mSelectPosition) {
                name.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
                // Only the menu layout's rows have their arrow changed.
                if (mItemResId == R.layout.item_list_filter_menu) {
                    convertView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
                }
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.text_color_gray2));
                if (mItemResId == R.layout.item_list_filter_menu) {
                    convertView.findViewById(R.id.arrow).setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public String getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
