/*
 * Lets the user build a list of up to 10 tags, picked from a server-supplied pool or typed into a
 * dialog, and saves it as a JSON array. Startup draws the cached tags at once, then fires two
 * requests: one fills the pool, the other replaces the selection with the resume's tags, caches
 * them and redraws. Each call of initMyTags snapshots the selection into originalTags, which the
 * back arrow compares against before leaving. A successful save caches the selection and closes
 * the screen.
 */
package com.obrodor.modules.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.ResumePreviewBean;
import com.obrodor.beans.UserTag;
import com.obrodor.beans.UserTagsBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Maps;
import com.obrodor.lib.dialog.AlertDialogHelper;
import com.obrodor.modules.listener.OnPositionClickListener;
import com.obrodor.modules.listener.UserTagsCallback;
import com.obrodor.modules.user.cache.TagCache;
import com.obrodor.modules.user.widget.TagListView;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.ToastHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTagActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llMyTag;

    private LinearLayout llSelectableTag;

    private final String TAG = UserTagActivity.class.getSimpleName();

    /**
     * Copy of selectedTags taken in initMyTags; the back arrow treats any difference from it as
     * unsaved edits.
     */
    private List<UserTag> originalTags = new ArrayList<>();

    /**
     * The user's tags, capped at 10 by selectTag and onAddTagConfirmed; myTagsAdapter is handed
     * this list.
     */
    private List<UserTag> selectedTags = new ArrayList<>();

    /**
     * Current pool batch; replaced by reference when a batch arrives and shrunk as tags are
     * picked.
     */
    private List<UserTag> selectableTags = new ArrayList<>();

    private ImageView ivBack;
    private TextView tvTitle, tvExchange;
    private TextView tvSave;
    /**
     * Local copy of the selection, written after a non-empty server load and after a successful
     * save.
     */
    private TagCache tagCache = new TagCache();
    /**
     * Draws selectedTags; a tap removes that tag, and its add control opens the new-tag dialog.
     */
    private TagListView myTagsAdapter;
    private TagListView selectableAdapter;

    /**
     * 显示新增标签对话框后创建，供新增标签时获取标签名称
     */
    private EditText tagNameInput;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tag);
        initViews();
        // Cached tags are drawn before any request so the screen is not empty while loading.
        loadCachedTags();
        loadTags();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.tv_save://保存
                saveTags();
                break;
            case R.id.tv_exchange://换一换
                // Fetches a fresh pool batch in place of the current one.
                reloadSelectableTags();
                break;
            case R.id.iv_back://点击返回箭头：先比对初始list和最后的list，如果不相等；弹出框询问，反之直接finish
                // List.equals compares element by element in order, so the same tags reordered
                // also count as a change.
                if (originalTags.equals(selectedTags)) {
                    finish();
                } else {
                    confirmExit();
                }
                break;
        }

    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivBack.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.user_tag));

        tvSave.setOnClickListener(this);
        tvExchange = (TextView) findViewById(R.id.tv_exchange);
        tvExchange.setOnClickListener(this);
        llSelectableTag = (LinearLayout) findViewById(R.id.ll_selectable_tag);
        llMyTag = (LinearLayout) findViewById(R.id.ll_my_tag);
        tvSave.setVisibility(View.VISIBLE);
        // The swap control stays hidden until the first pool batch is drawn in initSelectableTags.
        tvExchange.setVisibility(View.GONE);
    }

    /**
     * Creates the pool view when the first batch arrives; a tap moves that tag into the selection.
     * Later batches reuse this adapter through showSelectableTags.
     */
    private void initSelectableTags() {
        selectableAdapter = new TagListView(this, selectableTags, 0);
        selectableAdapter.setOnTagClickListener(new OnPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                L.d(TAG, "pos:" + position);
                selectTag(position);
            }
        });
        llSelectableTag.addView(selectableAdapter.createView());
        tvExchange.setVisibility(View.VISIBLE);
    }

    /**
     * Snapshots selectedTags into originalTags, then builds a fresh view for them. It runs at
     * startup and again after the server's tags arrive, so the snapshot matches what was last
     * loaded.
     */
    private void initMyTags() {
        if (originalTags != null && originalTags.size() > 0)
            originalTags.clear();
        originalTags.addAll(selectedTags);
        myTagsAdapter = new TagListView(this, selectedTags, 1);
        myTagsAdapter.setOnTagClickListener(new OnPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                removeSelectedTag(position);
            }
        });
        myTagsAdapter.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                L.d(TAG, "show tag dialog");
                showAddTagDialog();
            }
        });
        llMyTag.removeAllViews();
        llMyTag.addView(myTagsAdapter.createView());
    }

    /**
     * Checks run in order: the limit of 10, a blank name, then a duplicate name. At the limit, or
     * with a blank name (the cursor is then moved to the start), this code does not dismiss the
     * dialog. Past those checks the dialog is dismissed, whether or not the tag was added.
     */
    private void onAddTagConfirmed(DialogInterface dialog) {
        if (selectedTags != null && selectedTags.size() == 10) {
            ToastHelper.showShortToast(R.string.user_tag_max_10);
        } else {
            boolean exist = false;
            if (tagNameInput != null) {
                String tagName = tagNameInput.getText().toString();

                // Blankness is tested on the trimmed name but the stored name is not trimmed, so
                // "Java " and "Java" count as different tags.
                if (TextUtils.isEmpty(tagName.trim())) {
                    tagNameInput.setSelection(0);
                    ToastHelper.showShortToast(R.string.pls_enter_user_tag_name);
                    return;
                }
                UserTag tag = new UserTag();
                tag.setName(tagName);
                if (selectedTags != null && selectedTags.size() > 0) {
                    for (int i = 0; i < selectedTags.size(); i++) {
                        // Exact, case-sensitive match on name.
                        if (selectedTags.get(i).getName().equals(tag.getName())) {
                            exist = true;
                            break;
                        }
                    }
                    if (exist) {
                        ToastHelper.showShortToast(R.string.user_tag_exist);
                    } else {
                        selectedTags.add(tag);
                    }
                } else {
                    selectedTags.add(tag);
                }
                if (!exist)
                    refreshMyTagsView();
            }
            dialog.dismiss();
        }
    }

    /**
     * Moves a pool tag into the selection. Example: with 9 selected and an unused tag tapped, it
     * becomes the 10th and leaves the pool; a duplicate stays in the pool with a toast; at 10,
     * nothing moves.
     */
    private void selectTag(int position) {
        if (selectedTags != null && selectedTags.size() == 10) {
            ToastHelper.showShortToast(R.string.user_tag_max_10);
        } else {
            boolean exist = false;
            UserTag tag = selectableTags.get(position);
            if (selectedTags != null && selectedTags.size() > 0) {
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (selectedTags.get(i).getName().equals(tag.getName())) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    ToastHelper.showShortToast(R.string.user_tag_exist);
                } else {
                    selectedTags.add(tag);
                    selectableTags.remove(position);//移除选中的标签
                }
            } else {
                selectedTags.add(tag);
                selectableTags.remove(position);
            }
            // Picking the pool's last tag empties it, which makes refreshSelectableTagsView fetch
            // a fresh batch.
            if (!exist) {
                refreshSelectableTagsView();
                refreshMyTagsView();
            }

        }
    }

    /**
     * The removed tag is not put back into the pool.
     */
    private void removeSelectedTag(int position) {
        selectedTags.remove(position);
        refreshMyTagsView();
    }

    /**
     * Reuses the existing adapter with the current list. Unlike initMyTags it leaves originalTags
     * alone, so the back check still sees the change.
     */
    private void refreshMyTagsView() {
        llMyTag.removeAllViews();
        myTagsAdapter.setTags(selectedTags);
        llMyTag.addView(myTagsAdapter.getView());
    }

    /**
     * An empty pool fetches a new batch instead of drawing an empty one.
     */
    private void refreshSelectableTagsView() {
        if (selectableTags != null && selectableTags.size() == 0) {
            reloadSelectableTags();
        } else {
            showSelectableTags();
        }
    }

    private void showSelectableTags() {
        llSelectableTag.removeAllViews();
        selectableAdapter.setTags(selectableTags);
        llSelectableTag.addView(selectableAdapter.getView());
    }

    /**
     * Replaces selectedTags with the cached tags only when the cache has some, then rebuilds the
     * view and the snapshot through initMyTags.
     */
    private void loadCachedTags() {
        ArrayList<UserTag> userTags = tagCache.getTags();
        if (userTags != null && userTags.size() > 0) {
            clearSelectedTags();
            selectedTags.addAll(userTags);
        }
        initMyTags();
    }

    //加载可选标签，再从简历预览接口获取我的标签
    private void loadTags() {
        // Both requests start at once, so their answers may arrive in either order; this callback
        // replaces selectableTags and builds the pool view.
        fetchUserTags(new UserTagsCallback() {
            @Override
            public void onTagsLoaded(UserTagsBean response) {
                clearSelectableTags();
                if (response.getResults() != null) {
                    // When results are null the pool stays as the cleared, empty list.
                    selectableTags = response.getResults();
                }
                initSelectableTags();
            }
        });
        loadUserTagsFromResume();
    }

    /**
     * Fetches a pool batch. The callback runs only for a non-null response with err_no "0", so on
     * any error the pool keeps what it had.
     */
    private void fetchUserTags(final UserTagsCallback callback) {
        showLoading();
        executeRequest(RequestFactory.getUserTagsRequest(new Response.Listener<UserTagsBean>() {
            @Override
            public void onResponse(UserTagsBean response) {
                if (response != null) {
                    if (response.err_no.equals("0")) {
                        callback.onTagsLoaded(response);
                    } else {
                        processErrorCodeString(response);
                    }
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    /**
     * 请求获得我的标签
     */
    private void loadUserTagsFromResume() {
        showLoading();
        executeRequest(RequestFactory.getResumeRequest(null, ResumePreviewBean.class, "tag",
                0, "", new Response.Listener<ResumePreviewBean>() {
                    @Override
                    public void onResponse(ResumePreviewBean response) {
                        if (response != null) {
                            if (response.err_no.equals("0")) {
                                // Only a non-empty server list replaces and caches the selection;
                                // an empty one keeps the cached tags.
                                if (response.getResults() != null && !CollectionUtil.isEmpty(response.getResults().getUser_tag())) {
                                    clearSelectedTags();
                                    selectedTags.addAll(response.getResults().getUser_tag());
                                    cacheSelectedTags();
                                }
                                // Runs on every success, so the view and the originalTags snapshot
                                // are rebuilt even when nothing changed.
                                loadCachedTags();
                            } else {
                                processErrorCodeString(response);
                            }
                        }
                        dismissLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastHelper.showShortToast(R.string.network_err);
                        dismissLoading();
                    }
                }));
    }

    private void clearSelectedTags() {
        if (selectedTags != null && selectedTags.size() > 0)
            selectedTags.clear();
    }

    private void clearSelectableTags() {
        L.d(TAG, "clearSelectTags");
        if (selectableTags != null && selectableTags.size() > 0) {
            selectableTags.clear();
        }
    }

    /**
     * Shared by the swap control and by the empty-pool case in refreshSelectableTagsView.
     */
    private void reloadSelectableTags() {
        fetchUserTags(new UserTagsCallback() {
            @Override
            public void onTagsLoaded(UserTagsBean response) {
                clearSelectableTags();
                if (response.getResults() != null) {
                    selectableTags = response.getResults();
                }
                // Shown as it comes, so an empty batch does not start another reload.
                showSelectableTags();
            }
        });
    }

    /**
     * Sends the selection as a JSON array of name objects: tags Java and Team give
     * [{"name":"Java"},{"name":"Team"}]. An empty selection sends an empty string.
     */
    private void saveTags() {
        String myTagsStr = "";
        if (selectedTags != null && selectedTags.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < selectedTags.size(); i++) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("name", selectedTags.get(i).getName());
                    array.put(json);
                } catch (JSONException e) {
                }
            }
            myTagsStr = NBSJSONArrayInstrumentation.toString(array);
        }
        L.d(TAG, "myTagsStr:" + myTagsStr);
        submitTags(myTagsStr);
    }

    /**
     * Posts the string under user_tag for the tag section. Only err_no "0" leads to onTagsSaved,
     * so a failed save keeps the screen open with the edits.
     */
    private void submitTags(String myTagsStr) {
        showLoading();
        Map<String, String> params = Maps.newHashMap();
        params.put("user_tag", myTagsStr);
        executeRequest(RequestFactory.getResumeRequest(params, BaseStringBean.class, "tag",
                1, "", new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        dismissLoading();
                        if (response != null) {
                            if (response.err_no.equals("0")) {
                                onTagsSaved();
                            } else {
                                processErrorCodeString(response);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastHelper.showShortToast(R.string.network_err);
                        dismissLoading();
                    }
                }));
    }

    /**
     * Caches before finishing so the next visit's loadCachedTags shows the saved tags straight
     * away.
     */
    private void onTagsSaved() {
        cacheSelectedTags();
        finish();
        ToastHelper.showShortToast(R.string.save_success);
    }

    /**
     * 弹出新建标签对话框
     */
    private void showAddTagDialog() {
        // The returned field is kept so the confirm callback can read the typed name; the cancel
        // callback only logs.
        tagNameInput = AlertDialogHelper.showEditDialog(this, getResources().getString(R.string.dialog_user_tag_edit_tip),
                getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        L.d(TAG, "confirm");
                        onAddTagConfirmed(dialog);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        L.d(TAG, "cancel");
                    }
                });
    }

    /**
     * Only the cancel callback finishes; the OK callback does nothing and keeps the user editing.
     */
    private void confirmExit() {
        new MyDialog(this).showStopEditingConfirmDialog(new MyDialog.onTwoButtonclickListener() {
            @Override
            public void btnOkOnClicklistener() {
            }

            @Override
            public void btnCancleOnClicklistener() {
                finish();
            }
        });
    }

    /**
     * Writes the current selection to the cache; called after a non-empty server load and after a
     * successful save.
     */
    private void cacheSelectedTags() {
        tagCache.saveTags(selectedTags);
    }


}
