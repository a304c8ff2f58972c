/*
 * Runs the program twice in child JVMs on one copied workspace and one shared home folder, so the
 * "don't show again" choice made in the first run is what the second run finds. Each run writes a
 * one-line summary to its own file, and the parent compares both summaries once the runs are over.
 * A second test builds the guide window directly and checks that its Play timer reaches the Next
 * button on the Swing event thread.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.Localizer;

/** The welcome screen at start ("don't show again" kept) and the quick start guide, from it and from Help. */
class WelcomeGuideTest {

	@Test
	void welcomeOpensTheGuideAndStaysAwayOnceDismissed() throws Exception {
		Path ws = TestWorkspace.copyTemplate();
		Path home = Files.createTempDirectory("qr-welcome");
		// The order matters: the "first" run must tick "don't show again" before "second" starts,
		// since the second run expects no welcome screen.
		for (String step : new String[] {"first", "second"}) {
			// The workspace path, the step name and the step's result file become args[0] to
			// args[2] of WelcomeChild.main; the text of out.txt under the home folder is the
			// failure message when the exit code is not 0.
			assertEquals(0, ChildProgram.run(home, WelcomeChild.class, ws.toString(), step, home.resolve(step + ".txt").toString()),
					FileUtil.readText(home.resolve("out.txt").toFile()));
		}
		assertEquals("welcome, guide page 1 then 2", FileUtil.readText(home.resolve("first.txt").toFile()));
		// Last jumps from page 1 to page 16, so this expects a guide of sixteen pages.
		assertEquals("no welcome, guide page 1 then 16", FileUtil.readText(home.resolve("second.txt").toFile()));
	}

	/** Play turns the pages by clicking Next on the event thread, as the user's own click does. */
	@Test
	void autoPlayClicksNextOnTheEventThread() throws Exception {
		// The frame is made inside the event-thread lambda, so a holder is needed; lambdas can
		// only capture effectively final locals.
		AtomicReference<GuideFrame> guide = new AtomicReference<GuideFrame>();
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		TestProgram.now(() -> {
			guide.set(new GuideFrame(new Localizer("en")));
			guide.get().buildUi();
			// Kept small so the first automatic page turn comes without a long wait.
			guide.get().delay = 1;
			// The listener is added after buildUi, which creates the button, and records on which
			// thread the click arrived.
			guide.get().nextButton.addActionListener(e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
			guide.get().playButton.doClick();
		});
		try {
			assertTrue(onEventThread.get(20, TimeUnit.SECONDS), "Next was clicked off the event thread");
		} finally {
			TestProgram.now(() -> {
				// The timer is stopped before dispose so it turns no more pages on a closed frame.
				guide.get().timer.cancel();
				guide.get().dispose();
			});
		}
	}

	/** The child: "first" answers the welcome screen and pages the guide; "second" starts again and opens the guide from Help. */
	static final class WelcomeChild {
		public static void main(String[] args) throws Exception {
			MainLauncher.main(new String[] {"-workspace", args[0]});
			// A main window counts as ready only once its menu bar is set.
			MainFrame frame = TestProgram.waitFor(MainFrame.class, f -> f.getJMenuBar() != null, 60000);
			// The wait is long where a welcome is expected and short where its absence is, so the
			// second run does not idle for 20 seconds; a null result means none came in time.
			WelcomeDialog welcome = TestProgram.waitFor(WelcomeDialog.class, d -> true, args[1].equals("first") ? 20000 : 5000);
			String out = welcome == null ? "no welcome" : "welcome";
			if (welcome != null) {
				// The box is ticked before the guide is opened, so the choice is made while the
				// welcome screen is still up.
				TestProgram.now(() -> TestProgram.find(welcome, JCheckBox.class, b -> "Don't show this again".equals(b.getText())).doClick());
				TestProgram.click(welcome, "Quick start guide");
			} else {
				ChildProgram.menu(frame, "Quick start guide");
			}
			GuideFrame guide = TestProgram.waitFor(GuideFrame.class, g -> true, 10000);
			// page counts from 0, so adding 1 gives the page number a user sees.
			int first = guide.page + 1;
			TestProgram.click(guide, args[1].equals("first") ? "Next" : "Last");
			// Waits until the page number differs from the one read before the click.
			TestProgram.waitFor(GuideFrame.class, g -> g.page + 1 != first, 10000);
			ChildProgram.write(new File(args[2]), out + ", guide page " + first + " then " + (guide.page + 1));
			// Ends the child JVM explicitly, since the program's windows would otherwise keep it
			// running.
			System.exit(0);
		}
	}
}
