/*
 * Keeps a fixed list of words to hide on the board; the class cannot be instantiated.
 */
package com.brinedor.wordsearch.data;

public final class WordBank {

	// Uppercase, none longer than 6 letters, so that the 6x6 easy board can hold each of them.
	public static final String[] WORDS = { "PUZZLE", "SEARCH", "LETTER", "HIDDEN", "WORD",
			"GRID", "CLUE" };

	private WordBank() {
	}
}
