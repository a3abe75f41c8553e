/*
 * Base screen for changing the avatar: a subclass sets context and headerIcon, then calls
 * showSetHeaherWay. The chosen source starts another activity for a result, and onActivityResult
 * routes a gallery pick or a camera shot into a square crop. The cropped bitmap is shown in
 * headerIcon, written as cut.png on external storage and uploaded with the login token, and the
 * upload listener deletes the local files. tempFile is the shared state: the camera methods set
 * it, and the crop and cleanup steps read it.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 更换头像：从相册或拍照选取，裁剪后上传
 */
public abstract class ChangeFaceUI extends Activity {

    /**
     * Set by the subclass before any dialog, toast or FileProvider call, since these use it
     * instead of this.
     */
    protected Activity context;

    /**
     * Must be assigned by the subclass before a crop result arrives, because the result is written
     * into it.
     */
    protected ImageView headerIcon;

    public void showSetHeaherWay(){
        new AlertDialog.Builder(context)
                .setTitle("选择上传照片方式")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setItems(new String[]{"从相册中选择", "拍摄照片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which){
                            case 0:
                                gallery();
                                break;
                            case 1:
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    camera7();
                                }else{
                                    camera();
                                }
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    //从相册获取
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        intent.setType("image/*");
        // Request code 2 sends the picked image to crop in onActivityResult.
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    //拍照获取
    public void camera7() {
        // 用于保存调用相机拍照后所生成的文件
        tempFile = new File(Environment.getExternalStorageDirectory() + "/header", "hahaertong_header.png");
        //如果路径不存在
        if (!tempFile.getParentFile().exists()) {
            // The camera app writes the photo straight into this file, so its folder must exist
            // first.
            tempFile.getParentFile().mkdirs();
        }
        // getUriForFile throws IllegalArgumentException unless the authority matches a declared
        // provider whose paths cover this file.
        Uri imageUri = FileProvider.getUriForFile(context, "com.hyyl.cangbaoge.fileprovider", tempFile);
        //跳转到调用系统相机
        Intent intent = new Intent();
        //设置Action属性
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置拍摄照片保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * Crops the camera shot in place: input and output are the same content URI for tempFile, and
     * no return-data extra is set, so onActivityResult reads the result from the intent data or
     * from tempFile rather than from the "data" extra.
     */
    private void crop7() {
        Uri cropedPath =  FileProvider.getUriForFile(context, "com.hyyl.cangbaoge.fileprovider", tempFile);
        Uri mfromFile = FileProvider.getUriForFile(context, "com.hyyl.cangbaoge.fileprovider", tempFile);
        //跳转到图像裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据uri和类型为图片类型
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The write grant is needed because the crop app writes its output back to that same URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(mfromFile , "image/*");
        // 显示View为可裁剪的
        intent.putExtra("crop", "true");
        // 裁剪的宽高的比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的宽高均为250
        intent.putExtra("scale", true);
        // Together with the 1:1 aspect ratio this asks for a 250 x 250 pixel square.
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // 裁剪的图片Uri路径，也就是裁剪后的图片保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropedPath);
        //压缩格式
        intent.putExtra("outputFormat", "PNG");
        //面部识别，防止某些手机无法弹出对话框
        intent.putExtra("noFaceDetection", true);
        // 激活系统裁剪照片
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    //拍照时保存照片的临时文件
    private File tempFile;

    //requestCode标识请求者
    private int PHOTO_REQUEST_CAREMA = 1;//拍照获取
    /**
     * Request codes 1, 2 and 3 are the only way onActivityResult tells camera, gallery and crop
     * results apart, so they must stay distinct.
     */
    private int PHOTO_REQUEST_GALLERY = 2;//相册获取
    private int PHOTO_REQUEST_CUT = 3;//裁剪

    //拍照获取
    public void camera() {
        //跳转到调用系统相机
        Intent intent = new Intent();
        //设置Action属性
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no mounted storage, no output file is set and the camera is still started;
        // onActivityResult then shows a toast instead of cropping.
        if (hasSdcard()) {   //判断是有SD卡
            //设置拍摄照片保存位置
            tempFile = new File(Environment.getExternalStorageDirectory(), "hahaertong_header.png");
            // The file is registered for deletion at VM exit as well as being deleted by the
            // upload listener.
            tempFile.deleteOnExit();
            // Below Android N a plain file URI is handed to the camera app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        } else {//无SD卡
            ToastUtil.show(context, "无法读取照片！", Toast.LENGTH_LONG);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    //裁剪
    private void crop(Uri uri) {
        //跳转到图像裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*");
        // 显示View为可裁剪的
        intent.putExtra("crop", "true");
        // 裁剪的宽高的比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的宽高均为250
        intent.putExtra("outputX", 250);
        // return-data asks the crop app to put the bitmap in the "data" extra, which
        // onActivityResult reads first.
        intent.putExtra("outputY", 250);
        //压缩格式
        intent.putExtra("outputFormat", "PNG");
        //面部识别，防止某些手机无法弹出对话框
        intent.putExtra("noFaceDetection", true);
        // 返回格式
        intent.putExtra("return-data", true);
        // 激活系统裁剪照片
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only media gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are routed by request code alone; in the gallery and crop branches a null intent
        // ends the step without doing anything.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (intent != null) {
                crop(intent.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // The camera wrote its photo to tempFile, which becomes the crop input; on N and above
            // crop7 builds the content URIs itself.
            if (hasSdcard()) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    crop7();
                }else{
                    crop(Uri.fromFile(tempFile));
                }
            } else {
                ToastUtil.show(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (intent != null) {
                // The "data" extra comes from crop; when it is absent the image is read from the
                // returned URI instead.
                Bitmap bitmap = intent.getParcelableExtra("data");
                if(bitmap == null){
                    ParcelFileDescriptor parcelFileDescriptor = null;

                    Uri   imageUri =  intent.getData();
                    // Falls back to tempFile, where crop7 wrote its output.
                    if (imageUri == null && tempFile != null) {
                        imageUri = Uri.fromFile(tempFile);
                    }
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // On an early return the result is still passed to super, as at the end of
                        // the method.
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;
                    }
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(fileDescriptor));
                }
                headerIcon.setImageBitmap(bitmap);
                // cut.png goes to the storage root; PNG is lossless, so the quality value 100 has
                // no effect.
                String path = Environment.getExternalStorageDirectory() + "/";
                FileOutputStream b = null;
                try {
                    String fileName = path + "cut.png";
                    b = new FileOutputStream(fileName);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);// 把数据写入文件
                    b.flush();
                    b.close();
                    List<NameValuePair> params = AuthenticationContext.getUserAuthentication().getTokenParams();
                    HttpMultipartPost post = new HttpMultipartPost(context, fileName,
                            "http://api.example/index.php?app=default&act=upload_header&client_type=APP",
                            params, "touxiang");
                    post.setOnPostExecuteListener(new HttpMultipartPost.OnPostExecuteListener() {
                        @Override
                        public void onPostExecute(String updateResult) {
                            // This local name shadows the field; ChangeFaceUI.this.tempFile below
                            // reaches the camera file.
                            File tempFile = new File(fileName);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            if(ChangeFaceUI.this.tempFile != null) {
                                ChangeFaceUI.this.tempFile.delete();
                            }
                        }
                    });
                    // Both files are deleted only inside the listener, so they remain on storage
                    // until it runs.
                    post.execute();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // super runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
