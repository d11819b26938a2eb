/*
 * Bridges a cocos2d-x Sokoban game's native code to Android services: Play Games sign-in,
 * leaderboards, achievements and two-player real-time rooms, billing, ads, a reward lookup and
 * links. Native code posts MSG_ codes to mHandler, which runs them on the main thread, and answers
 * return through the static done* methods, mostly as byte buffers led by a J_ code. A match flows
 * from the room callbacks through gameStart and workThread: the two sides swap nations, the first
 * participant picks a map index, and pings continue until leaveRoom. Peer packets start with a P_
 * code and carry big-endian ints. Shared state lives in the static mAct and in static flags.
 */
package com.evvolia.sokoban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvolia.moregames.callShop;
import com.evvolia.payment.PaymentManager;
import com.evvolia.payment.PurchaseListener;
import com.evvolia.plugins.YoutubePage;
import com.evvolia.util.GdprManager;
import com.evvolia.util.MoreManager;
import com.evvolia.utils.Admob;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class sokoban extends Cocos2dxActivity implements Admob.adRewardListenerCallback{
	/**
	 * Log tag used by MyHandler when it traces each message it handles.
	 */
	public String TAG = "cocos2d-x debug info";
	public static final boolean DEBUG_ON = false;		
	private static FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Activity instance set in onCreate after the task-root check. The static ad methods, the
	 * worker thread, the handler and the billing callbacks all reach the activity through it.
	 * onDestroy tears down shared billing and the worker only while it still points at the
	 * instance being destroyed.
	 */
	public static sokoban mAct = null;
	public String mstrPid = null;
	/**
	 * Network country code from the telephony service. It is compared below against lower-case
	 * codes such as kr, and onCreate maps an empty value to none.
	 */
	public String strContry = null;
	public MoreManager moreManager;
	public GdprManager gdprManager;
	/**
	 * Built during field initialisation, which runs on the main thread, so every MSG_ code posted
	 * to it is handled there whatever thread posted it.
	 */
	public MyHandler mHandler = new MyHandler(this); 
	/**
	 * Static, so the null checks in showWaitDialog and dismissWaitDialog share one tracked dialog;
	 * both methods change it only from runnables on the UI thread.
	 */
	static ProgressDialog waitDialog = null;
	/**
	 * Order matters: an item's index here is the number sent to native with J_PURCHASE, the
	 * position of its price in the list passed to doneInappList, and the arg1 that MSG_CHARGE uses
	 * to choose what to buy.
	 */
	public static String[] ITEM_CODE = {"sokoban_gold_3000",
		"sokoban_gold_5000",
		"sokoban_gold_10000",
		"sokoban_gold_30000",
		"sokoban_gold_50000",
		"sokoban_gold_100000"
	};
	/**
	 * Play Games clients are created in onConnected for the signed-in account and set to null
	 * again by onDisconnected.
	 */
	public AchievementsClient mAchievementsClient;
	public LeaderboardsClient mLeaderboardsClient;
	public EventsClient mEventsClient;
	public PlayersClient mPlayersClient;
	private CallbackManager callbackManager;
	/**
	 * Banner, medium rectangle and interstitial unit ids, handed to Admob once the Mobile Ads SDK
	 * reports initialisation.
	 */
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
	private static final String MY_MIDAD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";	
	private static final String MY_INTERAD_UNIT_ID = "ca-app-pub-0000000000000000/0000000003";
	private static final String ADX_AD_UNIT_ID = "ca-mb-app-pub-0000000000000000/0000000004";
	private static final String ADX_MIDAD_UNIT_ID = "ca-mb-app-pub-0000000000000000/0000000005";	
	private static final String ADX_INTERAD_UNIT_ID = "ca-mb-app-pub-0000000000000000/0000000006";

	/**
	 * Request code for the achievements and leaderboards screens; its result only closes the wait
	 * dialog and reacts to a forced reconnect.
	 */
	private static final int RC_UNUSED = 5001;
	/**
	 * Request codes that onActivityResult uses to route the results of the player picker, the
	 * invitation inbox and the waiting room.
	 */
	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_INVITATION_INBOX = 10001;
	static final int RC_WAITING_ROOM = 10002;
	static final int RC_REQUEST = 10003;
	static final int RE_LEADERBOARD = 2000;
	static final int RE_ACHIEVEMENTS = 2001;
	private static final int RC_SAVE_SNAPSHOT = 9004;
	private static final int RC_LOAD_SNAPSHOT = 9005;
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
	
	/**
	 * Request code for the interactive sign-in screen, whose result becomes onConnected or
	 * onDisconnected.
	 */
	private static final int RC_SIGN_IN = 9001;
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Only index 0 is used. It holds the MSG_ code to replay once sign-in succeeds, for example
     * MSG_LEADERBOARD_VIEW (70), and 0 means nothing is pending; every code stored there fits in a
     * signed byte.
     */
    public byte[] mSigninNextAction = new byte[4];
	/**
	 * Set by the sign-in callbacks; handler actions that open Play Games screens need both this
	 * and isSignedIn before they use the clients.
	 */
	public boolean m_bConnected = false;
	/**
	 * Id of the latest invitation reported by mInvitationCallback; MSG_ACCEPT_INVITE joins it and
	 * then clears it.
	 */
	public String mIncomingInvitationId = null;
	/**
	 * onRoomCreated keeps a freshly created room only while this is true and leaves it otherwise.
	 */
	boolean m_bQuickStartGame = true;
	public String m_strLanguage = null;
	public Toast m_ToastMsg = null;
	Admob myAdmob = null;
	/**
	 * Codes sent to native through doneCountryCode and doneLangageCode; onCreate picks one from
	 * the network country and one from the default locale language.
	 */
	public final int NATIONKIND_KR = 0;
	public final int NATIONKIND_ENG = 1;
	public final int NATIONKIND_JP = 2;
	public final int NATIONKIND_ZH_CN = 3;
	public final int NATIONKIND_ZH_TW = 4;
	public final int NATIONKIND_DE = 5;
	public final int NATIONKIND_IT = 6;
	public final int NATIONKIND_ES = 7;
	public final int NATIONKIND_FR = 8;			
	public final int NATIONKIND_IN = 9;				
	public final int NATIONKIND_PT = 10;				
	public final int NATIONKIND_VI = 11;				
	public final int NATIONKIND_TR = 12;				
	public final int NATIONKIND_TH = 13;				
	public final int NATIONKIND_RU = 14;				
	public final int NATIONKIND_HI = 15;				
	private static final int T_STORE = 1;
	private static final int OLLEH_MARKET = 2;
	private static final int OZ_STORE = 3;
	private static final int GOOGLE_MARKET = 4;
	private static final int NAVER_STORE = 5;	
	private static final int SAMSUNG_STORE = 6;	
	private static final int TEST_MODE = 0;
	public static int m_nMarketKind = GOOGLE_MARKET;
	// Achievements
	public final int achievement_5stage = 0;
	/**
	 * These indices, starting with achievement_5stage at 0, are the arg1 values of
	 * MSG_ACHIEVEMENTS_RECODE; as constant variables they can serve as case labels even though
	 * they are instance fields.
	 */
	public final int achievement_50stage = 1;		
	public final int achievement_500stage = 2;		
	public final int achievement_1000stage = 3;		
	public final int achievement_10multi = 4;		
	public final int achievement_100multi = 5;		
	public final int achievement_500multi = 6;		
	public final int achievement_1000multi = 7;		
	public final int achievement_200mini = 8;		
	public final int achievement_500mini = 9;		
	// Leaderboards
	public static final int leaderboard_stage = 0;
	/**
	 * Together with leaderboard_stage, these are the arg1 values of MSG_LEADERBOARD_RECODE, where
	 * arg2 carries the score.
	 */
	public static final int leaderboard_multi = 1;
	public static final int leaderboard_challenge = 2;
	
	/**
	 * Room state filled by the room callbacks and cleared by leaveRoom; broadcastMessage sends
	 * nothing and isFirstConnector returns false until mRoomId, mMyId and mParticipants are all
	 * set.
	 */
	String mRoomId = null;
	RoomConfig mRoomConfig;
	ArrayList<Participant> mParticipants = null;
	String mMyId = null;
	/**
	 * Player id fetched asynchronously in onConnected; the room callbacks turn it into this
	 * device's participant id, mMyId.
	 */
	String mMyPlayerId = null;
	String mEnemyDisplayName = null;
	/**
	 * Peer's country code from its P_GAME_ACCNATION packet; the worker thread keeps broadcasting
	 * this device's code until this becomes non-null.
	 */
	String mEnemyNation = null;
	String mMyDisplayName = null;
	String mMyNation = null;
	/**
	 * Static, so it outlives the activity instance: the first onResume in the process only sets
	 * it, and later resumes restore ad sound.
	 */
	static boolean isSecondResume = false;
	// InGame
	public static final byte P_GAME_ACCNATION = 0x42;
	public static final byte P_GAME_MAPINDEX = 0x44;
	public static final byte P_GAME_START = 0x45;
	public static final byte P_GAME_REMAINBLOCK = 0x46;
	public static final byte P_GAME_REMATCH = 0x4a;
	public static final byte P_GAME_EXIT = 0x4b;
	public static final byte P_PING = 0x4c;
	
	/**
	 * First byte of the buffers passed to native through doneGooPlayMessage, naming the event
	 * being reported.
	 */
	public static final byte J_GAME_MATCHREADY = 0x61;
	public static final byte J_GAME_MAPINDEX = 0x62;
	public static final byte J_GAME_STANDBY = 0x63;
	public static final byte J_GAME_REMAINBLOCK = 0x65;
	public static final byte J_GAME_DISCONNECT = 0x6c;	
	public static final byte J_GAME_REMATCH = 0x69;	
	public static final byte J_GAME_EXIT = 0x6a;
	public static final byte J_BACK = 0x71;
	public static final byte J_GOO = 0x70;	
	public static final byte J_APPNAME = 0x6f;
	public static final byte J_INVITE = 0x6e;	
	public static final byte J_PURCHASE = 0x7a;
	public static final byte J_SAVEDGAME_RELOAD = 0x72;	
	public static final byte J_SAVEDGAME_SAVE = 0x73;
	public static final byte J_SELFDISCONNECT = 0x74;
	public static final byte J_ENEMYDISCONNECT = 0x75;
	public static final byte J_ERROR = 0x76;
	public static final byte J_REWARD = 0x77;
	public static final byte J_ADS_SOUND = 0x78;

	
	/**
	 * Values of Message.what posted by native to mHandler; arg1, arg2 or obj carry the parameters,
	 * depending on the code.
	 */
	public static final int MSG_GAME_REMAINBLOCK = 23;
	public static final int MSG_GAME_STARTREMATCH = 29;
	public static final int MSG_GAME_EXIT = 28;
	public static final int MSG_GAME_REMATCH = 27;
	public static final int MSG_GAME_STANDBY = 22;
	public static final int MSG_MAPINDEX = 21;

	public static final int MSG_MULTIGAME = 20;
	public static final int MSG_INVITEFRIEND_VIEW = 60;	
	public static final int MSG_INVITATION_VIEW = 61;	
	public static final int MSG_ACCEPT_INVITE = 64;	
	public static final int MSG_LEADERBOARD_VIEW = 70;
	public static final int MSG_ACHIEVEMENTS_VIEW = 71;
	public static final int MSG_LEADERBOARD_RECODE = 77;
	public static final int MSG_ACHIEVEMENTS_RECODE = 78;
	public static final int MSG_SHOWMIDAD = 80;
	public static final int MSG_HIDEMIDAD= 81;
	public static final int MSG_SHOWAD = 82;
	public static final int MSG_HIDEAD = 83;
	public static final int MSG_FULLAD = 84;
	public static final int MSG_REWARDAD = 85;
	public static final int MSG_FACEBOOK_LINK = 90;
	public static final int MSG_YOUTUBE_LINK = 91;	
	public static final int MSG_SHARELINK = 92;	
	public static final int MSG_TOAST = 93;	
	public static final int MSG_QUICKTOAST = 94;	
	public static final int MSG_RECOMMAND = 101;	
	public static final int MSG_REVIEW = 102;	
	public static final int MSG_MOREGAMES = 103;	
	public static final int MSG_GMOBIRIXLINK = 104;	
	
	
	public static final int MSG_APPNAME = 36;
	public static final int MSG_VER = 122;		
	public static final int MSG_APPVERSION = 37;	
	public static final int MSG_CHECKAGREED = 50;	
	public static final int MSG_CHARGE = 51;	
	public static final int MSG_REWARD = 53;
	public static final int MSG_UUID = 35;		
	public static final int MSG_GOOLOGIN = 40;	
	public static final int MSG_GOOLOGOUT = 41;	
	public static final int MSG_SAVEDGAME_SAVE = 42;	
	public static final int MSG_SAVEDGAME_LOAD = 43;	
	public static final int MSG_HELP = 118;	

	/**
	 * Posted by the worker thread so that the ping itself is broadcast from the main thread.
	 */
	public static final int MSG_PING = 120;	
		
	/**
	 * Shared buffer reused for most simple notifications to native; a call changes only the bytes
	 * it sets, so other positions keep what an earlier message left there. MESSAGE_LEN is a
	 * compile-time constant, so it can be used before its declaration.
	 */
	public byte[] mJniMsg = new byte[MESSAGE_LEN];
	boolean mbSendConfirm = false;
	boolean mbRecvConfirm = false;
	public boolean mbUpdateWin = false;
	/**
	 * Number of ping intervals since the peer's last P_PING; receiving one resets it to 0, and the
	 * worker thread raises and checks it.
	 */
	public int mPingTimer = 0;
	// Thread관리
	static public boolean mbThreadEnd = true;
	/**
	 * The thread currently allowed to run. An older thread that finds a different value here
	 * breaks out at its next check instead of running alongside the new one.
	 */
	volatile workThread mWorkThread = null;
	public final int THREAD_NONE = 0;
	public final int THREAD_USERDATA_EXCHANGE = 1;
	public final int THREAD_GAME_READY = 2;
	public final int THREAD_GAME_START = 3;
	public final int THREAD_GAME_ING = 4;
	/**
	 * Match stage that workThread reads on each tick: user-data exchange, ready, started, or none.
	 */
	public int mThreadType = THREAD_NONE;
	/**
	 * Holds a type byte plus three 4-byte ints at offsets 1, 5 and 9; offset 13 stays zero.
	 */
	static final int INTMESSAGE_LEN = 14;
	/**
	 * Standard length of control buffers sent to peers and to native: a type byte followed by up
	 * to 12 payload bytes.
	 */
	static final int MESSAGE_LEN = 13;
    /**
     * Sent together with the UUID in the reward request.
     */
    private String GAMEID = "1303";
    public final String FREE_GAME = "0";
    public final String CHARGE_GAME = "1";
    
    /**
     * Set by MSG_UUID and read by MSG_REWARD.
     */
    private String UUID;
	private String mCurrentSaveName = "snapshotTemp";

	public RealTimeMultiplayerClient mRealTimeMultiplayerClient = null;
	public InvitationsClient mInvitationsClient = null;
	private SnapshotsClient mSnapshotsClient = null;
    GoogleSignInAccount mSignedInAccount = null;
    public String m_saveString = null;

    // Only forwards intents that are not bare shares and carry no link, or a link with a path, or a market link.
    @Override
    public void startActivity(Intent intent) 
    {
        // Intents started with startActivityForResult, such as the Play Games screens, do not pass
        // through this override.
        if (intent != null)
        {
            Uri data = intent.getData();
            String action = intent.getAction();
            // A chooser from Intent.createChooser carries ACTION_CHOOSER and no data, so the share
            // in MSG_SHARELINK still gets through; a bare ACTION_SEND is dropped.
            if (action != null && 
                action.equals(Intent.ACTION_SEND))
            {
                return;
            }
            else if (data == null || 
                      (!TextUtils.isEmpty(data.getPath()) || 
                          (!TextUtils.isEmpty(data.getScheme()) && data.getScheme().contains("market"))))
            {
                // Reached for intents without data, for links with a non-empty path, and for
                // schemes containing market; a link made of scheme and host alone is silently
                // ignored, as is a null intent.
                Log.e("WWW", "intent:" + intent);
                super.startActivity(intent);
            }
        }
    }

	static 
	{
		try 
		{
			// The native methods below can be called only after this library has loaded.
			System.loadLibrary("MyGame");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * sokobanAndroid JNI Function
	 */
	public static native void doneGooPlayMessage(byte[] mBuff);
	/**
	 * Further callbacks into the game engine. Unlike doneGooPlayMessage, they take text or ints:
	 * nation and name strings joined with a vertical bar, country and language codes, app name and
	 * version, and the price list.
	 */
	public static native void doneGooPlayNation(String string);		
	public static native void doneGooPlayGameStart(String string, int nIndex, int nStart );
	public static native void doneGooPlayGameReady(String string);	
	public static native void doneCountryCode(int countryCode);
	public static native void doneLangageCode(int langageCode);
	public static native void doneAppName(String strAppName); 	
	public static native void doneAppVersion(String strAppVersion);	
	public static native void doneInappList(String inappList);
	public static native void doneGooPlaySavedgameLoad(String saveDatagame);		

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every result goes to the Facebook CallbackManager before the checks below.
		callbackManager.onActivityResult(requestCode, resultCode, intent);
		// A screen reporting that Play Games needs a reconnect is treated as a sign-out, whatever
		// the request code.
		if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
		{
			onSignOutSucceeded();
		}	
        if (requestCode == RC_SIGN_IN) 
        {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);

            try 
            {
                // getResult throws ApiException when sign-in failed or was cancelled; on success
                // the account goes to onConnected, which sets up the clients.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } 
            catch (ApiException apiException) 
            {
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) 
                {
                    // Fallback text, shown literally when the exception has no message.
                    message = "R.string.signin_other_error";
                }

                // Clears the clients and tells native that sign-in failed (J_GOO with 0) before
                // the error dialog appears.
                onDisconnected();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }     
        // The achievements or leaderboards screen has closed. The wait dialog is dismissed in
        // every case, and a forced reconnect posts MSG_GOOLOGOUT, which signs out and reports
        // J_GOO 0 to native.
        if (requestCode == RC_UNUSED) 
        {
            dismissWaitDialog();
            if (resultCode == Activity.RESULT_OK) 
            {
            }
            else if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) 
            {
                try 
                {
                    Message msg = Message.obtain(mHandler, MSG_GOOLOGOUT);
                    mHandler.sendMessage(msg);
                } 
                catch (Exception e) 
                {
                
                }
                m_bConnected = false;	
            }
        }		
        switch (requestCode) 
        {
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to create the room
                if (resultCode == Activity.RESULT_OK) 
                {
                	// Room creation continues in handleSelectPlayersResult; onRoomCreated closes
                	// this dialog later, either directly or through leaveRoom.
                	showWaitDialog();				
                    handleSelectPlayersResult(resultCode, intent);
                }
                else if (resultCode == Activity.RESULT_CANCELED) 
                {
                	// Cancelling the picker clears the room state and reports J_BACK to native
                	// through the reused mJniMsg.
                	dismissWaitDialog();
				    leaveRoom();
					mJniMsg[0] = J_BACK;
					doneGooPlayMessage(mJniMsg);
					finishActivity(RC_INVITATION_INBOX); 
                } 
                break;
            case RC_INVITATION_INBOX:
                if (resultCode == Activity.RESULT_CANCELED) 
                {
                	dismissWaitDialog();
				    leaveRoom();
					mJniMsg[0] = J_BACK;
					doneGooPlayMessage(mJniMsg);
					finishActivity(RC_INVITATION_INBOX);  
                } 
                else if (resultCode == Activity.RESULT_OK) 
                {
                    showWaitDialog();				
                    // Joins the chosen invitation; onJoinedRoom then reports game ready to native.
                    handleInvitationInboxResult(resultCode, intent);
                }
                break;
            
    
				
			case RC_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
				if (resultCode == Activity.RESULT_OK) 
				{
	                // The waiting room finished with enough players, so the nation exchange and
	                // the worker loop start.
	                gameStart();
					
				} 
				else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) 
				{       
					// Leaving or cancelling the waiting room closes it and drops the room.
					dismissWaitDialog();
				    finishActivity(RC_WAITING_ROOM);                                
				    leaveRoom();
                }
				else if (resultCode == Activity.RESULT_CANCELED) 
				{       
					dismissWaitDialog();
	                finishActivity(RC_WAITING_ROOM);
	                leaveRoom();                
                }
				break;			
		}	

	}
    /**
     * Begins or restarts the pre-game handshake. A worker starts only when none is marked running;
     * a running worker, for example during a rematch, just switches to the exchange stage. If
     * mEnemyNation is still set from the previous game, the worker moves to the ready stage on its
     * first tick. Native receives J_GAME_MATCHREADY once the first nation broadcast has gone out.
     */
    private void gameStart()
    {		
		if( mbThreadEnd )
		{
			mbThreadEnd = false;
			workThread thread = new workThread();
			mWorkThread = thread;
			thread.start();
		}
		mThreadType = THREAD_USERDATA_EXCHANGE;

		// This device's name comes from the entry matching mMyId, and the last entry that does not
		// match becomes the opponent's name.
		if( mRoomId != null )
		{
			for (Participant p : mParticipants) 
			{
				if (p.getParticipantId().equals(mMyId)) 
				{
					mMyDisplayName = p.getDisplayName();
					continue;
				}
                mEnemyDisplayName = p.getDisplayName();
			}
		}
		// The B prefix is the P_GAME_ACCNATION byte, so the peer reads the rest as the country
		// code; for example Bkr gives kr.
		String strAccNation =  "B" + mMyNation; 
		broadcastMessage(strAccNation.getBytes());	
		byte[] threadMsg = new byte[MESSAGE_LEN];
		threadMsg[0] = J_GAME_MATCHREADY;
		doneGooPlayMessage(threadMsg);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    	// When this instance is not the root of its task, it finishes at once, before mAct,
    	// billing or ads are touched, so the first instance keeps the shared static state.
    	if (!isTaskRoot()) {
	        finish();
	        return;
	 
	    }        

    	// Only single-touch input reaches the game view, and the screen stays on while this window
    	// is visible.
    	getGLSurfaceView().setMultipleTouchEnabled(false);
       	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        strContry = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkCountryIso();

    	// Assigned before the billing and ad setup, because their callbacks reach the activity
    	// through mAct.
    	mAct = this;

        
		// Billing setup. Once connected, existing purchases are queried and the ITEM_CODE ids are
		// registered and priced; the second listener turns the prices into a list for native, and
		// the third maps a completed purchase back to its index.
		PaymentManager.getInstance(this).initialize(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				PaymentManager.getInstance(mAct).queryPurchases();
				
				// query sku list
				ArrayList<String> skuList = new ArrayList<>();
	        	for(int i=0;i<ITEM_CODE.length;i++)
	        		skuList.add(ITEM_CODE[i]);
		
				PaymentManager.getInstance(mAct).resetSkuIdList(skuList);
				PaymentManager.getInstance(mAct).getSkuDetailsAsync();
			}

			@Override
			public void onBillingServiceDisconnected() {

			}
		}, new SkuDetailsResponseListener() {
			@Override
					public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
						// A non-OK response or a null list leaves native without a price list.
						if(result.getResponseCode() != BillingClient.BillingResponseCode.OK)
							return;

						if(skuDetailsList == null)
							return;

						// Prices are joined in ITEM_CODE order with a vertical bar, so three found
						// items give p0|p1|p2. An SKU missing from the reply adds nothing, and if
						// index 0 is missing the string starts with the separator.
						String strPriceList = "";
						for(int i=0;i<ITEM_CODE.length;i++)
						{
							for(SkuDetails details : skuDetailsList)
							{
								if(details.getSku().compareTo(ITEM_CODE[i]) != 0)
									continue;
								if( i == 0 )
									strPriceList = details.getPrice();
								else
									strPriceList += "|" + details.getPrice();
								
								break;
							}		
						}
						doneInappList(strPriceList);	
					}
				} ,new PurchaseListener() {
			@Override
			public void onSuccess(Purchase purchase) {
				// Each ITEM_CODE entry matching the purchased SKU sends J_PURCHASE with its index;
				// an unknown SKU sends nothing.
				for(int i=0;i<ITEM_CODE.length;i++)
				{
					if(purchase.getSku().compareTo(ITEM_CODE[i]) == 0)
						chargeResult(i);
				}
			}

			@Override
			public void onFail() {

			}
		});

        // Created here, before any activity result can arrive, because onActivityResult calls it
        // first.
        callbackManager = CallbackManager.Factory.create();

        // An empty country code becomes none, both for native and for the nation sent to the peer.
        if( strContry.length() == 0 )
        {
        	String strNone = "none";
        	doneGooPlayNation(strNone);
			mMyNation = strNone;
        }
        else
        {
	        doneGooPlayNation(strContry);

			mMyNation = strContry;
        }

        // Only kr and jp get their own country code; everything else, including none, is reported
        // as ENG.
        if(strContry.equals("kr") )
            doneCountryCode(NATIONKIND_KR );
		else if( strContry.equals("jp") )
            doneCountryCode(NATIONKIND_JP );
       	else
			doneCountryCode(NATIONKIND_ENG );

		// The default locale's language picks the UI language for native, and any language not
		// matched below falls back to ENG.
		m_strLanguage = Locale.getDefault().getLanguage();

		if(m_strLanguage.equals("ko") )
            doneLangageCode(NATIONKIND_KR );
		else if(m_strLanguage.equals("ja") )
            doneLangageCode(NATIONKIND_JP );
		else if(m_strLanguage.equals("zh") )
		{
			// Only the exact locale text zh_CN counts as simplified Chinese; any other Chinese
			// locale, such as zh_HK, reports ZH_TW.
			if( Locale.getDefault().toString().equals("zh_CN") )
				doneLangageCode(NATIONKIND_ZH_CN );
			else	
				doneLangageCode(NATIONKIND_ZH_TW );
		}
		else if(m_strLanguage.equals("es") )
            doneLangageCode(NATIONKIND_ES );
		else if(m_strLanguage.equals("ru") )
            doneLangageCode(NATIONKIND_RU );
		else if(m_strLanguage.equals("pt") )
            doneLangageCode(NATIONKIND_PT );
		else if(m_strLanguage.equals("de") )
            doneLangageCode(NATIONKIND_DE );
		else if(m_strLanguage.equals("fr") )
            doneLangageCode(NATIONKIND_FR );
		else if(m_strLanguage.equals("it") )
            doneLangageCode(NATIONKIND_IT );
		else if(m_strLanguage.equals("th") )
            doneLangageCode(NATIONKIND_TH );
		else if(m_strLanguage.equals("in") )
            doneLangageCode(NATIONKIND_IN );
		else if(m_strLanguage.equals("vi") )
            doneLangageCode(NATIONKIND_VI );
		else if(m_strLanguage.equals("hi") )
            doneLangageCode(NATIONKIND_HI );
		else if(m_strLanguage.equals("tr") )
            doneLangageCode(NATIONKIND_TR );
		else    
            doneLangageCode(NATIONKIND_ENG );

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);						

		moreManager = new MoreManager();
		moreManager.init(mAct, "AOS_PACKAGE", "webp", 1);
		gdprManager = new GdprManager();
		gdprManager.init(this);

		try
		{
			// Ads are built only in the initialisation callback, so myAdmob stays null until then
			// and the static ad methods do nothing in the meantime.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
					for (String adapterClass : statusMap.keySet()) {
						AdapterStatus status = statusMap.get(adapterClass);
						Log.d("MyApp", String.format(
							"Adapter name: %s, Description: %s, Latency: %d",
							adapterClass, status.getDescription(), status.getLatency()));
					}
					
					// Start loading ads here...
					myAdmob = new Admob(mAct);									
					// Creates the three placements in turn: a top-centre banner, a top-centre
					// medium rectangle and an interstitial, which showAd, showmidAd and doFullAdOn
					// toggle later.
					myAdmob.createBannerAd(AdSize.BANNER, Gravity.CENTER_HORIZONTAL | Gravity.TOP,  MY_AD_UNIT_ID, 130, 1280);
					myAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER_HORIZONTAL | Gravity.TOP,  MY_MIDAD_UNIT_ID);
					myAdmob.createFullAd(MY_INTERAD_UNIT_ID);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}						

		m_saveString = "";
		
		m_bConnected = false;	

		// Sign-in client used by signInSilently on every resume and by the interactive sign-in
		// screen.
		mGoogleSignInClient = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
     }

     
     @Override    
     public void onStop()
     {	
		// On leaving the foreground, native mutes ad sound and learns this side disconnected, the
		// peer gets P_GAME_EXIT, and the room and worker loop shut down.
		mJniMsg[0] = J_ADS_SOUND;
		mJniMsg[1] = 0x00;
		doneGooPlayMessage(mJniMsg);
     
		// Reuses mJniMsg, so byte 1 still holds the 0 written just above.
		mJniMsg[0] = J_SELFDISCONNECT;
		doneGooPlayMessage(mJniMsg);
     	
    	// Broadcast before leaveRoom, because leaveRoom clears mRoomId and broadcastMessage sends
    	// nothing without it.
    	byte[] mBuff = new byte[MESSAGE_LEN];
    	mBuff[0] = P_GAME_EXIT;	    		 
		broadcastMessage(mBuff);
		mbThreadEnd = true;
		leaveRoom();
	 	dismissWaitDialog();				
	 	
        super.onStop();
     }
     
    @Override
    protected void onResume()
    {
        super.onResume();
        
        getGLSurfaceView().requestFocus(); 

		// The very first resume skips the sound message; later ones ask native to turn ad sound
		// back on (J_ADS_SOUND with 1).
		if (isSecondResume) 
		{

			mJniMsg[0] = J_ADS_SOUND;
			mJniMsg[1] = 0x01;
			doneGooPlayMessage(mJniMsg);
		} 
		else 
		{
			isSecondResume = true;
		}
	  
	  // Silent sign-in runs on every resume; success goes through onConnected, which rebuilds the
	  // clients only for a different account object.
	  signInSilently();						
    }
    
	@Override
	protected void onPause() 
	{
		// Mirrors onResume by turning ad sound off whenever the activity pauses.
		mJniMsg[0] = J_ADS_SOUND;
		mJniMsg[1] = 0x00;
		doneGooPlayMessage(mJniMsg);
		super.onPause();
	}     
     
	@Override
	protected void onDestroy() 
	{
		// Billing is destroyed only if it was initialised and mAct still points here, so a
		// duplicate closed in onCreate leaves the first instance's billing and worker alone.
		if(myAdmob != null)
			myAdmob.destroy();		
			
		if(PaymentManager.bInitialized && mAct == this)
			PaymentManager.getInstance(mAct).destroy();
			
		super.onDestroy();
		
		if(mAct == this)
			mbThreadEnd = true;
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Installs the secondary dex files, so classes outside the primary dex can load on
		// platforms without built-in multidex support.
		MultiDex.install(this);
	}
	
    /**
     * Match loop that wakes about every 100 ms. In the exchange stage it rebroadcasts the nation
     * until the peer's arrives, then moves to ready, and only on the first participant asks native
     * for a map index. In the started stage it counts ticks, and every 50 it either posts MSG_PING
     * or, once mPingTimer passes 5 without a reset, treats the peer as gone. Any other stage, or
     * an exception, ends the loop.
     */
    class workThread extends Thread 
    {
    	final int MAX_WAIT = 200;
    	/**
    	 * Ticks between ping checks; at 100 ms per tick this is roughly five seconds.
    	 */
    	final int MAX_PING = 50;
    	int nCnt = 0;

        @Override
        public void run() 
        {
        	while( !mbThreadEnd )
        	{
				try 
				{ 
					Thread.sleep(100); 
					// A newer worker has replaced this one, so this one stops without touching
					// shared state.
					if( mWorkThread != this )
						break;
					
			        if( mThreadType == THREAD_USERDATA_EXCHANGE )
			        {
						String strAccNation =  "B" + mMyNation; 
						broadcastMessage(strAccNation.getBytes());	
									
						if( mEnemyNation != null )
						{
							// The stage changes before native is signalled, so the next tick
							// neither broadcasts again nor asks for a second map index.
							mThreadType = THREAD_GAME_READY;

							if( isFirstConnector() )
							{
								byte[] threadMsg = new byte[MESSAGE_LEN];
								threadMsg[0] = J_GAME_MAPINDEX;
								doneGooPlayMessage(threadMsg);
							}
						}
					}
					else if( mThreadType == THREAD_GAME_READY  )
					{
					} 
					else if( mThreadType == THREAD_GAME_START )
					{			
						if( ++nCnt >= MAX_PING )
						{	
							nCnt = 0;
							mAct.mPingTimer++;
							// Six intervals (about 30 s) without a peer ping end the match: counts
							// 1 to 5 each send a ping, and count 6 declares the opponent
							// disconnected.
							if( mAct.mPingTimer > 5 )
							{
								mAct.mPingTimer = 0;
								
								byte[] threadMsg = new byte[MESSAGE_LEN];
								mbThreadEnd = true;							
								threadMsg[0] = J_ENEMYDISCONNECT;
								// Leaves the room before reporting J_ENEMYDISCONNECT; mbThreadEnd
								// is already set, so the loop ends after this pass.
								leaveRoom();							
								doneGooPlayMessage(threadMsg);

							}
							else
							{
								// The ping goes through the handler, so it is broadcast from the
								// main thread rather than this one.
								Message msg = Message.obtain(mAct.mHandler, MSG_PING);
								mAct.mHandler.sendMessage(msg);
							}
						}
			        }
			        else // any other state
			        {
			        	// THREAD_NONE and any other unhandled stage end the loop.
			        	mAct.mThreadType = THREAD_NONE;
			        	mbThreadEnd = true;		        	
			        }
				} 
				catch (Exception e) 
				{
			        // A failure during a tick resets the stage and stops the loop.
			        mAct.mThreadType = THREAD_NONE;
			        mbThreadEnd = true;		        		
				} 
			}
			// Only the current worker clears the stage, so a replaced worker cannot reset a newer
			// match.
			if( mWorkThread == this )
				mAct.mThreadType = THREAD_NONE;
		}
    }      
     
    /**
     * Tells native that sign-in is off (J_GOO with 0), drops any pending action and closes the
     * wait dialog.
     */
    public void onSignInFailed()
    {
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0x00;
		doneGooPlayMessage(mJniMsg);
	
    	m_bConnected = false;
		mSigninNextAction[0] = 0; 
		dismissWaitDialog();				
    }      
    
    /**
     * Reports J_GOO with 1, then reposts the action that needed sign-in; for example a stored
     * MSG_MULTIGAME goes back to the handler.
     */
    public void onSignInSucceeded()
    {
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0x01;
		doneGooPlayMessage(mJniMsg);
    	
    	m_bConnected = true;
		dismissWaitDialog();					
		if( mSigninNextAction[0] != 0 )
		{
			Message msg1 = Message.obtain(mAct.mHandler, mSigninNextAction[0]);
			mAct.mHandler.sendMessage(msg1);
		}
		
		// Cleared after posting, so the same action is not replayed on the next sign-in.
		mSigninNextAction[0] = 0; 
    }           
    
    public void onSignOutSucceeded()
    {
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0x00;
		doneGooPlayMessage(mJniMsg);
    	
    	m_bConnected = false;
		dismissWaitDialog();			
		mSigninNextAction[0] = 0; 					
    }     
    
    /**
     * Asks Play Games for a waiting-room screen that needs 2 players; its result arrives in
     * onActivityResult as RC_WAITING_ROOM, where OK calls gameStart.
     */
    private void showWaitingRoom(Room room) 
    {
        // show waiting room UI
        mRealTimeMultiplayerClient.getWaitingRoomIntent(room, 2 /* minPlayersToStartGame */)  // 최소 접속유저수
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) 
                    {
                        mAct.startActivityForResult(intent, RC_WAITING_ROOM);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem getting the waiting room!"));
    }

	 
	/**
	 * Reports a purchase to native, with byte 1 holding the ITEM_CODE index (0 to 5).
	 */
	private static void chargeResult(int nPrice)
	{
		byte[] threadMsg = new byte[MESSAGE_LEN];
		threadMsg[0] = J_PURCHASE;
		threadMsg[1] = (byte)nPrice;
		doneGooPlayMessage(threadMsg);	
	}
	/**
	 * The static ad entry points below reach the activity through mAct and do nothing until the
	 * Admob initialisation callback has created myAdmob.
	 */
	public static void showAd()
	{
		Log.e("BGAQ", "invoke sokoban,.method public static showAd()V");
		if(mAct.myAdmob != null)
			mAct.myAdmob.bannerOnlyView(true);

	}

	public static void hideAd()
	{
		if(mAct.myAdmob != null)
			mAct.myAdmob.bannerOnlyView(false);		
	}
	public static void showmidAd()
	{
		if(mAct.myAdmob != null)
			mAct.myAdmob.middleOnlyView(true);		
	}
	public static void hidemidAd()
	{
		if(mAct.myAdmob != null)
			mAct.myAdmob.middleOnlyView(false);		
	}
	
	public static void doFullAdOn()
	{
		if(mAct.myAdmob != null)
			mAct.myAdmob.fullOnlyView();	
	}
	
	/**
	 * Passes false for all three placements at once.
	 */
	public static void doAlladOff()
	{
		if(mAct.myAdmob != null)
			mAct.myAdmob.admobsView(false,false,false);	
	}
	
	/**
	 * Does nothing while a dialog is already recorded. Otherwise the indeterminate dialog is
	 * created on the UI thread, so waitDialog is set only once that runnable runs.
	 */
	private void showWaitDialog() 
	{
        if( waitDialog != null)
			return;

		mAct.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				waitDialog = ProgressDialog.show(mAct, "", "PleaseWait", true);
			}
		});
	}

	/**
	 * The dialog is dismissed on the UI thread, and waitDialog is set back to null there even if
	 * the dialog had stopped showing.
	 */
	public void dismissWaitDialog() 
	{
		if (waitDialog == null)
			return;
		mAct.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (waitDialog != null && waitDialog.isShowing())
					waitDialog.dismiss();
				waitDialog = null;
			}
		});
	}    

    /**
     * Creates a room auto-matched with exactly one opponent and no role mask; the room callbacks
     * report progress, and onPeersConnected starts the match once two participants are present.
     */
    public void startQuickGame()
    {
        // auto-match exactly one opponent
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                .setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                .setAutoMatchCriteria(autoMatchCriteria).build();
        mRealTimeMultiplayerClient.create(mRoomConfig);
        m_bQuickStartGame = true;
    }

    /**
     * Room lifecycle callbacks. A failure status reports J_ERROR to native and drops the room.
     * Created and joined rooms record the room id, the participants and this device's participant
     * id, then report nation and name to native through doneGooPlayGameReady.
     */
    private RoomUpdateCallback mRoomUpdateCallback = new RoomUpdateCallback() 
    {
        // Called when room has been created
        @Override
        public void onRoomCreated(int statusCode, Room room) 
        {
            if (statusCode != GamesCallbackStatusCodes.OK) 
            {
				mJniMsg[0] = J_ERROR;
				doneGooPlayMessage(mJniMsg);	
		        leaveRoom();
		        dismissWaitDialog();				                
                return;
            }
            if( m_bQuickStartGame )
            {
				mRoomId = room.getRoomId();
				mParticipants = room.getParticipants();
				// Depends on mMyPlayerId, which the player lookup in onConnected sets.
				mMyId = room.getParticipantId(mMyPlayerId);
				mMyDisplayName = room.getParticipant(mMyId).getDisplayName();
				                
                dismissWaitDialog();
                // Sent as nation, a vertical bar, then name, such as kr|Player1.
                doneGooPlayGameReady(mMyNation + "|" + mMyDisplayName);         
            }
            else
            {
				leaveRoom();
            }
        }
        // Called when room is fully connected.
        @Override
        public void onRoomConnected(int statusCode, Room room) 
        {
            if (statusCode != GamesCallbackStatusCodes.OK) 
            {
				mJniMsg[0] = J_ERROR;
				doneGooPlayMessage(mJniMsg);	
		        leaveRoom();
		        dismissWaitDialog();				                
                return;
            }

        	// Only the participant list is refreshed here; the match itself starts from
        	// onPeersConnected or from the waiting room.
        	mParticipants = room.getParticipants();
        }
        @Override
        public void onJoinedRoom(int statusCode, Room room) 
        {	
            if (statusCode != GamesCallbackStatusCodes.OK) 
            {
				mJniMsg[0] = J_ERROR;
				doneGooPlayMessage(mJniMsg);	
		        leaveRoom();
		        dismissWaitDialog();				                
                return;
            }

            // save room ID so we can leave cleanly before the game starts.
            mRoomId = room.getRoomId();
            mParticipants = room.getParticipants();
			mMyId = room.getParticipantId(mMyPlayerId);
			mMyDisplayName = room.getParticipant(mMyId).getDisplayName();
			
			dismissWaitDialog();
        	doneGooPlayGameReady(mMyNation + "|" + mMyDisplayName);         	
        }
        // Called when we've successfully left the room (this happens a result of having called leave(...).
        @Override
        public void onLeftRoom(int statusCode, String externalRoomId) 
        {
        	// leaveRoom requests another leave only if mRoomId is still set; otherwise it just
        	// clears the local state.
        	leaveRoom();
        }
    };

    /**
     * Keeps only the most recent invitation id; a removed invitation is ignored.
     */
    private InvitationCallback mInvitationCallback = new InvitationCallback() 
    {
        @Override
        public void onInvitationReceived(Invitation invitation) 
        {
            mIncomingInvitationId = invitation.getInvitationId();
        }

        @Override
        public void onInvitationRemoved(String s) 
        {
        }
    };

    /**
     * Dispatches peer packets on their first byte. A nation packet sets mEnemyNation, which
     * releases the worker, and a map index starts the game here with the same index. Remain-block,
     * rematch and exit packets go to native whole, with the P_ code swapped for the matching J_
     * code, and a ping resets the timeout counter.
     */
    OnRealTimeMessageReceivedListener mOnRealTimeMessageReceivedListener = new OnRealTimeMessageReceivedListener()
    {
        @Override
        public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) 
        {
        	byte[] buf = realTimeMessage.getMessageData();
			byte messageid =  buf[0];			
			
			if( messageid == P_GAME_ACCNATION )
			{
				// The bytes after the id are decoded with the platform default charset, so the
				// packet Bkr gives kr.
				mEnemyNation = new String( buf, 1, buf.length - 1 );
			} 
			else if( messageid == P_GAME_MAPINDEX )
			{
				// big-endian int stored after the message id
				int lastQuesMapIndex = ((buf[1] & 0xff) << 24) + ((buf[2] & 0xff) << 16)
						+ ((buf[3] & 0xff) << 8) + (buf[4] & 0xff);
				
				// Same text as the sender builds, but with this device's nation and name first;
				// both sides pass 0 as the last argument.
				String strNation = mMyNation + "|" + mMyDisplayName + "|" + mEnemyNation + "|" + mEnemyDisplayName;
				
				mThreadType = THREAD_GAME_START;
	    		dismissWaitDialog();				
	    		doneGooPlayGameStart(strNation, lastQuesMapIndex, 0);
        	}
			else if( messageid == P_GAME_REMAINBLOCK )
			{
				// The received buffer is reused, so payload such as the 4-byte count at offsets 1
				// to 4 reaches native unchanged.
				buf[0] = J_GAME_REMAINBLOCK;
				doneGooPlayMessage(buf);	
			}
			else if( messageid == P_GAME_REMATCH )
			{
				buf[0] = J_GAME_REMATCH;
				doneGooPlayMessage(buf);	
			}
			else if( messageid == P_GAME_EXIT )
			{
				buf[0] = J_GAME_EXIT;
				doneGooPlayMessage(buf);	
			}
			else if( messageid == P_PING )
			{
				mAct.mPingTimer = 0;
			}						
        }
    };

    /**
     * Only connecting to the room, disconnecting from it and peers connecting trigger any action;
     * the other events are ignored.
     */
    private RoomStatusUpdateCallback mRoomStatusUpdateCallback = new RoomStatusUpdateCallback() 
    {
        @Override
        public void onRoomConnecting(Room room) 
        {
        }

        @Override
        public void onRoomAutoMatching(Room room) 
        {
        }

        @Override
        public void onPeerInvitedToRoom(Room room, List<String> list) 
        {

        }

        @Override
        public void onPeerDeclined(Room room, List<String> list) 
        {

        }

        @Override
        public void onPeerJoined(Room room, List<String> list) 
        {

        }

        @Override
        public void onPeerLeft(Room room, List<String> list) 
        {
	
        }

        @Override
        public void onConnectedToRoom(Room room) 
        {
        	// Stops any previous worker and clears the names and the peer's nation, so the new
        	// match starts its exchange from scratch, then records the room.
        	mbThreadEnd = true;
        	mEnemyDisplayName = null;
        	mEnemyNation = null;
        	mMyDisplayName = null;        	
        	                        
            mRoomId = room.getRoomId();
            mParticipants = room.getParticipants();
			mMyId = room.getParticipantId(mMyPlayerId);
			mMyDisplayName = room.getParticipant(mMyId).getDisplayName();
        }

        @Override
        public void onDisconnectedFromRoom(Room room)
        {
        	// Losing the room connection is reported to native as an opponent disconnect.
        	mJniMsg[0] = J_ENEMYDISCONNECT; 	
        	doneGooPlayMessage(mJniMsg);
        	leaveRoom();
        }

        @Override
        public void onPeersConnected(Room room, List<String> peers) 
        {
            // Two participants means this device plus one opponent, so the handshake can start;
            // gameStart does not start a second worker if one is already running.
            mParticipants = room.getParticipants();
	        if (mParticipants.size() >= 2) 
	        {                    		
		        gameStart();
	        }
        }

        @Override
        public void onPeersDisconnected(Room room, List<String> peers) 
        {
        }

        @Override
        public void onP2PConnected(String s) 
        {
        }

        @Override
        public void onP2PDisconnected(String s) 
        {

        }
    };
  
    /**
     * Cleanup that can run repeatedly: the Play Games leave call is made only while mRoomId is
     * set, and the participant list, peer data, own name and worker are reset every time. mMyId is
     * kept.
     */
    public void leaveRoom() 
    {
    	dismissWaitDialog();				

        if (mRoomId != null) 
        {
        	mRealTimeMultiplayerClient.leave(mRoomConfig, mRoomId);
            mRoomId = null;
        }
        mParticipants = null;
    	mbThreadEnd = true;
       	mEnemyNation = null;
       	mEnemyDisplayName = null;          
       	mMyDisplayName = null;    
        
    }  

	/**
	 * Runs native requests on the main thread. Each MSG_ code either acts at once or, for Play
	 * Games screens that need sign-in, stores itself in mSigninNextAction and opens the sign-in
	 * screen so it can be replayed. An exception in any case is swallowed, so a failed request
	 * simply does nothing.
	 */
	public class MyHandler extends Handler 
	{
		/**
		 * Messages are handled only while this reference still resolves to an activity.
		 */
		private final WeakReference<sokoban> mActivity;

		public MyHandler(sokoban a) 
		{
			mActivity = new WeakReference<sokoban>(a);
		}

		@Override
		public void handleMessage(Message msg)
		{
			sokoban activity = mActivity.get();
			if (activity != null) 
			{
				super.handleMessage(msg);
		        Log.d(TAG,"handleMessage =" + msg.what + "," + msg.arg1 + "," + msg.arg2);
				try 
				{
					switch (msg.what) 
					{
					case MSG_MULTIGAME:
						{
                            // Without sign-in, MSG_MULTIGAME stores itself and opens the sign-in
                            // screen, and onSignInSucceeded reposts it.
                            if( m_bConnected &&
                            isSignedIn() )
                            {
				                mAct.showWaitDialog();
                                mAct.startQuickGame();
                            }
                            else
                            {
					            mSigninNextAction[0] = MSG_MULTIGAME;
					            beginUserInitiatedSignIn();
                            } 
						}
						break;
					case MSG_INVITEFRIEND_VIEW:
					{
						if( m_bConnected &&
                            isSignedIn() )
						{
				            mAct.showWaitDialog();
							setInvitePlayers(); 				        
						}
						else
						{
				            mSigninNextAction[0] = MSG_INVITEFRIEND_VIEW;
				            showWaitDialog();
				            beginUserInitiatedSignIn();
						}						
					}
					break;	
					case MSG_INVITATION_VIEW:
					{
						if( m_bConnected && 
                            isSignedIn() )
                        {
				            mAct.showWaitDialog();
							setSeeInvitations();  
						}
						else
						{
				            mSigninNextAction[0] = MSG_INVITATION_VIEW;
				            showWaitDialog();
				            beginUserInitiatedSignIn();
						}						
					}
					break;					
					case MSG_ACCEPT_INVITE:
					{
						// Joins the last invitation received, then forgets its id.
						acceptInviteToRoom(mIncomingInvitationId);
				        mIncomingInvitationId = null;						
					}
					break;					
					case MSG_GAME_EXIT:
					{
						// The exit packet goes out before leaveRoom, which clears what
						// broadcastMessage needs.
						byte[] mBuff = new byte[MESSAGE_LEN];
				    	mBuff[0] = P_GAME_EXIT;
						broadcastMessage(mBuff);
						mAct.leaveRoom();	
					}
					break;	
					case MSG_GAME_REMATCH:
					{
						byte[] mBuff = new byte[MESSAGE_LEN];
				    	mBuff[0] = P_GAME_REMATCH;						
						broadcastMessage(mBuff);
					}
					break;
					case MSG_GAME_REMAINBLOCK:
					{
						byte[] mBuff = new byte[MESSAGE_LEN];
		    			mBuff[0] = P_GAME_REMAINBLOCK;
						// arg1 is written big-endian at offsets 1 to 4 of a 13-byte packet; for
						// example 7 becomes 00 00 00 07.
						System.arraycopy(IntToBytes(msg.arg1), 0, mBuff, 1, 4);
			    		broadcastMessage(mBuff);
					}
					break;					
					case MSG_MAPINDEX:
					{
		        		// Reached on the side that isFirstConnector chose: it broadcasts a 5-byte
		        		// packet (the id plus the big-endian index) and starts its own game with
		        		// the same index the peer will decode.
		        		byte[] mBuff = new byte[5];
		    			mBuff[0] = P_GAME_MAPINDEX;
						System.arraycopy(IntToBytes(msg.arg1), 0, mBuff, 1, 4);
			    		broadcastMessage(mBuff);
						String strNation = mMyNation + "|" + mMyDisplayName + "|" + mEnemyNation + "|" + mEnemyDisplayName;
				
						mThreadType = THREAD_GAME_START;
		    			dismissWaitDialog();				
			    		doneGooPlayGameStart(strNation, msg.arg1, 0);		
					}	
					break;	


					case MSG_GAME_STARTREMATCH:
					{
        				// Reruns the handshake on the existing room for a rematch.
        				gameStart();
					}
					break;					
					case MSG_LEADERBOARD_VIEW:
					{
						if( m_bConnected && 
                            isSignedIn() )
						{		
                            onShowLeaderboardsRequested();
						}
						else
						{
				            mSigninNextAction[0] = MSG_LEADERBOARD_VIEW;
				            showWaitDialog();
				            beginUserInitiatedSignIn();
						}						
					}
					break;
					case MSG_ACHIEVEMENTS_VIEW:
					{
						if( m_bConnected && 
                            isSignedIn() )
						{
                            onShowAchievementsRequested();
						}
						else
						{
				            mSigninNextAction[0] = MSG_ACHIEVEMENTS_VIEW;
				            showWaitDialog();
				            beginUserInitiatedSignIn();
						}		
					}
					break;
					case MSG_LEADERBOARD_RECODE:
					{
							// arg1 selects the board and arg2 is the score; while signed out the
							// client is null, the exception is swallowed below, and the score is
							// not sent.
							switch (msg.arg1)
							{
								case leaderboard_stage:
									mLeaderboardsClient.submitScore(mAct.getString(R.string.LDR_STAGERANKING), msg.arg2 );
								break;
								case leaderboard_multi:
									mLeaderboardsClient.submitScore(mAct.getString(R.string.LDR_MULTIPLAYERRANKING), msg.arg2);
								break;
								case leaderboard_challenge:
									mLeaderboardsClient.submitScore(mAct.getString(R.string.LDR_CHALLENGERANKING), msg.arg2);
								break;
							}
							
					}
					break;
					case MSG_ACHIEVEMENTS_RECODE:
					{
						// Most indices unlock their achievement outright; the two 1000-level
						// achievements are incremental and take arg2 as the step count.
						switch (msg.arg1)
						{
							case achievement_5stage:
								mAchievementsClient.unlock(mAct.getString(R.string.ACH_5STAGE));
							break;
							case achievement_50stage:
								mAchievementsClient.unlock(mAct.getString(R.string.ACH_50STAGE));
							break;
                            case achievement_500stage:
                                mAchievementsClient.unlock(mAct.getString(R.string.ACH_500STAGE));
                            break;
                            case achievement_1000stage:
                                mAchievementsClient.setSteps(mAct.getString(R.string.ACH_1000STAGE), msg.arg2);
                            break;
                            case achievement_10multi:
                                mAchievementsClient.unlock(mAct.getString(R.string.ACH_10MULTI));
                            break;
                            case achievement_100multi:
                                mAchievementsClient.unlock(mAct.getString(R.string.ACH_100MULTI));
                            break;
                            case achievement_500multi:
                                mAchievementsClient.unlock(mAct.getString(R.string.ACH_500MULTI));
                            break;
                            case achievement_1000multi:
                                mAchievementsClient.setSteps(mAct.getString(R.string.ACH_1000MULTI), msg.arg2);
                            break;
                            case achievement_200mini:
                            {
                                mAchievementsClient.unlock(mAct.getString(R.string.ACH_200MINI));
                            }
                            break;
                            case achievement_500mini:
                            {
                                mAchievementsClient.unlock(mAct.getString(R.string.ACH_500MINI));                    
                            }
                            break;
						}
					}
					break;

					case MSG_SHOWMIDAD:
					{
						mAct.showmidAd();
					}
					break;
					case MSG_HIDEMIDAD:
					{
						mAct.hidemidAd();
					}
					break;					
					case MSG_FULLAD:
					{
						mAct.doFullAdOn();
					}
					break;
					case MSG_HIDEAD:
					{
						mAct.hideAd();
					}
					break;														
					case MSG_FACEBOOK_LINK:
					{				
						// This link has a path, so the startActivity filter lets it through.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegames"));
						mAct.startActivity(intent);
					}
					break;				
					case MSG_YOUTUBE_LINK:
					{
						YoutubePage.openYoutubePage(mAct);	
					}
					break;		
					case MSG_SHARELINK:
					{
						try	
						{
							// Plain-text share of this package's store page, offered through a
							// chooser; failures are only logged.
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("text/plain");
							share.putExtra(Intent.EXTRA_SUBJECT, mAct.getString(R.string.app_name));
							share.putExtra(Intent.EXTRA_TEXT, "\n\nhttps://play.google.com/store/apps/details?id=" + 
									mAct.getPackageName() + "\n");

							mAct.startActivity(Intent.createChooser(share, mAct.getString(R.string.share)));
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}	
					}
					break;
					case MSG_TOAST:
					{
						// Any previous toast is cancelled first, so messages do not queue up.
						if( m_ToastMsg != null)
							m_ToastMsg.cancel();						
							
						String str = (String)msg.obj;
						m_ToastMsg = Toast.makeText(mAct,str,
												Toast.LENGTH_SHORT);
						m_ToastMsg.show();						
					}
					break;
					case MSG_QUICKTOAST:
					{
						if( m_ToastMsg != null)
							m_ToastMsg.cancel();						
							
						String str = (String)msg.obj;
						m_ToastMsg = Toast.makeText(mAct,str,
												Toast.LENGTH_SHORT);
						m_ToastMsg.show();	
						// The quick variant cancels, after 1000 ms, whatever toast m_ToastMsg
						// holds at that moment, which may be a newer one.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable(){  
		
   					    public void run(){  
					      m_ToastMsg.cancel();                
					    }  
				   		}, 1000); 							
					}
					break;	
					case MSG_REVIEW:
					{
                        // msg.obj is the package name whose store page is opened.
                        String packageName = (String)msg.obj;
                        Intent intent = callShop.shopProductGoogle(packageName);                        
						mAct.startActivity(intent);
					}
					break;
					case MSG_MOREGAMES:
					{
						mAct.startActivity(callShop.shopDeveloperSiteGoogle(mAct));		
					}					break;	
					case MSG_APPNAME:
					{
						String strAppName = mAct.getString(R.string.app_name);
						doneAppName( strAppName ); 
					}
					break;
 					case MSG_APPVERSION:
					{						
						// Stays empty if the package info cannot be read.
						String versionName = "";
		                String packageName = Cocos2dxActivity.getContext().getPackageName();
		                try {
		                    PackageInfo packageInfo = Cocos2dxActivity.getContext().getPackageManager()
		                        .getPackageInfo(packageName, 0);
		                    versionName = packageInfo.versionName;
		                } catch (PackageManager.NameNotFoundException e) {
		                }
						doneAppVersion( versionName ); 
					}
					break;

					case MSG_UUID:
					{
						// Kept for later MSG_REWARD requests.
						UUID = (String)msg.obj;
					}
					break;

					case MSG_GOOLOGIN:
				    {
					    mAct.beginUserInitiatedSignIn();
				    }
				    break;
					
					case MSG_GOOLOGOUT:
				    {
					    // Sign-out is asynchronous: native gets J_GOO 0 right away, and again from
					    // onDisconnected when an actual sign-out completes.
					    mAct.signOut();
				        onSignOutSucceeded();
				    }
				    break;
					case MSG_CHARGE:
                    {
						// arg1 indexes ITEM_CODE; an index outside 0 to 5 throws, and the
						// exception is swallowed.
						PaymentManager.getInstance(activity).purchase(ITEM_CODE[msg.arg1]);
                    }
					break;	

					case MSG_REWARD:
                    {
                        // Uses the UUID from an earlier MSG_UUID; without one, URL encoding fails
                        // inside the worker and nothing is reported.
                        checkReward(UUID);
                    }
					break;

					case MSG_HELP:
					{
						String strUrl ;
						m_strLanguage = Locale.getDefault().getLanguage();
						// Korean locales get the Korean help page, and every other language gets
						// the English one.
						if( m_strLanguage.equals("ko") )
					    {
							strUrl = "https://support.example/hc/ko";
						} 
						else
						{
							strUrl = "https://support.example/hc/en-us";
						}		
						Intent intent = new  Intent( Intent.ACTION_VIEW, Uri.parse(strUrl) );
						mAct.startActivity( intent );
					}
					break;
					
					case MSG_PING:
						broadcastPing();
					break;

					default:
						break;
					}
				}
				catch (Exception e) 
				{
				}
			}
		}
	}

	/**
	 * The ping packet is a full 13-byte buffer with only the id set.
	 */
	void broadcastPing() 
	{
    	byte[] mBuff = new byte[MESSAGE_LEN];
    	mBuff[0] = P_PING;	    	
		broadcastMessage(mBuff);
	}
		
	/**
	 * Sends reliably to each joined participant other than this device, and nothing is sent until
	 * the room id, own id and participant list are all set. No send callback is passed, so
	 * delivery results are not observed.
	 */
	void broadcastMessage(byte[] mBuff) 
	{
		if (mRoomId == null) 
		{
			return;
		}
		if (mMyId == null) 
		{
			return;
		}        	
		if (mParticipants == null) 
		{
			return;
		}
		for (Participant p : mParticipants) 
		{
			if (p.getParticipantId().equals(mMyId)) 
			{
				continue;
			}	
			if (p.getStatus() != Participant.STATUS_JOINED) 
			{
				continue;
			}
            mRealTimeMultiplayerClient.sendReliableMessage(mBuff, mRoomId,
	        p.getParticipantId(), null);
				
        } 
	}

    /**
     * Builds a room for the picked invitees. Auto-match criteria are added only when the picker
     * asked for auto-matched players: min 1 and max 1 produce criteria, while 0 and 0 leave them
     * null.
     */
    private void handleSelectPlayersResult(int response, Intent data) 
    {
        if (response != Activity.RESULT_OK) 
        {

            return;
        }

        // get the invitee list
        ArrayList<String> invitees = data
                .getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

        // get auto-match criteria
        Bundle autoMatchCriteria = null;

        int minAutoMatchPlayers = data.getIntExtra(
                Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(
                Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) 
        {
            autoMatchCriteria = RoomConfig
                    .createAutoMatchCriteria(minAutoMatchPlayers,
                            maxAutoMatchPlayers, 0);
        }

        // create the room
        mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                .addPlayersToInvite(invitees).setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                .setAutoMatchCriteria(autoMatchCriteria).build();
        showWaitDialog();
        mRealTimeMultiplayerClient.create(mRoomConfig);
    }
    /**
     * Reads the chosen Invitation from the inbox result and joins its room, with m_bQuickStartGame
     * set so that a created room would be kept.
     */
    private void handleInvitationInboxResult(int response, Intent data) 
    {
        if (response != Activity.RESULT_OK) 
        {
            return;
        }

        m_bQuickStartGame = true;
        Invitation invitation = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

        // accept invitation
        acceptInviteToRoom(invitation.getInvitationId());
    }

    /**
     * The join continues in onJoinedRoom, which closes this dialog.
     */
    void acceptInviteToRoom(String invitationId) 
    {
        // accept the invitation
        mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                .setInvitationIdToAccept(invitationId).setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback).build();
        showWaitDialog();
        mRealTimeMultiplayerClient.join(mRoomConfig);
    }    
    
    /**
     * Packs three ints big-endian at offsets 1, 5 and 9 after the type byte; for example (t, 1, 2,
     * 3) gives t 00 00 00 01 00 00 00 02 00 00 00 03 plus a trailing 0, which is then broadcast.
     */
    void SendIntMessage(byte mType, int nData1, int nData2, int nData3) 
    {
    	byte[] mBuff = new byte[INTMESSAGE_LEN];
    	mBuff[0] = mType;
		byte[] temp =  IntToBytes( nData1 );
		byte[] temp2 = IntToBytes( nData2 );
		byte[] temp3 = IntToBytes( nData3 );
		System.arraycopy(temp, 0, mBuff, 1, 4);
		System.arraycopy(temp2, 0, mBuff, 5, 4);
		System.arraycopy(temp3, 0, mBuff, 9, 4);
		
		broadcastMessage(mBuff);
	}	

	/**
	 * Reads the first four bytes as a big-endian int. Masking each byte with 0xff stops sign
	 * extension, so FF 00 00 01 gives 0xFF000001, which is negative.
	 */
	public static int ByteToInt(byte[] mInput) 
	{
        int ret = 0, temp = 0;

        temp = mInput[0] & 0xff;
        ret += temp << 24;
        temp = mInput[1] & 0xff;
       	ret += temp << 16;
        temp = mInput[2] & 0xff;
       	ret += temp << 8;
        temp = mInput[3] & 0xff;
       	ret += temp;
        return ret;
	}    
	
	/**
	 * Splits an int into four big-endian bytes, so 300 gives 00 00 01 2C. Each cast keeps only the
	 * low 8 bits, so negative inputs such as -1 (FF FF FF FF) round-trip through ByteToInt.
	 */
	public static byte[] IntToBytes(int mInput)
	{
	    byte[] mResult = new byte[4];
	    int byteMask = 0xff;
	    int byteShift = 24;
	    mResult[0] |= (byte) ((mInput & (byteMask << byteShift)) >> byteShift);
	    mResult[1] |= (byte) ((mInput & (byteMask << (byteShift-8))) >> (byteShift-8));
	    mResult[2] |= (byte) ((mInput & (byteMask << (byteShift-16))) >> (byteShift-16));
	    mResult[3] |= (byte) ((mInput & byteMask));
	    return mResult;
	}

    /**
     * True only when this device's participant id comes first in mParticipants; that side asks
     * native for the map index, while the other waits for P_GAME_MAPINDEX. Missing room state
     * gives false.
     */
    private boolean isFirstConnector()
    {
        if (mRoomId == null) 
        {
        	return false;
        }
        if (mMyId == null) 
        {
        	return false;
        }        	
        if (mParticipants == null) 
        {
        	return false;
        }
        if( mParticipants.get(0).getParticipantId().equals(mMyId) )
        	return true;	
        else
        	return false;
    }
    
    /**
     * Looks up a reward on a background thread. It POSTs the URL-encoded UUID and game id, reads
     * one line as an integer, and sends J_REWARD to native with that value big-endian at offsets 1
     * to 4 of a 14-byte buffer. A network error, a timeout (5 s for connect and for read), an
     * empty reply or a non-number is swallowed, and native hears nothing.
     */
    public void checkReward(String strUUID)
    {
    	final String strUuid = strUUID;
		new Thread(new Runnable()
		{
		    public void run() 
		    {
				HttpURLConnection conn = null;
							        
		        try 
		        {
					String data = "idx="+ URLEncoder.encode(strUuid, "UTF-8");
					data += "&gameid=" + URLEncoder.encode(mAct.GAMEID, "UTF-8");

					URL url = null;	

					url = new URL("http://reward.example:33364/GameData/GameReward.aspx");

	
	                //포트 번호가 없을 경우 HTTP는 80으로 HTTPS 443으로 지정됩니다.
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);        			//Client는 cash를 가지지 않는다
					conn.setDefaultUseCaches(false);

					DataOutputStream output = new DataOutputStream(conn.getOutputStream());
					output.write(data.getBytes("UTF-8"));
					output.flush();
		
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
					String response = reader.readLine();
	
		            // 스트림 해제
					output.close();
					reader.close();

					int nReward = Integer.parseInt(response);
					byte[] threadMsg = new byte[INTMESSAGE_LEN];
					threadMsg[0] = J_REWARD;	
					byte[] temp =  IntToBytes( nReward );
					System.arraycopy(temp, 0, threadMsg, 1, 4);					

					doneGooPlayMessage(threadMsg);		        		
			    }
			    catch(Exception e)
			    {
			    }
			    finally
			    {
			        //finally 블록을 통해 접속 해제는 생략하지 않도록 합니다.
			        if (conn != null)
			        {
			            conn.disconnect();
			        }
			    }           
		    }

		}).start();
    }
    
    /** Returns whether the user is signed in. */
    public boolean isSignedIn() 
    {
        // Based only on the last account Google Sign-In has cached, not on whether the clients
        // here exist.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }
    private void signInSilently()
    {
        // The listener is bound to this activity, so it is not called once the activity has
        // stopped.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
            new OnCompleteListener<GoogleSignInAccount>() 
            {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) 
                {
                    if (task.isSuccessful()) 
                    {
                        onConnected(task.getResult());
                    } 
                    else 
                    {
                        onDisconnected();
                    }
                }
            });
    }    
    public void startSignInIntent() 
    {
        // The result returns to onActivityResult as RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }
    
    /** Call when the user wants to sign out. */
    public void signOut() 
    {
        // Nothing happens when no account is cached; otherwise the clients are cleared once
        // sign-out completes.
        if (!isSignedIn()) 
        {
            return;
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(this,
            new OnCompleteListener<Void>() 
            {
                @Override
                public void onComplete(Task<Void> task) 
                {
                    onDisconnected();
                }
            });
    }    
    
    public void onShowAchievementsRequested() 
    {
        // The screen's result comes back as RC_UNUSED; a failure shows an error dialog labelled
        // achievements_exception.
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() 
                {
                    @Override
                    public void onSuccess(Intent intent) 
                    {
                        try
						{
							mAct.startActivityForResult(intent, RC_UNUSED);

						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}	
                    }
                })
                .addOnFailureListener(new OnFailureListener() 
                {
                    @Override
                    public void onFailure(Exception e) 
                    {
                        handleException(e, "achievements_exception");
                    }
                });
    }

    public void onShowLeaderboardsRequested() 
    {
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() 
                {
                    @Override
                    public void onSuccess(Intent intent) 
                    {
                        try
						{
							mAct.startActivityForResult(intent, RC_UNUSED);
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}	
                    }
                })
                .addOnFailureListener(new OnFailureListener() 
                {
                    @Override
                    public void onFailure(Exception e) 
                    {
                        handleException(e, "leaderboards_exception");
                    }
                });
    }

    /**
     * The status code is filled in only for an ApiException and is 0 otherwise; the details text
     * and the status fill the status_exception_error resource.
     */
    private void handleException(Exception e, String details) 
    {
        int status = 0;

        if (e instanceof ApiException) 
        {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

	    new AlertDialog.Builder(this)
	            .setMessage(getString(R.string.status_exception_error, details, status))
	            .setNeutralButton(android.R.string.ok, null)
	            .show();
    }  
    
    /**
     * When the account object differs from the stored one (a reference comparison), this rebuilds
     * every Play Games client, starts the player id lookup the room callbacks need, listens for
     * invitations, joins an invitation found in the activation hint, and then reports success.
     * Passing the same object again does nothing, not even the success report.
     */
    public void onConnected(GoogleSignInAccount signedInAccount)
    {
        if (mSignedInAccount != signedInAccount) 
        {
            mSignedInAccount = signedInAccount;           
            // initialize the API clients
            mAchievementsClient = Games.getAchievementsClient(this, signedInAccount);
            mLeaderboardsClient = Games.getLeaderboardsClient(this, signedInAccount);
            mEventsClient = Games.getEventsClient(this, signedInAccount);
            mPlayersClient = Games.getPlayersClient(this, signedInAccount);
            mSnapshotsClient = Games.getSnapshotsClient(this, signedInAccount);
            
            mRealTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(this, signedInAccount);            
            mInvitationsClient = Games.getInvitationsClient(this, signedInAccount);


            mPlayersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() 
            {
                @Override
                public void onSuccess(Player player) 
                {
                    mMyPlayerId = player.getPlayerId();
                }
            })
            .addOnFailureListener(createFailureListener("There was a problem getting the player id!"));
            // New invitations update mIncomingInvitationId.
            mInvitationsClient.registerInvitationCallback(mInvitationCallback);

            GamesClient gamesClient = Games.getGamesClient(this, signedInAccount);
            // Play Games pop-ups attach to the game's surface view.
            gamesClient.setViewForPopups(getGLSurfaceView());
            gamesClient.getActivationHint()
                    .addOnSuccessListener(new OnSuccessListener<Bundle>() 
                    {
                        @Override
                        public void onSuccess(Bundle hint) 
                        {
                            // An activation hint carrying an invitation means the app was opened
                            // from that invitation, so its room is joined directly.
                            if (hint != null) 
                            {
                                Invitation invitation = hint.getParcelable(Multiplayer.EXTRA_INVITATION);

                                if (invitation != null && invitation.getInvitationId() != null) 
                                {
                                    acceptInviteToRoom(invitation.getInvitationId());
                                }
                            }
                        }
                    })
                    .addOnFailureListener(createFailureListener("There was a problem getting the activation hint!"));

            onSignInSucceeded();
        }
    }
    /**
     * Wraps a label into a listener that shows it, together with the error status, in a dialog.
     */
    private OnFailureListener createFailureListener(final String string) 
    {
        return new OnFailureListener() 
        {
            @Override
            public void onFailure(Exception e) 
            {
                handleException(e, string);
            }
        };
    }    

    /**
     * All clients are set to null before the failure report, so later handler actions take the
     * sign-in branch, since m_bConnected is false as well.
     */
    private void onDisconnected() 
    {
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mEventsClient = null;
        mPlayersClient = null;
        mRealTimeMultiplayerClient = null;
        mInvitationsClient = null;
        mSnapshotsClient = null;

        onSignInFailed();
    }  

    /**
     * Opens the interactive sign-in screen straight away.
     */
    public void beginUserInitiatedSignIn() 
    {
        startSignInIntent();
    }  
    /**
     * Opens the picker for exactly one opponent; its result arrives as RC_SELECT_PLAYERS.
     */
    public void setInvitePlayers()
    {
        // launch the player selection screen
        // minimum and maximum: 1 other player
        mRealTimeMultiplayerClient.getSelectOpponentsIntent(1, 1)
                .addOnSuccessListener(new OnSuccessListener<Intent>() 
                {
                    @Override
                    public void onSuccess(Intent intent) 
                    {
                        mAct.startActivityForResult(intent, RC_SELECT_PLAYERS);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem selecting opponents."));
    }   
    
    /**
     * The inbox result arrives as RC_INVITATION_INBOX.
     */
    public void setSeeInvitations() 
    {
        mInvitationsClient.getInvitationInboxIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() 
                {
                    @Override
                    public void onSuccess(Intent intent) 
                    {
                        mAct.startActivityForResult(intent, RC_INVITATION_INBOX);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem getting the inbox."));
    }

    /**
     * The interface requires these Admob reward callbacks, but they take no action here.
     */
    @Override
    public void onRewarded(int amount) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

}
