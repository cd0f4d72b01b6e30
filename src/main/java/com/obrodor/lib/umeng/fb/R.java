package com.obrodor.lib.umeng.fb;

public final class R {
	public static final class anim {
		public static final int umeng_fb_audio_play_anim = 0x7f040006;
		public static final int umeng_fb_dialog_enter_anim = 0x7f040007;
		public static final int umeng_fb_dialog_exit_anim = 0x7f040008;
	}
	public static final class array {
		public static final int umeng_fb_contact_key_array = 0x7f080001;
		public static final int umeng_fb_contact_type_array = 0x7f080000;
		public static final int umeng_fb_tabs_title = 0x7f080002;
	}
	public static final class color {
		public static final int umeng_fb_audo_dialog_bg = 0x7f050006;
		public static final int umeng_fb_background = 0x7f050008;
		public static final int umeng_fb_gray = 0x7f050002;
		public static final int umeng_fb_lightblue = 0x7f050001;
		public static final int umeng_fb_line = 0x7f050003;
		public static final int umeng_fb_secondary_text_light = 0x7f050004;
		public static final int umeng_fb_tab_bg_pressed = 0x7f050007;
		public static final int umeng_fb_white = 0x7f050005;
	}
	public static final class dimen {
		public static final int umeng_fb_item_content_size = 0x7f070001;
		public static final int umeng_fb_item_height = 0x7f070000;
		public static final int umeng_fb_item_line_height = 0x7f070003;
		public static final int umeng_fb_item_time_size = 0x7f070002;
		public static final int umeng_fb_normal_size = 0x7f070006;
		public static final int umeng_fb_record_btn_text_size = 0x7f070005;
		public static final int umeng_fb_spinner_padding_left = 0x7f070004;
	}
	public static final class drawable {
		public static final int umeng_fb_action_replay = 0x7f0200ae;
		public static final int umeng_fb_arrow_right = 0x7f0200af;
		public static final int umeng_fb_audio_dialog_cancel = 0x7f0200b0;
		public static final int umeng_fb_audio_dialog_content = 0x7f0200b1;
		public static final int umeng_fb_audio_play_01 = 0x7f0200b2;
		public static final int umeng_fb_audio_play_02 = 0x7f0200b3;
		public static final int umeng_fb_audio_play_03 = 0x7f0200b4;
		public static final int umeng_fb_audio_play_bg = 0x7f0200b5;
		public static final int umeng_fb_help_tab_bg = 0x7f0200b6;
		public static final int umeng_fb_keyboard = 0x7f0200b7;
		public static final int umeng_fb_plus = 0x7f0200b8;
		public static final int umeng_fb_record = 0x7f0200b9;
		public static final int umeng_fb_round_white_bg = 0x7f0200ba;
	}
	public static final class id {
		public static final int fb_reply_item_view_line = 0x7f0a014d;
		public static final int fb_reply_item_view_tag = 0x7f0a014c;
		public static final int umeng_fb_action_collapse = 0x7f0a013d;
		public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0a013b;
		public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0a0139;
		public static final int umeng_fb_audio_dialog_count_tv = 0x7f0a013a;
		public static final int umeng_fb_audio_dialog_layout = 0x7f0a0138;
		public static final int umeng_fb_contact_spinner = 0x7f0a0147;
		public static final int umeng_fb_contact_title = 0x7f0a013c;
		public static final int umeng_fb_container = 0x7f0a0135;
		public static final int umeng_fb_help_pager = 0x7f0a0137;
		public static final int umeng_fb_help_tabs = 0x7f0a0136;
		public static final int umeng_fb_image_detail_imageview = 0x7f0a0143;
		public static final int umeng_fb_input_layout = 0x7f0a0144;
		public static final int umeng_fb_keyboard_tag_btn = 0x7f0a014e;
		public static final int umeng_fb_plus_btn = 0x7f0a014b;
		public static final int umeng_fb_question = 0x7f0a0142;
		public static final int umeng_fb_record_btn = 0x7f0a014f;
		public static final int umeng_fb_record_tag_btn = 0x7f0a014a;
		public static final int umeng_fb_reply_audio_duration = 0x7f0a0153;
		public static final int umeng_fb_reply_audio_layout = 0x7f0a0151;
		public static final int umeng_fb_reply_audio_play_anim = 0x7f0a0152;
		public static final int umeng_fb_reply_content = 0x7f0a0156;
		public static final int umeng_fb_reply_content_layout = 0x7f0a0150;
		public static final int umeng_fb_reply_date = 0x7f0a0154;
		public static final int umeng_fb_reply_image = 0x7f0a0157;
		public static final int umeng_fb_reply_item_view_line = 0x7f0a0146;
		public static final int umeng_fb_reply_item_view_tag = 0x7f0a0145;
		public static final int umeng_fb_reply_list = 0x7f0a0141;
		public static final int umeng_fb_resend = 0x7f0a0155;
		public static final int umeng_fb_send_btn = 0x7f0a0148;
		public static final int umeng_fb_send_content = 0x7f0a0149;
		public static final int umeng_fb_send_layout = 0x7f0a013f;
		public static final int umeng_fb_spinnerTarget = 0x7f0a013e;
		public static final int umeng_fb_swipe_container = 0x7f0a0140;
		public static final int umeng_fb_welcome_info = 0x7f0a0158;
	}
	public static final class layout {
		public static final int umeng_fb_activity_conversation = 0x7f03003a;
		public static final int umeng_fb_activity_help = 0x7f03003b;
		public static final int umeng_fb_audio_dialog = 0x7f03003c;
		public static final int umeng_fb_contact = 0x7f03003d;
		public static final int umeng_fb_contact_spinner = 0x7f03003e;
		public static final int umeng_fb_fragment = 0x7f03003f;
		public static final int umeng_fb_fragment_question = 0x7f030040;
		public static final int umeng_fb_image_dialog = 0x7f030041;
		public static final int umeng_fb_input_contact = 0x7f030042;
		public static final int umeng_fb_input_conversation = 0x7f030043;
		public static final int umeng_fb_input_conversation_audio = 0x7f030044;
		public static final int umeng_fb_reply_item_audio = 0x7f030045;
		public static final int umeng_fb_reply_item_image = 0x7f030046;
		public static final int umeng_fb_reply_item_text = 0x7f030047;
		public static final int umeng_fb_welcome_item = 0x7f030048;
	}
	public static final class string {
		public static final int umeng_fb_back = 0x7f06001f;
		public static final int umeng_fb_change_contact_title = 0x7f060022;
		public static final int umeng_fb_contact_email = 0x7f060030;
		public static final int umeng_fb_contact_info = 0x7f060023;
		public static final int umeng_fb_contact_info_hint = 0x7f06001e;
		public static final int umeng_fb_contact_key_email = 0x7f060036;
		public static final int umeng_fb_contact_key_other = 0x7f060038;
		public static final int umeng_fb_contact_key_phone = 0x7f060037;
		public static final int umeng_fb_contact_key_qq = 0x7f060035;
		public static final int umeng_fb_contact_other = 0x7f060032;
		public static final int umeng_fb_contact_phone = 0x7f060031;
		public static final int umeng_fb_contact_qq = 0x7f06002f;
		public static final int umeng_fb_contact_save = 0x7f06002a;
		public static final int umeng_fb_count_down = 0x7f06003e;
		public static final int umeng_fb_feedback = 0x7f060029;
		public static final int umeng_fb_no_record_permission = 0x7f060040;
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f060028;
		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f060027;
		public static final int umeng_fb_notification_ticker_text = 0x7f060026;
		public static final int umeng_fb_please_select_picture = 0x7f060041;
		public static final int umeng_fb_press_speech = 0x7f060039;
		public static final int umeng_fb_questions_anwser = 0x7f060043;
		public static final int umeng_fb_questions_question = 0x7f060042;
		public static final int umeng_fb_record_fail = 0x7f06003f;
		public static final int umeng_fb_record_time_short = 0x7f06003d;
		public static final int umeng_fb_release_cancel = 0x7f06003b;
		public static final int umeng_fb_release_send = 0x7f06003a;
		public static final int umeng_fb_reply_content_default = 0x7f060025;
		public static final int umeng_fb_send = 0x7f060024;
		public static final int umeng_fb_send_fail = 0x7f060033;
		public static final int umeng_fb_sending = 0x7f060034;
		public static final int umeng_fb_slide_up_cancel = 0x7f06003c;
		public static final int umeng_fb_time_minutes_ago = 0x7f06002c;
		public static final int umeng_fb_time_pre_year_format = 0x7f06002e;
		public static final int umeng_fb_time_right_now = 0x7f06002b;
		public static final int umeng_fb_time_this_year_format = 0x7f06002d;
		public static final int umeng_fb_title = 0x7f060020;
		public static final int umeng_fb_write_contact_title = 0x7f060021;
	}
	public static final class style {
		public static final int umeng_fb_image_dialog_anim = 0x7f090001;
		public static final int umeng_fb_speech_dialog_style = 0x7f090000;
	}
}
