/*
 * Mixes two files of 16-bit little-endian samples into one output. write() copies the record
 * file's 44-byte header and skips the background's, then averages each 1024-byte record block with
 * a background block. The background reopens from its start whenever it runs out, and the output
 * is closed once a record read returns -1.
 */
package com.fenlanix.hahaertong.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioFileOverlap {
	String recordPath;
	String backgroundPath;
	FileOutputStream output;
	FileInputStream recordReader;
	FileInputStream backgroundReader;
	int recordReadCount = 0;
	int backgroundReadCount = 0;
	public AudioFileOverlap(String recordPath, String backgroundPath,
			String outputPath) throws FileNotFoundException {
		this.recordPath = recordPath;
		this.backgroundPath = backgroundPath;
		output = new FileOutputStream(outputPath);
		recordReader = new FileInputStream(recordPath);
		backgroundReader = new FileInputStream(backgroundPath);
	}

	public void write() throws IOException {
		writeRecordHeaderByte();
		// recordReadCount is set inside getRecordByte, so the loop stops only after a read reports
		// -1.
		while (recordReadCount != -1) {
			byte[] bgBuffer = getRecordByte();
			byte[] backgroundBuffer = getBackgroundByte();
			byte[] saveBuffer = new byte[bgBuffer.length];
			for (int i = 0; i + 1 < bgBuffer.length; i += 2) {
				// The low byte comes first and is masked so it does not sign-extend; bytes 0xFF,
				// 0x7F give 32767.
				int r = (short) ((bgBuffer[i] & 0xff) | (bgBuffer[i + 1] << 8));
				int b = (short) ((backgroundBuffer[i] & 0xff) | (backgroundBuffer[i + 1] << 8));
				// Halving the sum keeps it within 16 bits; 32767 and 32767 average to 32767.
				int a = (r + b) >> 1;
				saveBuffer[i] = (byte) a;
				saveBuffer[i + 1] = (byte) (a >> 8);
			}
			output.write(saveBuffer);
		}
		output.close();
	}
	
	public void writeRecordHeaderByte() throws IOException
	{
		byte[] rheaderBuffer = new byte[44];
		byte[] bheaderBuffer = new byte[44];
		// The background header is read only to discard it.
		backgroundReader.read(bheaderBuffer);
		recordReader.read(rheaderBuffer);
		output.write(rheaderBuffer);
	}

	public byte[] getRecordByte() throws IOException {
		byte[] bgBuffer = new byte[1024];
		recordReadCount = recordReader.read(bgBuffer);
		return bgBuffer;
	}

	public byte[] getBackgroundByte() throws IOException {
		byte[] backgroundBuffer = new byte[1024];
		backgroundReadCount = backgroundReader.read(backgroundBuffer);
		if (backgroundReadCount == -1) {
			// 背景音读完后从头重新读取
			backgroundBuffer = new byte[1024];
			backgroundReader.close();
			backgroundReader = new FileInputStream(new File(backgroundPath));
			backgroundReadCount = backgroundReader.read(backgroundBuffer);
		}
		return backgroundBuffer;
	}
}
