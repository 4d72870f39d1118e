/*
 * Reads and restyles views: spinner values backed by string-array resources, background and text
 * colours over view trees, alpha, underline, tab strip colours and display-relative scaling.
 * setDisplayPixelScale compares the display size from getDisplaySize with a reference width and
 * height, picks one ratio and hands it to setScale, which walks the view tree scaling margins,
 * sizes, padding, minimum sizes, text sizes and divider heights. The colour helpers gather target
 * views, optionally finding buttons through getButtons, and pass them to
 * setBackgroundAndTextColor, which recurses through groups.
 */
package net.galnoren.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerTabStrip;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.galnoren.android.graphics.ImageUtils;
import net.galnoren.util.StringUtils;

public final class ViewUtils {
	
	/**
	 * コンストラクタ
	 */
	private ViewUtils(){
	}

	/**
	 * Returns the first child of the content frame, the root of the layout set with
	 * setContentView, or null when no content has been set.
	 */
	public static View getRootView(final Activity activity) {
		final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		return contentView.getChildAt(0);	
	}

	/**
	 * Null when the ImageView holds no drawable; otherwise ImageUtils.toBitmap converts the
	 * drawable.
	 */
	public static Bitmap getBitmap(final ImageView imageView) {
		final Drawable drawable = imageView.getDrawable();
		return drawable == null ? null : ImageUtils.toBitmap(drawable);
	}
	/**
	 * スピナーの値を取得します
	 * @param spinner 対象スピナー
	 * @param idArray 取得したい文字列配列のID
	 * @return スピナーに設定されている文字列
	 */
	public static String getSpinnerValue(final Context context, final Spinner spinner, final int idArray) {
		// The spinner's entries must be in the same order as the array; with nothing selected the
		// position is -1 and the array lookup throws.
		final int index = spinner.getSelectedItemPosition();
		final String[] arrayStrings = context.getResources().getStringArray(idArray);
		return arrayStrings[index];
	}
	/**
	 * スピナーのインデックスを指定値にセットします
	 * @param spinner 目当てのスピナー
	 * @param idArray スピナーのリソースになっている配列ID
	 * @param value この値から探します
	 */
	public static void setSpinnerIndex(final Context context, final Spinner spinner, final int idArray, final String value) {
		final String[] arrayString = context.getResources().getStringArray(idArray);
		// The first equal entry wins; if none matches, the selection is left unchanged.
		for (int index = 0; index < arrayString.length; ++index) {
			if (StringUtils.equals(arrayString[index], value)) {
				spinner.setSelection(index);
				break;
			}
		}
	}
	/**
	 * アルファ値変更 <br>
	 * run in UIthread
	 * @param v 対象View
	 * @param alpha  0.0fで完全に透過、1.0fで不透過
	 */
	public static void setAlphaByAnimation(final View v, final float alpha) {
		// Equal start and end alpha, zero duration and fill-after apply the alpha at once and keep
		// it after the animation ends; a later animation on the same view replaces it.
		final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
		animation.setDuration(0);
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}
	/**
	 * 背景/文字色を変更します <br>
	 * @param idDrawableBackground 背景リソースID (setBackgroundResourceで利用)
	 * @param colorText テキスト色
	 * @param isApplyToParent 指定Viewにも背景を適用します
	 * @param viewChildrens 適用対象子View (Group可)
	 */
	public static void setBackgroundAndTextColor(final int idDrawableBackground, final int colorText, final boolean isApplyToParent, final View... viewChildrens) {
		// Null entries are skipped, which also covers IDs that findViewById did not find.
		for (final View v : viewChildrens) {
			if (null != v) {
				// Only the top-level views get the background; the recursive call passes false, so
				// children keep their own.
				if (isApplyToParent) {
					v.setBackgroundResource(idDrawableBackground);
				}
				// Buttons are TextViews, so they take the text colour here, and a TextView is not
				// recursed into.
				if (v instanceof TextView) {
					((TextView) v).setTextColor(colorText);
				} else if (v instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
						final View child  = ((ViewGroup) v).getChildAt(i);
						setBackgroundAndTextColor(idDrawableBackground, colorText, false, child);
					}
				}
			}
		}
	}
	/**
	 * 子ViewになっているButton,ImageButtonを取得します
	 * @param parent 親ViewGroup
	 */
	public static List<View> getButtons(final View parent) {
		// A parent that is not a ViewGroup yields an empty list; buttons nested at any depth are
		// collected in layout order.
		final List<View> list = new ArrayList<View>();
		if (parent instanceof ViewGroup) {
			final ViewGroup parentGroup = (ViewGroup)parent;
			for (int i = 0; i < parentGroup.getChildCount(); ++i) {
				final View child  = parentGroup.getChildAt(i);
				if (child instanceof ViewGroup){
					list.addAll(getButtons(child));
				} else if (child instanceof Button){
					list.add(child);
				} else if (child instanceof ImageButton){
					list.add(child);
				}
			}
		}
		return list;
	}
	/**
	 * 全ての子ボタンの背景と文字色を変更します
	 * @param idDrawableBackground 背景リソースID (setBackgroundResourceで利用)
	 * @param colorText テキスト色
	 * @param isApplyToParent 指定Viewにも背景を適用します
	 * @param isAutoFindButtons Button,ImageButtonなら自動で見つけます
	 * @param parent 親ViewGroup
	 * @param viewChildrens 適用対象子View IDs
	 */
	public static void setBackgroundAndTextColorByIds(final int idDrawableBackground, final int colorText, final boolean isApplyToParent, final boolean isAutoFindButtons, final View parent, final int... viewChildrens) {
		// getButtons returns a new ArrayList, so the ID lookups below can append to it; a view
		// found both ways is listed, and styled, twice.
		List<View> viewList = new ArrayList<View>();
		if (isAutoFindButtons) {
			viewList = getButtons(parent);
		}
		for (final int idChild : viewChildrens) {
			viewList.add(parent.findViewById(idChild));
		}
		setBackgroundAndTextColor(idDrawableBackground, colorText, isApplyToParent, viewList.toArray(new View[0]));
	}
	/**
	 * PagerTabStripの色を変更します
	 * @param target 目当てのPagerTabStrip
	 * @param colorBackground 背景色
	 * @param colorForeground 前景色(文字+線)
	 */
	public static void setPagerTabStripColor(final PagerTabStrip target, final int colorBackground, final int colorForeground) {
		target.setBackgroundColor(colorBackground);
		target.setTextColor(colorForeground);
		// The foreground colour covers both the tab text and the indicator line.
		target.setTabIndicatorColor(colorForeground);
	}
	/**
	 * アンダーラインを変更します
	 * @param textView 対象TextView
	 * @param isUnderlineVisibled 表示させる
	 */
	public static void setUnderlineText(final TextView textView, final boolean isUnderlineVisibled ) {
		final TextPaint text = textView.getPaint();
		text.setUnderlineText(isUnderlineVisibled);
	}
	/**
	 * デフォルトディスプレイの大きさを取得します (New API)
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static Point getDisplaySizeNew(final Context context) {
		final Point point = new Point();
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display disp = wm.getDefaultDisplay();
		disp.getSize(point);
		return point;
	}
	/**
	 * デフォルトディスプレイの大きさを取得します
	 */
	public static Point getDisplaySize(final Context context) {
		Point point = null;
		// API 13 and later use Display.getSize; older versions read the width and height getters.
		if (Build.VERSION_CODES.HONEYCOMB_MR2 <= Build.VERSION.SDK_INT) {
			point = getDisplaySizeNew(context);
		} else {
			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			final Display disp = wm.getDefaultDisplay();
			final int width = disp.getWidth();
			final int height = disp.getHeight();

			point = new Point();
			point.x = width;
			point.y = height;
		}
		return point;
	}
	/**
	 * 拡縮率を指定します (Api Level 16)
	 * @param view 対象View
	 * @param ratioScale 拡縮率パーセンテージ 0-n (等倍:1.0f)
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setMinimumWidthHeight(final View view, final float ratioScale) {
		// The int cast truncates: a 45-pixel minimum at ratio 0.5 becomes 22.
		view.setMinimumWidth((int) (view.getMinimumWidth() * ratioScale));
		view.setMinimumHeight((int) (view.getMinimumHeight() * ratioScale));
	}
	/**
	 * 拡縮率を指定します
	 * @param vg 再帰的に変更するビュー
	 * @param ratioScale 拡縮率パーセンテージ 0-n (等倍:1.0f)
	 */
	public static void setScale(final ViewGroup vg, final float ratioScale) {
		for(int i = 0; i < vg.getChildCount(); i++) {
			ViewGroup.MarginLayoutParams marginLayoutParams;
			final View view = vg.getChildAt(i);
			// Items of a list carry layout params without margins.
			final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			//マージン変更
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
				// Example at ratio 0.5: a 15-pixel margin becomes 7.
				marginLayoutParams.leftMargin = (int)(marginLayoutParams.leftMargin * ratioScale);
				marginLayoutParams.topMargin = (int)(marginLayoutParams.topMargin * ratioScale);
				marginLayoutParams.rightMargin = (int)(marginLayoutParams.rightMargin * ratioScale);
				marginLayoutParams.bottomMargin = (int)(marginLayoutParams.bottomMargin * ratioScale);
			}
			//幅・高さ変更
			if(layoutParams.width > 0){
				layoutParams.width = (int)(layoutParams.width * ratioScale);
			}
			if(layoutParams.height > 0){
				layoutParams.height = (int)(layoutParams.height * ratioScale);
			}
			//最小幅・最小高変更 Api Level 16
			view.setLayoutParams(layoutParams);
			// Minimum sizes are scaled only from API 16, where getMinimumWidth and
			// getMinimumHeight are available.
			if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
				setMinimumWidthHeight(view, ratioScale);
			}

			view.setPadding(
							(int)(view.getPaddingLeft()*ratioScale),
							(int)(view.getPaddingTop()*ratioScale),
							(int)(view.getPaddingRight()*ratioScale),
							(int)(view.getPaddingBottom()*ratioScale));

			// The whole subtree is scaled before this view's text size or divider; a ListView is a
			// ViewGroup, so its children are scaled too.
			if(view instanceof ViewGroup) {
				setScale((ViewGroup)view, ratioScale);
			}

			// getTextSize is in pixels, so the size is set back with COMPLEX_UNIT_PX; the default
			// unit would convert it a second time.
			if(view instanceof TextView) {
				((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView)view).getTextSize()*ratioScale);
			} else if(view instanceof ListView) {
				((ListView)view).setDividerHeight((int)(((ListView)view).getDividerHeight()*ratioScale));
			}
		}
	}
	/**
	 * スクリーンの幅・高さに合わせて改めてリサイズされたかのように見えるようにします。<br>
	 * @param context Context
	 * @param vg 再帰的に変更するビュー
	 * @param defaultViewWidth 基準幅pixel  横向き/縦向きを区別できない
	 * @param defaultViewHeight 基準高pixel 横向き/縦向きを区別できない
	 */
	public static void setDisplayPixelScale(final Context context, final ViewGroup vg, final int defaultViewWidth, final int defaultViewHeight) {
		final Point size = getDisplaySize(context);
		final boolean isEqualWidth = defaultViewWidth == size.x;
		final boolean isEqualHeight = defaultViewHeight == size.y;
		// When the display matches the reference exactly, the views are left untouched.
		if (!isEqualWidth || !isEqualHeight) {
			//画面計算
			final float ratioWidth = size.x * 1.0f / defaultViewWidth;
			final float ratioHeight = size.y * 1.0f / defaultViewHeight;
			float ratioScale = 1.0f;
			// The smaller ratio is used so the scaled layout fits both dimensions: a 720x1280
			// display with a 480x800 reference gives 1.5 and 1.6, so 1.5 is used.
			if (ratioWidth < ratioHeight) {
				ratioScale = ratioWidth;
			} else {
				ratioScale = ratioHeight;
			}
			setScale(vg, ratioScale);
		}
	}
	/**
	 * メインウィンドウ用スクリーンの幅・高さに合わせて改めてリサイズされたかのように見えるようにします。<br>
	 * @param activity Activity
	 * @param defaultViewWidth 基準幅pixel  横向き/縦向きを区別できない
	 * @param defaultViewHeight 基準高pixel 横向き/縦向きを区別できない
	 */
	public static void setDisplayPixelScale(final Activity activity, final int defaultViewWidth, final int defaultViewHeight) {
		// Scales the activity's layout root, taken from getRootView.
		final ViewGroup vg = (ViewGroup)getRootView(activity);
		setDisplayPixelScale(activity, vg, defaultViewWidth, defaultViewHeight);
	}
}
