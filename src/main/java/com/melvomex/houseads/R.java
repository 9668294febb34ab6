package com.melvomex.houseads;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f050000;
        public static int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static int house_ad_close_button=0x7f020000;
        public static int houseadimage_land=0x7f020001;
        public static int houseadimage_pot=0x7f020002;
        public static int ic_launcher=0x7f020003;
    }
    public static final class id {
        public static int houseadclosebutton=0x7f070001;
        public static int houseadimageview=0x7f070000;
    }
    public static final class layout {
        public static int houseadxml_land=0x7f030000;
        public static int houseadxml_pot=0x7f030001;
    }


    public static final class anim {
    	public static int push_down_in=0x7f040000;
    	public static int push_down_out=0x7f040001;
    	public static int push_up_in=0x7f040002;
    	public static int push_up_out=0x7f040003;
    	public static int slide_in_left=0x7f040004;
    	public static int slide_in_right=0x7f040005;
    	public static int slide_out_left=0x7f040006;
    	public static int slide_out_right=0x7f040007;
    }
    
    
    public static final class string {
        public static int action_settings=0x7f060002;
        public static int app_name=0x7f060000;
        public static int deep_link_default=0x7f060006;
        public static int deep_link_fmt=0x7f06000e;
        public static int hello_world=0x7f060001;
        public static int invitation_cta=0x7f06000d;
        public static int invitation_custom_image=0x7f06000c;
        public static int invitation_deep_link=0x7f06000b;
        public static int invitation_id_default=0x7f060007;
        public static int invitation_id_fmt=0x7f06000f;
        public static int invitation_message=0x7f06000a;
        public static int invitation_title=0x7f060009;
        public static int invite=0x7f060003;
        public static int invite_dialog_title=0x7f060012;
        public static int invite_friends=0x7f060008;
        public static int referrer_hint=0x7f060005;
        public static int send_failed=0x7f060011;
        public static int sent_invitations_fmt=0x7f060010;
        public static int welcome=0x7f060004;
    }
}
