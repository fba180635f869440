/*
 * Holds state that the request observers share: the app context, the open context, a bound
 * callback and the app parameters common to every request. init copies the version, code, market
 * and market number from the context's AppConfig. Later, each subclass's service calls addBaseUri
 * to write these values onto the request address it builds. onSuccess, onFailture and onOffLine
 * pass their result to the bound callback when one has been set, and do nothing otherwise.
 */
package com.android.app.open.observer;

import com.android.app.bookmall.context.AppContext;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.entity.RequestUri;

public abstract class BMBaseRequestObserver implements RequestObserver {

    protected AppContext appContext;

    protected BindedCallback bindedCallback;

    protected OpenContext openContext;
    /**
     * 穿过去的查询参数
     */
    protected String connectingInfo;

    protected String appVersion;
    protected Integer appCode;
    /**
     * Used until init finds an AppConfig. init then replaces it with the config's market even when
     * that value is null.
     */
    protected String market = "self";
    protected String marketNo;

    /**
     * 添加公共的应用参数
     */
    public void addBaseUri(final RequestUri uri) {
        if (uri != null) {
            uri.addParameter("appVersion", appVersion);
            uri.addParameter("market", market);
            uri.addParameter("marketNo", marketNo);
            uri.addParameter("appCode", appCode);
        }
    }

    @Override
    public void init(OpenContext openContext) {
        // The context is stored even when null. The app fields change only when both the context
        // and its AppConfig exist, so otherwise their earlier values stay.
        this.openContext = openContext;
        if (openContext != null) {
            AppConfig appConfig = openContext.getAppConfig();
            if (appConfig != null) {
                this.appVersion = appConfig.getAppVersion();
                this.appCode = appConfig.getAppCode();
                this.market = appConfig.getMarket();
                this.marketNo = appConfig.getMarketNo();
            }
        }
    }

    @Override
    public void onOffLine(OpenContext openContext) {
        // Each result callback checks for a bound callback first, so with none set, results are
        // dropped without error.
        if (bindedCallback != null) {
            bindedCallback.onOffLine(openContext);
        }
    }

    @Override
    public void onSuccess(OpenContext openContext, JsonResponse jsonResponse) {
        if (bindedCallback != null) {
            bindedCallback.onSuccess(openContext, jsonResponse);
        }

    }

    @Override
    public void setonConnectingInfo(String info) {
        // Kept as given and returned by getonConnectingInfo; nothing in this class reads it.
        this.connectingInfo = info;
    }

    @Override
    public String getonConnectingInfo() {
        return connectingInfo;
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public void setAppContext(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onFailture(OpenContext openContext, JsonResponse jsonResponse) {
        if (bindedCallback != null) {
            bindedCallback.onFailture(openContext, jsonResponse);
        }

    }

    @Override
    public void setBindedCallback(BindedCallback bindCallback) {
        // Replaces any earlier callback; passing null stops all forwarding of results.
        this.bindedCallback = bindCallback;
    }

}
