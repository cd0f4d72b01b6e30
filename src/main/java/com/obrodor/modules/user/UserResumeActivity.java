/*
 * Shows the user's resume as an editable form and sends it to the server. The fetched resume is
 * saved into local user, education and work tables, and the form is then filled from those tables.
 * onResume refills the form from the tables and uses the shared text watcher's changed flag to
 * decide how much to redraw. The same flag decides whether the back icon or the back key asks for
 * confirmation before closing. Save builds a User on top of the stored row from the validated
 * fields, posts it, and stores it locally once the server accepts it.
 */
package com.obrodor.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.Education;
import com.obrodor.beans.User;
import com.obrodor.beans.UsersPreviewBean;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.beans.Work;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.manager.GetRealPhoneHelper;
import com.obrodor.manager.HeadPortraitHelper;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.manager.UsersPreviewManager;
import com.obrodor.modules.location.City;
import com.obrodor.modules.location.CityDelegate;
import com.obrodor.modules.user.manager.EducationTableManager;
import com.obrodor.modules.user.manager.UserResumeTableManager;
import com.obrodor.modules.user.manager.WorkTableManager;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.Keys;
import com.obrodor.utils.MyTextWatcher;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 个人中心中的我的简历
 * 用户发布简历 其实也是在这里
 *
 */
public class UserResumeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag used by every L.d call in this class.
     */
    public static final String TAG = UserResumeActivity.class.getSimpleName();
    public static int LOADER_ID_USRER_RESUME = 1;
    public static int LOADER_ID_EDUCATION = 2;
    private Context context;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvSave;
    private RelativeLayout rlHeadPortrait;
    private RelativeLayout rlName;
    private RelativeLayout rlGender;
    private RelativeLayout rlBirth;          
    private RelativeLayout rlTelPhone;
    private RelativeLayout rlEmail;
    private RelativeLayout rlEduExp;
    private RelativeLayout rlWorkExp;
    private RelativeLayout rlProjectExp;
    private RelativeLayout rlExpectCity;
    private RelativeLayout rlExpectSalary;
    private RelativeLayout rlCurrentStatus;

    private CircleLazyloadImageView ivHeadPortrait;
    private EditText etName;
    private TextView tvGender;
    private TextView tvBirth;
    private EditText etPhone;
    private EditText etEmail;
    private EditText etSelfEvaluation;
    private EditText etOtherInfo;
    
    
    private TextView tvEduExp;
    private TextView tvWorkExp;
    private TextView tvProjectExp;

    
    private TextView tvExpectCity;
    private TextView tvExpectSalary;
    private TextView tvCurrentStatus;
    /**
     * Starts the resume preview fetch in onCreate; its only callback here is onGetDataListener.
     */
    private UsersPreviewManager manager;
    /**
     * Only the success callback is overridden, so a failed fetch leaves the form showing whatever
     * the tables already hold.
     */
    private UsersPreviewManager.OnGetDataListener onGetDataListener = new UsersPreviewManager.OnGetDataListener() {

	    @Override
        public void onGetDataSuccess(UsersPreviewBean bean) {
	    	// 将获取到的数据存储到数据库中
		    saveDB(bean);
		    // Must run after saveDB: the redraw reads the tables, so reversing the order would
		    // show the previous stored copy.
		    getDataFromDBThenInitDataByDB();
	    }

    };
	
    /**
     * Cities parsed from expectCityIds on each city load; the current list is handed to
     * ExpectCityActivity as the preselected set.
     */
    private ArrayList<City> cityArr = new ArrayList<City>();
    /**
     * The field may be reassigned to the list returned by the education table, so always read it
     * through the field rather than a saved reference.
     */
    private ArrayList<Education> eduArr = new ArrayList<Education>();
    /**
     * Like eduArr, this may point at the list returned by the work table after a redraw.
     */
    private ArrayList<Work> workArr = new ArrayList<Work>();
    /**
     * City map from the most recent CityDelegate load, used to turn ids into City objects.
     */
    private Map<String, List<City>> mResult;

	/**
	 * Kept across the asynchronous save request so the success handler stores exactly the object
	 * that was sent.
	 */
	private User userToSave;
    /**
     * One watcher shared by every edit field and by the text views that pickers fill; its changed
     * flag drives the back confirmation and onResume's redraw choice.
     */
    private MyTextWatcher mTextWatcher = new MyTextWatcher();
    private UserResumeTableManager userResumeTableManager;
	private EducationTableManager educationTableManager;
    private WorkTableManager workTableManager;
    /**
     * Written before each city load and read later inside the asynchronous load callback; it is
     * "0" when the user has no ids.
     */
    private String expectCityIds;
    private String expectCityNames;
    
    /**
     * Created on a portrait tap or on a portrait result; onDestroy recycles its bitmap when it
     * exists.
     */
    private HeadPortraitHelper hpHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_user_create_resume);
        initView();
	    manager = new UsersPreviewManager(onGetDataListener , this);
        // Starts the network fetch; the result reaches saveDB and then the form through
        // onGetDataListener.
        manager.getData();
        userResumeTableManager = new UserResumeTableManager();
        educationTableManager = new EducationTableManager();
        workTableManager = new WorkTableManager();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every return to this screen, so changes saved by the education, work or city
        // screens show up without a new network fetch. Unsaved field edits are kept.
        if (mTextWatcher.isChanged()) {
            initExpectCityData(userResumeTableManager.get());
            initEducationAndWorkDataByDB();
        } else {
            // Without unsaved edits, every field is refilled from the tables, which also shows a
            // user row stored by a fetch or a save.
            getDataFromDBThenInitDataByDB();
        }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
        // Null when the portrait was never tapped and no portrait result came back.
        if (hpHelper != null) {
            hpHelper.recycleBitmap();
		}
	}
    
    /**
     * 清除 arr 中的数据
     * 
     */
    private void clearArr(){
		// Education is cleared before work; both lists are emptied in place rather than replaced.
		clearEduArr();
		clearWorkArr();
    }

    /**
     * 清除 eduArr 数据
     */
    private void clearEduArr() {
        // Clears the list object the field currently holds, which after a table redraw may be the
        // list the education table returned.
        if (eduArr != null && eduArr.size() > 0) {
            eduArr.clear();
		}
	}

    /**
     * 清除 workArr 中的数据
     */
    private void clearWorkArr() {
        if (workArr != null && workArr.size() > 0) {
            workArr.clear();
		}
    }
    
    /**
     * 从数据库中获取数据然后在UI上显示调用此方法
     * 
     */
	private void getDataFromDBThenInitDataByDB() {
		// Builds the whole form from the tables: the stored user, or an empty User when none is
		// stored, fills the basic fields, and the education and work lists fill their summaries.
		L.d(TAG, "getDataFromDBThenInitDataByDB");
		User user = userResumeTableManager.get();
		if (user == null) {
			user = new User();
        }
        initResumeData(user);
        initEducationAndWorkDataByDB();
		// Cleared after filling, so values written by this fill are not later treated as user
		// edits by the back confirmation or onResume.
		mTextWatcher.setChanged(false);
	}

	private void initEducationAndWorkDataByDB() {
        // Takes education and work from their tables; a null or empty table result leaves the
        // freshly cleared list, so the summary falls back to the to-perfect hint.
        ArrayList<Education> eduArrDB = educationTableManager.get();
        // Must run before the assignments so an empty table gives an empty summary instead of
        // leftover entries from an earlier load.
        clearArr();
        if (eduArrDB != null && eduArrDB.size() > 0) {
        	eduArr = eduArrDB;
        }
     	initEducationData(eduArr);
        ArrayList<Work> workArrDB = workTableManager.get();
        if (workArrDB != null && workArrDB.size() > 0) {
        	workArr = workArrDB;
        }
        initWorkData(workArr);
	}

	/**
	 * 将获取到的简历数据存入数据库
	 * @param bean
	 */
	private void saveDB(UsersPreviewBean bean) {
		// Writes nothing when results are null. Otherwise the user row is saved only if present,
		// while education and work are always passed to saveAfterDeleteAll with the lists
		// initArrData just rebuilt, which may be empty.
		L.d(TAG, "saveDB");
        if (bean.getResults() != null) {
            if (bean.getResults().getUser() != null) {
	        	userResumeTableManager.save(bean.getResults().getUser());
            }
            initArrData(bean);
            educationTableManager.saveAfterDeleteAll(eduArr);
            workTableManager.saveAfterDeleteAll(workArr);

		}
	}
	
	private void initView() {
		initTopView();
		initBasicInfoView();
		initExperienceBackGroundView();
		initJobIntentionView();
		initSelfEvaluationView();
		initOtherInfoView();
	}

	
	private void initTopView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSave = (TextView) findViewById(R.id.tv_save);
		// Save is shown explicitly so this screen always offers the save action in its top bar.
		tvSave.setVisibility(View.VISIBLE);
		
		ivBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}
	
	/**
	 * 初始化基本信息相关的 view
	 */
	private void initBasicInfoView() {
		rlHeadPortrait = (RelativeLayout) findViewById(R.id.rl_head_portrait);
		rlName = (RelativeLayout) findViewById(R.id.rl_name);
		rlGender = (RelativeLayout) findViewById(R.id.rl_gender);
		rlBirth = (RelativeLayout) findViewById(R.id.rl_birth);
		rlTelPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlEmail = (RelativeLayout) findViewById(R.id.rl_email);

		ivHeadPortrait = (CircleLazyloadImageView) findViewById(R.id.iv_head_portrait);
		ivHeadPortrait.setDefaultResource(R.drawable.ic_head_portrait_small);
		etName = (EditText) findViewById(R.id.et_name);
		tvGender = (TextView) findViewById(R.id.tv_gender_to_fill);
		tvBirth = (TextView) findViewById(R.id.tv_birth_to_fill);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etEmail = (EditText) findViewById(R.id.et_email);
		
		// Watchers sit on both the edit fields and the gender and birth text views, so choosing a
		// value in a picker dialog also counts as an edit.
		etName.addTextChangedListener(mTextWatcher);
		tvGender.addTextChangedListener(mTextWatcher);
		tvBirth.addTextChangedListener(mTextWatcher);
		etPhone.addTextChangedListener(mTextWatcher);
		etEmail.addTextChangedListener(mTextWatcher);
		
		rlHeadPortrait.setOnClickListener(this);
		rlName.setOnClickListener(this);
		rlGender.setOnClickListener(this);
		rlBirth.setOnClickListener(this);
		rlTelPhone.setOnClickListener(this);
		rlEmail.setOnClickListener(this);
	}


	
	/**
	 * 初始化经验背景
	 */
	private void initExperienceBackGroundView() {
		rlEduExp = (RelativeLayout) findViewById(R.id.rl_edu_exp);
		rlWorkExp = (RelativeLayout) findViewById(R.id.rl_work_exp);
		rlProjectExp = (RelativeLayout) findViewById(R.id.rl_project_exp);
        tvEduExp = (TextView) findViewById(R.id.tv_edu_exp_to_fill);
        tvWorkExp = (TextView) findViewById(R.id.tv_work_exp_to_fill);
        tvProjectExp = (TextView) findViewById(R.id.tv_project_exp_to_fill);
		// 添加监听器
		rlEduExp.setOnClickListener(this);
		rlWorkExp.setOnClickListener(this);
		rlProjectExp.setOnClickListener(this);
	}

	/**
	 * 初始化求职意向
	 */
	private void initJobIntentionView() {
		rlExpectCity = (RelativeLayout) findViewById(R.id.rl_expect_city);
		rlExpectSalary = (RelativeLayout) findViewById(R.id.rl_expect_salary);
		rlCurrentStatus = (RelativeLayout) findViewById(R.id.rl_current_status);
		tvExpectCity = (TextView) findViewById(R.id.tv_expect_city_to_fill);
		tvExpectSalary = (TextView) findViewById(R.id.tv_expect_salary_to_fill);
		tvCurrentStatus = (TextView) findViewById(R.id.tv_current_status_to_fill);
		
		
		// Salary and status get watchers, but the city text view does not, so a city change alone
		// never sets the changed flag.
		tvExpectSalary.addTextChangedListener(mTextWatcher);
		tvCurrentStatus.addTextChangedListener(mTextWatcher);
		// 添加监听器
		rlExpectCity.setOnClickListener(this);
		rlExpectSalary.setOnClickListener(this);
		rlCurrentStatus.setOnClickListener(this);

	}
	
	/**
	 * 初始化自我评价
	 */
	private void initSelfEvaluationView(){
		etSelfEvaluation = (EditText) findViewById(R.id.et_self_evaluation);
		etSelfEvaluation.addTextChangedListener(mTextWatcher);
	}
	
	/**
	 * 初始化其他信息
	 */
	private void initOtherInfoView(){
		etOtherInfo = (EditText) findViewById(R.id.et_other_info);
		etOtherInfo.addTextChangedListener(mTextWatcher);
	}

	/**
	 * Fills every form part except education and work from one User; the title and portrait come
	 * from the cached profile, not from this user.
	 */
	private void initResumeData(User user) {
		L.d(TAG, "initDataByDB");
		initTopData();
		initProfileData();
		initUserData(user);
		initExpectCityData(user);
		initSalaryData(user);
		initSelfRemarkDataByUser(user);
		initOtherInfoDataByUser(user);
    }

    /**
     * 直接根据网络返回的数据初始化界面
     */
    private void initData(UsersPreviewBean bean) {
        // 初始化顶部（创建简历/我的简历）
		initTopData();
		// 初始化基本信息
		initBasicData(bean);
		// 初始化经验背景
		initExperienceData(bean);
		// 初始化求职意向
		initJobIntentionData(bean);
		// 初始化自我评价
		initSelfRemarkData(bean);
		// 初始化其他信息
		initOtherInfoData(bean);
	}

    /**
     * 初始化顶部（创建简历/我的简历）
     */
	private void initTopData() {
		// Reads three card flags from the cached profile. The title is "create resume" only when
		// none of them is "Y"; for example is_basic "Y" with the others "N" gives "my resume".
		// With no cached card the title is left untouched.
		UsersProfileBean upb = ACacheDelegate.getInstance().getUsersProfileBeanFromACache();
		if (upb != null && upb.getResults() != null && upb.getResults().getCard() != null) {
		    String isBasic = upb.getResults().getCard().getIs_basic();
		    String isWork = upb.getResults().getCard().getIs_work();
		    String isEducation = upb.getResults().getCard().getIs_education();
		    
		    L.d(TAG, "isBasic:"+isBasic+" isWork:"+isWork+" isEducation:"+isEducation);
		    if (!isBasic.equals("Y") && !isWork.equals("Y") && !isEducation.equals("Y")) {
		        tvTitle.setText(getResources().getString(R.string.create_resume));
			}else {
			    tvTitle.setText(getResources().getString(R.string.my_resume));
			}
		}
	}

	/**
	 * 初始化基本信息
	 * 
	 * @param bean
	 */
	private void initBasicData(UsersPreviewBean bean) {
		initProfileData();
        if (bean.getResults() != null) {
            User user = bean.getResults().getUser();
            initUserData(user);
		}
	}

	/**
	 * 初始化头像profile 数据
	 */
	private void initProfileData() {
		// The portrait URL comes from the cached profile card; with no cached card the view keeps
		// its default drawable.
		UsersProfileBean usersProfileBean = ACacheDelegate.getInstance().getUsersProfileBeanFromACache();
		if (usersProfileBean != null && usersProfileBean.getResults() != null && usersProfileBean.getResults().getCard() != null) {
		        String strProfile = usersProfileBean.getResults().getCard().getProfile();
		        L.d(TAG, "strProfile="+strProfile);
				ivHeadPortrait.requestDisplayUrlWithCircle(strProfile);
			}
	}
	
	/**
	 * 初始化用户基本信息
	 */
	private void initUserData(User user){
		// Name, gender, birth and email replace the shown text only when non-empty, so a blank
		// stored value leaves the current text; phone is set unconditionally from
		// GetRealPhoneHelper.
		if (user != null) {
			String name = user.getName();
			if (!TextUtils.isEmpty(name)) {
				etName.setText(name);
			}
			
			// Turns the stored gender value into display text; prepareUser converts it back with
			// transformSexToGender before sending.
			String gender = StringUtil.transformGenderToSex(context, user.getGender());
			if (!TextUtils.isEmpty(gender)) {
				tvGender.setText(gender);
			}
			
			String birth = user.getBirth();
            if (!TextUtils.isEmpty(birth)) {
                tvBirth.setText(birth);
			}
			
			etPhone.setText(GetRealPhoneHelper.getPhoneInUserByUser(user, context));

			String email = user.getEmail();
            if (!TextUtils.isEmpty(email)) {
                etEmail.setText(email);
			}
		}
	}

	/**
	 * 初始化经验背景
	 * 
	 * @param bean
	 */
	private void initExperienceData(UsersPreviewBean bean) {
    	initArrData(bean);
    	initEducationData(eduArr);
        initWorkData(workArr);
	}

	/**
	 * Rebuilds eduArr and workArr from the values of the result maps, dropping the map keys, and
	 * sorts each by start and end time when it has more than one entry; for example two education
	 * values are appended and then sorted.
	 */
	private void initArrData(UsersPreviewBean bean) {
    	clearArr();
        if (bean.getResults() != null) {
            if (bean.getResults().getEducation() != null) {
	            Iterator<Education> iterator = bean.getResults().getEducation().values().iterator();
                while ((iterator.hasNext())) {
                	L.d(TAG, "add arr");
                	eduArr.add(iterator.next());
	            }
			}
            if (bean.getResults().getWork() != null) {
	            Iterator<Work> iterator = bean.getResults().getWork().values().iterator();
                while ((iterator.hasNext())) {
                	workArr.add(iterator.next());
                }
			}
		}
        if (eduArr != null && eduArr.size() > 1) {
    		CollectionUtil.sortEduArrByStartEndTime(eduArr);
		}
        if (workArr != null && workArr.size() > 1) {
            CollectionUtil.sortWorkArrByStartEndTime(workArr);
        }
	}
	
	/**
	 * One entry shows its school name; two or more show the first entry's name followed by the
	 * "etc" string; none clears the text and shows the to-perfect hint.
	 */
	private void initEducationData(ArrayList<Education> eduArr) {
		if (eduArr != null &&eduArr.size() > 0) {
			if (eduArr.size() == 1) {
				tvEduExp.setText(eduArr.get(0).getSchool_name());
			}else if (eduArr.size() > 1) {
				tvEduExp.setText(eduArr.get(0).getSchool_name() + getResources().getString(R.string.etc));
			}
		}else {
			tvEduExp.setText(null);
			tvEduExp.setHint(getResources().getString(R.string.to_perfect));
		}
	}
	
	/**
	 * Same display rule as education, using the corporation name of the first work entry.
	 */
	private void initWorkData(ArrayList<Work> workArr) {
		if (workArr != null && workArr.size() > 0) {
			if (workArr.size() == 1) {
				tvWorkExp.setText(workArr.get(0).getCorporation_name());
			}else if (workArr.size() > 1) {
				tvWorkExp.setText(workArr.get(0).getCorporation_name() + getResources().getString(R.string.etc));
			}
		}else {
			tvWorkExp.setText(null);
			tvWorkExp.setHint(getResources().getString(R.string.to_perfect));
		}
	}
	

	private void initJobIntentionData(UsersPreviewBean bean) {
        if (bean.getResults() != null) {
            User user = bean.getResults().getUser();
            initExpectCityData(user);
            initSalaryData(user);
		}
	}

	/**
	 * 初始化期望城市
	 */
	private void initExpectCityData(User user) {
        // A null user leaves the city text unchanged; empty ids are replaced by "0" before the
        // lookup.
        if (user != null) {
            expectCityIds = user.getExpect_city_ids();
            if (TextUtils.isEmpty(expectCityIds)) {
            	expectCityIds = "0";
            }
            // The load completes asynchronously, and the callback reads expectCityIds at
            // completion time, so a later call may change the ids first.
            new CityDelegate(new CityDelegate.OnLoadCityComplete() {

            	@Override
            	public void onLoadCityComplete(Map<String, List<City>> result) {
            		mResult = result;
            		if (cityArr != null && cityArr.size() > 0) {                          
            			cityArr.clear();
            		}
            		cityArr = StringUtil.convertCityIdsToCity(context,expectCityIds,mResult);
            		// An empty result or a null first city leaves the text as it is. For example
            		// two cities show the first name, trimmed by splitCityAtEnd, followed by
            		// "etc"; if the trimmed name is empty, city_no_limit is shown.
            		if (cityArr != null && cityArr.size() > 0 && cityArr.get(0) != null) {
            			String cityName = "";

            			if (cityArr.size() == 1) {
            				cityName = StringUtil.splitCityAtEnd(context, cityArr.get(0).name);
            			}else {
            				cityName = StringUtil.splitCityAtEnd(context, cityArr.get(0).name)
            				+ context.getResources().getString(R.string.etc);
            			}
            			
            			if (!TextUtils.isEmpty(cityName)) {
            				tvExpectCity.setText(cityName);
            			}else {
            				tvExpectCity.setText(getResources().getString(R.string.city_no_limit));
            			}
            		}
            	}
            }).loadCitys();
        }

	}
	
	/**
	 * 初始化薪资
	 */
	private void initSalaryData(User user) {
		if (user != null) {
			String salaryFrom = user.getExpect_salary_from();
			String salaryTo = user.getExpect_salary_to();
			
			L.d(TAG, "salaryFrom:"+salaryFrom+"salaryTo:"+salaryTo);
			// Combines the stored from and to values into one display string; prepareUser splits
			// it back with convertSalaryStr2FromTo.
			String salary = StringUtil.getExpectSalaryStr(context, salaryFrom, salaryTo);
			
			if (!TextUtils.isEmpty(salary)) {
				tvExpectSalary.setText(salary);
			}
			
			// The stored status code becomes display text; empty results leave the current text,
			// matching the other fields.
			String curStatus = StringUtil.getCurrentStatusStr(context,user.getCurrent_status());
			if (!TextUtils.isEmpty(curStatus)) {
				tvCurrentStatus.setText(curStatus);
			}
		}
		
	}

	/**
	 * 初始化自我评价
	 * 
	 * @param bean
	 */
	private void initSelfRemarkData(UsersPreviewBean bean) {
		if (bean.getResults() != null) {
			User user = bean.getResults().getUser();
			initSelfRemarkDataByUser(user);
		}
	}
	
	private void initSelfRemarkDataByUser(User user){
		if (user != null) {
			// Only a non-empty remark overwrites the field, so a blank stored remark keeps the
			// current text.
			String selfRemark = user.getSelf_remark();
            if (!TextUtils.isEmpty(selfRemark)) {
                etSelfEvaluation.setText(selfRemark);
			}

		}
	}

	/**
	 * 初始化其他信息
	 * 
	 * @param bean
	 */
	private void initOtherInfoData(UsersPreviewBean bean) {
		if (bean.getResults() != null) {
			User user = bean.getResults().getUser();
			initOtherInfoDataByUser(user);
		}
	}
	
	private void initOtherInfoDataByUser(User user){
		if (user != null) {
			// Only non-empty other info overwrites the field.
			String otherInfo = user.getOther_info();
            if (!TextUtils.isEmpty(otherInfo)) {
                etOtherInfo.setText(otherInfo);
			}
		}
	}
	
	/**
	 * 显示放弃编辑 confirm Dialog
	 */
	private void showStopConfirmDialog() {
		// Without unsaved edits the screen closes at once. With edits, the dialog's OK callback
		// does nothing, so the user stays, and its cancel callback closes the screen.
		boolean isChanged = mTextWatcher.isChanged();
		if (isChanged) {
			new MyDialog(context).showStopEditingConfirmDialog(new MyDialog.onTwoButtonclickListener() {
				
				@Override
				public void btnOkOnClicklistener() {
				}
				
				@Override
				public void btnCancleOnClicklistener() {
					finish();
				}
			});
			
		}else {
			finish();			
		}
	}
	
	/**
	 * 显示性别选择Dialog
	 */
	private void showGenderSelectDialog() {
		// The target view is passed in; prepareUser later reads the chosen gender from its text.
		new MyDialog(context).showGenderSelectDialog(tvGender);
	}

	/**
	 * 显示DatePick Dialog
	 */
	private void showDatePickDialog() {
		// The chosen birth date is expected in tvBirth, which prepareUser requires to be
		// non-empty.
		new MyDialog(context).showDatePickerDialogFull(getResources().getString(R.string.select_birth),
				tvBirth);
	}
	
	/**
	 * 显示选择期望薪资的dialog
	 */
	private void showExpectSalaryDialog() {
        new MyDialog(context).showExpectSalaryDialog(tvExpectSalary);
	}

	/**
	 * 显示 showCurrentStatusDialog dialog
	 */
	private void showCurrentStatusDialog() {
        new MyDialog(context).showCurrentStatusDialog(tvCurrentStatus);

	}
	
    private void dealWithHeadPortraitClick() {
        if (ivHeadPortrait != null) {
            // Stored in the field so onActivityResult and onDestroy reach the helper that showed
            // the sheet.
            hpHelper = new HeadPortraitHelper(UserResumeActivity.this, ivHeadPortrait);

            hpHelper.showActionSheet();
    	}
	}

	@Override
	public void onClick(View v) {
        // Name, phone and email rows focus their field and open the keyboard. Experience and city
        // rows open other screens, whose saved changes appear through onResume.
        switch (v.getId()) {
	        case R.id.tv_save:
	            saveUserPreview();
	            break;
	        case R.id.rl_head_portrait:
	            dealWithHeadPortraitClick();
	            break;
		case R.id.rl_name:
			etName.requestFocus();
			Utils.showInput(etName);
			break;
		case R.id.rl_gender:
			showGenderSelectDialog();
			break;
		case R.id.rl_birth:
			showDatePickDialog();
			break;
		case R.id.rl_phone:
			etPhone.requestFocus();
			Utils.showInput(etPhone);
			break;
		case R.id.rl_email:
			etEmail.requestFocus();
			Utils.showInput(etEmail);
			break;
		case R.id.rl_work_exp:
		    Intent goWork = new Intent(UserResumeActivity.this, UserWorkActivity.class);
		    startActivity(goWork);
			break;
		//教育经历
        case R.id.rl_edu_exp:
            Intent goEdu = new Intent(UserResumeActivity.this, UserEducationActivity.class);
            startActivity(goEdu);
            break;
		case R.id.rl_project_exp:
			startActivity(new Intent(UserResumeActivity.this, UserProjectActivity.class));
			break;
			// 期望城市
		case R.id.rl_expect_city:
			Intent goExpectCity = new Intent(UserResumeActivity.this, ExpectCityActivity.class);
			Bundle bundle = new Bundle();
			// Sends the currently parsed cities so the city screen can start from the present
			// selection.
			bundle.putSerializable(Keys.INTENT_CITY_ARR, cityArr);
			goExpectCity.putExtras(bundle);
			startActivity(goExpectCity);
			break;
			// 期望月薪
		case R.id.rl_expect_salary:
			showExpectSalaryDialog();
			break;
			// 当前状态
		case R.id.rl_current_status:
			showCurrentStatusDialog();
			break;
		case R.id.iv_back:
			// 提示是否放弃编辑
			showStopConfirmDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen closes only through
        // showStopConfirmDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 提示是否放弃编辑
			showStopConfirmDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * 获取结果后
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 头像选择相关的返回结果交给 hpHelper 处理
		case 301:
		case 302:
		case 303:
			// A recreated activity has no hpHelper yet, so it is created again here.
			if (hpHelper == null) {
				hpHelper = new HeadPortraitHelper(this, ivHeadPortrait);
			}
			// The helper owns the portrait result handling for these request codes.
			hpHelper.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			// Other request codes are only logged.
			L.d(TAG, "requestCode:"+requestCode+"resultCode:"+resultCode);
		}
	}
	
	/**
	 * 请求网路保存简历
	 */
	private void saveUserPreview() {
	    // prepareUser returns null after showing a toast for the first failed check, in which case
	    // no request is sent.
	    userToSave = prepareUser();
	    if (userToSave != null) {
	        showLoading();
	    	executeRequest(RequestFactory.getUsersSaveRequest(userToSave,new Response.Listener<BaseStringBean>() {
	
	    	    @Override
	    	    public void onResponse(BaseStringBean bean) {
	    	    	// An err_no of "0" means the save was accepted; any other value goes to
	    	    	// processErrorCodeString. Loading is dismissed in both cases and on network
	    	    	// errors.
	    	    	if (bean.err_no.equals("0")) {
	    	    		dealWithSaveSuccess();
	    			}else {
	    				processErrorCodeString(bean);    		
	    			}
	    	    	dismissLoading();
	    		}

	    	},new Response.ErrorListener() {

	    		@Override
	    		public void onErrorResponse(VolleyError error) {
	    		    ToastHelper.showShortToast(R.string.network_err);
	    		    dismissLoading();
	    		}
	    	}));
		}
	}
	
	/**
	 * 组装user
	 * @return
	 */
	private User prepareUser() {
		  // Starts from the stored user, so fields this form does not edit, such as the expected
		  // city ids, are kept in the request.
		  User user = userResumeTableManager.get();
          if (user == null) {
          	user = new User();
		}
		String name = etName.getText().toString();
	    String gender = "";
	    String birth = "";
	    String phone = "";
	    String email = "";

	    // Required fields are checked in this order: name, gender, birth, phone empty, phone
	    // format, email empty, email format. The first failure shows its toast and returns null.
	    if (TextUtils.isEmpty(name)) {
	        ToastHelper.showShortToast(R.string.no_name);
            user = null;
		    return user;
        }
	    gender = tvGender.getText().toString();
	    if (TextUtils.isEmpty(gender)) {
	        ToastHelper.showShortToast(R.string.no_gender);
            user = null;
		    return user;
        }
	    // Turns the display gender back into the stored value.
	    gender = StringUtil.transformSexToGender(context, gender);

	    birth = tvBirth.getText().toString();
	    if (TextUtils.isEmpty(birth)) {
	        ToastHelper.showShortToast(R.string.no_birth);
            user = null;
		    return user;
        }
	    phone = etPhone.getText().toString();
	    if (TextUtils.isEmpty(phone)) {
	        ToastHelper.showShortToast(R.string.phone_null);
            user = null;
		    return user;
        }
	    if (!LoginAndRegisterManager.isPhoneNumberLegal(phone))  {
	        ToastHelper.showShortToast(R.string.phone_illegal);
            user = null;
		    return user;
        }
	    email = etEmail.getText().toString();
	    if (TextUtils.isEmpty(email)) {
	        ToastHelper.showShortToast(R.string.no_email);
            user = null;
		    return user;
        }
	    if (!LoginAndRegisterManager.isEmailLegal(context,email)) {
	        ToastHelper.showShortToast(R.string.illegal_email);
            user = null;
		    return user;
        }
	   
	    String expectSalary = tvExpectSalary.getText().toString();
	    String sf = "";
	    String st = "";
	    // An empty salary text, or a parse that returns nothing, sends "" for both bounds, which
	    // replaces the stored bounds.
	    if (!TextUtils.isEmpty(expectSalary)) {
	        List<String> salaryArr = StringUtil.convertSalaryStr2FromTo(context, expectSalary);
	        if (salaryArr != null && salaryArr.size() > 0) {
	        	sf = salaryArr.get(0);
	        	st = salaryArr.get(1);
	        }
	    }

	    String currStatus = tvCurrentStatus.getText().toString();
	    // A non-empty status text becomes its code; an empty text is sent as an empty string.
	    if (!TextUtils.isEmpty(currStatus)) {
	        currStatus = StringUtil.convertCurrentStatusStrToCode(context, currStatus);
		}

        String selfRemark = etSelfEvaluation.getText().toString();
        String otherInfo = etOtherInfo.getText().toString();
	    
	    // These setters overwrite the stored values, so an empty remark or empty other info clears
	    // them in the request.
	    user.setPhone(phone);
	    user.setEmail(email);
	    user.setName(name);
	    user.setGender(gender);
	    user.setBirth(birth);
	    user.setExpect_salary_from(sf);
	    user.setExpect_salary_to(st);
	    user.setCurrent_status(currStatus);
        user.setSelf_remark(selfRemark);
        user.setOther_info(otherInfo);
	    return user;
	}
	
	private void dealWithSaveSuccess() {
		// Clears the flag so leaving no longer asks for confirmation, then stores the accepted
		// user so later redraws show it.
		mTextWatcher.setChanged(false);
        ToastHelper.showShortToast(R.string.save_success);
	    userResumeTableManager.save(userToSave);

	}
}
