/*
 * Keeps the comic detail screen's caches and stored counts in one place. It holds the ids of
 * comics found offline, up to five recent detail responses keyed by comic id, pay info keyed by
 * topic id, and the distinct comic ids visited. The constructor checks the launch comic's offline
 * state at once, so activity.launchParams must be set before it is built. ComicController drives
 * it: loadComicDetail tries getCachedResponse, otherwise calls loadDetail alongside a network
 * request, and the success path calls cacheResponse, loadComicId and cacheImages. The readPosition
 * field is filled by loadDetail and read back by saveReadPosition.
 */
package com.fenvidor.comic.features.comic.controller;

import android.support.v4.util.LongSparseArray;
import android.support.v4.util.LruCache;

import com.fenvidor.comic.R;
import com.fenvidor.comic.db.model.ComicDetailModel;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.detail.ComicDetailImageUtils;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画详情页 , 缓存相关 , 统一管理和分离 缓存操作
 */

public class ComicCacheController {

    private static final String logTag = ComicCacheController.class.getSimpleName();

    private ComicDetailActivity activity;
    /**
     * Written asynchronously by loadComicId and left unchanged while no topic id is known.
     */
    long comicId;
    /**
     * Holds the prompt count from the last valid loadDetail result; it is 0 when the model was
     * missing or invalid.
     */
    private int readPosition;

    /**
     * Offline comic ids, kept unique by addId.
     */
    private ArrayList<Long> savedIds= new ArrayList<>();
    /**
     * Each entry counts as one unit, so at most 5 responses are kept. Adding a sixth evicts the
     * least recently used one.
     */
    private LruCache<Long, ComicDetailResponse> responseCache = new LruCache<>(5);
    /**
     * A missing topic id returns null from get, and null responses are never stored.
     */
    private LongSparseArray<ComicPayInfoResponse> payInfoCache = new LongSparseArray<>();
    /**
     * Insertion-ordered distinct ids; its size is what getVisitedCount reports.
     */
    private List<Long> visitedIds = new ArrayList<>();

    public ComicCacheController(ComicDetailActivity activity) {
        this.activity = activity;
        // Runs during construction, so the offline toast can show before any detail loads.
        checkOfflineState();
    }

    void checkOfflineState() {
        // Reads the id from the launch params on each call, so a call from onNewIntent checks the
        // newly launched comic.
        final long comicId=activity.launchParams.getComicId();

        /*检查表中是否有缓存,有则设置需要提示*/
        OfflineTask.isOffline(comicId, new UIDaoCallback() {
            @Override
            public void onCallback(Object o) {
                handleOfflineState((Boolean) o);
            }

            public void handleOfflineState(Boolean offline) {
                // An offline comic is recorded and the user is told; any other result drops the id
                // from savedIds.
                if(Utility.isTrue(offline)){
                   addId(comicId);
                    showOfflineToast();
                }else{
                    removeId(comicId);
                }
            }
        });
    }

    boolean containsId(long comicId){
        return savedIds.contains(comicId);
    }

    void removeId(long comicId){
        if(!savedIds.isEmpty()){
            // The long argument boxes to Long and matches remove(Object), so it removes by value,
            // not by index.
            savedIds.remove(comicId);
        }
    }

    void addId(long comicId){
        // Keeps the list free of repeats.
        if(!containsId(comicId)){
            savedIds.add(comicId);
        }
    }

    void cacheImages(ComicDetailResponse response, int cacheCount) {
        int totalCount =response.getImageTotalCount();
        // Nothing is prefetched when the response reports no images.
        if(totalCount <=0){
            return;
        }
        // Caps the loop at the smaller count: with 20 images and cacheCount 3 it caches 3, and
        // with 2 images it caches 2.
        int max=totalCount > cacheCount?cacheCount:totalCount;
        for(int i=0;i<max;i++){
            ComicImage image=response.getImage(i);
            // Missing image entries are skipped without stopping the loop.
            if(image==null){
                continue;
            }
            // With cropping on, the two cropped halves are cached instead of the whole image.
            if(activity.settingController.imageCrop){
                ComicDetailImageUtils.cacheCropImages(image);
            }else{
                ComicDetailImageUtils.prefetchImage(image);
            }
            if(Log.isDebug()){
                Log.debug(logTag,"cache image: ",image.getUrl());
            }
        }
    }

    /**
     * Loads how often the subscribe prompt was shown for the topic (the sum over its chapters) into
     * comicId. Runs only when a topic id is known (greater than 0); the default of -1 skips it.
     */
    void loadComicId() {
        if(activity.comicController.topicId > 0){
            ComicDetailModel.queryToastCount(activity.comicController.topicId, new UIDaoCallback() {
                @Override
                public void onCallback(Object o) {
                    handleComicId((Long) o);
                }

                public void handleComicId(Long comicId) {
                    // A null result goes through Utility.valueOrDefault with 0 as the fallback.
                    ComicCacheController.this.comicId = Utility.valueOrDefault(comicId,0L);
                }
            });
        }
    }

    void loadDetail(long comicId,final DaoCallback<ComicDetailResponse> callback){
        // Without a callback the database is not queried at all.
        if(callback==null){
            return;
        }
        ComicDetailModel.load(comicId, new UIDaoCallback() {
            @Override
            public void onCallback(Object o) {
                handleDetailModel((ComicDetailModel) o);
            }

            public void handleDetailModel(ComicDetailModel model) {
                if(model!=null && model.isValid()){
                    // Takes the chapter's stored prompt count only from a valid model; otherwise it
                    // resets to 0 and passes null to the callback.
                    readPosition=model.getToastCount();
                    callback.onCallback(model.getDetail());
                }else{
                    readPosition = 0;
                    callback.onCallback(null);
                }
            }
        });
    }

    void saveReadPosition() {
        // Nothing is written until ComicController has applied a response.
        if(activity.comicController.comicResponse!=null){
            long comicId=activity.comicController.comicResponse.getComicId();
            if(comicId>0){
                // Stores the chapter's prompt count + 1, so 4 is saved as 5; ids of 0 or below are
                // never written.
                ComicDetailModel.updateToastCount(comicId,readPosition+1);
            }
        }
    }

    /**
     * Repeat visits to the same comic do not raise getVisitedCount.
     */
    void addVisited(long comicId) {
        if(!visitedIds.contains(comicId)) {
            visitedIds.add(comicId);
        }
    }

    public int getVisitedCount() {
        return visitedIds.size();
    }

    void showOfflineToast() {
        UIUtils.showToastRes(R.string.offline_just_for_read);
    }

    /**
     * Has no body, so reset leaves every cache and list in this class untouched.
     */
    void release(){

    }

    public ComicDetailResponse getCachedResponse(long comicId){
        return responseCache.get(comicId);
    }

    /**
     * Stored under the response's own comic id, so a later getCachedResponse with that id finds
     * it.
     */
    public void cacheResponse(ComicDetailResponse response) {
        if(response!=null){
            responseCache.put(response.getComicId(),response);
        }
    }

    public ComicPayInfoResponse getPayInfo(long topicId) {
        return payInfoCache.get(topicId);
    }

    public void cachePayInfo(long topicId, ComicPayInfoResponse response) {
        if(response!=null){
            payInfoCache.put(topicId,response);
        }
    }

    /**
     * Empties the response LRU; pay info is cleared separately by clearPayInfoCache.
     */
    public void clearResponseCache(){
        responseCache.evictAll();
    }

    public void clearPayInfoCache(){
        payInfoCache.clear();
    }

}
