package com.obrodor.lib;

public final class R {

    public static final class anim {
        public static final int progress_dialog_rotate = 2130968581;
    }

    public static final class attr {
        public static final int defaultSrc = 2130771968;
    }

    public static final class color {
        public static final int timeline_base_color_black = 2131034122;
        public static final int timeline_base_color_light_gray = 2131034123;
        public static final int timeline_base_color_orange = 2131034121;
        public static final int timeline_base_color_red = 2131034124;
        public static final int timeline_base_color_normal_gray = 2131034125;
        public static final int timeline_base_color_bg_white = 2131034126;
    }

    public static final class drawable {
        public static final int dialog_btn_l = 2130837519;
        public static final int dialog_btn_l_pressed = 2130837520;
        public static final int dialog_btn_r = 2130837521;
        public static final int dialog_btn_r_pressed = 2130837522;
        public static final int dialog_btn_selector_left = 2130837523;
        public static final int dialog_btn_selector_right = 2130837524;
        public static final int dialog_btn_white_normal = 2130837525;
        public static final int dialog_list_bottom = 2130837526;
        public static final int dialog_list_bottom_pressed = 2130837527;
        public static final int dialog_list_bottom_seletor = 2130837528;
        public static final int dialog_list_middle = 2130837529;
        public static final int dialog_list_middle_pressed = 2130837530;
        public static final int dialog_list_middle_selector = 2130837531;
        public static final int dialog_list_top = 2130837532;
        public static final int dialog_list_top_pressed = 2130837533;
        public static final int dialog_list_top_selector = 2130837534;
        public static final int dialog_single_button_background = 2130837535;
        public static final int dialog_single_button_normal = 2130837536;
        public static final int dialog_single_button_pressed = 2130837537;
        public static final int dialog_title_bg = 2130837538;
        public static final int dialog_top = 2130837539;
        public static final int loading = 2130837642;
        public static final int progress_dialog_black_bg = 2130837644;
        public static final int lib_white_drawable = 2130837712;
        public static final int publish_icon_privacy_normal = 2130837645;
        public static final int publish_icon_privacy_selected = 2130837646;
        public static final int selector_publish_icon_privacy = 2130837660;
    }

    public static final class id {
        public static final int parentPanel = 2131361995;
        public static final int edit_and_icon_area = 2131361996;
        public static final int dialog_icon = 2131361997;
        public static final int dialog_message_text = 2131361998;
        public static final int dialog_edit_text = 2131361999;
        public static final int edit_text_area = 2131362000;
        public static final int edit_text_content = 2131362001;
        public static final int top_text_area = 2131362002;
        public static final int title = 2131362003;
        public static final int text_area_wrapper = 2131362004;
        public static final int text_area_content = 2131362005;
        public static final int checkbox = 2131362006;
        public static final int custom = 2131362007;
        public static final int btn_area = 2131362008;
        public static final int left_btn_text = 2131362009;
        public static final int right_btn_text = 2131362010;
        public static final int single_btn_text = 2131362011;
        public static final int dialog_listview = 2131362012;
        public static final int list_item = 2131362013;
        public static final int main_title = 2131362014;
        public static final int sub_title = 2131362015;
        public static final int progress_img = 2131362084;
        public static final int message_textview = 2131362085;
    }

    public static final class layout {
        public static final int dialog = 2130903074;
        public static final int dialog_list_item = 2130903075;
        public static final int progress_dialog = 2130903093;
    }

    public static final class string {
        public static final int dialog_loading = 2131099716;
        public static final int max_char_warning = 2131099718;
        public static final int dialog_confirm = 2131099719;
        public static final int dialog_cancel = 2131099720;
        public static final int dialog_prompt = 2131099721;
        public static final int action_sheet_cancel = 2131099717;
    }

    public static final class style {
        public static final int dialog = 2131296258;
    }

    public static final class styleable {
        public static final int[] LazyLoadImageView = {2130771968};
        public static final int LazyLoadImageView_defaultSrc = 0;
    }
}
