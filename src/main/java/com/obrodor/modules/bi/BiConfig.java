/*
 * Static lookup tables for the BI screens, indexed first by position in TITLES and then by tab
 * position. TABS, FLAGS and CLAZZS line up, so TABS[1][k], FLAGS[1][k] and CLAZZS[1][k] describe
 * the same tab; only index 1 lists tabs, six of them.
 */
package com.obrodor.modules.bi;

import com.obrodor.R;
import com.obrodor.modules.bi.widget.CompanyBiView;
import com.obrodor.modules.bi.widget.MajorBiView;
import com.obrodor.modules.bi.widget.MatchBiView;
import com.obrodor.modules.bi.widget.SchoolsBiView;
import com.obrodor.modules.bi.widget.StableBiView;
import com.obrodor.modules.bi.widget.TradeBiView;

public class BiConfig {

    public static final int DEFAULT_SCREEN_WIDTH = 720;
    public static final int DEFAULT_SCREEN_HEIGHT = 1280;
    public static final int DEFAULT_BOTTOM_PADDING = 115;

    /**
     * Each flag is a separate bit, 0x0001 up to 0x0020, so several can be combined with | and
     * tested with &.
     */
    public static final int FLAG_BI_COMPET_MATCHING = 0x0001;
    public static final int FLAG_BI_COMPET_COMPANY = 0x0002;
    public static final int FLAG_BI_COMPET_INDUSTRY = 0x0004;
    public static final int FLAG_BI_COMPET_SCHOOLS = 0x0008;
    public static final int FLAG_BI_COMPET_MAJOR = 0x0010;
    public static final int FLAG_BI_COMPET_STABLE = 0x0020;

    public static final int[] TITLES = new int[]{
            R.string.opportunity_career,
            R.string.opportunity_competitiveness,
            R.string.opportunity_contacts
    };
    public static final int[][] TABS = new int[][]{
            new int[]{
            },
            new int[]{
                    R.string.bi_matching,
                    R.string.bi_company,
                    R.string.bi_industry,
                    R.string.bi_school,
                    R.string.bi_major,
                    R.string.bi_stable
            },
            new int[]{
            }
    };
    public static final int[][] FLAGS = new int[][]{
            new int[]{
            },
            new int[]{
                    FLAG_BI_COMPET_MATCHING,
                    FLAG_BI_COMPET_COMPANY,
                    FLAG_BI_COMPET_INDUSTRY,
                    FLAG_BI_COMPET_SCHOOLS,
                    FLAG_BI_COMPET_MAJOR,
                    FLAG_BI_COMPET_STABLE
            },
            new int[]{
            }
    };

    /**
     * Indices 0 and 2 hold one-element arrays whose element is null, so their length is 1, while
     * the matching TABS and FLAGS rows have length 0.
     */
    public static final Class[][] CLAZZS = new Class[][]{
            new Class[1],
            new Class[]{
                    MatchBiView.class,
                    CompanyBiView.class,
                    TradeBiView.class,
                    SchoolsBiView.class,
                    MajorBiView.class,
                    StableBiView.class
            },
            new Class[1]
    };
}
