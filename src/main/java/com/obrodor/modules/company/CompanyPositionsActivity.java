/*
 * Shows a paged list of positions for one company and opens a position's detail screen when a row
 * is tapped. onCreate reads the company fields and an optional array of position ids from the
 * launching intent, joins the ids into one comma-separated string, wires up the list and buttons,
 * and then calls loadPositions for the first page. onScroll requests the next page when fewer than
 * three rows remain below the visible ones. The loading and hasMore flags, which loadPositions and
 * its callbacks set, guard that request. When a micro page link was passed in, a button opens it
 * along with the share fields.
 */
package com.obrodor.modules.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.L;
import com.obrodor.modules.JobListAdapter;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.search.bean.SearchPositionBean;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.LinkUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CompanyPositionsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Rows requested per page; sent with every request together with pageIndex.
     */
    private static final int pageSize = 12;

    private ListView positionsList;
    private JobListAdapter adapter;

    /**
     * One-based page number for the next request; it advances only after a successful reply that
     * leaves rows still unfetched.
     */
    private int pageIndex = 1;
    /**
     * True while a request is outstanding, so onScroll cannot send a second request for the same
     * page.
     */
    private boolean loading = false;
    /**
     * Once cleared, onScroll never loads again for the life of this activity.
     */
    private boolean hasMore = true;
    private String[] positionIdArray;
    private String positionIds;
    /**
     * Defaults to -1 when the extra is missing; the value 3 also makes a row tap send a statistics
     * URL.
     */
    private int detailFromType;
    private String activityId;

    private View goToMicroView;
    private String companyId;
    private String companyMicroPage;
    private String shareTitle;
    private String shareImage;
    private String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_positions);

        companyId = getIntent().getStringExtra("company_id");
        companyMicroPage = getIntent().getStringExtra("company_micro_page");
        shareImage = getIntent().getStringExtra("share_img");
        shareTitle = getIntent().getStringExtra("share_title");
        shareContent = getIntent().getStringExtra("share_content");

        positionIdArray = getIntent().getStringArrayExtra("company_position_ids");
        // The empty check matters because substring(1) on an empty builder would throw.
        if (positionIdArray == null || positionIdArray.length == 0) {
            positionIds = "";
        } else {
            // Each id gets a leading comma, and then the first comma is dropped: {"7","9"} builds
            // ",7,9", which becomes "7,9".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < positionIdArray.length; i++) {
                builder.append(",").append(positionIdArray[i]);
            }
            positionIds = builder.substring(1);
        }
        detailFromType = getIntent().getIntExtra("detail_from_type", -1);
        activityId = getIntent().getStringExtra("activity_id");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        positionsList = (ListView) findViewById(R.id.positions_list);
        adapter = new JobListAdapter(this);
        positionsList.setAdapter(adapter);
        positionsList.setOnScrollListener(this);
        positionsList.setOnItemClickListener(this);

        goToMicroView = findViewById(R.id.go_to_micro);
        // The click listener is set only when a link exists, so openMicroPage is reached only with
        // a non-empty link.
        if (!TextUtils.isEmpty(companyMicroPage)) {
            goToMicroView.setVisibility(View.VISIBLE);
            goToMicroView.setOnClickListener(this);
        }

        loadPositions();
    }

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    private void loadPositions() {

        showLoading();

        // Set before the request is sent so that scroll events arriving meanwhile cannot start
        // another load.
        loading = true;
        Response.Listener<SearchPositionBean> successListener = new Response.Listener<SearchPositionBean>() {
            @Override
            public void onResponse(final SearchPositionBean response) {
                onPositionsLoaded(response);
            }

            public void onPositionsLoaded(final SearchPositionBean response) {
                dismissLoading();
                loading = false;
                if (response != null) {
                    if (response.err_no == 0) {
                        if (response.results != null && response.results.list != null && response.results.list.positions != null) {
                            // addDatas is given each page's positions, so the list grows page by
                            // page.
                            adapter.addDatas(response.results.list.positions);
                        }

                        // A reply with err_no 0 and no list ends paging. Paging also stops once
                        // the adapter holds at least num rows.
                        if (response.results == null || response.results.list == null || adapter.getCount() >= response.results.list.num) {
                            hasMore = false;
                        } else {
                            // Example with num 30: after pages 1 and 2 the adapter holds 24 rows,
                            // below 30, so page 3 is requested; after it the count reaches 30 and
                            // hasMore is cleared.
                            pageIndex++;
                        }
                    } else {
                        // A non-zero err_no leaves pageIndex and hasMore unchanged, so the next
                        // qualifying scroll asks for the same page again; a null response only
                        // clears loading.
                        processErrorCode(response);
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // A network error also keeps pageIndex and hasMore, so a later scroll retries the
                // same page.
                loading = false;
                dismissLoading();
            }
        };

        GsonRequest<SearchPositionBean> request = RequestFactory.getCompanyPositionsRequest(companyId, positionIds, pageIndex, pageSize, successListener, errorListener);
        executeRequest(request);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (!loading && hasMore) {
            // Example: 12 rows, 8 visible, first visible at 2 leaves 2 below, which is under 3, so
            // it loads. The first condition means the rows must overflow the screen, so a first
            // page that fits entirely never triggers a scroll load.
            if (totalItemCount > visibleItemCount && (totalItemCount - firstVisibleItem - visibleItemCount) < 3) {
                loadPositions();
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // The row's index is passed on one-based as "position", both to the detail screen and to
        // the statistics URL.
        Position data = (Position) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, OpportunityDetailActivity.class);
        intent.putExtra("position_id", data.id);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("position", position + 1);
        intent.putExtra("detail_from_type", detailFromType);
        startActivity(intent);

        // Only detail type 3 sends the statistics request, built from the same activity id,
        // position id and one-based index.
        if (detailFromType == 3) {
            String url = LinkUtils.buildPositionStatUrl(activityId, data.id, position + 1);
            L.i("STATISTICS HAHA features position click url:" + url);
            LinkUtils.sendStatistics(url);
        }
    }

    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.go_to_micro:
                openMicroPage();
                break;
        }
    }

    private void openMicroPage() {
        if (!TextUtils.isEmpty(companyMicroPage)) {
            Intent intent = new Intent(this, CompanyMicroNetActivity.class);
            intent.putExtra("url", companyMicroPage);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("share_content", shareContent);
            intent.putExtra("share_img", shareImage);
            startActivity(intent);
        }
    }
}
