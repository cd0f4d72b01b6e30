/*
 * Shows a featured campaign whose id comes from the "activity_id" intent extra. It first routes on
 * the "activitytype" extra: "4" opens a web page built from the id and closes, "1" or "2" forward
 * to RecommendActivity and close, and anything else, including a missing value, loads the detail
 * request. showDetail then branches on the detail's type. "5" lists positions, "6" shows an empty
 * position list, "3" lists companies, and "7" opens android_url and closes. addHeader builds the
 * header above the lists, and onItemClick opens the tapped company or position and sends a
 * statistics URL.
 */
package com.obrodor.modules.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.JobListAdapter;
import com.obrodor.modules.company.CompanyPositionsActivity;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.recommend.bean.Corporation;
import com.obrodor.modules.recommend.bean.RecommendDetailBean;
import com.obrodor.modules.recommend.bean.RecommendDetailResult;
import com.obrodor.modules.recommend.bean.RecommendMedia;
import com.obrodor.modules.recommend.widget.CorporationAdapter;
import com.obrodor.modules.recommend.widget.RecommendMediaView;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.IntentUtils;
import com.obrodor.utils.LinkUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RecommendMediaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView detailList;
    private TextView titleText;
    private String activityId;
    /**
     * Stored by showDetail so onItemClick can branch on the same type string.
     */
    private RecommendDetailResult detail;
    /**
     * Stays -1 when the extra is missing and is passed on unchanged to the next screen.
     */
    private int detailFromType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_media);
        detailList = (ListView) findViewById(R.id.recommend_detail);
        detailList.setOnItemClickListener(this);
        // 0xffffffff is opaque white.
        detailList.setBackgroundColor(0xffffffff);
        titleText = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.back).setOnClickListener(this);
        activityId = getIntent().getStringExtra("activity_id");
        detailFromType = getIntent().getIntExtra("detail_from_type", -1);
        String activityType = getIntent().getStringExtra("activitytype");
        if (!TextUtils.isEmpty(activityType)) {
            if (activityType.equals("4")) {
                // finish() followed by return keeps loadDetail from running for this type.
                WebViewActivity.go(this, "http://app.example/mobile/positions/urlredirct?id=" + activityId);
                finish();
                return;
            } else if (activityType.equals("1") || activityType.equals("2")) {
                Intent intent = new Intent(C.get(), RecommendActivity.class);
                intent.putExtra("activity_id", activityId);
                IntentUtils.startActivity(this, intent);
                finish();
                return;
            }
        }
        loadDetail(activityId);
    }

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    private void loadDetail(String id) {
        showLoading();
        // On success, only err_no 0 shows anything. Other codes and network failures just dismiss
        // the loading indicator, with no message.
        executeRequest(RequestFactory.getRecommendDetailRequest(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleDetailResponse((RecommendDetailBean) response);
            }

            public void handleDetailResponse(RecommendDetailBean response) {
                dismissLoading();
                if (response != null) {
                    if (response.err_no == 0) {
                        showDetail(response.results);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoading();
            }
        }, id));
    }

    private void showDetail(RecommendDetailResult detail) {
        if (detail != null) {
            this.detail = detail;
            titleText.setText(R.string.activity_detail_title);
            // Types other than 5, 6, 3 and 7 leave the list without an adapter or header. Each
            // list branch adds its header before setAdapter, the order that older ListView
            // versions require.
            if (detail.type.equals("5")) {
                addHeader(detail, R.string.hot_positions);
                JobListAdapter adapter = new JobListAdapter(this);
                if (detail.positions != null) {
                    adapter.setDatas(detail.positions);
                }
                detailList.setAdapter(adapter);
            } else if (detail.type.equals("6")) {
                addHeader(detail, R.string.hot_positions);
                JobListAdapter adapter = new JobListAdapter(this);
                // Type 6 gets a job adapter with no data, so only the header shows.
                detailList.setAdapter(adapter);
            } else if (detail.type.equals("3")) {
                addHeader(detail, R.string.hot_company);
                CorporationAdapter adapter = new CorporationAdapter(this);
                if (detail.corporations != null) {
                    adapter.setDatas(detail.corporations);
                }
                detailList.setAdapter(adapter);
            } else if (detail.type.equals("7")) {
                String url = detail.android_url;
                if (!TextUtils.isEmpty(url)) {
                    IntentUtils.openLink(this, url, null);
                }
                // The screen closes for type 7 even when android_url is empty and nothing was
                // opened.
                finish();
            }
        }
    }

    /**
     * Builds a vertical header: a 15dp gray spacer, then the media block and a second 15dp spacer
     * only when content is non-empty, then a 13sp gray title from titleRes with a 15dp left and
     * 10dp top margin.
     */
    private void addHeader(RecommendDetailResult detail, int titleRes) {
        LinearLayout headerView = new LinearLayout(this);
        headerView.setOrientation(LinearLayout.VERTICAL);

        View view1 = new View(this);
        view1.setBackgroundResource(R.color.main_background_gray);
        headerView.addView(view1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(this, 15)));

        if (!TextUtils.isEmpty(detail.content)) {
            RecommendMediaView mediaView = new RecommendMediaView(this);
            RecommendMedia media = new RecommendMedia();
            media.content = detail.content;
            media.contentImgs = detail.content_img;
            media.name = detail.name;
            media.banner = detail.image;
            // Any value other than "0", null included, shows the banner; for example, a null value
            // makes !"0".equals(null) true. The name flag below works the same way.
            media.isShowBanner = !"0".equals(detail.is_banner_show_in_content);
            media.isShowName = !"0".equals(detail.is_name_show_in_content);
            mediaView.setData(media);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = Tools.dip2px(this, 10);
            mediaView.setLayoutParams(params);
            headerView.addView(mediaView);

            View view2 = new View(this);
            view2.setBackgroundResource(R.color.main_background_gray);
            view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(this, 15)));
            headerView.addView(view2);
        }

        TextView headerTitle = new TextView(this);
        headerTitle.setTextSize(13);
        headerTitle.setTextColor(getResources().getColor(R.color.text_color_gray2));
        headerTitle.setText(titleRes);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = Tools.dip2px(this, 15);
        params2.topMargin = Tools.dip2px(this, 10);
        headerTitle.setLayoutParams(params2);
        headerView.addView(headerTitle);

        // ListView rows need AbsListView.LayoutParams, not the LinearLayout kind used for the
        // children.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerView.setBackgroundResource(R.color.main_background);
        // Marked not selectable, so taps on the header do not reach onItemClick.
        detailList.addHeaderView(headerView, null, false);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only types 3 and 5 respond to taps. position counts the header row, because a ListView
        // with headers returns its header-wrapping adapter, whose getItem skips the header; for
        // example, the first company below the header is position 1.
        if (detail.type.equals("3")) {
            Intent intent = new Intent(this, CompanyPositionsActivity.class);
            Corporation corporation = (Corporation) ((Adapter) parent.getAdapter()).getItem(position);
            intent.putExtra("company_id", corporation.corporation_id);
            intent.putExtra("detail_from_type", detailFromType);
            intent.putExtra("activity_id", activityId);
            if (corporation.position_ids!=null)
            {
                // The ids are copied into a String[] for the array extra. The extra is left out
                // entirely when the list is null.
                String[] array=new String[corporation.position_ids.size()];
                for (int i=0;i<corporation.position_ids.size();i++)
                {
                    array[i]=corporation.position_ids.get(i);
                }
                intent.putExtra("company_position_ids", array);
            }
            startActivity(intent);
            // The statistics URL is built from the campaign id, the item id and the row position,
            // then logged and sent after the next screen starts.
            String url = LinkUtils.buildCorporationStatUrl(activityId, corporation.corporation_id, position);
            L.d("STATISTICS HAHA features corporation click url:" + url);
            LinkUtils.sendStatistics(url);
        } else if (detail.type.equals("5")) {
            Intent intent = new Intent(this, OpportunityDetailActivity.class);
            Position p = (Position) ((Adapter) parent.getAdapter()).getItem(position);
            intent.putExtra("position_id", p.id);
            intent.putExtra("activity_id", activityId);
            intent.putExtra("position", position);
            intent.putExtra("detail_from_type", detailFromType);
            startActivity(intent);
            String url = LinkUtils.buildPositionStatUrl(activityId, p.id, position);
            L.d("STATISTICS HAHA features position click url:" + url);
            LinkUtils.sendStatistics(url);
        }
    }
}
