/*
 * Names every kind of tracked event. BaseModel keeps one as PropertyEvent, switches on it in
 * newInstance to choose the model subclass, and compares models by it in equals. Constants with no
 * case there, such as Event or VisitHotToday_2, get a plain BaseModel with only the shared fields.
 */
package com.fenvidor.library.tracker;

public enum EventType {
    /**
     * NA is the PropertyEvent a BaseModel holds when it is built through its no-argument
     * constructor.
     */
    Event, NA, StableStatus, AppInstall, httpDNS,
    ReadComic, ReadTopic, BannerExposure, ClickFourModule, VisitCarefullyChosenPage,
    VisitDailyUpdateList, VisitCurrencyList, VisitMyComic, VisitMySubscribe, VisitAlreadyPurchased,
    VisitRecentReading, VisitMyHomePage, OpenApp, QuitApp, GameDownloadSuccess, GameDownloadFailed,
    DownloadAdsContent, DownloadSuccessAds, GameInstallSuccess, VisitClassification,

    /**
     * In newInstance the two Visit constants here share VisitExtensionupModel, and the two Clk
     * constants share ExtensionupClkModel.
     */
    VisitExtensionStartup, VisitExtensionPopup, ExtensionStartupClk,ExtensionPopupClk,

    Search

    ,VisitRegisterPopup, VisitSceneTask, VisitLeavePopup, LeavePopupClk,
    RegisterPopupClk, SceneTaskClk

    ,Consume

    ,CollectionTopic, VisitTaskCenter, TaskReceive,RechargeResult

    ,VisitRechargePage, SearchResultClk, VisitSearchTopicCard, SearchTopicCardClk

    ,Register, ProfileSet,VisitOffLineDownloadPage, VisitMyDownload, VisitTopicDownload,
    OffLineDownloadPageClk,MyDownloadClk,TopicDownloadClk,StartLoad,ComicDownloadSuccess

    ,ColdStartUserSelection, VisitSexSelectPage, VisitInterestLabelSelectPage,
    Comment, Like, CommentList, ReplyList

    ,SearchTypeClk
    ,BookListModuleExposure, BookListModuleClk

    ,PushMsgRec, PushMsgClk
    , VisitUpdatePage, VisitRecommendPage
    , VisitHotToday, VisitHotYesterday, VisitHotToday_2, VisitHotToday_3, VisitHotToday_4, VisitHotToday_5, VisitHotToday_6
    , VisitPreviewPage

    , PrivilegeGet

    , RelevantRecommendationModuleExposure, RelevantRecommendationModuleClk

    , VisitMyMessage, VisitComment, VisitLike, VisitNotice

    , ClickButton

    , TemporaryReadingWindowExposure, TemporaryReadingWindowClick

    , Login
    , LoginSignAction

    , ComicPageModuleExp
    , ComicPageModuleClick
}
