/*
 * Wraps four analysis requests for a position behind one activity. Each load shows the activity's
 * loading dialog, builds its request through RequestFactory and hands it to the activity to run.
 * Every reply first closes the dialog; a nonzero err_no goes to the activity's error-code
 * handling, and only a good reply with data reaches the listener for that kind. Network failures
 * share one error listener. Listeners are plain fields set separately, so a reply that arrives
 * while its listener is null is dropped after the dialog closes.
 */
package com.obrodor.modules.bi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.L;
import com.obrodor.modules.bi.bean.BiStableBean;
import com.obrodor.modules.bi.bean.BiTopName;
import com.obrodor.modules.bi.bean.ConnectionBiBean;
import com.obrodor.modules.bi.bean.ConnectionBiResult;
import com.obrodor.modules.bi.bean.PromotionBiBean;
import com.obrodor.modules.bi.bean.PromotionBiResults;
import com.obrodor.modules.bi.bean.PromotionTimeBean;
import com.obrodor.modules.bi.bean.PromotionTimeResults;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;

import java.util.List;

/**
 * Loads the contacts and career analyses of a position through the activity, as BiDelegate does
 * for the competitiveness pages: the loading dialog per call, the activity's error handling, and
 * each result to the listener set for that kind.
 */
public class BiPresenter {

    /**
     * The host that shows the dialog, runs the requests and displays every error.
     */
    private BaseActivity mBaseActivity;
    /**
     * There is one optional listener per kind of load, and a reply uses whichever listener is set
     * when it arrives, not when the load started.
     */
    private BiConnectionListener mConnectionListener;
    private BiPromotionListener mPromotionListener;
    private PromotionBiListener mPromotionBiListener;
    private StableBiListener mStableListener;

    /**
     * Shared by all four requests; it closes the dialog before reporting, so a failed call never
     * leaves it open.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mBaseActivity.dismissLoading();
            L.volleyError(error);
            mBaseActivity.processVolleyError(error);
        }
    };

    public BiPresenter(BaseActivity activity) {
        mBaseActivity = activity;
    }

    /**
     * hit picks the part of the answer for a user who is among the names (top_names with the
     * number of people) or who is not (top_names_percent); an empty list means no callback.
     */
    public void loadConnectionInfo(String position_id, String method, final boolean hit) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<ConnectionBiBean> request = RequestFactory.getBiConnectionRequest(position_id, method,
                new Response.Listener<ConnectionBiBean>() {
                    @Override
                    public void onResponse(ConnectionBiBean response) {
                        mBaseActivity.dismissLoading();
                        // A null reply only closes the dialog, and no listener hears of it.
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else if (response.results != null && mConnectionListener != null) {
                                ConnectionBiResult result = response.results;
                                // The names, title and description passed on always come from the
                                // same side: top_names with the hit_ fields, top_names_percent
                                // with the no_hit_ fields.
                                List<BiTopName> tops = hit ? result.top_names : result.top_names_percent;
                                if (tops != null && tops.size() > 0) {
                                    if (hit) {
                                        // The color-name list fills the listener's hitNames
                                        // parameter.
                                        mConnectionListener.onBiConnectionInfoLoad(tops, result.hit_color_name, result.hit_title, result.hit_desc);
                                    } else {
                                        mConnectionListener.onBiConnectionInfoLoad(tops, result.no_hit_color_name, result.no_hit_title, result.no_hit_desc);
                                    }
                                }
                            }
                        }
                    }
                }, mErrorListener);
        mBaseActivity.executeRequest(request);
    }

    public void loadPromotionTime(String position_id) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<PromotionTimeBean> request = RequestFactory.getBiPromotionTimeRequest(position_id,
                new Response.Listener<PromotionTimeBean>() {
                    @Override
                    public void onResponse(PromotionTimeBean response) {
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else if (response.results != null && response.results.top_names != null
                                    && response.results.top_names.size() > 0 && mPromotionListener != null) {
                                // Passes the whole results object, so the listener reads the names
                                // and any other fields itself.
                                mPromotionListener.onBiPromotionTimeLoad(response.results);
                            }
                        }
                    }
                }, mErrorListener);
        mBaseActivity.executeRequest(request);
    }

    /**
     * A reply without top names goes to onBiLoadEmpty.
     */
    public void loadPromotionBi(String position_id, String method) {
        mBaseActivity.showLoading(R.string.bi_processing);
        GsonRequest<PromotionBiBean> request = RequestFactory.getBiPromotionRequest(position_id, method,
                new Response.Listener<PromotionBiBean>() {
                    @Override
                    public void onResponse(PromotionBiBean response) {
                        mBaseActivity.dismissLoading();
                        if (response != null) {
                            if (response.err_no != 0) {
                                mBaseActivity.processErrorCode(response);
                            } else if (mPromotionBiListener != null) {
                                if (response.results != null && response.results.top_names != null && response.results.top_names.size() > 0) {
                                    mPromotionBiListener.onBiPromotionBiLoad(response.results);
                                } else {
                                    mPromotionBiListener.onBiLoadEmpty();
                                }
                            }
                        }
                    }
                }, mErrorListener);
        mBaseActivity.executeRequest(request);
    }

    /**
     * The stability of BiDelegate's page: the listener gets the company score, the user's score and
     * the description.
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
                            } else if (response.results != null && mStableListener != null) {
                                // The listener's parameters are named type and values, but
                                // company_score arrives as type and my_score as values, in that
                                // order.
                                mStableListener.onBiStableInfoLoad(response.results.company_score, response.results.my_score, response.results.desc);
                            }
                        }
                    }
                }, mErrorListener);
        mBaseActivity.executeRequest(request);
    }

    public void setConnectionListener(BiConnectionListener listener) {
        this.mConnectionListener = listener;
    }

    public void setPromotionListener(BiPromotionListener listener) {
        this.mPromotionListener = listener;
    }

    /**
     * Overloads the StableBiListener setter by parameter type, so an object implementing both
     * interfaces needs a cast to choose one.
     */
    public void setListener(PromotionBiListener listener) {
        this.mPromotionBiListener = listener;
    }

    public void setListener(StableBiListener listener) {
        this.mStableListener = listener;
    }

    public interface BiConnectionListener {
        void onBiConnectionInfoLoad(List<BiTopName> tops, List<String> hitNames, String title, String desc);
    }

    public interface BiPromotionListener {
        void onBiPromotionTimeLoad(PromotionTimeResults results);
    }

    public interface PromotionBiListener {
        void onBiPromotionBiLoad(PromotionBiResults results);

        /**
         * The answer held no top names; a page that does not override it shows nothing.
         */
        default void onBiLoadEmpty() {
        }
    }

    public interface StableBiListener {
        void onBiStableInfoLoad(String type, String values, String desc);
    }

}
