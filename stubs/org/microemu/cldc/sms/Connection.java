/*
 * Stand-in for the phone's SMS service (a device part), loaded by MicroEmulator for "sms://"
 * addresses. It accepts each text message and prints "SMS to <number>: <text>" instead of sending
 * it over a radio, so the caller's sent/failed actions run for real.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

	private String url;

	public javax.microedition.io.Connection open(String name) throws IOException {
		this.url = name;
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) throws IOException {
		Text text = (Text) message;
		String to = text.address != null ? text.address : this.url;
		System.out.println("SMS to " + to.substring(to.indexOf("://") + 3) + ": " + text.payload);
	}

	public void close() {
	}

	private static final class Text implements TextMessage {
		String address;
		String payload;

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String text) {
			this.payload = text;
		}
	}
}
