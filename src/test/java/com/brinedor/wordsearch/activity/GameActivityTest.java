/*
 * Robolectric tests that launch GameActivity from the package's launch intent, wait until its
 * loading view is gone, then inspect the board through reflection on the private grid field and
 * through the word list's adapter. Finds are made by real touch events dispatched to the board
 * view, at the cell centres the view itself computes. Ad and analytics behaviour is checked by
 * counting StatsLogger log lines. The static helpers are shared with the other test classes in
 * this package.
 */
package com.brinedor.wordsearch.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brinedor.wordsearch.R;
import com.brinedor.wordsearch.model.Direction;
import com.brinedor.wordsearch.model.Word;
import com.brinedor.wordsearch.util.PrefUtil;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** Starts GameActivity as the launcher starts it, with the level extra unless it is -1. */
	static ActivityController<GameActivity> start(int level) throws Exception {
		// Starts from the package's launch intent and adds only the level extra, so -1 tests the
		// activity's default level.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brinedor.wordsearch");
		if (level >= 0) {
			intent.putExtra("level", level);
		}
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent)
				.setup();
		waitForBoard(controller.get());
		return controller;
	}

	static void waitForBoard(GameActivity activity) throws Exception {
		View loading = activity.findViewById(R.id.rlLoading);
		// Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so that
		// posted work runs; the loading view going GONE means the board is ready.
		for (int i = 0; i < 500 && loading.getVisibility() != View.GONE; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
	}

	static char[][] grid(GameActivity activity) throws Exception {
		// Reads the private grid field by reflection, so renaming that field breaks these tests.
		Field field = GameActivity.class.getDeclaredField("grid");
		field.setAccessible(true);
		return (char[][]) field.get(activity);
	}

	static GridView wordList(GameActivity activity) {
		return activity.findViewById(R.id.grd_word_list);
	}

	static List<Word> words(GameActivity activity) {
		// Assumes the word list's adapter is a GameActivity.WordListAdapter.
		return ((GameActivity.WordListAdapter) wordList(activity).getAdapter()).getWords();
	}

	/** The word's cells, row * side + column, from its first letter. */
	static List<Integer> cells(Word word, int side) {
		List<Integer> cells = new ArrayList<Integer>();
		Direction d = word.getDirection();
		int row = word.getRow();
		int col = word.getCol();
		// Walks the same steps as WordsearchGridView.markWordFound; for example, a DOWN_LEFT word
		// at (2,5) on side 10 gives 25, 34, 43 and so on.
		for (int i = 0; i < word.getWord().length(); i++) {
			cells.add(row * side + col);
			row += d.isDown() ? 1 : d.isUp() ? -1 : 0;
			col += d.isRight() ? 1 : d.isLeft() ? -1 : 0;
		}
		return cells;
	}

	/** Drags a finger over the word on the board, from its first letter or from its last. */
	static void drag(GameActivity activity, Word word, boolean fromLast) throws Exception {
		View board = ((ViewGroup) activity.findViewById(R.id.flContainer)).getChildAt(0);
		int side = grid(activity).length;
		List<Integer> cells = cells(word, side);
		// Dragging from the last letter to the first checks that reversed selections are accepted.
		int from = cells.get(fromLast ? cells.size() - 1 : 0);
		int to = cells.get(fromLast ? 0 : cells.size() - 1);
		// Recomputes the cell size and left margin exactly as the view does; if one changes, the
		// other must follow.
		float cell = (float) Math.min(board.getWidth(), board.getHeight()) / side;
		float left = (board.getWidth() - cell * side) / 2;
		// DOWN lands on the centre of the start cell, and MOVE and UP on the centre of the end
		// cell, so the offsets are whole cells and the snapped direction and length come out
		// exact.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				left + (from % side + 0.5f) * cell, (from / side + 0.5f) * cell, 0));
		for (int action : new int[] { MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
					left + (to % side + 0.5f) * cell, (to / side + 0.5f) * cell, 0));
		}
	}

	static boolean shownAsFound(GameActivity activity, Word word) {
		// Idles the looper first so that pending main-thread work finishes before the label is
		// read.
		shadowOf(getMainLooper()).idle();
		View item = wordList(activity).getChildAt(words(activity).indexOf(word));
		// A found word is shown by a disabled label; this assumes the list is at its top, so that
		// a child's index equals the adapter position.
		return !item.findViewById(R.id.lbl_word).isEnabled();
	}

	static long events(String event, String value) {
		// Counts StatsLogger lines that begin with the event name and contain value; an empty
		// value matches every line of that event.
		return ShadowLog.getLogsForTag("StatsLogger").stream()
				.filter(log -> log.msg.startsWith(event) && log.msg.contains(value)).count();
	}

	@Test
	public void startsEachLevelWithItsBoardAndPlacedWords() throws Exception {
		// -1 leaves the extra out, and its expected side of 10 shows that the default board is the
		// medium one.
		int[] levels = { 0, 1, 2, -1 };
		int[] sides = { 6, 10, 12, 10 };
		for (int i = 0; i < levels.length; i++) {
			GameActivity activity = start(levels[i]).get();
			char[][] grid = grid(activity);
			assertEquals(sides[i], grid.length);
			assertEquals(sides[i], grid[0].length);
			List<Word> words = words(activity);
			assertFalse(words.isEmpty());
			for (Word word : words) {
				StringBuilder read = new StringBuilder();
				// Reading each word's cells back must spell the word, which checks the grid and
				// the stored positions together.
				for (int cell : cells(word, sides[i])) {
					read.append(grid[cell / sides[i]][cell % sides[i]]);
				}
				assertEquals(word.getWord(), read.toString());
			}
		}
	}

	@Test
	public void cellsThatNoWordCoversHoldRandomLetters() throws Exception {
		GameActivity activity = start(2).get();
		char[][] grid = grid(activity);
		Set<Integer> covered = new HashSet<Integer>();
		for (Word word : words(activity)) {
			covered.addAll(cells(word, 12));
		}
		Set<Character> letters = new HashSet<Character>();
		// 144 = 12 x 12, every cell of the hard board.
		for (int cell = 0; cell < 144; cell++) {
			if (!covered.contains(cell)) {
				char letter = grid[cell / 12][cell % 12];
				assertTrue(letter >= 'A' && letter <= 'Z');
				letters.add(letter);
			}
		}
		// More than one distinct letter shows the filler is not one repeated letter.
		assertTrue(letters.size() > 1);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void backClosesTheGameAndItsAdShowsOnceInFiveMinutes() throws Exception {
		GameActivity activity = start(1).get();
		activity.findViewById(R.id.tvBack).performClick();
		assertTrue(activity.isFinishing());
		// The first back press shows the back ad once.
		assertEquals(1, events("GameActivity_BackAd", "display"));

		activity = start(1).get();
		activity.findViewById(R.id.tvBack).performClick();
		assertTrue(activity.isFinishing());
		// A second game within five minutes shows no further back ad, so the count stays at 1.
		assertEquals(1, events("GameActivity_BackAd", "display"));

		// Moves the stored last-show time back by 300001 ms, just over five minutes, so the next
		// back press shows the ad again.
		PrefUtil.putLong("LAST_SHOW_BACK_AD", System.currentTimeMillis() - 300001);
		// Goes through the system back key rather than the tvBack button.
		start(1).get().onBackPressed();
		assertEquals(2, events("GameActivity_BackAd", "display"));
	}

	@Test
	public void recreatingKeepsTheWordsAndWhatWasFound() throws Exception {
		ActivityController<GameActivity> controller = start(2);
		GameActivity activity = controller.get();
		List<Word> words = new ArrayList<Word>(words(activity));
		Word found = words.get(0);
		drag(activity, found, false);
		assertTrue(shownAsFound(activity, found));

		// recreate destroys and rebuilds the activity with its saved state, so the new instance
		// must be waited for again.
		activity = controller.recreate().get();
		waitForBoard(activity);
		// Compared as sets, so only which words are listed is checked, not their order.
		assertEquals(new HashSet<Word>(words), new HashSet<Word>(words(activity)));
		assertTrue(shownAsFound(activity, found));
		for (Word word : words(activity)) {
			// Every word except the found one must still show as unfound.
			assertEquals(word.equals(found), shownAsFound(activity, word));
		}

		// The hint still points at a word that is not found yet.
		activity.findViewById(R.id.ivHint).performClick();
		View board = ((ViewGroup) activity.findViewById(R.id.flContainer)).getChildAt(0);
		// Reads the board view's private hintCell by reflection; the 12 below is the hard board's
		// side.
		Field hintCell = board.getClass().getDeclaredField("hintCell");
		hintCell.setAccessible(true);
		Set<Integer> unfoundStarts = new HashSet<Integer>();
		for (Word word : words) {
			if (!word.equals(found)) {
				unfoundStarts.add(word.getRow() * 12 + word.getCol());
			}
		}
		// The hint must sit on the first-letter cell of some unfound word.
		assertTrue(unfoundStarts.contains(hintCell.getInt(board)));
	}

	/**
	 * Under xxhdpi the screen's pixel height is larger, which is what lets the ad path run in this
	 * test.
	 */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void aTallScreenShowsTheBannerAndLoadsTheInterstitials() throws Exception {
		GameActivity activity = start(0).get();
		ViewGroup ad = activity.findViewById(R.id.flAd);
		// The banner is expected to be the first child of flAd.
		assertTrue(ad.getChildAt(0) instanceof AdView);
		assertEquals(1, events("GameActivity_BannerAd", "load"));
		assertEquals(1, events("GameActivity_BackAd", "load"));
		assertEquals(1, events("GameActivity_OverAd", "load"));
		assertEquals(1, events("GameActivity_TipAd", "load"));
		// This event is logged once per start, whether or not ads run, as aShortScreenMakesNoAd
		// also checks.
		assertEquals(1, events("GameActivity_打开游戏界面", ""));
	}

	@Test
	public void aShortScreenMakesNoAd() throws Exception {
		GameActivity activity = start(0).get();
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.flAd)).getChildCount());
		// Without the qualifier no ad of any kind loads, so no GameActivity_ event mentions load.
		assertEquals(0, events("GameActivity_", "load"));
		assertEquals(1, events("GameActivity_打开游戏界面", ""));
	}
}
