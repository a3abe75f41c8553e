/*
 * Plays a locally recorded audio file passed in by the launching screen and lets the user upload
 * it. onCreate fills the header (avatar and username when signed in, the recording's item name as
 * title), binds a MedeaPlayerView to the window and starts playback through MediaPlayerHelper. The
 * upload button hands off to doUpload from RecordUploadUI and reports the server result in a
 * toast. onDestroy stops the helper.
 */
package com.fenlanix.hahaertong.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;

public class RecordPlayLocalUI extends RecordUploadUI {

    MedeaPlayerView ui;
    ImageView headerIcon;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_play_local);
        StatusBarUtil.setColor(RecordPlayLocalUI.this, Color.parseColor("#180e8b"),1);
        // context must be set here, before CommonUtil.back and every MediaPlayerHelper and
        // ToastUtil call that receives it.
        context = this;
        CommonUtil.back(context);
        headerIcon = (ImageView)findViewById(R.id.headerIcon);
        TextView itemName = (TextView) findViewById(R.id.itemName);
        // The intent must carry a RecordDataBean under "bean"; if it is missing, the later
        // getItemName and getFilePath calls dereference null.
        bean = (RecordDataBean) getIntent().getSerializableExtra("bean");
        // When signed out, the avatar and name views keep whatever the layout defines.
        if (AuthenticationContext.isAuthenticated()) {
            DisplayImageOptions options;
            String path = CommonUtil.get_face("big");
            // The default avatar covers the empty, failed and loading cases, and nothing is kept
            // in the memory or disk cache.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.touxiangmoren)
                    .showImageOnFail(R.drawable.touxiangmoren)
                    .showImageOnLoading(R.drawable.touxiangmoren)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();
            ImageLoader.getInstance().displayImage(path, headerIcon, options);
            itemName.setText(AuthenticationContext.getUserAuthentication().getUsername());
        }
        TextView titleTv = (TextView)findViewById(R.id.txt_title);
        titleTv.setText(bean.getItemName());
        ui = new MedeaPlayerView(getWindow().getDecorView(), this, true);

        // init receives the view before start, so the helper has its UI when playback begins.
        MediaPlayerHelper.init(context, ui);
        MediaPlayerHelper.start(context, bean.getFilePath());

        //开始/停止
        ui.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the same file path that start opened.
                MediaPlayerHelper.playOrPause(context, bean.getFilePath());
            }
        });
        //上传到服务器
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once uploaded is true, the button only shows a toast and never calls doUpload
                // again.
                if(uploaded){
                    ToastUtil.show(context, "已上传。", Toast.LENGTH_LONG);
                }else {
                    doUpload(new HttpMultipartPost.OnPostExecuteListener() {
                        @Override
                        public void onPostExecute(String result) {
                            // Both a null result and the literal text "null" count as failure.
                            if (result == null || result.equals("null")) {
                                ToastUtil.show(context, "上传失败，文件名格式不对",
                                        Toast.LENGTH_LONG);
                            } else {
                                // update runs only on a successful result, before the success
                                // toast.
                                update(result);
                                ToastUtil.show(context, "上传成功。",
                                        Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Playback is stopped while context is still valid, before the superclass tears the
        // activity down.
        MediaPlayerHelper.stop(context);
        super.onDestroy();
    }

}
