package com.wellebex.gmubase;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f090081;
        public static final int AppTheme=0x7f090082;
        public static final int hlgb_head_widget_title_button_style=0x7f09016c;
    }
    public static final class string {
        public static final int hlgb_action_settings=0x7f0800b6;
        public static final int hlgb_app_name=0x7f0800b7;
        public static final int hlgb_hello_world=0x7f0800b8;
        public static final int hlgb_web_server_root=0x7f0800b9;
        public static final int hlgb_web_server_root_img_address=0x7f0800ba;
        public static final int hlgb_web_server_root_resource_update=0x7f0800bb;
        public static final int hlgb_web_server_root_resource_update_part=0x7f0800bc;
    }
    public static final class menu {
        public static final int hlgb_menu_gmu=0x7f0f0000;
    }
    public static final class layout {
        public static final int hlgb_activity_gmu=0x7f030068;
        public static final int hlgb_multietitle=0x7f030069;
        public static final int hlgb_navigation_fr=0x7f03006a;
        public static final int hlgb_vw_footer=0x7f03006b;
        public static final int hlgb_vw_header=0x7f03006c;
        public static final int hlgb_vw_scroll_view_content=0x7f03006d;
        public static final int hlgb_vw_xscrollview_layout=0x7f03006e;
        public static final int hlgb_web_gmu=0x7f03006f;
        public static final int hlgb_widget_page_header=0x7f030070;
    }
    public static final class id {
        public static final int action_settings=0x7f0e0b3e;
        public static final int back_btn=0x7f0e0207;
        public static final int back_button=0x7f0e021f;
        public static final int content_layout=0x7f0e016c;
        public static final int content_list=0x7f0e0213;
        public static final int footer_arrow=0x7f0e020c;
        public static final int footer_hint_text=0x7f0e020b;
        public static final int footer_layout=0x7f0e0215;
        public static final int footer_progressbar=0x7f0e020a;
        public static final int header_arrow=0x7f0e0212;
        public static final int header_content=0x7f0e020d;
        public static final int header_hint_text=0x7f0e020f;
        public static final int header_hint_time=0x7f0e0210;
        public static final int header_layout=0x7f0e0214;
        public static final int header_progressbar=0x7f0e0211;
        public static final int header_text_layout=0x7f0e020e;
        public static final int hlgb_hl_hybrid_tab_host=0x7f0e0004;
        public static final int left_btn_c=0x7f0e021e;
        public static final int leftbtncontainer=0x7f0e0206;
        public static final int more_button=0x7f0e0223;
        public static final int pdfjsRelativeLayout=0x7f0e0218;
        public static final int pdfjsView=0x7f0e0219;
        public static final int refresh_button=0x7f0e0220;
        public static final int right_btn_c=0x7f0e0221;
        public static final int righttbtncontainer=0x7f0e0209;
        public static final int search_button=0x7f0e0037;
        public static final int second_title=0x7f0e021c;
        public static final int second_title_container=0x7f0e021b;
        public static final int second_title_ex=0x7f0e021d;
        public static final int share_button=0x7f0e0222;
        public static final int title=0x7f0e00d9;
        public static final int titlelayout=0x7f0e021a;
        public static final int titleview=0x7f0e0208;
        public static final int webgmu_content=0x7f0e0216;
        public static final int webgmu_scrollview=0x7f0e0217;
    }
    public static final class drawable {
        public static final int hlgb_gmu_business_icon=0x7f020126;
        public static final int hlgb_selector_title_back_btn=0x7f020127;
        public static final int hlgb_selector_title_refresh_btn=0x7f020128;
        public static final int hlgb_selector_title_search_btn=0x7f020129;
        public static final int hlgb_selector_title_share_btn=0x7f02012a;
        public static final int hlgb_title_back_button=0x7f02012b;
        public static final int hlgb_title_refresh_button=0x7f02012c;
        public static final int hlgb_title_refresh_button_gray=0x7f02012d;
        public static final int hlgb_title_search_button=0x7f02012e;
        public static final int hlgb_title_share_button=0x7f02012f;
        public static final int hlgb_top_back=0x7f020130;
        public static final int simulation_headerbg=0x7f02033b;
        public static final int simulation_headerbtnbgleft=0x7f02033c;
        public static final int simulation_headerbtnbgright=0x7f02033d;
    }
    public static final class dimen {
        public static final int hlgb_activity_horizontal_margin=0x7f07002c;
        public static final int hlgb_activity_vertical_margin=0x7f0700a2;
    }
    public static final class color {
        public static final int hlgb_solid_blue=0x7f0d00c3;
        public static final int hlgb_solid_green=0x7f0d00c4;
        public static final int hlgb_solid_red=0x7f0d00c5;
        public static final int hlgb_solid_yellow=0x7f0d00c6;
    }
    public static final class anim {
        public static final int hlgb_loading_animation=0x7f04000e;
        public static final int hlgb_slide_in_left=0x7f04000f;
        public static final int hlgb_slide_in_right=0x7f040010;
        public static final int hlgb_slide_out_left=0x7f040011;
        public static final int hlgb_slide_out_right=0x7f040012;
    }
}
