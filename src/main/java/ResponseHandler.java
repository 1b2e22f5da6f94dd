/**
 * Callback that receives one Packet; each implementer decides what to do with it.
 */
public interface ResponseHandler {
	public void handle(Packet p);
}
