/*
 * Edits the user's list of project-experience entries. The cached list is drawn at once, then
 * replaced by the server copy. Each save or delete goes to the server first, and only then is the
 * cache updated and the list redrawn from it. At most one row is an editable form and the others
 * are one-line summaries. The form's widgets, selectedPosition and the delete button's tag always
 * belong to the form built last. One change watcher spans the forms and is reset after the list is
 * redrawn from saved data, and back asks before leaving while it is set.
 */
package com.obrodor.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.Project;
import com.obrodor.beans.ResumePreviewBean;
import com.obrodor.beans.SaveSuccessBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.user.cache.ProjectCache;
import com.obrodor.modules.user.widget.EllipsizeEditText;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.MyTextWatcher;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.JsonUtils;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class UserProjectActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = UserProjectActivity.class.getSimpleName();
    private ImageView ivBack;
    private TextView tvTitle, tvAddProjectExp, tvDeleteProjectExp;
    private EllipsizeEditText etProjectName;
    private EditText etProjectDescription;
    private RelativeLayout rlStartTime, rlEndTime;
    private TextView tvStartTime, tvEndTime;
    private TextView tvSave;

    private LinearLayout llProject;
    private Context context;
    private TextView tvSeTime, tvSeName;
    /**
     * Index in projects of the row shown as the form, or -1 for a blank new-entry form. It is set
     * in createEditItem, so it follows whichever form was built last, and saveProject uses it to
     * choose between updating and adding.
     */
    private int selectedPosition;

    private ArrayList<Project> projects = new ArrayList<>();
    /**
     * Set by saveProject and read by addOrUpdateProject once the server answers, so the cache
     * update removes the old copy only when an existing entry was edited.
     */
    private boolean editingExisting = false;
    /**
     * Index the saved entry lands at after sorting, computed in addOrUpdateProject and used to
     * reopen that entry as the form.
     */
    private int savedPosition;
    /**
     * One watcher attached to every form's four fields; its flag decides whether back asks for
     * confirmation and whether the add button shows the save-last loading text.
     */
    private MyTextWatcher changeTracker = new MyTextWatcher();
    /**
     * -1 until the first save; 1 for the save button, 0 for the add button, which also opens a
     * blank form after saving.
     */
    private int saveMode = -1;
    /**
     * Server id sent with the save request; empty for a new entry, which tells onSaveSuccess to
     * take the id from the response.
     */
    private String projectId;
    /**
     * Entry being saved: the list element itself when editing, or a new object when adding.
     */
    private Project editingProject;
    /**
     * loadProjects always reads the list from here, so the screen shows the stored copy, not a raw
     * response.
     */
    private ProjectCache projectCache;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_project);
        projectCache = new ProjectCache();
        context = this;
        // Views must exist before either load, since both end in renderProjectList filling
        // llProject.
        initViews();
        // Cached entries are shown first with index 0 open; requestProjects then replaces them
        // with the server list, again opening index 0.
        loadProjects(0);
        requestProjects(0);

    }

    /**
     * Rebuilds the screen from the cache with the entry at position opened as the form; a position
     * matching no index leaves every row as a summary.
     */
    private void loadProjects(int position) {
        final ArrayList<Project> projects1 = projectCache.getProjects();
        clearProjects();
        if (projects1 != null) {
            projects = projects1;
            renderProjectList(position);
        } else {
            // No cached list: projects was just emptied, so this draws one blank form.
            renderProjectList(-1);
        }
        // Filling the form's fields happens after the shared watcher is attached, so the flag is
        // reset here to mean only edits made after this redraw.
        changeTracker.setChanged(false);
    }

    /**
     * Sorts in place before storing, so the cached order, and with it every row index used
     * elsewhere, follows CollectionUtil.sortProjects.
     */
    private void saveProjects(ArrayList<Project> projects) {
        CollectionUtil.sortProjects(projects);
        projectCache.saveProjects(projects);
    }


    /**
     * Applies a server-confirmed save to the cached list: falls back to the current list or a new
     * one when nothing is cached, drops the old copy when editing, appends the saved entry, sorts
     * and stores. Example: cached [A, B, C] with B edited at selectedPosition 1 becomes [A, C, B']
     * before sorting; savedPosition is wherever B' then lands.
     */
    private void addOrUpdateProject(Project project) {
        ArrayList<Project> projectArr = projectCache.getProjects();
        if (projectArr == null)
            projectArr = projects == null ? new ArrayList<Project>() : projects;
        // The bounds check keeps a stale selectedPosition from throwing; without the remove an
        // edited entry would appear twice.
        if (editingExisting && selectedPosition >= 0 && selectedPosition < projectArr.size()) {
            projectArr.remove(selectedPosition);
        }
        projectArr.add(project);

        CollectionUtil.sortProjects(projectArr);
        // indexOf runs after sorting, so the reopened form is the saved entry, not whatever now
        // sits at its old index.
        savedPosition = projectArr.indexOf(project);
        L.d("posAfterSave:" + savedPosition);
        projectCache.saveProjects(projectArr);
    }

    /**
     * Removes the given entry from the cache; it is called only after the server confirms a
     * delete.
     */
    private void cacheProject(Project project) {
        projectCache.removeProject(project);
    }

    private void clearProjects() {
        if (projects != null && projects.size() > 0) {
            projects.clear();
        }
    }

    /**
     * The system back key takes the same confirm-on-unsaved-changes path as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Only the screen-level controls are wired here; each form's delete button and date rows are
     * wired in bindEditItem as forms are built.
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.project_exp));

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        llProject = (LinearLayout) findViewById(R.id.ll_project);
        tvAddProjectExp = (TextView) findViewById(R.id.tv_add_project_exp);

        tvAddProjectExp.setOnClickListener(this);
    }

    /**
     * Fetches the project section of the resume; position is the index opened as the form
     * afterwards. err_no "0" replaces and stores the list, other codes go to
     * processErrorCodeString, and a null response only dismisses the loading dialog.
     */
    private void requestProjects(final int position) {
        showLoading();
        executeRequest(RequestFactory.getResumeRequest(null, ResumePreviewBean.class, "project",
                0, "", new Response.Listener<ResumePreviewBean>() {
                    @Override
                    public void onResponse(ResumePreviewBean response) {
                        if (response != null) {
                            if (response.err_no.equals("0")) {
                                applyProjectResponse(response, position);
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

    /**
     * Replaces the current list with the server entries, or leaves it empty when the result or its
     * project list is null, stores it sorted, then redraws through loadProjects so the screen
     * shows the cached copy.
     */
    private void applyProjectResponse(ResumePreviewBean response, int position) {
        clearProjects();
        if (response.getResults() != null && response.getResults().getProject() != null) {
            projects.addAll(response.getResults().getProject());
        }
        saveProjects(projects);
        loadProjects(position);
    }

    //渲染项目列表
    private void renderProjectList(int position) {
        // Rows are rebuilt from scratch; the row whose index equals position becomes the form and
        // every other row a summary. Example: three entries with position 1 give summary, form,
        // summary; position -1 gives three summaries.
        llProject.removeAllViews();
        if (projects != null && projects.size() > 0) {
            for (int i = 0; i < projects.size(); i++) {
                int currentPos = i;
                if (currentPos == position) {
                    llProject.addView(createEditItem(currentPos));
                } else {
                    llProject.addView(createReadOnlyItem(currentPos));
                }
            }
        } else {
            // An empty list still gets one blank form so a first entry can be typed.
            llProject.addView(createEditItem(-1));
        }
    }

    /**
     * Builds a form row with 8dp top and bottom margins; recording position here makes
     * selectedPosition follow the most recent form built.
     */
    private View createEditItem(int position) {
        selectedPosition = position;//记录当前选中的项
        L.d("currentPos" + selectedPosition);
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_user_project_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Tools.dip2px(context, 8);
        lp.bottomMargin = Tools.dip2px(context, 8);
        itemView.setLayoutParams(lp);
        bindEditItem(itemView, position);
        return itemView;
    }

    /**
     * Points the activity's form fields at this row's widgets, so saveProject and the date pickers
     * act on the last form bound.
     */
    private void bindEditItem(View itemView, int position) {
        tvDeleteProjectExp = (TextView) itemView.findViewById(R.id.tv_delete_project_exp);
        // The tag carries the entry index, or -1 for a blank form, and onClick reads it to choose
        // between a server delete and just dropping the form.
        tvDeleteProjectExp.setTag(position);
        tvDeleteProjectExp.setOnClickListener(this);
        etProjectName = (EllipsizeEditText) itemView.findViewById(R.id.et_project_name);
        etProjectDescription = (EditText) itemView.findViewById(R.id.et_project_description);
        rlStartTime = (RelativeLayout) itemView.findViewById(R.id.rl_start_time);
        rlEndTime = (RelativeLayout) itemView.findViewById(R.id.rl_end_time);
        tvStartTime = (TextView) itemView.findViewById(R.id.tv_select_start_time);
        tvEndTime = (TextView) itemView.findViewById(R.id.tv_select_end_time);
        // 文本变化追踪
        etProjectName.addTextChangedListener(changeTracker);
        etProjectDescription.addTextChangedListener(changeTracker);
        tvStartTime.addTextChangedListener(changeTracker);
        tvEndTime.addTextChangedListener(changeTracker);
        rlEndTime.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);

        // 将数据填入对应的框中
        if (projects != null && projects.size() > 0) {
            // Only a valid index is filled; -1 leaves the form blank.
            if (position < projects.size() && position != -1) {
                if (projects.get(position) == null)
                    return;
                etProjectName.setTextEllipsize(projects.get(position).getName());
                tvStartTime.setText(projects.get(position).getStart_time());
                // An empty end time leaves the end field as the layout sets it.
                if (!TextUtils.isEmpty(projects.get(position).getEnd_time()))
                    tvEndTime.setText(projects.get(position).getEnd_time());

                etProjectDescription.setText(projects.get(position).getDescribe());

            }
        }
    }

    /**
     * Builds a summary row with the same 8dp margins as the form row.
     */
    private View createReadOnlyItem(int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_user_list_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Tools.dip2px(context, 8);
        lp.bottomMargin = Tools.dip2px(context, 8);
        itemView.setLayoutParams(lp);
        bindReadOnlyItem(itemView, position);
        return itemView;
    }

    /**
     * Shows the name and a year span. Tapping the row redraws the list with this entry as the form
     * and clears the change flag, so text typed in the previously open form is dropped without a
     * prompt.
     */
    private void bindReadOnlyItem(View itemView, final int position) {
        tvSeTime = (TextView) itemView.findViewById(R.id.tv_se_time);
        tvSeName = (TextView) itemView.findViewById(R.id.tv_se_name);
        if (projects != null && projects.size() > 0) {
            if (position < projects.size()) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        renderProjectList(position);
                        changeTracker.setChanged(false);
                    }
                });

                if (projects.get(position) == null)
                    return;
                tvSeName.setText(projects.get(position).getName());
                String startY = String.valueOf(StringUtil.getYear(projects.get(position)
                        .getStart_time()));
                String endY = "";
                if (TextUtils.isEmpty(projects.get(position).getEnd_time())) {
                    endY = getResources().getString(R.string.so_far);
                } else {
                    endY = String.valueOf(StringUtil.getYear(projects
                            .get(position).getEnd_time()));
                }
                // Year span: the start year, a dash, then the end year or the so-far text when the
                // end time is empty.
                tvSeTime.setText(startY + "-" + endY);

            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.tv_save://保存
                // Save button: mode 1 saves the open form and reopens it after the save.
                saveProject(1);
                break;
            case R.id.rl_start_time://选择项目开始时间
                showStartTimePicker();
                break;
            case R.id.rl_end_time://选择项目结束时间
                showEndTimePicker();
                break;
            case R.id.tv_add_project_exp://添加项目经验
                L.d(TAG, "add");
                // Add button: mode 0 saves the open form first, then onSaveSuccess appends a new
                // blank form.
                saveProject(0);
                break;
            case R.id.tv_delete_project_exp://删除项目经验
                int position = (Integer) view.getTag();
                L.d("position:" + position);
                // -1 marks a form never saved, so nothing is sent. The blank form, which
                // onSaveSuccess appends last, is removed and the list is redrawn with the first
                // entry open.
                if (position == -1) {
                    llProject.removeViewAt(llProject.getChildCount() - 1);
                    renderProjectList(0);
                    changeTracker.setChanged(false);
                } else {
                    deleteProject(position);
                    L.d(TAG, "delete");
                }
                break;
            case R.id.iv_back:
                handleBack();
                break;
        }
    }


    /**
     * 弹出选择开始时间对话框
     */
    private void showStartTimePicker() {
        // Acts on the fields of the last form bound, passing the end field's current text along
        // with the start field.
        new MyDialog(context).showDatePickerDialogYearMonth(getResources().getString(R.string.pls_select_start_time),
                tvStartTime, tvEndTime.getText().toString(),
                "time_select_start");
    }

    /**
     * 弹出选择结束时间对话框
     */
    private void showEndTimePicker() {
        new MyDialog(context).showDatePickerDialogYearMonth(getResources().getString(R.string.pls_select_end_time), tvEndTime, tvStartTime
                .getText().toString(), "time_select_end");
    }

    /**
     * With unsaved edits a confirm dialog is shown; only its cancel callback finishes, while the
     * OK callback does nothing and leaves the user on the page.
     */
    private void handleBack() {
        if (changeTracker.isChanged()) {
            new MyDialog(context).showStopEditingConfirmDialog(new MyDialog.onTwoButtonclickListener() {
                @Override
                public void btnOkOnClicklistener() {
                }

                @Override
                public void btnCancleOnClicklistener() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 保存项目经验
     */
    private void saveProject(int mode) {
        // The entry saved comes from selectedPosition: an index edits that entry under its id, and
        // -1 adds a new one with an empty id.
        saveMode = mode;
        // Reset on each call so an add never reuses the id from an earlier edit.
        projectId = "";
        //编辑项目经验
        if (selectedPosition != -1 && projects != null && projects.get(selectedPosition) != null) {
            editingProject = projects.get(selectedPosition);
            projectId = projects.get(selectedPosition).getId();
            editingExisting = true;
        } else {
            //添加项目经验
            editingProject = new Project();
            editingExisting = false;
        }

        // 提交项目名称
        String project_name = etProjectName.getRealStr();
        // Validation stops at the first failure with a toast, before anything is changed or sent:
        // name, then start time, then order.
        if (TextUtils.isEmpty(project_name)) {
            ToastHelper.showShortToast(R.string.project_name_null);
            return;
        }
        // 提交项目开始时间
        String start_time = tvStartTime.getText().toString();
        if (TextUtils.isEmpty(start_time)) {
            ToastHelper.showShortToast(R.string.start_time_null);
            return;
        }
        // 提交项目结束时间
        String so_far = "N";
        String end_time = tvEndTime.getText().toString();
        // An end field showing the so-far text is sent as an empty end time with so_far Y; any
        // other value is sent as is with N.
        if (end_time.equals(getResources().getString(R.string.so_far))) {
            end_time = "";
            so_far = "Y";
        }
        // The order check runs after the so-far conversion, so it sees an empty end time for
        // ongoing projects.
        if (StringUtil.isStartAfterEndTime(start_time, end_time)) {
            ToastHelper.showShortToast(R.string.start_after_end_time);
            return;
        }

        // 提交项目描述
        String etProjectDescription1 = etProjectDescription.getText().toString();
        // 将数据保存到当前项的对象中
        editingProject.setId(projectId);
        // The setters run before the request. For an existing entry editingProject is the list
        // element, so the in-memory list already holds the new values even if the save fails.
        editingProject.setStart_time(start_time);
        editingProject.setEnd_time(end_time);
        editingProject.setName(project_name);
        editingProject.setDescribe(etProjectDescription1);
        editingProject.setSo_far(so_far);

        // 添加时只在数据有改变时显示保存上一条的提示
        if (saveMode == 0) {
            if (changeTracker != null && changeTracker.isChanged()) {
                showLoading(R.string.save_last);
            }
        } else {
            showLoading();
        }
        // The entry is sent as parameters along with projectId. Response handling mirrors
        // requestProjects, with success going to onSaveSuccess.
        executeRequest(RequestFactory.getResumeRequest(JsonUtils.toParams(editingProject),
                SaveSuccessBean.class, "project", 1, projectId, new Response.Listener<SaveSuccessBean>() {
                    @Override
                    public void onResponse(SaveSuccessBean response) {
                        if (response != null) {
                            if (response.err_no.equals("0")) {
                                onSaveSuccess(response);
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

    /**
     * Runs only for err_no "0". Only mode 1 shows a toast, and a new entry takes its server id.
     * The cache is then updated and the list redrawn with the saved entry open.
     */
    private void onSaveSuccess(SaveSuccessBean response) {
        if (saveMode == 1) {
            ToastHelper.showShortToast(R.string.save_success);
        }
        L.d("projectArr:" + projects);
        // 如果是添加项目经验，获取id，填入保存的项目经验对象中
        if (TextUtils.isEmpty(projectId)) {
            String id = response.getId();
            L.d(TAG, "add id:" + id);
            editingProject.setId(id);
        }
        addOrUpdateProject(editingProject);
        // loadProjects reads the updated cache, so projects now holds the sorted list and the
        // saved entry is the form.
        loadProjects(savedPosition);

        // Add mode then collapses every row and appends a blank form. With an empty list
        // renderProjectList(-1) has already drawn one, hence the size check.
        if (saveMode == 0) {
            renderProjectList(-1);
            if (projects != null && projects.size() > 0) {
                llProject.addView(createEditItem(-1));
            }
        }
    }

    //删除项目
    private void deleteProject(final int position) {
        // Deletes on the server by the entry's id. The cache changes only after err_no "0", so a
        // failed request leaves the list as shown; a null entry at position sends nothing.
        if (projects != null && projects.size() > 0) {
            if (projects.get(position) == null)
                return;
            String id = projects.get(position).getId();
            showLoading();
            executeRequest(RequestFactory.getResumeDeleteRequest("project", id, new Response
                    .Listener<BaseStringBean>() {
                @Override
                public void onResponse(BaseStringBean response) {
                    if (response != null) {
                        if (response.err_no.equals("0")) {
                            removeProjectFromCache(position);
                        } else {
                            UserProjectActivity.this.processErrorCodeString(response);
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
    }

    /**
     * Drops the entry from the cache and redraws with the first entry open; position is the index
     * captured when delete was tapped.
     */
    private void removeProjectFromCache(int position) {
        cacheProject(projects.get(position));
        loadProjects(0);
    }
}
