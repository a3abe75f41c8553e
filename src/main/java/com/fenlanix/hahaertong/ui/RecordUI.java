/*
 * Records microphone audio to a timestamped wav file and then opens RecordConfirmUI with it. A tap
 * on the record view either starts or stops. start launches a worker thread running write and a
 * main-thread timer, and both end when the volatile recording flag turns false. The worker writes
 * a 44-byte placeholder and streams raw samples. It then seeks back to fill in the real header
 * from header once the data length is known, and finally posts the hand-off to the main thread.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.utils.CheckAudioPermission;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音：录制16位单声道PCM的wav文件，完成后进入RecordConfirmUI
 */
public class RecordUI extends Activity {
	/**
	 * Sample rate in Hz, used both for AudioRecord and in the header's rate and byte-rate fields.
	 */
	private static final int RATE = 44100;
	Activity context;
	ListenItemBean bean;
	TextView time;
	TextView record;
	/**
	 * Written on the main thread and read in the worker loop, hence volatile. Setting it false is
	 * the only way the loop ends.
	 */
	volatile boolean recording;
	long startTime;
	String file;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record);
		context = this;
		CommonUtil.back(context);
		bean = (ListenItemBean) getIntent().getSerializableExtra("bean");
		if (bean != null) {
			((TextView) findViewById(R.id.itemName)).setText(bean.getItemName());
		}
		time = (TextView) findViewById(R.id.time);
		record = (TextView) findViewById(R.id.record);
		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recording) {
					stop();
				} else if (CheckAudioPermission.getRecordState(context) != CheckAudioPermission.STATE_SUCCESS) {
					ToastUtil.show(context, "请开启录音权限", Toast.LENGTH_LONG);
				} else {
					start();
				}
			}
		});
	}

	private void start() {
		File dir = new File(CommonUtil.getSDPATH(context) + "hahaertong/record/");
		dir.mkdirs();
		// The file name is the current time in milliseconds, so each recording goes to a new file.
		file = dir.getPath() + "/" + System.currentTimeMillis() + ".wav";
		recording = true;
		startTime = System.currentTimeMillis();
		record.setText("停止");
		new Thread(new Runnable() {
			@Override
			public void run() {
				write();
			}
		}).start();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (recording) {
					// Elapsed whole seconds are shown as minutes:seconds, so 75 s becomes 01:15.
					// Refreshing every 500 ms keeps the display from lagging a full second behind.
					long s = (System.currentTimeMillis() - startTime) / 1000;
					time.setText(String.format("%02d:%02d", s / 60, s % 60));
					handler.postDelayed(this, 500);
				}
			}
		});
	}

	private void stop() {
		recording = false;
		record.setText("录音");
	}

	// 录音线程：先写44字节wav头，结束后补上长度
	private void write() {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audio = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		try {
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			// Truncating to zero and then writing 44 zero bytes reserves room for the header,
			// which can only be filled after the data size is known.
			out.setLength(0);
			out.write(new byte[44]);
			byte[] buffer = new byte[size];
			audio.startRecording();
			while (recording) {
				// A read returning zero or a negative code is skipped, so only sample bytes reach
				// the file.
				int n = audio.read(buffer, 0, size);
				if (n > 0) {
					out.write(buffer, 0, n);
				}
			}
			audio.stop();
			// Data length is the file size minus the header. For example, 10 s of 16-bit mono at
			// 44100 Hz gives 882000 bytes.
			int len = (int) out.length() - 44;
			out.seek(0);
			out.write(header(len));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			audio.release();
		}
		// Duration in whole seconds, measured after the file is closed.
		final int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Skips the hand-off if the screen is already closing, for example after onDestroy
				// ended the recording.
				if (isFinishing()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("file", file);
				intent.putExtra("bean", bean);
				intent.putExtra("duration", duration);
				if (getIntent().hasExtra("activityId")) {
					intent.putExtra("activityId", getIntent().getStringExtra("activityId"));
				}
				GOTO.execute(context, RecordConfirmUI.class, intent, true);
			}
		});
	}

	private static byte[] header(int len) {
		byte[] h = new byte[44];
		put(h, 0, "RIFF");
		// The RIFF chunk size counts everything after its first 8 bytes: 44 + len - 8, which is
		// 882036 in the 10 s example.
		int4(h, 4, len + 36);
		put(h, 8, "WAVEfmt ");
		int4(h, 16, 16);
		// The fields at 20, 22, 32 and 34 are 2-byte little-endian values. Their high byte stays 0
		// from the new array, so setting the low byte is enough.
		h[20] = 1;// PCM
		h[22] = 1;// 单声道
		int4(h, 24, RATE);
		// Byte rate is samples per second times 2 bytes per mono 16-bit sample, which is 88200.
		// Block align 2 and 16 bits per sample follow from the same format.
		int4(h, 28, RATE * 2);
		h[32] = 2;
		h[34] = 16;
		put(h, 36, "data");
		int4(h, 40, len);
		return h;
	}

	private static void put(byte[] h, int at, String s) {
		for (int i = 0; i < s.length(); i++) {
			h[at + i] = (byte) s.charAt(i);
		}
	}

	private static void int4(byte[] h, int at, int v) {
		for (int i = 0; i < 4; i++) {
			// Little-endian order puts the lowest byte first, so 44100 (0xAC44) is stored as 44 AC
			// 00 00.
			h[at + i] = (byte) (v >> (8 * i));
		}
	}

	@Override
	protected void onDestroy() {
		// Ends the worker loop so the recorder is stopped and released when the screen is
		// destroyed.
		recording = false;
		super.onDestroy();
	}
}
