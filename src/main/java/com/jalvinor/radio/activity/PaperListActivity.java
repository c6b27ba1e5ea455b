/*
 * Shows a pull-to-refresh list of cards. onCreate requests the first batch. Each list result event
 * goes through doRefresh, which creates the adapter lazily, reloads all cards from CardService on
 * success, clears isGetting and ends the refresh animation. More cards are requested when
 * scrolling stops near the bottom of a list of at least ten rows; isGetting keeps these requests
 * to one at a time. Pulling down also sends a request.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.CardAdapter;
import com.jalvinor.radio.business.CardService;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.entity.CardInfo;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Card list filled by CommonService.getMoreArtical(). Results arrive as CommonEvent
 * TYPE_GET_ARTICAL_LIST.
 */
public class PaperListActivity extends CustomTitleActivity {
    /**
     * Created on the first list result in doRefresh, not in onCreate.
     */
    CardAdapter adapter;
    private PullToRefreshListView list_cards;
    /**
     * True from a doGetMore request until the next list event; reset on both success and failure.
     */
    boolean isGetting = false;
    @Override
    protected void initActionNavBar() {
        setTitle("悦小报", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData sends its request so the result event reaches this activity;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_discover);
        findviews();
        parseIntent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Time of the last toast, used to throttle messages.
     */
    private long lastTime;
    public void onEventMainThread(CommonEvent event) {
        switch(event.type){
            case CommonEvent.TYPE_GET_ARTICAL_LIST:
                doRefresh(event.isSuc);
                // Shows at most one toast per 2000 ms. For example, messages at 0, 1500 and 2500
                // ms give toasts at 0 and 2500, because 1500 - 0 is not more than 2000.
                if (!TextUtils.isEmpty(event.msg) && System.currentTimeMillis() - lastTime > 2000) {
                    lastTime = System.currentTimeMillis();
                    ToastUtil.showToast(event.msg);
                }
                break;
        }
    }

    private void doRefresh(boolean isSuc){
        if(list_cards!=null){
            if(adapter==null){
                adapter = new CardAdapter(getThisActivity());
                list_cards.setAdapter(adapter);
            }
            // On failure the rows already shown stay; only isGetting and the refresh state are
            // reset.
            if(isSuc){
                // Passes the whole card list held by CardService to the adapter on every success.
                List<CardInfo> datas = CardService.g().getCards();
                adapter.setData(datas);
                adapter.notifyDataSetChanged();
            }
            isGetting = false;
            // Ends the pull-to-refresh indicator 200 ms later.
            list_cards.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_cards.onRefreshComplete();
                }
            },200);
        }
    }

    protected void doGetMore(boolean notice) {
        // Blocks repeated load-more requests from successive scroll events until a
        // TYPE_GET_ARTICAL_LIST result arrives.
        if(!isGetting){
            isGetting = true;
            CommonService.g().getMoreArtical();
        }
    }

    private void initData() {
        // The first request goes straight to CommonService, so isGetting stays false.
        CommonService.g().getMoreArtical();
    }

    private void parseIntent() {
    }

    private void findviews() {
        list_cards = findViewById(R.id.list_cards);
        list_cards.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on idle or touch-scroll states, i.e. any state except fling.
                if (scrollState != SCROLL_STATE_FLING) {
                    if (adapter.getCount() >= 10) {
                        // With 20 cards, load-more fires once the last visible position is 18 or
                        // more. Lists under 10 cards never trigger it.
                        if (list_cards.getRefreshableView().getLastVisiblePosition() >= adapter.getCount() - 2) {
                            LogUtil.onTest("GO GETMORE");
                            doGetMore(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Only the pull-down gesture is enabled; loading more comes from the scroll listener.
        list_cards.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list_cards.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down requests skip the isGetting check.
                CommonService.g().getMoreArtical();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                doGetMore(true);
            }
        });
    }
}
