/*
 * Checks InputField key handling: each test builds an enabled field in one mode, feeds key codes
 * to handleKey and compares getText.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class InputFieldTest {

	@BeforeClass
	public static void startDevice() throws Exception {
		Harness.startClient(0);
	}

	private static InputField field(int mode) {
		InputField f = new InputField();
		f.setMode(mode);
		f.enabled = true;
		return f;
	}

	@Test
	public void textModeCyclesTheKeysLettersAndStartsANewLetterAfterThePause() {
		InputField f = field(InputField.MODE_TEXT);
		f.handleKey('2');
		// A repeat of the same key steps to its next letter, so two presses of '2' give "b", not
		// "ab".
		f.handleKey('2');
		assertEquals("b", f.getText());
		// After submit() the next '2' starts a new letter, "a"; then '3' adds "d" and 'x' goes in
		// as it is.
		f.submit();
		f.handleKey('2');
		f.handleKey('3');
		f.handleKey('x');
		assertEquals("badx", f.getText());
	}

	@Test
	public void digitsModeTypesTheDigitAndRefusesLetters() {
		InputField f = field(InputField.MODE_DIGITS);
		f.handleKey('2');
		f.handleKey('2');
		f.handleKey('x');
		assertEquals("22", f.getText());
	}

	@Test
	public void clearDeletesTheLastCharacter() {
		InputField f = field(InputField.MODE_TEXT);
		f.handleKey('a');
		f.handleKey('b');
		f.clear();
		assertEquals("a", f.getText());
		// Key code -8 deletes a character as clear() does.
		f.handleKey(-8);
		assertEquals("", f.getText());
		f.clear();
		assertEquals("", f.getText());
	}
}
