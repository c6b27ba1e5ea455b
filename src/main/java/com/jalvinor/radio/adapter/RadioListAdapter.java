/*
 * Lists radio stations; each row has an icon, a name, a mask marking the selected station and a
 * button leading to its channel list. Tapping the icon makes that station current, asks the server
 * for its day program and hands the reply to the owning TVListActivity, which also shows the
 * loading state. The selected station is held in a static id shared by every instance, and each
 * row's mask is set from it whenever the row is drawn.
 */
package com.jalvinor.radio.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.http.proto.Proto_get_day_programm;
import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.ChannelListActivity;
import com.jalvinor.radio.activity.TVListActivity;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetRadioListService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.RadioInfo;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;
import com.peltenia.base.utils.URLUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RadioListAdapter extends BaseAdapter {

    private ArrayList<RadioInfo> radioListData = new ArrayList<RadioInfo>();

    private LayoutInflater inflater;

    private ImageLoader imageLoader = App.getInstance().getImageLoader();

    private TVListActivity context;
    
    /**
     * Shared by all instances; -1 matches no station until one is selected.
     */
    public static int currentRadioID = -1;

    public RadioListAdapter(TVListActivity context, ArrayList<RadioInfo> radioListData) {
        LogUtil.onTest("new RadioListAdapter");
        if (radioListData != null) {
            this.radioListData.clear();
            this.radioListData.addAll(radioListData);
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Replaces the rows only for a non-null list and does not notify the list view itself.
     */
    public void setData(ArrayList<RadioInfo> data) {
        if (data != null) {
            radioListData.clear();
            radioListData.addAll(data);
        }
    }
    
    public void setCurrentRadioID(int id) {
        // Ids of zero or below are ignored, leaving the previous selection in place.
        if (id > 0) {
            currentRadioID = id;
        }
    }

    @Override
    public int getCount() {
        return radioListData.size();
    }

    @Override
    public Object getItem(int position) {
        return radioListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // One layout serves every row, so a recycled view is reused and its icon, name and mask
        // are set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_radio, null);
        }
        final int index = position;
        NetworkImageView radioIconView = convertView
                .findViewById(R.id.radio_icon);
        TextView radioNameView = convertView.findViewById(R.id.radio_name);
        radioIconView.setImageUrl(
                URLUtils.getYueImageUrl(radioListData.get(position).getRadioImage()),
                imageLoader);
        radioNameView.setText(radioListData.get(position).getRadioName());
        final RadioInfo currentInfo = radioListData.get(position);
        LogUtil.onTest("currentInfo.RadioId:" + currentInfo.RadioId + " currentRadioID:" + currentRadioID);
        final ImageView mask = convertView.findViewById(R.id.mask);
        // The mask is set in both branches so that a recycled row never keeps the mask of the
        // station it showed before; rows whose layout has no mask are skipped.
        if (currentInfo != null && currentInfo.RadioId == currentRadioID) {
            if (mask != null)
                mask.setVisibility(View.VISIBLE);
        } else {
            if (currentInfo != null && currentInfo.RadioId != currentRadioID) {
                if (mask != null)
                    mask.setVisibility(View.GONE);
            }
        }
        radioIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped row's mask shows at once, and notifyDataSetChanged asks the list to
                // redraw so that the other rows can drop theirs.
                if (mask != null) {
                    mask.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
                // The check uses the position captured when the row was drawn, which can be past
                // the end if setData has since shrunk the list. An empty station name skips the
                // request, and currentRadioID then stays as it was.
                if (radioListData != null && radioListData.size() > index) {
                    if (!TextUtils.isEmpty(radioListData.get(index).RadioName)) {
                        CommonService.RADIO_NAME = radioListData.get(index).RadioName;
                        doGetDayPlayList(radioListData.get(index).RadioId);
                    }
                }
            }
        });
        ImageView listButton = convertView.findViewById(R.id.list_button);
        listButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The station captured when the row was drawn becomes the current radio before
                // ChannelListActivity opens.
                GetRadioListService.g().setCurrentRadio(currentInfo);
                Intent intent = new Intent(context, ChannelListActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Sends the day-program request for one station and passes the result to the activity.
     */
    private void doGetDayPlayList(final int radioId) {
        
        // The selection changes before the request is sent, so it stays changed even if the
        // request fails.
        currentRadioID = radioId;
        
        // The request carries the login token and the station id and is sent as a JSON string
        // built by fastjson.
        Proto_get_day_programm request = new Proto_get_day_programm(
                LoginService.g().getToken(), radioId);
        context.showLoading("获取中...");
        CommonService
                .g()
                .getRadioAPI()
                .getDayProgram(JSON.toJSONString(request),
                        new Callback<Proto_get_day_programm.Proto_get_day_programm_cb>() {

                            @Override
                            public void success(Proto_get_day_programm.Proto_get_day_programm_cb cb,
                                    Response response) {
                                // On success the reply and the station id go to
                                // jumpToRadioActivity; this callback does not hide the loading
                                // state itself.
                                context.jumpToRadioActivity(cb, radioId);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure the loading state is hidden and a network-error toast
                                // is shown.
                                context.hideLoading();
                                ToastUtil.showToast("网络错误");
                            }
                        });
    }

}
