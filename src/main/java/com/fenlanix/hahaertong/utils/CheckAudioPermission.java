/*
 * Checks whether the microphone can be used by opening a 44100 Hz mono 16-bit AudioRecord,
 * starting it and reading one buffer of samples. It returns 1 when the read gets data, -1 when the
 * recorder does not reach the recording state, and -2 when starting throws or the read returns
 * nothing. Every path releases the recorder before returning, and only the first two failures show
 * a toast.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;

/**验证是否有录音权限
 */
public class CheckAudioPermission {
     public static final int STATE_SUCCESS = 1; 
     /** 正在录音，或者录音权限被占用*/
     public static final int STATE_RECORDING = -1;
     /** 也可能无录音权限*/
     public static final int STATE_NO_PERMISSION = -2;
     
     public static int getRecordState(Context mContext) {
             int minBuffer = AudioRecord.getMinBufferSize(44100,AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
             // The recorder's buffer is 100 times the minimum size, but the probe reads only
             // minBuffer samples.
             AudioRecord audioRecord = new AudioRecord(AudioSource.DEFAULT, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,(minBuffer * 100));
             short[] point = new short[minBuffer];
             int readSize = 0;
             try{
              audioRecord.startRecording();//检测是否可以进入录音状态
             }catch(Exception e){
                 audioRecord.release();
                 ToastUtil.show(mContext, "进入录音状态失败，请退出重试", Toast.LENGTH_LONG);
                 // Stop is skipped here because recording never began, but release still frees the
                 // recorder.
                 return -2;
             }
             if(audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
                  audioRecord.stop();
                  audioRecord.release();
                  ToastUtil.show(mContext, "录音机被占用，请退出重试", Toast.LENGTH_LONG);
                  return -1;
            }else{
                  readSize = audioRecord.read(point, 0, point.length);
                  // A zero or negative result means no samples arrived, which is reported as -2
                  // without a toast.
                  if (readSize <= 0){
                             audioRecord.stop();
                             audioRecord.release();
                             return -2;
                   }
             }
            audioRecord.stop();
            audioRecord.release();
             return 1;
     }
}
