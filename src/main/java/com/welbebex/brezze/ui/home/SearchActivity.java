/*
 * Lets the user search outlets and returns the chosen one's coordinates to the caller. start
 * passes the current position and an optional ready list and launches for REQUEST_LIST. initEvents
 * copies that list into homeList, builds the adapter and asks the presenter for a fresh list,
 * which onSuccess puts in place of homeList when it is not empty. Each edit of the search box
 * rebuilds filteredList from homeList, and a tap sends back the item's lat/lng with
 * RESULT_SELECTED.
 */
package com.welbebex.brezze.ui.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.HomeListInfo;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.HomeListPresenter;
import com.welbebex.brezze.utils.MapDistance;
import com.welbebex.brezze.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<HomeListPresenter> implements MvpView {

    @BindView(R.id.ivTopBarBack)
    ImageView ivTopBarBack;
    @BindView(R.id.txtTopBarSearch)
    EditText txtTopBarSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_headBar)
    LinearLayout ll_headBar;

    public static final int REQUEST_LIST = 100;
    public static final int RESULT_SELECTED = 101;

    private static final String ADDRESS_PARAM = "&la&address=";

    /**
     * Full outlet list: it starts from the intent copy and is replaced by a non-empty network
     * result.
     */
    private List<HomeListInfo.DataBean> homeList = new ArrayList<>();
    /**
     * Matches for the current query; it is cleared on every edit and after each load, so an empty
     * list means no active filter result.
     */
    private List<HomeListInfo.DataBean> filteredList = new ArrayList<>();

    /**
     * Both are 0 when the extras are missing, and the distance column measures from this point.
     */
    private double currentLatitude;
    private double currentLongitude;

    private BaseQuickAdapter<HomeListInfo.DataBean, BaseViewHolder> adapter = null;

    /**
     * Reads from filteredList when it holds the position, otherwise from homeList; for example,
     * after a query leaves 3 matches, a tap at position 1 returns filteredList.get(1).
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeListInfo.DataBean dataBean = null;
        if (filteredList.size() > position) {
            dataBean = filteredList.get(position);
        } else if (homeList.size() > position) {
            dataBean = homeList.get(position);
        }

        // Nothing is returned and the screen stays open if neither list has that position.
        if (dataBean != null) {
            Intent intent = new Intent();
            intent.putExtra("latitude", dataBean.getLat());
            intent.putExtra("longitude", dataBean.getLng());
            setResult(RESULT_SELECTED, intent);
            finish();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The cast needs a Serializable list such as an ArrayList; a null list is sent as a null
     * extra.
     */
    public static void start(BaseActivity activity, double latitude, double longitude, List<HomeListInfo.DataBean> homeList) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("homeList",homeList == null ? null : (Serializable)homeList);
        activity.startActivityForResult(intent, REQUEST_LIST);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        this.currentLatitude = getIntent().getDoubleExtra("latitude", 0);
        this.currentLongitude = getIntent().getDoubleExtra("longitude", 0);
        // The unchecked cast assumes the extra was written by start; a missing extra leaves
        // homeList empty.
        if (getIntent().getSerializableExtra("homeList") != null){
            List<HomeListInfo.DataBean> homeLists = (List<HomeListInfo.DataBean>) getIntent()
                    .getSerializableExtra("homeList");
            homeList.addAll(homeLists);
        }
        Log.i("TAG", "----Search list:" + homeList.size());
        initAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Request the outlet list around the passed position (longitude, latitude)
        presenter.showLoading(this);
        // The presenter takes longitude before latitude, the reverse of the intent extras.
        presenter.loadHomeList(currentLongitude, currentLatitude);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setStatusBarWithTitle(ll_headBar,R.color.color_1c96f2);
        ivTopBarBack.setOnClickListener(v -> onBackClicked(v));
        txtTopBarSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Old matches are dropped first, so each edit filters the full homeList again
                // instead of narrowing the previous result.
                filteredList.clear();

                // Clearing the box shows the full list again.
                if (editable.length() == 0) {
                    if (adapter != null) {
                        adapter.setList(homeList);
                    }
                } else {
                    // With no outlets loaded it only shows a toast and leaves the adapter as it
                    // was.
                    if (homeList.size() < 1) {
                        ToastUtils.showToast("datas is null");
                        return;
                    }
                    for (HomeListInfo.DataBean station : homeList) {
                        // Case-sensitive substring test on name or address; "Park" matches
                        // "Central Park" but not "park lane".
                        if (station.getName().contains(editable) || station.getAddress().contains(editable)) {
                            filteredList.add(station);
                        }
                    }
                    if (adapter != null) {
                        adapter.setList(filteredList);
                    }
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter gets its own copy, so later list changes show only through setList.
        List<HomeListInfo.DataBean> data = new ArrayList<>();
        if (homeList.size() > 0) {
            data.addAll(homeList);
        }
        adapter = new BaseQuickAdapter<HomeListInfo.DataBean, BaseViewHolder>(R.layout.item_search, data) {
            @Override
            protected void convert(BaseViewHolder helper, HomeListInfo.DataBean info) {
                helper.setText(R.id.name, info.getName());
                helper.setText(R.id.address, info.getAddress());
                // Distance is from the position passed in, longitude first, to the outlet's
                // lng/lat.
                helper.setText(R.id.distance, MapDistance.getInstance().getLongDistance(currentLongitude,currentLatitude,info.getLng(),info.getLat()));
            }
        };
    }

    @Override
    public void onResult(Object object) {

    }

    @Override
    protected HomeListPresenter createPresenter() {
        return new HomeListPresenter(this);
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onError(String e) {
        // A null message is ignored and any other text is shown as a toast.
        if (e != null) {
            ToastUtils.showToast(e);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof HomeListInfo) {
            HomeListInfo homeListInfo = (HomeListInfo) object;
            // An empty or missing result keeps the list that came through the intent.
            if (homeListInfo.getData() != null && homeListInfo.getData().size() > 0) {
                Log.i("TAG", "----Search net list:" + homeListInfo.getData().size());
                homeList.clear();
                homeList.addAll(homeListInfo.getData());
            }
        }
        // Runs for any result, so the view falls back to the full homeList even if the search box
        // still holds text.
        filteredList.clear();
        if (adapter != null) {
            adapter.setList(homeList);
        }
    }

}
