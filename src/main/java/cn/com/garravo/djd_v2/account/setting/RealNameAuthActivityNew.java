/*
 * Collects three identity card photos (front, back, and one held in hand) and sends them, with the
 * text fields the card scanner reads, to the account API. Front and back come from the
 * IDCardActivity scanner: its rectified image is saved under app files and Base64-encoded into
 * frontImageData or backImageData, and its fields drive submitRealName with skipCheck true. That
 * uploads the photos through updatePhotos and then posts the front or back OCR data. The hands
 * photo comes from the system camera, optionally passes through the system crop screen, and is
 * then Base64-encoded. Per-slot upload states (1 pending, 2 in flight, 4 accepted) keep
 * updatePhotos from resending accepted images, and the submit button ends in savePhotos, which
 * finishes the activity. On start, init loads the auth status, any stored card pictures and the
 * OCR status, and the OCR status decides which click listener the front and back views get.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import cn.com.garravo.utils.DateUtils;
import cn.com.garravo.util.FileUtils;
import cn.com.garravo.util.ImageUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.settings.AppPrefs;
import cn.com.garravo.djd_v2.settings.event.AuthStatusEvent;
import cn.com.garravo.library_data.djd.account.param.GetIdCardPicParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserRealNameAuthStatusParameter;
import cn.com.garravo.library_data.djd.account.param.IdentifyOcrBackParameter;
import cn.com.garravo.library_data.djd.account.param.IdentifyOcrFrontParameter;
import cn.com.garravo.library_data.djd.account.param.OcrIdentifyCountParameter;
import cn.com.garravo.library_data.djd.account.param.SavePhotoParameter;
import cn.com.garravo.library_data.djd.account.param.UpdatePhotoParameter;
import cn.com.garravo.library_data.djd.account.result.GetIdCardPicResult;
import cn.com.garravo.library_data.djd.account.result.GetUserInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetUserRealNameAuthStatusResult;
import cn.com.garravo.library_data.djd.account.result.IdentifyOcrBackResult;
import cn.com.garravo.library_data.djd.account.result.IdentifyOcrFrontResult;
import cn.com.garravo.library_data.djd.account.result.OcrIdentifyCountResult;
import cn.com.garravo.library_data.djd.account.result.SavePhotoResult;
import cn.com.garravo.library_data.djd.account.result.UpdatePhotoResult;
import cn.com.garravo.library_data.djd.entityview.GetUserRealNameAuthStatusView;
import cn.com.garravo.library_data.djd.entityview.IdCardPicView;
import cn.com.garravo.library_data.djd.entityview.OcrIdentifyBackResultView;
import cn.com.garravo.library_data.djd.entityview.OcrIdentifyCountView;
import cn.com.garravo.library_data.djd.entityview.OcrIdentifyFrontResultView;
import cn.com.garravo.library_data.djd.entityview.UserInfoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.ImageOptions;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Request codes double as slot selectors: the three REQUEST_CAPTURE_* values also pick the target
 * view and data field in loadImageIntoView, cacheBitmapResult and decodeUriResult, even when the
 * image came from a scan or crop.
 */
public class RealNameAuthActivityNew extends BaseTitleBarActivity{
    //请求码
    private final static int REQUEST_CAPTURE_FRONT = 33;//正面照片请求码
    /**
     * Capture codes 33 to 35 are also used as runtime-permission request codes by
     * checkStoragePermissionThenCapture, so onRequestPermissionsResult can tell a
     * camera-permission answer from a scan-permission answer.
     */
    private final static int REQUEST_CAPTURE_BACK = 34;//反面照片请求码
    private final static int REQUEST_CAPTURE_HANDS = 35;//手持照片请求码
    /**
     * Crop codes are started from onActivityResult after a capture result, and their results are
     * read back from the matching crop*Path field, not from the returned Intent.
     */
    private final static int REQUEST_CROP_FRONT = 0x91;//裁剪正面照片请求码
    private final static int REQUEST_CROP_BACK = 0x92;//裁剪反面照片请求码
    private final static int REQUEST_CROP_HANDS = 0x93;//裁剪手持照片请求码
    /**
     * Scan codes serve both as permission request codes in checkPermissionsAndScan and as request
     * codes for IDCardActivity, so one value follows a side from the permission prompt to the scan
     * result.
     */
    private final static int REQUEST_SCAN_FRONT = 0x101;
    private final static int REQUEST_SCAN_BACK = 0x102;
    /**
     * savePhotoFile puts this folder under getFilesDir(), while buildCropIntent uses the same
     * literal folder name under the public Pictures directory, so the two locations are unrelated
     * on disk.
     */
    public static final String PHOTO_DIR = "/djdPic/";//存放照片的文件夹

    //权限状态码
    private final static int DENIED_STORAGE = 0x01;
    private final static int DENIED_CAMERA = 0x02;
    private final static int DENIED_STORAGE_AND_CAMERA = 0x03;

    /**
     * Bound in bindViews. The Glide and ImageLoader calls draw into them, and the front and back
     * views have their click listener swapped according to OCR state.
     */
    private ImageView frontImageView;//身份证正面
    private ImageView backImageView;//身份证反面
    private ImageView handsImageView;//手持身份证

    /**
     * Absolute paths that createPhotoFile records for the system camera's output. onActivityResult
     * builds a File from these, so the matching one must be set before a capture result comes
     * back.
     */
    String frontImagePath;
    String backImagePath;//用于身份证照片相机启动的路径
    String handsImagePath;

    /**
     * Base64 strings of the image currently chosen for each slot. A non-empty value is what
     * checkPhotosReady tests and what updatePhotos sends, and each new scan, crop or decode
     * replaces it.
     */
    String frontImageData;
    String backImageData;//身份证反面照片
    String handsImageData;//手持身份证照片

    private ImageLoader imageLoader;
    /**
     * Universal Image Loader singleton, fetched lazily by displayPhotoWithLoader, which also asks
     * the application to initialise it when it has not been set up yet.
     */
    private ImageLoader displayImageLoader;

    /**
     * Public Pictures/my_camera folder recorded by createPhotoFile. savePhotos deletes it after
     * the server accepts the final save.
     */
    private String cameraDirPath;
    /**
     * Installed on the front or back view once that side's OCR has passed, so a tap only shows a
     * toast instead of starting another scan. Putting the activity itself back as listener
     * restores scanning for that side.
     */
    private View.OnClickListener photoAddClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add_front:
                    ToastHelper.showText("您已经上传过正面照，无需重复上传");
                    break;
                case R.id.iv_add_back:
                    ToastHelper.showText("您已经上传过反面照，无需重复上传");
                    break;
            }
        }
    };
    /**
     * Set when the server reports that card pictures already exist (isExist == 1). It switches
     * checkPhotosReady from requiring all three photos to requiring at least one new one.
     */
    private boolean idCardPicsLoaded = false;
    /**
     * Set by buildCropIntent before the crop screen starts, because the crop output is written to
     * this file and onActivityResult reads it back from here.
     */
    private String cropFrontPath = null;//身份证正面裁剪图片路径
    private String cropBackPath = null;//身份证反面裁剪图片路径
    private String cropHandsPath = null;//手持身份证照裁剪图片路径

    /**
     * Mirror which listener sits on the front and back views. loadOcrStatus sets them from the
     * server's OCR status, and the OCR callbacks update them after each scan.
     */
    private boolean frontOcrPassed = false;
    private boolean backOcrPassed = false;
    /**
     * Needed because shouldShowRequestPermissionRationale returns false both before the first
     * request and after "don't ask again". Only after one request has been made does a false
     * rationale for both permissions mean both are blocked.
     */
    private boolean scanPermissionsRequested = false;

    /**
     * Set to true alongside the data field when cacheBitmapResult or decodeUriResult produces a
     * non-empty Base64 string for that slot.
     */
    private boolean frontReady = false;
    private boolean backReady = false;
    private boolean handsReady = false;

    /**
     * Upload state per slot: 1 means send on the next updatePhotos, 2 means included in the
     * request in flight, 4 means accepted by the server. For example, a front scan sets 1,
     * updatePhotos sends it and sets 2, and success sets 4. A later submit with the same data then
     * leaves the front out until a new image resets it to 1.
     */
    private int frontUploadState = 1;
    private int backUploadState = 1;
    private int handsUploadState = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before bindViews looks up the image views, and init's
        // callbacks later swap listeners on those same views.
        super.createWithLayout(savedInstanceState, R.layout.activity_real_name_auth);
        getTitleBar().setTitle(R.string.title_upload_papers);
        bindViews();
        init();
    }

    private void init() {
        // getStatus is compared to null before the != 1 test, so a null status short-circuits
        // instead of being unboxed. Status 1 marks a session already known to be authenticated,
        // and then no status request is made.
        UserSession session = SessionManager.getInstance().getSession();
        if (session.getStatus() == null || session.getStatus() != 1) {
            loadAuthStatus();
        }
        // These requests run concurrently. The first two each show and hide the loading indicator,
        // and loadOcrStatus shows none.
        loadIdCardPics();
        loadOcrStatus();
    }

    private void dialPhone(String serviceTel) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user,
        // so no call permission is needed.
        Uri uri = Uri.parse("tel:" + serviceTel);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    private void showIdCardPics(IdCardPicView idCardPicView) {
        String front = idCardPicView.idCardFront;
        String back = idCardPicView.idCardReverse;
        String hands = idCardPicView.idCardHand;
        // Only non-empty URLs are loaded, so a slot with no stored picture keeps the add-photo
        // drawable from the layout.
        if (StringUtils.isNotEmpty(front)) {
            loadFrontPic(front);
        }
        if (StringUtils.isNotEmpty(back)) {
            loadBackPic(back);
        }
        if (StringUtils.isNotEmpty(hands)) {
            loadHandsPic(hands);
        }
    }

    //加载手持身份证照
    private void loadHandsPic(String hands) {
        // The placeholder shows the hands add-photo icon until the remote image arrives, and
        // centerCrop fills the view.
        Glide.with(this)
                .load(hands)
                .placeholder(R.drawable.icon_add_idcard_hands_photo)
                .centerCrop()
                .into(handsImageView);
    }

    //加载反面照
    private void loadBackPic(String back) {
        Glide.with(this)
                .load(back)
                .placeholder(R.drawable.icon_add_idcard_back_photo)
                .centerCrop()
                .into(backImageView);
    }

    //加载正面照
    private void loadFrontPic(String front) {
        Glide.with(this)
                .load(front)
                .placeholder(R.drawable.icon_add_idcard_front_photo)
                .centerCrop()
                .into(frontImageView);
    }

    //加载认证状态
    private void loadAuthStatus() {
        // getHelper is cast to DjdApiClient here and in every other request method. The progress
        // shown just below is hidden in onFinish.
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetUserRealNameAuthStatusParameter parameter = new GetUserRealNameAuthStatusParameter();
        showLoading("");
        apiClient.getUserRealNameAuthStatus(parameter, new ResultCallback<GetUserRealNameAuthStatusResult>(GetUserRealNameAuthStatusResult.class) {
            @Override
            public void onSuccess(GetUserRealNameAuthStatusResult result) {
                if (result.isSuccess()) {
                    GetUserRealNameAuthStatusView data = result.getData();
                    // On a confirmed auth, status 1 is written back to the session, so the next
                    // init skips this request.
                    if (data != null && true == data.auth) {
                        UserSession session = SessionManager.getInstance().getSession();
                        session.setStatus(1);
                        SessionManager.getInstance().setSession(session);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }
        });
    }

    //加载已上传的身份证照片
    private void loadIdCardPics() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetIdCardPicParameter parameter = new GetIdCardPicParameter();
        showLoading("");
        apiClient.getIdCardPic(parameter, new ResultCallback<GetIdCardPicResult>(GetIdCardPicResult.class) {
            @Override
            public void onSuccess(GetIdCardPicResult result) {
                if (result.isSuccess()) {
                    IdCardPicView data = result.getData();
                    if (data != null) {
                        // Only an existing set flips idCardPicsLoaded, which later relaxes
                        // checkPhotosReady. A missing set leaves the full three-photo requirement
                        // in place.
                        if (data.isExist == 1) {//1=身份证照片存在
                            idCardPicsLoaded = true;
                            showIdCardPics(data);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }
        });
    }

    //绑定id
    private void bindViews() {
        frontImageView = findImageView(R.id.iv_add_front);
        backImageView = findImageView(R.id.iv_add_back);
        handsImageView = findImageView(R.id.iv_add_hands);

        // Only the hands view and the submit button get the activity as listener here. The front
        // and back views get theirs later, from loadOcrStatus or the OCR callbacks, depending on
        // whether that side has already passed OCR.
        ViewUtils.setClickListeners(this, this, new int[]{R.id.iv_add_hands, R.id.bt_submit});
    }

    @Override
    public void onClickSafe(View v) {
        // Front and back taps go to the scanner path, which needs storage and camera. The hands
        // tap goes to the system camera path, which asks for storage only.
        int res = v.getId();
        if (res == R.id.iv_add_front) {
            checkPermissionsAndScan(REQUEST_SCAN_FRONT);
        } else if (res == R.id.iv_add_back) {
            checkPermissionsAndScan(REQUEST_SCAN_BACK);
        } else if (res == R.id.iv_add_hands) {
            checkStoragePermissionThenCapture(REQUEST_CAPTURE_HANDS);
        } else if (res == R.id.bt_submit) {//点击提交
            // The button path uses skipCheck false with no OCR fields. It runs the full photo
            // check, and updatePhotos then goes on to savePhotos once the upload succeeds.
            submitRealName(false, null, null, null, null, null, null);
        } else {
            super.onClickSafe(v);
        }
    }

    //请求对应权限，启动相机拍照
    private void checkStoragePermissionThenCapture(final int code) {
        // Runtime permission checks apply only from API 23. Older devices grant at install time,
        // so they go straight to the camera.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // A true rationale means the user denied once without choosing "don't ask again",
                // so the system prompt is shown again with the same request code.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            code);
                } else {//用户曾经选择过禁止再次询问
                    // Reached whenever rationale is false, which includes the very first request
                    // as well as "don't ask again". In both cases a dialog comes first, and the
                    // system request is made only from its right-hand button.
                    ButtonDialog.Builder builder = new ButtonDialog.Builder(RealNameAuthActivityNew.this, true);
                    builder.setTitle("写文件权限");
                    builder.setMessage("请在应用管理中开启本应用写文件权限");
                    builder.setCancelable(false);

                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == ButtonDialog.rightButtonId) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        code);
                            } else if (which == ButtonDialog.leftButtonId) {

                            }
                            dialog.dismiss();
                        }
                    };

                    builder.setPositiveButton(R.string.cancel, onClickListener);
                    builder.setNegativeButton(R.string.confirm, onClickListener);
                    builder.create().show();
                }
            } else {
                // Permission already granted on API 23+, so the capture starts without any prompt.
                launchCamera(code);
            }
        } else {
            launchCamera(code);
        }
    }

    private void launchCamera(int requestCode) {
        // Nothing happens when no app can handle image capture, so the request code never reaches
        // onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createPhotoFile(requestCode);
            if(requestCode == REQUEST_CAPTURE_FRONT) {
                if(StringUtils.isNotEmpty(frontImagePath)) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            } else if(requestCode == REQUEST_CAPTURE_BACK) {
                if(StringUtils.isNotEmpty(backImagePath)) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            } else if(requestCode == REQUEST_CAPTURE_HANDS) {
                if(StringUtils.isNotEmpty(handsImagePath)) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            }
            // The capture starts even if no output extra was added, and onActivityResult then
            // decides what to do from whether the recorded file exists.
            startActivityForResult(intent, requestCode);
        }
    }

    /**提交实名认证
     * 检查通过后  进行图片上传
     * @param skipCheck 是否跳过检查
     * */
    private void submitRealName(boolean skipCheck, String address, String birthday, String cardNo, String name, String nation, String sex) {
        boolean canProceed = false;
        //提交前先检查本地缓存图片是否满足要求
        canProceed = checkPhotosReady(skipCheck);
        if(canProceed) {
            updatePhotos(frontImageData, backImageData, handsImageData, skipCheck, address, birthday, cardNo, name, nation, sex);
        }
    }

    /**
     * Only slots with data and state 1 are put into the request, and each is moved to 2 so a
     * second call during this request does not include it again. If a slot's data is empty or
     * already accepted, its parameter field stays unset.
     */
    private void updatePhotos(String idcardFront, String idcardReverse, String idcardHand, boolean skipCheck, String address, String birthday, String cardNo, String name, String nation, String sex) {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        UpdatePhotoParameter parameter = new UpdatePhotoParameter();
        showLoading("");
        if (StringUtils.isNotEmpty(idcardFront) && frontUploadState == 1) {
            parameter.idcardFront = idcardFront;
            frontUploadState = 2;
        }
        if (StringUtils.isNotEmpty(idcardReverse) && backUploadState == 1) {
            parameter.idcardReverse = idcardReverse;
            backUploadState = 2;
        }
        if (StringUtils.isNotEmpty(idcardHand) && handsUploadState == 1) {
            parameter.idcardHand = idcardHand;
            handsUploadState = 2;
        }
        apiClient.updatePhoto(parameter, new ResultCallback<UpdatePhotoResult>(UpdatePhotoResult.class) {
            @Override
            public void onSuccess(UpdatePhotoResult result) {
                if(result.isSuccess()) {
                    if(StringUtils.isNotEmpty(address)) {
                        // Front OCR fields are sent only after the server has accepted the photos
                        // in this request, so a failed upload never reaches submitFrontOcr.
                        submitFrontOcr(address, birthday, cardNo, name, nation, sex);
                    }

                    // Only slots that went out in this request move from 2 to 4. Slots still at 1,
                    // such as a photo picked while the request was running, stay pending.
                    if(frontUploadState == 2) {
                        frontUploadState = 4;
                    }
                    if(backUploadState == 2) {
                        backUploadState = 4;
                    }
                    if(handsUploadState == 2) {
                        handsUploadState = 4;
                    }
                    // Scan-triggered uploads stop here so the user can continue with the other
                    // photos. Only the button path goes on to the final save.
                    if(!skipCheck) {
                        savePhotos();
                    }
                } else {
                    // Every slot goes back to 1 on any failure, including ones at 4 from an
                    // earlier request. For example, if the front was accepted before and a hands
                    // upload fails, the next submit sends the front data again too.
                    frontUploadState = 1;
                    backUploadState = 1;
                    handsUploadState = 1;
                }
            }

            @Override
            public void onFailure(Exception exception) {
                frontUploadState = 1;
                backUploadState = 1;
                handsUploadState = 1;
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }
        });
    }

    /**保存照片*/
    private void savePhotos() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        SavePhotoParameter parameter = new SavePhotoParameter();
        showLoading("");
        apiClient.savePhoto(parameter, new ResultCallback<SavePhotoResult>(SavePhotoResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(SavePhotoResult result) {
                if(result.isSuccess()) {
                    loadAuthStatus();
                    ToastHelper.showText("提交成功");
                    FileUtils.deleteFile(cameraDirPath);
                    EventBus.getDefault().post(new AuthStatusEvent("identity_auth", true));
                    HakimApp.broadcastAction("UPLOAD_ID_CARD_OK");
                    finish();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }
        });
    }

    /**
     * Both dates arrive as eight-digit yyyyMMdd strings cut from the scanned validity text. They
     * are parsed and reformatted to yyyy-MM-dd before sending.
     */
    private void submitBackOcr(final String authority, String idCardEndDateStr, String idCardStartDateStr) {
        Date startDate = DateUtils.parseDate(idCardStartDateStr, "yyyyMMdd");
        Date endDate = DateUtils.parseDate(idCardEndDateStr, "yyyyMMdd");

        DjdApiClient apiClient = (DjdApiClient) getHelper();
        IdentifyOcrBackParameter parameter = new IdentifyOcrBackParameter();
        parameter.authority = authority;
        parameter.idCardEndDate = DateUtils.formatDate(endDate, "yyyy-MM-dd");//身份证结束日期，格式：yyyy-mm-dd
        parameter.idcardStartDate = DateUtils.formatDate(startDate, "yyyy-MM-dd");//身份证开始日期，格式：yyyy-mm-dd
        apiClient.identifyOcrBack(parameter, new ResultCallback<IdentifyOcrBackResult>(IdentifyOcrBackResult.class) {
            @Override
            public void onSuccess(IdentifyOcrBackResult result) {
                if(result.isSuccess()) {
                    // This first sets the side as passed and uploads the back image through
                    // submitRealName(true, ...). The server's status then overrides the flag: any
                    // status other than 1 puts the activity back as listener so the back can be
                    // scanned again. The upload happens either way.
                    backOcrPassed = true;
                    ViewUtils.setClickListeners(RealNameAuthActivityNew.this, photoAddClickListener, new int[]{R.id.iv_add_back});
                    OcrIdentifyBackResultView data = result.getData();
                    submitRealName(true, null, null, null, null, null, null);
                    if(data != null) {
                        if(data.status != 1) {
                            backOcrPassed = false;
                            ViewUtils.setClickListeners(RealNameAuthActivityNew.this, RealNameAuthActivityNew.this, new int[]{R.id.iv_add_back});
                        } else {
                            backOcrPassed = true;
                            ViewUtils.setClickListeners(RealNameAuthActivityNew.this, photoAddClickListener, new int[]{R.id.iv_add_back});
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }
        });
    }

    private void submitFrontOcr(String address, String birthday, String cardNum, String name, String nation, String sex) {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        IdentifyOcrFrontParameter parameter = new IdentifyOcrFrontParameter();
        // The scanner's birthday is yyyyMMdd and is reformatted to the dashed form before sending,
        // just like the back-side dates.
        String formatBirthday = DateUtils.formatDate(DateUtils.parseDate(birthday, "yyyyMMdd"), "yyyy-MM-dd");
        parameter.address = address;
        parameter.birthday = formatBirthday;
        parameter.idCard = cardNum;
        parameter.name = name;
        parameter.nation = nation;
        parameter.sex = sex;
        apiClient.identifyOcrFront(parameter, new ResultCallback<IdentifyOcrFrontResult>(IdentifyOcrFrontResult.class) {
            @Override
            public void onSuccess(IdentifyOcrFrontResult result) {
                if(result.isSuccess()) {
                    // As with the back side, a successful reply first locks the front view. A
                    // returned status other than 1 then unlocks it again for rescanning, and a
                    // missing data object leaves it locked.
                    frontOcrPassed = true;
                    ViewUtils.setClickListeners(RealNameAuthActivityNew.this, photoAddClickListener, new int[]{R.id.iv_add_front});
                    OcrIdentifyFrontResultView data = result.getData();
                    if(data != null) {
                        if(data.status != 1) {
                            frontOcrPassed = false;
                            ViewUtils.setClickListeners(RealNameAuthActivityNew.this, RealNameAuthActivityNew.this, new int[]{R.id.iv_add_front});
                        } else {
                            frontOcrPassed = true;
                            ViewUtils.setClickListeners(RealNameAuthActivityNew.this, photoAddClickListener, new int[]{R.id.iv_add_front});
                        }
                    }
                } else if(result.getRetCode() == 1020) {
                    showMismatchDialog();
                }
            }

            //1020由本页面以对话框处理
            @Override
            protected boolean shouldIgnoreResult(IdentifyOcrFrontResult result) {
                // Returning true for 1020 stops ResultCallback's default handling of that result,
                // so onSuccess can show the dialog instead.
                if(result.getRetCode() == 1020) {
                    return true;
                }
                return super.shouldIgnoreResult(result);
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }
        });
    }

    //通知身份证信息不匹配
    private void showMismatchDialog() {
        // Non-cancelable: the dialog closes only through a button. The right button rescans the
        // front through checkOcrCountThenScan, so the OCR attempt limit still applies, and the
        // left button dials the service line.
        ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
        builder.setTitle("提示");
        builder.setMessage("身份证正面照与您的信息不符");
        builder.setCancelable(false);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == ButtonDialog.rightButtonId) {
                    checkOcrCountThenScan();
                } else if(which == ButtonDialog.leftButtonId) {
                    // Removes en dash characters from the configured service number, so digits
                    // separated by one become a single continuous string before being put into the
                    // tel: URI.
                    String serviceTel = getString(R.string.service_tel).replace("–", "");
                    dialPhone(serviceTel);
                }
                dialog.dismiss();
            }
        };

        builder.setPositiveButton(R.string.call_us, onClickListener);
        builder.setNegativeButton(R.string.once_again, onClickListener);
        builder.create().show();
    }

    /**
     * Encodes the bitmap to Base64 at quality 100, stores it in the slot chosen by the capture
     * code, and then recycles the bitmap, so callers must not use the bitmap they passed in
     * afterwards.
     */
    private void cacheBitmapResult(Bitmap bmp, int requestCode) {
        Bitmap bitmap = bmp;
        if(bitmap == null) {
            ToastHelper.showText("图片解码错误");
            return;
        }
        int quality = 100;
        String bitmapStr = ImageUtils.bitmapToBase64(bitmap, quality);
        int n2 = bitmapStr.length();
        // Both divisions are integer divisions done before the widening to double. A
        // 1,500,000-character string gives n11 = 1.0 and n3 = 1464.0.
        double n11 = n2 / 1024 / 1024;
        double n3 = n2 / 1024;
        if(StringUtils.isNotEmpty(bitmapStr)) {
            if(requestCode == REQUEST_CAPTURE_FRONT) {
                frontImageData = bitmapStr;
                frontReady = true;
            } else if(requestCode == REQUEST_CAPTURE_BACK) {
                backImageData = bitmapStr;
                backReady = true;
            } else if(requestCode == REQUEST_CAPTURE_HANDS) {
                handsImageData = bitmapStr;
                handsReady = true;
            }
        }
        if(bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Same slot update as cacheBitmapResult, but the bitmap is first decoded from the URI, scaled
     * to about a 400-pixel side and JPEG-compressed to at most about 100 KB. onActivityResult uses
     * this when no crop screen is available.
     */
    private void decodeUriResult(Uri u, int requestCode) {
        Bitmap bitmap = decodeScaledBitmap(u, requestCode);
        if(bitmap == null) {
            ToastHelper.showText("图片解码错误");
            return;
        }
        int quality = 100;
        String bitmapStr = ImageUtils.bitmapToBase64(bitmap, quality);
        int n2 = bitmapStr.length();
        double n11 = n2 / 1024 / 1024;
        double n3 = n2 / 1024;
        if(StringUtils.isNotEmpty(bitmapStr)) {
            if(requestCode == REQUEST_CAPTURE_FRONT) {
                frontImageData = bitmapStr;
                frontReady = true;
            } else if(requestCode == REQUEST_CAPTURE_BACK) {
                backImageData = bitmapStr;
                backReady = true;
            } else if(requestCode == REQUEST_CAPTURE_HANDS) {
                handsImageData = bitmapStr;
                handsReady = true;
            }
        }
        if(bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Two modes. With no stored pictures and a full check, all three slots are required and the
     * first empty one is named in the toast. Otherwise at least one new slot must be filled. For
     * example, with stored pictures and only a new hands photo the result is true; with stored
     * pictures and nothing new it is false.
     */
    private boolean checkPhotosReady(boolean skipCheck) {
        boolean result = true;
        if(!idCardPicsLoaded && !skipCheck) {
            if(!StringUtils.isNotEmpty(frontImageData)) {
                result = false;
                ToastHelper.showText("请添加身份证正面照片");
            } else if(!StringUtils.isNotEmpty(backImageData)) {
                result = false;
                ToastHelper.showText("请添加身份证反面照片");
            } else if(!StringUtils.isNotEmpty(handsImageData)) {
                result = false;
                ToastHelper.showText("请添加手持身份证照片");
            }
        } else {
            if(StringUtils.isEmpty(frontImageData)
                    && StringUtils.isEmpty(backImageData)
                    && StringUtils.isEmpty(handsImageData)) {
                result = false;
                ToastHelper.showText("请更新照片后再上传");
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap decodeScaledBitmap(Uri u, int requestCode) {
        Bitmap result = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(u, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            int maxSideLength = 400;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
            int sampleSize = calculateInSampleSize(opts, maxSideLength);
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap decodedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);

            if(decodedBitmap == null) {
                ToastHelper.showText("未获取到bitmap");
            } else {
                result = compressBitmap(decodedBitmap, 100);
            }
        } catch(IOException e1) {
            e1.printStackTrace();
        } finally {
            if(parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    //逐步降低质量压缩，直到不超过maxSize KB
    public Bitmap compressBitmap(Bitmap image, int maxSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        int options = 100;
        while(bos.toByteArray().length / 1024 > maxSize) {
            bos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, bos);
            options -= 10;
        }
        ByteArrayInputStream fis = new ByteArrayInputStream(bos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, null);
        try {
            bos.close();
            fis.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Starts from the larger whole ratio of a side to maxSize, then lowers it by one (at most once
     * per side) if that ratio would push a side below maxSize. For example, 3000x4000 with 400
     * gives 7 and 10, so 10. The width check 3000/10 = 300 < 400 lowers it to 9, and the height
     * check 4000/9 = 444 keeps 9. BitmapFactory rounds a non-power-of-two sample size down, so 9
     * decodes at 8, giving 375x500. A 300x200 image gives 0, which becomes 1.
     */
    int calculateInSampleSize(BitmapFactory.Options opts, int maxSize) {
        //原始图片的宽高
        int width = opts.outWidth;
        int height = opts.outHeight;
        int maxRadio = Math.max(width / maxSize, height / maxSize);//计算缩放比列
        if(maxRadio == 0) {
            maxRadio = 1;
        } else {
            if(maxRadio > 1 && width > maxSize && width / maxRadio < maxSize) {
                maxRadio--;
            }
            if(maxRadio > 1 && height > maxSize && height / maxRadio < maxSize) {
                maxRadio--;
            }
        }
        return maxRadio;
    }

    private void checkPermissionsAndScan(int requestCode) {
        if(Build.VERSION.SDK_INT >= 23) {
            int storage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int camera = checkSelfPermission(Manifest.permission.CAMERA);
            if(storage != PackageManager.PERMISSION_GRANTED
                    && camera != PackageManager.PERMISSION_GRANTED) {
                // When both permissions are missing, each is judged separately: a false rationale
                // after an earlier request means blocked. On a first-ever tap both rationales are
                // false and scanPermissionsRequested is false, so none of the first three branches
                // match and both permissions are requested together.
                if(scanPermissionsRequested
                        && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {//两个权限都被禁止再次询问
                    showPermissionDeniedDialog(DENIED_STORAGE_AND_CAMERA);
                } else if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {//写文件权限被拒绝
                    showPermissionDeniedDialog(DENIED_STORAGE);
                } else if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {//相机权限拒绝
                    showPermissionDeniedDialog(DENIED_CAMERA);
                } else {
                    scanPermissionsRequested = true;
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            },
                            requestCode);
                }
            } else if(storage != PackageManager.PERMISSION_GRANTED
                    && camera == PackageManager.PERMISSION_GRANTED) {
                // Only storage is missing. A false rationale sends the user to the settings
                // dialog, and this also happens when storage has never been requested before.
                if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDeniedDialog(DENIED_STORAGE);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
            } else if(camera != PackageManager.PERMISSION_GRANTED
                    && storage == PackageManager.PERMISSION_GRANTED) {
                if(!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showPermissionDeniedDialog(DENIED_CAMERA);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
                }
            } else {
                // Everything is granted. The front goes through the server-side attempt count
                // first. The back is refused for the rest of the day if the stored OCR status
                // equals today's yyyyMMdd string, which onActivityResult stores after reading an
                // expired or nearly expired card.
                if(requestCode == REQUEST_SCAN_FRONT) {
                    checkOcrCountThenScan();
                } else {
                    String currentDateStr = DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd");
                    if(currentDateStr.equalsIgnoreCase(AppPrefs.getInstance().getOcrStatus())) {
                        ToastHelper.showText("请明天再试");
                    } else {
                        startIdCardScan(requestCode);
                    }
                }
            }
        } else {
            // Below API 23 the permissions are granted at install, so this repeats the granted
            // branch without any checks.
            if(requestCode == REQUEST_SCAN_FRONT) {
                checkOcrCountThenScan();
            } else {
                String currentDateStr = DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd");
                if(currentDateStr.equalsIgnoreCase(AppPrefs.getInstance().getOcrStatus())) {
                    ToastHelper.showText("请明天再试");
                } else {
                    startIdCardScan(requestCode);
                }
            }
        }
    }

    //检查ocr识别次数，未达上限时启动正面扫描
    private void checkOcrCountThenScan() {
        // The server reports how many front OCR attempts have been used. Counts 0 and 1 open the
        // scanner, and 2 or more show the limit dialog. The data object is used without a null
        // check.
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        OcrIdentifyCountParameter parameter = new OcrIdentifyCountParameter();
        showLoading("");
        apiClient.ocrIdentifyCount(parameter, new ResultCallback<OcrIdentifyCountResult>(OcrIdentifyCountResult.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(OcrIdentifyCountResult result) {
                if(result.isSuccess()) {
                    OcrIdentifyCountView data = result.getData();
                    if(data.ocrIdentifyCount < 2) {
                        startIdCardScan(REQUEST_SCAN_FRONT);
                    } else {
                        showOcrLimitDialog();
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }
        });
    }

    //提示识别次数达到上限,引导用户拨打客服电话
    private void showOcrLimitDialog() {
        // Non-cancelable with a single call button, so it closes only when that button is pressed.
        // If the press comes from the right-hand button, the service line is dialled first.
        ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
        builder.setTitle("提示");
        builder.setMessage("姓名或身份证号与照片不符，请联系客服");
        builder.setCancelable(false);


        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == ButtonDialog.rightButtonId) {
                    String serviceTel = getString(R.string.service_tel).replace("–", "");
                    dialPhone(serviceTel);
                }
                dialog.dismiss();
            }
        };

        builder.setNegativeButton(R.string.call_us, onClickListener);
        builder.create().show();
    }

    private void startIdCardScan(int requestCode) {
        // Configures the scanner to return both the raw and the rectified card image and shows the
        // alignment tip. For the front, face detection is turned off. Any code other than the two
        // scan codes starts the scanner without a recognise mode.
        Intent intent = new Intent(this, IDCardActivity.class);
        intent.putExtra("com.sensetime.card.orientation", 1);
        if(requestCode == REQUEST_SCAN_FRONT) {
            intent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.FRONT);
            intent.putExtra("com.sensetime.idcard.face", false);
        } else if(requestCode == REQUEST_SCAN_BACK) {
            intent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.BACK);
        }
        intent.putExtra("com.sensetime.card.image", true);
        intent.putExtra("com.sensetime.card.rectifiedImage", true);
        intent.putExtra("com.sensetime.card.scanTips", "请将身份证与扫描边缘对齐，并保持设备稳定");
        intent.putExtra("com.sensetime.card.backDrawable", R.drawable.icon_back_gray);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The message names whichever permission is blocked. The right-hand button opens this app's
     * system details page, but only if something can handle that Intent, and any button press
     * dismisses the dialog.
     */
    private void showPermissionDeniedDialog(int code) {
        String message = "";
        if(code == DENIED_STORAGE) {
            message = "我们需要读写文件权限才能使用ocr，请前往系统应用管理中开启本应用写文件权限";
        } else if(code == DENIED_CAMERA) {
            message = "我们需要相机权限才能使用ocr，请前往系统应用管理中开启本应用相机权限";
        } else {
            message = "我们需要读写文件权限、相机权限才能使用ocr,请前往系统应用管理中开启本应用读写文件、相机权限";
        }
        ButtonDialog.Builder builder = new ButtonDialog.Builder(RealNameAuthActivityNew.this, true);
        builder.setTitle("权限被拒");
        builder.setMessage(message);
        builder.setCancelable(false);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == ButtonDialog.rightButtonId) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    if(intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if(which == ButtonDialog.leftButtonId) {

                }
                dialog.dismiss();
            }
        };

        builder.setPositiveButton(R.string.cancel, onClickListener);
        builder.setNegativeButton(R.string.go_to, onClickListener);
        builder.create().show();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_CAPTURE_FRONT
                || requestCode == REQUEST_CAPTURE_BACK
                || requestCode == REQUEST_CAPTURE_HANDS) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //启动相机拍照
                launchCamera(requestCode);
            } else {
                ToastHelper.showText("权限被拒，将不能调用ocr");
            }
        } else if(requestCode == REQUEST_SCAN_FRONT
                || requestCode == REQUEST_SCAN_BACK) {
            if(grantResults.length >= 2) {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // checkPermissionsAndScan runs again instead of scanning directly, so the
                    // now-granted path still applies the front attempt count and the back's daily
                    // block.
                    checkPermissionsAndScan(requestCode);
                } else {
                    ToastHelper.showText("权限被拒，将不能调用ocr");
                }
            } else {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionsAndScan(requestCode);
                } else {
                    ToastHelper.showText("权限被拒，将不能调用ocr");
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code is not read. Whether the recorded output file exists decides if anything
        // happens, and when it does the photo goes to the system crop screen if one resolves or is
        // decoded directly otherwise.
        if(requestCode == REQUEST_CAPTURE_FRONT) {

            File fileFrontTmp = new File(frontImagePath);
            Uri uri = Uri.parse("file:"+frontImagePath);
            Uri frontPhotoUri = Uri.fromFile(new File(frontImagePath));
            String picUrl = "file://" + frontImagePath;

            if (fileFrontTmp != null) {
                if (fileFrontTmp.exists()) {
                    Intent intent = buildCropIntent(frontPhotoUri, REQUEST_CROP_FRONT);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_CROP_FRONT);
                    } else {
                        decodeUriResult(frontPhotoUri, REQUEST_CAPTURE_FRONT);
                    }
                }
            }
        } else if(requestCode == REQUEST_CAPTURE_BACK) {
            File fileBackTmp = new File(backImagePath);
            // Uri.parse("file:" + path) produces a file-scheme URI for the same file that
            // Uri.fromFile gives in the front branch.
            Uri uri = Uri.parse("file:"+backImagePath);
            String picUrl = "file://" + backImagePath;

            if (fileBackTmp != null) {
                if (fileBackTmp.exists()) {

                    Intent intent = buildCropIntent(uri, REQUEST_CROP_BACK);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_CROP_BACK);
                    } else {
                        decodeUriResult(uri, REQUEST_CAPTURE_BACK);
                    }
                }
            }
        } else if(requestCode == REQUEST_CAPTURE_HANDS) {
            File fileHandsTmp = new File(handsImagePath);
            Uri uri = Uri.parse("file:"+handsImagePath);
            String picUrl = "file://" + handsImagePath;

            if (fileHandsTmp != null) {
                if (fileHandsTmp.exists()) {
                    Intent intent = buildCropIntent(uri, REQUEST_CROP_HANDS);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_CROP_HANDS);
                    } else {
                        decodeUriResult(uri, REQUEST_CAPTURE_HANDS);
                    }
                }
            }
        } else if(requestCode == REQUEST_CROP_FRONT) {

            // The crop screen writes to the path buildCropIntent recorded. A present file becomes
            // the slot's Base64 data, goes back to state 1 so the next upload includes it, and is
            // shown. A missing file reports a crop error.
            File fileFrontTmp = new File(cropFrontPath);
            if (fileFrontTmp != null) {
                if (fileFrontTmp.exists()) {
                    if (StringUtils.isNotEmpty(cropFrontPath)) {
                        frontImageData = ImageUtils.fileToBase64(cropFrontPath);
                        frontUploadState = 1;
                        loadImageIntoView(REQUEST_CAPTURE_FRONT, cropFrontPath);
                    }
                } else {
                    ToastHelper.showText("裁剪出错");
                }
            }
        } else if(requestCode == REQUEST_CROP_BACK) {
            // Same handling as the front crop, for the back slot and cropBackPath.
            File fileBackTmp = new File(cropBackPath);
            if (fileBackTmp != null) {
                if (fileBackTmp.exists()) {
                    if (StringUtils.isNotEmpty(cropBackPath)) {
                        backImageData = ImageUtils.fileToBase64(cropBackPath);
                        backUploadState = 1;
                        loadImageIntoView(REQUEST_CAPTURE_BACK, cropBackPath);
                    }
                } else {
                    ToastHelper.showText("裁剪出错");
                }
            }
        } else if(requestCode == REQUEST_CROP_HANDS) {
            // Same handling as the front crop, for the hands slot and cropHandsPath.
            File fileHandsTmp = new File(cropHandsPath);
            if (fileHandsTmp != null) {
                if (fileHandsTmp.exists()) {
                    if (StringUtils.isNotEmpty(cropHandsPath)) {
                        handsImageData = ImageUtils.fileToBase64(cropHandsPath);
                        handsUploadState = 1;
                        loadImageIntoView(REQUEST_CAPTURE_HANDS, cropHandsPath);
                    }
                } else {
                    ToastHelper.showText("裁剪出错");
                }
            }
        } else if(requestCode == REQUEST_SCAN_FRONT || requestCode == REQUEST_SCAN_BACK) {
            // Scanner result codes: 1 carries the card and images in data, and 0, 2 and 3 are the
            // cancel and failure cases named in the toasts. Any other code reports an unknown
            // result.
            switch(resultCode) {
                case 1:// 识别成功，data中会回传识别参数和结果
                {
                    IDCard idCard = data.getParcelableExtra("com.sensetime.card.scanResult");
                    // The rectified image is saved and placed into the slot before the card fields
                    // are checked, so even when idCard is null the new image replaces the slot's
                    // previous data.
                    byte[] rectifiedImage = data.getByteArrayExtra("com.sensetime.card.rectifiedImage");
                    //保存并展示矫正后的图片
                    Bitmap rectifiedBitmap = null;
                    if(rectifiedImage != null) {
                        rectifiedBitmap = BitmapFactory.decodeByteArray(rectifiedImage, 0, rectifiedImage.length);
                        if(requestCode == REQUEST_SCAN_FRONT) {
                            savePhotoFile(rectifiedBitmap, "front_card", REQUEST_SCAN_FRONT);
                        } else if(requestCode == REQUEST_SCAN_BACK) {
                            savePhotoFile(rectifiedBitmap, "back_card", REQUEST_SCAN_BACK);
                        }
                    }

                    //对识别结果进行判空, 有些情况下识别结果可能为空
                    if(idCard == null) {
                        ToastHelper.showText("身份证识别结果出现异常");
                        return;
                    }
                    // A front read goes through submitRealName(true, ...), which uploads the image
                    // and then sends these fields to front OCR once the upload is accepted.
                    if(idCard.getSide() == IDCard.Side.FRONT) {
                        String nameValue = idCard.getStrName();
                        String sexValue = idCard.getStrSex();
                        String nationValue = idCard.getStrNation();
                        String birthdayValue = idCard.getStrDate();
                        submitRealName(true, idCard.getStrAddress(), birthdayValue, idCard.getStrID(), nameValue, nationValue, sexValue);
                    } else if(idCard.getSide() == IDCard.Side.BACK) {
                        String authorityValue = idCard.getStrAuthority();
                        String validDateValue = idCard.getStrValidity();
                        String idCardEndDate = null;
                        // A long-term card gets a far-future end date. Otherwise the validity text
                        // is taken to start with the eight-digit start date and end with the
                        // eight-digit end date.
                        if(validDateValue.contains("长期")) {
                            idCardEndDate = "21001231";
                        } else {
                            idCardEndDate = validDateValue.substring(validDateValue.length() - 8, validDateValue.length());
                        }
                        String idCardStartDate = validDateValue.substring(0, 8);

                        // Comparing yyyyMMdd values as integers keeps calendar order, because the
                        // year digits outweigh the month digits and the month outweighs the day. A
                        // negative difference therefore means the end date has passed.
                        int etdInt = Integer.valueOf(idCardEndDate);
                        String currentDateStr = DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyyMMdd");
                        int nowInt = Integer.parseInt(currentDateStr);

                        // Both refusal branches store today's date string, which makes
                        // checkPermissionsAndScan refuse back scans for the rest of the day.
                        if(etdInt - nowInt < 0) {
                            ToastHelper.showText("身份证已经已过有效期，请前往相关部门重新办理后重试");
                            AppPrefs.getInstance().setOcrStatus(currentDateStr);
                        } else if(Math.round((DateUtils.parseDate(idCardEndDate, "yyyyMMdd").getTime()
                                - DateUtils.parseDate(currentDateStr, "yyyyMMdd").getTime()) / 86400000.0) < 30) {
                            // Days left are the millisecond difference divided by 86,400,000 and
                            // rounded. For example, 29 days left is under 30 and is refused, while
                            // exactly 30 days goes on to back OCR.
                            ToastHelper.showText("身份证即将过期，请前往相关部门重新办理后重试");
                            AppPrefs.getInstance().setOcrStatus(currentDateStr);
                        } else {
                            submitBackOcr(authorityValue, idCardEndDate, idCardStartDate);
                        }
                    }
                }

                // Closes case 1. A null idCard returns earlier from the whole method, after the
                // rectified image has already been saved.
                break;
                case 0:
                    ToastHelper.showText("扫描被取消");
                    break;
                case 2:
                    ToastHelper.showText("摄像头不可用，或用户拒绝授权使用");
                    break;
                case 3:
                    ToastHelper.showText("Recognizer无法初始化");
                    break;
                default:
                    ToastHelper.showText("未知结果");
                    break;
            }
        }
    }

    /**
     * Capture codes select the target view. Memory and disk caching are both skipped because
     * savePhotoFile reuses fixed file names, so a cached copy would show the previous scan instead
     * of the new one.
     */
    private void loadImageIntoView(int requestCode, String filePath) {
        ImageView iv = null;
        if(requestCode == REQUEST_CAPTURE_FRONT) {
            iv = frontImageView;
        } else if(requestCode == REQUEST_CAPTURE_BACK) {
            iv = backImageView;
        } else if(requestCode == REQUEST_CAPTURE_HANDS) {
            iv = handsImageView;
        }
        if (StringUtils.isNotEmpty(filePath)) {
            Glide.with(this)
                    .load(filePath)
                    .placeholder(R.drawable.ic_launcher)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv);
        }
    }

    /**
     * Alternative to Glide, using Universal Image Loader with the shared default options. The
     * target view is chosen by capture code just as in loadImageIntoView.
     */
    private void displayPhotoWithLoader(int requestCode, String filePath, boolean specVersion) {
        if(displayImageLoader == null) {
            displayImageLoader = ImageLoader.getInstance();
        }
        if(!displayImageLoader.isInited()) {
            HakimApp.getInstance().initImageLoader();
        }
        ImageView iv = null;
        if(requestCode == REQUEST_CAPTURE_FRONT) {
            iv = frontImageView;
        } else if(requestCode == REQUEST_CAPTURE_BACK) {
            iv = backImageView;
        } else if(requestCode == REQUEST_CAPTURE_HANDS) {
            iv = handsImageView;
        }
        if (StringUtils.isNotEmpty(filePath)) {
            displayImageLoader.displayImage(filePath, iv, ImageOptions.defaultImageOptions().build());
        }
    }

    private void saveBitmapDebugFile(Bitmap bitmap, String fileName) {
        // Writes the bitmap as Base64 text to a fixed file name under /sdcard/test, first deleting
        // any earlier file with that name.
        File file = new File("/sdcard/test/" + fileName + ".txt");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if(bitmap != null) {
                String base64 = ImageUtils.bitmapToBase64(bitmap, 100);
                out.write(base64.getBytes(),0,base64.length());
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePhotoFile(Bitmap bm, String fileName, int res) {
        // Scan images go to app-private storage under files/djdPic and always use the same name
        // per side, such as front_card.jpg, so each scan overwrites the last.
        File photoStorage = new File(getFilesDir(), PHOTO_DIR);
        boolean dirReady = photoStorage.exists();
        if(!dirReady) {
            dirReady = photoStorage.mkdirs();
        }
        if(dirReady) {
            File file = new File(getFilesDir() + PHOTO_DIR + fileName + ".jpg");
            String photoPath = file.getAbsolutePath();
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    // JPEG at quality 100. The file is closed in finally even when compress fails,
                    // and a null bitmap throws here, which the generic catch below absorbs,
                    // leaving the slot unchanged.
                    if(bm.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                        output.flush();
                    }
                } finally {
                    output.close();
                }
                // Crop and scan codes share slots: front codes and back codes each reset their
                // state to 1 and take the new Base64 data, and the crop-hands code feeds the hands
                // slot.
                if(res == REQUEST_CROP_FRONT
                        || res == REQUEST_SCAN_FRONT) {
                    loadImageIntoView(REQUEST_CAPTURE_FRONT, photoPath);
                    frontImageData = ImageUtils.fileToBase64(photoPath);
                    frontUploadState = 1;
                } else if(res == REQUEST_CROP_BACK
                        || res == REQUEST_SCAN_BACK) {
                    backImageData = ImageUtils.fileToBase64(photoPath);
                    backUploadState = 1;
                    loadImageIntoView(REQUEST_CAPTURE_BACK, photoPath);
                } else if(res == REQUEST_CROP_HANDS) {
                    handsImageData = ImageUtils.fileToBase64(photoPath);
                    handsUploadState = 1;
                    loadImageIntoView(REQUEST_CAPTURE_HANDS, photoPath);
                }
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names the file by the current second, for example yyyyMMdd_HHmmss followed by front.jpg, so
     * two captures within one second share a name. It returns null and records no path when the
     * folder cannot be created.
     */
    private File createPhotoFile(int reqCode) {
        File file = null;
        String dateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File photoCameraStorageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "my_camera");
        cameraDirPath = photoCameraStorageFolder.getAbsolutePath();
        if(photoCameraStorageFolder.exists() || photoCameraStorageFolder.mkdirs()) {
            if (reqCode == REQUEST_CAPTURE_FRONT) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/my_camera/" + dateTime + "front.jpg");
                frontImagePath = file.getAbsolutePath();
            } else if (reqCode == REQUEST_CAPTURE_BACK) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/my_camera/" + dateTime + "back.jpg");
                backImagePath = file.getAbsolutePath();
            } else if (reqCode == REQUEST_CAPTURE_HANDS) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/my_camera/" + dateTime + "hands.jpg");
                handsImagePath = file.getAbsolutePath();
            }
        }
        return file;
    }

    /**
     * Builds the system crop Intent with its output file in public Pictures/djdPic and records
     * that path for onActivityResult. It returns null when the folder cannot be created, and
     * otherwise always sets the output file, 3:2 framing and a 600x400 size.
     */
    private Intent buildCropIntent(Uri uri, int reqCode) {
        Intent intent = null;
        File photoCameraStorageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/djdPic/");
        //在系统的pictures目录创建自己的文件夹
        if(photoCameraStorageFolder.exists() || photoCameraStorageFolder.mkdirs()) {
            String fileName = null;
            if (reqCode == REQUEST_CROP_FRONT) {
                fileName = "crop_front";
            } else if (reqCode == REQUEST_CROP_BACK) {
                fileName = "crop_back";
            } else if (reqCode == REQUEST_CROP_HANDS) {
                fileName = "crop_hand";
            }
            String dateTime  = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The timestamped name keeps one crop from overwriting another, unlike the fixed names
            // in savePhotoFile.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/djdPic/" + dateTime + fileName + ".jpg");
            if (reqCode == REQUEST_CROP_FRONT) {
                cropFrontPath = file.getAbsolutePath();
            } else if (reqCode == REQUEST_CROP_BACK) {
                cropBackPath = file.getAbsolutePath();
            } else if (reqCode == REQUEST_CROP_HANDS) {
                cropHandsPath = file.getAbsolutePath();
            }

            // 系统裁剪Action
            intent = new Intent("com.android.camera.action.CROP");
            // 指定数据和类型
            intent.setDataAndType(uri, "image/*");

            // return-data为false时，裁剪结果写入output指定的文件
            intent.putExtra("output", Uri.fromFile(file));
            intent.putExtra("outputFormat", "JPEG");
            // With return-data false the crop screen does not send the bitmap back in the result
            // Intent, so the result has to be read from the file at the recorded crop path.
            intent.putExtra("return-data", false);
            //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 3);   //裁剪框比例
            intent.putExtra("aspectY", 2);
            intent.putExtra("outputX", 600);   //输出图片大小
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);//去黑边
            intent.putExtra("scaleUpIfNeeded", true);//去黑边
        }
        return intent;
    }

    //加载ocr识别状态
    private void loadOcrStatus() {
        // Unlike the other loads, this shows no progress indicator. Only its callback sets the
        // initial front and back listeners.
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetUserInfoParameter parameter = new GetUserInfoParameter();
        apiClient.getUserInfo(parameter, new ResultCallback<GetUserInfoResult>(GetUserInfoResult.class) {
            @Override
            public void onSuccess(GetUserInfoResult result) {
                if(result.isSuccess()) {
                    UserInfoView data = result.getData();
                    // Status codes map to the two flags: null or 0 means neither side passed, 1
                    // means front only, 2 means back only and 3 means both. Any other value keeps
                    // the flags as they were. For example, 2 leaves the front scannable and locks
                    // the back.
                    if(data.ocrStatus == null) {
                        frontOcrPassed = false;
                        backOcrPassed = false;
                    } else {
                        if(data.ocrStatus.intValue() == 0) {
                            frontOcrPassed = false;
                            backOcrPassed = false;
                        } else if(data.ocrStatus.intValue() == 1) {
                            frontOcrPassed = true;
                            backOcrPassed = false;
                        } else if(data.ocrStatus.intValue() == 2) {
                            frontOcrPassed = false;
                            backOcrPassed = true;
                        } else if(data.ocrStatus.intValue() == 3) {
                            frontOcrPassed = true;
                            backOcrPassed = true;
                        }
                    }
                    // Each side gets exactly one of the two listeners, replacing whatever was
                    // there, so the views always match the flags just computed.
                    if(frontOcrPassed) {
                        ViewUtils.setClickListeners(RealNameAuthActivityNew.this, photoAddClickListener, new int[]{R.id.iv_add_front});
                    } else {
                        ViewUtils.setClickListeners(RealNameAuthActivityNew.this, RealNameAuthActivityNew.this, new int[]{R.id.iv_add_front});
                    }
                    if(backOcrPassed) {
                        ViewUtils.setClickListeners(RealNameAuthActivityNew.this, photoAddClickListener, new int[]{R.id.iv_add_back});
                    } else {
                        ViewUtils.setClickListeners(RealNameAuthActivityNew.this, RealNameAuthActivityNew.this, new int[]{R.id.iv_add_back});
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }
        });
    }

}
