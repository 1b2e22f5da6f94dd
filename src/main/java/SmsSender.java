/*
 * Sends one text SMS on the calling thread: opens a MessageConnection for the address, builds a
 * text message with the payload and sends it. onSent runs after a send that did not throw; any
 * exception from opening, building or sending runs onFailed instead.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable {

	private final String address;
	private final String text;
	private final Action onSent;
	private final Action onFailed;


	SmsSender(String address, String text, Action onSent, Action onFailed) {
		this.address = address;
		this.text = text;
		this.onSent = onSent;
		this.onFailed = onFailed;
	}

	public final void run() {
		try {
			Object obj = null;
			MessageConnection mc;
			TextMessage tm;
			((Message) (tm = (TextMessage) (mc = (MessageConnection) Connector.open(this.address)).newMessage("text")))
				.setAddress(this.address);
			tm.setPayloadText(this.text);
			mc.send(tm);
			this.onSent.run();
			return;
		} catch (Exception exception) {
			this.onFailed.run();
			return;
		}
	}
}
