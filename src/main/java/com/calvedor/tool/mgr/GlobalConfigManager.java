/*
 * A lazily created singleton that holds the app's global configuration and answers typed queries
 * about it: preferred countries, VPN time and traffic limits, connect timeouts, a blacklist,
 * round-robin VPN type choice, ad places and a daily native-ad click limit. requestGlobalConfig
 * posts an async HTTP request, and both callbacks post handleResponse to the main looper.
 * handleResponse stores the result, caches it in SharedPreferences, notifies config and upgrade
 * listeners, then calls intervalRequestGlobalConfig. That call schedules a delayed message, and
 * GlobalConfigHandler turns the message into the next request, so the cycle repeats once a caller
 * starts it. Every query reads through getGlobalConfig, which falls back to the SharedPreferences
 * cache and then to a bundled asset file.
 */
package com.calvedor.tool.mgr;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.calvedor.tool.Constants;
import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdItemType;
import com.calvedor.tool.model.AdPlaceBean;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.AppUpgradeBean;
import com.calvedor.tool.model.ConnStrategy;
import com.calvedor.tool.model.GlobalConfigBean;
import com.calvedor.tool.model.VPNType;
import com.calvedor.tool.net.HttpRequestController;
import com.calvedor.tool.net.InterfaceOnResponse;
import com.calvedor.tool.net.params.BaseRequestParam;
import com.calvedor.tool.util.JsonUtil;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.util.TimeUtil;
import com.calvedor.tool.util.Tlog;
import com.calvedor.tool.util.Zlog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GlobalConfigManager {
    private static final String TAG = "GlobalConfigManager";
    private static final String DOUBLE_QUOTE = "\"";
    /**
     * 15 seconds in milliseconds, returned by getOpenVpnTimeout whenever no type-1 strategy entry
     * matches the requested VPN type.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 15 * 1000;
    /**
     * Used by intervalRequestGlobalConfig when the configured interval is missing, unparseable or
     * not positive.
     */
    private static final long DEFAULT_DURATION_FETCH_CONFIG = 1000 * 60 * 60;   // 默认间隔1小时刷新全局配置

    /**
     * The only message code GlobalConfigHandler acts on; intervalRequestGlobalConfig removes any
     * pending copy before sending, so at most one refresh is queued.
     */
    private static final int MSG_INTERVAL_UPDATE_GLOBAL_CONFIG = 10001;

    /**
     * In-memory configuration, set by handleResponse or lazily by getGlobalConfig from the cache;
     * stays null until one of them yields a bean.
     */
    private GlobalConfigBean globalConfig;

    private final List<OnAppUpgradeListener> onAppUpgradeListeners = new ArrayList<>();
    private final List<OnGlobalConfigUpdatedListener> onGlobalConfigUpdatedListeners = new ArrayList<>();

    /**
     * Reset at the start of every dispatch; it only records whether at least one listener was
     * present for that dispatch.
     */
    private boolean hasDispatchedUpgrade = false;

    /**
     * An upgrade that found no listener at dispatch time; it is parked here and handed to the next
     * newly registered upgrade listener.
     */
    private AppUpgradeBean upgradeBeanNoDispatch = null;

    /**
     * Bound to the main looper so network callbacks are re-posted there, and handleResponse and
     * the listener calls it makes run on the main thread.
     */
    private final Handler mHandler;
    private final HttpRequestController requestController;

    private final GlobalConfigHandler globalConfigHandler;

    /**
     * Last computed refresh interval in ms; it persists between calls, so a later unparseable
     * value keeps the previous interval instead of resetting it.
     */
    private long durationFetchConfig;

    /**
     * Runs once, on the first getInstance call, and needs the application context to be available
     * by then because the HTTP controller is built from it.
     */
    private GlobalConfigManager() {
        mHandler = new Handler(Looper.getMainLooper());
        requestController = new HttpRequestController(CalveDorApplication.getContext());
        globalConfigHandler = new GlobalConfigHandler(this);
    }

    /**
     * Main-looper handler whose delayed message triggers the next config request; it holds the
     * manager directly, which lives for the whole process as a singleton.
     */
    private static class GlobalConfigHandler extends Handler {
        private final GlobalConfigManager globalConfigManager;

        GlobalConfigHandler(GlobalConfigManager globalConfigManager) {
            super(Looper.getMainLooper());
            this.globalConfigManager = globalConfigManager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INTERVAL_UPDATE_GLOBAL_CONFIG) {
                Zlog.e(TAG, "--> MSG_INTERVAL_UPDATE_GLOBAL_CONFIG");
                globalConfigManager.requestGlobalConfig();
            }
        }
    }

    /**
     * Holder idiom: the JVM initialises this class on first access, so the instance is created
     * once and lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final GlobalConfigManager instance = new GlobalConfigManager();
    }

    public static GlobalConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /*
     * 立即更新全局配置
     */
    private void requestGlobalConfig() {
        // The request body is just the default builder parameters serialised to JSON; no
        // config-specific fields are added here.
        BaseRequestParam globalConfigRequestParam = new BaseRequestParam.Builder().build();
        String strRequest = globalConfigRequestParam.toJson();
        Tlog.e("发起<获取全局配置>请求 ### 请求参数 : " + strRequest);
        BuryPointManager.getInstance().buryForReqGlobalConfig();
        InterfaceOnResponse<GlobalConfigBean> onResponse = new InterfaceOnResponse<GlobalConfigBean>() {
            @Override
            public void onFailed(String referer, int code, String errMsg) {
                Log.e(TAG, " --> requestGlobalConfig() onFailed !!! code : " + code + " msg : " + errMsg);
                Tlog.e("请求<全局配置>失败 ### code : " + code + "  msg : " + errMsg );
                BuryPointManager.getInstance().buryForReqGlobalConfigFail("code : " + code + " msg : " + errMsg);
                // A failure still goes through handleResponse(null), which reloads the cache and
                // reschedules the next attempt.
                mHandler.post(() -> handleResponse(null));
            }

            @Override
            public void onSuccess(GlobalConfigBean globalConfigBean, String nonce) {
                Zlog.e(TAG, " --> requestGlobalConfig() onSuccess globalConfigBean : " + globalConfigBean);
                Tlog.e("请求<全局配置>成功 ### 响应数据 : " + JsonUtil.javaToJson(globalConfigBean));
                BuryPointManager.getInstance().buryForReqGlobalConfigSuccess();
                // Posting to the main looper keeps every write to globalConfig and every listener
                // call on one thread, whatever thread the controller calls back on.
                mHandler.post(() -> handleResponse(globalConfigBean));
            }
        };

        String requestUrl = "https://api.service.example/config";

        requestController.postAsyn(onResponse, requestUrl, strRequest, false, GlobalConfigBean.class);
    }

    /*
     * 网络请求正确/错误响应之后的处理 : handler主线程中执行
     */
    private void handleResponse(GlobalConfigBean globalConfigBean) {
        // On failure, the config is reloaded from the cache rather than keeping the in-memory
        // copy. globalConfigFromNet is cleared so that newly registered listeners get no replay.
        // If both cache sources fail, globalConfig becomes null.
        if (globalConfigBean == null) {
            globalConfig = getGobalConfigCache();
            globalConfigFromNet = null;
        } else {
            // Order: persist first, then swap the in-memory config, then notify listeners, then
            // check for an upgrade, so listeners that re-query see the new values.
            setGlobalConfigCache(globalConfigBean);
            globalConfig = globalConfigBean;
            globalConfigFromNet = globalConfigBean;
            notifyGlobalConfigUpdate(globalConfigBean);
            dispatchAppUpgradeEvent(globalConfigBean.getUpgradeInfo());
        }

        // Runs after both success and failure, and uses the interval from whatever config is now
        // in memory, so each response schedules exactly one next request.
        intervalRequestGlobalConfig(false);
    }

    /*
     * 保存全局配置：SharedPreferences
     */
    private void setGlobalConfigCache(GlobalConfigBean globalConfigBean) {
        if (globalConfigBean == null) {
            return;
        }

        // If serialisation yields an empty string, nothing is written and the previous cache entry
        // survives.
        String json = JsonUtil.javaToJson(globalConfigBean);
        if (!TextUtils.isEmpty(json)) {
            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(),
                    "global_config_cache", json);
        }
    }

    /*
     * 获取全局配置：SharedPreferences + Json文件
     */
    private GlobalConfigBean getGobalConfigCache() {
        GlobalConfigBean globalConfigBean = null;
        // The empty-string default means "no cache", which sends control to the asset fallback
        // below.
        String jsonGlobalConfig = (String) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(),
                "global_config_cache", "");
        Zlog.e(TAG, "--> getGobalConfigCache from SharedPreferences  jsonGlobalConfig : " + jsonGlobalConfig);
        Tlog.e("从 SP 缓存中获取<全局配置> ### 缓存数据 : "+jsonGlobalConfig);

        if (!TextUtils.isEmpty(jsonGlobalConfig)) {
            globalConfigBean = JsonUtil.fromJsonObj(jsonGlobalConfig, GlobalConfigBean.class);
        }

        // SharedPreferences中没有可用的缓存时，从Assets中读取
        if (globalConfigBean == null) {
            // An IOException from opening the asset is logged and swallowed, so the method then
            // returns null.
            try {
                AssetManager assetManager = CalveDorApplication.getContext().getAssets();
                Zlog.e(TAG, "--> getGobalConfigCache from Assets" + "  Constants.GLOBAL_CONFIG_ASSETS_CACHE_FILE : " + Constants.GLOBAL_CONFIG_ASSETS_CACHE_FILE);
                InputStream inputStream = assetManager.open(Constants.GLOBAL_CONFIG_ASSETS_CACHE_FILE);
                globalConfigBean = JsonUtil.fromJsonObj(inputStream, GlobalConfigBean.class);
                // fromJsonObj catches its own parse errors, so the stream is closed either way.
                inputStream.close();
                Zlog.e(TAG, "--> getGobalConfigCache() from Assets globalConfigBean : " + globalConfigBean);
                Tlog.e("从 Assets 缓存中获取<全局配置> ### 缓存数据 : "+JsonUtil.javaToJson(globalConfigBean));
            } catch (IOException e) {
                Log.e(TAG, "--> getGobalConfigCache() from Assets IOException : " + e.getMessage());
                e.printStackTrace();
            }
        }

        return globalConfigBean;
    }

    // 如果全局配置为空，就读取缓存中保存的配置
    private GlobalConfigBean getGlobalConfig() {
        // Lazy load: once a bean is held it is reused until handleResponse replaces it. While the
        // cache yields null, every call re-reads SharedPreferences and the asset.
        if (globalConfig == null) {
            globalConfig = getGobalConfigCache();
        }

        return globalConfig;
    }

    /* 获取优先筛选国家节点列表
     * 规则 :
     * 优先筛选节点的国家编码以","分割
     */
    public List<String> getPriorCountries() {
        GlobalConfigBean globalConfigBean = getGlobalConfig();
        List<String> result = new ArrayList<>();

        // 如果全局配置为空，直接返回
        if (globalConfigBean == null) {
            return result;
        }

        // 获取以","分割的优先筛选国家列表字符串
        String strPriorCountries = globalConfigBean.getPriorCountries();
        Zlog.e(TAG, "--> getPriorCountries() strPriorCountries : " + strPriorCountries);

        // Example: "US" gives [US]; "US, JP,,DE" gives [US, JP, DE]. The single-value branch does
        // not trim, so " US " is kept with its spaces.
        if (!TextUtils.isEmpty(strPriorCountries)) {
            if (!strPriorCountries.contains(",")) {
                result.add(strPriorCountries);
            } else {
                String[] strArray = strPriorCountries.split(",");
                for (String country : strArray) {
                    country = country.trim();
                    if (!TextUtils.isEmpty(country)) {
                        result.add(country);
                    }
                }
            }
        }

        return result;
    }

    /* 对VPN连接的时长限制
     * 配置中的值单位为分钟，无法解析时按照0计算
     * return: 最大可连接时长 ms
     */
    public long getMaxConnDuration() {
        // Returns 0 when there is no config or the value is missing or not a number, because
        // Long.parseLong(null) also throws NumberFormatException. Example: "30" minutes becomes
        // 1,800,000 ms.
        long lonMaxConnDuration = 0;
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean != null) {
            String strMaxConnDuration = globalConfigBean.getLimitVpnMaxConnDuration();
            try {
                lonMaxConnDuration = Long.parseLong(strMaxConnDuration);
                Zlog.e(TAG, "--> getMaxConnDuration() lonMaxConnDuration(min) : " + lonMaxConnDuration);
                lonMaxConnDuration = lonMaxConnDuration * 60 * 1000;    // 转成毫秒
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return lonMaxConnDuration;
    }

    /* 获取单次VPN连接的最大流量
     * 配置中的值单位为 GB，无法解析时按0计算
     * return: 返回流量限制 B
     */
    public long getMaxConnFlow() {
        long lonMaxConnFlow = 0;
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean != null) {
            String strFlow = globalConfigBean.getLimitVpnFlow();
            try {
                // Widening to long before multiplying avoids int overflow: "2" GB gives
                // 2,147,483,648 bytes, which is more than Integer.MAX_VALUE.
                int intFlow = Integer.parseInt(strFlow);
                lonMaxConnFlow = (long)intFlow * 1024 * 1024 * 1024;
            } catch (NumberFormatException e) {
                Zlog.e(TAG, "--> getMaxConnFlow() NumberFormatException : " + e);
                e.printStackTrace();
            }
        }

        return lonMaxConnFlow;
    }

    /* 获取VPN连接的超时设置, 返回单位 毫秒
     * return : VPN连接超时时间 毫秒
     */
    public long getOpenVpnTimeout(VPNType vpnType) {
        // Every early exit below returns this 15000 ms default.
        long connectTimeout = DEFAULT_CONNECT_TIMEOUT;

        if (vpnType == null) {
            return connectTimeout;
        }

        GlobalConfigBean globalConfigBean = getGlobalConfig();
        if (globalConfigBean == null) {
            return connectTimeout;
        }

        List<ConnStrategy> connStrategies = globalConfigBean.getConnStrategies();
        if (connStrategies == null) {
            return connectTimeout;
        }

        // 在连接策略类型是 1 的对象中查询该 vpnType 的超时策略
        for (ConnStrategy strategy : connStrategies) {
            // Only strategies of type 1 are searched, and the first config whose connType converts
            // to the requested VPNType wins. Example: connTimeout 20 gives 20000 ms.
            if (strategy.getStrategyType() != 1) {
                continue;
            }

            List<ConnStrategy.Config> configs = strategy.getConfigs();
            if (configs == null || configs.size() <= 0) {
                continue;
            }

            for (ConnStrategy.Config config : configs) {
                if (vpnType == VPNType.convert(config.getConnType())) {
                    connectTimeout = config.getConnTimeout() * 1000L;  // 秒转毫秒
                    return connectTimeout;
                }
            }
        }

        return connectTimeout;
    }

    /* 获取需要屏蔽的VPN列表
     */
    public Set<String> getBlackList() {
        Set<String> blackLists = new HashSet<String>();
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean == null) {
            return blackLists;
        }

        String blackList = globalConfigBean.getBlackList();
        if (TextUtils.isEmpty(blackList)) {
            return blackLists;
        }

        // Quotes are stripped, then the text is split on commas and each piece is trimmed.
        // Example: "\"a\", \"b\"" gives {a, b}. Pieces are not checked for emptiness, so "a,,b"
        // also adds an empty string.
        String temp = blackList.replaceAll(DOUBLE_QUOTE, "");
        if (TextUtils.isEmpty(temp)) {
            return blackLists;
        }

        String[] lists = temp.split(",");
        String type;
        for (String list : lists) {
            type = list.trim();
            blackLists.add(type);
        }

        Zlog.e(TAG, "--> getBlackList() result : " + blackLists);
        return blackLists;
    }

    /*
     * 用于确定即将要连接到的 vpnType 类型
     * 规则 : 对连接策略中的 VPN 类型依次轮流选择
     */
    private static int count = 0;

    /**
     * 轮询获取一个vpnType
     */
    public VPNType queryConnType() {
        GlobalConfigBean globalConfigBean = getGlobalConfig();
        if (globalConfigBean == null) {
            return null;
        }

        List<ConnStrategy> connStrategies = globalConfigBean.getConnStrategies();
        if (connStrategies == null) {
            return null;
        }

        // 获取连接策略类型是 1 的对象 (具体的协议选择)
        ConnStrategy strategy;
        List<ConnStrategy.Config> configs = null;
        // Takes the first type-1 strategy that has a non-empty config list. If none has one,
        // configs ends up null or empty and the method returns null.
        for (ConnStrategy strategyTemp : connStrategies) {
            if (strategyTemp.getStrategyType() == 1) {
                strategy = strategyTemp;
                configs = strategy.getConfigs();
                if (configs != null && configs.size() > 0) {
                    break;
                }
            }
        }
        if (configs == null || configs.size()<=0){
            return null;
        }

        // 权重暂时先不考虑

        int index = 0;

        try {
            // configs is known to be non-empty here, so the modulo cannot divide by zero.
            index = ++count % configs.size();
            Zlog.e(TAG, "--> queryConnType() index=" + index + " configs.size()=" + configs.size());
        } catch (Exception e) {
            index = 0;
            Zlog.e(TAG, "--> queryConnType() Exception=" + e);
        }

        return VPNType.convert(configs.get(index).getConnType());
    }

    /* 获取最大的闪屏广告时间
     * return : 单位为秒
     */
    public int getMaxSplashDuration() {
        // A missing or unparseable value keeps the 10-second default.
        int intMaxSplashDuration = 10; // 默认最长为 10 s
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean != null) {
            String strMaxSplashDuration = globalConfigBean.getSplashMaxDuration();
            try {
                intMaxSplashDuration = Integer.parseInt(strMaxSplashDuration);
                Zlog.e(TAG, "--> getMaxSplashDuration() intMaxSplashDuration(s) : " + intMaxSplashDuration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return intMaxSplashDuration;
    }

    /**
     * 获取所有广告位的信息
     */
    public List<AdPlaceBean> getAllPlaces() {
        GlobalConfigBean globalConfigBean = getGlobalConfig();
        if (globalConfigBean == null) {
            return null;
        }

        // Null means either that no config is loaded or that the config has no ad place list.
        return globalConfigBean.getAdPlaces();
    }

    /**
     * 根据广告位获取广告项信息
     */
    public List<AdItemBean> getAdItemsByPlace(AdPlaceType adPlaceType) {
        GlobalConfigBean globalConfigBean = getGlobalConfig();
        if (globalConfigBean == null) {
            return null;
        }

        List<AdPlaceBean> adPlaces = globalConfigBean.getAdPlaces();
        if (adPlaces != null && adPlaces.size() > 0) {
            // Returns the items of the first place that is enabled and matches the requested place
            // string. Disabled places are logged and skipped even when they match.
            for (AdPlaceBean place : adPlaces) {
                if (!place.isEnable()) {
                    Tlog.d("<" + place.getPlace() + ">广告关闭");
                }

                if (place.isEnable() && adPlaceType.getPlace().equals(place.getPlace())) {
                    return place.getAdItems();
                }
            }
        }

        return null;
    }

    /**
     * 根据广告位判断该广告位的广告项Type
     */
    public AdItemType checkAdItemTypeByPlace(AdPlaceType adPlaceType) {
        GlobalConfigBean globalConfigBean = getGlobalConfig();
        if (globalConfigBean == null) {
            return null;
        }

        List<AdPlaceBean> adPlaces = globalConfigBean.getAdPlaces();
        if (adPlaces != null && adPlaces.size() > 0) {
            for (AdPlaceBean adPlace: adPlaces) {
                // Unlike getAdItemsByPlace, this ignores the enable flag, and the type comes only
                // from the first ad item of the first matching place.
                if (adPlaceType.getPlace().equals(adPlace.getPlace())) {
                    List<AdItemBean> adItems = adPlace.getAdItems();
                    if (adItems != null && adItems.size() > 0) {
                        return AdItemType.convert(adItems.get(0).getType());
                    }
                }
            }
        }

        return null;
    }

    /**
     * 判断广告位是否开启
     */
    public boolean checkAdPlaceEnable(AdPlaceType adPlaceType) {
        GlobalConfigBean globalConfigBean = getGlobalConfig();
        if (globalConfigBean == null) {
            return false;
        }

        List<AdPlaceBean> adPlaces = globalConfigBean.getAdPlaces();
        if (adPlaces != null && adPlaces.size() > 0) {
            for (AdPlaceBean adPlace: adPlaces) {
                // Only the first place with a matching place string decides the answer; later
                // duplicates are never checked.
                if (adPlaceType.getPlace().equals(adPlace.getPlace())) {
                    return adPlace.isEnable();
                }
            }
        }

        return false;
    }

    /**
     * 查询第一次启动时是否开启广告
     */
    public boolean checkEnableStartAdWhen1stLaunch() {
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean == null) {
            // With no config, the first-launch ad is allowed, while the two extra-ad checks below
            // default to false.
            return true;
        }

        return globalConfigBean.isEnableStartAdWhen1stLaunch();
    }

    public boolean checkEnableExtraAdAtVpsList() {
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean == null) {
            return false;
        }

        return globalConfigBean.isEnableExtraAdAtVpsList();
    }

    public boolean checkEnableExtraAdAtReport() {
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean == null) {
            return false;
        }

        return globalConfigBean.isEnableExtraAdAtReport();
    }

    private int getMaxNavClick() {
        // With no config or an unparseable limit, MAX_VALUE makes canLoadNavByClick effectively
        // unlimited.
        int maxNavClick = Integer.MAX_VALUE;
        GlobalConfigBean globalConfigBean = getGlobalConfig();

        if (globalConfigBean != null) {
            String strLimitNativeAdClick = globalConfigBean.getLimitNativeAdClick();
            try {
                maxNavClick = Integer.parseInt(strLimitNativeAdClick);
                Zlog.e(TAG, "--> getLimitNativeAdClick() intLimitNativeAdClick(times) : " + maxNavClick);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return maxNavClick;
    }

    /**
     * The count is stored under one preference key as "yyyyMMdd#n", today's date plus a click
     * count. A value from today with n=3 becomes n=4, and a value from any other day restarts at
     * 1. Any exception is logged and nothing is saved.
     */
    public void growNavClickCount(){
        try{
            Calendar now = Calendar.getInstance();
            String curDate = TimeUtil.formatDate(now.getTime(), "yyyyMMdd");
            String formatTimes = (String) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "native_ad_click_times", "");

            Zlog.e(TAG, "--> growNavClickCount() curDate : " + curDate + "  SP formatTimes : " + formatTimes);

            if (TextUtils.isEmpty(formatTimes)) {
                formatTimes = curDate + "#" + 1;
            } else {
                String[] parts = formatTimes.split("#");
                // A stored value without '#' makes parts[1] throw. The outer catch takes it, so
                // nothing is saved and the malformed value stays.
                if (curDate.equals(parts[0])) {
                    int times = Integer.parseInt(parts[1]) + 1;
                    formatTimes = curDate + "#" + times;
                } else {
                    formatTimes = curDate + "#" + 1;
                }
            }

            Zlog.e(TAG, "--> growNavClickCount() save formatTimes : " + formatTimes);
            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "native_ad_click_times", formatTimes);
        }catch (Exception e){
            Zlog.e(TAG, "--> growNavClickCount()  Exception : " + e);
        }
    }

    /**
     * Returns 0 when nothing is stored, when the stored date is not today, or when the stored
     * value cannot be parsed.
     */
    private int getNavClickCount(){
        int result = 0;
        Calendar now = Calendar.getInstance();
        String curDate = TimeUtil.formatDate(now.getTime(), "yyyyMMdd");
        String formatTimes = (String) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "native_ad_click_times", "");
        Zlog.e(TAG, "--> getNavClickCount() curDate : " + curDate + "  SP formatTimes : " + formatTimes);

        try{
            if (!TextUtils.isEmpty(formatTimes)) {
                String[] parts = formatTimes.split("#");
                if (curDate.equals(parts[0])) {
                    result = Integer.parseInt(parts[1]);
                }
            }
        }catch (Exception e){
            Zlog.e(TAG, "--> getNavClickCount()  Exception : " + e);
        }

        return result;
    }

    public boolean canLoadNavByClick(){
        // Example: with a limit of 5, a count of 4 allows loading and a count of 5 does not.
        return getNavClickCount() < getMaxNavClick();
    }

    public boolean checkForceLeadAnim() {
        GlobalConfigBean globalConfigBean = getGlobalConfig();
        if (globalConfigBean == null) {
            return false;
        }

        return globalConfigBean.isForceLeadAnim();
    }

    /**
     * Reads the globalConfig field directly rather than getGlobalConfig, so before any config is
     * loaded it uses the previously computed or default interval. now=true still goes through the
     * handler with zero delay. Example: "30" minutes gives a 1,800,000 ms delay.
     */
    public void intervalRequestGlobalConfig(boolean now) {
        if (globalConfig != null) {
            String strDuration = globalConfig.getDurationFetchGlobalConfig();

            try {
                long lonDuration = Long.parseLong(strDuration);
                Zlog.e(TAG, "--> intervalRequestGlobalConfig() lonDuration(min) : " + lonDuration);
                durationFetchConfig = lonDuration * 60 * 1000;    // 转成毫秒
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (durationFetchConfig <= 0) {
            durationFetchConfig = DEFAULT_DURATION_FETCH_CONFIG;
        }

        // Dropping any pending message makes repeated calls replace the scheduled refresh rather
        // than stack extra requests.
        if (globalConfigHandler.hasMessages(MSG_INTERVAL_UPDATE_GLOBAL_CONFIG)) {
            globalConfigHandler.removeMessages(MSG_INTERVAL_UPDATE_GLOBAL_CONFIG);
        }

        globalConfigHandler.sendEmptyMessageDelayed(MSG_INTERVAL_UPDATE_GLOBAL_CONFIG,
                now ? 0 : durationFetchConfig);
    }

    /*
     * APP升级监听器
     */
    public interface OnAppUpgradeListener {
        void onUpgradeReceived(AppUpgradeBean appUpgradeBean);
    }

    /**
     * The upgrade goes to listeners only if the package name matches this app, the current version
     * code is below the server's minimum, and both the title and message are non-empty.
     */
    private void dispatchAppUpgradeEvent(AppUpgradeBean upgradeBean) {
        Zlog.e(TAG, "--> dispatchAppUpgradeEvent  upgradeBean : " + upgradeBean);
        // 返回值为空，表明不需要升级
        if (upgradeBean == null) {
            return;
        }

        // 判断服务器返回的应用包名与当前应用的包名是否一致; 只有一致才是对当前应用的升级,才可以弹窗提示更新
        String serverPkgName = upgradeBean.getPkgName();
        String serverTitle = upgradeBean.getPromptTitle();
        String serverMsg = upgradeBean.getPromptMsg();
        // The server's minimum version is compared with the installed version code. Example:
        // installed 10, minimum 12 dispatches; installed 12 or more returns early.
        int serverVersionCode = upgradeBean.getMinVersion();

        int curVersionCode = AppUtils.getAppVersionCode();
        String curPkgName = AppUtils.getAppPackageName();

        Zlog.e(TAG, "--> dispatchAppUpgradeEvent  curVersionCode : " + curVersionCode + " curPkgName : " + curPkgName);

        // 包名不一致/服务器返回版本号不大于当前应用版本则不弹窗
        if (TextUtils.isEmpty(serverPkgName) || !serverPkgName.equals(curPkgName)
            || curVersionCode >= serverVersionCode) {
            return;
        }

        // 标题/提示信息为空则不弹窗
        if (TextUtils.isEmpty(serverTitle) || TextUtils.isEmpty(serverMsg)) {
            return;
        }

        // The flag turns true as soon as one listener exists, whatever that listener does. With no
        // listeners it stays false and the bean is parked for later.
        hasDispatchedUpgrade = false;
        for (OnAppUpgradeListener listener : onAppUpgradeListeners) {
            listener.onUpgradeReceived(upgradeBean);
            if (!hasDispatchedUpgrade) {
                // 只要成功升级1个页面，就视为成功
                hasDispatchedUpgrade = true;
            }
        }

        if (!hasDispatchedUpgrade) {
            upgradeBeanNoDispatch = upgradeBean;
        } else {
            upgradeBeanNoDispatch = null;
        }
    }

    /**
     * Duplicate registrations are ignored. A new listener receives any parked upgrade at once, and
     * clearing it afterwards means only one listener ever gets a parked upgrade.
     */
    public synchronized void registerUpgradeListener(OnAppUpgradeListener listener) {
        if (listener == null) {
            return;
        }

        if (!onAppUpgradeListeners.contains(listener)) {
            onAppUpgradeListeners.add(listener);

            if (upgradeBeanNoDispatch != null) {
                listener.onUpgradeReceived(upgradeBeanNoDispatch);
                // 触发了1次升级就视为成功
                upgradeBeanNoDispatch = null;
            }
        }
    }

    public synchronized void unregisterUpgradeListener(OnAppUpgradeListener listener) {
        onAppUpgradeListeners.remove(listener);
    }

    /*
     * 全局配置更新监听器
     */
    private GlobalConfigBean globalConfigFromNet;   // 网络请求全局配置

    public interface OnGlobalConfigUpdatedListener {
        void onGlobalConfigUpdated(GlobalConfigBean globalConfigBean);
    }

    /**
     * Called only from handleResponse, so listeners run on the main thread.
     */
    private void notifyGlobalConfigUpdate(GlobalConfigBean globalConfigBean) {
        Zlog.e(TAG, "--> notifyGlobalConfigUpdate");
        for (OnGlobalConfigUpdatedListener listener : onGlobalConfigUpdatedListeners) {
            listener.onGlobalConfigUpdated(globalConfigBean);
        }
    }

    /**
     * Duplicate registrations are ignored, and a new listener immediately gets the latest network
     * config if one is held, so late subscribers do not miss it.
     */
    public synchronized void registerGlobalConfigUpdatedListener(OnGlobalConfigUpdatedListener listener) {
        if (listener == null) {
            return;
        }

        if (!onGlobalConfigUpdatedListeners.contains(listener)) {
            onGlobalConfigUpdatedListeners.add(listener);

            if (globalConfigFromNet != null) {
                listener.onGlobalConfigUpdated(globalConfigFromNet);
            }
        }
    }

    public synchronized void unregisterGlobalConfigUpdatedListener(OnGlobalConfigUpdatedListener listener) {
        onGlobalConfigUpdatedListeners.remove(listener);
    }
}
