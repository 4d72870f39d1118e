/*
 * Puts a smart banner ad into a container view, with an optional fallback image that is hidden
 * once the banner loads, and optionally preloads a full-screen ad that is shown when the screen is
 * closed. Callers run init (or showBannerAd and initInterstitialAd) first. Later,
 * displayExitInterstitialAd reads _interstitialAd, while pause, resume and destroy pass lifecycle
 * events to the banner only. The banner listener reads _defaultBannerImageView when a load
 * finishes, so initDefaultBanner only hides the image if it has run before that moment.
 */
package net.galnoren.android.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.galnoren.android.util.AndroidUtils;
import net.galnoren.util.NumberUtils;
import net.galnoren.util.StringUtils;

/**
 * 広告表示コントローラー.
 */
public class AdMobController {
	
	/** バナー広告の読み込みに失敗したときに表示する画像用のビュー. */
	protected ImageView _defaultBannerImageView = null;
	
	/** バナー表示用ビュー. */
	protected AdView _adView = null;
	
	/** 全面広告. */
	protected InterstitialAd _interstitialAd = null;
	
	/**
	 * Activity used to find views, build both ad views and finish the screen on exit.
	 */
	protected final Activity _activity;
	
	public AdMobController(Activity act) {
		_activity = act;
	}
	
	/**
	 * アドモブIDを指定してバナー広告を表示する.
	 * 
	 * @param adMobId
	 * @param rootAdViewResId
	 */
	public void showBannerAd(String adMobId, int rootAdViewResId) {
		// The resource id must name a ViewGroup, because the banner is added to it as a child.
		final ViewGroup rootAdView = (ViewGroup) _activity.findViewById(rootAdViewResId);
		
		_adView = new AdView(_activity);
		_adView.setAdUnitId(adMobId);
		_adView.setAdSize(AdSize.SMART_BANNER);
		// The fallback image is hidden only when a load succeeds; otherwise it stays as
		// initDefaultBanner set it up.
		_adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				
				if (_defaultBannerImageView != null) {
					_defaultBannerImageView.setVisibility(View.GONE);
				}
			}

		});
		rootAdView.addView(_adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		_adView.loadAd(adRequest);
		// The container is shown at once, before the ad request has finished.
		rootAdView.setVisibility(View.VISIBLE);// バナー領域全体表示
		_adView.setVisibility(View.VISIBLE);// バナー広告表示
	}
	
	/**
	 * インターステシャル広告の初期化.
	 * 
	 * @param randomAdEnableValue
	 * @param randomAdTargetValue
	 */
	public void initInterstitialAd(String adMobId, int randomAdEnableValue, int randomAdTargetValue) {
		// 広告を表示するユーザかどうかを判定
		if (StringUtils.isNullOrEmpty(adMobId) || !NumberUtils.isRandomEnabled(randomAdEnableValue, randomAdTargetValue)) {
			// With no id, or when the random check fails, no full-screen ad is created, so
			// displayExitInterstitialAd will finish the activity straight away.
			return;
		}
		
		_interstitialAd = new InterstitialAd(_activity);
		_interstitialAd.setAdUnitId(adMobId);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		_interstitialAd.loadAd(adRequest);
	}
	
	/**
	 * バナー広告表示が失敗したときに表示する、準デフォルトのバナー.
	 * 
	 * @param defaultBannerImageViewResId
	 * @param defaultBannerDrawableResId
	 * @param defaultBannerUrl
	 */
	public void initDefaultBanner(int defaultBannerImageViewResId, int defaultBannerDrawableResId, final String defaultBannerUrl) {
		// The view is looked up in the activity, and a click on it opens the given URL there.
		_defaultBannerImageView = (ImageView) _activity.findViewById(defaultBannerImageViewResId);
		
		_defaultBannerImageView.setImageResource(defaultBannerDrawableResId);
		_defaultBannerImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.openUrl(_activity, defaultBannerUrl);
			}
		});
	}

	/**
	 * 広告をランダムで表示する場合の初期化処理
	 * 
	 * @param bannerADUnitId 常時表示されるバナー広告
	 * @param rootAdViewResId バナー広告を表示する領域のリソースID
	 * @param adMobId ランダムで表示される全面広告
	 * @param randomAdEnableValue
	 * @param randomAdTargetValue
	 */
	public void init(String bannerADUnitId, int rootAdViewResId, String adMobId, int randomAdEnableValue, int randomAdTargetValue) {
		showBannerAd(bannerADUnitId, rootAdViewResId);
		
		initInterstitialAd(adMobId, randomAdEnableValue, randomAdTargetValue);
	}

	/**
	 * インターステシャル広告なしで、バナー広告のみを表示する場合の初期化.
	 * 
	 * @param adMobId
	 * @param rootAdViewResId
	 */
	public void init(String adMobId, int rootAdViewResId) {
		// Banner only: the full-screen ad id is null and both random values are zero.
		init(adMobId, rootAdViewResId, null, 0, 0);
	}

	/**
	 * 画面を閉じる際に、全面広告を表示する.
	 * 全面広告の用意ができていない場合は、全面広告の表示なしで終了する.
	 * 全面広告が表示された後に画面を終了する.
	 */
	public void displayExitInterstitialAd() {
		// Each branch ends the activity; only when a full-screen ad has loaded is finishing put
		// off until the user closes it.
		if (_interstitialAd == null) {
			// 全面広告がない場合
			_activity.finish();
			
		} else if (!_interstitialAd.isLoaded()) {
			// まだ全面広告がロードされていない場合
			_activity.finish();
			
		} else {
			// 全面広告を表示
			_interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					
					// Finishing is tied to the close event, so the screen stays open while the ad
					// covers it.
					_activity.finish();
				}
			});
			_interstitialAd.show();
		}
	}
	
	/**
	 * 　広告の一時停止処理
	 */
	public void pause() {
		// Only the banner is paused; resume and destroy likewise leave the full-screen ad alone,
		// and all three do nothing before showBannerAd has run.
		if( _adView != null){ _adView.pause(); }
	}
	
	/**
	 *  広告再開処理
	 */
	public void resume() {
		if( _adView != null){ _adView.resume(); }
	}
	
	/**
	 *  広告破棄処理
	 */
	public void destroy() {
		if( _adView != null){ _adView.destroy(); }
	}
	
}
