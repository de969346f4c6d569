/*
 * Shows a country picker built from the cached CountryInfo as "abbreviation+code" strings, sorted
 * by PinyinComparator, with letter section headers, a side bar that jumps to a letter and a text
 * filter. Tapping an entry reduces it to the digits of its code and returns them in the "data"
 * extra with result code 1, which PhoneLoginActivity reads. No presenter is used.
 */
package com.welbebex.brezze.ui.login.impl;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CountryInfo;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.widget.PinyinComparator;
import com.welbebex.brezze.widget.SortAdapter;
import com.welbebex.brezze.widget.TitleItemDecoration;
import com.welbebex.brezze.widget.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortActivity extends BaseActivity {
    private SortAdapter adapter;
    /**
     * Full list, built once in initEvents; filtering hands the adapter a subset except when the
     * filter is empty or "+".
     */
    private List<String> countries = new ArrayList<>();
    private PinyinComparator comparator;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.filter_edit)
    EditText filterEdit;

    @BindView(R.id.sideBar)
    WaveSideBar sideBar;

    @BindView(R.id.ll_headBar)
    LinearLayout llHeadBar;

    /**
     * Returns null because this screen makes no presenter calls.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort;
    }

    /**
     * With no cached CountryInfo the list stays empty. The list is sorted before SortAdapter and
     * TitleItemDecoration receive it, since both are built from it.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        comparator = new PinyinComparator();
        CountryInfo countryInfo = DataManager.getInstance().getCountryInfo();
        if (countryInfo != null) {
            loadCountries(countryInfo);
        }
        sideBar.setOnTouchLetterChangeListener((letter) -> scrollToLetter(letter));
        Collections.sort(countries, comparator);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SortAdapter(this, countries);
        recyclerView.setAdapter(adapter);
        TitleItemDecoration decoration = new TitleItemDecoration(this, countries);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCountries(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setOnItemClickListener((view, position) -> selectCountry(view, position));
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Applies the white status bar style with the head bar as the title area.
        setStatusBarWithTitle(llHeadBar, R.color.white);
    }

    /**
     * An item such as "US+1" becomes "1"; an item whose text is empty returns an empty string.
     */
    private void selectCountry(View view, int position) {
        String phoneCodeStr = adapter.getItem(position).toString().trim();
        if (!TextUtils.isEmpty(phoneCodeStr)) {
            // Keep only the digits of the dialing code
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < phoneCodeStr.length(); i++) {
                if (phoneCodeStr.charAt(i) >= '0' && phoneCodeStr.charAt(i) <= '9') {
                    builder.append(phoneCodeStr.charAt(i));
                }
            }
            phoneCodeStr = builder.toString();
        }
        Intent intent = new Intent();
        intent.putExtra("data", phoneCodeStr);
        setResult(1, intent);
        finish();
    }

    /**
     * Builds each entry as abbreviation, "+", code, e.g. "US" and "1" give "US+1".
     */
    private void loadCountries(CountryInfo countryInfo) {
        for (CountryInfo.DataBean data : countryInfo.getData()) {
            countries.add(data.getAbb() + "+" + data.getCode());
        }
    }


    /**
     * Uses the first character of the touched letter; -1 means no entry in that section, so
     * nothing scrolls, and otherwise the section's first entry moves to the top.
     */
    private void scrollToLetter(String letter) {
        int position = adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * An empty filter or a lone "+" shows the full list; otherwise entries containing the
     * upper-cased, trimmed input are kept, so "us" matches "US+1" and "1" matches every code with
     * that digit, and the result is sorted again before the adapter gets it.
     */
    private void filterCountries(String inputText) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(inputText) || inputText.equals("+")) {
            list = countries;
        } else {
            list.clear();
            for (String country : countries) {
                if (country.contains(inputText.toUpperCase().trim())) {
                    list.add(country);
                }
            }
        }
        Collections.sort(list, comparator);
        adapter.updateList(list);
    }
}
