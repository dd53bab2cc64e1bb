/*
 * Declares the client-side contract for the program's remote operations as one interface method
 * per operation. Every method has the same shape: a request object built from a dedicated
 * parameter type, and a ResultCallback typed to the matching result class. Because every method
 * returns void, a caller gets the outcome only through the callback it passes in, never from the
 * call itself. The methods need no set order of calls among themselves, and the interface keeps no
 * state of its own, so the only order that matters is whatever a given implementation imposes.
 */
package cn.com.garravo.library_master.api;

import cn.com.garravo.library_data.djd.TestHttpParameter;
import cn.com.garravo.library_data.djd.TestHttpResult;
import cn.com.garravo.library_data.djd.account.param.ActiveCouponEduParameter;
import cn.com.garravo.library_data.djd.account.param.AddContactsParameter;
import cn.com.garravo.library_data.djd.account.param.AddCustomerBankCardParameter;
import cn.com.garravo.library_data.djd.account.param.AuditStatusListParameter;
import cn.com.garravo.library_data.djd.account.param.ChangePasswordParameter;
import cn.com.garravo.library_data.djd.account.param.CheckAuthDoneParameter;
import cn.com.garravo.library_data.djd.account.param.CheckUpdateParameter;
import cn.com.garravo.library_data.djd.account.param.CreditStartLine1Parameter;
import cn.com.garravo.library_data.djd.account.param.CreditStartLine2Parameter;
import cn.com.garravo.library_data.djd.account.param.FastLoginParameter;
import cn.com.garravo.library_data.djd.account.param.FeedbackParameter;
import cn.com.garravo.library_data.djd.account.param.ForgetPassParameter;
import cn.com.garravo.library_data.djd.account.param.ForgetPwdParameter;
import cn.com.garravo.library_data.djd.account.param.FuyouDaikouIsOnlineParameter;
import cn.com.garravo.library_data.djd.account.param.GetAccountInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetActivityListParameter;
import cn.com.garravo.library_data.djd.account.param.GetAuthInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetAuthStatusParameter;
import cn.com.garravo.library_data.djd.account.param.GetBorrowAuditStatusParameter;
import cn.com.garravo.library_data.djd.account.param.GetCardListBycidParameter;
import cn.com.garravo.library_data.djd.account.param.GetConsumeProductsParameter;
import cn.com.garravo.library_data.djd.account.param.GetConsumeRepaymentDetailListParameter;
import cn.com.garravo.library_data.djd.account.param.GetConsumeRepaymentOverviewParameter;
import cn.com.garravo.library_data.djd.account.param.GetContactsInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetCouponListParameter;
import cn.com.garravo.library_data.djd.account.param.GetCreditScoreSecondsCountParameter;
import cn.com.garravo.library_data.djd.account.param.GetCustomerRepaymentListParameter;
import cn.com.garravo.library_data.djd.account.param.GetCustomerRepaymentOverViewParameter;
import cn.com.garravo.library_data.djd.account.param.GetFamilyInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetIdCardPicParameter;
import cn.com.garravo.library_data.djd.account.param.GetInviteContenParameter;
import cn.com.garravo.library_data.djd.account.param.GetLoanStatusParameter;
import cn.com.garravo.library_data.djd.account.param.GetPayMethodParameter;
import cn.com.garravo.library_data.djd.account.param.GetPayVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.param.GetPersonalHeadParameter;
import cn.com.garravo.library_data.djd.account.param.GetProfessionInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetRealNameAuditStatusParameter;
import cn.com.garravo.library_data.djd.account.param.GetSupportBankListParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserIdentityInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserRealNameAuthStatusParameter;
import cn.com.garravo.library_data.djd.account.param.IdentifyOcrBackParameter;
import cn.com.garravo.library_data.djd.account.param.IdentifyOcrFrontParameter;
import cn.com.garravo.library_data.djd.account.param.IsFuyouSupportParameter;
import cn.com.garravo.library_data.djd.account.param.LoginUserParameter;
import cn.com.garravo.library_data.djd.account.param.OcrIdentifyCountParameter;
import cn.com.garravo.library_data.djd.account.param.QuerySuccessPageParameter;
import cn.com.garravo.library_data.djd.account.param.RegisterUserParameter;
import cn.com.garravo.library_data.djd.account.param.SavePhotoParameter;
import cn.com.garravo.library_data.djd.account.param.SendFuyouSignSmsParameter;
import cn.com.garravo.library_data.djd.account.param.SendVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.param.SetContactsInfoParameter;
import cn.com.garravo.library_data.djd.account.param.SetFamilyInfoParameter;
import cn.com.garravo.library_data.djd.account.param.SmsPayParameter;
import cn.com.garravo.library_data.djd.account.param.SupplementCreditStartLineParameter;
import cn.com.garravo.library_data.djd.account.param.SycLocationParameter;
import cn.com.garravo.library_data.djd.account.param.SyncDeviceInfoParameter;
import cn.com.garravo.library_data.djd.account.param.UpdateOccupationInfoParameter;
import cn.com.garravo.library_data.djd.account.param.UpdatePhotoParameter;
import cn.com.garravo.library_data.djd.account.param.UpdateTxPwdParameter;
import cn.com.garravo.library_data.djd.account.param.XinshengQueryParameter;
import cn.com.garravo.library_data.djd.account.result.ActiveCouponEduResult;
import cn.com.garravo.library_data.djd.account.result.AddContactsResult;
import cn.com.garravo.library_data.djd.account.result.AddCustomerBankCardResult;
import cn.com.garravo.library_data.djd.account.result.AuditStatusListResult;
import cn.com.garravo.library_data.djd.account.result.ChangePasswordResult;
import cn.com.garravo.library_data.djd.account.result.CheckAuthDoneResult;
import cn.com.garravo.library_data.djd.account.result.CheckUpdateResult;
import cn.com.garravo.library_data.djd.account.result.CreditStartLine1Result;
import cn.com.garravo.library_data.djd.account.result.CreditStartLine2Result;
import cn.com.garravo.library_data.djd.account.result.FastLoginResult;
import cn.com.garravo.library_data.djd.account.result.FeedbackResult;
import cn.com.garravo.library_data.djd.account.result.ForgetPassResult;
import cn.com.garravo.library_data.djd.account.result.ForgetPwdResult;
import cn.com.garravo.library_data.djd.account.result.FuyouDaikouIsOnlineResult;
import cn.com.garravo.library_data.djd.account.result.GetAccountInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetActivityListResult;
import cn.com.garravo.library_data.djd.account.result.GetAuthInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetAuthStatusResult;
import cn.com.garravo.library_data.djd.account.result.GetBorrowAuditStatusResult;
import cn.com.garravo.library_data.djd.account.result.GetCardListBycidResult;
import cn.com.garravo.library_data.djd.account.result.GetConsumeProductsResult;
import cn.com.garravo.library_data.djd.account.result.GetConsumeRepaymentDetailListResult;
import cn.com.garravo.library_data.djd.account.result.GetConsumeRepaymentOverviewResult;
import cn.com.garravo.library_data.djd.account.result.GetContactsInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.account.result.GetCreditScoreSecondsCountResult;
import cn.com.garravo.library_data.djd.account.result.GetCustomerRepaymentListResult;
import cn.com.garravo.library_data.djd.account.result.GetCustomerRepaymentOverViewResult;
import cn.com.garravo.library_data.djd.account.result.GetFamilyInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetIdCardPicResult;
import cn.com.garravo.library_data.djd.account.result.GetInviteContenResult;
import cn.com.garravo.library_data.djd.account.result.GetLoanStatusResult;
import cn.com.garravo.library_data.djd.account.result.GetPayMethodResult;
import cn.com.garravo.library_data.djd.account.result.GetPayVerifyCodeResult;
import cn.com.garravo.library_data.djd.account.result.GetPersonalHeadResult;
import cn.com.garravo.library_data.djd.account.result.GetProfessionInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetRealNameAuditStatusResult;
import cn.com.garravo.library_data.djd.account.result.GetSupportBankListResult;
import cn.com.garravo.library_data.djd.account.result.GetUserIdentityInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetUserInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetUserRealNameAuthStatusResult;
import cn.com.garravo.library_data.djd.account.result.IdentifyOcrBackResult;
import cn.com.garravo.library_data.djd.account.result.IdentifyOcrFrontResult;
import cn.com.garravo.library_data.djd.account.result.IsFuyouSupportResult;
import cn.com.garravo.library_data.djd.account.result.LoginUserResult;
import cn.com.garravo.library_data.djd.account.result.OcrIdentifyCountResult;
import cn.com.garravo.library_data.djd.account.result.QuerySuccessPageResult;
import cn.com.garravo.library_data.djd.account.result.RegisterUserResult;
import cn.com.garravo.library_data.djd.account.result.SavePhotoResult;
import cn.com.garravo.library_data.djd.account.result.SendFuyouSignSmsResult;
import cn.com.garravo.library_data.djd.account.result.SendVerifyCodeResult;
import cn.com.garravo.library_data.djd.account.result.SetContactsInfoResult;
import cn.com.garravo.library_data.djd.account.result.SetFamilyInfoResult;
import cn.com.garravo.library_data.djd.account.result.SmsPayResult;
import cn.com.garravo.library_data.djd.account.result.SupplementCreditStartLineResult;
import cn.com.garravo.library_data.djd.account.result.SycLocationResult;
import cn.com.garravo.library_data.djd.account.result.SyncDeviceInfoResult;
import cn.com.garravo.library_data.djd.account.result.UpdateOccupationInfoResult;
import cn.com.garravo.library_data.djd.account.result.UpdatePhotoResult;
import cn.com.garravo.library_data.djd.account.result.UpdateTxPwdResult;
import cn.com.garravo.library_data.djd.account.result.XinshengQueryResult;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginParameter;
import cn.com.garravo.library_data.djd.credit.parameter.CreditStartLineSubmitParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetApplyauthParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthTokenParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetCustomerGrantAuthParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetPbccrcQuestionFlagParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetSupportedCityParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetSupportedIspParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetSupportedProvinceParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetZhimaAuthUrlParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetZhimaConfigParameter;
import cn.com.garravo.library_data.djd.credit.parameter.SyncConversationParameter;
import cn.com.garravo.library_data.djd.credit.parameter.SyncSmsParameter;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginAgainResult;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginResult;
import cn.com.garravo.library_data.djd.credit.result.CreditStartLineSubmitResult;
import cn.com.garravo.library_data.djd.credit.result.GetApplyAuthResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaAgainResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthTokenResult;
import cn.com.garravo.library_data.djd.credit.result.GetCustomerGrantAuthResult;
import cn.com.garravo.library_data.djd.credit.result.GetPbccrcQuestionFlagResult;
import cn.com.garravo.library_data.djd.credit.result.GetSupportedIspResult;
import cn.com.garravo.library_data.djd.credit.result.GetSupportedProvinceResult;
import cn.com.garravo.library_data.djd.credit.result.GetZhimaAuthUrlResult;
import cn.com.garravo.library_data.djd.credit.result.GetZhimaConfigResult;
import cn.com.garravo.library_data.djd.credit.result.SyncConversationResult;
import cn.com.garravo.library_data.djd.credit.result.SyncSmsResult;
import cn.com.garravo.library_data.djd.home.parameter.ActivityThemeParameter;
import cn.com.garravo.library_data.djd.home.parameter.ApplyConsumeCheckParameter;
import cn.com.garravo.library_data.djd.home.parameter.CalculateAmountParameter;
import cn.com.garravo.library_data.djd.home.parameter.FindRealNameStateParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetCalculatorInvestorListParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetConsumeIndexParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetCreditStartLineStatusParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetCustomerCreditAmountParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetHomeDataParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetHomeRepayAmountParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetInvestorDetailInfoCalculatorParametor;
import cn.com.garravo.library_data.djd.home.parameter.GetInvestorInfoParameter;
import cn.com.garravo.library_data.djd.home.parameter.ListStakeholdersByCustomerParameter;
import cn.com.garravo.library_data.djd.home.parameter.QueryConsumeResultParameter;
import cn.com.garravo.library_data.djd.home.parameter.SubmitLoanParameter;
import cn.com.garravo.library_data.djd.home.result.ActivityThemeResult;
import cn.com.garravo.library_data.djd.home.result.ApplyConsumeCheckResult;
import cn.com.garravo.library_data.djd.home.result.CalculateAmountResult;
import cn.com.garravo.library_data.djd.home.result.FindRealNameStateResult;
import cn.com.garravo.library_data.djd.home.result.GetCalculatorInvestorListResult;
import cn.com.garravo.library_data.djd.home.result.GetConsumeIndexResult;
import cn.com.garravo.library_data.djd.home.result.GetCreditStartLineStatusResult;
import cn.com.garravo.library_data.djd.home.result.GetCustomerCreditAmountResult;
import cn.com.garravo.library_data.djd.home.result.GetHomeDataResult;
import cn.com.garravo.library_data.djd.home.result.GetHomeRepayAmountResult;
import cn.com.garravo.library_data.djd.home.result.GetInvestorDetailInfoCalculatorResult;
import cn.com.garravo.library_data.djd.home.result.GetInvestorInfoResult;
import cn.com.garravo.library_data.djd.home.result.ListStakeholdersByCustomerResult;
import cn.com.garravo.library_data.djd.home.result.QueryConsumeResultResult;
import cn.com.garravo.library_data.djd.home.result.SubmitLoanResult;
import cn.com.garravo.library_master.network.Requester;
import cn.com.garravo.library_master.network.ResultCallback;

/**
 * Because the interface has no default methods, any implementation must supply every operation
 * listed here, including the deprecated getAuthStatus. Parameter and result types usually pair
 * one-to-one, but not in every case. getZhimaConfig and requestZhimaConfig have identical
 * parameter and callback types. getSupportedCity reports through the same
 * GetSupportedProvinceResult type as getSupportedProvince. So the only way to tell those pairs
 * apart is by the method called, not by the request or result types. Whatever Requester
 * contributes is inherited on top of these methods.
 */
public interface ApiService extends Requester{
    /**
     * 测试用
     */
    public void testHttp(TestHttpParameter parameter, ResultCallback<TestHttpResult> callback);

    /**
     * 激活优惠券
     */
    public void activateCouponEdu(ActiveCouponEduParameter parameter, ResultCallback<ActiveCouponEduResult> callback);

    /**
     * 增加联系人
     */
    public void addContacts(AddContactsParameter parameter, ResultCallback<AddContactsResult> callback);

    /**
     * 增加银行卡
     */
    public void addCustomerBankCard(AddCustomerBankCardParameter parameter, ResultCallback<AddCustomerBankCardResult> callback);

    /**
     * 获取审核状态列表
     */
    public void getAuditStatusList(AuditStatusListParameter parameter, ResultCallback<AuditStatusListResult> callback);

    /**
     * 修改密码
     */
    public void changePassword(ChangePasswordParameter parameter, ResultCallback<ChangePasswordResult> callback);

    /**
     * 判断是否授权完毕
     */
    public void checkAuthDone(CheckAuthDoneParameter parameter, ResultCallback<CheckAuthDoneResult> callback);

    /**
     * 检测更新
     */
    public void checkUpdate(CheckUpdateParameter parameter, ResultCallback<CheckUpdateResult> callback);

    /**
     * 个人信用开始
     */
    public void creditStartLine1(CreditStartLine1Parameter parameter, ResultCallback<CreditStartLine1Result> callback);

    /**
     * 个人信用开始
     */
    public void creditStartLine2(CreditStartLine2Parameter parameter, ResultCallback<CreditStartLine2Result> callback);

    /**
     * 快速登录
     */
    public void fastLogin(FastLoginParameter parameter, ResultCallback<FastLoginResult> callback);

    /**
     * 用户反馈提交
     */
    public void feedback(FeedbackParameter parameter, ResultCallback<FeedbackResult> callback);

    /**
     * 忘记密码
     */
    public void forgetPass(ForgetPassParameter parameter, ResultCallback<ForgetPassResult> callback);

    /**
     * 忘记密码
     */
    public void forgetPwd(ForgetPwdParameter parameter, ResultCallback<ForgetPwdResult> callback);

    /**
     * 富友代扣是否在线
     */
    public void fuyouDaikouIsOnline(FuyouDaikouIsOnlineParameter parameter, ResultCallback<FuyouDaikouIsOnlineResult> callback);

    /**
     * 获取账户信息
     */
    public void getAccountInfo(GetAccountInfoParameter parameter, ResultCallback<GetAccountInfoResult> callback);

    /**
     * 获取活动列表
     */
    public void getActivityList(GetActivityListParameter parameter, ResultCallback<GetActivityListResult> callback);

    /**
     * 获取认证信息
     */
    public void getAuthInfo(GetAuthInfoParameter parameter, ResultCallback<GetAuthInfoResult> callback);

    /**
     * 获取认证状态
     * //这个接口被废弃了
     */
    @Deprecated
    public void getAuthStatus(GetAuthStatusParameter parameter, ResultCallback<GetAuthStatusResult> callback);

    /**
     * 获取借款审核状态
     */
    public void getBorrowAuditStatus(GetBorrowAuditStatusParameter parameter, ResultCallback<GetBorrowAuditStatusResult> callback);

    /**
     * 获取指定用户银行卡信息列表
     */
    public void getCardListByCid(GetCardListBycidParameter parameter, ResultCallback<GetCardListBycidResult> callback);

    /**
     * 获取消费产品
     */
    public void getConsumeProducts(GetConsumeProductsParameter parameter, ResultCallback<GetConsumeProductsResult> callback);

    /**
     * 获取消费还款详细信息
     */
    public void getConsumeRepaymentDetailList(GetConsumeRepaymentDetailListParameter parameter, ResultCallback<GetConsumeRepaymentDetailListResult> callback);

    /**
     * 获取消费还款总览
     */
    public void getConsumeRepaymentOverview(GetConsumeRepaymentOverviewParameter parameter, ResultCallback<GetConsumeRepaymentOverviewResult> callback);

    /**
     * 获取联系人信息
     */
    public void getContactsInfo(GetContactsInfoParameter parameter, ResultCallback<GetContactsInfoResult> callback);

    /**
     * 获取优惠券信息
     */
    public void getCouponList(GetCouponListParameter parameter, ResultCallback<GetCouponListResult> callback);

    /**
     * 获取用户当前开启流程到信审查询结果的秒数
     */
    public void getCreditScoreSecondsCount(GetCreditScoreSecondsCountParameter parameter, ResultCallback<GetCreditScoreSecondsCountResult> callback);

    /**
     * 获取借款还款详细信息
     */
    public void getCustomerRepaymentList(GetCustomerRepaymentListParameter parameter, ResultCallback<GetCustomerRepaymentListResult> callback);

    /**
     * 获取借款还款总览
     */
    public void getCustomerRepaymentOverview(GetCustomerRepaymentOverViewParameter parameter, ResultCallback<GetCustomerRepaymentOverViewResult> callback);

    /**
     * 获取用户的家人信息
     */
    public void getFamilyInfo(GetFamilyInfoParameter parameter, ResultCallback<GetFamilyInfoResult> callback);

    /**
     * 获取身份证照片
     */
    public void getIdCardPic(GetIdCardPicParameter parameter, ResultCallback<GetIdCardPicResult> callback);

    /**
     * 获取邀请内容
     */
    public void getInviteContent(GetInviteContenParameter parameter, ResultCallback<GetInviteContenResult> callback);

    /**
     * 获取放款状态
     */
    public void getLoanStatus(GetLoanStatusParameter parameter, ResultCallback<GetLoanStatusResult> callback);

    /**
     * 获取支付方式
     */
    public void getPayMethod(GetPayMethodParameter parameter, ResultCallback<GetPayMethodResult> callback);

    /**
     * 获取支付验证码
     */
    public void getPayVerifyCode(GetPayVerifyCodeParameter parameter, ResultCallback<GetPayVerifyCodeResult> callback);

    /**
     * 获取用户头像
     */
    public void getPersonalHead(GetPersonalHeadParameter parameter, ResultCallback<GetPersonalHeadResult> callback);

    /**
     * 获取用户职业信息
     */
    public void getProfessionInfo(GetProfessionInfoParameter parameter, ResultCallback<GetProfessionInfoResult> callback);

    /**
     * 查询实名认证审核状态
     */
    public void getRealNameAuditStatus(GetRealNameAuditStatusParameter parameter, ResultCallback<GetRealNameAuditStatusResult> callback);

    /**
     * 获取支持的银行列表
     */
    public void getSupportBankList(GetSupportBankListParameter parameter, ResultCallback<GetSupportBankListResult> callback);

    /**
     * 获取用户身份信息
     */
    public void getUserIdentityInfo(GetUserIdentityInfoParameter parameter, ResultCallback<GetUserIdentityInfoResult> callback);

    /**
     * 获取用户详细信息
     */
    public void getUserInfo(GetUserInfoParameter parameter, ResultCallback<GetUserInfoResult> callback);

    /**
     * 查询实名认证状态
     */
    public void getUserRealNameAuthStatus(GetUserRealNameAuthStatusParameter parameter, ResultCallback<GetUserRealNameAuthStatusResult> callback);

    /**
     * 对身份证照片的后面部分进行识别
     */
    public void identifyOcrBack(IdentifyOcrBackParameter parameter, ResultCallback<IdentifyOcrBackResult> callback);

    /**
     * 对身份证照片的前面部分进行识别
     */
    public void identifyOcrFront(IdentifyOcrFrontParameter parameter, ResultCallback<IdentifyOcrFrontResult> callback);

    /**
     * 判断业务是否支持富友代扣
     */
    public void isFuyouSupport(IsFuyouSupportParameter parameter, ResultCallback<IsFuyouSupportResult> callback);

    /**
     * 登录
     */
    public void loginUser(LoginUserParameter parameter, ResultCallback<LoginUserResult> callback);

    /**
     * 查询OCR识别次数
     */
    public void ocrIdentifyCount(OcrIdentifyCountParameter parameter, ResultCallback<OcrIdentifyCountResult> callback);

    /**
     * 查询成功页
     */
    public void querySuccessPage(QuerySuccessPageParameter parameter, ResultCallback<QuerySuccessPageResult> callback);

    /**
     * 注册
     */
    public void registerUser(RegisterUserParameter parameter, ResultCallback<RegisterUserResult> callback);

    /**
     * 保存照片
     */
    public void savePhoto(SavePhotoParameter parameter, ResultCallback<SavePhotoResult> callback);

    /**
     * 发送富友签约的时候的验证码
     */
    public void sendFuyouSignSms(SendFuyouSignSmsParameter parameter, ResultCallback<SendFuyouSignSmsResult> callback);

    /**
     * 发送验证码
     */
    public void sendVerifyCode(SendVerifyCodeParameter parameter, ResultCallback<SendVerifyCodeResult> callback);

    /**
     * 设置联系人
     */
    public void setContactsInfo(SetContactsInfoParameter parameter, ResultCallback<SetContactsInfoResult> callback);

    /**
     * 设置家人信息
     */
    public void setFamilyInfo(SetFamilyInfoParameter parameter, ResultCallback<SetFamilyInfoResult> callback);

    /**
     * 短信支付
     */
    public void smsPay(SmsPayParameter parameter, ResultCallback<SmsPayResult> callback);

    /**
     * 用于补充开始信用的一些信息数据
     */
    public void supplementCreditStartLine(SupplementCreditStartLineParameter parameter, ResultCallback<SupplementCreditStartLineResult> callback);

    /**
     * 同步位置信息
     */
    public void syncLocation(SycLocationParameter parameter, ResultCallback<SycLocationResult> callback);

    /**
     * 同步设备信息
     */
    public void syncDeviceInfo(SyncDeviceInfoParameter parameter, ResultCallback<SyncDeviceInfoResult> callback);

    /**
     * 更新用户的职业信息
     */
    public void updateOccupationInfo(UpdateOccupationInfoParameter parameter, ResultCallback<UpdateOccupationInfoResult> callback);

    /**
     * 更新照片
     */
    public void updatePhoto(UpdatePhotoParameter parameter, ResultCallback<UpdatePhotoResult> callback);

    /**
     * 更新用户交易密码
     */
    public void updateTxPwd(UpdateTxPwdParameter parameter, ResultCallback<UpdateTxPwdResult> callback);

    /**
     * 新生查询
     */
    public void xinshengQuery(XinshengQueryParameter parameter, ResultCallback<XinshengQueryResult> callback);

    /**
     * 再次授权登录
     */
    public void authLoginAgain(AuthLoginAgainParameter parameter, ResultCallback<AuthLoginAgainResult> callback);

    /**
     * 授权登录
     */
    public void authLogin(AuthLoginParameter parameter, ResultCallback<AuthLoginResult> callback);

    /**
     * 用于提交信用开始的信息
     */
    public void submitCreditStartLine(CreditStartLineSubmitParameter parameter, ResultCallback<CreditStartLineSubmitResult> callback);

    /**
     * 获取授权类型
     */
    public void getApplyAuth(GetApplyauthParameter parameter, ResultCallback<GetApplyAuthResult> callback);

    /**
     * 再一次获取Authcaptcha
     */
    public void getAuthCaptchaAgain(GetAuthCaptchaAgainParameter parameter, ResultCallback<GetAuthCaptchaAgainResult> callback);

    /**
     * 获取Authcaptcha
     */
    public void getAuthCaptcha(GetAuthCaptchaParameter parameter, ResultCallback<GetAuthCaptchaResult> callback);

    /**
     * 获取授权Token
     */
    public void getAuthToken(GetAuthTokenParameter parameter, ResultCallback<GetAuthTokenResult> callback);

    /**
     * 获取用户授权
     */
    public void getCustomerGrantAuth(GetCustomerGrantAuthParameter parameter, ResultCallback<GetCustomerGrantAuthResult> callback);

    /**
     * 查询人行征信问题标识
     */
    public void getPbccrcQuestionFlag(GetPbccrcQuestionFlagParameter parameter, ResultCallback<GetPbccrcQuestionFlagResult> callback);

    /**
     * 获取支持的城市运营商
     */
    public void getSupportedCity(GetSupportedCityParameter parameter, ResultCallback<GetSupportedProvinceResult> callback);

    /**
     * 获取支持的运营商
     */
    public void getSupportedIsp(GetSupportedIspParameter parameter, ResultCallback<GetSupportedIspResult> callback);

    /**
     * 获取支持的省份运营商
     */
    public void getSupportedProvince(GetSupportedProvinceParameter parameter, ResultCallback<GetSupportedProvinceResult> callback);

    /**
     * 获取芝麻信用认证地址
     */
    public void getZhimaAuthUrl(GetZhimaAuthUrlParameter parameter, ResultCallback<GetZhimaAuthUrlResult> callback);

    /**
     * 获取芝麻信用配置信息
     */
    public void getZhimaConfig(GetZhimaConfigParameter parameter, ResultCallback<GetZhimaConfigResult> callback);

    /**
     * 同步会话信息
     */
    public void syncConversation(SyncConversationParameter parameter, ResultCallback<SyncConversationResult> callback);

    /**
     * 同步短信
     */
    public void syncSms(SyncSmsParameter parameter, ResultCallback<SyncSmsResult> callback);

    /**
     * 获取活动主题
     */
    public void getActivityTheme(ActivityThemeParameter parameter, ResultCallback<ActivityThemeResult> callback);

    /**
     * 消费校验
     */
    public void applyConsumeCheck(ApplyConsumeCheckParameter parameter, ResultCallback<ApplyConsumeCheckResult> callback);

    /**
     * 计算金额
     */
    public void calculateAmount(CalculateAmountParameter parameter, ResultCallback<CalculateAmountResult> callback);

    /**
     * 查询实名认证状态
     */
    public void findRealNameState(FindRealNameStateParameter parameter, ResultCallback<FindRealNameStateResult> callback);

    /**
     * 获取计算器投资人
     */
    public void getCalculatorInvestorList(GetCalculatorInvestorListParameter parameter, ResultCallback<GetCalculatorInvestorListResult> callback);

    /**
     * 获取消费的首页的信息
     */
    public void getConsumeIndex(GetConsumeIndexParameter parameter, ResultCallback<GetConsumeIndexResult> callback);

    /**
     * 获取信用开始流程状态
     */
    public void getCreditStartLineStatus(GetCreditStartLineStatusParameter parameter, ResultCallback<GetCreditStartLineStatusResult> callback);

    /**
     * 获取用户授信额度
     */
    public void getCustomerCreditAmount(GetCustomerCreditAmountParameter parameter, ResultCallback<GetCustomerCreditAmountResult> callback);

    /**
     * 首页数据
     */
    public void getHomeData(GetHomeDataParameter parameter, ResultCallback<GetHomeDataResult> callback);

    /**
     * 获取首页还款金额
     */
    public void getHomeRepayAmount(GetHomeRepayAmountParameter parameter, ResultCallback<GetHomeRepayAmountResult> callback);

    /**
     * 获取投资人详细信息的计算结果
     */
    public void getInvestorDetailInfoCalculator(GetInvestorDetailInfoCalculatorParametor parameter, ResultCallback<GetInvestorDetailInfoCalculatorResult> callback);

    /**
     * 获取投资方信息
     */
    public void getInvestorInfo(GetInvestorInfoParameter parameter, ResultCallback<GetInvestorInfoResult> callback);

    /**
     * 根据用户获取相关方列表
     */
    public void listStakeholdersByCustomer(ListStakeholdersByCustomerParameter parameter, ResultCallback<ListStakeholdersByCustomerResult> callback);

    /**
     * 查询消费结果
     */
    public void queryConsumeResult(QueryConsumeResultParameter parameter, ResultCallback<QueryConsumeResultResult> callback);

    /**
     * 提交借款
     */
    public void submitLoan(SubmitLoanParameter parameter, ResultCallback<SubmitLoanResult> callback);

    /**
     * 获取芝麻信用配置信息
     */
    public void requestZhimaConfig(GetZhimaConfigParameter parameter, ResultCallback<GetZhimaConfigResult> callback);
}
