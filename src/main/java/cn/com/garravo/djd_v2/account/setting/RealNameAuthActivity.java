/*
 * Drives the upload of three identity card photos (front, back and held in hand) for real-name
 * verification. Tapping one of the three image views checks storage permission, starts the camera
 * with an output file in the public Pictures folder, and on return hands that file to a crop
 * activity that writes a 3:2 JPEG into a second folder; the cropped file is then Base64-encoded
 * into the matching field and shown. Fields pair each slot's camera path, crop path and Base64
 * string, and request codes 33–35 (camera and permission) versus 145–147 (crop) route each result
 * back to the right slot. On start the screen queries auth status unless the session is already
 * marked verified, and it loads any photos already on the server. Submit validates the Base64
 * fields, calls updatePhoto and then savePhoto on success, and finally refreshes auth status,
 * clears the camera folder, posts an AuthType event and closes.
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

import cn.com.garravo.util.ImageUtils;
import cn.com.garravo.util.FileUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.library_data.djd.account.param.GetIdCardPicParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserRealNameAuthStatusParameter;
import cn.com.garravo.library_data.djd.account.param.SavePhotoParameter;
import cn.com.garravo.library_data.djd.account.param.UpdatePhotoParameter;
import cn.com.garravo.library_data.djd.account.result.GetIdCardPicResult;
import cn.com.garravo.library_data.djd.account.result.GetUserRealNameAuthStatusResult;
import cn.com.garravo.library_data.djd.account.result.SavePhotoResult;
import cn.com.garravo.library_data.djd.account.result.UpdatePhotoResult;
import cn.com.garravo.library_data.djd.entityview.GetUserRealNameAuthStatusView;
import cn.com.garravo.library_data.djd.entityview.IdCardPicView;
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
 * Relies on BaseTitleBarActivity for createWithLayout, getHelper, showLoading and hideProgress,
 * showRequestError, the title bar and the onClickSafe click dispatch that this class overrides.
 */
public class RealNameAuthActivity extends BaseTitleBarActivity {
    /**
     * Set only when the server reports isExist as 1; it switches validatePhotos from requiring all
     * three photos to requiring at least one replacement.
     */
    private boolean idCardExists = false; // 是否已存在证件照信息
    /**
     * Written by buildCropIntent before the crop activity starts and read back in onActivityResult
     * under the matching crop code, so it must still hold between those two calls; the same holds
     * for the back and hands crop paths below.
     */
    private String frontCropPath = null; // 正面裁剪后照片路径
    private String backCropPath = null; // 反面裁剪后照片路径
    private String handsCropPath = null; // 手持裁剪后照片路径
    /**
     * Camera request codes also serve as permission request codes, so onRequestPermissionsResult
     * can tell which slot to reopen the camera for; they must stay distinct from the crop codes.
     */
    private static final int frontRequestCode = 33; // 正面拍照
    private static final int backRequestCode = 34; // 反面拍照
    private static final int handsRequestCode = 35; // 手持拍照
    /**
     * Crop codes are passed to buildCropIntent to pick the output file name and to
     * startActivityForResult, so onActivityResult can route each cropped result to its slot.
     */
    private static final int frontCropCode = 145; // 正面裁剪
    private static final int backCropCode = 146; // 反面裁剪
    private static final int handsCropCode = 147; // 手持裁剪
    private ImageView frontView; // 正面照片
    private ImageView backView; // 反面照片
    private ImageView handsView; // 手持照片
    /**
     * Set on every createCameraFile call and emptied by FileUtils after a successful save.
     */
    private String cameraDirPath; // 存放拍照照片的文件夹
    /**
     * Absolute path of the latest front camera file, set by createCameraFile; openCamera attaches
     * an output URI only when it is non-empty, and onActivityResult looks for the shot there.
     */
    String frontPicPath;
    private ImageLoader loader;
    /**
     * Joined by plain string concatenation right after the public Pictures directory, so its
     * leading and trailing slashes are what separate the path pieces.
     */
    public static final String djdPicDir = "/djdPic/"; // 存放裁剪后的文件夹
    /**
     * Set true only by storeBase64 and storeCropResult; validation reads the Base64 fields rather
     * than these flags.
     */
    private boolean frontReady = false;
    private boolean backReady = false;
    private boolean handsReady = false;
    /**
     * Base64 image data sent to the server; filled from the cropped file or from a decoded bitmap,
     * and left unset for any slot the user never retakes.
     */
    String frontBase64;
    String backBase64;
    String handsBase64;
    String backPicPath;
    String handsPicPath;
    /**
     * Lazily obtained in showPhoto and showPhotoCached, which make sure it is initialized before
     * use.
     */
    private ImageLoader imageLoader;

    /**
     * Builds the system crop intent for one slot and records where its output will go; returns
     * null when the Pictures subfolder can be neither found nor created. The output name is the
     * current timestamp followed directly by crop_front, crop_back or crop_hand and then .jpg, and
     * the matching crop path field is set so onActivityResult can read the result back from disk.
     */
    private Intent buildCropIntent(Uri photoUri, int cropCode) {
        Intent intent = null;
        String fileName = null; // 拼接裁剪后的文件名
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), djdPicDir);
        // mkdirs runs only when the folder is missing; the short-circuit keeps an existing folder
        // from being treated as a failure, since mkdirs returns false when the folder is already
        // there.
        if (pictureDir.exists() || pictureDir.mkdirs()) {
            if (cropCode == frontCropCode) {
                fileName = "crop_front";
            } else if (cropCode == backCropCode) {
                fileName = "crop_back";
            } else if (cropCode == handsCropCode) {
                fileName = "crop_hand";
            }
            // 根据当前时间戳创建唯一的文件名
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // Built by string joining rather than from pictureDir, which names the same folder
            // because djdPicDir starts and ends with a slash.
            File cropOutputImageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + djdPicDir + timeStamp + fileName + ".jpg");
            if (cropCode == frontCropCode) {
                frontCropPath = cropOutputImageFile.getAbsolutePath();
            } else if (cropCode == backCropCode) {
                backCropPath = cropOutputImageFile.getAbsolutePath();
            } else if (cropCode == handsCropCode) {
                handsCropPath = cropOutputImageFile.getAbsolutePath();
            }
            // Uses the crop action string that camera or gallery apps may answer; callers check
            // resolveActivity before starting it because not every device has a handler.
            intent = new Intent("com.android.camera.action.CROP");
            // With EXTRA_OUTPUT set and return-data false, the cropped image is read from the
            // output file rather than from the result Intent, which is why onActivityResult
            // ignores its data argument.
            intent.setDataAndType(photoUri, "image/*");
            //指定裁剪完成以后的图片所保存的位置
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputImageFile));
            //指定输出的图片格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            //不通过data返回bitmap
            intent.putExtra("return-data", false);
            //true if the crop UI should be scalable
            intent.putExtra("crop", "true");
            //crop area with fix aspect ratio
            intent.putExtra("aspectX", 3);
            // A 3:2 ratio matches the 600 by 400 output size set next, so the crop frame is not
            // stretched when it is scaled to the output.
            intent.putExtra("aspectY", 2);
            //output image dimensions
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 400);
            //true if image may be scaled
            intent.putExtra("scale", true);
            // With scale and scaleUpIfNeeded set, a crop region smaller than 600 by 400 may be
            // enlarged to fill the output size.
            intent.putExtra("scaleUpIfNeeded", true);

        }
        return intent;
    }

    /**
     * 创建拍照用的图片文件
     */
    private File createCameraFile(int requestCode) {
        // Makes a path under Pictures/my_camera for the shot, named by timestamp plus front, back
        // or hands, and stores it in the matching pic path field; the file itself is left for the
        // camera app to write. Returns null if the folder cannot be made or the code is not one of
        // the three camera codes.
        File cameraFile = null;
        // 根据当前时间戳创建唯一的文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // 创建相机临时存储位置
        File cameraAlbum = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "my_camera");
        // Recorded before the folder check so that savePhotos can clear this folder after an
        // upload.
        cameraDirPath = cameraAlbum.getAbsolutePath();
        if (cameraAlbum.exists() || cameraAlbum.mkdirs()) {
            if (requestCode == frontRequestCode) {
                // The concatenated path lands in the same my_camera folder that was just checked
                // or created.
                cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/my_camera/" + timeStamp + "front.jpg");
                frontPicPath = cameraFile.getAbsolutePath();
            } else if (requestCode == backRequestCode) {
                cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/my_camera/" + timeStamp + "back.jpg");
                backPicPath = cameraFile.getAbsolutePath();
            } else if (requestCode == handsRequestCode) {
                cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/my_camera/" + timeStamp + "hands.jpg");
                handsPicPath = cameraFile.getAbsolutePath();
            }
        }
        return cameraFile;
    }

    private void init() {
        // Only a cached session status of exactly 1 skips the status query; a null status counts
        // as not yet verified.
        UserSession userSession = SessionManager.getInstance().getSession();
        if (userSession.getStatus() != null && 1 == userSession.getStatus()) {
            // 已认证
        } else {
            // 未认证，查询实名认证状态
            loadAuthStatus();
        }
        // Always fetched so that idCardExists is known before the user submits; until that reply
        // arrives, validation behaves as for a first upload.
        loadIdCardPics();
    }

    /**
     * 显示照片
     */
    private void showPhoto(int requestCode, String path) {
        // Makes sure the shared ImageLoader is initialized through the app object, though the
        // picture itself is loaded by Glide; the camera request code picks the target view.
        if (imageLoader == null)
            imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            HakimApp.getInstance().initImageLoader();
        ImageView imageView = null;
        if (requestCode == frontRequestCode) {
            imageView = frontView;
        } else if (requestCode == backRequestCode) {
            imageView = backView;
        } else if (requestCode == handsRequestCode) {
            imageView = handsView;
        }
        // An empty path leaves the view as it is.
        if (StringUtils.isNotEmpty(path)) {
            Glide.with(this)
                    .load(path)
                    .placeholder(R.drawable.ic_launcher)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Uses the same view selection as showPhoto, but displays through Universal Image Loader with
     * the app's default options from ImageOptions instead of Glide.
     */
    private void showPhotoCached(int requestCode, String path, boolean cache) {
        if (imageLoader == null)
            imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            HakimApp.getInstance().initImageLoader();
        ImageView imageView = null;
        if (requestCode == frontRequestCode) {
            imageView = frontView;
        } else if (requestCode == backRequestCode) {
            imageView = backView;
        } else if (requestCode == handsRequestCode) {
            imageView = handsView;
        }
        if (StringUtils.isNotEmpty(path)) {
            imageLoader.displayImage(path, imageView, ImageOptions.defaultImageOptions().build());
        }
    }

    /**
     * 测试base64写入文件
     */
    private void writeBase64File(Bitmap bitmap, String name) {
        // Writes the Base64 text of the bitmap at quality 100 to a .txt file named after name
        // under /sdcard/test, replacing any earlier file; failures are only printed.
        File myCaptureFile = new File("/sdcard/test/" + name + ".txt");
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        try {
            FileOutputStream bos = new FileOutputStream(myCaptureFile);
            if (bitmap != null) {
                String compress = ImageUtils.bitmapToBase64(bitmap, 100);
                // compress.length() equals the byte count here because Base64 text consists only
                // of ASCII characters.
                bos.write(compress.getBytes(), 0, compress.length());
                bos.flush();
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存裁剪后的bitmap
     */
    private void saveCroppedBitmap(Bitmap bitmap, String path, int requestCode) {
        // Writes the bitmap as a quality-100 JPEG to Pictures/djdPic/<path>.jpg, then shows it in
        // the slot named by the crop code and stores its Base64; the file is written first because
        // both later steps read it back from disk.
        String fileName = null;
        bitmap.copy(bitmap.getConfig(), false);
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), djdPicDir);
        if (pictureDir.exists() || pictureDir.mkdirs()) {
            File newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + djdPicDir + path + ".jpg");
            fileName = newFile.getAbsolutePath();

            try {
                FileOutputStream out = new FileOutputStream(newFile);
                // The stream is flushed and closed only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                }
                // Crop codes are mapped back to camera codes here because showPhoto selects its
                // view by camera code.
                if (requestCode == frontCropCode) {
                    showPhoto(frontRequestCode, fileName);
                    // 保存base64数据
                    frontBase64 = ImageUtils.fileToBase64(fileName);
                } else if (requestCode == backCropCode) {
                    backBase64 = ImageUtils.fileToBase64(fileName);
                    showPhoto(backRequestCode, fileName);
                } else if (requestCode == handsCropCode) {
                    handsBase64 = ImageUtils.fileToBase64(fileName);
                    showPhoto(handsRequestCode, fileName);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示证件照信息
     */
    private void showIdCardPics(IdCardPicView idCardPicView) {
        // Each server URL is shown only if non-empty, so a slot with no stored picture keeps its
        // add-photo placeholder; these URLs are not copied into the Base64 fields, so a slot left
        // alone stays empty for submission.
        String frontPic = idCardPicView.idCardFront;
        String backPic = idCardPicView.idCardReverse;
        String handsPic = idCardPicView.idCardHand;
        if (StringUtils.isNotEmpty(frontPic)) {
            showFrontPic(frontPic);
        }
        if (StringUtils.isNotEmpty(backPic)) {
            showBackPic(backPic);
        }
        if (StringUtils.isNotEmpty(handsPic)) {
            showHandsPic(handsPic);
        }
    }

    /**
     * 显示身份证正面照
     */
    private void showFrontPic(String path) {
        // Each slot uses its own add-photo drawable as the placeholder, unlike showPhoto, which
        // uses the launcher icon.
        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.icon_add_idcard_front_photo)
                .centerCrop()
                .into(frontView);
    }

    /**
     * 显示身份证反面照
     */
    private void showBackPic(String path) {
        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.icon_add_idcard_back_photo)
                .centerCrop()
                .into(backView);
    }

    /**
     * 显示手持身份证照
     */
    private void showHandsPic(String path) {
        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.icon_add_idcard_hands_photo)
                .centerCrop()
                .into(handsView);
    }

    /**
     * 提交证件照片
     */
    private void submitPhotos(String frontPic, String backPic, String handsPic) {
        // Starts the two-step upload by sending the three Base64 strings through updatePhoto; only
        // a successful reply goes on to savePhotos, so the two server calls run in that order.
        DjdApiClient helper = (DjdApiClient) getHelper();
        UpdatePhotoParameter parameter = new UpdatePhotoParameter();

        // Paired with hideProgress in the callback's onFinish.
        showLoading("");
        parameter.idcardFront = frontPic;
        parameter.idcardReverse = backPic;
        parameter.idcardHand = handsPic;
        helper.updatePhoto(parameter, new ResultCallback(UpdatePhotoResult.class) {
            @Override
            public void onSuccess(Object result) {
                handleUpdateResult((UpdatePhotoResult) result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleUpdateResult(UpdatePhotoResult updatePhotoResult) {
                // A reply whose isSuccess is false ends the flow here without a message; only a
                // success triggers the second save call.
                if (updatePhotoResult.isSuccess()) {
                    savePhotos();
                }
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera(int requestCode) {
        // Starts the camera only if some activity handles ACTION_IMAGE_CAPTURE; a fresh output
        // path is created first so the shot lands where onActivityResult will look for it.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = createCameraFile(requestCode);
            if (requestCode == frontRequestCode) {
                // EXTRA_OUTPUT is attached only when the slot's path field is non-empty;
                // onActivityResult later checks that same path for the photo.
                if (StringUtils.isNotEmpty(frontPicPath))
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            } else if (requestCode == backRequestCode) {
                if (StringUtils.isNotEmpty(backPicPath))
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            } else if (requestCode == handsRequestCode) {
                if (StringUtils.isNotEmpty(handsPicPath))
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            // The camera code is reused as the result code so that onActivityResult knows which
            // slot the photo belongs to.
            startActivityForResult(captureIntent, requestCode);
        } else {
            // Reached on devices where no app answers the image capture intent.
            ToastHelper.showText("哪个sb厂商改了相机api？");
        }
    }

    /**
     * 直接存储拍照获得的图片
     */
    private void storeBase64(Bitmap bitmap, int requestCode) {
        // Encodes a bitmap at quality 100, stores it in the slot for the camera code and marks
        // that slot ready; the bitmap is recycled afterwards, so callers must not use it again.
        if (bitmap == null) {
            ToastHelper.showText("图片解码错误");
        } else {
            String base64Str = ImageUtils.bitmapToBase64(bitmap, 100);
            int length = base64Str.length();
            double size = length / 1024 / 1024;
            double size1 = length / 1024;
            if (StringUtils.isNotEmpty(base64Str)) {
                if (requestCode == frontRequestCode) {
                    frontBase64 = base64Str;
                    frontReady = true;
                } else if (requestCode == backRequestCode) {
                    backBase64 = base64Str;
                    backReady = true;
                } else if (requestCode == handsRequestCode) {
                    handsBase64 = base64Str;
                    handsReady = true;
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
                System.gc();
            }
        }
    }

    /**
     * 解码图片并存储base64
     */
    private void storeCropResult(Uri data, int requestCode) {
        // Fallback used when no crop activity exists: decodes the raw camera file, downscaled and
        // quality-compressed toward 100 KB, then Base64-encodes it into the slot; unlike the crop
        // branch it does not update the image view.
        Bitmap bitmap = decodeSampledBitmap(data, requestCode);
        if (bitmap == null) {
            ToastHelper.showText("图片解码错误");
        } else {
            String base64Str = ImageUtils.bitmapToBase64(bitmap, 100);
            int length = base64Str.length();
            double size = length / 1024 / 1024;
            double size1 = length / 1024;
            if (StringUtils.isNotEmpty(base64Str)) {
                if (requestCode == frontRequestCode) {
                    frontBase64 = base64Str;
                    frontReady = true;
                } else if (requestCode == backRequestCode) {
                    backBase64 = base64Str;
                    backReady = true;
                } else if (requestCode == handsRequestCode) {
                    handsBase64 = base64Str;
                    handsReady = true;
                }
            }
            // Recycled to free pixel memory at once, since the Base64 string now holds the image
            // data.
            if (bitmap != null) {
                bitmap.recycle();
                System.gc();
            }
        }
    }

    /**
     * 解码bitmap，适用 api19以上
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap decodeSampledBitmap(Uri data, int requestCode) {
        // Decodes in two passes over one file descriptor: first only the bounds, to choose
        // inSampleSize for a 400-pixel target, then the pixels, and finally re-encodes through
        // compressBitmap with a 100 KB limit. Returns null on decode failure or IOException.
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // openFileDescriptor accepts file URIs as well as content URIs, so the raw camera file
            // URI from onActivityResult works here.
            parcelFileDescriptor = getContentResolver().openFileDescriptor(data, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // 首先把options的inJustDecodeBounds属性设置为true，试着读取一张图片的大小，并不把它加载到内存中
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight for calculateSampleSize.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            // 根据读取到的图片大小以及要显示的大小，设置缩小比例inSampleSize
            options.inSampleSize = calculateSampleSize(options, 400);
            // 这次要真的把图片读取到内存了
            options.inJustDecodeBounds = false;
            // 可选：是否支持抖动
            options.inDither = false;
            // 设置图片格式
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // 开始读取图片
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            // Returning here skips the explicit close below, but the finally block still closes
            // the descriptor.
            if (bitmap == null) {
                ToastHelper.showText("未获取到bitmap");
                return null;
            }
            // Closed before compressBitmap, which works only on the in-memory bitmap; the finally
            // block also calls close.
            parcelFileDescriptor.close();
            // 对bitmap再进行质量压缩，压缩到100kb以内
            bitmap = compressBitmap(bitmap, 100);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取已上传的证件照片
     */
    private void loadIdCardPics() {
        // Asks the server for photos already uploaded; an isExist of 1 sets idCardExists and fills
        // the three views, and any other value leaves the screen in first-upload mode.
        DjdApiClient helper = (DjdApiClient) getHelper();
        GetIdCardPicParameter parameter = new GetIdCardPicParameter();
        showLoading("");
        helper.getIdCardPic(parameter, new ResultCallback(GetIdCardPicResult.class) {
            @Override
            public void onSuccess(Object result) {
                handleIdCardResult((GetIdCardPicResult) result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleIdCardResult(GetIdCardPicResult idCardPicResult) {
                if (idCardPicResult.isSuccess()) {
                    IdCardPicView data = idCardPicResult.getData();
                    if (data != null) {
                        Integer isExist = data.isExist;
                        if (isExist == 1) {
                            idCardExists = true;
                            showIdCardPics(data);
                        } else {
                            // 未上传证件照片
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取实名认证状态
     */
    private void loadAuthStatus() {
        // Queries real-name status and, only when the reply's auth flag is true, writes status 1
        // into the session and stores it, which lets later init calls skip this query. Called from
        // init and again after a successful save.
        DjdApiClient helper = (DjdApiClient) getHelper();
        GetUserRealNameAuthStatusParameter parameter = new GetUserRealNameAuthStatusParameter();

        showLoading("");
        helper.getUserRealNameAuthStatus(parameter, new ResultCallback(GetUserRealNameAuthStatusResult.class) {
            @Override
            public void onSuccess(Object result) {
                handleAuthStatusResult((GetUserRealNameAuthStatusResult) result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleAuthStatusResult(GetUserRealNameAuthStatusResult getUserRealNameAuthStatusResult) {
                if (getUserRealNameAuthStatusResult.isSuccess()) {
                    GetUserRealNameAuthStatusView data = getUserRealNameAuthStatusResult.getData();
                    // A false flag or a missing data view leaves the session untouched.
                    if (data != null && true == data.auth) {
                        // 已实名认证，更新本地用户状态
                        UserSession userSession = SessionManager.getInstance().getSession();
                        userSession.setStatus(1);
                        SessionManager.getInstance().setSession(userSession);
                        return;
                    }
                }
            }
        });
    }

    private void initViews() {
        // Views must be bound before init runs, since the server reply in loadIdCardPics draws
        // into them.
        frontView = findImageView(R.id.iv_add_front);
        backView = findImageView(R.id.iv_add_back);
        handsView = findImageView(R.id.iv_add_hands);
        // Routes clicks on the three slot views and the submit button to this activity, where
        // onClickSafe dispatches them by id.
        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.iv_add_front,
                R.id.iv_add_back,
                R.id.iv_add_hands,
                R.id.bt_submit});
    }

    private void submit() {
        boolean valid = validatePhotos();
        if (valid) {
            // The Base64 fields are passed as they stand; when photos already exist, untouched
            // slots go up unset.
            submitPhotos(frontBase64, backBase64, handsBase64);
        }
    }

    /**
     * 检查写文件的运行时权限
     */
    private void checkCameraPermission(int requestCode) {
        // Asks only for WRITE_EXTERNAL_STORAGE, since both the camera and crop outputs are written
        // to the public Pictures folder; below Android 6.0, or once the permission is granted, it
        // opens the camera at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is true after an earlier denial, so instead
                // of asking again the user is pointed toward the app's system settings page.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 权限被拒绝，引导前往系统设置开启权限
                    ButtonDialog.Builder builder = new ButtonDialog.Builder(RealNameAuthActivity.this, true);
                    builder.setTitle("权限被拒");
                    builder.setMessage((CharSequence) "我们需要读写文件权限才能保存拍照信息，请前往系统应用管理中开启本应用写文件权限");
                    // Not cancelable, so the dialog can be left only through its two buttons.
                    builder.setCancelable(false);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // One listener serves both buttons; only rightButtonId opens the app
                            // details settings, and the dialog is dismissed either way.
                            if (which == ButtonDialog.rightButtonId) {
                                // 前往
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // Opens settings only if some activity can show the app details
                                // page.
                                if (intent.resolveActivity(getPackageManager()) != null) { //有可处理的页面
                                    startActivity(intent);
                                }
                            } else if (which == ButtonDialog.leftButtonId) {

                            }
                            dialog.dismiss();
                        }
                    };
                    // The positive slot carries the cancel label and the negative slot the go-to
                    // label; which button id each maps to is decided by ButtonDialog.
                    builder.setPositiveButton(R.string.cancel, listener);
                    builder.setNegativeButton(R.string.go_to, listener);
                    builder.create().show();
                } else {
                    // 申请授权
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
            } else {
                // 已经拥有所需权限，直接拍照
                openCamera(requestCode);
            }
        } else {
            // 不需要运行时权限，直接拍照
            openCamera(requestCode);
        }
    }

    /**
     * 保存证件照
     */
    private void savePhotos() {
        // Second step after updatePhoto; no fields of this parameter are set here, because the
        // images travel in the earlier updatePhoto call.
        DjdApiClient helper = (DjdApiClient) getHelper();
        SavePhotoParameter parameter = new SavePhotoParameter();
        showLoading("");

        helper.savePhoto(parameter, new ResultCallback(SavePhotoResult.class) {
            @Override
            public void onSuccess(Object result) {
                handleSaveResult((SavePhotoResult) result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            /**
             * 保存照片返回
             */
            public void handleSaveResult(SavePhotoResult savePhotoResult) {
                // On success, refreshes auth status so the session can flip to verified, clears
                // the raw camera folder, notifies listeners and closes the screen.
                if (savePhotoResult.isSuccess()) {
                    loadAuthStatus();
                    ToastHelper.showText("提交成功");
                    // 上传完成后清空拍照文件夹
                    FileUtils.clearDirectory(cameraDirPath);

                    // Posted on the default EventBus with the identity_auth type so subscribers
                    // elsewhere can react to the finished auth step.
                    EventBus.getDefault().post(new AuthType("identity_auth", true));
                    finish();
                }
            }
        });
    }

    /**
     * 验证证件照
     */
    private boolean validatePhotos() {
        // Checks the Base64 fields, not the ready flags. On a first upload, front, back and hands
        // are required in that order and only the first missing one is reported, so with only the
        // front taken the message asks for the back. When photos already exist, any one non-empty
        // field passes.
        boolean isValid = true;
        if (!idCardExists) {
            if (StringUtils.isNotEmpty(frontBase64)) {
                if (StringUtils.isNotEmpty(backBase64)) {
                    if (StringUtils.isNotEmpty(handsBase64)) {
                        // do nothing
                    } else {
                        ToastHelper.showText("请添加手持身份证照片");
                        isValid = false;
                    }
                } else {
                    ToastHelper.showText("请添加身份证反面照片");
                    isValid = false;
                }
            } else {
                ToastHelper.showText("请添加身份证正面照片");
                isValid = false;
            }
        } else {
            // 已有证件照时，至少更新一张才能提交
            if (StringUtils.isEmpty(frontBase64) && StringUtils.isEmpty(backBase64) && StringUtils.isEmpty(handsBase64)) {
                ToastHelper.showText("请更新照片后再上传");
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     */
    int calculateSampleSize(BitmapFactory.Options options, int reqWidth) {
        // Uses reqWidth as the target for both edges: starts from the larger integer ratio, then
        // steps down once for each edge whose downsampled size would fall below the target while
        // the original is above it. For 1200 by 900 and 400, max(3, 2) = 3; 1200/3 = 400 is not
        // below 400, but 900/3 = 300 is, so the result is 2. An image under 400 on both edges
        // gives 0, which becomes 1, meaning full size.
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        inSampleSize = Math.max(width / reqWidth, height / reqWidth);
        if (inSampleSize == 0) {
            inSampleSize = 1;
        } else {
            // Each edge steps down at most once, so the result is never more than two below the
            // starting ratio.
            if (inSampleSize > 1 && width > reqWidth && width / inSampleSize < reqWidth) {
                inSampleSize--;
            }
            if (inSampleSize > 1 && height > reqWidth && height / inSampleSize < reqWidth) {
                inSampleSize--;
            }
        }
        return inSampleSize;
    }

    /**
     * 质量压缩
     *
     * @param image   要压缩的bitmap
     * @param maxSize 要压缩到的最大的大小(单位：kb)
     * @return 压缩后的bitmap
     */
    public Bitmap compressBitmap(Bitmap image, int maxSize) {
        // Re-encodes the image as JPEG, lowering quality by 10 after each pass until the encoded
        // size in whole kilobytes is at most maxSize, then decodes those bytes into a new bitmap.
        // The first loop pass runs at quality 100 again before dropping to 90, 80 and so on.
        // Because the check uses integer division, with maxSize 100 anything up to 103,423 bytes
        // passes, since 103,423 / 1024 = 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //循环判断如果压缩后图片是否大于 maxSize ,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxSize) {
            //重置baos清空baos
            baos.reset();
            //这里压缩 quality%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            //每次都减少10
            quality -= 10;
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        // The input bitmap is left alone here; only the two byte-array streams are closed.
        try {
            baos.close();
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Handles two stages per slot. For camera codes, if the shot file exists it starts the crop
     * activity on it, or, with no crop handler, decodes it straight into Base64. For crop codes,
     * it reads the file the crop wrote, Base64-encodes it and shows it. resultCode and the
     * returned Intent are not inspected; success is judged by whether the expected file exists, so
     * a capture that leaves no file does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == frontRequestCode) {
            if (frontPicPath == null) {
                return;
            }
            File img = new File(frontPicPath);
            Uri uri = Uri.parse("file:" + frontPicPath);
            // The front branch passes Uri.fromFile, while back and hands parse a file: string;
            // both name the same local file.
            Uri uri1 = Uri.fromFile(new File(frontPicPath));
            String url = "file://" + frontPicPath;
            if (img != null && img.exists()) {
                // The crop code, not the camera code, goes to buildCropIntent so the result comes
                // back to the crop branches below.
                Intent intent = buildCropIntent(uri1, frontCropCode);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, frontCropCode);
                } else {
                    // 没有裁剪程序时直接解码并保存base64
                    storeCropResult(uri1, frontRequestCode);
                }
            }
        } else if (requestCode == backRequestCode) {
            if (backPicPath == null) {
                return;
            }
            File img = new File(backPicPath);
            Uri uri = Uri.parse("file:" + backPicPath);
            String url = "file://" + backPicPath;
            if (img != null && img.exists()) {
                Intent intent = buildCropIntent(uri, backCropCode);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, backCropCode);
                } else {
                    storeCropResult(uri, backRequestCode);
                }
            }
        } else if (requestCode == handsRequestCode) {
            if (handsPicPath == null) {
                return;
            }
            File img = new File(handsPicPath);
            Uri uri = Uri.parse("file:" + handsPicPath);
            String url = "file://" + handsPicPath;
            if (img != null && img.exists()) {
                Intent intent = buildCropIntent(uri, handsCropCode);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, handsCropCode);
                } else {
                    storeCropResult(uri, handsRequestCode);
                }
            }
        } else if (requestCode == frontCropCode) {
            // The crop activity wrote to the path buildCropIntent stored; if that file is absent,
            // it is reported as a crop error.
            File file = new File(frontCropPath);
            if (file == null || !file.exists()) {
                ToastHelper.showText("裁剪出错");
            } else {
                if (StringUtils.isNotEmpty(frontCropPath)) {
                    // 显示图片，保存base64数据
                    frontBase64 = ImageUtils.fileToBase64(frontCropPath);
                    showPhoto(frontRequestCode, frontCropPath);
                }
            }
        } else if (requestCode == backCropCode) {
            File file = new File(backCropPath);
            if (file == null || !file.exists()) {
                ToastHelper.showText("裁剪出错");
            } else {
                if (StringUtils.isNotEmpty(backCropPath)) {
                    backBase64 = ImageUtils.fileToBase64(backCropPath);
                    showPhoto(backRequestCode, backCropPath);
                }
            }
        } else if (requestCode == handsCropCode) {
            File file = new File(handsCropPath);
            if (file == null || !file.exists()) {
                ToastHelper.showText("裁剪出错");
            } else {
                if (StringUtils.isNotEmpty(handsCropPath)) {
                    handsBase64 = ImageUtils.fileToBase64(handsCropPath);
                    showPhoto(handsRequestCode, handsCropPath);
                }
            }
        }
    }

    @Override
    public void onClickSafe(View view) {
        // Each add-photo view starts the permission check with its own camera code, which then
        // carries through the permission, camera and crop callbacks; other ids go to the base
        // class.
        int id = view.getId();
        if (id == R.id.iv_add_front) {
            checkCameraPermission(frontRequestCode);
        } else if (id == R.id.iv_add_back) {
            checkCameraPermission(backRequestCode);
        } else if (id == R.id.iv_add_hands) {
            checkCameraPermission(handsRequestCode);
        } else if (id == R.id.bt_submit) {
            submit();
        } else {
            super.onClickSafe(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout through the base class before any views are looked up.
        super.createWithLayout(savedInstanceState, R.layout.activity_real_name_auth);
        getTitleBar().setTitle(R.string.title_upload_papers);
        initViews();
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the three camera codes are handled here, because checkCameraPermission used them as
        // permission request codes; an empty grant array, as on an interrupted request, counts as
        // denied.
        if (requestCode == frontRequestCode || requestCode == backRequestCode || requestCode == handsRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许授权了
                openCamera(requestCode);
            } else {
                ToastHelper.showText("权限被拒，无法拍照保存");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
