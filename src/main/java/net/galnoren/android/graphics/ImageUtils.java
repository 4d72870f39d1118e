/*
 * Static helpers for Android images that convert between bytes, bitmaps, drawables and streams,
 * resolve file paths and media-store Uris, and save bitmaps to storage. getResizedAndRotatedImage
 * reads the EXIF rotation through getRolateDegrees, decodes a downsampled copy, then rotates and
 * shrinks it to fit the requested box. On OutOfMemoryError it retries with a smaller box, up to
 * five tries. saveBitmapToSd writes a file and can register it in the media store, and
 * saveJpegToSd fixes its options. Path lookups query the MediaStore DATA column and read the first
 * row.
 */
package net.galnoren.android.graphics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import net.galnoren.android.log.LogUtilsAndroid;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.util.DateUtils;
import net.galnoren.util.GenericUtils;

public final class ImageUtils {

	/**
	 * Factor applied to the requested size on each retry after memory runs out.
	 */
	public static final double RESIZE_RATIO = 0.9;
	
	/**
	 * Ties each output format to its compress format, MIME type and file extension; saveBitmapToSd
	 * uses all three.
	 */
	public static enum BitmapType {
		JPEG(Bitmap.CompressFormat.JPEG, "image/jpeg", ".jpg"),
		PNG(Bitmap.CompressFormat.PNG,"image/png",".png"),
		;
		
		public final Bitmap.CompressFormat _compressFormat;
		public final String _mimeType;
		public final String _extension;
		
		private BitmapType(Bitmap.CompressFormat compressFormat, String mimeType, String extension) {
			_compressFormat = compressFormat;
			_mimeType = mimeType;
			_extension = extension;
		}
	}
	
	private ImageUtils() {}
	
	public static Bitmap toBitmap(byte[] b) {
		// Decodes the whole array.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
	
	public static byte[] toByteArray(Bitmap b) {
		
		ByteArrayOutputStream bos = null;
		try {
			
			bos = new ByteArrayOutputStream();
			// Output is always PNG, so the quality value of 100 has no effect on the lossless
			// result.
			b.compress(Bitmap.CompressFormat.PNG, 100, bos);
			
			return bos.toByteArray();
			
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public static int getRolateDegrees(String file) {
		
		int rolateDegrees = 0;
		ExifInterface exif = null;
		try {
			
			// If the file cannot be read for EXIF data, the angle stays 0.
			exif = new ExifInterface(file);
			
		} catch (IOException e) {
			e.printStackTrace();
			return rolateDegrees;
			
		}
		final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		
		// Only the three pure rotations map to degrees; every other orientation value, including
		// mirrored ones, gives 0.
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rolateDegrees = 90;
				break;
				
			case ExifInterface.ORIENTATION_ROTATE_180:
				rolateDegrees = 180;
				break;
				
			case ExifInterface.ORIENTATION_ROTATE_270:
				rolateDegrees = 270;
				break;

			default:
				break;
		}
		
		return rolateDegrees;

	}
	
	public static Bitmap getResizedAndRotatedImage(String file, int outWidth, int outHeight) {
		Bitmap dstBitmap = null;
		
		// 回転角度の取得
		final int rolateDegrees = getRolateDegrees(file);

		// メモリ不足の場合はサイズを縮小して再試行する
		for (int i = 0; i < 5; i++) {
			
			Bitmap mysbBitmap = null;
			try {
				
				// Retries shrink the box by RESIZE_RATIO, e.g. 800 wide becomes 720, 648, 583 and
				// then 524 over the five tries; if all five run out of memory, null is returned.
				if (i > 0) {
					outWidth = (int) (outWidth * RESIZE_RATIO);
					outHeight = (int) (outHeight * RESIZE_RATIO);
				}
				
				try {
					
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					// This first decode reads only the image size, without allocating pixels.
					BitmapFactory.decodeFile(file, opt);
					
					int widthScale = opt.outWidth / outWidth;
					int heightScale = opt.outHeight / outHeight;
					// The larger ratio is used so the decoded image is no smaller than needed
					// along the tighter side. For a 4000x3000 file in an 800x600 box, both ratios
					// are 5. The decoder may round the sample size, and baseScale later trims what
					// is left over.
					int scale = Math.max(widthScale, heightScale);
					
					if ( 1 < scale) {
						opt.inSampleSize = scale;
					}
					
					opt.inJustDecodeBounds = false;
					// RGB_565 uses two bytes per pixel and has no alpha.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					mysbBitmap = BitmapFactory.decodeFile(file, opt);
					if (mysbBitmap == null) {
						return null;
					}
					
					int srcWidth = mysbBitmap.getWidth();
					int srcHeight = mysbBitmap.getHeight();
					// The smaller factor keeps the aspect ratio. For example, a 1000x750 decode in
					// an 800x600 box gives min(0.8, 0.8) = 0.8, and the image is shrunk to
					// 800x600.
					float baseScale = Math.min((float) outWidth / (float) srcWidth, (float) outHeight / (float) srcHeight);
					Matrix matrix = new Matrix();
					
					// 画像の回転
					if (rolateDegrees != 0) {
						matrix.preRotate(rolateDegrees);
					}
					
					// 取り出す際のサイズによるスケーリング
					if ( 1.0f > baseScale) {
						matrix.postScale(baseScale, baseScale);
					}
					
					dstBitmap = Bitmap.createBitmap(mysbBitmap, 0,  0, srcWidth, srcHeight, matrix, true);
					
				} catch (OutOfMemoryError e) {
					LogUtilsAndroid.w("imageUtils", "error resize: " + outWidth + ":" + outHeight);
					// continue skips the break below, so the loop retries with a smaller box; the
					// finally block still runs first.
					continue;
				}
				
				break;
			} finally {
				// The intermediate bitmap is recycled unless createBitmap handed back that same
				// object, as can happen when no transform is needed.
				if (mysbBitmap != null && dstBitmap != mysbBitmap) {
					mysbBitmap.recycle();
				}
			}
		}
		
		return dstBitmap;
	}

	// 画像ファイルのパスからファイル名を取得する
	public static String getFilenameFromPath( String path ) {
		File f = new File(path);
		return f.getName();
	}
	
	/**
	 * メソッド名: getInputStreamFromBitmap
	 * 処理内容: Bitmap画像をInputStream画像に変更する.
	 *
	 */
	public static InputStream getInputStreamFromBitmap(Bitmap bmp, final int quality) {
		
    	// bitmapをStreamに展開する
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	// JPEG at the given quality, 0 to 100; the bitmap is compressed into memory, and that
    	// buffer becomes the stream's contents.
    	bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    	
    	// Streamをコピーした画像を作成する
    	InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
    	
		return isBm;

	}
	
	
	public static InputStream getResizedAndRotatedImageInputStream(String file, int outWidth, int outHeight, final int quality) {
		Bitmap bmp = getResizedAndRotatedImage(file, outWidth, outHeight);
		
		// A failed decode gives null instead of a stream.
		InputStream is = (null == bmp) ? null : getInputStreamFromBitmap(bmp, quality);

		return is;
	}
	
	public static String getFilePathFromAlbumArtUri( Context context, Uri uri ) {
		
		ContentResolver resolver = context.getContentResolver();
		String[] columns = {  MediaStore.Images.Media.DATA  };
		
		// Reads the file path from the DATA column of the first row of the query.
		Cursor cursor = resolver.query(uri, columns, null, null, null);
		cursor.moveToFirst();
		
		String path;
		path = cursor.getString(0);
		cursor.close();
		
		return path;
	}
	
	public static String getRealpathFromUri(Context context, Uri uri) {
		
		String path;
		
		if (uri.toString().startsWith("file://")) {
			path = uri.getPath();
			return path;
		}
		
		ContentResolver resolver = context.getContentResolver();
		String[] columns = {  MediaStore.Images.Media.DATA };
		
		Cursor cursor = resolver.query(uri, columns, null, null, null); 
		cursor.moveToFirst();          
		
		path = cursor.getString(0);
		cursor.close();          
		
		return path;
	}
	
	/**
	 * メソッド名: getPath
	 * 処理内容: Intent data からファイルのフルパスを取得する
	 *
	 */
	public static String getPath(Context context, Intent data) {
		
		Uri uri = data.getData();
		ContentResolver resolover = context.getContentResolver();
		String[] columns = {  MediaStore.Images.Media.DATA  };
	
		Cursor cursor = resolover.query(uri, columns, null, null, null);
		cursor.moveToFirst();
	
		// The path comes from the first row of the DATA column, and null is returned if no file
		// exists there.
		File file = new File(cursor.getString(0));
		cursor.close();
		
		if (file.exists()) {
			return file.getPath();
		} else {
			return null;
		}
	}
	
	/**
	 * メソッド名: getUri
	 * 処理内容: ファイルパスからUriを取得する.
	 *
	 */
	 public static Uri getUri( Context context, String filePath ){
		 
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Finds the media-store row whose _data column equals the path and builds a content Uri
		// from its _id.
		Cursor cursor = context.getContentResolver().query(contentUri, null, "_data = ?", new String[] { filePath }, null);
		// An unregistered path gives no row and null.
		Uri retUri = cursor.moveToFirst() ? Uri.parse( contentUri.toString() +  "/" + cursor.getInt( cursor.getColumnIndex("_id") ) ) : null;
		cursor.close();
		return retUri;

	}

	/**
	 * 内部ストレージにBitmapファイルを保存する.
	 * @param context
	 * @param dirFile
	 * @param bmp
	 * @param format
	 * @param fileName nullの場合はタイムスタンプ名で保存する.
	 * @param toastMessageResId 保存完了時にトーストで表示するリソースID. 不要の場合は0.
	 * @param setsContentsValue ContentResolverにコンテンツを登録する場合はtrue. 不要の場合はfalse
	 * @return 保存に失敗した場合はnull
	 */
	public static Uri saveBitmapToSd(Context context, String dirFile, Bitmap bmp, BitmapType format, String fileName, int toastMessageResId, boolean setsContentsValue) {
		File sdDir = AndroidUtils.makeDirectory(context, dirFile);
		if (sdDir == null) {
			return null;
		}
	
		// メソッドの引数にファイル名(fileName)がない時は、タイムスタンプの名前で端末に保存する。
		if (fileName == null) {
			// The name is built from the current time in yyyyMMdd_HHmmss form plus the format's
			// extension, for example a name ending in .jpg for JPEG.
			fileName = GenericUtils.toNotNull(fileName, DateUtils.format("yyyyMMdd_HHmmss", new Date()) + format._extension);
		}
	
		FileOutputStream fos = null;
		try {
			File file = new File(sdDir, fileName);
			fos = new FileOutputStream(file);
			// Quality 100 for every format.
			bmp.compress(format._compressFormat, 100, fos);
	
			if (setsContentsValue) {
				// Android 標準のデータベースへ登録
				final long current = System.currentTimeMillis();
				ContentValues cv = new ContentValues();
				// DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN stays in
				// milliseconds; for example, 1,500,000 ms is stored as 1500.
				cv.put(MediaStore.Images.Media.DATE_ADDED, current / 1000);
				cv.put(MediaStore.Images.Media.DATE_TAKEN, current);
				cv.put(MediaStore.Images.Media.DATE_MODIFIED, current / 1000);
				cv.put(MediaStore.Images.Media.MIME_TYPE, format._mimeType);
				cv.put(MediaStore.Images.Media.DATA, file.getPath());
				cv.put(MediaStore.Images.Media.TITLE, fileName);
				cv.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
	
				ContentResolver cr = context.getContentResolver();
				cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
			}
			if (toastMessageResId > 0) {
				// The toast shows only for a positive resource id, and the file path is its format
				// argument.
				DialogUtils.showInfoToast(context, context.getString(toastMessageResId, file.getPath()));
			}
			// Returns the file Uri, not the content Uri from the insert; only
			// FileNotFoundException gives null.
			return Uri.fromFile(file);
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
	
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 内部ストレージにBitmapファイルを保存する. 保存完了時には、カメラロールに登録して、Toastも表示する.
	 * @param context
	 * @param dirFile
	 * @param bmp
	 * @param toastMessageResId
	 * @return 保存に失敗した場合はnull
	 */
	public static Uri saveJpegToSd(Context context, String dirFile, Bitmap bmp, int toastMessageResId) {
		
		// Always JPEG, with a timestamp name, a media-store entry and the toast.
		return saveBitmapToSd(context, dirFile, bmp, BitmapType.JPEG, null, toastMessageResId, true);
	}

	/**
	 * Registers a media-store entry for a timestamped .jpg path in the directory and returns the
	 * content Uri from the insert; this method writes no file data.
	 */
	public static Uri getPhotoUri(Context context, String dirFile) {
		Uri ret = null;

		File sdDir = AndroidUtils.makeDirectory(context, dirFile);
		if (sdDir == null) {
			return null;
		}
		
		final long current = System.currentTimeMillis();
		Date currentDate = new Date(current);
		String fileName = DateUtils.format("yyyyMMdd_HHmmss", currentDate) + ".jpg";
		File file = new File(sdDir, fileName);
		
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		cv.put(MediaStore.Images.Media.DATA, file.getPath());
		cv.put(MediaStore.Images.Media.TITLE, fileName);
		cv.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		cv.put(MediaStore.Images.Media.DATE_TAKEN, current);
		ContentResolver cr = context.getContentResolver();
		ret = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		
		return ret;
		
	}
	
	
	/**
	 * BitmapをDrawableに変換.
	 * @param context
	 * @param bmp
	 * @return
	 */
	public static Drawable toDrawable(Context context, Bitmap bmp) {
        // A null bitmap gives null.
        return (bmp == null) ? null : new BitmapDrawable(context.getResources(), bmp);
	}

	public static Drawable toDrawable(Context context, int resourseId) {
        return context.getResources().getDrawable(resourseId);
	}

	public static Bitmap toBitmap(Context context, int resourseId) {
		return BitmapFactory.decodeResource(context.getResources(), resourseId);
	}
	
	public static Bitmap toBitmap(Drawable drawable) {
		// Expects a BitmapDrawable, since the drawable is cast to one; null gives null.
		return ((drawable == null) ? null : ((BitmapDrawable) drawable).getBitmap());
	}
	
	/**
	 * DrawableをBitmapに変換後、再度Drawableに変換する.
	 * @param context
	 * @param drawable
	 * @return
	 */
	public static Drawable adjustDrawable(Context context, Drawable drawable) {
		
		// Round trip through the backing bitmap, giving a new BitmapDrawable built with the
		// context's resources.
		Bitmap bmp = toBitmap(drawable);
		drawable = toDrawable(context, bmp);
		
		return drawable;
	}
	
    public static Bitmap scaleBitmap(Bitmap b, float scale) {
		
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		// Scale 0.5 on a 200x100 bitmap gives a new 100x50 bitmap with filtering on.
		Bitmap repair = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
		
		return repair;
		
    }

	
}
