/*
 * Tests a build listener by running example/build.xml through an Ant Project with the listener
 * attached, optionally passing a log path as the OPLOC user property, and then reading files back.
 * They check that build messages are appended to the OPLOC file, that the build finishes with no
 * OPLOC or with a directory as OPLOC, and that a new listener rewrites its trace log and notes an
 * event without a project.
 */
package com.fenrenix.log;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.Target;
import org.junit.Test;

public class AntBuildListenTest {

	/**
	 * The listener is added before init and configureProject, so it also receives the events of
	 * parsing the build file.
	 */
	void build(String opLoc) {
		Project p = new Project();
		p.addBuildListener(new AntBuildListen());
		if (opLoc != null) {
			p.setUserProperty("OPLOC", opLoc);
		}
		p.init();
		ProjectHelper.configureProject(p, new File("example/build.xml"));
		p.executeTarget(p.getDefaultTarget());
	}

	String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)));
	}

	@Test
	public void appendsEveryMessageToOpLoc() throws Exception {
		File log = File.createTempFile("oploc", ".log");
		// Text written before the build proves that messages are appended rather than overwriting
		// the file.
		Files.write(log.toPath(), "before\n".getBytes());
		build(log.getPath());
		String s = read(log.getPath());
		assertTrue(s, s.startsWith("before\n") && s.contains("\nHello from Ant\n"));
	}

	@Test
	public void buildGoesOnWithoutOrUnwritableOpLoc() {
		build(null);
		// A directory cannot be opened as a log file, so this run passes only if the listener lets
		// the build finish anyway.
		build(System.getProperty("java.io.tmpdir"));
	}

	@Test
	public void traceLogRestartsAndNotesMissingProject() throws Exception {
		AntBuildListen l = new AntBuildListen();
		assertEquals("ant builder called\n", read(l.traceLogFile));
		// A Target created on its own has no project, so the event's project is null.
		l.messageLogged(new BuildEvent(new Target()));
		assertEquals("ant builder called\nproj is null\n", read(l.traceLogFile));
	}
}
