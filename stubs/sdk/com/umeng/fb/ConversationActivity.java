/*
 * Stand-in for the conversation screen of Umeng's feedback SDK: it lists the messages the user has
 * sent, oldest first, each with its time, and keeps them in the device's preferences, as there is
 * no feedback service to send them to.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.umeng.fb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the saved messages from private preferences as a JSON array, starting empty when the text
 * does not parse, and shows each one's content and formatted time. Sending trims the input and
 * skips it when blank; otherwise it stamps the message with the current millis, appends it,
 * rewrites the whole array to preferences and clears the field.
 */
public class ConversationActivity extends Activity {

    private static final String KEY_REPLIES = "replies";

    private SharedPreferences mStore;
    private JSONArray mReplies;
    private ArrayAdapter<JSONObject> mAdapter;
    private EditText mContent;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);
        mStore = getSharedPreferences("umeng_fb", MODE_PRIVATE);
        try {
            mReplies = new JSONArray(mStore.getString(KEY_REPLIES, "[]"));
        } catch (JSONException e) {
            mReplies = new JSONArray();
        }
        mAdapter = new ArrayAdapter<JSONObject>(this, R.layout.umeng_fb_reply_item_text) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.umeng_fb_reply_item_text, parent, false);
                JSONObject reply = getItem(position);
                ((TextView) view.findViewById(R.id.umeng_fb_reply_content)).setText(reply.optString("content"));
                ((TextView) view.findViewById(R.id.umeng_fb_reply_date)).setText(
                        mDateFormat.format(new Date(reply.optLong("created_at"))));
                return view;
            }
        };
        for (int i = 0; i < mReplies.length(); i++) {
            mAdapter.add(mReplies.optJSONObject(i));
        }
        ((ListView) findViewById(R.id.umeng_fb_reply_list)).setAdapter(mAdapter);
        mContent = (EditText) findViewById(R.id.umeng_fb_send_content);
        findViewById(R.id.umeng_fb_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.umeng_fb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void send() {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("content", content).put("created_at", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        mReplies.put(reply);
        mStore.edit().putString(KEY_REPLIES, mReplies.toString()).apply();
        mAdapter.add(reply);
        mContent.setText("");
    }
}
