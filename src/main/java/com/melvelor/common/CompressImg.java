/*
 * Shrinks a photo file into a JPEG stored in a "growing" folder and returns the saved file's
 * absolute path, or null when the source is missing, nothing decodes, or writing fails.
 * compressImg reads the EXIF orientation with readPicDegree, decodes the image at a reduced sample
 * size and turns it upright with rotateBitmap. It then passes the bitmap to compressImage, which
 * lowers JPEG quality until the bytes fit about 600 KB and hands them to saveMyBitmap.
 * compressImg, compressImage and saveMyBitmap each return null at once when isStop is set.
 */
package com.melvelor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImg {
	/**
	 * mPath is the source image file; mSaveName is the base name of the output, to which ".jpg" is
	 * appended.
	 */
	String mPath;
	String mSaveName;
    /**
     * While true, the compress and save methods return null without doing any work; it starts
     * false.
     */
    boolean isStop=false;
    Context mContext;
    
    public CompressImg(Context context,String path,String savename) {
    	mPath=path;
    	mContext=context;
    	mSaveName=savename;
	}
    /**
     * 图片压缩
     *
     * @return 保存后的文件路径
     */
    public String compressImg() {
    	   if(isStop)
    		   return null;
    	
	        int degree = 0;
	        File temp = new File(mPath);
	        if (!temp.exists()) {
	            return null;
	        }
	        //读取旋转角度
	        degree = readPicDegree(mPath);
	        //创建文件名称
 	      	String localTempImgFileName = mSaveName +".jpg";
	        //压缩图片
	        Bitmap bitmap = null;
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // In bounds-only mode decodeFile fills outWidth and outHeight without allocating
	        // pixels, so the sample size can be chosen before the real decode.
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(mPath, options);
	        int w = options.outWidth;
	        int h = options.outHeight;
	        float hh = 960F;
	        float ww = 1280;
	        int beSample = 1;
	        // Landscape and square images wider than 1280 are divided by 1280, and portrait images taller
	        // than 960 by 960. For example, 4000x3000 gives 3, which the decoder rounds down to a
	        // power of two, so 2.
	        if (w >= h && w > ww) {
	            beSample = (int) (options.outWidth / ww);
	        } else if (w < h && h > hh) {
	            beSample = (int) (options.outHeight / hh);
	        }
	        if (beSample <= 0) {
	            beSample = 1;
	        }

	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        options.inPurgeable = true;
	        options.inInputShareable = true;
	        // Bounds-only mode is switched off so the second decode returns real pixels,
	        // downsampled by inSampleSize.
	        options.inJustDecodeBounds = false;
	        // A 12 KB scratch buffer that the decoder reuses while reading.
	        options.inTempStorage = new byte[12 * 1024];
	        options.inSampleSize = beSample;
	        // If the file cannot be opened, is stays null, the decode is skipped and bitmap stays
	        // null, so compressImage returns null.
	        FileInputStream is=null;
	        File file = new File(mPath);
	        try {
	        	is = new FileInputStream(file);
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
	        if (is != null) {
	            try {
	                // Decodes through the file descriptor with the prepared options, then rotates
	                // by the EXIF angle so the saved JPEG appears upright.
	                bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
	                bitmap = rotateBitmap(bitmap, degree);	            
	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                try {
	                    if (is != null)
	                        is.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }	        
	 	    // Called even when decoding failed, because compressImage itself returns null for a
	 	    // null bitmap.
	 	    return compressImage(bitmap,localTempImgFileName);
	        
    }
    
    private String compressImage(Bitmap image,String name) {
		try {
			if(isStop)
				 return null;
			if(image == null)
				 return null;
          
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // Quality starts at 100 and drops by 10 per pass while the output is over 600 KB, so
	        // at most ten re-encodes run and the loop stops at quality 0 even if the data is still
	        // larger. The integer division lets up to 600 KB plus 1023 bytes pass. For example,
	        // 1500 KB at 100, then 900 KB at 90, then 550 KB at 80 stops at 80.
	        int options = 100;
	        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
	               
	        while (baos.toByteArray().length / 1024 > 600 && options > 0) {     //循环判断压缩后图片是否大于600kb,大于继续压缩         
	        	baos.reset();//重置baos即清空baos
	            options -= 10;//每次都减少10
	            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
	 
	        }         
	        //往设备上创建文件
	        String outDir = saveMyBitmap(name,baos.toByteArray());//outDir为存入手机中的路径
	        baos.flush();
			baos.close();
			return outDir;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
        
    }
    /**
     * Writes the bytes to base/growing/bitName and returns the absolute path, or null on
     * IOException. base is external storage when it is mounted and the app's internal files
     * directory otherwise.
     */
    public String saveMyBitmap(String bitName,byte[] bt)   {
    	 if(isStop)
    		 return null;
    	 
    	 File base=null;
         //判断sd卡 
         String state = Environment.getExternalStorageState();
         if (state.equals(Environment.MEDIA_MOUNTED)) {
        	 base=Environment.getExternalStorageDirectory(); //获取sd卡目录
         }else{
        	 base=mContext.getFilesDir();
         }   	

         File path=new File(base.toString()+"/"+"growing"+"/");
         File f = new File(path.toString()+"/" + bitName);
         
         if(!path.exists()){
       	   // mkdir creates only the growing folder itself, which is enough because base already
       	   // exists.
       	   path.mkdir();
         }
         // An older file with the same name is deleted so the new image replaces it.
         if (f.exists()) {
       	  f.delete();
        }
        String outDir=null;
        try{
             f.createNewFile();
             outDir=f.getAbsolutePath();       
             FileOutputStream fOut = new FileOutputStream(f);
             fOut.write(bt);
             fOut.flush();
             fOut.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            // The path is cleared on failure so the caller does not receive a file that was only
            // partly written.
            outDir=null;
        }
        return outDir;
    }
    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public int readPicDegree(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int degree = 0;
        if (exifInterface != null) {
            int o = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param bitmap 图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Bitmap returnBm = null;
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotating about the centre; createBitmap sizes the result to the rotated bounds, so a
        // 90-degree turn makes a 2000x1500 bitmap 1500x2000.
        matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return returnBm;
    }

  
}
