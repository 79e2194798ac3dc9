/*
 * Lets the user confirm payment of ETC bills with a wallet or a loan. onCreate reads the pay
 * style, balance and bill ids from the intent and shows the chosen style. It then either creates
 * an order from the bills or rebuilds one from a total and order number passed in. The confirm
 * button sends createdOrder to the wallet payment page or the loan page. Back and the title bar
 * ask for confirmation before closing.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.EtcBillApi;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.PageEventListener;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.CreateOrderEntity;
import com.bratavik.android.truck.manager.net.entity.CreateOrderResponse;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayRequestParamEntity;
import com.bratavik.android.truck.manager.ui.WeBankPayActivity;
import com.bratavik.android.truck.manager.ui.WebankIOUActivity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.ExitPaymentDialog;
import com.bratavik.android.truck.manager.view.TitleBar;

public class SelectPaymentTypeActivity extends ServerResponseFragment implements PageEventListener {

	private static final String TAG = "SelectPaymentTypeActivity";

	// 支付样式
	public static final int PAY_STYLE_WALLET = 1;

    /**
     * Styles 1 and 3 both show and pay as wallet; 4 shows and pays as loan.
     */
    public static final int PAY_STYLE_WEBANK_WALLET = 3;

    public static final int PAY_STYLE_LOAN = 4;

	/**
	 * When true, no order is created; the total and order number are read from EXTRA_TOTAL_PRICE
	 * and EXTRA_ORDER_SN.
	 */
	public static final String EXTRA_HAVE_ORDER = "have_order";
    public static final String EXTRA_TOTAL_PRICE = "total_price";
    public static final String EXTRA_ORDER_SN = "order_sn";

	// 相关金额
    public static final String EXTRA_BALANCE = "balance";

    // 支付类型
    public static final String EXTRA_PAY_STYLE = "key_pay_style";

	public static final String EXTRA_BILL_JSON_ARRAY = "bill_json_array";

	/**
	 * Sent as the ETC pay type for both wallet styles.
	 */
	private static final int PAY_STYLE_PLATFORM = 1;

	/**
	 * Server code meaning the bills need no payment; it gets its own toast and still closes the
	 * page.
	 */
	private static final int NO_NEED_TO_PAY_CODE = 104;

    @BindView(R.id.payment_num)
    TextView mPaymentNum;

    @BindView(R.id.total_payment_num)
    TextView mTotalOrderAmount;

    @BindView(R.id.label_desc_pay_style)
    TextView mPayStyleDesc;

    @BindView(R.id.label_title_pay_style)
    TextView mPayStyleTitle;

    @BindView(R.id.pay_style_icon)
    ImageView mPayStyleIcon;

    @BindView(R.id.pay_style_relative)
    RelativeLayout mPayStyleLayout;

	private long balance;

	/**
	 * Defaults to PAY_STYLE_WEBANK_WALLET; a value other than 1, 3 or 4 leaves the style layout
	 * untouched and makes confirm do nothing.
	 */
	private int payStyle;

	/**
	 * Built on first back press and reused afterwards.
	 */
	ExitPaymentDialog confirmDialog;

	/**
	 * Null until an order is created or rebuilt; payForOrder returns early while it is null, so
	 * confirm taps before the request answers do nothing.
	 */
	private CreateOrderEntity createdOrder;

	// 所有 ETC 账单id 集合
	private String billJsonArray;

	@Override
	protected String getPageTitle() {
		return getString(R.string.title_payment_way);
	}

	@Override
	public void onBackPressed() {
		Analytics.reportBackPressed();
		showCancelConfirm();
	}

	@OnClick(2131296469)
	public void onConfirmClick(View v) {
		//点击确认按钮的时候支付订单
		payForOrder();
		Analytics.onViewClicked(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_payment_type_layout);

		Intent intent = getIntent();

		if (intent != null) {
			// Any RuntimeException while reading extras or binding views closes the page, as does
			// a missing intent.
			try {
				payStyle = intent.getIntExtra(EXTRA_PAY_STYLE, PAY_STYLE_WEBANK_WALLET);
				balance = intent.getLongExtra(EXTRA_BALANCE, 0);

				billJsonArray = intent.getStringExtra(EXTRA_BILL_JSON_ARRAY);

                // Must come before showPayStyleInfo and the setText calls that use the bound
                // views.
                ButterKnife.bind(this);

				showPayStyleInfo();

				boolean hasCreatedOrder = intent.getBooleanExtra(EXTRA_HAVE_ORDER, false);
				if (!hasCreatedOrder) {
					createOrder();
				} else {
					long totalPrice = intent.getLongExtra(EXTRA_TOTAL_PRICE, 0);
					String orderSN = intent.getStringExtra(EXTRA_ORDER_SN);

                    // Both amount views show the same two-decimal total.
                    mPaymentNum.setText(AppUtils.formatMoneyTwoDecimals(totalPrice));
                    mTotalOrderAmount.setText(AppUtils.formatMoneyTwoDecimals(totalPrice));

                    createdOrder = new CreateOrderEntity();
					createdOrder.setTotalOrderAmount(totalPrice);
					createdOrder.setOrderNum(orderSN);
				}

			} catch (RuntimeException e) {
				finish();
			}
		} else {
			finish();
		}

	}

	private void createOrder() {

		// The dialog is cancellable; cancelling it runs the listener below and closes the page.
		ProgressDialog dialog = showProgressDialog(this, true);

		DialogUtils.bindCancelListener(dialog, EtcBillApi.createOrder(this, billJsonArray, payStyle,
				new BaseApi.ResponseCallback<CreateOrderResponse>() {

					@Override
					public void onError2(int status, Throwable error) {

						// Both callbacks return without touching the UI whenever isActive()
						// reports true.
						if (isActive()) {
							return;
						}

						hideLoading();
						ToastUtils.showErrorByCode(SelectPaymentTypeActivity.this, status);
						finish();

					}

					@Override
					public void onResult(int status, CreateOrderResponse data) {

						if (isActive()) {
                            return;
                        }

						hideLoading();

						if (data != null && data.isSuccess()) {
							CreateOrderEntity createOrderEntity = data.getData();
							if (createOrderEntity != null) {
								mPaymentNum.setText(createOrderEntity.getTotalOrderAmount());
                                mTotalOrderAmount.setText(createOrderEntity.getTotalOrderAmount());
								createdOrder = createOrderEntity;
							} else {
								ToastUtils.showNoDataError(SelectPaymentTypeActivity.this);
							}
						} else {
							// A null response shows the network error; any other failure shows the
							// server message (or the no-need-to-pay text for code 104). Both close
							// the page.
							if (data == null) {
								ToastUtils.showShortRes(SelectPaymentTypeActivity.this, R.string.msg_network_error);
								finish();
							} else {
								if (data.getCode() != NO_NEED_TO_PAY_CODE) {
									ToastUtils.showMessage(SelectPaymentTypeActivity.this, data.getMessage());
								} else {
									ToastUtils.showShortRes(SelectPaymentTypeActivity.this, R.string.msg_no_need_to_pay);
								}
								finish();
							}
						}

					}
				}), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}

		});

	}

	/**
	 * 支付方式信息展示
	 **/
	private void showPayStyleInfo() {

		TitleBar titleBar = TitleBar.from(this);
		titleBar.setTitle(getString(R.string.label_repayment_way), TitleBar.POS_MIDDLE);
		// The title bar back button goes through onBackPressed, so it also asks for confirmation.
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				onBackPressed();
			}
		});

		// 平台支付
        switch (payStyle) {
            // Wallet styles show the balance; the loan style shows the loan balance, both
            // formatted to two decimals.
            case PAY_STYLE_WALLET:
            case PAY_STYLE_WEBANK_WALLET:
                mPayStyleLayout.setVisibility(View.VISIBLE);
                mPayStyleIcon.setImageResource(R.drawable.etc_icon_weipay);
                mPayStyleTitle.setText(getString(R.string.title_webank_wallet_normal));
                mPayStyleDesc.setText(getString(R.string.label_pay_type_balance, AppUtils.formatMoneyTwoDecimals(balance)));
                break;
            case PAY_STYLE_LOAN:
                mPayStyleLayout.setVisibility(View.VISIBLE);
                mPayStyleIcon.setImageResource(R.drawable.etc_icon_loan);
                mPayStyleTitle.setText(getString(R.string.title_webank_loan_normal));
                mPayStyleDesc.setText(getString(R.string.label_pay_type_loan_balance, AppUtils.formatMoneyTwoDecimals(balance)));
                break;
        }

	}

	private void showCancelConfirm() {
		if (confirmDialog == null) {
			confirmDialog = ExitPaymentDialog.newInstance(this);
			confirmDialog.setPositiveText(getString(R.string.label_payback_confirm));
			// Only logs the tap and leaves the page open.
			confirmDialog.setNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消关闭对话框
					Analytics.onViewClicked(v);
				}
			});
			confirmDialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消支付，关闭页面
					Analytics.onViewClicked(v);
					// Confirming the exit closes the payment page.
					finish();
				}
			});
		}

		// The page title is used as the fragment tag.
		confirmDialog.show(getSupportFragmentManager(), getPageTitle());
	}

	private void payForOrder() {

		if (createdOrder == null) {
			return;
		}

        switch (payStyle) {
            case PAY_STYLE_WALLET:
            case PAY_STYLE_WEBANK_WALLET:
                payByWallet();
                break;
            case PAY_STYLE_LOAN:
                // The loan page gets the order total in fen.
                payByLoan(createdOrder.getTotalOrderAmountWithFen());

                break;
        }
	}

	/**
	 * 平台快捷支付
	 */
	private void payByWallet() {
		WeBankPayRequestParamEntity request = new WeBankPayRequestParamEntity();
		// The pay type is always the platform code, whichever wallet style was chosen.
		request.setEtcPayType(String.valueOf(PAY_STYLE_PLATFORM));

		WeBankPayActivity.startPayment(this, createdOrder.getOrderNum(), createdOrder.getTotalOrderAmountWithFen(), request);
	}

	/**
	 * 借款支付
	 */
	private void payByLoan(long amount) {
		Intent intent = WebankIOUActivity.createIntent(this, amount, createdOrder.getOrderNum());
		startActivity(intent);
	}

	@Override
	public void onPageSelected(int position) {
		// Any page other than position 1 closes this activity.
		if (position != 1)
			finish();
	}

	@Override
	public void onRetry() {
		// Retry simply closes the page.
		finish();
	}

	@Override
	public void onEventMainThread(TitleHolder event) {
		// Handles the title event once, then closes the page.
		handleEventOnce(event);
		finish();
	}
}
