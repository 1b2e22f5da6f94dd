/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface, which no package registry serves.
 * Only the member that SmsSender calls.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String address);
}
