/*
 * Forms the common base of every tracking event model: it stores the event key and the shared
 * A/B-test and channel fields, serializes itself to JSON and hands its key to the tracking agent.
 * Callers get typed models through create(), which goes to the agent, while newInstance maps each
 * EventType to the subclass that holds that event's fields. Subclasses add public or private
 * fields plus chainable setters. Equality depends only on the event key, so two models of the same
 * event compare equal whatever their field values.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;
import com.fenvidor.library.tracker.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计基础对象
 */
public class BaseModel {
    /**
     * Event key; it stays NA only when the no-argument constructor is used.
     */
    public EventType PropertyEvent = EventType.NA;
    /**
     * A/B-test group; it is 0 unless set through the two-argument constructor or assigned
     * directly. newInstance passes the agent's current group for httpDNS.
     */
    public int abtest_group = 0;
    /**
     * Starts as an empty mutable list, so entries can be added without a null check.
     */
    public List<String> abtestSign = new ArrayList<>();
    /**
     * Defaults to the same "无" placeholder that the subclasses use for every unset string field.
     */
    public String channels = "无";

    /**
     * Fetches the model for event from the agent and casts it to whatever type the caller expects.
     * The cast is unchecked: if the agent returns a different subclass, the ClassCastException
     * appears where the typed result is used, such as at the return of a subclass's create().
     */
    public static <T extends BaseModel> T create(EventType event) {
        return (T) KKTrackAgent.getInstance().getModel(event);
    }

    public BaseModel(EventType event) {
        this.PropertyEvent = event;
    }

    /**
     * Leaves PropertyEvent at NA.
     */
    public BaseModel() {
    }

    /**
     * Sets the key and the A/B-test group together.
     */
    public BaseModel(EventType event, int abtest_group) {
        this.PropertyEvent = event;
        this.abtest_group = abtest_group;
    }

    /**
     * Hands the whole model, not just the base fields, to GsonUtil, so the output depends on the
     * runtime subclass.
     */
    public String toJSON() {
        return GsonUtil.toNormalJson(this);
    }

    protected EventType getType() {
        return PropertyEvent;
    }

    /**
     * Two models are equal when their event keys match, whatever their other fields hold. For
     * example, two ClickButtonModel instances with different ButtonName values compare equal.
     * getType() is read on both sides, so a subclass that overrides it changes what counts as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BaseModel) {
            return getType().equals(((BaseModel) obj).getType());
        }
        return false;
    }

    public EventType getEventKey() {
        return PropertyEvent;
    }

    /**
     * The base rule accepts every model. Subclasses may override it, as AppInstallModel does while
     * still deferring here.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Passes only PropertyEvent to the agent, not this model, so the call carries no field values
     * of its own.
     */
    public void track() {
        KKTrackAgent.getInstance().track(PropertyEvent);
    }

    /**
     * Builds a fresh model for event. Each key that has its own fields maps to its subclass, and
     * every other key falls to a plain BaseModel. A new EventType that needs extra fields needs a
     * case here, otherwise it silently gets the base model. For example, VisitHotToday reaches
     * default and carries only the shared fields.
     */
    public static BaseModel newInstance(EventType event) {
        BaseModel model;
        switch (event) {
            case AppInstall:
                model = new AppInstallModel(event);
                break;
            case httpDNS:
                // httpDNS is the only case given an A/B-test group, which is read from the agent
                // when the model is built.
                model = new HttpDNSModel(event, KKTrackAgent.getInstance().getAbtestGroup());
                break;
            case ReadComic:
                model = new ReadComicModel(event);
                break;
            case ReadTopic:
                model = new ReadTopicModel(event);
                break;
            case OpenApp:
                model = new OpenAppModel(event);
                break;
            case BannerExposure:
                model = new BannerExposureModel(event);
                break;
            case ClickFourModule:
                model = new ClickFourModuleModel(event);
                break;
            case VisitCurrencyList:
                model = new SecondLevelModel(event);
                break;
            case QuitApp:
                model = new QuitAppModel(event);
                break;
            case DownloadAdsContent:
                model = new DownloadAdsContentModel(event);
                break;
            case DownloadSuccessAds:
                model = new DownloadSuccessAdsModel(event);
                break;
            case StableStatus:
                model = new StableStatusModel(event);
                break;
            case VisitClassification:
                model = new VisitClassificationModel(event);
                break;

            // Paired constants share one class but keep their own key in PropertyEvent, which is
            // the only thing that separates them.
            case VisitExtensionStartup:
            case VisitExtensionPopup:
                model = new VisitExtensionupModel(event);
                break;
            case ExtensionStartupClk:
            case ExtensionPopupClk:
                model = new ExtensionupClkModel(event);
                break;
            case LeavePopupClk:
                model = new LeavePopupClkModel(event);
                break;
            case Search:
                model = new SearchModel(event);
                break;
            case VisitRegisterPopup:
                model = new VisitRegisterPopupModel(event);
                break;
            case VisitSceneTask:
                model = new VisitSceneTask(event);
                break;
            case VisitLeavePopup:
                model = new VisitLeavePopupModel(event);
                break;
            case RegisterPopupClk:
                model = new RegisterPopupClkModel(event);
                break;
            case SceneTaskClk:
                model = new SceneTaskClkModel(event);
                break;
            case Consume:
                model = new ConsumeModel(event);
                break;
            case CollectionTopic:
                model = new CollectionTopicModel(event);
                break;
            case VisitTaskCenter:
                model = new VisitTaskCenterModel(event);
                break;
            case TaskReceive:
                model = new TaskReceiveModel(event);
                break;
            case Register:
                model = new RegisterModel(event);
                break;

            // Recharge-page and message-page visits share VisitPageModel; their keys still differ.
            case VisitRechargePage:
            case VisitMyMessage:
                model = new VisitPageModel(event);
                break;
            case RechargeResult:
                model = new RechargeResultModel(event);
                break;
            case VisitSearchTopicCard:
                model = new VisitSearchTopicCardModel(event);
                break;
            case SearchTopicCardClk:
                model = new SearchTopicCardClkModel(event);
                break;
            case SearchResultClk:
                model = new SearchResultClkModel(event);
                break;
            case ProfileSet:
                model = new ProfileSetModel(event);
                break;
            case VisitOffLineDownloadPage:
                model = new VisitOffLineDownloadPageModel(event);
                break;
            case VisitMyDownload:
                model = new VisitMyDownloadModel(event);
                break;
            case VisitTopicDownload:
                model = new VisitTopicDownloadModel(event);
                break;
            case OffLineDownloadPageClk:
                model = new OffLineDownloadPageClkModel(event);
                break;
            case MyDownloadClk:
                model = new MyDownloadClkModel(event);
                break;
            case TopicDownloadClk:
                model = new TopicDownloadClkModel(event);
                break;
            case StartLoad:
                model = new StartLoadModel(event);
                break;
            case ComicDownloadSuccess:
                model = new ComicDownloadSuccessModel(event);
                break;

            case ColdStartUserSelection:
                model = new ColdStartUserSelectionModel(event);
                break;
            case VisitSexSelectPage:
                model = new VisitSexSelectPageModel(event);
                break;
            case VisitInterestLabelSelectPage:
                model = new VisitInterestLabelSelectPageModel(event);
                break;
            case Comment:
                model = new CommentModel(event);
                break;
            case Like:
                model = new LikeModel(event);
                break;
            case CommentList:
                model = new CommentListModel(event);
                break;
            case ReplyList:
                model = new ReplyListModel(event);
                break;
            case SearchTypeClk:
                model = new SearchTypeClkModel(event);
                break;
            case BookListModuleExposure:
                model = new BookListModuleExposureModel(event);
                break;
            case BookListModuleClk:
                model = new BookListModuleClkModel(event);
                break;
            // Received and clicked push messages share PushMsgModel and are told apart only by the
            // key.
            case PushMsgRec:
            case PushMsgClk:
                model = new PushMsgModel(event);
                break;
            case PrivilegeGet:
                model = new PrivilegeGetModel(event);
                break;
            case RelevantRecommendationModuleExposure:
                model = new RelevantRecommendationModuleExposureModel(event);
                break;
            case RelevantRecommendationModuleClk:
                model = new RelevantRecommendationModuleClkModel(event);
                break;
            case ClickButton:
                model = new ClickButtonModel(event);
                break;
            case TemporaryReadingWindowExposure:
                model = new TemporaryReadingWindowExposureModel(event);
                break;
            case TemporaryReadingWindowClick:
                model = new TemporaryReadingWindowClickModel(event);
                break;
            case Login:
                model = new LoginModel(event);
                break;
            case LoginSignAction:
                model = new LoginSignActionModel(event);
                break;
            case ComicPageModuleExp:
                model = new ComicPageModuleExp(event);
                break;
            case ComicPageModuleClick:
                model = new ComicPageModuleClickModel(event);
                break;
            // Covers every constant without a case above, including NA and Event.
            default:
                model = new BaseModel(event);
                break;
        }
        return model;
    }

}
