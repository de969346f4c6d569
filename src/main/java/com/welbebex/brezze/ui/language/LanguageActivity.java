/*
 * Lets the user pick Chinese or English and then restarts the app in that language. When events
 * are initialised, the radio group is preset from LanguageUtil's local language. Radio selection
 * only updates the selectedLanguage field, and only the save button acts on it. Saving writes the
 * code to DataManager and relaunches MainActivity in a fresh task. The presenter has no requests
 * of its own; onSuccess only handles a LanguageInfo if one arrives.
 */
package com.welbebex.brezze.ui.language;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.LanguageInfo;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.LanguageUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity<LanguagePresenter> implements MvpView{

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.language_chinese)
    RadioButton rb_chinese;
    @BindView(R.id.language_english)
    RadioButton rb_english;
    @BindView(R.id.language_group)
    RadioGroup gp_language;
    @BindView(R.id.language_btn_save)
    Button btn_save;

    private List<LanguageInfo.DataBean> languages = new ArrayList<>();
    /**
     * Holds only "zh", "en", or whatever LanguageUtil reported, until the user picks a button.
     */
    private String selectedLanguage = null;//en=英文,zh=中文

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The listener is registered before the initial button is checked, so any check change
        // this causes also runs onLanguageChecked. For example, a local value of "fr" checks the
        // Chinese button, and a resulting change rewrites selectedLanguage to "zh".
        gp_language.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            onLanguageChecked(group, checkedId);
        });

        String language = LanguageUtil.getLocalLanguage();
        selectedLanguage = language;
        if("en".equals(language)){//英文
            rb_english.setChecked(true);
        } else {//中文
            rb_chinese.setChecked(true);
        }

        btn_save.setOnClickListener(view -> {
            onSaveClick(view);
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBarStyle(toolBar,getString(R.string.action_language),ToolBar.Style.STYLE_WHITE);
        toolBar.setOnBackClick(this::finish);
    }

    @Override
    protected LanguagePresenter createPresenter() {
        return new LanguagePresenter(this);
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onError(String string) {
        ToastUtils.showToast(string);
        loadingDialog.dismiss();
    }

    /**
     * Any result dismisses the dialog. Only a LanguageInfo replaces the stored list; clearing
     * first keeps repeated deliveries from creating duplicates.
     */
    @Override
    public void onSuccess(Object data) {
        loadingDialog.dismiss();
        if(data instanceof LanguageInfo){
            LanguageInfo languageInfo = (LanguageInfo) data;
            languages.clear();
            languages.addAll(languageInfo.getData());
        }
    }

    private void onLanguageChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.language_chinese:
                selectedLanguage = "zh";
                break;
            case R.id.language_english:
                selectedLanguage = "en";
                break;
            default:
                break;
        }
    }

    private void onSaveClick(View btn) {
            saveLanguage();
    }

    private void saveLanguage() {
        // With no selection nothing is saved and the screen stays open.
        if(StrUtil.isEmpty(selectedLanguage)){
            return;
        }
        DataManager.getInstance().setServeLanguage(selectedLanguage);
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task makes every existing screen restart under the newly saved language
        // rather than keep its old text.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("restart",true);
        startActivity(intent);
        finish();
    }
}
