/*
 * Starts the company detail screen with a CompanyInfo extra and checks the five fields it shows
 * and its close button. Started without the extra, it must finish at once.
 */
package com.obrodor.modules.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.modules.company.bean.CompanyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailMoreActivityTest {

    private static String text(CompanyDetailMoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCompanyInfoAndEndsWithoutOne() {
        CompanyInfo info = new CompanyInfo();
        info.name = "蓝海支付";
        info.industry = "金融";
        info.nature = "民营企业";
        info.scale = "1000-9999";
        info.description = "支付与风控服务";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailMoreActivity.class).putExtra("company_info", info);
        CompanyDetailMoreActivity a = Robolectric.buildActivity(CompanyDetailMoreActivity.class, intent).setup().get();
        // The fields are joined with single spaces; the size is shown with the suffix "人" appended
        // to the raw scale "1000-9999".
        assertEquals("蓝海支付 金融 民营企业 1000-9999人 支付与风控服务", text(a, R.id.company_detail_name) + " " + text(a, R.id.company_industy)
                + " " + text(a, R.id.company_nature) + " " + text(a, R.id.company_size) + " " + text(a, R.id.company_desc));
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());

        // Built from an intent without the extra, so isFinishing being true right after setup
        // means the screen ended itself.
        assertTrue(Robolectric.buildActivity(CompanyDetailMoreActivity.class).setup().get().isFinishing());
    }
}
