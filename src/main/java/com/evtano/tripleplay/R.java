package com.evtano.tripleplay;

public final class R {
	private R() {
	}

	public static final class anim {
		public static int blink = 0x7f020000;
		public static int quick_fade_in = 0x7f020001;
		public static int quick_fade_out = 0x7f020002;
		public static int slide_in_left = 0x7f020003;
		public static int slide_in_right = 0x7f020004;
		public static int slide_out_left = 0x7f020005;
		public static int slide_out_right = 0x7f020006;

		private anim() {
		}
	}

	public static final class color {
		public static int black = 0x7f040000;
		public static int blue = 0x7f040001;
		public static int steelblue = 0x7f040014;

		private color() {
		}
	}

	public static final class dimen {
		public static int btnHeight = 0x7f050000;
		public static int btnHeightLarge = 0x7f050001;
		public static int btnWidth = 0x7f050002;
		public static int btnWidthLarge = 0x7f050003;
		public static int btnWidthSmall = 0x7f050004;
		public static int btnWidthSmallLarge = 0x7f050005;
		public static int exHeightLarge = 0x7f05000b;
		public static int exWidthLarge = 0x7f05000c;
		public static int tallbtnHeight = 0x7f05001c;
		public static int tallbtnHeightLarge = 0x7f05001d;
		public static int txtSize = 0x7f05001e;
		public static int txtSizeLarge = 0x7f05001f;
		public static int txtWidth = 0x7f050020;
		public static int txtWidthLarge = 0x7f050021;

		private dimen() {
		}
	}

	public static final class drawable {
		public static int backs = 0x7f060000;
		public static int backs_360 = 0x7f060001;
		public static int backs_400 = 0x7f060002;
		public static int backs_480 = 0x7f060003;
		public static int backs_600 = 0x7f060004;
		public static int backs_800 = 0x7f060005;
		public static int backs_cb = 0x7f060006;
		public static int backs_cb_360 = 0x7f060007;
		public static int backs_cb_400 = 0x7f060008;
		public static int backs_cb_480 = 0x7f060009;
		public static int backs_cb_600 = 0x7f06000a;
		public static int backs_cb_800 = 0x7f06000b;
		public static int backs_cb_large = 0x7f06000c;
		public static int backs_large = 0x7f06000d;
		public static int bottom = 0x7f06000e;
		public static int bottom_large = 0x7f06000f;
		public static int btn_blue = 0x7f060010;
		public static int btn_down = 0x7f060011;
		public static int btn_up = 0x7f060012;
		public static int button_blue_cfg = 0x7f060013;
		public static int button_cfg = 0x7f060014;
		public static int chevron = 0x7f060015;
		public static int chevron_cfg = 0x7f060016;
		public static int chevron_cfg_large = 0x7f060017;
		public static int chevron_down = 0x7f060018;
		public static int chevron_down_large = 0x7f060019;
		public static int chevron_large = 0x7f06001a;
		public static int cover = 0x7f06002e;
		public static int ex1 = 0x7f06002f;
		public static int ex_color = 0x7f060030;
		public static int ex_fill = 0x7f060031;
		public static int ex_number = 0x7f060032;
		public static int ex_shape = 0x7f060033;
		public static int examples = 0x7f060034;
		public static int frame = 0x7f060035;
		public static int frame_bg = 0x7f060036;
		public static int ic_launcher = 0x7f060039;
		public static int player_btn_attn = 0x7f060046;
		public static int player_btn_attn_l = 0x7f060047;
		public static int player_btn_cfg = 0x7f060048;
		public static int player_btn_cfg_l = 0x7f060049;
		public static int player_btn_down = 0x7f06004a;
		public static int player_btn_down_l = 0x7f06004b;
		public static int player_btn_up = 0x7f06004c;
		public static int player_btn_up_l = 0x7f06004d;
		public static int question = 0x7f06004e;
		public static int question_cfg = 0x7f06004f;
		public static int question_cfg_large = 0x7f060050;
		public static int question_down = 0x7f060051;
		public static int question_down_large = 0x7f060052;
		public static int question_large = 0x7f060053;
		public static int settings = 0x7f060054;
		public static int symbols = 0x7f060055;
		public static int symbols_360 = 0x7f060056;
		public static int symbols_400 = 0x7f060057;
		public static int symbols_480 = 0x7f060058;
		public static int symbols_600 = 0x7f060059;
		public static int symbols_800 = 0x7f06005a;
		public static int symbols_cb = 0x7f06005b;
		public static int symbols_cb_360 = 0x7f06005c;
		public static int symbols_cb_400 = 0x7f06005d;
		public static int symbols_cb_480 = 0x7f06005e;
		public static int symbols_cb_600 = 0x7f06005f;
		public static int symbols_cb_800 = 0x7f060060;
		public static int symbols_cb_large = 0x7f060061;
		public static int symbols_large = 0x7f060062;
		public static int symbols_large_cb = 0x7f060063;
		public static int title = 0x7f060064;
		public static int title_large = 0x7f060065;
		public static int title_small = 0x7f060066;
		public static int top = 0x7f060067;
		public static int top_large = 0x7f060068;

		private drawable() {
		}
	}

	public static final class id {
		public static int GameView = 0x7f070000;
		public static int LocalLayout = 0x7f070001;
		public static int NormalLayout = 0x7f070002;
		public static int RelativeLayout1 = 0x7f070003;
		public static int TableLayout = 0x7f070004;
		public static int alt_cards_cb = 0x7f07000d;
		public static int avgtime_value = 0x7f070010;
		public static int backBtn = 0x7f070011;
		public static int best_value = 0x7f070012;
		public static int bottomButtons = 0x7f070014;
		public static int dealBtn = 0x7f070018;
		public static int games_value = 0x7f07001b;
		public static int gametype_value = 0x7f07001c;
		public static int guidebackBtn = 0x7f07001d;
		public static int imageView1 = 0x7f070021;
		public static int imageView2 = 0x7f070022;
		public static int instructions = 0x7f070024;
		public static int last_value = 0x7f070026;
		public static int leaderboardBtn = 0x7f070027;
		public static int leaderboardsBtn_main = 0x7f070028;
		public static int linearLayout1 = 0x7f07002c;
		public static int ll_main = 0x7f07002d;
		public static int mainLayout = 0x7f07002e;
		public static int mid_block = 0x7f070030;
		public static int mp_p1Btn = 0x7f070031;
		public static int mp_p1_tv = 0x7f070032;
		public static int mp_p2Btn = 0x7f070033;
		public static int mp_p2_tv = 0x7f070034;
		public static int mp_p3Btn = 0x7f070035;
		public static int mp_p3_tv = 0x7f070036;
		public static int mp_p4Btn = 0x7f070037;
		public static int mp_p4_tv = 0x7f070038;
		public static int mp_rl = 0x7f070039;
		public static int noBtn = 0x7f07003a;
		public static int pauseBtn = 0x7f070040;
		public static int pauseBtn_training = 0x7f070041;
		public static int post_score_value = 0x7f070042;
		public static int post_secps_value = 0x7f070043;
		public static int progressBar = 0x7f070044;
		public static int questionBtn = 0x7f070045;
		public static int questionBtn_training = 0x7f070046;
		public static int rateBtn = 0x7f070047;
		public static int record_tv = 0x7f070048;
		public static int score_value = 0x7f07004b;
		public static int secps_value = 0x7f07004c;
		public static int select_backBtn = 0x7f07004d;
		public static int select_localBtn = 0x7f07004e;
		public static int select_normalBtn = 0x7f07004f;
		public static int select_top = 0x7f070050;
		public static int select_trainingBtn = 0x7f070051;
		public static int settingsBtn = 0x7f070052;
		public static int spsec_value = 0x7f070053;
		public static int startgameBtn = 0x7f070055;
		public static int statsBtn = 0x7f070056;
		public static int textView1 = 0x7f07005a;
		public static int time_value = 0x7f07005c;
		public static int title = 0x7f07005d;
		public static int trainingView = 0x7f07005e;
		public static int tv_col_left = 0x7f07005f;
		public static int tv_col_right = 0x7f070060;
		public static int tv_messages = 0x7f070061;
		public static int tv_notice = 0x7f070062;
		public static int tv_p1_i = 0x7f070063;
		public static int tv_p1_s = 0x7f070064;
		public static int tv_p2_i = 0x7f070065;
		public static int tv_p2_s = 0x7f070066;
		public static int tv_p3_i = 0x7f070067;
		public static int tv_p3_s = 0x7f070068;
		public static int tv_p4_i = 0x7f070069;
		public static int tv_p4_s = 0x7f07006a;
		public static int tv_remaining = 0x7f07006b;
		public static int tv_score = 0x7f07006c;
		public static int tv_score_training = 0x7f07006d;
		public static int tv_stats_main = 0x7f07006e;
		public static int yesBtn = 0x7f070070;

		private id() {
		}
	}

	public static final class layout {
		public static int bottom_buttons = 0x7f090000;
		public static int game = 0x7f090001;
		public static int guide = 0x7f090002;
		public static int main = 0x7f090003;
		public static int postgame = 0x7f090013;
		public static int postgame_assisted = 0x7f090014;
		public static int postgame_localmp = 0x7f090015;
		public static int selector = 0x7f090016;
		public static int settings = 0x7f090017;
		public static int stats = 0x7f090018;
		public static int training = 0x7f090019;

		private layout() {
		}
	}

	public static final class raw {
		public static int triple_pub = 0x7f0a0000;

		private raw() {
		}
	}

	public static final class string {
		public static int app_name = 0x7f0b0000;
		public static int btnNo = 0x7f0b0001;
		public static int btnYes = 0x7f0b0002;
		public static int default_web_client_id = 0x7f0b0015;
		public static int firebase_database_url = 0x7f0b0016;
		public static int gcm_defaultSenderId = 0x7f0b0017;
		public static int google_api_key = 0x7f0b0018;
		public static int google_app_id = 0x7f0b0019;
		public static int google_crash_reporting_api_key = 0x7f0b001a;
		public static int google_storage_bucket = 0x7f0b001b;
		public static int project_id = 0x7f0b001c;
		public static int remaining = 0x7f0b001d;
		public static int triples_found = 0x7f0b001f;
		public static int version_name = 0x7f0b0020;
		public static int welcome = 0x7f0b0021;
		public static int zero = 0x7f0b0022;

		private string() {
		}
	}

	public static final class style {
		public static int evtanoButton = 0x7f0c000c;
		public static int evtanoTheme = 0x7f0c000d;

		private style() {
		}
	}

}
