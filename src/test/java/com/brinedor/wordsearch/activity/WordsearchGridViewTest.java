/*
 * Robolectric tests of the board played through GameActivity. They reuse GameActivityTest's
 * helpers to send real drags to the board view, then read the result from the word labels' enabled
 * state, the floating label, toasts, rendered pixels and StatsLogger events. solve finds every
 * word of a round and waits until the next board is ready.
 */
package com.brinedor.wordsearch.activity;

import static android.os.Looper.getMainLooper;
import static com.brinedor.wordsearch.activity.GameActivityTest.drag;
import static com.brinedor.wordsearch.activity.GameActivityTest.events;
import static com.brinedor.wordsearch.activity.GameActivityTest.shownAsFound;
import static com.brinedor.wordsearch.activity.GameActivityTest.start;
import static com.brinedor.wordsearch.activity.GameActivityTest.waitForBoard;
import static com.brinedor.wordsearch.activity.GameActivityTest.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brinedor.wordsearch.R;
import com.brinedor.wordsearch.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsearchGridViewTest {

	static long foundCount(GameActivity activity) {
		// Counts the words whose label shows as found; each check idles the main looper.
		return words(activity).stream().filter(word -> shownAsFound(activity, word)).count();
	}

	@Test
	public void draggingOverAWordFromEitherEndFindsIt() throws Exception {
		GameActivity activity = start(1).get();
		List<Word> words = new ArrayList<Word>(words(activity));
		drag(activity, words.get(0), false);
		ViewGroup root = activity.findViewById(R.id.rlRoot);
		// The last child added to the root is taken to be the floating word label.
		TextView floating = (TextView) root.getChildAt(root.getChildCount() - 1);
		assertEquals(words.get(0).getWord(), floating.getText().toString());
		assertEquals(View.VISIBLE, floating.getVisibility());
		assertTrue(shownAsFound(activity, words.get(0)));

		drag(activity, words.get(1), true);
		assertTrue(shownAsFound(activity, words.get(1)));
		assertEquals(2, foundCount(activity));
	}

	@Test
	public void dragsThatSpellNoNewWordChangeNothing() throws Exception {
		GameActivity activity = start(2).get();
		Word word = words(activity).get(0);
		// The word without its last letter, at the same start and in the same direction, so the
		// drag covers a prefix of the word's cells.
		Word part = new Word(word.getWord().substring(0, word.getWord().length() - 1), word.getRow(),
				word.getCol(), word.getDirection());
		drag(activity, part, false);
		assertEquals(0, foundCount(activity));

		// Finding the same word twice, from either end, counts once and shows no toast.
		drag(activity, word, false);
		drag(activity, word, true);
		assertEquals(1, foundCount(activity));
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * Native graphics mode makes draw produce real pixels, which the pixel check below needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theHintMarksTheFirstLetterOfAWordStillToFind() throws Exception {
		GameActivity activity = start(1).get();
		Word first = words(activity).get(0);
		drag(activity, first, false);
		// After a find, the list's first entry has changed to a word that is still unfound.
		Word hinted = words(activity).get(0);
		assertNotEquals(first, hinted);
		assertFalse(shownAsFound(activity, hinted));

		View board = ((ViewGroup) activity.findViewById(R.id.flContainer)).getChildAt(0);
		// 10 is the medium board's side.
		float cell = (float) Math.min(board.getWidth(), board.getHeight()) / 10;
		// Samples 0.08 of a cell in from the hint cell's left edge, on its centre line: that is
		// 0.42 of a cell from the centre, exactly on the ring's radius, so the ring's stroke of
		// cell/8 covers it.
		int x = (int) ((board.getWidth() - cell * 10) / 2 + (hinted.getCol() + 0.08f) * cell);
		int y = (int) ((hinted.getRow() + 0.5f) * cell);
		activity.findViewById(R.id.ivHint).performClick();
		Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(),
				Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(bitmap));
		assertEquals(0xFFE53935, bitmap.getPixel(x, y));
	}

	static void solve(GameActivity activity) throws Exception {
		for (Word word : new ArrayList<Word>(words(activity))) {
			drag(activity, word, false);
		}
		// Finding the last word shows the over_tip toast.
		assertEquals(activity.getString(R.string.over_tip), ShadowToast.getTextOfLatestToast());
		// Advances the main looper by 600 ms so that delayed steps after the solve run, then waits
		// for the new board.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		waitForBoard(activity);
		// The new board starts with nothing found.
		assertEquals(0, foundCount(activity));
		// The list no longer keeps the faded-out state of the solve.
		Animation shown = activity.findViewById(R.id.grd_word_list).getAnimation();
		assertTrue(shown == null || !shown.getFillAfter());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void solvingEveryWordBuildsANewBoardAndShowsTheOverAdByLevel() throws Exception {
		// On easy the first solve shows no over ad and the second shows one; on medium the first
		// solve already shows one, bringing the total to 2.
		GameActivity activity = start(0).get();
		solve(activity);
		assertEquals(0, events("GameActivity_OverAd", "display"));
		solve(activity);
		assertEquals(1, events("GameActivity_OverAd", "display"));

		solve(start(1).get());
		assertEquals(2, events("GameActivity_OverAd", "display"));
	}
}
