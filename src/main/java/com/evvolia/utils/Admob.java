/*
 * Creates and drives Google Mobile Ads units for one activity: a bottom-style banner, a second
 * "middle" banner, an interstitial and a rewarded ad. Each create method builds its unit and
 * starts a load, and banners are added to the activity content as hidden FrameLayout children at
 * the given gravity. The visibility methods then show or hide units on the UI thread, while flags
 * set by ad listeners decide whether the interstitial is shown or reloaded and whether the middle
 * banner gets one more request. A unit stays null until its create method runs, and a banner whose
 * load fails is destroyed and nulled, so later show calls skip it. pause, resume and destroy
 * forward only to the two banners.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Admob {
	public static interface adListenerCallback {
		public void adLoaded();
		public void adFailedToLoad();
		public void adOpened();
		public void adLeftApplication();
		public void adClosed();
	}

	/**
	 * Receives rewarded-ad events: onRewardedVideoAdLoaded after each successful load, and
	 * onRewarded with the reward item's amount once the user earns it.
	 */
	public static interface adRewardListenerCallback {
		public void onRewardedVideoAdLoaded();
		public void onRewarded(int type);
	}
	
	protected int mBannerGravity;
	protected int mMiddleGravity;
	protected AdSize mBannerSize;
	protected AdSize mMiddleSize;
	/**
	 * The limit height is a banner height budget in design units; it is scaled by screen height
	 * over the design height to get pixels.
	 */
	protected int mBannerlimitHeight;
	protected int mBannerdesignHeight;

	protected AdView mAdview = null;
	protected AdView mAdmiddleview = null;
	protected InterstitialAd mFullview = null;
	protected RewardedAd mRewardedAd = null;
	protected String mRewardAdmobUnitId;
	
	private adRewardListenerCallback adListenerReward = null;


	protected Activity mAct = null;
	/**
	 * Caps the extra middle-banner load issued by the show methods at one per createMiddleAd call.
	 */
	private int mRequestCount = 0;
	/**
	 * Set by the middle banner's onAdLoaded; while false, showing the middle banner may request
	 * another load.
	 */
	private boolean mbMiddleLoaded = false;
	/**
	 * True from the interstitial's onAdLoaded until it is closed; only then does a show request
	 * display it instead of reloading.
	 */
	private boolean bInterAdReady = false;
	/**
	 * Marks that the current rewarded showing earned a reward, so the close handler shows the
	 * success toast once.
	 */
	private boolean bRewardDone = false;
	
	public Admob(Activity act) {
		mAct = act;
		mAdview = null;
		mAdmiddleview = null;
		mFullview = null;
		mRewardedAd = null;
		adListenerReward = null;
	}

	public AdView getBannerAd() {
		return mAdview;
	}
	
	public AdView getMiddleAd() {
		return mAdmiddleview;
	}
	
	public InterstitialAd getFullAd() {
		return mFullview;
	}
	
	public RewardedAd getRewardedAd() {
		return mRewardedAd;
	}
	
	/**
	 * Stores the layout settings, then creates the banner with the first size that fits the height
	 * budget, or creates nothing.
	 */
	public void createBannerAd(AdSize bannerSize, int gravity, String admobUnitId, int limitHeight, int designHeight) {
		if (mAct == null) return;
		mAdview = null;
		mBannerSize = bannerSize;
		mBannerGravity = gravity;
		mBannerlimitHeight = limitHeight;
		mBannerdesignHeight = designHeight;
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, mBannerGravity);
		try {
			
			// The anchored adaptive size is tried first; if it is too tall, getBannerType falls
			// back to the smart banner (1) or the standard banner (2), and 0 leaves the banner
			// null.
			AdSize adaptiveSize = getBannerAdSize(limitHeight, designHeight);
			
			if (adaptiveSize == null) {
				int type = getBannerType(bannerSize, limitHeight, designHeight);
				if (type == 1) adaptiveSize = AdSize.SMART_BANNER;
				else if (type == 2) adaptiveSize = AdSize.BANNER;
				else {
					mAdview = null;
					return;
				}
			}
			
			mAdview = new AdView(mAct);
			mAdview.setAdSize(adaptiveSize);
			mAdview.setAdUnitId(admobUnitId);
			mAct.addContentView(mAdview, adParams);
			AdRequest adRequest = getAdRequest();
			mAdview.loadAd(adRequest);
			// Toggling to VISIBLE then GONE leaves the banner hidden until bannerOnlyView or
			// admobsView shows it.
			mAdview.setVisibility(View.VISIBLE);
			mAdview.setVisibility(View.GONE);
			mAdview.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int err) {
					super.onAdFailedToLoad(err);
					// A failed load removes the view from use, so visibility calls later find
					// mAdview null and do nothing.
					if (mAdview != null) {
						mAdview.destroy();
						mAdview = null;
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Raises the banner above content views added to the same parent after it.
					mAdview.bringToFront();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});
			mAdview.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue arg0) {
					
				}});
		} catch (Exception e) {
			// Any exception while building discards the partly built view and leaves the field
			// null.
			if (mAdview != null) {
				mAdview.destroy();
				mAdview = null;
			}
		}
	}
	
	/**
	 * Builds the middle banner at the caller's fixed size, with no height check, and resets the
	 * load state for it.
	 */
	public void createMiddleAd(AdSize middleSize, int gravity, String admobUnitId) {
		if (mAct == null) return;
		mAdmiddleview = null;
		mMiddleSize = middleSize;
		mMiddleGravity = gravity;
		// Resetting both values re-arms the single extra load request in middleOnlyView and
		// admobsView.
		mRequestCount = 0;
		mbMiddleLoaded = false;
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, mMiddleGravity);
		try {
			mAdmiddleview = new AdView(mAct);
			mAdmiddleview.setAdSize(mMiddleSize);
			mAdmiddleview.setAdUnitId(admobUnitId);
			mAct.addContentView(mAdmiddleview, adParams);
			AdRequest adRequest = getAdRequest();
			mAdmiddleview.loadAd(adRequest);
			mAdmiddleview.setVisibility(View.VISIBLE);
			mAdmiddleview.setVisibility(View.GONE);
			mAdmiddleview.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int err) {
					super.onAdFailedToLoad(err);
					if (mAdmiddleview != null) {
						mAdmiddleview.destroy();
						mAdmiddleview = null;
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Recording the load stops the show methods from requesting another ad.
					mbMiddleLoaded = true;
					mAdmiddleview.bringToFront();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});
			mAdmiddleview.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue arg0) {
					
				}});
		} catch (Exception e) {
			if (mAdmiddleview != null) {
				mAdmiddleview.destroy();
				mAdmiddleview = null;
			}
		}
	}
	
	/**
	 * Creates the interstitial and starts its first load; bInterAdReady stays false until that
	 * load completes.
	 */
	public void createFullAd(String admobUnitId) {
		if (mAct == null) return;
		mFullview = null;
		bInterAdReady = false;
		try {
			mFullview = new InterstitialAd(mAct);
			mFullview.setAdUnitId(admobUnitId);
			AdRequest adRequest = getAdRequest();
			mFullview.loadAd(adRequest);
			mFullview.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Each close clears readiness and loads the next ad at once, so a later show
					// call finds one ready.
					super.onAdClosed();
					bInterAdReady = false;
					AdRequest adRequest = getAdRequest();
					mFullview.loadAd(adRequest);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					bInterAdReady = true;
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});
			mFullview.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue arg0) {
					
				}});
		} catch (Exception e) {
			mFullview = null;
		}
	}
	
	public void bannerOnlyView(final boolean visible) {
		if (mAct == null) return;
		// View calls are posted to the UI thread, so callers may invoke this from any thread.
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mAdview != null) {
					if(visible)
						mAdview.setVisibility(View.VISIBLE);
					else
						mAdview.setVisibility(View.GONE);
				}
			}
		});		
	}

	public void middleOnlyView(final boolean visible) {
		if (mAct == null) return;
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mAdmiddleview != null) {
					if(visible) {
						// Sends one more load only when the banner has not loaded and no extra
						// request has gone out since createMiddleAd; the view is shown either way.
						if (!mbMiddleLoaded && mRequestCount == 0) {
							mRequestCount = 1;
							AdRequest adRequest = getAdRequest();
							mAdmiddleview.loadAd(adRequest);
						}
						mAdmiddleview.setVisibility(View.VISIBLE);
					}
					else
						mAdmiddleview.setVisibility(View.GONE);
				}
			}
		});		
	}
	
	public void fullOnlyView() {
		if (mAct == null) return;
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mFullview != null ) {
					// When nothing is loaded yet the call only starts a load, so the caller must
					// ask again later to actually show it.
					if (bInterAdReady)
						mFullview.show();
					else {
						AdRequest adRequest = getAdRequest();
						mFullview.loadAd(adRequest);
					}
				}
			}
		});		
	}
	
	/**
	 * Applies middle, interstitial and banner requests in that order in one UI-thread pass, with
	 * the same retry and load-instead-of-show rules as the single-unit methods.
	 */
	public void admobsView(final boolean bBanner,final boolean bMiddle,final boolean bFull) {
		if (mAct == null) return;
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mAdmiddleview != null) {
					if(bMiddle) {
						if (!mbMiddleLoaded && mRequestCount == 0) {
							mRequestCount = 1;
							AdRequest adRequest = getAdRequest();
							mAdmiddleview.loadAd(adRequest);
						}
						mAdmiddleview.setVisibility(View.VISIBLE);
					}
					else {
						mAdmiddleview.setVisibility(View.GONE);
					}
				}
				
				if (mFullview != null && bFull) {
					if (bInterAdReady)
						mFullview.show();
					else {
						AdRequest adRequest = getAdRequest();
						mFullview.loadAd(adRequest);
					}
				}
				
				if (mAdview != null) {
					if(bBanner)
						mAdview.setVisibility(View.VISIBLE);
					else
						mAdview.setVisibility(View.GONE);
				}
			}
		});		
	}
	
	/**
	 * Saves the unit id and listener that every later reload uses, then starts the first load; an
	 * exception during it is swallowed.
	 */
	public void createRewardAd(String admobUnitId,final adRewardListenerCallback listener) {
		if (mAct == null)return;
		mRewardedAd = null;
		mRewardAdmobUnitId = admobUnitId;
		adListenerReward = listener;
		// Clears any leftover reward mark so a toast is not shown for an earlier session.
		bRewardDone = false;
		try {
			loadRewardedVideoAd();
		} catch (Exception e) {
		}
	}

	public void showRewardAd() {
		if (mRewardedAd != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// If the ad has not finished loading, the call does nothing and no load is
						// started here.
						if (mRewardedAd.isLoaded()) {
					        RewardedAdCallback adCallback = new RewardedAdCallback() {
					            @Override
					            public void onRewardedAdOpened() {
					            }
					            
					            @Override
					            public void onRewardedAdClosed() {
					            	// Closing always creates and loads a fresh RewardedAd for the
					            	// next show, replacing mRewardedAd.
					            	loadRewardedVideoAd();
					            	// The toast appears only if onUserEarnedReward ran during this
					            	// showing; the flag is cleared first so it fires once.
					            	if (bRewardDone) {
					            		bRewardDone = false;
					            		try {
						            		mAct.runOnUiThread(new Runnable() {
						            		    @Override
						            		    public void run() {
						        				Toast.makeText(mAct, "Success", Toast.LENGTH_LONG).show();
						            		    }
						            		});
										} catch (Exception e2) {
										}
					            	}					            	
					            }

					            @Override
					            public void onUserEarnedReward(RewardItem reward) {
					            	// Without a listener the reward is neither reported nor
					            	// marked, so no toast follows on close.
					            	if (adListenerReward != null) {
					            		bRewardDone = true;
					            		adListenerReward.onRewarded(reward.getAmount());
					            	}
					            }

					            @Override
					            public void onRewardedAdFailedToShow(int errorCode) {
					            }
					        };
					        mRewardedAd.show(mAct, adCallback);
						}
					} catch (Exception e) {
					}
				}
			});
		}
		
		
	}
	
	/**
	 * Each call replaces mRewardedAd with a new instance; its request is built directly and does
	 * not carry the test devices from getAdRequest.
	 */
	private void loadRewardedVideoAd() {
		mRewardedAd = new RewardedAd(mAct, mRewardAdmobUnitId);
		mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
			@Override
			public void onPaidEvent(AdValue arg0) {
				
			}});
		
		RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
		    @Override
		    public void onRewardedAdLoaded() {
		        // Ad successfully loaded.
		    	if (adListenerReward != null)
		    		adListenerReward.onRewardedVideoAdLoaded();
		    }

		    @Override
		    public void onRewardedAdFailedToLoad(int errorCode) {
		    }
		};
		AdRequest adRequest = new AdRequest.Builder().build();
		mRewardedAd.loadAd(adRequest, adLoadCallback);
	}
	
	/**
	 * Only the two banners receive lifecycle calls; the interstitial and rewarded ad are not
	 * paused.
	 */
	public void pause() {
		if (mAdview != null) mAdview.pause();
		if (mAdmiddleview != null) mAdmiddleview.pause();
	}
	
	public void resume() {
		if (mAdview != null) mAdview.resume();
		if (mAdmiddleview != null) mAdmiddleview.resume();
	}
	
	public void destroy() {
		if (mAdview != null) mAdview.destroy();
		if (mAdmiddleview != null) mAdmiddleview.destroy();
	}
	
	/**
	 * Every banner and interstitial request registers this fixed set of device IDs as test
	 * devices, so those devices receive test ads.
	 */
	protected AdRequest getAdRequest() {
		return new AdRequest.Builder()
				.addTestDevice("DAF00DBCD7F8A0B25CFAE72778DB0755")
				.addTestDevice("0E629C2C71F86FF8EFED705AA650316F")//S3
				.addTestDevice("F540611B778E28FFA91543D32756A5C2")//Infinix
				.addTestDevice("B6B1E15FC0A7C936A63E60DAF13146E4")//Tab2 7.0/17
				.addTestDevice("42FB03CAAAA59338A6EFB763F4E4B463")//MI4
				.addTestDevice("B6C0C5F2EAF052DA477FEB43B449EC03")//N7 9.1/21
				.addTestDevice("3791C7E429FE02B909F69B4E645CA536")//G5
				.addTestDevice("881ED572990F50D88805E576072AE698")//ML168
				.addTestDevice("C55AB0E6A321C6A8314EEECBFC49D6DD")//S7
				.addTestDevice("372C43A4ADA91AE862B26EAF473290D2")//A3
				.addTestDevice("3A3CF175C662E81069E2A77C2C9825CD")//Z2
				.addTestDevice("62E8B63DF2DC887F5EE9D2E03557D416")//VivoX3
				.addTestDevice("34B4C44F063C9EA2A3D797B597157833")//Alcatel 5051
				.addTestDevice("EED43FB18D8C33DE690515CB6DBA0FE9")//Lenovo 9
				.addTestDevice("1E1E7DC8455F45EA7033F2E85B545B81")//NEXUS 5
				.addTestDevice("C8FCFD76610F1CD211E80F96F5331B79")//Moto G 2014
				.addTestDevice("7010C98BB6537FB620B55BAD48EA5AF7")//dtv Smart TV
				.addTestDevice("A2D91A353BC6B2C44DBAA8E9EF87947B")//Sony Xperia Z ultra
				.addTestDevice("B5F0AEAA1198AD450FE356CCEB24D5B6")//Nexus Tablet
				.addTestDevice("18BBF423C08250AAB99451DE4AF78E1A")//Nexus 4
				.addTestDevice("BE5B81063974EF320D586AEE47764DD2")//Nexus 10
				.addTestDevice("58580C8449FD887CF31DE50F2765CAD1")//Galaxy Tab2 7.0
				.addTestDevice("25EBC8BF88E4AAE738F5DCAF5D2668CF")//TabGiant GC-779M
				.addTestDevice("EC8FCC5CB92A897F0DBE2A60F73F4508")//Yepad UT-760
				.addTestDevice("4D2B73EE084F9C62A61E400C7C67B2B3")//Note4
				.addTestDevice("BEE8E046BE506B861904F98F68DE53EF")//NEXUS 6
				.addTestDevice("CB4EABE22E5EEB7DE9399E5465C9CB6A")//LG G Pad 8.3
				.addTestDevice("7AB6FE016CFF760E9804E6F6F9711904")//Note_8.0
				.addTestDevice("9CE4D5706812C05616E27B516C8DE5A0")//LG G3
				.addTestDevice("43EA5BBF237884E8F245A57A54C1ABFF")//Myfone CX6
				.addTestDevice("33BF090FC1232D0F7DC9D2E8BA00D05C")//Note 3
				.addTestDevice("6957376E34DB7BE27288D6D49E2FB1A6")//Hongmi 4/MI
				.addTestDevice("220E29AE2C3989E11025ED7F8A4122C2")//Hongmi Note/MI
				.addTestDevice("26F93AF81CE6BF644D4B1ED996213D40")//LG G4
				.addTestDevice("EBA9BEF9E730A86C3FA9A56776AA5CDB")//Moto G 4.4 KK@5.15
				.build();		
	}

	/**
	 * Picks a fallback banner type against the scaled height budget: 1 for smart, 2 for standard,
	 * 0 if neither fits. Example: screen height 1920 px, design height 1280 and limit 100 give a
	 * rate of 1.5 and a budget of 150 px. A smart banner within 150 px returns 1 unless BANNER was
	 * requested, in which case the standard banner returns 2 if it fits. When the smart banner is
	 * too tall but the standard one fits, the result is 2.
	 */
	private int getBannerType(AdSize adType, int bannerLimit, int bannerDesignHeight) {
		DisplayMetrics dis = mAct.getResources().getDisplayMetrics();
		float rateadheight = (float)dis.heightPixels / (float)bannerDesignHeight;

		int nSmartHeight = AdSize.SMART_BANNER.getHeightInPixels(mAct);
		int nBannerHeight = AdSize.BANNER.getHeightInPixels(mAct);
		
		float realheight = rateadheight *  (float)bannerLimit;
		
		if( nSmartHeight <= realheight ) {
			if (adType != AdSize.BANNER)
				return 1;//SMART
			else if (nBannerHeight <= realheight)
				return 2;//BANNER
		}
		else if (nBannerHeight <= realheight)
			return 2;//BANNER
    	return 0;
	}
	
	/**
	 * Returns the anchored adaptive banner for the current orientation if its pixel height fits
	 * the scaled budget, otherwise null. Width is converted to dp, for example 1080 px at density
	 * 2.625 gives 411 dp.
	 */
	private AdSize getBannerAdSize(int limitHeight, int designHeight) {
		DisplayMetrics dis = mAct.getResources().getDisplayMetrics();
		float rateadheight = (float)dis.heightPixels / (float)designHeight;
		float realheight = rateadheight *  (float)limitHeight;

		Display display = mAct.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		
		float adWidthPixels = outMetrics.widthPixels;

		// The cast truncates, so the dp width is rounded down.
		int adWidth = (int) (adWidthPixels / density);
		AdSize adaptiveBanner = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAct, adWidth);
		
		if (adaptiveBanner.getHeightInPixels(mAct) <= realheight)
			return adaptiveBanner;

		return null;
	}

}
