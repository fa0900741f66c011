/*
 * Builds every endpoint address once, at class initialization, by appending fixed paths to a base
 * host chosen by SdkConfig.isTestEnv.
 */
package com.renvanex.display.und.config;

/**
 * 接口网址
 */
public class ApiUrls {
    public static final String baseUrl;

    public static final String adListUrl;
    public static final String adOrderInfoUrl;
    public static final String priorAdSourceUrl;
    public static final String eventReportUrl;
    public static final String serverTimeUrl;

    public static final String usersNearbyUrl;

    /**
     * 获取推荐应用列表
     */
    public static final String recommendAppsUrl;

    /**
     * 请求url抓取新鲜事
     */
    public static final String newsCrawlUrl;

    public static final String launchAppUrl;
    public static final String redirectUrl;
    public static final String appDownloadUrl;

    static {
        // isTestEnv is read only when this class first loads, and SdkConfig.init sets it as its
        // last step. If ApiUrls is touched before init finishes, all URLs stay on the non-test
        // host for the life of the process.
        baseUrl = SdkConfig.isTestEnv ?
                "http://testb.union-api.example" :
                "http://b.union-api.example";

        adListUrl = baseUrl + "/api/getAdList.do";
        adOrderInfoUrl = baseUrl + "/api/getAdOrderInfo.do";
        priorAdSourceUrl = baseUrl + "/api/getPriorAdSource.do";
        eventReportUrl = baseUrl + "/api/eventReport.do";
        serverTimeUrl = baseUrl + "/api/getServerTime.do";

        usersNearbyUrl = baseUrl + "/api/usersNearby.do";

        recommendAppsUrl = baseUrl + "/api/recommendApps.do";
        newsCrawlUrl = baseUrl + "/api/news/crawl.do";

        launchAppUrl = baseUrl + "/launchApp.html";
        redirectUrl = baseUrl + "/redirect.html";

        // Ends with the query key, so callers append the order id directly to form the full
        // download address.
        appDownloadUrl = baseUrl + "/letvDownload.html?adOrderId=";
    }
}
