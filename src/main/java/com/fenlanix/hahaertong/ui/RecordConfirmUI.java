/*
 * Previews a just-made voice recording, lets the user mix it with one of four background tracks,
 * and saves the chosen audio as a row in the "record" table before opening the success screen. The
 * five radio buttons share one listener that records the choice in backgroundId; a background
 * choice fetches the track if it is not on disk, AudioFileOverlap writes the mix to
 * processedRecordfile, and the player reloads that file. save() then picks either the raw or the
 * mixed file. The same screen also lets the user replace the header picture from the gallery or
 * the camera, crop it to 250x250 and upload it. tempFile and the three request-code fields link
 * the camera, crop and onActivityResult steps.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.AudioFileOverlap;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.widget.FileDownLoaderDialog;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.hahaertong.widget.MediaPlayerWrapper;
import com.fenlanix.hahaertong.widget.RecordNameDialog;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class RecordConfirmUI extends Activity {

    MedeaPlayerView ui;
    /**
     * Checked by close(); nothing in this class sets it, so close() releases whenever a player
     * exists.
     */
    boolean closed = false;
    /**
     * Path of the raw recording from the "file" extra. It is played when "original" is chosen and
     * is the first input of every mix.
     */
    String recordfile;
    ListenItemBean bean;
    Activity context;
    MediaPlayerWrapper player;
    /**
     * Length from the "duration" extra, 0 when absent, copied unchanged into the saved
     * RecordDataBean.
     */
    int duration;
    String activityId;
    /**
     * Built once in onCreate from the current time. Every background choice on this screen
     * therefore overwrites the same mixed file.
     */
    String processedRecordfile;
    /**
     * Id of the last checked radio button. save() uses the mixed file only when this is not
     * R.id.original and that file exists.
     */
    int backgroundId = R.id.original;
    /**
     * The button currently checked. The listener unchecks it by hand so that only one of the five
     * stays checked.
     */
    CompoundButton radioButton;
    ImageView headerIcon;

    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Only a check (b true) acts. Tapping huankuai while original is checked calls
            // original.setChecked(false), which re-enters here with b false and is ignored; then
            // huankuai becomes radioButton and its id goes to the outer onCheckedChanged.
            if (b) {
                if (radioButton != null && radioButton != compoundButton) {
                    radioButton.setChecked(false);
                }
                radioButton = compoundButton;
                RecordConfirmUI.this.onCheckedChanged(compoundButton.getId());
            }
        }
    };

    FileDownLoaderDialog.OnDownCompleteListener mOnDownCompleteListener = new FileDownLoaderDialog.OnDownCompleteListener() {
        @Override
        public void OnDownComplete(String path) {
            // The downloaded track's local path goes straight into mixing and playback.
            doPlay(path);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record_confirm);
        StatusBarUtil.setColor(RecordConfirmUI.this, Color.parseColor("#474751"),1);
        context = this;
        headerIcon = (ImageView)findViewById(R.id.headerIcon);
        // Without login, RecordUI is stored as the return target and the phone login screen opens;
        // the early return leaves player null, which close() allows for.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(RecordUI.class);
            GOTO.execute(context, ShouJiUI.class, new Intent(), true);
            return;
        }
        String path = CommonUtil.get_face("big");
        DisplayImageOptions options;
        // With memory and disk caching off, each display loads the picture anew rather than from a
        // cache.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        ImageLoader.getInstance().displayImage(path, headerIcon, options);
        headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetHeaherWay();
            }
        });
        recordfile = getIntent().getStringExtra("file");
        bean = (ListenItemBean) getIntent().getSerializableExtra("bean");
        duration = getIntent().getIntExtra("duration", 0);
        // Mixed output goes under hahaertong/record/, e.g. 1700000000000.wav, beside other
        // recordings on the app's storage path.
        processedRecordfile = CommonUtil.getSDPATH(context) + "hahaertong/record/" + System.currentTimeMillis() + ".wav";
        TextView itemName = (TextView) findViewById(R.id.itemName);
        if (bean != null) {
            itemName.setText(bean.getItemName());
        }
        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getStringExtra("activityId");
        }
        // Re-record asks first. The builder's positive slot carries the cancel label and only
        // dismisses; the confirm label discards the recording through doBackPressed.
        findViewById(R.id.chonglu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
                builder.setMessage("当前录音未保存，你确定要重新录制吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doBackPressed();
                    }
                });
                builder.create().show();
            }
        });
        ui = new MedeaPlayerView(getWindow().getDecorView(), this, true);
        // Creating The Wrapper
        player = new MediaPlayerWrapper(context,(SeekBar) findViewById(R.id.progress),ui);
        // The raw recording is loaded first so it can play before any background is chosen.
        player.init(recordfile);

        //开始/停止
        ui.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.playOrPause();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackPressed();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Checking "original" here can fire the listener, which calls player.init, so this must
        // run after player is created.
        initRadioButton();
    }

    public void close() {
        // player is not created when the user is not logged in
        if (!closed && player != null) {
            // closing wrapper
            player.release();
        }
    }

    /**
     * 保存
     */
    public void save() {
        // Playback pauses first, since the name dialog may keep the screen open before anything is
        // saved.
        player.pause();
        final RecordDataBean recordDataBean = new RecordDataBean();
        recordDataBean.setDuration(duration);
        recordDataBean.setAddTime(System.currentTimeMillis());
        String filePath;
        // Example: the user picked shuhuan but mixing failed, so the mixed file was deleted; the
        // raw recording is saved and the mixed path is only marked for deletion at exit. Otherwise
        // the roles swap and the raw file is marked instead.
        if (backgroundId == R.id.original || !new File(processedRecordfile).exists()) {
            filePath = recordfile;
            File processedFile = new File(processedRecordfile);
            processedFile.deleteOnExit();
        } else {
            filePath = processedRecordfile;
            File recordFile = new File(recordfile);
            recordFile.deleteOnExit();
        }
        if (activityId != null) {
            recordDataBean.setActivityId(activityId);
        } else {
            // "0" is stored when the screen was not opened for an activity.
            recordDataBean.setActivityId("0");
        }
        recordDataBean.setFilePath(filePath);
        // Without a list item, the database write and the move to RecordSuccessUI happen only
        // after a name is confirmed; leaving the dialog keeps the player paused and saves nothing.
        if (bean == null) {
            new RecordNameDialog(this, new RecordNameDialog.OnRecordNameConfirm() {
                @Override
                public void onClick(String name) {
                    player.release();
                    recordDataBean.setCourseId("0");
                    recordDataBean.setItemId("0");
                    recordDataBean.setItemName(name);
                    // replace writes the bean as a row of the "record" table.
                    SQLiteClientFactory.getClient(context).replace("record", recordDataBean);
                    Intent intent = new Intent();
                    intent.putExtra("bean", recordDataBean);
                    GOTO.execute(context, RecordSuccessUI.class, intent, true);
                }
            }).show();
        } else {
            player.release();
            // With a list item, its course id, item id and name label the record, so no name is
            // asked for.
            recordDataBean.setCourseId(bean.getCourseId());
            recordDataBean.setItemId(bean.getItemId());
            recordDataBean.setItemName(bean.getItemName());
            recordDataBean.setDuration(duration);
            SQLiteClientFactory.getClient(context).replace("record", recordDataBean);
            Intent intent = new Intent();
            intent.putExtra("bean", recordDataBean);
            GOTO.execute(context, RecordSuccessUI.class, intent, true);
        }
    }

    private void initRadioButton() {
        RadioButton original = (RadioButton) findViewById(R.id.original);
        original.setOnCheckedChangeListener(mOnCheckedChangeListener);
        RadioButton huankuai = (RadioButton) findViewById(R.id.huankuai);
        huankuai.setOnCheckedChangeListener(mOnCheckedChangeListener);
        RadioButton qinkuai = (RadioButton) findViewById(R.id.qinkuai);
        qinkuai.setOnCheckedChangeListener(mOnCheckedChangeListener);
        RadioButton shuhuan = (RadioButton) findViewById(R.id.shuhuan);
        shuhuan.setOnCheckedChangeListener(mOnCheckedChangeListener);
        RadioButton shuqing = (RadioButton) findViewById(R.id.shuqing);
        shuqing.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Seeding radioButton with "original" makes the listener see it as both old and new, so
        // nothing is unchecked; it then sets backgroundId and loads the raw recording.
        radioButton = original;
        radioButton.setChecked(true);
    }

    /**
     * 清理临时文件
     */
    public void clearTempFile() {
        // Both the raw and the mixed file are only marked for deletion at exit, not removed now.
        File recordFile = new File(recordfile);
        recordFile.deleteOnExit();
        File processedFile = new File(processedRecordfile);
        processedFile.deleteOnExit();
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * Shared by the back button, the back key and a confirmed re-record: stop playback, mark temp
     * files, return to RecordUI, and end this screen.
     */
    public void doBackPressed() {
        player.release();
        clearTempFile();
        GOTO.execute(this, RecordUI.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doBackPressed();
                break;
        }
        return false;
    }

    private void doChangePlay(String filename) {
        // Background tracks are kept under hahaertong/file/ by their file name, so one download
        // serves later sessions.
        String tempFile = CommonUtil.getSDPATH(context) + "hahaertong/file/" + filename;
        File file = new File(tempFile);
        // A missing track needs the user's consent to download. The progress dialog cannot be
        // cancelled, and on completion mOnDownCompleteListener passes the saved path to doPlay.
        if (!file.exists()) {
            XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
            builder.setMessage("确定下载这首背景音乐吗?");
            builder.setTitle("提示");

            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FileDownLoaderDialog fileDownLoaderDialog = new FileDownLoaderDialog(context,
                            "http://media.example/files/backgroundwav/" + filename, filename, mOnDownCompleteListener);
                    fileDownLoaderDialog.show();
                    fileDownLoaderDialog.setCancelable(false);
                }
            });

            builder.create().show();
        } else {
            // A track already on disk is mixed at once with no dialog.
            doPlay(tempFile);
        }
    }

    private void doPlay(String select) {
        try {
            // The raw recording and the chosen track are combined into processedRecordfile.
            AudioFileOverlap audioFileOverlap = new AudioFileOverlap(recordfile, select, processedRecordfile);
            audioFileOverlap.write();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A partial mix is removed on failure, so save() falls back to the raw recording
            // because the mixed file no longer exists.
            new File(processedRecordfile).delete();
        } catch (IOException e) {
            e.printStackTrace();
            new File(processedRecordfile).delete();
        }
        // The player is pointed at the mixed path even after a failure.
        player.init(processedRecordfile);
    }

    private void onCheckedChanged(int id) {
        // backgroundId is set before the switch, so it changes even when the track must first be
        // downloaded; an id not listed leaves the player as it was.
        backgroundId = id;
        switch (id) {
            case R.id.original:
                player.init(recordfile);
                break;

            case R.id.huankuai:
                doChangePlay("huankuai.wav");
                break;
            case R.id.qinkuai:
                doChangePlay("qinkuai.wav");
                break;

            case R.id.shuhuan:
                doChangePlay("shuhuan.wav");
                break;

            case R.id.shuqing:
                doChangePlay("shuqing.wav");
                break;
        }
    }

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
                                if(Build.VERSION.SDK_INT >= 24) {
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
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    //拍照获取
    public void camera7() {
        // 用于保存调用相机拍照后所生成的文件
        tempFile = new File(Environment.getExternalStorageDirectory() + "/header", "hahaertong_header.png");
        //如果路径不存在
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        // The camera app receives a content URI with a read grant instead of a file path.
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

    private void crop7() {
        // Input and output are both tempFile, so the cropped picture replaces the photo in place;
        // the cropper gets read and write grants for it.
        Uri cropedPath =  FileProvider.getUriForFile(context, "com.hyyl.cangbaoge.fileprovider", tempFile);
        Uri mfromFile = FileProvider.getUriForFile(context, "com.hyyl.cangbaoge.fileprovider", tempFile);
        //跳转到图像裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据uri和类型为图片类型
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(mfromFile , "image/*");
        // 显示View为可裁剪的
        intent.putExtra("crop", "true");
        // 裁剪的宽高的比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的宽高均为250
        intent.putExtra("scale", true);
        // Output is 250x250 px, matching the 1:1 aspect set above.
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
    private int PHOTO_REQUEST_GALLERY = 2;//相册获取
    private int PHOTO_REQUEST_CUT = 3;//裁剪

    //拍照获取
    public void camera() {
        //跳转到调用系统相机
        Intent intent = new Intent();
        //设置Action属性
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted storage a toast appears, and the camera still starts but with no output
        // location.
        if (hasSdcard()) {   //判断是有SD卡
            //设置拍摄照片保存位置
            tempFile = new File(Environment.getExternalStorageDirectory(), "hahaertong_header.png");
            tempFile.deleteOnExit();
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
        // True only when external storage state is MEDIA_MOUNTED.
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
        // A gallery pick is cropped from its returned URI, a camera shot from tempFile, and a crop
        // result is shown and uploaded.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (intent != null) {
                crop(intent.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            if (hasSdcard()) {
                if(Build.VERSION.SDK_INT >= 24) {
                    crop7();
                }else{
                    crop(Uri.fromFile(tempFile));
                }
            } else {
                ToastUtil.show(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (intent != null) {
                // When no Bitmap comes back, as with crop7, which gives an output URI instead, the
                // image is read from the returned URI or else from tempFile.
                Bitmap bitmap = intent.getParcelableExtra("data");
                if(bitmap == null){
                    ParcelFileDescriptor parcelFileDescriptor = null;

                    Uri   imageUri =  intent.getData();
                    if (imageUri == null && tempFile != null) {
                        imageUri = Uri.fromFile(tempFile);
                    }
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If no descriptor could be opened, the header is left unchanged and the
                    // result goes straight to the superclass.
                    if (parcelFileDescriptor == null) {
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;
                    }
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(fileDescriptor));
                }
                // The header shows the new picture before the upload, which writes it as cut.png
                // (PNG, quality 100) at the external storage root.
                headerIcon.setImageBitmap(bitmap);
                String path = Environment.getExternalStorageDirectory() + "/";
                FileOutputStream b = null;
                try {
                    String fileName = path + "cut.png";
                    b = new FileOutputStream(fileName);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);// 把数据写入文件
                    b.flush();
                    b.close();
                    // The user's token parameters go with the file, sent under the form field
                    // "touxiang".
                    List<NameValuePair> params = AuthenticationContext.getUserAuthentication().getTokenParams();
                    HttpMultipartPost post = new HttpMultipartPost(context, fileName,
                            "http://api.example/index.php?app=default&act=upload_header&client_type=APP",
                            params, "touxiang");
                    post.setOnPostExecuteListener(new HttpMultipartPost.OnPostExecuteListener() {
                        @Override
                        public void onPostExecute(String updateResult) {
                            // After the upload, whatever its result, cut.png and the camera's temp
                            // file are deleted; the local tempFile here hides the field, hence the
                            // qualified RecordConfirmUI.this.tempFile.
                            File tempFile = new File(fileName);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            if(RecordConfirmUI.this.tempFile != null) {
                                RecordConfirmUI.this.tempFile.delete();
                            }
                        }
                    });
                    // The upload starts only once the PNG is fully written and closed.
                    post.execute();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
