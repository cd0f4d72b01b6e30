/*
 * Shows one company's detail page. onCreate reads the ids from the fragment arguments,
 * onCreateView builds the views and asks CompanyDetailPresenter to load the company, and the
 * presenter answers through onResult or onError. onResult fills in the name, property line, logo,
 * tags, description, address and positions button, and keeps result.info in companyInfo. The map,
 * micro-site and positions click handlers all read companyInfo, so they do nothing until a result
 * with info has arrived. A failed load opens a dialog: retry repeats the same load, and the other
 * choices close the host activity.
 */
package com.obrodor.modules.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.dialog.DialogFactory;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.company.bean.CompanyInfo;
import com.obrodor.modules.company.bean.CompanyResult;
import com.obrodor.modules.company.bean.CompanyTag;
import com.obrodor.modules.company.widget.CompanyTagView;
import com.obrodor.modules.web.WebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class CompanyDetailInfoFragment extends BaseFragment implements View.OnClickListener, CompanyDetailPresenter.Callback {

    /**
     * Returns a fragment with no arguments, so the caller must call setArguments before the
     * fragment is created; onCreate reads the bundle without a null check.
     */
    public static CompanyDetailInfoFragment newInstance() {
        return new CompanyDetailInfoFragment();
    }

    private CompanyDetailPresenter presenter;
    private String companyId;
    private String userId;
    private String positionId;
    private String[] positionIds;
    private String activityId;

    private int fromType = -1;

    /**
     * Set only by onResult when result.info is non-null; while it is null, the micro-site, map and
     * positions clicks are ignored.
     */
    private CompanyInfo companyInfo;

    /**
     * 企业基本信息
     */
    // 企业名称
    private TextView nameText;
    // 企业属性
    private TextView propertyText;
    // 标签
    private CompanyTagView tagView;
    // 企业介绍
    private TextView descText;
    // 打开企业介绍
    private TextView descOpenText;
    // 打开企业介绍箭头
    private ImageView descOpenArrow;
    // 企业图标
    private BasicLazyLoadImageView iconImage;
    // 默认图标
    private TextView iconDefaultText;

    /**
     * 企业地址
     * 地址
     */
    private TextView addressText;
    // 查看地图
    private View addressMapView;
    // 查看职位
    private Button positionsButton;
    // 查看企业微网站
    private View microView;

    /**
     * True while the description shows all its lines; false is the collapsed state, which
     * toggleDescription limits to five lines.
     */
    private boolean expanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.companyId = bundle.getString("company_id");
        this.userId = bundle.getString("uid");
        this.positionId = bundle.getString("position_id");
        this.positionIds = bundle.getStringArray("company_position_ids");
        // Bundle.getInt returns 0 when "detail_from_type" is missing, so an absent key leaves
        // fromType at 0 rather than the field's -1.
        this.fromType = bundle.getInt("detail_from_type");
        this.activityId = bundle.getString("activity_id");
        // The presenter gets this fragment as its Callback, so the load started in onCreateView
        // reports back to onResult or onError.
        presenter = new CompanyDetailPresenter(getBaseActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_detail, container, false);
        initViews(view);
        // Runs every time the view is created, so a recreated view loads the company again.
        presenter.loadCompany(companyId, userId, positionId);
        return view;
    }

    private void initViews(View view) {
        positionsButton = (Button) view.findViewById(R.id.company_detail_positions_btn);
        descOpenText = (TextView) view.findViewById(R.id.company_des_open);
        descOpenText.setOnClickListener(this);
        descOpenArrow = (ImageView) view.findViewById(R.id.company_des_open_arrow);
        descOpenArrow.setOnClickListener(this);
        nameText = (TextView) view.findViewById(R.id.company_detail_name);
        propertyText = (TextView) view.findViewById(R.id.company_property);
        tagView = (CompanyTagView) view.findViewById(R.id.tag_view);
        iconImage = (BasicLazyLoadImageView) view.findViewById(R.id.company_detail_icon);
        positionsButton.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        descText = (TextView) view.findViewById(R.id.company_des);
        addressText = (TextView) view.findViewById(R.id.company_address);
        addressMapView = view.findViewById(R.id.company_check_address_map);
        addressMapView.setOnClickListener(this);
        microView = view.findViewById(R.id.go_to_micro);
        // Hidden until onResult finds a non-empty wap_url.
        microView.setVisibility(View.GONE);
        microView.setOnClickListener(this);
        iconDefaultText = (TextView) view.findViewById(R.id.company_detail_icon_def);
        // If the load yields a null bitmap the default text stays visible, so pre_corporation_name
        // remains as the placeholder logo.
        iconImage.setOnBitmapLoadedCallback(new BasicLazyLoadImageView.OnBitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null)
                    iconDefaultText.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the event tracer before dispatching on the view id.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.close:
                // 关闭详情
                getActivity().finish();
                break;
            case R.id.go_to_micro:
                // 查看企业微网站
                openMicroSite();
                break;
            // The text and its arrow do the same thing, so they share one case.
            case R.id.company_des_open:
            case R.id.company_des_open_arrow:
                toggleDescription();
                break;
            case R.id.company_check_address_map:
                openMap();
                break;
            case R.id.company_detail_positions_btn:
                openPositions();
                break;
            default:
                break;
        }
    }

    /**
     * Collapsing caps the text at five lines and shows the down arrow with the open label.
     * Expanding lifts the cap with Integer.MAX_VALUE and shows the up arrow with the close label.
     */
    private void toggleDescription() {
        if (expanded) {
            expanded = false;
            descText.setMaxLines(5);
            descOpenArrow.setImageResource(R.drawable.ic_arrow_down_big);
            descOpenText.setText(R.string.company_des_open);
        } else {
            expanded = true;
            descText.setMaxLines(Integer.MAX_VALUE);
            descOpenArrow.setImageResource(R.drawable.ic_arrow_up_big);
            descOpenText.setText(R.string.company_des_close);
        }
    }

    private void openMicroSite() {
        if (companyInfo != null) {
            // A null or empty wap_url does nothing, which matches onResult showing the micro-site
            // entry only for a non-empty wap_url.
            if (!TextUtils.isEmpty(companyInfo.wap_url)) {
                Intent intent = new Intent(getActivity(), CompanyMicroNetActivity.class);
                intent.putExtra("url", companyInfo.wap_url);
                intent.putExtra("share_title", companyInfo.share_title);
                intent.putExtra("share_content", companyInfo.share_content);
                intent.putExtra("share_img", companyInfo.share_img);
                startActivity(intent);
            }
        }
    }

    private void openMap() {
        if (companyInfo != null) {
            if (!TextUtils.isEmpty(companyInfo.map_url)) {
                WebViewActivity.go(getActivity(), companyInfo.map_url);
            }
        }
    }

    private void openPositions() {
        // Forwards the company id, micro page and share fields. It adds the position id filter
        // only when one was passed in, so the positions screen can use the same ids the button
        // count came from.
        if (companyInfo != null) {
            Intent intent = new Intent(getActivity(), CompanyPositionsActivity.class);
            intent.putExtra("company_id", companyId);
            intent.putExtra("company_micro_page", companyInfo.wap_url);
            intent.putExtra("share_title", companyInfo.share_title);
            intent.putExtra("share_content", companyInfo.share_content);
            intent.putExtra("share_img", companyInfo.share_img);
            if (positionIds != null) {
                intent.putExtra("company_position_ids", positionIds);
            }
            intent.putExtra("detail_from_type", fromType);
            // Both values are forwarded even when absent: activityId may be null and fromType may
            // be 0.
            intent.putExtra("activity_id", activityId);
            startActivity(intent);
        }
    }

    /**
     * Joins industry, nature and scale with "/", skipping empty parts, then drops the trailing
     * slash. For example, industry "IT", an empty nature and scale "100-499" build "IT/100-499/"
     * and return "IT/100-499". When all three are empty it returns "".
     */
    private String buildCompanyProperty(CompanyInfo companyInfo) {
        String industry = companyInfo.industry; // 行业
        String nature = companyInfo.nature; // 性质
        String size = companyInfo.scale; // 规模

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(industry)) {
            builder.append(industry).append("/");
        }
        if (!TextUtils.isEmpty(nature)) {
            builder.append(nature).append("/");
        }
        if (!TextUtils.isEmpty(size)) {
            builder.append(size).append("/");
        }

        String companyProperty = "";
        if (builder.length() != 0) {
            // Removing one character is enough, because every appended part ends with "/" and so a
            // non-empty builder always ends with one.
            companyProperty = builder.substring(0, builder.length() - 1);
            L.d("COMPANY PROPERTY", companyProperty);
        }
        return companyProperty;
    }

    @Override
    public void onResult(CompanyResult result) {
        // A null result is handled like a failed request: the retry dialog opens with the generic
        // error hint.
        if (result == null) {
            showError(getString(R.string.request_err_hint));
        } else {
            // Passed-in position ids take precedence over the server count. A non-empty array
            // shows its own length, and an empty array leaves the button as laid out. Only when
            // there are no ids does position_num decide, and it must be at least 2, so
            // position_num 1 leaves the button untouched.
            if (positionIds != null) {
                if (positionIds.length > 0) {
                    positionsButton.setVisibility(View.VISIBLE);
                    positionsButton.setText(C.get().getString(R.string.see_company_positions, positionIds.length));
                }
            } else if (result.position_num > 1) {
                positionsButton.setVisibility(View.VISIBLE);
                positionsButton.setText(C.get().getString(R.string.see_company_positions, result.position_num));
            }

            if (result.info != null) {
                companyInfo = result.info;
                if (!TextUtils.isEmpty(result.info.description)) {
                    descText.setText(result.info.description.trim());
                    // A description of fewer than five lines fits in the collapsed height, so the
                    // toggle text and arrow are hidden; five or more lines show them.
                    if (descText.getLineCount() < 5) {
                        descOpenText.setVisibility(View.GONE);
                        descOpenArrow.setVisibility(View.GONE);
                    } else {
                        descOpenText.setVisibility(View.VISIBLE);
                        descOpenArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    descText.setText(R.string.no_company_des);
                    descOpenText.setVisibility(View.GONE);
                    descOpenArrow.setVisibility(View.GONE);
                }
                nameText.setText(result.info.name);
                String propertyString = buildCompanyProperty(result.info);
                propertyText.setText(propertyString);
                iconDefaultText.setText(result.info.pre_corporation_name);
                iconImage.requestDisplayURL(result.info.logo);
                if (result.info.tags != null) {
                    // Empty-named tags are collected first and removed afterwards, because
                    // removing from a list while a for-each walks it can throw
                    // ConcurrentModificationException. The removal edits result.info.tags itself,
                    // the same list companyInfo now holds.
                    List<CompanyTag> filterLabels = Lists.newArrayList();
                    for (CompanyTag tag : result.info.tags) {
                        if (TextUtils.isEmpty(tag.name)) {
                            filterLabels.add(tag);
                        }
                    }
                    for (CompanyTag tag : filterLabels) {
                        result.info.tags.remove(tag);
                    }
                    tagView.setTags(result.info.tags);
                }
                // The map link is hidden when the address or map_url is empty; when both are
                // present, its visibility is left as the layout sets it.
                if (TextUtils.isEmpty(result.info.address)) {
                    addressText.setText(R.string.no_company_address);
                    addressMapView.setVisibility(View.GONE);
                } else {
                    addressText.setText(result.info.address);
                    if (TextUtils.isEmpty(result.info.map_url))
                        addressMapView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(result.info.wap_url)) {
                    microView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onError(String msg) {
        showError(msg);
    }

    /**
     * Does nothing once getActivity() is null, since the dialog needs an activity. Retry repeats
     * the load with the same three ids, while the back button and cancelling the dialog both
     * finish the host activity.
     */
    public void showError(String message) {
        if (getActivity() != null) {
            DialogFactory.showNormalAlertDialog(getActivity(), message, getString(R.string.retry), getString(R.string.dialog_back),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.loadCompany(companyId, userId, positionId);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    });
        }
    }

}
