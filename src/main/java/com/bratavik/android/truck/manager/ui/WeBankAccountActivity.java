/*
 * Shows a bank account's number, name, phone number and balance, taken first from the launching
 * intent's extras, and offers a link to an FAQ page. Whenever the screen stops, onStop blanks the
 * views and sets mNeedCheckBalance. The next onResume then starts CheckBalanceDialogActivity for a
 * result. onActivityResult refills the views from the returned data on RESULT_OK, or closes the
 * screen on RESULT_CANCELED. Any bus event also closes the screen.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.utils.CommonUtils;
import com.bratavik.android.truck.manager.utils.UrlUtils;
import com.bratavik.android.truck.manager.view.AccountItemView;
import com.bratavik.android.truck.manager.view.TitleBarController;

/**
 * Description: 微众银行账户信息
 */
public class WeBankAccountActivity extends BaseActivity{


    //显示account money
    @InjectView(R.id.account_money)
    TextView mAccountMoney;

    //微众银行账号
    @InjectView(R.id.account_card_number)
    AccountItemView mCardNum;

    //账户名称
    @InjectView(R.id.account_card_name)
    AccountItemView mAccoutName;

    //手机号码
    @InjectView(R.id.account_phone_num)
    AccountItemView mPhoneNum;

    /**
     * Shows a message whose text is rendered from HTML in onCreate.
     */
    @InjectView(R.id.label_send_webank)
    TextView mWebankLabel;

    /**
     * Click handling for this button is wired to visitFAQ by the view binding.
     */
    @InjectView(R.id.faq_btn)
    TextView mFAQ;

    private TitleBarController mTitleBar;
    //onStop后再次回到界面时，需要重新启动余额校验
    private boolean mNeedCheckBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webank_account);
        // Must follow setContentView, since the annotated views are looked up in the layout just
        // set.
        ButterKnife.inject(this);

        // Starts false so the first onResume shows the intent's data at once instead of opening a
        // balance check.
        mNeedCheckBalance = false;

        mTitleBar = TitleBarController.attach(this);
        initTitle(getString(R.string.title_webank));

        initItem(mCardNum, getString(R.string.label_webank_account_num));
        initItem(mAccoutName, getString(R.string.label_webank_account_name));
        initItem(mPhoneNum, getString(R.string.label_phone_num));
        // initItem gives each row a top line; only the last row also gets a bottom line, which
        // closes the list.
        mPhoneNum.setButtomLineVisiable(true);
        mWebankLabel.setText(Html.fromHtml(getString(R.string.label_send_webank_message)));

        Intent intent = getIntent();
        mCardNum.setValueText(formatAccountNumber(intent.getStringExtra("account")));
        mAccoutName.setValueText(intent.getStringExtra("name"));
        mPhoneNum.setValueText(formatPhoneNumber(intent.getStringExtra("phone_number")));
        // String.valueOf on a missing extra yields the text "null" rather than throwing.
        mAccountMoney.setText(String.valueOf(intent.getStringExtra("account_balance")));
    }

    /**
     * 利用utils方法进行手机号码格式化
     * @param phoneNumber 获取服务器返回号码
     * @return  返回格式化后的手机号码
     */
    private String formatPhoneNumber(String phoneNumber) {
        return CommonUtils.formatPhoneNumber(phoneNumber);
    }

    /**
     * 利用utils方法将微众银行返回的account num 进行格式化
     * @param aAccount 微众银行返回的字符串
     * @return 格式化后的账号
     */
    private String formatAccountNumber(String aAccount) {
        return CommonUtils.formatAccountNumber(this, aAccount);
    }

    private void initTitle(String title) {
        mTitleBar.setTitle(title, 1);
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeBankAccountActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode. Any other code leaves the views as they
        // are, which after onStop means blank.
        switch (resultCode){
            case Activity.RESULT_OK:
                // onActivityResult runs before onResume, so clearing the flag here keeps the
                // following onResume from opening a second check.
                mNeedCheckBalance = false; //由于资产账户内部需要启动checkbalance activity获取资产账户的信息，因此onResume时不必启动它
                //得到验证成功后返回的数据，重新设置界面的数据
                mCardNum.setValueText(formatAccountNumber(data.getStringExtra("account")));
                mAccoutName.setValueText(data.getStringExtra("name"));
                mPhoneNum.setValueText(formatPhoneNumber(data.getStringExtra("phone_number")));
                mAccountMoney.setText(String.valueOf(data.getStringExtra("account_balance")));
                break;
            case Activity.RESULT_CANCELED:
                //返回上次的界面,同时应该finish这个界面
                finish();
                break;
        }
    }

    /**
     * 清空界面的显示
     */
    private void clearViews() {
        // Runs from onStop, so the account data stays hidden until a new balance check refills it.
        mCardNum.setValueText("");
        mAccoutName.setValueText("");
        mPhoneNum.setValueText("");
        mAccountMoney.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The extras come from the original launching intent, not from data returned by an earlier
        // check. SINGLE_TOP avoids stacking a second copy if the check screen is already on top.
        // The flag is cleared right after, so a resume that follows no new stop starts nothing.
        if (mNeedCheckBalance) {
            Intent intent = new Intent(this, CheckBalanceDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("start_mode", 1);
            intent.putExtra("name", getIntent().getStringExtra("name"));
            intent.putExtra("weBankUserName", getIntent().getStringExtra("username"));
            intent.putExtra("phoneNum", getIntent().getStringExtra("phone_number"));
            intent.putExtra("weBankAccount", getIntent().getStringExtra("account"));
            startActivityForResult(intent,0);
            mNeedCheckBalance = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set after every stop, including when visitFAQ opens the full-screen FAQ page, so coming
        // back from that page also triggers a balance check.
        mNeedCheckBalance = true;
        clearViews();
    }

    private void initItem(AccountItemView accountItemView, String label) {
        accountItemView.setTopLineVisiable(true);
        accountItemView.setLabelText(label);
    }

    @Override
    public void onEventMainThread(BusEvent aAccount) {
        // Every bus event is first passed to handleEvent and then closes this screen, whatever its
        // content.
        handleEvent(aAccount);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_webank_account);
    }

    @OnClick(R.id.faq_btn)
    public void visitFAQ(View aView){
        Intent intent = new Intent(this, StaticWebViewActivity.class);
        intent.putExtra("TITLE_VALUE", getString(R.string.label_faq));
        // The FAQ address comes from UrlUtils and is shown in StaticWebViewActivity under the FAQ
        // title.
        intent.putExtra("PAGE_URL", UrlUtils.getFaqUrl(this));
        startActivity(intent);
    }
}
