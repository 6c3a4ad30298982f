/*
 * Builds a fixed set of BasicBitmap objects by picking one of four parallel groups of drawable ids
 * from the value main.size() returns, and releases them later through recycleAll. The constructor
 * stores main and then runs exactly one loader. Each loader assigns the same public fields and
 * array slots with new BasicBitmap objects, passing every one main, an id and the current
 * main.getRatioX() and main.getRatioY(). Other code reads the public fields directly, so the slot
 * layout set here is shared state that every reader depends on. recycleAll walks the same fields
 * and arrays, skipping any that are null.
 */
package com.game.good.germanwhist;

/**
 * Each loader creates 6 + 52 + 5 + 5 + 10 + 4 + 12 + 12 + 16 = 122 BasicBitmap objects, and
 * recycleAll visits each of those slots once. Adding an image therefore takes a new field, an
 * assignment in all four loaders and a recycle call in recycleAll. Without that, the image stays
 * null for some size values or is never passed to recycle().
 */
public class BitmapManager
{
	/**
	 * The six button fields stay null until the chosen loader assigns them; recycleAll checks each
	 * one for null before calling recycle().
	 */
	public BasicBitmap bmpBtnNewgame;
	public BasicBitmap bmpBtnOptions;
	public BasicBitmap bmpBtnQuit;
	/**
	 * Each Bk field pairs with the button field of the same base name and is loaded from that
	 * button's id with _bk appended, for example bmpBtnQuitBk from m_btn_quit_bk in the medium
	 * set. Each button therefore owns two separate bitmaps.
	 */
	public BasicBitmap bmpBtnNewgameBk;
	public BasicBitmap bmpBtnOptionsBk;
	public BasicBitmap bmpBtnQuitBk;
	/**
	 * Indexed [row][column]. Row 0 to 3 follows the id suffix s, h, d, c, and column j holds card
	 * number j + 1, so bmpCard[2][9] is built from the id ending card10d. The array object is
	 * created here, so the array itself is never null, even before a loader fills its 52 slots.
	 */
	public BasicBitmap[][] bmpCard = new BasicBitmap[4][13];
	/**
	 * Three columns per row, built from the same ids as bmpCard columns 10, 11 and 12 (card11 to
	 * card13) but as separate BasicBitmap objects. bmpCardFace1[i][k] corresponds to bmpCard[i][k
	 * + 10].
	 */
	public BasicBitmap[][] bmpCardFace1 = new BasicBitmap[4][3];
	/**
	 * Same 4 by 3 shape as bmpCardFace1, filled from the card11 to card13 ids with a trailing 2,
	 * for example bmpCardFace2[3][0] from the id ending card11c2. recycleAll loops over both
	 * arrays with bmpCardFace1's bounds, so the two must keep the same shape.
	 */
	public BasicBitmap[][] bmpCardFace2 = new BasicBitmap[4][3];
	/**
	 * Sixteen slots, where slot i is loaded from the id ending back(i + 1): bmpCardBack[0] comes
	 * from back1 and bmpCardBack[15] from back16. Any code picking a slot by number must keep the
	 * index in 0 to 15, or it gets ArrayIndexOutOfBoundsException.
	 */
	public BasicBitmap[] bmpCardBack = new BasicBitmap[16];
	/**
	 * These five single card fields take the ids card0, card1, card2, card3 and card5, which have
	 * no suffix letter. They are distinct ids from the bmpCard entries such as card1s and are
	 * never placed in an array.
	 */
	public BasicBitmap bmpCard0;
	public BasicBitmap bmpCard1;
	public BasicBitmap bmpCard2;
	public BasicBitmap bmpCard3;
	public BasicBitmap bmpCard5;
	/**
	 * Five button bitmaps outside the new game, options and quit group. The S and N arrow fields
	 * load the ids ending _arrow_s and _arrow_n, and bmpBtnArrow loads the plain _arrow id.
	 */
	public BasicBitmap bmpBtn1;
	public BasicBitmap bmpBtnDeal;
	public BasicBitmap bmpBtnArrow;
	public BasicBitmap bmpBtnArrowS;
	public BasicBitmap bmpBtnArrowN;
	/**
	 * Slot d holds the id ending score_num followed by d, so the index equals the number in the
	 * id: bmpScoreNum[7] comes from score_num7. A digit lookup must stay in 0 to 9.
	 */
	public BasicBitmap[] bmpScoreNum = new BasicBitmap[10];
	/**
	 * Four single score images, loaded from the ids ending score_spade, score_heart, score_diamond
	 * and score_club in that field order.
	 */
	public BasicBitmap bmpScoreSpade;
	public BasicBitmap bmpScoreHeart;
	public BasicBitmap bmpScoreDiamond;
	public BasicBitmap bmpScoreClub;
	
	/**
	 * Kept from the constructor. The loaders read it for every BasicBitmap they create, both as
	 * the first constructor argument and as the source of the two ratio values.
	 */
	Main main;
	
	/**
	 * Loads the whole set in one step, with no separate load call. When this returns normally,
	 * every field and array slot listed above holds a BasicBitmap from one id group.
	 */
	public BitmapManager(Main main)
	{
		// Must come before the size check, because the check and every loader read this.main.
		// Without this assignment the first main.size() call would throw NullPointerException.
		this.main = main;
		// Picks the id group from main.size(): 4 runs loadXXLarge, 3 runs loadXLarge, 2 runs
		// loadLarge, and every other value, such as 1, 0, -1 or 5, falls through to loadMedium.
		// Each else-if calls main.size() again, so for a value of 2 it is called three times
		// before loadLarge runs.
		if(this.main.size() == 4)
			loadXXLarge();
		else if(this.main.size() == 3)
			loadXLarge();
		else if(this.main.size() == 2)
			loadLarge();
		else
			loadMedium();
	}
	
	/**
	 * Loads the m_ id group, which the constructor uses for any size value other than 2, 3 or 4.
	 * It assigns every field and slot the class declares, in the same order as the other three
	 * loaders, so readers see the same layout whichever group was chosen.
	 */
	void loadMedium()
	{
		// Every call here reads main.getRatioX() and main.getRatioY() anew and passes them to
		// BasicBitmap along with main and the id. The loaders never pass any other ratio values.
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.m_btn_newgame, main.getRatioX(), main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.m_btn_options, main.getRatioX(), main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.m_btn_quit, main.getRatioX(), main.getRatioY());
		// The three Bk ids go into fields separate from the buttons above, so recycleAll has to
		// recycle both members of each pair.
		bmpBtnNewgameBk = new BasicBitmap(main, R.drawable.m_btn_newgame_bk, main.getRatioX(), main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main, R.drawable.m_btn_options_bk, main.getRatioX(), main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main, R.drawable.m_btn_quit_bk, main.getRatioX(), main.getRatioY());
		
		// Row 0 of bmpCard takes the ids ending s. The column index is the card number minus one,
		// so m_card1s lands in [0][0] and m_card13s in [0][12].
		bmpCard[0][0] = new BasicBitmap(main, R.drawable.m_card1s, main.getRatioX(), main.getRatioY());
		bmpCard[0][1] = new BasicBitmap(main, R.drawable.m_card2s, main.getRatioX(), main.getRatioY());
		bmpCard[0][2] = new BasicBitmap(main, R.drawable.m_card3s, main.getRatioX(), main.getRatioY());
		bmpCard[0][3] = new BasicBitmap(main, R.drawable.m_card4s, main.getRatioX(), main.getRatioY());
		bmpCard[0][4] = new BasicBitmap(main, R.drawable.m_card5s, main.getRatioX(), main.getRatioY());
		bmpCard[0][5] = new BasicBitmap(main, R.drawable.m_card6s, main.getRatioX(), main.getRatioY());
		bmpCard[0][6] = new BasicBitmap(main, R.drawable.m_card7s, main.getRatioX(), main.getRatioY());
		bmpCard[0][7] = new BasicBitmap(main, R.drawable.m_card8s, main.getRatioX(), main.getRatioY());
		bmpCard[0][8] = new BasicBitmap(main, R.drawable.m_card9s, main.getRatioX(), main.getRatioY());
		bmpCard[0][9] = new BasicBitmap(main, R.drawable.m_card10s, main.getRatioX(), main.getRatioY());
		bmpCard[0][10] = new BasicBitmap(main, R.drawable.m_card11s, main.getRatioX(), main.getRatioY());
		bmpCard[0][11] = new BasicBitmap(main, R.drawable.m_card12s, main.getRatioX(), main.getRatioY());
		bmpCard[0][12] = new BasicBitmap(main, R.drawable.m_card13s, main.getRatioX(), main.getRatioY());
		// Row 1 repeats the pattern with the h ids; for example m_card7h goes to bmpCard[1][6].
		bmpCard[1][0] = new BasicBitmap(main, R.drawable.m_card1h, main.getRatioX(), main.getRatioY());
		bmpCard[1][1] = new BasicBitmap(main, R.drawable.m_card2h, main.getRatioX(), main.getRatioY());
		bmpCard[1][2] = new BasicBitmap(main, R.drawable.m_card3h, main.getRatioX(), main.getRatioY());
		bmpCard[1][3] = new BasicBitmap(main, R.drawable.m_card4h, main.getRatioX(), main.getRatioY());
		bmpCard[1][4] = new BasicBitmap(main, R.drawable.m_card5h, main.getRatioX(), main.getRatioY());
		bmpCard[1][5] = new BasicBitmap(main, R.drawable.m_card6h, main.getRatioX(), main.getRatioY());
		bmpCard[1][6] = new BasicBitmap(main, R.drawable.m_card7h, main.getRatioX(), main.getRatioY());
		bmpCard[1][7] = new BasicBitmap(main, R.drawable.m_card8h, main.getRatioX(), main.getRatioY());
		bmpCard[1][8] = new BasicBitmap(main, R.drawable.m_card9h, main.getRatioX(), main.getRatioY());
		bmpCard[1][9] = new BasicBitmap(main, R.drawable.m_card10h, main.getRatioX(), main.getRatioY());
		bmpCard[1][10] = new BasicBitmap(main, R.drawable.m_card11h, main.getRatioX(), main.getRatioY());
		bmpCard[1][11] = new BasicBitmap(main, R.drawable.m_card12h, main.getRatioX(), main.getRatioY());
		bmpCard[1][12] = new BasicBitmap(main, R.drawable.m_card13h, main.getRatioX(), main.getRatioY());
		// Row 2 takes the d ids; for example m_card10d is stored in bmpCard[2][9].
		bmpCard[2][0] = new BasicBitmap(main, R.drawable.m_card1d, main.getRatioX(), main.getRatioY());
		bmpCard[2][1] = new BasicBitmap(main, R.drawable.m_card2d, main.getRatioX(), main.getRatioY());
		bmpCard[2][2] = new BasicBitmap(main, R.drawable.m_card3d, main.getRatioX(), main.getRatioY());
		bmpCard[2][3] = new BasicBitmap(main, R.drawable.m_card4d, main.getRatioX(), main.getRatioY());
		bmpCard[2][4] = new BasicBitmap(main, R.drawable.m_card5d, main.getRatioX(), main.getRatioY());
		bmpCard[2][5] = new BasicBitmap(main, R.drawable.m_card6d, main.getRatioX(), main.getRatioY());
		bmpCard[2][6] = new BasicBitmap(main, R.drawable.m_card7d, main.getRatioX(), main.getRatioY());
		bmpCard[2][7] = new BasicBitmap(main, R.drawable.m_card8d, main.getRatioX(), main.getRatioY());
		bmpCard[2][8] = new BasicBitmap(main, R.drawable.m_card9d, main.getRatioX(), main.getRatioY());
		bmpCard[2][9] = new BasicBitmap(main, R.drawable.m_card10d, main.getRatioX(), main.getRatioY());
		bmpCard[2][10] = new BasicBitmap(main, R.drawable.m_card11d, main.getRatioX(), main.getRatioY());
		bmpCard[2][11] = new BasicBitmap(main, R.drawable.m_card12d, main.getRatioX(), main.getRatioY());
		bmpCard[2][12] = new BasicBitmap(main, R.drawable.m_card13d, main.getRatioX(), main.getRatioY());
		// Row 3 takes the c ids and completes all 52 slots, ending with m_card13c in
		// bmpCard[3][12].
		bmpCard[3][0] = new BasicBitmap(main, R.drawable.m_card1c, main.getRatioX(), main.getRatioY());
		bmpCard[3][1] = new BasicBitmap(main, R.drawable.m_card2c, main.getRatioX(), main.getRatioY());
		bmpCard[3][2] = new BasicBitmap(main, R.drawable.m_card3c, main.getRatioX(), main.getRatioY());
		bmpCard[3][3] = new BasicBitmap(main, R.drawable.m_card4c, main.getRatioX(), main.getRatioY());
		bmpCard[3][4] = new BasicBitmap(main, R.drawable.m_card5c, main.getRatioX(), main.getRatioY());
		bmpCard[3][5] = new BasicBitmap(main, R.drawable.m_card6c, main.getRatioX(), main.getRatioY());
		bmpCard[3][6] = new BasicBitmap(main, R.drawable.m_card7c, main.getRatioX(), main.getRatioY());
		bmpCard[3][7] = new BasicBitmap(main, R.drawable.m_card8c, main.getRatioX(), main.getRatioY());
		bmpCard[3][8] = new BasicBitmap(main, R.drawable.m_card9c, main.getRatioX(), main.getRatioY());
		bmpCard[3][9] = new BasicBitmap(main, R.drawable.m_card10c, main.getRatioX(), main.getRatioY());
		bmpCard[3][10] = new BasicBitmap(main, R.drawable.m_card11c, main.getRatioX(), main.getRatioY());
		bmpCard[3][11] = new BasicBitmap(main, R.drawable.m_card12c, main.getRatioX(), main.getRatioY());
		bmpCard[3][12] = new BasicBitmap(main, R.drawable.m_card13c, main.getRatioX(), main.getRatioY());
		// m_card0 and the other suffix-free card ids feed the five standalone fields. Because they
		// sit outside bmpCard, recycleAll handles them one by one.
		bmpCard0 = new BasicBitmap(main, R.drawable.m_card0, main.getRatioX(), main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.m_card1, main.getRatioX(), main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.m_card2, main.getRatioX(), main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.m_card3, main.getRatioX(), main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.m_card5, main.getRatioX(), main.getRatioY());
		
		// The remaining buttons come from m_btn1, m_btn_deal and the three arrow ids, one field
		// each.
		bmpBtn1 = new BasicBitmap(main, R.drawable.m_btn1, main.getRatioX(), main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.m_btn_deal, main.getRatioX(), main.getRatioY());
		bmpBtnArrow = new BasicBitmap(main, R.drawable.m_btn_arrow, main.getRatioX(), main.getRatioY());
		bmpBtnArrowS = new BasicBitmap(main, R.drawable.m_btn_arrow_s, main.getRatioX(), main.getRatioY());
		bmpBtnArrowN = new BasicBitmap(main, R.drawable.m_btn_arrow_n, main.getRatioX(), main.getRatioY());
		
		// Digit slots 0 to 9 are filled in order, so bmpScoreNum[d] holds m_score_num followed by
		// d. A reader can index the array directly with a single digit; for example, a value of 42
		// shown digit by digit would use slots 4 and 2.
		bmpScoreNum[0] = new BasicBitmap(main, R.drawable.m_score_num0, main.getRatioX(), main.getRatioY());
		bmpScoreNum[1] = new BasicBitmap(main, R.drawable.m_score_num1, main.getRatioX(), main.getRatioY());
		bmpScoreNum[2] = new BasicBitmap(main, R.drawable.m_score_num2, main.getRatioX(), main.getRatioY());
		bmpScoreNum[3] = new BasicBitmap(main, R.drawable.m_score_num3, main.getRatioX(), main.getRatioY());
		bmpScoreNum[4] = new BasicBitmap(main, R.drawable.m_score_num4, main.getRatioX(), main.getRatioY());
		bmpScoreNum[5] = new BasicBitmap(main, R.drawable.m_score_num5, main.getRatioX(), main.getRatioY());
		bmpScoreNum[6] = new BasicBitmap(main, R.drawable.m_score_num6, main.getRatioX(), main.getRatioY());
		bmpScoreNum[7] = new BasicBitmap(main, R.drawable.m_score_num7, main.getRatioX(), main.getRatioY());
		bmpScoreNum[8] = new BasicBitmap(main, R.drawable.m_score_num8, main.getRatioX(), main.getRatioY());
		bmpScoreNum[9] = new BasicBitmap(main, R.drawable.m_score_num9, main.getRatioX(), main.getRatioY());
		// The four score images that are not digits, each in its own field.
		bmpScoreSpade = new BasicBitmap(main, R.drawable.m_score_spade, main.getRatioX(), main.getRatioY());
		bmpScoreHeart = new BasicBitmap(main, R.drawable.m_score_heart, main.getRatioX(), main.getRatioY());
		bmpScoreDiamond = new BasicBitmap(main, R.drawable.m_score_diamond, main.getRatioX(), main.getRatioY());
		bmpScoreClub = new BasicBitmap(main, R.drawable.m_score_club, main.getRatioX(), main.getRatioY());
		
		// Builds new BasicBitmap objects from m_card11s through m_card13c, the same ids already
		// used for bmpCard columns 10 to 12. For example, bmpCardFace1[0][1] and bmpCard[0][11]
		// both come from m_card12s, yet they are different objects, and recycleAll recycles each
		// one.
		bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.m_card11s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.m_card12s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.m_card13s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.m_card11h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.m_card12h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.m_card13h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.m_card11d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.m_card12d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.m_card13d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.m_card11c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.m_card12c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.m_card13c, main.getRatioX(), main.getRatioY());

		// The second face set reads the ids with a trailing 2 in the same [row][0..2] order as
		// bmpCardFace1, so bmpCardFace2[i][k] pairs with bmpCardFace1[i][k]; for example, [1][2]
		// holds m_card13h2 beside m_card13h.
		bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.m_card11s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.m_card12s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.m_card13s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.m_card11h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.m_card12h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.m_card13h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.m_card11d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.m_card12d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.m_card13d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.m_card11c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.m_card12c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.m_card13c2, main.getRatioX(), main.getRatioY());
		
		// The sixteen back images finish the loader. Each slot index is one less than the number
		// in its id, so m_back10 goes to bmpCardBack[9].
		bmpCardBack[0] = new BasicBitmap(main, R.drawable.m_back1, main.getRatioX(), main.getRatioY());
		bmpCardBack[1] = new BasicBitmap(main, R.drawable.m_back2, main.getRatioX(), main.getRatioY());
		bmpCardBack[2] = new BasicBitmap(main, R.drawable.m_back3, main.getRatioX(), main.getRatioY());
		bmpCardBack[3] = new BasicBitmap(main, R.drawable.m_back4, main.getRatioX(), main.getRatioY());
		bmpCardBack[4] = new BasicBitmap(main, R.drawable.m_back5, main.getRatioX(), main.getRatioY());
		bmpCardBack[5] = new BasicBitmap(main, R.drawable.m_back6, main.getRatioX(), main.getRatioY());
		bmpCardBack[6] = new BasicBitmap(main, R.drawable.m_back7, main.getRatioX(), main.getRatioY());
		bmpCardBack[7] = new BasicBitmap(main, R.drawable.m_back8, main.getRatioX(), main.getRatioY());
		bmpCardBack[8] = new BasicBitmap(main, R.drawable.m_back9, main.getRatioX(), main.getRatioY());
		bmpCardBack[9] = new BasicBitmap(main, R.drawable.m_back10, main.getRatioX(), main.getRatioY());
		bmpCardBack[10] = new BasicBitmap(main, R.drawable.m_back11, main.getRatioX(), main.getRatioY());
		bmpCardBack[11] = new BasicBitmap(main, R.drawable.m_back12, main.getRatioX(), main.getRatioY());
		bmpCardBack[12] = new BasicBitmap(main, R.drawable.m_back13, main.getRatioX(), main.getRatioY());
		bmpCardBack[13] = new BasicBitmap(main, R.drawable.m_back14, main.getRatioX(), main.getRatioY());
		bmpCardBack[14] = new BasicBitmap(main, R.drawable.m_back15, main.getRatioX(), main.getRatioY());
		bmpCardBack[15] = new BasicBitmap(main, R.drawable.m_back16, main.getRatioX(), main.getRatioY());
	}
	
	/**
	 * Runs when main.size() returns 2. It assigns exactly the same fields and slots as loadMedium,
	 * using ids prefixed h_ instead of m_. The constructor calls only one loader, so a slot added
	 * to any loader has to be added here too, or it stays null for this size.
	 */
	void loadLarge()
	{
		// Button and Bk fields from the h_ ids, with the same pairing as the medium group; for
		// example, h_btn_options goes into bmpBtnOptions and h_btn_options_bk into
		// bmpBtnOptionsBk.
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.h_btn_newgame, main.getRatioX(), main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.h_btn_options, main.getRatioX(), main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.h_btn_quit, main.getRatioX(), main.getRatioY());
		bmpBtnNewgameBk = new BasicBitmap(main, R.drawable.h_btn_newgame_bk, main.getRatioX(), main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main, R.drawable.h_btn_options_bk, main.getRatioX(), main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main, R.drawable.h_btn_quit_bk, main.getRatioX(), main.getRatioY());
		
		// All 52 card slots from the h_ ids, with rows by suffix s, h, d, c and columns by card
		// number minus one; for example, h_card5h lands in bmpCard[1][4].
		bmpCard[0][0] = new BasicBitmap(main, R.drawable.h_card1s, main.getRatioX(), main.getRatioY());
		bmpCard[0][1] = new BasicBitmap(main, R.drawable.h_card2s, main.getRatioX(), main.getRatioY());
		bmpCard[0][2] = new BasicBitmap(main, R.drawable.h_card3s, main.getRatioX(), main.getRatioY());
		bmpCard[0][3] = new BasicBitmap(main, R.drawable.h_card4s, main.getRatioX(), main.getRatioY());
		bmpCard[0][4] = new BasicBitmap(main, R.drawable.h_card5s, main.getRatioX(), main.getRatioY());
		bmpCard[0][5] = new BasicBitmap(main, R.drawable.h_card6s, main.getRatioX(), main.getRatioY());
		bmpCard[0][6] = new BasicBitmap(main, R.drawable.h_card7s, main.getRatioX(), main.getRatioY());
		bmpCard[0][7] = new BasicBitmap(main, R.drawable.h_card8s, main.getRatioX(), main.getRatioY());
		bmpCard[0][8] = new BasicBitmap(main, R.drawable.h_card9s, main.getRatioX(), main.getRatioY());
		bmpCard[0][9] = new BasicBitmap(main, R.drawable.h_card10s, main.getRatioX(), main.getRatioY());
		bmpCard[0][10] = new BasicBitmap(main, R.drawable.h_card11s, main.getRatioX(), main.getRatioY());
		bmpCard[0][11] = new BasicBitmap(main, R.drawable.h_card12s, main.getRatioX(), main.getRatioY());
		bmpCard[0][12] = new BasicBitmap(main, R.drawable.h_card13s, main.getRatioX(), main.getRatioY());
		bmpCard[1][0] = new BasicBitmap(main, R.drawable.h_card1h, main.getRatioX(), main.getRatioY());
		bmpCard[1][1] = new BasicBitmap(main, R.drawable.h_card2h, main.getRatioX(), main.getRatioY());
		bmpCard[1][2] = new BasicBitmap(main, R.drawable.h_card3h, main.getRatioX(), main.getRatioY());
		bmpCard[1][3] = new BasicBitmap(main, R.drawable.h_card4h, main.getRatioX(), main.getRatioY());
		bmpCard[1][4] = new BasicBitmap(main, R.drawable.h_card5h, main.getRatioX(), main.getRatioY());
		bmpCard[1][5] = new BasicBitmap(main, R.drawable.h_card6h, main.getRatioX(), main.getRatioY());
		bmpCard[1][6] = new BasicBitmap(main, R.drawable.h_card7h, main.getRatioX(), main.getRatioY());
		bmpCard[1][7] = new BasicBitmap(main, R.drawable.h_card8h, main.getRatioX(), main.getRatioY());
		bmpCard[1][8] = new BasicBitmap(main, R.drawable.h_card9h, main.getRatioX(), main.getRatioY());
		bmpCard[1][9] = new BasicBitmap(main, R.drawable.h_card10h, main.getRatioX(), main.getRatioY());
		bmpCard[1][10] = new BasicBitmap(main, R.drawable.h_card11h, main.getRatioX(), main.getRatioY());
		bmpCard[1][11] = new BasicBitmap(main, R.drawable.h_card12h, main.getRatioX(), main.getRatioY());
		bmpCard[1][12] = new BasicBitmap(main, R.drawable.h_card13h, main.getRatioX(), main.getRatioY());
		bmpCard[2][0] = new BasicBitmap(main, R.drawable.h_card1d, main.getRatioX(), main.getRatioY());
		bmpCard[2][1] = new BasicBitmap(main, R.drawable.h_card2d, main.getRatioX(), main.getRatioY());
		bmpCard[2][2] = new BasicBitmap(main, R.drawable.h_card3d, main.getRatioX(), main.getRatioY());
		bmpCard[2][3] = new BasicBitmap(main, R.drawable.h_card4d, main.getRatioX(), main.getRatioY());
		bmpCard[2][4] = new BasicBitmap(main, R.drawable.h_card5d, main.getRatioX(), main.getRatioY());
		bmpCard[2][5] = new BasicBitmap(main, R.drawable.h_card6d, main.getRatioX(), main.getRatioY());
		bmpCard[2][6] = new BasicBitmap(main, R.drawable.h_card7d, main.getRatioX(), main.getRatioY());
		bmpCard[2][7] = new BasicBitmap(main, R.drawable.h_card8d, main.getRatioX(), main.getRatioY());
		bmpCard[2][8] = new BasicBitmap(main, R.drawable.h_card9d, main.getRatioX(), main.getRatioY());
		bmpCard[2][9] = new BasicBitmap(main, R.drawable.h_card10d, main.getRatioX(), main.getRatioY());
		bmpCard[2][10] = new BasicBitmap(main, R.drawable.h_card11d, main.getRatioX(), main.getRatioY());
		bmpCard[2][11] = new BasicBitmap(main, R.drawable.h_card12d, main.getRatioX(), main.getRatioY());
		bmpCard[2][12] = new BasicBitmap(main, R.drawable.h_card13d, main.getRatioX(), main.getRatioY());
		bmpCard[3][0] = new BasicBitmap(main, R.drawable.h_card1c, main.getRatioX(), main.getRatioY());
		bmpCard[3][1] = new BasicBitmap(main, R.drawable.h_card2c, main.getRatioX(), main.getRatioY());
		bmpCard[3][2] = new BasicBitmap(main, R.drawable.h_card3c, main.getRatioX(), main.getRatioY());
		bmpCard[3][3] = new BasicBitmap(main, R.drawable.h_card4c, main.getRatioX(), main.getRatioY());
		bmpCard[3][4] = new BasicBitmap(main, R.drawable.h_card5c, main.getRatioX(), main.getRatioY());
		bmpCard[3][5] = new BasicBitmap(main, R.drawable.h_card6c, main.getRatioX(), main.getRatioY());
		bmpCard[3][6] = new BasicBitmap(main, R.drawable.h_card7c, main.getRatioX(), main.getRatioY());
		bmpCard[3][7] = new BasicBitmap(main, R.drawable.h_card8c, main.getRatioX(), main.getRatioY());
		bmpCard[3][8] = new BasicBitmap(main, R.drawable.h_card9c, main.getRatioX(), main.getRatioY());
		bmpCard[3][9] = new BasicBitmap(main, R.drawable.h_card10c, main.getRatioX(), main.getRatioY());
		bmpCard[3][10] = new BasicBitmap(main, R.drawable.h_card11c, main.getRatioX(), main.getRatioY());
		bmpCard[3][11] = new BasicBitmap(main, R.drawable.h_card12c, main.getRatioX(), main.getRatioY());
		bmpCard[3][12] = new BasicBitmap(main, R.drawable.h_card13c, main.getRatioX(), main.getRatioY());
		// Standalone card fields from h_card0, h_card1, h_card2, h_card3 and h_card5.
		bmpCard0 = new BasicBitmap(main, R.drawable.h_card0, main.getRatioX(), main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.h_card1, main.getRatioX(), main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.h_card2, main.getRatioX(), main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.h_card3, main.getRatioX(), main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.h_card5, main.getRatioX(), main.getRatioY());
		
		// bmpBtn1, the deal button and the three arrow buttons from the h_ group.
		bmpBtn1 = new BasicBitmap(main, R.drawable.h_btn1, main.getRatioX(), main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.h_btn_deal, main.getRatioX(), main.getRatioY());
		bmpBtnArrow = new BasicBitmap(main, R.drawable.h_btn_arrow, main.getRatioX(), main.getRatioY());
		bmpBtnArrowS = new BasicBitmap(main, R.drawable.h_btn_arrow_s, main.getRatioX(), main.getRatioY());
		bmpBtnArrowN = new BasicBitmap(main, R.drawable.h_btn_arrow_n, main.getRatioX(), main.getRatioY());
		
		// Digits h_score_num0 to h_score_num9 in index order, followed by the four named score
		// images.
		bmpScoreNum[0] = new BasicBitmap(main, R.drawable.h_score_num0, main.getRatioX(), main.getRatioY());
		bmpScoreNum[1] = new BasicBitmap(main, R.drawable.h_score_num1, main.getRatioX(), main.getRatioY());
		bmpScoreNum[2] = new BasicBitmap(main, R.drawable.h_score_num2, main.getRatioX(), main.getRatioY());
		bmpScoreNum[3] = new BasicBitmap(main, R.drawable.h_score_num3, main.getRatioX(), main.getRatioY());
		bmpScoreNum[4] = new BasicBitmap(main, R.drawable.h_score_num4, main.getRatioX(), main.getRatioY());
		bmpScoreNum[5] = new BasicBitmap(main, R.drawable.h_score_num5, main.getRatioX(), main.getRatioY());
		bmpScoreNum[6] = new BasicBitmap(main, R.drawable.h_score_num6, main.getRatioX(), main.getRatioY());
		bmpScoreNum[7] = new BasicBitmap(main, R.drawable.h_score_num7, main.getRatioX(), main.getRatioY());
		bmpScoreNum[8] = new BasicBitmap(main, R.drawable.h_score_num8, main.getRatioX(), main.getRatioY());
		bmpScoreNum[9] = new BasicBitmap(main, R.drawable.h_score_num9, main.getRatioX(), main.getRatioY());
		bmpScoreSpade = new BasicBitmap(main, R.drawable.h_score_spade, main.getRatioX(), main.getRatioY());
		bmpScoreHeart = new BasicBitmap(main, R.drawable.h_score_heart, main.getRatioX(), main.getRatioY());
		bmpScoreDiamond = new BasicBitmap(main, R.drawable.h_score_diamond, main.getRatioX(), main.getRatioY());
		bmpScoreClub = new BasicBitmap(main, R.drawable.h_score_club, main.getRatioX(), main.getRatioY());
		
		// Face copies of columns 10 to 12; for example, bmpCardFace1[2][0] comes from h_card11d,
		// the same id behind bmpCard[2][10], but as a separate object.
		bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.h_card11s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.h_card12s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.h_card13s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.h_card11h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.h_card12h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.h_card13h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.h_card11d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.h_card12d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.h_card13d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.h_card11c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.h_card12c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.h_card13c, main.getRatioX(), main.getRatioY());

		// Second face set from the h_ ids ending in 2; for example, bmpCardFace2[1][1] comes from
		// h_card12h2.
		bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.h_card11s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.h_card12s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.h_card13s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.h_card11h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.h_card12h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.h_card13h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.h_card11d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.h_card12d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.h_card13d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.h_card11c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.h_card12c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.h_card13c2, main.getRatioX(), main.getRatioY());
		
		// Backs h_back1 to h_back16 go into slots 0 to 15.
		bmpCardBack[0] = new BasicBitmap(main, R.drawable.h_back1, main.getRatioX(), main.getRatioY());
		bmpCardBack[1] = new BasicBitmap(main, R.drawable.h_back2, main.getRatioX(), main.getRatioY());
		bmpCardBack[2] = new BasicBitmap(main, R.drawable.h_back3, main.getRatioX(), main.getRatioY());
		bmpCardBack[3] = new BasicBitmap(main, R.drawable.h_back4, main.getRatioX(), main.getRatioY());
		bmpCardBack[4] = new BasicBitmap(main, R.drawable.h_back5, main.getRatioX(), main.getRatioY());
		bmpCardBack[5] = new BasicBitmap(main, R.drawable.h_back6, main.getRatioX(), main.getRatioY());
		bmpCardBack[6] = new BasicBitmap(main, R.drawable.h_back7, main.getRatioX(), main.getRatioY());
		bmpCardBack[7] = new BasicBitmap(main, R.drawable.h_back8, main.getRatioX(), main.getRatioY());
		bmpCardBack[8] = new BasicBitmap(main, R.drawable.h_back9, main.getRatioX(), main.getRatioY());
		bmpCardBack[9] = new BasicBitmap(main, R.drawable.h_back10, main.getRatioX(), main.getRatioY());
		bmpCardBack[10] = new BasicBitmap(main, R.drawable.h_back11, main.getRatioX(), main.getRatioY());
		bmpCardBack[11] = new BasicBitmap(main, R.drawable.h_back12, main.getRatioX(), main.getRatioY());
		bmpCardBack[12] = new BasicBitmap(main, R.drawable.h_back13, main.getRatioX(), main.getRatioY());
		bmpCardBack[13] = new BasicBitmap(main, R.drawable.h_back14, main.getRatioX(), main.getRatioY());
		bmpCardBack[14] = new BasicBitmap(main, R.drawable.h_back15, main.getRatioX(), main.getRatioY());
		bmpCardBack[15] = new BasicBitmap(main, R.drawable.h_back16, main.getRatioX(), main.getRatioY());
	}
	
	/**
	 * Runs when main.size() returns 3, using the same layout as the other loaders with ids
	 * prefixed x_. The constructor calls no other loader in that case, so after construction every
	 * field holds an image from the x_ group.
	 */
	void loadXLarge()
	{
		// Buttons and their Bk partners, such as x_btn_newgame with x_btn_newgame_bk.
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.x_btn_newgame, main.getRatioX(), main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.x_btn_options, main.getRatioX(), main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.x_btn_quit, main.getRatioX(), main.getRatioY());
		bmpBtnNewgameBk = new BasicBitmap(main, R.drawable.x_btn_newgame_bk, main.getRatioX(), main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main, R.drawable.x_btn_options_bk, main.getRatioX(), main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main, R.drawable.x_btn_quit_bk, main.getRatioX(), main.getRatioY());
		
		// The 52 card slots from the x_ ids; for example, x_card13s goes to bmpCard[0][12] and
		// x_card1c to bmpCard[3][0].
		bmpCard[0][0] = new BasicBitmap(main, R.drawable.x_card1s, main.getRatioX(), main.getRatioY());
		bmpCard[0][1] = new BasicBitmap(main, R.drawable.x_card2s, main.getRatioX(), main.getRatioY());
		bmpCard[0][2] = new BasicBitmap(main, R.drawable.x_card3s, main.getRatioX(), main.getRatioY());
		bmpCard[0][3] = new BasicBitmap(main, R.drawable.x_card4s, main.getRatioX(), main.getRatioY());
		bmpCard[0][4] = new BasicBitmap(main, R.drawable.x_card5s, main.getRatioX(), main.getRatioY());
		bmpCard[0][5] = new BasicBitmap(main, R.drawable.x_card6s, main.getRatioX(), main.getRatioY());
		bmpCard[0][6] = new BasicBitmap(main, R.drawable.x_card7s, main.getRatioX(), main.getRatioY());
		bmpCard[0][7] = new BasicBitmap(main, R.drawable.x_card8s, main.getRatioX(), main.getRatioY());
		bmpCard[0][8] = new BasicBitmap(main, R.drawable.x_card9s, main.getRatioX(), main.getRatioY());
		bmpCard[0][9] = new BasicBitmap(main, R.drawable.x_card10s, main.getRatioX(), main.getRatioY());
		bmpCard[0][10] = new BasicBitmap(main, R.drawable.x_card11s, main.getRatioX(), main.getRatioY());
		bmpCard[0][11] = new BasicBitmap(main, R.drawable.x_card12s, main.getRatioX(), main.getRatioY());
		bmpCard[0][12] = new BasicBitmap(main, R.drawable.x_card13s, main.getRatioX(), main.getRatioY());
		bmpCard[1][0] = new BasicBitmap(main, R.drawable.x_card1h, main.getRatioX(), main.getRatioY());
		bmpCard[1][1] = new BasicBitmap(main, R.drawable.x_card2h, main.getRatioX(), main.getRatioY());
		bmpCard[1][2] = new BasicBitmap(main, R.drawable.x_card3h, main.getRatioX(), main.getRatioY());
		bmpCard[1][3] = new BasicBitmap(main, R.drawable.x_card4h, main.getRatioX(), main.getRatioY());
		bmpCard[1][4] = new BasicBitmap(main, R.drawable.x_card5h, main.getRatioX(), main.getRatioY());
		bmpCard[1][5] = new BasicBitmap(main, R.drawable.x_card6h, main.getRatioX(), main.getRatioY());
		bmpCard[1][6] = new BasicBitmap(main, R.drawable.x_card7h, main.getRatioX(), main.getRatioY());
		bmpCard[1][7] = new BasicBitmap(main, R.drawable.x_card8h, main.getRatioX(), main.getRatioY());
		bmpCard[1][8] = new BasicBitmap(main, R.drawable.x_card9h, main.getRatioX(), main.getRatioY());
		bmpCard[1][9] = new BasicBitmap(main, R.drawable.x_card10h, main.getRatioX(), main.getRatioY());
		bmpCard[1][10] = new BasicBitmap(main, R.drawable.x_card11h, main.getRatioX(), main.getRatioY());
		bmpCard[1][11] = new BasicBitmap(main, R.drawable.x_card12h, main.getRatioX(), main.getRatioY());
		bmpCard[1][12] = new BasicBitmap(main, R.drawable.x_card13h, main.getRatioX(), main.getRatioY());
		bmpCard[2][0] = new BasicBitmap(main, R.drawable.x_card1d, main.getRatioX(), main.getRatioY());
		bmpCard[2][1] = new BasicBitmap(main, R.drawable.x_card2d, main.getRatioX(), main.getRatioY());
		bmpCard[2][2] = new BasicBitmap(main, R.drawable.x_card3d, main.getRatioX(), main.getRatioY());
		bmpCard[2][3] = new BasicBitmap(main, R.drawable.x_card4d, main.getRatioX(), main.getRatioY());
		bmpCard[2][4] = new BasicBitmap(main, R.drawable.x_card5d, main.getRatioX(), main.getRatioY());
		bmpCard[2][5] = new BasicBitmap(main, R.drawable.x_card6d, main.getRatioX(), main.getRatioY());
		bmpCard[2][6] = new BasicBitmap(main, R.drawable.x_card7d, main.getRatioX(), main.getRatioY());
		bmpCard[2][7] = new BasicBitmap(main, R.drawable.x_card8d, main.getRatioX(), main.getRatioY());
		bmpCard[2][8] = new BasicBitmap(main, R.drawable.x_card9d, main.getRatioX(), main.getRatioY());
		bmpCard[2][9] = new BasicBitmap(main, R.drawable.x_card10d, main.getRatioX(), main.getRatioY());
		bmpCard[2][10] = new BasicBitmap(main, R.drawable.x_card11d, main.getRatioX(), main.getRatioY());
		bmpCard[2][11] = new BasicBitmap(main, R.drawable.x_card12d, main.getRatioX(), main.getRatioY());
		bmpCard[2][12] = new BasicBitmap(main, R.drawable.x_card13d, main.getRatioX(), main.getRatioY());
		bmpCard[3][0] = new BasicBitmap(main, R.drawable.x_card1c, main.getRatioX(), main.getRatioY());
		bmpCard[3][1] = new BasicBitmap(main, R.drawable.x_card2c, main.getRatioX(), main.getRatioY());
		bmpCard[3][2] = new BasicBitmap(main, R.drawable.x_card3c, main.getRatioX(), main.getRatioY());
		bmpCard[3][3] = new BasicBitmap(main, R.drawable.x_card4c, main.getRatioX(), main.getRatioY());
		bmpCard[3][4] = new BasicBitmap(main, R.drawable.x_card5c, main.getRatioX(), main.getRatioY());
		bmpCard[3][5] = new BasicBitmap(main, R.drawable.x_card6c, main.getRatioX(), main.getRatioY());
		bmpCard[3][6] = new BasicBitmap(main, R.drawable.x_card7c, main.getRatioX(), main.getRatioY());
		bmpCard[3][7] = new BasicBitmap(main, R.drawable.x_card8c, main.getRatioX(), main.getRatioY());
		bmpCard[3][8] = new BasicBitmap(main, R.drawable.x_card9c, main.getRatioX(), main.getRatioY());
		bmpCard[3][9] = new BasicBitmap(main, R.drawable.x_card10c, main.getRatioX(), main.getRatioY());
		bmpCard[3][10] = new BasicBitmap(main, R.drawable.x_card11c, main.getRatioX(), main.getRatioY());
		bmpCard[3][11] = new BasicBitmap(main, R.drawable.x_card12c, main.getRatioX(), main.getRatioY());
		bmpCard[3][12] = new BasicBitmap(main, R.drawable.x_card13c, main.getRatioX(), main.getRatioY());
		// Standalone card fields from the suffix-free x_ card ids.
		bmpCard0 = new BasicBitmap(main, R.drawable.x_card0, main.getRatioX(), main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.x_card1, main.getRatioX(), main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.x_card2, main.getRatioX(), main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.x_card3, main.getRatioX(), main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.x_card5, main.getRatioX(), main.getRatioY());
		
		// Single buttons from the x_ group, with the arrow variants next to the plain arrow.
		bmpBtn1 = new BasicBitmap(main, R.drawable.x_btn1, main.getRatioX(), main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.x_btn_deal, main.getRatioX(), main.getRatioY());
		bmpBtnArrow = new BasicBitmap(main, R.drawable.x_btn_arrow, main.getRatioX(), main.getRatioY());
		bmpBtnArrowS = new BasicBitmap(main, R.drawable.x_btn_arrow_s, main.getRatioX(), main.getRatioY());
		bmpBtnArrowN = new BasicBitmap(main, R.drawable.x_btn_arrow_n, main.getRatioX(), main.getRatioY());
		
		// x_score_num slots in digit order, from bmpScoreNum[0] (x_score_num0) through
		// bmpScoreNum[9] (x_score_num9), then the four named score images.
		bmpScoreNum[0] = new BasicBitmap(main, R.drawable.x_score_num0, main.getRatioX(), main.getRatioY());
		bmpScoreNum[1] = new BasicBitmap(main, R.drawable.x_score_num1, main.getRatioX(), main.getRatioY());
		bmpScoreNum[2] = new BasicBitmap(main, R.drawable.x_score_num2, main.getRatioX(), main.getRatioY());
		bmpScoreNum[3] = new BasicBitmap(main, R.drawable.x_score_num3, main.getRatioX(), main.getRatioY());
		bmpScoreNum[4] = new BasicBitmap(main, R.drawable.x_score_num4, main.getRatioX(), main.getRatioY());
		bmpScoreNum[5] = new BasicBitmap(main, R.drawable.x_score_num5, main.getRatioX(), main.getRatioY());
		bmpScoreNum[6] = new BasicBitmap(main, R.drawable.x_score_num6, main.getRatioX(), main.getRatioY());
		bmpScoreNum[7] = new BasicBitmap(main, R.drawable.x_score_num7, main.getRatioX(), main.getRatioY());
		bmpScoreNum[8] = new BasicBitmap(main, R.drawable.x_score_num8, main.getRatioX(), main.getRatioY());
		bmpScoreNum[9] = new BasicBitmap(main, R.drawable.x_score_num9, main.getRatioX(), main.getRatioY());
		bmpScoreSpade = new BasicBitmap(main, R.drawable.x_score_spade, main.getRatioX(), main.getRatioY());
		bmpScoreHeart = new BasicBitmap(main, R.drawable.x_score_heart, main.getRatioX(), main.getRatioY());
		bmpScoreDiamond = new BasicBitmap(main, R.drawable.x_score_diamond, main.getRatioX(), main.getRatioY());
		bmpScoreClub = new BasicBitmap(main, R.drawable.x_score_club, main.getRatioX(), main.getRatioY());
		
		// x_card11 to x_card13 are loaded again as separate objects for the first face set;
		// bmpCardFace1[3][2] comes from x_card13c, as does bmpCard[3][12].
		bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.x_card11s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.x_card12s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.x_card13s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.x_card11h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.x_card12h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.x_card13h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.x_card11d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.x_card12d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.x_card13d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.x_card11c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.x_card12c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.x_card13c, main.getRatioX(), main.getRatioY());

		// Second face set from the x_ ids with a trailing 2, in the same row and column order as
		// the first.
		bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.x_card11s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.x_card12s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.x_card13s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.x_card11h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.x_card12h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.x_card13h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.x_card11d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.x_card12d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.x_card13d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.x_card11c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.x_card12c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.x_card13c2, main.getRatioX(), main.getRatioY());
		
		// Backs x_back1 to x_back16 go into slots 0 to 15.
		bmpCardBack[0] = new BasicBitmap(main, R.drawable.x_back1, main.getRatioX(), main.getRatioY());
		bmpCardBack[1] = new BasicBitmap(main, R.drawable.x_back2, main.getRatioX(), main.getRatioY());
		bmpCardBack[2] = new BasicBitmap(main, R.drawable.x_back3, main.getRatioX(), main.getRatioY());
		bmpCardBack[3] = new BasicBitmap(main, R.drawable.x_back4, main.getRatioX(), main.getRatioY());
		bmpCardBack[4] = new BasicBitmap(main, R.drawable.x_back5, main.getRatioX(), main.getRatioY());
		bmpCardBack[5] = new BasicBitmap(main, R.drawable.x_back6, main.getRatioX(), main.getRatioY());
		bmpCardBack[6] = new BasicBitmap(main, R.drawable.x_back7, main.getRatioX(), main.getRatioY());
		bmpCardBack[7] = new BasicBitmap(main, R.drawable.x_back8, main.getRatioX(), main.getRatioY());
		bmpCardBack[8] = new BasicBitmap(main, R.drawable.x_back9, main.getRatioX(), main.getRatioY());
		bmpCardBack[9] = new BasicBitmap(main, R.drawable.x_back10, main.getRatioX(), main.getRatioY());
		bmpCardBack[10] = new BasicBitmap(main, R.drawable.x_back11, main.getRatioX(), main.getRatioY());
		bmpCardBack[11] = new BasicBitmap(main, R.drawable.x_back12, main.getRatioX(), main.getRatioY());
		bmpCardBack[12] = new BasicBitmap(main, R.drawable.x_back13, main.getRatioX(), main.getRatioY());
		bmpCardBack[13] = new BasicBitmap(main, R.drawable.x_back14, main.getRatioX(), main.getRatioY());
		bmpCardBack[14] = new BasicBitmap(main, R.drawable.x_back15, main.getRatioX(), main.getRatioY());
		bmpCardBack[15] = new BasicBitmap(main, R.drawable.x_back16, main.getRatioX(), main.getRatioY());
	}
	
	/**
	 * Runs when main.size() returns 4, the first value the constructor tests. It assigns the same
	 * slots from ids prefixed xx_ and keeps the order of the other loaders, so the four methods
	 * can be compared line by line.
	 */
	void loadXXLarge()
	{
		// Button fields and their Bk partners from the xx_ ids.
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.xx_btn_newgame, main.getRatioX(), main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.xx_btn_options, main.getRatioX(), main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.xx_btn_quit, main.getRatioX(), main.getRatioY());
		bmpBtnNewgameBk = new BasicBitmap(main, R.drawable.xx_btn_newgame_bk, main.getRatioX(), main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main, R.drawable.xx_btn_options_bk, main.getRatioX(), main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main, R.drawable.xx_btn_quit_bk, main.getRatioX(), main.getRatioY());
		
		// The 52 card slots from the xx_ ids; for example, xx_card6d lands in bmpCard[2][5].
		bmpCard[0][0] = new BasicBitmap(main, R.drawable.xx_card1s, main.getRatioX(), main.getRatioY());
		bmpCard[0][1] = new BasicBitmap(main, R.drawable.xx_card2s, main.getRatioX(), main.getRatioY());
		bmpCard[0][2] = new BasicBitmap(main, R.drawable.xx_card3s, main.getRatioX(), main.getRatioY());
		bmpCard[0][3] = new BasicBitmap(main, R.drawable.xx_card4s, main.getRatioX(), main.getRatioY());
		bmpCard[0][4] = new BasicBitmap(main, R.drawable.xx_card5s, main.getRatioX(), main.getRatioY());
		bmpCard[0][5] = new BasicBitmap(main, R.drawable.xx_card6s, main.getRatioX(), main.getRatioY());
		bmpCard[0][6] = new BasicBitmap(main, R.drawable.xx_card7s, main.getRatioX(), main.getRatioY());
		bmpCard[0][7] = new BasicBitmap(main, R.drawable.xx_card8s, main.getRatioX(), main.getRatioY());
		bmpCard[0][8] = new BasicBitmap(main, R.drawable.xx_card9s, main.getRatioX(), main.getRatioY());
		bmpCard[0][9] = new BasicBitmap(main, R.drawable.xx_card10s, main.getRatioX(), main.getRatioY());
		bmpCard[0][10] = new BasicBitmap(main, R.drawable.xx_card11s, main.getRatioX(), main.getRatioY());
		bmpCard[0][11] = new BasicBitmap(main, R.drawable.xx_card12s, main.getRatioX(), main.getRatioY());
		bmpCard[0][12] = new BasicBitmap(main, R.drawable.xx_card13s, main.getRatioX(), main.getRatioY());
		bmpCard[1][0] = new BasicBitmap(main, R.drawable.xx_card1h, main.getRatioX(), main.getRatioY());
		bmpCard[1][1] = new BasicBitmap(main, R.drawable.xx_card2h, main.getRatioX(), main.getRatioY());
		bmpCard[1][2] = new BasicBitmap(main, R.drawable.xx_card3h, main.getRatioX(), main.getRatioY());
		bmpCard[1][3] = new BasicBitmap(main, R.drawable.xx_card4h, main.getRatioX(), main.getRatioY());
		bmpCard[1][4] = new BasicBitmap(main, R.drawable.xx_card5h, main.getRatioX(), main.getRatioY());
		bmpCard[1][5] = new BasicBitmap(main, R.drawable.xx_card6h, main.getRatioX(), main.getRatioY());
		bmpCard[1][6] = new BasicBitmap(main, R.drawable.xx_card7h, main.getRatioX(), main.getRatioY());
		bmpCard[1][7] = new BasicBitmap(main, R.drawable.xx_card8h, main.getRatioX(), main.getRatioY());
		bmpCard[1][8] = new BasicBitmap(main, R.drawable.xx_card9h, main.getRatioX(), main.getRatioY());
		bmpCard[1][9] = new BasicBitmap(main, R.drawable.xx_card10h, main.getRatioX(), main.getRatioY());
		bmpCard[1][10] = new BasicBitmap(main, R.drawable.xx_card11h, main.getRatioX(), main.getRatioY());
		bmpCard[1][11] = new BasicBitmap(main, R.drawable.xx_card12h, main.getRatioX(), main.getRatioY());
		bmpCard[1][12] = new BasicBitmap(main, R.drawable.xx_card13h, main.getRatioX(), main.getRatioY());
		bmpCard[2][0] = new BasicBitmap(main, R.drawable.xx_card1d, main.getRatioX(), main.getRatioY());
		bmpCard[2][1] = new BasicBitmap(main, R.drawable.xx_card2d, main.getRatioX(), main.getRatioY());
		bmpCard[2][2] = new BasicBitmap(main, R.drawable.xx_card3d, main.getRatioX(), main.getRatioY());
		bmpCard[2][3] = new BasicBitmap(main, R.drawable.xx_card4d, main.getRatioX(), main.getRatioY());
		bmpCard[2][4] = new BasicBitmap(main, R.drawable.xx_card5d, main.getRatioX(), main.getRatioY());
		bmpCard[2][5] = new BasicBitmap(main, R.drawable.xx_card6d, main.getRatioX(), main.getRatioY());
		bmpCard[2][6] = new BasicBitmap(main, R.drawable.xx_card7d, main.getRatioX(), main.getRatioY());
		bmpCard[2][7] = new BasicBitmap(main, R.drawable.xx_card8d, main.getRatioX(), main.getRatioY());
		bmpCard[2][8] = new BasicBitmap(main, R.drawable.xx_card9d, main.getRatioX(), main.getRatioY());
		bmpCard[2][9] = new BasicBitmap(main, R.drawable.xx_card10d, main.getRatioX(), main.getRatioY());
		bmpCard[2][10] = new BasicBitmap(main, R.drawable.xx_card11d, main.getRatioX(), main.getRatioY());
		bmpCard[2][11] = new BasicBitmap(main, R.drawable.xx_card12d, main.getRatioX(), main.getRatioY());
		bmpCard[2][12] = new BasicBitmap(main, R.drawable.xx_card13d, main.getRatioX(), main.getRatioY());
		bmpCard[3][0] = new BasicBitmap(main, R.drawable.xx_card1c, main.getRatioX(), main.getRatioY());
		bmpCard[3][1] = new BasicBitmap(main, R.drawable.xx_card2c, main.getRatioX(), main.getRatioY());
		bmpCard[3][2] = new BasicBitmap(main, R.drawable.xx_card3c, main.getRatioX(), main.getRatioY());
		bmpCard[3][3] = new BasicBitmap(main, R.drawable.xx_card4c, main.getRatioX(), main.getRatioY());
		bmpCard[3][4] = new BasicBitmap(main, R.drawable.xx_card5c, main.getRatioX(), main.getRatioY());
		bmpCard[3][5] = new BasicBitmap(main, R.drawable.xx_card6c, main.getRatioX(), main.getRatioY());
		bmpCard[3][6] = new BasicBitmap(main, R.drawable.xx_card7c, main.getRatioX(), main.getRatioY());
		bmpCard[3][7] = new BasicBitmap(main, R.drawable.xx_card8c, main.getRatioX(), main.getRatioY());
		bmpCard[3][8] = new BasicBitmap(main, R.drawable.xx_card9c, main.getRatioX(), main.getRatioY());
		bmpCard[3][9] = new BasicBitmap(main, R.drawable.xx_card10c, main.getRatioX(), main.getRatioY());
		bmpCard[3][10] = new BasicBitmap(main, R.drawable.xx_card11c, main.getRatioX(), main.getRatioY());
		bmpCard[3][11] = new BasicBitmap(main, R.drawable.xx_card12c, main.getRatioX(), main.getRatioY());
		bmpCard[3][12] = new BasicBitmap(main, R.drawable.xx_card13c, main.getRatioX(), main.getRatioY());
		// Standalone card fields from the suffix-free xx_ card ids.
		bmpCard0 = new BasicBitmap(main, R.drawable.xx_card0, main.getRatioX(), main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.xx_card1, main.getRatioX(), main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.xx_card2, main.getRatioX(), main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.xx_card3, main.getRatioX(), main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.xx_card5, main.getRatioX(), main.getRatioY());
		
		// Single buttons from the xx_ group.
		bmpBtn1 = new BasicBitmap(main, R.drawable.xx_btn1, main.getRatioX(), main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.xx_btn_deal, main.getRatioX(), main.getRatioY());
		bmpBtnArrow = new BasicBitmap(main, R.drawable.xx_btn_arrow, main.getRatioX(), main.getRatioY());
		bmpBtnArrowS = new BasicBitmap(main, R.drawable.xx_btn_arrow_s, main.getRatioX(), main.getRatioY());
		bmpBtnArrowN = new BasicBitmap(main, R.drawable.xx_btn_arrow_n, main.getRatioX(), main.getRatioY());
		
		// Digit slots filled so that bmpScoreNum[d] holds xx_score_num followed by d, then the
		// four named score images.
		bmpScoreNum[0] = new BasicBitmap(main, R.drawable.xx_score_num0, main.getRatioX(), main.getRatioY());
		bmpScoreNum[1] = new BasicBitmap(main, R.drawable.xx_score_num1, main.getRatioX(), main.getRatioY());
		bmpScoreNum[2] = new BasicBitmap(main, R.drawable.xx_score_num2, main.getRatioX(), main.getRatioY());
		bmpScoreNum[3] = new BasicBitmap(main, R.drawable.xx_score_num3, main.getRatioX(), main.getRatioY());
		bmpScoreNum[4] = new BasicBitmap(main, R.drawable.xx_score_num4, main.getRatioX(), main.getRatioY());
		bmpScoreNum[5] = new BasicBitmap(main, R.drawable.xx_score_num5, main.getRatioX(), main.getRatioY());
		bmpScoreNum[6] = new BasicBitmap(main, R.drawable.xx_score_num6, main.getRatioX(), main.getRatioY());
		bmpScoreNum[7] = new BasicBitmap(main, R.drawable.xx_score_num7, main.getRatioX(), main.getRatioY());
		bmpScoreNum[8] = new BasicBitmap(main, R.drawable.xx_score_num8, main.getRatioX(), main.getRatioY());
		bmpScoreNum[9] = new BasicBitmap(main, R.drawable.xx_score_num9, main.getRatioX(), main.getRatioY());
		bmpScoreSpade = new BasicBitmap(main, R.drawable.xx_score_spade, main.getRatioX(), main.getRatioY());
		bmpScoreHeart = new BasicBitmap(main, R.drawable.xx_score_heart, main.getRatioX(), main.getRatioY());
		bmpScoreDiamond = new BasicBitmap(main, R.drawable.xx_score_diamond, main.getRatioX(), main.getRatioY());
		bmpScoreClub = new BasicBitmap(main, R.drawable.xx_score_club, main.getRatioX(), main.getRatioY());
		
		// First face set from xx_card11 to xx_card13, separate objects from the matching bmpCard
		// columns 10 to 12.
		bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.xx_card11s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.xx_card12s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.xx_card13s, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.xx_card11h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.xx_card12h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.xx_card13h, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.xx_card11d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.xx_card12d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.xx_card13d, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.xx_card11c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.xx_card12c, main.getRatioX(), main.getRatioY());
		bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.xx_card13c, main.getRatioX(), main.getRatioY());

		// Second face set from the xx_ ids ending in 2; for example, bmpCardFace2[2][2] comes from
		// xx_card13d2.
		bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.xx_card11s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.xx_card12s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.xx_card13s2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.xx_card11h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.xx_card12h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.xx_card13h2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.xx_card11d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.xx_card12d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.xx_card13d2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.xx_card11c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.xx_card12c2, main.getRatioX(), main.getRatioY());
		bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.xx_card13c2, main.getRatioX(), main.getRatioY());
		
		// Backs xx_back1 to xx_back16 go into slots 0 to 15, the last assignments of this loader.
		bmpCardBack[0] = new BasicBitmap(main, R.drawable.xx_back1, main.getRatioX(), main.getRatioY());
		bmpCardBack[1] = new BasicBitmap(main, R.drawable.xx_back2, main.getRatioX(), main.getRatioY());
		bmpCardBack[2] = new BasicBitmap(main, R.drawable.xx_back3, main.getRatioX(), main.getRatioY());
		bmpCardBack[3] = new BasicBitmap(main, R.drawable.xx_back4, main.getRatioX(), main.getRatioY());
		bmpCardBack[4] = new BasicBitmap(main, R.drawable.xx_back5, main.getRatioX(), main.getRatioY());
		bmpCardBack[5] = new BasicBitmap(main, R.drawable.xx_back6, main.getRatioX(), main.getRatioY());
		bmpCardBack[6] = new BasicBitmap(main, R.drawable.xx_back7, main.getRatioX(), main.getRatioY());
		bmpCardBack[7] = new BasicBitmap(main, R.drawable.xx_back8, main.getRatioX(), main.getRatioY());
		bmpCardBack[8] = new BasicBitmap(main, R.drawable.xx_back9, main.getRatioX(), main.getRatioY());
		bmpCardBack[9] = new BasicBitmap(main, R.drawable.xx_back10, main.getRatioX(), main.getRatioY());
		bmpCardBack[10] = new BasicBitmap(main, R.drawable.xx_back11, main.getRatioX(), main.getRatioY());
		bmpCardBack[11] = new BasicBitmap(main, R.drawable.xx_back12, main.getRatioX(), main.getRatioY());
		bmpCardBack[12] = new BasicBitmap(main, R.drawable.xx_back13, main.getRatioX(), main.getRatioY());
		bmpCardBack[13] = new BasicBitmap(main, R.drawable.xx_back14, main.getRatioX(), main.getRatioY());
		bmpCardBack[14] = new BasicBitmap(main, R.drawable.xx_back15, main.getRatioX(), main.getRatioY());
		bmpCardBack[15] = new BasicBitmap(main, R.drawable.xx_back16, main.getRatioX(), main.getRatioY());
	}
	
	/**
	 * recycle all bmps.
	 */
	public void recycleAll()
	{
		// Each field is tested for null before recycle() is called. The fields are public, so
		// these checks keep the method from throwing NullPointerException on any field cleared
		// elsewhere. The fields keep their references afterwards, so a second call passes the same
		// objects to recycle() again.
		if(this.bmpBtnNewgame != null)
			this.bmpBtnNewgame.recycle();
		if(this.bmpBtnOptions != null)
			this.bmpBtnOptions.recycle();
		if(this.bmpBtnQuit != null)
			this.bmpBtnQuit.recycle();
		if(this.bmpBtnNewgameBk != null)
			this.bmpBtnNewgameBk.recycle();
		if(this.bmpBtnOptionsBk != null)
			this.bmpBtnOptionsBk.recycle();
		if(this.bmpBtnQuitBk != null)
			this.bmpBtnQuitBk.recycle();
		// The fixed bounds 4 and 13 match the bmpCard allocation and cover all 52 slots row by
		// row. Changing the array size means changing these literals too.
		for(int i=0; i<4; i++)
			for(int j=0; j<13; j++)
				if(this.bmpCard[i][j] != null)
					this.bmpCard[i][j].recycle();
		// The five standalone card fields, each checked on its own because they are not in an
		// array.
		if(this.bmpCard0 != null)
			this.bmpCard0.recycle();
		if(this.bmpCard1 != null)
			this.bmpCard1.recycle();
		if(this.bmpCard2 != null)
			this.bmpCard2.recycle();
		if(this.bmpCard3 != null)
			this.bmpCard3.recycle();
		if(this.bmpCard5 != null)
			this.bmpCard5.recycle();
		// The five single buttons assigned after the card fields in every loader.
		if(this.bmpBtn1 != null)
			this.bmpBtn1.recycle();
		if(this.bmpBtnDeal != null)
			this.bmpBtnDeal.recycle();
		if(this.bmpBtnArrow != null)
			this.bmpBtnArrow.recycle();
		if(this.bmpBtnArrowS != null)
			this.bmpBtnArrowS.recycle();
		if(this.bmpBtnArrowN != null)
			this.bmpBtnArrowN.recycle();
		// Bounded by the array's own length, 10, so every digit slot is visited.
		for(int i=0; i<this.bmpScoreNum.length; i++)
			if(this.bmpScoreNum[i] != null)
				this.bmpScoreNum[i].recycle();
		// The four named score images.
		if(this.bmpScoreSpade != null)
			this.bmpScoreSpade.recycle();
		if(this.bmpScoreHeart != null)
			this.bmpScoreHeart.recycle();
		if(this.bmpScoreDiamond != null)
			this.bmpScoreDiamond.recycle();
		if(this.bmpScoreClub != null)
			this.bmpScoreClub.recycle();
		// One loop handles both face sets, with bounds taken from bmpCardFace1 (4 rows of 3).
		// bmpCardFace2 is fully covered only while it keeps that same shape.
		for(int i=0; i<this.bmpCardFace1.length; i++)
			for(int j=0; j<this.bmpCardFace1[i].length; j++)
			{
				// These face objects are separate from the bmpCard entries built from the same
				// ids, so they are recycled here in addition to the bmpCard loop.
				if(this.bmpCardFace1[i][j] != null)
					this.bmpCardFace1[i][j].recycle();
				// Uses the same i and j as bmpCardFace1 in this pass, so slot [i][j] of both sets
				// is handled together.
				if(this.bmpCardFace2[i][j] != null)
					this.bmpCardFace2[i][j].recycle();
			}
		// All sixteen back slots, bounded by the array's own length.
		for(int i=0; i<this.bmpCardBack.length; i++)
			if(this.bmpCardBack[i] != null)
				this.bmpCardBack[i].recycle();
	}
}
