/**
 * Parameterless callback run by the buttons and dialogs that hold it.
 */
public interface Action {
	void run();
}
