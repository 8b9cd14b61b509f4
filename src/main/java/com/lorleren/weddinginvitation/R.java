package com.lorleren.weddinginvitation;

public final class R {
    private R() {
    }

    public static final class array {
        public static int preloaded_fonts = 2130903042;
        public static int weddinganniversary_templates = 2130903043;
        public static int weddinginvitation_templates = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static int black = 2131099711;
        public static int colorAccent = 2131099730;
        public static int colorBlack = 2131099731;
        public static int colorOnSurface = 2131099732;
        public static int colorPrimary = 2131099733;
        public static int colorPrimaryDark = 2131099734;
        public static int colorTransparent = 2131099735;
        public static int colorWhite = 2131099736;
        public static int dark_pink = 2131099748;
        public static int dark_red = 2131099749;
        public static int green = 2131099796;
        public static int purple_200 = 2131100463;
        public static int purple_500 = 2131100464;
        public static int purple_700 = 2131100465;
        public static int teal_200 = 2131100478;
        public static int teal_700 = 2131100479;
        public static int themecolor = 2131100480;
        public static int white = 2131100483;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int app_bar_height = 2131165302;
        public static int fab_margin = 2131165377;
        public static int gnt_ad_indicator_bar_height = 2131165381;
        public static int gnt_ad_indicator_bottom_margin = 2131165382;
        public static int gnt_ad_indicator_height = 2131165383;
        public static int gnt_ad_indicator_text_size = 2131165384;
        public static int gnt_ad_indicator_top_margin = 2131165385;
        public static int gnt_ad_indicator_width = 2131165386;
        public static int gnt_default_margin = 2131165387;
        public static int gnt_media_view_weight = 2131165388;
        public static int gnt_medium_cta_button_height = 2131165389;
        public static int gnt_medium_template_bottom_weight = 2131165390;
        public static int gnt_medium_template_top_weight = 2131165391;
        public static int gnt_no_margin = 2131165392;
        public static int gnt_no_size = 2131165393;
        public static int gnt_small_cta_button_height = 2131165394;
        public static int gnt_text_row_weight = 2131165395;
        public static int gnt_text_size_large = 2131165396;
        public static int gnt_text_size_small = 2131165397;
        public static int nav_header_height = 2131166031;
        public static int nav_header_vertical_spacing = 2131166032;
        public static int text_margin = 2131166048;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_image = 2131230979;
        public static int birthdaycakeicon = 2131230980;
        public static int blackbutton = 2131230981;
        public static int buttonfoldergreen = 2131230990;
        public static int buttonfolderorange = 2131230991;
        public static int circle = 2131230992;
        public static int closebutton = 2131230993;
        public static int creater = 2131231013;
        public static int crowngradient = 2131231017;
        public static int deleteicongradient = 2131231018;
        public static int downloadicon = 2131231024;
        public static int emailicongradient = 2131231025;
        public static int feedbacksidebaricon = 2131231026;
        public static int gradienttoolbar = 2131231029;
        public static int greenbutton = 2131231030;
        public static int ic_add = 2131231031;
        public static int ic_launcher_background = 2131231042;
        public static int ic_launcher_foreground = 2131231043;
        public static int pdf = 2131231125;
        public static int pinkgradientbutton = 2131231126;
        public static int pinktick = 2131231127;
        public static int plus = 2131231128;
        public static int premiumbg = 2131231129;
        public static int premiumcrownicon = 2131231130;
        public static int privacyicon = 2131231131;
        public static int rateus = 2131231132;
        public static int ratingsmiley = 2131231133;
        public static int redclose = 2131231134;
        public static int restorepurchase = 2131231135;
        public static int savedicon = 2131231136;
        public static int sharehomeicon = 2131231137;
        public static int shareicongradient = 2131231138;
        public static int sharesidebar = 2131231139;
        public static int sidebarwedding = 2131231140;
        public static int viewicongradient = 2131231144;

        private drawable() {
        }
    }

    public static final class font {
        public static int acme = 2131296256;
        public static int amethysta = 2131296257;
        public static int galada = 2131296258;
        public static int open_sans = 2131296259;

        private font() {
        }
    }

    public static final class id {
        public static int ad_options_view = 2131361868;
        public static int add = 2131361871;
        public static int addlayout = 2131361872;
        public static int addphototext = 2131361873;
        public static int advertiser_textView = 2131361876;
        public static int bannerAdView = 2131361955;
        public static int body_text_view = 2131361966;
        public static int bridename = 2131361972;
        public static int bridenamelayout = 2131361973;
        public static int bridenametext = 2131361974;
        public static int buttonlayout = 2131361981;
        public static int buttonno = 2131361982;
        public static int buttonyes = 2131361983;
        public static int card_view = 2131361987;
        public static int closebutton = 2131362005;
        public static int createbutton = 2131362020;
        public static int createcard = 2131362021;
        public static int cta_button = 2131362029;
        public static int delete = 2131362040;
        public static int deletecard = 2131362041;
        public static int displaycardview = 2131362058;
        public static int downloadbutton = 2131362060;
        public static int downloadscard = 2131362059;
        public static int drawer_layout = 2131362068;
        public static int emailcard = 2131362079;
        public static int empty = 2131362081;
        public static int fabadd = 2131362097;
        public static int feedback = 2131362099;
        public static int filedate = 2131362100;
        public static int filedimensions = 2131362101;
        public static int filesize = 2131362102;
        public static int groomname = 2131362127;
        public static int groomnamelayout = 2131362128;
        public static int groomnametext = 2131362129;
        public static int icon_image_view = 2131362142;
        public static int image = 2131362147;
        public static int imageView = 2131362148;
        public static int image_name = 2131362149;
        public static int laterbutton = 2131362165;
        public static int lifetimedisplaytext = 2131362170;
        public static int logolayout = 2131362178;
        public static int media_view_container = 2131362205;
        public static int native_ad_layout = 2131362243;
        public static int nav_view = 2131362249;
        public static int noadstextview = 2131362262;
        public static int okaybutton = 2131362270;
        public static int parent_layout = 2131362298;
        public static int photo = 2131362305;
        public static int premiumicon = 2131362310;
        public static int previewimage = 2131362312;
        public static int pricedisplaytext = 2131362313;
        public static int privacypolicy = 2131362314;
        public static int promocard = 2131362317;
        public static int promoimage = 2131362318;
        public static int promotext = 2131362319;
        public static int purchasebutton = 2131362320;
        public static int purchasedisplay = 2131362321;
        public static int ratebutton = 2131362323;
        public static int rateus = 2131362324;
        public static int recycler_view = 2131362328;
        public static int recyclerview = 2131362329;
        public static int rel_main = 2131362330;
        public static int restorepurchase = 2131362333;
        public static int restorepurchaselink = 2131362334;
        public static int savebutton = 2131362348;
        public static int savedcard = 2131362349;
        public static int scrollcategoryimage = 2131362358;
        public static int share = 2131362372;
        public static int sharecard = 2131362373;
        public static int statustv = 2131362411;
        public static int template = 2131362432;
        public static int templatepreview = 2131362433;
        public static int textView = 2131362441;
        public static int tickiconone = 2131362452;
        public static int tickicontwo = 2131362453;
        public static int title_text_view = 2131362458;
        public static int toolbar = 2131362460;
        public static int unlocktemplatestextview = 2131362478;
        public static int viewcard = 2131362489;
        public static int webview = 2131362492;
        public static int weddinganniversarybutton = 2131362493;
        public static int weddinganniversaryrecyclerview = 2131362494;
        public static int weddinganniversarytextview = 2131362495;
        public static int weddinginvitationbutton = 2131362496;
        public static int weddinginvitationrecyclerview = 2131362497;
        public static int weddinginvitationtextview = 2131362498;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_downloads = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_premium = 2131558430;
        public static int activity_savedcards = 2131558431;
        public static int activity_template = 2131558432;
        public static int app_bar_main = 2131558433;
        public static int category_item = 2131558449;
        public static int content = 2131558450;
        public static int content_main = 2131558451;
        public static int contentlandscape = 2131558452;
        public static int decideractivity = 2131558457;
        public static int deletenotification = 2131558458;
        public static int downloads_list_item = 2131558474;
        public static int exitdialog = 2131558475;
        public static int imageviewer = 2131558476;
        public static int maincategories = 2131558484;
        public static int native_custom_ad_view = 2131558550;
        public static int nav_header_main = 2131558551;
        public static int portrait_template_item = 2131558558;
        public static int profile = 2131558559;
        public static int rate = 2131558560;
        public static int savedcards_list_item = 2131558561;
        public static int savedprofile = 2131558562;
        public static int showactivity = 2131558566;
        public static int template_item = 2131558568;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static int addphoto = 2131951643;
        public static int alreadyboughtpremium = 2131951698;
        public static int app_name = 2131951700;
        public static int billingunavailable = 2131951713;
        public static int birthdayinvitation = 2131951714;
        public static int bridename = 2131951721;
        public static int cancel = 2131951729;
        public static int card_delete_success = 2131951730;
        public static int card_save_success = 2131951731;
        public static int cardnamedefault = 2131951732;
        public static int catweddinganniversary = 2131951733;
        public static int catweddinginvitation = 2131951734;
        public static int chooseimage = 2131951738;
        public static int contentalertmessage = 2131951758;
        public static int contentalerttitle = 2131951759;
        public static int create = 2131951761;
        public static int delete_longpress = 2131951770;
        public static int deletecard = 2131951771;
        public static int developererror = 2131951772;
        public static int downloaddelete = 2131951773;
        public static int downloademail = 2131951774;
        public static int downloads = 2131951775;
        public static int downloadshare = 2131951776;
        public static int downloadview = 2131951777;
        public static int doyouwanttoexit = 2131951778;
        public static int edit = 2131951779;
        public static int entercardname = 2131951780;
        public static int featurenotsupported = 2131951789;
        public static int filedelete = 2131951790;
        public static int filedeleteconfirmation = 2131951791;
        public static int filedeletesuccess = 2131951792;
        public static int filenameprefix = 2131951793;
        public static int fileopenerror = 2131951794;
        public static int filetype = 2131951795;
        public static int getpremiumtoday = 2131951796;
        public static int groomname = 2131951797;
        public static int imagedescription = 2131951800;
        public static int imagedownloaded = 2131951801;
        public static int imagetype = 2131951802;
        public static int invalidpurchase = 2131951803;
        public static int invitation = 2131951804;
        public static int itemunavailable = 2131951806;
        public static int laterbutton = 2131951807;
        public static int lifetimeaccess = 2131951808;
        public static int loadingfiles = 2131951809;
        public static int more = 2131951848;
        public static int name = 2131951911;
        public static int navigation_drawer_close = 2131951912;
        public static int navigation_drawer_open = 2131951913;
        public static int networkerror = 2131951914;
        public static int no = 2131951915;
        public static int noadsenjoy = 2131951916;
        public static int nocardsdownloaded = 2131951917;
        public static int noconnectivity = 2131951918;
        public static int nopurchasefound = 2131951919;
        public static int okay = 2131951920;
        public static int only = 2131951921;
        public static int pdf_install = 2131951927;
        public static int pendingpurchase = 2131951928;
        public static int premium = 2131951930;
        public static int premiumactivated = 2131951931;
        public static int premiumweddinginvitations = 2131951932;
        public static int purchase = 2131951933;
        public static int ratingbutton = 2131951934;
        public static int ratingheader = 2131951935;
        public static int ratingtext = 2131951936;
        public static int restorepurchase = 2131951937;
        public static int restorepurchaseprocesstarted = 2131951938;
        public static int save = 2131951939;
        public static int saved = 2131951940;
        public static int savedcard_info = 2131951941;
        public static int screen = 2131951942;
        public static int screenfile = 2131951943;
        public static int selectimage = 2131951948;
        public static int servicedisconnected = 2131951949;
        public static int sharecardmaker = 2131951950;
        public static int sidebar_feedback = 2131951953;
        public static int sidebar_ourapps = 2131951954;
        public static int sidebar_privacypolicy = 2131951955;
        public static int sidebar_rateus = 2131951956;
        public static int sidebar_shareourapp = 2131951957;
        public static int sponsored = 2131951958;
        public static int successfullyrestored = 2131951960;
        public static int templateaddresslineone = 2131951961;
        public static int templateaddresslinetwo = 2131951962;
        public static int templatedateandtime = 2131951963;
        public static int templatedateandtimetwo = 2131951964;
        public static int templatedownloaderror = 2131951965;
        public static int templatehappy = 2131951966;
        public static int templatehappyweddinganniversary = 2131951967;
        public static int templatejoinus = 2131951968;
        public static int templateplaceandtime = 2131951969;
        public static int templateyouareinvited = 2131951970;
        public static int templateyouareinvitedthree = 2131951971;
        public static int templateyouareinvitedtwo = 2131951972;
        public static int unlockallwedding = 2131951973;
        public static int unspecifiedpurchase = 2131951974;
        public static int update = 2131951975;
        public static int usercancelled = 2131951976;
        public static int weddinganniversary = 2131951977;
        public static int weddinginvitation = 2131951978;
        public static int yes = 2131951979;
        public static int youarepremiumuser = 2131951980;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017196;
        public static int AppTheme_ActionBar = 2132017197;
        public static int AppTheme_AdAttribution = 2132017198;
        public static int AppTheme_AppBarOverlay = 2132017199;
        public static int AppTheme_NoActionBar = 2132017200;
        public static int AppTheme_PopupOverlay = 2132017201;
        public static int AppTheme_Transparent = 2132017202;
        public static int ButtonStyleTextColor = 2132017479;
        public static int DialogTheme = 2132017483;
        public static int MyAlertDialogStyle = 2132017505;
        public static int MyButtonTheme = 2132017506;
        public static int MyProgressDialog = 2132017507;
        public static int NavigationDrawerStyle = 2132017508;
        public static int RatingBar = 2132017523;
        public static int Theme_WeddingInvitation = 2132017829;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148226;
        public static int network_security_config = 2132148228;
        public static int provider_paths = 2132148229;

        private xml() {
        }
    }
}
