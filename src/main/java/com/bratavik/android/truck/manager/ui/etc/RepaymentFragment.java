package com.bratavik.android.truck.manager.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.g7pay.G7PayException;
import com.bratavik.android.truck.manager.g7pay.G7PayManager;
import com.bratavik.android.truck.manager.g7pay.PayRequest;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoResponse;
import com.bratavik.android.truck.manager.net.entity.CreatePrePaymentBillResponse;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.net.entity.EtcAwaitingOrderEntity;
import com.bratavik.android.truck.manager.net.entity.EtcBillStatusEntity;
import com.bratavik.android.truck.manager.net.entity.EtcBillStatusResponse;
import com.bratavik.android.truck.manager.net.entity.EtcBillsOrderEntity;
import com.bratavik.android.truck.manager.net.entity.EtcCreditBillSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.EtcCreditBillSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.EtcNewBillSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.EtcNewBillSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.EtcOrderBillEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOrderListEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOverBillDataEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOverDueBillResponse;
import com.bratavik.android.truck.manager.net.entity.EtcPrePaymentResponse;
import com.bratavik.android.truck.manager.net.entity.PaySelectTypeListResponse;
import com.bratavik.android.truck.manager.net.entity.PayTypeEntity;
import com.bratavik.android.truck.manager.net.entity.PrePaymentOrderEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks.ResponseCallback;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.request.ImageApi;
import com.bratavik.android.truck.manager.net.request.UserApi;
import com.bratavik.android.truck.manager.ui.BaseActivity2;
import com.bratavik.android.truck.manager.ui.CommonWebViewActivity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DialogUtils;
import com.bratavik.android.truck.manager.utils.IconConfigs;
import com.bratavik.android.truck.manager.utils.ImageCacheUtils;
import com.bratavik.android.truck.manager.utils.ImagePermission;
import com.bratavik.android.truck.manager.utils.ImagePermission.ImagePermissionType;
import com.bratavik.android.truck.manager.utils.JsonUtils;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.utils.WeakFragmentHandler;
import com.bratavik.android.truck.manager.utils.WebankPayLauncher;
import com.bratavik.android.truck.manager.view.AutoFitImageView;
import com.bratavik.android.truck.manager.view.CheckedTextView;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.MessageDialog;
import com.bratavik.android.truck.manager.view.PayTypeDialog;
import com.bratavik.android.truck.manager.view.ViewPagerContainer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.webank.mbank.app.WeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inherited members such as mEmptyView, mSeparator, showProgress, hideProgress, startPage and
 * onDataLoaded drive the shared list, empty view and navigation behaviour. The list rows come from
 * BillListAdapter rather than directly from the generic entity list.
 */
public class RepaymentFragment extends BaseEtcListFragment<EtcNewBillSummaryEntity>
        implements  AdapterView.OnItemClickListener, IconConfigs.ImageLoadListener, EmptyView.EmptyViewListener{

    private static final String TAG = "RepaymentFragment";

    /**
     * Both codes are posted by handleLoadError, with arg1 carrying the failing status code.
     * LOAD_NETWORK_DATA_ERROR is chosen when AppUtils.isNetworkError returns true, and
     * LOAD_DATA_ERROR otherwise.
     */
    private static final int LOAD_NETWORK_DATA_ERROR = 1001;
    private static final int LOAD_DATA_ERROR = 1002;

    /**
     * Despite its name, this view shows a money total: the sum of getAmount over the selected
     * bills, recomputed on every selection change.
     */
    @InjectView(R.id.total_debt)
    TextView mEtcBillCount;

    /**
     * Filled only when the overdue total is above zero, while mOverDateLayout is visible.
     */
    @InjectView(R.id.total_over_date)
    TextView mEtcOverDateDebt;

    /**
     * Two separate rules control this button. Visibility follows the bill status total
     * (updatePayButton, onResume), while enabled state follows the selection count and is also
     * turned off while payment requests are in flight.
     */
    @InjectView(R.id.btn_pay)
    TextView mPayBtn;

    @InjectView(R.id.over_date_bill_layout)
    RelativeLayout mOverDateLayout;

    @InjectView(R.id.btn_checkout_bill)
    TextView mCheckOverBill;

    @InjectView(R.id.credit_title_container)
    FrameLayout mCreditTitleContainer;

    @InjectView(R.id.credit_summary_container)
    RelativeLayout mCreditSummaryContainer;

    @InjectView(R.id.credit_total_money)
    TextView mCreditMoney;

    @InjectView(R.id.btn_checkout_credit_bill)
    TextView mCreditQuery;

    /**
     * A click opens mAdUrl only while the requested image group is the "credit not open" group. An
     * image from the "opening" group does nothing on click.
     */
    @InjectView(R.id.ad_image)
    AutoFitImageView mAdvertismentImage;
    
    /**
     * Not injected; it is assigned in initListeners from createListView, so load callbacks that
     * touch it assume the header has already been created.
     */
    PullToRefreshListView mListView;

    private FragmentActivity mActivity;

    /**
     * This value is written from two sources: the selection listener sets it to the sum of
     * selected getAmount values, and loadBillStatus sets it to the server's total amount.
     * Whichever ran last decides the pay button's visibility in onResume.
     */
    private long mTotalAmount;

    /**
     * Together with the next three flags, this gates checkAllLoaded. Each one is cleared when its
     * request starts and set in both callbacks. loadOverdueBill has no flag, so its result does
     * not hold back checkAllLoaded.
     */
    private boolean mPrePaymentLoaded = false;

    private boolean mBillStatusLoaded;

    private boolean mNewBillLoaded;

    private boolean mCreditLoaded = false;

    /**
     * The first onResume skips reloading. Every later resume calls reloadAll.
     */
    private boolean mFirstResume = true;

    private BillListAdapter mAdapter;

    /**
     * This holds the last overdue data. While it is null, the check-overdue button does nothing.
     */
    private EtcOverBillDataEntity mOverBillData;

    /**
     * A value of -1 means no image group has been requested yet. Otherwise it holds the group type
     * last passed to loadRepaymentImage.
     */
    private int mImageGroupType = -1;

    private RepaymentHandler mHandler;

    // 账单汇总详情页地址
    private String mCreditUrl;

    // 广告图跳转地址
    private String mAdUrl;

    /**
     * This holds the redirect URL of the most recently fetched image resource. It is copied into
     * mAdUrl once that image has arrived from the network.
     */
    private String mRedirectUrl;


    /**
     * This handler holds the fragment weakly. mFirstMessage lets one error message per round reach
     * handleStatusCode, and every later error message is ignored until resetFlag runs. In the code
     * shown, resetFlag is called only from onEmptyViewClick.
     */
    private static class RepaymentHandler extends WeakFragmentHandler<RepaymentFragment> {

        private boolean mFirstMessage;

        RepaymentHandler(RepaymentFragment reference) {
            super(reference);
            mFirstMessage = true;
        }

        @Override
        protected void handleMessage(RepaymentFragment reference, Message msg) {
            // After the first message is handled, pending messages of the same kind are removed.
            // Any message of the other kind is still delivered but is dropped, because
            // mFirstMessage is already false.
            switch (msg.what) {
                case LOAD_NETWORK_DATA_ERROR: {
                    if (mFirstMessage) {
                        reference.handleStatusCode(msg.arg1);
                        removeMessages(LOAD_NETWORK_DATA_ERROR);
                        mFirstMessage = false;
                    }
                    break;
                }
                case LOAD_DATA_ERROR: {
                    if (mFirstMessage) {
                        removeMessages(LOAD_DATA_ERROR);
                        reference.handleStatusCode(msg.arg1);
                        mFirstMessage = false;
                    }
                    break;
                }
            }
        }

        private void resetFlag(){
            mFirstMessage = true;
        }
    }

    /**
     * The handler must exist before any load starts, because failure callbacks post to it through
     * handleLoadError.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mHandler = new RepaymentHandler(this);
    }

    /**
     * The view is inflated without a parent, so the layout's root layout parameters are not
     * applied from a container here.
     */
    @Override
    protected View createContentView() {
        setListMode(MODE_REFRESH);
       return LayoutInflater.from(mActivity).inflate(R.layout.etc_repayment_fragment, null);
    }

    /**
     * Awaiting-order rows return an EtcAwaitingOrderEntity from the adapter, so the instanceof
     * check limits detail navigation to unpaid bill rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = parent.getAdapter().getItem(position);
        if (tag instanceof EtcNewBillSummaryEntity) { // 在已付款的地方，不需要点击跳转
            openBillDetail((EtcNewBillSummaryEntity) tag);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_etc_summary_repayment);
    }


    /**
     * Example: after a failed network load, the empty view shows a non-normal type. The second
     * argument then becomes true, so errors from the reload go through RepaymentHandler again
     * instead of being shown directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTotalAmount <= 0) {
            mPayBtn.setVisibility(View.INVISIBLE);
        }
        if (!mFirstResume) {
            reloadAll(true, mEmptyView.getVisibility() == View.VISIBLE
                    && mEmptyView.getViewType() != EmptyView.EmptyType.TYPE_NORMAL.getValue());
        }
        mFirstResume = false;
    }

    /**
     * The pay button starts disabled and is enabled while at least one bill is selected. This
     * method dereferences mAdapter and the injected header views, so it needs createAdapter and
     * ButterKnife.inject to have run first.
     */
    private void initListeners() {
        mPayBtn.setEnabled(false);
        mAdapter.setListener(new SelectionListener() {

            @Override
            public void onSelectionChanged(int count) {
                // The header total sums getAmount of the selected bills, whereas payBill uses
                // getSelectedTotal, which sums getTotalAmount.
                long total = 0L;
                Iterator<EtcNewBillSummaryEntity> iterator = mAdapter.getSelectedBills().values().iterator();
                while (iterator.hasNext()) {
                    EtcNewBillSummaryEntity entity = iterator.next();
                    total += entity.getAmount();
                }
                mTotalAmount = total;
                mEtcBillCount.setText(AppUtils.formatMoney(total));
                if (count > 0) {
                    mPayBtn.setEnabled(true);
                } else {
                    mPayBtn.setEnabled(false);
                }
            }
        });
        mEtcBillCount.setText(AppUtils.formatMoney(0L));
        mListView = createListView();
        mListView.setOnItemClickListener(this);
        // The overdue screen receives three amounts taken from the last overdue response. If no
        // overdue data has arrived yet, the click does nothing.
        mCheckOverBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOverBillData != null) {
                    Intent intent = new Intent(mActivity, ETCOverdueBillActivity.class);
                    intent.putExtra("total_amount", mOverBillData.getTotalAmount());
                    intent.putExtra("amount", mOverBillData.getAmount());
                    intent.putExtra("late_fee", mOverBillData.getLateFee());
                    startPage(intent);
                }
            }
        });

        mAdvertismentImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mImageGroupType == AppImageResource.ResourceGroup.REPAYMENT_CREDIT_NOT_OPEN_IMAGE.getType()){
                    openUrl(mAdUrl);
                }
            }
        });

        mCreditQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(mCreditUrl);
            }
        });
    }
    /**
     * A null or empty URL is ignored, so the credit query click does nothing until
     * showCreditSummary has stored a product URL.
     */
    private void openUrl(String url){
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(mActivity, CommonWebViewActivity.class);
            intent.putExtra("PAGE_URL", url);
            startPage(intent);
        }
    }

    /**
     * The five requests run concurrently, and their callbacks can arrive in any order. When
     * checkAdImage is true, failures are posted to RepaymentHandler so one is shown. When it is
     * false, each failure is shown at once through AppUtils.showError. loadCreditSummary ignores
     * the flag.
     */
    private void reloadAll(boolean showLoading, boolean checkAdImage){
        if (showLoading) {
            showProgress();
        }
        loadBillStatus(checkAdImage);
        loadNewBills(checkAdImage);
        loadOverdueBill(checkAdImage);
        loadPrePayments(checkAdImage);
        loadCreditSummary(checkAdImage);
    }

    /**
     * Position 3 is the only value handled. Resetting the handler flag first lets the first error
     * of this new round be shown again.
     */
    @Override
    public void onEmptyViewClick(View view, int position) {
        switch(position) {
            case 3:{
                mHandler.resetFlag();
                reloadAll(true, true);
                break;
            }
        }
    }

    /**
     * checkAllLoaded runs before the response is examined, so the progress can already be hidden
     * even when the response is null or reports an error.
     */
    private void loadBillStatus(final boolean checkAdImage) {
        mBillStatusLoaded = false;
        BillApi.getBillStatus(mActivity, new ResponseCallback<EtcBillStatusResponse>() {
            @Override
            public void onSuccess(int statusCode, EtcBillStatusResponse response) {
                if(isFragmentDetached()){
                    return;
                }
                mBillStatusLoaded = true;
                checkAllLoaded(true);
                mListView.setVisibility(View.VISIBLE);

                // A null response leaves mTotalAmount and the pay button unchanged.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    EtcBillStatusEntity entity = response.getData();
                    if (entity != null) {
                        mTotalAmount = entity.getTotalAmount();
                    } else {
                        AppUtils.showUnknownError(getActivity());
                    }
                    updatePayButton(mTotalAmount);
                } else {
                    showErrorMessage(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onFailure(int code, final Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                mBillStatusLoaded = true;
                // On failure, the button's visibility is recomputed from whatever total is already
                // stored.
                updatePayButton(mTotalAmount);
                checkAllLoaded(false);
                handleLoadError(checkAdImage, code);
            }
        });
    }

    /**
     * Example: a request fails with a code that isNetworkError accepts while checkAdImage is true.
     * A LOAD_NETWORK_DATA_ERROR message carrying that code is posted, and the handler passes it to
     * handleStatusCode, which shows the network empty view.
     */
    private void handleLoadError(final boolean checkAdImage, final int code){
        if(checkAdImage){// 使用Handler来显示错误，只显示第一个错误
            Message message = Message.obtain();
            if(AppUtils.isNetworkError(code)){
               message.what = LOAD_NETWORK_DATA_ERROR;
            }else{
                message.what = LOAD_DATA_ERROR;
            }
            message.arg1 = code;
            mHandler.sendMessage(message);
        }else{
            AppUtils.showError(mActivity, code);
        }
    }

    /**
     * Network errors hide the separator and show the empty view with this fragment as its
     * listener, which is how a retry click reaches onEmptyViewClick. Any other error shows the
     * normal empty state plus an error message.
     */
    private void handleStatusCode(int code){
        if(AppUtils.isNetworkError(code)){
            mSeparator.setVisibility(View.GONE);
            showEmptyView(getActivity(), code, this);
        }else{
            mSeparator.setVisibility(View.VISIBLE);
            mEmptyView.showEmpty();
            AppUtils.showError(mActivity, code);
        }
    }

    /**
     * Unlike the other loaders, this one calls checkAllLoaded after the list data is applied, so
     * the empty state is refreshed against the new bills.
     */
    private void loadNewBills(final boolean checkAdImage) {
        mNewBillLoaded = false;
        BillApi.getNewBills(mActivity, new ResponseCallback<EtcNewBillSummaryResponse>() {
            @Override
            public void onSuccess(int statusCode, EtcNewBillSummaryResponse response) {
                if(isFragmentDetached()){
                    return;
                }
                mNewBillLoaded = true;
                mListView.setVisibility(View.VISIBLE);
                if (response != null) {
                    // onDataLoaded goes first, and resetNewBillData then sets the adapter data and
                    // recomputes the selection, which triggers the header total update through the
                    // listener.
                    if (response.isSuccess() && mAdapter != null) {
                        onDataLoaded(false, response.getList());
                        mAdapter.resetNewBillData(response.getList());
                    } else {
                        showErrorMessage(response.getMessage(), response.getCode());
                    }
                }

                checkAllLoaded(true);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                mNewBillLoaded = true;
                checkAllLoaded(false);
                handleLoadError(checkAdImage, code);
            }
        });
    }

    private void loadOverdueBill(final boolean checkAdImage) {
        // The overdue summary is the fifth request. It sets no loaded flag, but its callbacks
        // still call checkAllLoaded, which completes the round if the other four flags are already
        // set.
        BillApi.getOverdueBills(mActivity, 0L, null, 1, -1, new ResponseCallback<EtcOverDueBillResponse>() {

            @Override
            public void onSuccess(int statusCode, EtcOverDueBillResponse response) {
                if(isFragmentDetached()){
                    return;
                }
                checkAllLoaded(true);
                mListView.setVisibility(View.VISIBLE);
                if (response == null) {
                    return;
                }

                if (response.isSuccess()) {
                    mOverBillData = response.getData();
                    if (mOverBillData != null) {
                        // The overdue layout is shown only for a positive total. A zero total or
                        // missing data hides it.
                        long totalDebt = mOverBillData.getTotalAmount();
                        if (totalDebt > 0) {
                            mOverDateLayout.setVisibility(View.VISIBLE);
                            mEtcOverDateDebt.setText(AppUtils.formatMoney(totalDebt));
                        } else {
                            mOverDateLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mOverDateLayout.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMessage(response.getMessage(), response.getCode());
                }

            }

            @Override
            public void onFailure(int code, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                checkAllLoaded(false);
                handleLoadError(checkAdImage, code);
            }
        });

    }

    /**
     * A failure here shows no error, and the credit area keeps whatever state it had before.
     */
    private void loadCreditSummary(final boolean checkAdImage){
        mCreditLoaded = false;
        BillApi.getCreditSummary(mActivity, new ResponseCallback<EtcCreditBillSummaryResponse>() {
            @Override
            public void onSuccess(int statusCode, EtcCreditBillSummaryResponse response) {
                if(isFragmentDetached()){
                    return;
                }
                mCreditLoaded = true;
                checkAllLoaded(true);
                if(response != null && response.isSuccess()){
                    EtcCreditBillSummaryEntity entity = response.getData();
                    showCreditSummary(entity);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                mCreditLoaded = true;
                checkAllLoaded(false);
            }
        });
    }

    /**
     * Status 0 and status 1 each load a different image group into the credit area. Status 2 shows
     * the summary instead. Any other status, or null data, leaves the area unchanged.
     */
    private void showCreditSummary(EtcCreditBillSummaryEntity entity) {
        if(entity != null){
            switch(entity.getStatusCode()){
                case 0:{ // 未开通
                    loadRepaymentImage(AppImageResource.ResourceGroup.REPAYMENT_CREDIT_NOT_OPEN_IMAGE.getType());
                    break;
                }
                case 1:{ // 开通中
                    loadRepaymentImage(AppImageResource.ResourceGroup.REPAYMENT_CREDIT_OPENING_IMAGE.getType());
                    break;
                }
                case 2:{// 已开通
                    mAdvertismentImage.setVisibility(View.GONE);
                    mCreditTitleContainer.setVisibility(View.VISIBLE);
                    mCreditSummaryContainer.setVisibility(View.VISIBLE);
                    mCreditUrl = entity.getProductUrl();
                    // The amount arrives as a string. Long.parseLong throws NumberFormatException
                    // if it is null or not a plain integer.
                    mCreditMoney.setText(AppUtils.formatMoney(Long.parseLong(entity.getAmount())));
                    break;
                }
            }
        }
    }

    /**
     * If the requested group differs from the previous one, the image permission is reset so the
     * new group can be fetched. A cached image is displayed immediately. A network request is sent
     * only if tryAcquire grants the permission, which is released in both callbacks.
     */
    private void loadRepaymentImage(int type){
        final int groupType = type;
        if(mImageGroupType != -1 && mImageGroupType != type){ // 请求的不是同一个图片，需要解锁
            ImagePermission.reset(mActivity, ImagePermissionType.MANGE_REPAYMENT_IMAGE); // 解开请求图片的权限
        }
        mImageGroupType = groupType;

        // 先加载图片，再判断发起网络请求
        boolean hasCache = loadCachedImage(groupType);
        // Example: on the first visit with no cache, this is true, so the download reports to this
        // fragment and onLoadingComplete displays the image. When a cached image was already
        // shown, the download still runs but passes a null listener, so the visible image is not
        // replaced.
        final boolean waitingForImageDownload = !hasCache;
        boolean imageRequested = ImagePermission.tryAcquire(mActivity, ImagePermissionType.MANGE_REPAYMENT_IMAGE);
        if(imageRequested){
            ImageApi.getCustomImage(mActivity, groupType, new ResponseCallback<CustomImageResponse>() {
                @Override
                public void onSuccess(int statusCode, CustomImageResponse response) {
                    // The lock is released before the detached check, so a late callback still
                    // frees it.
                    ImagePermission.release(mActivity, ImagePermissionType.MANGE_REPAYMENT_IMAGE);// 请求完成，解开权限
                    if(isFragmentDetached()){
                        return;
                    }
                    if(response != null && response.isSuccess()){
                        List<CustomImageEntity> list = response.getList();
                        if(list != null && list.size() > 0){
                            // Only the first returned image is used. It is saved to the database,
                            // and its redirect URL is held in mRedirectUrl until the download
                            // completes.
                            CustomImageEntity entity = list.get(0);
                            AppImageResource resource = entity.createEntity(groupType);
                            List<AppImageResource> resources = new ArrayList<>();
                            resources.add(resource);
                            mRedirectUrl = resource.getCurrentRedirectUrl(); // 暂存图片跳转地址

                            // The ORMLite helper is acquired just for this save and released right
                            // after, keeping the acquire and release calls paired.
                            OrmDBHelper helper = OpenHelperManager.getHelper(mActivity, OrmDBHelper.class);
                            OrmDBUtils.saveAppImageResource(helper, resources); // 保存图片地址
                            if (helper != null) {
                                OpenHelperManager.releaseHelper();
                            }

                            IconConfigs.downloadImage(entity.getTruckImage(), IconConfigs.defaultOptions(), waitingForImageDownload?RepaymentFragment.this:null);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    ImagePermission.release(mActivity, ImagePermissionType.MANGE_REPAYMENT_IMAGE);// 请求完成，解开权限
                    if(isFragmentDetached()){
                        return;
                    }
                    LogUtils.logException(TAG, error);
                }
            });
        }
    }

    /**
     * 加载缓存的图片
     */
    private boolean loadCachedImage(int type){
        boolean hasCache = false;
        // 加载缓存图片
        OrmDBHelper helper = OpenHelperManager.getHelper(mActivity, OrmDBHelper.class);
        List<ViewPagerContainer.ImageInfo> images = ImageCacheUtils.getCachedImages(mActivity, type);
        if(images != null && images.size() > 0){
            ViewPagerContainer.ImageInfo info = images.get(0);
            if(info != null){
                hasCache = true;
                mAdUrl = info.getRedirectUrl();
                onLoadingComplete(info.getImageUrl(), null, null, com.nostra13.universalimageloader.core.assist.LoadedFrom.DISC_CACHE);
            }

        }

        // The helper is released only when one was obtained, which keeps the getHelper and
        // releaseHelper counts balanced.
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }

        return hasCache;
    }

    /**
     * This listener path switches the credit area into advertisement mode: title shown, summary
     * hidden, image visible. An empty URI changes nothing.
     */
    @Override
    public void onLoadingComplete(String imageUri, Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware view, com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
        if(!TextUtils.isEmpty(imageUri)){
            mCreditTitleContainer.setVisibility(View.VISIBLE);
            mCreditSummaryContainer.setVisibility(View.GONE);
            mAdvertismentImage.setVisibility(View.VISIBLE);
            IconConfigs.displayImage(mAdvertismentImage, imageUri, IconConfigs.optionsFor(0));
            if(loadedFrom == com.nostra13.universalimageloader.core.assist.LoadedFrom.NETWORK){
                // 网络图片使用暂存的跳转地址
                mAdUrl = mRedirectUrl;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the header, so the layout does not
     * shift as the total changes.
     */
    private void updatePayButton(long totalAmount) {
        if (totalAmount > 0) {
            mPayBtn.setVisibility(View.VISIBLE);
        } else {
            mPayBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This returns early until all four flags are true. The payment flows call it with false to
     * hide the progress they showed, which works because the flags stay true after a finished load
     * round.
     */
    private void checkAllLoaded(boolean showEmpty){
        if(!mNewBillLoaded || !mBillStatusLoaded || !mPrePaymentLoaded || !mCreditLoaded){
            return;
        }
        hideProgress();
        refreshEmptyState();
        if(showEmpty){
            mEmptyView.showEmpty();
        }
    }

    /**
     * The amount passed on is the sum of getTotalAmount over the selected bills. It later serves
     * as the balance comparison in the pay-type dialog.
     */
    @OnClick(R.id.btn_pay)
    public void payBill(View view){
        long totalAmount = mAdapter.getSelectedTotal();
        checkBankAccount(totalAmount);
    }

    private void openBillDetail(EtcNewBillSummaryEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("bill_id", entity.getId());
        intent.putExtra("bill_num", entity.getBillNum());
        intent.setClass(mActivity, EtcNormalBillDetailActivity.class);
        startPage(intent);
    }

    /**
     * This runs from an async callback, so the isAdded check skips showing the dialog once the
     * fragment is gone.
     */
    private void showPayTypeDialog(PaySelectTypeListResponse response,final long totalAmount) {
        if(!isAdded()){
            return;
        }
        final PayTypeDialog dialog = PayTypeDialog.newInstance(getString(R.string.title_select_pay_type));
        dialog.setData(response.getData(), totalAmount);
        dialog.show(getFragmentManager(), TAG);
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                PayTypeEntity payType = (PayTypeEntity) parent.getAdapter().getItem(position);
                // Type 2 starts payment directly with no extra parameters. Other types check
                // activation first.
                if (payType.getType() == 2) {
                    startPay(payType.getType(),null);
                } else {
                    if (payType.isActivated()) {  // 已激活, 检查余额是否足够
                        long balance = payType.getAmount();
                        // Example: with a total of 50000 and a balance of 30000, the transfer page
                        // opens instead of payment. With a balance of 50000 or more, payment
                        // starts with the pay type's details in the bundle.
                        if (totalAmount > balance) { // 余额不足, 需要转入资金
                            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                            intent.putExtra("TITLE_VALUE", RepaymentFragment.this.getString(R.string.title_transfer));
                            intent.putExtra("PAGE_URL", "http://truckmanager.example/mobile/explain.html");
                            startPage(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putLong("balance", payType.getAmount());
                            bundle.putString("interest_rate", payType.getRate());
                            bundle.putString("mobile_phone", payType.getMobile());
                            bundle.putString("pay_card_num", payType.getCardNum());
                            startPay(payType.getType(), bundle);
                        }
                    } else { // 未激活
                        // An inactive pay type of 3 launches wallet opening. Any other inactive
                        // type launches credit activation. Either way, the activity is cast to
                        // BaseActivity2, which throws ClassCastException for any other host.
                        if (payType.getType() == 3) { // 开通钱包
                            WebankPayLauncher.launch((BaseActivity2)mActivity, WeSDK.ServerType.TYPE_WALLET_ACCOUNT);
                        } else { // 开通分期
                            WebankPayLauncher.launch((BaseActivity2)mActivity, WeSDK.ServerType.TYPE_ACTIVATE_CREDIT);
                        }

                    }
                }
            }
        });
    }

    /**
     * Every payment carries the JSON array of selected bill ids, added by appendBillJson.
     */
    private void startPay(int payType, Bundle params){
        Bundle bundle = appendBillJson(params);
        DialogUtils.startPay(getActivity(), payType, bundle);
    }

    /**
     * A null bundle is replaced by a new one, so callers may pass null. Otherwise the caller's
     * bundle is modified and returned.
     */
    private Bundle appendBillJson(Bundle bundle){
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.putString("bill_json_array", mAdapter.getBillJsonArray());
        return bundle;
    }

    /**
     * The pay button stays disabled while the request is in flight and is re-enabled in both
     * callbacks. A missing or unsuccessful response starts payment with type 7. An account of type
     * 3 moves on to the pay-type query, and any other account type starts payment with type 1.
     */
    private void checkBankAccount(final long totalAmount) {
        showProgress();
        mPayBtn.setEnabled(false);
        BillApi.getBankAccountInfo(getActivity(), new ResponseCallback<BankAccountInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, BankAccountInfoResponse response) {
                mPayBtn.setEnabled(true);
                hideProgress();
                if (response == null || !response.isSuccess()) {
                    startPay(7, null);
                } else {
                    BankAccountInfoEntity entity = response.getData();
                    if (entity != null) {
                        if (entity.getType() == 3) {
                            queryPayTypes(totalAmount);
                        } else {
                            startPay(1, null);
                        }
                    } else {
                        AppUtils.showUnknownError(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                mPayBtn.setEnabled(true);
                hideProgress();
                AppUtils.showError(getActivity(), statusCode);
            }
        });
    }

    private void showNoBankCardDialog() {
        MessageDialog dialog = MessageDialog.newInstance(getString(R.string.label_no_bind_bank_card), getString(R.string.label_default_dialog_title));
        dialog.show(getChildFragmentManager(), "ContactServiceDialog");
    }

    /**
     * The bill ids sent are those selected at the time of the call. If any returned pay type is 7,
     * that payment starts immediately and the dialog is skipped.
     */
    private void queryPayTypes(final long totalAmount) {
        showProgress();
        mPayBtn.setEnabled(false);
        String bills = mAdapter.getBillJsonArray();
        BillApi.getPayTypes(getActivity(), bills, new ResponseCallback<PaySelectTypeListResponse>() {
            @Override
            public void onSuccess(int statusCode, PaySelectTypeListResponse response) {
                if(isFragmentDetached()){
                    return;
                }
                hideProgress();
                mPayBtn.setEnabled(true);
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    List<PayTypeEntity> list = response.getData();
                    // An empty or missing list shows the no-bank-card dialog rather than an empty
                    // chooser.
                    if (list == null || list.size() <= 0) {
                        showNoBankCardDialog();
                        return;
                    }
                    for (PayTypeEntity payType : list) {
                        if (payType.getType() == 7) {
                            startPay(payType.getType(), null);
                            return;
                        }
                    }
                    showPayTypeDialog(response, totalAmount);
                } else {
                    showErrorMessage(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                mPayBtn.setEnabled(true);
                hideProgress();
                AppUtils.showError(getActivity(), statusCode);
            }
        });
    }

    /**
     * Despite its name, orderIds holds the bill numbers collected from the awaiting-order row. It
     * is used only when the order is paid through payByOrder.
     */
    private void createPrePayment(final String orderSn, final List<String> orderIds) {
        showProgress();
        BillApi.createPrePayment(mActivity, orderSn, new ResponseCallback<CreatePrePaymentBillResponse>() {
            @Override
            public void onSuccess(int statusCode, CreatePrePaymentBillResponse response) {
                if(isFragmentDetached()){
                    return;
                }
                if (response == null) {
                    checkAllLoaded(false);
                    return;
                }
                if (response.isSuccess()) {
                    PrePaymentOrderEntity entity = response.getData();
                    if (entity != null) {
                        String prePaymentId = entity.getPrePaymentId();
                        EtcBillsOrderEntity order = entity.getEtcBillsOrder();
                        if (order != null) {
                            int payMode = order.getPaymode();
                            // An empty pre-payment id starts no payment. Pay mode 7 uses G7 pay,
                            // and every other mode goes to payByOrder.
                            if (!TextUtils.isEmpty(prePaymentId)) {
                                switch (payMode) {
                                    case 7:
                                        startG7Pay(prePaymentId);
                                        break;
                                    default:
                                        payByOrder(order, orderIds);
                                        break;
                                }
                            }
                        } else {
                            AppUtils.showUnknownError(getActivity());
                        }
                    }
                } else {
                    checkAllLoaded(false);
                    int code = response.getCode();
                    // For these four codes, the bill and order lists are reloaded so the page
                    // matches the server before the error message appears.
                    if(code == 935 || code == 937 || code == 949 || code == 936){ //重新拉取账单列表刷新页面
                        reloadAll(true, false);
                    }
                    showErrorMessage(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                checkAllLoaded(false);
                AppUtils.showError(getActivity(), statusCode);
            }
        });


    }

    /**
     * Mode 1 starts payment at once with the order fields. Modes 3 and 4 first add the payee
     * details and fetch pay types for the order's bills to fill in the balance and card fields.
     * Any other mode starts nothing.
     */
    private void payByOrder(EtcBillsOrderEntity order, final List<String> orderIds) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("have_order", true);
        bundle.putString("order_sn", order.getOrdersn());
        bundle.putLong("total_price", order.getTotalprice());
        final int payMode = order.getPaymode();
        if (payMode == 1) {
            LogUtils.log(TAG, "mode is -->PAY_BY_WEBANK");
            checkAllLoaded(false);
            startPay(payMode, bundle);
        } else if (payMode == 3 || payMode == 4) {
            LogUtils.log(TAG, "mode is -->PAY_BY_WEBANK_WALLET|PAY_BY_WEBANK_LOAN");
            bundle.putString("payee_name", order.getDisplaygatheringaccountname());
            bundle.putString("payee_account", order.getDisplaygatheringaccountno());
            // 获取外部借款金额
            BillApi.getPayTypes(getActivity(), JsonUtils.toJson(orderIds), new ResponseCallback<PaySelectTypeListResponse>() {

                @Override
                public void onSuccess(int statusCode, PaySelectTypeListResponse response) {
                    if(isFragmentDetached()){
                        return;
                    }
                    checkAllLoaded(false);
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        List<PayTypeEntity> list = response.getData() == null ? new ArrayList<PayTypeEntity>() : response.getData();
                            // Only the first pay type matching the order's mode is used; with no
                            // match no payment starts. A null list starts nothing.
                            for (PayTypeEntity payType : list) {
                                if (payType.getType() == payMode) {
                                    bundle.putLong("balance", payType.getAmount());
                                    bundle.putString("interest_rate", payType.getRate());
                                    bundle.putString("mobile_phone", payType.getMobile());
                                    bundle.putString("pay_card_num", payType.getCardNum());
                                    startPay(payMode, bundle);
                                    break;
                                }
                            }
                    } else {
                        showErrorMessage(response.getMessage(), response.getCode());
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    if(isFragmentDetached()){
                        return;
                    }
                    checkAllLoaded(false);
                    AppUtils.showError(getActivity(), statusCode);
                }
            });
        }
    }

    /**
     * The progress is hidden before the user info request starts. The pre-payment id becomes the
     * order id of the pay request, and a G7PayException from startPay is logged rather than shown.
     */
    private void startG7Pay(final String prePaymentId) {
        checkAllLoaded(false);
        UserApi.getUserInfo(getActivity(), true, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, UserInfoResponse response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    AppUtils.showUnknownError(getActivity());
                    return;
                }
                UserInfoEntity entity = response.getData();
                PayRequest request = new PayRequest.PayRequestBuilder().setShowProgress(false).setOrderId(prePaymentId).setOrgCode(entity.getOrgCode())
                        .setUserId(entity.getUserId()).build();
                try {
                    G7PayManager.getInstance(getActivity()).startPay(request);
                } catch (G7PayException e) {
                    LogUtils.logException(TAG, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                AppUtils.showError(getActivity(), statusCode);
            }
        });

    }

    /**
     * A successful cancel, or code 305, reloads all lists so the cancelled order disappears. Any
     * other failure code only shows its message.
     */
    private void cancelOrder(String orderSn) {
        showProgress();
        BillApi.cancelOrder(mActivity, orderSn, new ResponseCallback<SimpleResponse>() {

            @Override
            public void onSuccess(int statusCode, SimpleResponse response) {
                // A null response still closes the progress before returning.
                if(isFragmentDetached()){
                    return;
                }
                hideProgress();
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    reloadAll(true, false);
                } else {
                    if (response.getCode() == 305) { // 305 时同样刷新列表
                        reloadAll(true, false);
                    }
                    showErrorMessage(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                AppUtils.showError(getActivity(), statusCode);
                hideProgress();
            }
        });
    }

    /**
     * This callback also finishes the pull-to-refresh and hides the empty view, even when the
     * response is null, and that overrides the showEmpty that checkAllLoaded(true) may have
     * applied just above.
     */
    private void loadPrePayments(final boolean checkAdImage) {
        mPrePaymentLoaded = false;
        BillApi.getPrePayments(mActivity, new ResponseCallback<EtcPrePaymentResponse>() {
            @Override
            public void onSuccess(int statusCode, EtcPrePaymentResponse response) {
                if(isFragmentDetached()){
                    return;
                }
                mPrePaymentLoaded = true;
                checkAllLoaded(true);
                mListView.setVisibility(View.VISIBLE);
                if (response != null) {
                    if (response.isSuccess()) {
                        EtcOrderListEntity entity = response.getData();
                        if (entity != null) {
                            List<EtcAwaitingOrderEntity> inprogress = entity.getInProgressList();
                            List<EtcAwaitingOrderEntity> inSuspend = entity.getInsuspendList();
                            List<EtcAwaitingOrderEntity> list = new ArrayList<>();
                            // Suspended orders come first and are tagged type 1, which shows
                            // cancel and pay buttons. In-progress orders follow, tagged type 0,
                            // with no buttons. Example: two suspended orders and one in progress
                            // give rows S1, S2, P1 after the unpaid bills.
                            for (EtcAwaitingOrderEntity entity1 : inSuspend) {
                                entity1.setType(1);
                                list.add(entity1);
                            }
                            for (EtcAwaitingOrderEntity entity1 : inprogress) {
                                entity1.setType(0);
                                list.add(entity1);
                            }
                            mAdapter.resetPayedData(list);
                        } else {
                            AppUtils.showUnknownError(getActivity());
                        }
                    } else {
                        showErrorMessage(response.getMessage(), response.getCode());
                    }
                }
                onRefreshComplete();
                mEmptyView.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(int code, Throwable error) {
                if(isFragmentDetached()){
                    return;
                }
                mPrePaymentLoaded = true;
                checkAllLoaded(false);
                handleLoadError(checkAdImage, code);
            }
        });
    }

    /**
     * The adapter is created once and then reused, so the selection map survives every later call.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        if(mAdapter == null){
            mAdapter =  new BillListAdapter(getActivity());
        }
        return mAdapter;
    }

    /**
     * Positions below getData().size() are unpaid bills from the base list, and the positions
     * after them index into mAwaitingOrders. Both sections share one ListView.
     */
    private class BillListAdapter extends BaseListAdapter<EtcNewBillSummaryEntity>{

        private Map<String, EtcNewBillSummaryEntity> mSelectedBills = new HashMap<>();
        private List<EtcAwaitingOrderEntity> mAwaitingOrders = new ArrayList<>();
        protected SelectionListener mListener;

        BillListAdapter(Context context) {

            super(context);
        }

        /**
         * Blocking the inherited setter keeps the selection map in step with the bill list.
         * Internal updates go through resetNewBillData, which calls super.setData.
         */
        @Override
        public void setData(List<EtcNewBillSummaryEntity> data) {
            throw new UnsupportedOperationException("in this adapter you can not invoke this method, if you want to reset data ," +
                    "you need to invoke resetNewBillData and resetPayedData");
        }

        /**
         * Example: old list [A, B] with {A} selected, and new list [B, C]. C is new, so it becomes
         * selected. B stays unselected. A is gone, so it is removed. The result is {C}. Bills with
         * an empty id never match old data, so they are treated as new on every load.
         */
        private void resetNewBillData(List<EtcNewBillSummaryEntity> newData){
            if(newData != null && newData.size() > 0){
                // This is read before super.setData below, so it still holds the previous list.
                List<EtcNewBillSummaryEntity> oldData = getData();
                String id;
                for(EtcNewBillSummaryEntity newBill : newData){
                    id = newBill.getId();
                    boolean isNewBill = true;
                    for(EtcNewBillSummaryEntity oldBill : oldData){
                        String oldId = oldBill.getId();
                        if(!TextUtils.isEmpty(oldId) && oldId.equals(id)){ // 获取到历史数据
                            isNewBill = false;
                            break;
                        }
                    }

                    if(isNewBill){ // 是新数据，默认选中
                        mSelectedBills.put(id, newBill);
                    }else{
                        // The selected entry is replaced with the freshly loaded object, so totals
                        // use the latest amounts.
                        if(mSelectedBills.containsKey(newBill.getId())){ // 如果是选中状态，修改其中的数据（取最新获取的值）
                            mSelectedBills.put(newBill.getId(), newBill);
                        }
                    }
                }

                for(EtcNewBillSummaryEntity bill : oldData){
                    String old = bill.getId();
                    boolean notInNewData = true;
                    for(EtcNewBillSummaryEntity newBill : newData){
                        if(!TextUtils.isEmpty(old) && old.equals(newBill.getId())){
                            notInNewData = false;
                            break;
                        }
                    }

                    if(notInNewData){
                        mSelectedBills.remove(old);
                    }
                }

            }else{
                // A null or empty list clears every selection, and the listener then reports a
                // count of 0.
                mSelectedBills.clear();
            }

            super.setData(newData);
            if(mListener != null){
                mListener.onSelectionChanged(mSelectedBills.size());
            }
        }

        /**
         * Only the awaiting orders are replaced; the bill section and the selection map are left
         * untouched.
         */
        private void resetPayedData(List<EtcAwaitingOrderEntity> data) {
            mAwaitingOrders.clear();
            if(data != null && data.size() > 0){
                mAwaitingOrders.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getData().size() + mAwaitingOrders.size();
        }


        /**
         * Example: with 3 bills and 2 orders, position 4 returns mAwaitingOrders.get(1).
         */
        @Override
        public Object getItem(int position) {
            int unPayedSize = getData().size();
            return position < unPayedSize? getData().get(position): mAwaitingOrders.get(position-unPayedSize);
        }

        /**
         * Two view types keep recycled rows matched to the layout they were inflated from.
         */
        @Override
        public int getItemViewType(int position) {
            return position < getData().size() ? 0: 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public void setListener(SelectionListener listener){
            mListener = listener;
        }

        @Override
        public View getView(int position,View contentView, ViewGroup parent) {
            final int viewType = getItemViewType(position);
            final View view;
            switch (viewType) {
                case 0:
                    // 未付款账单
                    final EtcNewBillSummaryEntity bill = getData().get(position);
                    view = contentView == null ? LayoutInflater.from(mActivity).inflate(R.layout.etc_repayment_item, parent, false) : contentView;
                    final CheckedTextView checkBox = (CheckedTextView) ViewUtils.findView(view, R.id.bill_check);
                    TextView label = (TextView) ViewUtils.findView(view, R.id.bill_date);
                    label.setText(bill.getBillNum());
                    // The listener is set again on every bind so it captures the bill this row now
                    // shows. Each toggle updates the map and notifies the header.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkBox.setChecked(!checkBox.isChecked());
                            if (checkBox.isChecked()) {
                                mSelectedBills.put(bill.getId(), bill);
                            } else {
                                mSelectedBills.remove(bill.getId());
                            }
                            if(mListener != null){
                                mListener.onSelectionChanged(mSelectedBills.size());
                            }
                        }
                    });
                    // The checked state is restored from the map, so a recycled checkbox does not
                    // carry over another bill's state.
                    checkBox.setChecked(mSelectedBills.containsKey(bill.getId()));
                    TextView money = (TextView) ViewUtils.findView(view, R.id.label_amount);
                    money.setText(AppUtils.formatMoney(bill.getAmount()));
                    break;
                case 1:
                    // 待付款账单
                    view = contentView == null ? LayoutInflater.from(mActivity).inflate(R.layout.etc_payment_unpay_item, parent, false) : contentView;
                    final EtcAwaitingOrderEntity order = (EtcAwaitingOrderEntity) getItem(position);
                    TextView orderType = (TextView) ViewUtils.findView(view, R.id.order_type);
                    TextView orderSn = (TextView) ViewUtils.findView(view, R.id.label_bill);
                    TextView cancel = (TextView) ViewUtils.findView(view, R.id.order_cancel);
                    TextView pay = (TextView) ViewUtils.findView(view, R.id.order_pay);
                    final LinearLayout container = (LinearLayout) ViewUtils.findView(view, R.id.bill_container);
                    TextView lateFee = (TextView) ViewUtils.findView(view, R.id.bill_fee);
                    TextView totalMoney = (TextView) ViewUtils.findView(view, R.id.bill_total);
                    final List<String> billNumbers = new ArrayList<>();
                    final String ordersn = order.getOrderSn();
                    orderSn.setText(ordersn);
                    lateFee.setText(RepaymentFragment.this.getString(R.string.label_etc_overdue_total_late_fee_amount, AppUtils.formatMoney(order.getOverDueFee())));
                    totalMoney.setText(RepaymentFragment.this.getString(R.string.label_total_money, AppUtils.formatMoney(order.getAmount())));
                    if (order.getType() == 0) {
                        orderType.setText(RepaymentFragment.this.getString(R.string.label_order_in_progress));
                        cancel.setVisibility(View.GONE);
                        pay.setVisibility(View.GONE);
                    } else if (order.getType() == 1) {
                        orderType.setText(RepaymentFragment.this.getString(R.string.label_order_in_suspend));
                        cancel.setVisibility(View.VISIBLE);
                        pay.setVisibility(View.VISIBLE);
                    }

                    // Recycled order rows still hold the previous order's bill views, so they are
                    // cleared before the current bills are added.
                    container.removeAllViews();
                    List<EtcOrderBillEntity> list = order.getPayBillList();
                    for (EtcOrderBillEntity bill1 : list) {
                        View unpayLayout = LayoutInflater.from(mActivity).inflate(R.layout.etc_unpay_bill_item, null);
                        TextView labelBill = (TextView) ViewUtils.findView(unpayLayout, R.id.label_bill);
                        TextView money1 = (TextView) ViewUtils.findView(unpayLayout, R.id.bill_money);
                        // Each bill number is both displayed and collected, and createPrePayment
                        // receives the full list when pay is clicked.
                        final String number = bill1.getBillNumber();
                        labelBill.setText(number);
                        billNumbers.add(number);
                        money1.setText(AppUtils.formatMoney(bill1.getAmount()));
                        container.addView(unpayLayout);
                    }

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelOrder(ordersn);
                        }
                    });

                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            createPrePayment(ordersn, billNumbers);
                        }
                    });
                    break;
                default:
                    view = contentView;
                    break;
            }

            return view;
        }

        /**
         * The ids come from a HashMap, so their order in the JSON array is not defined.
         */
        public String getBillJsonArray() {
            List<String> billIds = new ArrayList<>();
            Iterator<EtcNewBillSummaryEntity> iterator = mSelectedBills.values().iterator();
            while (iterator.hasNext()) {
                EtcNewBillSummaryEntity entity = iterator.next();
                billIds.add(entity.getId());
            }
            return JsonUtils.toJson(billIds);
        }


        /**
         * This sums getTotalAmount, whereas the header total built in initListeners sums
         * getAmount.
         */
        public long getSelectedTotal() {
            long total = 0;
            Iterator<EtcNewBillSummaryEntity> iterator = mSelectedBills.values().iterator();
            while (iterator.hasNext()) {
                EtcNewBillSummaryEntity entity = iterator.next();
                total += entity.getTotalAmount();
            }
            return total;
        }

        /**
         * This returns the live map, so callers see later selection changes.
         */
        private Map<String, EtcNewBillSummaryEntity> getSelectedBills() {
            return mSelectedBills;
        }
    }

    /**
     * This is called with the number of selected bills after each toggle and after each bill list
     * reset.
     */
    public interface SelectionListener{
        void onSelectionChanged(int selectedCount);
    }

    @Override
    protected int getListId() {
        return R.id.ect_summary_list;
    }

    @Override
    protected void onPreLoad() {
        // Nothing to do
    }

    @Override
    protected int getSeparatorId() {
        return R.id.seprate_line;
    }

    /**
     * The header views must be injected before initListeners runs, because initListeners sets
     * listeners and text on them and also creates mListView.
     */
    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.etc_repayment_header, null);
        ButterKnife.inject(this, view);
        initListeners();
        return view;
    }

    /**
     * No progress indicator is shown. When isPullUpToRefresh is true, errors are shown directly.
     * Otherwise they go through RepaymentHandler.
     */
    @Override
    protected void onLoadMore(int page, int pageSize, boolean isPullUpToRefresh) {
        reloadAll(false,!isPullUpToRefresh);
    }

    @Override
    protected int getEmptyId() {
        return R.id.empty;
    }

    /**
     * Two bills count as the same only when the old bill has a non-empty id equal to the new one.
     * A null entity or an empty id gives false.
     */
    @Override
    public boolean isSameItem(EtcNewBillSummaryEntity oldEntity, EtcNewBillSummaryEntity newEntity) {
        if(oldEntity != null && newEntity != null){
            String id1 = oldEntity.getId();
            if(!TextUtils.isEmpty(id1)){
                String id2 = newEntity.getId();
                if(id1.equals(id2)){
                    return true;
                }
            }
        }
        return false;
    }
}
