/*
 * Runs the six BI requests for a position id and hands each decoded result to its own listener.
 * Every load method follows one path: show the activity's loading indicator, build a GsonRequest
 * through RequestFactory, queue it with executeRequest, and dismiss the indicator first thing on
 * reply. A nonzero err_no goes to processErrorCode, and a transport failure is logged and passed
 * to processVolleyError. A good reply reaches the listener only if one is set when it arrives.
 * Because listeners are read at reply time, one set after the request starts still receives it.
 */
package com.obrodor.modules.bi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.L;
import com.obrodor.modules.bi.bean.BiCompanyBean;
import com.obrodor.modules.bi.bean.BiCompanyResult;
import com.obrodor.modules.bi.bean.BiMajorBean;
import com.obrodor.modules.bi.bean.BiMajorResults;
import com.obrodor.modules.bi.bean.BiMatchScoreBean;
import com.obrodor.modules.bi.bean.BiSchoolResult;
import com.obrodor.modules.bi.bean.BiSchoolsBean;
import com.obrodor.modules.bi.bean.BiStableBean;
import com.obrodor.modules.bi.bean.BiTradeBean;
import com.obrodor.modules.bi.bean.BiTradeResult;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;

public class BiDelegate {

    /**
     * Supplies the loading indicator, error handling and request queue for every call.
     */
    private BaseActivity mBaseActivity;
    /**
     * One slot per request type; each setter replaces the previous listener, and an empty slot
     * means good replies are dropped after the indicator closes.
     */
    private OnBiMatchScoreLoadListener mMatchScoreListener;
    private OnBiTradeInfoLoadListener mTradeInfoListener;
    private OnBiCompanyInfoLoadListener mCompanyInfoListener;
    private OnBiSchoolInfoLoadListener mSchoolListener;
    private OnBiMajorInfoLoadListener mMajorListener;
    private OnBiStableInfoLoadListener mStableInfoListener;

    public BiDelegate(BaseActivity activity) {
        mBaseActivity = activity;
    }

    /**
     * Delivers score, win_ratio and star as separate strings rather than passing the results
     * object.
     */
    public void loadMatchScore(String position_id) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<BiMatchScoreBean> request = RequestFactory.getBiMatchScoreRequest(position_id,
                new Response.Listener<BiMatchScoreBean>() {
                    @Override
                    public void onResponse(BiMatchScoreBean response) {
                        // Dismissed first so the indicator closes on every reply, including a null
                        // response, which does nothing further.
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            // err_no 0 means success; any other value is handed to the activity
                            // and no listener is called.
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else {
                                // A success whose results is null is silently ignored.
                                if (response.results != null && mMatchScoreListener != null) {
                                    mMatchScoreListener.onBiMatchScoreLoad(response.results.score, response.results.win_ratio, response.results.star);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures never reach the listener; the error is logged and then
                // handled by the activity.
                mBaseActivity.dismissLoading();
                L.volleyError(error);
                mBaseActivity.processVolleyError(error);
            }
        });
        // Queued through the activity; the callbacks above run later, when the reply or failure
        // arrives.
        mBaseActivity.executeRequest(request);
    }

    /**
     * Same path as loadMatchScore, passing company_score and my_score as two strings.
     */
    public void loadStableInfo(String position_id) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<BiStableBean> request = RequestFactory.getBiStableRequest(position_id,
                new Response.Listener<BiStableBean>() {
                    @Override
                    public void onResponse(BiStableBean response) {
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else {
                                if (response.results != null && mStableInfoListener != null) {
                                    mStableInfoListener.onBiStableInfoLoad(response.results.company_score, response.results.my_score);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBaseActivity.dismissLoading();
                L.volleyError(error);
                mBaseActivity.processVolleyError(error);
            }
        });
        mBaseActivity.executeRequest(request);
    }

    /**
     * Besides non-null results, this requires a non-empty top_names list. An empty list from the
     * server ends the call with no callback and no error.
     */
    public void loadTradeInfo(String position_id) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<BiTradeBean> request = RequestFactory.getBiTradeRequest(position_id,
                new Response.Listener<BiTradeBean>() {
                    @Override
                    public void onResponse(BiTradeBean response) {
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else {
                                if (response.results != null && response.results.top_names != null && response.results.top_names.size() > 0 && mTradeInfoListener != null) {
                                    mTradeInfoListener.onBiTradeInfoLoad(response.results);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBaseActivity.dismissLoading();
                L.volleyError(error);
                mBaseActivity.processVolleyError(error);
            }
        });
        mBaseActivity.executeRequest(request);

    }

    /**
     * Same rule as loadTradeInfo: the whole BiCompanyResult is passed on only when top_names has
     * at least one entry.
     */
    public void loadCompanyInfo(String position_id) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<BiCompanyBean> request = RequestFactory.getBiCompanyRequest(position_id,
                new Response.Listener<BiCompanyBean>() {
                    @Override
                    public void onResponse(BiCompanyBean response) {
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else {
                                if (response.results != null && response.results.top_names != null && response.results.top_names.size() > 0 && mCompanyInfoListener != null) {
                                    mCompanyInfoListener.onBiCompanyInfoLoad(response.results);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBaseActivity.dismissLoading();
                L.volleyError(error);
                mBaseActivity.processVolleyError(error);
            }
        });
        mBaseActivity.executeRequest(request);

    }

    /**
     * Same top_names filter, delivering the BiSchoolResult.
     */
    public void loadSchoolsInfo(String position_id) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<BiSchoolsBean> request = RequestFactory.getBiSchoolsRequest(position_id,
                new Response.Listener<BiSchoolsBean>() {
                    @Override
                    public void onResponse(BiSchoolsBean response) {
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else {
                                if (response.results != null && response.results.top_names != null && response.results.top_names.size() > 0 && mSchoolListener != null) {
                                    mSchoolListener.onBiSchoolInfoLoad(response.results);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBaseActivity.dismissLoading();
                L.volleyError(error);
                mBaseActivity.processVolleyError(error);
            }
        });
        mBaseActivity.executeRequest(request);

    }

    /**
     * Same top_names filter, delivering the BiMajorResults.
     */
    public void loadMajorInfo(String position_id) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<BiMajorBean> request = RequestFactory.getBiMajorRequest(position_id,
                new Response.Listener<BiMajorBean>() {
                    @Override
                    public void onResponse(BiMajorBean response) {
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else {
                                if (response.results != null && response.results.top_names != null && response.results.top_names.size() > 0 && mMajorListener != null) {
                                    mMajorListener.onBiMajorInfoLoad(response.results);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBaseActivity.dismissLoading();
                L.volleyError(error);
                mBaseActivity.processVolleyError(error);
            }
        });
        mBaseActivity.executeRequest(request);

    }

    /**
     * May be called before or after a load starts; the reply uses whichever listener is set when
     * it arrives.
     */
    public void setOnBiMatchScoreLoadListener(OnBiMatchScoreLoadListener listener) {
        this.mMatchScoreListener = listener;
    }

    public void setOnBiStableInfoLoadListener(OnBiStableInfoLoadListener listener) {
        this.mStableInfoListener = listener;
    }

    public void setOnBiTradeInfoLoadListener(OnBiTradeInfoLoadListener listener) {
        this.mTradeInfoListener = listener;
    }

    public void setOnBiCompanyInfoLoadListener(OnBiCompanyInfoLoadListener listener) {
        this.mCompanyInfoListener = listener;
    }

    public void setOnBiSchoolInfoLoadListener(OnBiSchoolInfoLoadListener listener) {
        this.mSchoolListener = listener;
    }

    public void setOnBiMajorInfoLoadListener(OnBiMajorInfoLoadListener listener) {
        this.mMajorListener = listener;
    }

    /**
     * Receives the three match values as the strings decoded from the reply.
     */
    public interface OnBiMatchScoreLoadListener {

        void onBiMatchScoreLoad(String score, String win_ratio, String star);
    }

    /**
     * Receives both stability scores as strings.
     */
    public interface OnBiStableInfoLoadListener {

        void onBiStableInfoLoad(String company_score, String my_score);
    }

    /**
     * Called only with a result whose top_names list is non-empty.
     */
    public interface OnBiTradeInfoLoadListener {
        void onBiTradeInfoLoad(BiTradeResult result);
    }

    /**
     * Called only with a result whose top_names list is non-empty.
     */
    public interface OnBiCompanyInfoLoadListener {
        void onBiCompanyInfoLoad(BiCompanyResult result);
    }

    /**
     * Called only with a result whose top_names list is non-empty.
     */
    public interface OnBiSchoolInfoLoadListener {
        void onBiSchoolInfoLoad(BiSchoolResult result);
    }

    /**
     * Called only with a result whose top_names list is non-empty.
     */
    public interface OnBiMajorInfoLoadListener {
        void onBiMajorInfoLoad(BiMajorResults result);
    }

}
