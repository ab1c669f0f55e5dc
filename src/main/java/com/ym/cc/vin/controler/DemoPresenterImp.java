/*
 * Runs a batch recognition over every file in a fixed folder on a background thread, shows
 * progress in the view, and appends each result to one text file per run. It is a shared instance,
 * and setDemoView must be called before startTest because doInBackground reads the view. The batch
 * shares the run timestamp, the entry counter and the busy flag with saveBizcardFieldList and
 * isRecorgnize.
 */
package com.ym.cc.vin.controler;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ym.android.engine.pn.OcrEngine;
import com.ym.android.vo.VinInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DemoPresenterImp implements DemoPresenter{

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static DemoPresenter instance;
	private DemoView demoView;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so it is true only while a batch runs.
	 */
	private boolean isRecorgnize;
    /**
     * Numbers the entries in the result file, rising by one per saved file.
     */
    private int savedCount=0;
	private Handler mHandler;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
	private String resultPath = "/sdcard/ymtest/bcr_vin/result/";
	String before = "/sdcard/ymtest/bcr_vin/before/";
	String crop = "/sdcard/ymtest/bcr_vin/crop/";
	private File beforefile = new File(before);
	private String time;
	private DemoPresenterImp() {
		if (!beforefile.exists()) {
			beforefile.mkdirs();
		}
		mHandler = new Handler();
	}
	
	/**
	 * single instance
	 * 
	 * @return single instance
	 */
	public static DemoPresenter getInstance() {
		if (instance == null) {
			instance = new DemoPresenterImp();
		}
		return instance;
	}
	
	@Override
	public void setDemoView(DemoView demoView) {
		this.demoView = demoView;
	}

	@Override
	public void startTest() {
		new AsyncTask<Void, String, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				File cropFile =new File(crop);
				if (!cropFile.exists()) {
					cropFile.mkdirs();	
				}
				isRecorgnize = true;
			}

			@Override
			protected String doInBackground(Void... params) {
				if (!beforefile.exists()) {
					return "找不到文件";
				}
				File[] files=beforefile.listFiles();
				// null when the folder cannot be listed, e.g. without the storage permission
				if (files == null) {
					return "找不到文件";
				}
				// Taken once per batch so every file of this run appends to the same result file;
				// the yyMMddHHmmss pattern gives a 12-digit name.
				time = sdf.format(new Date());
				OcrEngine engine = new OcrEngine();
				for (int i=0;i<files.length;i++) {
					publishProgress((i+1)+"<>"+files[i].getName());
					String filename =files[i].getName();
					Log.i("VinDemo", "text="+(i+1)+"<>"+filename);
					VinInfo info = null;
					try {
						// An IOException leaves info null, so this file gets no entry and the loop
						// moves to the next one.
						info = engine.recognize(demoView.getActiviti(), files[i].getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// engine errors stop the whole batch
					if (info != null) {
						// Each listed status returns its message at once, skipping the remaining
						// files.
						if (info.getRecogStatus() == 101) {
							return "引擎过期101";
						} else if (info.getRecogStatus() == 200) {
							return "授权失败";
						} else if (info.getRecogStatus() == 300) {
							return "识别次数超过";
						}else if (info.getRecogStatus() == 0) {
							return "引擎初始化失败";
						} else if (info.getRecogStatus() == 100) {
							return "引擎过期100";
						}else if (info.getRecogStatus() == 900) {
							return "引擎初始化失败900";
						}else if (info.getRecogStatus() == 901) {
							return "引擎初始化失败901";
						}
					
					}
					if (info != null) {
						saveBizcardFieldList(info, files[i].getName());
					}
					
				}
				engine.finalize();
				// Reset so the next full run numbers its entries from 1 again.
				savedCount=0;
				return "批量测试结束！";
			}
			@Override
			protected void onProgressUpdate(String[] progress) {
				demoView.setMessage(progress[0]);
			}
			@Override
			protected void onPostExecute(String result) {
				isRecorgnize = false;
				if (result != null && demoView != null) {
					demoView.setMessage(result);
				}
			}
		}.execute();
	}

	private void saveBizcardFieldList(VinInfo info, String fileName) {
		savedCount++;
		File file = new File(resultPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File resultFile = new File(resultPath+time+".txt");
		if (!resultFile.exists()) {
			try {
				resultFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos;
		try {
			// Append mode keeps the earlier entries of the same batch.
			fos = new FileOutputStream(resultFile,true);
			// For the third saved file the header reads "***3Load image file :" followed by the
			// folder path and the file name.
			String strFileName = "***" + String.valueOf(savedCount)
					+ "Load image file :" + before +fileName+"\r\n";
			fos.write(strFileName.getBytes());
			// status 1 means the recognition succeeded
			if (info.getRecogStatus() == 1) {
				try {
					String res = null;
					// The character bytes are decoded as GBK, then written back with getBytes in
					// the platform default charset.
					res = new String(info.getCharInfo(),"gbk");
					Log.i("VinDemo", "res = "+res);
					fos.write(res.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else {
				fos.write("识别失败".getBytes());
			}
			// Separates this entry from the next one.
			fos.write("\r\r\n\n".getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRecorgnize() {
		return isRecorgnize;
	}
}
