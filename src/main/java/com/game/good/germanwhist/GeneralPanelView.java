/*
 * Runs a card-game screen as its own thread: run() loops, reading a volatile state value and
 * calling subclass hooks (init, newgame, aiturn, myturn, process and the Bluetooth hooks) for it,
 * and while the state is STATE_ANIMATION it advances one card animation a frame at a time until
 * the animation ends. Each animation is set up in two steps: a setMotion... call fills one of the
 * reusable Motion... holder objects with start and end positions, then startAnimation switches the
 * state. On every tick the matching animation... method gets a progress value from anmManager and
 * repaints the whole surface under the SurfaceHolder lock (background, layout, moving cards,
 * buttons). Pause, zoom-reset and save requests arrive as flags and are checked on every pass of
 * the loop. The card and button bitmaps that every draw path uses are loaded by initBitmap, so it
 * has to run before any drawing.
 */
package com.game.good.germanwhist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * 画面の表示、処理部分。別スレッドで操作を行い非同期に画面へ表示する。
 * 初期設定、描画、アニメーション、描画部分を担当し。
 * 主にゲーム進行に影響のない部分を担う。
 */
public abstract class GeneralPanelView extends Thread {
	/** スレッドの処理の待ち時間 */
	public static final long THREAD_WAIT_PAUSE = 300;
	
	// スレッド処理の状態
	/** 状態初期値、何もしない */
	public static final int STATE_NONE = 0;
	/** 状態初期化 */
	public static final int STATE_INIT = 1;
	/** 状態新ゲーム開始 */
	public static final int STATE_NEWGAME = 2;
	/** 状態ゲーム進行中 */
	public static final int STATE_PLAY = 3;
	/** 状態アニメーション中 */
	public static final int STATE_ANIMATION = 4;
	
	/** 状態AIの手番 */
	public static final int STATE_AITURN = 5;
	/** 状態ユーザーの手番 */
	public static final int STATE_MYTURN = 6;
	/** 状態停止(スレッド終了) */
	public static final int STATE_STOP = 7;
	/** 状態ゲーム終了 */
	public static final int STATE_GAMEEND = 8;
	
	// generalPanelView
	/** 状態、Bluetooth開始時 */
	public static final int STATE_BLUETOOTH = 9;
	/** 状態、Bluetooth初期化時 */
	public static final int STATE_BLUETOOTH_INIT = 10;
	/** 状態、キャンセル */
	public static final int STATE_CANCEL = -1;
	
	// アニメーションのタイプ 0-12
	/** アニメーションタイプ、なにもしない */
	public static final int AT_NOTHING = 0;
	/** アニメーションタイプ、deal */
	public static final int AT_DEAL = 1;
	/** アニメーションタイプ、flip */
	public static final int AT_FLIP = 2;
	/** アニメーションタイプ、flip all */
	public static final int AT_FLIP_ALL = 3;
	/** アニメーションタイプ、wait */
	public static final int AT_WAIT = 4;
	/** アニメーションタイプ、move */
	public static final int AT_MOVE = 5;
	/** アニメーションタイプ、move all */
	public static final int AT_MOVE_ALL = 6;
	/** アニメーションタイプ、move all typeB 距離ごとの時間で移動 */
	public static final int AT_MOVE_ALL_TYPEB = 7;
	/** アニメーションタイプ、move all typeC 順番に遅れあり */
	public static final int AT_MOVE_ALL_TYPEC = 8;
	/** アニメーションタイプ、move all typeD 指定の遅れあり */
	public static final int AT_MOVE_ALL_TYPED = 9;
	
	/** アニメーションタイプ、flip and move */
	public static final int AT_FLIP_AND_MOVE = 10;
	/** アニメーションタイプ、slide 重なったカードを広げる・まとめる */
	public static final int AT_SLIDE = 11;
	/** アニメーションタイプ、移動イメージ表示 */
	public static final int AT_MOVE_IMAGE = 12;
	
	// アニメーションの場所のタイプ
	/** アニメーション位置タイプ、前面に描画する */
	public static final int AM_FRONT = 0;
	/** アニメーション位置タイプ、背面に描画する */
	public static final int AM_BACK = 1;
	/** アニメーション位置タイプ、layoutに位置を渡して描画する */
	public static final int AM_LAYOUT = 2;
	
	// アニメーション(flip, flip all)
	/** アニメーション位置タイプ(flip)、前面に描画する */
	public static final int AF_FRONT = AM_FRONT;
	/** アニメーション位置タイプ(flip)、背面に描画する */
	public static final int AF_BACK = AM_BACK;
	/** アニメーション位置タイプ(flip)、layoutに位置を渡して描画する */
	public static final int AF_LAYOUT = AM_LAYOUT;
	
	/**
	 * Shared object through which this class reaches settings, bitmaps, the surface holder, the
	 * game engine, sound, saving and the network objects.
	 */
	protected Main main;
	/**
	 * Created while the view is being built, so it posts to the thread that built this object;
	 * setBluetooth and setTCPIP use it to run their connection setup there and not on this game
	 * thread.
	 */
	protected Handler handler = new Handler();
	/**
	 * Takes the STATE_ constants; run() stops when it becomes STATE_STOP. Other threads write it
	 * through clickNewgame and errorNet, so it is volatile.
	 */
	protected volatile int state; // UIスレッドからも変更される
	/**
	 * Target state that run() switches to once an animation is stopping; when it is STATE_CANCEL
	 * the state stays STATE_ANIMATION and the loop keeps calling animation(), where process()
	 * decides what comes next.
	 */
	protected int nextState;
	/**
	 * STATE_INIT can be seen on many loop passes; this flag makes init() run only on the first of
	 * them.
	 */
	protected boolean initFlg; // init()を一度だけ行うためのフラグ

	/**
	 * Clock and type holder for the current animation: getType() selects the branch in
	 * animation(), and runningRate values above 1.0 are treated as finished by every animation
	 * method.
	 */
	protected AnimationManager anmManager = new AnimationManager();
	
	/**
	 * Set true by startAnimation and cleared by initAnimation or when run() leaves
	 * STATE_ANIMATION.
	 */
	protected boolean animationFlg; // アニメーション中かどうか
	/**
	 * Written under synchronized(this) by pausePanelView and resumePanelView; while it is set and
	 * no save is pending, run() only sleeps.
	 */
	protected boolean pauseFlg; // ポーズする時のスレッド待機用
	/**
	 * While set, the pause branch is skipped and animation() goes straight to process(); once the
	 * state is no longer STATE_ANIMATION, run() saves, sets main.destroy and stops.
	 */
	protected boolean saveFlg; // 保存のみ動作させる用
	/**
	 * drawView draws nothing until newgame sets this, so no frame is drawn before a game exists.
	 */
	protected boolean initDrawViewFlg; // 画面初期化用、新規ゲームが開始されていない状態でdrawViewが呼ばれないため

	protected boolean zoomFlg; // ズームのリセット要求、アニメーション中以外に処理する
	/**
	 * drawBackground sets it and pausePanelView clears it; resumePanelView reads it to tell
	 * whether a frame was drawn after the pause.
	 */
	protected boolean drawFlg; // 描画がされているかの判定、背景描画時ONになる

	/**
	 * Indexed as [suit - 1][rank - 1]; this rank image is drawn on top of bmpCard0 whenever a
	 * face-up card that is not a joker is drawn.
	 */
	protected DrawBitmap[][] bmpCard = new DrawBitmap[4][13];
	
	/**
	 * Face base drawn first for every face-up card, with the rank image from bmpCard painted over
	 * it.
	 */
	protected DrawBitmap bmpCard0; // カードの表面
	/**
	 * Drawn for cards whose getReverse() is true; initBitmapCardImages replaces it with the back
	 * chosen in settings.
	 */
	protected DrawBitmap bmpCard1; // カードの裏面
	protected DrawBitmap bmpCard5; // 縦横サイズ取得用
	/**
	 * Unit length for move durations: the motion times are per baseCardWidth pixels of travel, so
	 * longer moves take longer.
	 */
	protected int baseCardWidth;
	protected int baseCardHeight;
	
	protected BasicBitmap bmpBtnNewgameBk; // newgame 枠
	protected BasicBitmap bmpBtnOptionsBk; // options 枠
	protected BasicBitmap bmpBtnQuitBk; // quit 枠
	protected DrawBitmap bmpBtnNewgame; // newgame
	protected DrawBitmap bmpBtnOptions; // options
	protected DrawBitmap bmpBtnQuit; // quit
	/**
	 * Left edges of the three buttons, chosen by initBaseComponentPos; the top edge is computed in
	 * drawButton.
	 */
	protected int posBtnNewgameX;
	protected int posBtnOptionsX;
	protected int posBtnQuitX;
	
	// 以下はsettingによって変更される値
	protected int motionTimeFlip; // flip or flipAll(1枚分)の動く時間 ms
	/**
	 * Scaled by distance: with 90 ms, a 300-pixel move and a 150-pixel card width, animationMove
	 * gets 90 * 300 / 150 = 180 ms.
	 */
	protected int motionTimeMove; // move or moveAll(1枚分)の動く時間 ms
	/**
	 * TypeC multiplies it by the card index, and TypeD multiplies it by the per-card delay value.
	 */
	protected int motionTimeMoveDelay; // moveAll typeC/D 遅れの設定 ms
	protected int motionTimeSlide; // slideの動く時間 ms
	
	// アニメーション構造体
	protected MotionFlip mFlip = new MotionFlip();
	protected MotionWait mWait = new MotionWait();
	protected MotionMove mMove = new MotionMove();
	protected MotionFlipAll mFlipAll = new MotionFlipAll();
	protected MotionMoveAll mMoveAll = new MotionMoveAll();
	protected MotionMoveAllTypeB mMoveAllTypeB = new MotionMoveAllTypeB();
	protected MotionMoveAllTypeC mMoveAllTypeC = new MotionMoveAllTypeC();
	protected MotionMoveAllTypeD mMoveAllTypeD = new MotionMoveAllTypeD();
	protected MotionFlipAndMove mFlipAndMove = new MotionFlipAndMove();
	protected MotionSlide mSlide = new MotionSlide();
	/**
	 * The four layout helpers start as null, are recreated by their setMotion... calls and are set
	 * back to null by initMotionLayout.
	 */
	protected MotionFlipLayout mFlipLayout = null;
	protected MotionFlipAllLayout mFlipAllLayout = null;
	protected MotionMoveLayout mMoveLayout = null;
	protected MotionMoveAllLayout mMoveAllLayout = null;
	protected MotionMoveImage mMoveImage = new MotionMoveImage();

	// コンストラクタ
	public GeneralPanelView(Main main) {
		// STATE_NONE matches no case in run(), so the loop dispatches nothing until initBitmap
		// sets STATE_INIT.
		this.main = main;
		state = STATE_NONE;
		initFlg = false;
	}
	
	// 初期描画、読み込み
	void initBitmap() {
		// Base bitmaps are loaded before the subclass hook, so initComponent runs with the card
		// and button images already set.
		initBaseComponent();
		initComponent();

		// With state and nextState at STATE_INIT, run() calls init() once, and init() starts the
		// first game.
		state = STATE_INIT;
		nextState = STATE_INIT;
		
		pauseFlg = false;
		animationFlg = false;
		saveFlg = false;
		zoomFlg = false;
		drawFlg = false;

		// Stays false until newgame finishes its setup, which keeps drawView from drawing a screen
		// that has no game yet.
		initDrawViewFlg = false;
	}
	
	/** ベースとなる画像と共通部分の設定 */
	public void initBaseComponent() {
		// Button positions are set before the bitmaps because they depend only on main.size().
		initBaseComponentPos();
		
		BitmapManager bmpManager = main.bmpManager; // 短縮
		
		// Copies all 52 base card images into DrawBitmap wrappers; initBitmapCardImages then
		// overwrites ranks 11 to 13 and the card back using the current settings.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 13; j++) {
				bmpCard[i][j] = new DrawBitmap(bmpManager.bmpCard[i][j]);
			}
		}
		bmpCard0 = new DrawBitmap(bmpManager.bmpCard0);
		bmpCard1 = new DrawBitmap(bmpManager.bmpCard1);
		bmpCard5 = new DrawBitmap(bmpManager.bmpCard5);
		// The size of bmpCard5 becomes the reference card size for the movement timing and the
		// flip offsets.
		baseCardWidth = bmpCard5.getWidth(); // カードのサイズを参照元としたい
		baseCardHeight = bmpCard5.getHeight();
		
		initBitmapCardImages();
		initBitmapButtonImages();
	}
	
	/** 各GameElementでの部品の初期化 */
	abstract void initComponent();
	
	// カード画像読み込み
	void initBitmapCardImages() {
		BitmapManager bmpManager = main.bmpManager; // 短縮
		BasicBitmap[][] bmp = null; // bmpManagerのデータが代入される
		
		// トランプのJQKの画像読み込み
		// カード面のセット
		if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES1) {
			// Picks which set of face images fills ranks 11 to 13; any value other than
			// CARD_FACE_IMAGES1 uses the second set.
			bmp = bmpManager.bmpCardFace1;
		} else {
			bmp = bmpManager.bmpCardFace2;
		}

		// j runs 11..13 and maps to bmpCard column j - 1 and face-set column j - 11; for example
		// rank 12 goes into bmpCard[i][11] from bmp[i][1].
		for (int i = 0; i < 4; i++) {
			for (int j = 11; j <= 13; j++) {
				bmpCard[i][j - 1] = new DrawBitmap(bmp[i][j - 11]);
			}
		}
		// カード背面のセット
		int back = main.settings.getCardBack() - 1; // Settings設定値とIndexの値を合わせる
		// A card-back setting of 1 selects bmpCardBack[0].
		bmpCard1 = new DrawBitmap(bmpManager.bmpCardBack[back]);
	}
	
	// ボタン画像データを読み込む
	public void initBitmapButtonImages() {
		BitmapManager bmpManager = main.bmpManager; // 短縮

		// With the button area off the plain button images are used; with it on the Bk variants
		// are used.
		if (! main.settings.getButtonArea()) {
			bmpBtnNewgame = new DrawBitmap(bmpManager.bmpBtnNewgame);
			bmpBtnOptions = new DrawBitmap(bmpManager.bmpBtnOptions);
			bmpBtnQuit = new DrawBitmap(bmpManager.bmpBtnQuit);
		} else {
			bmpBtnNewgame = new DrawBitmap(bmpManager.bmpBtnNewgameBk);
			bmpBtnOptions = new DrawBitmap(bmpManager.bmpBtnOptionsBk);
			bmpBtnQuit = new DrawBitmap(bmpManager.bmpBtnQuitBk);
		}
	}
	
	// 画面の大きさによって、ボタンの位置をどこにするか決める
	void initBaseComponentPos() {
		// Chooses fixed x offsets by the value of main.size(): 4, 3 and 2 each get their own set,
		// and any other value uses the last set.
		if (main.size() == 4) {
			posBtnNewgameX = 16;
			posBtnOptionsX = 409;
			posBtnQuitX = 802;
		} else if (main.size() == 3) {
			posBtnNewgameX = 7;
			posBtnOptionsX = 271;
			posBtnQuitX = 535;
		} else if (main.size() == 2) {
			posBtnNewgameX = 3;
			posBtnOptionsX = 162;
			posBtnQuitX = 321;
		} else {
			posBtnNewgameX = 3;
			posBtnOptionsX = 108;
			posBtnQuitX = 213;
		}
	}
	
	/** Settingsからアニメーション速度を設定する */
	void setMotion() {
		// Called on each animation tick, so a speed change in settings takes effect during an
		// animation. NONE or an unknown value sets every time to 0, and each animation method then
		// returns false at once, so process() runs with no frames drawn.
		if (main.settings.getAnimation() == GameSettings.ANIMATION_SLOW) { // slow
			motionTimeFlip = 800;
			motionTimeMove = 180;
			motionTimeMoveDelay = 400;
			motionTimeSlide = 500;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_MEDIUM) { // normal
			motionTimeFlip = 400;
			motionTimeMove = 90;
			motionTimeMoveDelay = 200;
			motionTimeSlide = 250;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_FAST) { // fast
			motionTimeFlip = 200;
			motionTimeMove = 45;
			motionTimeMoveDelay = 100;
			motionTimeSlide = 100;
		} else { // NONEだったり想定外の値
			motionTimeFlip = 0;
			motionTimeMove = 0;
			motionTimeMoveDelay = 0;
			motionTimeSlide = 0;
		}
	}
	
	/** Settingsからdiffyを計算させる。ボタン表示時diffy=0 */
	void setDiffY() {
		// When buttons are shown the offset is 0; otherwise it is half the Newgame button height,
		// so a 90-pixel button gives 45.
		if (main.settings.getButtons()) {
			main.setDiffY(0);
		} else {
			main.setDiffY((int) (bmpBtnNewgame.getHeight() / 2.0f));
		}
	}
	
	// =======================================================================
	// スレッド関連・関数
	// =======================================================================

	// スレッド実行
	// スレッドstateの状態保持と画面のアニメーション
	@Override
	public void run() {
		// The loop has no sleep of its own except in the pause branch, so each pass goes straight
		// back to checking the state.
		while (state != STATE_STOP && !main.destroy) { // OnDestroy()で終了
			// A pending save bypasses the pause so the loop can finish the save even while paused.
			if (pauseFlg && !saveFlg) {
				// pause時、回転時その他
				if (pauseFlg && !saveFlg) {
					// anmManager is paused only on the first paused pass; resumePanelView calls
					// anmManager.resume when the pause ends.
					if (! anmManager.isPaused()) {
						anmManager.pause(); // 一時停止開始時のみ扱いたい
					}
					// While paused the thread sleeps for THREAD_WAIT_PAUSE (300 ms) between
					// checks.
					waitThread(THREAD_WAIT_PAUSE);
				}
			} else {
				switch (state) {
				case STATE_INIT: // 初期化
					if (! initFlg) {
						initFlg = true;
						init();
					}
					break;
				case STATE_NEWGAME: // 新ゲーム開始
					newgame();
					break;
				case STATE_AITURN: // AI手番
					aiturn();
					break;
				case STATE_MYTURN: // 自分の手番
					myturn();
					break;
				case STATE_ANIMATION: // アニメーション処理 保存以外手番を受け付けないように
					// The clock starts on the first tick after a setMotion... call has prepared
					// the animation, not when it was set up.
					if (anmManager.isInit()) {
						anmManager.start();
					}
					animation();
					// アニメーションを終了しstateを戻す
					if (anmManager.isStopping()) {
						// Only a real target state ends the animation phase; STATE_CANCEL leaves
						// state and animationFlg unchanged.
						if (nextState != GeneralPanelView.STATE_CANCEL) {
							state = nextState;
							animationFlg = false;
						}
						// After the animation stops, this control setting gets a fresh frame drawn
						// while holding the lock on main.
						if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) { // キー操作時
							synchronized(main) {
								drawView(); // キー操作時は再描画
							}
						}
					}
					break;
				case STATE_BLUETOOTH: // Blutooth処理
					doBluetooth();
					break;
				case STATE_BLUETOOTH_INIT: // Blutooth処理初期化
					doBluetoothInit();
					break;
				}
			}
			// ズーム時処理、アニメーション中以外のみ可能
			if (state != STATE_ANIMATION && zoomFlg) {
				main.resetZoom(); // Zoomリセットと描画
				zoomFlg = false;
			}
			// 保存処理
			if (state != STATE_ANIMATION && saveFlg) {
				// Saving also sets main.destroy and STATE_STOP, so the loop ends right after the
				// data is written.
				main.save.saveData();
				main.destroy = true;
				state = STATE_STOP;
			}
		}
	}
	
	/** スレッドを待機させる内部関数 */
	void waitThread(long time) {
		// An interrupt only cuts the sleep short; the loop checks its flags again on the next
		// pass.
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {}
	}
	
	/** newgame前の処理で初期化や最初の処理の管理 */
	void init() {
		// The first game starts right away; run() reaches this only once because of initFlg.
		newgame();
	}
	
	/**
	 * アニメーション処理
	 * アニメーション中はstateが止まる
	 * アニメーション終了時にstateを元に戻す
	 */
	void animation() {
		// 保存時はアニメーションなしとする
		if (saveFlg) {
			// While saving, no frames are drawn and process() is called directly on every tick.
			process();
		} else {
			boolean check = false;
			// anmのtypeからアニメーション関数へとび、チェックを行う
			switch (anmManager.getType()) {
			case AT_NOTHING: // none
				check = false;
				break;
			case AT_FLIP: // flip
				check = animationFlip();
				break;
			case AT_FLIP_ALL: // flip all
				check = animationFlipAll();
				break;
			case AT_WAIT:
				check = animationWait();
				break;
			case AT_MOVE: // move
				check = animationMove();
				break;
			case AT_MOVE_ALL: // move all
				check = animationMoveAll();
				break;
			case AT_MOVE_ALL_TYPEB: // move all typeB 距離ごとの時間
				check = animationMoveAllTypeB();
				break;
			case AT_MOVE_ALL_TYPEC: // move all typeC 順番に遅れあり
				check = animationMoveAllTypeC();
				break;
			case AT_MOVE_ALL_TYPED: // move all typeD 指定の遅れあり
				check = animationMoveAllTypeD();
				break;
			case AT_FLIP_AND_MOVE:
				check = animationFlipAndMove();
				break;
			case AT_SLIDE:
				check = animationSlide();
				break;
			case AT_MOVE_IMAGE:
				check = animationMoveImage();
				break;
			}
			// アニメーションが終了しているか存在しない場合はprocess()を行う
			if (! check) {
				process();
			}
		}
	}

	
	// =======================================================================
	// 主な処理
	// =======================================================================

	/** 各GameElementでの初期化関数 */
	abstract void initNewgame();

	/** ゲーム画面の初期化を行う。newgame後 */
	public void newgame() {
		// アニメーション用、各種初期化
		initAnimation();
		// newgame用初期化(各GameElementでの作業)
		initNewgame();
		// stateを戻す
		state = STATE_PLAY;

		// BluetoothやTCPIPの場合の処理を追加
		if (main.settings.getOpponent() == GameSettings.OPPONENT_BLUETOOTH) { // Bluetooth
			// For network games no AI is set up and no saved game is loaded.
			setBluetooth(); // setBluetooth()の中でstateが0となり、
							// ゲームスレッドが一旦停止する
		} else if (main.settings.getOpponent() == GameSettings.OPPONENT_TCPIP) { // TCPIP
			setTCPIP();
		} else { // TCPIP・Bluetooth以外
			int level = main.settings.getAILevel();
			// Local games only: the AI is set up with the chosen level before any saved game is
			// restored.
			main.brain.init(level);
			// save dataをload, delete
			if (main.settings.getSave()) {
				// The saved game is loaded, then its file is deleted so it is restored only once.
				main.save.loadData();
				main.save.deleteData(); // 一度ロードしたデータはfileを消去
			} 
		}

		
		// The draw gate is opened only after all setup, so this first drawView shows the new game.
		initDrawViewFlg = true; // ここでonに
		drawView(); // newgame後新画面描画、再描画されてもよいように
	}

	/** タイトルバーを設定する */
	abstract void setTitleBar();

	/** ユーザーのターンの処理を扱う。やることはユーザーの対応待ち */
	abstract void myturn();
	
	/** AIのターンの処理を扱う */
	abstract void aiturn();

	/** 進行中(play時)のアクティビティの処理 */
	abstract void process();

	
	// =======================================================================
	// pauseとresume、終了時など
	// =======================================================================

	/**
	 * ポーズされる時、この関数を呼ぶ
	 * ポーズされているという想定を作る
	 */
	public void pausePanelView() {
		// Uses the same lock as resumePanelView so the two flag changes are seen together.
		synchronized(this) {
			pauseFlg = true; // スレッドが保存処理するまで一時停止する
			drawFlg = false;
		}
	}
	
	/**
	 * ポーズを解除し、アニメーションを再開する
	 * 描画できない状態の場合は解除しない
	 */
	public void resumePanelView() {
		// Resumes only when a frame can be shown: during an animation (the next tick repaints),
		// when a frame was drawn after the pause, or when drawView succeeds now; drawView is
		// called only if the first two are false.
		if (state == STATE_ANIMATION || drawFlg || drawView()) {
			synchronized(this) {
				// Returning when not paused keeps anmManager.resume from being called when no
				// pause happened.
				if (! pauseFlg) {
					return;
				}
				pauseFlg = false;
			}
			anmManager.resume(); // 一時停止再開時のみ扱いたい
		}
	}
	
	/** ブルートゥースをセットし表示を行う */
	public void setBluetooth() {
		// main.net is the object checkNetConnection and errorNet use from now on.
		main.net = main.bluetooth; // 通信を担うクラスを設定する
		
		if (main.settings.getOpponent() == GameSettings.OPPONENT_BLUETOOTH) { // Bluetooth
			// Bluetooth接続はハンドラ経由で実行する
			Thread thread = new Thread(new Runnable() {
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							main.bluetooth.prepareBluetooth();
						}
					});
				}
			});
			thread.start();
			// STATE_NONE stops run() from dispatching anything until the state is changed again
			// outside this method.
			state = STATE_NONE; // ゲームスレッドを一旦停止する
			return;
		}
	}
	
	/** bluetoothを終了させてcontextも終了させる */
	void stopBluetooth() {
		if (main.bluetooth != null) {
			// An exception from clean() is ignored so shutdown goes on to the message or finish
			// step.
			try {
				main.bluetooth.clean();
			} catch (Exception e) {}
		}
		// If Bluetooth is still on and the turning-on setting is set, the disable message is
		// shown; in every other case the context is told to finish Bluetooth.
		if (main.bluetooth != null && main.bluetooth.isEnabled() && main.settings.getTurningOn()) {
			main.bluetooth.showDisableBluetoothMessage();
		} else {
			main.context.finishBluetooth();
		}
	}
	
	/** tcpipをセットし表示を行う */
	public void setTCPIP() {
		main.net = main.tcpip; // 通信を担うクラスを設定する
		
		// Bluetooth以外
		Thread thread = new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						main.tcpip.prepareTCPIP();
					}
				});
			}
		});
		thread.start();
		state = STATE_NONE; // ゲームスレッドを一旦停止する
		return;
	}
	
	/** tcpipを終了させる */
	void stopTCPIP() {
		if (main.tcpip != null) {
			try {
				main.tcpip.clean();
			} catch (Exception e) {}
		}
	}
	
	/** BluetoothかTCPIPの対戦の場合true */
	boolean checkNet() {
		// Tells only from settings whether the game is networked; checkNetConnection checks the
		// live link.
		return (main.settings.getOpponent() == GameSettings.OPPONENT_BLUETOOTH
				|| main.settings.getOpponent() == GameSettings.OPPONENT_TCPIP);
	}
	
	/** ネット通信中でsocketも接続状態がtrue */
	boolean checkNetConnection() {
		// No net object means no connection, so a null main.net gives false.
		if (main.net == null) {
			return false;
		}
		return main.net.isConnected();
	}
	
	/** 通信エラー時、ゲームを停止して接続切れのメッセージを表示する */
	void errorNet() {
		// Ignored once the game is finished; otherwise run() is halted, the lost-connection
		// message is shown when a net object exists, and the subclass resets its state.
		if (! main.isFinished()) {
			state = STATE_NONE;
			if (main.net != null) {
				main.net.showLostConnectionMessage();
			}
			doBluetoothError();
		}
	}
	
	/** bluetoothでエラー時にフラグリセットと通信を終了させて状態などリセット */
	abstract void doBluetoothError();
	
	/** bluetooth STATE_BLUETOOTH 接続状態時の処理 */
	abstract void doBluetooth();
	
	/** bluetooth STATE_BLUETOOTH_INIT 初期化時の処理 */
	abstract void doBluetoothInit();
	
	
	
	// =======================================================================
	// クリックなど
	// =======================================================================
	
	/**
	 * 画面の一部を押したときの処理
	 * @return -1=confirmを行わないクイットを押した, 2=オプション, 0=その他
	 */
	public int touchEvent(int posX, int posY) {
		// Returns 0 unless a button decides otherwise: -1 only when Quit ended the game with no
		// confirmation, 2 for Options. Newgame also returns 0.
		int result = 0;
		if (! main.isFinished()) {
			// Buttons are checked only when they are shown, in the order Quit, Options, Newgame; a
			// touch on none of them goes to the subclass clickEvent.
			if (main.settings.getButtons()) {
				if (bmpBtnQuit.containsPos(posX, posY)) { // quit button
					if (clickQuit()) {
						result = -1;
					}
					return result;
				} else if (bmpBtnOptions.containsPos(posX, posY)) { // optionsButton
					clickOptions();
					result = 2;
					return result;
				} else if (bmpBtnNewgame.containsPos(posX, posY)) { // restartbutton
					// true asks for the confirm dialog when the confirm setting is on.
					clickNewgame(true); // 値振り分け前なので関数で処理
					return result;
				}
			}
			// 下の処理はGameElementでの作業であり個別指定
			if (clickEvent(posX, posY)) {
				
			}
		}
		return result;
	}
	
	/** 値を見た後にチェックが必要な場合、このclickEventで処理 */
	abstract boolean clickEvent(int posX, int posY);
	
	/**
	 * @return 現在の手番に応じた状態、ゲーム終了時はSTATE_GAMEEND
	 */
	int getThinkState() {
		// Locks this object, the same lock pause and resume use.
		synchronized(this) {
			if (state != GeneralPanelView.STATE_GAMEEND) {
				// PLAYER1 is the local player. Any other value is treated as the AI's turn.
				if (main.engine.getTurn() == GameEngine.PLAYER1) {
					return GeneralPanelView.STATE_MYTURN;
				} else {
					return GeneralPanelView.STATE_AITURN;
				}
			}
			return GeneralPanelView.STATE_GAMEEND;
		}
	}
	
	/**
	 * クイットボタンが押された時の処理
	 * @return 確認なしで終了した場合true
	 */
	public boolean clickQuit() {
		if (! main.isFinished()) {
			if (main.settings.getConfirm()) {
				// With confirmation on, this only shows the dialog and returns false; quitting is
				// left to whatever handles MENU_QUIT.
				main.context.showDialog(R.string.menu_quit, R.string.msg_quit, GermanWhist.MENU_QUIT);
			} else {
				main.quit();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * ゲームの再初期化(newgame)
	 * @param confirm confirmを行うかをチェックする場合true
	 */
	public boolean clickNewgame(boolean confirm) {
		if (! main.isFinished()) {
			// Passing false skips the dialog even when the confirm setting is on.
			if (confirm && main.settings.getConfirm()) {
				main.context.showDialog(R.string.menu_restart, R.string.msg_restart, GermanWhist.MENU_RESTART);
				return false; // 確認ダイアログを表示
			} else {
				// run() calls newgame() on its next pass; true means the restart was scheduled.
				state = STATE_NEWGAME;
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * オプションダイアログの動作
	 */
	public void clickOptions() {
		if (! main.isFinished()) {
			main.context.showPreference();
		}
	}

	
	
	// =======================================================================
	// 描画
	// =======================================================================

	/**
	 * 外から呼び出され新規描画される関数
	 * キャンバスのロックを行う
	 */
	public boolean drawView() {
		// Returns true only when a frame was posted; the gate is closed before newgame, once the
		// game is finished, or when lockCanvas returns null.
		if (initDrawViewFlg && ! main.isFinished()) {
			// キャンバスをロック
			SurfaceHolder holder = main.getHolder(); // 短縮
			// Every frame and every replacement of a layout helper locks the holder, so a helper
			// is never replaced while a frame is being drawn.
			synchronized (holder) {
				Canvas canvas = main.getHolder().lockCanvas();
				if (canvas != null) { // キャンバスは上手くLockできたか
					setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
					drawBackground(canvas);
					// layoutの中身をロックさせる
					synchronized (main.engine) {
						drawLayout(canvas); // 各GameElementで違う
					}
					// drawButton
					drawButton(canvas);
					
					// キャンバスをunlockして、同時にSurfaceViewに反映
					main.getHolder().unlockCanvasAndPost(canvas);
					return true;
				}
			}
		}
		return false;
	}
	
	/** レイアウトを描画する Layout描画 */
	abstract void drawLayout(Canvas canvas);
	
	/** ボタンの描画、drawViewなどから呼ばれるButton描画 */
	void drawButton(Canvas canvas) {
		if (main.settings.getButtons()) {
			// Buttons sit on the bottom edge: a 1280-pixel canvas and a 90-pixel button give posY
			// 1190.
			int posY = main.getCanvasHeight() - bmpBtnNewgame.getHeight();

			if (main.settings.getButtonArea()) {
				// With the button area on, a black strip is filled from posY to the bottom of the
				// view before the buttons are drawn.
				Paint paint = new Paint();
				paint.setColor(Color.rgb(0, 0, 0));
				Rect rect = new Rect(0, posY, main.getWidth(), main.getHeight());
				canvas.drawRect(rect, paint);
			}
			
			main.drawBitmapWithoutStartY(canvas, bmpBtnNewgame, posBtnNewgameX, posY); // Newgame button
			main.drawBitmapWithoutStartY(canvas, bmpBtnOptions, posBtnOptionsX, posY); // Options button
			main.drawBitmapWithoutStartY(canvas, bmpBtnQuit, posBtnQuitX, posY); // Quit button
		}
	}
	
	// 背景色描画
	void drawBackground(Canvas canvas) {
		// BACKGROUND_CUSTOM builds the color from the three stored RGB settings; any other index
		// is passed to BackgroundColor.getColor.
		int index = main.settings.getBackgroundColor();
		int color;
		// BACKGROUND_CUSTOM selects the user's own RGB values from Settings. All other indexes come
		// from the preset table.
		if (index == GameSettings.BACKGROUND_CUSTOM) { // 独自設定の色
			int r = main.settings.getBackgroundColorRed();
			int g = main.settings.getBackgroundColorGreen();
			int b = main.settings.getBackgroundColorBlue();
			color = Color.rgb(r, g, b);
		} else {
			color = BackgroundColor.getColor(index);
		}
		canvas.drawColor(color);
		// Marks that a frame was drawn; resumePanelView reads this mark after a pause.
		drawFlg = true;
	}

	// =======================================================================
	// アニメーション・初期化管理関数
	// =======================================================================

	/** アニメーション用初期化を行う */
	void initAnimation() {
		// アニメーション用初期化
		anmManager.init(AT_NOTHING, 0);
		animationFlg = false;
	}

	/** アニメーションが開始されるタイミングで呼び出す */
	void startAnimation() {
		// Call after the setMotion... method and after anmManager has the matching type, so the
		// first tick finds data ready.
		state = STATE_ANIMATION;
		animationFlg = true;
	}


	// =======================================================================
	// アニメーション関数
	// =======================================================================

	/** アニメーションの位置を決めて設定させる。アニメーション終了後に値は不要。 */
	class MotionFlip {
		/**
		 * Filled by setMotionFlip and read by drawMotionFlip; ratio holds the clamped progress of
		 * the current frame.
		 */
		Card card;
		int sx;
		int sy;
		int type;
		float ratio;
	}

	/**
	 * flip用アニメーション位置設定(カードの面をひっくり返す)
	 * アニメーションカードを表示するレイヤーは前面になる
	 */
	void setMotionFlip(Card card, DrawBitmap bmp) {
		// Defaults to drawing the flipping card over the layout.
		setMotionFlip(card, bmp, AF_FRONT);
	}

	/** flip用アニメーション位置設定(カードの面をひっくり返す)、type指定 */
	void setMotionFlip(Card card, DrawBitmap bmp, int type) {
		mFlip.card = card;
		mFlip.sx = bmp.getPosX();
		mFlip.sy = bmp.getPosY();
		mFlip.type = type;
		// A new helper is made for each flip; setMotionFlipLayout fills it on every frame.
		mFlipLayout = new MotionFlipLayout();
	}

	/** flip表描画処理 */
	boolean animationFlip() {
		boolean result = false; // 返り値完了時false 未完了時true

		setMotion(); // 設定変更を反映させるため毎回呼ぶ

		if (motionTimeFlip != 0) {
			// The clamped value is used for drawing, while the raw value ends the animation: the
			// frame where it passes 1.0 still draws the final pose, then returns false so
			// process() runs.
			float ratio = anmManager.runningRate(motionTimeFlip);

			if (ratio > 1.0f) {
				mFlip.ratio = 1;
			} else if (ratio < 0.0f) {
				mFlip.ratio = 0;
			} else {
				mFlip.ratio = ratio;
			}

			drawMotionFlip(mFlip);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	}

	/** flip時1枚分のアニメーションを行う */
	void drawMotionFlip(MotionFlip mFlip) {
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				// Layering by type: AF_FRONT draws the layout first so the card lands on top,
				// AF_BACK draws the card and then the layout over it, and AF_LAYOUT draws no card
				// and only fills mFlipLayout before the layout is drawn.
				if (mFlip.type == AF_FRONT) {
					drawLayout(canvas);
				}

				setMotionFlipLayout(mFlip.card, mFlip.sx, mFlip.sy, mFlip.ratio);

				if (mFlip.type != AF_LAYOUT) { // layoutのみ場合は面表示しない
					// reverse means the back image is drawn for this frame; otherwise the face
					// and, if the card is not a joker, its rank image are drawn.
					if (mFlipLayout.reverse) {
						main.drawBitmapResizeWithoutRatio(canvas, bmpCard1, mFlipLayout.posX, mFlipLayout.posY, mFlipLayout.rate, 1.0f);
					} else {
						main.drawBitmapResizeWithoutRatio(canvas, bmpCard0, mFlipLayout.posX, mFlipLayout.posY, mFlipLayout.rate, 1.0f);
						// ジョーカー以外の時、スートなどを表示
						if (! mFlip.card.isJoker()) {
							int suit = mFlip.card.getSuit();
							int index = mFlip.card.getRank();
							// Suits and ranks are 1-based: suit 2 rank 12 draws bmpCard[1][11].
							main.drawBitmapResizeWithoutRatio(canvas, bmpCard[suit - 1][index - 1], mFlipLayout.posX, mFlipLayout.posY, mFlipLayout.rate, 1.0f);
						}
					}
				}
				if (mFlip.type == AF_BACK || mFlip.type == AF_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);
				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}

	/** flip all animation、複数枚を一気にflipする */
	class MotionFlipAll {
		Card[] card;
		int[] sx;
		int[] sy;
		int type;
		float ratio;
	}

	// flip all の設定
	void setMotionFlipAll(Card[] card, DrawBitmap[] bmp) {
		setMotionFlipAll(card, bmp, AF_FRONT);
	}

	// flip all の設定、type指定
	void setMotionFlipAll(Card[] card, DrawBitmap[] bmp, int type) {
		// sx and sy are sized by bmp.length but filled by card.length, so bmp needs at least as
		// many entries as card.
		mFlipAll.card = new Card[card.length];
		mFlipAll.sx = new int[bmp.length];
		mFlipAll.sy = new int[bmp.length];
		for (int i = 0; i < card.length; i++) {
			mFlipAll.card[i] = card[i];
			mFlipAll.sx[i] = bmp[i].getPosX();
			mFlipAll.sy[i] = bmp[i].getPosY();
		}
		mFlipAll.type = type;
		mFlipAllLayout = new MotionFlipAllLayout();
	}

	// flip の全アニメーションを行う
	boolean animationFlipAll() {
		boolean result = false;

		setMotion();

		// An empty card array ends the animation at once.
		if (motionTimeFlip != 0 && mFlipAll.card.length != 0) {
			float ratio = anmManager.runningRate(motionTimeFlip);

			if (ratio > 1.0f) {
				mFlipAll.ratio = 1;
			} else if (ratio < 0.0f) {
				mFlipAll.ratio = 0;
			} else {
				mFlipAll.ratio = ratio;
			}

			drawMotionFlipAll(mFlipAll);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	}

	// flip all の描画
	void drawMotionFlipAll(MotionFlipAll mFlipAll) {
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				if (mFlipAll.type == AF_FRONT) {
					drawLayout(canvas);
				}

				setMotionFlipAllLayout(mFlipAll.card, mFlipAll.sx, mFlipAll.sy, mFlipAll.ratio);

				if (mFlipAll.type != AF_LAYOUT) { // layoutのみ場合は面表示しない
					for (int i = 0; i < mFlipAll.card.length; i++) {
						if (mFlipAllLayout.reverse) {
							main.drawBitmapResizeWithoutRatio(canvas, bmpCard1, mFlipAllLayout.posX[i], mFlipAllLayout.posY[i], mFlipAllLayout.rate, 1.0f);
						} else {
							main.drawBitmapResizeWithoutRatio(canvas, bmpCard0, mFlipAllLayout.posX[i], mFlipAllLayout.posY[i], mFlipAllLayout.rate, 1.0f);
							// ジョーカー以外の時、スートなどを表示
							if (! mFlipAll.card[i].isJoker()) {
								int suit = mFlipAll.card[i].getSuit();
								int index = mFlipAll.card[i].getRank();
								main.drawBitmapResizeWithoutRatio(canvas, bmpCard[suit - 1][index - 1], mFlipAllLayout.posX[i],
										mFlipAllLayout.posY[i], mFlipAllLayout.rate, 1.0f);
							}
						}
					}
				}
				if (mFlipAll.type == AF_BACK || mFlipAll.type == AF_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);
				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}
	
	/** wait */
	class MotionWait {
		long time;
		boolean draw; // 描画を行うかのフラグ
	}
	
	/** wait アニメーションを設定する */
	void setMotionWait(long time, boolean draw) {
		mWait.time = time;
		mWait.draw = draw;
	}
	
	/** wait アニメーションを行う */
	boolean animationWait() {
		boolean result = false;
		
		// A time of 0 or less ends the wait at once; this method does not read the speed settings.
		if (mWait.time > 0) {
			float ratio = anmManager.runningRate(mWait.time);
			
			drawMotionWait(mWait);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	}
	
	/** wait アニメーション描画 */
	void drawMotionWait(MotionWait m) {
		// Reads the mWait field, which is the object animationWait passes in.
		if (mWait.draw) { // draw trueの場合のみ画面に表示
			SurfaceHolder holder = main.getHolder();
			synchronized (holder) {
				Canvas canvas = main.getHolder().lockCanvas();
				if (canvas != null) {
					// No setDiffY call is made here, so the offset from the last frame is used.
					drawBackground(canvas);
					drawLayout(canvas);
					drawButton(canvas);
					// キャンバスをunlockして、同時にSurfaceViewに反映
					main.getHolder().unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	
	/** move animation 1枚ものを扱うためにある */
	class MotionMove {
		Card card;
		int sx, sy;
		int ex, ey;
		float distance;
		int type;
		float ratio;
	}

	/**
	 * ムーブアニメーションを設定値に従って行う
	 * カードの面は表示したまま移動する
	 * アニメーションカードを表示するレイヤーは前面になる
	 */
	void setMotionMove(Card card, DrawBitmap bmpFrom, DrawBitmap bmpTo) {
		setMotionMove(card, bmpFrom, bmpTo, AM_FRONT);
	}

	/** ムーブアニメーションを設定値に従って行う、type指定 */
	void setMotionMove(Card card, DrawBitmap bmpFrom, DrawBitmap bmpTo, int type) {
		mMove.card = card;
		mMove.sx = bmpFrom.getPosX();
		mMove.sy = bmpFrom.getPosY();
		mMove.ex = bmpTo.getPosX();
		mMove.ey = bmpTo.getPosY();
		// Straight-line distance; it sets the move duration in animationMove.
		mMove.distance = getDistance(mMove.sx, mMove.sy, mMove.ex, mMove.ey);
		mMove.type = type;
		// The helper is replaced under the holder lock so a frame being drawn never sees it half
		// set up.
		synchronized (main.getHolder()) {
			mMoveLayout = new MotionMoveLayout();
		}
	}

	/** move アニメーションを行う */
	boolean animationMove() {
		boolean result = false;

		setMotion(); // 設定変更を反映させるため毎回呼ぶ

		// A zero distance or a zero move time ends the animation at once.
		if (motionTimeMove != 0 && mMove.distance != 0) {
			// Time grows with distance: 90 ms per card width over 300 pixels with a 150-pixel card
			// gives 180 ms; the cast drops any fraction.
			int time = (int) (motionTimeMove * (mMove.distance / baseCardWidth));
			float ratio = anmManager.runningRate(time);

			if (ratio > 1.0f) {
				mMove.ratio = 1;
			} else if (ratio < 0.0f) {
				mMove.ratio = 0;
			} else {
				mMove.ratio = ratio;
			}

			drawMotionMove(mMove);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	}

	/** 1枚分のmoveアニメーションを描画する */
	void drawMotionMove(MotionMove m) {
		// createdBitmapを用いず、直接描画
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				if (m.type == AM_FRONT) {
					drawLayout(canvas);
				}
				// AM_LAYOUT stores the current position in mMoveLayout and draws no card;
				// drawLayout runs after it.
				if (m.type == AM_LAYOUT) {
					setMotionMoveLayout(m.card, m.sx, m.ex, m.sy, m.ey, m.ratio);
				} else {
					drawMotionCard(canvas, m.card, m.sx, m.ex, m.sy, m.ey, m.ratio);
				}
				if (m.type == AM_BACK || m.type == AM_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);

				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}

	/** moveall animation obj */
	class MotionMoveAll {
		Card[] card; // カードの置き場所を決定するのに使用
		int[] sx, sy;
		int[] ex, ey;
		float[] distance;
		float maxDistance;
		float ratio;
		int type;
		boolean sound;	// 音を流すかどうかのチェック用
		boolean soundFlg; // アニメーション後には流さないためのフラグ
	}

	// move all animation
	void setMotionMoveAll(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo) {
		// AT_NOTHING is 0, the same value as AM_FRONT, so the default draws the moving cards over
		// the layout.
		setMotionMoveAll(card, bmpFrom, bmpTo, AT_NOTHING, false);
	}

	// move all animation type指定
	void setMotionMoveAll(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int type) {
		setMotionMoveAll(card, bmpFrom, bmpTo, type, false);
	}

	// move all animation type指定 (About sound)
	void setMotionMoveAll(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int type, boolean sound) {
		// The longest path sets the shared duration; since every card uses the same ratio, shorter
		// moves go slower and all cards arrive together.
		float maxDistance = 0;
		mMoveAll.card = new Card[card.length];
		mMoveAll.sx = new int[card.length];
		mMoveAll.sy = new int[card.length];
		mMoveAll.ex = new int[card.length];
		mMoveAll.ey = new int[card.length];
		mMoveAll.distance = new float[card.length];
		for (int i = 0; i < card.length; i++) {
			mMoveAll.card[i] = card[i];
			mMoveAll.sx[i] = bmpFrom[i].getPosX();
			mMoveAll.sy[i] = bmpFrom[i].getPosY();
			mMoveAll.ex[i] = bmpTo[i].getPosX();
			mMoveAll.ey[i] = bmpTo[i].getPosY();
			mMoveAll.distance[i] = getDistance(mMoveAll.sx[i], mMoveAll.sy[i], mMoveAll.ex[i], mMoveAll.ey[i]);
			if (maxDistance < mMoveAll.distance[i]) {
				maxDistance = mMoveAll.distance[i];
			}
		}
		mMoveAll.maxDistance = maxDistance;
		mMoveAll.type = type;
		mMoveAll.sound = sound;
		mMoveAll.soundFlg = false;
		// The helper arrays are sized per card and filled by setMotionMoveAllLayout at the same
		// index.
		synchronized (main.getHolder()) {
			mMoveAllLayout = new MotionMoveAllLayout();
			mMoveAllLayout.card = new Card[card.length];
			mMoveAllLayout.posX = new int[card.length];
			mMoveAllLayout.posY = new int[card.length];
		}
	}

	// move all animation
	boolean animationMoveAll() {
		boolean result = false;

		setMotion();

		// Nothing is drawn when there are no cards, the move time is zero or no card moves.
		if (motionTimeMove != 0 && mMoveAll.card.length != 0 && mMoveAll.maxDistance != 0) {
			int time = (int) (motionTimeMove * (mMoveAll.maxDistance / baseCardWidth));
			float ratio = anmManager.runningRate(time);

			if (ratio > 1.0f) {
				mMoveAll.ratio = 1;
			} else if (ratio < 0.0f) {
				mMoveAll.ratio = 0;
			} else {
				mMoveAll.ratio = ratio;
			}

			// The sound plays once, on the first tick with progress above zero; soundFlg stops it
			// from playing again on later frames.
			if (mMoveAll.sound && mMoveAll.ratio > 0 && ! mMoveAll.soundFlg) {
				main.soundManager.play(2); // アニメーション音
				mMoveAll.soundFlg = true;
			}
			
			drawMotionMoveAll(mMoveAll);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	}

	// move all animationの配列すべてを描画する
	void drawMotionMoveAll(MotionMoveAll objMoveAll) {
		// createdBitmapを用いず、直接描画
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				if (objMoveAll.type == AM_FRONT) {
					drawLayout(canvas);
				}

				for (int i = 0; i < objMoveAll.card.length; i++) {
					if (objMoveAll.type == AM_LAYOUT) {
						setMotionMoveAllLayout(objMoveAll.card[i], objMoveAll.sx[i], objMoveAll.ex[i], objMoveAll.sy[i], objMoveAll.ey[i],
								objMoveAll.ratio, i);
					} else {
						drawMotionCard(canvas, objMoveAll.card[i], objMoveAll.sx[i], objMoveAll.ex[i], objMoveAll.sy[i], objMoveAll.ey[i],
								objMoveAll.ratio);
					}
				}
				if (objMoveAll.type == AM_BACK || objMoveAll.type == AM_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);
				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}
	
	/** moveallアニメーションの位置を決めるオブジェクト、カードごとに距離に応じた時間で移動する moveall typeB */
	class MotionMoveAllTypeB {
		Card[] card; // カードの置き場所を決定するのに使用
		int[] sx, sy;
		int[] ex, ey;
		float[] distance;
		float maxDistance;
		float ratio;
		int type;
		boolean sound;	// 音を流すかどうかのチェック用
		boolean soundFlg; // アニメーション後には流さないためのフラグ
	}

	/** move all typeB animation */
	void setMotionMoveAllTypeB(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo) {
		setMotionMoveAllTypeB(card, bmpFrom, bmpTo, AT_NOTHING, false);
	} // move all typeB animation

	/** move all typeB animation type指定 */
	void setMotionMoveAllTypeB(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int type) {
		setMotionMoveAllTypeB(card, bmpFrom, bmpTo, type, false);
	} // move all typeB animation type指定

	/** move all typeB animation type指定 Sound*/
	void setMotionMoveAllTypeB(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int type, boolean sound) {
		float maxDistance = 0;
		mMoveAllTypeB.card = new Card[card.length];
		mMoveAllTypeB.sx = new int[card.length];
		mMoveAllTypeB.sy = new int[card.length];
		mMoveAllTypeB.ex = new int[card.length];
		mMoveAllTypeB.ey = new int[card.length];
		mMoveAllTypeB.distance = new float[card.length];
		for (int i = 0; i < card.length; i++) {
			mMoveAllTypeB.card[i] = card[i];
			mMoveAllTypeB.sx[i] = bmpFrom[i].getPosX();
			mMoveAllTypeB.sy[i] = bmpFrom[i].getPosY();
			mMoveAllTypeB.ex[i] = bmpTo[i].getPosX();
			mMoveAllTypeB.ey[i] = bmpTo[i].getPosY();
			mMoveAllTypeB.distance[i] = getDistance(mMoveAllTypeB.sx[i], mMoveAllTypeB.sy[i], mMoveAllTypeB.ex[i], mMoveAllTypeB.ey[i]);
			if (maxDistance < mMoveAllTypeB.distance[i]) {
				maxDistance = mMoveAllTypeB.distance[i];
			}
		}
		mMoveAllTypeB.maxDistance = maxDistance;
		mMoveAllTypeB.type = type;
		mMoveAllTypeB.sound = sound;
		mMoveAllTypeB.soundFlg = false;
		synchronized (main.getHolder()) {
			mMoveAllLayout = new MotionMoveAllLayout();
			mMoveAllLayout.card = new Card[card.length];
			mMoveAllLayout.posX = new int[card.length];
			mMoveAllLayout.posY = new int[card.length];
		}
	} // move all typeB animation type指定 Sound

	/** move all typeB animation */
	boolean animationMoveAllTypeB() {
		boolean result = false;

		setMotion();

		if (motionTimeMove != 0 && mMoveAllTypeB.card.length != 0 && mMoveAllTypeB.maxDistance != 0) {
			// The finish check uses the longest path, but drawMotionMoveAllTypeB times each card
			// by its own distance, so all cards move at the same speed and short moves arrive
			// first.
			int time = (int) (motionTimeMove * (mMoveAllTypeB.maxDistance / baseCardWidth));
			float ratio = anmManager.runningRate(time);

			if (ratio > 1.0f) {
				mMoveAllTypeB.ratio = 1;
			} else if (ratio < 0.0f) {
				mMoveAllTypeB.ratio = 0;
			} else {
				mMoveAllTypeB.ratio = ratio;
			}

			if (mMoveAllTypeB.sound && mMoveAllTypeB.ratio > 0 && ! mMoveAllTypeB.soundFlg) {
				main.soundManager.play(2); // アニメーション音
				mMoveAllTypeB.soundFlg = true;
			}
			
			drawMotionMoveAllTypeB(mMoveAllTypeB);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	} // move all typeB animation

	/** move all typeB animationの配列すべてを描画する */
	void drawMotionMoveAllTypeB(MotionMoveAllTypeB objMoveAllTypeB) {
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				if (objMoveAllTypeB.type == AM_FRONT) {
					drawLayout(canvas);
				}

				for (int i = 0; i < objMoveAllTypeB.card.length; i++) {

					// カードごとの距離に応じた時間で進み具合を求める
					int time = (int) (motionTimeMove * (mMoveAllTypeB.distance[i] / baseCardWidth));
					float ratio = anmManager.runningRate(time);

					if (ratio >= 1.0f) {
						ratio = 1;
					}

					if (objMoveAllTypeB.type == AM_LAYOUT) {
						setMotionMoveAllLayout(objMoveAllTypeB.card[i], objMoveAllTypeB.sx[i], objMoveAllTypeB.ex[i], 
								objMoveAllTypeB.sy[i], objMoveAllTypeB.ey[i], ratio, i);
					} else {
						drawMotionCard(canvas, objMoveAllTypeB.card[i], objMoveAllTypeB.sx[i], objMoveAllTypeB.ex[i], 
								objMoveAllTypeB.sy[i], objMoveAllTypeB.ey[i], ratio);
					}
				}
				if (objMoveAllTypeB.type == AM_BACK || objMoveAllTypeB.type == AM_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);
				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	} // move all typeB animation

	/** moveallアニメーションの位置を決めるオブジェクト、順番に遅れて移動する moveall typeC */
	class MotionMoveAllTypeC {
		Card[] card;
		int[] sx, sy;
		int[] ex, ey;
		float[] distance;
		float[] ratio;
		int type;
		boolean sound;	// 音を流すかどうかのチェック用
		boolean[] soundFlg; // アニメーション後には流さないためのフラグ
	}

	/** move all typeC animation */
	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo) {
		setMotionMoveAllTypeC(card, bmpFrom, bmpTo, AT_NOTHING, false);
	}

	/** move all typeC animation type指定 */
	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int type) {
		setMotionMoveAllTypeC(card, bmpFrom, bmpTo, type, false);
	}

	/** move all typeC animation type指定 (Sound)*/
	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int type, boolean sound) {
		// Progress and sound flags are kept per card, because each card starts at its own time.
		mMoveAllTypeC.ratio = new float[card.length];
		mMoveAllTypeC.card = new Card[card.length];
		mMoveAllTypeC.sx = new int[card.length];
		mMoveAllTypeC.sy = new int[card.length];
		mMoveAllTypeC.ex = new int[card.length];
		mMoveAllTypeC.ey = new int[card.length];
		mMoveAllTypeC.distance = new float[card.length];
		for (int i = 0; i < card.length; i++) {
			mMoveAllTypeC.card[i] = card[i];
			mMoveAllTypeC.sx[i] = bmpFrom[i].getPosX();
			mMoveAllTypeC.sy[i] = bmpFrom[i].getPosY();
			mMoveAllTypeC.ex[i] = bmpTo[i].getPosX();
			mMoveAllTypeC.ey[i] = bmpTo[i].getPosY();
			mMoveAllTypeC.distance[i] = getDistance(mMoveAllTypeC.sx[i], mMoveAllTypeC.sy[i], mMoveAllTypeC.ex[i], mMoveAllTypeC.ey[i]);
		}
		mMoveAllTypeC.type = type;
		mMoveAllTypeC.sound = sound;
		mMoveAllTypeC.soundFlg = new boolean[card.length];
		for (int i = 0; i < card.length; i++) {
			mMoveAllTypeC.soundFlg[i] = false;
		}
		synchronized (main.getHolder()) {
			mMoveAllLayout = new MotionMoveAllLayout();
			mMoveAllLayout.card = new Card[card.length];
			mMoveAllLayout.posX = new int[card.length];
			mMoveAllLayout.posY = new int[card.length];
		}
	}

	/** move all typeC animation(遅れあり) */
	boolean animationMoveAllTypeC() {
		boolean result = false;

		setMotion();

		if (motionTimeMove != 0 && mMoveAllTypeC.card.length != 0) {
			// 移動しないcardだけの場合処理しない時
			boolean check = false;
			for (int i = 0; i < mMoveAllTypeC.distance.length; i++) {
				if (mMoveAllTypeC.distance[i] != 0) {
					check = true;
				}
			}

			if (check) {
				boolean checkRatio = true;
				for (int i = 0; i < mMoveAllTypeC.card.length; i++) {
					int time = (int) (motionTimeMove * (mMoveAllTypeC.distance[i] / baseCardWidth));
					// Card i starts i * motionTimeMoveDelay later; at the medium setting (200 ms)
					// the third card (i = 2) starts 400 ms after the first.
					float ratio = anmManager.runningRateWithDelay(time, motionTimeMoveDelay * i);

					// The animation is done only when every card's raw ratio has reached 1.0,
					// checked before clamping.
					if (ratio < 1.0f) { // すべての1判定
						checkRatio = false;
					}
					if (ratio < 0.0f) {
						ratio = 0.0f;
					} else if (ratio > 1.0f) {
						ratio = 1.0f;
					}

					mMoveAllTypeC.ratio[i] = ratio;
					
					// Each card plays the sound once, on the first tick after its own start.
					if (mMoveAllTypeC.sound && ratio > 0 && ! mMoveAllTypeC.soundFlg[i]) {
						main.soundManager.play(2); // アニメーション音
						mMoveAllTypeC.soundFlg[i] = true;
					}
				}

				drawMotionMoveAllTypeC(mMoveAllTypeC);
				if (! checkRatio) {
					result = true;
				}
			}
		}
		return result;
	}

	/** move all typeCアニメーションの配列すべてを描画する(遅れあり) */
	void drawMotionMoveAllTypeC(MotionMoveAllTypeC obj) {
		// createdBitmapを用いず、直接描画
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				if (obj.type == AM_FRONT) {
					drawLayout(canvas);
				}
				// Finished cards are drawn first, then moving cards in reverse index order, so
				// moving cards cover finished ones and lower indexes are on top; in layout mode
				// cnt gives the helper slots in the same drawing order.
				int cnt = 0;
				// 移動が終わったCardの設定(背面)
				for (int i = 0; i < obj.card.length; i++) {
					if (obj.ratio[i] == 1.0f) {
						if (obj.type == AM_LAYOUT) {
							setMotionMoveAllLayout(obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i], cnt);
							cnt++;
						} else {
							drawMotionCard(canvas, obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i]);
						}
					}
				}
				// 移動中のCardの設定(前面)
				for (int i = obj.card.length - 1; i >= 0; i--) {
					if (obj.ratio[i] != 1.0f) {
						if (obj.type == AM_LAYOUT) {
							setMotionMoveAllLayout(obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i], cnt);
							cnt++;
						} else {
							drawMotionCard(canvas, obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i]);
						}
					}
				}
				if (obj.type == AM_BACK || obj.type == AM_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);

				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}

	/** moveallアニメーションの位置を決めるオブジェクト、カードごとに指定の遅れで移動する moveall typeD */
	class MotionMoveAllTypeD extends MotionMoveAllTypeC {
		/**
		 * Per-card multiplier of motionTimeMoveDelay; the same value on two cards makes them start
		 * together.
		 */
		int[] delay; // motionTimeMoveDelayの倍数
	}

	/** move all typeD animation */
	void setMotionMoveAllTypeD(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int[] delay) {
		setMotionMoveAllTypeD(card, bmpFrom, bmpTo, delay, AT_NOTHING, false);
	}

	/** move all typeD animation type指定 */
	void setMotionMoveAllTypeD(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int[] delay, int type) {
		setMotionMoveAllTypeD(card, bmpFrom, bmpTo, delay, type, false);
	}
	
	/** move all typeD animation type指定 (Sound)*/
	void setMotionMoveAllTypeD(Card[] card, DrawBitmap[] bmpFrom, DrawBitmap[] bmpTo, int[] delay, int type, boolean sound) {
		mMoveAllTypeD.ratio = new float[card.length];
		mMoveAllTypeD.card = new Card[card.length];
		mMoveAllTypeD.sx = new int[card.length];
		mMoveAllTypeD.sy = new int[card.length];
		mMoveAllTypeD.ex = new int[card.length];
		mMoveAllTypeD.ey = new int[card.length];
		mMoveAllTypeD.distance = new float[card.length];
		mMoveAllTypeD.delay = new int[card.length];
		for (int i = 0; i < card.length; i++) {
			mMoveAllTypeD.card[i] = card[i];
			mMoveAllTypeD.sx[i] = bmpFrom[i].getPosX();
			mMoveAllTypeD.sy[i] = bmpFrom[i].getPosY();
			mMoveAllTypeD.ex[i] = bmpTo[i].getPosX();
			mMoveAllTypeD.ey[i] = bmpTo[i].getPosY();
			mMoveAllTypeD.distance[i] = getDistance(mMoveAllTypeD.sx[i], mMoveAllTypeD.sy[i], mMoveAllTypeD.ex[i], mMoveAllTypeD.ey[i]);
		}
		mMoveAllTypeD.type = type;
		// Copies by delay.length, so delay needs the same length as card; extra entries would go
		// past the array sized by card.length.
		for (int i = 0; i < delay.length; i++) {
			mMoveAllTypeD.delay[i] = delay[i];
		}
		mMoveAllTypeD.sound = sound;
		mMoveAllTypeD.soundFlg = new boolean[card.length];
		for (int i = 0; i < card.length; i++) {
			mMoveAllTypeD.soundFlg[i] = false;
		}
		synchronized (main.getHolder()) {
			mMoveAllLayout = new MotionMoveAllLayout();
			mMoveAllLayout.card = new Card[card.length];
			mMoveAllLayout.posX = new int[card.length];
			mMoveAllLayout.posY = new int[card.length];
		}
	}

	/** move all typeD animation */
	boolean animationMoveAllTypeD() {
		boolean result = false;

		setMotion();

		if (motionTimeMove != 0 && mMoveAllTypeD.card.length != 0) {
			// 移動しないcardだけの場合処理しない時
			boolean check = false;
			for (int i = 0; i < mMoveAllTypeD.distance.length; i++) {
				if (mMoveAllTypeD.distance[i] != 0) {
					check = true;
				}
			}

			if (check) {
				boolean checkRatio = true;
				for (int i = 0; i < mMoveAllTypeD.card.length; i++) {
					int time = (int) (motionTimeMove * (mMoveAllTypeD.distance[i] / baseCardWidth));
					// A delay of 3 at the medium setting makes the card start 600 ms late.
					float ratio = anmManager.runningRateWithDelay(time, motionTimeMoveDelay * mMoveAllTypeD.delay[i]);

					if (ratio < 1.0f) { // すべての1判定
						checkRatio = false;
					}
					if (ratio < 0.0f) {
						ratio = 0.0f;
					} else if (ratio > 1.0f) {
						ratio = 1.0f;
					}

					mMoveAllTypeD.ratio[i] = ratio;
					
					if (mMoveAllTypeD.sound && ratio > 0 && ! mMoveAllTypeD.soundFlg[i]) {
						main.soundManager.play(2); // アニメーション音
						mMoveAllTypeD.soundFlg[i] = true;
					}
				}

				drawMotionMoveAllTypeD(mMoveAllTypeD);
				if (! checkRatio) {
					result = true;
				}
			}
		}
		return result;
	}

	/** move all typeD animationの配列すべてを描画する */
	void drawMotionMoveAllTypeD(MotionMoveAllTypeD obj) {
		// createdBitmapを用いず、直接描画
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				if (obj.type == AM_FRONT) {
					drawLayout(canvas);
				}
				int cnt = 0;
				// 移動が終わったCardの設定(背面)
				for (int i = 0; i < obj.card.length; i++) {
					if (obj.ratio[i] == 1.0f) {
						if (obj.type == AM_LAYOUT) {
							setMotionMoveAllLayout(obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i], cnt);
							cnt++;
						} else {
							drawMotionCard(canvas, obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i]);
						}
					}
				}
				// 移動中のCardの設定(前面)
				for (int i = obj.card.length - 1; i >= 0; i--) {
					if (obj.ratio[i] != 1.0f) {
						if (obj.type == AM_LAYOUT) {
							setMotionMoveAllLayout(obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i], cnt);
							cnt++;
						} else {
							drawMotionCard(canvas, obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio[i]);
						}
					}
				}
				if (obj.type == AM_BACK || obj.type == AM_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);

				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}

	/** flip and move animation obj */
	class MotionFlipAndMove {
		Card card;
		int sx, sy;
		int ex, ey;
		float distance;
		float ratio;
		int direction; // 右移動時1、左移動時-1
	}

	// 左右に動きながらめくる flip and move animation
	void setMotionFlipAndMove(Card card, DrawBitmap bmpFrom, DrawBitmap bmpTo) {
		mFlipAndMove.card = card;
		mFlipAndMove.sx = bmpFrom.getPosX();
		mFlipAndMove.sy = bmpFrom.getPosY();
		mFlipAndMove.ex = bmpTo.getPosX();
		mFlipAndMove.ey = bmpTo.getPosY();
		mFlipAndMove.distance = getDistance(mFlipAndMove.sx, mFlipAndMove.sy, mFlipAndMove.ex, mFlipAndMove.ey);
		// Equal x positions count as a leftward move and use the reverse drawing calls.
		if (mFlipAndMove.ex - mFlipAndMove.sx > 0) {
			mFlipAndMove.direction = 1;
		} else {
			mFlipAndMove.direction = -1;
		}
	}

	// flip and move animation
	boolean animationFlipAndMove() {
		boolean result = false;

		setMotion();

		// The duration is the flip time, not a time based on distance.
		if (motionTimeFlip != 0) {
			float ratio = anmManager.runningRate(motionTimeFlip);

			if (ratio > 1.0f) {
				mFlipAndMove.ratio = 1;
			} else if (ratio < 0.0f) {
				mFlipAndMove.ratio = 0;
			} else {
				mFlipAndMove.ratio = ratio;
			}

			drawMotionFlipAndMove(mFlipAndMove);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	}

	// Flip and Move animation
	void drawMotionFlipAndMove(MotionFlipAndMove objFandM) {
		// createdBitmapを用いず、直接描画
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				drawLayout(canvas);

				// The card moves only along x and y stays at sy; the travel length is the
				// straight-line distance, so from sx 100 with distance 200, ratio 0.5 and
				// direction -1, x is 0.
				int x = objFandM.sx + (int) (objFandM.distance * objFandM.ratio) * mFlipAndMove.direction;
				int y = objFandM.sy;

				int suit = objFandM.card.getSuit();
				int index = objFandM.card.getRank();

				float posRate = 0.5f;
				float rate;
				boolean reverse;
				// The first half shrinks the card width from 1 to 0 showing its current side, and
				// the second half widens it back showing the other side; ratio 0.25 gives rate
				// 0.5, and ratio 0.75 also gives 0.5.
				if (posRate > objFandM.ratio) {
					rate = (posRate - objFandM.ratio) / posRate;
					// 反転の有無は変化なし
					if (objFandM.card.getReverse()) {
						reverse = true;
					} else {
						reverse = false;
					}
				} else {
					rate = (objFandM.ratio - posRate) / (1 - posRate);
					// 反転の有無反対
					if (objFandM.card.getReverse()) {
						reverse = false;
					} else {
						reverse = true;
					}
				}

				// Rightward moves use the normal resize draw calls, and other moves use the
				// Reverse variants.
				if (mFlipAndMove.direction > 0) {
					if (reverse) {
						main.drawBitmapResizeWithoutRatio(canvas, bmpCard1, x, y, rate, 1.0f);
					} else {
						main.drawBitmapResizeWithoutRatio(canvas, bmpCard0, x, y, rate, 1.0f);
						if (! objFandM.card.isJoker()) {
							main.drawBitmapResizeWithoutRatio(canvas, bmpCard[suit - 1][index - 1], x, y, rate, 1.0f);
						}
					}
				} else {
					if (reverse) {
						main.drawBitmapResizeReverseWithoutRatio(canvas, bmpCard1, x, y, rate, 1.0f);
					} else {
						main.drawBitmapResizeReverseWithoutRatio(canvas, bmpCard0, x, y, rate, 1.0f);
						if (! objFandM.card.isJoker()) {
							main.drawBitmapResizeReverseWithoutRatio(canvas, bmpCard[suit - 1][index - 1], x, y, rate, 1.0f);
						}
					}
				}

				drawButton(canvas);
				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}

	/** slide anm */
	class MotionSlide {
		Card[] card;
		int[] sx;
		int[] sy;
		int[] ex;
		int[] ey;
		float ratio;
		float maxDistance;
		float[] distance;
	}
	
	/**
	 * 重なっているカードに動作 slide moveall
	 * @param marginX 広げる場合、X幅設定
	 * @param marginY 広げる場合、Y幅設定
	 * @param spread spreadを行う場合true
	 */
	void setMotionSlide(Card[] card, DrawBitmap bmp, int marginX, int marginY, boolean spread) {
		// Spreading starts every card at the bmp position and ends card i at i times the margins
		// away; gathering does the reverse. With marginX 30, card 3 travels 90 pixels.
		float maxDistance = 0;
		mSlide.card = new Card[card.length];
		mSlide.sx = new int[card.length];
		mSlide.sy = new int[card.length];
		mSlide.ex = new int[card.length];
		mSlide.ey = new int[card.length];
		mSlide.distance = new float[card.length];
		for (int i = 0; i < card.length; i++) {
			mSlide.card[i] = card[i];
			if (spread) { // 広げる場合
				mSlide.sx[i] = bmp.getPosX();
				mSlide.sy[i] = bmp.getPosY();
				mSlide.ex[i] = bmp.getPosX() + marginX * i;
				mSlide.ey[i] = bmp.getPosY() + marginY * i;
			} else { // 広がっているカードをまとめる場合
				mSlide.sx[i] = bmp.getPosX() + marginX * i;
				mSlide.sy[i] = bmp.getPosY() + marginY * i;
				mSlide.ex[i] = bmp.getPosX();
				mSlide.ey[i] = bmp.getPosY();
			}
			mSlide.distance[i] = getDistance(mSlide.sx[i], mSlide.sy[i], mSlide.ex[i], mSlide.ey[i]);
			if (maxDistance < mSlide.distance[i]) {
				maxDistance = mSlide.distance[i];
			}
		}
		mSlide.maxDistance = maxDistance;
	}
	
	boolean animationSlide() {
		boolean result = false;

		setMotion();
		
		if (motionTimeSlide != 0 && mSlide.card.length != 0) {
			// The farthest card sets the duration, and all cards share one ratio so they finish
			// together.
			int time = (int) (motionTimeSlide * (mSlide.maxDistance / baseCardWidth));
			float ratio = anmManager.runningRate(time);

			if (ratio > 1.0f) {
				mSlide.ratio = 1;
			} else if (ratio < 0.0f) {
				mSlide.ratio = 0;
			} else {
				mSlide.ratio = ratio;
			}

			drawMotionSlide(mSlide);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	}
	
	void drawMotionSlide(MotionSlide obj) {
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				// The layout is always drawn first, so the sliding cards are painted over it.
				drawLayout(canvas);

				for (int i = 0; i < obj.card.length; i++) {
					drawMotionCard(canvas, obj.card[i], obj.sx[i], obj.ex[i], obj.sy[i], obj.ey[i], obj.ratio);
				}
				
				drawButton(canvas);
				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			}
			return;
		}
	}

	/**
	 * 移動中のCard1枚を指定位置に表示する
	 * 補助関数 ムーブアニメーション
	 */
	void drawMotionCard(Canvas canvas, Card card, int sx, int ex, int sy, int ey, float ratio) {
		// Straight-line interpolation: from 100 to 300 at ratio 0.25 gives transX 50, so the card
		// is drawn at 150; the cast drops any fraction.
		int transX = (int) ((ex - sx) * ratio);
		int transY = (int) ((ey - sy) * ratio);
		if (card.getReverse()) {
			main.drawBitmapWithoutRatio(canvas, bmpCard1, sx + transX, sy + transY);
		} else {
			main.drawBitmapWithoutRatio(canvas, bmpCard0, sx + transX, sy + transY);
			if (! card.isJoker()) {
				int suit = card.getSuit();
				int index = card.getRank();
				main.drawBitmapWithoutRatio(canvas, bmpCard[suit - 1][index - 1], sx + transX, sy + transY);
			}
		}
	}

	/**
	 * layout、Flipオブジェクトを生成している
	 * 補助関数 flipアニメHelperオブジェクト
	 */
	class MotionFlipLayout {
		Card card;
		int posX;
		int posY;
		float rate;
		boolean reverse;
	}

	/** Flip用ヘルパーオブジェクトを処理する */
	void setMotionFlipLayout(Card card, int sx, int sy, float ratio) {
		// The ratio is flipped for face-up cards, so the animation always goes from the card's
		// current side to the other: below 0.5 the back is drawn, at 0.5 or more the face. posX
		// shifts the narrowed card right by (1 - rate) times half a card width; a 150-pixel card
		// at rate 0.5 moves 37 pixels.
		float posRate = 0.5f;
		int fromX = baseCardWidth / 2;
		if (! card.getReverse()) {
			ratio = 1.0f - ratio;
		}
		if (posRate > ratio) {
			float rate = (posRate - ratio) / posRate;
			int posX = (int) ((1 - rate) * fromX);

			mFlipLayout.card = card;
			mFlipLayout.posX = sx + posX;
			mFlipLayout.posY = sy;
			mFlipLayout.rate = rate;
			mFlipLayout.reverse = true;
		} else {
			float rate = (ratio - posRate) / (1 - posRate);
			int posX = (int) ((1 - rate) * fromX);

			mFlipLayout.card = card;
			mFlipLayout.posX = sx + posX;
			mFlipLayout.posY = sy;
			mFlipLayout.rate = rate;
			mFlipLayout.reverse = false;
		}
	}

	/** 複数枚のカードに対してレイアウトを処理する flipアニメHelperオブジェクト */
	class MotionFlipAllLayout {
		Card[] card;
		int[] posX;
		int[] posY;
		float rate;
		boolean reverse;
	}

	/**
	 * Flipアニメーション枚数においてHelperオブジェクトを処理する
	 * 前提条件 すべて同じ条件で表の状態は
	 * 第1引数のカードの面(リバース設定)に従う
	 */
	void setMotionFlipAllLayout(Card[] card, int[] sx, int[] sy, float ratio) {
		float POS_RATE = 0.5f;
		int mWidth = baseCardWidth / 2;
		// The first card decides whether the ratio is flipped for all cards, so the cards need to
		// start on the same side.
		if (! card[0].getReverse()) { // reverseの値が反転
			ratio = 1.0f - ratio;
		}
		mFlipAllLayout.card = new Card[card.length];
		mFlipAllLayout.posX = new int[card.length];
		mFlipAllLayout.posY = new int[card.length];
		for (int i = 0; i < card.length; i++) {
			if (POS_RATE > ratio) {
				float rate = (POS_RATE - ratio) / POS_RATE;
				int posX = (int) ((1 - rate) * mWidth);

				mFlipAllLayout.card[i] = card[i];
				mFlipAllLayout.posX[i] = sx[i] + posX;
				mFlipAllLayout.posY[i] = sy[i];
				mFlipAllLayout.rate = rate;
				mFlipAllLayout.reverse = true;
			} else {
				float rate = (ratio - POS_RATE) / (1 - POS_RATE);
				int posX = (int) ((1 - rate) * mWidth);

				mFlipAllLayout.card[i] = card[i];
				mFlipAllLayout.posX[i] = sx[i] + posX;
				mFlipAllLayout.posY[i] = sy[i];
				mFlipAllLayout.rate = rate;
				mFlipAllLayout.reverse = false;
			}
		}
	}

	/** moveアニメーション用Layoutヘルパーオブジェクト */
	class MotionMoveLayout {
		Card card;
		int posX;
		int posY;
	}

	void setMotionMoveLayout(Card card, int sx, int ex, int sy, int ey, float ratio) {
		int transX = (int) ((ex - sx) * ratio);
		int transY = (int) ((ey - sy) * ratio);
		mMoveLayout.card = card;
		mMoveLayout.posX = sx + transX;
		mMoveLayout.posY = sy + transY;
	}

	/** moveallアニメーション用Layoutヘルパーオブジェクト */
	class MotionMoveAllLayout {
		Card[] card;
		int[] posX;
		int[] posY;
	}

	/**
	 * index is the helper slot to fill; the TypeC and TypeD drawing passes use drawing order here,
	 * not the card's position in the input array.
	 */
	void setMotionMoveAllLayout(Card card, int sx, int ex, int sy, int ey, float ratio, int index) {
		int transX = (int) ((ex - sx) * ratio);
		int transY = (int) ((ey - sy) * ratio);
		mMoveAllLayout.card[index] = card;
		mMoveAllLayout.posX[index] = sx + transX;
		mMoveAllLayout.posY[index] = sy + transY;
	}

	/** 各アニメーション用Layoutヘルパーオブジェクトを初期化する */
	void initMotionLayout() {
		// Cleared under the holder lock so no frame is being drawn while the helpers become null.
		synchronized (main.getHolder()) {
			mFlipLayout = null;
			mFlipAllLayout = null;
			mMoveLayout = null;
			mMoveAllLayout = null;
		}
	}

	/** 2点間の距離を求める */
	float getDistance(int sx, int sy, int ex, int ey) {
		// Integer differences are squared before the square root: from (0,0) to (3,4) gives 5.
		return (float) (Math.sqrt(((sx - ex) * (sx - ex)) + ((sy - ey) * (sy - ey))));
	}
	
	/** Image移動表示オブジェクト */
	class MotionMoveImage {
		DrawBitmap bmp;
		int sx, sy;
		int ex, ey;
		float distance;
		float ratio;
		int type;
		int time;
	}
	
	/**
	 * ムーブアニメーションイメージを設定値に従って行う
	 * imageを移動させながら表示する
	 */
	void setMotionMoveImage(DrawBitmap bmp, DrawBitmap bmpFrom, DrawBitmap bmpTo, int showTime) {
		// Defaults to drawing the image over the layout.
		setMotionMoveImage(bmp, bmpFrom, bmpTo, AM_FRONT, showTime);
	} // setMotionMoveImage front

	/** ムーブアニメーションイメージを設定値に従って行う、type指定 */
	void setMotionMoveImage(DrawBitmap bmp, DrawBitmap bmpFrom, DrawBitmap bmpTo, int type, int showTime) {
		mMoveImage.bmp = bmp;
		mMoveImage.sx = bmpFrom.getPosX();
		mMoveImage.sy = bmpFrom.getPosY();
		mMoveImage.ex = bmpTo.getPosX();
		mMoveImage.ey = bmpTo.getPosY();
		mMoveImage.distance = getDistance(mMoveImage.sx, mMoveImage.sy, mMoveImage.ex, mMoveImage.ey);
		mMoveImage.type = type;
		mMoveImage.time = showTime;
	} // setMotionMoveImage type指定

	/** move image アニメーションを行う */
	boolean animationMoveImage() {
		boolean result = false;

		setMotion(); // 設定変更を反映させるため毎回呼ぶ

		// The duration comes from showTime scaled by distance divided by card width, not from the
		// speed settings; a zero showTime or distance ends the animation at once.
		if (mMoveImage.time != 0 && mMoveImage.distance != 0) {
			int time = (int) (mMoveImage.time * (mMoveImage.distance / baseCardWidth));
			float ratio = anmManager.runningRate(time);

			if (ratio > 1.0f) {
				mMoveImage.ratio = 1;
			} else if (ratio < 0.0f) {
				mMoveImage.ratio = 0;
			} else {
				mMoveImage.ratio = ratio;
			}

			drawMotionMoveImage(mMoveImage);
			if (! (ratio > 1.0f)) {
				result = true;
			}
		}
		return result;
	} // animationMoveImage

	/** 移動するimageを描画する */
	void drawMotionMoveImage(MotionMoveImage m) {
		// createdBitmapを用いず、直接描画
		SurfaceHolder holder = main.getHolder(); // 短縮
		synchronized (holder) {
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null) {
				setDiffY();	// ボタンエリアがあるかないかで描画幅がかわる
				drawBackground(canvas);
				if (m.type == AM_FRONT) {
					drawLayout(canvas);
				}
				drawMotionImage(canvas, m.bmp, m.sx, m.ex, m.sy, m.ey, m.ratio);
				// AM_LAYOUT draws the image here just like AM_BACK, so the layout is painted over
				// it.
				if (m.type == AM_BACK || m.type == AM_LAYOUT) {
					drawLayout(canvas);
				}
				drawButton(canvas);

				// キャンバスをunlockして、同時にSurfaceViewに反映
				main.getHolder().unlockCanvasAndPost(canvas);
			} // if
			return;
		} // synchronized
	} // drawMotionMoveImage

	void drawMotionImage(Canvas canvas, DrawBitmap bitmap, int sx, int ex, int sy, int ey, float ratio) {
		// 移動中の画像を指定位置に表示する
		// 補助関数 ムーブアニメーション
		int transX = (int) ((ex - sx) * ratio);
		// Same straight-line interpolation as drawMotionCard, but draws the given bitmap in place
		// of card images.
		int transY = (int) ((ey - sy) * ratio);
		main.drawBitmapWithoutRatio(canvas, bitmap, sx + transX, sy + transY);
	} // drawMotionImage

}
