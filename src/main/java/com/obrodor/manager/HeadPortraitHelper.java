/*
 * Runs the avatar change flow for a screen. The user picks the album or the camera, and the image
 * is cropped to a 300x300 square, saved as a JPEG on external storage and uploaded. On success,
 * the cached profile and the on-screen image are updated. Control passes through
 * startActivityForResult with request codes 301 (album), 302 (camera) and 303 (crop), so the host
 * screen must forward its onActivityResult here. Each constructor sets only one of activity or
 * fragment, and every step that needs an owner branches on which one is set.
 */
package com.obrodor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseFragment;
import com.obrodor.beans.CardUploadProfileBean;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.lib.L;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CircleBitmapMaker;
import com.obrodor.utils.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HeadPortraitHelper {
    private final String TAG = HeadPortraitHelper.class.getSimpleName();
    
    /**
     * Both names sit in the same directory, so each new crop overwrites the previous upload file
     * and each photo overwrites the previous camera file.
     */
    public static final String HEAD_PORTRAIT_NAME_UPLOAD = "headPortrait.jpg";
    public static final String HEAD_PORTRAIT_NAME_CAMERA = "headPortraitCamera.jpg";

    private FragmentManager fragmentManager;
    private Context context;
    private BaseActivity activity;
    private BaseFragment fragment;
    private CircleLazyloadImageView ivHeadPortrait;
    
    /**
     * bm holds the cropped bitmap from dealWithFinalPhoto until dealWithUploadSuccess swaps it for
     * its circular version; recycleBitmap frees it.
     */
    private File headFile;
    private Bitmap bm;

    /**
     * Leaves fragment null, which is how startActivityForResult and uploadHeadPortrait recognise
     * an activity owner.
     */
    public HeadPortraitHelper(BaseActivity activity,
            CircleLazyloadImageView ivHeadPortrait) {
        this.activity = activity;
        this.ivHeadPortrait = ivHeadPortrait;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.context = activity;
    }

    /**
     * The context is captured here, so it is null if the fragment is not attached to an activity
     * when this runs.
     */
    public HeadPortraitHelper(BaseFragment fragment,
            CircleLazyloadImageView ivHeadPortrait) {
        this.fragment = fragment;
        this.ivHeadPortrait = ivHeadPortrait;
        this.fragmentManager = fragment.getFragmentManager();
        this.context = fragment.getActivity();
    }
    
    /**
     * 根据持有者调用Activity或Fragment中的startActivityForResult
     */
    private void startActivityForResult(Intent intent, int requestCode){
        // Routing the call through the fragment makes the result arrive in the fragment's
        // onActivityResult rather than only the activity's.
        if (fragment == null && activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null && activity == null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * Only RESULT_OK is handled; a cancelled pick, photo or crop (resultCode 0) is ignored and the
     * flow simply stops.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode:-1是返回正确  0是取消
        L.d(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode){
            case 301:
                // 打开相册返回，进行裁剪
                cropPhoto(data.getData());
                break;
            // The camera was told to write to a file, so no URI comes back in data; the same path
            // is rebuilt here because generateHeadImagePath always yields the same directory.
            case 302:
                // 打开相机后返回，进行裁剪
                cropPhoto(Uri.fromFile(createHeadImageFile()));
                break;
            case 303:
                // 获取剪裁后的图像
                dealWithFinalPhoto(data);
                break;
            default:
            }
        }
    }

    /**
     * 显示拍照方式的菜单
     */
    public void showActionSheet(){
        // The order of head_portrait_arr must match the indices tested below: 0 opens the album, 1
        // opens the camera, and any other index does nothing.
        CharSequence[] menus = context.getResources().getStringArray(R.array.head_portrait_arr);
        ActionSheet.newActionSheet(menus, new ActionSheet.OnClickListener() {
            @Override
            public void onClick(ActionSheet as, int which) {
                L.d("as which" + which);
                if (which == 0) { // 打开相册
                  openPhoto();
                } else if (which == 1) { // 照相 
                  openCamera();
                }
            }
        }, new ActionSheet.OnCancelListener() {
            @Override
            public void onCancel(ActionSheet as) {
                L.d("as onCancel");
            }
        })
        .show(fragmentManager);
    }
    /**
     * 打开相册
     */
    public void openPhoto(){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 301);
        } catch (Exception e) {
            ToastHelper.showShortToast(R.string.init_photo_fail);
            L.d("fail to initialize photo: " + e.getMessage());
        }
    }
    
    /**
     * 启动相机,并将照片保存到指定文件中
     */
    public void openCamera(){
        try {
            // Checked first because the camera output file lives on external storage.
            String sdcardState = Environment.getExternalStorageState();  
            if (sdcardState.equals(Environment.MEDIA_MOUNTED) ) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT, the camera writes the full photo to headPortraitCamera.jpg
                // instead of returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(createHeadImageFile()));
                startActivityForResult(intent, 302);
            } else {
                ToastHelper.showShortToast(R.string.no_sdcard);
            }
        } catch (Exception e) {
            ToastHelper.showShortToast(R.string.init_camera_fail);
            L.d("fail to initialize camera: " + e.getMessage());
        }
    }
    
    /**
     * 裁剪
     */
    public void cropPhoto(Uri uri){
        try {
            Intent intent = new Intent();
            // If no installed app responds to this crop action, the exception is caught below and
            // the crop-failure toast is shown.
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            // return-data makes the 300x300 result come back as a Bitmap in the "data" extra,
            // which dealWithFinalPhoto reads.
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true); // face detection
            startActivityForResult(intent, 303);
        } catch (Exception e) {
            ToastHelper.showShortToast(R.string.init_crop_fail);
            L.d("fail to initialize cut phont: " + e.getMessage());
        }
    }
    
    /**
     * 处理照片
     */
    public void dealWithFinalPhoto(Intent data){
        // Kept in bm so that dealWithUploadSuccess can show it after the server answers.
        bm = (Bitmap) data.getParcelableExtra("data");
        headFile = createCropedHeadImageFile(bm);
        // A null file means external storage was not mounted; a toast was already shown, and
        // nothing is uploaded.
        if (headFile != null) {
            uploadHeadPortrait(headFile);
        }
    }
    
    /**
     * 创建公用的拍照图片文件
     */
    private File createHeadImageFile(){
        // Null when storage is unmounted, and callers must cope with a null File.
        String headImageAbsolutePath = generateHeadImagePath();//获取保存路径
        if(TextUtils.isEmpty(headImageAbsolutePath)){
            return null;
        }else{
            return new File(headImageAbsolutePath, HEAD_PORTRAIT_NAME_CAMERA);
        }
    }
    
    /**
     * 把裁剪生成的图片保存起来，并拿到文件
     */
    public File createCropedHeadImageFile(Bitmap bitmap){
        String headImageAbsolutePath = generateHeadImagePath();
        L.d(TAG, "path:" + headImageAbsolutePath );
        // Write errors below are only logged, so callers receive the File even when it holds no
        // complete image.
        if(TextUtils.isEmpty(headImageAbsolutePath)){
            return null;
        }else{
            File file = new File(headImageAbsolutePath, HEAD_PORTRAIT_NAME_UPLOAD);  
            FileOutputStream fOut = null;  
            try {  
                fOut = new FileOutputStream(file);  
                // JPEG at quality 100 keeps the cropped image at full quality for upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);  
                fOut.flush();  
                fOut.close();  
            } catch (FileNotFoundException e) {  
                e.printStackTrace();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }finally{
                if(fOut != null){
                    try {
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
            }
            return file;
        }
    }
    
    /**
     * 获取头像所在的文件夹的地址
     */
    public String generateHeadImagePath() {
        // Returns null and shows the no-sdcard toast when external storage is not mounted;
        // otherwise returns the ifchange/headPortrait folder under the storage root.
        String path = null;
        String sdcardState = Environment.getExternalStorageState();  
        if (!sdcardState.equals(Environment.MEDIA_MOUNTED) ) {
            ToastHelper.showShortToast(R.string.no_sdcard);
        } else {
            File headPortraitDirectory = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/ifchange/headPortrait");
            // The folder is created on first use, so later calls reuse it.
            if (headPortraitDirectory != null && !headPortraitDirectory.exists()) {
                headPortraitDirectory.mkdirs();
            }
            path = headPortraitDirectory.getAbsolutePath();
        }
        return path;
    }
    
    /**
     * 上传头像
     */
    private void uploadHeadPortrait(File headImageFile){
        // The whole file is read into memory; null means it could not be opened or read, and the
        // upload is skipped with only a log line.
        byte[] fileByte = file2byte(headImageFile);
        if(fileByte != null){
            // The two branches are identical except for the owner used for loading, request
            // execution and error handling.
            if(activity != null && fragment == null){
                activity.showLoading();
                activity.executeRequest(RequestFactory.getCardUploadProfileRequest(headImageFile, fileByte, new Response.Listener<CardUploadProfileBean>() {
                    
                    @Override
                    public void onResponse(CardUploadProfileBean bean) {
                        activity.dismissLoading();
                        // A null bean only dismisses the loading indicator, with no message to the
                        // user.
                        if (bean != null) {
                            L.d(TAG, "err_no:" + bean.err_no + "  err_msg:" + bean.err_msg);
                            // err_no "0" is success, and bean.getId() is taken as the new avatar
                            // URL. "100001" shows the minimum 2 KB message, and any other code
                            // goes to the owner's generic error handling.
                            if (bean.err_no.equals("0")) {
                                dealWithUploadSuccess(bean.getId());
                                ToastHelper.showShortToast(R.string.update_head_suc);
                            }else if (bean.err_no.equals("100001")) {
                                ToastHelper.showShortToast(R.string.head_portrait_min_2_KB);
                            }else{
                                activity.processErrorCodeString(bean);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.d(TAG, "volleyerr:" + error.toString());
                        // On a network failure, the user gets a toast and the spinner is cleared;
                        // the saved file stays on disk.
                        ToastHelper.showShortToast(R.string.network_err);
                        activity.dismissLoading();
                    }
                }));
            }else if(activity == null && fragment != null){
                fragment.showLoading();
                fragment.executeRequest(RequestFactory.getCardUploadProfileRequest(headImageFile, fileByte, new Response.Listener<CardUploadProfileBean>() {
                    
                    @Override
                    public void onResponse(CardUploadProfileBean bean) {
                        fragment.dismissLoading();
                        if (bean != null) {
                            L.d(TAG, "err_no:" + bean.err_no + "  err_msg:" + bean.err_msg);
                            if (bean.err_no.equals("0")) {
                                dealWithUploadSuccess(bean.getId());
                                ToastHelper.showShortToast(R.string.update_head_suc);
                            }else if (bean.err_no.equals("100001")) {
                                ToastHelper.showShortToast(R.string.head_portrait_min_2_KB);
                            }else{
                                fragment.processErrorCodeString(bean);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.d(TAG, "volleyerr:" + error.toString());
                        ToastHelper.showShortToast(R.string.network_err);
                        fragment.dismissLoading();
                    }
                }));
            }
        }else{
            L.d(TAG, "profile is null");
        }
    }
    
    /**
     * 将文件转换为byte流
     */
    public static byte[] file2byte(final File file) {
        // Returns null on an open or read failure; the stream is closed in finally on every path.
        FileInputStream fis = null;
        byte [] buffer = null;
        try {
            fis = new FileInputStream(file);
            buffer = inputStreamTOByte(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }
    
    /**
     * 流转换为byte
     */
    public static byte[] inputStreamTOByte(InputStream in) throws IOException { 
         
        // Copies in chunks of up to 4096 bytes until read returns -1. A 10,000-byte file typically
        // needs reads of 4096, 4096 and 1808 bytes. The stream is not closed here; file2byte
        // closes it.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
        byte[] data = new byte[4096]; 
        int count = -1; 
        while((count = in.read(data,0,4096)) != -1) 
            outStream.write(data, 0, count); 
         
        return outStream.toByteArray(); 
    } 
    
    /**
     * success后设置用户头像并设缓存
     * @param url 新头像
     */
    private void dealWithUploadSuccess(String url){
        // The cached profile is updated only when every nested level exists and the URL is
        // non-empty. The image view is updated either way.
        UsersProfileBean bean = ACacheDelegate.getInstance().getUsersProfileBeanFromACache();
        if (bean != null && bean.getResults() != null && bean.getResults().getCard() != null && !TextUtils.isEmpty(url)) {
            bean.getResults().getCard().setProfile(url);
            ACacheDelegate.getInstance().saveUsersProfileBeanToACache(bean);
        }
        // The view shows the locally cropped bitmap made circular, not an image downloaded from
        // the returned URL.
        bm = CircleBitmapMaker.getCircleBitmap(context, bm);
        ivHeadPortrait.setImageBitmap(bm);
    }
    
    /**
    * 释放图片的内存
    */
   public void recycleBitmap(){
       // bm is set to null after recycling, so repeated calls do nothing.
       if(bm != null && !bm.isRecycled()){
           bm.recycle();
           bm = null;
       }
   }
}
