/*
 * Drives one screen that loads a shop's stored authorization data, lets the user edit shop and
 * company fields, upload licence, ID card and logo pictures, pick a category and address, and
 * choose paid items, then submits it all and opens a payment popup. onCreate finds the views,
 * attaches listeners, builds the presenters and requests the account info. The presenter answers
 * through getAccountAuthInfoSuccess, which fills the form, splits the XcClass items between two
 * adapters and sums the checked amounts into mTotalMoney. From then on the adapters keep
 * mTotalMoney, PayService_ID and PayMiniIDArr in step with taps. Submit checks each field in a
 * fixed order before calling the modify presenter, whose success opens the pay popup that later
 * receives "paySuccess" events from EventBus.
 */
package com.mireren.jsh.activity.saf_auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mireren.jsh.AnyEventType;
import com.mireren.jsh.R;
import com.mireren.jsh.moudel.GetAccountAuthInfoBean;
import com.mireren.jsh.presenter.ChooseAddressPresenter;
import com.mireren.jsh.presenter.ChooseAddressPresenterImpl;
import com.mireren.jsh.presenter.ChoosePicPresenterImpl;
import com.mireren.jsh.presenter.GetAccountAuthInfoPresenter;
import com.mireren.jsh.presenter.GetAccountAuthInfoPresenterImpl;
import com.mireren.jsh.presenter.GetChannelListPresenter;
import com.mireren.jsh.presenter.GetChannelListPresenterImpl;
import com.mireren.jsh.presenter.ModifyAccountAuthInfoPresenter;
import com.mireren.jsh.presenter.ModifyAccountAuthInfoPresenterImpl;
import com.mireren.jsh.utils.GlideUtils;
import com.mireren.jsh.utils.SPUtils;
import com.mireren.jsh.utils.StatusBarCompat;
import com.mireren.jsh.utils.ToastUtils;
import com.mireren.jsh.widget.AlertPopupWindow;
import com.mireren.jsh.widget.AuthPayTypePopupWindow;
import com.mireren.jsh.widget.BiaoDanItemView;
import com.mireren.jsh.widget.BlueButtonView;
import com.mireren.jsh.widget.PingTaiAuthProtocol;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is both the view and the callback target: each presenter built in initDatas is
 * handed this and reports back through the interface methods below.
 */
public class KaiDianZiGeShenQingActivity extends Activity implements View.OnClickListener, GetChannelListPresenter, GetAccountAuthInfoPresenter, ChooseAddressPresenter, ModifyAccountAuthInfoPresenter {

    private AutoLinearLayout mLinearParent;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerPic;
    private RecyclerView mRecyclerService;
    private RecyclerView mRecyclerXiaoChengxu;
    private TextView mTvTotalMoney;
    private BlueButtonView mBtnSubmit;
    private ChoosePicPresenterImpl mChoosePicPresenter;
    private ModifyAccountAuthInfoPresenterImpl mModifyAccountAuthInfoPresenter;
    private GetAccountAuthInfoPresenterImpl mGetAccountAuthInfoPresenter;
    private GetChannelListPresenterImpl mGetChannelListPresenter;
    private ChooseAddressPresenterImpl mChooseAddressPresenter;
    private BiaoDanItemView mBdShopName;
    private BiaoDanItemView mBdShopAddress;
    private BiaoDanItemView mBdShopTel;
    private BiaoDanItemView mBdJobBusiness;
    private BiaoDanItemView mBdChooseClassification;
    private ImageView mImgQiye0;
    private ImageView mImgQiye1;
    private ImageView mImgQiye2;
    private ImageView mImgQiye3;
    private BiaoDanItemView mBdCompanyName;
    private BiaoDanItemView mBdQiyeNum;
    private BiaoDanItemView mBdQiyeLeixing;
    private BiaoDanItemView mBdQiyeDate;
    private BiaoDanItemView mBdQiyeQixian;
    private BiaoDanItemView mBdQiyeJobBusiness;
    private BiaoDanItemView mBdQiyeFaren;
    private BiaoDanItemView mBdQiyeFarenId;
    private BiaoDanItemView mBdQiyeFarenPhone;
    private BiaoDanItemView mBdXiaoChengxu;
    private AuthPayTypePopupWindow mAuthPayTypePopupWindow;
    /**
     * Running total of the checked items, loaded or tapped. Each pay popup shows it.
     */
    private double mTotalMoney = 0;
    private PingTaiAuthProtocol mAuthProtocol;
    /**
     * Holds this so that anonymous listeners and the inner adapters can pass the activity as a
     * context without writing KaiDianZiGeShenQingActivity.this.
     */
    private KaiDianZiGeShenQingActivity mActivity;
    /**
     * Both coordinates stay empty until chooseAddressSuccess sets them, and submit sends whatever
     * they hold at that moment.
     */
    private String mLongitude = "";
    private String mLatitude = "";
    /**
     * Filled from the loaded data and sent back first in the modify call.
     */
    private String Shop_Account_ID = "";
    /**
     * Set while ServiceAdapter binds the row that is checked.
     */
    private String PayService_ID = "";
    /**
     * Comma-separated ids rebuilt while XiaoChengxuAdapter binds its rows.
     */
    private String PayMiniIDArr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.transparencyBar(this);
        // Registration here pairs with unregister in onDestroy; without it onEventMainThread would
        // never receive the payment event.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_kai_dian_zi_ge_shen_qing);
        mActivity = this;

        // Order matters: initListeners and initDatas read the view fields that initViews assigns,
        // and initDatas runs last because its request ends in a callback that writes into those
        // views.
        initViews();
        initListeners();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every presenter is built before the request goes out, because the success callback calls
     * mChoosePicPresenter.initRecyclerPics.
     */
    private void initDatas() {
        mGetAccountAuthInfoPresenter = new GetAccountAuthInfoPresenterImpl(this, this);
        mModifyAccountAuthInfoPresenter = new ModifyAccountAuthInfoPresenterImpl(this, this);
        mGetChannelListPresenter = new GetChannelListPresenterImpl(this, this);
        mChooseAddressPresenter = new ChooseAddressPresenterImpl(this, this);
        mChoosePicPresenter = new ChoosePicPresenterImpl(mLinearParent, this, mRecyclerPic);
        mGetAccountAuthInfoPresenter.getAccountAuthInfo();
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);
        mImgQiye0.setOnClickListener(this);
        mImgQiye1.setOnClickListener(this);
        mImgQiye2.setOnClickListener(this);
        mImgQiye3.setOnClickListener(this);
        mBdChooseClassification.setOnClickListener(this);
        mBdShopAddress.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBdXiaoChengxu.setOnClickListener(this);
        // The checked state of the submit button marks a submit in progress; it starts cleared, is
        // set after sending and is cleared again in onResume.
        mBtnSubmit.setChecked(false);
    }

    private void initViews() {
        mLinearParent = (AutoLinearLayout) findViewById(R.id.linear_parent);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerPic = (RecyclerView) findViewById(R.id.recycler_pic);
        mBdShopName = (BiaoDanItemView) findViewById(R.id.bd_shop_name);
        mBdShopAddress = (BiaoDanItemView) findViewById(R.id.bd_shop_address);
        mBdShopTel = (BiaoDanItemView) findViewById(R.id.bd_shop_tel);
        mBdJobBusiness = (BiaoDanItemView) findViewById(R.id.bd_job_business);
        mBdChooseClassification = (BiaoDanItemView) findViewById(R.id.bd_choose_classification);
        mImgQiye0 = (ImageView) findViewById(R.id.img_qiye_0);
        mImgQiye1 = (ImageView) findViewById(R.id.img_qiye_1);
        mImgQiye2 = (ImageView) findViewById(R.id.img_qiye_2);
        mImgQiye3 = (ImageView) findViewById(R.id.img_qiye_3);
        mBdCompanyName = (BiaoDanItemView) findViewById(R.id.bd_company_name);
        mBdQiyeNum = (BiaoDanItemView) findViewById(R.id.bd_qiye_num);
        mBdQiyeLeixing = (BiaoDanItemView) findViewById(R.id.bd_qiye_leixing);
        mBdQiyeDate = (BiaoDanItemView) findViewById(R.id.bd_qiye_date);
        mBdQiyeQixian = (BiaoDanItemView) findViewById(R.id.bd_qiye_qixian);
        mBdQiyeJobBusiness = (BiaoDanItemView) findViewById(R.id.bd_qiye_job_business);
        mBdQiyeFaren = (BiaoDanItemView) findViewById(R.id.bd_qiye_faren);
        mBdQiyeFarenId = (BiaoDanItemView) findViewById(R.id.bd_qiye_faren_id);
        mBdQiyeFarenPhone = (BiaoDanItemView) findViewById(R.id.bd_qiye_faren_phone);
        mRecyclerService = (RecyclerView) findViewById(R.id.recycler_service);
        mBdXiaoChengxu = (BiaoDanItemView) findViewById(R.id.bd_xiao_chengxu);
        mRecyclerXiaoChengxu = (RecyclerView) findViewById(R.id.recycler_xiao_chengxu);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mAuthProtocol = (PingTaiAuthProtocol) findViewById(R.id.auth_protocol);
        mBtnSubmit = (BlueButtonView) findViewById(R.id.btn_submit);

        mBdShopName.setLeftPic(getResources().getDrawable(R.drawable.edit_pencil));
        mBdShopAddress.setLeftPic(getResources().getDrawable(R.drawable.gd_location));
        mBdShopTel.setLeftPic(getResources().getDrawable(R.drawable.tail_phone));
        mBdJobBusiness.setLeftPic(getResources().getDrawable(R.drawable.edit_pencil));
        mRecyclerPic.addItemDecoration(new MyItemDecoration());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bd_xiao_chengxu:
                new AlertPopupWindow(mActivity, "创建自己的官网小程序，在10亿微信用户的手机里展示营销自己。").showAtLocation(mLinearParent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_submit:
                // Cleared before validating, so a tap that stops at a failed check leaves the
                // button unchecked.
                mBtnSubmit.setChecked(false);
                // Each check shows one toast and returns, so a tap reports only the first empty
                // field. Shop fields are read with getLeftContent and company fields with
                // getRightContent or getBottomContent, the same sides getAccountAuthInfoSuccess
                // fills.
                if (mBdShopName.getLeftContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写店铺名称");
                    return;
                }
                if (mBdShopAddress.getLeftContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请选择或填写店铺地址");
                    return;
                }
                if (mBdShopTel.getLeftContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写服务电话");
                    return;
                }
                if (mBdJobBusiness.getLeftContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写店铺主营业务");
                    return;
                }
                // The category id lives in the view's tag, set either by chooseClassification or
                // from the loaded Catalog_ID; a null or empty tag counts as no category.
                if (mBdChooseClassification.getTag() == null || mBdChooseClassification.getTag().toString().equals("")) {
                    ToastUtils.showToast(mActivity, "请选择分类");
                    return;
                }
                // The four picture checks read each ImageView's tag, which is the value later sent
                // to the server, not the picture on screen.
                if (mImgQiye0.getTag() == null || mImgQiye0.getTag().toString().equals("")) {
                    ToastUtils.showToast(mActivity, "请上传营业执照照片");
                    return;
                }
                if (mImgQiye1.getTag() == null || mImgQiye1.getTag().toString().equals("")) {
                    ToastUtils.showToast(mActivity, "请上传法人身份证正面照片");
                    return;
                }
                if (mImgQiye2.getTag() == null || mImgQiye2.getTag().toString().equals("")) {
                    ToastUtils.showToast(mActivity, "请上传法人身份证反面照片");
                    return;
                }
                if (mImgQiye3.getTag() == null || mImgQiye3.getTag().toString().equals("")) {
                    ToastUtils.showToast(mActivity, "请上传公司logo照片");
                    return;
                }
                if (mBdCompanyName.getRightContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写公司名称");
                    return;
                }
                if (mBdQiyeNum.getBottomContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写工商执照注册号/统一社会信用代码");
                    return;
                }
                if (mBdQiyeLeixing.getRightContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写企业类型");
                    return;
                }
                if (mBdQiyeDate.getRightContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写企业成立日期");
                    return;
                }
                if (mBdQiyeQixian.getRightContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写企业营业期限");
                    return;
                }
                if (mBdQiyeJobBusiness.getBottomContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写企业经营范围");
                    return;
                }
                if (mBdQiyeFaren.getRightContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写企业法人姓名");
                    return;
                }
                if (mBdQiyeFarenId.getRightContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写企业法人身份证号");
                    return;
                }
                if (mBdQiyeFarenPhone.getRightContent().equals("")) {
                    ToastUtils.showToast(mActivity, "请填写企业法人电话");
                    return;
                }
                // The protocol checkbox is checked last, so it is only reported once every field
                // is filled.
                if (!mAuthProtocol.isChecked()) {
                    ToastUtils.showToast(mActivity, "请先阅读并勾选同意《平台认证协议》");
                    return;
                }
                // Joins the licence and the two ID card pictures with "|", the separator
                // initIdCardPics splits on: tags "a", "b", "c" give "a|b|c". The logo is sent on
                // its own.
                String licensePics = mImgQiye0.getTag().toString() + "|" + mImgQiye1.getTag().toString() + "|" + mImgQiye2.getTag().toString();

                // The shop pictures come from the tag of mRecyclerPic; the service id and mini
                // program ids are whatever the adapters last wrote while binding.
                mModifyAccountAuthInfoPresenter.modifyAccountAuthInfo(Shop_Account_ID, mRecyclerPic.getTag().toString(), mBdShopName.getLeftContent()
                        , mBdShopAddress.getLeftContent(), mLongitude, mLatitude, mBdShopTel.getLeftContent()
                        , mBdJobBusiness.getLeftContent(), mBdChooseClassification.getTag().toString(), licensePics
                        , mImgQiye3.getTag().toString(), mBdCompanyName.getRightContent(), mBdQiyeNum.getBottomContent()
                        , mBdQiyeLeixing.getRightContent(), mBdQiyeDate.getRightContent(), mBdQiyeQixian.getRightContent()
                        , mBdQiyeJobBusiness.getBottomContent(), mBdQiyeFaren.getRightContent(), mBdQiyeFarenPhone.getRightContent()
                        , mBdQiyeFarenId.getRightContent(), PayService_ID, PayMiniIDArr);
                // Locks the button after sending so repeated taps do not send the request again;
                // onResume unlocks it.
                mBtnSubmit.setClickable(false);
                mBtnSubmit.setChecked(true);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_qiye_0:
                // Each picture view is passed to the chooser along with the parent used to anchor
                // it.
                mChoosePicPresenter.chooseSinglePic(mLinearParent, mImgQiye0);
                break;
            case R.id.img_qiye_1:
                mChoosePicPresenter.chooseSinglePic(mLinearParent, mImgQiye1);
                break;
            case R.id.img_qiye_2:
                mChoosePicPresenter.chooseSinglePic(mLinearParent, mImgQiye2);
                break;
            case R.id.img_qiye_3:
                mChoosePicPresenter.chooseSinglePic(mLinearParent, mImgQiye3);
                break;
            case R.id.bd_choose_classification:
                mGetChannelListPresenter.chooseClassification(mLinearParent);
                break;
            case R.id.bd_shop_address:
                mChooseAddressPresenter.chooseAddress();
                break;
        }
    }

    @Override
    public void chooseClassification(String classification, String classification_id) {
        mBdChooseClassification.setRightHintText(classification);
        mBdChooseClassification.setTag(classification_id);
    }

    @Override
    public void getAccountAuthInfoSuccess(GetAccountAuthInfoBean.Data data) {
        // Falls back to "" when no user name is stored, which gives a zero-length span below.
        String userName = SPUtils.getPrefString(getApplicationContext(), "username", "");
        SpannableString titleSpannable = new SpannableString(userName + "您好:\n" + data.getFunction_Desc());
        ForegroundColorSpan userNameSpan = new ForegroundColorSpan(Color.BLACK);
        // Colours only the user name at the start: for "abc" the span covers characters 0 to 3,
        // leaving the greeting and description in the default colour.
        titleSpannable.setSpan(userNameSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(titleSpannable);

        Shop_Account_ID = data.getShop_Account_ID();
        // Hands the stored shop picture list to the picture presenter, which owns mRecyclerPic.
        mChoosePicPresenter.initRecyclerPics(data.getSite_Logo_arr());

        mBdShopName.setLeftContent(data.getSite_title());
        mBdShopAddress.setLeftContent(data.getShop_address());
        mBdShopTel.setLeftContent(data.getShop_tel());
        mBdJobBusiness.setLeftContent(data.getShop_Introduction());
        // Storing the loaded Catalog_ID lets a stored category pass the submit check without being
        // picked again; the category name is not shown here.
        mBdChooseClassification.setTag(data.getCatalog_ID());
        initIdCardPics(data);
        mBdCompanyName.setRightContent(data.getShop_CompanyName());
        mBdQiyeNum.setBottomContent(data.getShop_float_licence());
        mBdQiyeLeixing.setRightContent(data.getShop_ManagementType());
        mBdQiyeDate.setRightContent(data.getShop_establish_Date());
        mBdQiyeQixian.setRightContent(data.getShop_business_Date());
        mBdQiyeJobBusiness.setBottomContent(data.getShop_PaymentMethod());
        mBdQiyeFaren.setRightContent(data.getShop_legalPerson_Name());
        mBdQiyeFarenId.setRightContent(data.getShop_Person_ID());
        mBdQiyeFarenPhone.setRightContent(data.getShop_legalPerson_mobile());

        // Both adapters share layout_biao_dan, and each makes visible its own name, price and
        // check view.
        ServiceAdapter serviceAdapter = new ServiceAdapter(R.layout.layout_biao_dan);
        XiaoChengxuAdapter xiaoChengxuAdapter = new XiaoChengxuAdapter(R.layout.layout_biao_dan);
        mRecyclerService.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerService.setAdapter(serviceAdapter);
        mRecyclerXiaoChengxu.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerXiaoChengxu.setAdapter(xiaoChengxuAdapter);

        List<GetAccountAuthInfoBean.XcClass> services = new ArrayList<>();
        List<GetAccountAuthInfoBean.XcClass> xiaoChengxus = new ArrayList<>();
        // Adds the amount of each item whose Ischeck is not 0 and routes Int_type 5 into the
        // single-choice service list, everything else into the multi-choice list. Items (type 5,
        // 100, checked), (type 1, 30, checked) and (type 1, 20, unchecked) give a total of 130,
        // one service and two others. The total is added onto the field, not reset first.
        for (int i = 0; i < data.getXcClass().size(); i++) {
            mTotalMoney += data.getXcClass().get(i).getIscheck() == 0 ? 0 : data.getXcClass().get(i).getAmount();
            if (data.getXcClass().get(i).getInt_type() == 5) {
                services.add(data.getXcClass().get(i));
            } else {
                xiaoChengxus.add(data.getXcClass().get(i));
            }
        }
        // Concatenating a double prints a decimal part, so a total of 130 shows as "¥ 130.0".
        mTvTotalMoney.setText("¥ " + mTotalMoney);
        // Setting the data leads to binding, and binding is what writes PayService_ID and
        // PayMiniIDArr.
        serviceAdapter.setNewData(services);
        xiaoChengxuAdapter.setNewData(xiaoChengxus);
    }

    /**
     * Expects the licence string as "|"-separated parts; without a "|" none of the first three
     * pictures is loaded or tagged. The logo is loaded and tagged from Site_Logo in every case.
     */
    private void initIdCardPics(GetAccountAuthInfoBean.Data data) {
        String shop_license_arr = data.getShop_license_Arr();
        if (shop_license_arr != null && shop_license_arr.length() > 0) {
            if (shop_license_arr.contains("|")) {
                // split takes a regular expression, so the pipe is escaped. For "a|b|c|d" parts 0
                // to 2 fill the three views and part 3 falls through the switch unused.
                String[] picArr = shop_license_arr.split("\\|");
                for (int i = 0; i < picArr.length; i++) {
                    switch (i) {
                        case 0:
                            GlideUtils.loadPic(mActivity, picArr[i], mImgQiye0);
                            mImgQiye0.setTag(picArr[i]);
                            break;
                        case 1:
                            GlideUtils.loadPic(mActivity, picArr[i], mImgQiye1);
                            mImgQiye1.setTag(picArr[i]);
                            break;
                        case 2:
                            GlideUtils.loadPic(mActivity, picArr[i], mImgQiye2);
                            mImgQiye2.setTag(picArr[i]);
                            break;
                    }
                }
            }
        }
        GlideUtils.loadPic(mActivity, data.getSite_Logo(), mImgQiye3);
        mImgQiye3.setTag(data.getSite_Logo());
    }

    @Override
    public void chooseAddressSuccess(String lng, String lat, String address) {
        mBdShopAddress.setLeftContent(address);
        mLongitude = lng;
        mLatitude = lat;
    }

    @Override
    public void modifyAccountAuthInfoSuccess() {
        // Each success builds a new popup, so that it charges the current total.
        if (mAuthPayTypePopupWindow != null) {
            mAuthPayTypePopupWindow.dismiss();
        }
        mAuthPayTypePopupWindow = new AuthPayTypePopupWindow(mActivity, "", mTotalMoney, AuthPayTypePopupWindow.SHENQING_ZIGE, "0");
        mAuthPayTypePopupWindow.showAtLocation(mLinearParent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded, and both presenters receive each of them with its
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            mChoosePicPresenter.onActivityResult(requestCode, data);
            mChooseAddressPresenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With the pay popup showing, back closes the screen at once; otherwise the user must
        // confirm leaving unsaved input.
        if (mAuthPayTypePopupWindow != null && mAuthPayTypePopupWindow.isShowing()) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlocks the submit button on every resume, so coming back to this screen allows another
        // submit.
        mBtnSubmit.setClickable(true);
        mBtnSubmit.setChecked(false);
    }

    private void showExitDialog() {
        // requestWindowFeature is called before the content is set, as Android requires for window
        // features. Cancel only dismisses the dialog; confirm dismisses it and finishes the
        // activity.
        final Dialog updateDialog = new Dialog(this);
        Window updateWindow = updateDialog.getWindow();
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateWindow.setContentView(R.layout.dialog_update);
        TextView tv_hint = (TextView) updateWindow.findViewById(R.id.tv_hint);
        tv_hint.setText("信息未保存，确认退出吗？");
        View confirm = updateWindow.findViewById(R.id.tv_confirm);
        View cancel = updateWindow.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                finish();
            }
        });
        updateDialog.show();
    }

    /**
     * Delivered on the main thread, so the popup can be updated directly. Only a "paySuccess"
     * message does anything, and only once a pay popup has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType instance) {
        if (instance.getmMsg().equals("paySuccess") && mAuthPayTypePopupWindow != null) {
            mAuthPayTypePopupWindow.wxPaySuccess();
        }
    }

    /**
     * Leaves a 20-pixel gap to the right of and below each picture cell in mRecyclerPic.
     */
    private class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 20, 20);
        }
    }

    /**
     * Multi-choice list for items whose Int_type is not 5. Binding a row also rebuilds
     * PayMiniIDArr from the checked items.
     */
    public class XiaoChengxuAdapter extends BaseQuickAdapter<GetAccountAuthInfoBean.XcClass, BaseViewHolder> {
        /**
         * These fields are reassigned on each bind, so they always refer to the row currently
         * being bound.
         */
        private AutoLinearLayout mItemParent;
        private TextView mTvItemName;
        private TextView mTvItemNowPrice;
        private CheckBox mCbx;

        public XiaoChengxuAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GetAccountAuthInfoBean.XcClass item) {
            initViews(helper);
            mTvItemName.setText(item.getClass_Name());
            mTvItemNowPrice.setText("¥ " + item.getAmount());
            // Removing the listener first stops setChecked on a reused row from firing the
            // previous row's listener and changing the total.
            mCbx.setOnCheckedChangeListener(null);
            if (item.getIscheck() == 0) {
                mCbx.setChecked(false);
            } else {
                mCbx.setChecked(true);
            }
            // Rebuilt from every checked item, so that a row bound again adds its id only once:
            // "7,9" for the items 7 and 9.
            PayMiniIDArr = "";
            for (GetAccountAuthInfoBean.XcClass xcClass : getData()) {
                if (xcClass.getIscheck() != 0) {
                    PayMiniIDArr += (PayMiniIDArr.length() > 0 ? "," : "") + xcClass.getFunctionAll_ID();
                }
            }

            // Flips the item's Ischeck and moves the total by its amount: with a total of 130,
            // unchecking a 30 item leaves 100. notifyDataSetChanged rebinds every row, which also
            // rebuilds PayMiniIDArr.
            mCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        item.setIscheck(1);
                        mTotalMoney += item.getAmount();
                    } else {
                        item.setIscheck( 0);
                        mTotalMoney -= item.getAmount();
                    }
                    notifyDataSetChanged();
                    mTvTotalMoney.setText("¥ " + mTotalMoney);
                }
            });
        }

        private void initViews(BaseViewHolder helper) {
            // Looks up the row views and makes this adapter's name, price and checkbox visible in
            // the shared layout.
            mItemParent = (AutoLinearLayout) helper.getView(R.id.item_parent);
            mTvItemName = (TextView) helper.getView(R.id.tv_item_name);
            mTvItemNowPrice = (TextView) helper.getView(R.id.tv_item_now_price);
            mCbx = (CheckBox) helper.getView(R.id.cbx);

            mTvItemName.setVisibility(View.VISIBLE);
            mTvItemNowPrice.setVisibility(View.VISIBLE);
            mCbx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single-choice list for the items whose Int_type is 5. Binding a checked row writes its id
     * into PayService_ID.
     */
    public class ServiceAdapter extends BaseQuickAdapter<GetAccountAuthInfoBean.XcClass, BaseViewHolder> {
        private AutoLinearLayout mItemParent;
        private TextView mTvItemName;
        private TextView mTvItemBigPrice;
        private RadioButton mRb;

        public ServiceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GetAccountAuthInfoBean.XcClass item) {
            initViews(helper);
            mTvItemName.setText(item.getClass_Name());
            mTvItemBigPrice.setText("¥ " + item.getAmount());
            if (item.getIscheck() == 0) {
                mRb.setChecked(false);
            } else {
                mRb.setChecked(true);
                PayService_ID = item.getFunctionAll_ID() + "";
            }

            // A click listener, not a check listener, so the setChecked calls above do not change
            // the total while binding.
            mRb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecks every item with Ischeck 1 and subtracts its amount, then checks the
                    // tapped one and adds its amount. With A (100) checked and a total of 130,
                    // tapping B (80) goes 130, then 30, then 110. Tapping the row already checked
                    // subtracts and re-adds the same amount, leaving the total unchanged.
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).getIscheck() == 1) {
                            getData().get(i).setIscheck( 0);
                            mTotalMoney -= getData().get(i).getAmount();
                        }
                    }

                    item.setIscheck( 1);
                    mTotalMoney += item.getAmount();
                    // Rebinding refreshes every radio button and sets PayService_ID to the newly
                    // checked item.
                    notifyDataSetChanged();
                    mTvTotalMoney.setText("¥ " + mTotalMoney);
                }
            });
        }

        private void initViews(BaseViewHolder helper) {
            // Looks up the row views and makes this adapter's name, big price and radio button
            // visible in the shared layout.
            mItemParent = (AutoLinearLayout) helper.getView(R.id.item_parent);
            mTvItemName = (TextView) helper.getView(R.id.tv_item_name);
            mTvItemBigPrice = (TextView) helper.getView(R.id.tv_item_big_price);
            mRb = (RadioButton) helper.getView(R.id.rb);

            mTvItemName.setVisibility(View.VISIBLE);
            mTvItemBigPrice.setVisibility(View.VISIBLE);
            mRb.setVisibility(View.VISIBLE);
        }
    }
}
