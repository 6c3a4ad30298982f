/*
 * Keeps per-opponent win and game counts in two parallel arrays and persists them in the app's
 * private file "stats". load fills the arrays from the file, or zeroes them when the file cannot
 * be opened; countWins updates them after each game; save writes one "wins:total" line per index,
 * in index order, so load can read them back by position.
 */
package com.game.good.germanwhist;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class GameStats {
	
	
	static final String FILENAME = "stats";	
	
	static final int PLAYER_COUNT = 4;
	
	
	// Element 0 = network opponents (and unknown AI levels)
	// Elements 1-3 = AI levels 1-3
	long [] wins = new long [PLAYER_COUNT];	
	long [] total = new long [PLAYER_COUNT];	
	
	Context context;
	

	
	
	public GameStats (Context context) {
		
		this.context = context;
		
	}
	
	
	
	
	// In case there is no stats file
	public void initData() {
		
		for (int i = 0; i < PLAYER_COUNT; i++) {
			wins[i] = 0;
			total[i] = 0;
		}
		
	}

	

	public long getWins(int playerID) {
		return wins[playerID];
	}
	
	
	
	public long getTotal(int playerID) {
		return total[playerID];
	}
	
	
	
	/**
	 * Every call counts a game; only a win also raises wins, so wins never exceeds total.
	 */
	public void countWins (int playerID, boolean win) {
		if (win) 
			wins[playerID]++;
		total[playerID]++;
	}
	
	
	
	public int getWinsRate (int playerID) {
		// Float division then truncation by the int cast: 3 wins of 7 games gives 42.857 and
		// returns 42; no games returns 0 instead of dividing by zero.
		return (total[playerID] == 0) ? 0 : (int)((float)wins[playerID] / total[playerID] * 100);
	}
	
	
	
	// Maps the opponent to the player index used for the stats
	public int getPlayerID (int opponent, int aiLevel) {

		int playerID = 0;
		
		// Any opponent that is not a network one is treated as the AI; an AI level outside 1 to 3
		// stays at index 0, while the AI at level 2 gives index 2.
		if (opponent != GameSettings.OPPONENT_BLUETOOTH && opponent != GameSettings.OPPONENT_TCPIP) {
			if (aiLevel == GameSettings.AI_LEVEL_1) playerID = 1;
			else if (aiLevel == GameSettings.AI_LEVEL_2) playerID = 2;
			else if (aiLevel == GameSettings.AI_LEVEL_3) playerID = 3;
		}
		
		return playerID;

	}
	
	
	
	public int getPlayerID(GameSettings settings) {
		
		int opponent = settings.getOpponent();
		int aiLevel = settings.getAILevel();		
		
		return getPlayerID(opponent, aiLevel);
		
	}
	
	
	
	
	public void save() {
		
		
		PrintWriter out = null;
		
        try {
        	
        	try {
				// MODE_PRIVATE replaces the file's earlier contents rather than appending to them.
				out = new PrintWriter (context.openFileOutput (FILENAME, Context.MODE_PRIVATE));
	        	
	            for (int i = 0; i < PLAYER_COUNT; i++) {	        		
	            	
	            	String s = Long.toString (wins[i]) + ":" + Long.toString (total[i]);
					out.println (s);

	            
	            }
            
	            out.flush();
	            out.close();
	            
			} catch (IOException e) {				
			}
			
			
			// Reload what the file holds
			if (out == null) load();
        	
        }
        finally {
            if (out != null) {
                out.close();
            }
        }
		
		
	}
	
	
	
	
	public void load() {
		
		
		BufferedReader in = null;		
		
        try {
        	

	        try {
				in = new BufferedReader (new InputStreamReader (context.openFileInput(FILENAME)));
		        String str;
		        int index = 0;
		        // Line n goes to index n, matching the order in which save wrote them.
		        while ((str = in.readLine()) != null) {
		        	
		        	String [] val = str.split (":");
					wins[index] = Long.parseLong(val[0]);
					total[index] = Long.parseLong(val[1]);
					index++;
	        		
		        }
	        	        	
				in.close();
			} catch (IOException e) {
	        	// Initial
	        	initData();
			}
        	
        	
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException ignore) {}
            }
        }
					
				
	}
	
	
	
	

}
