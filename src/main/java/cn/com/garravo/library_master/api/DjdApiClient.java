/*
 * Maps each ApiService call onto the inherited post method, passing a fixed path string, the
 * request parameter and the typed callback unchanged. No method here reads, checks or alters the
 * parameter, and none keeps state of its own, so building, sending and parsing the request all
 * happen inside post. The string literal, not the Java method name or the parameter class, is what
 * post receives, so renaming a method keeps its path, while editing a literal changes the server
 * call. Each method returns nothing; the outcome reaches the caller only through the callback.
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
import cn.com.garravo.library_master.network.BaseRequester;
import cn.com.garravo.library_master.network.ResultCallback;

/**
 * 接口请求器：每个接口以其方法名为路径，POST 到 baseUrl + 方法名
 * (由 RequesterFactory 按类名创建)
 */
public class DjdApiClient extends BaseRequester implements ApiService {

    /**
     * The literal is all that names the endpoint, so renaming this method leaves the path
     * "testHttp" as it is.
     */
    @Override
    public void testHttp(TestHttpParameter parameter, ResultCallback<TestHttpResult> callback) {
        post("testHttp", parameter, callback);
    }

    /**
     * The path is "activateCouponEdu", taken from the method name rather than from
     * ActiveCouponEduParameter, so the two spellings are not interchangeable. The result wraps one
     * ActiveCouponView.
     */
    @Override
    public void activateCouponEdu(ActiveCouponEduParameter parameter, ResultCallback<ActiveCouponEduResult> callback) {
        post("activateCouponEdu", parameter, callback);
    }

    /**
     * The callback's result wraps a single AddContactsView, not a list.
     */
    @Override
    public void addContacts(AddContactsParameter parameter, ResultCallback<AddContactsResult> callback) {
        post("addContacts", parameter, callback);
    }

    /**
     * The result wraps an AddBankCardView. The parameter reaches post untouched, so any field
     * checks must happen before this call.
     */
    @Override
    public void addCustomerBankCard(AddCustomerBankCardParameter parameter, ResultCallback<AddCustomerBankCardResult> callback) {
        post("addCustomerBankCard", parameter, callback);
    }

    /**
     * The path adds "get" in front of the class names AuditStatusListParameter and
     * AuditStatusListResult. Despite "List" in the name, the result wraps a single AuthStatusView,
     * not a ListResultDJD.
     */
    @Override
    public void getAuditStatusList(AuditStatusListParameter parameter, ResultCallback<AuditStatusListResult> callback) {
        post("getAuditStatusList", parameter, callback);
    }

    /**
     * Nothing in this method reads or changes the parameter's fields; the result wraps a
     * ChangePasswordView.
     */
    @Override
    public void changePassword(ChangePasswordParameter parameter, ResultCallback<ChangePasswordResult> callback) {
        post("changePassword", parameter, callback);
    }

    /**
     * The result wraps a CheckAuthDoneView, delivered only through the callback.
     */
    @Override
    public void checkAuthDone(CheckAuthDoneParameter parameter, ResultCallback<CheckAuthDoneResult> callback) {
        post("checkAuthDone", parameter, callback);
    }

    /**
     * The result wraps a VersionView.
     */
    @Override
    public void checkUpdate(CheckUpdateParameter parameter, ResultCallback<CheckUpdateResult> callback) {
        post("checkUpdate", parameter, callback);
    }

    /**
     * creditStartLine1 and creditStartLine2 use separate paths and separate result views, and
     * nothing here enforces an order between them.
     */
    @Override
    public void creditStartLine1(CreditStartLine1Parameter parameter, ResultCallback<CreditStartLine1Result> callback) {
        post("creditStartLine1", parameter, callback);
    }

    /**
     * The result wraps a CreditStartLine2View, distinct from the view of creditStartLine1.
     */
    @Override
    public void creditStartLine2(CreditStartLine2Parameter parameter, ResultCallback<CreditStartLine2Result> callback) {
        post("creditStartLine2", parameter, callback);
    }

    /**
     * fastLogin and loginUser both deliver a LoginUserView, so the same handling code can consume
     * either response.
     */
    @Override
    public void fastLogin(FastLoginParameter parameter, ResultCallback<FastLoginResult> callback) {
        post("fastLogin", parameter, callback);
    }

    /**
     * The result wraps a FeedbackView.
     */
    @Override
    public void feedback(FeedbackParameter parameter, ResultCallback<FeedbackResult> callback) {
        post("feedback", parameter, callback);
    }

    /**
     * forgetPass and forgetPwd are distinct paths with distinct parameter and view classes, and
     * neither calls the other.
     */
    @Override
    public void forgetPass(ForgetPassParameter parameter, ResultCallback<ForgetPassResult> callback) {
        post("forgetPass", parameter, callback);
    }

    /**
     * The result wraps a ForgetPwdView, not the ForgetPassView of forgetPass.
     */
    @Override
    public void forgetPwd(ForgetPwdParameter parameter, ResultCallback<ForgetPwdResult> callback) {
        post("forgetPwd", parameter, callback);
    }

    /**
     * The payload is a boxed Boolean rather than a view, so it can be null and must not be unboxed
     * blindly.
     */
    @Override
    public void fuyouDaikouIsOnline(FuyouDaikouIsOnlineParameter parameter, ResultCallback<FuyouDaikouIsOnlineResult> callback) {
        post("fuyouDaikouIsOnline", parameter, callback);
    }

    /**
     * The result wraps a GetAccountInfoView.
     */
    @Override
    public void getAccountInfo(GetAccountInfoParameter parameter, ResultCallback<GetAccountInfoResult> callback) {
        post("getAccountInfo", parameter, callback);
    }

    /**
     * The result extends ListResultDJD of ActivityView, so getData returns the rows and may be
     * null, and isFailed also treats a missing retCode as failure.
     */
    @Override
    public void getActivityList(GetActivityListParameter parameter, ResultCallback<GetActivityListResult> callback) {
        post("getActivityList", parameter, callback);
    }

    /**
     * The result is typed with the base BaseView, so callers must cast to reach the fields of any
     * subclass.
     */
    @Override
    public void getAuthInfo(GetAuthInfoParameter parameter, ResultCallback<GetAuthInfoResult> callback) {
        post("getAuthInfo", parameter, callback);
    }

    /**
     * The result wraps a GetAuthStatusView, separate from the views of the audit-status and
     * real-name-status calls.
     */
    @Override
    public void getAuthStatus(GetAuthStatusParameter parameter, ResultCallback<GetAuthStatusResult> callback) {
        post("getAuthStatus", parameter, callback);
    }

    /**
     * The result wraps a BorrowAuditStatusView.
     */
    @Override
    public void getBorrowAuditStatus(GetBorrowAuditStatusParameter parameter, ResultCallback<GetBorrowAuditStatusResult> callback) {
        post("getBorrowAuditStatus", parameter, callback);
    }

    /**
     * The path is spelled "getCardListByCid" while the classes are GetCardListBycid; the path
     * follows the method name. The result is a list of CustomerBankCardView.
     */
    @Override
    public void getCardListByCid(GetCardListBycidParameter parameter, ResultCallback<GetCardListBycidResult> callback) {
        post("getCardListByCid", parameter, callback);
    }

    /**
     * The result also carries totalCount. After a successful response, hasMore reports whether
     * another page may be requested.
     */
    @Override
    public void getConsumeProducts(GetConsumeProductsParameter parameter, ResultCallback<GetConsumeProductsResult> callback) {
        post("getConsumeProducts", parameter, callback);
    }

    /**
     * The result is a list of ConsumeRepaymentDetailView, and its getData may be null.
     */
    @Override
    public void getConsumeRepaymentDetailList(GetConsumeRepaymentDetailListParameter parameter, ResultCallback<GetConsumeRepaymentDetailListResult> callback) {
        post("getConsumeRepaymentDetailList", parameter, callback);
    }

    /**
     * The result wraps a single ConsumeRepaymentOverviewView, unlike the list returned by
     * getConsumeRepaymentDetailList.
     */
    @Override
    public void getConsumeRepaymentOverview(GetConsumeRepaymentOverviewParameter parameter, ResultCallback<GetConsumeRepaymentOverviewResult> callback) {
        post("getConsumeRepaymentOverview", parameter, callback);
    }

    /**
     * The result wraps a ContactsInfoView. Writing uses the separate paths setContactsInfo and
     * addContacts.
     */
    @Override
    public void getContactsInfo(GetContactsInfoParameter parameter, ResultCallback<GetContactsInfoResult> callback) {
        post("getContactsInfo", parameter, callback);
    }

    /**
     * As with getConsumeProducts, the result carries totalCount; for example, 3 rows with
     * totalCount 3 makes hasMore false.
     */
    @Override
    public void getCouponList(GetCouponListParameter parameter, ResultCallback<GetCouponListResult> callback) {
        post("getCouponList", parameter, callback);
    }

    /**
     * The result wraps a CreditScoreSecondsCountView.
     */
    @Override
    public void getCreditScoreSecondsCount(GetCreditScoreSecondsCountParameter parameter, ResultCallback<GetCreditScoreSecondsCountResult> callback) {
        post("getCreditScoreSecondsCount", parameter, callback);
    }

    /**
     * The result is a list of CustomRepaymentView, so getData gives the rows or null.
     */
    @Override
    public void getCustomerRepaymentList(GetCustomerRepaymentListParameter parameter, ResultCallback<GetCustomerRepaymentListResult> callback) {
        post("getCustomerRepaymentList", parameter, callback);
    }

    /**
     * The path spells "Overview" with a lowercase v, while the parameter and result classes spell
     * it OverView.
     */
    @Override
    public void getCustomerRepaymentOverview(GetCustomerRepaymentOverViewParameter parameter, ResultCallback<GetCustomerRepaymentOverViewResult> callback) {
        post("getCustomerRepaymentOverview", parameter, callback);
    }

    /**
     * The result wraps a GetFamilyInfoResultView; setFamilyInfo writes through its own path.
     */
    @Override
    public void getFamilyInfo(GetFamilyInfoParameter parameter, ResultCallback<GetFamilyInfoResult> callback) {
        post("getFamilyInfo", parameter, callback);
    }

    /**
     * The result wraps an IdCardPicView.
     */
    @Override
    public void getIdCardPic(GetIdCardPicParameter parameter, ResultCallback<GetIdCardPicResult> callback) {
        post("getIdCardPic", parameter, callback);
    }

    /**
     * The path is "getInviteContent", which differs from the spelling of its parameter and result
     * class names.
     */
    @Override
    public void getInviteContent(GetInviteContenParameter parameter, ResultCallback<GetInviteContenResult> callback) {
        post("getInviteContent", parameter, callback);
    }

    /**
     * The result wraps a GetLoanStatusView.
     */
    @Override
    public void getLoanStatus(GetLoanStatusParameter parameter, ResultCallback<GetLoanStatusResult> callback) {
        post("getLoanStatus", parameter, callback);
    }

    /**
     * The result is a list of PayMethod objects, so getData gives the available methods or null.
     */
    @Override
    public void getPayMethod(GetPayMethodParameter parameter, ResultCallback<GetPayMethodResult> callback) {
        post("getPayMethod", parameter, callback);
    }

    /**
     * The result wraps a PayVerifyCodeView; this path is separate from sendVerifyCode and
     * sendFuyouSignSms.
     */
    @Override
    public void getPayVerifyCode(GetPayVerifyCodeParameter parameter, ResultCallback<GetPayVerifyCodeResult> callback) {
        post("getPayVerifyCode", parameter, callback);
    }

    /**
     * The result wraps a GetPersonalHeadView.
     */
    @Override
    public void getPersonalHead(GetPersonalHeadParameter parameter, ResultCallback<GetPersonalHeadResult> callback) {
        post("getPersonalHead", parameter, callback);
    }

    /**
     * The result wraps a GetProfessionInfoView; updateOccupationInfo sends changes through a
     * different path and view.
     */
    @Override
    public void getProfessionInfo(GetProfessionInfoParameter parameter, ResultCallback<GetProfessionInfoResult> callback) {
        post("getProfessionInfo", parameter, callback);
    }

    /**
     * getRealNameAuditStatus, getUserRealNameAuthStatus and findRealNameState are three distinct
     * paths with distinct classes.
     */
    @Override
    public void getRealNameAuditStatus(GetRealNameAuditStatusParameter parameter, ResultCallback<GetRealNameAuditStatusResult> callback) {
        post("getRealNameAuditStatus", parameter, callback);
    }

    /**
     * The result is a list of BankCardView, a different row type from the CustomerBankCardView of
     * getCardListByCid.
     */
    @Override
    public void getSupportBankList(GetSupportBankListParameter parameter, ResultCallback<GetSupportBankListResult> callback) {
        post("getSupportBankList", parameter, callback);
    }

    /**
     * The result wraps a GetUserIdentityInfoView.
     */
    @Override
    public void getUserIdentityInfo(GetUserIdentityInfoParameter parameter, ResultCallback<GetUserIdentityInfoResult> callback) {
        post("getUserIdentityInfo", parameter, callback);
    }

    /**
     * The result wraps a UserInfoView.
     */
    @Override
    public void getUserInfo(GetUserInfoParameter parameter, ResultCallback<GetUserInfoResult> callback) {
        post("getUserInfo", parameter, callback);
    }

    /**
     * The result wraps a GetUserRealNameAuthStatusView.
     */
    @Override
    public void getUserRealNameAuthStatus(GetUserRealNameAuthStatusParameter parameter, ResultCallback<GetUserRealNameAuthStatusResult> callback) {
        post("getUserRealNameAuthStatus", parameter, callback);
    }

    /**
     * The back and front of the card go through two paths with two result views; identifyOcrFront
     * handles the other side.
     */
    @Override
    public void identifyOcrBack(IdentifyOcrBackParameter parameter, ResultCallback<IdentifyOcrBackResult> callback) {
        post("identifyOcrBack", parameter, callback);
    }

    /**
     * The result wraps an OcrIdentifyFrontResultView.
     */
    @Override
    public void identifyOcrFront(IdentifyOcrFrontParameter parameter, ResultCallback<IdentifyOcrFrontResult> callback) {
        post("identifyOcrFront", parameter, callback);
    }

    /**
     * Like fuyouDaikouIsOnline, the payload is a boxed Boolean that may be null.
     */
    @Override
    public void isFuyouSupport(IsFuyouSupportParameter parameter, ResultCallback<IsFuyouSupportResult> callback) {
        post("isFuyouSupport", parameter, callback);
    }

    /**
     * The result carries the same LoginUserView as fastLogin.
     */
    @Override
    public void loginUser(LoginUserParameter parameter, ResultCallback<LoginUserResult> callback) {
        post("loginUser", parameter, callback);
    }

    /**
     * The result wraps an OcrIdentifyCountView.
     */
    @Override
    public void ocrIdentifyCount(OcrIdentifyCountParameter parameter, ResultCallback<OcrIdentifyCountResult> callback) {
        post("ocrIdentifyCount", parameter, callback);
    }

    /**
     * The result wraps a SuccessPageView.
     */
    @Override
    public void querySuccessPage(QuerySuccessPageParameter parameter, ResultCallback<QuerySuccessPageResult> callback) {
        post("querySuccessPage", parameter, callback);
    }

    /**
     * The result wraps a RegisterUserView.
     */
    @Override
    public void registerUser(RegisterUserParameter parameter, ResultCallback<RegisterUserResult> callback) {
        post("registerUser", parameter, callback);
    }

    /**
     * savePhoto and updatePhoto use separate paths and separate result views.
     */
    @Override
    public void savePhoto(SavePhotoParameter parameter, ResultCallback<SavePhotoResult> callback) {
        post("savePhoto", parameter, callback);
    }

    /**
     * The result wraps a FuyouSignSmsView.
     */
    @Override
    public void sendFuyouSignSms(SendFuyouSignSmsParameter parameter, ResultCallback<SendFuyouSignSmsResult> callback) {
        post("sendFuyouSignSms", parameter, callback);
    }

    /**
     * The result wraps a SendVerifyCodeView.
     */
    @Override
    public void sendVerifyCode(SendVerifyCodeParameter parameter, ResultCallback<SendVerifyCodeResult> callback) {
        post("sendVerifyCode", parameter, callback);
    }

    /**
     * The result wraps a SetContactsInfoView.
     */
    @Override
    public void setContactsInfo(SetContactsInfoParameter parameter, ResultCallback<SetContactsInfoResult> callback) {
        post("setContactsInfo", parameter, callback);
    }

    /**
     * The result wraps a SetFamilyInfoView.
     */
    @Override
    public void setFamilyInfo(SetFamilyInfoParameter parameter, ResultCallback<SetFamilyInfoResult> callback) {
        post("setFamilyInfo", parameter, callback);
    }

    /**
     * The result wraps a SmsPayView.
     */
    @Override
    public void smsPay(SmsPayParameter parameter, ResultCallback<SmsPayResult> callback) {
        post("smsPay", parameter, callback);
    }

    /**
     * The result wraps a SupplementCreditStartLineView.
     */
    @Override
    public void supplementCreditStartLine(SupplementCreditStartLineParameter parameter, ResultCallback<SupplementCreditStartLineResult> callback) {
        post("supplementCreditStartLine", parameter, callback);
    }

    /**
     * The path is "syncLocation", while the parameter and result classes are spelled SycLocation.
     */
    @Override
    public void syncLocation(SycLocationParameter parameter, ResultCallback<SycLocationResult> callback) {
        post("syncLocation", parameter, callback);
    }

    /**
     * The result wraps a SyncDeviceInfoView.
     */
    @Override
    public void syncDeviceInfo(SyncDeviceInfoParameter parameter, ResultCallback<SyncDeviceInfoResult> callback) {
        post("syncDeviceInfo", parameter, callback);
    }

    /**
     * The result wraps an UpdateOccupationInfoView.
     */
    @Override
    public void updateOccupationInfo(UpdateOccupationInfoParameter parameter, ResultCallback<UpdateOccupationInfoResult> callback) {
        post("updateOccupationInfo", parameter, callback);
    }

    /**
     * The result wraps an UpdatePhotoView, not the SavePhotoView of savePhoto.
     */
    @Override
    public void updatePhoto(UpdatePhotoParameter parameter, ResultCallback<UpdatePhotoResult> callback) {
        post("updatePhoto", parameter, callback);
    }

    /**
     * The result wraps an UpdateTxPwdView; this path is separate from changePassword.
     */
    @Override
    public void updateTxPwd(UpdateTxPwdParameter parameter, ResultCallback<UpdateTxPwdResult> callback) {
        post("updateTxPwd", parameter, callback);
    }

    /**
     * The result wraps an XinshengQueryView.
     */
    @Override
    public void xinshengQuery(XinshengQueryParameter parameter, ResultCallback<XinshengQueryResult> callback) {
        post("xinshengQuery", parameter, callback);
    }

    /**
     * authLoginAgain and authLogin are separate paths, and nothing here enforces an order between
     * them.
     */
    @Override
    public void authLoginAgain(AuthLoginAgainParameter parameter, ResultCallback<AuthLoginAgainResult> callback) {
        post("authLoginAgain", parameter, callback);
    }

    /**
     * The result class comes from the credit package, like the other calls in this group.
     */
    @Override
    public void authLogin(AuthLoginParameter parameter, ResultCallback<AuthLoginResult> callback) {
        post("authLogin", parameter, callback);
    }

    /**
     * The path puts "submit" first, while the parameter class is named
     * CreditStartLineSubmitParameter.
     */
    @Override
    public void submitCreditStartLine(CreditStartLineSubmitParameter parameter, ResultCallback<CreditStartLineSubmitResult> callback) {
        post("submitCreditStartLine", parameter, callback);
    }

    /**
     * The path capitalizes "Auth", while the parameter class is GetApplyauthParameter.
     */
    @Override
    public void getApplyAuth(GetApplyauthParameter parameter, ResultCallback<GetApplyAuthResult> callback) {
        post("getApplyAuth", parameter, callback);
    }

    /**
     * getAuthCaptchaAgain and getAuthCaptcha use separate paths and separate result classes.
     */
    @Override
    public void getAuthCaptchaAgain(GetAuthCaptchaAgainParameter parameter, ResultCallback<GetAuthCaptchaAgainResult> callback) {
        post("getAuthCaptchaAgain", parameter, callback);
    }

    /**
     * The result is a GetAuthCaptchaResult.
     */
    @Override
    public void getAuthCaptcha(GetAuthCaptchaParameter parameter, ResultCallback<GetAuthCaptchaResult> callback) {
        post("getAuthCaptcha", parameter, callback);
    }

    /**
     * The result is a GetAuthTokenResult.
     */
    @Override
    public void getAuthToken(GetAuthTokenParameter parameter, ResultCallback<GetAuthTokenResult> callback) {
        post("getAuthToken", parameter, callback);
    }

    /**
     * The result is a GetCustomerGrantAuthResult.
     */
    @Override
    public void getCustomerGrantAuth(GetCustomerGrantAuthParameter parameter, ResultCallback<GetCustomerGrantAuthResult> callback) {
        post("getCustomerGrantAuth", parameter, callback);
    }

    /**
     * The result is a GetPbccrcQuestionFlagResult.
     */
    @Override
    public void getPbccrcQuestionFlag(GetPbccrcQuestionFlagParameter parameter, ResultCallback<GetPbccrcQuestionFlagResult> callback) {
        post("getPbccrcQuestionFlag", parameter, callback);
    }

    /**
     * The callback uses the same result class as getSupportedProvince, so handlers for both can
     * share one type.
     */
    @Override
    public void getSupportedCity(GetSupportedCityParameter parameter, ResultCallback<GetSupportedProvinceResult> callback) {
        post("getSupportedCity", parameter, callback);
    }

    /**
     * The result is a GetSupportedIspResult.
     */
    @Override
    public void getSupportedIsp(GetSupportedIspParameter parameter, ResultCallback<GetSupportedIspResult> callback) {
        post("getSupportedIsp", parameter, callback);
    }

    /**
     * The result is a GetSupportedProvinceResult.
     */
    @Override
    public void getSupportedProvince(GetSupportedProvinceParameter parameter, ResultCallback<GetSupportedProvinceResult> callback) {
        post("getSupportedProvince", parameter, callback);
    }

    /**
     * The result is a GetZhimaAuthUrlResult.
     */
    @Override
    public void getZhimaAuthUrl(GetZhimaAuthUrlParameter parameter, ResultCallback<GetZhimaAuthUrlResult> callback) {
        post("getZhimaAuthUrl", parameter, callback);
    }

    /**
     * requestZhimaConfig sends this same parameter class and expects this same result class under
     * a different path.
     */
    @Override
    public void getZhimaConfig(GetZhimaConfigParameter parameter, ResultCallback<GetZhimaConfigResult> callback) {
        post("getZhimaConfig", parameter, callback);
    }

    /**
     * The result is a SyncConversationResult.
     */
    @Override
    public void syncConversation(SyncConversationParameter parameter, ResultCallback<SyncConversationResult> callback) {
        post("syncConversation", parameter, callback);
    }

    /**
     * The result is a SyncSmsResult.
     */
    @Override
    public void syncSms(SyncSmsParameter parameter, ResultCallback<SyncSmsResult> callback) {
        post("syncSms", parameter, callback);
    }

    /**
     * The path adds "get" in front of the name of ActivityThemeParameter.
     */
    @Override
    public void getActivityTheme(ActivityThemeParameter parameter, ResultCallback<ActivityThemeResult> callback) {
        post("getActivityTheme", parameter, callback);
    }

    /**
     * The result class comes from the home package, like the calls that follow.
     */
    @Override
    public void applyConsumeCheck(ApplyConsumeCheckParameter parameter, ResultCallback<ApplyConsumeCheckResult> callback) {
        post("applyConsumeCheck", parameter, callback);
    }

    /**
     * The result is a CalculateAmountResult.
     */
    @Override
    public void calculateAmount(CalculateAmountParameter parameter, ResultCallback<CalculateAmountResult> callback) {
        post("calculateAmount", parameter, callback);
    }

    /**
     * The result is a FindRealNameStateResult.
     */
    @Override
    public void findRealNameState(FindRealNameStateParameter parameter, ResultCallback<FindRealNameStateResult> callback) {
        post("findRealNameState", parameter, callback);
    }

    /**
     * The result is a GetCalculatorInvestorListResult.
     */
    @Override
    public void getCalculatorInvestorList(GetCalculatorInvestorListParameter parameter, ResultCallback<GetCalculatorInvestorListResult> callback) {
        post("getCalculatorInvestorList", parameter, callback);
    }

    /**
     * The result is a GetConsumeIndexResult.
     */
    @Override
    public void getConsumeIndex(GetConsumeIndexParameter parameter, ResultCallback<GetConsumeIndexResult> callback) {
        post("getConsumeIndex", parameter, callback);
    }

    /**
     * The result is a GetCreditStartLineStatusResult.
     */
    @Override
    public void getCreditStartLineStatus(GetCreditStartLineStatusParameter parameter, ResultCallback<GetCreditStartLineStatusResult> callback) {
        post("getCreditStartLineStatus", parameter, callback);
    }

    /**
     * The result is a GetCustomerCreditAmountResult.
     */
    @Override
    public void getCustomerCreditAmount(GetCustomerCreditAmountParameter parameter, ResultCallback<GetCustomerCreditAmountResult> callback) {
        post("getCustomerCreditAmount", parameter, callback);
    }

    /**
     * The result is a GetHomeDataResult.
     */
    @Override
    public void getHomeData(GetHomeDataParameter parameter, ResultCallback<GetHomeDataResult> callback) {
        post("getHomeData", parameter, callback);
    }

    /**
     * The result is a GetHomeRepayAmountResult.
     */
    @Override
    public void getHomeRepayAmount(GetHomeRepayAmountParameter parameter, ResultCallback<GetHomeRepayAmountResult> callback) {
        post("getHomeRepayAmount", parameter, callback);
    }

    /**
     * The parameter class is GetInvestorDetailInfoCalculatorParametor, spelled as it stands.
     */
    @Override
    public void getInvestorDetailInfoCalculator(GetInvestorDetailInfoCalculatorParametor parameter, ResultCallback<GetInvestorDetailInfoCalculatorResult> callback) {
        post("getInvestorDetailInfoCalculator", parameter, callback);
    }

    /**
     * The result is a GetInvestorInfoResult.
     */
    @Override
    public void getInvestorInfo(GetInvestorInfoParameter parameter, ResultCallback<GetInvestorInfoResult> callback) {
        post("getInvestorInfo", parameter, callback);
    }

    /**
     * The result is a ListStakeholdersByCustomerResult.
     */
    @Override
    public void listStakeholdersByCustomer(ListStakeholdersByCustomerParameter parameter, ResultCallback<ListStakeholdersByCustomerResult> callback) {
        post("listStakeholdersByCustomer", parameter, callback);
    }

    /**
     * The result is a QueryConsumeResultResult.
     */
    @Override
    public void queryConsumeResult(QueryConsumeResultParameter parameter, ResultCallback<QueryConsumeResultResult> callback) {
        post("queryConsumeResult", parameter, callback);
    }

    /**
     * The result is a SubmitLoanResult.
     */
    @Override
    public void submitLoan(SubmitLoanParameter parameter, ResultCallback<SubmitLoanResult> callback) {
        post("submitLoan", parameter, callback);
    }

    /**
     * This uses the same parameter and result classes as getZhimaConfig, but post receives the
     * path "requestZhimaConfig" instead.
     */
    @Override
    public void requestZhimaConfig(GetZhimaConfigParameter parameter, ResultCallback<GetZhimaConfigResult> callback) {
        post("requestZhimaConfig", parameter, callback);
    }
}
