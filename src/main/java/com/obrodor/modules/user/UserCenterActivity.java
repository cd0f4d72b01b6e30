/*
 * Shows the user's resume (header details, education rows and work rows) and lets the user open an
 * editor for each part, change the head portrait, or send the resume for a position when launched
 * from OpportunityFragment. A preview request is made once in onCreate. Its results are written
 * through the resume, education and work table managers, and the screen is then redrawn by reading
 * those tables back, not from the response itself. onResume repeats the same table read and
 * redraw. The fields workArr and educationArr hold the lists last drawn, and these are the lists
 * handed to the work and education editors. A "blue magic" toggle flips isBlueMagicSelected, and
 * three helpers keep the icon, the shortcut rows and the overlay background in step with it.
 */
package com.obrodor.modules.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.Education;
import com.obrodor.beans.User;
import com.obrodor.beans.UsersPreviewBean;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.beans.Work;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.lib.L;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.manager.GetRealPhoneHelper;
import com.obrodor.manager.HeadPortraitHelper;
import com.obrodor.modules.home.MineFragment;
import com.obrodor.modules.opportunity.OpportunityFragment;
import com.obrodor.modules.search.bean.SendCVResultBean;
import com.obrodor.modules.user.manager.EducationTableManager;
import com.obrodor.modules.user.manager.UserResumeTableManager;
import com.obrodor.modules.user.manager.WorkTableManager;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.Keys;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

	private final String TAG = UserCenterActivity.class.getSimpleName();

	private ImageView ivBack;// 返回
	private ImageView ivPersonalInfoEdit;// 个人信息的编辑按钮
	private CircleLazyloadImageView ivHeadPortrait;// 头像
	private TextView tvName;// 姓名
	private TextView tvSexAge;// 性别和年龄
	private TextView tvPhone;// 手机号
	private TextView tvEmail;// 邮箱
	private RelativeLayout rlEdu;
	private LinearLayout llEduExp;// 教育经历
	private RelativeLayout rlWork;
	private LinearLayout llWorkExp;// 工作经历
	private Button btnSend;// 发送
	private ImageView ivBlueMagic;// 蓝魔
	private LinearLayout llWork;// 工作
	private LinearLayout llEducation;// 教育
	private RelativeLayout rlBlueMagic;
	private TextView tvSchool;// 学校
	private TextView tvMajor;// 专业
	private TextView tvDegree;// 学历
	private TextView tvEduPeriod;// 教育时期
	private TextView tvCompany;// 公司名称
	private TextView tvCareer;// 职位
	private TextView tvWorkPeriod;// 工作时期

	/**
	 * Created on each head-portrait tap, or when a portrait result arrives with no helper; its
	 * bitmap is recycled in onDestroy.
	 */
	private HeadPortraitHelper hpHelper;

	private Context context;
	private String fromWhich;// 这个activity是由谁发起
	/**
	 * Null when launched through the two-argument go; it is passed as-is to the send-CV request.
	 */
	private String positionId;// 从机会来时会带一个这个过来
	/**
	 * The three table managers are created in onCreate before any read, because checkIsSendable
	 * and every redraw query them directly.
	 */
	private UserResumeTableManager resumeDBManager;
	private EducationTableManager educationDBManager;
	private WorkTableManager workDBManager;

	/**
	 * 当前简历是否可以发送
	 */
	private boolean isSendable = false;

	// 一些布局需要用到的参数
	private final int PADDING_LEFT = 40;// 左边距
	/**
	 * Together with PADDING_LEFT these are raw pixels for setPadding; PADDING_LEFT, PADDING_RIGHT
	 * and MARGINLEFT_DEGREE are also subtracted from the screen width to size the major column.
	 */
	private final int PADDING_RIGHT = 32;// 右边距
	private final int PADDING_TOP_FIRST_LINE = 40;// 第一行的上边距
	private final int PADDING_TOP_OTHER_LINE = 44;// 出了第一行的上边距
	private final int PADDING_BOTTOM = 44;// 底边距
	private final int MARGINLEFT_DEGREE = 22;// 学历的左边距
	private final int PADDING_DIVIDER = 13;// 分割线的左右边距
	/**
	 * TextView.setTextSize(float) treats this value as scaled pixels.
	 */
	private final float TEXT_SIZE_NO_CONTENT = 15F;// 当暂无经历的时候的textview字号
	/**
	 * Selects which placeholder text and bottom padding addNoContentView uses.
	 */
	private final int TYPE_NO_CONTENT_EDUCATION = 0;
	private final int TYPE_NO_CONTENT_WORK = 1;

	/**
	 * Set by initArrData from the response; the redraw path reads its own local user from the
	 * resume table instead.
	 */
	private User user = null;
	/**
	 * Emptied on each redraw and then replaced by the list from workDBManager when that list is
	 * non-empty; this is the list handed to UserWorkActivity.
	 */
	private ArrayList<Work> workArr = new ArrayList<Work>();
	private ArrayList<Education> educationArr = new ArrayList<Education>();
	/**
	 * Starts false to match initView, which hides both shortcut rows, shows the add icon and sets
	 * the overlay alpha to 0.
	 */
	private boolean isBlueMagicSelected = false;// 蓝魔是否被点击的标志

	/**
	 * 开启个人中心
	 */
	public static void go(Context context, String fromWhich) {
		// Carries only the source tag, so positionId stays null; FLAG_ACTIVITY_NEW_TASK is added
		// because Android needs a new task when an activity is started from a non-activity
		// context.
		Intent go = new Intent(context, UserCenterActivity.class);
		go.putExtra(Keys.INTENT_FROM_WHICH, fromWhich);
		if (!(context instanceof Activity)) {
			go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(go);
	}

	/**
	 * 开启个人中心
	 */
	public static void go(Context context, String fromWhich, String positionId) {
		// Same launch, but it also carries the position id that sendResume later sends.
		Intent go = new Intent(context, UserCenterActivity.class);
		go.putExtra(Keys.INTENT_FROM_WHICH, fromWhich);
		go.putExtra(Keys.INTENT_POSITION_ID, positionId);
		if (!(context instanceof Activity)) {
			go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(go);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.activity_user_center);

		resumeDBManager = new UserResumeTableManager();
		educationDBManager = new EducationTableManager();
		workDBManager = new WorkTableManager();

		// getExtra must run before initView, which reads fromWhich to swap the overlay for the
		// send button, and initView must run before getData because the response handler writes to
		// the views.
		getExtra();// 获取数据
		initView();// 初始化控件
		getData();// 联网获取数据
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return from another screen, redrawing from the tables
		// so stored data shows without waiting for the network response.
		getDataFromDBThenInitDataByDB();

		// Checked here as well as after the network save, because what checkIsSendable reads can
		// differ from its last check.
		dealWithSendBtn();// 处理发送按钮是否可用
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// hpHelper is still null if the portrait was never tapped and no portrait result arrived.
		if (hpHelper != null) {
			hpHelper.recycleBitmap();
		}
	}
	
	/**
	 * 处理发送按钮
	 */
	private void dealWithSendBtn() {
		// Only the OpportunityFragment source gets send-button handling; for other sources the
		// button keeps the disabled background set in initView.
		if (!TextUtils.isEmpty(fromWhich)
				&& fromWhich.equals(OpportunityFragment.class.getSimpleName())) {// 来自机会点击进入
			checkIsSendable();// 检测是否可以被发送从本地，一定要在设置数据之后判断
			changeBtnColor();// 改变发送按钮颜色
		}
	}

	/**
	 * isSendable becomes true only when the resume table reports basic info and the education
	 * table reports education; work entries play no part.
	 */
	private void checkIsSendable() {
		boolean isBasic = resumeDBManager.isBasic();
		L.d(TAG, "isBasic:" + isBasic);
		boolean isEdu = educationDBManager.isEdu();
		L.d(TAG, "isEdu:" + isEdu);
		if (isBasic && isEdu) {
			isSendable = true;
		} else {
			isSendable = false;
		}
	}

	private void changeBtnColor() {
		// Only the background changes here; onClick checks isSendable separately, so a tap on an
		// unsendable resume does nothing.
		if (isSendable) {
			btnSend.setBackgroundResource(R.drawable.selector_blue_btn);
		} else {
			btnSend.setBackgroundResource(R.drawable.ic_btn_disable);
		}
	}
	
	/**
	 * 从数据库里面取得数据并赋值
	 */
	private void getDataFromDBThenInitDataByDB() {
		// This local user shadows the field of the same name; a missing record becomes an empty
		// User, so setTopData shows the placeholder name and email strings.
		User user = resumeDBManager.get();
		if (user == null) {
			user = new User();
		}
		setTopData(user);// 设置顶部

		// 在设置教育经历之前，清空先前的ArrayList
		ArrayList<Education> eduArrDB = educationDBManager.get();
		// The list is emptied in place and then either stays empty or is swapped for the table's
		// list, so educationArr never keeps rows from a previous draw.
		clearEduArr();
		if (eduArrDB != null && eduArrDB.size() > 0) {
			educationArr = eduArrDB;
		}
		initEducationView(educationArr);// 设置教育经历

		// 在设置工作经历之前，清空先前的ArrayList
		ArrayList<Work> workArrDB = workDBManager.get();
		clearWorkArr();
		if (workArrDB != null && workArrDB.size() > 0) {
			workArr = workArrDB;
		}
		initWorkView(workArr);// 设置工作经历
	}

	/**
	 * 保存数据到数据库
	 */
	private void saveDataToDB(UsersPreviewBean bean) {
		// Nothing is saved when results are absent; a missing user skips only the resume save,
		// while education and work still reach saveAfterDeleteAll, as empty lists if the response
		// had none.
		if (bean.getResults() != null) {
			if (bean.getResults().getUser() != null) {
				resumeDBManager.save(bean.getResults().getUser());// 简历存入数据库
			}
			// initArrData refills the shared lists, so the two saves below store exactly the
			// sorted response entries.
			initArrData(bean);// 初始化数组数据 
			educationDBManager.saveAfterDeleteAll(educationArr);// 教育存入数据库
			workDBManager.saveAfterDeleteAll(workArr);// 工作经历存入数据库
		}
	}
	
	/**
	 * 初始化数组数据
	 */
	private void initArrData(UsersPreviewBean bean) {
		// Cleared first so that a second response does not append to the previous entries.
		clearArrs();
		if (bean.getResults() != null) {
			user = bean.getResults().getUser();
			if (bean.getResults().getWork() != null) {
				// Entries arrive in whatever order values() iterates; only the sort below fixes
				// the display order.
				for (Work work : bean.getResults().getWork().values()) {
					workArr.add(work);
				}
			}
			if (bean.getResults().getEducation() != null) {
				for (Education edu : bean.getResults().getEducation().values()) {
					educationArr.add(edu);
				}
			}
			// A list of zero or one entry is left as it is.
			if (educationArr != null && educationArr.size() > 1) {
				CollectionUtil.sortEduArrByStartEndTime(educationArr);
			}

			if (workArr != null && workArr.size() > 1) {
				CollectionUtil.sortWorkArrByStartEndTime(workArr);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_uc_back:
			finish();
			break;
		case R.id.iv_uc_personal_info_edit:
			Intent goUserBasicInfo = new Intent(this, UserBasicInfoActivity.class);
			startActivity(goUserBasicInfo);
			break;
		case R.id.iv_uc_head_portrait:
			if (ivHeadPortrait != null) {
				// Each tap builds a new helper that replaces any earlier one, and this is the
				// helper that onActivityResult forwards to.
				hpHelper = new HeadPortraitHelper(this, ivHeadPortrait);
				hpHelper.showActionSheet();
			}
			break;
		case R.id.rl_work:
		// The section header and the list body both open the work editor with the list currently
		// drawn.
		case R.id.ll_work_exp:
			Intent goUserWork = new Intent(this, UserWorkActivity.class);
			// Work must be Parcelable for this call to compile; the editor gets the entries drawn
			// at click time.
			goUserWork.putParcelableArrayListExtra(Keys.INTENT_WORK, workArr);
			startActivity(goUserWork);
			break;
		case R.id.rl_edu:
		case R.id.ll_edu_exp:
			Intent goUserEducation = new Intent(this, UserEducationActivity.class);
			goUserEducation.putParcelableArrayListExtra(Keys.INTENT_EDUCATION, educationArr);
			startActivity(goUserEducation);
			break;
		case R.id.btn_uc_send_resume:
			L.d(TAG, "click");
			// A tap while the resume is unsendable is ignored without feedback.
			if (isSendable) {
				L.d(TAG, "send");
				sendResume();
			}
			break;
		case R.id.ll_work:
			L.d(TAG, "work");
			// These rows are visible only while the overlay is open, so the toggle after starting
			// the add screen always closes the overlay again.
			dealWithWorkClick();
			dealWithBlueMagicClick();
			break;
		case R.id.ll_edu:
			L.d(TAG, "edu");
			dealWithEducationClick();
			dealWithBlueMagicClick();
			break;
		case R.id.iv_blue_magic:
			dealWithBlueMagicClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理蓝魔按钮点击
	 * 
	 * @val 无参、无返回值
	 */
	private void dealWithBlueMagicClick() {
		if (isBlueMagicSelected) {// 如果被选中改为未选中
			isBlueMagicSelected = false;
		} else {
			isBlueMagicSelected = true;// 改为选中
		}
		// All three helpers read the flag just set, so the icon, the rows and the background
		// change together.
		changeBlueMagicSrc();// 改变蓝魔图标
		changeOther2Visibility();// 改变工作和教育的显式和隐藏
		changeBlueMagicBackgroundAlpha();// 改变蓝魔背景透明度
	}

	/**
	 * 改变蓝魔图标
	 * 
	 * @val 无参、无返回值
	 */
	private void changeBlueMagicSrc() {
		if (isBlueMagicSelected) {// 改为关闭标志
			ivBlueMagic.setImageResource(R.drawable.ic_uc_blue_magic_close);
		} else {// 改为添加标志
			ivBlueMagic.setImageResource(R.drawable.ic_uc_blue_magic_add);
		}
	}

	/**
	 * 改变工作和教育的显式和隐藏
	 * 
	 * @val 无参、无返回值
	 */
	private void changeOther2Visibility() {
		if (isBlueMagicSelected) {
			llWork.setVisibility(View.VISIBLE);
			llEducation.setVisibility(View.VISIBLE);
		} else {
			llWork.setVisibility(View.GONE);
			llEducation.setVisibility(View.GONE);
		}
	}

	/**
	 * 改变蓝魔背景透明度
	 * 
	 * @val 无参、无返回值
	 */
	private void changeBlueMagicBackgroundAlpha() {
		if (isBlueMagicSelected) {
			// Integer arithmetic: 255 * 7 = 1785, and 1785 / 10 = 178, which is about 70% opaque.
			rlBlueMagic.getBackground().setAlpha(255 * 7 / 10);
		} else {
			// Fully transparent while the overlay is closed.
			rlBlueMagic.getBackground().setAlpha(0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true, consuming the event, only when the overlay on rl_blue_magic is open; that
		// first touch event closes it. Later events find the flag false and fall through.
		boolean onTouchResult = false;
		switch (v.getId()) {
		case R.id.rl_blue_magic:
			if (isBlueMagicSelected) {
				dealWithBlueMagicClick();
				onTouchResult = true;
			}
			break;
		default:
			break;
		}
		return onTouchResult;
	}

	/**
	 * 获取上一级页面传递过来的参数
	 * 
	 * @val 无参、无返回值
	 */
	private void getExtra() {
		// With no extras both fields stay null, so every fromWhich check in the class takes its
		// empty branch.
		if (getIntent().getExtras() != null) {
			fromWhich = getIntent().getExtras().getString(Keys.INTENT_FROM_WHICH);
			positionId = getIntent().getExtras().getString(Keys.INTENT_POSITION_ID);
			L.d(TAG, "fromWhich:" + fromWhich + "   positionId:" + positionId);
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @val 无参、无返回值
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_uc_back);
		ivBack.setOnClickListener(this);

		ivPersonalInfoEdit = (ImageView) findViewById(R.id.iv_uc_personal_info_edit);
		ivPersonalInfoEdit.setOnClickListener(this);

		ivHeadPortrait = (CircleLazyloadImageView) findViewById(R.id.iv_uc_head_portrait);
		ivHeadPortrait.setDefaultResource(R.drawable.ic_head_portrait_big);
		ivHeadPortrait.setOnClickListener(this);

		tvName = (TextView) findViewById(R.id.tv_uc_name);
		tvSexAge = (TextView) findViewById(R.id.tv_uc_sex_age);
		tvPhone = (TextView) findViewById(R.id.tv_uc_num);
		tvEmail = (TextView) findViewById(R.id.tv_uc_email);

		rlEdu = (RelativeLayout) findViewById(R.id.rl_edu);
		rlEdu.setOnClickListener(this);
		llEduExp = (LinearLayout) findViewById(R.id.ll_edu_exp);
		llEduExp.setOnClickListener(this);

		rlWork = (RelativeLayout) findViewById(R.id.rl_work);
		rlWork.setOnClickListener(this);
		llWorkExp = (LinearLayout) findViewById(R.id.ll_work_exp);
		llWorkExp.setOnClickListener(this);

		btnSend = (Button) findViewById(R.id.btn_uc_send_resume);
		btnSend.setBackgroundResource(R.drawable.ic_btn_disable);
		btnSend.setOnClickListener(this);

		ivBlueMagic = (ImageView) findViewById(R.id.iv_blue_magic);
		ivBlueMagic.setImageResource(R.drawable.ic_uc_blue_magic_add);
		llWork = (LinearLayout) findViewById(R.id.ll_work);
		llEducation = (LinearLayout) findViewById(R.id.ll_edu);
		llWork.setVisibility(View.GONE);
		llEducation.setVisibility(View.GONE);
		ivBlueMagic.setOnClickListener(this);
		llWork.setOnClickListener(this);
		llEducation.setOnClickListener(this);

		rlBlueMagic = (RelativeLayout) findViewById(R.id.rl_blue_magic);
		rlBlueMagic.getBackground().setAlpha(0);
		rlBlueMagic.setOnTouchListener(this);

		// For any source other than OpportunityFragment the overlay stays, and the send button
		// keeps whatever visibility the layout gives it.
		if (TextUtils.isEmpty(fromWhich)) {
			L.d(TAG, "fromWhich is null");
		} else if (fromWhich.equals(OpportunityFragment.class.getSimpleName())) {
			rlBlueMagic.setVisibility(View.GONE);
			btnSend.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取网络数据
	 * 
	 * @val 无参、无返回值
	 */
	private void getData() {
		// The loading shown here is dismissed in both listeners, and on success only after the
		// save and redraw have finished.
		showLoading();

		executeRequest(RequestFactory.getUsersPreviewRequest(new Response.Listener<UsersPreviewBean>() {

			@Override
			public void onResponse(UsersPreviewBean usersPreviewBean) {
				L.d(TAG, "err_no=" + usersPreviewBean.err_no + " err_msg=" + usersPreviewBean.err_msg);
				// Success is the string "0"; any other value goes to processErrorCodeString, and
				// the tables are left untouched.
				if (usersPreviewBean.err_no.equals("0")) {
					dealWithGetDataSuc(usersPreviewBean);
				} else {
					processErrorCodeString(usersPreviewBean);
				}
				dismissLoading();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyErr) {
				L.d(TAG, "volleyErr=" + volleyErr.toString());
				ToastHelper.showShortToast(R.string.network_err);
				dismissLoading();
			}
		}));
	}

	/**
	 * 处理获取数据成功
	 */
	private void dealWithGetDataSuc(UsersPreviewBean usersPreviewBean) {
		// Order matters: the tables are written first, the redraw reads them back, and the send
		// check then sees the fresh rows.
		saveDataToDB(usersPreviewBean);// 保存数据到数据库
		getDataFromDBThenInitDataByDB();// 从数据库取值
		dealWithSendBtn();// 数据入库后重新判断发送按钮
	}

	/**
	 * 初始化数据
	 */
	private void initData(UsersPreviewBean usersPreviewBean) {
		// Draws straight from the response instead of the tables, using the same clear, fill and
		// sort steps as initArrData.
		clearArrs();
		if (usersPreviewBean.getResults() != null) {
			user = usersPreviewBean.getResults().getUser();
			if (usersPreviewBean.getResults().getWork() != null) {
				for (Work work : usersPreviewBean.getResults().getWork().values()) {
					workArr.add(work);
				}
			}
			if (usersPreviewBean.getResults().getEducation() != null) {
				for (Education edu : usersPreviewBean.getResults().getEducation().values()) {
					educationArr.add(edu);
				}
			}
			if (educationArr != null && educationArr.size() > 1) {// 学习经历只有一个的时候不需要排序了
				CollectionUtil.sortEduArrByStartEndTime(educationArr);
			}

			if (workArr != null && workArr.size() > 1) {// 工作经历只有一个的时候不需要排序了
				CollectionUtil.sortWorkArrByStartEndTime(workArr);
			}
		}
		setTopData(user);// 设置顶部数据
		initEducationView(educationArr);// 设置教育
		initWorkView(workArr);// 设置工作
	}

	/**
	 * 设置顶部数据
	 */
	private void setTopData(User user) {
		// 设置上面的资料
		UsersProfileBean usersProfileBean = ACacheDelegate.getInstance().getUsersProfileBeanFromACache();
		// The portrait URL comes from the cached profile bean, not from the user passed in; with
		// no cached card the image keeps its default resource.
		if (usersProfileBean != null && usersProfileBean.getResults() != null && usersProfileBean.getResults().getCard() != null) {
			String strProfile = usersProfileBean.getResults().getCard().getProfile();
			L.d(TAG, "strProfile=" + strProfile);
			ivHeadPortrait.requestDisplayUrlWithCircle(strProfile);
		}

		// 设置用户信息
		if (user != null) {
			if (!TextUtils.isEmpty(user.getName())) {
				tvName.setText(user.getName());
			} else {
				tvName.setText(context.getResources().getString(R.string.name));
			}

			String gender = user.getGender();// 性别
			String birth = user.getBirth();// 生日
			setSexAndAgeTextView(gender, birth);

			if (!TextUtils.isEmpty(user.getEmail())) {
				tvEmail.setText(user.getEmail());
			} else {
				tvEmail.setText(context.getResources().getString(R.string.email));
			}

			// The phone text is whatever GetRealPhoneHelper derives from this user.
			tvPhone.setText(GetRealPhoneHelper.getPhoneInUserByUser(user, context));
		}
	}

	/**
	 * 初始化教育经历
	 */
	private void initEducationView(List<Education> eduArr) {
		// Cleared first because both onResume and the network path redraw; without this, rows
		// would pile up on every resume.
		llEduExp.removeAllViews();
		if (eduArr != null && eduArr.size() > 0) {
			for (int i = 0; i < eduArr.size(); i++) {
				View eduItemView = LayoutInflater.from(context).inflate(R.layout.activity_user_center_edu_item, null);
				// Example with three entries: top padding 40, 44, 44, and children item, divider,
				// item, divider, item, which is five views with no trailing divider.
				if (i == 0) {
					eduItemView.setPadding(PADDING_LEFT, PADDING_TOP_FIRST_LINE, PADDING_RIGHT, PADDING_BOTTOM);
				} else {
					eduItemView.setPadding(PADDING_LEFT, PADDING_TOP_OTHER_LINE, PADDING_RIGHT, PADDING_BOTTOM);
				}

				initEduItem(eduItemView, eduArr.get(i));
				llEduExp.addView(eduItemView);
				if (i != eduArr.size() - 1) {
					llEduExp.addView(dividerView(context));
				}
			}
		} else {
			// A null or empty list gives a single placeholder TextView instead of rows.
			addNoContentView(TYPE_NO_CONTENT_EDUCATION, llEduExp);
		}
	}

	/**
	 * 初始化单个的教育经历
	 */
	private void initEduItem(View eduItemView, Education edu) {
		// These fields are reassigned for every inflated row, so after a redraw they point at the
		// views of the last entry.
		tvSchool = (TextView) eduItemView.findViewById(R.id.tv_school);
		tvMajor = (TextView) eduItemView.findViewById(R.id.tv_major);
		tvDegree = (TextView) eduItemView.findViewById(R.id.tv_select_degree);
		tvEduPeriod = (TextView) eduItemView.findViewById(R.id.tv_edu_period);

		// 设置教育日期的高度
		float textSize = tvSchool.getTextSize();
		// The period row is given the same height as one line of the school name's font.
		tvEduPeriod.setHeight(ViewUtils.getFontHeight(textSize));

		// 设置专业的宽度
		int tvDegreeWidth = ViewUtils.getViewWidth(tvDegree);
		L.d(TAG, "tvDegreeWidth:" + tvDegreeWidth);
		int screenWidth = ViewUtils.getScreenWidth();
		L.d(TAG, "screenWidth:" + screenWidth);
		// Example: a screen width of 1080 and a degree width of 120 give 1080 - 40 - 32 - 22 - 120
		// = 866 pixels for the major.
		int tvMajorWidth = screenWidth - PADDING_LEFT - PADDING_RIGHT - MARGINLEFT_DEGREE - tvDegreeWidth;
		tvMajor.setWidth(tvMajorWidth);

		// A null entry still adds a row, showing the layout's default text.
		if (edu != null) {
			tvSchool.setText(edu.getSchool_name());
			String startTime = edu.getStart_time();
			String endTime = edu.getEnd_time();
			L.d(TAG, "startTime:" + startTime + "endTime:" + endTime);
			tvEduPeriod.setText(StringUtil.putStartAndEndTimeTogether(edu.getStart_time(), edu.getEnd_time()));
			tvDegree.setText(StringUtil.convertDegreeCode2Str(edu.getDegree()));
			tvMajor.setText(edu.getDiscipline_name());
		}
	}

	/**
	 * 初始化工作经历
	 */
	private void initWorkView(List<Work> workArr) {
		// Same rules as initEducationView: cleared first, top padding 40 then 44, dividers only
		// between rows, and a placeholder when the list is empty.
		llWorkExp.removeAllViews();
		if (workArr != null && workArr.size() > 0) {
			for (int i = 0; i < workArr.size(); i++) {
				View workItemView = LayoutInflater.from(context).inflate(R.layout.activity_user_center_work_item, null);
				if (i == 0) {
					workItemView.setPadding(PADDING_LEFT, PADDING_TOP_FIRST_LINE, PADDING_RIGHT, PADDING_BOTTOM);
				} else {
					workItemView.setPadding(PADDING_LEFT, PADDING_TOP_OTHER_LINE, PADDING_RIGHT, PADDING_BOTTOM);
				}

				initWorkItem(workItemView, workArr.get(i));
				llWorkExp.addView(workItemView);
				if (i != workArr.size() - 1) {
					llWorkExp.addView(dividerView(context));
				}
			}
		} else {
			addNoContentView(TYPE_NO_CONTENT_WORK, llWorkExp);
		}
	}

	/**
	 * 初始化单个的工作经历
	 */
	private void initWorkItem(View workItemView, Work work) {
		// Reassigned per row like the education fields, so they end up pointing at the last work
		// row.
		tvCompany = (TextView) workItemView.findViewById(R.id.tv_company);
		tvCareer = (TextView) workItemView.findViewById(R.id.tv_career);
		tvWorkPeriod = (TextView) workItemView.findViewById(R.id.tv_work_period);

		// 设置工作日期的高度
		float textSize = tvCompany.getTextSize();
		tvWorkPeriod.setHeight(ViewUtils.getFontHeight(textSize));

		if (work != null) {
			tvCompany.setText(work.getCorporation_name());
			tvWorkPeriod.setText(StringUtil.putStartAndEndTimeTogether(work.getStart_time(), work.getEnd_time()));
			tvCareer.setText(work.getPosition_name());
		}
	}

	/**
	 * 往父LinearLayout里面填充NoContentView
	 * 
	 * @param type
	 *            0教育经历；1工作经历
	 * 
	 * @param parentLL
	 *            父LinearLayout
	 */
	private void addNoContentView(int type, LinearLayout parentLL) {
		TextView tvNoExp = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;// 居中
		tvNoExp.setLayoutParams(lp);
		tvNoExp.setTextColor(this.getResources().getColor(R.color.text_color_light_grey));
		tvNoExp.setTextSize(TEXT_SIZE_NO_CONTENT);

		// Text is set only for the MineFragment and OpportunityFragment sources; with no source or
		// any other one, an empty centred TextView is still added.
		if (TextUtils.isEmpty(fromWhich)) {
			L.d(TAG, "fromWhich is null");
		} else if (fromWhich.equals(MineFragment.class
				.getSimpleName())) {// 来自我发起
			if (type == TYPE_NO_CONTENT_EDUCATION) {
				// The education placeholder gets only top padding; the work placeholder below also
				// gets PADDING_BOTTOM.
				tvNoExp.setPadding(0, PADDING_TOP_OTHER_LINE, 0, 0);
				tvNoExp.setText(context.getResources().getString(
						R.string.no_education_experience));
			} else if (type == TYPE_NO_CONTENT_WORK) {
				tvNoExp.setPadding(0, PADDING_TOP_OTHER_LINE, 0, PADDING_BOTTOM);
				tvNoExp.setText(context.getResources().getString(
						R.string.no_work_experience));
			}
		} else if (fromWhich.equals(OpportunityFragment.class.getSimpleName())) {// 从机会点击进入
			if (type == TYPE_NO_CONTENT_EDUCATION) {
				tvNoExp.setPadding(0, PADDING_TOP_OTHER_LINE, 0, 0);
				tvNoExp.setText(context.getResources().getString(
						R.string.perfect_edu_exp));
			} else if (type == TYPE_NO_CONTENT_WORK) {
				tvNoExp.setPadding(0, PADDING_TOP_OTHER_LINE, 0, PADDING_BOTTOM);
				tvNoExp.setText(context.getResources().getString(
						R.string.perfect_work_exp));
			}
		}

		parentLL.addView(tvNoExp);
	}

	/**
	 * 清空教育和工作数组
	 * 
	 * @val 无参、无返回值
	 */
	private void clearArrs() {
		clearEduArr();
		clearWorkArr();
	}

	/**
	 * 清空教育数组
	 * 
	 * @val 无参、无返回值
	 */
	private void clearEduArr() {
		// Clearing in place keeps the same list object; the redraw path may then replace it with
		// the table's list.
		if (educationArr != null && educationArr.size() > 0) {
			educationArr.clear();
		}
	}

	/**
	 * 清空工作数组
	 * 
	 * @val 无参、无返回值
	 */
	private void clearWorkArr() {
		if (workArr != null && workArr.size() > 0) {
			workArr.clear();
		}
	}

	/**
	 * 设置性别和年龄
	 */
	private void setSexAndAgeTextView(String gender, String birth) {
		// When both values are present the text is "sex/age", and when only one is present it is
		// shown alone; when both are empty setText is not called, so the previous text stays.
		String age = TimeUtils.transformBirthToAge(birth);
		String sex = StringUtil.transformGenderToSex(context, gender);
		if (!TextUtils.isEmpty(sex) && !TextUtils.isEmpty(age)) {
			tvSexAge.setText(sex + "/" + age);
		} else if (TextUtils.isEmpty(sex) && !TextUtils.isEmpty(age)) {
			tvSexAge.setText(age);
		} else if (!TextUtils.isEmpty(sex) && TextUtils.isEmpty(age)) {
			tvSexAge.setText(sex);
		}
	}

	/**
	 * 生成分割线
	 */
	private View dividerView(Context context) {
		View v = new View(context);
		// One pixel high and full width, filled with R.color.divider.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		v.setPadding(PADDING_DIVIDER, 0, PADDING_DIVIDER, 0);
		v.setBackgroundResource(R.color.divider);
		v.setLayoutParams(lp);
		return v;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code is left to the super call above.
		switch (requestCode) {
		// 头像的拍照、选择、裁剪结果
		case 301:
		case 302:
		case 303:
			// Codes 301 to 303 come back only after the head-portrait sheet was shown; if the
			// activity was recreated meanwhile, hpHelper is created again here.
			if (hpHelper == null) {
				hpHelper = new HeadPortraitHelper(this, ivHeadPortrait);
			}
			hpHelper.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	/**
	 * 由蓝魔按钮弹出点中教育经历
	 * 
	 * @val 无参、无返回值
	 */
	private void dealWithEducationClick() {
		Bundle bundle = new Bundle();
		// The value 1 marks education under INTENT_BLUE_MAGIC_ADD, and the work variant below uses
		// 2.
		bundle.putInt(Keys.INTENT_BLUE_MAGIC_ADD, 1);
		goUserCenterBlueMagicAddActivity(bundle);
	}

	/**
	 * 由蓝魔按钮弹出点中工作经历
	 * 
	 * @val 无参、无返回值
	 */
	private void dealWithWorkClick() {
		Bundle bundle = new Bundle();
		bundle.putInt(Keys.INTENT_BLUE_MAGIC_ADD, 2);
		goUserCenterBlueMagicAddActivity(bundle);
	}

	/**
	 * 开启UserCenterBlueMagicAddActivity
	 */
	private void goUserCenterBlueMagicAddActivity(Bundle bundle) {
		Intent goUCBM = new Intent(this, UserCenterBlueMagicAddActivity.class);
		goUCBM.putExtras(bundle);
		startActivity(goUCBM);
	}

	/**
	 * 将简历发送
	 */
	private void sendResume() {
		showLoading();
		// positionId from the launching intent is passed along as the target of the send request.
		executeRequest(RequestFactory.getSendCvRequest(new Response.Listener<SendCVResultBean>() {
			@Override
			public void onResponse(SendCVResultBean sendCVResult) {
				dismissLoading();
				if (sendCVResult != null) {
					// Here err_no is compared as a number, and only 0 counts as success; a null
					// result just dismisses the loading.
					if (sendCVResult.err_no == 0) {
						sendCvSuccess();
					} else {
						processErrorCode(sendCVResult);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastHelper.showShortToast(R.string.network_err);
				dismissLoading();
			}
		}, positionId));
	}

	/**
	 * 发送成功
	 */
	private void sendCvSuccess() {
		// Nothing else in this class calls setEnabled, so after a successful send the button stays
		// disabled for this activity instance, even when a later resume changes its background.
		btnSend.setEnabled(false);
		btnSend.setText(R.string.already_send);
	}
}
