/*
 * Drives the company detail fragment inside a bare FragmentActivity against the local backend, and
 * checks what it shows and where its buttons lead. A known company's name, properties, address,
 * tags and collapsible description are read from the views. Taps on the positions, micro-site and
 * map buttons are then checked through the intents they start, which are taken in order. An
 * unknown company must show an error dialog whose back button finishes the host.
 */
package com.obrodor.modules.company;

import static com.obrodor.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailInfoFragmentTest {

    /** The page as its host shows it: the fragment in a plain FragmentActivity. */
    private static FragmentActivity open(Bundle args) {
        // Called only for its effect; the returned server is dropped, and this runs before the
        // fragment is added and starts loading.
        LocalBackend.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompanyDetailInfoFragment f = CompanyDetailInfoFragment.newInstance();
        f.setArguments(args);
        // commitNow adds the fragment synchronously, so its views exist before settle lets the
        // load finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Screens.settle();
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes the oldest started intent, so every click must be followed by exactly one
     * call, or later checks read the wrong intent.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheCompanyAndOpensItsPositionsMicroSiteAndMap() {
        Bundle args = new Bundle();
        args.putString("company_id", "202");
        FragmentActivity host = open(args);
        assertEquals("蓝海支付", text(host, R.id.company_detail_name));
        assertEquals("金融/民营企业/1000-9999", text(host, R.id.company_property));
        assertEquals("上海市浦东新区陆家嘴环路1000号", text(host, R.id.company_address));
        ViewGroup tags = (ViewGroup) host.findViewById(R.id.tag_view);
        String tagTexts = "";
        // The tag view holds rows of TextViews; every tag gets a trailing space, which is why the
        // expected string ends in one.
        for (int row = 0; row < tags.getChildCount(); row++) {
            for (int i = 0; i < ((ViewGroup) tags.getChildAt(row)).getChildCount(); i++) {
                tagTexts += ((TextView) ((ViewGroup) tags.getChildAt(row)).getChildAt(i)).getText() + " ";
            }
        }
        assertEquals("股票期权 弹性工作 餐补 ", tagTexts);
        // the description has five lines and more: it opens and closes
        TextView open = (TextView) host.findViewById(R.id.company_des_open);
        assertEquals(View.VISIBLE, open.getVisibility());
        // One click expands the description: the label changes and maxLines becomes
        // Integer.MAX_VALUE, meaning unlimited; a second click restores the five-line limit.
        open.performClick();
        assertEquals("收起", open.getText().toString());
        assertEquals(Integer.MAX_VALUE, ((TextView) host.findViewById(R.id.company_des)).getMaxLines());
        open.performClick();
        assertEquals(5, ((TextView) host.findViewById(R.id.company_des)).getMaxLines());

        TextView positions = (TextView) host.findViewById(R.id.company_detail_positions_btn);
        assertEquals("查看5个在招职位", positions.getText().toString());
        positions.performClick();
        Intent list = started();
        assertEquals(CompanyPositionsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("202", list.getStringExtra("company_id"));
        // The positions list receives the company's micro-site URL, so it can offer its own
        // micro-site button.
        assertEquals("http://www.lanhaipay.example", list.getStringExtra("company_micro_page"));

        host.findViewById(R.id.go_to_micro).performClick();
        Intent micro = started();
        assertEquals(CompanyMicroNetActivity.class.getName(), micro.getComponent().getClassName());
        assertEquals("蓝海支付", micro.getStringExtra("share_title"));

        host.findViewById(R.id.company_check_address_map).performClick();
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void anUnknownCompanyShowsTheErrorAndBackEndsThePage() {
        Bundle args = new Bundle();
        args.putString("company_id", "999");
        FragmentActivity host = open(args);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(host).contains("企业不存在"));
        // The back button is found by its label inside the dialog's decor view, not the host's.
        find(dialog.getWindow().getDecorView(), "返回").performClick();
        assertTrue(host.isFinishing());
    }

}
