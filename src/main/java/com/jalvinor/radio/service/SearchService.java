/*
 * Runs a keyword search against the radio API and reports the outcome through EventBus.
 * doGetSearchResult serialises the query with its login token to JSON and sends it with Retrofit.
 * On a successful reply it stores the results in GetSearchResultService. Each outcome posts a
 * SearchEvent carrying the request's keyword and a success flag. jumpToSearch opens the search
 * screen.
 */
package com.jalvinor.radio.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_search;
import com.jalvinor.radio.activity.SearchLanMuActivity;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetSearchResultService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.event.SearchEvent;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchService {
    private static SearchService mSearchService;

    /**
     * Lazily created instance: the check is repeated inside the lock so two racing callers cannot
     * both construct one.
     */
    public static SearchService g() {
        if (mSearchService != null) {
            return mSearchService;
        } else {
            synchronized (SearchService.class) {
                if (mSearchService != null) {
                    return mSearchService;
                } else {
                    mSearchService = new SearchService();
                }
            }
        }
        return mSearchService;
    }

    /**
     * Overwritten as soon as a search is sent, before any reply, so it holds the latest request
     * rather than the latest answer.
     */
    public String currentKeyword = "";

    public void doGetSearchResult(String text) {
        currentKeyword = text;
        // Captured per call, so each event names the keyword of the request it answers, even when
        // replies come back out of order.
        final String key = text;
        Proto_get_search proto_get_search = new Proto_get_search(text);
        proto_get_search.Token = LoginService.g().getToken();
        CommonService.g().getRadioAPI().search(JSON.toJSONString(proto_get_search), new Callback<Proto_get_search.Proto_get_search_cb>() {
            @Override
            public void success(Proto_get_search.Proto_get_search_cb proto_get_search_cb, Response response) {
                // A null body or one that is not successful counts as failure: a toast is shown,
                // the stored results are left as they were, and isSuc is false.
                if (proto_get_search_cb != null && proto_get_search_cb.isSuc()) {
                    // Results are stored before the event is posted, so subscribers reading
                    // GetSearchResultService see the new data.
                    GetSearchResultService.g().setSearchResultInfos(proto_get_search_cb.Response);
                    SearchEvent searchEvent = new SearchEvent();
                    searchEvent.isSuc = true;
                    searchEvent.keyword = key;
                    EventBus.getDefault().post(searchEvent);
                } else {
                    ToastUtil.showToast("获取数据失败");
                    SearchEvent searchEvent = new SearchEvent();
                    searchEvent.keyword = key;
                    searchEvent.isSuc = false;
                    EventBus.getDefault().post(searchEvent);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                SearchEvent searchEvent = new SearchEvent();
                searchEvent.isSuc = false;
                searchEvent.keyword = key;
                EventBus.getDefault().post(searchEvent);
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * CLEAR_TOP brings an existing search activity forward and closes the activities above it; the
     * loading indicator is hidden first.
     */
    public static void jumpToSearch(BaseActivity baseActivity) {
        baseActivity.hideLoading();
        Intent intent = new Intent(baseActivity, SearchLanMuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseActivity.startActivity(intent);
        ActivityUtil.setExitToLeft(baseActivity);
    }

}
