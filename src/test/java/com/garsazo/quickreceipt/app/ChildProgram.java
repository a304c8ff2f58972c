package com.garsazo.quickreceipt.app;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.support.FileUtil;

/** Runs a test-side main class in a JVM of its own (home folder = its working folder, prefs and out.txt in it). */
final class ChildProgram {
	private ChildProgram() {
	}

	static int run(Path home, Class<?> main, String... args) throws Exception {
		return run(home, Map.of(), main, args);
	}

	/** Starts the class with the test classpath in home, waits up to 120 s; the exit code, -1 if it had to be killed. */
	static int run(Path home, Map<String, String> env, Class<?> main, String... args) throws Exception {
		List<String> cp = new ArrayList<String>();
		cp.add(System.getProperty("java.class.path"));
		if (ChildProgram.class.getClassLoader() instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) ChildProgram.class.getClassLoader()).getURLs()) {
				cp.add(new File(url.toURI()).getPath());
			}
		}
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
				"-Djava.util.prefs.userRoot=" + home.resolve("prefs"), "-cp", String.join(File.pathSeparator, cp), main.getName()));
		cmd.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(cmd);
		builder.environment().putAll(env);
		Process process = builder.directory(home.toFile()).redirectErrorStream(true).redirectOutput(home.resolve("out.txt").toFile()).start();
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			return -1;
		}
		return process.exitValue();
	}

	/** Clicks the main window's menu item with this text, later. */
	static void menu(MainFrame frame, String text) {
		JMenuItem item = TestProgram.find(frame.getJMenuBar(), JMenuItem.class, i -> text.equals(i.getText()));
		TestProgram.later(item::doClick);
	}

	/** Picks the file in the file chooser that shows up. */
	static void choose(File file) throws Exception {
		Window w = TestProgram.waitFor(Window.class, x -> TestProgram.find(x, JFileChooser.class, c -> true) != null, 10000);
		JFileChooser chooser = TestProgram.find(w, JFileChooser.class, c -> true);
		TestProgram.now(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		TestProgram.now(() -> {}); // the chooser's caller takes the file on the event thread
	}

	static void write(File file, String text) {
		try {
			FileUtil.writeText(file, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
