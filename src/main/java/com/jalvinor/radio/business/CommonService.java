/*
 * Singleton that owns two Retrofit REST clients and the calls made through them, plus small
 * persisted flags and a cached ad. Article fetches replace CardService's cards and announce the
 * result as a CommonEvent on EventBus. Ad lookups return the in-memory or stored copy at once and
 * refresh it from the network in the background, saving each good response. First-use flags are
 * read from a lazily loaded UseInfo and written back on every change.
 */
package com.jalvinor.radio.business;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.BasicUser;
import com.jalvinor.http.LoginRequest;
import com.jalvinor.http.proto.Proto_get_ad;
import com.jalvinor.http.proto.Proto_get_news;
import com.jalvinor.http.proto.RadioAPI;
import com.jalvinor.http.proto.WXAPI;
import com.jalvinor.radio.entity.CardInfo;
import com.jalvinor.radio.entity.UseInfo;
import com.jalvinor.radio.util.StorageUtil;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.LogUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommonService {
    public static String RADIO_NAME = "资讯台";
    private static CommonService commonService;
    /**
     * Both endpoints read the same system property, so setting it overrides both at once.
     */
    public static final String SERVER_TEST = System.getProperty("yuevoice.server", "http://203.0.113.5");
    public static final String SERVER_WEIXIN = System.getProperty("yuevoice.server", "https://api.weixin.qq.com");
    /**
     * Full logging records the headers and bodies of every request and response.
     */
    RadioAPI radioApi = new RestAdapter.Builder()
            .setEndpoint(SERVER_TEST)
            .setErrorHandler(new MyErrorHandler())
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .build()
            .create(RadioAPI.class);

    WXAPI weixinApi = new RestAdapter.Builder()
            .setEndpoint(SERVER_WEIXIN)
            .setErrorHandler(new MyErrorHandler())
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .build()
            .create(WXAPI.class);

    /**
     * Passes each RetrofitError through unchanged instead of wrapping it.
     */
    public class MyErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            return cause;
        }
    }

    public RadioAPI getRadioAPI() {
        return radioApi;
    }

    public WXAPI getWXAPI() {
        return weixinApi;
    }

    /**
     * Registers on the default EventBus, so onEvent receives CommonEvent posts, including the ones
     * this class sends.
     */
    private CommonService() {
        EventBus.getDefault().register(this);

    }

    public static CommonService g() {
        if (commonService != null) {
            return commonService;
        } else {
            synchronized (CommonService.class) {
                if (commonService != null) {
                    return commonService;
                } else {
                    commonService = new CommonService();
                    return commonService;
                }
            }
        }
    }

    /**
     * The network thread only issues the asynchronous request; the callback just logs the outcome.
     */
    public void login() {
        ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {
            @Override
            public void run() {
                radioApi.login(new LoginRequest("10000000000", "YOUR_PASSWORD"), new Callback<BasicUser>() {
                    @Override
                    public void success(BasicUser basicUser, Response response) {
                        LogUtil.onTest("success");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogUtil.onTest("fail");
                    }
                });
            }
        });
    }

    /**
     * Empty handler. EventBus needs at least one onEvent method for the registration in the
     * constructor to succeed.
     */
    public void onEvent(CommonEvent ev) {
    }


    /**
     * Sends the login token serialized as JSON. A non-empty response clears the card list and
     * rebuilds it in response order. A null or empty response keeps the cards and sends a failure
     * event with a message. Either way, each response posts exactly one TYPE_GET_ARTICAL_LIST
     * event.
     */
    public void getMoreArtical() {


        Proto_get_news request = new Proto_get_news(LoginService.g().getToken());

        String queryString = JSON.toJSONString(request);

        getRadioAPI().getNews(queryString, new Callback<Proto_get_news.Proto_get_news_cb>() {
            @Override
            public void success(Proto_get_news.Proto_get_news_cb proto_get_news_cb, Response response) {

                CommonEvent ev = new CommonEvent(CommonEvent.TYPE_GET_ARTICAL_LIST);
                if (proto_get_news_cb != null && proto_get_news_cb.Response != null && proto_get_news_cb.Response.size() > 0) {
                    ev.isSuc = true;
                    // Clearing also sets localCardSize to zero, so unread counts then cover every
                    // new card.
                    CardService.g().removeAllCards();


                    /*
                    获取新闻
                     */
                    for (int i = 0; i < proto_get_news_cb.Response.size(); i++) {

                        Proto_get_news.Proto_get_news_cb.InnerResponse av = proto_get_news_cb.Response.get(i);

                        CardInfo artical = new CardInfo();
                        artical.content = av.Cont;
                        artical.imageURL = av.Image;
                        artical.title = av.Title;
                        artical.jumpURL = av.URL;
                        // The item's Time value serves as the card id.
                        artical.card_id = av.Time;

                        CardService.g().addCard(artical);

                    }

                } else {
                    ev.isSuc = false;
                    ev.msg = "没有更多悦小报了";
                }

                EventBus.getDefault().post(ev);
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or server errors leave the current cards untouched.
                CommonEvent ev = new CommonEvent(CommonEvent.TYPE_GET_ARTICAL_LIST);
                ev.isSuc = false;
                ev.msg = "服务器错误";
                EventBus.getDefault().post(ev);
            }
        });
    }

    public UseInfo info;

    /**
     * Loads UseInfo from storage on first use, or creates a fresh one if none is stored; later
     * calls reuse the same object.
     */
    private UseInfo getUseInfo() {

        if (info != null) {
            return info;
        } else {
            info = StorageUtil.getObject(UseInfo.class);

            if (info != null) {
                return info;
            } else {
                info = new UseInfo();
                return info;
            }
        }
    }

    public boolean isFirstTVList() {
        return getUseInfo().firstUseChannel;
    }

    /**
     * Saves the whole UseInfo after each change, so both flags persist together.
     */
    public void setFirstTVlist(boolean use) {
        getUseInfo().firstUseChannel = use;
        StorageUtil.saveObject(getUseInfo(), UseInfo.class);
    }

    public boolean isFirstRadio() {
        return getUseInfo().firstUseRadio;
    }

    public void setFirstRadio(boolean use) {
        getUseInfo().firstUseRadio = use;
        StorageUtil.saveObject(getUseInfo(), UseInfo.class);
    }

    /*
    获取广告
     */

    Proto_get_ad.Proto_get_ad_cb mAD;

    /**
     * When memory or storage holds an ad, returns it at once and still refreshes in the background
     * without telling the listener. Only when nothing is cached does it return null and hand the
     * listener to the fetch, so the caller hears when the network copy arrives.
     */
    public Proto_get_ad.Proto_get_ad_cb getADinfo(OnADGetListener listener) {
        if (mAD != null) {
            getADfromNet(null);
            return mAD;
        } else {
            mAD = StorageUtil.getObject(Proto_get_ad.Proto_get_ad_cb.class);

            if (mAD != null) {
                getADfromNet(null);
                return mAD;
            } else {
                getADfromNet(listener);
                return null;
            }
        }
    }

    /**
     * The listener, if any, is called only for a non-null response whose isSuc is true. Failures
     * do nothing, and mAD keeps its old value.
     */
    public void getADfromNet(final OnADGetListener listener) {
        ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {
            @Override
            public void run() {


                Proto_get_ad request = new Proto_get_ad(LoginService.g().getToken());

                String query = JSON.toJSONString(request);

                getRadioAPI().getAd(query, new Callback<Proto_get_ad.Proto_get_ad_cb>() {
                    @Override
                    public void success(Proto_get_ad.Proto_get_ad_cb temp, Response response) {

                        if (temp != null && temp.isSuc()) {
                            mAD = temp;

                            if (listener != null) listener.onGetted(mAD);

                            saveCacheAD();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

            }
        });
    }

    /**
     * Runs on the database thread and reads mAD when the task runs, so it saves whatever ad is
     * current at that moment.
     */
    private void saveCacheAD() {
        ZozoHandlerThreadFactory.getDataBaseThread().post(new Runnable() {
            @Override
            public void run() {
                if (mAD != null)
                    StorageUtil.saveObject(mAD, Proto_get_ad.Proto_get_ad_cb.class);
            }
        });

    }

    public interface OnADGetListener {
        public void onGetted(Proto_get_ad.Proto_get_ad_cb ad);
    }
}
