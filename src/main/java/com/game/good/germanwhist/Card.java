/*
 * Models one playing card as a key, suit, rank and reverse flag, with comparisons on each field
 * and a comma-separated text form that setSeqString reads back.
 */
package com.game.good.germanwhist;

import java.io.Serializable;

public class Card implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final int JOKER = -1;
	
	public static final int SUIT_SPADE = 1;
	public static final int SUIT_HEART = 2;
	public static final int SUIT_DIAMOND = 3;
	public static final int SUIT_CLUB = 4;
	
	/**
	 * Identity of the card: equal compares keys only, while equalValue compares suit and rank.
	 */
	int key;
	/**
	 * Card.SUIT_* values 1 to 4, or JOKER after setJoker.
	 */
	int suit;
	int rank;
	boolean reverse;
	
	public void setKey( int val ) {
		
		this.key = val;
		
	}
	
	public void setSuit( int val ) {
		
		this.suit = val;
		
	}
	
	public void setRank( int val ) {
		
		this.rank = val;
		
	}
	
	public void setReverse( boolean val ) {
		
		this.reverse = val;
		
	}

	public int getKey() {
		
		return key;
		
	}

	public int getSuit() {
		
		return suit;
		
	}

	public int getRank() {
		
		return rank;
		
	}
	
	public boolean getReverse() {
		
		return reverse;
		
	}

	public void setJoker() {
		
		this.suit = JOKER;
		this.rank = JOKER;
		
	}
	
	public boolean isJoker() {
		
		return ( suit == JOKER && rank == JOKER );
		
	}

	public void copy( Card c ) {
		
		this.key = c.getKey();
		this.suit = c.getSuit();
		this.rank = c.getRank();
		this.reverse = c.getReverse();
		
	}

	public boolean equal( Card c ) {
		
		return ( c.getKey() == this.getKey() );
		
	}

	public boolean equalValue( Card c ) {

		return ( c.getSuit() == this.getSuit()  &&
				c.getRank() == this.getRank()    );
		
	}

	public boolean equalSuitAndRank( int s, int r ) {

		return ( s == this.suit  &&
				r == this.rank    );
		
	}

	public boolean isSameSuit( Card c ) {

		return ( c.getSuit() == this.getSuit() );
		
	}

	public boolean isSameColor( Card c ) {

		return ( isAltColor( c ) ? false : true );
		
	}
	
	public boolean isFaceCard() {
		
		return ( this.rank == 11 || this.rank == 12 || this.rank == 13 );
		
	}

	/**
	 * Spade and club count as black, any other suit as red. Two jokers are not alternate, while a
	 * joker c against a black card takes the red branch and returns true.
	 */
	public boolean isAltColor( Card c ) {
		
		boolean ret;
		
		if ( c.getRank() == JOKER  &&  this.getRank() == JOKER ) {
			ret = false;
		}
		else if ( c.getSuit() == SUIT_SPADE || c.getSuit() == SUIT_CLUB ) {
			if ( this.getSuit() == SUIT_HEART || this.getSuit() == SUIT_DIAMOND ) {
				ret = true;
			}
			else {
				ret = false;
			}
		}
		else {
			if ( this.getSuit() == SUIT_SPADE || this.getSuit() == SUIT_CLUB ) {
				ret = true;
			}
			else {
				ret = false;
			}
		}
		
		return ret;
		
	}

	public boolean isSameRank( Card c ) {

		boolean ret;

		ret = c.getRank() == this.getRank() ? true : false; 
		
		return ret;

	}

	/**
	 * True only when this rank is exactly one above c's, e.g. c 4 and this 5; there is no wrap
	 * from 13 to 1.
	 */
	public boolean isNextRank( Card c ) {

		boolean ret;
		
		ret = ( c.getRank() + 1 ) == this.getRank() ? true : false; 

		return ret;
		
	}

	/**
	 * Example: key 5, suit 2, rank 12, reversed gives "5,2,12,1".
	 */
	public String getSeqString() {
		
		return
		key + "," +
		suit + "," +
		rank + "," +
		( ( reverse ) ? 1 : 0 );
		
	}

	/**
	 * Needs four fields; reverse is true only when the fourth field is exactly 1. Missing fields
	 * throw ArrayIndexOutOfBoundsException, and non-numeric ones throw NumberFormatException.
	 */
	public void setSeqString( String seq ) throws NumberFormatException {

		String[] str = seq.split(",");

		this.key     = Integer.parseInt( str[0] );
		this.suit    = Integer.parseInt( str[1] );
		this.rank    = Integer.parseInt( str[2] );
		if ( Integer.parseInt( str[3] ) == 1 ) {
			this.reverse = true;
		}
		else {
			this.reverse = false;
		}
		
	}

	/**
	 * Reads only the first three fields and takes reverse from rev.
	 */
	public void setSeqStringWithReverse( String seq, boolean rev ) throws NumberFormatException {

		String[] str = seq.split(",");

		this.key     = Integer.parseInt( str[0] );
		this.suit    = Integer.parseInt( str[1] );
		this.rank    = Integer.parseInt( str[2] );
		this.reverse = rev;
		
	}

}
