/*
 * Checks that the splash screen finishes by itself and hands over to the main map screen.
 */
package vallanor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.main.base.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelloActiviyTest extends AppTestCase {

	@Test
	public void splashOpensTheMap() {
		HelloActiviy hello = Robolectric.setupActivity(HelloActiviy.class);
		// The splash finishes on its own, so the test waits before reading the started intent.
		waitFor(hello::isFinishing);
		assertEquals(VallanorMain.class.getName(), shadowOf(hello).getNextStartedActivity().getComponent().getClassName());
	}
}
