/*
 * Holds the app's server endpoint table as constants. Full request addresses end in _URL, and
 * short path pieces end in _SPACE or _NAME. Most _URL values are the concatenation HTTP_HEAD + IP
 * + HTTP_PATH + a controller segment + a route, so the scheme, host and prefix are set in one
 * place near the top. A controller piece (usually _NAME, such as APPLOGIN_NAME) followed by a
 * route piece (usually _SPACE, such as LOGIN_SPACE) spells the same path that the matching _URL
 * ends with. A few plain words without slashes, and two flags, sit beside the table, and no URL
 * here is built from them.
 */
package com.example.kstxservice.constans;

/**
 * Interface fields are implicitly public, static and final, so any class reads them without an
 * instance. Each String built only from literals and other constants here is a constant
 * expression, which Java copies into the classes that use it, so classes that read a changed value
 * need rebuilding too, such as after editing IP or HTTP_HEAD.
 */
public interface ServerInterface {

    /**
     * Nothing in this interface reads ISNEEDTEST or IS_TEST, and every URL below is built the same
     * way whichever value these flags hold.
     */
    boolean ISNEEDTEST=true;

    /**
     * BASE_URL is a literal, not built from HTTP_HEAD or IP, so editing those two leaves it
     * unchanged; the same holds for QINIU_URL further down.
     */
    String BASE_URL="http://www.storyhub.example";

    /**
     * These three paths carry their own /front segment and no host, and none of the _URL constants
     * here is built from them, so joining them onto a host is left to whoever reads them.
     */
    String FRONT_MYCOURSE = "/front/myCourse";
    String GET_MYMSG = "/front/getMyMsg";
    String UP_LOAD_PHOTO = "/front/addUserPhoto";

    /**
     * HTTP_HEAD holds the scheme together with its separator, so IP follows it directly; a host
     * that also carried a scheme would make the scheme appear twice in every built URL.
     */
    String HTTP_HEAD="https://";
    /**
     * HTTP_PATH sits between the host and the controller segment in every URL built as HTTP_HEAD +
     * IP + HTTP_PATH + route. Each route already opens with a slash, so a prefix here needs a
     * leading slash and no trailing one, or host and prefix run together or a double slash
     * appears.
     */
    String HTTP_PATH="";

    //---------------测试------

    boolean IS_TEST=true;								// 是否是测试

    // test
    String IP="www.storyhub.example";
    /**
     * PORT appears in no URL here; the host part of each built URL comes from IP alone, the
     * constant declared just above.
     */
    String PORT="";
    /**
     * These words, together with USER_ACCOUNT, LOGIN_SAVE and STUDY_PHOTO below, carry no leading
     * slash, and no URL in this interface is built from any of them.
     */
    String IS_AVALIBLE="is_avalible";
    String LOGIN_SUCCESS="login_success";
    String USER_ID="USER_ID";

    // ------------------------------------------------------------- //

    //登录token
    String USER_ACCOUNT="user_account";
    String LOGIN_SAVE="login_save";

    // 保存课程学习照片
    String STUDY_PHOTO="study_photo";

    /**
     * WEBAPP, like UC further down, appears in no URL built in this interface.
     */
    String WEBAPP="/webapp";

    // qiniu云地址
    String QINIU_URL="http://image.storyhub.example/";

    //进入个人中心获取邀请链接
    String INVITE_LINK=HTTP_HEAD+IP+"/appInvite/InviteMemberRegister";

    //积分规则链接
    String INVITESCORERULE_LINK=HTTP_HEAD+IP+"/appInvite/inviteScoreRule";

    //公众号开通链接
    String SPACE_ORDER_URL=HTTP_HEAD+IP+"/appWeiXin/number";
    /**
     * SPACE_ORDER_URL, like the invite and score-rule links above it, joins HTTP_HEAD and IP
     * straight to its path and leaves out HTTP_PATH, so a prefix set in HTTP_PATH would not reach
     * these links. APPWEIXIN_NAME + NUMBER_SPACE spells the same /appWeiXin/number path.
     */
    String NUMBER_SPACE="/number";

    //获取分享相册的链接
    String GALARY_SHARE_URL=HTTP_HEAD+IP+"/appgalary/selectMemberGalary/";
    /**
     * The share links also skip HTTP_PATH. GALARY_SHARE_URL and the story, book and video share
     * links end in a slash, so text appended to one of them becomes a new final path segment, for
     * example an id after /selectMemberGalary/.
     */
    String STORY_SHARE_URL=HTTP_HEAD+IP+"/appStory/selectMemberStory/";
    String BOOK_SHARE_URL=HTTP_HEAD+IP+"/appuserbook/shareBook/";
    /**
     * SHAREHISTORYMUSEUM_URL, unlike its neighbours, ends without a slash, so text appended
     * directly to it joins onto the last word of its path.
     */
    String SHAREHISTORYMUSEUM_URL=HTTP_HEAD+IP+"/appUserOfficialHistory/shareOfficialHistory";
    String SHAREVIDEO_URL=HTTP_HEAD+IP+"/appuservideo/shareVideo/";
    //第一请求：登录
    String LOGIN_URL=HTTP_HEAD+IP+HTTP_PATH+"/applogin/login";
    /**
     * Worked example: LOGIN_URL is HTTP_HEAD, then IP, then HTTP_PATH, then /applogin/login. The
     * same route rebuilt from pieces is APPLOGIN_NAME + LOGIN_SPACE, where APPLOGIN_NAME is
     * declared much further down beside MODIFYPWD_URL.
     */
    String LOGIN_SPACE="/login";
    String BANNER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appbannerphoto/banner";
    /**
     * BANNER_NAME + BANNER_SPACE gives /appbannerphoto/banner, the path that BANNER_URL ends with,
     * so renaming the route means changing both the pieces and the full URL.
     */
    String BANNER_NAME="/appbannerphoto";
    String BANNER_SPACE="/banner";

    //第一请求：注册
    String APPREGISTER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appregister/register";
    String APPREGISTER_NAME="/appregister";
    /**
     * APPREGISTER_NAME + REGISTER_SPACE repeats the route in APPREGISTER_URL. The same controller
     * piece also pairs with GETVERIFICATION_SPACE and ACTIVITYREGISTER_SPACE further down.
     */
    String REGISTER_SPACE="/register";

    String UC="/uc";
    String USEREDIT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuseredit/useredit";
    String USEREDIT_SPACE="/useredit";
    /**
     * APPUSEREDIT_NAME is shared by USEREDIT_SPACE, MEMBEREDIT_SPACE, WXBOUNDPHONE_SPACE and
     * EDITWX_SPACE, whose URLs all sit under /appuseredit.
     */
    String APPUSEREDIT_NAME="/appuseredit";

    //编辑成员信息
    String MEMBEREDIT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuseredit/memberedit";
    String MEMBEREDIT_SPACE="/memberedit";

    // 编辑我的相册首页
    String APPUSERGALARY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/usergalary";
    String APPUSERGALARY_NAME="/appusergalary";
    String APPUSERGALARY_SPACE="/usergalary";



    // 编辑我的数字环游首页（我的视频）
    String APPMYVIDEO_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuservideo/uservideo";
    String APPMYVIDEO_NAME="/appuservideo";
    String APPMYVIDEO_SPACE="/uservideo";

    //获取STS凭证
    String STSTOKEN_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuservideo/STSToken";
    /**
     * STSTOKEN_URL reuses the /appuservideo controller, so its piece form is APPMYVIDEO_NAME +
     * STSTOKEN_SPACE rather than a controller of its own.
     */
    String STSTOKEN_SPACE="/STSToken";

    // 编辑我的电子书首页
    String APPMYUSERBOOK_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuserbook/userbook";
    String APPMYUSERBOOK_NAME="/appuserbook";
    String APPMYUSERBOOK_SPACE="/userbook";

    //更新电子书
    String UPDATEUSERBOOK__URL=HTTP_HEAD+IP+HTTP_PATH+"/appuserbook/updateUserBook";
    /**
     * UPDATEUSERBOOK__URL and DELETEUSERBOOK__URL sit under the same /appuserbook controller as
     * APPMYUSERBOOK_URL, as does SELECTBOOKCATALOGUE__URL later. So APPMYUSERBOOK_NAME +
     * UPDATEUSERBOOK_SPACE spells the update path.
     */
    String UPDATEUSERBOOK_SPACE="/updateUserBook";

    //删除电子书
    String DELETEUSERBOOK__URL=HTTP_HEAD+IP+HTTP_PATH+"/appuserbook/deleteUserBook";
    String DELETEUSERBOOK_SPACE="/deleteUserBook";

    //用户查询家谱信息
    String APPFAMILYTREE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTree/getFamilyTree";
    String APPFAMILYTREE_NAME="/appFamilyTree";
    String GETFAMILYTREE_SPACE="/getFamilyTree";

    //根据家谱ID查询家谱成员
    String APPFAMILYMEMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyMember/getFamilyMember";
    /**
     * Here the roles of the suffixes swap: APPFAMILYMEMBER_SPACE holds the controller segment and
     * GETFAMILYMEMBER_NAME holds the route, so APPFAMILYMEMBER_SPACE + GETFAMILYMEMBER_NAME gives
     * /appFamilyMember/getFamilyMember.
     */
    String APPFAMILYMEMBER_SPACE="/appFamilyMember";
    String GETFAMILYMEMBER_NAME="/getFamilyMember";

    //根据成员ID查询父母
    String GETPARENTS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyMember/getParents";
    /**
     * GETPARENTS_NAME, GETCHILDREN_NAME and GETSPOUSE_NAME are routes under the same
     * /appFamilyMember controller, held in APPFAMILYMEMBER_SPACE.
     */
    String GETPARENTS_NAME="/getParents";

    //根据成员ID查询子女
    String GETCHILDREN_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyMember/getChildren";
    String GETCHILDREN_NAME="/getChildren";

    //根据成员ID查询配偶
    String GETSPOUSE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyMember/getSpouse";
    String GETSPOUSE_NAME="/getSpouse";

    //更新家谱信息返回家谱的成员
    String UPDATETEMPLE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTemple/updateTemple";
    /**
     * This route and the temple-member routes down to GETDIEMEMBER_SPACE live under
     * /appFamilyTemple. Their piece is APPFAMILYTEMPLE_NAME, declared further down, and
     * GETTEMPLEMEMBER_SPACE pairs with it to give the path of APPFAMILYTEMPLE_URL.
     */
    String UPDATETEMPLE_SPACE="/updateTemple";

    //查询成员的宗祠信息
    String GETTEMPLEMEMBER_SPACE="/getTempleMember";

    //查询候选祭祀成员信息
    String SELECTTEMPLEMEMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTemple/selectTempleMember";
    String SELECTTEMPLEMEMBER_SPACE="/selectTempleMember";

    //查询宗祠成员提示信息
    String SELECTTEMPLEMEMBERPROMPT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTemple/selectTempleMemberPrompt";
    String SELECTTEMPLEMEMBERPROMPT_SPACE="/selectTempleMemberPrompt";

    //新增宗祠成员信息
    String INSERTTEMPLEMEMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTemple/insertTempleMember";
    String INSERTTEMPLEMEMBER_SPACE="/insertTempleMember";

    //删除宗祠成员
    String DELETETEMPLEMEMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTemple/deleteTempleMember";
    String DELETETEMPLEMEMBER_SPACE="/deleteTempleMember";

    //查询已逝成员分页信息
    String GETDIEMEMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTemple/getDieMember";
    String GETDIEMEMBER_SPACE="/getDieMember";

    //查询上供道具
    String GETTEMPLEPROP_URL=HTTP_HEAD+IP+HTTP_PATH+"/appTempleTribute/getTempleProp";
    /**
     * GETTEMPLEPROP_SPACE and the two tribute routes after it belong to /appTempleTribute, whose
     * piece APPTEMPLETRIBUTE_NAME is declared near the theme-music constants.
     */
    String GETTEMPLEPROP_SPACE="/getTempleProp";

    /**
     * SGIN_URL exists only as a full address; no piece constant here spells its /appfile
     * controller or its route.
     */
    String SGIN_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfile/sgin";
    //根据祭祀ID选祭祀表
    String GETTEMPLETRIBUTE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appTempleTribute/getTempleTribute";
    String GETTEMPLETRIBUTE_SPACE="/getTempleTribute";

    //大屏祭祀表查询
    String SELECTTEMPLETRIBUTE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appTempleTribute/selectTempleTribute";
    String SELECTTEMPLETRIBUTE_SPACE="/selectTempleTribute";


    //绑定微信公众号返回子女集
    String SELECTLINKMAN_URL=HTTP_HEAD+IP+HTTP_PATH+"/appSubscriber/selectLinkMan";
    String SELECTLINKMAN_SPACE="/selectLinkMan";

    //根据微信ID查询绑定者信息
    String SELECTAUTHMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appSubscriber/selectAuthMessage";
    String SELECTAUTHMESSAGE_SPACE="/selectAuthMessage";

    //绑定微信公众号编号的请求
    String INSERTSUBSCRIBERMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appSubscriber/insertSubscriberMessage";
    String INSERTSUBSCRIBERMESSAGE_SPACE="/insertSubscriberMessage";

    /**
     * APPSUBSCRIBER_NAME is the controller piece for the three subscriber routes declared above
     * it, for SELECTNUMBERMESSAGE_SPACE, and for SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_SPACE,
     * all of whose URLs sit under /appSubscriber.
     */
    String APPSUBSCRIBER_NAME="/appSubscriber";
    String SELECTNUMBERMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appSubscriber/selectNumberMessage";
    String SELECTNUMBERMESSAGE_SPACE="/selectNumberMessage";

    /**
     * 获取验证码
     */

    String GETVERIFICATION_URL=HTTP_HEAD+IP+HTTP_PATH+"/appregister/getVerification";
    String GETVERIFICATION_SPACE="/getVerification";


    //根据用户的手机号获取所在的省份信息
    String SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appSubscriber/selectProvinceOrCityDistrictOrCountyCode";
    String SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_SPACE="/selectProvinceOrCityDistrictOrCountyCode";


    //查询宗祠成员
    String APPFAMILYTEMPLE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTemple/getTempleMember";
    String APPFAMILYTEMPLE_NAME="/appFamilyTemple";

    //获取七牛云域名
    String QINIUYUNDOMAIN_URL=HTTP_HEAD+IP+HTTP_PATH+"/appnotice/qiNiuYunDomain";
    /**
     * QINIUYUNDOMAIN_URL is a server route under /appnotice and is built from IP like the rest.
     * QINIU_URL near the top is a fixed literal that editing IP leaves untouched.
     */
    String QINIUYUNDOMAIN_SPACE="/qiNiuYunDomain";
    String REGISTERNUM_URL=HTTP_HEAD+IP+HTTP_PATH+"/appother/registerNum";
    /**
     * REGISTERNUM_URL lives under /appother, not /appnotice like its neighbours. Its piece form is
     * APPOTHER_NAME + REGISTERNUM_NAME, with APPOTHER_NAME declared much later.
     */
    String REGISTERNUM_NAME="/registerNum";


    //用户查看通知书的详情(系统消息-更多)
    String NOTICE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appnotice/notice";
    /**
     * APPNOTICE_NAME also serves ABOUT_NAME, VERSION_NAME, HELPCENTER_NAME, USEROPINION_NAME and
     * QINIUYUNDOMAIN_SPACE.
     */
    String APPNOTICE_NAME="/appnotice";
    String NOTICE_NAME="/notice";

    //用户查看通知书的详情(积分充值)
    String USERINTEGRAL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarlSize/userIntegral";
    /**
     * Most integral routes sit under /appIntegarlSize, held here. SHAREINSERTINTEGARL and
     * SELECTRANKINVITEMESSAGE use /appIntegarl instead, with the piece APPINTEGARL_NAME.
     */
    String APPINTEGARLSIZE_NAME="/appIntegarlSize";
    String USERINTEGRAL_SPACE="/userIntegral";

    //用户购买积分
    String INTEGARLEXCHANGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarlSize/integarlExchange";
    String INTEGARLEXCHANGE_SPACE="/integarlExchange";

    //用户购买道具
    String INTEGRALEXCHANGEPROP_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarlSize/integralExchangeProp";
    String INTEGRALEXCHANGEPROP_SPACE="/integralExchangeProp";

    //查询用解锁所有的相册和视频
    String SELECTNUMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appWeiXin/selectNumber";
    /**
     * APPWEIXIN_NAME serves the routes whose URLs sit under /appWeiXin: the number, history,
     * tribute, order and activity-number routes, plus NUMBER_SPACE above.
     */
    String APPWEIXIN_NAME="/appWeiXin";
    String SELECTNUMBER_SPACE="/selectNumber";

    //根据空间Id查询购买空间数量预定信息
    String SELECTBUYSPACE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appSpaceSize/selectBuySpace";
    /**
     * APPSPACESIZE_NAME also serves SPACEUSERDETAILS_SPACE near the end of the table.
     */
    String APPSPACESIZE_NAME="/appSpaceSize";
    String SELECTBUYSPACE_SPACE="/selectBuySpace";

    //活动注册
    String ACTIVITYREGISTER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appregister/activityRegister";
    String ACTIVITYREGISTER_SPACE="/activityRegister";

    //用户修改密码
    String MODIFYPWD_URL=HTTP_HEAD+IP+HTTP_PATH+"/applogin/update";
    String APPLOGIN_NAME="/applogin";
    /**
     * UPDATESPACE holds only /update. With APPLOGIN_NAME in front it gives the path that
     * MODIFYPWD_URL ends with.
     */
    String UPDATESPACE="/update";

    //查询绑定用户的微信ID
    String WXBOUNDPHONE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuseredit/WXBoundPhone";
    String WXBOUNDPHONE_SPACE="/WXBoundPhone";

    //查询历史技术编号
    String HISTORYNUMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appWeiXin/historyNumber";
    String HISTORYNUMBER_SPACE="/historyNumber";

    //根据用户ID查询预定轮播的编号
    String TRIBUTENUMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appWeiXin/tributeNumber";
    String TRIBUTENUMBER_SPACE="/tributeNumber";

    //查询用户的订单
    String SELECTORDER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appWeiXin/selectOrder";
    String SELECTORDER_SPACE="/selectOrder";

    //删除订单
    String DELETEORDER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appWeiXin/deleteOrder";
    String DELETEORDER_SPACE="/deleteOrder";


    //用户修改自己的绑定手机
    String EDITWX_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuseredit/editWX";
    String EDITWX_SPACE="/editWX";


    //查询历史技术编号
    String HISTORYTICKETSNUMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appWeiXin/historyTicketsNumber";
    String HISTORYTICKETSNUMBER_SPACE="/historyTicketsNumber";

    //用户插入文字评论
    String INSERTBOOKCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/insertBookComment";
    /**
     * APPCOMMENT_NAME is the controller piece for each route whose URL is under /appComment, from
     * INSERTBOOKCOMMENT_SPACE through INSERTSTORYCOMMENT_SPACE, including
     * INSERTOFFICIALHISTORYCOMMENT_SPACE.
     */
    String APPCOMMENT_NAME="/appComment";
    String INSERTBOOKCOMMENT_SPACE="/insertBookComment";

    //查询相册的所有评论(标题，相册ID，相册的时间，头像，相册评论数量，评论)
    String SELECTGALARYCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/selectGalaryComment";
    String SELECTGALARYCOMMENT_SPACE="/selectGalaryComment";

    //查询电子书的评论
    String SELECTBOOKCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/selectBookComment";
    String SELECTBOOKCOMMENT_SPACE="/selectBookComment";

    //查询故事的评论 （id，故事Id，故事的时间，头像，相册评论数量，评论)
    String SELECTSTORYCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/selectStoryComment";
    String SELECTSTORYCOMMENT_SPACE="/selectStoryComment";

    //插入回复评论的数据
    String INSERTREPLY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/insertReply";
    String INSERTREPLY_SPACE="/insertReply";

    //插入评论的数据
    String INSERTCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/insertComment";



    String INSERTCOMMENT_SPACE="/insertComment";

    //插入视频评论
    String INSERTVIDEOCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/insertVideoComment";
    String INSERTVIDEOCOMMENT_SPACE="/insertVideoComment";

    //编辑视频类别的接口
    String EDITVIDEO_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuservideo/editVideo";
    /**
     * EDITVIDEO_URL and the later delete and rename video URLs sit under /appuservideo, so their
     * controller piece is APPMYVIDEO_NAME, not PUBLIC_VIDEO_NAME.
     */
    String EDITVIDEO_SPACE="/editVideo";

    //查询一级评论的数据(回想故事)
    String SELECTSTORYCONTENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/selectStoryContent";

    /**
     * APPSTORY_NAME is the controller piece for SELECTSTORYCONTENT_NAME and for the later story
     * routes: time events, insert, update, delete, find, account story and SELECTPUBLICSTORY_NAME.
     * The story share link also uses /appStory, but without HTTP_PATH.
     */
    String APPSTORY_NAME="/appStory";
    String SELECTSTORYCONTENT_NAME="/selectStoryContent";

    //添加新家谱的接口
    String CREATEFAMILYTREE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appCreateFamilyTree/createFamilyTree";
    String APPCREATEFAMILYTREE_NAME="/appCreateFamilyTree";
    /**
     * Creating a tree and sending its invite go to /appCreateFamilyTree. Updating and deleting
     * trees and members go to /appfamilyuser below, so the two use separate controller pieces.
     */
    String CREATEFAMILYTREE_NAME="/createFamilyTree";
    //查询家谱中的成员和依据状态码查询
    String CREATEFAMILYTREEINVITE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appCreateFamilyTree/createFamilyTreeInvite";
    String CREATEFAMILYTREEINVITE_NAME="/createFamilyTreeInvite";


    //更新家谱信息
    String UPDATEFAMILYTREE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfamilyuser/updateFamilyTree";
    String APPFAMILYUSER_NAME="/appfamilyuser";
    String UPDATEFAMILYTREE_NAME="/updateFamilyTree";

    //删除家谱
    String DELETEFAMILYTREE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfamilyuser/deleteFamilyTree";
    String DELETEFAMILYTREE_NAME="/deleteFamilyTree";

    //删除家谱成员
    String DELETEMEMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfamilyuser/deleteMember";
    String DELETEMEMBER_NAME="/deleteMember";

    //添加用户同类别或者用户默认的数据
    String DEFULTFAMILYTREE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfamilyuser/defultFamilyTree";
    /**
     * DEFULTFAMILYTREE_SPACE and APPFAMILYUSER_SPACE also sit under APPFAMILYUSER_NAME, matching
     * their URLs.
     */
    String DEFULTFAMILYTREE_SPACE="/defultFamilyTree";


    //我的-关于我们
    String ABOUT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appnotice/about";
    String ABOUT_NAME="/about";

    String APPFAMILYUSER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfamilyuser/familyuser";
    String APPFAMILYUSER_SPACE="/familyuser";

    //批量删除文件请求
    String DELETEBATCHFILEQINIU_URL=HTTP_HEAD+IP+HTTP_PATH+"/appsavephoto/deleteBatchFileQiNiu";


    //获取七牛云token
    String QINIUTOKEN_URL=HTTP_HEAD+IP+HTTP_PATH+"/appsavephoto/getQiNiuToken";
    /**
     * DELETEBATCHFILEQINIU_URL, QINIUTOKEN_URL and QINIUTOKEN_DELETE_URL exist only as full
     * addresses, and no piece constant here spells their /appsavephoto controller.
     */
    String QINIUTOKEN_DELETE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appsavephoto/deleteFileQiNiu";


    //预览相册
    String GALARY_SPACE="/galary";
    /**
     * GALARY_SPACE, GALARYCONTENT_SPACE and GALARYITEM_SPACE are routes under /appgalary, whose
     * piece is PUBLIC_PHOTOS_HISTORY_NAME below. The personal album edits from UPDATEGALARY onward
     * sit under /appusergalary, with the piece APPUSERGALARY_NAME.
     */
    String GALARY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appgalary/galary";

    //预览相册的内容
    String GALARYCONTENT_SPACE="/galaryContent";
    String GALARYCONTENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appgalary/galaryContent";

    //查询公开的相册
    String PUBLIC_PHOTOS_HISTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appgalary/publicgalary";
    String PUBLIC_PHOTOS_HISTORY_NAME="/appgalary";
    String PUBLIC_PHOTOS_HISTORY_SPACE="/publicgalary";

    //添加个人相册
    String GALARYITEM_SPACE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appgalary/galaryItem";
    String GALARYITEM_SPACE="/galaryItem";
    //更新个人相册
    String UPDATEGALARY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/updateGalary";
    String UPDATEGALARY_SPACE="/updateGalary";

    //更新个人相册封面
    String UPDATEGALARYPHOTO_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/updateGalaryPhoto";
    String UPDATEGALARYPHOTO_SPACE="/updateGalaryPhoto";

    //创建个人相册
    String CREATEGALARY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/createGalary";
    String CREATEGALARY_SPACE="/createGalary";


    //删除个人相册
    String DELETEGALARY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/deleteGalary";
    String DELETEGALARY_SPACE="/deleteGalary";



    //删除个人相集的相册分集
    String DELETEGALARYITEM_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/deleteGalaryItem";
    String DELETEGALARYITEM_SPACE="/deleteGalaryItem";


    //查询公开的视频
    String SELECTPUBLICGALARY_SPACE="/selectPublicGalary";
    /**
     * SELECTPUBLICGALARY_SPACE appears in no URL built here; the next URL is the public video
     * address under /appvideo.
     */
    String PUBLIC_VIDEO_URL=HTTP_HEAD+IP+HTTP_PATH+"/appvideo/publicvideo";
    /**
     * PUBLIC_VIDEO_NAME is the /appvideo piece, which PUBLICVIDEOSKIM_URL and
     * FINDBYOBJECTBYVIDEOID_URL also sit under.
     */
    String PUBLIC_VIDEO_NAME="/appvideo";
    String PUBLIC_VIDEO_SPACE="/publicvideo";


    //验证是否可以给相册添加新的内容
    String UPDATEGALARYITEM_SPACE="/updateGalaryItem";
    String UPDATEGALARYITEM_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/updateGalaryItem";


    //验证是否可以给相册添加新的内容
    String INSERTGALARYITEM_SPACE="/insertGalaryItem";
    /**
     * UPDATEGALARYITEM and INSERTGALARYITEM are both /appusergalary routes. Their piece form uses
     * APPUSERGALARY_NAME, like the create, delete and cover routes above.
     */
    String INSERTGALARYITEM_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/insertGalaryItem";



    //查询亲情左侧
    String PUBLICFAMILYLIST_SPACE="/publicFamilyList";

    //查询公开的家谱
    String PUBLIC_FAMILYTREE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfamily/publicfamily";
    /**
     * PUBLIC_FAMILYTREE_NAME holds /appfamily, a different segment from the /appFamilyTree used by
     * APPFAMILYTREE_URL and GETFAMILYTREECONTENT_URL. PUBLICFAMILYLIST_SPACE above appears in no
     * URL built here.
     */
    String PUBLIC_FAMILYTREE_NAME="/appfamily";
    String PUBLIC_FAMILYTREE_SPACE="/publicfamily";

    //查询亲情左侧树
    String GETFAMILYTREECONTENT_SPACE="/getFamilyTreeContent";
    String GETFAMILYTREECONTENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appFamilyTree/getFamilyTreeContent";

    //预览电子书
    String SELECTPUBLICSTORY_NAME="/selectPublicStory";
    /**
     * SELECTPUBLICSTORY_NAME is declared among the book constants, but its URL is under /appStory.
     * SELECTBOOKCONTENT_SPACE pairs with PUBLIC_EBOOK_NAME.
     */
    String SELECTBOOKCONTENT_SPACE="/selectBookContent";
    String SELECTBOOKCONTENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appbook/selectBookContent";


    //健在成员查询公开的电子书
    String PUBLIC_EBOOK_URL=HTTP_HEAD+IP+HTTP_PATH+"/appbook/publicbook";
    String PUBLIC_EBOOK_NAME="/appbook";
    String PUBLIC_EBOOK_SPACE="/publicbook";

    //查询公开的故事
    String SELECTPUBLICSTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/selectPublicStory";
    /**
     * APPUSERPANELS_NAME is the piece for the /appUserPanels routes below: down list, panel
     * message, go down, standard, insert, add, replace, delete content, delete panels and update
     * panels.
     */
    String APPUSERPANELS_NAME="/appUserPanels";
    String SELECTPUBLICOFFICIALHISTORYLIST_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserOfficialHistory/selectPublicOfficialHistoryList";
    String APPUSEROFFICIALHISTORY_NAME="/appUserOfficialHistory";
    /**
     * APPUSEROFFICIALHISTORY_NAME + SELECTPUBLICOFFICIALHISTORYLIST_SPACE spells the path that
     * SELECTPUBLICOFFICIALHISTORYLIST_URL ends with. The create, update, delete and charge routes
     * further down use the same piece.
     */
    String SELECTPUBLICOFFICIALHISTORYLIST_SPACE="/selectPublicOfficialHistoryList";

    //查询公开的视频
    String PUBLICVIDEOLIST_SPACE="/publicVideoList";

    //预览视频
    String PUBLICVIDEOSKIM_URL=HTTP_HEAD+IP+HTTP_PATH+"/appvideo/publicVideoSkim";
    /**
     * APPFIND_NAME is declared beside the video-skim constants, but it pairs with FIND_NAME at the
     * end to give /appfind/find. PUBLICVIDEOSKIM_URL itself is under PUBLIC_VIDEO_NAME.
     */
    String APPFIND_NAME="/appfind";
    String PUBLICVIDEOSKIM_SPACE="/publicVideoSkim";


    //解绑微信
    String UPDATEPASSWORD_URL=HTTP_HEAD+IP+HTTP_PATH+"/applogin/updatepassword";
    /**
     * UPDATEPASSWORD_URL is another /applogin route, so APPLOGIN_NAME + UPDATEPASSWORD_SPACE
     * spells its path.
     */
    String UPDATEPASSWORD_SPACE="/updatepassword";

    //查询视频
    String SELECTUSEROFFICIALHISTORYLIST_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserOfficialHistory/selectUserOfficialHistoryList";
    String SELECTUSEROFFICIALHISTORYLIST_SPACE="/selectUserOfficialHistoryList";
    /**
     * SELECTUSEROFFICIALHISTORYLIST_URL is under /appUserOfficialHistory, while the down-panels
     * list next to it is under /appUserPanels, so each route pairs with its own controller piece.
     */
    String SELECTDOWNPANELSLIST_SPACE="/selectDownPanelsList";
    String SELECTDOWNPANELSLIST_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/selectDownPanelsList";


    //查询电子书目录
    String SELECTBOOKCATALOGUE__URL=HTTP_HEAD+IP+HTTP_PATH+"/appuserbook/selectBookCatalogue";
    String SELECTBOOKCATALOGUE_SPACE="/selectBookCatalogue";

    //根据查询里程碑id查询面板（编辑）
    String SELECTPANELSMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/selectPanelsMessage";
    String SELECTPANELSMESSAGE_SPACE="/selectPanelsMessage";

    //推动面板供下次展示的机会（面板下载）
    String GODOWNINHISTORY_SPACE="/goDownInHistory";
    String GODOWNINHISTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/goDownInHistory";

    //根据面板的类别和父类别查询标准和费用（新增面板）
    String SELECTPANELSTANDARD_SPACE="/selectPanelStandard";
    String SELECTPANELSTANDARD_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/selectPanelStandard";

    //新增视频/电子书/相册孪生评论
    String INSERTOFFICIALHISTORYCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/insertOfficialHistoryComment";
    String INSERTOFFICIALHISTORYCOMMENT_SPACE="/insertOfficialHistoryComment";

    //查询自定义标签
    String SELECTCUSTOMLABEL_SPACE="/selectCustomLabel";
    /**
     * SELECTCUSTOMLABEL_SPACE and the later label routes pair with APPLABEL_NAME, which is
     * declared further down beside SAVECUSTOMLABEL_URL.
     */
    String SELECTCUSTOMLABEL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appLabel/selectCustomLabel";

    //用户通过标签找到相关的相册（编辑自定义标签）
    String SELECTLABEL_SPACE="/selectLabel";
    String SELECTLABEL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appLabel/selectLabel";

    //添加一张照片到面板里
    String INSERTPANELS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/insertPanels";
    String INSERTPANELS_SPACE="/insertPanels";

    //添加一张照片到面板
    String ADDCONTENTTOTHEBOARD_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/addContentToTheBoard";
    String ADDCONTENTTOTHEBOARD_SPACE="/addContentToTheBoard";

    //代替一张照片到面板
    String REPLACECONTENTTOTHEBOARD_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/replaceContentToTheBoard";
    String REPLACECONTENTTOTHEBOARD_SPACE="/replaceContentToTheBoard";

    //根据条件面板内容并删除（面板编辑页）
    String DELETEPANELCONTENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/deletePanelContent";
    String DELETEPANELCONTENT_SPACE="/deletePanelContent";


    //删除里程碑
    String DELETEPANELS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/deletePanels";
    String DELETEPANELS_SPACE="/deletePanels";

    //添加标签
    String INSERTCUSTOMLABEL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appLabel/insertCustomLabel";
    String INSERTCUSTOMLABEL_SPACE="/insertCustomLabel";

    //修改标签
    String UPDATECUSTOMLABEL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appLabel/updateCustomLabel";
    String UPDATECUSTOMLABEL_SPACE="/updateCustomLabel";


    //收藏本书的内容信息
    String COLLECTBOOK_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusercollect/collectBook";
    /**
     * APPUSERCOLLECT_NAME serves COLLECTBOOK_SPACE and CANCELCOLLECT_SPACE. Collecting theme music
     * uses its own controller piece, APPUSERCOLLECTTHEMEMUSIC_NAME.
     */
    String APPUSERCOLLECT_NAME="/appusercollect";
    String COLLECTBOOK_SPACE="/collectBook";

    //根据里程碑的长度和待添加的包含视频和相册的个数查询里程碑标准和费用（新增面板）
    String UPDATEPANELS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserPanels/updatePanels";
    String UPDATEPANELS_SPACE="/updatePanels";


    //查询时间事件
    String GETTIMEEVENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/getTimeEvent";
    String GETTIMEEVENT_NAME="/getTimeEvent";

    //新增回想故事
    String INSERTUSERSTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/insertUserStory";
    String INSERTUSERSTORY_NAME="/insertUserStory";

    //取消收藏
    String CANCELCOLLECT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusercollect/cancelCollect";
    String CANCELCOLLECT_SPACE="/cancelCollect";

    String APPOTHER_NAME="/appother";

    //不带相册的插入回想故事
    String INSERTMEMBERSTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/insertMemberStory";
    String INSERTMEMBERSTORY_NAME="/insertMemberStory";

    //更新回想故事
    String UPDATEMEMBERSTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/updateMemberStory";
    String UPDATEMEMBERSTORY_NAME="/updateMemberStory";

    //根据视频ID查询
    String FINDBYOBJECTBYVIDEOID_URL=HTTP_HEAD+IP+HTTP_PATH+"/appvideo/findByObjectByVideoId";
    /**
     * FINDBYOBJECTBYVIDEOID_URL is under /appvideo, so its piece form is PUBLIC_VIDEO_NAME +
     * FINDBYOBJECTBYVIDEOID_SPACE.
     */
    String FINDBYOBJECTBYVIDEOID_SPACE="/findByObjectByVideoId";

    //查询每个主题下的所有音乐
    String SELECTEVERYTHEMEALLMUSIC_SPACE="/selectEveryThemeAllMusic";
    /**
     * SELECTEVERYTHEMEALLMUSIC_URL pairs with APPTHEMEMUSIC_NAME, which is declared later.
     */
    String SELECTEVERYTHEMEALLMUSIC_URL=HTTP_HEAD+IP+HTTP_PATH+"/appThemeMusic/selectEveryThemeAllMusic";


    //乡情信箱列表界面
    String ACTIVITYNUMBER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appWeiXin/activityNumber";
    String ACTIVITYNUMBER_SPACE="/activityNumber";

    //参加活动（乡情信箱活着蓝图绘制的添加孪生数据）
    String INSERTACTIVITY_SPACE="/insertActivity";
    String INSERTACTIVITY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/insertActivity";

    //用户上传家乡信件之后插入图片
    String INSERTACTIVITYSPONSOR_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/insertActivitySponsor";
    /**
     * APPACTIVITY_NAME is the piece for INSERTACTIVITY_SPACE above and for each /appActivity route
     * after it. ACTIVITYNUMBER_URL, though listed with them, is under /appWeiXin.
     */
    String APPACTIVITY_NAME="/appActivity";
    String INSERTACTIVITYSPONSOR_SPACE="/insertActivitySponsor";

    //更新用户上传家乡信件
    String UPDATEACTIVITYSPONSOR_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/updateActivitySponsor";
    String UPDATEACTIVITYSPONSOR_SPACE="/updateActivitySponsor";

    //查询参赛券明细
    String SELECTACTIVITYACCOUNTALLACTIVITY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectActivityAccountAllActivity";
    String SELECTACTIVITYACCOUNTALLACTIVITY_SPACE="/selectActivityAccountAllActivity";



    //查询历史活动时间
    String SELECTACCEPTCODE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectAcceptCode";
    String SELECTACCEPTCODE_SPACE="/selectAcceptCode";

    //根据活动Id和用户ID查询收件人和地址
    String SELECTACTIVITYCONTRACTORMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectActivityContractorMessage";
    String SELECTACTIVITYCONTRACTORMESSAGE_SPACE="/selectActivityContractorMessage";

    //根据活动Id和用户ID查询邮编
    String SELECTACTIVITYMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectActivityMessage";
    String SELECTACTIVITYMESSAGE_SPACE="/selectActivityMessage";

    //根据用户编号和活动编号查询所有的快递信息
    String SELECTACTIVITYSPONSOR_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectActivitySponsor";
    String SELECTACTIVITYSPONSOR_SPACE="/selectActivitySponsor";

    //根据活动ID查询作品
    String SELECTACTIVITYSPONSORBYACTIVITYID_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectActivitySponsorByActivityID";
    String SELECTACTIVITYSPONSORBYACTIVITYID_SPACE="/selectActivitySponsorByActivityID";

    //插入用户参与记录
    String INSERTUSERENGAGEMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/insertUserEngagement";
    String INSERTUSERENGAGEMENT_SPACE="/insertUserEngagement";

    //获取刷卡的活着弄乡信封的赠送积分
    String SHAREINSERTINTEGARL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarl/shareInsertIntegarl";
    String APPINTEGARL_NAME="/appIntegarl";
    /**
     * SHAREINSERTINTEGARL_URL breaks the run of /appActivity routes: it sits under /appIntegarl
     * and pairs with APPINTEGARL_NAME.
     */
    String SHAREINSERTINTEGARL_SPACE="/shareInsertIntegarl";

    //获取参赛作品
    String SELECTPRIZEWORKS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectPrizeWorks";
    String SELECTPRIZEWORKS_SPACE="/selectPrizeWorks";

    //赛事活动
    String SELECTFINDGALARYACTIVITY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectFindGalaryActivity";
    String SELECTFINDGALARYACTIVITY_SPACE="/selectFindGalaryActivity";

    //保存自定义标签
    String APPLABEL_NAME="/appLabel";
    String SAVECUSTOMLABEL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appLabel/saveCustomLabel";
    String SAVECUSTOMLABEL_SPACE="/saveCustomLabel";

    //删除故事
    String DELETESTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/deleteStory";
    String DELETESTORY_NAME="/deleteStory";

    //查找故事
    String FINDSTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/findStory";
    String FINDSTORY_NAME="/findStory";

    //删除标签
    String DELETECUSTOMLABEL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appLabel/deleteCustomLabel";
    String DELETECUSTOMLABEL_SPACE="/deleteCustomLabel";

    //修改故事之家
    String UPDATEACCOUNTSTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appStory/updateAccountStory";
    String UPDATEACCOUNTSTORY_NAME="/updateAccountStory";

    //删除活动作品
    String DELETEACTIVITYSPONSOR_SPACE="/deleteActivitySponsor";
    String DELETEACTIVITYSPONSOR_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/deleteActivitySponsor";

    //编辑活动作品
    String EDITACTIVITYSPONSORID_SPACE="/editActivitySponsorId";
    String EDITACTIVITYSPONSORID_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/editActivitySponsorId";


    //删除相册分集
    String DELETEAPPGALARYITEM_SPACE="/deleteAppGalaryItem";
    /**
     * DELETEAPPGALARYITEM_URL and DELETEGALARYITEM_URL are two distinct /appusergalary routes,
     * each with its own _SPACE piece.
     */
    String DELETEAPPGALARYITEM_URL=HTTP_HEAD+IP+HTTP_PATH+"/appusergalary/deleteAppGalaryItem";


    //插入故事评论
    String INSERTSTORYCOMMENT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appComment/insertStoryComment";
    String INSERTSTORYCOMMENT_SPACE="/insertStoryComment";
    //活动音频活动
    String SELECTFINDAUDIOACTIVITY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectFindAudioActivity";
    String SELECTFINDAUDIOACTIVITY_SPACE="/selectFindAudioActivity";
    //时代活动
    String SELECTFINDTIMEEVENTACTIVITY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectFindTimeeventActivity";
    String SELECTFINDTIMEEVENTACTIVITY_SPACE="/selectFindTimeeventActivity";
    //视频活动
    String SELECTFINDVIDEOACTIVITY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appActivity/selectFindVideoActivity";
    String SELECTFINDVIDEOACTIVITY_SPACE="/selectFindVideoActivity";
    //创建自己的形象历史博物馆
    String CREATEUSEROFFICIALHISTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserOfficialHistory/createUserOfficialHistory";
    String CREATEUSEROFFICIALHISTORY_SPACE="/createUserOfficialHistory";
    //更新自己的形象历史博物馆
    String UPDATEUSEROFFICIALHISTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserOfficialHistory/updateUserOfficialHistory";
    String UPDATEUSEROFFICIALHISTORY_SPACE="/updateUserOfficialHistory";
    //删除自己的形象历史博物馆
    String DELETEUSEROFFICIALHISTORY_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserOfficialHistory/deleteUserOfficialHistory";
    String DELETEUSEROFFICIALHISTORY_SPACE="/deleteUserOfficialHistory";
    //根据类别查询用户的孪生数据
    String SELECTUSERMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appHistoriographer/selectUserMessage";
    /**
     * The four /appHistoriographer routes here pair with APPHISTORIOGRAPHER_NAME, declared after
     * the theme-music constants.
     */
    String SELECTUSERMESSAGE_SPACE="/selectUserMessage";
    //用户申请成为历史学家
    String USERAPPLYGRADE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appHistoriographer/userApplyGrade";
    String USERAPPLYGRADE_SPACE="/userApplyGrade";
    //申请历史学家
    String APPLYHISTORIOGRAPHER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appHistoriographer/applyHistoriographer";
    String APPLYHISTORIOGRAPHER_SPACE="/applyHistoriographer";
    //查询实名认证标准
    String SELECTHISTORYGRADE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appHistoriographer/selectHistoryGrade";
    String SELECTHISTORYGRADE_SPACE="/selectHistoryGrade";
    //查询邀请排行
    String SELECTRANKINVITEMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarl/selectRankInviteMessage";
    String SELECTRANKINVITEMESSAGE_SPACE="/selectRankInviteMessage";
    //查看一级积分的明细
    String SELECTINTEGARL_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarlSize/selectIntegarl";
    String SELECTINTEGARL_SPACE="/selectIntegarl";
    //查看二级积分的明细
    String SELECTINTEGARLSORT_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarl/selectIntegarlSort";
    /**
     * SELECTINTEGARL_URL above is under /appIntegarlSize, but SELECTINTEGARLSORT_URL is under
     * /appIntegarl. Their piece forms therefore use APPINTEGARLSIZE_NAME and APPINTEGARL_NAME
     * respectively.
     */
    String SELECTINTEGARLSORT_SPACE="/selectIntegarlSort";
    //查询创建博物馆展示标准
    String SELECTCHARGESTANDARD_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserOfficialHistory/selectChargeStandard";
    String SELECTCHARGESTANDARD_SPACE="/selectChargeStandard";
    //修改集市场地
    String UPDATEOFFICIALHISTORYCHARGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserOfficialHistory/updateOfficialHistoryCharge";
    String UPDATEOFFICIALHISTORYCHARGE_SPACE="/updateOfficialHistoryCharge";
    //查询主题和默认音乐
    String APPTHEMEMUSIC_NAME="/appThemeMusic";
    /**
     * ELECTTHEMEANDDEFAULTMUSIC_URL ends with the path that APPTHEMEMUSIC_NAME +
     * SELECTTHEMEANDDEFAULTMUSIC_SPACE spells; that route piece is declared a few lines below.
     */
    String ELECTTHEMEANDDEFAULTMUSIC_URL=HTTP_HEAD+IP+HTTP_PATH+"/appThemeMusic/selectThemeAndDefaultMusic";

    String APPTEMPLETRIBUTE_NAME="/appTempleTribute";

    //保存某个用户下面主题对应的音乐
    String SAVETHEMEMUSIC_URL=HTTP_HEAD+IP+HTTP_PATH+"/appThemeMusic/saveThemeMusic";
    String SAVETHEMEMUSIC_SPACE="/saveThemeMusic";

    //查询某个用户下边的某个主题对应的音频名称
    String SELECTTHEMEANDDEFAULTMUSIC_SPACE="/selectThemeAndDefaultMusic";

    //用户收藏主题音乐
    String APPUSERCOLLECTTHEMEMUSIC_NAME="/appUserCollectThemeMusic";
    String INSERTORCANCELCOLLECTTHEMEMUSIC_URL=HTTP_HEAD+IP+HTTP_PATH+"/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic";
    /**
     * INSERTORCANCELCOLLECTTHEMEMUSIC_URL is the only route built under
     * APPUSERCOLLECTTHEMEMUSIC_NAME in this interface.
     */
    String INSERTORCANCELCOLLECTTHEMEMUSIC_SPACE="/insertOrCancelCollectThemeMusic";

    String APPHISTORIOGRAPHER_NAME="/appHistoriographer";

    //收费标准信件明细
    String SELECTAPPINTEGRALDETILS_SPACE="/selectAppIntegralDetils";
    String SELECTAPPINTEGRALDETILS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarlSize/selectAppIntegralDetils";

    //查询用户积分明细
    String USERINTEGRALDETAILS_SPACE="/userIntegralDetails";
    String USERINTEGRALDETAILS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appIntegarlSize/userIntegralDetails";

    //查询空间使用情况
    String SPACEUSERDETAILS_SPACE="/spaceUserDetails";
    String SPACEUSERDETAILS_URL=HTTP_HEAD+IP+HTTP_PATH+"/appSpaceSize/spaceUserDetails";

    /**
     * PUBLICBOOKLIST_SPACE appears in no URL built here.
     */
    String PUBLICBOOKLIST_SPACE="/publicBookList";

    //版本
    String VERSION_URL=HTTP_HEAD+IP+HTTP_PATH+"/appnotice/version";
    /**
     * VERSION_NAME, HELPCENTER_NAME and USEROPINION_NAME each pair with APPNOTICE_NAME to spell
     * the path of their URL.
     */
    String VERSION_NAME="/version";

    //帮助
    String HELPCENTER_URL=HTTP_HEAD+IP+HTTP_PATH+"/appnotice/helpCenter";
    String HELPCENTER_NAME="/helpCenter";

    //意见反馈
    String USEROPINION_URL=HTTP_HEAD+IP+HTTP_PATH+"/appnotice/userOpinion";
    String USEROPINION_NAME="/userOpinion";

    //激活码
    String ACTIVITYLOGIN_URL=HTTP_HEAD+IP+HTTP_PATH+"/applogin/activityLogin";
    String ACTIVITYLOGIN_SPACE="/activityLogin";

    //微信登录
    String WEIXINLOGIN_URL=HTTP_HEAD+IP+HTTP_PATH+"/applogin/weiXinLogin";
    /**
     * ACTIVITYLOGIN and WEIXINLOGIN are /applogin routes, so APPLOGIN_NAME + WEIXINLOGIN_SPACE
     * gives the path that WEIXINLOGIN_URL ends with.
     */
    String WEIXINLOGIN_SPACE="/weiXinLogin";

    //删除视频
    String DELETEVIDEOMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuservideo/deleteVideoMessage";
    /**
     * Deleting and renaming a video both go to /appuservideo, which pairs these route pieces with
     * APPMYVIDEO_NAME.
     */
    String DELETEVIDEOMESSAGE_SPACE="/deleteVideoMessage";

    //修改视频名称
    String EDITVIDEOMESSAGE_URL=HTTP_HEAD+IP+HTTP_PATH+"/appuservideo/editVideoMessage";
    String EDITVIDEOMESSAGE_SPACE="/editVideoMessage";

    //发现
    String FIND_URL=HTTP_HEAD+IP+HTTP_PATH+"/appfind/find";
    /**
     * FIND_NAME pairs with APPFIND_NAME to give /appfind/find, the path of FIND_URL. It follows
     * the table's pattern of a full _URL built from HTTP_HEAD, IP and HTTP_PATH with its route
     * piece beside it.
     */
    String FIND_NAME="/find";
}
