/*
 * Collects the shared codes and text values the app passes between screens, handlers and
 * broadcasts: keys and flags as strings, and request, message and page codes as ints. As fields of
 * an interface, each is implicitly public static final. Primitive and String constants are inlined
 * into every class that reads them, so changing a value means rebuilding all of its users.
 */
package com.example.kstxservice.constans;

public interface Constants {
// 这个ID是常量
    String CREATE_HISTORY_HUSEUM_STORY_HELP_ID = "8341";
    int WELCOM_DURATION_TIMES = 5000; //欢迎页面的进入时间
    int BANNER_SCROLLTIME = 5000;

    String REDIRECT_URL = "http://www.app-redirect.example";
    /**
     * These action strings are matched as exact text, so a sender and its receivers must read the
     * same constant.
     */
    String EBOOK_BROADCAST_INTENTFILTER = "ebook_broadcast_intentfilter";
    String STORY_BROADCAST_INTENTFILTER = "story_broadcast_intentfilter";
    String VIDEO_BROADCAST_INTENTFILTER = "video_broadcast_intentfilter";
    String PHOTO_BROADCAST_INTENTFILTER = "photo_broadcast_intentfilter";
    String PHOTO_CONTENT_BROADCAST_INTENTFILTER = "photo_content_broadcast_intentfilter";

    /**
     * The string values from here on are compared as text wherever they are used. Renaming a field
     * is harmless, but changing its value breaks any data written or sent under the old text.
     */
    String SEX = "sex";
    String POSITION = "position";
    String USER = "user";
    String TITLE = "title";
    String BROADCASTRECEIVER = "BroadcastReceiver";
    /**
     * CUSTTOM_LABEL_NUM (9) and ADD_LABEL_MAX_NUM (5) are separate limits, and neither is derived
     * from the other.
     */
    int CUSTTOM_LABEL_NUM = 9;

    int ADD_LABEL_MAX_NUM = 5;

    String ADDLABELYBROADCAST = "addLabelyBroadcast";





    String CURRENTCONTENT = "CurrentContent";
    String SHARESELECT = "ShareSELECT";
    String MEMBER_EDIT = "member_edit";
    String IS_PERSONNALDATA_AND_CHECKED = "is_personnaldata_and_checked"; //是否是个人信息页面已经展示了全部的数据
    String IS_FAMILYTREESETDATA_AND_CHECKED = "is_familytreesetdata_and_checked";

    String MESSAGE = "message";
    String CODE = "code";

    /**
     * 阿里云默认上传文件夹的名字
     */
    String PICKPHOTOS = "picjohotos";

    /**
     * 二级页面或者其他页面 删除图片之后  改变界面的数值 跳转到其他fragment
     */
    String OHTHER_POSITION = "ohther_position";

    /*******留言数据相关************/
    int CLOSE_PROGRESS = 0X00004;
    /*拉取列表等过程中显示 "正在加载等"
     */
    int SHOW_PROGRESS = 0X00003;
    /**
     * 更多按钮每次加载数据的条数
     */
    int LOADMORECOUNT = 20;
    /**
     * Evaluated at compile time from the page size: 20 * 7 + 10 = 150, so it follows any change to
     * LOADMORECOUNT.
     */
    int REFRESH_LOADMORECOUNT = LOADMORECOUNT * 7 + 10;
    int GET_RADIOGROUP_HEIGHT_SUCCESS = 5;

    /**
     * 有关系的人
     */
    String PARENTSLIST = "parentsList";
    /**
     * 它的孩子
     */
    String CHILDRENLIST = "childrenList";


    /**
     * These request and result codes run from 6 to 14 but are listed out of order, and ADDMEMBER
     * shares 10 with UP_LOAD_PHOTO_SUCCESS. A code can only be told apart within the handler that
     * reads it.
     */
    int GET_MYCOURSE_PROGRESS_RESULT = 6;
    int GET_MYCOURSE_PROGRESS_SUCCESS = 7;
    int GET_MYCOURSE_PROGRESS_FALSE = 8;
    int GET_MY_MSG_RESULT = 12;
    int GET_MY_MSG_SUCCESS = 13;
    int GET_MY_MSG_FALSE = 14;
    int UP_LOAD_PHOTO_RESULT = 9;
    int UP_LOAD_PHOTO_SUCCESS = 10;
    int UP_LOAD_PHOTO_FALSE = 11;
    int ADDMEMBER = 10;

    //微博的登录信息
    String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 新浪微博 the value cannot be empty.
     */
    String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /*微信的登录信息*/
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /*QQ的登录信息*/
    String QQ_APP_ID = "YOUR_QQ_APP_ID";


    String GALARY_ID = "galary_id";
    String STORY = "story";
    String STORY_ID = "story_id";
    String ALBUMENTITY = "AlbumEntity";
    String IS_NEED_SKIP = "is_need_skip";
    String ISMEMBER = "isMember";
    String FAMILY_LIST = "family_list";
    String FAMILY_MEMBER_LIST = "family_member_list";
    String LIMIT_START = "limit_start";
    String HISTORY_MUSEUM_PANELS_ENTITY = "HistoryMuseumPanelsEntity";
    String IS_HISTORY_MUSEUM_PANELS_ENTITY = "is_history_museum_panels_entity";
    String NEXT_SKIP_ACTIVITY = "next_skip_activity";
    String NEED_TO_CREATEPAGE = "need_to_createpage";
    String NEED_TO_LIST_PAGE = "need_to_list_page";

    String MAIN_NEED_REFRESH = "main_need_refresh";
    String IS_LIST_HISTORY_MUSEUM_PANELS_ENTITY = "is_list_history_museum_panels_entity";
    String IS_NEED_SCROLL = "is_need_scroll";
    String MAIN20190510ACTIVITY = "Main20190510Activity";
    String HISTORIOGRAPHER_SERVICE_AGREEMENT_STORY_HELP_ID = "8885";
    String HISTORIOGRAPHER_RANK_RIGHTS_STORY_HELP_ID = "8881";

    /*是否需要搜索*/
    String IS_NEED_SEARCH = "is_need_search";
    String IS_NEED_COMMIT = "is_need_commit";
    String READ_RECORD = "read_record";
    String IS_NEED_START = "isNeedStart";
    String URL = "url";
    String DATA = "data";
    String FAMILY_TREE_ENTITY = "family_tree_entity";
    String IS_MULTIPLE_CHOICE = "is_multiple_choice";
    String FAMILYCREATERID = "familyCreaterId";//判断是否是创建者
    /*其他页面选择的数据*/
    String SELECT_DATA = "select_data";
    String FAMILY_TREE_ID = "family_tree_id";

    /**
     * 去搜索的Key值
     */

    String SEARCH_TITLE = "search_title";

    String IS_LIST_PAGE_NEED_REFRESH = "is_list_page_need_refresh";

    /*文化圈搜索的id和名字以及值*/
    String SELECT_ID = "select_id";

    /*故事圈创建需要选择系谱*/
    String IS_NEED_SELECT = "isNeedSelect";

    String JUMP_TYPE = "jump_type";
    String IS_NEED_JUMP_PAGE = "is_need_jump_page";

    String FAMILY_TREE_BROADCAST_INTENTFILTER = "family_tree_broadcast_intentfilter";
    String HISTORY_MUSEUM_ENTITY = "history_museum_entity";
    String IS_HISTORY_MUSEUM_ENTITY = "is_history_museum_entity";
    String IS_HISTORY_MUSEUM_SELECT = "is_history_museum_select";

    String ISNEEDFAMILYTREEFRAGMENT = "isNeedFamilyTreeFragment";
    String ISNEEDRIGHTNTITLENVIGATIONBUTTON = "isNeedRightnTitleNvigationButton";

    String MEMBER = "member";
    /**
     * 已经打开创建系谱的权限
     */
    String CANEDIT = "canEdit";
    String ISDELETE = "isDelete";
    String ISADD = "isAdd";
    String ISEDIT = "isEdit";
    String AGO_ID = "ago_id";

    String PAGE = "page";
    String ALIYUNTOKENENTITY = "AliyunTokenEntity";
    String FIRSTUSE = "firstUse";

    String HELP = "help";

    String NEEDFRESH = "need_refresh";

    String ID = "id";

    String IMGURL = "imgUrl";

    String RANK = "rank";

    String STAR = "star";

    /*账号id*/
    String MEMBERID = "memberId";

    String PHOTOSHISTORIESECONTENT = "Photoshistoriesecontent";

    String PHOTOSHISTORIESEENTITY = "PhotosHistorieseEntity";
    /**
     * 故事
     */
    int STORYADDCTIVITY = 26;
    /**
     * 用户独立页面
     */
    int MEMBERSTORYADDCTIVITY = 27;
    /**
     * 成员关系界面
     */
    int MEMBERRELATIONACTIVITY = 28;
    /**
     * 故事列表
     */
    int MEMBERSTORYACTIVITY = 29;
    /**
     * 图片
     */
    int MYPHOTOHISTORYACTIVITY = 30;
    /**
     * 整个图片显示界面
     */
    int ALBUMACTIVITY = 31;
    /**
     * 编辑图片故事
     */
    int MYPHOTOHISTORYACTIVITY_EDIT = 32;
    /**
     * 新增图片故事主界面
     */
    int MYPHOTOHISTORYACTIVITY_ADD = 33;

    /**
     * 登录页面
     */
    int WX_CODE_LOGIN = 34;

    /**
     * 图片回收站页面
     */
    int MYPHOTORECYLISTACTIVITY = 35;

    int MYBOOKCASESACTIVITY = 36;

    /**
     * 竖屏和横屏
     */
    int TOFULLSCREEN = 15;
    /**
     * TOFULLSCREEN is 15 and this is 16, the same values as ADDSOUSEFRAGMENT and ADDCHILDFRAGMENT
     * just below. A check on 15 or 16 matches either meaning unless the context separates them.
     */
    int TOPORTRAISCREEN = 16;

    /**
     * 添加配偶信息
     */
    int ADDSOUSEFRAGMENT = 15;

    /**
     * 添加孩子信息
     */
    int ADDCHILDFRAGMENT = 16;

    /**
     * 跳转首页
     */
    int GO_HOME = 17;


    /**
     * 关闭该页面
     */
    int CLOSEPAGE = 36;


    /**
     * Continues the page codes past 36 with 37 and 38.
     */
    int BookReadActivity = 37;
    int MyVideoActivity = 38;

    /**
     * 我的收藏图书
     */
    String EBOOKCASES = "ebookcases";

    /*文化圈的电子书id*/
    String EBOOK_ID = "ebook_id";

    /*语音还是视频标记*/
    String VIDEO_OR_AUDIO = "video_or_audio";

    String PAGENEEDREFRESH = "pageNeedRefresh";

    /*系谱*/
    String FAMILY_TREE = "family_tree";
    /**
     * The value used under this key is text, not a boolean, which is why the adapter above
     * defaults its isInFamily field to "false".
     */
    String ISINFAMILY = "isinfamily";//在这个系谱里面
    String ISPUBLIC = "ispublic";//是否是公有

    String HISTORY_HUSEUM_TYPE_SELECT = "history_huseum_type_select";

    /**
     * activity跳转编号
     */

    int MAINACTIVITY = 22;
    /**
     * 图片和文字编辑
     */
    int TAKEPHOTOANDUPLOADING = 18;
    /**
     * The page codes in this group (17 to 25) overlap other groups. MEMBERINFOFRAGMENTACTIVITY
     * equals GO_HOME (17), and MYFAMILYLISTACTIVITY equals TAKEPHOTOANDUPLOADING (18).
     */
    int USERSTORYACTIVITY = 25;	//用户主界面
    /**
     * 设置
     */
    int SETACTIVITY = 20;
    /**
     * 编辑系谱
     */
    int EDITFAMILYTREEACTIVITY = 19;

    int MYFAMILYMEMBERLISTACTIVITY = 24;

    /*展示故事圈相关页面标记*/
    int FAMILYTREEFRAGMENT = 23;

    /**
     * 个人中心
     */
    int PERSONALCENTERFRAGMENT = 21;
    int MEMBERINFOFRAGMENTACTIVITY = 17;
    /**
     * 系谱列表
     */
    int MYFAMILYLISTACTIVITY = 18;


    /**
     * 类型
     */
    String TYPE = "type";
    /*返回key*/
    String RESULT = "result";
    /**
     * The hex literals here are just small decimals: 0, 1 and 2, matching the SHOW_PROGRESS and
     * CLOSE_PROGRESS style of 3 and 4.
     */
    int LOGIN_RESULT = 0X00000;
    int LOGIN_SUCCESS = 0X00001;
    int LOGIN_FALSE = 0X00002;

    /**
     * A plain int of 15000 with no unit attached; whoever reads it decides how it is applied.
     */
    int INTERNET_CONNECTTIMEOUT = 15000;

    /**
     * The ranks are 1, 2 and 3, the same numbers as LOGIN_SUCCESS, LOGIN_FALSE and SHOW_PROGRESS,
     * so they only have meaning inside the code that compares against them.
     */
    int PERSONAL_PAGE_RANK_ONE = 0X00001;
    int PERSONAL_PAGE_RANK_TWO = 0X00002;
    int PERSONAL_PAGE_RANK_THREE = 0X00003;

    /**
     * 0x00005 is 5.
     */
    int ALL_EVALUATE_STAR = 0x00005;
}
