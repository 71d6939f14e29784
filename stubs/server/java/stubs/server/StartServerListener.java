package stubs.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire run listener: starts the backend stand-in once per test JVM, from surefire's own class
 * loader, outside Robolectric's sandbox class loaders.
 */
public class StartServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		BackendServer.start();
	}
}
