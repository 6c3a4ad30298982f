/*
 * Runs the screen for a two-player trick-taking card game. It places every element from one of
 * four fixed coordinate sets, draws the table each frame, turns touches into moves and plays each
 * move as a chain of animation steps. A move sets the engine state, resets motionSeq to 0 and
 * calls a setAnimation method. When that animation ends, process() passes control by category to
 * the matching exitAnimation method, which updates the CardLayout and then either starts the next
 * step or sets the next engine state and stops. In network play, local moves are written to the
 * peer and the peer's moves are replayed through the same click methods, once the staged handshake
 * in btServer or btClient has finished. Offline, aiturn asks the brain for a card key and plays
 * that card the same way a tap would.
 */
package com.game.good.germanwhist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class PanelView extends GeneralPanelView {

    /**
     * All cards of a pile are drawn at the same spot, so drawPile paints only this many of the top
     * cards; any cards below them would be fully covered anyway.
     */
    static final int MAX_DRAW_PILE = 6;

    /**
     * Length of the pause given to setMotionWait before a completed trick is turned face down,
     * used only when auto face-down is on.
     */
    public static final long TIME_WAIT_TRICK = 1000L;

    /**
     * Animation categories passed to anmManager.init. process() reads the current category back to
     * decide which exitAnimation handler finishes the step, so every setAnimation method must use
     * the category that belongs to its own exit handler.
     */
    public static final int AC_DEAL = 1;
    public static final int AC_TRICK = 2;
    public static final int AC_TRICK_CHECK = 3;
    public static final int AC_DRAW = 4;
    public static final int AC_LAST_TRICK = 5;
    public static final int AC_LAST_TRICK_CHECK = 6;

    /**
     * Vertical placement of the number drawn by drawCountCard. UP puts it above the pile through a
     * negative offset; any other value puts it below, using posCountCardDownY.
     */
    public static final int POS_SHOW_COUNT_NONE = 0x00;
    public static final int POS_SHOW_COUNT_UP = 0x01;
    public static final int POS_SHOW_COUNT_DOWN = 0x02;

    // layout info
    int posHandX;
    /**
     * Layout coordinates in design units, filled by initComponentPos. drawHand and drawCard
     * multiply them by main.getRatioX/Y, and the remaining positions go through main's drawBitmap
     * and setPosition helpers.
     */
    int posHandMarginX;
    int posHand1Y;
    int posHand2Y;
    int posPileX;
    int posPileY;

    int posCard1X;
    int posCard1Y;
    int posCard2X;
    int posCard2Y;

    int posWaste1X;
    int posWaste1Y;
    int posWaste2X;
    int posWaste2Y;
    int posBtn1X;
    int posBtn1Y;

    int posBtnArrowSX;
    int posBtnArrowSY;

    int posBtnArrowNX;
    int posBtnArrowNY;

    /**
     * Offsets of the count digits from a pile's corner. Card1X is for a single digit with no suit
     * symbol; Card2X and Card3X start further left when there are more symbols to fit, and MarginX
     * is the step between symbols.
     */
    int posCountCardMarginX;
    int posCountCardUpY;
    int posCountCardDownY;
    int posCountCard1X;
    int posCountCard2X;
    int posCountCard3X;

    DrawBitmap bmpCard2;
    DrawBitmap bmpCard3;
    DrawBitmap bmpBtn1;
    DrawBitmap bmpBtnDeal;
    DrawBitmap bmpBtnArrow;
    DrawBitmap bmpBtnArrowS;
    DrawBitmap bmpBtnArrowN;

    /**
     * One bitmap per digit 0 to 9, indexed directly by the digit in drawCountCard.
     */
    DrawBitmap[] bmpScoreNum = new DrawBitmap[10];
    DrawBitmap bmpScoreSpade;
    DrawBitmap bmpScoreHeart;
    DrawBitmap bmpScoreDiamond;
    DrawBitmap bmpScoreClub;

    // view area
    DrawBitmap bmpAreaPile;
    /**
     * Hit-test rectangles that keep no image of their own. The drawing code moves them with
     * setPosition on every frame, so the containsPos checks in clickEvent match what is on screen.
     * The animations also use them as start and end points.
     */
    DrawBitmap bmpAreaCard1;
    DrawBitmap bmpAreaCard2;
    DrawBitmap[] bmpAreaHand1 = new DrawBitmap[GameEngine.CARD_HAND_COUNT];
    DrawBitmap[] bmpAreaHand2 = new DrawBitmap[GameEngine.CARD_HAND_COUNT];
    DrawBitmap bmpAreaWaste1;
    DrawBitmap bmpAreaWaste2;
    DrawBitmap bmpAreaBtn1;
    DrawBitmap bmpAreaArrow;

    /**
     * The open result dialog. The dialog's close handler acts only while this field is set, and it
     * clears the field afterwards, so the handler takes effect once.
     */
    AlertDialog msgDialog;

    // menu variable
    boolean isShowMessage;

    /**
     * Drag state. dragCard is the card under the finger. dragDiff is the offset from the card's
     * top-left corner to the finger at grab time, and dragMoveDiff is the current top-left corner,
     * in pixels, where drawMoveCard paints the card. dragNoDraw stops touchEventUp from redrawing
     * once a drop has already started the play animation.
     */
    Card dragCard;
    int dragCardIndex;
    boolean dragCardMeld;
    int dragDiffX;
    int dragDiffY;
    int dragMoveDiffX;
    int dragMoveDiffY;
    boolean dragNoDraw;

    /**
     * Tap-to-select state. A tap on a hand card selects it, a second tap on the same slot clears
     * the selection, and a tap on the play area plays the selected card.
     */
    Card selectedCard;
    int selectedIndex;

    // Bluetooth variables
    int btFirstDealer;
    int btInitStage;
    String btPlayerName1;
    String btPlayerName2;

    Toast toast1;

    /**
     * motionSeq is the step number inside the current animation chain; each click method resets it
     * to 0 and the exit handlers advance it. motionSelectedCardIndex is the hand slot of the card
     * being played, or the empty slot that receives a drawn card.
     */
    int motionSeq;
    int motionSelectedCardIndex;
    /**
     * Key passed to Common.encrypt and Common.decrypt for the dealt pile order. Both peers must
     * use the same value, or btReadDeal rebuilds a different pile.
     */
    final static String ENCRYPT_KEY = "(+$/$!*-*!+%%(";

    @SuppressLint("ShowToast")
    public PanelView(Main mainContext) {
        super(mainContext);

        // Created once and reused. clickTrick shows it when a card cannot be played and cancels it
        // when a card is played.
        String msg1 = main.context.getString(R.string.str_warning1);
        toast1 = Toast.makeText(main.context, msg1, Toast.LENGTH_SHORT);

    }

    void initComponentPos() {
        // Chooses a coordinate set by main.size(): 4, 3 and 2 each have their own set, and any
        // other value uses the last one. A hand slot lies at posHandX + posHandMarginX * slot, so
        // with size 4, slot 3 is at 15 + 84 * 3 = 267 design units before scaling.
        if (main.size() == 4) {
            posHandX = 15;
            posHandMarginX = 84;
            posHand1Y = 1247;
            posHand2Y = 5;

            posPileX = 15;
            posPileY = 625;

            posCard1X = 518;
            posCard1Y = 765;
            posCard2X = 518;
            posCard2Y = 484;

            posWaste1X = 1025;
            posWaste1Y = 765;
            posWaste2X = 1025;
            posWaste2Y = 484;
            posBtn1X = 373;
            posBtn1Y = 674;

            posCountCardUpY = 70;
            posCountCardDownY = 244;
            posCountCard1X = 60;
            posCountCard2X = 36;
            posCountCard3X = 12;
            posCountCardMarginX = 48;

            posBtnArrowSX = 529;
            posBtnArrowSY = 1029;
            posBtnArrowNX = 529;
            posBtnArrowNY = 317;
        } else if (main.size() == 3) {
            posHandX = 9;
            posHandMarginX = 56;
            posHand1Y = 811;
            posHand2Y = 7;

            posPileX = 9;
            posPileY = 409;

            posCard1X = 345;
            posCard1Y = 503;
            posCard2X = 345;
            posCard2Y = 315;

            posWaste1X = 679;
            posWaste1Y = 503;
            posWaste2X = 679;
            posWaste2Y = 315;
            posBtn1X = 246;
            posBtn1Y = 443;

            posCountCardUpY = 47;
            posCountCardDownY = 164;
            posCountCard1X = 40;
            posCountCard2X = 25;
            posCountCard3X = 10;
            posCountCardMarginX = 30;

            posBtnArrowSX = 354;
            posBtnArrowSY = 684;
            posBtnArrowNX = 354;
            posBtnArrowNY = 201;
        } else if (main.size() == 2) {
            posHandX = 7;
            posHandMarginX = 33;
            posHand1Y = 495;
            posHand2Y = 5;

            posPileX = 7;
            posPileY = 250;

            posCard1X = 205;
            posCard1Y = 308;
            posCard2X = 205;
            posCard2Y = 192;

            posWaste1X = 406;
            posWaste1Y = 308;
            posWaste2X = 406;
            posWaste2Y = 192;
            posBtn1X = 147;
            posBtn1Y = 271;

            posCountCardUpY = 31;
            posCountCardDownY = 102;
            posCountCard1X = 26;
            posCountCard2X = 17;
            posCountCard3X = 8;
            posCountCardMarginX = 18;

            posBtnArrowSX = 210;
            posBtnArrowSY = 413;
            posBtnArrowNX = 210;
            posBtnArrowNY = 127;
        } else {
            posHandX = 7;
            posHandMarginX = 22;
            posHand1Y = 283;
            posHand2Y = 1;

            posPileX = 7;
            posPileY = 142;

            posCard1X = 139;
            posCard1Y = 175;
            posCard2X = 139;
            posCard2Y = 108;

            posWaste1X = 275;
            posWaste1Y = 175;
            posWaste2X = 275;
            posWaste2Y = 108;
            posBtn1X = 99;
            posBtn1Y = 155;

            posCountCardUpY = 18;
            posCountCardDownY = 61;
            posCountCard1X = 15;
            posCountCard2X = 9;
            posCountCard3X = 3;
            posCountCardMarginX = 12;

            posBtnArrowSX = 141;
            posBtnArrowSY = 240;
            posBtnArrowNX = 141;
            posBtnArrowNY = 66;
        }
    }

    @Override
    public void initComponent() {
        initComponentPos();

        // bitmap manager
        BitmapManager bm = main.bmpManager;
        bmpCard2 = new DrawBitmap(bm.bmpCard2);
        bmpCard3 = new DrawBitmap(bm.bmpCard3);
        bmpBtn1 = new DrawBitmap(bm.bmpBtn1);
        bmpBtnDeal = new DrawBitmap(bm.bmpBtnDeal);
        bmpBtnArrow = new DrawBitmap(bm.bmpBtnArrow);
        bmpBtnArrowS = new DrawBitmap(bm.bmpBtnArrowS);
        bmpBtnArrowN = new DrawBitmap(bm.bmpBtnArrowN);

        for (int i = 0; i < bm.bmpScoreNum.length; i++) {
            bmpScoreNum[i] = new DrawBitmap(bm.bmpScoreNum[i]);
        }
        bmpScoreSpade = new DrawBitmap(bm.bmpScoreSpade);
        bmpScoreHeart = new DrawBitmap(bm.bmpScoreHeart);
        bmpScoreDiamond = new DrawBitmap(bm.bmpScoreDiamond);
        bmpScoreClub = new DrawBitmap(bm.bmpScoreClub);

        // set view area
        bmpAreaPile = new DrawBitmap(bm.bmpCard0);
        bmpAreaCard1 = new DrawBitmap(bm.bmpCard0);
        bmpAreaCard2 = new DrawBitmap(bm.bmpCard0);
        for (int i = 0; i < bmpAreaHand1.length; i++) {
            bmpAreaHand1[i] = new DrawBitmap(bm.bmpCard0);
            bmpAreaHand2[i] = new DrawBitmap(bm.bmpCard0);
        }
        bmpAreaWaste1 = new DrawBitmap(bm.bmpCard0);
        bmpAreaWaste2 = new DrawBitmap(bm.bmpCard0);
        bmpAreaBtn1 = new DrawBitmap(bm.bmpBtn1);
        bmpAreaArrow = new DrawBitmap(bm.bmpCard0);

    }

    @Override
    public void initNewgame() {
        isShowMessage = false;
        msgDialog = null;
        initSelectedCard();
        main.engine.newgame();
        main.engine.initDealer();
        btInitStage = 0;
        setTitleBar();
    }

    /**
     * Network variant used between games. Unlike initNewgame it does not pick a dealer and leaves
     * btInitStage alone, because setGameEnd sets the next dealer itself right after this call. It
     * also resets the animation state.
     */
    public void initNewgameBt() {
        initAnimation();
        isShowMessage = false;
        msgDialog = null;
        initSelectedCard();
        main.engine.newgame();
        setTitleBar();
    }

    @Override
    void process() {
        switch (anmManager.getCategory()) {
        case AC_DEAL:
            exitAnimationDeal();
            break;
        case AC_TRICK:
            exitAnimationTrick();
            break;
        case AC_TRICK_CHECK:
            exitAnimationTrickCheck();
            break;
        case AC_DRAW:
            exitAnimationDraw();
            break;
        case AC_LAST_TRICK:
            exitAnimationLastTrick();
            break;
        case AC_LAST_TRICK_CHECK:
            exitAnimationLastTrickCheck();
            break;

        default:
            break;
        }

    }

    @Override
    void aiturn() {

        if (checkNet()) {
            doBluetoothRead();
        } else if (main.engine.getState() == GameEngine.STATE_TRICK
                || main.engine.getState() == GameEngine.STATE_LAST_TRICK) {
            int result;
            if (main.engine.getState() == GameEngine.STATE_TRICK) {
                result = main.brain.checkTrickCard();
            } else {
                result = main.brain.checkLastTrickCard();
            }
            Card[] card = main.engine.getHand();
            for (int i = 0; i < card.length; i++) {
                if (card[i] != null) {
                    if (result == card[i].getKey()) {
                        clickTrick(i);
                        return;
                    }
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_DRAW1
                || main.engine.getState() == GameEngine.STATE_DRAW2) {
            clickDraw();
        }

    }

    @Override
    void myturn() {
        if (checkNet()) {
            if (!checkNetConnection()) {
                errorNet();
            }
        }

    }

    @Override
    boolean clickEvent(int ex, int ey) {
        boolean flg = false;

        if (clickEventCardMove(ex, ey)) {
            flg = true;
        } else {
            if (dragCard != null) {
                dragCard = null;
            } else if (animationFlg) {
                // ignore clicks while animating
            } else if (main.engine.getState() == GameEngine.STATE_NONE) {
                if (checkNet()) {
                    if (!main.net.isConnected()) {
                        return false;
                    }
                    // In network play only the dealer side (btFirstDealer PLAYER1) can deal, and
                    // only after the handshake has started.
                    if (btFirstDealer == GameEngine.PLAYER2 || btInitStage == 0) {
                        return false;
                    }
                }
                if (bmpAreaBtn1.containsPos(ex, ey)) {
                    clickDeal();
                    flg = true;
                }
            } else if (main.engine.getTurn() == GameEngine.PLAYER1) {
                if (state == STATE_MYTURN) {
                    if (main.engine.getState() == GameEngine.STATE_DEAL) {
                        // dealing in progress
                    } else if (main.engine.getState() == GameEngine.STATE_TRICK
                            || main.engine.getState() == GameEngine.STATE_LAST_TRICK) {
                        // Slots are scanned from the last one down. drawHand paints higher slots
                        // later, so where two slot areas overlap, the card on top wins the touch.
                        for (int i = bmpAreaHand1.length - 1; i >= 0; i--) {
                            if (bmpAreaHand1[i].containsPos(ex, ey)) {
                                if (main.engine.layout.hand1[i] != null) {
                                    clickTrickPlayerHand(i);
                                    flg = true;
                                    break;
                                }
                            }
                        }
                        if (!flg) {
                            if (bmpAreaCard1.containsPos(ex, ey)) {
                                clickTrickPlayer();
                                flg = true;
                            }
                        }
                    } else if (main.engine.getState() == GameEngine.STATE_DRAW1
                            || main.engine.getState() == GameEngine.STATE_DRAW2) {
                        // An empty pile cannot be drawn from, so taps on its area are ignored.
                        if (main.engine.layout.pile.size() > 0) {
                            if (bmpAreaPile.containsPos(ex, ey)) {
                                clickDraw();
                                flg = true;
                            }
                        }
                    } else if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {
                        // In the check states a tap anywhere confirms the trick, not only a tap on
                        // the arrow.
                        clickTrickCheckArrow();
                        flg = true;
                    } else if (main.engine.getState() == GameEngine.STATE_LAST_TRICK_CHECK) {
                        clickLastTrickCheckArrow();
                        flg = true;
                    }
                }
            }

        }
        return flg;
    }

    void clickDeal() {
        // The pile is shuffled before btWriteDeal so that the peer receives the shuffled order.
        // Offline, the brain is reset for the new game instead. On a write failure errorNet runs
        // and the engine never enters STATE_DEAL.
        try {
            main.engine.shuffle();
            if (checkNet()) {
                btWriteDeal();
            } else {
                main.brain.initGame();
            }
            main.engine.setState(GameEngine.STATE_DEAL);
            motionSeq = 0;
            setAnimationDeal();
        } catch (IOException e) {
            errorNet();
        }
    }

    void clickTrickPlayer() {
        // Plays the selected card when the play area is tapped. The selection is cleared only if
        // clickTrick accepted the card, so after the warning toast the player can pick another
        // card.
        boolean ret = false;
        if (selectedCard != null) {
            ret = clickTrick(selectedIndex);
            if (ret) {
                initSelectedCard();
            }
            drawView();
        }
    }

    void clickTrickPlayerHand(int i) {
        // A second tap on the selected slot clears the selection; a tap on any other slot moves
        // the selection there.
        CardLayout layout = main.engine.layout;
        if (selectedCard != null && selectedIndex == i) {
            initSelectedCard();
        } else {
            selectedCard = layout.hand1[i];
            selectedIndex = i;
        }
        drawView();
    }

    /**
     * Check result ENABLE_SUIT means the card may not be played, for example when the player fails
     * to follow suit. A warning toast is shown and nothing changes. Any other result plays the
     * card. In network play, only the local player's move is sent to the peer.
     */
    boolean clickTrick(int i) {
        boolean retFlg = false;
        try {
            int check = 0;
            // The turn decides which hand the index refers to, so the same method plays player 1's
            // taps and the replayed moves of the AI or the peer.
            if (main.engine.getTurn() == GameEngine.PLAYER1) {
                check = main.engine.enableCardTrick1(i);
            } else {
                check = main.engine.enableCardTrick2(i);
            }
            switch (check) {
            case GameEngine.ENABLE_SUIT:
                toast1.show();
                retFlg = false;
                break;
            default:
                toast1.cancel();
                // Moves read from the peer run while it is PLAYER2's turn, so they are not written
                // back to the peer.
                if (main.engine.getTurn() == GameEngine.PLAYER1 && checkNet()) {
                    btWriteTrick(i);
                }
                motionSelectedCardIndex = i;
                motionSeq = 0;
                // STATE_TRICK is the draw-pile phase; STATE_LAST_TRICK is the last-tricks phase.
                if (main.engine.getState() == GameEngine.STATE_TRICK) {
                    main.engine.setState(GameEngine.STATE_TRICK_MOVE);
                    setAnimationTrick();
                } else {
                    main.engine.setState(GameEngine.STATE_LAST_TRICK_MOVE);
                    setAnimationLastTrick();
                }
                retFlg = true;
                break;
            }
        } catch (IOException e) {
            errorNet();
        }
        return retFlg;
    }

    /**
     * The local draw is sent before the state changes, so the peer can replay it through
     * btReadDraw.
     */
    void clickDraw() {
        try {
            if (main.engine.getTurn() == GameEngine.PLAYER1 && checkNet()) {
                btWriteDraw();
            }
            // The local draw has already been sent at this point, so a write failure jumps to
            // errorNet before any state changes.
            main.engine.initTrick();
            if (main.engine.getState() == GameEngine.STATE_DRAW1) {
                main.engine.setState(GameEngine.STATE_DRAW1_MOVE);
            } else {
                main.engine.setState(GameEngine.STATE_DRAW2_MOVE);
            }
            // Player 1's hand is about to change, so any card being dragged is let go.
            if (main.engine.getTurn() == GameEngine.PLAYER1) {
                dragCard = null;
            }
            motionSeq = 0;
            setAnimationDraw();
        } catch (IOException e) {
            errorNet();
        }

    }

    public void clickTrickCheckArrow() {
        // Both check arrows set the same moving state, STATE_TRICK_CHECK_MOVE. The animation
        // category is what tells the two phases apart.
        main.engine.setState(GameEngine.STATE_TRICK_CHECK_MOVE);
        motionSeq = 0;
        setAnimationTrickCheck();
    }

    public void clickLastTrickCheckArrow() {
        main.engine.setState(GameEngine.STATE_TRICK_CHECK_MOVE);
        motionSeq = 0;
        setAnimationLastTrickCheck();
    }

    /**
     * The result dialog is opened on the handler thread, not from inside the animation callback.
     */
    public void clickTrickEnd() {
        showMessageThread();
    }

    /**
     * Drag input is allowed in most play states. STATE_DRAW1_MOVE and STATE_DRAW2_MOVE, while draw
     * animations run, are allowed only when it is player 2's turn, so player 1 cannot drag cards
     * that are moving into their own hand.
     */
    public boolean checkEventCardMove() {
        boolean enable = false;
        int state = main.engine.getState();
        if (state == GameEngine.STATE_TRICK
                || state == GameEngine.STATE_TRICK_MOVE
                || state == GameEngine.STATE_TRICK_CHECK
                || state == GameEngine.STATE_DRAW1
                || state == GameEngine.STATE_DRAW2
                || state == GameEngine.STATE_LAST_TRICK
                || state == GameEngine.STATE_LAST_TRICK_MOVE
                || state == GameEngine.STATE_LAST_TRICK_CHECK
                || state == GameEngine.STATE_TRICK_CHECK_MOVE) {
            enable = true;
        } else if (main.engine.getTurn() == GameEngine.PLAYER2) {
            if (state == GameEngine.STATE_DRAW1_MOVE || state == GameEngine.STATE_DRAW2_MOVE) {
                enable = true;
            }
        }
        return enable;
    }

    /**
     * Handles the drag control mode. The first touch on a hand card grabs it. A later touch,
     * including the release that touchEventUp passes through clickEvent, drops it: over a hand
     * slot it reorders the hand, and over the play area during player 1's trick turn it plays the
     * card. Returns true when the touch was used.
     */
    public boolean clickEventCardMove(int ex, int ey) {
        boolean flg = false;
        // CONTROL_TAP is tap to select, so drag handling is skipped altogether.
        if (main.settings.getControl() == GameSettings.CONTROL_TAP) {
            return flg;
        }
        if (checkEventCardMove()) {

            // arrow shown after a completed trick
            if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {
                if (bmpAreaArrow.containsPos(ex, ey)) {
                    clickTrickCheckArrow();
                    return true;
                }
            } else if (main.engine.getState() == GameEngine.STATE_LAST_TRICK_CHECK) {
                if (bmpAreaArrow.containsPos(ex, ey)) {
                    clickLastTrickCheckArrow();
                    return true;
                }
            }
            Card[] hand = main.engine.layout.hand1;

            for (int i = hand.length - 1; i >= 0; i--) {

                if (bmpAreaHand1[i].containsPos(ex, ey)) {
                    // The search from the target slot back toward the old slot lets an empty slot
                    // absorb the shift. Moving right with slot 1 dragged to slot 4 in a full hand:
                    // index stays 1, cards in slots 2 to 4 move left one place, and the dragged
                    // card lands in slot 4. If slot 3 were empty, only slot 4 would move into 3,
                    // and slot 1 would stay empty.
                    if (dragCard != null && !dragCardMeld) {
                        // drop the dragged card at position i and shift the others
                        synchronized (main.getHolder()) {

                            if (dragCardIndex < i) {
                                int index = dragCardIndex;
                                for (int j = i; j > dragCardIndex; j--) {
                                    if (hand[j] == null) {
                                        index = j;
                                        break;
                                    }
                                }
                                hand[dragCardIndex] = null;
                                for (int j = index; j < i; j++) {
                                    hand[j] = hand[j + 1];
                                }
                                hand[i] = dragCard;

                            } else {
                                // Mirror case for a move to the left. With slot 4 dragged to slot
                                // 1 in a full hand, slots 1 to 3 move right one place and the
                                // dragged card lands in slot 1.
                                int index = dragCardIndex;
                                for (int j = i; j < dragCardIndex; j++) {
                                    if (hand[j] == null) {
                                        index = j;
                                        break;
                                    }
                                }
                                hand[dragCardIndex] = null;
                                for (int j = index; j > i; j--) {
                                    hand[j] = hand[j - 1];
                                }
                                hand[i] = dragCard;

                            }
                            dragCard = null;
                        }
                    } else {
                        // An empty slot does not end the scan. Because the scan runs downward, a
                        // touch over an empty slot's area can still reach an overlapping card in a
                        // lower slot.
                        if (hand[i] == null) {
                            continue;
                        }
                        DrawBitmap bitmap = bmpAreaHand1[i];
                        setSelectedCard(bitmap, hand[i], ex, ey);
                        dragCardIndex = i;
                        dragCardMeld = false;
                    }
                    flg = true;
                    break;
                }
            }
            // A drop on the play area plays the card. dragNoDraw is set because the play animation
            // now does the drawing.
            if (!flg) {
                if (main.engine.getTurn() == GameEngine.PLAYER1) {
                    int state = main.engine.getState();
                    if (state == GameEngine.STATE_TRICK || state == GameEngine.STATE_LAST_TRICK) {
                        if (dragCard != null) {
                            if (bmpAreaCard1.containsPos(ex, ey)) {
                                if (clickTrick(dragCardIndex)) {
                                    dragNoDraw = true;
                                    dragCard = null;
                                    flg = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return flg;
    }

    /**
     * Keeps the grab offset so the card does not jump to the finger. A card at (100, 200) touched
     * at (130, 250) gets the offset (30, 50) and is drawn at (100, 200); after the finger moves to
     * (160, 300) it is drawn at (130, 250).
     */
    void setSelectedCard(DrawBitmap bmp, Card card, int x, int y) {
        dragCard = card;
        dragDiffX = x - bmp.getPosX();
        dragDiffY = y - bmp.getPosY();
        dragMoveDiffX = x - dragDiffX;
        dragMoveDiffY = y - dragDiffY;
        dragNoDraw = false;
    }

    /**
     * During an animation the position is still updated but no extra redraw is requested.
     */
    public void touchEventMove(int ex, int ey) {
        if (dragCard != null) {
            dragMoveDiffX = ex - dragDiffX;
            dragMoveDiffY = ey - dragDiffY;
            if (state != STATE_ANIMATION) {
                drawView();
            }
        }
    }

    /**
     * The release goes through clickEvent so the card is dropped where the finger lifts. The drag
     * is then cleared while holding the lock on main.
     */
    public void touchEventUp(int ex, int ey) {
        if (dragCard != null) {
            clickEvent(ex, ey);
            synchronized (main) {
                dragCard = null;
                if (state != 4 && !dragNoDraw) {
                    drawView();
                }
            }
        }
    }

    void initSelectedCard() {
        selectedCard = null;
        selectedIndex = 0;
    }

    /**
     * Every turn change goes through these two methods, so the title always shows the player whose
     * turn it is.
     */
    void setTurn(int player) {
        main.engine.setTurn(player);
        setTitleBar();
    }

    void changeTurn() {
        main.engine.changeTurn();
        setTitleBar();
    }

    @Override
    void setTitleBar() {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (main.engine.getTurn() == GameEngine.PLAYER1) {
                            main.context.setStatus(getPlayerName1());
                        } else {
                            // In offline play, ANIMATION_OFF keeps the title showing player 1's
                            // name even on the AI's turn.
                            if (!checkNet() || !checkNetConnection()) {
                                if (main.settings.getAnimation() == GameSettings.ANIMATION_OFF) {
                                    main.context.setStatus(getPlayerName1());
                                } else {
                                    main.context.setStatus(getPlayerName2());
                                }
                            } else {
                                main.context.setStatus(getPlayerName2());
                            }
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Returns an empty string before a game starts. During a connected network game it returns the
     * name agreed in the handshake, and otherwise the name from settings.
     */
    String getPlayerName1() {
        String str = "";
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            return str;
        }
        if (checkNet() && checkNetConnection()) {
            str = btPlayerName1;
        } else {
            str = main.settings.getPlayerName();
        }
        return str;
    }

    String getPlayerName2() {
        String str = "";
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            return str;
        }
        if (checkNet() && checkNetConnection()) {
            str = btPlayerName2;
        } else {
            str = main.settings.getAIName();
        }
        return str;
    }

    @Override
    void drawLayout(Canvas canvas) {
        CardLayout layout = main.engine.getCardLayout();

        drawCard(canvas, layout.card1, posCard1X, posCard1Y);
        drawCardFrame(canvas, posCard1X, posCard1Y);
        main.setPosition(bmpAreaCard1, posCard1X, posCard1Y);

        drawCard(canvas, layout.card2, posCard2X, posCard2Y);
        main.setPosition(bmpAreaCard2, posCard2X, posCard2Y);

        drawPile(canvas, layout.pile, posPileX, posPileY);
        // The pile shows how many cards it holds plus the trump suit. The waste piles below show
        // each player's score, not their card count.
        drawCountCard(canvas, layout.pile, layout.pile.size(), posPileX, posPileY,
                POS_SHOW_COUNT_DOWN, true);
        main.setPosition(bmpAreaPile, posPileX, posPileY);

        int score = main.engine.getScore1();
        drawPile(canvas, layout.waste1, posWaste1X, posWaste1Y);
        drawCountCard(canvas, layout.waste1, score, posWaste1X, posWaste1Y,
                POS_SHOW_COUNT_DOWN, false);
        main.setPosition(bmpAreaWaste1, posWaste1X, posWaste1Y);

        score = main.engine.getScore2();
        drawPile(canvas, layout.waste2, posWaste2X, posWaste2Y);
        drawCountCard(canvas, layout.waste2, score, posWaste2X, posWaste2Y,
                POS_SHOW_COUNT_UP, false);
        main.setPosition(bmpAreaWaste2, posWaste2X, posWaste2Y);

        int posX = (int) (posHandX * main.getRatioX());
        int posY = (int) (posHand1Y * main.getRatioY());
        drawHand(canvas, layout.hand1, posX, posY, posHandMarginX, bmpAreaHand1);

        posX = (int) (posHandX * main.getRatioX());
        posY = (int) (posHand2Y * main.getRatioY());
        drawHand(canvas, layout.hand2, posX, posY, posHandMarginX, bmpAreaHand2);

        // move card
        drawMoveCard(canvas);

        // The deal button follows the same rules as clickEvent: in network play it appears only
        // when connected, when this side deals, and once the handshake has started.
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            if (checkNet() && (!checkNetConnection()
                    || btFirstDealer == GameEngine.PLAYER2 || btInitStage == 0)) {
                return;
            }
            drawButton1(canvas, bmpBtnDeal);
        }
        if (main.engine.getTurn() == GameEngine.PLAYER1) {
            drawMessageButton(canvas);
        }
    }

    void drawMessageButton(Canvas canvas) {
        if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK
                || main.engine.getState() == GameEngine.STATE_LAST_TRICK_CHECK) {
            drawArrow(canvas);
        }
    }

    /**
     * Hit areas are set for every slot, including empty ones, so slot indexes always line up with
     * bmpAreaHand arrays. The card being dragged is left out of its slot so it appears only under
     * the finger. The selection highlight is used only in tap mode.
     */
    void drawHand(Canvas canvas, Card[] hand, int x, int y, int margin, DrawBitmap[] area) {
        for (int i = 0; i < hand.length; i++) {
            int px = x + (int) (margin * i * main.getRatioX());
            if (hand[i] != null) {
                if (dragCard == null || dragCard.getKey() != hand[i].getKey()) {
                    boolean selected = false;

                    if (main.settings.getControl() == GameSettings.CONTROL_TAP) {
                        if (selectedCard != null && hand[i].getKey() == selectedCard.getKey()) {
                            selected = true;
                        }
                    }

                    drawCardWithoutRatio(canvas, hand[i], px, y, selected);
                }
            }
            main.setPositionWithoutRatio(area[i], px, y);
        }
    }

    /**
     * Frames player 1's play area while it is their turn in either trick phase.
     */
    void drawCardFrame(Canvas canvas, int x, int y) {
        if (main.engine.getState() == GameEngine.STATE_TRICK
                || main.engine.getState() == GameEngine.STATE_TRICK_MOVE
                || main.engine.getState() == GameEngine.STATE_LAST_TRICK
                || main.engine.getState() == GameEngine.STATE_LAST_TRICK_MOVE) {
            if (main.engine.getTurn() == GameEngine.PLAYER1) {
                main.drawBitmap(canvas, bmpCard2, x, y);
            }
        }
    }

    /**
     * With 10 cards, startIndex is 10 - 6 = 4, so cards 4 to 9 are drawn and the last card ends up
     * on top.
     */
    void drawPile(Canvas canvas, CardPile pile, int x, int y) {
        Card[] list = pile.getCardList();
        int startIndex = 0;
        if (list.length > MAX_DRAW_PILE) {
            startIndex = list.length - MAX_DRAW_PILE;
        }
        for (int i = startIndex; i < list.length; i++) {
            drawCard(canvas, list[i], x, y);
        }
    }

    void drawCard(Canvas canvas, Card c, int x, int y) {
        drawCard(canvas, c, x, y, false);
    }

    /**
     * Turns design coordinates into pixels, then draws in pixels.
     */
    void drawCard(Canvas canvas, Card c, int x, int y, boolean selected) {
        int posX = (int) (x * main.getRatioX());
        int posY = (int) (y * main.getRatioY());
        drawCardWithoutRatio(canvas, c, posX, posY, selected);
    }

    /**
     * While a layout animation runs, a card that belongs to it takes its position from the motion
     * instead of the given spot, and a flipping card also takes the scale and face. Cards are
     * matched by getKey. The motion lists end at their first null entry. Null cards draw nothing.
     */
    void drawCardWithoutRatio(Canvas canvas, Card c, int x, int y, boolean selected) {

        if (c != null) {
            int posX = x;
            int posY = y;
            float scale = 0;
            boolean reverse = false;
            boolean resize = false;

            if (state == STATE_ANIMATION) {
                if (main.settings.getAnimation() != GameSettings.ANIMATION_OFF) {
                    if (mMoveLayout != null && mMoveLayout.card != null
                            && anmManager.getType() == AT_MOVE && mMove.type == AM_LAYOUT) {

                        if (c.getKey() == mMoveLayout.card.getKey()) {
                            posX = mMoveLayout.posX;
                            posY = mMoveLayout.posY;
                        }

                    } else if (mMoveAllLayout != null && mMoveAllLayout.card != null
                            && (anmManager.getType() == AT_MOVE_ALL && mMoveAll.type == AM_LAYOUT
                                    || anmManager.getType() == AT_MOVE_ALL_TYPEB
                                            && mMoveAllTypeB.type == AM_LAYOUT
                                    || anmManager.getType() == AT_MOVE_ALL_TYPEC
                                            && mMoveAllTypeC.type == AM_LAYOUT)) {
                        for (int i = 0; i < mMoveAllLayout.card.length; i++) {
                            if (mMoveAllLayout.card[i] == null) {
                                break;
                            }
                            if (c.getKey() == mMoveAllLayout.card[i].getKey()) {
                                posX = mMoveAllLayout.posX[i];
                                posY = mMoveAllLayout.posY[i];
                                break;
                            }
                        }
                    } else if (mFlipLayout != null && mFlipLayout.card != null
                            && anmManager.getType() == AT_FLIP && mFlip.type == AF_LAYOUT) {
                        if (c.getKey() == mFlipLayout.card.getKey()) {
                            posX = mFlipLayout.posX;
                            posY = mFlipLayout.posY;
                            scale = mFlipLayout.rate;
                            reverse = mFlipLayout.reverse;
                            resize = true;
                        }
                    } else if (mFlipAllLayout != null && mFlipAllLayout.card != null
                            && anmManager.getType() == AT_FLIP_ALL && mFlipAll.type == AF_LAYOUT) {
                        for (int i = 0; i < mFlipAllLayout.card.length; i++) {
                            if (mFlipAllLayout.card[i] == null) {
                                break;
                            }

                            if (c.getKey() == mFlipAllLayout.card[i].getKey()) {
                                posX = mFlipAllLayout.posX[i];
                                posY = mFlipAllLayout.posY[i];
                                scale = mFlipAllLayout.rate;
                                reverse = mFlipAllLayout.reverse;
                                resize = true;
                                break;
                            }
                        }
                    }
                }
            }
            // A flipping card is drawn scaled, either as the card back or as the blank face plus
            // its suit and rank image. The face images are indexed by suit - 1 and rank - 1, so
            // suits and ranks count from 1.
            if (resize) {
                if (reverse) {
                    main.drawBitmapResizeWithoutRatio(canvas, bmpCard1, posX, posY, scale, 1);
                } else {
                    int s = c.getSuit();
                    int r = c.getRank();
                    main.drawBitmapResizeWithoutRatio(canvas, bmpCard0, posX, posY, scale, 1);
                    main.drawBitmapResizeWithoutRatio(canvas, bmpCard[s - 1][r - 1],
                            posX, posY, scale, 1);
                }
            } else {
                if (c.getReverse()) {
                    main.drawBitmapWithoutRatio(canvas, bmpCard1, posX, posY);
                } else {
                    int s = c.getSuit();
                    int r = c.getRank();
                    // The highlighted blank face, bmpCard3, replaces the normal one only for a
                    // selected card on player 1's turn.
                    if (main.engine.getTurn() == GameEngine.PLAYER1 && selected) {
                        main.drawBitmapWithoutRatio(canvas, bmpCard3, posX, posY);
                    } else {
                        main.drawBitmapWithoutRatio(canvas, bmpCard0, posX, posY);
                    }
                    main.drawBitmapWithoutRatio(canvas, bmpCard[s - 1][r - 1], posX, posY);
                }
            }
        }
    }

    /**
     * Draws nothing before or during the deal, and nothing when the count is 0. With the suit
     * shown, a count of 13 puts 1 at x + posCountCard3X, 3 one margin further right, then the
     * trump suit one more margin right. Without the suit, a count of 7 is drawn at x +
     * posCountCard1X.
     */
    void drawCountCard(Canvas canvas, CardPile pile, int count, int x, int y, int position,
            boolean drawTrumpSuit) {
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            return;
        }
        if (main.engine.getState() == GameEngine.STATE_DEAL) {
            return;
        }

        int posCountY = 0;
        if (position == POS_SHOW_COUNT_UP) {
            posCountY = -posCountCardUpY;
        } else {
            posCountY = posCountCardDownY;
        }
        int posCountX1 = 0;
        int posCountX2 = 0;
        if (drawTrumpSuit) {
            posCountX1 = posCountCard2X;
            posCountX2 = posCountCard3X;
        } else {
            posCountX1 = posCountCard1X;
            posCountX2 = posCountCard2X;
        }

        int num = count;
        if (num > 100) {
            num = 99;
        }

        if (num == 0) {

        } else {
            int posX;
            if (num < 10) {
                posX = x + posCountX1;
                main.drawBitmap(canvas, bmpScoreNum[num], posX, y + posCountY);
            } else {
                int num10 = num / 10;
                int num1 = num % 10;
                posX = x + posCountX2;
                main.drawBitmap(canvas, bmpScoreNum[num10], posX, y + posCountY);
                posX += posCountCardMarginX;
                main.drawBitmap(canvas, bmpScoreNum[num1], posX, y + posCountY);
            }
            if (drawTrumpSuit) {
                // trump suit follows the last digit
                posX += posCountCardMarginX;

                int suit = main.engine.getTrumpSuit();
                main.drawBitmap(canvas, getSuitBitmap(suit), posX, y + posCountY);
            }
        }
    }

    /**
     * Returns null for a value that is not one of the four suits.
     */
    DrawBitmap getSuitBitmap(int suit) {
        DrawBitmap bmp;
        switch (suit) {
        case Card.SUIT_SPADE:
            bmp = bmpScoreSpade;
            break;
        case Card.SUIT_HEART:
            bmp = bmpScoreHeart;
            break;
        case Card.SUIT_DIAMOND:
            bmp = bmpScoreDiamond;
            break;
        case Card.SUIT_CLUB:
            bmp = bmpScoreClub;
            break;
        default:
            bmp = null;
            break;
        }
        return bmp;
    }

    /**
     * Draws a base image plus a direction overlay on the trick winner's side and moves the arrow
     * hit area there. If the result is neither player, nothing is drawn and the hit area keeps its
     * last position.
     */
    void drawArrow(Canvas canvas) {
        int winPlayer = main.engine.getTrickWinPlayer();
        switch (winPlayer) {
        case GameEngine.PLAYER1:
            main.drawBitmap(canvas, bmpBtnArrow, posBtnArrowSX, posBtnArrowSY);
            main.drawBitmap(canvas, bmpBtnArrowS, posBtnArrowSX, posBtnArrowSY);
            main.setPosition(bmpAreaArrow, posBtnArrowSX, posBtnArrowSY);
            break;
        case GameEngine.PLAYER2:
            main.drawBitmap(canvas, bmpBtnArrow, posBtnArrowNX, posBtnArrowNY);
            main.drawBitmap(canvas, bmpBtnArrowN, posBtnArrowNX, posBtnArrowNY);
            main.setPosition(bmpAreaArrow, posBtnArrowNX, posBtnArrowNY);
            break;

        default:
            // nothing
            break;
        }
    }

    /**
     * Draws only in tap-and-drag mode. The play area frame is drawn again here, and the dragged
     * card is painted at its pixel position last, so it lies above the hands.
     */
    void drawMoveCard(Canvas canvas) {
        if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
            if (main.engine.getState() == GameEngine.STATE_TRICK
                    || main.engine.getState() == GameEngine.STATE_LAST_TRICK) {

                if (main.engine.getTurn() == GameEngine.PLAYER1) {
                    main.drawBitmap(canvas, bmpCard2, posCard1X, posCard1Y);
                }
            }

            if (dragCard != null) {
                drawCardWithoutRatio(canvas, dragCard, dragMoveDiffX, dragMoveDiffY, false);
            }
        }
    }

    /**
     * The hit area becomes the drawn button object itself, so clickEvent tests against the button
     * as drawn.
     */
    void drawButton1(Canvas canvas, DrawBitmap btn1) {
        main.drawBitmap(canvas, bmpBtn1, posBtn1X, posBtn1Y);
        main.drawBitmap(canvas, btn1, posBtn1X, posBtn1Y);

        bmpAreaBtn1 = bmpBtn1;
    }

    /**
     * Returns a new card-sized area at a design-unit position; the WithoutRatio version below
     * takes pixels.
     */
    DrawBitmap getBitmapArea(int posX, int posY) {
        DrawBitmap bmp = new DrawBitmap(main.bmpManager.bmpCard0);
        main.setPosition(bmp, posX, posY);
        return bmp;
    }

    DrawBitmap getBitmapAreaWithoutRatio(int posX, int posY) {
        DrawBitmap bmp = new DrawBitmap(main.bmpManager.bmpCard0);
        main.setPositionWithoutRatio(bmp, posX, posY);
        return bmp;
    }

    /**
     * The flag is set before posting, and the dialog is then built on the handler's thread, the
     * same way setTitleBar works.
     */
    void showMessageThread() {
        isShowMessage = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showMessage();
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Shows the trick counts and, when above 0, the last scores. The winner label appears only
     * once the game has ended. The dialog cannot be cancelled, so only its button closes it; the
     * close handler saves stats, returns both state machines to none and starts the next game
     * through setGameEnd.
     */
    void showMessage() {
        LayoutInflater factory = LayoutInflater.from(main.context);
        View v = factory.inflate(R.layout.dialog, (ViewGroup) main.context
                .findViewById(R.id.layout_root));

        String score1 = String.valueOf(main.engine.getScore1());
        String score2 = String.valueOf(main.engine.getScore2());

        String lastScore1 = "";
        if (main.engine.getLastScore1() > 0) {
            lastScore1 = String.valueOf(main.engine.getLastScore1());
        }
        String lastScore2 = "";
        if (main.engine.getLastScore2() > 0) {
            lastScore2 = String.valueOf(main.engine.getLastScore2());
        }

        String winner1 = "";
        String winner2 = "";
        if (main.engine.checkGameEnd()) {
            int winPlayer = main.engine.checkWinPlayer();
            if (winPlayer == GameEngine.PLAYER1) {
                winner1 = main.context.getResources().getString(R.string.str_winner);
            }
            if (winPlayer == GameEngine.PLAYER2) {
                winner2 = main.context.getResources().getString(R.string.str_winner);
            }
        }

        TextView txtPlayerName1 = (TextView) v.findViewById(R.id.dlg_player_name1);
        txtPlayerName1.setText(getPlayerName1());
        TextView txtPlayerName2 = (TextView) v.findViewById(R.id.dlg_player_name2);
        txtPlayerName2.setText(getPlayerName2());
        TextView txtScore1 = (TextView) v.findViewById(R.id.dlg_trick1);
        txtScore1.setText(String.valueOf(score1));
        TextView txtScore2 = (TextView) v.findViewById(R.id.dlg_trick2);
        txtScore2.setText(String.valueOf(score2));
        TextView txtLastScore1 = (TextView) v.findViewById(R.id.dlg_score1);
        txtLastScore1.setText(String.valueOf(lastScore1));
        TextView txtLastScore2 = (TextView) v.findViewById(R.id.dlg_score2);
        txtLastScore2.setText(String.valueOf(lastScore2));
        TextView txtPlayerWin1 = (TextView) v.findViewById(R.id.dlg_player_win1);
        txtPlayerWin1.setText(winner1);
        TextView txtPlayerWin2 = (TextView) v.findViewById(R.id.dlg_player_win2);
        txtPlayerWin2.setText(winner2);

        AlertDialog.Builder b = new AlertDialog.Builder(main.context);

        b.setView(v);
        b.setTitle(R.string.dlg_title);
        b.setCancelable(false);
        b.setPositiveButton(R.string.dlg_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (msgDialog != null) {
                    isShowMessage = false;
                    savePlayStats();
                    main.engine.setState(GameEngine.STATE_NONE);
                    state = STATE_NONE;
                    setGameEnd();
                    dialog.dismiss();
                    msgDialog = null;
                }
            }
        });

        msgDialog = b.show();
    }

    /**
     * Across network games the first dealer alternates. The side that becomes dealer goes to
     * STATE_MYTURN, the other side waits in STATE_AITURN.
     */
    void setGameEnd() {
        if (checkNet()) {
            initNewgameBt();
            // the dealer alternates between games
            if (btFirstDealer == GameEngine.PLAYER1) {
                btFirstDealer = GameEngine.PLAYER2;
                drawView();
                state = STATE_AITURN;
            } else {
                btFirstDealer = GameEngine.PLAYER1;
                drawView();
                state = STATE_MYTURN;
            }
        } else {
            newgame();
        }
    }

    /**
     * Any result other than a PLAYER1 win is recorded as not a win.
     */
    void savePlayStats() {
        int p = main.stats.getPlayerID(main.settings);
        boolean win;
        if (main.engine.checkWinPlayer() == GameEngine.PLAYER1) {
            win = true;
        } else {
            win = false;
        }
        main.stats.countWins(p, win);
        main.stats.save();
    }

    @Override
    void doBluetooth() {
        state = STATE_BLUETOOTH_INIT;
        btInitStage = 0;
    }

    @Override
    void doBluetoothInit() {
        try {
            if (main.net.getConnectionType() == 0) {
                btServer();
            } else {
                btClient();
            }
        } catch (IOException e) {
            errorNet();
        }
    }

    /**
     * Reads the message the peer must send in the current state. A null read means nothing has
     * arrived yet, and false is returned so the read is tried again later. Returns true once a
     * message has been replayed.
     */
    boolean doBluetoothRead() {
        boolean chk = false;
        try {
            if (main.engine.getState() == GameEngine.STATE_NONE) {
                chk = btReadDeal();
            } else if (main.engine.getState() == GameEngine.STATE_TRICK
                    || main.engine.getState() == GameEngine.STATE_LAST_TRICK) {
                chk = btReadTrick();
            } else if (main.engine.getState() == GameEngine.STATE_DRAW1
                    || main.engine.getState() == GameEngine.STATE_DRAW2) {
                chk = btReadDraw();
            }
        } catch (IOException e) {
            errorNet();
        }
        return chk;
    }

    /**
     * Drops back to the idle state with the handshake reset, which also hides the deal button.
     */
    @Override
    void doBluetoothError() {
        main.engine.setState(GameEngine.STATE_NONE);
        btInitStage = 0;
        drawView();
    }

    /**
     * Runs one stage per call. A read stage stays on the same stage while read returns null, and
     * any unexpected text throws IOException, which doBluetoothInit turns into errorNet. The order
     * is: read hello, write hello, read name, write name, read score request, send score, read
     * position request, answer and become dealer, read ok. The final stage leaves the counter at
     * 8, so later checks see a started handshake.
     */
    void btServer() throws IOException {
        if (btInitStage == 0) {
            String data = main.net.read();
            if (data != null) {
                if ("hello german whist".equals(data)) {
                    btInitStage++;
                } else {
                    throw new IOException();
                }
            }
        } else if (btInitStage == 1) {
            main.net.write("hello german whist");
            btInitStage++;
        } else if (btInitStage == 2) {
            String data = main.net.read();
            if (data != null) {
                btSetName(main.settings.getPlayerName(), data, true);
                btInitStage++;
            }
        } else if (btInitStage == 3) {
            String name = main.settings.getPlayerName();
            main.net.write(name);
            btInitStage++;
        } else if (btInitStage == 4) {
            String data = main.net.read();
            if (data != null) {
                if ("score".equals(data)) {
                    btInitStage++;
                } else {
                    throw new IOException();
                }
            }
        } else if (btInitStage == 5) {
            // The server's own score setting is stored and sent, and the client stores the same
            // value, so both sides play to the server's setting.
            int val = main.settings.getScore();
            main.settings.setBtScore(val);
            main.net.write(String.valueOf(val));
            btInitStage++;
        } else if (btInitStage == 6) {
            String data = main.net.read();
            if (data != null) {
                if ("position".equals(data)) {
                    btInitStage++;
                } else {
                    throw new IOException();
                }
            }
        } else if (btInitStage == 7) {
            // The server tells the client it is the non-dealer and takes the first deal for
            // itself.
            main.net.write("non-dealer");
            btFirstDealer = GameEngine.PLAYER1;
            main.engine.setDealer(GameEngine.PLAYER1);
            btInitStage++;
        } else if (btInitStage == 8) {
            String data = main.net.read();
            if (data != null) {
                if ("ok".equals(data)) {
                    state = STATE_MYTURN;
                    main.net.showConnected();
                    drawView();
                } else {
                    throw new IOException();
                }
            }
        }
    }

    /**
     * Mirror of btServer with the reads and writes swapped. The client speaks first, asks for the
     * score and position, and after ok waits in STATE_AITURN for the server's deal.
     */
    void btClient() throws IOException {
        if (btInitStage == 0) {
            main.net.write("hello german whist");
            btInitStage++;
        } else if (btInitStage == 1) {
            String data = main.net.read();
            if (data != null) {
                if ("hello german whist".equals(data)) {
                    btInitStage++;
                } else {
                    throw new IOException();
                }
            }
        } else if (btInitStage == 2) {
            String name = main.settings.getPlayerName();
            main.net.write(name);
            btInitStage++;
        } else if (btInitStage == 3) {
            String data = main.net.read();
            if (data != null) {
                btSetName(main.settings.getPlayerName(), data, false);
                btInitStage++;
            }
        } else if (btInitStage == 4) {
            main.net.write("score");
            btInitStage++;
        } else if (btInitStage == 5) {
            String data = main.net.read();
            if (data != null) {
                int val = Integer.parseInt(data);
                main.settings.setBtScore(val);
                btInitStage++;
            }
        } else if (btInitStage == 6) {
            main.net.write("position");
            btInitStage++;
        } else if (btInitStage == 7) {
            String data = main.net.read();
            if (data != null) {
                if ("non-dealer".equals(data)) {
                    btFirstDealer = GameEngine.PLAYER2;
                    main.engine.setDealer(GameEngine.PLAYER2);
                    btInitStage++;
                } else {
                    throw new IOException();
                }
            }
        } else if (btInitStage == 8) {
            main.net.write("ok");
            state = STATE_AITURN;
            main.net.showConnected();
            drawView();
        }
    }

    /**
     * Sends the whole shuffled pile order as one encrypted string; btReadDeal on the other side
     * rebuilds the pile from it.
     */
    void btWriteDeal() throws IOException {
        CardLayout layout = main.engine.getCardLayout();
        String str = layout.pile.getSeqString();
        main.net.write(Common.encrypt(str, ENCRYPT_KEY));
    }

    /**
     * On a message, the layout is reset and the pile replaced before the deal animation starts.
     * Each side set its dealer from its own point of view (PLAYER1 on the server, PLAYER2 on the
     * client), so the same pile order gives the same physical player the same cards on both
     * screens.
     */
    boolean btReadDeal() throws IOException {
        boolean ret = false;
        String data = main.net.read();
        if (data != null) {
            main.engine.setState(GameEngine.STATE_DEAL);
            setTitleBar();
            CardLayout layout = main.engine.getCardLayout();
            layout.initLayout();

            layout.pile.setSeqString(Common.decrypt(data, ENCRYPT_KEY));

            motionSeq = 0;
            setAnimationDeal();
            ret = true;
        }
        return ret;
    }

    /**
     * Sends the card's key, not its slot index, because the peer holds the cards in a different
     * slot order. The receiver maps the key to its own hand2 slot.
     */
    void btWriteTrick(int i) throws IOException {
        int key = main.engine.getHandKey1FromIndex(i);
        main.net.write("trick:" + key);
    }

    /**
     * Expects "trick:<key>"; any text after a '#' is ignored. A message that does not start with
     * "trick" throws IOException.
     */
    boolean btReadTrick() throws IOException {
        boolean ret = false;
        String data = main.net.read();
        if (data != null) {
            if (data.startsWith("trick")) {
                String[] val = data.split(":");
                String[] val2 = val[1].split("#");
                int key = Integer.parseInt(val2[0]);
                int index = main.engine.getHandIndex2FromKey(key);
                clickTrick(index);
                ret = true;
            } else {
                throw new IOException();
            }
        }
        return ret;
    }

    /**
     * A draw needs no data, because both sides pop the same shared pile order.
     */
    void btWriteDraw() throws IOException {
        main.net.write("draw");
    }

    boolean btReadDraw() throws IOException {
        boolean ret = false;
        String data = main.net.read();
        if (data != null) {
            if (data.equals("draw")) {
                clickDraw();
                ret = true;
            } else {
                throw new IOException();
            }
        }
        return ret;
    }

    /**
     * Equal names get suffixes so the two players can be told apart. With both named "Player", the
     * server shows Player1 for itself and Player2 for the peer, and the client shows Player2 for
     * itself and Player1 for the peer, so each physical player keeps one name on both screens.
     */
    void btSetName(String name1, String name2, boolean isServer) {
        if (name1.equals(name2)) {
            if (isServer) {
                btPlayerName1 = name1 + "1";
                btPlayerName2 = name2 + "2";
            } else {
                btPlayerName1 = name1 + "2";
                btPlayerName2 = name2 + "1";
            }
        } else {
            btPlayerName1 = name1;
            btPlayerName2 = name2;
        }
    }

    void setAnimationDeal() {
        CardLayout layout = main.engine.getCardLayout();
        // With dealer PLAYER1, player 2 gets the first card, and the cards then alternate. The same
        // flag sequence has to be repeated in exitAnimationDeal, or the popped cards end up in the
        // wrong hands.
        if (motionSeq == 0) {// deal both hands, alternating players
            int handCount = layout.hand1.length;
            Card card[] = new Card[handCount * 2];
            DrawBitmap[] bmpFrom = new DrawBitmap[handCount * 2];
            DrawBitmap[] bmpTo = new DrawBitmap[handCount * 2];
            int indexPlayer1 = 0;
            int indexPlayer2 = 0;
            boolean flgPlayer1;

            if (main.engine.getDealer() == GameEngine.PLAYER1) {
                flgPlayer1 = false;
            } else {
                flgPlayer1 = true;
            }

            for (int i = 0; i < card.length; i++) {
                if (flgPlayer1) {
                    bmpFrom[i] = bmpAreaPile;
                    bmpTo[i] = bmpAreaHand1[indexPlayer1];
                    indexPlayer1++;
                } else {
                    bmpFrom[i] = bmpAreaPile;
                    bmpTo[i] = bmpAreaHand2[indexPlayer2];
                    indexPlayer2++;
                }
                card[i] = layout.pile.popCard();

                if (flgPlayer1) {
                    flgPlayer1 = false;
                } else {
                    flgPlayer1 = true;
                }
            }

            setMotionMoveAllTypeC(card, bmpFrom, bmpTo, AM_FRONT, true);
            anmManager.init(AC_DEAL, AT_MOVE_ALL_TYPEC);
        } else if (motionSeq == 1) {
            // The pile's new top card after the deal sets the trump suit and is flipped face up.
            Card card = layout.pile.getTopCard();
            main.engine.setTrumpSuit(card.getSuit());
            setMotionFlip(card, bmpAreaPile, AF_LAYOUT);
            anmManager.init(AC_DEAL, AT_FLIP);
        } else if (motionSeq == 2) {
            Card card[] = new Card[layout.hand1.length];
            for (int i = 0; i < card.length; i++) {
                card[i] = layout.hand1[i];
            }
            setMotionFlipAll(card, bmpAreaHand1, AF_LAYOUT);
            anmManager.init(AC_DEAL, AT_FLIP_ALL);
        } else if (motionSeq == 3) {
            int handCount = layout.hand1.length;
            // Each sorted card starts at its current slot and ends at slot i. The hand is then
            // cleared so that only the moving copies are drawn, and exitAnimationDeal writes the
            // sorted order back.
            Card card[] = main.engine.getSortedHand1(main.settings.getAutoSort());
            DrawBitmap[] bmpFrom = new DrawBitmap[handCount];
            DrawBitmap[] bmpTo = new DrawBitmap[handCount];

            for (int i = 0; i < card.length; i++) {
                bmpTo[i] = bmpAreaHand1[i];
                for (int j = 0; j < layout.hand1.length; j++) {
                    if (layout.hand1[j] != null) {
                        if (card[i].getKey() == layout.hand1[j].getKey()) {
                            bmpFrom[i] = bmpAreaHand1[j];
                        }
                    }
                }
            }
            for (int i = 0; i < layout.hand1.length; i++) {
                layout.hand1[i] = null;
            }

            setMotionMoveAll(card, bmpFrom, bmpTo);
            anmManager.init(AC_DEAL, AT_MOVE_ALL);
        }
        startAnimation();
    }

    /**
     * Finishes each deal step and starts the next one, until step 3 ends the chain. Step 0 fills
     * the hands from the animated list with the same alternation used to build it; steps 1 and 2
     * mark the flipped cards face up.
     */
    void exitAnimationDeal() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            int handCount = layout.hand1.length;

            Card card[] = new Card[handCount * 2];
            int indexPlayer1 = 0;
            int indexPlayer2 = 0;
            boolean flgPlayer1;
            if (main.engine.getDealer() == GameEngine.PLAYER1) {
                flgPlayer1 = false;
            } else {
                flgPlayer1 = true;
            }
            for (int i = 0; i < card.length; i++) {
                if (flgPlayer1) {
                    layout.hand1[indexPlayer1] = mMoveAllTypeC.card[i];
                    indexPlayer1++;
                } else {
                    layout.hand2[indexPlayer2] = mMoveAllTypeC.card[i];
                    indexPlayer2++;
                }
                if (flgPlayer1) {
                    flgPlayer1 = false;
                } else {
                    flgPlayer1 = true;
                }
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            mFlip.card.setReverse(false);
            motionSeq++;
        } else if (motionSeq == 2) {
            for (int i = 0; i < layout.hand1.length; i++) {
                if (layout.hand1[i] != null) {
                    layout.hand1[i].setReverse(false);
                }
            }
            motionSeq++;
        } else if (motionSeq == 3) {
            // The sorted order from step 3 becomes the real hand.
            for (int i = 0; i < mMoveAll.card.length; i++) {
                layout.hand1[i] = mMoveAll.card[i];
            }

            // OPPONENT_AI lets the AI see the cards dealt to player 2.
            if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                main.brain.memoryHand(layout.hand2);
            }

            changeTurn();
            main.engine.setState(GameEngine.STATE_TRICK);
            nextState = getThinkState();
            initMotionLayout();
            drawView();
            anmManager.stop();
            return;
        }
        setAnimationDeal();
    }

    void setAnimationTrick() {
        if (main.engine.getTurn() == GameEngine.PLAYER1) {
            setAnimationTrick1();
        } else {
            setAnimationTrick2();
        }
    }

    void exitAnimationTrick() {
        if (main.engine.getTurn() == GameEngine.PLAYER1) {
            exitAnimationTrick1();
        } else {
            exitAnimationTrick2();
        }
    }

    /**
     * Step 0 moves the card from its slot to the play area. In drag mode the finger has already
     * dropped it there, so no movement is shown. Step 1 is an empty animation that lets
     * exitAnimationTrick1 settle the trick.
     */
    void setAnimationTrick1() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            Card card = layout.hand1[motionSelectedCardIndex];
            DrawBitmap bmpFrom = bmpAreaHand1[motionSelectedCardIndex];
            DrawBitmap bmpTo = bmpAreaCard1;
            setMotionMove(card, bmpFrom, bmpTo, AM_LAYOUT);

            if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
                anmManager.init(AC_TRICK, AT_NOTHING);
            } else {
                anmManager.init(AC_TRICK, AT_MOVE);
            }

        } else {
            anmManager.init(AC_TRICK, AT_NOTHING);
        }
        startAnimation();
    }

    /**
     * Step 0 takes the card out of the hand under the holder lock and puts it on the play area,
     * then starts step 1.
     */
    void exitAnimationTrick1() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {

            main.soundManager.play(SoundManager.SE_CARD1);
            synchronized (main.getHolder()) {
                layout.hand1[motionSelectedCardIndex] = null;
            }
            layout.card1 = mMove.card;

            motionSeq++;
            setAnimationTrick1();
            return;
        }
        // With both trick cards down the trick is resolved. Player 1 then gets the turn to press
        // the arrow (STATE_TRICK_CHECK), unless auto face-down starts the check at once. With one
        // card down, play passes to the other player.
        if (layout.card1 != null && layout.card2 != null) {

            main.engine.checkTrick();
            if (main.settings.getAutoFaceDown()) {
                clickTrickCheckArrow();
                return;
            } else {
                main.engine.setTurn(GameEngine.PLAYER1);
                main.engine.setState(GameEngine.STATE_TRICK_CHECK);
            }

        } else {
            changeTurn();
            main.engine.setState(GameEngine.STATE_TRICK);
        }
        nextState = getThinkState();
        initMotionLayout();
        drawView();
        anmManager.stop();
    }

    /**
     * The opponent's card is first moved to the last slot of hand2, so the flip and the move both
     * start from a fixed spot. Step 0 flips it face up and step 1 moves it to the opponent's play
     * area.
     */
    void setAnimationTrick2() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            main.engine.moveCardToLast(motionSelectedCardIndex);

            Card card = layout.hand2[layout.hand2.length - 1];
            DrawBitmap bmp = bmpAreaHand2[layout.hand2.length - 1];
            setMotionFlip(card, bmp, AF_LAYOUT);
            anmManager.init(AC_TRICK, AT_FLIP);

        } else if (motionSeq == 1) {

            Card card = mFlip.card;
            DrawBitmap bmpFrom = bmpAreaHand2[layout.hand2.length - 1];
            DrawBitmap bmpTo = bmpAreaCard2;
            setMotionMove(card, bmpFrom, bmpTo, AM_LAYOUT);
            anmManager.init(AC_TRICK, AT_MOVE);
        }
        startAnimation();
    }

    /**
     * Step 0 marks the card face up. Step 1 empties the last slot, places the card and settles the
     * trick the same way exitAnimationTrick1 does.
     */
    void exitAnimationTrick2() {
        CardLayout layout = main.engine.getCardLayout();

        if (motionSeq == 0) {
            mFlip.card.setReverse(false);
            motionSeq++;
        } else if (motionSeq == 1) {

            main.soundManager.play(SoundManager.SE_CARD1);
            layout.hand2[layout.hand2.length - 1] = null;
            layout.card2 = mMove.card;

            if (layout.card1 != null && layout.card2 != null) {

                main.engine.checkTrick();
                if (main.settings.getAutoFaceDown()) {
                    clickTrickCheckArrow();
                    return;
                } else {
                    main.engine.setTurn(GameEngine.PLAYER1);
                    main.engine.setState(GameEngine.STATE_TRICK_CHECK);
                }

            } else {
                changeTurn();
                main.engine.setState(GameEngine.STATE_TRICK);
            }
            nextState = getThinkState();
            initMotionLayout();
            drawView();
            anmManager.stop();
            return;
        }
        setAnimationTrick2();
    }

    /**
     * Runs only while both play areas hold a card. Step 0 is a pause with auto face-down or an
     * empty step without it, step 1 turns both cards face down, and step 2 moves them to the
     * winner's waste pile.
     */
    void setAnimationTrickCheck() {
        CardLayout layout = main.engine.getCardLayout();
        if (layout.card1 != null && layout.card2 != null) {
            if (motionSeq == 0) {
                // let the AI remember the trick
                if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                    main.brain.memoryTrick(layout.card1, layout.card2, false);
                }
                drawView();
                if (main.settings.getAutoFaceDown()) {
                    setMotionWait(TIME_WAIT_TRICK, true);
                    anmManager.init(AC_TRICK_CHECK, AT_WAIT);
                } else {
                    anmManager.init(AC_TRICK_CHECK, AT_NOTHING);
                }

            } else if (motionSeq == 1) {
                Card[] card = new Card[2];
                DrawBitmap[] bmp = new DrawBitmap[2];
                card[0] = layout.card1;
                card[1] = layout.card2;
                bmp[0] = bmpAreaCard1;
                bmp[1] = bmpAreaCard2;
                setMotionFlipAll(card, bmp, AF_LAYOUT);
                anmManager.init(AC_TRICK_CHECK, AT_FLIP_ALL);

            } else {

                main.soundManager.play(SoundManager.SE_CARD2);
                Card[] card = new Card[2];
                DrawBitmap[] sbmp = new DrawBitmap[2];
                DrawBitmap[] ebmp = new DrawBitmap[2];

                int player = main.engine.getTrickWinPlayer();

                // The cards are listed so the winner's own card comes last; it is pushed last onto
                // the waste pile and ends on top.
                if (player == GameEngine.PLAYER1) {
                    card[0] = layout.card2;
                    card[1] = layout.card1;
                    sbmp[0] = bmpAreaCard2;
                    sbmp[1] = bmpAreaCard1;
                    ebmp[0] = bmpAreaWaste1;
                    ebmp[1] = bmpAreaWaste1;
                } else {
                    card[0] = layout.card1;
                    card[1] = layout.card2;
                    sbmp[0] = bmpAreaCard1;
                    sbmp[1] = bmpAreaCard2;
                    ebmp[0] = bmpAreaWaste2;
                    ebmp[1] = bmpAreaWaste2;
                }
                // The play areas are emptied before the move, so only the animated copies are
                // drawn.
                layout.card1 = null;
                layout.card2 = null;
                setMotionMoveAll(card, sbmp, ebmp);
                anmManager.init(AC_TRICK_CHECK, AT_MOVE_ALL);
            }
            startAnimation();
        }
    }

    /**
     * Step 1 marks both cards face down. Step 2 pushes them in list order, gives the turn to the
     * winner, adds the score and enters the first draw.
     */
    void exitAnimationTrickCheck() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            motionSeq++;
        } else if (motionSeq == 1) {
            layout.card1.setReverse(true);
            layout.card2.setReverse(true);
            motionSeq++;
        } else {
            // The trick winner leads next and draws first (STATE_DRAW1).
            int player = main.engine.getTrickWinPlayer();
            if (player == GameEngine.PLAYER1) {
                layout.waste1.pushCard(mMoveAll.card[0]);
                layout.waste1.pushCard(mMoveAll.card[1]);
                setTurn(GameEngine.PLAYER1);
            } else {
                layout.waste2.pushCard(mMoveAll.card[0]);
                layout.waste2.pushCard(mMoveAll.card[1]);
                setTurn(GameEngine.PLAYER2);
            }

            main.engine.setScore(player);
            main.engine.setState(GameEngine.STATE_DRAW1);

            nextState = getThinkState();
            initMotionLayout();
            drawView();
            anmManager.stop();
            return;
        }
        setAnimationTrickCheck();
    }

    void setAnimationDraw() {
        if (main.engine.getTurn() == GameEngine.PLAYER1) {
            setAnimationDraw1();
        } else {
            setAnimationDraw2();
        }
    }

    void exitAnimationDraw() {
        if (main.engine.getTurn() == GameEngine.PLAYER1) {
            exitAnimationDraw1();
        } else {
            exitAnimationDraw2();
        }
    }

    /**
     * Player 1 draws. Step 0 pops the pile top, step 1 puts it into the first empty slot and may
     * re-sort the hand, and step 2 may flip the next pile top.
     */
    void setAnimationDraw1() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {

            Card card = layout.pile.popCard();
            DrawBitmap bmp = bmpAreaPile;
            setMotionFlip(card, bmp);
            // STATE_DRAW1_MOVE is the trick winner's draw. Player 1 sees their card with no flip
            // animation (AT_NOTHING), but player 2's draw is flipped (AT_FLIP). The opposite holds
            // for the loser's draw.
            if (main.engine.getState() == GameEngine.STATE_DRAW1_MOVE) {

                anmManager.init(AC_DRAW, AT_NOTHING);
            } else {

                anmManager.init(AC_DRAW, AT_FLIP);
            }

        } else if (motionSeq == 1) {
            synchronized (main.getHolder()) {
                motionSelectedCardIndex = main.engine.getEmptyIndex1();
                layout.hand1[motionSelectedCardIndex] = mFlip.card;

                // SORT_DISABLE skips re-sorting: the drawn card just moves into the first empty
                // slot. Any other value re-sorts the whole hand, and the new card starts its
                // animation from the pile.
                if (main.settings.getAutoSort() != GameSettings.SORT_DISABLE) {
                    Card[] card = main.engine.getSortedHand1(main.settings.getAutoSort());
                    DrawBitmap[] bmpFrom = new DrawBitmap[card.length];
                    DrawBitmap[] bmpTo = new DrawBitmap[card.length];

                    // The drawn card starts its move at the pile; every other card starts at the
                    // slot it holds now.
                    for (int i = 0; i < card.length; i++) {
                        bmpTo[i] = bmpAreaHand1[i];
                        for (int j = 0; j < layout.hand1.length; j++) {
                            if (layout.hand1[j] != null) {
                                if (card[i].getKey() == mFlip.card.getKey()) {
                                    bmpFrom[i] = bmpAreaPile;
                                    break;
                                } else if (card[i].getKey() == layout.hand1[j].getKey()) {
                                    bmpFrom[i] = bmpAreaHand1[j];
                                    break;
                                }
                            }
                        }
                    }
                    // The hand is rewritten in sorted order, and any slot past the sorted length
                    // is cleared.
                    for (int i = 0; i < layout.hand1.length; i++) {
                        if (i < card.length) {
                            layout.hand1[i] = card[i];
                        } else {
                            layout.hand1[i] = null;
                        }
                    }

                    setMotionMoveAll(card, bmpFrom, bmpTo, AM_LAYOUT);

                    anmManager.init(AC_DRAW, AT_MOVE_ALL);
                } else {
                    DrawBitmap bmpFrom = bmpAreaPile;
                    DrawBitmap bmpTo = bmpAreaHand1[motionSelectedCardIndex];
                    setMotionMove(mFlip.card, bmpFrom, bmpTo, AM_LAYOUT);
                    anmManager.init(AC_DRAW, AT_MOVE);
                }
            }
        } else if (motionSeq == 2) {
            // The follow-up flip of the next pile top only happens after the second draw
            // (STATE_DRAW2_MOVE) while cards remain. In STATE_DRAW1_MOVE the other player still has
            // to draw.
            if (main.engine.checkExhaustedPile()
                    || main.engine.getState() == GameEngine.STATE_DRAW1_MOVE) {
                anmManager.init(AC_DRAW, AT_NOTHING);
            } else {
                Card card = layout.pile.getTopCard();
                DrawBitmap bmp = bmpAreaPile;
                setMotionFlip(card, bmp, AF_LAYOUT);
                anmManager.init(AC_DRAW, AT_FLIP);
            }
        }
        startAnimation();
    }

    /**
     * Finishes each draw step for player 1. Step 0 marks the drawn card face up, telling the AI
     * about it only if it was still face down. Step 2 either enters the last-tricks phase or
     * passes play on.
     */
    void exitAnimationDraw1() {
        if (motionSeq == 0) {
            if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                if (mFlip.card.getReverse()) {
                    main.brain.memoryDraw(mFlip.card, true);
                }
            }
            mFlip.card.setReverse(false);
            motionSeq++;
        } else if (motionSeq == 1) {

            main.soundManager.play(SoundManager.SE_CARD3);
            motionSeq++;
        } else if (motionSeq == 2) {
            // exhausted pile ?
            if (main.engine.checkExhaustedPile()) {
                // Once the pile is empty, play moves to the last-tricks phase (STATE_LAST_TRICK).
                // From then on nothing is drawn.
                changeTurn();
                main.engine.setState(GameEngine.STATE_LAST_TRICK);
                nextState = getThinkState();
                initMotionLayout();
                drawView();
                anmManager.stop();
                return;
            } else {
                changeTurn();
                // After the first draw the other player draws. After the second draw the next
                // trick starts, and the newly revealed pile top is left face up.
                if (main.engine.getState() == GameEngine.STATE_DRAW1_MOVE) {
                    main.engine.setState(GameEngine.STATE_DRAW2);
                } else {
                    // On the second draw, step 2 flipped the new pile top, so mFlip now holds that
                    // card and it is marked face up.
                    mFlip.card.setReverse(false);
                    main.engine.setState(GameEngine.STATE_TRICK);
                }
                nextState = getThinkState();
                initMotionLayout();
                drawView();
                anmManager.stop();
                return;
            }
        }
        setAnimationDraw1();
    }

    /**
     * The opponent draws. The card is flipped on the first draw, when the visible pile top goes
     * face down into the opponent's hand, and not flipped on the second draw. It moves to the
     * first empty hand2 slot, and step 2 mirrors setAnimationDraw1.
     */
    void setAnimationDraw2() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {

            Card card = layout.pile.popCard();
            DrawBitmap bmp = bmpAreaPile;
            setMotionFlip(card, bmp);
            if (main.engine.getState() == GameEngine.STATE_DRAW1_MOVE) {

                anmManager.init(AC_DRAW, AT_FLIP);
            } else {

                anmManager.init(AC_DRAW, AT_NOTHING);
            }

        } else if (motionSeq == 1) {
            motionSelectedCardIndex = main.engine.getEmptyIndex2();

            Card card = mFlip.card;
            DrawBitmap bmpFrom = bmpAreaPile;
            DrawBitmap bmpTo = bmpAreaHand2[motionSelectedCardIndex];

            setMotionMove(card, bmpFrom, bmpTo);

            anmManager.init(AC_DRAW, AT_MOVE);

        } else if (motionSeq == 2) {
            if (main.engine.checkExhaustedPile()
                    || main.engine.getState() == GameEngine.STATE_DRAW1_MOVE) {
                anmManager.init(AC_DRAW, AT_NOTHING);
            } else {
                Card card = layout.pile.getTopCard();
                DrawBitmap bmp = bmpAreaPile;
                setMotionFlip(card, bmp, AF_LAYOUT);
                anmManager.init(AC_DRAW, AT_FLIP);
            }
        }
        startAnimation();
    }

    /**
     * Step 0 tells the AI about its own drawn card and keeps the card face down. Step 1 places it
     * in the slot chosen in setAnimationDraw2. Step 2 ends the same way as exitAnimationDraw1.
     */
    void exitAnimationDraw2() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            // let the AI remember the drawn card
            if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                main.brain.memoryDraw(mFlip.card, false);
            }
            mFlip.card.setReverse(true);
            motionSeq++;
        } else if (motionSeq == 1) {
            main.soundManager.play(SoundManager.SE_CARD3);
            layout.hand2[motionSelectedCardIndex] = mMove.card;
            motionSeq++;
        } else if (motionSeq == 2) {
            // exhausted pile ?
            if (main.engine.checkExhaustedPile()) {
                changeTurn();
                main.engine.setState(GameEngine.STATE_LAST_TRICK);
                nextState = getThinkState();
                initMotionLayout();
                drawView();
                anmManager.stop();
                return;
            } else {
                changeTurn();
                if (main.engine.getState() == GameEngine.STATE_DRAW1_MOVE) {
                    main.engine.setState(GameEngine.STATE_DRAW2);
                } else {
                    mFlip.card.setReverse(false);
                    main.engine.setState(GameEngine.STATE_TRICK);
                }
                nextState = getThinkState();
                initMotionLayout();
                drawView();
                anmManager.stop();
                return;
            }
        }
        setAnimationDraw2();
    }

    void setAnimationLastTrick() {
        if (main.engine.getTurn() == GameEngine.PLAYER1) {
            setAnimationLastTrick1();
        } else {
            setAnimationLastTrick2();
        }
    }

    void exitAnimationLastTrick() {
        if (main.engine.getTurn() == GameEngine.PLAYER1) {
            exitAnimationLastTrick1();
        } else {
            exitAnimationLastTrick2();
        }
    }

    /**
     * Unlike setAnimationTrick1, step 1 starts no empty animation and calls the exit handler
     * directly.
     */
    void setAnimationLastTrick1() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            Card card = layout.hand1[motionSelectedCardIndex];
            DrawBitmap bmpFrom = bmpAreaHand1[motionSelectedCardIndex];
            DrawBitmap bmpTo = bmpAreaCard1;
            setMotionMove(card, bmpFrom, bmpTo, AM_LAYOUT);

            if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
                anmManager.init(AC_LAST_TRICK, AT_NOTHING);
            } else {
                anmManager.init(AC_LAST_TRICK, AT_MOVE);
            }
            startAnimation();
            return;
        }
        exitAnimationLastTrick1();
    }

    /**
     * Step 0 places the card and calls setAnimationLastTrick1 again, which with motionSeq 1 comes
     * straight back here to settle the trick or pass the turn.
     */
    void exitAnimationLastTrick1() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {

            main.soundManager.play(SoundManager.SE_CARD1);
            synchronized (main.getHolder()) {
                layout.hand1[motionSelectedCardIndex] = null;
            }
            layout.card1 = mMove.card;

            motionSeq++;
            setAnimationLastTrick1();
            return;
        }
        if (layout.card1 != null && layout.card2 != null) {
            main.engine.checkTrick();
            if (main.settings.getAutoFaceDown()) {
                clickLastTrickCheckArrow();
                return;
            } else {
                main.engine.setTurn(GameEngine.PLAYER1);
                main.engine.setState(GameEngine.STATE_LAST_TRICK_CHECK);
            }
        } else {
            initMotionLayout();
            changeTurn();
            main.engine.setState(GameEngine.STATE_LAST_TRICK);
        }

        nextState = getThinkState();
        drawView();
        anmManager.stop();
    }

    /**
     * The opponent's hand shrinks in this phase and is never refilled, so the card is read from
     * slot handCount - 1 after moveCardToLast, not from the array's last slot. With five cards
     * left this is slot 4.
     */
    void setAnimationLastTrick2() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            int handCount = main.engine.getHandCount2();
            main.engine.moveCardToLast(motionSelectedCardIndex);

            Card card = layout.hand2[handCount - 1];
            DrawBitmap bmp = bmpAreaHand2[handCount - 1];
            setMotionFlip(card, bmp, AF_LAYOUT);
            anmManager.init(AC_LAST_TRICK, AT_FLIP);
        } else if (motionSeq == 1) {
            int handCount = main.engine.getHandCount2();

            Card card = mFlip.card;
            DrawBitmap bmpFrom = bmpAreaHand2[handCount - 1];
            DrawBitmap bmpTo = bmpAreaCard2;
            setMotionMove(card, bmpFrom, bmpTo, AM_LAYOUT);
            anmManager.init(AC_LAST_TRICK, AT_MOVE);
        } else if (motionSeq == 2) {
            exitAnimationLastTrick2();
            return;
        }
        startAnimation();
    }

    void exitAnimationLastTrick2() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            mFlip.card.setReverse(false);
            motionSeq++;
        } else if (motionSeq == 1) {

            main.soundManager.play(SoundManager.SE_CARD1);
            int handCount = main.engine.getHandCount2();
            // The played card has not been removed yet, so the count still includes it and
            // handCount - 1 is the same slot used in setAnimationLastTrick2.
            layout.hand2[handCount - 1] = null;
            layout.card2 = mMove.card;
            motionSeq++;
        } else if (motionSeq == 2) {
            if (layout.card1 != null && layout.card2 != null) {
                main.engine.checkTrick();
                if (main.settings.getAutoFaceDown()) {
                    clickLastTrickCheckArrow();
                    return;
                } else {
                    main.engine.setTurn(GameEngine.PLAYER1);
                    main.engine.setState(GameEngine.STATE_LAST_TRICK_CHECK);
                }
            } else {
                changeTurn();
                main.engine.setState(GameEngine.STATE_LAST_TRICK);
            }
            nextState = getThinkState();
            initMotionLayout();
            drawView();
            anmManager.stop();
            return;
        }
        setAnimationLastTrick2();
    }

    /**
     * Same three steps as setAnimationTrickCheck; the AI's trick memory gets true here and false
     * in the draw-pile phase.
     */
    void setAnimationLastTrickCheck() {
        CardLayout layout = main.engine.getCardLayout();
        if (layout.card1 != null && layout.card2 != null) {
            if (motionSeq == 0) {
                // let the AI remember the trick
                if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                    main.brain.memoryTrick(layout.card1, layout.card2, true);
                }
                drawView();
                if (main.settings.getAutoFaceDown()) {
                    setMotionWait(TIME_WAIT_TRICK, true);
                    anmManager.init(AC_LAST_TRICK_CHECK, AT_WAIT);
                } else {
                    anmManager.init(AC_LAST_TRICK_CHECK, AT_NOTHING);
                }

            } else if (motionSeq == 1) {
                Card[] card = new Card[2];
                DrawBitmap[] bmp = new DrawBitmap[2];
                card[0] = layout.card1;
                card[1] = layout.card2;
                bmp[0] = bmpAreaCard1;
                bmp[1] = bmpAreaCard2;
                setMotionFlipAll(card, bmp, AF_LAYOUT);
                anmManager.init(AC_LAST_TRICK_CHECK, AT_FLIP_ALL);

            } else {

                main.soundManager.play(SoundManager.SE_CARD2);
                Card[] card = new Card[2];
                DrawBitmap[] sbmp = new DrawBitmap[2];
                DrawBitmap[] ebmp = new DrawBitmap[2];

                int player = main.engine.getTrickWinPlayer();

                if (player == GameEngine.PLAYER1) {
                    card[0] = layout.card2;
                    card[1] = layout.card1;
                    sbmp[0] = bmpAreaCard2;
                    sbmp[1] = bmpAreaCard1;
                    ebmp[0] = bmpAreaWaste1;
                    ebmp[1] = bmpAreaWaste1;
                } else {
                    card[0] = layout.card1;
                    card[1] = layout.card2;
                    sbmp[0] = bmpAreaCard1;
                    sbmp[1] = bmpAreaCard2;
                    ebmp[0] = bmpAreaWaste2;
                    ebmp[1] = bmpAreaWaste2;
                }
                layout.card1 = null;
                layout.card2 = null;
                setMotionMoveAll(card, sbmp, ebmp);
                anmManager.init(AC_LAST_TRICK_CHECK, AT_MOVE_ALL);
            }
            startAnimation();
        }
    }

    void exitAnimationLastTrickCheck() {
        CardLayout layout = main.engine.getCardLayout();
        if (motionSeq == 0) {
            motionSeq++;
        } else if (motionSeq == 1) {
            layout.card1.setReverse(true);
            layout.card2.setReverse(true);
            motionSeq++;
        } else {
            // In this phase the winner leads the next trick straight away, with no draw step in
            // between.
            int player = main.engine.getTrickWinPlayer();
            if (player == GameEngine.PLAYER1) {
                layout.waste1.pushCard(mMoveAll.card[0]);
                layout.waste1.pushCard(mMoveAll.card[1]);
                setTurn(GameEngine.PLAYER1);
            } else {
                layout.waste2.pushCard(mMoveAll.card[0]);
                layout.waste2.pushCard(mMoveAll.card[1]);
                setTurn(GameEngine.PLAYER2);
            }
            // setScoreLast is used instead of setScore in the last-tricks phase. After the final
            // trick, a finished game opens the result dialog instead of continuing in
            // STATE_LAST_TRICK.
            main.engine.setScoreLast(player);
            if (main.engine.checkGameEnd()) {
                initMotionLayout();
                drawView();
                // STATE_CANCEL and STATE_NONE stop further turns while the result dialog is open.
                nextState = STATE_CANCEL;
                state = STATE_NONE;
                anmManager.stop();
                clickTrickEnd();
                return;
            }
            main.engine.setState(GameEngine.STATE_LAST_TRICK);
            nextState = getThinkState();
            initMotionLayout();
            drawView();
            anmManager.stop();
            return;
        }
        setAnimationLastTrickCheck();
    }
}
