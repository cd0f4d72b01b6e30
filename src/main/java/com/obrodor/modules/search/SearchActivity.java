/*
 * A search entry screen: non-blank typed keywords open SearchResultActivity with a SearchParams
 * extra. A loader fills SearchHistoryAdapter from the search-history content URI, newest
 * create_time first, asking for at most five rows. Tapping a history row sets its new_nums to 0
 * and opens results flagged as coming from history. Deleting history clears the table on a
 * background task, then hides the delete button and shows the no-history view. The clear button is
 * visible only while the input holds text.
 */
package com.obrodor.modules.search;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.database.IfChangeDatabaseUtils;
import com.obrodor.database.IfChangeTables;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.async.PoolAsyncTask;
import com.obrodor.modules.search.bean.SearchParams;
import com.obrodor.modules.search.widget.SearchHistoryAdapter;

public class SearchActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher, LoaderManager.LoaderCallbacks<Cursor>,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private ListView mKeywordsList;
    private EditText mSearchInput;
    private View mDeleteHistory;
    private SearchHistoryAdapter mAdapter;
    private View mNoHistoryAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        // Loader id 1, with this activity receiving the callbacks.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    private void initViews() {
        mKeywordsList = (ListView) findViewById(R.id.keywords_list);
        mKeywordsList.setOnItemClickListener(this);
        mSearchInput = (EditText) findViewById(R.id.keywords_input);

        mNoHistoryAd = findViewById(R.id.search_function_ad);
        mSearchInput.addTextChangedListener(this);
        mSearchInput.setOnFocusChangeListener(this);
        mSearchInput.setOnEditorActionListener(this);
        findViewById(R.id.search_go).setOnClickListener(this);
        findViewById(R.id.search_clean).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mDeleteHistory = findViewById(R.id.delete_search_history);
        mDeleteHistory.setOnClickListener(this);
        mAdapter = new SearchHistoryAdapter(this);
        mKeywordsList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.search_go:
                goSearch();
                break;
            case R.id.search_clean:
                mSearchInput.setText("");
                break;
            case R.id.delete_search_history:
                deleteSearchHistory();
                break;
            default:
                break;
        }
    }

    private void deleteSearchHistory() {
        new PoolAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // A null selection deletes every history row. The view changes wait for
                // onPostExecute on the main thread.
                C.get().getContentResolver().delete(IfChangeTables.SearchHistoryTables.CONTENT_URI, null, null);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                mDeleteHistory.setVisibility(View.GONE);
                mNoHistoryAd.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    private void goSearch() {
        // Trimmed first, so input of only spaces opens nothing.
        String keywords = mSearchInput.getText().toString().trim();
        L.i("search keywords: " + keywords);
        if (!TextUtils.isEmpty(keywords)) {
            Intent goSearch = new Intent(this, SearchResultActivity.class);
            SearchParams params = new SearchParams();
            params.keyword = keywords;
            params.kwDeletion = "1";
            params.name = keywords;
            goSearch.putExtra("search_params", params);
            startActivity(goSearch);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This sees the text before the edit, and afterTextChanged repeats the check on the new
        // text, which decides the final state. Deleting the last character shows the button here,
        // then hides it there.
        if (s != null && s.length() > 0) {
            findViewById(R.id.search_clean).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.search_clean).setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            findViewById(R.id.search_clean).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.search_clean).setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The limit of five is passed to the provider as a "limit" query parameter.
        Uri query = IfChangeTables.SearchHistoryTables.CONTENT_URI.buildUpon().appendQueryParameter("limit", "5").build();
        return new CursorLoader(this, query, null, null, null, "create_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        L.e("onLoadFinished");
        if (cursor != null) {
            // Views are switched only when rows exist. An empty result leaves the state set by
            // deleteSearchHistory unchanged.
            if (cursor.getCount() > 0) {
                mNoHistoryAd.setVisibility(View.GONE);
                mDeleteHistory.setVisibility(View.VISIBLE);
            }
            // swapCursor leaves the old cursor open, because the loader manages its cursors.
            mAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // changeCursor(null) closes the current cursor and leaves the adapter empty.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The list is shown on focus and never hidden here.
        if (hasFocus) {
            mKeywordsList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cursor adapter's item is the shared cursor. It is moved to the tapped row before
        // being read into SearchParams.
        Cursor c = (Cursor) ((Adapter) parent.getAdapter()).getItem(position);
        c.moveToPosition(position);
        SearchParams params = IfChangeDatabaseUtils.fromCursor(c);
        ContentValues values = new ContentValues();
        values.put("new_nums", 0);
        // Runs on the main thread before the results open and matches every history row with this
        // name.
        C.get().getContentResolver().update(IfChangeTables.SearchHistoryTables.CONTENT_URI, values, "name=?", new String[]{params.name});

        Intent goSearch = new Intent(this, SearchResultActivity.class);
        goSearch.putExtra("search_params", params);
        goSearch.putExtra("search_is_from_history", true);
        startActivity(goSearch);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search; returning true consumes it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goSearch();
            return true;
        }
        return false;
    }
}
