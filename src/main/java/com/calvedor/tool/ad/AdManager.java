/*
 * Keeps a per-place pool of ad jobs, starts loads from configured ad items and picks which loaded
 * job a screen can show. loadAdItem hands a new job to the executor and adds it to adCacheMap. The
 * job reports back through the AdJobListener methods, which mostly post to the main-thread handler
 * to prune jobs by status, request reloads and notify registered listeners. Lookups read the map
 * under the instance lock, preferring the newest job at the requested place and otherwise
 * borrowing a loaded job of the same type from another place. Startup listeners hear when the
 * START and HOME pools are judged ready.
 */
package com.calvedor.tool.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.ad.job.AdJob;
import com.calvedor.tool.ad.job.AppOpenAdJob;
import com.calvedor.tool.ad.job.InterstitialAdJob;
import com.calvedor.tool.ad.job.NativeAdJob;
import com.calvedor.tool.ad.model.AdStatus;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdItemType;
import com.calvedor.tool.model.AdPlaceBean;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.util.Tlog;
import com.calvedor.tool.util.Zlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager implements AdJobListener {
    private static final String TAG = "AdManager";

    /**
     * Each list keeps insertion order, so its last element is the newest job. Jobs leave a list
     * only through removeAdJobCacheByStatus.
     */
    private final Map<AdPlaceType, List<AdJob<?>>> adCacheMap = new HashMap<>(); // 广告缓冲池

    private final AdExecutor adExecutor = AdExecutor.newAdExecutor(); // 广告请求加载执行器

    /**
     * Holds a single listener: registering replaces the previous one. It is called on whatever
     * thread reports the load result.
     */
    private AdLoadListener adLoadListener;

    private final List<StartAdPreparedListener> startAdPreparedListeners = new ArrayList<>();
    private final List<AdDisplayListener> adDisplayListeners = new ArrayList<>();

    /**
     * Main-looper handler used to move job callbacks onto the UI thread before they touch the pool
     * or the listener lists.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AdManager() {}

    /**
     * The holder defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final AdManager instance = new AdManager();
    }

    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Creates the place's list on first use so later lookups find an entry; the same job added
     * twice would be stored twice.
     */
    private synchronized void addAdCache(AdPlaceType adPlaceType, AdJob<?> adJob) {
        // 缓冲池 <广告位，广告任务>
        List<AdJob<?>> adJobs = adCacheMap.get(adPlaceType);
        if (adJobs == null) {
            // 首次使用该广告位时创建广告任务集合
            adJobs = new ArrayList<>();
            adCacheMap.put(adPlaceType, adJobs);
        }
        adJobs.add(adJob);
    }

    // 根据广告位加载广告
    public void loadAdsByPlace(AdPlaceType adPlaceType) {
        // Tries each configured item for the place. loadAdItem decides per item whether a job is
        // needed, so calling this while the place has a pending or loaded job starts nothing new.
        List<AdItemBean> adItemBeans = GlobalConfigManager.getInstance().getAdItemsByPlace(adPlaceType); // 根据广告位获取广告们
        if (adItemBeans != null && adItemBeans.size() > 0) {
            for (AdItemBean adItemBean : adItemBeans) {
                loadAdItem(adItemBean, adPlaceType);
            }
        }
    }

    // 拉取所有广告
    public void loadAdsInAllPlace() {
        // Disabled places are skipped, as are places whose name AdPlaceType.convert does not
        // recognise or that have no items.
        List<AdPlaceBean> adPlaceBeanList = GlobalConfigManager.getInstance().getAllPlaces();
        if (adPlaceBeanList != null && adPlaceBeanList.size() > 0) {
            Tlog.d("########### 准备拉取所有广告 ##########");
            for (AdPlaceBean adPlaceBean : adPlaceBeanList) {
                AdPlaceType adPlaceType = AdPlaceType.convert(adPlaceBean.getPlace());
                if (!adPlaceBean.isEnable()) {
                    Tlog.d("<" + adPlaceBean.getPlace() + ">广告关闭");
                    continue;
                }

                List<AdItemBean> adItemBeans = adPlaceBean.getAdItems();
                if (adPlaceType != null && adItemBeans != null && adItemBeans.size() > 0) {
                    for (AdItemBean adItemBean : adItemBeans) {
                        loadAdItem(adItemBean, adPlaceType);
                    }
                }
            }
            Tlog.d("###############################################");
        }
    }

    // 加载某个广告
    private void loadAdItem(AdItemBean adItemBean, AdPlaceType adPlaceType) {
        // Items without an id or with an unknown type are ignored.
        AdItemType adItemType = AdItemType.convert(adItemBean.getType());
        if (TextUtils.isEmpty(adItemBean.getId()) || adItemType == null) {
            return;
        }

        // FINISH and REPORT places load only while the VPN status is CONNECTED.
        if (AdPlaceType.FINISH.equals(adPlaceType) || AdPlaceType.REPORT.equals(adPlaceType)) {
            if (VpsManager.getInstance().getVpnConnStatus() != VPNConnStatus.CONNECTED) {
                return;
            }
        }

        // These three lookups tell whether the place already has work in flight or a usable ad;
        // each returns the newest job at the place in that status.
        AdJob<?> adJobPrepareAtPlace = checkSpecialStatusAtPlace(adPlaceType, AdStatus.PREPARE);
        AdJob<?> adJobLoadingAtPlace = checkSpecialStatusAtPlace(adPlaceType, AdStatus.LOADING);
        AdJob<?> adJobLoadedAtPlace = checkSpecialStatusAtPlace(adPlaceType, AdStatus.LOADED);

        Zlog.e(TAG, "--> loadAdItem AdPlaceType : " + adPlaceType + " adItemType : " + adItemType + " adJobPrepareAtPlace : " + adJobPrepareAtPlace + " adJobLoadingAtPlace : " + adJobLoadingAtPlace + " adJobLoadedAtPlace : " + adJobLoadedAtPlace);

        // 检测缓冲的广告id是否过期(已经枷载成功)
        if (adJobLoadedAtPlace != null && adJobLoadedAtPlace.getAdWrapper().isExpired()) {
            // Clearing the expired job, together with any other LOADED job at the place, keeps it
            // from blocking a fresh load below.
            removeAdJobCacheByStatus(adJobLoadedAtPlace, AdStatus.LOADED);
            adJobLoadedAtPlace = null;
        }

        // A new job starts only when the place has nothing pending, loading or loaded. For
        // example, with one LOADED unexpired job at HOME, a HOME request returns here without
        // work.
        if (adJobPrepareAtPlace == null && adJobLoadingAtPlace == null && adJobLoadedAtPlace == null) {
            // Native ads are not requested once canLoadNavByClick reports the daily click limit
            // reached.
            if (adItemType == AdItemType.NATIVE_AD && !GlobalConfigManager.getInstance().canLoadNavByClick()) {
                Zlog.e(TAG, "--> loadAdItem forbidden load nav ad because of reaching max click times");
                Tlog.d("类型为<" + adItemType.getType() + ">的广告的单日点击次数达到上限，不再拉取该广告");
                return;
            }

            AdJob<?> adJob = null;
            switch (adItemType) {
                case APP_OPEN_AD: {
                    adJob = new AppOpenAdJob(adPlaceType, adItemBean, this);
                    break;
                }
                case INTERSTICE_AD: {
                    adJob = new InterstitialAdJob(adPlaceType, adItemBean, this);
                    break;
                }
                case NATIVE_AD: {
                    adJob = new NativeAdJob(adPlaceType, adItemBean, this);
                    break;
                }
                // Other types create no job, so nothing is executed or cached.
                default: {
                    break;
                }
            }

            if (adJob != null) {
                Tlog.d("开始拉取<" + adPlaceType.getPlace() + ">广告 ### adItemBean : " + adItemBean);
                // Each job is given this manager as its AdJobListener, so its events come back
                // through the overrides below.
                adExecutor.execute(adJob); // 开始拉取广告任务
                addAdCache(adPlaceType, adJob); // 添加广告任务到缓冲池
            }
        }
    }

    /**
     * Runs on the main thread through the handler and fires only when checkAdAtStartPrepared is
     * true. Listeners stay registered, so each may be told again after later load results.
     */
    private void notifyStartAdPrepared() {
        if (startAdPreparedListeners.isEmpty()) {
            return;
        }

        if (checkAdAtStartPrepared()) {
            // Walking from the end lets a listener unregister itself inside the callback without
            // the loop skipping the others.
            for (int i = startAdPreparedListeners.size() - 1; i >= 0; i--) {
                startAdPreparedListeners.get(i).onStartAdPrepared();
            }
        }
    }

    public void registerAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void unRegisterAdLoadListener() {
        this.adLoadListener = null;
    }

    /**
     * Duplicate registrations are ignored, so each listener hears each event once.
     */
    public void registerStartAdPreparedListener(StartAdPreparedListener startAdPreparedListener) {
        if (!startAdPreparedListeners.contains(startAdPreparedListener)) {
            startAdPreparedListeners.add(startAdPreparedListener);
        }
    }

    public void unregisterStartAdPreparedListener(StartAdPreparedListener startAdPreparedListener) {
        startAdPreparedListeners.remove(startAdPreparedListener);
    }

    public void registerAdDisplayListener(AdDisplayListener adDisplayListener) {
        if (!adDisplayListeners.contains(adDisplayListener)) {
            adDisplayListeners.add(adDisplayListener);
        }
    }

    public void unregisterAdDisplayListener(AdDisplayListener adDisplayListener) {
        adDisplayListeners.remove(adDisplayListener);
    }

    private void notifyAdDisplay(AdJob<?> adJob) {
        for (AdDisplayListener adDisplayListener : adDisplayListeners) {
            adDisplayListener.onAdDisplay(adJob);
        }
    }

    private void notifyAdDismiss(AdJob<?> adJob) {
        for (AdDisplayListener adDisplayListener : adDisplayListeners) {
            adDisplayListener.onAdDismiss(adJob);
        }
    }

    private void notifyAdDisplayError(AdJob<?> adJob, int errorCode, String errorMsg) {
        for (AdDisplayListener adDisplayListener : adDisplayListeners) {
            adDisplayListener.onAdDisplayError(adJob, errorCode, errorMsg);
        }
    }

    private void notifyAdClick(AdJob<?> adJob) {
        for (AdDisplayListener adDisplayListener : adDisplayListeners) {
            adDisplayListener.onAdClick(adJob);
        }
    }

    @Override
    public void onAdLoadPrepare(AdJob<?> adJob) {
        // A new load at a place clears every job there that is LOAD_FAILED or DESTROYED, not only
        // this job, so stale failures stop counting toward startup readiness.
        mHandler.post(() -> {
            removeAdJobCacheByStatus(adJob, AdStatus.LOAD_FAILED);
            removeAdJobCacheByStatus(adJob, AdStatus.DESTROYED);
        });
    }

    @Override
    public void onAdLoadFailed(AdJob<?> adJob, int errorCode, String errorMsg) {
        Zlog.e(TAG, "--> onAdLoadFailed adJob : " + adJob + "  adCacheMap : " + adCacheMap);

        Tlog.d("拉取<" + adJob.getPlaceOfCache().getPlace() + ">广告失败 ### adItemBean : " + adJob.getAdWrapper().getAdItemBean());

        // Called directly on the reporting thread, unlike the start-prepared check, which is
        // posted.
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFail(adJob);
        }
        // A failure can still complete startup readiness, because a LOAD_FAILED job at START
        // counts as prepared.
        mHandler.post(this::notifyStartAdPrepared);
    }

    @Override
    public void onAdLoadSuccess(AdJob<?> adJob) {
        Zlog.e(TAG, "--> onAdLoadSuccess adJob : " + adJob + "  adCacheMap : " + adCacheMap);

        Tlog.d("拉取<" + adJob.getPlaceOfCache().getPlace() + ">广告成功 ### adItemBean : " + adJob.getAdWrapper().getAdItemBean());

        if (adLoadListener != null) {
            adLoadListener.onAdLoadSuccess(adJob);
        }
        mHandler.post(this::notifyStartAdPrepared);
    }

    @Override
    public void onAdDismiss(AdJob<?> adJob) {
        mHandler.post(() -> {
            // Removes every DISMISS job at the place before telling display listeners.
            removeAdJobCacheByStatus(adJob, AdStatus.DISMISS);
            notifyAdDismiss(adJob);
        });
    }

    @Override
    public void onAdDisplay(AdJob<?> adJob) {
        Tlog.d("展示<" + adJob.getPlaceOfCache().getPlace() + ">广告成功 ### adItemBean : " + adJob.getAdWrapper().getAdItemBean());

        mHandler.post(() -> {
            // Refills the place after a show; loadAdItem starts a job only if no job there is
            // still pending or loaded.
            loadAdsByPlace(adJob.getPlaceOfCache());
            notifyAdDisplay(adJob);
        });
    }

    @Override
    public void onAdDisplayError(AdJob<?> adJob, int errorCode, String errorMsg) {
        Tlog.d("展示<" + adJob.getPlaceOfCache().getPlace() + ">广告失败 ### adItemBean : " + adJob.getAdWrapper().getAdItemBean());

        mHandler.post(() -> {
            // Drops DISPLAY_FAILED jobs at the place, requests a replacement and only then
            // notifies listeners.
            removeAdJobCacheByStatus(adJob, AdStatus.DISPLAY_FAILED);
            loadAdsByPlace(adJob.getPlaceOfCache());
            notifyAdDisplayError(adJob, errorCode, errorMsg);
        });
    }

    @Override
    public void onAdExpired(AdJob<?> adJob) {
        Tlog.d("<" + adJob.getPlaceOfCache().getPlace() + ">广告有效期超过 1 小时 ### adItemBean : " + adJob.getAdWrapper().getAdItemBean());

        mHandler.post(() -> {
            // Removes expired jobs at the place and requests a replacement.
            removeAdJobCacheByStatus(adJob, AdStatus.EXPIRE);
            loadAdsByPlace(adJob.getPlaceOfCache());
        });
    }

    @Override
    public void onAdClick(AdJob<?> adJob) {
        Tlog.d("<" + adJob.getPlaceOfCache().getPlace() + ">广告被点击 ### adItemBean : " + adJob.getAdWrapper().getAdItemBean());
        mHandler.post(() -> notifyAdClick(adJob));
    }

    /**
     * Lookup order: first a LOADED job at the place itself. Otherwise a reload is requested and,
     * if the place is enabled, a LOADED job of the place's configured type is borrowed from
     * another place. Last, START falls back from app-open to interstitial. Null means nothing is
     * ready now.
     */
    public synchronized AdJob<?> findValidAdJobByPlace(AdPlaceType dstPlaceType) {
        Zlog.e(TAG, "--> findValidAdJobByPlace  dstPlaceType : " + dstPlaceType);

        AdJob<?> adJobLoadedAtDstPlace = checkSpecialStatusAtPlace(dstPlaceType, AdStatus.LOADED);
        if (adJobLoadedAtDstPlace != null) {
            Zlog.e(TAG, "--> findValidAdJobByPlace success!!!  dstPlaceType : " + dstPlaceType + " adJobLoadedAtDstPlace : " + adJobLoadedAtDstPlace);
            return adJobLoadedAtDstPlace;
        }

        // 广告池里面没有合适的广告，则重新拉取该广告位的广告
        loadAdsByPlace(dstPlaceType);

        // 如果当前广告位已被关闭
        if (!GlobalConfigManager.getInstance().checkAdPlaceEnable(dstPlaceType)) {
            return null;
        }

        // 在目标位置检测广告类型
        AdItemType itemTypeAtPlace = GlobalConfigManager.getInstance().checkAdItemTypeByPlace(dstPlaceType);
        // Borrowing uses the type configured for the place, not the type of whatever is cached
        // there.
        AdJob<?> validCompatAdJobByAdType = findValidCompatAdJobByAdType(itemTypeAtPlace, dstPlaceType);
        if (validCompatAdJobByAdType != null) {
            return validCompatAdJobByAdType;
        }

        // 启动页的开屏广告可回退为插屏广告
        if (itemTypeAtPlace == AdItemType.APP_OPEN_AD && dstPlaceType == AdPlaceType.START) {
            // Only START with an app-open configuration gets this second search; any other place
            // returns null at this point.
            return findValidCompatAdJobByAdType(AdItemType.INTERSTICE_AD, dstPlaceType);
        }
        return null;
    }

    /**
     * Scans every other place, newest job first, and returns the first LOADED job of the wanted
     * type; HashMap order decides which place is tried first. Each non-loaded job met along the
     * way requests a reload of its own place, so one search can start loads at several places.
     */
    private synchronized AdJob<?> findValidCompatAdJobByAdType(AdItemType dstAdItemType, AdPlaceType dstPlaceType) {
        // 获取到的广告位置没有该类型广告，则在整个缓冲池内搜索合适的广告
        for (Map.Entry<AdPlaceType, List<AdJob<?>>> adJobEntry : adCacheMap.entrySet()) {
            AdPlaceType placeType = adJobEntry.getKey();
            if (placeType == dstPlaceType) {
                continue;
            }

            List<AdJob<?>> adJobs = adJobEntry.getValue();
            if (adJobs == null || adJobs.size() <= 0) {
                continue;
            }

            for (int i = adJobs.size() - 1; i >= 0; i--) {
                AdJob<?> adJob = adJobs.get(i);

                AdItemType itemType = AdItemType.convert(adJob.getAdWrapper().getAdItemBean().getType());
                AdStatus adStatus = adJob.getAdWrapper().getAdStatus();

                if (itemType == dstAdItemType && adStatus == AdStatus.LOADED) {
                    Zlog.e(TAG, "--> findValidCompatAdJobByAdItemType success!!!  placeType : " + placeType + " adJob : " + adJob);

                    Tlog.d("<" + dstPlaceType.getPlace() + ">上可共用<" + adJob.getPlaceOfCache().getPlace() + ">上的广告 ### adItemBean : " + adJob.getAdWrapper().getAdItemBean());
                    return adJob;
                } else if (adStatus != AdStatus.LOADED) {
                    // 该广告未处于加载完成状态，重新拉取该广告位的广告
                    loadAdsByPlace(placeType);
                }
            }
        }
        return null;
    }

    // 移除指定位置、指定状态的广告
    private synchronized void removeAdJobCacheByStatus(AdJob<?> adJob, AdStatus adStatus) {
        // Removes every job at the given job's place whose status equals adStatus, which can
        // include jobs other than the one passed in; the argument only selects the place.
        AdPlaceType placeType = adJob.getPlaceOfCache();

        List<AdJob<?>> adJobs = adCacheMap.get(placeType);
        if (adJobs == null || adJobs.size() <= 0) {
            return;
        }

        // 逆序遍历，防止删除元素时下标错乱
        for (int i = adJobs.size() - 1; i >= 0; i--) {
            AdJob<?> existAdJob = adJobs.get(i);
            if (existAdJob.getAdWrapper().getAdStatus() == adStatus) {
                adJobs.remove(existAdJob);
            }
        }
    }

    // 检测缓冲池中指定广告位的广告，是否存在指定的广告状态
    public synchronized AdJob<?> checkSpecialStatusAtPlace(AdPlaceType adPlaceType, AdStatus adStatus) {
        // Returns the newest matching job, or null when the place has no list, an empty list or no
        // job in that status.
        List<AdJob<?>> adJobs = adCacheMap.get(adPlaceType);
        if (adJobs == null || adJobs.size() <= 0) {
            return null;
        }

        // 逆序遍历，优先返回最新加入的广告任务
        for (int i = adJobs.size() - 1; i >= 0; i--) {
            AdJob<?> adJob = adJobs.get(i);
            if (adJob.getAdWrapper().getAdStatus() == adStatus) {
                Zlog.e(TAG, "--> checkSpecialStatusAtPlace The place of " + adPlaceType + " has AdJob with status of " + adStatus);
                return adJob;
            }
        }

        return null;
    }

    // 在广告池里面检测当前广告位的广告类型，如果有则返回广告类型
    public synchronized AdItemType checkAdItemTypeAtPlace(AdPlaceType dstPlaceType) {
        // Reads the type from the oldest job at the place; returns null when the place has no
        // cached jobs.
        List<AdJob<?>> adJobs = adCacheMap.get(dstPlaceType);
        if (adJobs != null && adJobs.size() > 0) {
            AdItemType itemTypeAtPlace = AdItemType.convert(adJobs.get(0).getAdWrapper().getAdItemBean().getType());
            Zlog.e(TAG, "--> checkAdItemTypeAtPlace dstPlaceType : " + dstPlaceType + " adItemType : " + itemTypeAtPlace);
            return itemTypeAtPlace;
        }
        return null;
    }

    // 启动页广告是否预加载完成
    public boolean checkAdAtStartPrepared() {
        // Decides readiness in three tiers. With START enabled and a LOADED or LOAD_FAILED job
        // there, the answer is HOME's readiness if HOME is enabled, else true. With START
        // disabled, it is HOME's readiness, or true if HOME is disabled too. For example, START
        // enabled with only a LOADING job yields false, so listeners wait for the next load
        // result.
        boolean isAdStartPrepared = false;

        boolean isStartPlaceOpen = GlobalConfigManager.getInstance().checkAdPlaceEnable(AdPlaceType.START);
        boolean isHomePlaceOpen = GlobalConfigManager.getInstance().checkAdPlaceEnable(AdPlaceType.HOME);

        AdJob<?> adJobLoadedAtStart = checkSpecialStatusAtPlace(AdPlaceType.START, AdStatus.LOADED);

        if (isStartPlaceOpen && adJobLoadedAtStart != null) {
            if (isHomePlaceOpen) {
                isAdStartPrepared = checkAdAtHomePrepared();
            } else {
                isAdStartPrepared = true;
            }
        }
        if (isAdStartPrepared) {
            return true;
        }

        AdJob<?> adJobAtStartIfLoadFailed = checkSpecialStatusAtPlace(AdPlaceType.START, AdStatus.LOAD_FAILED);
        if (isStartPlaceOpen && adJobAtStartIfLoadFailed != null) {
            if (isHomePlaceOpen) {
                isAdStartPrepared = checkAdAtHomePrepared();
            } else {
                isAdStartPrepared = true;
            }
        }
        if (isAdStartPrepared) {
            return true;
        }

        if (!isStartPlaceOpen && isHomePlaceOpen) {
            isAdStartPrepared = checkAdAtHomePrepared();
        } else if (!isStartPlaceOpen && !isHomePlaceOpen) {
            isAdStartPrepared = true;
        }
        return isAdStartPrepared;
    }

    // Home页广告是否准备好：非Nav广告直接算准备好；
    // Nav广告在未同意或热启动时，需满足以下任一情形：
    // 1、已有缓存广告
    // 2、已有加载失败的广告
    // 3、禁止拉取广告（广告当日达到单日最大点击次数）
    private boolean checkAdAtHomePrepared() {
        // Starts true, so any HOME type other than native counts as prepared, including an empty
        // HOME pool, where checkAdItemTypeAtPlace returns null.
        boolean isAdHomePrepared = true;

        if (checkAdItemTypeAtPlace(AdPlaceType.HOME) == AdItemType.NATIVE_AD) {
            boolean isNavAdReady = false;

            AdJob<?> adJobLoadedAtHome = checkSpecialStatusAtPlace(AdPlaceType.HOME, AdStatus.LOADED);
            if (adJobLoadedAtHome != null) {
                isNavAdReady = true;
            }

            AdJob<?> adJobAtHomeIfLoadFailed = checkSpecialStatusAtPlace(AdPlaceType.HOME, AdStatus.LOAD_FAILED);
            if (adJobAtHomeIfLoadFailed != null) {
                isNavAdReady = true;
            }

            if (!GlobalConfigManager.getInstance().canLoadNavByClick()) {
                isNavAdReady = true;
            }

            // With consent accepted on a cold launch, a native HOME ad is treated as prepared
            // whatever the flags above say.
            if (!CalveDorApplication.isAccepted() || CalveDorApplication.isFlagHotLaunch()) {
                isAdHomePrepared = isNavAdReady;
            }
        }
        return isAdHomePrepared;
    }

    //////////////////////////////////////////// 监听器定义 ///////////////////////////////////////////////////////////////////

    public interface AdLoadListener {
        // 广告加载成功
        void onAdLoadSuccess(AdJob<?> adJob);

        // 广告加载失败
        void onAdLoadFail(AdJob<?> adJob);
    }

    /**
     * Called on the main thread when a load result leaves checkAdAtStartPrepared true.
     */
    public interface StartAdPreparedListener {
        void onStartAdPrepared();
    }

    /**
     * Receives display events after they are posted to the main thread; expiry has no method here.
     */
    public interface AdDisplayListener {
        void onAdDisplay(AdJob<?> adJob);

        void onAdDismiss(AdJob<?> adJob);

        void onAdDisplayError(AdJob<?> adJob, int errorCode, String errorMessage);

        void onAdClick(AdJob<?> adJob);
    }

}
