/*
 * Ant build listener that appends the message of each build, target, task and logged event to the
 * file named by the OPLOC user property. Every event handler delegates to logit, which opens,
 * appends to and closes that file on each call and ignores any exception. The constructor starts a
 * separate trace file, which loglog appends to.
 */
package com.fenrenix.log;

import java.io.FileWriter;
import java.io.IOException;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;

public class AntBuildListen implements BuildListener {
	
	/******************************************************************** CONSTANTS & VARIABLES */

	String traceLogFile = "C:\\aNewFiles\\iLog.txt";

	/************************************************************************** CONSTRUCTOR */

	public AntBuildListen() {

		try {
			// Without the append flag the trace file is truncated, so each new listener restarts
			// it.
			FileWriter writer = new FileWriter(traceLogFile);
			writer.write("ant builder called\n");
			writer.close();
		} catch (IOException ie) {
		}
	}

	/************************************************************************ INTERFACE METHODS */

	public void taskStarted(BuildEvent be) {
		logit(be);
	}

	public void taskFinished(BuildEvent be) {
		logit(be);
	}

	public void targetFinished(BuildEvent be) {
		logit(be);
	}

	public void targetStarted(BuildEvent be) {
		logit(be);
	}

	public void buildFinished(BuildEvent be) {
		logit(be);
	}

	public void buildStarted(BuildEvent be) {
		logit(be);
	}

	public void messageLogged(BuildEvent be) {
		logit(be);
	}

	/*********************************************************************** OTHERS */
	
	void logit(BuildEvent be) {

		try {
			Project proj = be.getProject();

			if (proj == null) {
				loglog("proj is null");
			}

			String OpLoc = proj.getUserProperty("OPLOC"); // user property OPLOC names the file the messages are appended to

			// With OPLOC unset, the event is dropped without output.
			if (OpLoc != null) {
				// Append mode keeps messages from earlier events.
				FileWriter fw = new FileWriter(OpLoc, true);
				fw.write(be.getMessage() + "\n");
				fw.close();
			}
		} catch (Exception e) {
		}
	}

	void loglog(String msg) {
		try {
			// Appends, unlike the constructor, so notes follow its marker line.
			FileWriter writer = new FileWriter(traceLogFile, true);
			writer.write(msg + "\n");
			writer.close();
		} catch (IOException e) {
		}
	}
}
