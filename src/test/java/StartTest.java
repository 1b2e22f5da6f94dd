/*
 * Starts the client on its login screen and checks that typed keys fill the username field until
 * the down key moves the focus to the password field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends Harness {

	@Test
	public void startsOnTheLoginScreenAndTypesIntoTheFocusedField() throws Exception {
		startClient(0);
		LoginScreen login = Display.loginScreen;
		assertEquals("Đăng nhập", login.leftCommand.label);
		type("ab");
		press(DOWN);
		type("x");
		assertEquals("ab", login.usernameField.getText());
		assertEquals("x", login.passwordField.getText());
		assertTrue(login.passwordField.enabled);
	}
}
