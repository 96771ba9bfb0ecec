/*
 * Builds the app's directory paths under external storage when the class loads, then creates those
 * directories on each construction, whether through getInstance or the public constructor;
 * getPhotoName gives a timestamp-based image name.
 */
package com.pririvex.utils;

import android.os.Environment;

import com.v210.frame.FrameApplication;

import java.io.File;

/**
 * 管理项目中各种目录的创建
 */
public class StorageUtils {
    /**
     * Evaluated at class load, so FrameApplication's instance must exist before any member of this
     * class is touched.
     */
    static final String ROOT = Environment.getExternalStorageDirectory()+File.separator+FrameApplication.getInstance().getApplicationContext().getPackageName();//根目录
	public static final String IMG_CACHE = ROOT+File.separator+"imgcache";
	public static final String UP = ROOT + File.separator + "up";
	public static final String DOWN = ROOT + File.separator + "down";
	public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+File.separator+"biru";
	public static final String LOG = ROOT + File.separator +"logs";
	public static final String USER = ROOT+File.separator+"user";
	private static StorageUtils utils;
	public static StorageUtils getInstance(){
		if(utils == null){
			utils = new StorageUtils();
		}
		return utils;
	}
	
	public StorageUtils(){
		creatFile();
	}
	private void creatFile(){
		new File(ROOT).mkdirs();
		new File(IMG_CACHE).mkdirs();
		new File(UP).mkdirs();
		new File(DOWN).mkdirs();
		// mkdir creates only the last level, so this succeeds only if the public DCIM directory
		// already exists.
		new File(DCIM).mkdir();
		new File(LOG).mkdirs();
		new File(USER).mkdirs();
	}
	//得到图片名字
	public String getPhotoName(){
		return System.currentTimeMillis()+".png";
	}
}
