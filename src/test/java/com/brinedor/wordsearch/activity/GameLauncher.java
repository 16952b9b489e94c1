/*
 * Runs GameActivityTest.start with the level property (-1 when it is unset), then prints the grid
 * and the word list; it asserts nothing.
 */
package com.brinedor.wordsearch.activity;

import com.brinedor.wordsearch.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game here: GameActivity under Robolectric, launched as the manifest launches it, at
 * the level given by -Dlevel (0 easy, 1 medium, 2 hard; medium when absent). Prints the board and
 * the words to find.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void launch() throws Exception {
		GameActivity activity = GameActivityTest.start(Integer.getInteger("level", -1)).get();
		for (char[] row : GameActivityTest.grid(activity)) {
			// replace("", " ") puts a space before and after every letter and trim drops the outer
			// ones, so ABC prints as A B C.
			System.out.println(new String(row).replace("", " ").trim());
		}
		for (Word word : GameActivityTest.words(activity)) {
			System.out.println(word.getWord());
		}
	}
}
