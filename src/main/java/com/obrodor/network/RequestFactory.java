/*
 * Builds Volley POST requests, one factory method per server endpoint, each returning a
 * GsonRequest that turns the reply into the bean class it names. Nearly every method follows the
 * same path: join ServerUrls.SERVER_URL with an endpoint path, put the form fields into a map from
 * Maps.newHashMap, and pass the map, the two listeners, Utils.getDefaultHeaders() and the response
 * class to GsonRequest.newGsonPostRequest. No method here sends anything; the returned request
 * only runs once the caller adds it to a Volley RequestQueue, and replies reach the listeners
 * given here. The card upload is the one exception: it builds a multipart/form-data body by hand
 * from the static boundary fields and sends raw bytes instead of a field map. Apart from those
 * static fields, the methods share no state, so they can be called in any order.
 */
package com.obrodor.network;

import com.android.volley.Response;
import com.obrodor.base.BaseBean;
import com.obrodor.base.BaseResultBean;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.CardUploadProfileBean;
import com.obrodor.beans.DiscoveryInfoListBean;
import com.obrodor.beans.DiscoveryJobBean;
import com.obrodor.beans.Education;
import com.obrodor.beans.EducationSearchBean;
import com.obrodor.beans.FavoriteSearchBean;
import com.obrodor.beans.FetchVCodeBean;
import com.obrodor.beans.ImportCreateBean;
import com.obrodor.beans.LoginOrRegisterBean;
import com.obrodor.beans.SaveSuccessBean;
import com.obrodor.beans.User;
import com.obrodor.beans.UserAuthBasicBean;
import com.obrodor.beans.UserTagsBean;
import com.obrodor.beans.UsersEditBean;
import com.obrodor.beans.UsersPreviewBean;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.beans.Work;
import com.obrodor.beans.WorkSearchBean;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Maps;
import com.obrodor.modules.apply.bean.ApplyTracingBean;
import com.obrodor.modules.bi.bean.BiCompanyBean;
import com.obrodor.modules.bi.bean.BiMajorBean;
import com.obrodor.modules.bi.bean.BiMatchScoreBean;
import com.obrodor.modules.bi.bean.BiSchoolsBean;
import com.obrodor.modules.bi.bean.BiStableBean;
import com.obrodor.modules.bi.bean.BiStatusBean;
import com.obrodor.modules.bi.bean.BiTradeBean;
import com.obrodor.modules.bi.bean.ConnectionBiBean;
import com.obrodor.modules.bi.bean.PromotionBiBean;
import com.obrodor.modules.bi.bean.PromotionTimeBean;
import com.obrodor.modules.company.bean.CompanyDetailBean;
import com.obrodor.modules.config.ConfigBean;
import com.obrodor.modules.config.PositionKwBean;
import com.obrodor.modules.home.bean.ApplyStateListBean;
import com.obrodor.modules.home.bean.RecommendBean;
import com.obrodor.modules.message.bean.MessageDetailBean;
import com.obrodor.modules.message.bean.MessageListBean;
import com.obrodor.modules.recommend.bean.RecommendDetailBean;
import com.obrodor.modules.search.bean.FavoriteResult;
import com.obrodor.modules.search.bean.PositionDetailBean;
import com.obrodor.modules.search.bean.SearchParams;
import com.obrodor.modules.search.bean.SearchPositionBean;
import com.obrodor.modules.search.bean.SendCVResultBean;
import com.obrodor.utils.DeviceIdUtil;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ServerUrls;
import com.obrodor.utils.Utils;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 
 * relative to volley request
 *
 */
public class RequestFactory {

	/**
	 * Made once, when the class loads, and shared by every card upload in the process. The same
	 * value must appear both in the Content-Type header and in the body's delimiter lines, or the
	 * server cannot find the part. UUID.toString() is always 36 characters, which the byte counts
	 * in the upload method rely on.
	 */
	private static String BOUNDARY = UUID.randomUUID().toString();// 边界标识 随机生成
	/**
	 * Multipart delimiters are this prefix plus the boundary; the closing delimiter also adds it
	 * after the boundary.
	 */
	private static String PREFIX = "--";// 内容分割线
	/**
	 * Multipart framing requires CRLF line ends, not a bare newline, between part headers and
	 * around delimiters.
	 */
	private static String LINE_END = "\r\n";// 换行
	/**
	 * Used only as text in the uploaded part's Content-Type line; it does not change how the
	 * header strings are turned into bytes.
	 */
	private static String CHARSET = "UTF-8";// 设置编码

	/**
	 * 获取个性化推荐列表
	 * 
	 * @param pagesize
	 * @param location
	 * @param updatedSequence
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<RecommendBean> getRecommendRequest(int pagesize, String location,
			String updatedSequence,
			Response.Listener<RecommendBean> listener,
			Response.ErrorListener errListener) {
		// The three fields use literal bracketed key names such as "position[pagesize]"; the
		// brackets are part of the form field name sent to the server.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_RECOMMEND;
		Map<String, String> contentData = Maps.newHashMap();
		// Concatenating with "" gives the decimal text, so a page size of 20 is sent as "20".
		contentData.put("position[pagesize]", pagesize + "");
		// location and updatedSequence go in exactly as passed, with no empty-string default,
		// unlike the filters in getSearchPositionRequest.
		contentData.put("position[location]", location);
		contentData.put("position[updated_sequence]", updatedSequence);
		// Only builds the request; it is not queued here, and RecommendBean is the class the reply
		// is parsed into.
		GsonRequest<RecommendBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), RecommendBean.class);
		return request;
	}

	/**
	 * 检查姓名重复
	 * 
	 * @param name
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<UserAuthBasicBean> getCheckNameRequest(
			String name, Response.Listener<UserAuthBasicBean> listener,
			Response.ErrorListener errorListener) {
		// Sends one field, the name, under Keys.USER_AUTH_NAME, which is the same key the
		// code-fetch, code-verify, login and password-reset requests use for the account name.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_CHECK_NAME;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, name);
		GsonRequest<UserAuthBasicBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), UserAuthBasicBean.class);
		return request;
	}

	/**
	 * 获取验证码
	 * 
	 * @param name
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<FetchVCodeBean> getFetchVCodeRequestString(
			String name, Response.Listener<FetchVCodeBean> listener,
			Response.ErrorListener errorListener) {
		// Its body is identical to getCheckNameRequest; only the endpoint and the response class
		// (FetchVCodeBean) differ, so mixing the two up would silently hit the wrong endpoint.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_FETCH_VCODE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, name);
		GsonRequest<FetchVCodeBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), FetchVCodeBean.class);
		return request;
	}

	/**
	 * 验证验证码
	 * 
	 * @param name
	 * @param vcode
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<UserAuthBasicBean> getVerifyVCodeRequest(
			String name, String vcode,
			Response.Listener<UserAuthBasicBean> listener,
			Response.ErrorListener errorListener) {
		// The name and code go in one body; this method keeps no record of which name a code was
		// fetched for, so the pairing depends only on what the caller passes.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_VERIFY_VCODE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, name);
		contentData.put(Keys.USER_AUTH_VCODE, vcode);
		GsonRequest<UserAuthBasicBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), UserAuthBasicBean.class);
		return request;
	}

	/**
	 * 注册
	 * 
	 * @param password
	 * @param repeatPassword
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<LoginOrRegisterBean> getRegisterRequest(
			String password, String repeatPassword,
			Response.Listener<LoginOrRegisterBean> listener,
			Response.ErrorListener errorListener) {
		// Only the two password fields are sent; no account name is put in this body.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_REGISTER;
		Map<String, String> contentData = Maps.newHashMap();
		// Both values are sent as given and are never compared here, so any check that they match
		// happens outside this method.
		contentData.put(Keys.USER_AUTH_PASSWORD, password);
		contentData.put(Keys.USER_AUTH_REPEAT_PASSWORD, repeatPassword);
		GsonRequest<LoginOrRegisterBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), LoginOrRegisterBean.class);
		return request;
	}

	/**
	 * 登录
	 * 
	 * @param name
	 * @param password
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<LoginOrRegisterBean> getDoLoginRequest(
			String name, String password,
			Response.Listener<LoginOrRegisterBean> listener,
			Response.ErrorListener errorListener) {
		// Reuses the USER_AUTH_NAME and USER_AUTH_PASSWORD keys also used by registration and the
		// check requests, so renaming a key in Keys changes all of them at once.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_DO_LOGIN;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, name);
		contentData.put(Keys.USER_AUTH_PASSWORD, password);
		GsonRequest<LoginOrRegisterBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), LoginOrRegisterBean.class);
		return request;
	}

	/**
	 * 退出登录
	 * 
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<BaseStringBean> getLoginOutRequest(
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// The body carries no user name or session value of its own; its only field is the device
		// id.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_LOGIN_OUT;
		Map<String, String> contentData = Maps.newHashMap();
		// The device id is looked up afresh on every call through the DeviceIdUtil instance rather
		// than being cached in this class.
		String deviceId = DeviceIdUtil.getInstance(C.get()).getDId();
		L.d("deviceId:" + deviceId);
		// The device id is sent under the USER_AUTH_TOKEN key, not under a device-specific key.
		contentData.put(Keys.USER_AUTH_TOKEN, deviceId);
		GsonRequest<BaseStringBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errorListener,
				Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 获取申请列表
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<ApplyStateListBean> getJobApplyStateListRequest(
			Response.Listener<ApplyStateListBean> listener,
			Response.ErrorListener errListener, int pagesize, int page,
			String updateAt, String isEnd) {
		// Pages through the application list; page and pagesize are both sent, together with
		// update_at and is_end for the caller's paging position.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_APPLY_SEARCH;
		Map<String, String> contentData = Maps.newHashMap();
		// String.valueOf gives the same text as the + "" form used elsewhere, for example 10
		// becomes "10".
		contentData.put("pagesize", String.valueOf(pagesize));
		contentData.put("page", String.valueOf(page));
		// pull is always "N" for this request; callers have no parameter to change it.
		contentData.put("pull", "N");
		// updateAt and isEnd are put in unchanged, so a null stays null in the map instead of
		// becoming "".
		contentData.put("update_at", updateAt);
		contentData.put("is_end", isEnd);
		GsonRequest<ApplyStateListBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), ApplyStateListBean.class);
		return request;
	}

	/**
	 * 获取用户信息中的个人资料和上传简历弹层的数据
	 * 
	 * @param tag
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<UsersProfileBean> getUserProfileRequest(
			String tag, Response.Listener<UsersProfileBean> listener,
			Response.ErrorListener errorListener) {
		// The tag string is sent unchanged under Keys.USERS_PROFILE_SELECTED and is the only field
		// in the body.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_PROFILE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USERS_PROFILE_SELECTED, tag);
		GsonRequest<UsersProfileBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), UsersProfileBean.class);
		return request;
	}

	/**
	 * 获取申请跟踪记录
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<ApplyTracingBean> getJobApplyTracingRequest(
			Response.Listener<ApplyTracingBean> listener,
			Response.ErrorListener errListener, String id) {
		// The record id is the only field; the reply parses into ApplyTracingBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_APPLY_TRACING;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("id", id);
		GsonRequest<ApplyTracingBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), ApplyTracingBean.class);
		return request;
	}

	/**
	 * 获取职位详情
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<PositionDetailBean> getPositionDetailRequest(
			Response.Listener<PositionDetailBean> listener,
			Response.ErrorListener errListener, String id) {
		// Besides the id, the request always asks for the "basic" bundle, matching the bundle
		// value the position search sends.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_POSITION_DETAIL;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("id", id);
		contentData.put("bundle", "basic");
		GsonRequest<PositionDetailBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), PositionDetailBean.class);
		return request;
	}

	/**
	 * 申请职位收藏
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<FavoriteResult> getFavoriteRequest(
			Response.Listener<FavoriteResult> listener,
			Response.ErrorListener errListener, String positionId) {
		// Saving and deleting a favourite send the same favorite[position_id] field; only the
		// endpoint and the reply class (FavoriteResult here, BaseResultBean for delete) differ.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_FAVORITE_SAVE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("favorite[position_id]", positionId);
		GsonRequest<FavoriteResult> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), FavoriteResult.class);
		return request;
	}

	/**
	 * 取消职位收藏
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BaseResultBean> getCancelFavoriteRequest(
			Response.Listener<BaseResultBean> listener,
			Response.ErrorListener errListener, String positionId) {
		// Mirror of getFavoriteRequest on the delete endpoint; the reply here is a plain
		// BaseResultBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_FAVORITE_DELETE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("favorite[position_id]", positionId);
		GsonRequest<BaseResultBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BaseResultBean.class);
		return request;
	}

	/**
	 * 投简历
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<SendCVResultBean> getSendCvRequest(
			Response.Listener<SendCVResultBean> listener,
			Response.ErrorListener errListener, String positionId) {
		// Applying sends just the position id under application[position_id]; nothing else about
		// the résumé is in the body.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_SEND_CV;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("application[position_id]", positionId);
		GsonRequest<SendCVResultBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), SendCVResultBean.class);
		return request;
	}

	/**
	 * 用户列表的编辑数据
	 * 
	 * @param id
	 * @return
	 */
	public static GsonRequest<UsersEditBean> getUsersEditRequest(String id,
			Response.Listener<UsersEditBean> listener,
			Response.ErrorListener errListener) {
		// The id goes under Keys.ID_LOWERCASE, the same key the delete and résumé requests use for
		// a record id.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_EDIT;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.ID_LOWERCASE, id);
		GsonRequest<UsersEditBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), UsersEditBean.class);
		return request;
	}

	/**
	 * 获取用户信息 预览信息
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<UsersPreviewBean> getUsersPreviewRequest(
			Response.Listener<UsersPreviewBean> listener,
			Response.ErrorListener errListener) {
		// Sends an empty field map, so the request carries only the default headers and no body
		// fields.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_PREVIEW;
		Map<String, String> contentData = Maps.newHashMap();
		GsonRequest<UsersPreviewBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), UsersPreviewBean.class);
		return request;
	}

	/**
	 * 搜索职位
	 * 
	 * @param listener
	 * @param errListener
	 * @param pagesize
	 * @param start
	 * @param updateSequence
	 * @param sort
	 * @param params
	 * @return
	 */
	public static GsonRequest<SearchPositionBean> getSearchPositionRequest(
			Response.Listener<SearchPositionBean> listener,
			Response.ErrorListener errListener, int pagesize, int start,
			String updateSequence, String sort, SearchParams params) {
		// Builds the position search; paging, sort and updated_sequence come from the arguments
		// and every filter comes from params.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_SEARCH_POSITION;
		Map<String, String> contentData = Maps.newHashMap();
		// Both paging numbers become decimal text, for example pagesize 20 and start 40 become
		// "20" and "40".
		contentData.put("position[pagesize]", pagesize + "");
		contentData.put("position[start]", start + "");
		// Each filter taken from params is replaced by "" when null, so every filter key is always
		// present in the body even when unused.
		contentData.put("position[keyword]", params.keyword == null ? ""
				: params.keyword);
		contentData.put("position[location]", params.location == null ? ""
				: params.location);
		contentData.put("position[id_not]", params.excludeIds == null ? ""
				: params.excludeIds); // 排除的职位id
		contentData.put("position[salary_lower]", params.salaryLower == null ? ""
				: params.salaryLower);
		contentData.put("position[salary_upper]", params.salaryUpper == null ? ""
				: params.salaryUpper);
		contentData.put("position[function_tag]", params.functionTag == null ? ""
				: params.functionTag);
		contentData.put("position[corp_industry_tag]",
				params.corpIndustryTag == null ? "" : params.corpIndustryTag);
		contentData.put("position[corp_id]",
				params.corpId == null ? "" : params.corpId);
		// kw_deletion is the one filter whose null default is "0" instead of "", so an unset value
		// still sends a digit.
		contentData.put("position[kw_deletion]",
				params.kwDeletion == null ? "0" : params.kwDeletion);
		// updateSequence and sort come straight from the arguments with no null default, unlike
		// the params fields.
		contentData.put("position[updated_sequence]", updateSequence);
		contentData.put("position[sort]", sort);
		contentData.put("position[topka_attr]",
				params.topkaAttr == null ? "" : params.topkaAttr);
		contentData.put("position[avginduty]",
				params.avginduty == null ? "" : params.avginduty);
		// Reads params.rankTagttr and sends it as position[rank_tag_attr], with "" when null.
		contentData.put("position[rank_tag_attr]",
				params.rankTagttr == null ? "" : params.rankTagttr);
		// The search always asks for the "basic" bundle; callers cannot choose another.
		contentData.put("position[bundle]", "basic");
		GsonRequest<SearchPositionBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), SearchPositionBean.class);
		return request;
	}

	/**
	 * 保存user的信息
	 * 
	 * @param user
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<BaseStringBean> getUsersSaveRequest(User user,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// Copies the whole User onto the save endpoint, one form field per getter, under the
		// USERS_SAVE_* keys.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_SAVE;
		Map<String, String> contentData = Maps.newHashMap();
		// Phone and email are sent as returned by the getters; a null is not replaced here.
		contentData.put(Keys.USERS_SAVE_CONTACT_PHONE, user.getPhone());
		contentData.put(Keys.USERS_SAVE_CONTACT_EMAIL, user.getEmail());

		// Phone area code falls back to "" when null, unlike the phone number just above.
		contentData.put(
				Keys.USERS_SAVE_CONTACT_PHONE_AREA,
				user.getPhone_area() == null ? "" : user.getPhone_area());

		// Name, gender and birth, like phone and email, are sent without a null default.
		contentData.put(Keys.USERS_SAVE_NAME, user.getName());
		contentData.put(Keys.USERS_SAVE_GENDER, user.getGender());
		contentData.put(Keys.USERS_SAVE_BIRTH, user.getBirth());
		// Marital status falls back to "U" when null rather than to "".
		contentData.put(Keys.USERS_SAVE_MARITAL,
				user.getMarital() == null ? "U" : user.getMarital());
		// From here to the end of the method, every field uses "" when its getter returns null, so
		// all those keys are always present.
		contentData.put(
				Keys.USERS_SAVE_ACCOUNT_PROVINCE,
				user.getAccount_province() == null ? "" : user
						.getAccount_province());
		contentData.put(Keys.USERS_SAVE_ACCOUNT,
				user.getAccount() == null ? "" : user.getAccount());
		contentData.put(Keys.USERS_SAVE_ADDRESS_PROVINCE,
				user.getAddress_province() == null ? "" : user
						.getAddress_province());

		contentData.put(Keys.USERS_SAVE_ADDRESS,
				user.getAddress() == null ? "" : user.getAddress());

		contentData.put(Keys.USERS_SAVE_CURRENT_STATUS,
				user.getCurrent_status() == null ? "" : user
						.getCurrent_status());

		contentData.put(Keys.USERS_SAVE_WORK_EXPERIENCE,
				user.getWork_experience() == null ? "" : user
						.getWork_experience());

		contentData.put(
				Keys.USERS_SAVE_ANNUAL_SALARY_FROM,
				user.getAnnual_salary_from() == null ? "" : user
						.getAnnual_salary_from());

		contentData.put(
				Keys.USERS_SAVE_ANNUAL_SALARY_TO,
				user.getAnnual_salary_to() == null ? "" : user
						.getAnnual_salary_to());

		contentData.put(
				Keys.USERS_SAVE_EXPECT_SALARY_FROM,
				user.getExpect_salary_from() == null ? "" : user
						.getExpect_salary_from());

		contentData.put(Keys.USERS_SAVE_EXPECT_SALARY_TO,
				user.getExpect_salary_to() == null ? "" : user
						.getExpect_salary_to());

		contentData.put(Keys.USERS_SAVE_EXPECT_CITY_IDS,
				user.getExpect_city_ids() == null ? "" : user
						.getExpect_city_ids());

		contentData.put(Keys.USERS_SAVE_TRAINING,
				user.getTraining() == null ? "" : user.getTraining());
		contentData.put(Keys.USERS_SAVE_CERTIFICATE,
				user.getCertificate() == null ? "" : user.getCertificate());
		contentData.put(Keys.USERS_SAVE_SELF_REMARK,
				user.getSelf_remark() == null ? "" : user.getSelf_remark());
		contentData.put(Keys.USERS_SAVE_OTHER_INFO,
				user.getOther_info() == null ? "" : user.getOther_info());

		// The reply is a plain BaseStringBean; no saved record is returned by this request.
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 保存用户教育
	 * 
	 * @param edu
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<SaveSuccessBean> getSaveEducationRequest(
			Education edu, Response.Listener<SaveSuccessBean> listener,
			Response.ErrorListener errorListener) {
		// Every Education field, including the id, is sent as "" when null, so a record without an
		// id still sends an empty id field rather than leaving it out.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_EDUCATION_SAVE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.EDUCATION_ID, edu.getId() == null ? "" : edu
				.getId());
		contentData.put(Keys.EDUCATION_START_TIME,
				edu.getStart_time() == null ? "" : edu.getStart_time());
		contentData.put(Keys.EDUCATION_END_TIME,
				edu.getEnd_time() == null ? "" : edu.getEnd_time());
		contentData.put(Keys.EDUCATION_SCHOOL_NAME,
				edu.getSchool_name() == null ? "" : edu.getSchool_name());
		contentData.put(Keys.EDUCATION_DISCIPLINE_NAME,
				edu.getDiscipline_name() == null ? "" : edu.getDiscipline_name());
		contentData.put(Keys.EDUCATION_DEGREE,
				edu.getDegree() == null ? "" : edu.getDegree());
		contentData.put(Keys.EDUCATION_SO_FAR,
				edu.getSo_far() == null ? "" : edu.getSo_far());

		// Returns a SaveSuccessBean, the same reply class as getSaveWorkRequest.
		GsonRequest<SaveSuccessBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), SaveSuccessBean.class);
		return request;

	}

	/**
	 * 保存用户工作
	 * 
	 * @param work
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<SaveSuccessBean> getSaveWorkRequest(Work work,
			Response.Listener<SaveSuccessBean> listener,
			Response.ErrorListener errorListener) {
		// Like the education save, a missing work id is sent as "".
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_WORK_SAVE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.WORK_ID, work.getId() == null ? "" : work.getId());
		// Start time is sent without a null default, as is the corporation name below; every other
		// optional work field gets one.
		contentData.put(Keys.WORK_START_TIME, work.getStart_time());
		contentData.put(Keys.WORK_END_TIME,
				work.getEnd_time() == null ? "" : work.getEnd_time());
		contentData.put(Keys.WORK_SO_FAR,
				work.getSo_far() == null ? "" : work.getSo_far());
		// Corporation name goes in as returned, so a null stays null in the map.
		contentData.put(Keys.WORK_CORPORATION_NAME,
				work.getCorporation_name());

		contentData.put(
				Keys.WORK_INDUSTRY_NAME,
				work.getIndustry_name() == null ? "" : work.getIndustry_name());

		contentData
				.put(Keys.WORK_ARCHITECTURE_NAME,
						work.getArchitecture_name() == null ? "" : work
								.getArchitecture_name());
		contentData.put(
				Keys.WORK_POSITION_NAME,
				work.getPosition_name() == null ? "" : work.getPosition_name());

		contentData.put(Keys.WORK_STATION_NAME,
				work.getStation_name() == null ? "" : work.getStation_name());
		contentData.put(Keys.WORK_TITLE_NAME,
				work.getTitle_name() == null ? "" : work.getTitle_name());

		contentData.put(Keys.WORK_REPORTING_TO,
				work.getReporting_to() == null ? "" : work.getReporting_to());

		contentData
				.put(Keys.WORK_SUBORDINATES_COUNT,
						work.getSubordinates_count() == null ? "" : work
								.getSubordinates_count());

		contentData.put(Keys.WORK_RESPONSIBILITIES,
				work.getResponsibilities() == null ? "" : work
						.getResponsibilities());

		// Management experience is the one work field whose null default is "无" rather than "", so
		// the server always receives a non-empty value for it.
		contentData.put(
				Keys.WORK_MANAGEMENT_EXPERIENCE,
				work.getManagement_experience() == null ? "无" : work
						.getManagement_experience());

		contentData.put(Keys.WORK_IS_OVERSEAS,
				work.getIs_overseas() == null ? "" : work.getIs_overseas());

		contentData.put(Keys.WORK_WORK_TYPE,
				work.getWork_type() == null ? "" : work.getWork_type());

		contentData
				.put(Keys.WORK_BASIC_SALARY_FROM,
						work.getBasic_salary_from() == null ? "" : work
								.getBasic_salary_from());
		contentData
				.put(Keys.WORK_BASIC_SALARY_TO,
						work.getBasic_salary_to() == null ? "" : work
								.getBasic_salary_to());

		// Salary month and bonus, like the salary ranges around them, are sent as "" when unset.
		contentData.put(Keys.WORK_SALARY_MONTH,
				work.getSalary_month() == null ? "" : work.getSalary_month());
		contentData.put(Keys.WORK_BONUS,
				work.getBonus() == null ? "" : work.getBonus());
		contentData
				.put(Keys.WORK_ANNUAL_SALARY_FROM,
						work.getAnnual_salary_from() == null ? "" : work
								.getAnnual_salary_from());
		contentData.put(
				Keys.WORK_ANNUAL_SALARY_TO,
				work.getAnnual_salary_to() == null ? "" : work
						.getAnnual_salary_to());

		// The work save shares the SaveSuccessBean reply with the education save.
		GsonRequest<SaveSuccessBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), SaveSuccessBean.class);
		return request;

	}

	/**
	 * 删除某条教育经历
	 * 
	 * @param id
	 * @return
	 */
	public static GsonRequest<BaseStringBean> getDeleteEducationRequest(
			String id, Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// Education and work deletes send the same single field under Keys.ID_LOWERCASE; only the
		// endpoint tells them apart.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_EDUCATION_DELETE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.ID_LOWERCASE, id);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 删除某条工作经历
	 * 
	 * @param id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<BaseStringBean> getDeleteWorkRequest(String id,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// Same body as getDeleteEducationRequest on the work delete endpoint; passing a work id to
		// the education delete would send it to the wrong endpoint.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_WORK_DELETE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.ID_LOWERCASE, id);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 获取教育经历
	 * 
	 * @return
	 */
	public static GsonRequest<EducationSearchBean> getEducationSearchRequest(
			Response.Listener<EducationSearchBean> listener,
			Response.ErrorListener errorListener) {
		// Always asks for page 1 with page size "999", so records past that page size are not
		// fetched by this request.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_EDUCATION_SEARCH;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.PAGESIZE, "999");
		contentData.put(Keys.PAGE, "1");
		GsonRequest<EducationSearchBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), EducationSearchBean.class);
		return request;
	}

	/**
	 * 获取工作经历
	 * 
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<WorkSearchBean> getWorkSearchRequest(
			Response.Listener<WorkSearchBean> listener,
			Response.ErrorListener errorListener) {
		// Same fixed page 1 and page size "999" as the education list; the reply parses into
		// WorkSearchBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_WORK_SEARCH;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.PAGESIZE, "999");
		contentData.put(Keys.PAGE, "1");

		GsonRequest<WorkSearchBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errorListener,
				Utils.getDefaultHeaders(), WorkSearchBean.class);
		return request;
	}

	/**
	 * 上传名片
	 * 
	 * @param file
	 * @param profile
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static GsonRequest<CardUploadProfileBean> getCardUploadProfileRequest(
			File file, byte[] profile,
			Response.Listener<CardUploadProfileBean> listener,
			Response.ErrorListener errorListener) {
		// The File is used only for its name; the uploaded bytes come from profile, so the two
		// must describe the same data. A null file fails here, before anything is built.
		L.d("fileName:" + file.getName());
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_CARD_UPLOAD_PROFILE;
		// The default headers are extended with the multipart Content-Type carrying BOUNDARY,
		// which must match the delimiters written into the body below.
		Map<String, String> headers = Utils.getDefaultHeaders();
		headers.put("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
		StringBuffer header = new StringBuffer();
		// The opening delimiter is "--", the 36-character boundary and CRLF, 40 bytes in all.
		header.append(PREFIX);
		header.append(BOUNDARY);
		header.append(LINE_END);
		// The form field name is Keys.CARD_UPLOAD_PROFILE and the filename is the File's name,
		// inserted into the quoted header as it is.
		header.append("Content-Disposition: form-data; name=\"" + Keys.CARD_UPLOAD_PROFILE
                + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
		header.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
		// This empty line ends the part headers; without it the first profile bytes would be read
		// as part of the headers.
		header.append(LINE_END);
		// headerBytes holds only the framing before the data; the data itself is added unchanged
		// below.
		byte[] headerBytes = header.toString().getBytes();

		StringBuffer footer = new StringBuffer();
		// The CRLF at the start of the footer belongs to the closing delimiter, marking where the
		// profile data ends.
		footer.append(LINE_END);
		// The closing delimiter has "--" after the boundary as well; the footer comes to 2 + 2 +
		// 36 + 2 + 2 = 44 bytes.
		footer.append(PREFIX + BOUNDARY + PREFIX + LINE_END);
		byte[] footerBytes = footer.toString().getBytes();

		// The buffer is sized to the exact total; for example, a 1000-byte profile with a 200-byte
		// header gives 200 + 1000 + 44 = 1244 bytes.
		ByteArrayBuffer body = new ByteArrayBuffer(headerBytes.length
				+ profile.length + footerBytes.length);

		// The order header, data, footer is required by the multipart format; writing them in
		// another order would break the framing.
		body.append(headerBytes, 0, headerBytes.length);
		body.append(profile, 0, profile.length);
		body.append(footerBytes, 0, footerBytes.length);

		// Uses the newGsonPostRequest overload that takes a raw byte body and the edited headers
		// instead of a field map and the default headers.
		GsonRequest<CardUploadProfileBean> request = GsonRequest
				.newGsonPostRequest(url, body.toByteArray(), listener,
						errorListener, headers, CardUploadProfileBean.class);
		return request;
	}

	/**
	 * 获取bi状态
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BiStatusBean> getBiStatusRequest(
			Response.Listener<BiStatusBean> listener,
			Response.ErrorListener errListener, String positionId) {
		// Several BI requests post to URL_BI_STATUS and differ only in the method field;
		// "get_status" selects this one.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_STATUS;
		Map<String, String> contentData = Maps.newHashMap();
		// The method value and the reply class must belong together: each method name here is
		// paired with its own bean class.
		contentData.put("method", "get_status");
		contentData.put("position_id", positionId);
		GsonRequest<BiStatusBean> request = GsonRequest.newGsonPostRequest(url,
				contentData, listener, errListener, Utils.getDefaultHeaders(),
				BiStatusBean.class);
		return request;
	}
	
	/**
	 * 获取职位活动
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<RecommendDetailBean> getRecommendDetailRequest(
			Response.Listener<RecommendDetailBean> listener,
			Response.ErrorListener errListener, String id) {
		// The id is the only field; the reply parses into RecommendDetailBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_RECOMMEND_DETAIL;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("id", id);
		GsonRequest<RecommendDetailBean> request = GsonRequest.newGsonPostRequest(url,
				contentData, listener, errListener, Utils.getDefaultHeaders(),
				RecommendDetailBean.class);
		return request;
	}

	/**
	 * 设置期望城市
	 * 
	 * @param ids
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BaseStringBean> getSaveCitiesRequest(String ids,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errListener) {
		// ids is sent as one string under Keys.USERS_EXPECT_CITY_IDS; this method does not split
		// or check it.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_SAVE_CITIES;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USERS_EXPECT_CITY_IDS, ids);
		GsonRequest<BaseStringBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 获取bi匹配度
	 * 
	 * @param positionId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BiMatchScoreBean> getBiMatchScoreRequest(
			String positionId, Response.Listener<BiMatchScoreBean> listener,
			Response.ErrorListener errListener) {
		// Unlike the other BI requests, match score has its own URL and sends no method field,
		// only position_id.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_MATCH_SCORE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("position_id", positionId);
		GsonRequest<BiMatchScoreBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BiMatchScoreBean.class);
		return request;
	}
	
	/**
	 * Posts to the shared URL_BI_STATUS endpoint with method "get_stability" and the position id,
	 * and parses the reply into BiStableBean; only the method string and reply class separate it
	 * from getBiStatusRequest.
	 */
	public static GsonRequest<BiStableBean> getBiStableRequest(
			String positionId, Response.Listener<BiStableBean> listener,
			Response.ErrorListener errListener) {
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_STATUS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("method", "get_stability");
		contentData.put("position_id", positionId);
		GsonRequest<BiStableBean> request = GsonRequest.newGsonPostRequest(url,
				contentData, listener, errListener, Utils.getDefaultHeaders(),
				BiStableBean.class);
		return request;
	}

	/**
	 * btradeBean
	 * 
	 * @param positionId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BiTradeBean> getBiTradeRequest(
			String positionId, Response.Listener<BiTradeBean> listener,
			Response.ErrorListener errListener) {
		// Same shared BI endpoint, selected by method "get_trades" and parsed into BiTradeBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_STATUS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("method", "get_trades");
		contentData.put("position_id", positionId);
		GsonRequest<BiTradeBean> request = GsonRequest.newGsonPostRequest(url,
				contentData, listener, errListener, Utils.getDefaultHeaders(),
				BiTradeBean.class);
		return request;
	}
	
	  /**
	   * BiCompanyBean
	   * @param positionId
	   * @param listener
	   * @param errListener
	   * @return
	   */
	public static GsonRequest<BiCompanyBean> getBiCompanyRequest(String positionId,
																 Response.Listener<BiCompanyBean> listener,
																 Response.ErrorListener errListener){
		// Same shared BI endpoint with method "get_corporations"; getBiConnectionRequest and
		// getBiPromotionRequest can send the same method name to their own URLs.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_STATUS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("method", "get_corporations");
		contentData.put("position_id", positionId);
		GsonRequest<BiCompanyBean> request = GsonRequest.newGsonPostRequest(
         url, contentData, listener, errListener,
         Utils.getDefaultHeaders(), BiCompanyBean.class);
        return request;
	}

	/**
	 * 获得bi求职院校
	 * @param positionId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BiSchoolsBean> getBiSchoolsRequest(String positionId,
																 Response.Listener<BiSchoolsBean> listener,
																 Response.ErrorListener errListener){
		// Same shared BI endpoint with method "get_schools", parsed into BiSchoolsBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_STATUS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("method", "get_schools");
		contentData.put("position_id", positionId);
		GsonRequest<BiSchoolsBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BiSchoolsBean.class);
		return request;
	}

	/**
	 * bi求职专业
	 * @param positionId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BiMajorBean> getBiMajorRequest(String positionId,
																 Response.Listener<BiMajorBean> listener,
																 Response.ErrorListener errListener){
		// Same shared BI endpoint with method "get_major", parsed into BiMajorBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_STATUS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("method", "get_major");
		contentData.put("position_id", positionId);
		GsonRequest<BiMajorBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BiMajorBean.class);
		return request;
	}
	
	/**
	 * 设置隐私
	 * 
	 * @param isPrivate
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BaseStringBean> getSetPrivateRequest(
			String isPrivate, Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errListener) {
		// isPrivate is sent as the caller's string under Keys.USERS_IS_PRIVATE; no value set is
		// enforced here.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_SET_PRIVATE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USERS_IS_PRIVATE, isPrivate);
		GsonRequest<BaseStringBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 获取收藏的职位
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<FavoriteSearchBean> getFavoritesSearchRequest(
			Response.Listener<FavoriteSearchBean> listener,
			Response.ErrorListener errListener) {
		// Only page 1 is asked for, with page size "9999999", so the list comes from a single
		// request.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_FAVORITES_SEARCH;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.PAGESIZE, "9999999");
		contentData.put(Keys.PAGE, "1");
		GsonRequest<FavoriteSearchBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errListener,
						Utils.getDefaultHeaders(), FavoriteSearchBean.class);
		return request;
	}

	/**
	 * 发送验证码: type "rst" (找回密码, the phone must be registered) or "udp" (更换手机号,
	 * the phone must not be)
	 */
	public static GsonRequest<FetchVCodeBean> getSendVCodeRequest(
			String phone, String type,
			Response.Listener<FetchVCodeBean> listener,
			Response.ErrorListener errorListener) {
		// The type value is sent under the literal key user_auth[type], next to the phone under
		// USER_AUTH_NAME.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_SEND_VCODE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, phone);
		contentData.put("user_auth[type]", type);
		GsonRequest<FetchVCodeBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), FetchVCodeBean.class);
		return request;
	}

	/**
	 * 找回密码时验证验证码
	 */
	public static GsonRequest<BaseStringBean> getVerifyResetVCodeRequest(
			String phone, String vcode,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// Sends the same two fields as getVerifyVCodeRequest but to the reset endpoint, with a
		// BaseStringBean reply.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_VERIFY_RESET_VCODE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, phone);
		contentData.put(Keys.USER_AUTH_VCODE, vcode);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 用验证过的验证码设置新密码
	 */
	public static GsonRequest<BaseStringBean> getResetPasswordRequest(
			String phone, String password, String vcode,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// The reset request resends the phone and code along with the new password; no state from
		// an earlier verify call is kept in this class.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_RESET_PASSWORD;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, phone);
		contentData.put(Keys.USER_AUTH_PASSWORD, password);
		contentData.put(Keys.USER_AUTH_VCODE, vcode);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 验证新手机号的验证码并更换手机号
	 */
	public static GsonRequest<BaseStringBean> getModifyPhoneRequest(
			String phone, String vcode,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// The new phone goes under USER_AUTH_NAME together with its code.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_MODIFY_PHONE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.USER_AUTH_NAME, phone);
		contentData.put(Keys.USER_AUTH_VCODE, vcode);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 修改密码; oldPassword is "" when the account has none yet
	 */
	public static GsonRequest<BaseStringBean> getModifyPasswordRequest(
			String oldPassword, String password, String repeatPassword,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// Old, new and repeated passwords are all sent unchanged; the old one under the literal
		// key user_auth[old_password].
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_MODIFY_PASSWORD;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("user_auth[old_password]", oldPassword);
		contentData.put(Keys.USER_AUTH_PASSWORD, password);
		contentData.put(Keys.USER_AUTH_REPEAT_PASSWORD, repeatPassword);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 订阅邮箱
	 */
	public static GsonRequest<BaseBean> getSubscribeEmailRequest(String email,
			Response.Listener<BaseBean> listener,
			Response.ErrorListener errorListener) {
		// The email is the only field, sent under user[subscribe_email].
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USERS_SUBSCRIBE_EMAIL;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("user[subscribe_email]", email);
		GsonRequest<BaseBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseBean.class);
		return request;
	}

	/**
	 * 从第三方网站导入简历: site "51job", "zhaopin" or "liepin"; code is the captcha, "" when none
	 * is shown
	 */
	public static GsonRequest<BaseStringBean> getImportResumeRequest(
			String site, String account, String password, String code,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// All four import fields are sent as passed; code is included even when empty, so the key
		// is always present.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_RESUME_IMPORT;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("import[site]", site);
		contentData.put("import[account]", account);
		contentData.put("import[password]", password);
		contentData.put("import[code]", code);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 获取导入简历的验证码图片 (Base64)
	 */
	public static GsonRequest<ImportCreateBean> getImportResumeVcodeRequest(
			String site, String account, String password,
			Response.Listener<ImportCreateBean> listener,
			Response.ErrorListener errorListener) {
		// Sends the same site, account and password as the import request but no code, asking only
		// for the captcha.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_RESUME_IMPORT_VCODE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("import[site]", site);
		contentData.put("import[account]", account);
		contentData.put("import[password]", password);
		GsonRequest<ImportCreateBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), ImportCreateBean.class);
		return request;
	}

	/**
	 * 读取 (action 0) 或保存 (action 1) 简历的一个模块 ("project", "tag"); id is the record
	 * saved, "" for a new one
	 */
	public static <T> GsonRequest<T> getResumeRequest(Map<String, String> params,
			Class<T> clazz, String module, int action, String id,
			Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// action == 1 selects the save URL and any other value selects preview, so 0 reads, 1
		// saves and an unexpected 2 would also read.
		String url = ServerUrls.SERVER_URL
				+ (action == 1 ? ServerUrls.URL_RESUME_SAVE : ServerUrls.URL_RESUME_PREVIEW);
		Map<String, String> contentData = Maps.newHashMap();
		// A null params map is allowed and simply adds nothing.
		if (params != null) {
			contentData.putAll(params);
		}
		// module and id are put after putAll, so they overwrite any "module" or id keys the caller
		// put in params.
		contentData.put("module", module);
		contentData.put(Keys.ID_LOWERCASE, id);
		// The reply class is chosen by the caller through clazz, so the same method serves every
		// résumé module.
		GsonRequest<T> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), clazz);
		return request;
	}

	/**
	 * 删除简历模块中的一条记录
	 */
	public static GsonRequest<BaseStringBean> getResumeDeleteRequest(
			String module, String id,
			Response.Listener<BaseStringBean> listener,
			Response.ErrorListener errorListener) {
		// Deletes one record from a module, sending the module name and the record id under the
		// same keys the résumé request uses.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_RESUME_DELETE;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("module", module);
		contentData.put(Keys.ID_LOWERCASE, id);
		GsonRequest<BaseStringBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), BaseStringBean.class);
		return request;
	}

	/**
	 * 获取一批可选的标签 (换一换 fetches the next batch)
	 */
	public static GsonRequest<UserTagsBean> getUserTagsRequest(
			Response.Listener<UserTagsBean> listener,
			Response.ErrorListener errorListener) {
		// Sends no fields; each call is a separate request for tags.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_USER_TAGS;
		Map<String, String> contentData = Maps.newHashMap();
		GsonRequest<UserTagsBean> request = GsonRequest
				.newGsonPostRequest(url, contentData, listener, errorListener,
						Utils.getDefaultHeaders(), UserTagsBean.class);
		return request;
	}

	/**
	 * 企业详情
	 * 
	 * @param companyId
	 * @param uid
	 * @param positionId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<CompanyDetailBean> getCompanyDetailRequest(
			String companyId, String uid, String positionId,
			Response.Listener<CompanyDetailBean> listener,
			Response.ErrorListener errListener) {
		// Every field defaults to "" when null, so a missing uid or position id is still sent as
		// an empty key.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_COMPANY_DETAIL;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("id", companyId == null ? "" : companyId);
		contentData.put("uid", uid == null ? "" : uid);
		contentData.put("position_id", positionId == null ? "" : positionId);
		GsonRequest<CompanyDetailBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), CompanyDetailBean.class);
		return request;
	}

	/**
	 * 企业的在招职位，page从1开始；positionIds为逗号分隔的职位id，空串表示全部
	 * 
	 * @param companyId
	 * @param positionIds
	 * @param page
	 * @param pageSize
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<SearchPositionBean> getCompanyPositionsRequest(
			String companyId, String positionIds, int page, int pageSize,
			Response.Listener<SearchPositionBean> listener,
			Response.ErrorListener errListener) {
		// companyId gets a "" default, but positionIds is sent unchanged, so a null there is not
		// turned into "".
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_COMPANY_POSITIONS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("id", companyId == null ? "" : companyId);
		contentData.put("position_ids", positionIds);
		// Paging is converted to text, for example page 2 with page size 15 sends "2" and "15".
		contentData.put(Keys.PAGE, page + "");
		contentData.put(Keys.PAGESIZE, pageSize + "");
		GsonRequest<SearchPositionBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), SearchPositionBean.class);
		return request;
	}

	/**
	 * 举报职位
	 * 
	 * @param reason
	 * @param content
	 * @param positionId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BaseBean> getPositionFeedbackRequest(
			String reason, String content, String positionId,
			Response.Listener<BaseBean> listener,
			Response.ErrorListener errListener) {
		// Reason and content go in as given; only position_id defaults to "" when null.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_POSITION_FEEDBACK;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("reason", reason);
		contentData.put("content", content);
		contentData.put("position_id", positionId == null ? "" : positionId);
		GsonRequest<BaseBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BaseBean.class);
		return request;
	}

	/**
	 * 服务器配置：发现分类、筛选项、可导入简历的网站
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<ConfigBean> createConfigRequest(
			Response.Listener<ConfigBean> listener,
			Response.ErrorListener errListener) {
		// Sends no body fields; the reply is parsed into ConfigBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_CONFIG;
		Map<String, String> contentData = Maps.newHashMap();
		GsonRequest<ConfigBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), ConfigBean.class);
		return request;
	}

	/**
	 * 各招聘网站的职位关键词
	 * 
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<PositionKwBean> createPositionKwRequest(
			Response.Listener<PositionKwBean> listener,
			Response.ErrorListener errListener) {
		// Like the config request, no fields are sent; the reply parses into PositionKwBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_CONFIG_POSITION_KW;
		Map<String, String> contentData = Maps.newHashMap();
		GsonRequest<PositionKwBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), PositionKwBean.class);
		return request;
	}

	/**
	 * 发现：某分类的文章，page从1开始
	 * 
	 * @param categoryId
	 * @param pageSize
	 * @param page
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<DiscoveryInfoListBean> getDiscoveryInfoList(
			String categoryId, int pageSize, int page,
			Response.Listener<DiscoveryInfoListBean> listener,
			Response.ErrorListener errListener) {
		// A null category id becomes ""; paging fields are converted to text with + "".
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_DISCOVERY_INFO_LIST;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("category_id", categoryId == null ? "" : categoryId);
		contentData.put(Keys.PAGE, page + "");
		contentData.put(Keys.PAGESIZE, pageSize + "");
		GsonRequest<DiscoveryInfoListBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), DiscoveryInfoListBean.class);
		return request;
	}

	/**
	 * 发现：职位活动，page从1开始
	 * 
	 * @param pageSize
	 * @param page
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<DiscoveryJobBean> getDiscoveryJobs(int pageSize, int page,
			Response.Listener<DiscoveryJobBean> listener,
			Response.ErrorListener errListener) {
		// Sends only the page and page size, for example page 3 with size 10 sends "3" and "10".
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_DISCOVERY_JOBS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.PAGE, page + "");
		contentData.put(Keys.PAGESIZE, pageSize + "");
		GsonRequest<DiscoveryJobBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), DiscoveryJobBean.class);
		return request;
	}

	/**
	 * 消息列表，page从1开始
	 * 
	 * @param pageSize
	 * @param page
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<MessageListBean> getMessageList(int pageSize, int page,
			Response.Listener<MessageListBean> listener,
			Response.ErrorListener errListener) {
		// The message list uses the same Keys.PAGE and Keys.PAGESIZE fields as the discovery
		// lists.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_MESSAGE_LIST;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put(Keys.PAGE, page + "");
		contentData.put(Keys.PAGESIZE, pageSize + "");
		GsonRequest<MessageListBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), MessageListBean.class);
		return request;
	}

	/**
	 * 消息详情
	 * 
	 * @param messageId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<MessageDetailBean> getMessageDetail(String messageId,
			Response.Listener<MessageDetailBean> listener,
			Response.ErrorListener errListener) {
		// A null message id is sent as "" rather than left out.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_MESSAGE_DETAIL;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("id", messageId == null ? "" : messageId);
		GsonRequest<MessageDetailBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), MessageDetailBean.class);
		return request;
	}

	/**
	 * 面试状态回复，附当前位置
	 * 
	 * @param messageId
	 * @param type
	 * @param lat
	 * @param lon
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<BaseBean> buildStatusRequest(String messageId, String type,
			String lat, String lon,
			Response.Listener<BaseBean> listener,
			Response.ErrorListener errListener) {
		// The message id and type default to "" when null.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_MESSAGE_STATUS;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("id", messageId == null ? "" : messageId);
		contentData.put("type", type == null ? "" : type);
		// lat and lon are sent exactly as given, with no null default, unlike id and type.
		contentData.put("lat", lat);
		contentData.put("lon", lon);
		GsonRequest<BaseBean> request = GsonRequest.newGsonPostRequest(
				url, contentData, listener, errListener,
				Utils.getDefaultHeaders(), BaseBean.class);
		return request;
	}

	/**
	 * bi人脉分析（公司 get_corporations / 学校 get_schools）
	 * 
	 * @param positionId
	 * @param method
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<ConnectionBiBean> getBiConnectionRequest(
			String positionId, String method,
			Response.Listener<ConnectionBiBean> listener,
			Response.ErrorListener errListener) {
		// Unlike the BI_STATUS requests, the method name comes from the caller and is sent as
		// given to the connection URL.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_CONNECTION;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("method", method);
		contentData.put("position_id", positionId);
		GsonRequest<ConnectionBiBean> request = GsonRequest.newGsonPostRequest(url,
				contentData, listener, errListener, Utils.getDefaultHeaders(),
				ConnectionBiBean.class);
		return request;
	}

	/**
	 * bi晋升时间
	 * 
	 * @param positionId
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<PromotionTimeBean> getBiPromotionTimeRequest(
			String positionId, Response.Listener<PromotionTimeBean> listener,
			Response.ErrorListener errListener) {
		// Has its own URL and sends no method field, only position_id.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_PROMOTION_TIME;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("position_id", positionId);
		GsonRequest<PromotionTimeBean> request = GsonRequest.newGsonPostRequest(url,
				contentData, listener, errListener, Utils.getDefaultHeaders(),
				PromotionTimeBean.class);
		return request;
	}

	/**
	 * bi职业发展分析（get_corporations / get_major / get_schools / get_trades）
	 * 
	 * @param positionId
	 * @param method
	 * @param listener
	 * @param errListener
	 * @return
	 */
	public static GsonRequest<PromotionBiBean> getBiPromotionRequest(
			String positionId, String method,
			Response.Listener<PromotionBiBean> listener,
			Response.ErrorListener errListener) {
		// Same pattern as getBiConnectionRequest: a caller-chosen method string and the position
		// id, parsed into PromotionBiBean.
		String url = ServerUrls.SERVER_URL + ServerUrls.URL_BI_PROMOTION;
		Map<String, String> contentData = Maps.newHashMap();
		contentData.put("method", method);
		contentData.put("position_id", positionId);
		GsonRequest<PromotionBiBean> request = GsonRequest.newGsonPostRequest(url,
				contentData, listener, errListener, Utils.getDefaultHeaders(),
				PromotionBiBean.class);
		return request;
	}

}
