package com.fenvidor.library.tracker.util;

/**
 * Every field here is implicitly public, static and final. The String and primitive values are
 * compile-time constants, so code in other modules sees a changed value only after it is rebuilt.
 */
public interface Constant {

    /**
     * 数据上报地址.
     */
    String URL_HTTPS_DATA_RECEIVE = "https://sa.tracker.example/sa?project=";
    /**
     * Each URL ends at the project query key, so the project name is appended directly with no
     * separator.
     */
    String URL_HTTPS_DISPATCH_CONFIG ="https://sa.tracker.example/config/?project=";
    /**
     * Plain-http counterparts of the two https URLs above; keep both pairs on the same host and
     * path.
     */
    String URL_HTTP_DATA_RECEIVE = "http://sa.tracker.example/sa?project=";
    String URL_HTTP_DISPATCH_CONFIG ="http://sa.tracker.example/config/?project=";

    //激活单个项目配置
    boolean isOpenSaToken = false;

    /**
     * Default 项目id.
     */
    String PROJECT_DEFAULT = "default";
/**
 * The test and production project ids differ only in their suffix. Keep them distinct so the two
 * projects' data stays separate.
 */
String PROJECT_TEST = "project_x_1_test";
    String PROJECT_APP = "project_x_1_prod";
    /**
     * 预置属性版本号.
     */
    String LIB_VERSION = "1.6.34";
    /**
     * 专题
     */
    String TOPIC = "专题";
    /**
     * 漫画
     */
    String COMIC = "漫画";
    /**
     * The constant EVENT_TRACK_TYPE.事件类型
     */
    String EVENT_TRACK_TYPE = "track";
    /**
     * The constant ITEM_STYLE_VERTICAL.垂直
     */
    String ITEM_STYLE_VERTICAL = "1";
    /**
     * The constant ITEM_STYLE_HORIZONTAL.水平
     */
    String ITEM_STYLE_HORIZONTAL = "0";
    /**
     * The constant DEFAULT_STRING_VALUE.默认String
     */
    String DEFAULT_STRING_VALUE = "无";
    /**
     * The constant DEFAULT_INT_VALUE.默认Int
     */
    int DEFAULT_INT_VALUE = 0;
    /**
     * The constant DEFAULT_BOOLEAN_VALUE.默认Boolean
     */
    boolean DEFAULT_BOOLEAN_VALUE = false;
    /**
     * The constant DEFAULT_FLOAT_VALUE.默认Float
     */
    float DEFAULT_FLOAT_VALUE = 0;
    /**
     * The constant DEFAULT_LONG_VALUE.默认Long
     */
    long DEFAULT_LONG_VALUE = 0;
    /**
     * The constant DEFAULT_DATETIME_VALUE.默认时间
     */
    String DEFAULT_DATETIME_VALUE = "1970-01-01 00:00:00";

    /**
     * 缺省页面描述
     */
    String EMPTY_SRC_PAGE = "无";
    /**
     * OTHER has no text, unlike the placeholder used by EMPTY_SRC_PAGE and DEFAULT_STRING_VALUE.
     */
    String OTHER = "";
    //成功
    String SUCCESS = "成功";
    //失败
    String FAIL = "失败";
    //ABTest分组数上限
    int ABTEST_GROUP_LIMIT = 4;

    /**
     * 操作系统
     */
    String OS = "Android";


    //TriggerPageID

    /**
     * The constant TRIGGER_PAGE_SETTING.设置
     */
    String TRIGGER_PAGE_SETTING = "SetUpPage";
    /**
     * 我的主页
     */
    String TRIGGER_PAGE_MYHOMEPAGE = "MyHomePage";
    /**
     * 首页
     */
    String TRIGGER_PAGE_FIRST = "HomePage";
    /**
     * 精选
     */
    String TRIGGER_PAGE_CAREFULLYCHOSEN = "CarefullyChosen";
    /**
     * 分类
     */
    String TRIGGER_PAGE_CLASSIFICATION = "Classification";
    /**
     * 任务中心
     */
    String TRIGGER_PAGE_TASKCENTER = "TaskCenter";
    /**
     * 我的信息
     */
    String TRIGGER_PAGE_MYMESSAGE = "MyMessage";
    /**
     * 充值
     */
    String TRIGGER_PAGE_RECHARGEPAGE = "RechargePage";
    /**
     * 收藏
     */
    String TRIGGER_PAGE_COLLECTION = "Collection";
    /**
     * 最近阅读
     */
    String TRIGGER_PAGE_RECENT_READING = "RecentReading";
    /**
     * 离线下载
     */
    String TRIGGER_PAGE_OFFLINE_DOWNLOAD = "OffLineDownloadPage";
    /**
     * 我的漫画
     */
    String TRIGGER_PAGE_MYCOMIC = "MyComic";
    /**
     * 已经购买
     */
    String TRIGGER_PAGE_ALREADYPURCHASED = "AlreadyPurchased";
    /**
     * 金币明细
     */
    String TRIGGER_PAGE_GOLD_COINS_DETAIL = "GoldCoinsDetail";
    /**
     * 钻石明细
     */
    String TRIGGER_PAGE_DIAMOND_DETAIL = "DiamondDetail";
    /**
     * 货币列表
     */
    String TRIGGER_PAGE_CURRNECY_LIST = "CurrencyList";
    /**
     * 搜索结果
     */
    String TRIGGER_PAGE_SEARCHRESULT = "SearchResult";
    /**
     * The constant TRIGGER_PAGE_COMMENT_PAGE.评论
     */
    String TRIGGER_PAGE_COMMENT_PAGE = "CommentPage";
    /**
     * 回复列表
     */
    String TRIGGER_PAGE_REPLY_PAGE = "ReplyList";
    /**
     * The constant TRIGGER_PAGE_LOGINPAGE.登录
     */
    String TRIGGER_PAGE_LOGINPAGE = "LoginPage";
    /**
     * 启动
     */
    String TRIGGER_PAGE_STARTUPPAGE = "StartupPage";

    /**
     * 漫画页面
     */
    String TRIGGER_PAGE_COMIC_PAGE = "ComicPage";
    /**
     * 预览页面
     */
    String TRIGGER_PAGE_PREVIEW_PAGE = "PreviewPage";
    /**
     * 我的下载
     */
    String TRIGGER_PAGE_TOPIC_MY_DOWNLOAD = "MyDownload";

    /**
     * 专题内容
     */
    String TRIGGER_PAGE_TOPIC_PAGE = "TopicPage";

    /**
     * The constant TRIGGER_SIGN_PWD_SET.注册手机-设置密码页
     */
    String TRIGGER_SIGN_PWD_SET = "SignPwdSet";
    /**
     * The constant TRIGGER_SIGN_PWD_SET_POP.注册手机-设置密码页弹窗
     */
    String TRIGGER_SIGN_PWD_SET_POP = "SignPwdSetPop";
    /**
     * The constant TRIGGER_PHONE_NOVERIFY.手机未验证-填写验证码页
     */
    String TRIGGER_PHONE_NOVERIFY = "PhoneNoVerify";
    /**
     * The constant TRIGGER_PHONE_NOVERIFY_POP.手机未验证-填写验证码页弹窗
     */
    String TRIGGER_PHONE_NOVERIFY_POP = "PhoneNoVerifyPop";
    /**
     * The constant TRIGGER_FORGET_PWD.忘记密码页提示框
     */
    String TRIGGER_FORGET_PWD = "ForgetPwd";
    /**
     * The constant TRIGGER_FORGET_PWD_POP.忘记密码页提示框弹窗
     */
    String TRIGGER_FORGET_PWD_POP = "ForgetPwdPop";
    /**
     * The constant TRIGGER_LOGIN_QUICK.快速登录页提示框
     */
    String TRIGGER_LOGIN_QUICK = "LoginQuick";
    /**
     * The constant TRIGGER_LOGIN_QUICK_POP.快速登录页提示框弹窗
     */
    String TRIGGER_LOGIN_QUICK_POP = "LoginQuickPop";
    /**
     * The constant TRIGGER_LOGIN_INSERT_PWD.密码登录页提示框
     */
    String TRIGGER_LOGIN_INSERT_PWD = "LoginInsertPwd";
    /**
     * The constant TRIGGER_LOGIN_INSERT_PWD_POP.密码登录页提示框弹窗
     */
    String TRIGGER_LOGIN_INSERT_PWD_POP = "LoginInsertPwdPop";
    /**
     * The constant TRIGGER_LOGIN_OTHER.第三方登录
     */
    String TRIGGER_LOGIN_OTHER = "LoginOther";
    /**
     * The constant TRIGGER_LOGIN_OTHER_POP.第三方登录弹窗
     */
    String TRIGGER_LOGIN_OTHER_POP = "LoginOtherPop";
    /**
     * The constant TRIGGER_USER_PROF_SET1.初次输入基本资料提示框
     */
    String TRIGGER_USER_PROF_SET1 = "UserProfSet1";
    /**
     * The constant TRIGGER_USER_PROF_SET1_POP.初次输入基本资料提示框弹窗
     */
    String TRIGGER_USER_PROF_SET1_POP = "UserProfSet1Pop";
    /**
     * The constant TRIGGER_USER_PROF_SET2.用户资料修改页
     */
    String TRIGGER_USER_PROF_SET2 = "UserProfSet2";
    /**
     * The constant TRIGGER_USER_PROF_SET2_POP.用户资料修改页弹窗
     */
    String TRIGGER_USER_PROF_SET2_POP = "UserProfSet2Pop";

    /**
     * The constant TRIGGER_MODULE_SPOILER.抢先剧透
     */
    String TRIGGER_MODULE_SPOILER = "抢先剧透";

    /**
     * The constant TRIGGER_COLLECT_ALL.一键收藏专题
     */
    String TRIGGER_COLLECT_ALL = "一键收藏专题";

}
