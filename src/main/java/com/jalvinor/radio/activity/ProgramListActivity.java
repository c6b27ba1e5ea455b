/*
 * Lists the programs of one column, chosen by the columnId and columnName extras. On create it
 * sends a tokened request. A successful response is stored in the shared GetProgramListService,
 * and the list adapter is rebuilt from it. Tapping a row plays that same stored list from the
 * tapped position and opens the main screen. UpdateTimeEvent drives the search view animation, and
 * SearchEvent opens search results only while this activity is in the foreground.
 */
package com.jalvinor.radio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.peltenia.base.utils.LogUtil;
import com.jalvinor.http.proto.Proto_get_radio_programm_column;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.ProgramListAdapter;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetProgramListService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.event.SearchEvent;
import com.jalvinor.radio.event.UpdateTimeEvent;
import com.jalvinor.radio.service.SearchService;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.jalvinor.radio.widget.SearchView;
import com.peltenia.base.app.App;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgramListActivity extends BaseActivity {
    ListView programListView;
    ImageLoader imageLoader = App.getInstance().getImageLoader();
    TextView columnNameLabel;
    SearchView searchView;
    /**
     * Column id from the Intent; 0 when the extra is missing.
     */
    int columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chanel_program_list);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        columnId = intent.getIntExtra("columnId", 0);
        String columnName = intent.getStringExtra("columnName");
        findViews(columnName);
        doGetPorgramList(columnId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void findViews(String columnName) {
        columnNameLabel = findViewById(R.id.name);
        columnNameLabel.setText(columnName);
        programListView = findViewById(R.id.program_lis);
        // Until the request finishes, this shows whatever list GetProgramListService already
        // holds.
        programListView.setAdapter(new ProgramListAdapter(this, GetProgramListService.g().getProgramList()));

        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored when no music service is available.
                if(App.getInstance().getMusicService()!=null) {
                    // Uses the same stored list the adapter shows, so position points to the
                    // tapped row.
                    App.getInstance().getMusicService().play(GetProgramListService.g().getProgramList(), position);
                    RadioActivityUtil.intoMain(getThisActivity());
                }
            }
        });
        searchView = new SearchView(this);
    }

    public void onEventMainThread(UpdateTimeEvent ev) {
        if (searchView == null) {
            return;
        }
        searchView.updateAnimation(ev.isPlay);
    }

    private void doGetPorgramList(int columenId) {
        LogUtil.e("WTF", "columenId is " + columenId);
        // The request object is turned into a JSON string with fastjson and sent as the call
        // argument.
        Proto_get_radio_programm_column request = new Proto_get_radio_programm_column(columenId);
        request.Token = LoginService.g().getToken();
        // Every callback path hides this loading indicator, through updateProgramList or
        // getProgramListFailed.
        showLoading("获取中...");
        CommonService.g().getRadioAPI().getRadioProgramColumn(JSON.toJSONString(request), new retrofit.Callback<Proto_get_radio_programm_column.Proto_get_radio_programm_column_cb>() {
            @Override
            public void success(Proto_get_radio_programm_column.Proto_get_radio_programm_column_cb proto_get_radio_programm_column_cb, Response response) {
                // A non-empty success stores and shows the list. A success with an empty or null
                // Response still stores it, shows a toast and rebuilds the list. A null or failed
                // response only shows a toast, and the stored list stays as it was.
                if (proto_get_radio_programm_column_cb != null && proto_get_radio_programm_column_cb.isSuc()) {
                    if (proto_get_radio_programm_column_cb.Response != null && proto_get_radio_programm_column_cb.Response.size() > 0) {
                        GetProgramListService.g().setProgramList(proto_get_radio_programm_column_cb.Response);
                        updateProgramList();
                    } else {
                        // Storing the empty result replaces a list left over from another column
                        // before the view is rebuilt.
                        GetProgramListService.g().setProgramList(proto_get_radio_programm_column_cb.Response);
                        getProgramListFailed("该电台下没有栏目");
                        updateProgramList();
                    }
                } else {
                    getProgramListFailed("获取数据失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                getProgramListFailed("网络错误");
            }
        });

    }

    private void updateProgramList() {
        // The adapter is rebuilt from the current stored list and not updated in place.
        programListView.setAdapter(new ProgramListAdapter(this, GetProgramListService.g().getProgramList()));
        hideLoading();
        ((BaseAdapter) programListView.getAdapter()).notifyDataSetChanged();

    }

    private void getProgramListFailed(String errMsg) {
        hideLoading();
        ToastUtil.showToast(errMsg);

    }

    /**
     * True between onPause and onResume, so a paused instance ignores SearchEvent.
     */
    boolean isPause = false;
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    public void onEventMainThread(SearchEvent ev){
        if(isPause)
            return;
        // A failed search only clears the loading indicator.
        if(ev!=null&&ev.isSuc){
            SearchService.jumpToSearch(this);
        }
        else{
            hideLoading();
        }
    }

}
