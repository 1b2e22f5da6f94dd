/**
 * Single-method callback interface whose onInput receives a String.
 */
public interface TextInputListener {

	void onInput(String str);
}
